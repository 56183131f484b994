package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Parcelable holding one operator's CA system id. Its parcel form is a single int.
 */
public class ObteriaCloakedCAOperatorInfo implements Parcelable {

    static final String TAG = "ObteriaCloakedCAOperatorInfo";

    private int caSystemId;

    /**
     * Constructs a new <code>ObteriaCloakedCAOperatorInfo</code> object.
     *
     * @param caSystemId The CA System Id
     */
    public ObteriaCloakedCAOperatorInfo(int caSystemId) {
        this.caSystemId = caSystemId;
    }

    private ObteriaCloakedCAOperatorInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * An interface for creating {@link ObteriaCloakedCAOperatorInfo} objects.
     */
    public static final Parcelable.Creator<ObteriaCloakedCAOperatorInfo> CREATOR = new Parcelable.Creator<ObteriaCloakedCAOperatorInfo> () {

        // Returns null instead of throwing when the parcel cannot be read.
        public ObteriaCloakedCAOperatorInfo createFromParcel(Parcel in) {
            ObteriaCloakedCAOperatorInfo ret = null;
            try {
                ret = new ObteriaCloakedCAOperatorInfo(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating " + TAG + " from parcel", e);
                ret = null;
            }
            return ret;
        }

        public ObteriaCloakedCAOperatorInfo[] newArray(int size) {
            return new ObteriaCloakedCAOperatorInfo[size];
        }

    };

    /**
     * Method to describe the special contents
     *
     * @return a bitmask indicating the set of special object types
     * marshalled by the parcelable
     *
     * @see Parcelable#describeContents
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The CA System Id of the Conditional Access operator.
     *
     * @return The CA System Id
     */
    public int getCASystemId() {
        return caSystemId;
    }

    /**
     * Write all attributes to {@link Parcel}.
     *
     * @param dest The {@link Parcel} to write to
     * @param flags additional flags about how the object should be written.
     * It's either 0 or PARCELABLE_WRITE_RETURN_VALUE.
     *
     * @see Parcelable#writeToParcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written. readFromParcel reads it back with readInt, so the two methods
        // must change together.
        dest.writeInt(caSystemId);
    }

    /**
     * Read into this object from {@link Parcel}.
     *
     * @param in The PARCELABLE to read from
     */
    private void readFromParcel(Parcel in) {
        caSystemId = in.readInt();
    }

}
