/*
 * Implements the stream manager by forwarding each subscribe, unsubscribe, download and cancel
 * request to the remote IDynamicDataStreamService, which it fetches from the callback given to
 * init. Each method first checks its arguments, then looks up the service and makes the remote
 * call. After that call succeeds, it registers or unregisters the listener and user data with the
 * same callback. If the service is absent or the remote call throws RemoteException, the failure
 * is only logged, and methods that return a value return null. The remote call receives userData
 * wrapped in a new AnonymousRef, while the local registration receives the raw object.
 */
package com.obteria.amw.dda.impl;

import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.dda.AnonymousRef;
import com.obteria.amw.dda.DynamicDataStreamCallback;
import com.obteria.amw.dda.DynamicDataStreamDownloadRequestImpl;
import com.obteria.amw.dda.DynamicDataStreamListSession;
import com.obteria.amw.dda.DynamicDataStreamManager;
import com.obteria.amw.dda.DynamicDataStreamSessionImpl;
import com.obteria.amw.dda.IDynamicDataStreamCacheListener;
import com.obteria.amw.dda.IDynamicDataStreamDownloadRequest;
import com.obteria.amw.dda.IDynamicDataStreamDownloadResponseListener;
import com.obteria.amw.dda.IDynamicDataStreamListListener;
import com.obteria.amw.dda.IDynamicDataStreamListSession;
import com.obteria.amw.dda.IDynamicDataStreamService;
import com.obteria.amw.dda.IDynamicDataStreamSession;

import java.util.Arrays;

public class DynamicDataStreamManagerImpl extends DynamicDataStreamManager {

	private static final String TAG = "DynamicDataStreamManager";

	/**
	 * DEBUG is a constant true, so every debug log line and the string concatenation that builds
	 * it run on every call.
	 */
	private static final boolean DEBUG = true;

	/**
	 * Each call replaces the inherited mInstance with a new manager, so a later init discards the
	 * previous callback for that field.
	 */
	public static void init(DynamicDataStreamCallback callback) {
		mInstance = new DynamicDataStreamManagerImpl(callback);
	}

	/**
	 * Set only by the constructor and dereferenced by every method without a null check, so
	 * passing null to init leads to a NullPointerException on the first call.
	 */
	private DynamicDataStreamCallback mDDAServiceCallback = null;

	private DynamicDataStreamManagerImpl(DynamicDataStreamCallback callback) {
		mDDAServiceCallback = callback;
	}

	@Override
	public void cancelDownload(IDynamicDataStreamDownloadRequest request) {
		if (DEBUG) Log.d(TAG, "cancelDownload: request " + request);

		// Null is rejected before the service is looked up, so a bad argument throws even when no
		// service is available.
		if (request==null)
			throw new NullPointerException("request is null!");

		long startTime = System.currentTimeMillis();
		// The service is looked up through the callback on each call and is not stored in this
		// object.
		IDynamicDataStreamService store = mDDAServiceCallback.getSerivce();
		if (store!=null) {
			try {
				// The cast requires a DynamicDataStreamDownloadRequestImpl, the type startDownload
				// returns; any other implementation throws ClassCastException here, which the
				// RemoteException catch does not handle.
				store.cancelDownload((DynamicDataStreamDownloadRequestImpl) request);
				// The end time is taken right after the remote call, so the logged duration covers
				// only the service round trip and not the local unregister.
				long endTime = System.currentTimeMillis();
				// This runs only after the remote cancel returns, so a RemoteException leaves the
				// request still registered with the callback.
				mDDAServiceCallback.unregisterStreamDownloadRequest(request);
				if (DEBUG) Log.d(TAG, "cancelDownload took " + (endTime-startTime) + "ms");
			} catch (RemoteException e) {
				Log.e(TAG, "Remote exception in cancelDownload!", e);
			}
		} else {
			// With no service, nothing is cancelled and no exception reaches the caller, only this
			// log line.
			Log.e(TAG, "IDynamicDataStreamService null reference!");
		}
	}

	@Override
	public IDynamicDataStreamDownloadRequest startDownload(IDynamicDataStreamSession session,
			IDynamicDataStreamDownloadResponseListener listener, Object userData) {
		if (DEBUG) Log.d(TAG, "startDownload: session " + session + " - listener " + listener);

		// Both arguments are checked before any remote work; userData may be null.
		if (session==null)
			throw new NullPointerException("session is null!");
		if (listener==null)
			throw new NullPointerException("listener is null!");

		// Stays null when the service is missing or the remote call throws, so callers must handle
		// a null request.
		DynamicDataStreamDownloadRequestImpl request = null;
		long startTime = System.currentTimeMillis();
		IDynamicDataStreamService store = mDDAServiceCallback.getSerivce();
		if (store!=null) {
			try {
				// The cast requires a DynamicDataStreamSessionImpl, which the three
				// subscribeToStream overloads return; other session implementations throw
				// ClassCastException.
				request = store.startDownload((DynamicDataStreamSessionImpl) session, new AnonymousRef(userData));
				long endTime = System.currentTimeMillis();
				// The callback receives the request object returned by the service together with
				// the listener and the unwrapped userData.
				mDDAServiceCallback.registerStreamDownloadRequest(request, listener, userData);
				if (DEBUG) Log.d(TAG, "startDownload took " + (endTime-startTime) + "ms - request " + request);
			} catch (RemoteException e) {
				Log.e(TAG, "Remote exception in startDownload!", e);
			}
		} else {
			Log.e(TAG, "IDynamicDataStreamService null reference!");
		}
		return request;
	}

	@Override
	public IDynamicDataStreamSession subscribeToStream(String name, String[] segments, long maxCacheSize,
			IDynamicDataStreamCacheListener listener, Object userData) {
		// Arrays.toString makes the log show the segment labels rather than the array's identity.
		if (DEBUG) Log.d(TAG, "subscribeToStream: name "+name +" - segments " + Arrays.toString(segments) + " - maxSize " + maxCacheSize + " - listener " + listener);

		if (name==null)
			throw new NullPointerException("streamName is null!");
		if (listener==null)
			throw new NullPointerException("listener is null!");
		// Segments must be non-null and contain at least one label; an empty array raises
		// IllegalArgumentException instead of being sent to the service.
		if (segments==null)
			throw new NullPointerException("segmentLabels is null!");
		if (segments.length==0)
			throw new IllegalArgumentException("segmentLabels is empty!");

		DynamicDataStreamSessionImpl session = null;
		long startTime = System.currentTimeMillis();
		IDynamicDataStreamService store = mDDAServiceCallback.getSerivce();
		if (store!=null) {
			try {
				// maxCacheSize is passed through unchecked, so the service alone decides what a
				// zero or negative limit means.
				session = store.subscribeToStreamWithSegementsAndSizeLimit(name, segments, maxCacheSize, new AnonymousRef(userData));
				long endTime = System.currentTimeMillis();
				// The listener is registered only after the service has returned a session; on
				// RemoteException nothing is registered and null is returned.
				mDDAServiceCallback.registerStreamSession(session, listener, userData);
				if (DEBUG) Log.d(TAG, "subscribeToStream took " + (endTime-startTime) + "ms - session " + session);
				
			} catch (RemoteException e) {
				Log.e(TAG, "Remote exception in subscribeToStream!", e);
			}
		} else {
			Log.e(TAG, "IDynamicDataStreamService null reference!");
		}
		return session;
 	}

	/**
	 * Same flow as the segmented overload, but without segment labels, so only name and listener
	 * are validated.
	 */
	@Override
	public IDynamicDataStreamSession subscribeToStream(String name, long maxCacheSize,
			IDynamicDataStreamCacheListener listener, Object userData) {
		if (DEBUG) Log.d(TAG, "subscribeToStream: name "+name + " - maxSize " + maxCacheSize + " - listener " + listener);

		if (name==null)
			throw new NullPointerException("streamName is null!");
		if (listener==null)
			throw new NullPointerException("listener is null!");

		DynamicDataStreamSessionImpl session = null;
		long startTime = System.currentTimeMillis();
		IDynamicDataStreamService store = mDDAServiceCallback.getSerivce();
		if (store!=null) {
			try {
				// Uses the service's size-limited subscribe without segments; maxCacheSize again
				// is not range-checked here.
				session = store.subscribeToStreamWithSizeLimit(name, maxCacheSize, new AnonymousRef(userData));
				long endTime = System.currentTimeMillis();
				mDDAServiceCallback.registerStreamSession(session, listener, userData);
				if (DEBUG) Log.d(TAG, "subscribeToStream took " + (endTime-startTime) + "ms - session " + session);
			} catch (RemoteException e) {
				Log.e(TAG, "Remote exception in subscribeToStream!", e);
			}
		} else {
			Log.e(TAG, "IDynamicDataStreamService null reference!");
		}
		return session;
	}

	/**
	 * Variant with neither segments nor cache size; the service call carries only the name and the
	 * wrapped user data.
	 */
	@Override
	public IDynamicDataStreamSession subscribeToStream(String name, IDynamicDataStreamCacheListener listener, Object userData) {
		if (DEBUG) Log.d(TAG, "subscribeToStream: name "+name + " - listener " + listener);

		if (name==null)
			throw new NullPointerException("streamName is null!");
		if (listener==null)
			throw new NullPointerException("listener is null!");

		DynamicDataStreamSessionImpl session = null;
		long startTime = System.currentTimeMillis();
		IDynamicDataStreamService store = mDDAServiceCallback.getSerivce();
		if (store!=null) {
			try {
				// As in the other overloads, the returned session is what the callback associates
				// with the listener on the next line.
				session = store.subscribeToStream(name, new AnonymousRef(userData));
				long endTime = System.currentTimeMillis();
				mDDAServiceCallback.registerStreamSession(session, listener, userData);
				if (DEBUG) Log.d(TAG, "subscribeToStream took " + (endTime-startTime) + "ms - session " + session);
			} catch (RemoteException e) {
				Log.e(TAG, "Remote exception in subscribeToStream!", e);
			}
		} else {
			Log.e(TAG, "IDynamicDataStreamService null reference!");
		}
		return session;
	}

	@Override
	public IDynamicDataStreamListSession subscribeToStreamList(IDynamicDataStreamListListener listener, Object userData) {
		if (DEBUG) Log.d(TAG, "subscribeToStreamList: listener " + listener);

		if (listener==null)
			throw new NullPointerException("listener is null!");

		// Declared as the concrete DynamicDataStreamListSession returned by the service and handed
		// back to the caller through the interface type.
		DynamicDataStreamListSession session = null;
		long startTime = System.currentTimeMillis();
		IDynamicDataStreamService store = mDDAServiceCallback.getSerivce();
		if (store!=null) {
			try {
				session = store.subscribeToStreamList(new AnonymousRef(userData));
				long endTime = System.currentTimeMillis();
				// List sessions are registered through a separate callback method from stream
				// sessions, and unsubscribeFromStreamList removes them the same way.
				mDDAServiceCallback.registerStreamListSession(session,listener,userData);
				if (DEBUG) Log.d(TAG, "subscribeToStreamList took " + (endTime-startTime) + "ms - session " + session);
			} catch (RemoteException e) {
				Log.e(TAG, "Remote exception in subscribeToStreamList!",e);
			}
		} else {
			Log.e(TAG, "IDynamicDataStreamService null reference!");
		}
		return session;
	}

	@Override
	public void unsubscribeFromStream(IDynamicDataStreamSession session) {
		if (DEBUG) Log.d(TAG, "unsubscribeFromStream: session " + session);

		if (session==null)
			throw new NullPointerException("session is null!");

		long startTime = System.currentTimeMillis();
		IDynamicDataStreamService store = mDDAServiceCallback.getSerivce();
		if (store!=null) {
			try {
				// The session must be a DynamicDataStreamSessionImpl, as returned by
				// subscribeToStream; the service is told first, and the local unregister follows
				// only if that call does not throw.
				store.unsubscribeFromStream((DynamicDataStreamSessionImpl) session);
				long endTime = System.currentTimeMillis();
				// Skipped when the remote call fails, so the listener stays registered after a
				// RemoteException.
				mDDAServiceCallback.unregisterStreamSession(session);
				if (DEBUG) Log.d(TAG, "unsubscribeFromStream took " + (endTime-startTime) + "ms");
			} catch (RemoteException e) {
				Log.e(TAG, "Remote exception in unsubscribeFromStream!", e);
			}
		} else {
			Log.e(TAG, "IDynamicDataStreamService null reference!");
		}
	}

	@Override
	public void unsubscribeFromStreamList(IDynamicDataStreamListSession session) {
		if (DEBUG) Log.d(TAG, "unsubscribeFromStreamList: session " + session);

		if (session==null)
			throw new NullPointerException("session is null!");

		long startTime = System.currentTimeMillis();
		IDynamicDataStreamService store = mDDAServiceCallback.getSerivce();
		if (store!=null) {
			try {
				// The cast matches the DynamicDataStreamListSession type that
				// subscribeToStreamList returns; another implementation throws ClassCastException.
				store.unsubscribeFromStreamList((DynamicDataStreamListSession) session);
				long endTime = System.currentTimeMillis();
				mDDAServiceCallback.unregisterStreamListSession(session);
				if (DEBUG) Log.d(TAG, "unsubscribeFromStreamList took " + (endTime-startTime) + "ms");
			} catch (RemoteException e) {
				Log.e(TAG, "Remote exception in unsubscribeFromStreamList!", e);
			}
		} else {
			Log.e(TAG, "IDynamicDataStreamService null reference!");
		}
	}
}
