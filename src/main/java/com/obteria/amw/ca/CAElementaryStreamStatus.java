package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * The ElementaryStreamStatus class is used to describe the current status of the CA even listener for a given elementary stream (for instance a video stream or an audio
 * stream).
 */
public class CAElementaryStreamStatus implements Parcelable {
    static final String    TAG     = "ElementaryStreamStatus";

    private CAElementaryStream es;
    private CAStatus         caStatus;

    private ObteriaECMStatus[] ecmStatuses;

    private CAElementaryStreamStatus(Parcel parcel) {
        readFromParcel(parcel);
    }
    
    /**
     * Construct a ElementaryStreamStatus instance
     * 
     * @param es the elementary stream
     * @param caStatus the CA status
     * @param ecmStatuses update of an array of the status of each ECM stream attached to the elementary stream.
     */
    public CAElementaryStreamStatus(CAElementaryStream es,  CAStatus caStatus, ObteriaECMStatus[] ecmStatuses) {
        this.es = es;
        this.caStatus = caStatus;
        this.ecmStatuses = ecmStatuses;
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
     * @return The status of each ECM stream linked to the elementary stream.
     */
    public ObteriaECMStatus[] getECMStatuses() {
        // Returns the held array, which may be null if null was passed in or parcelled.
        return ecmStatuses;
    }

    /**
     * @return The elementary stream to which the status relates to.
     */
    public final CAElementaryStream getElementaryStream() {
        return es;
    }

    /**
     * @return The status of the elementary stream.
     */
    public CAStatus getStatus() {
        return caStatus;
    }

    /**
     * The read order must mirror writeToParcel: stream, then status, then the ECM array. Each
     * readParcelable uses the class loader of the expected type so the nested creator can be
     * found.
     */
    private void readFromParcel(Parcel parcel) {
        es = parcel.readParcelable(CAElementaryStream.class.getClassLoader());
        caStatus = parcel.readParcelable(CAStatus.class.getClassLoader());
        ecmStatuses = parcel.createTypedArray(ObteriaECMStatus.CREATOR);
    }

    public String toString() {
        return "CAElementaryStreamStatus [es=" + es + ", caStatus=" + caStatus + ", ecmStatuses=" + Arrays.toString(ecmStatuses) + "]";
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeParcelable(es, flag);
        parcel.writeParcelable(caStatus, flag);
        // A null array is written as a -1 length, and createTypedArray turns that back into null.
        parcel.writeTypedArray(ecmStatuses, flag);
    }

    /**
     * Returns null instead of throwing when the parcel is malformed.
     */
    public static final Parcelable.Creator<CAElementaryStreamStatus> CREATOR = new Parcelable.Creator<CAElementaryStreamStatus>() {
        public CAElementaryStreamStatus createFromParcel(Parcel src) {
            try {
                return new CAElementaryStreamStatus(src);
            } catch (Exception e) {
                Log.e(TAG, "Exception CAElementaryStreamStatus from parcel", e);
                return null;
            }
        }

        public CAElementaryStreamStatus[] newArray(int size) {
            return new CAElementaryStreamStatus[size];
        }
    };
}
