/*
 * Forwards SatCR configuration and query calls to a remote ISatCRController proxy obtained from
 * the scan service that ScanManager holds. initialize() installs one instance as the shared
 * sInstance. init() must then run while a scan service exists so that the proxy field gets set.
 * Until that happens, every delegating method logs an error and returns a fallback. Each delegate
 * also catches RemoteException and maps it to the same fallback as the uninitialized case: false,
 * null, -1, or 4 from getSatCRMode, while save() just returns.
 */
package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.scan.SatCRController;

public class SatCRControllerImpl extends SatCRController {
    private static final String TAG = "SatCRControllerImpl";
    private static final boolean DEBUG = true;
    /**
     * Binder proxy shared by all delegates. It stays null until init() succeeds and is not cleared
     * when the remote side dies, so calls on a dead proxy land in the RemoteException branch until
     * init() replaces it.
     */
    private ISatCRController mSatCRController = null;

    /**
     * Only the first call creates the instance; later calls log and keep the existing object and
     * its proxy. Creating the instance does not fetch the proxy; init() does that.
     */
    public static void initialize() {
        if(sInstance == null) {
            sInstance = new SatCRControllerImpl();
        } else {
            Log.d(TAG, "SatCRControllerImpl already initialized.");
        }
    }

    @Override
    public boolean configure(boolean enable, int[] minMaxFreq,
                             int satCRMode) {
        if(mSatCRController != null) {
            try {
                // The flag, range array and mode pass through unchanged, so any rules on
                // minMaxFreq length or values belong to the service.
                return mSatCRController.configure(enable,minMaxFreq,satCRMode);
            } catch (RemoteException e) {
                Log.e(TAG,"Remote Exception while configure ISatCRController "+e);
                return false;
            }
        }else {
            Log.e(TAG,"SatCRController have not been initialized ");
            return false;
        }
    }

    @Override
    public int getSatCRMode() {
        if(mSatCRController != null) {
            try {
                return mSatCRController.getSatCRMode();
            } catch (RemoteException e) {
                Log.e(TAG,"Remote Exception while setTunerUserBandIndex ISatCRController "+e);
                // The same value 4 comes back for a remote failure and for a missing proxy.
                return 4;
            }
        }else {
            Log.e(TAG,"SatCRController have not been initialized ");
            return 4;
        }
    }

    @Override
    public int[] getSatCRUserBandFrequencies() {
        if(mSatCRController != null) {
            try {
                return mSatCRController.getSatCRUserBandFrequencies();
            } catch (RemoteException e) {
                Log.e(TAG,"Remote Exception while getSatCRUserBandFrequencies ISatCRController "+e);
                // null covers both a failed call and a missing proxy, so callers must null-check
                // before reading the array.
                return null;
            }
        }else {
            Log.e(TAG,"SatCRController have not been initialized ");
            return null;
        }
    }

    @Override
    public int[] getSupportedSatCRModes(int nTunerID) {
        if(mSatCRController != null) {
            try {
                return mSatCRController.getSupportedSatCRModes(nTunerID);
            } catch (RemoteException e) {
                Log.e(TAG,"Remote Exception while getSupportedSatCRModes ISatCRController "+e);
                return null;
            }
        }else {
            Log.e(TAG,"SatCRController have not been initialized ");
            return null;
        }
    }

    @Override
    public int getTunerUserBandIndex(int nTunerID) {
        if(mSatCRController != null) {
            try {
                return mSatCRController.getTunerUserBandIndex(nTunerID);
            } catch (RemoteException e) {
                Log.e(TAG,"Remote Exception while getTunerUserBandIndex ISatCRController "+e);
                // -1 is the failure value for both the remote error and the missing-proxy case.
                return -1;
            }
        }else {
            Log.e(TAG,"SatCRController have not been initialized ");
            return -1;
        }
    }

    @Override
    public void init() {
        // With no scan service the method returns silently and leaves the proxy field as it was.
        if(ScanManager.getScanService()!=null){
            // The binder is requested once per scan service. A second init() keeps the existing
            // proxy while its service lives.
            if(mSatCRController == null || !mSatCRController.asBinder().isBinderAlive()) {
                try {
                    // feature 2 is the SatCR controller
                    mSatCRController = ISatCRController.Stub.asInterface(ScanManager.getScanService().requestScanFeature(ScanManager.SATCR));
                } catch (RemoteException e) {
                    // The field keeps its previous value, null or a dead proxy, so later calls
                    // keep returning fallbacks until a later init() succeeds.
                    Log.e(TAG,"Remote Exception while init ISatCRController "+e);
                }
            } else {
                Log.i(TAG,"SatCRController is already initialized");
            }
        }
    }

    @Override
    public boolean isSatCREnabled() {
        if(mSatCRController != null) {
            try {
                return mSatCRController.isSatCREnabled();
            } catch (RemoteException e) {
                Log.e(TAG,"Remote Exception while isSatCREnabled ISatCRController "+e);
                return false;
            }
        }else {
            Log.e(TAG,"SatCRController have not been initialized ");
            return false;
        }
    }

    @Override
    public void save() {
        if(mSatCRController != null) {
            try {
                // Failures are only logged, and the caller gets no indication whether the save
                // happened.
                mSatCRController.save();
            } catch (RemoteException e) {
                Log.e(TAG,"Remote Exception while save ISatCRController "+e);
            }
        }else {
            Log.e(TAG,"SatCRController have not been initialized ");
        }
    }

    @Override
    public boolean setTunerUserBandIndex(int nTunerID, int nUserBandIndex) {
        if(mSatCRController != null) {
            try {
                // false from this method means the service refused the change, the remote call
                // failed, or no proxy exists.
                return mSatCRController.setTunerUserBandIndex(nTunerID,nUserBandIndex);
            } catch (RemoteException e) {
                Log.e(TAG,"Remote Exception while setTunerUserBandIndex ISatCRController "+e);
                return false;
            }
        }else {
            Log.e(TAG,"SatCRController have not been initialized ");
            return false;
        }
    }
}
