package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.CableServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;
import com.obteria.amw.scan.ServicePlanEvent;
import com.obteria.amw.scan.ServicePlanListener;
import com.obteria.amw.scan.TerrestrialServicePlanDiscovery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.middleware.Middleware;
import stubs.middleware.scan.ScanStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServicePlanTest {
    @Rule
    public final ScanStandInRule middleware = new ScanStandInRule();

    /**
     * Network scan from 306000; the cable test shows it adds three services, Cable One to Cable
     * Three.
     */
    private static void scanCable() throws InterruptedException {
        ScanStandInRule.Events scan = new ScanStandInRule.Events();
        CableServicePlanDiscovery.getInstance().discoverServicePlanByNetwork(306000, 6875, 0, 0, 0, true, scan);
        scan.await(6);
    }

    /** A reset removes the found services and their channels, answers its own listener and tells the service plan listeners. */
    @Test
    public void resetEmptiesTheServicePlan() throws Exception {
        // A list that tolerates the listener appending while the test thread reads it.
        List<Integer> planEvents = new CopyOnWriteArrayList<>();
        ServicePlanListener planListener = event -> planEvents.add(event.getEventType());
        ServicePlanDiscovery.getInstance().addServicePlanListener(planListener);
        scanCable();

        ScanStandInRule.Events reset = new ScanStandInRule.Events();
        ServicePlanDiscovery.getInstance().resetServicePlan(reset);
        ServicePlanDiscoveryRequestResultEvent result = (ServicePlanDiscoveryRequestResultEvent) reset.await(6);
        ServicePlanDiscovery.getInstance().removeServicePlanListener(planListener);

        assertEquals(ServicePlanDiscoveryResult.SUCCESS, result.getResult().getResultCode());
        // Three removed keys: the three services scanCable added, the only ones in the plan.
        assertEquals(3, result.getRemovedServiceKeys().length);
        assertEquals(Collections.emptyList(), ScanStandInRule.channelNames());
        // containsAll ignores the order and any other plan events.
        assertTrue(planEvents.containsAll(Arrays.asList(ServicePlanEvent.SERVICES_ADDED, ServicePlanEvent.SERVICES_REMOVED,
                ServicePlanEvent.NETWORK_REMOVED)));
    }

    /** Deleting a network removes its channels only; an unknown network is answered NETWORK_NOT_FOUND. */
    @Test
    public void deleteNetworkRemovesThatNetwork() throws Exception {
        scanCable();
        ScanStandInRule.Events terrestrial = new ScanStandInRule.Events();
        // The channel scan at 474 adds Ter One and Ter Two on a second, terrestrial network.
        TerrestrialServicePlanDiscovery.getInstance().discoverServicePlanByChannel(474, 8, 0, 0, 0, terrestrial);
        terrestrial.await(6);

        ScanStandInRule.Events delete = new ScanStandInRule.Events();
        // 0x2001 is the cable network: after the delete only the terrestrial channels remain.
        ServicePlanDiscovery.getInstance().deleteNetwork(0x2001, delete);
        assertEquals(ServicePlanDiscoveryResult.SUCCESS,
                ((ServicePlanDiscoveryRequestResultEvent) delete.await(6)).getResult().getResultCode());
        assertEquals(Arrays.asList("Ter One", "Ter Two"), ScanStandInRule.channelNames());

        // Same listener again; the earlier result was already taken off its queue, so the next
        // await sees only this answer.
        ServicePlanDiscovery.getInstance().deleteNetwork(0x2001, delete);
        assertEquals(ServicePlanDiscoveryResult.NETWORK_NOT_FOUND,
                ((ServicePlanDiscoveryRequestResultEvent) delete.await(6)).getResult().getFailureCause());
    }

    /** A scan that has ended keeps its result: a later death of the middleware does not fail it again. */
    @Test
    public void deathAfterAScanHasEndedLeavesItsResult() throws Exception {
        ScanStandInRule.Events scan = new ScanStandInRule.Events();
        CableServicePlanDiscovery.getInstance().discoverServicePlanByNetwork(306000, 6875, 0, 0, 0, true, scan);
        scan.await(6);

        // Kills and notifies in the order restartMiddleware uses, but keeps the rule's
        // ScanManager.
        Middleware.kill();
        middleware.scanManager.onTvInputDied();
        // Exactly one type 6 is recorded, so the death added no second result.
        assertEquals(1, Collections.frequency(scan.types(), 6));
    }

    /** When the middleware dies during a scan, the scan ends in TV_INPUT_DIED; once it is back, scans run again. */
    @Test
    public void deathWhileAScanIsPendingFailsTheScan() throws Exception {
        // 474 to 858 MHz in 8 MHz steps is 49 tunes of 200 ms each, so the scan is still running
        // at the kill.
        ScanStandIn.setTuneTimeMs(200);
        ScanStandInRule.Events scan = new ScanStandInRule.Events();
        TerrestrialServicePlanDiscovery.getInstance().discoverServicePlanByBand(474, 858, 8, 0, 1, 0, 0, scan);
        // A type 1 event shows the scan has begun before the middleware dies.
        scan.await(1);

        Middleware.kill();
        middleware.scanManager.onTvInputDied();
        ServicePlanDiscoveryRequestResultEvent died = (ServicePlanDiscoveryRequestResultEvent) scan.await(6);
        assertEquals(ServicePlanDiscoveryResult.TV_INPUT_DIED, died.getResult().getFailureCause());

        // Brings the middleware back as ScanStandInRule.start does, but reconnects the existing
        // ScanManager without waiting on a latch.
        ScanStandIn.setTuneTimeMs(5);
        ScanStandIn.register(RuntimeEnvironment.getApplication());
        Middleware.get("SCAN").connect(middleware.scanManager);
        scanCable();
        // Ter One and Ter Two, written from 474 before the death, are kept and sort ahead of the
        // cable channels by display number.
        assertEquals(Arrays.asList("Ter One", "Ter Two", "Cable One", "Cable Two", "Cable Three"),
                ScanStandInRule.channelNames());
    }
}
