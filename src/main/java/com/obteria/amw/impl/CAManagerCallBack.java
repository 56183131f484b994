/*
 * Receives callbacks from a remote CA manager service over Binder and passes each one to the
 * matching static set of registered listeners, wrapping raw events in typed subclasses first where
 * the type allows it. The static add/remove methods fill those sets, and some of them also
 * register or unregister with the remote service returned by getService(). setCAManagerService
 * stores that service, links a death recipient to it and counts down the latch. When the service
 * process dies, its state is cleared and tvInputDiedListener is called on the main looper. All
 * listener and service state is static, so every instance shares it, and received messages also
 * update the local mailbox of the OBTERIA CA system under messagesLock.
 */
package com.obteria.amw.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.CAService;
import com.obteria.amw.ca.CAServiceEvent;
import com.obteria.amw.ca.CAServiceEventType;
import com.obteria.amw.ca.CAServiceHandler;
import com.obteria.amw.ca.CAServiceListener;
import com.obteria.amw.ca.CAServiceStartedEvent;
import com.obteria.amw.ca.CAServiceStatusEvent;
import com.obteria.amw.ca.CAServiceStoppedEvent;
import com.obteria.amw.ca.CASmartCardDataEvent;
import com.obteria.amw.ca.CASmartCardEvent;
import com.obteria.amw.ca.CASmartCardEventType;
import com.obteria.amw.ca.CASmartCardListener;
import com.obteria.amw.ca.CASmartCardProductListEvent;
import com.obteria.amw.ca.CASmartCardSlotEvent;
import com.obteria.amw.ca.CASystem;
import com.obteria.amw.ca.ICAManagerService;
import com.obteria.amw.ca.ICAManagerServiceCallback;
import com.obteria.amw.ca.IFCPEvent;
import com.obteria.amw.ca.IFCPListener;
import com.obteria.amw.ca.IMessageManagerCallback;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMCountEvent;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMCountListener;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMMonitoringEvent;
import com.obteria.amw.ca.ObteriaCloakedCAECMEMMMonitoringListener;
import com.obteria.amw.ca.ObteriaCloakedCAService;
import com.obteria.amw.ca.ObteriaCloakedCAServiceEvent;
import com.obteria.amw.ca.ObteriaCloakedCAServiceListener;
import com.obteria.amw.ca.ObteriaEMMEvent;
import com.obteria.amw.ca.ObteriaEMMListener;
import com.obteria.amw.ca.ObteriaFingerprintDisplayListener;
import com.obteria.amw.ca.ObteriaFingerprintEvent;
import com.obteria.amw.ca.ObteriaFingerprintListener;
import com.obteria.amw.ca.ObteriaMessage;
import com.obteria.amw.ca.ObteriaMessageDeletedEvent;
import com.obteria.amw.ca.ObteriaMessageEvent;
import com.obteria.amw.ca.ObteriaMessageListener;
import com.obteria.amw.ca.ObteriaMessageReceivedEvent;
import com.obteria.amw.ca.PMT;
import com.obteria.amw.ca.WatermarkEventListener;
import com.obteria.amw.ca.WatermarkRenderBitmapEvent;
import com.obteria.amw.ca.fsu.FSUEvent;
import com.obteria.amw.ca.fsu.FSUListener;
import com.obteria.amw.ca.fsu.impl.DisplayMessageAndTuneFSUEventImpl;
import com.obteria.amw.ca.fsu.impl.FSUEventImpl;
import com.obteria.amw.ca.fsu.impl.InformUserToReceiveDataFSUEventImpl;
import com.obteria.amw.ca.fsu.impl.ReportResultAndTuneBackFSUEventImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Used to implement ICAManagerServiceCallback.
 * This object is associated to a singleton CAManager
 */
public class CAManagerCallBack extends ICAManagerServiceCallback.Stub {
	/**
	 * Compile-time constant; because it is true, every DEBUG-guarded log call runs.
	 */
	private static final boolean DEBUG = true;
	private static final String TAG = "CAManagerCallBack";
	/**
	 * Taken only by MessageManagerDR, so concurrent death notifications unlink and clear
	 * sMessageCallback at most once.
	 */
	private static final Object callbackLock = new Object();
	/**
	 * Set by setCAManagerService and cleared by unlinkCAManagerService. Each static method that
	 * talks to the remote side reads it through getService(), and when it is null it logs and
	 * skips the remote call.
	 */
	private static ICAManagerService mCAManagerService;
	private static CAManager mCAManager;
	/**
	 * Maps a CA system id to the handler that receives onServiceCreated/Closed/Updated for that
	 * id; it stays null until the first registerCAServiceHandler call.
	 */
	private static SparseArray<CAServiceHandler> mCAServiceHandlers;
	/**
	 * Monitoring listeners registered without a service (ica == null). Like the per-service map
	 * below, it is read and written only under exmListenersLock.
	 */
	private static final Set<ObteriaCloakedCAECMEMMMonitoringListener> obteriaCloakedCAEXMMonitoringListeners = new HashSet<>();
	/**
	 * Per-service monitoring listeners keyed by ObteriaCloakedCAService, so lookups depend on that
	 * type's equals and hashCode. An entry exists only while its set is non-empty.
	 */
	private static final Map<ObteriaCloakedCAService, Set<ObteriaCloakedCAECMEMMMonitoringListener>> obteriaCloakedCAEXMMonitoringListenersPerService = new HashMap<>();
	/**
	 * The synchronized sets are dispatched from toArray() snapshots, so a listener may add or
	 * remove listeners during a callback without breaking the iteration.
	 */
	private static final Set<CASmartCardListener> caSmartCardListeners = Collections.synchronizedSet(new HashSet<CASmartCardListener>());
	private static final Set<ObteriaEMMListener> caemmListeners = Collections.synchronizedSet(new HashSet<ObteriaEMMListener>());
	private static final Set<ObteriaFingerprintListener> obteriaFingerprintListeners = 
			Collections.synchronizedSet(new HashSet<ObteriaFingerprintListener>());
	private static final Set<ObteriaFingerprintDisplayListener> obteriaFingerprintDisplayListeners = 
			Collections.synchronizedSet(new HashSet<ObteriaFingerprintDisplayListener>());
	private static final Set<ObteriaMessageListener> obteriaMessageListeners = 
			Collections.synchronizedSet(new HashSet<ObteriaMessageListener>());
	private static final Set<ObteriaCloakedCAECMEMMCountListener> obteriaCloakedCAECMEMMCountListeners = 
			Collections.synchronizedSet(new HashSet<ObteriaCloakedCAECMEMMCountListener>());
	private static final Set<IFCPListener> ifcpListeners = Collections.synchronizedSet(new HashSet<IFCPListener>());
	private static final Set<FSUListener> fsuListeners =  Collections.synchronizedSet(new HashSet<FSUListener>());
	/**
	 * A copy-on-write set, so onCAServiceEvent iterates it directly without a snapshot or lock.
	 */
	private static final Set<CAServiceListener> caServiceListeners = new CopyOnWriteArraySet<>();
	private static final Set<WatermarkEventListener> watermarkEventListeners = 
			Collections.synchronizedSet(new HashSet<WatermarkEventListener>());
	private static final Set<ObteriaCloakedCAServiceListener> obteriaCloakedCAServiceListeners = 
			Collections.synchronizedSet(new HashSet<ObteriaCloakedCAServiceListener>());
	/**
	 * Guards both monitoring-listener collections and the remote add/remove monitoring calls made
	 * while they change.
	 */
	private static final Object exmListenersLock= new Object();
	private static IMessageManagerCallback sMessageCallback;
	/**
	 * Shared through getMessagesLock() so other code can serialize its mailbox reads and writes
	 * with the update in onMessageEvent.
	 */
	private static final Object messagesLock = new Object();
	/**
	 * Counted down once in setCAManagerService, after the service field is assigned.
	 */
	private final CountDownLatch mCountDownLatch;
	/**
	 * Holds the event last passed to onIFCPEvent, replayed to each listener added later.
	 */
	private static IFCPEvent mfirstIFCPEvent;
	/**
	 * Called on the main looper when the remote CA manager binder dies.
	 */
	private final TvInputDeathListener tvInputDiedListener;	
	/**
	 * Created lazily by addCASystemHandle; it is null until the first handle is added.
	 */
	private static ArrayList<Integer> registeredCASystemHandles ;   
	
	/**
	 * Duplicates are kept, so a handle added twice needs two removeCASystemHandle calls before it
	 * counts as unregistered.
	 */
	public static void addCASystemHandle(int handle){
		if(registeredCASystemHandles == null)
			registeredCASystemHandles = new ArrayList<Integer>();
		registeredCASystemHandles.add(handle);
	}
	
	/**
	 * Boxing with Integer.valueOf selects List.remove(Object), so handle 3 removes the value 3
	 * rather than the element at index 3. Expects addCASystemHandle to have run first, since the
	 * list is created there.
	 */
	public static void removeCASystemHandle(int handle){
		registeredCASystemHandles.remove(Integer.valueOf(handle));
	}
	
	/**
	 * Returns false before any handle was ever added, because the list is still null.
	 */
	public static boolean isCASystemHandleRegistered(int handle){
		return registeredCASystemHandles != null && registeredCASystemHandles.contains(handle);
	}
	
	
	/**
	 * A null listener is ignored, and because the set is a HashSet, adding the same listener twice
	 * keeps one entry.
	 */
	public static void addCardListener(int[] ids, CASmartCardListener listener) {
		if(listener == null) {
			return;
		}
		caSmartCardListeners.add(listener);
	}

	public static void removeCardListener(CASmartCardListener listener) {
		if(listener == null) {
			return;
		}
		caSmartCardListeners.remove(listener);
	}

	public static void addEMMListener(int[] ids, ObteriaEMMListener listener) {
		if(listener == null) {
			return;
		}
		caemmListeners.add(listener);
	}

	public static void removeEMMListener(ObteriaEMMListener listener) {
		if(listener == null) {
			return;
		}
		caemmListeners.remove(listener);
	}

	/**
	 * The listener is stored before the remote call, so it stays registered even when the service
	 * is null or the call throws. Every add sends handleFingerprintDisplay(true).
	 */
	public static void addFingerprintListener(int[] ids, ObteriaFingerprintListener listener) {
		if(listener == null) {
			return;
		}
		obteriaFingerprintListeners.add(listener);
		if(DEBUG) {
			Log.d(TAG, "addFingerprintListener");
		}
		ICAManagerService caManagerService = getService();
		if(caManagerService != null) {
			try {
				caManagerService.handleFingerprintDisplay(true);
			} catch (RemoteException e) {
				Log.w(TAG, "Exception while calling CAManagerService.handleFingerprintDisplay", e);
			}
		} else {
			Log.w(TAG, "CAManagerService null, can't call handleFingerprintDisplay");
		}
	}

	/**
	 * Each call sends handleFingerprintDisplay(false) after the listener leaves the local set.
	 */
	public static void removeFingerprintListener(ObteriaFingerprintListener listener) {
		if(listener == null) {
			return;
		}
		obteriaFingerprintListeners.remove(listener);
		ICAManagerService caManagerService = getService();
		if(caManagerService != null) {
			try {
				caManagerService.handleFingerprintDisplay(false);
			} catch (RemoteException e) {
				Log.w(TAG, "Exception while calling CAManagerService.handleFingerprintDisplay", e);
			}
		} else {
			Log.w(TAG, "CAManagerService null, can't call handleFingerprintDisplay");
		}
	}

	public static void addFingerprintDisplayListener(int[] ids, ObteriaFingerprintDisplayListener listener) {
		if(listener == null) {
			return;
		}
		obteriaFingerprintDisplayListeners.add(listener);
	}

	public static void removeFingerprintDisplayListener(ObteriaFingerprintDisplayListener listener) {
		if(listener == null) {
			return;
		}
		obteriaFingerprintDisplayListeners.remove(listener);
	}

	public static void addMessageListener(int[] ids, ObteriaMessageListener listener) {
		if(listener == null) {
			return;
		}
		obteriaMessageListeners.add(listener);
	}

	public static void removeMessageListener(ObteriaMessageListener listener) {
		if(listener == null) {
			return;
		}
		obteriaMessageListeners.remove(listener);
	}

	/**
	 * The remote registration comes first, and the listener joins the local set only if that call
	 * returns normally. With a null service or a RemoteException it never receives count events.
	 */
	public static void addECMEMMCountListener(ObteriaCloakedCAECMEMMCountListener listener) {
		if(listener == null) {
			return;
		}
		ICAManagerService caManagerService = getService();
		if(caManagerService != null) {
			try {
				caManagerService.addECMEMMCountListener();
				obteriaCloakedCAECMEMMCountListeners.add(listener);
			} catch (RemoteException e) {
				Log.w(TAG, "Exception while calling CAManagerService.addECMEMMCountListener", e);
			}
		} else {
			Log.w(TAG, "CAManagerService null, can't call addECMEMMCountListener");
		}
	}

	/**
	 * The local removal happens before the remote call, so the listener stops receiving events
	 * even if the remote call fails.
	 */
	public static void removeECMEMMCountListener(ObteriaCloakedCAECMEMMCountListener listener) {
		if(listener == null) {
			return;
		}
		obteriaCloakedCAECMEMMCountListeners.remove(listener);
		ICAManagerService caManagerService = getService();
		if(caManagerService != null) {
			try {
				caManagerService.removeECMEMMCountListener();
			} catch (RemoteException e) {
				Log.w(TAG, "Exception while calling CAManagerService.removeECMEMMCountListener", e);
			}
		} else {
			Log.w(TAG, "CAManagerService null, can't call removeECMEMMCountListener");
		}
	}

	/**
	 * The stored event is delivered synchronously on the caller's thread before the listener joins
	 * the set, so a new listener learns the current state at once.
	 */
	public static void addIFCPListener(IFCPListener listener) {
		if(listener == null) {
			return;
		}
		if(mfirstIFCPEvent != null){
			listener.onIFCPEvent(mfirstIFCPEvent);
		}
		ifcpListeners.add(listener);
	}

	public static void removeIFCPListener(IFCPListener listener) {
		if(listener == null) {
			return;
		}
		ifcpListeners.remove(listener);
	}

	public static void addFSUListener(FSUListener listener) {
		if(listener == null) {
			return;
		}
		fsuListeners.add(listener);
	}

	public static void removeFSUListener(FSUListener listener) {
		if(listener == null) {
			return;
		}
		fsuListeners.remove(listener);
	}

	public static void addServiceListener(int[] ids, CAServiceListener listener) {
		if(listener == null) {
			return;
		}
		caServiceListeners.add(listener);
	}

	public static void removeServiceListener(CAServiceListener listener) {
		if(listener == null) {
			return;
		}
		caServiceListeners.remove(listener);
	}

	/**
	 * Null listeners are skipped. Removal needs no null check because removing null from the set
	 * changes nothing.
	 */
	public static void addWatermarkEventListener(WatermarkEventListener listener) {
		if(listener != null) {
			watermarkEventListeners.add(listener);
		}
	}

	public static void removeWatermarkEventListener(WatermarkEventListener listener) {
		watermarkEventListeners.remove(listener);
	}

	/**
	 * Each short id is widened to an int with its sign kept, so {5, -1} becomes {5, -1}. A null
	 * array is passed on as null. The listener is stored locally only after the remote call
	 * succeeds.
	 */
	public static void addObteriaCloakedCAServiceListener(short[] shortIds, 
			ObteriaCloakedCAServiceListener listener) {
		if(listener == null) {
			return;
		}
		ICAManagerService caManagerService = getService();
		if(caManagerService != null) {
			int[] ids = null;
			if(shortIds != null) {
				ids = new int[shortIds.length];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = shortIds[i];
				}
			}
			try {
				caManagerService.addObteriaCloakedCAServiceListener(ids);
				obteriaCloakedCAServiceListeners.add(listener);
			} catch (RemoteException e) {
				Log.w(TAG, "Exception while calling CAManagerService.addObteriaCloakedCAServiceListener", e);
			}
		} else {
			Log.w(TAG, "CAManagerService null, can't call addObteriaCloakedCAServiceListener");
		}
	}

	/**
	 * The local removal happens first, and the remote unregister call is made on every removal.
	 */
	public static void removeObteriaCloakedCAServiceListener(ObteriaCloakedCAServiceListener listener) {
		if(listener == null) {
			return;
		}
		obteriaCloakedCAServiceListeners.remove(listener);
		ICAManagerService caManagerService = getService();
		if(caManagerService != null) {
			try {
				caManagerService.removeObteriaCloakedCAServiceListener();
			} catch (RemoteException e) {
				Log.w(TAG, "Exception while calling CAManagerService.removeObteriaCloakedCAServiceListener", e);
			}
		} else {
			Log.w(TAG, "CAManagerService null, can't call removeObteriaCloakedCAServiceListener");
		}
	}

	/**
	 * The remote service is contacted only for the first listener of a group: the global set when
	 * it was empty, with name "" and id -1, or a service with no set yet, with its type name and
	 * id. For example, a first listener for service S with ids {1,2} triggers
	 * addMonitoringListener(name, id, {1,2}). A second listener with {3} only joins S's set, and
	 * its ids are not sent. The remote call runs inside exmListenersLock, so it is ordered with
	 * removals.
	 */
	public static void addMonitoringListener(ObteriaCloakedCAService ica, int[] ids, 
			ObteriaCloakedCAECMEMMMonitoringListener listener) {
		if(listener == null) {
			return;
		}
		ICAManagerService caManagerService = getService();
		if(caManagerService != null) {
			synchronized (exmListenersLock) {
				try {
					boolean listenerToRegister = false;
					String serviceName = "";
					int idServ = -1;
					if(ica == null) {
						listenerToRegister = obteriaCloakedCAEXMMonitoringListeners.isEmpty();
						obteriaCloakedCAEXMMonitoringListeners.add(listener);
					} else {
						Set<ObteriaCloakedCAECMEMMMonitoringListener> set = 
								obteriaCloakedCAEXMMonitoringListenersPerService.get(ica);
						if(set == null) {
							listenerToRegister = true;
							set = new HashSet<>();
							set.add(listener);
							obteriaCloakedCAEXMMonitoringListenersPerService.put(ica, set);
						} else {
							set.add(listener);
						}
						serviceName = ica.getType().getName();
						idServ = ica.getId();
					}

					if(listenerToRegister) {
						caManagerService.addMonitoringListener(serviceName, idServ, ids);
					}

				} catch (RemoteException e) {
					Log.w(TAG, "Exception while calling CAManagerService.addMonitoringListener", e);
				}
			}
		} else {
			Log.w(TAG, "CAManagerService null, can't call addMonitoringListener");
		}
	}

	/**
	 * Unregisters remotely when a group becomes empty. For the global group this check follows the
	 * removal, so removing from an already empty set also calls the remote side. For a service,
	 * the map entry is dropped with its last listener, so the next add registers again. An unknown
	 * service is only logged.
	 */
	public static void removeMonitoringListener(ObteriaCloakedCAService ica, 
			ObteriaCloakedCAECMEMMMonitoringListener listener) {
		if(listener == null) {
			return;
		}
		ICAManagerService caManagerService = getService();
		if(caManagerService != null) {
			synchronized (exmListenersLock) {
				boolean listenerToUnregister = false;
				int idServ = -1;
				String serviceName = "";
				if(ica == null) {
					obteriaCloakedCAEXMMonitoringListeners.remove(listener);
					listenerToUnregister = obteriaCloakedCAEXMMonitoringListeners.isEmpty();
				} else {
					Set<ObteriaCloakedCAECMEMMMonitoringListener> set = 
							obteriaCloakedCAEXMMonitoringListenersPerService.get(ica);
					if(set == null) {
						Log.d(TAG, "No listener registered for service=" + ica);
					} else {
						set.remove(listener);
						if(set.isEmpty()) {
							listenerToUnregister = true;
							obteriaCloakedCAEXMMonitoringListenersPerService.remove(ica);
						}
					}
					serviceName = ica.getType().getName();
					idServ = ica.getId();
				}
				if(listenerToUnregister) {
					try {
						caManagerService.removeMonitoringListener(serviceName, idServ);
					} catch (RemoteException e) {
						Log.w(TAG, "Exception while calling CAManagerService.removeMonitoringListener", e);
					}
				}
			}
		} else {
			Log.w(TAG, "CAManagerService null, can't call removeMonitoringListener");
		}
	}

	/**
	 * Synchronized on the class, like onCAManager, so the read sees the latest instance stored by
	 * the remote callback.
	 */
	public static CAManager getCAManager() {
		synchronized (CAManagerCallBack.class) {
			if(mCAManager != null && DEBUG) {
				Log.v(TAG, "Returning CAManager instance=" + mCAManager.hashCode());
			}
			return mCAManager;
		}
	}

	/**
	 * Plain unsynchronized read of the static field, logged on every call; callers must handle a
	 * null result.
	 */
	public static ICAManagerService getService(){
		if(mCAManagerService==null){
			Log.e(TAG, "getService CAManagerService is null");
		} else {
			Log.d(TAG, "getService CAManagerService is not null");
		}
		return mCAManagerService;
	}

	/**
	 * The first handler registered for a casysId wins. A second registration for the same id
	 * returns false and keeps the existing handler.
	 */
	public static boolean registerCAServiceHandler(int casysId, CAServiceHandler service) {
		if(mCAServiceHandlers==null){
			mCAServiceHandlers = new SparseArray<>();
		}
		if (mCAServiceHandlers.get(casysId, null) == null) {
			mCAServiceHandlers.put(casysId, service);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * SparseArray.indexOfValue compares with ==, so only the exact same handler object is found,
	 * and only the first matching entry is removed.
	 */
	public static void unregisterCAServiceHandler(CAServiceHandler service) {
		if(mCAServiceHandlers == null)
			return;
		int index = mCAServiceHandlers.indexOfValue(service);
		if (index >= 0) {
			mCAServiceHandlers.removeAt(index);
		}
	}

	/**
	 * Runs on a binder thread when the CA manager process dies. The service field is cleared
	 * through unlinkCAManagerService, and tvInputDiedListener is posted to the main looper only
	 * when that method returns true.
	 */
	private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		
		@Override
		public void binderDied() {
			Handler handler = new Handler(Looper.getMainLooper());
			Log.e(TAG,"CAManagerService binderDied: will notified listener");
			
			if(unlinkCAManagerService()){
				handler.post(tvInputDiedListener::onTvInputDied);
			}
			
		}
	};

	/**
	 * Clears the message-manager callback when its process dies. Inside callbackLock, a second
	 * notification finds the field already null and only logs.
	 */
	private final IBinder.DeathRecipient MessageManagerDR = new IBinder.DeathRecipient() {

		@Override
		public void binderDied() {
			Log.e(TAG, "MessageManagerDR: TvInput died");
			String msg;
			synchronized (callbackLock) {
				if (sMessageCallback != null) {
					unlinkMessageManager();
					sMessageCallback = null;
					msg = "binderDied: MessageManagerDR resetted";
				} else {
					msg = "binderDied: MessageManagerDR already resetted";
				}
				Log.d(TAG, msg);
			}
		}
	};

	/**
	 * The latch and death listener are fixed per instance, while everything they act on is static.
	 */
	protected CAManagerCallBack(CountDownLatch countDown,
			TvInputDeathListener callback) {
		this.mCountDownLatch = countDown;
		this.tvInputDiedListener = callback;
	}

	/**
	 * A null service still counts down the latch, so a waiting thread wakes up in that case too
	 * and must check getService() for null.
	 */
	@Override
	public final void setCAManagerService(ICAManagerService service) {
		if (service != null)
			Log.d(TAG, "CAManagerService retrieved");
		else
			Log.e(TAG, "CAManagerService is null");

		// The latch is counted down last, so a thread waiting on it finds the service already
		// assigned and, when it is not null, the death recipient already linked.
		mCAManagerService = service;
		if (mCAManagerService != null)
			linkToDeath();
		mCountDownLatch.countDown();
	}

	/**
	 * Expects a non-null callback. Linking MessageManagerDR lets its death reset the field, and a
	 * failed link is only logged, leaving the callback set.
	 */
	@Override
	public final void setMessageManagerCallback(
			IMessageManagerCallback callback) {
		Log.d(TAG, "Message Manager Callback set");
		sMessageCallback = callback;
		try {
			sMessageCallback.asBinder().linkToDeath(MessageManagerDR, 0);
		} catch (RemoteException e) {
			Log.d(TAG, String.valueOf(e));
		}

	}

	/**
	 * Synchronized on the class so that getCAManager, which uses the same monitor, observes the
	 * update.
	 */
	@Override
	public final void onCAManager(CAManager caManager) {
		synchronized (CAManagerCallBack.class) {
			if (DEBUG) {
				Log.d(TAG, "CAManager updated, instance=" + caManager.hashCode());
			}
			mCAManager = caManager;
		}
	}

	/**
	 * Wraps the raw event in the subclass matching its type. For any other type, event stays null
	 * and that null is what the listeners receive.
	 */
	@Override
	public final void onCAServiceEvent(CAServiceEvent _event) {
		if (DEBUG) Log.d(TAG, "Event type is" + _event.getType().getName() );
		CAServiceEvent event = null;
		if (_event.getType().equals(CAServiceEventType.SERVICE_STARTED)) {
			event = new CAServiceStartedEvent(_event);
		}
		else if (_event.getType().equals(CAServiceEventType.SERVICE_STATUS_UPDATED)) {
			event = new CAServiceStatusEvent(_event);
		}
		else if (_event.getType().equals(CAServiceEventType.SERVICE_STOPPED)) {
			event = new CAServiceStoppedEvent(_event);
		}
		
		for (CAServiceListener l : caServiceListeners) {
			l.onCAServiceEvent(event);
		}
	}

	/**
	 * Only the three known smart-card types are wrapped and dispatched; any other type is logged
	 * and dropped.
	 */
	@Override
	public final void onCASmartCardEvent(CASmartCardEvent _event) {
		CASmartCardEvent event = null;
		
		Log.d(TAG, "Received event is " + _event.getType().getName() );
		if (_event.getType().equals(CASmartCardEventType.SMARTCARD_PRODUCT_LIST_EVENT)) {
			Log.d(TAG, "Dispatched event is " + CASmartCardEventType.SMARTCARD_PRODUCT_LIST_EVENT.getName());
			event = new CASmartCardProductListEvent(_event);
		} 
		else if (_event.getType().equals(CASmartCardEventType.SMARTCARD_DATA_EVENT)) {
			Log.d(TAG, "Dispatched event is " + CASmartCardEventType.SMARTCARD_DATA_EVENT.getName());
			event = new CASmartCardDataEvent(_event);
		}
		else if (_event.getType().equals(CASmartCardEventType.SMARTCARD_SLOT_EVENT)) {
			Log.d(TAG, "Dispatched event is " + CASmartCardEventType.SMARTCARD_SLOT_EVENT.getName());
			event = new CASmartCardSlotEvent(_event);
		}
		if(event != null) {
			for (CASmartCardListener l : caSmartCardListeners.toArray(new CASmartCardListener[0])) {
				l.onCASmartCardEvent(event);
			}
		}
	}

	/**
	 * Dispatch from a toArray() snapshot, so listener changes during a callback do not affect this
	 * pass.
	 */
	@Override
	public final void onCAEMMEvent(ObteriaEMMEvent event) {
		for (ObteriaEMMListener l : caemmListeners.toArray(new ObteriaEMMListener[0])) {
			l.onCAEMMEvent(event);
		}
	}

	@Override
	public final void onFingerprintReceived(ObteriaFingerprintEvent event) {
		for(ObteriaFingerprintListener l : obteriaFingerprintListeners.toArray(new ObteriaFingerprintListener[0])) {
			l.onFingerprintReceived(event);
		}
	}

	@Override
	public final void onFingerprintDisplayChanged(boolean shouldDisplay) {
		for(ObteriaFingerprintDisplayListener l : obteriaFingerprintDisplayListeners.toArray(new ObteriaFingerprintDisplayListener[0])) {
			l.onFingerprintDisplayChanged(shouldDisplay);
		}
	}

	/**
	 * Deletions are only forwarded to listeners. A new message is forwarded first and then put at
	 * the front of the local mailbox copy of the OBTERIA system.
	 */
	@Override
	public final void onMessageEvent(ObteriaMessageEvent event, boolean removeMessageEvent) {

		if(removeMessageEvent){
			Log.d(TAG, "Message deleted event received");
			ObteriaMessageDeletedEvent _event = new ObteriaMessageDeletedEvent(event);
			for(ObteriaMessageListener l : obteriaMessageListeners.toArray(new ObteriaMessageListener[0])) {
				l.onMessageEvent(_event);
			}
		} else {
			Log.d(TAG, "New message event received");
			ObteriaMessageReceivedEvent _event = new ObteriaMessageReceivedEvent(event);
			for(ObteriaMessageListener l : obteriaMessageListeners.toArray(new ObteriaMessageListener[0])) {
				l.onMessageEvent(_event);
			}
			
			// Sync the messages with the internal copy
			synchronized (messagesLock) {
				ObteriaMessage newMessage = event.getMessage();
				ObteriaMessage[] messageArray = null;
				// The count and the messages are read from the "OBTERIA_CA" system inside
				// messagesLock, so another holder of getMessagesLock() cannot change the list
				// between this read and the setMessages call below.
				int messageLength = CAManager.getInstance().getCASystem(CASystem.OBTERIA).getMessageCount(null);
				// Example with three stored messages and a MAILBOX_SIZE above three: the length
				// becomes four and the array is {new, old0, old1, old2}. When the mailbox is full,
				// the length stays MAILBOX_SIZE and the last old message is not copied.
				ObteriaMessage[] messagesInternal = 
					CAManager.getInstance().getCASystem(CASystem.OBTERIA).getMessages(0, messageLength,null);
				if(messageLength == CASystem.MAILBOX_SIZE) {
					// list is full: keep the length, the oldest message is dropped
				} else if(messageLength < CASystem.MAILBOX_SIZE){
					messageLength++;
				} else {
					// A count above MAILBOX_SIZE leaves no array to write, so the local copy stays
					// unchanged and the error branch below logs it.
					messageLength = 0;
				}
				if(messageLength != 0) {
					Log.d("Utils", "Updated Message length : " + messageLength);
					messageArray = new ObteriaMessage[messageLength];
					messageArray[0] = newMessage;
					for (int loopCount = 1; loopCount < messageLength; loopCount++) {
						messageArray[loopCount] = messagesInternal[loopCount-1];
					}
				}
				if(messageArray != null) {
					Log.d("TEST", "Updated Array");
					CAManager.getInstance().getCASystem(CASystem.OBTERIA).setMessages(messageArray);
					Log.d(TAG, "Adding new message to message list success");
				} else {
					Log.e(TAG, "Problem while synchronizing the local copy of messages");
				}

			}
		}
	}

	@Override
	public final void onEcmEmmCountEvent(ObteriaCloakedCAECMEMMCountEvent event) {
		for(ObteriaCloakedCAECMEMMCountListener l : obteriaCloakedCAECMEMMCountListeners.toArray(new ObteriaCloakedCAECMEMMCountListener[0])) {
			l.onEcmEmmCountEvent(event);
		}
	}

	/**
	 * The event is stored before dispatch so that addIFCPListener can replay it to listeners added
	 * afterwards.
	 */
	@Override
	public final void onIFCPEvent(IFCPEvent event) {
		mfirstIFCPEvent = event;
		for(IFCPListener l : ifcpListeners.toArray(new IFCPListener[0])) {
			l.onIFCPEvent(event);
		}
	}
	
	/**
	 * Chooses the concrete FSU event class from the action type. An unmatched type leaves fsuEvent
	 * null, so the event is logged and not dispatched.
	 */
	@Override
	public final void onFSUEvent(FSUEventImpl _fsuEvent) {
		if (DEBUG) Log.d(TAG,"New FSU Event : "+ _fsuEvent.toString());
		FSUEvent fsuEvent = null;

		switch (_fsuEvent.getFSUActionType()) {
		case FSUEvent.UC_FSU_INFORM_USER_TO_RECEIVE_FSU_DATA:
			fsuEvent = new InformUserToReceiveDataFSUEventImpl(_fsuEvent);
			break;
		case FSUEvent.UC_FSU_REPORT_RESULT_AND_TUNE_BACK:
			fsuEvent = new ReportResultAndTuneBackFSUEventImpl(_fsuEvent);
			break;
		case FSUEvent.UC_FSU_DISPLAY_MESSAGE_AND_TUNE:
			fsuEvent = new DisplayMessageAndTuneFSUEventImpl(_fsuEvent);
			break;
		}
		
		if (fsuEvent != null) {

			if (DEBUG) Log.d(TAG,"Dispatched event : "+ fsuEvent.toString());

			for(FSUListener listener : fsuListeners.toArray(new FSUListener[0])) {
				listener.onFSUEvent(fsuEvent);
			}

		} else Log.e(TAG,"Could not identify FSU event type. Event will not be dispatched");

	}

	/**
	 * Global listeners are notified first, then those registered for event.getService(). A
	 * listener in both groups gets the event twice. Both sets are copied under exmListenersLock
	 * and called outside it, so a listener can add or remove listeners without blocking on the
	 * lock.
	 */
	@Override
	public final void onMonitoringEvent(ObteriaCloakedCAECMEMMMonitoringEvent event) {
		if(DEBUG) {
			Log.v(TAG, "Legacy listeners to notify:"+obteriaCloakedCAEXMMonitoringListeners.size());
		}
		Set<ObteriaCloakedCAECMEMMMonitoringListener> legacyListeners;
		synchronized (exmListenersLock) {
			legacyListeners = new HashSet<>(obteriaCloakedCAEXMMonitoringListeners);
		}
		for(ObteriaCloakedCAECMEMMMonitoringListener l : legacyListeners) {
			l.onMonitoringEvent(event);
		}
		ObteriaCloakedCAService service = event.getService();
		Set<ObteriaCloakedCAECMEMMMonitoringListener> listenerSet;
		synchronized (exmListenersLock) {
			listenerSet = obteriaCloakedCAEXMMonitoringListenersPerService.get(service);
			if(listenerSet != null) {
				listenerSet = new HashSet<>(listenerSet);
			}
		}
		if(DEBUG) {
			Log.v(TAG, "Listeners to notify for service=" + service + ":" + listenerSet);
		}
		if(listenerSet != null) {
			for(ObteriaCloakedCAECMEMMMonitoringListener l : listenerSet) {
				l.onMonitoringEvent(event);
			}
		}
	}

	/**
	 * Events without a bitmap are dropped before any listener sees them.
	 */
	@Override
	public void onWatermarkRenderBitmapEvent(WatermarkRenderBitmapEvent event) {
		if(event.getBitmap() != null) {
			for(WatermarkEventListener l : watermarkEventListeners.toArray(new WatermarkEventListener[0])) {
				l.onWatermarkRenderBitmapEvent(event);
			}
		} else {
			Log.w(TAG, "Don't send watermark event with null bitmap.");
		}
	}

	/**
	 * Every snapshot listener gets the event; the service ids given at registration are not
	 * checked here.
	 */
	@Override
	public void onObteriaCloakedCAServiceEvent(ObteriaCloakedCAServiceEvent event) {
		for(ObteriaCloakedCAServiceListener l : obteriaCloakedCAServiceListeners.toArray(new ObteriaCloakedCAServiceListener[0])) {
			l.onCloakedCAServiceEvent(event);
		}
	}

	/**
	 * Routed to the handler registered for casysId. With no handler for that id the call is
	 * dropped, and nothing is logged when no handlers exist at all.
	 */
	@Override
	public final void onServiceCreated(CAService service,
			PMT pmt, int[] ecmPid, int status, int casysId) {
		if(mCAServiceHandlers!=null && mCAServiceHandlers.size()>0){
			CAServiceHandler handler = mCAServiceHandlers.get(casysId);
			if(handler != null) handler.onServiceCreated(service, pmt, ecmPid, status);
			Log.d(TAG, "Service : "+service+"Status : "+
					"Pmt :"+pmt+
					"Status Id : "+status+
					"casysId :"+casysId);
		}
	}

	/**
	 * Same routing by casysId as onServiceCreated.
	 */
	@Override
	public final void onServiceClosed(CAService service, int casysId) {
		if(mCAServiceHandlers!=null && mCAServiceHandlers.size()>0){
			CAServiceHandler handler = mCAServiceHandlers.get(casysId);
			if(handler != null) handler.onServiceClosed(service);
			Log.d(TAG, "Service : "+service+
					"casysId :"+casysId);
		}
	}

	/**
	 * Same routing by casysId, passing the previous service together with the new PMT and PIDs.
	 */
	@Override
	public final void onServiceUpdated(CAService oldCaService,
			PMT newPMT, int[] pid, int status, int casysId) {
		if(mCAServiceHandlers!=null && mCAServiceHandlers.size()>0){
			CAServiceHandler handler = mCAServiceHandlers.get(casysId);
			if(handler != null) handler.onServiceUpdated(oldCaService,newPMT,pid,status);
			Log.d(TAG, "Service : "+oldCaService+"Status : "+
					"Pmt :"+newPMT+
					"Status Id : "+status+
					"casysId :"+casysId);
		}
	}
	
	/**
	 * Null before setMessageManagerCallback, and again after MessageManagerDR or release() clears
	 * it.
	 */
	public static IMessageManagerCallback getMessageManagerCallback(){
		return sMessageCallback;
	}

	/**
	 * Code that reads or replaces the OBTERIA mailbox should synchronize on this object to avoid
	 * interleaving with onMessageEvent's read-then-set sequence.
	 */
	public static Object getMessagesLock() {
		return messagesLock;
	}
	
	/**
	 * A RemoteException, thrown when the binder is already dead, is only logged; no death
	 * notification then arrives for this service.
	 */
	private void linkToDeath(){
		Log.d(TAG, "linkToDeath: will link mCAManagerService to " + mDeathRecipient);
		try {
			mCAManagerService.asBinder().linkToDeath(mDeathRecipient, 0);
		} catch (RemoteException e) {
			Log.e(TAG, String.valueOf(e));
		}
	}
	
	/**
	 * Clears only the six listener sets named here. The other listener sets, the per-service
	 * monitoring map and the handler array keep their entries, and no remote unregister calls are
	 * made. The service is unlinked last.
	 */
	public void release() {
		// clear registered listeners
		obteriaCloakedCAEXMMonitoringListeners.clear();
		caSmartCardListeners.clear();
		caemmListeners.clear();
		obteriaFingerprintListeners.clear();
		obteriaFingerprintDisplayListeners.clear();
		obteriaMessageListeners.clear();
		if(sMessageCallback != null) {
			unlinkMessageManager();
			sMessageCallback = null;	
		}
		unlinkCAManagerService();
	}
	
	/**
	 * Returns the result of unlinkToDeath and clears the service field whether it is true or
	 * false. Only a NoSuchElementException, which Binder throws when the recipient was never
	 * linked, leaves the field set and the result false.
	 */
	private boolean unlinkCAManagerService(){
		boolean returnValue=false;
		if (mCAManagerService != null) {
			try {
				returnValue = mCAManagerService.asBinder().unlinkToDeath(mDeathRecipient, 0);
				if (returnValue) {
					Log.d(TAG, "binderDied: CAManagerService unlinked");
				} else {
					Log.e(TAG, "binderDied: fail to unlink CAManagerService");
				}
				mCAManagerService = null;
			} catch (NoSuchElementException e) {
				Log.e(TAG, "binderDied: failed ", e);
			}
		} else {
			Log.d(TAG, "CAManagerService not already set");
		}
		return returnValue;
		
	}
	
	/**
	 * Expects sMessageCallback to be non-null; both callers check this before calling.
	 */
	private boolean unlinkMessageManager(){
		boolean bReturnValue = sMessageCallback.asBinder().unlinkToDeath(MessageManagerDR, 0);
		if (bReturnValue) {
			Log.d(TAG, "binderDied: MessageManagerDR successfully unlinked");
		} else {
			Log.e(TAG, "binderDied: fail to unlink MessageManagerDR");
		}
		return bReturnValue;
	}

}
