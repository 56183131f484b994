package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * <p>Encapsulate data for a sector of a Smart Card.<p>
 *
 */
public final class CASmartCardSector implements Parcelable {
  /**
   * Logging tag
   */
  static final String TAG = "CASmartCardSector";

  /**
   * The tag used in the API calls
   */
  static final String TAG_API = "CASmartCardSectorApi";
    
  /**
   * Holds the sector number within the smartcard identifying
   * the sector within the smartcard.
   */
  private int sectorNumber;

  /**
   * An array of the CA Products defined within this particular sector.
   */
  private ObteriaCloakedCAProduct[] caproducts;

  /**
   * Parcelable Creator 
   */
  public static final Parcelable.Creator<CASmartCardSector> CREATOR = 
      new Parcelable.Creator<CASmartCardSector>() {
    
    @Override
    public CASmartCardSector createFromParcel(Parcel parcel) {
      try {
        // Any failure while reading is logged and turned into a null result.
        return new CASmartCardSector(parcel);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating CASmartCardSector from parcel", e);
        return null;
      }
    }

    public CASmartCardSector[] newArray(int size) {
      return new CASmartCardSector[size];
    }
  };

  /**
   * Constructor.
   * 
   * @param sectorNumber The sector number.
   * @param products The array of ObteriaCloakedCAProducts defined for the Smart Card.
   */
  public CASmartCardSector(int sectorNumber, ObteriaCloakedCAProduct[] products) {
    this.sectorNumber = sectorNumber;
    // The array is stored without copying, so the caller and this sector share it.
    this.caproducts = products;
  }

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CASmartCardSector(Parcel parcel) {
    readFromParcel(parcel);
  }

  /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  private void readFromParcel(Parcel parcel) {
    this.sectorNumber = parcel.readInt();
    // The sector number is read before the products array, matching writeToParcel.
    this.caproducts = parcel.createTypedArray(ObteriaCloakedCAProduct.CREATOR);
  }
  
  @Override
  public final int describeContents() {
      return 0;
  }

  /**
   * Return the sector number.
   * 
   * @return The Sector number
   */
  public final int getId() {
    Log.v(TAG_API, "getId()");
    return sectorNumber;
  }

  /**
   * Return the array of ObteriaCloakedCAProducts defined in this sector.
   * 
   * @return The array of ObteriaCloakedCAProducts defined in this sector.
   */
  public final CAProduct[] getProducts() {
    // The stored array is returned as CAProduct[]. Storing a different CAProduct subtype into it
    // throws ArrayStoreException.
    Log.v(TAG_API, "getProducts()");

    return caproducts;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The int goes first; readFromParcel relies on this order.
    parcel.writeInt(sectorNumber);
    parcel.writeTypedArray(caproducts, flags);
  }
  
} // end class CASmartCardSector
