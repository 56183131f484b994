package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.impl.CAManagerCallBack;

import java.util.Objects;

/**
 * Immutable class representing an Obteria CA service, also a subclass of {@link CAService}.
 *
 * <p>Two services are equal when their id and type are equal.
 *
 * <p>Service instances implement {@link Parcelable} so that they can be passed over AIDL.
 */
public final class ObteriaCloakedCAService extends CAService {

    static final String TAG =  "ObteriaCloakedCAService";

    /** The service id. */
    private final int id;

    private final ObteriaCloakedCAServiceStatus serviceStatus;

    /** The type of service. */
    private final ObteriaServiceType type;

    /** The flag to check whether the service is enabled or not. */
    private final boolean isEnabled;

    /** The handle to the service. */
    private final int handle;

    /**
     * Construct an ObteriaCloakedCAService.
     *
     * @param id The service id
     * @param handle The handle to the service
     * @param type The type of service
     * @param isEnabled whether the service is enabled or not
     * @param serviceStatus The status of the service
     * @param service The base CA service
     */
    public ObteriaCloakedCAService(int id, int handle, ObteriaServiceType type, boolean isEnabled,
                                  ObteriaCloakedCAServiceStatus serviceStatus, CAService service) {
        // The base CAService fields come from the given service.
        super(service);
        this.id = id;
        this.type = type;
        this.handle = handle;
        this.serviceStatus = serviceStatus;
        this.isEnabled = isEnabled;
    }

    public static final Parcelable.Creator<ObteriaCloakedCAService> CREATOR = new Parcelable.Creator<ObteriaCloakedCAService> () {

        public ObteriaCloakedCAService createFromParcel(Parcel in) {
            ObteriaCloakedCAService ret = null;
            try {
                ret = new ObteriaCloakedCAService(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating " + TAG + " from parcel", e);
                ret = null;
            }
            return ret;
        }

        public ObteriaCloakedCAService[] newArray(int size) {
            return new ObteriaCloakedCAService[size];
        }

    };

    /**
     * @param in The PARCELABLE to read from
     */
    private ObteriaCloakedCAService(Parcel in) {
        // The read order must mirror writeToParcel: CAService part, status, type, id, handle,
        // enabled flag.
        super(in);
        serviceStatus = in.readParcelable(ObteriaCloakedCAServiceStatus.class.getClassLoader());
        type = in.readParcelable(ObteriaServiceType.class.getClassLoader());
        id = in.readInt();
        handle = in.readInt();
        // The flag is written as 1 or 0; only exactly 1 reads as enabled.
        isEnabled = in.readInt() == 1;
    }

    /**
     * Registers only when the service is enabled. For a disabled service the call is logged and
     * dropped, with no error to the caller.
     */
    public final void addMonitoringListener(int[] caSystemIds, ObteriaCloakedCAECMEMMMonitoringListener listener) {
        if (this.isEnabled) {
            CAManagerCallBack.addMonitoringListener(this, caSystemIds, listener);
        } else {
            Log.d(TAG, "Don't start monitoring on disabled service");
        }
    }

    /**
     * @see Parcelable#describeContents
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Compares services by class, id and type.
     *
     * @param object Object to compare with
     * @return true if the object has the same class, id and type, else false.
     */
    @Override
    public final boolean equals(Object object) {
        // Equality uses only id and type; handle, status and the enabled flag are ignored. Two
        // services that differ only in handle compare equal.
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ObteriaCloakedCAService that = (ObteriaCloakedCAService) object;
        if (this.id != that.id) {
            return false;
        }
        return Objects.equals(this.type, that.type);
    }

    /**
     * The service handle.
     *
     * @return The service handle.
     */
    public final int getHandle() {
        return this.handle;
    }


    /**
     * The service id.
     *
     * @return The service id.
     */
    public final int getId() {
        return this.id;
    }

    /*
     * Getter method for Obteria cloaked CA service status field.
     */
    public final ObteriaCloakedCAServiceStatus getStatus() {
        return this.serviceStatus;
    }

    /*
     * Getter method for service type field.
     */
    public final ObteriaServiceType getType() {
        return this.type;
    }

    public final boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Unlike the add method, removal does not check isEnabled.
     */
    public final void removeMonitoringListener(ObteriaCloakedCAECMEMMMonitoringListener listener) {
        CAManagerCallBack.removeMonitoringListener(this, listener);
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal services hash alike. Objects.hash accepts a
        // null type.
        return Objects.hash(id, type);
    }

    /**
     * The service looks like this for debugging purposes.
     *
     * @return String representation of service for debugging
     */
    @Override
    public final String toString() {
        return "ObteriaCloakedCAService{" +
                "id=" + id +
                ", type=" + type +
                ", isEnabled=" + isEnabled +
                ", handle=" + handle +
                '}';
    }

    /**
     * @see Parcelable#writeToParcel
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(serviceStatus, flags);
        dest.writeParcelable(type, flags);
        dest.writeInt(id);
        dest.writeInt(handle);
        dest.writeInt(isEnabled ? 1 : 0);
    }
}
