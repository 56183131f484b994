package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * The status of the Obteria service: a global status plus EMM and ECM status details.
 */
public class ObteriaCloakedCAServiceStatus implements Parcelable {

    /** The overall status of the Obteria service. */
    public String globalStatus;

    /** List of statuses for the different EMM messages associated with the Obteria service. */
    public ObteriaEMMStatus[] caemmStatuses;

    /** The ECM service status. */
    public ObteriaCloakedCAECMServiceStatus caEcmServiceStatus;

    static final String TAG = "ObteriaCloakedCAServiceStatus-API";

    /** The ObteriaCloakedCAServiceStatus constructor.
     * @param globalStatus The overall status of the Obteria service.
     * @param caecmServiceStatus Information on the ECM controlling the service.
     */
    public ObteriaCloakedCAServiceStatus(String globalStatus, ObteriaCloakedCAECMServiceStatus caecmServiceStatus) {
        // Each constructor sets only one of the EMM array or the ECM status; the other stays null.
        this.globalStatus = globalStatus;
        this.caEcmServiceStatus = caecmServiceStatus;
    }

    /** The ObteriaCloakedCAServiceStatus constructor.
     * @param globalStatus The overall status of the Obteria service.
     * @param caEmmStatuses Statuses for the different EMM messages associated with the Obteria service.
     */
    public ObteriaCloakedCAServiceStatus(String globalStatus, ObteriaEMMStatus[] caEmmStatuses) {
        this.globalStatus = globalStatus;
        this.caemmStatuses = caEmmStatuses;
    }

    /**
     * Public so that ObteriaCloakedCAServiceEvent can read a status inline through CREATOR.
     */
    public ObteriaCloakedCAServiceStatus(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<ObteriaCloakedCAServiceStatus> CREATOR = new Parcelable.Creator<ObteriaCloakedCAServiceStatus>() {

        public ObteriaCloakedCAServiceStatus createFromParcel(Parcel in) {
            ObteriaCloakedCAServiceStatus ret = null;
            try {
                ret = new ObteriaCloakedCAServiceStatus(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating " + TAG + " from parcel", e);
                ret = null;
            }
            return ret;
        }

        public ObteriaCloakedCAServiceStatus[] newArray(int size) {
            return new ObteriaCloakedCAServiceStatus[size];
        }

    };

    /**
     * Method to describe the special contents.
     *
     * @return a bitmask indicating the set of special object types marshalled by the
     * parcelable
     *
     * @see Parcelable#describeContents
     */
    public int describeContents() {
        return 0;
    }

    /** This method returns the list of available Obteria EMM statuses.
     * @return Obteria EMM statuses as an array.
     */
    public ObteriaEMMStatus[] getEmmStatuses() {
        return caemmStatuses;
    }

    /** This method returns the current global status regarding the service.
     * @return Information on the current global status regarding the service.
     */
    public String getGlobalStatus() {
        return globalStatus;
    }

    /** This method returns the current ECM status regarding the service.
     * @return Information on the current ECM status regarding the service.
     */
    public ObteriaCloakedCAECMServiceStatus getObteriaCloakedCAECMServiceStatus() {
        return caEcmServiceStatus;
    }

    /** Read into this object from a Parcel.
     * @param in The PARCELABLE to read from.
     */
    public void readFromParcel(Parcel in) {
        this.globalStatus = in.readString();
        // A presence byte comes before each optional field. Only the value 1 means data follows.
        // Otherwise the field keeps its previous value, which on a fresh object is null.
        boolean isEMMStatusesExists = in.readByte() == 1;
        if (isEMMStatusesExists) {
            caemmStatuses = in.createTypedArray(ObteriaEMMStatus.CREATOR);
        }
        boolean isEcmServiceStatusExists = in.readByte() == 1;
        if (isEcmServiceStatusExists) {
            // Written with writeParcelable, so it is read with readParcelable using the class's
            // own loader.
            caEcmServiceStatus = in.readParcelable(ObteriaCloakedCAECMServiceStatus.class.getClassLoader());
        }
    }

    @Override
    public String toString() {
        return "ObteriaCloakedCAServiceStatus{" +
                "globalStatus='" + globalStatus + '\'' +
                ", EMM statuses=" + Arrays.toString(caemmStatuses) +
                ", ECM statuses=" + caEcmServiceStatus +
                '}';
    }

    /** Write all attributes to a parcel.
     * @param dest The Parcel to write to.
     * @param flags additional flags about how the object should be written.
     * It's either 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is global status, EMM presence byte and array, then ECM presence byte and
        // object. readFromParcel depends on this order.
        dest.writeString(globalStatus);
        // A null field is sent as a 0 byte with no payload, so the reader skips it and leaves the
        // field null.
        if (caemmStatuses == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedArray(caemmStatuses, flags);
        }
        if (caEcmServiceStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(caEcmServiceStatus, flags);
        }
    }
}
