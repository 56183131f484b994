package stubs.middleware;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.IIMWManagerService;
import com.obteria.amw.IIMWManagerServiceCallback;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the set-top box middleware's IMW service (package com.obteria.tvinput, intent
 * action com.android.CAManager), which these machines lack. It answers requestServiceSupported
 * and hands each requested sub-service to the client callback binder, through a registry of
 * sub-service stand-ins filled by name ("CA", "SCAN", "DDA", "SUBTITLES", "ECP", "PLATFORM",
 * "TELETEXT", "CI", "PVR"). A name that is not registered is reported unsupported and its request
 * is only logged. The sub-services live in the middleware's TV input process, which may die
 * while the IMW binding service lives on: stand-in binders record their death recipients here, so
 * that {@link #kill()} acts as the TV input dying and {@link #restart(Application)} as it coming
 * back, when the binding service hands the new sub-services to the callbacks it was given.
 */
public final class Middleware {
    private static final String TAG = "Middleware";
    public static final String ACTION = "com.android.CAManager";
    public static final String PACKAGE = "com.obteria.tvinput";
    public static final String KILL = "stubs.middleware.KILL";
    public static final String RESTART = "stubs.middleware.RESTART";

    /** Hands one sub-service to the callback binder the client sent with requestService. */
    public interface SubService {
        void connect(IBinder clientCallback) throws RemoteException;
    }

    private static final Map<String, SubService> SUB_SERVICES = new ConcurrentHashMap<>();
    private static final List<IBinder.DeathRecipient> DEATH_RECIPIENTS = new CopyOnWriteArrayList<>();
    private static volatile ImwService sService;
    private static volatile boolean sKilled;

    private Middleware() {
    }

    public static void register(String name, SubService subService) {
        SUB_SERVICES.put(name, subService);
    }

    public static void unregister(String name) {
        SUB_SERVICES.remove(name);
    }

    public static SubService get(String name) {
        return SUB_SERVICES.get(name);
    }

    /** Starts the middleware: its TV input, its IMW service bindable for the app, its preferences. */
    public static void publish(Application app) {
        sKilled = false;
        startTvInput(app);
        sService = new ImwService();
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, PACKAGE + ".ImwService"), sService);
        PreferencesProvider.publish();
        stubs.middleware.ca.CaRequests.listen(app);
        listen(app);
        Log.i(TAG, "middleware stand-in published with " + SUB_SERVICES.keySet());
    }

    /** The middleware's TV input starts: every sub-service stand-in is registered. */
    private static void startTvInput(Application app) {
        // Each area adds the line of its sub-service stand-in here.
        EcpStandIn.register();
        PlatformStandIn.register();
        CiStandIn.register();
        PvrStandIn.register();
        DdaStandIn.register();
        register(stubs.middleware.ca.CaMiddleware.NAME, new stubs.middleware.ca.CaMiddleware());
        stubs.middleware.scan.ScanStandIn.register(app);
        stubs.middleware.subtitles.SubtitlesStandIn.register(app);
        stubs.middleware.teletext.TeletextStandIn.register(app);
    }

    /** A call from the middleware to one of the app's callback binders. */
    public interface RemoteCall {
        void run() throws RemoteException;
    }

    /**
     * Sends a call to the app a little later, as the middleware answers a one-way request or an
     * event comes up: after the app's current call has returned.
     */
    public static void post(RemoteCall call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                call.run();
            } catch (RemoteException e) {
                Log.w(TAG, "call to the app failed", e);
            }
        });
    }

    /** True between {@link #kill()} and {@link #restart(Application)}: a dead TV input sends nothing. */
    public static boolean isKilled() {
        return sKilled;
    }

    /** Called by a stand-in binder's linkToDeath. */
    public static void linkToDeath(IBinder.DeathRecipient recipient) {
        DEATH_RECIPIENTS.add(recipient);
    }

    public static boolean unlinkToDeath(IBinder.DeathRecipient recipient) {
        return DEATH_RECIPIENTS.remove(recipient);
    }

    /**
     * The TV input dies: every recipient linked to one of its binders is told (an unlink from
     * binderDied still succeeds, as on a device).
     */
    public static void kill() {
        sKilled = true;
        List<IBinder.DeathRecipient> recipients = new ArrayList<>(DEATH_RECIPIENTS);
        for (IBinder.DeathRecipient recipient : recipients) {
            recipient.binderDied();
        }
        DEATH_RECIPIENTS.removeAll(recipients);
    }

    /**
     * The TV input comes back: the IMW binding service hands its new sub-services to every
     * callback the app gave it.
     */
    public static void restart(Application app) throws RemoteException {
        sKilled = false;
        startTvInput(app);
        sService.redeliver();
    }

    /**
     * Lets the start command play the TV input's death and return: broadcast:stubs.middleware.KILL, then
     * broadcast:stubs.middleware.RESTART.
     */
    private static void listen(Application app) {
        IntentFilter filter = new IntentFilter(KILL);
        filter.addAction(RESTART);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (KILL.equals(intent.getAction())) {
                        kill();
                    } else {
                        restart(app);
                    }
                } catch (RemoteException e) {
                    Log.w(TAG, "restart failed", e);
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    /** The IMW service: the client's entry to the sub-services. */
    static final class ImwService extends IIMWManagerService.Stub {
        private IIMWManagerServiceCallback mCallback;
        /** The callback binder of each sub-service the app asked for. */
        private final Map<String, IBinder> mRequested = new java.util.LinkedHashMap<>();

        @Override
        public void registerIMWManagerCallback(IIMWManagerServiceCallback callback) {
            mCallback = callback;
        }

        @Override
        public void requestServiceSupported(String serviceName) throws RemoteException {
            if (mCallback == null) {
                Log.w(TAG, "requestServiceSupported before registerIMWManagerCallback: " + serviceName);
                return;
            }
            mCallback.onServiceSupported(serviceName, SUB_SERVICES.containsKey(serviceName));
        }

        @Override
        public void requestService(String serviceName, IBinder callback) throws RemoteException {
            SubService subService = SUB_SERVICES.get(serviceName);
            if (subService == null) {
                Log.w(TAG, "requestService: no such service " + serviceName);
                return;
            }
            synchronized (mRequested) {
                mRequested.put(serviceName, callback);
            }
            subService.connect(callback);
        }

        void redeliver() throws RemoteException {
            Map<String, IBinder> requested;
            synchronized (mRequested) {
                requested = new java.util.LinkedHashMap<>(mRequested);
            }
            for (Map.Entry<String, IBinder> entry : requested.entrySet()) {
                SubService subService = SUB_SERVICES.get(entry.getKey());
                if (subService != null) {
                    subService.connect(entry.getValue());
                }
            }
        }
    }
}
