/*
 * Keeps the client side of signal monitoring. Each start call goes through a remote
 * ISignalMonitoring proxy that is bound on first use. When the service returns an id, that id is
 * stored twice: in a static SparseArray of request records, which hold the type, the parameters
 * and a weak listener, and in a static map from id to a strongly held listener. Within this class
 * the proxy and both tables are touched only under the static mLock. When the TV input dies, the
 * proxy is dropped and each listener gets a stopped event; a later init() replays the saved
 * records whose listeners are still reachable.
 */
package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.impl.TvInputDeathListener;
import com.obteria.amw.scan.SatLNBParameters;
import com.obteria.amw.scan.SatelliteTransponderParameters;
import com.obteria.amw.scan.SignalInformationListener;
import com.obteria.amw.scan.SignalMonitoringManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignalMonitoringManagerImpl extends SignalMonitoringManager implements TvInputDeathListener {
    /**
     * Record of one started request, kept so it can be reissued. The type selects the
     * startSignalMonitoring overload to call. requestParams holds that overload's argument: an
     * Integer tuner id, a Long transponder key or a SatelliteTransponderParametersImpl.
     */
    static class SignalMonitoringRequest {
        final static int TRANSPONDER_KEY_TYPE = 1;
        final static int TRANSPONDER_PARAMS_TYPE = 2;
        final static int TUNER_USGE_TYPE = 0;

        /**
         * Weak, unlike the entry in signalInformationListeners. restoreRequestsIfAny clears that
         * map before it reads these records, so a listener with no other strong reference may be
         * gone; getListener then returns null and the record is dropped.
         */
        private final WeakReference<SignalInformationListener> listener;
        private final Object requestParams;
        private final int type;

        SignalMonitoringRequest(SignalInformationListener listener, int type, Object requestParams) {
            this.listener = new WeakReference<SignalInformationListener>(listener);
            this.type = type;
            this.requestParams = requestParams;
        }

        public SignalInformationListener getListener() {
            return this.listener.get();
        }

        Object getRequestParams() {
            return this.requestParams;
        }

        public int getType() {
            return this.type;
        }
    }

    private static final String TAG = "SgnlMtoringManagerImpl";
    /**
     * Static and shared by every instance. Java monitors are reentrant, so the lock is taken again
     * without blocking when a start method calls addListener and when restoreRequestsIfAny calls a
     * start method.
     */
    private static final Object mLock = new Object();
    /**
     * Request records keyed by the service's request id; read only by restoreRequestsIfAny to
     * replay requests.
     */
    private static final SparseArray<SignalMonitoringRequest> mSignalMonitoringRequests = new SparseArray();
    /**
     * Null until the first successful addListener, so every reader here checks for null first.
     */
    public static Map<Integer, SignalInformationListener> signalInformationListeners;
    private ISignalMonitoring mSignalMonitoringProxy;

    private void addListener(int requestId, SignalInformationListener listener) {
        synchronized (mLock) {
            // -1 is what a start method passes when the service gave no request, so nothing is
            // stored for it; a null listener is skipped as well.
            if (requestId == -1) {
                Log.d(TAG, "Start signal monitoring request failed");
            } else if (listener != null) {
                if (signalInformationListeners == null) {
                    signalInformationListeners = new ConcurrentHashMap();
                }
                signalInformationListeners.put(Integer.valueOf(requestId), listener);
            }
        }
    }

    // Notifies every registered listener that its monitoring was stopped
    private void dispatchSignalLost() {
        synchronized (mLock) {
            if (signalInformationListeners != null && signalInformationListeners.size() > 0) {
                for (Map.Entry<Integer, SignalInformationListener> entry : signalInformationListeners.entrySet()) {
                    SignalInformationListener signalInfoListener = entry.getValue();
                    // Built from -1, -1, two nulls, the entry's request id and the constants 3 and
                    // 0, then wrapped so the listener receives a stopped event. Entries stay in
                    // the map and the request table, so restoreRequestsIfAny can still replay
                    // them.
                    SignalMonitoringEventImpl eventImpl =
                            new SignalMonitoringEventImpl(-1, -1, null, null,
                                    entry.getKey().intValue(), 3, 0);

                    signalInfoListener.onSignalInformationEvent(
                            new SignalMonitoringStoppedEventImpl(eventImpl));
                }
            }
        }
    }

    /**
     * Creates the instance and subscribes it to TV input death only when none exists. Every call,
     * repeated ones included, then replays any saved requests.
     */
    public static void init() {
        if (sInstance == null) {
            sInstance = new SignalMonitoringManagerImpl();
            ScanManager.subscribeToTvInputDeath((TvInputDeathListener) sInstance);
        } else {
            Log.d(TAG, "SignalMonitoringManagerImpl already initialized");
        }
        restoreRequestsIfAny();
    }

    /**
     * Binds the proxy by asking the scan service for the SIGNAL_MONITORING feature. It returns
     * false when there is no scan service, the lookup throws or asInterface yields null; the proxy
     * stays null in those cases, so the next call tries again. Callers hold mLock.
     */
    private boolean isSignalMonitoringProxyInitialized() {
        if (this.mSignalMonitoringProxy == null) {
            if (ScanManager.getScanService() != null) {
                try {
                    this.mSignalMonitoringProxy = ISignalMonitoring.Stub.asInterface(
                            ScanManager.getScanService().requestScanFeature(ScanManager.SIGNAL_MONITORING));
                    return this.mSignalMonitoringProxy != null;
                } catch (RemoteException e) {
                    Log.e(TAG, "Remote Exception while verifying intialization  " + e);
                    return false;
                }
            }
            Log.e(TAG, "ScanService has not been initialized");
            return false;
        }
        return true;
    }

    private void removeListener(int requestId) {
        synchronized (mLock) {
            if (signalInformationListeners == null || mSignalMonitoringRequests == null) {
                Log.e(TAG, "removeListener: no listener has been previously added, ignore request");
                return;
            }

            SignalInformationListener removedListener = signalInformationListeners
                    .remove(Integer.valueOf(requestId));
            // The record is removed even when no listener was found, so a record stored for a null
            // listener is cleared too.
            mSignalMonitoringRequests.remove(requestId);
            if (removedListener == null) {

                Log.e(TAG, "Trying to remove an unknown monitoring listener - requestId="
                        + requestId);
            } else {
                Log.d(TAG, "Monitoring listener removed - requestId=" + requestId);
            }
        }
    }

    // Re-issues the requests that were active before, for listeners that are still alive
    private static void restoreRequestsIfAny() {
        synchronized (mLock) {
            int nbRequests = mSignalMonitoringRequests.size();
            if (nbRequests > 0) {
                Log.d(TAG, "restoreRequestsIfAny: restoring " + nbRequests);
                // Copy, then clear, because each replayed start writes the id it gets back into
                // these same tables while the loop reads the copy.
                SparseArray<SignalMonitoringRequest> oldRequests = mSignalMonitoringRequests
                        .clone();
                mSignalMonitoringRequests.clear();
                if (signalInformationListeners != null) {
                    signalInformationListeners.clear();
                }
                for (int i = 0; i < oldRequests.size(); i++) {
                    SignalMonitoringRequest request = oldRequests
                            .get(oldRequests.keyAt(i));
                    switch (request.getType()) {
                        case SignalMonitoringRequest.TUNER_USGE_TYPE:
                            int tunerId = ((Integer) request.getRequestParams()).intValue();
                            // A request whose listener has been collected is skipped. Since the
                            // tables were cleared, it is not kept anywhere afterwards.
                            SignalInformationListener listener = request.getListener();
                            if (listener != null) {
                                // If the proxy still cannot be bound, this returns -1, stores
                                // nothing, and the old record is not restored.
                                getInstance().startSignalMonitoring(tunerId, listener);
                                break;
                            }
                            break;
                        case SignalMonitoringRequest.TRANSPONDER_KEY_TYPE:
                            long transponderKey =
                                    ((Long) request.getRequestParams()).longValue();
                            SignalInformationListener transponderKeyListener = request
                                    .getListener();
                            if (transponderKeyListener != null) {
                                getInstance().startSignalMonitoring(transponderKey,
                                        transponderKeyListener);
                                break;
                            }
                            break;
                        case SignalMonitoringRequest.TRANSPONDER_PARAMS_TYPE:
                            SatelliteTransponderParameters transponderParams =
                                    (SatelliteTransponderParameters) request
                                            .getRequestParams();
                            SignalInformationListener transponderParamsListener = request
                                    .getListener();
                            if (transponderParamsListener != null) {
                                getInstance()
                                        .startSignalMonitoring(transponderParams, transponderParamsListener);
                                break;
                            }
                            break;
                        default:
                            Log.e(TAG, "Unkown request type!");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Drops the local listener and record for requestId. stopSignalMonitoring leaves both tables
     * untouched, so this is the call that frees them.
     */
    public void cleanupAfterMonitoringStopped(int requestId) {
        removeListener(requestId);
    }

    @Override
    public int getSignalNotificationDelay() {
        int delay = -1;
        synchronized (mLock) {
            if (isSignalMonitoringProxyInitialized()) {
                try {
                    delay = this.mSignalMonitoringProxy.getSignalNotificationDelay();
                } catch (RemoteException e) {
                    Log.e(TAG, " getSignalNotificationDelay " + e);
                }
            } else {
                Log.e(TAG,
                        "getSignalNotificationDelay: signal monitoring proxy is not initialized, ignore request");
            }
        }
        return delay;
    }

    @Override
    public void onTvInputDied() {
        Log.d(TAG, "onTvInputDied");
        // Cleared under mLock, so the next call rebinds through
        // isSignalMonitoringProxyInitialized. Request records are kept for a later init() to
        // replay.
        synchronized (mLock) {
            this.mSignalMonitoringProxy = null;
        }
        // Dispatch takes mLock itself, so listeners run while it is held; a listener that calls
        // back into this manager on the same thread re-enters the lock.
        dispatchSignalLost();
    }

    @Override
    public void setSignalNotificationDelay(int delay) {
        // The delay is sent unchanged. Failures only reach the log, and the caller gets no result.
        synchronized (mLock) {
            if (isSignalMonitoringProxyInitialized()) {
                try {
                    this.mSignalMonitoringProxy.setSignalNotificationDelay(delay);
                } catch (RemoteException e) {
                    Log.e(TAG, " setSignalNotificationDelay " + e);
                }
            } else {
                Log.e(TAG,
                        "setSignalNotificationDelay: signal monitoring proxy is not initialized, ignore request");
            }
        }
    }

    @Override
    public int startSignalMonitoring(int tunerId, SignalInformationListener listener) {
        // Returns the service's id, or -1 if the proxy is unavailable or the call throws. The
        // record is stored only for an id other than -1, before addListener, which also filters
        // out -1 ids and null listeners.
        int requestId = -1;
        synchronized (mLock) {
            if (isSignalMonitoringProxyInitialized()) {
                try {
                    // Example: the service returns 7, so the record (TUNER_USGE_TYPE, tunerId)
                    // goes under key 7 and the listener under 7 in the map. If it returns -1,
                    // neither table changes and -1 goes back to the caller.
                    requestId = this.mSignalMonitoringProxy.startSignalMonitoringOnDemux(tunerId);
                    if (requestId != -1) {
                        mSignalMonitoringRequests.put(requestId, new SignalMonitoringRequest(listener,
                                SignalMonitoringRequest.TUNER_USGE_TYPE, Integer.valueOf(tunerId)));
                    }
                    addListener(requestId, listener);
                } catch (RemoteException e) {
                    Log.e(TAG, " startSignalMonitoringOnDemux " + e);
                }
            } else {
                Log.e(TAG,
                        "startSignalMonitoring for tuner usage: signal monitoring proxy is not initialized, ignore request");
            }
        }
        return requestId;
    }

    @Override
    public int startSignalMonitoring(long transponderKey, SignalInformationListener listener) {
        int requestId = -1;
        synchronized (mLock) {
            if (isSignalMonitoringProxyInitialized()) {
                try {
                    // Same flow as the tuner overload. The key is boxed as a Long so that
                    // restoreRequestsIfAny can unbox it.
                    requestId = this.mSignalMonitoringProxy
                            .startSignalMonitoringOnTransponder(transponderKey);
                    if (requestId != -1) {
                        mSignalMonitoringRequests.put(requestId,
                                new SignalMonitoringRequest(listener,
                                        SignalMonitoringRequest.TRANSPONDER_KEY_TYPE, Long.valueOf(transponderKey)));
                    }
                    addListener(requestId, listener);
                } catch (RemoteException e) {
                    Log.e(TAG, " startSignalMonitoringOnTransponder " + e);
                }
            } else {
                Log.e(TAG,
                        "startSignalMonitoring for transponder key: signal monitoring proxy is not initialized, ignore request");
            }
        }
        return requestId;
    }

    @Override
    public int startSignalMonitoring(SatelliteTransponderParameters transponderParams,
            SignalInformationListener listener) {
        int requestId = -1;
        synchronized (mLock) {
            if (isSignalMonitoringProxyInitialized()) {
                // The caller's values are copied into a SatelliteTransponderParametersImpl, and
                // that copy is the object kept for replay. transponderParams must be non-null; it
                // is read only after the proxy is bound.
                SatelliteTransponderParametersImpl transponderParamsIml =
                        new SatelliteTransponderParametersImpl(
                                transponderParams.getFrequency(),
                                transponderParams.getSymbolRate(),
                                transponderParams.getPolarization(),
                                transponderParams.getFecRate(),
                                transponderParams.getModulationSystem(),
                                transponderParams.getModulationType(),
                                transponderParams.getRollOff(),
                                transponderParams.getLNBParameters());
                try {
                    requestId = this.mSignalMonitoringProxy.startSignalMonitoringOnTranspParams(
                            transponderParamsIml);
                    if (requestId != -1) {
                        mSignalMonitoringRequests.put(requestId, new SignalMonitoringRequest(listener,
                                SignalMonitoringRequest.TRANSPONDER_PARAMS_TYPE, transponderParamsIml));
                    }
                    addListener(requestId, listener);
                } catch (RemoteException e) {
                    Log.e(TAG, " startSignalMonitoringOnTranspParams " + e);
                }
            } else {
                Log.e(TAG,
                        "startSignalMonitoring for transponder parameters: signal monitoring proxy is not initialized, ignore request");
            }
        }
        return requestId;
    }

    @Override
    public void stopSignalMonitoring(int requestId) {
        synchronized (mLock) {
            if (isSignalMonitoringProxyInitialized()) {
                try {
                    // Only the remote stop is sent. The id stays in both tables until
                    // cleanupAfterMonitoringStopped, so a restore before then would replay it.
                    this.mSignalMonitoringProxy.stopSignalMonitoring(requestId);
                } catch (RemoteException e) {
                    Log.e(TAG, " stopSignalMonitoring " + e);
                }
            } else {
                Log.e(TAG,
                        "stopSignalMonitoring: signal monitoring proxy is not initialized, ignore request");
            }
        }
    }
}
