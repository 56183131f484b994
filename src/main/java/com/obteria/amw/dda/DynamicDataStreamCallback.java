/*
 * Binder callback that routes events from the stream service to the listeners the app registered
 * for list sessions, cache sessions and download requests. Each registration keeps a listener plus
 * appData in one of three concurrent maps. Each notify method finds the entry by the session or
 * request carried in the event and checks the parcelled token against the stored appData. It then
 * puts the original appData back on the event and forwards it. Events arriving before registration
 * or after unregistration are dropped with an error log. When the TV input dies, every pending
 * entry receives a failure-style event and is removed.
 */
package com.obteria.amw.dda;

import android.util.Log;

import com.obteria.amw.dda.impl.DynamicDataStreamManagerImpl;
import com.obteria.amw.impl.CountDownLatch;
import com.obteria.amw.impl.TvInputDeathListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DynamicDataStreamCallback extends IDynamicDataStreamCallback.Stub implements TvInputDeathListener {

    /**
     * While true, every notify method logs the incoming event at debug level.
     */
    private final static boolean DEBUG = true;
    private final static String TAG = "DynamicDataStreamCallback";

    /**
     * Keyed by the request object. A lookup succeeds only if the request inside an incoming event
     * is equal to the registered one by equals and hashCode.
     */
    private final ConcurrentHashMap<IDynamicDataStreamDownloadRequest, RequestInfo> mRequestsMap;
    private final ConcurrentHashMap<IDynamicDataStreamListSession, SessionInfo> mListSessionsMap;
    private final ConcurrentHashMap<IDynamicDataStreamSession, SessionInfo> mSessionsMap;
    /**
     * Null until setDynamicDataStreamService runs, and null again if that call passes null.
     */
    private IDynamicDataStreamService mService;
    /**
     * Counted down once on each setDynamicDataStreamService call, so a waiting thread can continue
     * once the service is delivered.
     */
    private CountDownLatch mCountDownLatch;

    public DynamicDataStreamCallback( CountDownLatch countDownLatch ) {

        mCountDownLatch = countDownLatch;
        mService = null;
        mListSessionsMap = new ConcurrentHashMap<IDynamicDataStreamListSession, SessionInfo>();
        mSessionsMap = new ConcurrentHashMap<IDynamicDataStreamSession, SessionInfo>();
        mRequestsMap = new ConcurrentHashMap<IDynamicDataStreamDownloadRequest, RequestInfo>();
    }

    /**
     * The listener is kept as Object. Each dispatcher casts it to the listener type that belongs
     * to its map, so an entry must be registered through the matching register method.
     */
    class SessionInfo {
        SessionInfo(Object listener, Object appData) {
            this.listener = listener;
            this.appData = appData;
        }

        Object listener;
        Object appData;
    }

    /**
     * Adds no fields; it only gives download registrations their own type in mRequestsMap.
     */
    class RequestInfo extends SessionInfo {
        RequestInfo(Object listener, Object appData) {
            super(listener, appData);
        }
    }

    /**
     * Sends each registered cache session an update whose stream name, state, contents and token
     * are all null, with only its appData attached. Each entry is then removed. The map's iterator
     * is weakly consistent, so a session registered during the loop may or may not be reached.
     */
    private void dispatchEventStreamCacheError() {

        Iterator<Map.Entry<IDynamicDataStreamSession, SessionInfo>> itr = mSessionsMap.entrySet().iterator();

        while(itr.hasNext()) {
            Map.Entry<IDynamicDataStreamSession, SessionInfo> entry = itr.next();

            SessionInfo sessionInfo = entry.getValue();
            DynamicDataStreamSessionImpl session = (DynamicDataStreamSessionImpl) entry.getKey();
            IDynamicDataStreamCacheListener listener = (IDynamicDataStreamCacheListener)sessionInfo.listener;

            DynamicDataStreamCacheEventImpl event = new DynamicDataStreamCacheEventImpl(session, null, null, null, null);
            event.attachOriginalAppData(sessionInfo.appData);

            listener.notifyStateUpdate(event);
            // Removal through the iterator deletes the entry from the map, so a later
            // unregisterStreamSession for it returns null.
            itr.remove();
        }
    }

    private void dispatchEventStreamListError() {

        Iterator<Map.Entry<IDynamicDataStreamListSession, SessionInfo>> itr = mListSessionsMap.entrySet().iterator();

        while(itr.hasNext()) {
            Map.Entry<IDynamicDataStreamListSession, SessionInfo> entry = itr.next();

            SessionInfo sessionInfo = entry.getValue();
            DynamicDataStreamListSession session = (DynamicDataStreamListSession)entry.getKey();
            IDynamicDataStreamListListener listener = (IDynamicDataStreamListListener)sessionInfo.listener;

            // Both list fields are null in this event, which a listener can use to tell it apart
            // from a normal list update.
            DynamicDataStreamListEvent event = new DynamicDataStreamListEvent(session, null, null);

            event.attachOriginalAppData(sessionInfo.appData);

            listener.notifyStreamListUpdate(event);
            itr.remove();
        }

    }

    private void dispatchStreamDownloadResponseEventError() {

        Iterator<Map.Entry<IDynamicDataStreamDownloadRequest, RequestInfo>> itr = mRequestsMap.entrySet().iterator();

        while(itr.hasNext()) {
            Map.Entry<IDynamicDataStreamDownloadRequest, RequestInfo> entry = itr.next();

            RequestInfo requestInfo = entry.getValue();
            DynamicDataStreamDownloadRequestImpl request = (DynamicDataStreamDownloadRequestImpl)entry.getKey();
            IDynamicDataStreamDownloadResponseListener listener = (IDynamicDataStreamDownloadResponseListener)requestInfo.listener;

            // No response data is given, and the result is FAILED so the listener sees the request
            // as not completed.
            DynamicDataStreamDownloadResponseEventImpl event =  new DynamicDataStreamDownloadResponseEventImpl(null, request, DynamicDataStreamDownloadResult.FAILED, null);
            event.attachOriginalAppData(requestInfo.appData);

            listener.notifyDownloadAnswer(event);
            itr.remove();
        }

    }

    /**
     * Hands this callback to the manager, so the manager can register sessions and requests here.
     */
    private void initializeAPI() {
        DynamicDataStreamManagerImpl.init(this);
    }

    /**
     * Returns null until a service has been delivered.
     */
    public IDynamicDataStreamService getSerivce() {
        return mService;
    }

    public synchronized void notifyInitialStreamCache(DynamicDataStreamCacheEventImpl event) {
        if (DEBUG) {
            Log.d(TAG, "received initial stream cache event: " + event);
        }
        if (null == event) {
            return;
        }

        // The session carried in the event is the key; if it is not registered, the event is
        // dropped.
        SessionInfo sessionInfo = mSessionsMap.get(event.getSession());
        if( sessionInfo == null || sessionInfo.listener == null ) {
            Log.e(TAG, "listener matching stream session '" + event.getSession() + "' not found!");
            return;
        }
        // The token check only logs a warning on a mismatch; the event is still delivered with the
        // registered appData.
        AnonymousRef ref = new AnonymousRef(sessionInfo.appData);
        if( !ref.equals(event.getIntermediateAppData()) )
            Log.w(TAG, "unknown appdata attached to stream cache event!");
        // The listener receives the registered appData object itself, not the parcelled token.
        event.attachOriginalAppData(sessionInfo.appData);
        ((IDynamicDataStreamCacheListener)sessionInfo.listener).notifyInitialState(event);
    }

    public synchronized void notifyInitialStreamList(DynamicDataStreamListEvent event) {
        if (DEBUG) {
            Log.d(TAG, "received initial stream list event: " + event);
        }
        if (null == event) {
            return;
        }

        // Looked up in the list session map, separate from cache sessions, so a session object
        // registered in only one map is not found here.
        SessionInfo sessionInfo = mListSessionsMap.get(event.getSession());
        if( sessionInfo == null || sessionInfo.listener == null ) {
            Log.e(TAG, "listener matching stream list session '" + event.getSession() + "' not found!");
            return;
        }
        AnonymousRef ref = new AnonymousRef(sessionInfo.appData);
        if( !ref.equals(event.getIntermediateAppData()) )
            Log.w(TAG, "unknown appdata attached to stream list event!");
        event.attachOriginalAppData(sessionInfo.appData);
        ((IDynamicDataStreamListListener)sessionInfo.listener).notifyInitialStreamList(event);
    }

    public synchronized void notifyStreamCacheUpdate(DynamicDataStreamCacheEventImpl event) {
        if (DEBUG) {
            Log.d(TAG, "received stream cache event update: " + event);
        }
        if (null == event) {
            return;
        }

        SessionInfo sessionInfo = mSessionsMap.get(event.getSession());
        if( sessionInfo == null || sessionInfo.listener == null ) {
            Log.e(TAG, "listener matching stream session '" + event.getSession() + "' not found!");
            return;
        }
        AnonymousRef ref = new AnonymousRef(sessionInfo.appData);
        if( !ref.equals(event.getIntermediateAppData()) )
            Log.w(TAG, "unknown appdata attached to stream cache event!");
        event.attachOriginalAppData(sessionInfo.appData);
        ((IDynamicDataStreamCacheListener)sessionInfo.listener).notifyStateUpdate(event);
    }

    public synchronized void notifyStreamDownloadAnswer(DynamicDataStreamDownloadResponseEventImpl event) {
        if (DEBUG) {
            Log.d(TAG, "received stream download answer: " + event);
        }
        if (null == event) {
            return;
        }

        // Download answers are matched by request, not by session.
        RequestInfo requestInfo = mRequestsMap.get(event.getRequest());
        if( requestInfo == null || requestInfo.listener == null ) {
            Log.e(TAG, "listener matching stream download request '" + event.getRequest() + "' not found!");
            return;
        }
        // Same check as for session events: a mismatch is logged and delivery continues.
        AnonymousRef ref = new AnonymousRef(requestInfo.appData);
        if( !ref.equals(event.getIntermediateAppData()) )
            Log.w(TAG, "unknown appdata attached to stream download answer!");
        event.attachOriginalAppData(requestInfo.appData);
        ((IDynamicDataStreamDownloadResponseListener)requestInfo.listener).notifyDownloadAnswer(event);
    }

    public synchronized void notifyStreamListUpdate(DynamicDataStreamListEvent event) {
        if (DEBUG) {
            Log.d(TAG, "received stream list event update: " + event);
        }
        if (null == event) {
            return;
        }

        SessionInfo sessionInfo = mListSessionsMap.get(event.getSession());
        if( sessionInfo == null || sessionInfo.listener == null ) {
            Log.e(TAG, "listener matching stream list session '" + event.getSession() + "' not found!");
            return;
        }
        AnonymousRef ref = new AnonymousRef(sessionInfo.appData);
        if( !ref.equals(event.getIntermediateAppData()) )
            Log.w(TAG, "unknown appdata attached to stream list event!");
        event.attachOriginalAppData(sessionInfo.appData);
        ((IDynamicDataStreamListListener)sessionInfo.listener).notifyStreamListUpdate(event);

    }

    /**
     * Flushes list sessions, then cache sessions, then download requests. This method is not
     * synchronized, so a notify method can run while the maps are being emptied.
     */
    public void onTvInputDied() {
        Log.d(TAG, "onTvInputDied");
        dispatchEventStreamListError();
        dispatchEventStreamCacheError();
        dispatchStreamDownloadResponseEventError();
    }



    /**
     * Putting an existing key replaces its listener and appData, so only the last registration
     * receives events.
     */
    public synchronized void registerStreamDownloadRequest(IDynamicDataStreamDownloadRequest request, IDynamicDataStreamDownloadResponseListener listener, Object appData) {
        mRequestsMap.put(request, new RequestInfo(listener, appData));
    }

    public synchronized void registerStreamListSession(IDynamicDataStreamListSession session, IDynamicDataStreamListListener listener, Object appData) {
        mListSessionsMap.put(session, new SessionInfo(listener, appData));
    }

    public synchronized void registerStreamSession(IDynamicDataStreamSession session, IDynamicDataStreamCacheListener listener, Object appData) {
        mSessionsMap.put(session, new SessionInfo(listener, appData));
    }


    /**
     * The manager is initialised and the latch released even when service is null, so a thread
     * waiting on the latch is not left blocked.
     */
    public synchronized  void setDynamicDataStreamService(IDynamicDataStreamService service) {
        if (service != null) {
            Log.d(TAG, "IDynamicDataStreamService retrieved");
        } else {
            Log.e(TAG, "IDynamicDataStreamService null!");
        }


        mService = service;

        initializeAPI();

        mCountDownLatch.countDown();

    }

    /**
     * Returns the removed listener, or null if the request was never registered or was already
     * flushed.
     */
    public synchronized IDynamicDataStreamDownloadResponseListener unregisterStreamDownloadRequest(IDynamicDataStreamDownloadRequest request) {
        RequestInfo requestInfo = mRequestsMap.remove(request);
        if( requestInfo == null )
            return null;
        return (IDynamicDataStreamDownloadResponseListener)requestInfo.listener;
    }

    public synchronized IDynamicDataStreamListListener unregisterStreamListSession(IDynamicDataStreamListSession session) {
        SessionInfo sessionInfo = mListSessionsMap.remove(session);
        if( sessionInfo == null )
            return null;
        return (IDynamicDataStreamListListener)sessionInfo.listener;
    }

    public synchronized IDynamicDataStreamCacheListener unregisterStreamSession(IDynamicDataStreamSession session) {
        SessionInfo sessionInfo = mSessionsMap.remove(session);
        if( sessionInfo == null )
            return null;
        return (IDynamicDataStreamCacheListener)sessionInfo.listener;
    }


}
