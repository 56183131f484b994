package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * SPE status for the selected service, plus one status per elementary stream.
 */
public class ObteriaCloakedCAECMServiceStatus implements Parcelable {
    private static final String TAG = "ObteriaCloakedCAECMServiceStatus-API";

    public static final Parcelable.Creator<ObteriaCloakedCAECMServiceStatus> CREATOR = new Parcelable.Creator<ObteriaCloakedCAECMServiceStatus>() {
        public ObteriaCloakedCAECMServiceStatus createFromParcel(Parcel in) {
            try {
                return new ObteriaCloakedCAECMServiceStatus(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception while creating ObteriaCloakedCAECMServiceStatus from parcel", e);

                return null;
            }
        }

        public ObteriaCloakedCAECMServiceStatus[] newArray(int size) {
            return new ObteriaCloakedCAECMServiceStatus[size];
        }
    };

    private ObteriaCloakedCAECMServiceStatus(Parcel in) {
        readFromParcel(in);
    }

    private boolean isSpeInfo;
    private int speProductId;
    private int speRemainingTime;
    /**
     * Starts empty, but both constructors replace it. The public constructor stores the given
     * array as it is, null included.
     */
    private CAElementaryStreamStatus[] esStatus = new CAElementaryStreamStatus[0];

    public ObteriaCloakedCAECMServiceStatus(
                            CAElementaryStreamStatus[] esStatus,
                            boolean isSpeInfo,
                            int speProductId,
                            int speRemainingTime) {
        this.esStatus = esStatus;
        this.isSpeInfo = isSpeInfo;
        this.speProductId = speProductId;
        this.speRemainingTime = speRemainingTime;
    }

    /**
     * Returns the Elementary Stream statuses associated with the selected service.
     *
     * @return array of \c CAElementaryStreamStatus objects.
     */
    public CAElementaryStreamStatus[] getElementaryStreamStatuses() { return esStatus; }

    /**
     * Returns flag indicating if any PID scrambled with SPE is selected.
     *
     * @return A boolean indicating if any PID in selected service is scrambled with SPE.
     */
    public boolean isSpeInfo() {
        return isSpeInfo;
    }

    /**
     * Returns the product ID associated with SPE.
     *
     * @return The product ID associated with SPE for the selected service.
     */
    public int getSpeProductId() {
        return speProductId;
    }

    /**
     * Returns the time remaining for SPE.
     *
     * @return The time remaining for SPE.
     */
    public int getSpeRemainingTime() {
        return speRemainingTime;
    }

    /**
     * Method for describing the special objects contained in the marshalled representation of this Parcelable.
     *
     * @return Returns a bitmask specifying the set of special object types used by this object.
     */
    public int describeContents() {
        return 0;
    }

    /// \cond RESTRICTED
    public void readFromParcel(Parcel in) {
        // A null array written by writeTypedArray comes back as null, not as the empty default.
        esStatus = in.createTypedArray(CAElementaryStreamStatus.CREATOR);
        // Only the byte 1 reads as true. writeToParcel writes 1 or 0.
        isSpeInfo = in.readByte() == (byte)1;
        speProductId = in.readInt();
        speRemainingTime = in.readInt();
    }

    /// \endcond

    /**
     * Writes the ObteriaCloakedCAECMServiceStatus object to a Parcel object.
     *
     * @param dest The Parcel object to write to.
     * @param flags Flags passed on to the elementary stream statuses.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must mirror readFromParcel. It is public, and reading overwrites every
        // field.
        dest.writeTypedArray(esStatus, flags);
        dest.writeByte(isSpeInfo ? (byte)1 : (byte)0);
        dest.writeInt(speProductId);
        dest.writeInt(speRemainingTime);
    }

    public String toString() {
        return "ObteriaCloakedCAECMServiceStatus{" +
                "esStatus=" + Arrays.toString(esStatus) +
                ", isSpeInfo=" + isSpeInfo +
                ", speProductId=" + speProductId +
                ", speRemainingTime=" + speRemainingTime +
                '}';
    }
}
