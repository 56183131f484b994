package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.obteria.amw.impl.CAManagerCallBack;

/**
 * The CAManager class is used to handle CA components. CA components can register to the CAManager App to receive informations related to Smart Cards,
 * various services and EMM packets entitlement.
 *
 */
public final class CAManager implements Parcelable {
    private static final String     TAG = "CAManager";
    private static final String     TAG_API = "CAManagerApi";

    private CASmartCardSlot[]       cASmartCardSlots;
    /**
     * Created when the class loads and returned by getServerInstance(). It is a different object
     * from the one getInstance() returns, which comes from CAManagerCallBack.
     */
    private static final CAManager  serverSideCAManager =  new CAManager();
    /** The handler of each CA system handle, so that unregisterCASystem can drop it. */
    private static final SparseArray<CAServiceHandler> HANDLERS_BY_HANDLE = new SparseArray<>();

    /**
     * Public and mutable: setCASystem() and parcel reads replace it, so callers may see a
     * different object over time.
     */
    public  CASystem caSystem = new CASystem();


    /**
     * Leaves the slots null until setSlots() or a parcel read fills them.
     */
    public CAManager() {
    }

    private CAManager(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Retrieve the singleton CAManager instance. This method must be used by the CA components to get the manager.
     * 
     * @return The CAManager instance
     */
    public static CAManager getInstance() {
        Log.v(TAG_API, "getInstance()");

        // Delegates to CAManagerCallBack rather than returning serverSideCAManager.
        return CAManagerCallBack.getCAManager();
    }

    public static CAManager getServerInstance() {
        return serverSideCAManager;
    }

    /**
     * The read order must mirror writeToParcel: slots first, then the CA system.
     */
    private void readFromParcel(Parcel parcel) {
        cASmartCardSlots = parcel.createTypedArray(CASmartCardSlot.CREATOR);
        caSystem = parcel.readParcelable(CASystem.class.getClassLoader());
    }

    /**
     * Removes the specified EMM listener from EMM status notifications.
     * 
     * @param listener Listener that was previously added to the CAManager
     */
    public static void removeEMMListener(ObteriaEMMListener listener) {
        Log.v(TAG_API, "removeEMMListener(listener=" + listener + ")");
        CAManagerCallBack.removeEMMListener(listener);
    }

    /**
     * Connects the specified smart card listener with the application's smart card manager for the CA systems specified.
     * <p>
     * After connecting the specified smart card listener, when smart card events occur, the listener is notified.
     *
     * @param caSystemIDs The list of CA systems (represented by their CA system IDs) involved with the listeners
     * @param listener The smart card listener to be connected with the smart card manager
     */
    public final void addCardListener(int[] caSystemIDs, CASmartCardListener listener) {
        Log.v(TAG_API, "addCardListener(caSystemIDs=" + caSystemIDs + ", listener=" + listener + ")");

        CAManagerCallBack.addCardListener(caSystemIDs, listener);
    }

    /**
     * Connects the specified EMM listener with the application's EMM manager for the CA systems specified.
     * <p>
     * After connecting the specified EMM listener, when EMM events occur, the listener is notified.
     *
     * @param caSystemIDs The list of CA systems (represented by their CA system IDs) involved with the listeners
     * @param listener The EMM listener to be connected with the EMM manager
     */
    public final void addEMMListener(int[] caSystemIDs, ObteriaEMMListener listener) {
        Log.v(TAG_API, "addEMMListener(caSystemIDs=" + caSystemIDs + ", listener=" + listener + ")");

        CAManagerCallBack.addEMMListener(caSystemIDs, listener);
    }

    /**
     * Connects the specified ECM and EMM monitoring listener with the application's monitoring manager for the CA systems specified.
     * <p>
     * After connecting the specified monitoring listener, when ECM/EMM monitoring events occur, the listener is notified.
     *
     * @param caSystemIDs The list of CA systems (represented by their CA system IDs) involved with the listeners
     * @param listener The monitoring listener to be connected with the monitoring manager
     */

    public final void addMonitoringListener(int[] caSystemIDs, ObteriaCloakedCAECMEMMMonitoringListener listener) {
        Log.v(TAG_API, "addMonitoringListener(caSystemIDs=" + caSystemIDs + ", listener=" + listener + ")");

        // Passes null as the first argument, the same value removeMonitoringListener passes, so
        // add and remove stay symmetric.
        CAManagerCallBack.addMonitoringListener(null, caSystemIDs, listener);
    }

    /**
     * Connects the specified CA service listener with the application's service manager for the CA systems specified.
     * <p>
     * After connecting the specified service listener, when service specific events occur, the listener is notified.
     *
     * @param caSystemIDs The list of CA system IDs involved with the listeners
     * @param listener The CA service listener to be connected with the service manager
     */
    public final void addServiceListener(int[] caSystemIDs, CAServiceListener listener) {
        Log.v(TAG_API, "addServiceListener(caSystemIDs=" + caSystemIDs + ", listener=" + listener + ")");

        CAManagerCallBack.addServiceListener(caSystemIDs, listener);
    }

    /**
     * Adds the specified listener with the Watermark manager.
     * <p>
     * After registering the specified listener, when Watermark events occur, the listener is notified.
     *
     * @param listener The Watermark listener used to get alerted about Watermark events
     */
    public final void addWatermarkEventListener(WatermarkEventListener listener) {
        Log.v(TAG_API, "addWatermarkEventListener(listener=" + listener + ")");

        CAManagerCallBack.addWatermarkEventListener(listener);
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Gets the CA system registered under the specified name.
     * 
     * @param name String representing a CA system
     * @return CA system for the specified String
     */
    public final CASystem getCASystem(String name) {
        Log.v(TAG_API, "getCASystem(name=" + name + ")");

        // /TODO : get system name from CAManagerService ?
        return caSystem;
    }

    /**
     * Gets all active CAServices.
     *
     * @return an array of all active CAServices
     */
    public final CAService[] getServices() {
        Log.v(TAG_API, "getServices()");

        // A RemoteException, or no service (not connected yet, or died), becomes an empty array.
        if (CAManagerCallBack.getService() == null) {
            return new CAService[0];
        }
        try {
            return CAManagerCallBack.getService().getCAServices();
        } catch (RemoteException e) {
            Log.e(TAG, "Exception while calling getServices", e);
            return new CAService[0];
        }
    }

    /**
     * Gets the smart cards slots.
     * 
     * @return array of smart card slots
     */
    public final CASmartCardSlot[] getSlots() {
        Log.v(TAG_API, "getSlots()");

        // May be null until setSlots() or a parcel read has run.
        return cASmartCardSlots;
    }

    /**
     * Registers the specified CAServiceHandler to the CAManager for the CA system specified.
     * <p>
     * After registering, when requests from any client or from the CAManager occur, the relevant callbacks of the handler are issued.
     *
     * @param caSystemID CA system ID
     * @param caSystemName CA system name
     * @param serviceHandler CA service handler
     * @return positive number that represents the CA system (in case of success)
     */
    public final int registerCASystem(int caSystemID, String caSystemName, CAServiceHandler serviceHandler) {
        Log.v(TAG_API, "registerCASystem(caSystemId=" + caSystemID + ", caSystemName=" + caSystemName + ", handler" + serviceHandler + ")");

        // -1 means failure. It stays -1 if the service proxy is missing, if the handler is already
        // registered for this ID, or if the remote call throws.
        int casystemHandle = -1;
 
        // Null arguments throw before any local or remote registration is attempted.
        if (caSystemName == null) {
            throw new NullPointerException("name is null");
        }

        if (serviceHandler == null) {
            throw new NullPointerException("handler is null");
        }


        if (CAManagerCallBack.getService() != null) {
            // The local handler registration returns false for an ID that is already registered,
            // and in that case no remote call is made.
            if (CAManagerCallBack.registerCAServiceHandler(caSystemID, serviceHandler)) {
                try {
                    // register callback with initial CA support information
                    casystemHandle = CAManagerCallBack.getService().registerCASystem(caSystemID, caSystemName);
                    Log.d(TAG, " calling remote registerCASystem, casystemHandle " + String.valueOf(casystemHandle));
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote exception while registerCASystem " + String.valueOf(e));
                }
                if (casystemHandle == -1) {
                    CAManagerCallBack.unregisterCAServiceHandler(serviceHandler);
                } else {
                    HANDLERS_BY_HANDLE.put(casystemHandle, serviceHandler);
                }
            } else {
                Log.e(TAG, "CA System already registered.");
            }
        } else {
            Log.e(TAG, " CA Manager Service proxy not found.");
        }

        // Only handles obtained from the service are recorded. setServiceStatus() and
        // unregisterCASystem() accept only handles in this record.
        if (casystemHandle != -1)
            CAManagerCallBack.addCASystemHandle(casystemHandle);

        return casystemHandle;
    }

    /**
     * Unregisters the specified smart card listener from the CAManager.
     * 
     * @param listener Smart card listener to unregister
     */
    public final void removeCardListener(CASmartCardListener listener) {
        Log.v(TAG_API, "removeCardListener(listener=" + listener + ")");

        CAManagerCallBack.removeCardListener(listener);
    }

    /**
     * Unregisters the specified monitoring listener from the CAManager.
     * 
     * @param listener Monitoring listener to unregister
     */
    public final void removeMonitoringListener(ObteriaCloakedCAECMEMMMonitoringListener listener) {
        Log.v(TAG_API, "removeMonitoringListener(listener=" + listener + ")");

        CAManagerCallBack.removeMonitoringListener(null, listener);
    }

    /**
     * Unregisters the specified CA service listener from the CAManager.
     * 
     * @param listener CA service listener to unregister
     */
    public final void removeServiceListener(CAServiceListener listener) {
        Log.v(TAG_API, "removeServiceListener(listener=" + listener + ")");

        CAManagerCallBack.removeServiceListener(listener);
    }

    /**
     * Removes the specified listener from the Watermark Manager.
     *
     * @param listener A watermark listener instance that was previously added to the CAManager
     */
    public final void removeWatermarkEventListener(WatermarkEventListener listener) {
        Log.v(TAG_API, "removeWatermarkEventListener(listener=" + listener + ")");

        CAManagerCallBack.removeWatermarkEventListener(listener);
    }

    /**
     * Sets the CA system.
     * 
     * @param caSystem CA system to be set
     */
    public final void setCASystem(CASystem caSystem) {
        Log.v(TAG_API, "setCASystem(caSystem=" + caSystem + ")");

        this.caSystem = caSystem;
    }

    /**
     * Sets the service status.
     *
     * @param caSystemHandle CA system handle
     * @param requestId CA system request ID
     * @param status CA status
     *
     */
    public final void setServiceStatus(int caSystemHandle, int requestId, CAStatus status) {
        Log.v(TAG_API, "setServiceStatus(caSystemHandle=" + caSystemHandle + ", requestId=" + requestId + ", status=" + status + ")");

        // The status is forwarded only when the service proxy exists and the handle was recorded
        // by registerCASystem(). Otherwise it is logged and dropped, and a RemoteException is
        // logged and swallowed.
        if (CAManagerCallBack.getService() != null) {
            if (CAManagerCallBack.isCASystemHandleRegistered(caSystemHandle)) {
                try {
                    CAManagerCallBack.getService().onServiceStatus(caSystemHandle, requestId, status);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote exception while onServiceStatus " + String.valueOf(e));
                }
            } else {
                Log.e(TAG, "Can't setServiceStatus on unregistered CASystem");
            }
        } else {
            Log.e(TAG, " CA Manager Service proxy not found.");
        }

    }

    /**
     * Sets the smart cards slots.
     * 
     * @param slots array of smart card slots to be set
     */
    public final void setSlots(CASmartCardSlot[] slots) {
        Log.v(TAG_API, "setSlots(cASmartCardSlots=" + slots + ")");

        this.cASmartCardSlots = slots;
    }

    /**
     * Unregisters the specified CA system
     *
     * @param casystemHandle The casystemHandle returned by registerCASystem() of the corresponding CA system
     */
    public final void unregisterCASystem(int casystemHandle) {
        Log.v(TAG_API, "unregisterCASystem(caSystemHandle=" + casystemHandle + ")");

        // The -1 check filters out the failure value of registerCASystem(). Unknown handles are
        // ignored without any log message.
        if (casystemHandle != -1 && CAManagerCallBack.isCASystemHandleRegistered(casystemHandle)) {

            if (CAManagerCallBack.getService() != null) {
                try {
                    CAManagerCallBack.getService().unregisterCASystem(casystemHandle);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote exception while registerCASystem " + String.valueOf(e));
                }
                CAManagerCallBack.removeCASystemHandle(casystemHandle);
                CAManagerCallBack.unregisterCAServiceHandler(HANDLERS_BY_HANDLE.get(casystemHandle));
                HANDLERS_BY_HANDLE.remove(casystemHandle);
            } else {
                Log.e(TAG, " CA Manager Service proxy not found.");
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        // The write order must match readFromParcel: slots first, then the CA system.
        parcel.writeTypedArray(cASmartCardSlots, flag);
        parcel.writeParcelable(caSystem, flag);
    }

    /**
     * Returns null instead of throwing when the parcel is malformed.
     */
    public static final Parcelable.Creator<CAManager> CREATOR = new Parcelable.Creator<CAManager>() {
        public CAManager createFromParcel(Parcel src) {
            try {
                return new CAManager(src);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating CAManager from parcel", e);
                return null;
            }
        }

        public CAManager[] newArray(int size) {
            return new CAManager[size];
        }
    };

}
