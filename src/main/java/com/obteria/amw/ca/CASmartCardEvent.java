package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * <p>This class represents an event from a smart card.  Like
 * smart cards themselves, this class is CA vendor specific
 * as events reflect the CA smart card status.</p>
 *
 */
public class CASmartCardEvent implements Parcelable{

    /**
     * Logging tag
     */
  static final String TAG = "CASmartCardEvent";

  /**
   * Type of the smart card event.
   */
  protected CASmartCardEventType type;

  /**
   * The slot in which a smart card is located
   */
  protected CASmartCardSlot slot;
  
  /**
   * The actual smart card
   */
  protected CASmartCard smartcard;
  
  /**
   * The smart card product list
   */
  
  protected CASmartCardProductList productList;
  
  /**
   * Indicates whether the smart card nationality has changed.
   */
  protected boolean hasNationalityChanged;

  /**
   * Parcelable Creator 
   */
  public static final Parcelable.Creator<CASmartCardEvent> CREATOR = new Parcelable.Creator<CASmartCardEvent>() {
    @Override
    public CASmartCardEvent createFromParcel(Parcel parcel) {
      try {
        // Any failure while reading is logged and passed on to the caller.
        return new CASmartCardEvent(parcel);
      } catch (RuntimeException e) {
        Log.e(TAG, "Exception creating CASmartCardEvent from parcel", e);
        throw e;
      }
    }

    public CASmartCardEvent[] newArray(int size) {
      return new CASmartCardEvent[size];
    }
  };

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CASmartCardEvent(Parcel parcel) {
    readFromParcel(parcel);
  }

  /**
   * Constructor.
   * 
   * @param type The type of smart card event
   * @param slot The slot containing the smart card
   * @param smartcard The smart card
   * @param productList The smart card product list
   * @param hasNationalityChanged Indicates that the smart card nationality has changed
   */
  public CASmartCardEvent(CASmartCardEventType type, CASmartCardSlot slot, CASmartCard smartcard,
      CASmartCardProductList productList, boolean hasNationalityChanged) {
    this.type = type;
    this.slot = slot;
    this.smartcard = smartcard;
    this.productList = productList;
    this.hasNationalityChanged = hasNationalityChanged;
  }

    /**
     * Leaves every reference null and hasNationalityChanged false.
     */
    protected CASmartCardEvent(){
        }

    /**
     * This sets the same fields as the public constructor, but takes them in a different order:
     * product list, slot, card, type, flag.
     */
    protected CASmartCardEvent(CASmartCardProductList newList, CASmartCardSlot slot,
            CASmartCard smartcard, CASmartCardEventType type,
            boolean hasNationalityChanged) {
      this.productList = newList;
      this.slot = slot;
      this.smartcard = smartcard;
      this.type = type;
      this.hasNationalityChanged = hasNationalityChanged;
    }

    /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  private void readFromParcel(Parcel parcel) {
    // Read order is slot, card, product list, type, flag. This differs from both the field order
    // and the constructor argument order, and it must mirror writeToParcel exactly.
    this.slot = parcel.readParcelable(CASmartCardSlot.class.getClassLoader());
    // The slot also writes its own card. After unparceling, the slot's card and this card are
    // separate instances even if they were one object before.
    this.smartcard = parcel.readParcelable(CASmartCard.class.getClassLoader());
    this.productList = parcel.readParcelable(CASmartCardProductList.class.getClassLoader());
    this.type = parcel.readParcelable(CASmartCardEventType.class.getClassLoader());
    // The flag travels as a byte, 1 for true and 0 for false. Any nonzero byte reads as true.
    this.hasNationalityChanged = (parcel.readByte() != 0) ? true : false;
  }
  
  @Override
  public final int describeContents() {
      // No file descriptors are carried, so no content flags are reported.
      return 0;
  }

  /**
   * Return the smart card product list
   * 
   * @return The smart card product list
   */
  public CASmartCardProductList getProductList() {
    return productList;
  }

  /**
   * Return the slot containing the smart card.
   * 
   * @return The slot containing the smart card.
   */
  public final CASmartCardSlot getSlot() {
    return slot;
  }
  
  /**
   * Return the smart card.
   * 
   * @return The smart card.
   */
  public final CASmartCard getSmartCard() {
    return smartcard;
  }

  /**
   * Return the type of smart card event.
   * 
   * @return The type of smart card event.
   */
  public CASmartCardEventType getType() {
    return type;
  }

  /**
   * Set the smart card product list.
   * 
   * @param productList The smart card product list.
   */
  public void setProductList(CASmartCardProductList productList) {
    this.productList = productList;
    
  }

  /**
   * Return a String with all the fields contained in this object.
   */
  @Override
  public String toString() {
    return "CASmartCardEvent{" + 
        "slot=" + slot + 
        ", smartcard=" + smartcard + 
        ", productList=" + productList +
        ", type=" + type + 
        ", hasNationalityChanged=" + hasNationalityChanged+ "}";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(slot, flags);
    parcel.writeParcelable(smartcard, flags);
    parcel.writeParcelable(productList, flags);
    parcel.writeParcelable(type, flags);
    parcel.writeByte((byte) ((hasNationalityChanged) ? 0x01 : 0x00));
  }
  
}
