package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * An immutable object passed in to a {@link ObteriaCloakedCAServiceListener} to provide notification about Obteria service
 * events.
 *
 * Events of type {@link #TYPE_DISABLED} carry no status.
 */
public class ObteriaCloakedCAServiceEvent implements Parcelable {

    private static final String TAG = "ObteriaCloakedCAServiceEvent";

    /** The type of update to service - this is a CA Service Enabled. */
    public static final int TYPE_ENABLED = 1;

    /** The type of update to service - this is a CA Service Disabled. */
    public static final int TYPE_DISABLED = 2;

    /** The type of update to service - this is a CA Service Updated. */
    public static final int TYPE_UPDATED = 3;


    private final int type;

    private final ObteriaCloakedCAService obteriaCloakedCAService;

    private final ObteriaCloakedCAServiceStatus status;

    /**
     * Get a string representation of the type of event.
     *
     * @param type The event type value
     * @return String representation of type
     */
    private static String getTypeAsString(int type) {
        // Unrecognised type values map to "UNKNOWN" instead of failing.
        switch (type) {
            case TYPE_ENABLED:
                return "ENABLED";

            case TYPE_DISABLED:
                return "DISABLED";

            case TYPE_UPDATED:
                return "UPDATED";

            default:
                return "UNKNOWN";
        }
    }

    /**
     * For TYPE_DISABLED the status is never written to a parcel, so it is null after a round trip
     * even when given here.
     */
    public ObteriaCloakedCAServiceEvent(int type, ObteriaCloakedCAService obteriaCloakedCAService, ObteriaCloakedCAServiceStatus status) {
        this.type = type;
        this.obteriaCloakedCAService = obteriaCloakedCAService;
        this.status = status;
    }
    /**
     * @param in The PARCELABLE to read from
     */
    public ObteriaCloakedCAServiceEvent(Parcel in) {
        // The type is read first because it decides whether a status follows the service.
        this.type = in.readInt();
        // Read through CREATOR directly, not readParcelable, because writeToParcel writes the
        // service inline with no class name. A failed read gives a null service.
        obteriaCloakedCAService = ObteriaCloakedCAService.CREATOR.createFromParcel(in);
        // A status is present in the stream only when the type is not TYPE_DISABLED.
        status = (this.type != TYPE_DISABLED ? ObteriaCloakedCAServiceStatus.CREATOR.createFromParcel(in) : null);
    }

    public static final Parcelable.Creator<ObteriaCloakedCAServiceEvent> CREATOR = new Parcelable.Creator<ObteriaCloakedCAServiceEvent>() {

        public ObteriaCloakedCAServiceEvent createFromParcel(Parcel in) {
            ObteriaCloakedCAServiceEvent ret = null;
            try {
                ret = new ObteriaCloakedCAServiceEvent(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating " + TAG + " from parcel", e);
                ret = null;
            }
            return ret;
        }

        public ObteriaCloakedCAServiceEvent[] newArray(int size) {
            return new ObteriaCloakedCAServiceEvent[size];
        }

    };

    /**
     * @return Returns a bitmask indicating
     * the set of special object types marshalled by the Parcelable.
     *
     * @see Parcelable#describeContents
     */
    public int describeContents() {
        return 0;
    }

    public ObteriaCloakedCAService getCloakedCAService() {
        return obteriaCloakedCAService;
    }

    public ObteriaCloakedCAServiceStatus getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ObteriaCloakedCAServiceEvent{" +
                "type=" + getTypeAsString(type) +
                ", service=" + obteriaCloakedCAService +
                '}';
    }

    /**
     * @param dest The {@link Parcel} to write to
     * @param flags additional flags about how the object should be written.
     * It's either 0 or PARCELABLE_WRITE_RETURN_VALUE.
     *
     * @see Parcelable#writeToParcel
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);

        // Written inline to match the direct CREATOR reads in the Parcel constructor. The order is
        // type, service, then an optional status.
        obteriaCloakedCAService.writeToParcel(dest, flags);
        if (type != TYPE_DISABLED) {
            status.writeToParcel(dest, flags);
        }
    }
}
