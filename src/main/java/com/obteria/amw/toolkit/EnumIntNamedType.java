/*
 * Parcelable pair of an int value and a name, whose identity is the int alone: equals and hashCode
 * use only the value, while toString shows the name. A parcel holds the int followed by the
 * string, and CREATOR reads them back through the Parcel constructor in the same order.
 */
package com.obteria.amw.toolkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Generic parcelable type that pairs an int value with a name label.
 */
public class EnumIntNamedType implements Parcelable{

    protected final int nValue;
    protected final String sName;

    /**
     * Has to read in the order writeToParcel writes, the int first and then the string, or the
     * fields come back swapped or garbled.
     */
    protected EnumIntNamedType(Parcel in) {
        nValue = in.readInt();
        sName = in.readString();
    }

    protected EnumIntNamedType(String sName, int nValue) {
        this.nValue = nValue;
        this.sName = sName;
    }

    /**
     * Always builds the base class, so a subclass instance written to a parcel is read back as a
     * plain EnumIntNamedType.
     */
    public static final Creator<EnumIntNamedType> CREATOR = new Creator<EnumIntNamedType>() {
        @Override
        public EnumIntNamedType createFromParcel(Parcel in) {
            return new EnumIntNamedType(in);
        }

        @Override
        public EnumIntNamedType[] newArray(int size) {
            return new EnumIntNamedType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares the value only, so ("A", 3) equals ("B", 3). An object of any other type falls back
     * to Object.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof EnumIntNamedType) {
            return nValue == ((EnumIntNamedType) obj).getValue();
        }
        return super.equals(obj);
    }

    public String getName() {
        return sName;
    }

    public int getValue() {
        return nValue;
    }

    /**
     * Returning the value keeps the hash consistent with equals, so equal values land in the same
     * bucket.
     */
    @Override
    public int hashCode() {
        return nValue;
    }

    @Override
    public String toString() {
        return sName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nValue);
        dest.writeString(sName);
    }
}
