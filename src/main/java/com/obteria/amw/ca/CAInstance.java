/*
 * Wraps a single CA system ID in a Parcelable so it can be passed between processes; that ID is
 * the only value written to and read back from the parcel.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * The CAInstance class represents an abstract CA system implementation. 
 */
public class CAInstance implements Parcelable {
    static final String TAG = "CAInstance";

    private int casystemid;

    /**
     * Construct a CAInstance instance
     * 
     * @param casystemid CA system ID
     */
    public CAInstance(int casystemid) {
        this.casystemid = casystemid;
    }

    /**
     * Reachable only through CREATOR, and it delegates to readFromParcel so the field layout is
     * defined in one place next to writeToParcel.
     */
    private CAInstance(Parcel parcel) {
        readFromParcel(parcel);
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The CA system ID
     */
    public final int getCASystemID() {
        return casystemid;
    }

    private void readFromParcel(Parcel parcel) {
        casystemid = parcel.readInt();
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(casystemid);
    }

    public static final Parcelable.Creator<CAInstance> CREATOR = new Parcelable.Creator<CAInstance>() {
        public CAInstance createFromParcel(Parcel src) {
            try {
                return new CAInstance(src);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating CAInstance from parcel", e);
                return null;
            }
        }

        public CAInstance[] newArray(int size) {
            return new CAInstance[size];
        }
    };

}
