package com.obteria.amw.ca;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.ca.fsu.FSUListener;
import com.obteria.amw.ca.fsu.FSUSession;
import com.obteria.amw.impl.CAManagerCallBack;
import com.obteria.util.AudioFocusController;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable description of a CA library: its type, build info, version, operator list and
 * capabilities map. Calls that need the CA manager service go through CAManagerCallBack.
 */
public class ObteriaCloakedCALibrary implements Parcelable {

    static final String TAG = "ObteriaCloakedCALibrary";
    /**
     * Tag for verbose logs of public API entry points; TAG is used for errors and debug output.
     */
    static final String TAG_API = TAG + "Api";

    private ObteriaCloakedCAType secureType;

    private String buildInfo;

    private String version;

    private Map<String, String> capabilities = new HashMap<String, String>();

    private ObteriaCloakedCAOperatorInfo[] operatorInfo;

    /**
     * Holds the Bundle form of capabilities from the most recent write or read. It is only used
     * while parceling.
     */
    private Bundle mapBufferForParcel;

    /**
     * Constructs a new <code>ObteriaCloakedCALibrary</code> object.
     *
     * @param type The CA type
     * @param buildInfo The build information
     * @param version The version string
     * @param capabilities The capabilities map
     */
    public ObteriaCloakedCALibrary(ObteriaCloakedCAType type, String buildInfo, String version,
                                  Map<String, String> capabilities) {
        secureType = type;
        this.buildInfo = buildInfo;
        this.version = version;
        // The map is stored by reference, replacing the empty HashMap from the field initializer.
        // Passing null leaves capabilities null.
        this.capabilities = capabilities;
    }

    private ObteriaCloakedCALibrary(Parcel in) {
        readFromParcel(in);
    }

    /**
     * An interface for creating {@link ObteriaCloakedCALibrary} objects.
     */
    public static final Parcelable.Creator<ObteriaCloakedCALibrary> CREATOR = new Parcelable.Creator<ObteriaCloakedCALibrary> () {

        // Returns null instead of throwing when the parcel cannot be read, so callers must handle
        // a null result or array element.
        public ObteriaCloakedCALibrary createFromParcel(Parcel in) {
            ObteriaCloakedCALibrary ret = null;
            try {
                ret = new ObteriaCloakedCALibrary(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating " + TAG + " from parcel", e);
                ret = null;
            }
            return ret;
        }

        public ObteriaCloakedCALibrary[] newArray(int size) {
            return new ObteriaCloakedCALibrary[size];
        }

    };

    /**
     * Method to describe the special contents.
     *
     * @return a bitmask indicating the set of special object types marshalled by the parcelable
     *
     * @see Parcelable#describeContents
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The buildInfo of underlying CA implementation.
     *
     * @return The buildInfo string
     */
    public String getBuildInformation() {
        Log.v(TAG_API, "getBuildInformation()");
        return buildInfo;
    }

    /**
     * The capabilities of the underlying CA implementation.
     *
     * @return The capabilities map
     */
    public Map<String, String> getCapabilities() {
        Log.v(TAG_API, "getCapabilities()");
        return capabilities;
    }

    /**
     * The name of underlying CA implementation.
     *
     * @return The name string
     */
    public String getName() {
        Log.v(TAG_API, "getName()");
        return "Obteria Cloaked CA";
    }

    /**
     * The supported operators of the underlying CA implementation.
     *
     * @return The operators
     */
    public ObteriaCloakedCAOperatorInfo[] getOperatorInfos() {
        Log.v(TAG_API, "getOperatorInfos()");
        // Null until setOperatorInfos is called, unless the object was read from a parcel.
        return operatorInfo;
    }

    /**
     * The CA type implemented by the underlying CA library.
     *
     * @return The {@link ObteriaCloakedCAType} for this library
     */
    public ObteriaCloakedCAType getSecureType() {
        Log.v(TAG_API, "getSecureType()");
        return secureType;
    }

    /**
     * Get the services currently known to the CA manager service.
     *
     * @return The array of {@link ObteriaCloakedCAService}, or an empty array if the remote call fails.
     */
    public ObteriaCloakedCAService[] getServices() {
        Log.v(TAG_API, "getServices()");
        // Starts as an empty array so that a RemoteException yields an empty array. Whatever the
        // service returns is passed through unchanged.
        ObteriaCloakedCAService[] ret = new ObteriaCloakedCAService[0];
        if (CAManagerCallBack.getService() == null) {
            return ret;
        }
        try {
            ret = CAManagerCallBack.getService().getObteriaCloakedCAServices();
        } catch (RemoteException e) {
            Log.e(TAG, "Exception while calling getServices", e);
        }
        return ret;
    }

    /**
     * The version of underlying CA implementation.
     *
     * @return The version string
     */
    public String getVersion() {
        Log.v(TAG_API, "getVersion()");
        return version;
    }

    /**
     * Register to receive ECM/EMM count information.
     *
     * <p>Multiple listeners can be added.
     *
     * @see #removeECMEMMCountListener(ObteriaCloakedCAECMEMMCountListener)
     *
     * @param listener The listener object.
     */
    public void addECMEMMCountListener(ObteriaCloakedCAECMEMMCountListener listener) {
        Log.v(TAG_API, "addECMEMMCountListener(listener=" + listener + ")");
        CAManagerCallBack.addECMEMMCountListener(listener);
    }

    /**
     * Register to receive ECM/EMM count information.
     *
     * <p>The CA system ids are only logged; the listener is registered for all of them.
     *
     * @see #removeECMEMMCountListener(ObteriaCloakedCAECMEMMCountListener)
     * @param caSystemIDs The CA system ids
     * @param listener The listener object.
     */
    public void addECMEMMCountListener(int[] caSystemIDs, ObteriaCloakedCAECMEMMCountListener listener) {
        Log.v(TAG_API, "addECMEMMCountListener(caSystemIDs=" + caSystemIDs + ", listener=" + listener + ")");
        CAManagerCallBack.addECMEMMCountListener(listener);
    }

    /**
     * Register a listener for FSU status changes.
     *
     * @param fsuListener The FSU listener
     */
    public void addFSUListener(FSUListener fsuListener) {
        Log.v(TAG_API, "addFSUListener(listener=" + fsuListener + ")");
        CAManagerCallBack.addFSUListener(fsuListener);
    }

    /**
     * Register a listener for IFCP messages from an FSU provider.
     *
     * <p>Multiple listeners can be added.
     *
     * @param listener The listener object to be added.
     */
    public void addIFCPListener(IFCPListener listener) {
        Log.v(TAG_API, "addIFCPListener(listener=" + listener + ")");
        CAManagerCallBack.addIFCPListener(listener);
    }

    /**
     * Register to receive information about Obteria Cloaked CA {@link ObteriaCloakedCAService}s.
     *
     * <p>Multiple listeners can be added.
     *
     * @see #removeServiceListener(ObteriaCloakedCAServiceListener)
     *
     * @param caSystemIDs The CA system ids
     * @param listener The listener object.
     */
    public void addServiceListener(short[] caSystemIDs, ObteriaCloakedCAServiceListener listener) {
        Log.v(TAG_API, "addServiceListener(caSystemIDs=" + caSystemIDs + ", listener=" + listener + ")");
        CAManagerCallBack.addObteriaCloakedCAServiceListener(caSystemIDs, listener);
    }

    /**
     * Cancel an active FSU session.
     *
     * @see #addFSUListener(FSUListener fsuListener)
     *
     * @param fsuSession The FSU session object for the current session
     * @throws NullPointerException if the session is null
     */
    public void cancelFSU(FSUSession fsuSession) {
        Log.v(TAG_API, "cancelFSU(fsuSession=" + fsuSession + ")");
        // The null check comes before any service lookup, so a null session never reaches the
        // remote call.
        if (fsuSession == null) {
            throw new NullPointerException("Can't cancel a null FSU Session.");
        }
        Log.d(TAG, "Cancelling FSU Session : " + fsuSession.toString());

        // With no service proxy, or on a RemoteException, the cancel only logs; the caller gets no
        // failure signal.
        if (CAManagerCallBack.getService() != null) {
            try {
                CAManagerCallBack.getService().cancelFSU(fsuSession.getSessionID());
            } catch (RemoteException ex) {
                Log.d(TAG, "Remote exception while cancelFSU " + ex);
            }
        } else {
            Log.e(TAG, " CA Manager Service proxy not found.");
        }
    }

    /**
     * Register to stop receiving ECM/EMM count information.
     *
     * @see #addECMEMMCountListener(ObteriaCloakedCAECMEMMCountListener)
     *
     * @param listener The listener object.
     */
    public void removeECMEMMCountListener(ObteriaCloakedCAECMEMMCountListener listener) {
        Log.v(TAG_API, "removeECMEMMCountListener(listener=" + listener + ")");
        CAManagerCallBack.removeECMEMMCountListener(listener);
    }

    /**
     * Unregister listener for FSU Status Changed event notifications.
     *
     * @param fsuListener The listener object to be removed.
     *
     * @see #addFSUListener(FSUListener)
     */
    public void removeFSUListener(FSUListener fsuListener) {
        Log.v(TAG_API, "removeFSUListener(listener=" + fsuListener + ")");
        CAManagerCallBack.removeFSUListener(fsuListener);
    }

    /**
     * Unregister listener for FSU Provider messages.
     *
     * @param listener The listener object to be removed.
     *
     * @see #addIFCPListener(IFCPListener)
     */
    public void removeIFCPListener(IFCPListener listener) {
        Log.v(TAG_API, "removeIFCPListener(listener=" + listener + ")");
        CAManagerCallBack.removeIFCPListener(listener);
    }

    /**
     * Register to stop receiving information about the ObteriaCloakedCA.
     *
     * @see #addServiceListener(short[], ObteriaCloakedCAServiceListener)
     *
     * @param listener The listener object.
     */
    public void removeServiceListener(ObteriaCloakedCAServiceListener listener) {
        Log.v(TAG_API, "removeServiceListener(listener=" + listener + ")");
        CAManagerCallBack.removeObteriaCloakedCAServiceListener(listener);
    }

    /**
     * Set the CA System Id of the Conditional Access operator with respect to
     * which the software update operates.
     *
     * @param operatorCaSystemId The CA System Id of the CA operator
     */
    public void setFSUCASystemId(int operatorCaSystemId) {
        Log.v(TAG_API, "setFSUCASystemId(operatorCaSystemId=" + operatorCaSystemId + ")");

        Log.d(TAG, "Setting FSU CA System ID : " + String.valueOf(operatorCaSystemId));

        // Same handling as cancelFSU: a missing proxy or a RemoteException is logged and not
        // reported to the caller.
        if (CAManagerCallBack.getService() != null) {
            try {
                CAManagerCallBack.getService().setFSUCASystemId(operatorCaSystemId);
            } catch (RemoteException ex) {
                Log.d(TAG, "Remote exception while setFSUCASystemId " + ex);
            }
        } else {
            Log.e(TAG, " CA Manager Service proxy not found.");
        }
    }

    /**
     * Set the operator information of this library.
     *
     * @param operatorInfo The operator information
     */
    public void setOperatorInfos(ObteriaCloakedCAOperatorInfo[] operatorInfo) {
        Log.v(TAG_API, "setOperatorInfos(operatorInfo=" + operatorInfo + ")");
        // Stored by reference, so later changes the caller makes to the array show through
        // getOperatorInfos.
        this.operatorInfo = operatorInfo;
    }

    /**
     * Write all attributes to {@link Parcel}.
     *
     * @param dest The {@link Parcel} to write to
     * @param flags additional flags about how the object should be written.
     * It's either 0 or PARCELABLE_WRITE_RETURN_VALUE
     *
     * @see Parcelable#writeToParcel
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel exactly: type, build info, version, operator
        // array, capabilities bundle.
        dest.writeParcelable(secureType, flags);
        dest.writeString(buildInfo);
        dest.writeString(version);
        dest.writeTypedArray(operatorInfo, flags);
        // Capabilities travel as a Bundle built by AudioFocusController.toBundle and are rebuilt
        // with toMap on read.
        mapBufferForParcel = AudioFocusController.toBundle(capabilities);
        dest.writeBundle(mapBufferForParcel);
    }

    /**
     * Read into this object from {@link Parcel}.
     *
     * @param in The PARCELABLE to read from
     */
    private void readFromParcel(Parcel in) {
        // readParcelable needs a class loader that can find the concrete type class in the
        // receiving process.
        secureType = in.readParcelable(ObteriaCloakedCAType.class.getClassLoader());
        buildInfo = in.readString();
        version = in.readString();
        // Pairs with writeTypedArray, so a null array written on the other side reads back as
        // null.
        operatorInfo = in.createTypedArray(ObteriaCloakedCAOperatorInfo.CREATOR);
        mapBufferForParcel = in.readBundle();
        Log.e(TAG, "mapBufferForParcel " + mapBufferForParcel.toString());
        capabilities = AudioFocusController.toMap(mapBufferForParcel);
    }

}
