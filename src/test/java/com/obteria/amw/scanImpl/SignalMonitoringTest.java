package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.SatLNBParameters;
import com.obteria.amw.scan.SatelliteServicePlanDiscovery;
import com.obteria.amw.scan.SatelliteSignalInformation;
import com.obteria.amw.scan.SignalInformationListener;
import com.obteria.amw.scan.SignalMonitoringEvent;
import com.obteria.amw.scan.SignalMonitoringManager;
import com.obteria.amw.scan.SignalMonitoringTuningEvent;
import com.obteria.amw.scan.TerrestrialServicePlanDiscovery;
import com.obteria.amw.scan.TerrestrialSignalInformation;
import com.obteria.amw.scan.TerrestrialSignalMonitoringManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.middleware.Middleware;
import stubs.middleware.scan.ScanStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SignalMonitoringTest {
    @Rule
    public final ScanStandInRule middleware = new ScanStandInRule();

    /**
     * Same pattern as ScanStandInRule.Events, without the list of types.
     */
    static final class Signals implements SignalInformationListener {
        final BlockingQueue<SignalMonitoringEvent> queue = new LinkedBlockingQueue<>();

        @Override
        public void onSignalInformationEvent(SignalMonitoringEvent event) {
            queue.add(event);
        }

        /**
         * Events of other types are consumed and lost, and the test fails if five seconds pass
         * with no event.
         */
        SignalMonitoringEvent await(int type) throws InterruptedException {
            while (true) {
                SignalMonitoringEvent event = queue.poll(5, TimeUnit.SECONDS);
                assertNotNull("no signal event of type " + type, event);
                if (event.getEventType() == type) {
                    return event;
                }
            }
        }
    }

    /** Satellite monitoring tunes, reports the transponder's readings, and ends with a stopped event. */
    @Test
    public void satelliteMonitoringReportsReadingsUntilStopped() throws Exception {
        SatelliteServicePlanDiscovery satellite = SatelliteServicePlanDiscovery.getInstance();
        SatLNBParameters lnb = satellite.createLNBParameters(0, 1, 1, 1);
        SignalMonitoringManager monitoring = SignalMonitoringManager.getInstance();
        // 20 ms between readings keeps each awaited reading well inside the five second poll.
        monitoring.setSignalNotificationDelay(20);
        Signals signals = new Signals();
        // The returned id names this request in later events and in the stop.
        int id = monitoring.startSignalMonitoring(satellite.createTransponderParameters(11670, 27500, 1, 0, 0, 1, 0, lnb), signals);

        // Two tuning events, with statuses 0 then 1, come before the first reading.
        assertEquals(0, ((SignalMonitoringTuningEvent) signals.await(4)).getTuneStatus());
        assertEquals(1, ((SignalMonitoringTuningEvent) signals.await(4)).getTuneStatus());
        SatelliteSignalInformation info = (SatelliteSignalInformation) signals.await(2).getSignalInformation();
        assertEquals(82, info.getStrength());
        assertEquals(72, info.getQuality());
        assertEquals(11670, info.getFrequency());

        monitoring.stopSignalMonitoring(id);
        // The type 3 event carries the id that was stopped.
        assertEquals(id, signals.await(3).getSignalMonitoringRequest());
        // The delay set at the start is read back unchanged.
        assertEquals(20, monitoring.getSignalNotificationDelay());
    }

    /** A frequency with no carrier fails the tuning and the request. */
    @Test
    public void monitoringWithoutCarrierFails() throws Exception {
        SatelliteServicePlanDiscovery satellite = SatelliteServicePlanDiscovery.getInstance();
        Signals signals = new Signals();
        SignalMonitoringManager.getInstance().startSignalMonitoring(
                satellite.createTransponderParameters(10800, 22000, 1, 0, 0, 1, 0, satellite.createLNBParameters(0, 1, 1, 1)), signals);
        // Passes only if a type 1 event and then a type 3 event arrive; their contents are not
        // checked.
        signals.await(1);
        signals.await(3);
    }

    /** Requests survive a middleware restart: the library starts them again and readings go on. */
    @Test
    public void monitoringIsRestoredAfterARestart() throws Exception {
        SignalMonitoringManager monitoring = SignalMonitoringManager.getInstance();
        monitoring.setSignalNotificationDelay(20);
        Signals signals = new Signals();
        SatelliteServicePlanDiscovery satellite = SatelliteServicePlanDiscovery.getInstance();
        monitoring.startSignalMonitoring(satellite.createTransponderParameters(11720, 27500, 2, 0, 0, 1, 0,
                satellite.createLNBParameters(0, 1, 1, 1)), signals);
        // A first reading proves monitoring runs before the kill.
        signals.await(2);

        Middleware.kill();
        middleware.scanManager.onTvInputDied();
        // The death ends the request with type 3, yet the library keeps the request so it can
        // start it again.
        signals.await(3);
        ScanStandIn.register(RuntimeEnvironment.getApplication());
        // Reconnecting the same ScanManager lets the library start the kept request again.
        Middleware.get("SCAN").connect(middleware.scanManager);
        SignalMonitoringEvent restored = signals.await(2);
        assertEquals(76, restored.getSignalInformation().getStrength());
        // The id from the start call was not kept, so the stop uses the id the restored reading
        // carries.
        monitoring.stopSignalMonitoring(restored.getSignalMonitoringRequest());
        signals.await(3);
    }

    /** Terrestrial monitoring: a request on transponder parameters, and the open-ended readings of the tuned multiplex. */
    @Test
    public void terrestrialMonitoring() throws Exception {
        // A channel scan at 522 MHz leaves the tuner on that multiplex, which the open-ended
        // listener reads later.
        ScanStandInRule.Events scan = new ScanStandInRule.Events();
        TerrestrialServicePlanDiscovery.getInstance().discoverServicePlanByChannel(522, 8, 0, 0, 0, scan);
        scan.await(6);
        TerrestrialSignalMonitoringManager monitoring = TerrestrialSignalMonitoringManager.getInstance();
        monitoring.setSignalNotificationDelay(20);

        Signals request = new Signals();
        // 594000 is in kHz, as getFrequency reads it back; this request tunes away from the
        // scanned 522 MHz.
        int handle = monitoring.startSignalMonitoring(request, TerrestrialServicePlanDiscovery.getInstance()
                .createTransponderParameters(594000, 1, 8, 0));
        TerrestrialSignalInformation info = (TerrestrialSignalInformation) request.await(2).getSignalInformation();
        assertEquals(594000, info.getFrequency());
        assertEquals(59, info.getStrength());
        monitoring.stopSignalMonitoring(handle);
        request.await(3);

        Signals openEnded = new Signals();
        monitoring.addSignalMonitoringListener(openEnded);
        SignalMonitoringEvent reading = openEnded.await(2);
        // -1 marks a reading tied to no request.
        assertEquals(-1, reading.getSignalMonitoringRequest());
        // The 522 MHz of the scan comes back as 522000.
        assertEquals(522000, reading.getSignalInformation().getFrequency());
        monitoring.removeSignalMonitoringListener(openEnded);
        // Signal information is also available directly, without a listener.
        assertNotNull(monitoring.getSignalInformation());
    }
}
