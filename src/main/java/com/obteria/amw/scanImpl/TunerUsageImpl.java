package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.impl.TvInputDeathListener;
import com.obteria.amw.scan.TunerUsage;
import com.obteria.amw.scan.TunerUsageListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Specific implementation to manage tuner usages.
 */

public class TunerUsageImpl extends TunerUsage implements TvInputDeathListener {

    private static final boolean DEBUG = true;
    private static final String TAG = TunerUsageImpl.class.getSimpleName();

    private ITunerUsage mTunerUsageProxy;

    public static SparseArray<TunerUsageListener> mTunerUsageListeners;
    private AtomicInteger tokenGenerator = new AtomicInteger(22);

    private TunerUsageImpl() {
        // prevent user from direct initialization.
    }

    /**
     * Creates the singleton only on the first call and subscribes it to TV input death notices.
     * Later calls just log and keep the existing instance.
     */
    public static void init() {
        if (sInstance == null) {
            sInstance = new TunerUsageImpl();
            ScanManager.subscribeToTvInputDeath((TvInputDeathListener) sInstance);
        } else {
            Log.d(TAG, "TunerUsageImpl already initialized.");
        }
    }

    @Override
    public void onTvInputDied() {
        // The remote side is gone, so pending stop requests would never be answered. They are
        // answered locally instead, and the next call binds the restarted service.
        mTunerUsageProxy = null;
        dispatchStopTunerInterrupted();
    }

    /**
     * Calls onTunerUsagesStopped(0) on every registered listener and removes it. Afterwards the
     * map is empty, so each listener gets at most one callback from here.
     */
    private void dispatchStopTunerInterrupted() {
        if (mTunerUsageListeners != null && mTunerUsageListeners.size() > 0) {
            int size = mTunerUsageListeners.size();
            Log.d(TAG, "dispatchStopTunerInterrupted: " + size + " requests ongoing, will dispatch error.");
            // Walk backwards so removing entries does not shift the ones still to visit
            for (int i = size - 1; i >= 0; i--) {
                // The key is the token that stopTunerUsages sent with the request.
                int key = mTunerUsageListeners.keyAt(i);
                TunerUsageListener listener = mTunerUsageListeners.get(key);
                if (listener != null) {
                    listener.onTunerUsagesStopped(0);
                    mTunerUsageListeners.remove(key);
                } else {
                    Log.e(TAG, "dispatchStopTunerInterrupted: Did not get to find corresponding listener.");
                }
            }
        } else {
            Log.d(TAG, "dispatchStopTunerInterrupted: no ongoing request found.");
        }
    }

    /**
     * check whether the ITunerUsage has been initialized or not.
     * ITunerUsage will only be initialized when there is at least one request to it.
     *
     * @return True if ITunerUsage has been initialized.
     */
    private boolean isTunerUsageProxyInitialized() {
        // The proxy is fetched lazily and cached. While the scan service is unavailable this
        // returns false, callers skip the remote call, and the next call tries again.
        if (mTunerUsageProxy == null) {
            if (ScanManager.getScanService() == null) {
                return false;
            } else {
                try {
                    mTunerUsageProxy = ITunerUsage.Stub.asInterface(ScanManager.getScanService()
                            .requestScanFeature(ScanManager.TUNER_USAGE));
                    return mTunerUsageProxy != null;
                } catch (RemoteException e) {
                    Log.e(TAG, "Remote Exception while verifying intialization  " + e);
                    return false;
                }
            }
        } else { // initialized.
            return true;
        }
    }

    @Override
    public void startTunerUsages() {
        if (DEBUG) Log.d(TAG, "startTunerUsages");
        if (isTunerUsageProxyInitialized()) {
            try {
                mTunerUsageProxy.startTunerUsages();
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Exception while startTunerUsages  " + e);
            }
        }
    }

    /**
     * Requests a stop of the tuner usages.
     *
     * @param listener The listener to get call back
     */
    @Override
    public void stopTunerUsages(TunerUsageListener listener) {
        // -1 goes to the remote side when no listener is given; no map entry exists for it.
        int token = -1;
        if (listener != null) {
            if (mTunerUsageListeners == null) {
                mTunerUsageListeners = new SparseArray<>();
            }

            // The atomic counter gives each request its own token, used as the map key.
            token = tokenGenerator.getAndIncrement();
            // Registered before the remote call so a reply for this token can find its listener.
            // Within this class the entry is removed by dispatchStopTunerInterrupted, or below
            // when the request cannot be delivered.
            mTunerUsageListeners.put(token, listener);
        }

        if (DEBUG) Log.d(TAG, "stopTunerUsages");

        if (isTunerUsageProxyInitialized()) {
            try {
                mTunerUsageProxy.stopTunerUsages(token);
                return;
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Exception while stopTunerUsages  " + e);
            }
        }
        if (listener != null && mTunerUsageListeners.get(token) == listener) {
            mTunerUsageListeners.remove(token);
            listener.onTunerUsagesStopped(0);
        }
    }
}
