package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * The Cloaked CA technology type enumeration
 */
public final class ObteriaCloakedCAType implements Parcelable {

    /**
     * Log tag for the parcel read failures reported in CREATOR.
     */
    static final String TAG = "ObteriaCloakedCAType";

    /**
     * Cloaked CA using secure chipset technology type
     */
    public static final ObteriaCloakedCAType SECURE_CHIPSET = new ObteriaCloakedCAType("SECURE_CHIPSET");

    /**
     * Cloaked CA using security ID technology type
     */
    public static final ObteriaCloakedCAType SECURITY_ID = new ObteriaCloakedCAType("SECURITY_ID");

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaCloakedCAType> CREATOR = new Parcelable.Creator<ObteriaCloakedCAType>() {
        // Any failure while reading is logged and swallowed, so callers get null instead of an
        // exception.
        public ObteriaCloakedCAType createFromParcel(Parcel parcel) {
            try {
                return new ObteriaCloakedCAType(parcel);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating ObteriaCloakedCAType from parcel", e);
            }
            return null;
        }

        public ObteriaCloakedCAType[] newArray(int size) {
            return new ObteriaCloakedCAType[size];
        }
    };

    private String sName;

    private ObteriaCloakedCAType(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Public, so instances other than SECURE_CHIPSET and SECURITY_ID can exist. Unparcelled
     * objects are always new instances too, so compare with equals rather than ==.
     */
    public ObteriaCloakedCAType(String name) {
        this.sName = name;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object o) {
        // Equality is by name only. Two separately built instances with the same name are equal.
        return o instanceof ObteriaCloakedCAType
                && ((ObteriaCloakedCAType) o).getName().equals(this.getName());
    }

    @Override
    public final int hashCode() {
        return sName == null ? 0 : sName.hashCode();
    }

    /**
     * @return the cloaked CA type name as string
     */
    public final String getName() {
        return sName;
    }

    /**
     * Internal function, reads the parcel data
     *
     * @param parcel the parcel to read from
     */
    private void readFromParcel(Parcel parcel) {
        sName = parcel.readString();
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Must stay in step with readFromParcel: the parcel holds exactly one string, the name.
        out.writeString(sName);
    }
}
