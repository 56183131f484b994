package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Monitoring text for one CA system, together with the service it belongs to.
 */
public class ObteriaCloakedCAECMEMMMonitoringEvent implements Parcelable {
    /*!
 * \cond RESTRICTED
 */
    static final String TAG = "ObteriaCloakedCAECMEMMMonitoringEvent";
/*!
 * \endcond
 */
    /**
 * Static field used to construct an \c ObteriaCloakedCAECMEMMMonitoringEvent
 * object from a parcel.
 */
    public static final Parcelable.Creator<ObteriaCloakedCAECMEMMMonitoringEvent>
            CREATOR = new Parcelable.Creator<ObteriaCloakedCAECMEMMMonitoringEvent>() {
        // A read failure is logged and yields null instead of an event.
        public ObteriaCloakedCAECMEMMMonitoringEvent createFromParcel(Parcel in) {
            try {
                return new ObteriaCloakedCAECMEMMMonitoringEvent(in);
            } catch(Exception e) {
                Log.e(TAG,
                        "Exception creating ObteriaCloakedCAECMEMMMonitoringEvent from parcel", e);
                return null;
            }
        }

        public ObteriaCloakedCAECMEMMMonitoringEvent[] newArray(int size) {
            return new ObteriaCloakedCAECMEMMMonitoringEvent[size];
        }
    };

    @Override
    public String toString() {
        // Uses the service's own toString. A null service or null text prints as "null".
        return "ObteriaCloakedCAECMEMMMonitoringEvent{" +
                "obteriaCloakedCAService=" + obteriaCloakedCAService +
                ", casystemid=" + casystemid +
                ", monitoringInfo='" + monitoringInfo + '\'' +
                '}';
    }

    /*!
 * \cond RESTRICTED
 */
    private ObteriaCloakedCAService obteriaCloakedCAService;
    private int casystemid;

    private String monitoringInfo;

    /*!
 * \endcond
 */

    /*!
 * \cond RESTRICTED
 */
    /**
 * Creates a new ObteriaCloakedCAECMEMMMonitoringEvent object with the specified
 * parameters.
 *
     * @param cloakedCAService The service this event belongs to
     * @param casystemid CASystemID
     * @param monitoringInfo Monitoring info string
 */
    public ObteriaCloakedCAECMEMMMonitoringEvent(ObteriaCloakedCAService cloakedCAService, int casystemid, String monitoringInfo) {
        this.obteriaCloakedCAService = cloakedCAService;
        this.casystemid = casystemid;
        this.monitoringInfo = monitoringInfo;
    }

    private ObteriaCloakedCAECMEMMMonitoringEvent(Parcel in) {
        readFromParcel(in);
    }
    /*!
 * \endcond
 */

    /// \cond RESTRICTED

    /**
     * This method is not used.
     *
 * @return Always 0.
 */
    public int describeContents() {
        return 0;
    }

    public int getCASystemId() {
        return casystemid;
    }
    /**
     * Reads the contents of this ObteriaCloakedCAECMEMMMonitoringEvent object
     * from a Parcel.
     *
     * @param parcel The Parcel object to read from.
     */

    /// \endcond

    private void readFromParcel(Parcel parcel) {
        // The class loader of ObteriaCloakedCAService lets the parcel rebuild the service from the
        // class name that writeParcelable records. A null service reads back as null.
        obteriaCloakedCAService = parcel.readParcelable(ObteriaCloakedCAService.class.getClassLoader());
        casystemid = parcel.readInt();
        monitoringInfo = parcel.readString();
    }

    /**
     * Returns the CloakedCA Monitoring Event Information.
     * */
    public String getMonitoringInfo(){
        return monitoringInfo;
    }

    /**
     * Returns the CloakedCAService object associated with this ECM/EMM event.
     *
     * @return \c ObteriaCloakedCAService object for this event.
     */
    public ObteriaCloakedCAService getService() {
        return obteriaCloakedCAService;
    }


    /**
     * Writes the \c ObteriaCloakedCAECMEMMMonitoringEvent object to a Parcel object.
     *
     * @param parcel The Parcel object to write to.
     * @param flags Flags passed on to the service object.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // The order service, CA system id, text must match readFromParcel.
        parcel.writeParcelable(obteriaCloakedCAService, flags);
        parcel.writeInt(casystemid);
        parcel.writeString(monitoringInfo);
    }
}
