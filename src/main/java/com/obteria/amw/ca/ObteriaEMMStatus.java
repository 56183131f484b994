/*
 * Carries the status of one EMM as an int emmpid, a CAStatus and a CAInstance, written to a parcel
 * in the same fixed order they are read back. The creator logs any exception during reading and
 * returns null in place of an object.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ObteriaEMMStatus implements Parcelable {

    static final String TAG = "ObteriaEMMStatus";

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaEMMStatus> CREATOR = new Parcelable.Creator<ObteriaEMMStatus>() {
        public ObteriaEMMStatus createFromParcel(Parcel parcel) {
            try {
                // Returns null after logging if readFromParcel throws, so receivers must check for
                // null.
                return new ObteriaEMMStatus(parcel);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating ObteriaEMMStatus from parcel", e);
            }
            return null;
        }

        public ObteriaEMMStatus[] newArray(int size) {
            return new ObteriaEMMStatus[size];
        }
    };
    private int emmpid;
    private CAStatus caStatus;
    private CAInstance caInstance;

    public ObteriaEMMStatus(int emmPid, CAStatus caStatus, CAInstance caInstance) {
        this.emmpid = emmPid;
        this.caStatus = caStatus;
        this.caInstance = caInstance;
    }

    private ObteriaEMMStatus(Parcel parcel) {
        readFromParcel(parcel);
    }

    public CAInstance getCAInstance() {
        return caInstance;
    }

    /**
     * Returns the CAStatus exactly as it was stored or read; no copy is made here.
     */
    public CAStatus getEMMStatus() {
        return caStatus;
    }

    public int getEmmPid() {
        return emmpid;
    }

    private void readFromParcel(Parcel parcel) {
        emmpid = parcel.readInt();
        // The class loaders of the nested types let readParcelable locate their creators; nulls
        // written by writeToParcel read back as null.
        caStatus = parcel.readParcelable(CAStatus.class.getClassLoader());
        caInstance = parcel.readParcelable(CAInstance.class.getClassLoader());
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must stay in step with readFromParcel: the int, then the status, then the instance.
        out.writeInt(emmpid);   // 1
        out.writeParcelable(caStatus, flags);   // 2
        out.writeParcelable(caInstance, flags);   // 3
    }
}
