package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * <p>This class encapsulates the data for a smart card slot. It contains
 * a reference to the <code>{@link CASmartCard}</code> in the slot.</p>
 * <p>
 * Parcelable is implemented so instances of this class can be passed between 
 * processes.</p>
 */
public final class CASmartCardSlot implements Parcelable {
  /**
   * Logging tag
   */
  static final String TAG = "CASmartCardSlot";
  
  /**
   * Tag used in top level API calls.
   */
  static final String TAG_API = "CASmartCardSlotApi";

  /**
   * Holds the smartcard object.
   */  
  private CASmartCard cASmartCard;
  
  /**
   * Holds the index of the slot.
   */
  private int index;

  /**
   * Parcelable Creator 
   */
  public static final Parcelable.Creator<CASmartCardSlot> CREATOR = 
      new Parcelable.Creator<CASmartCardSlot>() {
    @Override
    public CASmartCardSlot createFromParcel(Parcel parcel) {
      try {
        return new CASmartCardSlot(parcel);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating CASmartCardSlot from parcel", e);
        return null;
      }
    }
        
    public CASmartCardSlot[] newArray(int size) {
      return new CASmartCardSlot[size];
    }
  };

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CASmartCardSlot(Parcel parcel) {
    readFromParcel(parcel);
  }

  /**
   * Constructor.
   * 
   * @param smartcard The Smart Card referenced by this CASmartCardSlot (may be null)
   * @param slotIndex The ordinal value associated with this slot 
   */
  public CASmartCardSlot(CASmartCard smartcard, int slotIndex) {
    // The card may be null, which stands for an empty slot. writeParcelable carries that null
    // through the parcel.
    this.cASmartCard = smartcard;
    this.index = slotIndex;
  }

  /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  private void readFromParcel(Parcel parcel) {
    // The card is read before the index, matching writeToParcel.
    this.cASmartCard = parcel.readParcelable(CASmartCard.class.getClassLoader());
    this.index = parcel.readInt();
  }
  
  @Override
  public final int describeContents() {
      return 0;
  }
  
  /**
   * Return the ordinal value associated with this slot.
   * 
   * @return The ordinal value associated with this slot.
   */
  public final int getIndex() {
    // Each accessor call is logged at verbose level under TAG_API.
    Log.v(TAG_API, "getIndex()");
    return index;
  }
  
  /**
   * Return the smart card associated with this slot

   * @return The smart card associated with this slot.
   */
  public final CASmartCard getSmartCard() {
    Log.v(TAG_API, "getSmartCard()");
    return cASmartCard;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The card is nested in full, so a slot inside an event serializes its card again.
    parcel.writeParcelable(cASmartCard, flags);
    parcel.writeInt(index);
  }
  
}
