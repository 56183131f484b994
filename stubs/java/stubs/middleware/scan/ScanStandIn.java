/*
 * Stand-in for the middleware's scan service (sub-service "SCAN" of the IMW service, package
 * com.obteria.tvinput), which these machines lack. It keeps the service plan (satellites,
 * transponders, transport streams, services) in memory across middleware restarts, tunes against
 * the signals of Air, sends the discovery events to the library's callback and writes each service
 * it finds as a channel into the system TV provider (TvContract) and into the middleware's own TV
 * database (ObteriaTvContract), as the middleware does on a device; that database also gets a row for
 * each satellite and transponder it keeps. The sub-services (SMATV, SatCR, tuner usages, signal monitoring, terrestrial and
 * cable scan) are in ScanFeatures. Every binder it hands out and every call back to the app goes
 * through a Wire; events are sent from the stand-in's own thread, after the call that asked for
 * them has returned.
 */
package stubs.middleware.scan;

import android.app.Application;
import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.scanImpl.IScanService;
import com.obteria.amw.scanImpl.IScanServiceCallback;
import com.obteria.amw.scanImpl.SatLNBParametersImpl;
import com.obteria.amw.scanImpl.SatelliteTransponderParametersImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryEventImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryRequestImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryResultImpl;
import com.obteria.amw.scanImpl.ServicePlanEventImpl;
import com.obteria.amw.scanImpl.ServicePlanRequestResultImpl;
import com.obteria.amw.tvprovider.ObteriaTvContract;

import stubs.middleware.Middleware;
import stubs.tvinput.TvInputStandIn;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScanStandIn extends IScanService.Stub {
    static final String TAG = "ScanStandIn";
    /** The middleware's TV input, whose channels the scan writes. */
    public static final String INPUT_ID = TvInputStandIn.INPUT_ID;

    static final int ROUTE_GENERIC = 0;
    static final int ROUTE_TERRESTRIAL = 1;
    static final int ROUTE_CABLE = 2;
    /** Operation codes of IScanServiceCallback.onServicePlanDiscoveryEvent. */
    private static final int OP_RESET = 1;
    private static final int OP_STOP = 2;
    private static final int OP_DELETE = 3;
    private static final int OP_NONE = 4;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;

    /** A frequency to tune: kHz, polarization (satellite), symbol rate, and satellite key (satellite). */
    static final class Target {
        final int system;
        final int frequencyKhz;
        final int polarization;
        final int symbolRate;
        final long satelliteKey;

        Target(int system, int frequencyKhz, int polarization, int symbolRate, long satelliteKey) {
            this.system = system;
            this.frequencyKhz = frequencyKhz;
            this.polarization = polarization;
            this.symbolRate = symbolRate;
            this.satelliteKey = satelliteKey;
        }
    }

    static final class Satellite {
        String name;
        SatLNBParametersImpl lnb;
    }

    static final class Transponder {
        final long key;
        final Target target;
        final int[] settings;

        Transponder(long key, Target target, int[] settings) {
            this.key = key;
            this.target = target;
            this.settings = settings;
        }
    }

    static final class Stream {
        final long transponderKey;
        final int networkId;
        final int transportStreamId;

        Stream(long transponderKey, int networkId, int transportStreamId) {
            this.transponderKey = transponderKey;
            this.networkId = networkId;
            this.transportStreamId = transportStreamId;
        }
    }

    static final class ServiceEntry {
        final long streamKey;
        final int serviceId;
        final String name;
        /** The service's rows in the TV provider and in the middleware's own TV database. */
        final Uri[] channels;

        ServiceEntry(long streamKey, int serviceId, String name, Uri[] channels) {
            this.streamKey = streamKey;
            this.serviceId = serviceId;
            this.name = name;
            this.channels = channels;
        }
    }

    // The service plan: the middleware's database, kept across restarts of the stand-in.
    private static final Object PLAN = new Object();
    private static long sNextKey = 1;
    private static final Map<Long, Satellite> sSatellites = new LinkedHashMap<>();
    private static final Map<Long, Transponder> sTransponders = new LinkedHashMap<>();
    private static final Map<Long, Stream> sStreams = new LinkedHashMap<>();
    private static final Map<Long, ServiceEntry> sServices = new LinkedHashMap<>();
    private static final Map<Long, Integer> sRegionFlags = new LinkedHashMap<>();
    private static int sNitPid = -1;
    private static int sUserBouquetId = -1;
    private static int sRegionId = -1;
    private static final AtomicInteger sTokens = new AtomicInteger(1);
    private static volatile long sTuneTimeMs = 50;
    private static volatile ScanStandIn sCurrent;

    private final Application mApp;
    final AtomicBoolean mAlive = new AtomicBoolean(true);
    private volatile Thread mWorker;
    private final ScheduledExecutorService mThread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "scan-middleware");
        thread.setDaemon(true);
        mWorker = thread;
        return thread;
    });
    private volatile IScanServiceCallback mCallback;
    private volatile boolean mServicePlanListened;
    private final Map<Integer, Discovery> mDiscoveries = new ConcurrentHashMap<>();
    /** The multiplex each delivery system's tuner last locked on, or null. */
    final Air.Multiplex[] mTuned = new Air.Multiplex[3];
    final ScanFeatures mFeatures = new ScanFeatures(this);

    private ScanStandIn(Application app) {
        mApp = app;
    }

    /** Registers the scan service of a (re)started middleware under "SCAN". */
    public static void register(Application app) {
        ScanStandIn service = new ScanStandIn(app);
        sCurrent = service;
        Middleware.register("SCAN", service::connect);
        Middleware.linkToDeath(service::die);
    }

    /** The scan service of the running middleware. */
    public static ScanStandIn current() {
        return sCurrent;
    }

    /** How long a tuner takes to lock or to give up on one frequency. */
    public static void setTuneTimeMs(long ms) {
        sTuneTimeMs = ms;
    }

    /** Empties the service plan, as a new box has it. */
    public static void clearServicePlan() {
        synchronized (PLAN) {
            sSatellites.clear();
            sTransponders.clear();
            sStreams.clear();
            sServices.clear();
            sRegionFlags.clear();
            sNitPid = -1;
            sUserBouquetId = -1;
            sRegionId = -1;
        }
    }

    /** The ids of the networks in the service plan. */
    public static Set<Integer> networkIds() {
        synchronized (PLAN) {
            Set<Integer> ids = new HashSet<>();
            for (Stream stream : sStreams.values()) {
                ids.add(stream.networkId);
            }
            return ids;
        }
    }

    /** The standby transport stream locator last set, as {networkId, transportStreamId}, or null. */
    public volatile int[] standbyTsLocator;
    /** The setup activity last registered, as "package/class", or null. */
    public volatile String setupActivity;
    /** The five int arguments of the last cable discovery request, in the order they came over the wire, or null. */
    public volatile int[] lastCableRequest;
    /**
     * The roll-off and FEC codes of the last satellite signal monitoring request, or null; static, as a client that
     * was bound before the stand-ins were published again (a test's new middleware) still sends to the earlier one.
     */
    public static volatile int[] lastMonitorCodes;

    private void connect(IBinder clientCallback) throws RemoteException {
        IScanServiceCallback callback = IScanServiceCallback.Stub.asInterface(new Wire(clientCallback, mAlive));
        mCallback = callback;
        callback.setScanService(IScanService.Stub.asInterface(new Wire(this, mAlive)));
    }

    /** The middleware process dies: nothing is sent any more and every binder is dead. */
    private void die() {
        mAlive.set(false);
        mThread.shutdownNow();
        mDiscoveries.clear();
    }

    // ---------------------------------------------------------------- threading and sending

    interface Call {
        void run(IScanServiceCallback callback) throws RemoteException;
    }

    /** Runs the task on the stand-in's thread after delayMs; nothing runs once it has died. */
    ScheduledFuture<?> post(long delayMs, Runnable task) {
        if (!mAlive.get()) {
            return null;
        }
        try {
            return mThread.schedule(() -> {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, "middleware task failed", e);
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        } catch (java.util.concurrent.RejectedExecutionException e) {
            return null;
        }
    }

    static long tuneTimeMs() {
        return sTuneTimeMs;
    }

    /** Calls the app's callback as a binder thread does: a failure there is only logged. */
    void send(Call call) {
        IScanServiceCallback callback = mCallback;
        if (callback == null || !mAlive.get()) {
            return;
        }
        try {
            call.run(callback);
        } catch (RemoteException | RuntimeException e) {
            Log.e(TAG, "callback failed", e);
        }
    }

    private void sendDiscoveryEvent(int route, ServicePlanDiscoveryEventImpl event, int operation) {
        send(callback -> {
            if (route == ROUTE_TERRESTRIAL) {
                callback.onTerrestrialServicePlanDiscoveryEvent(event);
            } else if (route == ROUTE_CABLE) {
                callback.onCableServicePlanDiscoveryEvent(event);
            } else {
                callback.onServicePlanDiscoveryEvent(event, operation);
            }
        });
    }

    /** Sent in order with the discovery events on the stand-in's thread, else right after the call. */
    private void sendPlanEvent(int type, List<Long> keys) {
        if (mServicePlanListened && !keys.isEmpty()) {
            long[] array = toArray(keys);
            Runnable task = () -> send(callback -> callback.onServicePlanEvent(new ServicePlanEventImpl(type, array, null)));
            if (Thread.currentThread() == mWorker) {
                task.run();
            } else {
                post(0, task);
            }
        }
    }

    private static long[] toArray(List<Long> keys) {
        long[] array = new long[keys.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = keys.get(i);
        }
        return array;
    }

    private static ServicePlanDiscoveryRequestImpl newRequest(long transponderKey, int type,
            ServicePlanDiscoveryRequestImpl requestToStop, long networkKeyToDelete, int networkIdToDelete) {
        ServicePlanDiscoveryRequestImpl request = new ServicePlanDiscoveryRequestImpl(transponderKey, null, type,
                requestToStop, networkKeyToDelete, networkIdToDelete);
        request.setToken(sTokens.getAndIncrement());
        return request;
    }

    private static ServicePlanDiscoveryEventImpl resultEvent(int token, int resultCode, int cause,
            List<Long> added, List<Long> updated, List<Long> removed) {
        ServicePlanDiscoveryResultImpl result = new ServicePlanDiscoveryResultImpl(resultCode, cause);
        result.setToken(token);
        ServicePlanDiscoveryEventImpl event = new ServicePlanDiscoveryEventImpl(6);
        event.setResult(result);
        event.setAddedServiceKeys(toArray(added));
        event.setUpdatedServiceKeys(toArray(updated));
        event.setRemovedServiceKeys(toArray(removed));
        return event;
    }

    // ---------------------------------------------------------------- discoveries

    /** One discovery request: tunes its targets one after the other, then sends its result. */
    final class Discovery {
        final ServicePlanDiscoveryRequestImpl request;
        final int route;
        final boolean followNetwork;
        final Deque<Target> targets = new ArrayDeque<>();
        final Set<String> queued = new HashSet<>();
        final List<Long> added = new ArrayList<>();
        final List<Long> updated = new ArrayList<>();
        final List<Long> removed = new ArrayList<>();
        boolean locked;
        volatile boolean stopped;

        Discovery(ServicePlanDiscoveryRequestImpl request, int route, boolean followNetwork, List<Target> first) {
            this.request = request;
            this.route = route;
            this.followNetwork = followNetwork;
            for (Target target : first) {
                queue(target);
            }
        }

        private void queue(Target target) {
            if (queued.add(target.system + ":" + target.frequencyKhz + ":" + target.polarization)) {
                targets.add(target);
            }
        }

        void step() {
            if (stopped) {
                finish(FAILURE, 5);
                return;
            }
            Target target = targets.poll();
            if (target == null) {
                finish(locked ? SUCCESS : FAILURE, locked ? 4 : 7);
                return;
            }
            Air.Multiplex mux = tune(this, target);
            if (mux != null && followNetwork) {
                // The NIT of the multiplex lists the other multiplexes of its network.
                for (Air.Multiplex other : Air.network(mux.system, mux.networkId)) {
                    queue(new Target(other.system, other.frequencyKhz, other.polarization, other.symbolRate,
                            target.satelliteKey));
                }
            }
            post(sTuneTimeMs, this::step);
        }

        void finish(int resultCode, int cause) {
            mDiscoveries.remove(request.getToken());
            sendDiscoveryEvent(route, resultEvent(request.getToken(), resultCode, cause, added, updated, removed), OP_NONE);
        }
    }

    /** Starts a discovery: the request is answered now, its events follow from the stand-in's thread. */
    ServicePlanDiscoveryRequestImpl discover(int requestType, int route, boolean followNetwork, long transponderKey,
            List<Target> targets) {
        ServicePlanDiscoveryRequestImpl request = newRequest(transponderKey, requestType, null, 0, 0);
        Discovery discovery = new Discovery(request, route, followNetwork, targets);
        mDiscoveries.put(request.getToken(), discovery);
        post(sTuneTimeMs, discovery::step);
        return request;
    }

    private static int toleranceKhz(int system) {
        return system == Air.SATELLITE ? 3000 : system == Air.TERRESTRIAL ? 1000 : 500;
    }

    /** Tunes one target for a discovery and stores what it finds; returns the multiplex locked on, or null. */
    private Air.Multiplex tune(Discovery discovery, Target target) {
        Transponder transponder;
        boolean created = false;
        synchronized (PLAN) {
            transponder = findTransponder(target);
            if (transponder == null) {
                transponder = new Transponder(sNextKey++, target, new int[0]);
                sTransponders.put(transponder.key, transponder);
                created = true;
            }
        }
        ServicePlanDiscoveryEventImpl locking = new ServicePlanDiscoveryEventImpl(1);
        locking.setTransponderKey(transponder.key);
        sendDiscoveryEvent(discovery.route, locking, OP_NONE);

        Air.Multiplex mux = Air.find(target.system, target.frequencyKhz, target.polarization, toleranceKhz(target.system));
        ServicePlanDiscoveryEventImpl lockStatus = new ServicePlanDiscoveryEventImpl(2);
        lockStatus.setTransponderKey(transponder.key);
        lockStatus.setLockStatus(mux != null ? 1 : 0);
        sendDiscoveryEvent(discovery.route, lockStatus, OP_NONE);
        if (mux == null) {
            if (created) {
                synchronized (PLAN) {
                    sTransponders.remove(transponder.key);
                }
            }
            return null;
        }
        discovery.locked = true;
        mTuned[target.system] = mux;
        if (created) {
            sendPlanEvent(7, Collections.singletonList(transponder.key));
        }

        long streamKey = storeStream(transponder.key, mux);
        ServicePlanDiscoveryEventImpl streams = new ServicePlanDiscoveryEventImpl(3);
        streams.setTransportStreamKeysFound(new long[]{streamKey});
        sendDiscoveryEvent(discovery.route, streams, OP_NONE);

        List<Long> found = new ArrayList<>();
        List<Long> added = new ArrayList<>();
        List<Long> updated = new ArrayList<>();
        List<Long> removed = new ArrayList<>();
        storeServices(streamKey, mux, found, added, updated, removed);
        discovery.added.addAll(added);
        discovery.updated.addAll(updated);
        discovery.removed.addAll(removed);
        ServicePlanDiscoveryEventImpl services = new ServicePlanDiscoveryEventImpl(5);
        services.setFoundServiceKeys(toArray(found));
        sendDiscoveryEvent(discovery.route, services, OP_NONE);
        sendPlanEvent(13, added);
        sendPlanEvent(15, updated);
        sendPlanEvent(14, removed);
        return mux;
    }

    private static Transponder findTransponder(Target target) {
        for (Transponder transponder : sTransponders.values()) {
            Target known = transponder.target;
            if (known.system == target.system && known.satelliteKey == target.satelliteKey
                    && Math.abs(known.frequencyKhz - target.frequencyKhz) <= toleranceKhz(target.system)
                    && (target.system != Air.SATELLITE || known.polarization == target.polarization)) {
                return transponder;
            }
        }
        return null;
    }

    private long storeStream(long transponderKey, Air.Multiplex mux) {
        boolean newNetwork;
        long key;
        synchronized (PLAN) {
            newNetwork = !networkIds().contains(mux.networkId);
            for (Map.Entry<Long, Stream> entry : sStreams.entrySet()) {
                Stream stream = entry.getValue();
                if (stream.networkId == mux.networkId && stream.transportStreamId == mux.transportStreamId) {
                    return entry.getKey();
                }
            }
            key = sNextKey++;
            sStreams.put(key, new Stream(transponderKey, mux.networkId, mux.transportStreamId));
        }
        if (newNetwork) {
            sendPlanEvent(1, Collections.singletonList((long) mux.networkId));
        }
        sendPlanEvent(10, Collections.singletonList(key));
        return key;
    }

    private void storeServices(long streamKey, Air.Multiplex mux, List<Long> found, List<Long> added,
            List<Long> updated, List<Long> removed) {
        synchronized (PLAN) {
            Set<Long> onAir = new HashSet<>();
            for (Air.Service service : mux.services) {
                Long key = null;
                for (Map.Entry<Long, ServiceEntry> entry : sServices.entrySet()) {
                    if (entry.getValue().streamKey == streamKey && entry.getValue().serviceId == service.serviceId) {
                        key = entry.getKey();
                    }
                }
                if (key == null) {
                    key = sNextKey++;
                    sServices.put(key, new ServiceEntry(streamKey, service.serviceId, service.name,
                            insertChannel(mux, service)));
                    added.add(key);
                } else {
                    updated.add(key);
                }
                onAir.add(key);
                found.add(key);
            }
            Iterator<Map.Entry<Long, ServiceEntry>> it = sServices.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, ServiceEntry> entry = it.next();
                if (entry.getValue().streamKey == streamKey && !onAir.contains(entry.getKey())) {
                    deleteChannels(entry.getValue().channels);
                    removed.add(entry.getKey());
                    it.remove();
                }
            }
        }
    }

    /**
     * Writes a service as a channel of the middleware's TV input into the TV provider and into the
     * middleware's own TV database, as the middleware does on a device.
     */
    private Uri[] insertChannel(Air.Multiplex mux, Air.Service service) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_INPUT_ID, INPUT_ID);
        values.put(TvContract.Channels.COLUMN_TYPE, mux.system == Air.SATELLITE ? TvContract.Channels.TYPE_DVB_S
                : mux.system == Air.TERRESTRIAL ? TvContract.Channels.TYPE_DVB_T : TvContract.Channels.TYPE_DVB_C);
        // Every service is written as audio-video, because the multiplexes of Air carry no service
        // type. A radio-only service, which a device would store as an audio channel, cannot arise
        // from this stub.
        values.put(TvContract.Channels.COLUMN_SERVICE_TYPE, TvContract.Channels.SERVICE_TYPE_AUDIO_VIDEO);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, String.valueOf(service.lcn));
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, service.name);
        values.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, mux.networkId);
        values.put(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID, mux.transportStreamId);
        values.put(TvContract.Channels.COLUMN_SERVICE_ID, service.serviceId);
        values.put(TvContract.Channels.COLUMN_BROWSABLE, 1);
        Uri[] rows = new Uri[2];
        Uri[] tables = {TvContract.Channels.CONTENT_URI, ObteriaTvContract.Channels.CONTENT_URI};
        for (int i = 0; i < rows.length; i++) {
            try {
                rows[i] = mApp.getContentResolver().insert(tables[i], values);
            } catch (RuntimeException e) {
                Log.e(TAG, "channel not written: " + service.name + " in " + tables[i], e);
            }
        }
        return rows;
    }

    private void deleteChannels(Uri[] rows) {
        for (Uri row : rows) {
            try {
                if (row != null) {
                    mApp.getContentResolver().delete(row, null, null);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "channel not deleted: " + row, e);
            }
        }
    }

    /** Removes the streams (all, or those of one network) and their services; returns the removed service keys. */
    private List<Long> removeStreams(Integer networkId, List<Long> removedStreams) {
        List<Long> removedServices = new ArrayList<>();
        synchronized (PLAN) {
            Iterator<Map.Entry<Long, Stream>> streams = sStreams.entrySet().iterator();
            while (streams.hasNext()) {
                Map.Entry<Long, Stream> stream = streams.next();
                if (networkId != null && stream.getValue().networkId != networkId) {
                    continue;
                }
                Iterator<Map.Entry<Long, ServiceEntry>> services = sServices.entrySet().iterator();
                while (services.hasNext()) {
                    Map.Entry<Long, ServiceEntry> service = services.next();
                    if (service.getValue().streamKey == stream.getKey()) {
                        deleteChannels(service.getValue().channels);
                        removedServices.add(service.getKey());
                        services.remove();
                    }
                }
                removedStreams.add(stream.getKey());
                streams.remove();
            }
        }
        return removedServices;
    }

    private List<Target> targetsOf(long key) {
        List<Target> targets = new ArrayList<>();
        synchronized (PLAN) {
            Transponder transponder = sTransponders.get(key);
            if (transponder != null) {
                targets.add(transponder.target);
            } else if (sSatellites.containsKey(key)) {
                for (Transponder each : sTransponders.values()) {
                    if (each.target.satelliteKey == key) {
                        targets.add(each.target);
                    }
                }
            }
        }
        return targets;
    }

    /** A discovery on keys the plan does not hold fails at once with WRONG_PARAMETERS. */
    private ServicePlanDiscoveryRequestImpl discoverKey(int requestType, boolean followNetwork, long key) {
        List<Target> targets = targetsOf(key);
        if (targets.isEmpty()) {
            ServicePlanDiscoveryRequestImpl request = newRequest(key, requestType, null, 0, 0);
            post(0, () -> sendDiscoveryEvent(ROUTE_GENERIC, resultEvent(request.getToken(), FAILURE, 11,
                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList()), OP_NONE));
            return request;
        }
        return discover(requestType, ROUTE_GENERIC, followNetwork, key, targets);
    }

    static int satelliteKhz(int frequency) {
        return frequency < 100_000 ? frequency * 1000 : frequency;
    }

    // ---------------------------------------------------------------- IScanService

    @Override
    public IBinder requestScanFeature(int feature) {
        IBinder binder = mFeatures.binder(feature);
        return binder == null ? null : new Wire(binder, mAlive);
    }

    @Override
    public void addServicePlan() {
        mServicePlanListened = true;
    }

    @Override
    public ServicePlanDiscoveryRequestImpl resetServicePlan() {
        ServicePlanDiscoveryRequestImpl request = newRequest(0, 8, null, 0, 0);
        for (Discovery discovery : mDiscoveries.values()) {
            discovery.stopped = true;
        }
        post(0, () -> {
            List<Long> streams = new ArrayList<>();
            Set<Integer> networks = networkIds();
            List<Long> services = removeStreams(null, streams);
            List<Long> transponders = new ArrayList<>();
            synchronized (PLAN) {
                // Transponders found by terrestrial and cable scans go with the plan; satellites and
                // their transponders are the user's configuration and stay.
                Iterator<Transponder> it = sTransponders.values().iterator();
                while (it.hasNext()) {
                    Transponder transponder = it.next();
                    if (transponder.target.system != Air.SATELLITE) {
                        transponders.add(transponder.key);
                        it.remove();
                    }
                }
                sRegionFlags.clear();
            }
            for (Uri table : new Uri[]{TvContract.Channels.CONTENT_URI, ObteriaTvContract.Channels.CONTENT_URI}) {
                try {
                    mApp.getContentResolver().delete(table, TvContract.Channels.COLUMN_INPUT_ID + "=?",
                            new String[]{INPUT_ID});
                } catch (RuntimeException e) {
                    Log.e(TAG, "channels not deleted in " + table, e);
                }
            }
            sendPlanEvent(14, services);
            sendPlanEvent(11, streams);
            sendPlanEvent(8, transponders);
            List<Long> networkKeys = new ArrayList<>();
            for (int id : networks) {
                networkKeys.add((long) id);
            }
            sendPlanEvent(2, networkKeys);
            sendDiscoveryEvent(ROUTE_GENERIC, resultEvent(request.getToken(), SUCCESS, 4,
                    Collections.emptyList(), Collections.emptyList(), services), OP_RESET);
        });
        return request;
    }

    @Override
    public ServicePlanDiscoveryRequestImpl deleteNetwork(int networkId) {
        ServicePlanDiscoveryRequestImpl request = newRequest(0, 10, null, 0, networkId);
        post(0, () -> {
            List<Long> streams = new ArrayList<>();
            List<Long> services = removeStreams(networkId, streams);
            boolean found = !streams.isEmpty();
            sendPlanEvent(14, services);
            sendPlanEvent(11, streams);
            if (found) {
                sendPlanEvent(2, Collections.singletonList((long) networkId));
            }
            sendDiscoveryEvent(ROUTE_GENERIC, resultEvent(request.getToken(), found ? SUCCESS : FAILURE,
                    found ? 4 : 13, Collections.emptyList(), Collections.emptyList(), services), OP_DELETE);
        });
        return request;
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverBouquetTransponders(long key) {
        return discoverKey(1, true, key);
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverNetworkServicePlan(long key, boolean withSdtOthers) {
        return discoverKey(withSdtOthers ? 3 : 2, true, key);
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverTransponderServicePlan(long key) {
        return discoverKey(4, false, key);
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverNetworkServicePlanWithNitOther(long satelliteKey, int frequency,
            int type, int symbolRate, int fecRate, int modulation, int modulationSystem, int polarization, long timeout,
            int searchMask) {
        Target target = new Target(Air.SATELLITE, satelliteKhz(frequency), polarization, symbolRate, satelliteKey);
        return discover(17, ROUTE_GENERIC, true, 0, Collections.singletonList(target));
    }

    /** Answers a location or linkage request with one event of the given type, then the result. */
    private ServicePlanDiscoveryRequestImpl locate(int requestType, SatelliteTransponderParametersImpl parameters,
            boolean linkage) {
        ServicePlanDiscoveryRequestImpl request = newRequest(0, requestType, null, 0, 0);
        post(sTuneTimeMs, () -> {
            Air.Multiplex mux = parameters == null ? null : Air.find(Air.SATELLITE,
                    satelliteKhz(parameters.getFrequency()), parameters.getPolarization(), toleranceKhz(Air.SATELLITE));
            if (mux != null) {
                ServicePlanDiscoveryEventImpl event = new ServicePlanDiscoveryEventImpl(linkage ? 9 : 8);
                event.setOnId(mux.networkId);
                event.setTsId(mux.transportStreamId);
                if (linkage) {
                    // The linkage descriptor points at the home transponder: the first multiplex
                    // of the network.
                    Air.Multiplex home = Air.network(Air.SATELLITE, mux.networkId).get(0);
                    event.setSatelliteTransponderParameters(new SatelliteTransponderParametersImpl(
                            home.frequencyKhz / 1000, home.symbolRate, home.polarization, 0, 0, 0, 0,
                            parameters.getLNBParameters()));
                    event.setHomeTpReachable(home.level > 0);
                }
                sendDiscoveryEvent(ROUTE_GENERIC, event, OP_NONE);
            }
            sendDiscoveryEvent(ROUTE_GENERIC, resultEvent(request.getToken(), mux != null ? SUCCESS : FAILURE,
                    mux != null ? 4 : 7, Collections.emptyList(), Collections.emptyList(), Collections.emptyList()),
                    OP_NONE);
        });
        return request;
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverTransponderLocation(SatelliteTransponderParametersImpl parameters) {
        return locate(18, parameters, false);
    }

    @Override
    public ServicePlanDiscoveryRequestImpl discoverNitLinkageDescriptor(SatelliteTransponderParametersImpl parameters,
            int linkageDescriptorIndex) {
        // linkageDescriptorIndex is ignored. Every linkage answer points at the first multiplex
        // that Air lists for the network, so a multiplex carrying several linkage descriptors
        // cannot be imitated, and any index gives the same home transponder.
        return locate(19, parameters, true);
    }

    @Override
    public ServicePlanDiscoveryRequestImpl stopServicePlanDiscovery(int token) {
        Discovery discovery = mDiscoveries.get(token);
        ServicePlanDiscoveryRequestImpl request = newRequest(0, 7, discovery == null ? null : discovery.request, 0, 0);
        if (discovery != null) {
            discovery.stopped = true;
        }
        post(0, () -> sendDiscoveryEvent(ROUTE_GENERIC, resultEvent(request.getToken(),
                discovery != null ? SUCCESS : FAILURE, discovery != null ? 4 : 12,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList()), OP_STOP));
        return request;
    }

    @Override
    public void setNITPid(int nitPid) {
        synchronized (PLAN) {
            sNitPid = nitPid;
        }
    }

    @Override
    public int getNitPid() {
        synchronized (PLAN) {
            return sNitPid;
        }
    }

    @Override
    public boolean setUserBouquetId(int userBouquetId) {
        synchronized (PLAN) {
            sUserBouquetId = userBouquetId;
            return true;
        }
    }

    @Override
    public int getUserBouquetId() {
        synchronized (PLAN) {
            return sUserBouquetId;
        }
    }

    @Override
    public void setSTBRegionId(int regionId) {
        synchronized (PLAN) {
            sRegionId = regionId;
        }
    }

    /** Only a service of the plan takes a region flag, and only once a user bouquet is set. */
    @Override
    public boolean setRegionalChannel(long channelKey, int regionIdFlag) {
        synchronized (PLAN) {
            if (sUserBouquetId == -1 || !sServices.containsKey(channelKey)) {
                return false;
            }
            sRegionFlags.put(channelKey, regionIdFlag);
            return true;
        }
    }

    @Override
    public ServicePlanRequestResultImpl createSatellite(String name, SatLNBParametersImpl lnb) {
        long key;
        synchronized (PLAN) {
            for (Map.Entry<Long, Satellite> entry : sSatellites.entrySet()) {
                if (entry.getValue().name.equals(name)) {
                    return new ServicePlanRequestResultImpl(FAILURE, 6, entry.getKey());
                }
            }
            Satellite satellite = new Satellite();
            satellite.name = name;
            satellite.lnb = lnb;
            key = sNextKey++;
            sSatellites.put(key, satellite);
        }
        writePlanRow(ObteriaTvContract.Satellites.CONTENT_URI, key, satelliteRow(lnb));
        sendPlanEvent(4, Collections.singletonList(key));
        return new ServicePlanRequestResultImpl(SUCCESS, 3, key);
    }

    @Override
    public ServicePlanRequestResultImpl updateSatellite(long key, String name, SatLNBParametersImpl lnb) {
        synchronized (PLAN) {
            Satellite satellite = sSatellites.get(key);
            if (satellite == null) {
                return new ServicePlanRequestResultImpl(FAILURE, 4, key);
            }
            satellite.name = name;
            satellite.lnb = lnb;
        }
        writePlanRow(ObteriaTvContract.Satellites.CONTENT_URI, key, satelliteRow(lnb));
        sendPlanEvent(6, Collections.singletonList(key));
        return new ServicePlanRequestResultImpl(SUCCESS, 3, key);
    }

    @Override
    public ServicePlanRequestResultImpl deleteSatellite(long key) {
        synchronized (PLAN) {
            if (!sSatellites.containsKey(key)) {
                return new ServicePlanRequestResultImpl(FAILURE, 4, key);
            }
            for (Transponder transponder : sTransponders.values()) {
                if (transponder.target.satelliteKey == key) {
                    return new ServicePlanRequestResultImpl(FAILURE, 5, key);
                }
            }
            sSatellites.remove(key);
        }
        writePlanRow(ObteriaTvContract.Satellites.CONTENT_URI, key, null);
        sendPlanEvent(5, Collections.singletonList(key));
        return new ServicePlanRequestResultImpl(SUCCESS, 3, key);
    }

    @Override
    public ServicePlanRequestResultImpl createTransponder(long satelliteKey, int frequency, int symbolRate,
            int polarization, int rollOff, int modulationSystem, int modulationType, int fecRate) {
        Target target = new Target(Air.SATELLITE, satelliteKhz(frequency), polarization, symbolRate, satelliteKey);
        long key;
        synchronized (PLAN) {
            if (!sSatellites.containsKey(satelliteKey)) {
                return new ServicePlanRequestResultImpl(FAILURE, 4, satelliteKey);
            }
            Transponder known = findTransponder(target);
            if (known != null) {
                return new ServicePlanRequestResultImpl(FAILURE, 6, known.key);
            }
            key = sNextKey++;
            sTransponders.put(key, new Transponder(key, target, new int[]{rollOff, modulationSystem, modulationType, fecRate}));
        }
        writePlanRow(ObteriaTvContract.Transponders.CONTENT_URI, key,
                transponderRow(frequency, symbolRate, polarization, rollOff, modulationSystem, modulationType, fecRate));
        sendPlanEvent(7, Collections.singletonList(key));
        return new ServicePlanRequestResultImpl(SUCCESS, 3, key);
    }

    @Override
    public ServicePlanRequestResultImpl updateTransponder(long key, int frequency, int symbolRate, int polarization,
            int rollOff, int modulationSystem, int modulationType, int fecRate) {
        synchronized (PLAN) {
            Transponder known = sTransponders.get(key);
            if (known == null) {
                return new ServicePlanRequestResultImpl(FAILURE, 4, key);
            }
            Target target = new Target(known.target.system, satelliteKhz(frequency), polarization, symbolRate,
                    known.target.satelliteKey);
            sTransponders.put(key, new Transponder(key, target, new int[]{rollOff, modulationSystem, modulationType, fecRate}));
        }
        writePlanRow(ObteriaTvContract.Transponders.CONTENT_URI, key,
                transponderRow(frequency, symbolRate, polarization, rollOff, modulationSystem, modulationType, fecRate));
        sendPlanEvent(9, Collections.singletonList(key));
        return new ServicePlanRequestResultImpl(SUCCESS, 3, key);
    }

    @Override
    public ServicePlanRequestResultImpl deleteTransponder(long key) {
        synchronized (PLAN) {
            if (!sTransponders.containsKey(key)) {
                return new ServicePlanRequestResultImpl(FAILURE, 4, key);
            }
            for (Stream stream : sStreams.values()) {
                if (stream.transponderKey == key) {
                    return new ServicePlanRequestResultImpl(FAILURE, 5, key);
                }
            }
            sTransponders.remove(key);
        }
        writePlanRow(ObteriaTvContract.Transponders.CONTENT_URI, key, null);
        sendPlanEvent(8, Collections.singletonList(key));
        return new ServicePlanRequestResultImpl(SUCCESS, 3, key);
    }

    @Override
    public void setStandbyTsLocator(int networkId, int transportStreamId) {
        standbyTsLocator = new int[]{networkId, transportStreamId};
    }

    @Override
    public void registerSetupActivity(String packageName, String className) {
        setupActivity = packageName + "/" + className;
    }

    /**
     * Writes the row of a satellite or transponder of the service plan (null: removes it) into the
     * middleware's own TV database, where the setup screens compare it with the user's settings.
     */
    private void writePlanRow(Uri table, long key, ContentValues row) {
        try {
            mApp.getContentResolver().delete(table, "imw_key=?", new String[]{String.valueOf(key)});
            if (row != null) {
                row.put("imw_key", key);
                mApp.getContentResolver().insert(table, row);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "service plan row " + key + " not written in " + table, e);
        }
    }

    private static ContentValues satelliteRow(SatLNBParametersImpl lnb) {
        ContentValues row = new ContentValues();
        if (lnb != null) {
            row.put("burst_22_khz", lnb.getDiseqC22KHZ());
            row.put("diseqc", lnb.getDiseqC());
            row.put("lnb_power", lnb.getPower());
            row.put("lnb_type", lnb.getType());
        }
        return row;
    }

    private static ContentValues transponderRow(int frequency, int symbolRate, int polarization, int rollOff,
            int modulationSystem, int modulationType, int fecRate) {
        ContentValues row = new ContentValues();
        row.put("frequency", frequency);
        row.put("symbol_rate", symbolRate);
        row.put("polarization", polarization);
        row.put("roll_off", rollOff);
        row.put("modulation_system", modulationSystem);
        row.put("modulation_type", modulationType);
        row.put("fec_rate", fecRate);
        return row;
    }

    /** The target a transponder key stands for, or null. */
    static Target transponderTarget(long key) {
        synchronized (PLAN) {
            Transponder transponder = sTransponders.get(key);
            return transponder == null ? null : transponder.target;
        }
    }
}
