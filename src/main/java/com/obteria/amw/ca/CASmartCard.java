package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * This class represents the content of a Smart Card.
 * <p><code>{@link ObteriaCloakedCACardData}</code> is Obteria CA specific.
 * It will be different between smart cards of different CA vendors.</p>
 * <p>
 * Parcelable is implemented so instances of this class can be passed between processes.</p>
 */
public class CASmartCard implements Parcelable {
  
    /**
     * Logging tag
     */
  static final String TAG = "CASmartCard";

  /**
   * API tag
   */
  static final String TAG_API = "CASmartCardApi";
  
  /**
   * Nationality and tier CA data
   */
  private ObteriaCloakedCACardData obteriaCCACardData;

  /**
   * List of Products currently associated with this smart card.
   */
  private CASmartCardProductList productList;
  
  /** Parcelable Creator */
  public static final Parcelable.Creator<CASmartCard> CREATOR = new Parcelable.Creator<CASmartCard>() {
    @Override
    public CASmartCard createFromParcel(Parcel parcel) {
      try {
        // Any failure while reading is logged and turned into a null result.
        return new CASmartCard(parcel);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating CASmartCard from parcel", e);
        return null;
      }
    }

    public CASmartCard[] newArray(int size) {
      return new CASmartCard[size];
    }
  };

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CASmartCard(Parcel parcel) {
    readFromParcel(parcel);
  }

  /**
   * Constructor.
   * 
   * @param obteriaCCACardData Nationality and tier CA data
   * @param productList List of Products currently associated with this smart card
   */
  public CASmartCard(ObteriaCloakedCACardData obteriaCCACardData, CASmartCardProductList productList) {
    this.obteriaCCACardData = obteriaCCACardData;
    this.productList = productList;
  }

  /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  private void readFromParcel(Parcel parcel) {
    // Card data is read first and the product list second, matching writeToParcel.
    this.obteriaCCACardData = parcel.readParcelable(ObteriaCloakedCACardData.class.getClassLoader());
    this.productList = parcel.readParcelable(CASmartCardProductList.class.getClassLoader());
  }
  
  @Override
  public int describeContents() {
      return 0;
  }

  /**
   * Return the Nationality and tier CA Data.
   * 
   * @return The Nationality and tier CA Data.
   */
  public ObteriaCloakedCACardData getData() {
    // Accessors and setters log at verbose level under TAG_API, which is a separate tag from the
    // one used for parcel errors.
    Log.v(TAG_API, "getData()");
    return obteriaCCACardData;

  }
  
   
  /**
   * Return the list of Products currently associated with this smart card.
   * 
   * @return The list of Products currently associated with this smart card.
   */
  public final CASmartCardProductList getProductList() {
    Log.v(TAG_API, "getProductList()");

    return productList;
  }
  
  /**
   * Set the Nationality and Tier CA Data.
   * 
   * @param obteriaCCACardData The Nationality and Tier CA Data.
   */
  public void setData(ObteriaCloakedCACardData obteriaCCACardData) {
    // String concatenation logs a null argument as "null" instead of failing.
    Log.v(TAG_API, "setData(data=" + obteriaCCACardData + ")");
    this.obteriaCCACardData = obteriaCCACardData;

  }
  
  /**
   * Set the list of Products currently associated with this smart card.
   * 
   * @param productList The list of Products currently associated with this smart card.
   */
  public void setProductList(CASmartCardProductList productList) {
    // CASmartCardProductList does not override toString, so this logs the default identity form
    // and not the sectors.
    Log.v(TAG_API, "setProductList(productList="+ productList + ")");
    this.productList = productList;
  }

  /**
   * Return a String with all the fields contained in this object.
   */
  @Override
  public String toString() {
    return "CASmartCard{" + 
        "obteriaCCACardData=" + obteriaCCACardData + 
        ", productList=" + productList + "}";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A null field is written as null and read back as null.
    parcel.writeParcelable(obteriaCCACardData, flags);
    parcel.writeParcelable(productList, flags);
  }
}
