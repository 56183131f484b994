/*
 * Manages terrestrial signal monitoring for client code by forwarding requests over a remote
 * interface, obtained lazily from the scan service, and routing the returned events to listeners.
 * Two kinds of request coexist. Indefinite monitoring starts when the first listener joins
 * mListeners and stops when the last one leaves. Per-transponder requests map a service-issued id
 * to one listener in signalInformationRequestListenersMap. Events arrive through
 * notifyTerrestrialMonitoringEvent, where a handle of -1 marks indefinite monitoring and any other
 * value selects a per-request listener. When the TV input dies the cached proxy is dropped, and a
 * later init call rebinds it and restarts indefinite monitoring if listeners remain.
 */
package com.obteria.amw.scanImpl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.impl.TvInputDeathListener;
import com.obteria.amw.scan.SignalInformationListener;
import com.obteria.amw.scan.SignalMonitoringEvent;
import com.obteria.amw.scan.TerrestrialSignalInformation;
import com.obteria.amw.scan.TerrestrialSignalMonitoringManager;
import com.obteria.amw.scan.TerrestrialTransponderParameters;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TerrestrialSignalMonitoringManagerImpl extends TerrestrialSignalMonitoringManager
        implements TvInputDeathListener {

    private static final String TAG = "TerrestrialSignalMonitoringManagerImpl";
    private static final boolean DEBUG = true;

    /**
     * Cached remote proxy. It is null until the first successful bind and again after
     * onTvInputDied, and every service call goes through isSignalMonitoringProxyInitialized to
     * refill it.
     */
    private ITerrestrialSignalMonitoring mSignalMonitoringProxy;

    /**
     * Maps a per-transponder request id returned by the service to the listener that started it.
     * It is created on the first successful start and is static, so it is shared beyond any one
     * instance.
     */
    public static Map<Integer, SignalInformationListener> signalInformationRequestListenersMap;
    /**
     * Listeners for indefinite monitoring. Being a HashSet, adding the same listener twice keeps
     * one entry, and that listener is notified once per event.
     */
    private Set<SignalInformationListener> mListeners = new HashSet<>();

    /**
     * Guards both listener collections and the proxy calls that depend on them, so a start and its
     * map registration happen as one step relative to incoming events.
     */
    private final Object mLock = new Object();

    /**
     * Creates the singleton and subscribes it to TV input death only on the first call.
     * restoreListeners runs on every call, so calling init again after the input died rebinds the
     * proxy and restarts indefinite monitoring when mListeners is not empty.
     */
    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new TerrestrialSignalMonitoringManagerImpl();
            ScanManager.subscribeToTvInputDeath((TvInputDeathListener) sInstance);
        } else {
            Log.d(TAG, "SignalMonitoringManagerImpl already initialized");
        }
        ((TerrestrialSignalMonitoringManagerImpl)getInstance()).restoreListeners();
    }
    /**
     * Returns true at once when a proxy is cached. Otherwise it asks the scan service for the
     * terrestrial monitoring feature and converts the binder with asInterface. It returns false
     * when the service is absent, the call throws, or no proxy results. A successful bind is kept,
     * so only the first call after a reset makes the remote request.
     */
    private boolean isSignalMonitoringProxyInitialized() {
        if (mSignalMonitoringProxy == null) {
            if (ScanManager.getScanService() != null) {
                try {
                    mSignalMonitoringProxy =
                            ITerrestrialSignalMonitoring.Stub.asInterface(ScanManager.getScanService()
                                    .requestScanFeature(ScanManager.TERRESTRIAL_SIGNAL_MONITORING));
                    return mSignalMonitoringProxy != null;
                } catch (RemoteException e) {
                    Log.e(TAG, "Remote Exception while verifying intialization  " + e);
                    return false;
                }
            } else {
                Log.e(TAG, "ScanService has not been initialized");
                return false;
            }
        }
        return true;
    }

    /**
     * Registers only when the service accepted the request: a handle of -1 is logged and dropped.
     * A null listener is skipped silently, so events for that request reach no listener.
     */
    private void addListener(int handle, SignalInformationListener listener) {
        synchronized (mLock) {
            if (handle != -1) {
                if (listener != null) {
                    if (signalInformationRequestListenersMap == null) {
                        signalInformationRequestListenersMap = new ConcurrentHashMap<>();
                    }
                    signalInformationRequestListenersMap.put(handle, listener);
                }
            } else {
                Log.d(TAG, "Start signal monitoring request failed");
            }
        }
    }

    /**
     * Called only after a stopped event has been delivered. Removing an id that was never added,
     * or was already removed, only logs.
     */
    private void removeListener(int handle) {
        synchronized (mLock) {
            if (signalInformationRequestListenersMap == null) {
                Log.w(TAG, "removeListener: no listener has been previously added, ignore request");
            } else {
                SignalInformationListener listenerRemoved =
                        signalInformationRequestListenersMap.remove(Integer.valueOf(handle));
                if (listenerRemoved == null) {
                    Log.e(TAG, "Trying to remove an unknown monitoring listener - requestId=" + handle);
                } else {
                    Log.d(TAG, "Monitoring listener removed - requestId=" + handle);
                }
            }
        }
    }

    /**
     * Returns the service's request id, or -1 when the proxy cannot be bound or the remote call
     * throws. The listener is stored under that id before the lock is released, so an event for
     * the new id handled on another thread waits until the listener is in the map. The cast needs
     * params to be a TerrestrialTransponderParametersImpl; any other implementation of the
     * interface throws ClassCastException here.
     */
    @Override
    public int startSignalMonitoring(
            SignalInformationListener listener, TerrestrialTransponderParameters params) {
        synchronized (mLock) {
            Log.d(TAG, "Starting signal monitoring for parameters " + params);
            int requestId = -1;
            if (isSignalMonitoringProxyInitialized()) {
                TerrestrialTransponderParametersImpl paramsImpl =
                        (TerrestrialTransponderParametersImpl) params;
                try {
                    requestId =
                            mSignalMonitoringProxy.startSignalMonitoringOnTranspParams(
                                    paramsImpl);
                    addListener(requestId, listener);
                } catch (RemoteException e) {
                    Log.e(TAG, " startSignalMonitoring " + e);
                }
            } else {
                Log.e(
                        TAG,
                        "startSignalMonitoring for transponder parameters: signal monitoring proxy is not"
                                + " initialized, ignore request");
            }
            return requestId;
        }
    }

    /**
     * Only asks the service to stop. The map entry for this handle is removed only when a type 3
     * event for it reaches notifyTerrestrialMonitoringEvent.
     */
    @Override
    public void stopSignalMonitoring(int handle) {
        synchronized (mLock) {
            Log.d(TAG, "Stopping signal monitoring request for handle = " + handle);
            if (isSignalMonitoringProxyInitialized()) {
                try {
                    mSignalMonitoringProxy.stopSignalMonitoringRequest(handle);
                } catch (RemoteException e) {
                    Log.e(TAG, " stopSignalMonitoring " + e);
                }
            } else {
                Log.e(TAG, "stopSignalMonitoring: signal monitoring proxy is not initialized, ignore request");
            }
        }
    }

    /**
     * Returns -1 when the proxy is unavailable or the remote call throws; otherwise it returns the
     * service's value as given.
     */
    @Override
    public int getSignalNotificationDelay() {
        synchronized (mLock) {
            int signalNotificationDelay = -1;
            if (isSignalMonitoringProxyInitialized()) {
                try {
                    signalNotificationDelay = mSignalMonitoringProxy.getSignalNotificationDelay();
                } catch (RemoteException e) {
                    Log.e(TAG, " getSignalNotificationDelay " + e);
                }
            } else {
                Log.e(TAG, "getSignalNotificationDelay: signal monitoring proxy is not initialized, ignore request");
            }
            return signalNotificationDelay;
        }
    }

    /**
     * Failures are logged and not reported to the caller.
     */
    @Override
    public void setSignalNotificationDelay(int delay) {
        synchronized (mLock) {
            if (isSignalMonitoringProxyInitialized()) {
                try {
                    mSignalMonitoringProxy.setSignalNotificationDelay(delay);
                } catch (RemoteException e) {
                    Log.e(TAG, " setSignalNotificationDelay " + e);
                }
            } else {
                Log.e(TAG, "setSignalNotificationDelay: signal monitoring proxy is not initialized, ignore request");
            }
        }
    }

    /**
     * Returns the service's current snapshot, or null when the proxy is unavailable or the call
     * throws.
     */
    @Override
    public TerrestrialSignalInformation getSignalInformation() {
        if (isSignalMonitoringProxyInitialized()) {
            try {
                return mSignalMonitoringProxy.getTerrestrialSignalInformation();
            } catch (RemoteException e) {
                Log.e(TAG, " getSignalInformation " + e);
            }
        } else {
            Log.e(TAG, "getSignalInformation: signal monitoring proxy is not initialized, ignore request");
        }
        return null;
    }

    /**
     * Null listeners are ignored. Only the change from zero to one listener starts indefinite
     * monitoring; later additions just join the set. If the proxy is unavailable at that moment
     * the listener is still kept, and restoreListeners can start monitoring later.
     */
    @Override
    public void addSignalMonitoringListener(SignalInformationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mLock) {
            boolean added = mListeners.add(listener);
            // add the first listener triggers the first monitoring request
            if (added && mListeners.size() == 1) {
                // start request if not present
                if (isSignalMonitoringProxyInitialized()) {
                    try {
                        mSignalMonitoringProxy.startSignalMonitoring();
                    } catch (RemoteException e) {
                        Log.e(TAG, "addSignalMonitoringListener: ", e);
                    }
                }
            }
        }
    }

    /**
     * Removing an unknown listener does nothing, so a second removal of the same listener cannot
     * send a second stop.
     */
    @Override
    public void removeSignalMonitoringListener(SignalInformationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mLock) {
            // remove last listener triggers the monitoring request stop
            if (mListeners.remove(listener)) {
                if (mListeners.isEmpty()) {
                    // stop indefinite signal monitoring request upon removal of the last listener
                    if (isSignalMonitoringProxyInitialized()) {
                        try {
                            mSignalMonitoringProxy.stopSignalMonitoring();
                        } catch (RemoteException e) {
                            Log.e(TAG, "stopSignalMonitoring: ", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs listener callbacks while holding mLock, so other threads calling into this manager wait
     * until every callback returns. A per-request event is wrapped by type: 1 failed, 2 monitor, 3
     * stopped, 4 tuning, 5 reservation failed; any other type is logged and dropped. For example,
     * a type 3 event for request 7 delivers a stopped event to its listener and then removes entry
     * 7, so later events for 7 are only logged.
     */
    public void notifyTerrestrialMonitoringEvent(SignalMonitoringEventImpl event) {
        synchronized (mLock) {
            SignalMonitoringEvent signalEvent = null;
            SignalInformationListener listener;
            int requestHandle = event.getSignalMonitoringRequest();

            // indefinite request: notify all registered listeners
            if (requestHandle == -1) {
                // Indefinite-monitoring events go unwrapped to every listener in mListeners,
                // without the per-type wrapping used below.
                for (SignalInformationListener l : mListeners) {
                    l.onSignalInformationEvent(event);
                }
            } else {
                if ((signalInformationRequestListenersMap == null)
                        || (signalInformationRequestListenersMap.size() <= 0)) {
                    Log.w(
                            TAG,
                            "No ongoing signal monitoring request while received event " + event);
                } else {
                    listener = signalInformationRequestListenersMap.get(requestHandle);
                    if (listener != null) {
                        switch (event.getEventType()) {
                            case 1:
                                signalEvent = new SignalMonitoringFailedEventImpl(event);
                                break;
                            case 4:
                                signalEvent = new SignalMonitoringTuningEventImpl(event);
                                break;
                            case 2:
                                signalEvent = new SignalMonitoringMonitorEventImpl(event);
                                break;
                            case 3:
                                signalEvent = new SignalMonitoringStoppedEventImpl(event);
                                break;
                            case 5:
                                signalEvent = new SignalMonitoringReservationFailedEventImpl(event);
                                break;
                        }
                        if (signalEvent != null) {
                            listener.onSignalInformationEvent(signalEvent);
                            // a stopped event ends the request
                            if (3 == event.getEventType()) {
                                removeListener(requestHandle);
                            }
                        } else {
                            Log.e(TAG, "Received unkown signal monitoring event " + event);
                        }
                    } else {
                        Log.w(
                                TAG,
                                "No listener found for request handle "
                                        + requestHandle
                                        + " . Request may just have been stopped");
                    }
                }
            }
        }
    }

    /**
     * Only drops the cached proxy. Both listener collections are kept, so the next call that
     * checks the proxy rebinds it and restoreListeners can restart indefinite monitoring.
     * Per-request ids in the map are not cleared here.
     */
    @Override
    public void onTvInputDied() {
        mSignalMonitoringProxy = null;
    }

    /**
     * Re-sends the indefinite start when listeners are registered. Per-transponder requests in the
     * map are not restarted.
     */
    private void restoreListeners() {
        synchronized (mLock) {
            if (!mListeners.isEmpty() && isSignalMonitoringProxyInitialized()) {
                try {
                    mSignalMonitoringProxy.startSignalMonitoring();
                } catch (RemoteException e) {
                    Log.e(TAG, "restoreListeners: ", e);
                }
            }
        }
    }
}
