package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * This class represents a list of Obteria CA specific subscriptions
 * present on a smart card.<p>
 * 
 * <p>Parcelable is implemented so instances of this class can be passed between
 * processes.</p>
 */
public final class CASmartCardProductList implements Parcelable {
  /**
   * Logging tag
   */
  static final String TAG = "CASmartCardProductList";  

  /**
   * API tag
   */
  static final String TAG_API = "CASmartCardProductListApi";

  /**
   * An array of the CASmartCardSectors on the Smart Card.
   */
  private CASmartCardSector[] sectors;
  
  /** Parcelable Creator */
  public static final Parcelable.Creator<CASmartCardProductList> CREATOR = new Parcelable.Creator<CASmartCardProductList>() {
    @Override
    public CASmartCardProductList createFromParcel(Parcel parcel) {
      try {
        return new CASmartCardProductList(parcel);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating CASmartCardProductList from parcel", e);
        return null;
      }
    }

    public CASmartCardProductList[] newArray(int size) {
      return new CASmartCardProductList[size];
    }
  };

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CASmartCardProductList(Parcel parcel) {
    readFromParcel(parcel);
  }
  
  /**
   * The array is stored without copying, so later changes to the caller's array show here.
   */
  public CASmartCardProductList(CASmartCardSector[] sectors) {
      this.sectors = sectors;
  }
  
    /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  private void readFromParcel(Parcel parcel) {
    // createTypedArray reads a count and then each element through the creator. A null array comes
    // back as null, and null elements stay null.
    this.sectors = parcel.createTypedArray(CASmartCardSector.CREATOR);
  }
  
  @Override
  public final int describeContents() {
      return 0;
  }

  /**
   * Return the array of CASmartCardSectors on the smart card.
   * 
   * @return An array of CASmartCardSectors on the smart card.
   */
  public final CASmartCardSector[] getSectors() {
    Log.v(TAG_API, "getSectors()");

    return sectors;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Each sector is written with its own writeToParcel, so the sector layout is nested inside
    // this one.
    parcel.writeTypedArray(sectors, flags);
  }

}
