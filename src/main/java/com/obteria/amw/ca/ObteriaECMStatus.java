/*
 * Carries the status of one ECM as an int ecmPid, a CAStatus and a CAInstance, built either by the
 * public constructor or from a parcel. writeToParcel and readFromParcel share one fixed field
 * order. The creator turns any exception during reading into a logged error and a null result
 * instead of a thrown one.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * A class representing the status of an ECM (Entitlement Control Messages).
 *
 */
public class ObteriaECMStatus implements Parcelable {

    static final String TAG = "ObteriaECMStatus";

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaECMStatus> CREATOR = new Parcelable.Creator<ObteriaECMStatus>() {
        public ObteriaECMStatus createFromParcel(Parcel parcel) {
            // Callers of createFromParcel must handle null, since a parcel that fails to read,
            // such as a truncated one, yields null after logging.
            try {
                return new ObteriaECMStatus(parcel);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating ObteriaECMStatus from parcel", e);
            }
            return null;
        }

        public ObteriaECMStatus[] newArray(int size) {
            return new ObteriaECMStatus[size];
        }
    };
    private int ecmPid;
    private CAStatus ecmCAStatus;
    private CAInstance caInstance;

    public ObteriaECMStatus(int ecmPid, CAStatus ecmStatus, CAInstance caInstance) {
        this.ecmPid = ecmPid;
        this.ecmCAStatus = ecmStatus;
        this.caInstance = caInstance;
    }

    private ObteriaECMStatus(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Gets the CA instance of the ECM
     *
     * @return a class instance
     */
    public CAInstance getCAInstance() {
        return caInstance;
    }

    public final CAStatus getECMStatus() {
        return ecmCAStatus;
    }

    public final int getEcmPid() {
        return ecmPid;
    }

    /**
     * Reads ECMStatus from parcel.
     *
     * @param parcel the parcel to read from
     */
    private void readFromParcel(Parcel parcel) {
        ecmPid = parcel.readInt();
        // Each nested object is read with its own class's loader so that its creator can be found;
        // a null written by writeParcelable comes back as null.
        ecmCAStatus = parcel.readParcelable(CAStatus.class.getClassLoader());
        caInstance = parcel.readParcelable(CAInstance.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "ObteriaECMStatus [ecmPid=" + ecmPid + ", ecmCAStatus=" + ecmCAStatus + ", caInstance=" + caInstance + "]";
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
        // This order must match readFromParcel: the int first, then the status, then the instance;
        // swapping any two makes the reader misread every later field.
        out.writeInt(ecmPid);   // 1
        out.writeParcelable(ecmCAStatus, flags);   // 2
        out.writeParcelable(caInstance, flags);   // 3
    }
}
