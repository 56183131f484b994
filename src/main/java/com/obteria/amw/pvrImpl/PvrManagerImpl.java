package com.obteria.amw.pvrImpl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.PvrServiceCallbackImpl;
import com.obteria.amw.pvr.PvrManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PvrManager storage setup as a two-step exchange: setupStorageDevice asks the PVR
 * service to prepare the storage, and setStorageDeviceSetupResult records the outcome later.
 */
public class PvrManagerImpl extends PvrManager {

    /**
     * Creates the shared instance on first call and returns the same object afterwards. The cast
     * requires that sInstance, if already set, is a PvrManagerImpl.
     */
    public static PvrManagerImpl init() {
        if (sInstance == null)
            sInstance = new PvrManagerImpl();
        Log.d(TAG, "PvrManagerImpl instance already initialized");

        return (PvrManagerImpl) sInstance;
    }

    private static final String TAG = "PvrManagerImpl";
    private static final boolean DEBUG = true;
    public final List<SetupStorageDeviceCallback> mSetupStorageListeners = new ArrayList<SetupStorageDeviceCallback>();

    private static String storagePath;
    private boolean storageSet;
    private static boolean mStorageSetupOnGoing;

    /**
     * Get the path of the storage in use.
     *
     * @return the path of the storage in use.
     */
    @Override
    public String getStoragePath() {
        // Throws until a setup result with status true has been recorded. A recorded failure keeps
        // it throwing.
        if (!storageSet)
            throw new IllegalStateException("Storage device not set up");
        return storagePath;
    }

    /**
     * Receives the outcome of a setup request. Clearing the in-progress flag is what lets
     * setupStorageDevice be called again.
     */
    public void setStorageDeviceSetupResult(boolean status, String path) {
        storageSet = status;
        storagePath = path;
        mStorageSetupOnGoing = false;
    }

    /**
     * Initialize the PvrManager with the path of the storage to use. All the applications must call this function to setup the
     * storage root path, the maximum of the storage space used by DVR and the maximum of the storage space used for time-shift
     * before any operations of DVR.
     *
     * @param rootPath             the path of storage root for DVR.
     * @param recordingMaxHddUsage The maximum of recording files size in storage.
     * @param timeShiftMaxHddUsage The maximum of Timeshift files
     * @param callback             to notify if storage setup is successful or not
     */
    @Override
    public void setupStorageDevice(String rootPath, long recordingMaxHddUsage, long timeShiftMaxHddUsage, SetupStorageDeviceCallback callback) {
        // Only one setup may be pending at a time. A second call before the result arrives throws.
        if (mStorageSetupOnGoing) {
            throw new IllegalStateException("Storage device already ongoing");
        }
        // DEBUG is a compile-time constant set to true, so every call logs its full arguments.
        if (DEBUG)
            Log.d(TAG, "setupStorageDevice() called with: rootPath = [" + rootPath + "], recordingMaxHddUsage = [" + recordingMaxHddUsage + "], timeShiftMaxHddUsage = [" + timeShiftMaxHddUsage + "], setupResultListener = [" + callback + "]");

        // A null callback is accepted and simply not registered. A callback already in the list is
        // not added twice.
        if (callback != null && !mSetupStorageListeners.contains(callback))
            mSetupStorageListeners.add(callback);

        try {
            // The flag is raised before the remote call, and setStorageDeviceSetupResult lowers
            // it, as does a failed remote call, which the callback hears of.
            mStorageSetupOnGoing = true;
            PvrServiceCallbackImpl.getPvrService().setupStorageDevice(rootPath, recordingMaxHddUsage, timeShiftMaxHddUsage);
        } catch (RemoteException e) {
            Log.e(TAG, "setupStorageDevice: Error while trying to setup pvr storage", e);
            mStorageSetupOnGoing = false;
            if (callback != null) {
                mSetupStorageListeners.remove(callback);
                callback.onSetupResult(false);
            }
        }
    }
}
