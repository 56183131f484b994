package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * This class encapsulates CA Specific Data. <code>CASmartCardDataType</code> defines the
 * the data type represented by the class. The nationality is included as it is 
 * common across vendors.<p> 
 * <p>
 * Parcelable is implemented so instances of this class can be passed between processes.</p>
 */
public class CASmartCardData implements Parcelable {

  /**
   * Logging tag
   */
  static final String TAG = "CASmartCardData";
  
  /**
   * Tag used in top level api calls
   */
  static final String TAG_API = "CASmartCardDataApi";
  
  /**
   * Holds the data type of an instance of this class. <code>CASmartCardDataType</code>
   * is an <code>EnumIntNamedType</code> so it has a name in the form of a String and an Integer number
   * value.
   */
  protected CASmartCardDataType type;

  /**
   * The Smart Card may contain information on the nationality of the user.
   */
  protected String nationality;

  /**
   * Parcelable Creator 
   */
  public static final Parcelable.Creator<CASmartCardData> CREATOR = new Parcelable.Creator<CASmartCardData>() {
    @Override
    public CASmartCardData createFromParcel(Parcel parcel) {
      try {
        // Any failure while reading is logged and turned into a null result.
        return new CASmartCardData(parcel);
      } catch (Exception e) {
        Log.e(TAG, "Exception creating CASmartCardData from parcel", e);
        return null;
      }
    }

    public CASmartCardData[] newArray(int size) {
      return new CASmartCardData[size];
    }
  };

  /**
   * Constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  protected CASmartCardData(Parcel parcel) {
    // This constructor calls the overridable readFromParcel. A subclass override therefore runs
    // before that subclass's own field initializers.
    readFromParcel(parcel);
  }

  /**
   * Constructor
   * 
   * @param type Type of data
   * @param nationality Nationality
   */
  public CASmartCardData(CASmartCardDataType type, String nationality) {
    this.type = type;
    this.nationality = nationality;
  }

  /**
   * Leaves type and nationality null, for subclasses that set the fields themselves.
   */
  protected CASmartCardData(){
  }

  @Override
  public int describeContents() {
    return 0;
  }
  
  /**
   * Return the Nationality.
   * 
   * @return The Nationality.
   */
  public String getNationality() {
    Log.v(TAG_API, "getNationality()");

    return nationality;
  }
  
  /**
   * Return the CA Specific Data Type.
   * 
   * @return The CA Specific Data Type.
   */
  public CASmartCardDataType getType() {
    Log.v(TAG_API, "getType()");

    return type;
  }

  /**
   * Read this object's data from a Parcel.
   * 
   * @param parcel The Parcel containing the object's serialized data.
   */
  protected  void readFromParcel(Parcel parcel) {
    // Nationality is read before type, matching writeToParcel. Subclasses that extend the layout
    // must keep this prefix.
    this.nationality = parcel.readString();
    this.type = parcel.readParcelable(CASmartCardDataType.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // writeString accepts null, and readString returns null for it.
    parcel.writeString(nationality);
    parcel.writeParcelable(type, flags);
  }

}
