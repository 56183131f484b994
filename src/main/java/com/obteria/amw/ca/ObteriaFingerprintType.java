/*
 * Defines the three fingerprint kinds as name and code pairs held by EnumIntNamedType, with codes
 * 1 to 3. getFingerPrintTypeFromCode maps a raw code to one of the shared constants, while the
 * parcel path builds new instances, which is why equality compares codes rather than references.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.toolkit.EnumIntNamedType;

/**
 * The fingerprint type enumeration : standard overt, enhanced overt and covert
 */
public final class ObteriaFingerprintType extends EnumIntNamedType {

    /**
     * These codes are the only inputs that getFingerPrintTypeFromCode maps to a type.
     */
    public static final int STANDARD_CODE = 1;
    public static final int ENHANCED_CODE = 2;
    public static final int COVERT_CODE = 3;

    public static final ObteriaFingerprintType STANDARD =
            new ObteriaFingerprintType("STANDARD", STANDARD_CODE);
    /**
     * The name contains a space, unlike the constant's identifier.
     */
    public static final ObteriaFingerprintType ENHANCED_OVERT =
            new ObteriaFingerprintType("ENHANCED OVERT", ENHANCED_CODE);
    public static final ObteriaFingerprintType COVERT =
            new ObteriaFingerprintType("COVERT", COVERT_CODE);

    private static final String TAG = "ObteriaFingerprintType";

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaFingerprintType> CREATOR =
            new Parcelable.Creator<ObteriaFingerprintType>() {

                public ObteriaFingerprintType createFromParcel(Parcel parcel) {
                    return new ObteriaFingerprintType(parcel);
                }

                public ObteriaFingerprintType[] newArray(int size) {
                    return new ObteriaFingerprintType[size];
                }
            };

    // Internal CTOR
    private ObteriaFingerprintType(String name, int value) {
        super(name, value);
    }

    private ObteriaFingerprintType(Parcel in) {
        super(in);
    }

    /**
     * Returns the shared constant, so == works on its result. Any other code, such as 0 or 4, logs
     * an error and returns null, which callers must handle.
     */
    public static ObteriaFingerprintType getFingerPrintTypeFromCode(int code) {

        switch (code) {
            case STANDARD_CODE:
                return STANDARD;
            case ENHANCED_CODE:
                return ENHANCED_OVERT;
            case COVERT_CODE:
                return COVERT;
            default:
                Log.e(TAG, "No matching fingerprint type found for code");
                return null;
        }
    }

    /* (non-Javadoc)
     * @see com.obteria.amw.toolkit.EnumIntNamedType#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object o) {
        // Null and other types give false; for example, a parcelled COVERT copy equals COVERT
        // because both have code 3.
        return o instanceof ObteriaFingerprintType
                && ((ObteriaFingerprintType) o).getValue() == this.getValue();
    }

    /**
     * @return the name
     */
    public final String getName() {
        return this.sName;
    }

    /**
     * @return the value
     */
    public final int getValue() {
        return this.nValue;
    }

    /* (non-Javadoc)
     * @see com.obteria.amw.toolkit.EnumIntNamedType#writeToParcel(android.os.Parcel,
     *      int)
     */
    public final void writeToParcel(Parcel out, int flags) {
        // Delegates wholly to the base class so that the layout matches the private parcel
        // constructor.
        super.writeToParcel(out, flags);
    }
}
