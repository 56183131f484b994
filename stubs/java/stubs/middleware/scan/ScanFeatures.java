/*
 * Stand-in for the sub-services of the middleware's scan service, handed out by
 * IScanService.requestScanFeature: 1 SMATV controller, 2 SatCR (Unicable) controller, 3 tuner
 * usages, 4 signal monitoring, 5 terrestrial scan, 6 terrestrial signal monitoring, 7 cable scan.
 * Signal readings are measured on the multiplexes of Air; the box has two tuners.
 */
package stubs.middleware.scan;

import android.os.IBinder;
import android.util.SparseArray;

import com.obteria.amw.scanImpl.ICableScan;
import com.obteria.amw.scanImpl.ISMATVController;
import com.obteria.amw.scanImpl.ISatCRController;
import com.obteria.amw.scanImpl.ISignalMonitoring;
import com.obteria.amw.scanImpl.ITerrestrialScan;
import com.obteria.amw.scanImpl.ITerrestrialSignalMonitoring;
import com.obteria.amw.scanImpl.ITunerUsage;
import com.obteria.amw.scanImpl.SMATVRequestImpl;
import com.obteria.amw.scanImpl.SatelliteSignalInformationImpl;
import com.obteria.amw.scanImpl.SatelliteTransponderParametersImpl;
import com.obteria.amw.scanImpl.ServicePlanDiscoveryRequestImpl;
import com.obteria.amw.scanImpl.SignalMonitoringEventImpl;
import com.obteria.amw.scanImpl.TerrestrialSignalInformationImpl;
import com.obteria.amw.scanImpl.TerrestrialTransponderParametersImpl;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

final class ScanFeatures {
    static final int TUNERS = 2;
    /** A request's first event follows its start call by this much, as across processes. */
    private static final long ANSWER_MS = 20;
    /** Tuner owner usage SIGNAL_MONITORING. */
    private static final int USAGE_SIGNAL_MONITORING = 21;
    private static final int[] SATCR_MODES = {1, 2, 4};

    // The SatCR settings saved by save(), kept across middleware restarts as in the box's storage.
    private static boolean sSavedSatCREnabled;
    private static int sSavedSatCRMode = 4;
    private static int[] sSavedUserBands = {1210, 1420, 1680, 2040};
    private static int[] sSavedTunerBands = {0, 1};

    private final ScanStandIn mScan;
    private final SparseArray<IBinder> mBinders = new SparseArray<>();

    ScanFeatures(ScanStandIn scan) {
        mScan = scan;
    }

    synchronized IBinder binder(int feature) {
        IBinder binder = mBinders.get(feature);
        if (binder == null) {
            switch (feature) {
                case 1: binder = new Smatv(); break;
                case 2: binder = new SatCR(); break;
                case 3: binder = new TunerUsages(); break;
                case 4: binder = new SignalMonitoring(); break;
                case 5: binder = new TerrestrialScan(); break;
                case 6: binder = new TerrestrialSignalMonitoring(); break;
                case 7: binder = new CableScan(); break;
                default: return null;
            }
            mBinders.put(feature, binder);
        }
        return binder;
    }

    // ---------------------------------------------------------------- 1 SMATV

    final class Smatv extends ISMATVController.Stub {
        private final SparseArray<ScheduledFuture<?>> mPending = new SparseArray<>();

        /** Binds the SMATV (cable band) carrier at this frequency, in kHz, and symbol rate, in kSym/s. */
        @Override
        public void bindSMATVTransponderToNetwork(long frequency, long symbolRate, int token) {
            ScheduledFuture<?> task = mScan.post(ScanStandIn.tuneTimeMs(), () -> {
                synchronized (mPending) {
                    mPending.remove(token);
                }
                Air.Multiplex mux = Air.find(Air.CABLE, (int) frequency, 0, 500);
                boolean bound = mux != null && (symbolRate == 0 || Math.abs(mux.symbolRate - symbolRate) <= mux.symbolRate / 100);
                SMATVRequestImpl completion = new SMATVRequestImpl(null, token);
                Parcel parcel = Parcel.obtain();
                parcel.writeByte((byte) 1);
                parcel.writeInt(bound ? 0 : 1);
                parcel.writeInt(token);
                parcel.setDataPosition(0);
                completion.readFromParcel(parcel);
                parcel.recycle();
                mScan.send(callback -> callback.onSMATVCompletion(completion));
            });
            synchronized (mPending) {
                mPending.put(token, task);
            }
        }

        @Override
        public boolean abort(int token) {
            synchronized (mPending) {
                ScheduledFuture<?> task = mPending.get(token);
                mPending.remove(token);
                return task != null && task.cancel(false);
            }
        }
    }

    // ---------------------------------------------------------------- 2 SatCR

    static final class SatCR extends ISatCRController.Stub {
        private boolean mEnabled = sSavedSatCREnabled;
        private int mMode = sSavedSatCRMode;
        private int[] mUserBands = sSavedUserBands.clone();
        private int[] mTunerBands = sSavedTunerBands.clone();

        @Override
        public synchronized boolean configure(boolean enable, int[] userBandFrequencies, int satCRMode) {
            if (Arrays.binarySearch(SATCR_MODES, satCRMode) < 0 || userBandFrequencies == null
                    || userBandFrequencies.length == 0) {
                return false;
            }
            mEnabled = enable;
            mMode = satCRMode;
            mUserBands = userBandFrequencies.clone();
            for (int i = 0; i < mTunerBands.length; i++) {
                mTunerBands[i] = Math.min(mTunerBands[i], mUserBands.length - 1);
            }
            return true;
        }

        @Override
        public synchronized int getSatCRMode() {
            return mMode;
        }

        @Override
        public synchronized int[] getSatCRUserBandFrequencies() {
            return mUserBands.clone();
        }

        @Override
        public int[] getSupportedSatCRModes(int tunerId) {
            return tunerId >= 0 && tunerId < TUNERS ? SATCR_MODES.clone() : new int[0];
        }

        @Override
        public synchronized int getTunerUserBandIndex(int tunerId) {
            return tunerId >= 0 && tunerId < TUNERS ? mTunerBands[tunerId] : -1;
        }

        @Override
        public synchronized boolean isSatCREnabled() {
            return mEnabled;
        }

        @Override
        public synchronized void save() {
            sSavedSatCREnabled = mEnabled;
            sSavedSatCRMode = mMode;
            sSavedUserBands = mUserBands.clone();
            sSavedTunerBands = mTunerBands.clone();
        }

        @Override
        public synchronized boolean setTunerUserBandIndex(int tunerId, int userBandIndex) {
            if (tunerId < 0 || tunerId >= TUNERS || userBandIndex < 0 || userBandIndex >= mUserBands.length) {
                return false;
            }
            mTunerBands[tunerId] = userBandIndex;
            return true;
        }
    }

    // ---------------------------------------------------------------- 3 tuner usages

    final class TunerUsages extends ITunerUsage.Stub {
        /** True while the middleware reports the tunings in use. */
        volatile boolean started;

        @Override
        public void startTunerUsages() {
            started = true;
        }

        /** Stops the tuner usages and answers the request's token with reason 1 (stopped on request). */
        @Override
        public void stopTunerUsages(int token) {
            started = false;
            mScan.post(0, () -> mScan.send(callback -> callback.tunerUsagesStopped(token, 1)));
        }
    }

    // ---------------------------------------------------------------- signal monitoring

    /** A monitoring request: tunes its target, then reports a reading every notification delay. */
    abstract class Monitor {
        final int id;
        final ScanStandIn.Target target;
        volatile ScheduledFuture<?> next;
        volatile boolean stopped;
        Air.Multiplex mux;

        Monitor(int id, ScanStandIn.Target target) {
            this.id = id;
            this.target = target;
        }

        abstract void event(int type, int tuneStatus, Air.Multiplex mux);

        abstract int delayMs();

        void start() {
            event(4, 0, null);
            next = mScan.post(ScanStandIn.tuneTimeMs(), () -> {
                mux = target == null ? null : Air.find(target.system, target.frequencyKhz, target.polarization,
                        target.system == Air.SATELLITE ? 3000 : 1000);
                event(4, mux != null ? 1 : 2, null);
                if (mux == null) {
                    // A failed request is over: it ends as a stopped one.
                    event(1, 0, null);
                    done();
                    event(3, 0, null);
                } else {
                    report();
                }
            });
        }

        private void report() {
            if (!stopped) {
                event(2, 1, mux);
                next = mScan.post(delayMs(), this::report);
            }
        }

        void stop() {
            stopped = true;
            ScheduledFuture<?> task = next;
            if (task != null) {
                task.cancel(false);
            }
            done();
            mScan.post(0, () -> event(3, 0, null));
        }

        abstract void done();
    }

    /** Stops the running request of that id; an unknown or finished one is let be. */
    private static void stopRequest(SparseArray<Monitor> monitors, int id) {
        Monitor monitor;
        synchronized (monitors) {
            monitor = monitors.get(id);
        }
        if (monitor != null) {
            monitor.stop();
        }
    }

    final class SignalMonitoring extends ISignalMonitoring.Stub {
        private final AtomicInteger mIds = new AtomicInteger(1);
        private final SparseArray<Monitor> mMonitors = new SparseArray<>();
        private volatile int mDelayMs = 1000;

        private int start(ScanStandIn.Target target, int demuxId) {
            int id = mIds.getAndIncrement();
            Monitor monitor = new Monitor(id, target) {
                @Override
                void event(int type, int tuneStatus, Air.Multiplex mux) {
                    SatelliteSignalInformationImpl info = mux == null ? null : satelliteInfo(target, mux);
                    SignalMonitoringEventImpl event = new SignalMonitoringEventImpl(demuxId, USAGE_SIGNAL_MONITORING,
                            info, null, id, type, tuneStatus);
                    mScan.send(callback -> callback.onSignalInformationEvent(event));
                }

                @Override
                int delayMs() {
                    return mDelayMs;
                }

                @Override
                void done() {
                    synchronized (mMonitors) {
                        mMonitors.remove(id);
                    }
                }
            };
            boolean reserved;
            synchronized (mMonitors) {
                reserved = mMonitors.size() < TUNERS;
                if (reserved) {
                    mMonitors.put(id, monitor);
                }
            }
            mScan.post(ANSWER_MS, reserved ? monitor::start : () -> {
                monitor.event(5, 0, null);
                monitor.event(3, 0, null);
            });
            return id;
        }

        /** Monitors the multiplex the demux's tuner is on: the one its last scan locked on. */
        @Override
        public int startSignalMonitoringOnDemux(int demuxId) {
            Air.Multiplex tuned = demuxId >= 0 && demuxId < mScan.mTuned.length ? mScan.mTuned[demuxId] : null;
            return start(tuned == null ? null : new ScanStandIn.Target(tuned.system, tuned.frequencyKhz,
                    tuned.polarization, tuned.symbolRate, 0), demuxId);
        }

        @Override
        public int startSignalMonitoringOnTransponder(long transponderKey) {
            ScanStandIn.Target target = ScanStandIn.transponderTarget(transponderKey);
            return target == null ? -1 : start(target, 0);
        }

        @Override
        public int startSignalMonitoringOnTranspParams(SatelliteTransponderParametersImpl parameters) {
            if (parameters == null) {
                return -1;
            }
            ScanStandIn.lastMonitorCodes = new int[]{parameters.getRollOff(), parameters.getFecRate()};
            return start(new ScanStandIn.Target(Air.SATELLITE, ScanStandIn.satelliteKhz(parameters.getFrequency()),
                    parameters.getPolarization(), parameters.getSymbolRate(), 0), 0);
        }

        @Override
        public void stopSignalMonitoring(int requestId) {
            stopRequest(mMonitors, requestId);
        }

        @Override
        public int getSignalNotificationDelay() {
            return mDelayMs;
        }

        @Override
        public void setSignalNotificationDelay(int delay) {
            mDelayMs = Math.max(delay, 10);
        }
    }

    private static int quality(Air.Multiplex mux) {
        // Quality is not measured but derived from the multiplex's fixed level: level minus 10,
        // floored at 0. For example, the first satellite multiplex's level 82 reads as quality 72,
        // and any level of 10 or less reads as 0. A real demodulator reports quality, such as
        // signal-to-noise, independently of the level, so the two can move apart on a device but
        // never do here.
        return Math.max(mux.level - 10, 0);
    }

    private static SatelliteSignalInformationImpl satelliteInfo(ScanStandIn.Target target, Air.Multiplex mux) {
        int frequencyMhz = mux.frequencyKhz / 1000;
        // The LNB fields are fixed universal-LNB values chosen only by the 11700 MHz switch point.
        // For example, 12070 MHz gives the high band with a 10600 MHz oscillator, and 11670 MHz
        // gives the low band with 9750 MHz. The target argument and the LNB parameters stored with
        // the satellite are never read, whereas on a device the reading follows the LNB the
        // satellite is configured with.
        boolean highBand = frequencyMhz >= 11700;
        return new SatelliteSignalInformationImpl(1, quality(mux), mux.level, frequencyMhz, mux.polarization,
                mux.symbolRate, 0, 0, 1, 0, highBand ? 1 : 0, highBand ? 10600 : 9750, highBand ? 11700 : 10700,
                highBand ? 12750 : 11700, 0, 0, quality(mux), 100, mux.level, 100);
    }

    final class TerrestrialSignalMonitoring extends ITerrestrialSignalMonitoring.Stub {
        private final AtomicInteger mHandles = new AtomicInteger(1);
        private final SparseArray<Monitor> mMonitors = new SparseArray<>();
        private volatile int mDelayMs = 1000;
        private volatile TerrestrialSignalInformationImpl mLast;
        private volatile Monitor mOpenEnded;

        private Monitor monitor(int id, ScanStandIn.Target target, TerrestrialTransponderParametersImpl params) {
            return new Monitor(id, target) {
                @Override
                void event(int type, int tuneStatus, Air.Multiplex mux) {
                    TerrestrialSignalInformationImpl info = null;
                    if (mux != null) {
                        info = new TerrestrialSignalInformationImpl(1, quality(mux), mux.level,
                                params == null ? 0 : params.getModulationSystem(), mux.frequencyKhz,
                                params == null ? 255 : params.getGuardInterval(),
                                params == null ? 255 : params.getTransmissionMode(),
                                params == null ? 8 : params.getBandwidth(), params == null ? 255 : params.getConstellation(),
                                params == null ? 0 : params.getHierarchy(), params == null ? 0 : params.getHPLP(),
                                params == null ? 255 : params.getHPCodeRate(), params == null ? 255 : params.getLPCodeRate());
                        mLast = info;
                    }
                    if (id == -1 && type != 2) {
                        // The open-ended request reports readings only.
                        return;
                    }
                    SignalMonitoringEventImpl event = new SignalMonitoringEventImpl(0, USAGE_SIGNAL_MONITORING, null,
                            info, id, type, tuneStatus);
                    mScan.send(callback -> callback.onTerrestrialSignalInformationEvent(event));
                }

                @Override
                int delayMs() {
                    return mDelayMs;
                }

                @Override
                void done() {
                    synchronized (mMonitors) {
                        mMonitors.remove(id);
                    }
                }
            };
        }

        @Override
        public TerrestrialSignalInformationImpl getTerrestrialSignalInformation() {
            return mLast;
        }

        /** The open-ended request: readings of the multiplex the terrestrial tuner is on, with request id -1. */
        @Override
        public void startSignalMonitoring() {
            Air.Multiplex tuned = mScan.mTuned[Air.TERRESTRIAL];
            if (mOpenEnded == null) {
                Monitor monitor = monitor(-1, tuned == null ? null : new ScanStandIn.Target(Air.TERRESTRIAL,
                        tuned.frequencyKhz, 0, 0, 0), null);
                mOpenEnded = monitor;
                mScan.post(ANSWER_MS, monitor::start);
            }
        }

        @Override
        public void stopSignalMonitoring() {
            Monitor monitor = mOpenEnded;
            mOpenEnded = null;
            if (monitor != null) {
                monitor.stopped = true;
            }
        }

        @Override
        public int startSignalMonitoringOnTranspParams(TerrestrialTransponderParametersImpl parameters) {
            if (parameters == null) {
                return -1;
            }
            int handle = mHandles.getAndIncrement();
            Monitor monitor = monitor(handle, new ScanStandIn.Target(Air.TERRESTRIAL, parameters.getFrequency(), 0, 0, 0),
                    parameters);
            synchronized (mMonitors) {
                mMonitors.put(handle, monitor);
            }
            mScan.post(ANSWER_MS, monitor::start);
            return handle;
        }

        @Override
        public void stopSignalMonitoringRequest(int handle) {
            stopRequest(mMonitors, handle);
        }

        @Override
        public int getSignalNotificationDelay() {
            return mDelayMs;
        }

        @Override
        public int setSignalNotificationDelay(int delay) {
            mDelayMs = Math.max(delay, 10);
            return mDelayMs;
        }
    }

    // ---------------------------------------------------------------- 5 terrestrial and 7 cable scan

    /** Terrestrial frequencies come in MHz for the scans. */
    private static int terrestrialKhz(int frequency) {
        return frequency < 10_000 ? frequency * 1000 : frequency;
    }

    final class TerrestrialScan extends ITerrestrialScan.Stub {
        /** Tunes every step from the band's first to its last frequency: (start MHz, end MHz, step MHz, ...). */
        @Override
        public ServicePlanDiscoveryRequestImpl discoverServicePlanByBand(int start, int end, int step,
                int bandwidth, int modulationSystem, int transmission, int operatorNetworkId) {
            List<ScanStandIn.Target> targets = new ArrayList<>();
            int stepKhz = Math.max(terrestrialKhz(step), 1000);
            for (int f = terrestrialKhz(start); f <= terrestrialKhz(end); f += stepKhz) {
                targets.add(new ScanStandIn.Target(Air.TERRESTRIAL, f, 0, 0, 0));
            }
            return mScan.discover(5, ScanStandIn.ROUTE_TERRESTRIAL, false, 0, targets);
        }

        @Override
        public ServicePlanDiscoveryRequestImpl discoverServicePlanByChannel(int frequency, int bandWidth, int bandPlan,
                int priority, int channel) {
            return mScan.discover(5, ScanStandIn.ROUTE_TERRESTRIAL, false, 0, Collections.singletonList(
                    new ScanStandIn.Target(Air.TERRESTRIAL, terrestrialKhz(frequency), 0, 0, 0)));
        }

        @Override
        public ServicePlanDiscoveryRequestImpl discoverServicePlanByNetwork(int frequency, int bandWidth, int bandPlan,
                int priority, int streamIdentifier, int originalNetworkId, int segmentNumber) {
            return mScan.discover(6, ScanStandIn.ROUTE_TERRESTRIAL, true, 0, Collections.singletonList(
                    new ScanStandIn.Target(Air.TERRESTRIAL, terrestrialKhz(frequency), 0, 0, 0)));
        }
    }

    final class CableScan extends ICableScan.Stub {
        @Override
        public ServicePlanDiscoveryRequestImpl discoverServicePlanByChannel(int frequency, int symbolRate,
                int modulationType, int vctId, int startTime) {
            mScan.lastCableRequest = new int[]{frequency, symbolRate, modulationType, vctId, startTime};
            return mScan.discover(14, ScanStandIn.ROUTE_CABLE, false, 0, Collections.singletonList(
                    new ScanStandIn.Target(Air.CABLE, frequency, 0, symbolRate, 0)));
        }

        @Override
        public ServicePlanDiscoveryRequestImpl discoverServicePlanByNetwork(int frequency, int symbolRate,
                int modulationType, int nit, int startTime, boolean isOpenTVNetwork) {
            mScan.lastCableRequest = new int[]{frequency, symbolRate, modulationType, nit, startTime};
            return mScan.discover(isOpenTVNetwork ? 15 : 16, ScanStandIn.ROUTE_CABLE, true, 0, Collections.singletonList(
                    new ScanStandIn.Target(Air.CABLE, frequency, 0, symbolRate, 0)));
        }
    }
}
