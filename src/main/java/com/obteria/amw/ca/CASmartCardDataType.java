package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.amw.toolkit.EnumIntNamedType;

/**
 * <p>This class represents the possible forms of CA specific
 * data on a smart card. It extends <code>{@link EnumIntNamedType}</code>
 * for name and value and is <code>Parcelable</code>
 * for IPC transport to other processes.</p>
 */
public class CASmartCardDataType extends EnumIntNamedType {

  /**
   * Creator for Parcelable
   */
  public static final Parcelable.Creator<CASmartCardDataType> CREATOR = new Parcelable.Creator<CASmartCardDataType>() {

    @Override
    public CASmartCardDataType createFromParcel(Parcel parcel) {
      // This creator has no try/catch, so a read failure reaches the caller as an exception.
      return new CASmartCardDataType(parcel);
    }

    @Override
    public CASmartCardDataType[] newArray(int size) {
      return new CASmartCardDataType[size];
    }
  };

  /**
   * This is the only code defined, so OBTERIA_CA is the only named type.
   */
  private static final int OBTERIA_CA_CODE = 1;

  /**
   * Obteria CA smart card data type.
   */
  public static final CASmartCardDataType OBTERIA_CA =
    new CASmartCardDataType("OBTERIA_CA", OBTERIA_CA_CODE);

  /**
   * Private constructor used by Parcelable.Creator 
   * 
   * @param parcel the Parcel containing the object's serialized data
   */
  private CASmartCardDataType(Parcel parcel){
    // All reading is left to the parent, so the parcel layout is the parent's alone.
    super(parcel);
  }
  
  /**
   * CASmartCardDataType constructor, sets the smart card data type and the
   * integer value associated with a CA Specific smart card Data.
   * This constructor MUST NEVER be called outside of this class.
   */
  private CASmartCardDataType(String name, int value) {
    // Private, so OBTERIA_CA and parceled copies are the only instances.
    super(name, value);
  }

  /**
   * Two CASmartCardDataTypes are equal when their values are equal;
   * the name is not compared.
   */
  @Override
  public boolean equals(Object obj) {
    // Equality compares only the value, so a parceled copy equals OBTERIA_CA.
    return (obj instanceof CASmartCardDataType)
      && ((CASmartCardDataType)obj).getValue() == getValue();
  }
  
  /**
   * Get the name of the CA Specific smart card data type.
   * 
   * @return The name of the CA Specific smart card data type.
   */
  public final String getName() {
    return sName;
  }

  /**
   * Get the integer value associated with this CA Specific smart card data type.
   * 
   * @return The integer value associated with this CA Specific smart card data type.
   */
  public final int getValue() {
    return nValue;
  }

  /**
   * Write this object's data to a Parcel.
   * 
   * @param parcel The Parcel where the object's data will be written.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
  }

}
