/*
 * Receives calls from the remote scan service through the IScanServiceCallback binder stub and
 * routes each one to the listeners kept in static collections of the scan API classes: discovery,
 * signal monitoring, SMATV and tuner usage. setScanService must come first, because it stores the
 * service in a static field, runs the scan API init methods and then releases the latch that
 * callers wait on. Discovery events are rebuilt into concrete event objects. Result events are
 * matched by token to requests cached through cacheOngoingRequest, and each matched request is
 * then dropped from both pending maps. When the TV input dies, death subscribers are told first,
 * and each request still in the listener map is then failed with a TV_INPUT_DIED result.
 */
package com.obteria.amw.impl;

import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.obteria.amw.platform.impl.StandbyTsManagerImpl;
import com.obteria.amw.scan.SMATVListener;
import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;
import com.obteria.amw.scan.ServicePlanListener;
import com.obteria.amw.scan.SignalInformationListener;
import com.obteria.amw.scan.SignalMonitoringEvent;
import com.obteria.amw.scanImpl.CableServicePlanDiscoveryImpl;
import com.obteria.amw.scanImpl.IScanService;
import com.obteria.amw.scanImpl.IScanServiceCallback;
import com.obteria.amw.scanImpl.SMATVControllerImpl;
import com.obteria.amw.scanImpl.SMATVRequestImpl;
import com.obteria.amw.scanImpl.SatCRControllerImpl;
import com.obteria.amw.scanImpl.SatelliteServicePlanDiscoveryImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryNitLinkageDescriptorDiscoveredEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryRequestImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryRequestResultEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryResultImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoverySDTTimeoutEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryServicesFoundEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryTransponderLocatedEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryTransponderLockStatusEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryTransponderLockingEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryTransportStreamsFoundEventImpl;
import com.obteria.amw.scanImpl.ServicePlanEventImpl;
import com.obteria.amw.scanImpl.SignalMonitoringEventImpl;
import com.obteria.amw.scanImpl.SignalMonitoringFailedEventImpl;
import com.obteria.amw.scanImpl.SignalMonitoringManagerImpl;
import com.obteria.amw.scanImpl.SignalMonitoringMonitorEventImpl;
import com.obteria.amw.scanImpl.SignalMonitoringReservationFailedEventImpl;
import com.obteria.amw.scanImpl.SignalMonitoringStoppedEventImpl;
import com.obteria.amw.scanImpl.SignalMonitoringTuningEventImpl;
import com.obteria.amw.scanImpl.TerrestrialServicePlanDiscoveryImpl;
import com.obteria.amw.scanImpl.TerrestrialSignalMonitoringManagerImpl;
import com.obteria.amw.scanImpl.TunerUsageImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * AMW implementation of scan services.
 */
public class ScanManager extends IScanServiceCallback.Stub implements TvInputDeathListener {

    private static final String TAG = "ScanManager";
    /**
     * DEBUG is a constant true, so every log guarded by it always runs.
     */
    private static final boolean DEBUG = true;
    // The mScanService interface of IMW for scan related operations
    private static IScanService mScanService;
    public static final int SMATV = 1;
    public static final int SATCR = 2;
    public static final int TUNER_USAGE = 3;
    public static final int SIGNAL_MONITORING = 4;
    public static final int TERRESTRIAL_SCAN = 5;
    public static final int TERRESTRIAL_SIGNAL_MONITORING = 6;
    public static final int CABLE_SCAN = 7;
    /**
     * These values arrive as the operation argument of onServicePlanDiscoveryEvent. The first
     * three mark the completion of a reset, stop or delete request, and NONE marks an ordinary
     * discovery event for the spdListeners path.
     */
    private static final int RESET_EVENT = 1;
    private static final int STOP_DISCOVERY_EVENT = 2;
    private static final int DELETE_EVENT = 3;
    private static final int NONE = 4;
    //map of token per ongoing requests for mapping it to result.
    public static SparseArray<ServicePlanDiscoveryRequestImpl> mOngoingRequests = new SparseArray<>();
    //Map of ongoing asynchronous SPD requests. Used to iterate and notify all listeners in case of Imw death
    private static WeakHashMap<ServicePlanDiscoveryListener, ServicePlanDiscoveryRequestImpl> asyncRequestsListenersMap = new WeakHashMap<>();
    //Guards mOngoingRequests and asyncRequestsListenersMap
    private static final Object sRequestsLock = new Object();
    /**
     * Subscribers are called in onTvInputDied before pending requests are failed. The plain
     * HashSet has no lock, so subscribing, unsubscribing and the notify loop must not overlap, and
     * a subscriber must not change the set from inside its onTvInputDied callback.
     */
    public static Set<TvInputDeathListener> tvInputDeathListeners = new HashSet<>();

    /**
     * This lock is per instance. It serializes onServicePlanDiscoveryEvent calls so that the
     * pick-first-and-remove step on the reset, delete and stop listener lists is not raced by
     * another callback.
     */
    private final Object SPlanDiscoveryEventLock = new Object();
    /**
     * Serializes SMATV completions on this instance, so the listener lookup, the user-data restore
     * and the possible removal for one token happen as one step.
     */
    private final Object mSMATVLock = new Object();
    /**
     * Counted down in setScanService, only after the scan service is stored and the scan APIs are
     * initialized.
     */
    private final CountDownLatch mCountDownLatch;


    public ScanManager(ResettableCountDownLatch countDownLatch) {
        mCountDownLatch = countDownLatch;
    }

    /**
     * Build the correct type of triggered event
     * @param event the event received from scan manager
     * @return the concrete implementation corresponding to the received event.
     */
    private ServicePlanDiscoveryEvent buildEventToDispatch(ServicePlanDiscoveryEventImpl event) {
        // Returns null when the event is null or its type is not handled, and callers treat null
        // as nothing to dispatch. For a request-result event it also completes the cached request
        // as a side effect, taking sRequestsLock to do so.
        ServicePlanDiscoveryEvent eventToDispatch = null;

        if (event != null) {
            int eventType = event.getEventType();
            switch (eventType) {
                case ServicePlanDiscoveryEvent.TRANSPONDER_LOCKING:
                    eventToDispatch = new ServicePlanDiscoveryTransponderLockingEventImpl(event.getTransponderKey());
                    break;
                case ServicePlanDiscoveryEvent.TRANSPONDER_LOCK_STATUS:
                    eventToDispatch = new ServicePlanDiscoveryTransponderLockStatusEventImpl(event.getTransponderKey(), event.getLockStatus());
                    break;
                case ServicePlanDiscoveryEvent.TRANSPORT_STREAMS_FOUND:
                    eventToDispatch = new ServicePlanDiscoveryTransportStreamsFoundEventImpl(event.getTransportStreamKeysFound());
                    break;
                case ServicePlanDiscoveryEvent.SDT_TIMEOUT:
                    eventToDispatch = new ServicePlanDiscoverySDTTimeoutEventImpl(event.getTransportStreamKey());
                    break;
                case ServicePlanDiscoveryEvent.SERVICES_FOUND:
                    eventToDispatch = new ServicePlanDiscoveryServicesFoundEventImpl(event.getFoundServiceKeys());
                    break;
                case ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT:
                    // Result and request are linked both ways, so a listener can reach the
                    // original request from the result. Example: a result with token 7 finds the
                    // request cached under 7 and sets its result. If the result is null, nothing
                    // is linked, but the event is still built with a null result.
                    ServicePlanDiscoveryResultImpl spdResult = event.getResult();
                    if (spdResult != null) {
                        int token = spdResult.getToken();
                        synchronized (sRequestsLock) {
                        ServicePlanDiscoveryRequestImpl request = mOngoingRequests.get(token, null);
                        if (request != null) {
                            request.setResult(spdResult);
                            spdResult.setRequest(request);
                            // The request is dropped once its result arrives, so a repeated result
                            // for the same token is not linked again, and a later death does not
                            // fail it a second time.
                            mOngoingRequests.remove(token);
                            // values().remove drops one entry whose value equals the request. When
                            // the request was cached for a listener, that entry is the listener's.
                            asyncRequestsListenersMap.values().remove(request);
                        } else {
                            Log.e(TAG, "buildEventToDispatch: Could not find associated request to result");
                        }
                        }
                    }

                    eventToDispatch = new ServicePlanDiscoveryRequestResultEventImpl(event.getResult(), event.getAddedServiceKeys(), event.getUpdatedServiceKeys(), event.getRemovedServiceKeys());
                    break;
                case ServicePlanDiscoveryEvent.TRANSPONDER_LOCATED:
                    eventToDispatch = new ServicePlanDiscoveryTransponderLocatedEventImpl(event.getOnId(), event.getTsId());
                    break;
                case ServicePlanDiscoveryEvent.NIT_LINKAGE_DESCRIPTOR_DISCOVERED:
                    eventToDispatch = new ServicePlanDiscoveryNitLinkageDescriptorDiscoveredEventImpl(event.getSatelliteTransponderParameters(), event.isHomeTpReachable());
                    break;
                default:
                    Log.e(TAG, "Unrecognized event type=" + eventType + " while trying to build event to dispatch. Will ignore.");
            }
        } else {
            Log.w(TAG, "Trying to dispatch null event");
        }

        return eventToDispatch;
    }

    /**
     * Used by internal API functions to cache a service plan discovery request for which result will end up by
     * an event ServicePlanDiscoveryRequestResultEvent
     * @param spdRequest The request to cache
     */
    public static void cacheOngoingRequest(ServicePlanDiscoveryRequestImpl spdRequest, ServicePlanDiscoveryListener listener) {
        // A null request is only logged and is not cached. The request is stored twice: by token,
        // to match its result, and by listener, to fail it on TV input death. The listener map
        // keeps one request per listener. Example: caching r1 and then r2 for listener L leaves
        // both tokens in mOngoingRequests, but only L mapped to r2 in the listener map.
        if (spdRequest != null) {
            synchronized (sRequestsLock) {
            mOngoingRequests.put(spdRequest.getToken(), spdRequest);
            asyncRequestsListenersMap.put(listener, spdRequest);
            }
        } else {
            Log.w(TAG, "Attempting to cache null request");
        }
    }

    /**
     * Used to build and pass to listeners a ServicePlanDiscoveryRequestResultEvent reporting error to listeners.
     * This is useful in case Imw died in the middle of an ongoing service plan discovery.
     */
    private void dispatchErrorOnImwDeath() {
        // The whole loop runs under sRequestsLock, so listener callbacks run while it is held. A
        // listener must not cache a new request from this callback, because the lock is re-entered
        // on the same thread and the map being iterated would change.
        synchronized (sRequestsLock) {
        int asyncListenersCount = asyncRequestsListenersMap.size();
        if (asyncListenersCount > 0) {
            Log.i(TAG, "dispatchErrorOnImwDeath: " + asyncListenersCount + " async request ongoing, will notify listenersabout Imw death");
            // Each pending request gets its own result object. Removing through the iterator
            // lets each entry leave the map during the loop without a
            // ConcurrentModificationException. Because the map is weak, the logged count can
            // differ from what the loop visits once a listener has been collected.
            Iterator<Map.Entry<ServicePlanDiscoveryListener, ServicePlanDiscoveryRequestImpl>> it = asyncRequestsListenersMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<ServicePlanDiscoveryListener, ServicePlanDiscoveryRequestImpl> entry = it.next();
                ServicePlanDiscoveryRequestImpl associatedRequest = entry.getValue();
                // Each failure result carries FAILURE with TV_INPUT_DIED. The event is built with
                // null added, updated and removed service keys, since no scan data exists for a
                // failed request.
                ServicePlanDiscoveryResultImpl result = new ServicePlanDiscoveryResultImpl(
                        ServicePlanDiscoveryResult.FAILURE, ServicePlanDiscoveryResult.TV_INPUT_DIED);
                associatedRequest.setResult(result);
                result.setRequest(associatedRequest);
                ServicePlanDiscoveryEvent eventToDispatch = new ServicePlanDiscoveryRequestResultEventImpl(result, null, null, null);
                entry.getKey().onServicePlanDiscoveryEvent(eventToDispatch);
                it.remove();
            }
        } else {
            Log.d(TAG, "dispatchErrorOnImwDeath: no ongoing async requests.");
        }
        }
    }

    /**
     * Get the service managing Scan related operations
     * @return IScanService mScanService - The service which handles scan related operations
     */
    public static IScanService getScanService() {
        // Returns null until setScanService has run. The field is static, so all instances share
        // the last service that was set.
        return mScanService;
    }

    /**
     * This function look for all classes interested in getting death notification of Imw, and calls
     * relevant function in each of them.
     */
    private void iNotifyTvInputDied() {
        // Subscribers are called in HashSet iteration order, not in the order they subscribed.
        Log.d(TAG, "iNotifyTvInputDied: " + tvInputDeathListeners);
        for (TvInputDeathListener listener : tvInputDeathListeners) {
            listener.onTvInputDied();
        }
    }

    /**
     * This method will initialize all object related to scan features.
     */
    private void initializeScanAPIs() {
        // Runs after mScanService is stored and before the latch is released, so a caller woken by
        // the latch finds all of these scan APIs already initialized.
        SatelliteServicePlanDiscoveryImpl.init();
        ServicePlanDiscoveryImpl.init();
        SignalMonitoringManagerImpl.init();
        TerrestrialSignalMonitoringManagerImpl.init();
        SMATVControllerImpl.init();
        TunerUsageImpl.init();
        SatCRControllerImpl.initialize();
        TerrestrialServicePlanDiscoveryImpl.init();
        CableServicePlanDiscoveryImpl.init();
        StandbyTsManagerImpl.init();
    }

    /**
     * Will loop on listeners registered to AMW {@link CableServicePlanDiscoveryImpl} implementation to notify them about
     * the generated triggered event.
     * @param event ServicePlanDiscoveryEvent to dispatch to all registered listeners for cable.
     */
    private void notifyCableSPDListeners(Set<ServicePlanDiscoveryListener> listeners, ServicePlanDiscoveryEvent event) {
        // Iterates the copy passed in by onCableServicePlanDiscoveryEvent, so clearing the shared
        // cable set beforehand does not change who is notified. The size check only skips the loop
        // when the set is empty.
        if (listeners.size() > 0) {
            for (ServicePlanDiscoveryListener currentListener : listeners) {
                currentListener.onServicePlanDiscoveryEvent(event);
            }
        }
    }

    /**
     * Will loop on the generic discovery listeners of {@link ServicePlanDiscoveryImpl} in order to notify them about
     * the event.
     * @param event ServicePlanDiscoveryEvent to dispatch to all registered listeners.
     */
    private void notifyGenericDiscoverListener(ServicePlanDiscoveryEvent event) {
        // Generic listeners hear events from the cable, terrestrial and plain discovery paths. The
        // live static collection is iterated directly, so a listener must not add or remove
        // generic listeners from its callback. A null or empty collection means no generic
        // listener is told.
        if (ServicePlanDiscoveryImpl.genericDiscoveryListener != null && ServicePlanDiscoveryImpl.genericDiscoveryListener.size() > 0) {
            for (ServicePlanDiscoveryListener currentListener : ServicePlanDiscoveryImpl.genericDiscoveryListener) {
                currentListener.onServicePlanDiscoveryEvent(event);
            }
        }
    }

    /**
     * Will loop on listeners registered to {@link TerrestrialServicePlanDiscoveryImpl} to notify them about
     * the generated triggered event.
     * @param event ServicePlanDiscoveryEvent to dispatch to all registered listeners for terrestrial
     */
    private void notifyTerrestrialSPDListeners(Set<ServicePlanDiscoveryListener> listeners, ServicePlanDiscoveryEvent event) {
        // Works like the cable helper and is fed the copy taken in
        // onTerrestrialServicePlanDiscoveryEvent.
        if (listeners.size() > 0) {
            for (ServicePlanDiscoveryListener currentListener : listeners) {
                currentListener.onServicePlanDiscoveryEvent(event);
            }
        }
    }

    /**
     * Methods to add interfaces interested in getting notification of Imw death.
     * @param listener class interested in getting notification of Imw death.
     */
    public static void subscribeToTvInputDeath(TvInputDeathListener listener) {
        // A repeated subscription is stored once because the set is a HashSet. The set itself is
        // not synchronized.
        tvInputDeathListeners.add(listener);
    }

    /**
     * Method to remove register interface if they don't want notification of Imw death anymore.
     * @param listener class to unregister from tvinput death
     */
    public static void unsubscribeToTvInputDeath(TvInputDeathListener listener) {
        // Removing a listener that is not subscribed leaves the set unchanged.
        tvInputDeathListeners.remove(listener);
    }


    @Override
    public void exampleListener(String message) throws RemoteException {

        // Only logs the message. It has no other effect.
        if (DEBUG) {
            Log.d(TAG, "Message from scan api" + message);
        }
    }

    @Override
    public void onCableServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl event) throws RemoteException {
        // With no cable listener the event is dropped entirely. It is not built, so a result event
        // is not linked to its cached request, and generic listeners hear nothing either.
        Log.i(TAG, "New Cable ServicePlanDiscoveryEvent " + event);
        Set<ServicePlanDiscoveryListener> listeners = CableServicePlanDiscoveryImpl.cableSPDListeners;
        Log.d(TAG, "Cable service plan discovery listeners count : " + listeners.size());
        if (listeners.size() > 0) {
            ServicePlanDiscoveryEvent eventToDispatch = buildEventToDispatch(event);
            // A null build result, from an event type that is not handled, ends the call without
            // notifying anyone.
            if (eventToDispatch == null) {
                return;
            }
            // Types 6 (request result) and 4 (SDT timeout) end the cable scan. The listeners are
            // taken out of the shared set before they hear the event, so a new scan must register
            // again, and one registered from the event stays registered.
            Set<ServicePlanDiscoveryListener> notified = new HashSet<>(listeners);
            if (eventToDispatch.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT
                    || eventToDispatch.getEventType() == ServicePlanDiscoveryEvent.SDT_TIMEOUT) {
                listeners.clear();
            }
            // Cable listeners are notified before the generic ones.
            notifyCableSPDListeners(notified, eventToDispatch);
            notifyGenericDiscoverListener(eventToDispatch);
        }
    }

    @Override
    public void onSMATVCompletion(SMATVRequestImpl smatvRequest) throws RemoteException {
        if (DEBUG) {
            Log.d(TAG, "onSMATVCompletion : result " + smatvRequest.getResult() +
                    " iscompleted " + smatvRequest.isCompleted() +
                    " userData " + smatvRequest.getUserData());
        }
        synchronized (mSMATVLock) {
            // The token ties this completion to the listener and the user data that the SMATV
            // controller stored when the request was made. The user data sent back by the service
            // is replaced with the stored value before the listener sees it.
            int token = smatvRequest.getToken();
            SMATVListener listener = ((SMATVControllerImpl) SMATVControllerImpl.getInstance()).
                    getSMATVListeners().get(token);
            if (listener != null) {
                // restore the userData stored for this token
                Object userData = ((SMATVControllerImpl) SMATVControllerImpl.getInstance()).getUserDatas().get(token);
                smatvRequest.setUserData(userData);
                // The listener is called before any removal, so it still hears a failing
                // completion. With result 0 it stays registered for later completions on the same
                // token.
                listener.onSMATVCompletion(smatvRequest);

                // remove the corresponding listener if errorCode not OK
                if (smatvRequest.getResult() != 0) {
                    ((SMATVControllerImpl) SMATVControllerImpl.getInstance()).removeListener(token);
                }
            } else {
                // With no listener for the token, the completion is only logged and is not
                // delivered.
                Log.e(TAG, "Could not find listener with return result!");
            }
        }
    }

    @Override
    public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl event, int operation) throws RemoteException {
        // The event is dereferenced before any null check, so a null event is not supported here.
        if (DEBUG) {
            Log.d(TAG, "onServicePlanDiscoveryEvent  event type" + (event.getEventType()) + "result type : " + operation);
        }
        synchronized (SPlanDiscoveryEventLock) {
            ServicePlanDiscoveryEvent eventToDispatch = null;
            ServicePlanDiscoveryListener discoveryListener = null;

            // An operation value outside the four handled ones leaves both eventToDispatch and
            // discoveryListener null, so nothing is dispatched.
            switch (operation) {
                case RESET_EVENT:
                case DELETE_EVENT:
                case STOP_DISCOVERY_EVENT:
                    // These three operations require the event to carry a result, because its
                    // token is read directly. The cached request is completed and dropped here in
                    // the same way as in buildEventToDispatch.
                    ServicePlanDiscoveryResultImpl res = event.getResult();
                    int token = res.getToken();
                    synchronized (sRequestsLock) {
                    ServicePlanDiscoveryRequestImpl associatedRequest = mOngoingRequests.get(token,null);
                    if(associatedRequest!= null){
                        associatedRequest.setResult(res);
                        res.setRequest(associatedRequest);
                        mOngoingRequests.remove(token);
                        asyncRequestsListenersMap.values().remove(associatedRequest);
                    }else{
                        Log.e(TAG, "Could not find associated request to result");
                    }
                    }
                        eventToDispatch = new
                                ServicePlanDiscoveryRequestResultEventImpl(res,
                                event.getAddedServiceKeys(),
                                event.getUpdatedServiceKeys(),
                                event.getRemovedServiceKeys());
                    // Only the first listener of the matching list gets the event, and it is then
                    // removed, so completions pair with waiting listeners in list order. Example:
                    // two resets leave L1 then L2 in mResetListeners. The first RESET_EVENT goes
                    // to L1 and removes it, and the next goes to L2. With an empty list
                    // discoveryListener stays null, and the result falls through to the
                    // spdListeners path below.
                    List<ServicePlanDiscoveryListener> listeners = null;
                    if (operation == RESET_EVENT) {
                        listeners = ServicePlanDiscoveryImpl.mResetListeners;
                        if (listeners != null && listeners.size() > 0) {
                            discoveryListener = listeners.get(0);
                        }
                    }else if(operation == DELETE_EVENT){
                        listeners = ServicePlanDiscoveryImpl.mDeleteListeners;
                        if (listeners != null && listeners.size() > 0) {
                            discoveryListener = listeners.get(0);
                        }
                    }else if(operation == STOP_DISCOVERY_EVENT){
                        listeners = ServicePlanDiscoveryImpl.mStopDiscoveryListeners;
                        if (listeners != null && listeners.size() > 0) {
                            discoveryListener = listeners.get(0);
                        }
                    }
                    if (listeners != null) {
                        listeners.remove(discoveryListener);
                    }
                    break;
                case NONE:
                    // Events are built here only when some discovery listener exists. With none, a
                    // result event on this path is not linked to its cached request.
                    if (ServicePlanDiscoveryImpl.spdListeners != null && ServicePlanDiscoveryImpl.spdListeners.size() > 0) {
                        eventToDispatch = buildEventToDispatch(event);
                    }
                    break;
            }

            // A targeted completion goes only to its own listener and to the generic listeners,
            // never to spdListeners.
            if (discoveryListener != null) {
                discoveryListener.onServicePlanDiscoveryEvent(eventToDispatch);
                notifyGenericDiscoverListener(eventToDispatch);
            } else if (eventToDispatch != null) {
                if (ServicePlanDiscoveryImpl.spdListeners != null) {
                    // Copying first lets the shared list be cleared on a result event while the
                    // copy is still notified. Listeners registered from inside these callbacks
                    // stay in the list for the next discovery.
                    List<ServicePlanDiscoveryListener> listenersCopy = new ArrayList<>(ServicePlanDiscoveryImpl.spdListeners);
                    if (eventToDispatch.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT) {
                        ServicePlanDiscoveryImpl.spdListeners.clear();
                    }
                    for (ServicePlanDiscoveryListener currentListener : listenersCopy) {
                        currentListener.onServicePlanDiscoveryEvent(eventToDispatch);
                    }
                }
                notifyGenericDiscoverListener(eventToDispatch);
            }
        }
    }

    @Override
    public void onServicePlanEvent(ServicePlanEventImpl event) throws RemoteException {
        // Service plan events are passed to every listener unchanged and without a lock. No token
        // is used to pick a listener.
        if (ServicePlanDiscoveryImpl.mSPlanListeners != null) {
            for (ServicePlanListener currentListener : ServicePlanDiscoveryImpl.mSPlanListeners) {
                currentListener.onServicePlanEvent(event);
            }
        }
    }

    @Override
    public void onSignalInformationEvent(SignalMonitoringEventImpl event) throws RemoteException {
        Log.d(TAG, "New signal information event : " + event);
        // When no signal listener is registered, the event is ignored entirely, including the
        // cleanup after a stopped event.
        if (SignalMonitoringManagerImpl.signalInformationListeners != null && SignalMonitoringManagerImpl.signalInformationListeners.size() > 0) {
            // The event's request token selects the single listener it belongs to, and other
            // signal listeners do not hear it.
            int token = event.getSignalMonitoringRequest();
            SignalMonitoringEvent eventToDispatch = null;
            // The event type picks a concrete wrapper, and each wrapper is built from the raw
            // event. A type outside the five cases leaves eventToDispatch null and is logged as
            // corrupted.
            switch (event.getEventType()) {
                case 1:
                    eventToDispatch = new SignalMonitoringFailedEventImpl(event);
                    break;
                case 2:
                    eventToDispatch = new SignalMonitoringMonitorEventImpl(event);
                    break;
                case 3:
                    eventToDispatch = new SignalMonitoringStoppedEventImpl(event);
                    break;
                case 4:
                    eventToDispatch = new SignalMonitoringTuningEventImpl(event);
                    break;
                case 5:
                    eventToDispatch = new SignalMonitoringReservationFailedEventImpl(event);
                    break;
            }
            if (eventToDispatch != null) {
                // The cleanup for a stopped event below runs even when no listener is found for
                // the token.
                SignalInformationListener listener = SignalMonitoringManagerImpl.signalInformationListeners.get(token);
                if (listener != null) {
                    listener.onSignalInformationEvent(eventToDispatch);
                } else {
                    Log.e(TAG, "No listener found for event " + event);
                }
                // monitoring stopped
                if (3 == event.getEventType()) {
                    ((SignalMonitoringManagerImpl) SignalMonitoringManagerImpl.getInstance()).cleanupAfterMonitoringStopped(token);
                }
            } else {
                Log.e(TAG, "Received corrupted signal information event");
            }
        }
    }

    @Override
    public void onTerrestrialServicePlanDiscoveryEvent(ServicePlanDiscoveryEventImpl event) throws RemoteException {
        Log.i(TAG, "New Terrestrial ServicePlanDiscoveryEvent" + event);
        Set<ServicePlanDiscoveryListener> listeners = TerrestrialServicePlanDiscoveryImpl.terrestrialSPDListeners;
        if (DEBUG) {
            Log.d(TAG, "mTerrestrialSPDListeners size " + listeners.size());
        }
        // As with cable, having no terrestrial listener means the event is not built. A result is
        // then not linked to its cached request, and generic listeners are not told.
        if (listeners.size() > 0) {
            ServicePlanDiscoveryEvent eventToDispatch = buildEventToDispatch(event);
            if (eventToDispatch == null) {
                return;
            }
            // Same end-of-scan rule as cable: after type 6 or 4, terrestrial listeners are taken out
            // before they are notified.
            Set<ServicePlanDiscoveryListener> notified = new HashSet<>(listeners);
            if (eventToDispatch.getEventType() == ServicePlanDiscoveryEvent.DISCOVERY_REQUEST_RESULT
                    || eventToDispatch.getEventType() == ServicePlanDiscoveryEvent.SDT_TIMEOUT) {
                listeners.clear();
            }
            notifyTerrestrialSPDListeners(notified, eventToDispatch);
            notifyGenericDiscoverListener(eventToDispatch);
        }
    }

    @Override
    public void onTerrestrialSignalInformationEvent(SignalMonitoringEventImpl event) throws RemoteException {
        // Filtering and dispatch of terrestrial signal events happen in the terrestrial monitoring
        // manager, and nothing is checked here.
        if (DEBUG) {
            Log.d(TAG, "New terrestrial signal information event : " + event);
        }
        ((TerrestrialSignalMonitoringManagerImpl) TerrestrialSignalMonitoringManagerImpl.getInstance()).notifyTerrestrialMonitoringEvent(event);
    }


    @Override
    public void onTvInputDied() {
        // The order matters: death subscribers are told before pending discovery requests receive
        // their failure results.
        Log.d(TAG, "TvInput died.");
        iNotifyTvInputDied();
        dispatchErrorOnImwDeath();
    }

    @Override
    public void setScanService(IScanService scanService) throws RemoteException {
        // The service is stored before initializeScanAPIs runs and before the latch is counted
        // down. A second call replaces the service, runs the init methods again and counts the
        // latch down again.
        mScanService = scanService;
        Log.d(TAG, "ScanService received");
        initializeScanAPIs();
        mCountDownLatch.countDown();
    }

    @Override
    public void tunerUsagesStopped(int token, int reason) throws RemoteException {
        // This checks that a listener is registered for this token.
        if(TunerUsageImpl.mTunerUsageListeners != null && TunerUsageImpl.mTunerUsageListeners.size() > 0
                && TunerUsageImpl.mTunerUsageListeners.get(token) != null){
            // The listener for a token is called once and then removed. A second stop for the same
            // token therefore finds no listener and only logs an error.
            TunerUsageImpl.mTunerUsageListeners.get(token).onTunerUsagesStopped(reason);
            TunerUsageImpl.mTunerUsageListeners.remove(token);
        }else{
            Log.e(TAG, "Could not notify tunerUsagesStopped");
        }
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it leaves no trace in class
     * files or at run time.
     */
    @Retention( RetentionPolicy.SOURCE )
    public @interface ScanFeatures{
    }
}
