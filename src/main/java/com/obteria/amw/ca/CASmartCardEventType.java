package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * <p>This class represents the possible types of events from a smart card
 * slot such as insertion and removal.</p> 
 * 
 * <p>Parcelable is implemented so instances of this class can be passed between
 * processes.</p>
 */
public class CASmartCardEventType implements Parcelable {
  /**
   * Logging tag
   */
  static final String TAG = "CASmartCardEventType";

  /**
   * The following smart card event types will always be available.
   */
  public static final CASmartCardEventType SMARTCARD_SLOT_EVENT =
    new CASmartCardEventType("SMARTCARD SLOT EVENT");
  
  /**
   * The exact name strings are the identity of these types. Changing one breaks equality with
   * copies parceled from processes that use the old string.
   */
  public static final CASmartCardEventType SMARTCARD_DATA_EVENT =
    new CASmartCardEventType("SMARTCARD_DATA_EVENT");

  public static final CASmartCardEventType SMARTCARD_PRODUCT_LIST_EVENT =
    new CASmartCardEventType("SMARTCARD_PRODUCT_LIST_EVENT");

  /**
   * Private copy of the event's name 
   */
  private String sName;

  /**
   * Parcelable Creator 
   */
  public static final Parcelable.Creator<CASmartCardEventType> CREATOR =
    new Parcelable.Creator<CASmartCardEventType>() {
    @Override
    public CASmartCardEventType createFromParcel(Parcel parcel) {
      try {
        // Any failure while reading is logged and turned into a null result.
        return new CASmartCardEventType(parcel);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating CASmartCardEventType from parcel", e);
        return null;
      }
    }

    @Override
    public CASmartCardEventType[] newArray(int size) {
      return new CASmartCardEventType[size];
    }
  };

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CASmartCardEventType(Parcel parcel){
    readFromParcel(parcel);
  }

  /**
   * CASmartCardEventType constructor, sets the name of a CA Specific smart 
   * card event. These must be unique across the vendor.
   * 
   * @param sName The name of the smart card event type.
   */
  private CASmartCardEventType(String sName) {
    this.sName = sName;
  }

  /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  private void readFromParcel(Parcel parcel) {
    // Only the name is carried, so the name is the whole parcel layout.
    this.sName = parcel.readString(); 
  }

  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public boolean equals(Object obj) {
    // Equality compares the name string, so a parceled copy equals its constant.
    if (!(obj instanceof CASmartCardEventType)) {
      return false;
    }
    return ((CASmartCardEventType)obj).getName().equals(getName());
  }

  @Override
  public int hashCode() {
    return sName == null ? 0 : sName.hashCode();
  }

  /**
   * Get the name of the CA Specific smart card event type.
   * 
   * @return The name of the CA Specific smart card event type.
   */
  public String getName() {
    return sName;
  }

  /**
   * Return a String with the fields contained in this object.
   */
  @Override
  public String toString() {
    // Returns the bare name, so it appears unwrapped in the event's toString.
    return sName;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(sName);
  }

}
