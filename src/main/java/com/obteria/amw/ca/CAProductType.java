package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.amw.toolkit.EnumIntNamedType;

/**
 * The class CAProductType represents a CA product type (such as Obteria native or Obteria Cloaked products).
 */
public class CAProductType extends EnumIntNamedType {
    public static final int    OBTERIA_CLOAKED_CA = 1;

    /**
     * Obteria native CA product type.
     */
    public static final CAProductType OBTERIA_CA = new CAProductType("OBTERIA_CA", OBTERIA_CLOAKED_CA);

    private CAProductType(Parcel parcel) {
        super(parcel);
    }

    private CAProductType(String name, int value) {
        super(name, value);
    }

    /**
     * Equality uses only the int value and ignores the name, so an unparcelled copy equals
     * OBTERIA_CA when their values match.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof CAProductType && ((CAProductType) obj).getValue() == this.getValue();
    }

    @Override
    public final String getName() {
        return sName;
    }

    @Override
    public final int getValue() {
        return nValue;

    }

    /*
     * (non-Javadoc)
     * @see com.obteria.amw.toolkit.EnumIntNamedType#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The parcel layout is defined entirely by EnumIntNamedType.
        super.writeToParcel(parcel, flag);
    }

    /**
     * Unlike the other creators here, this one has no try/catch, so a malformed parcel throws
     * instead of returning null.
     */
    public static final Parcelable.Creator<CAProductType> CREATOR = new Parcelable.Creator<CAProductType>() {
        public CAProductType createFromParcel(Parcel src) {
            return new CAProductType(src);
        }

        public CAProductType[] newArray(int size) {
            return new CAProductType[size];
        }
    };
}
