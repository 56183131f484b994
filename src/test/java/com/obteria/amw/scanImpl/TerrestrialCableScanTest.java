package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.CableServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;
import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLockStatusEvent;
import com.obteria.amw.scan.TerrestrialServicePlanDiscovery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.middleware.scan.ScanStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TerrestrialCableScanTest {
    @Rule
    public final ScanStandInRule middleware = new ScanStandInRule();

    /** A band scan tunes each step of the band (MHz, as the setup screens give it) and keeps what locks. */
    @Test
    public void terrestrialBandScanWritesTheChannelsOfTheBand() throws Exception {
        ScanStandInRule.Events events = new ScanStandInRule.Events();
        // Tunes 474, 482 and on up to 530 MHz, 8 MHz apart.
        TerrestrialServicePlanDiscovery.getInstance().discoverServicePlanByBand(474, 530, 8, 0, 1, 0, 0, events);
        ServicePlanDiscoveryRequestResultEvent result = (ServicePlanDiscoveryRequestResultEvent) events.await(6);

        assertEquals(ServicePlanDiscoveryResult.SUCCESS, result.getResult().getResultCode());
        // 474 to 530 MHz is 8 steps; 474 and 522 MHz carry a multiplex.
        assertEquals(8, events.types().stream().filter(type -> type == 2).count());
        // Ter One and Ter Two come from 474 and Ter Three from 522.
        assertEquals(Arrays.asList("Ter One", "Ter Two", "Ter Three"), ScanStandInRule.channelNames());
    }

    /** A cable network scan follows the NIT from the first frequency to the network's other one. */
    @Test
    public void cableNetworkScanFollowsTheNetwork() throws Exception {
        ScanStandInRule.Events events = new ScanStandInRule.Events();
        CableServicePlanDiscovery.getInstance().discoverServicePlanByNetwork(306000, 6875, 0, 0, 0, true, events);
        ServicePlanDiscoveryRequestResultEvent result = (ServicePlanDiscoveryRequestResultEvent) events.await(6);

        // Three services across the two frequencies of the cable network.
        assertEquals(3, result.getAddedServiceKeys().length);
        assertEquals(Arrays.asList("Cable One", "Cable Two", "Cable Three"), ScanStandInRule.channelNames());
    }

    /** Stopping a scan answers the stop request and ends the scan with an interrupted result. */
    @Test
    public void stopEndsAPendingScan() throws Exception {
        // At 100 ms per tune, the 49 steps from 474 to 858 take seconds, so the scan is still
        // pending when the stop arrives.
        ScanStandIn.setTuneTimeMs(100);
        ScanStandInRule.Events scan = new ScanStandInRule.Events();
        ServicePlanDiscoveryRequest request = TerrestrialServicePlanDiscovery.getInstance()
                .discoverServicePlanByBand(474, 858, 8, 0, 1, 0, 0, scan);
        // The first step, 474, carries a multiplex, so the first lock status is locked.
        ServicePlanDiscoveryTransponderLockStatusEvent lock = (ServicePlanDiscoveryTransponderLockStatusEvent) scan.await(2);
        assertEquals(ServicePlanDiscoveryTransponderLockStatusEvent.TUNER_LOCKED, lock.getLockStatus());

        ScanStandInRule.Events stop = new ScanStandInRule.Events();
        // The stop has its own listener and its own result, separate from the scan's.
        ServicePlanDiscovery.getInstance().stopServicePlanDiscovery(request, stop);
        ServicePlanDiscoveryRequestResultEvent stopped = (ServicePlanDiscoveryRequestResultEvent) stop.await(6);
        assertEquals(ServicePlanDiscoveryResult.SUCCESS, stopped.getResult().getResultCode());
        // The stop result names the scan it stopped; the two are compared by token through the
        // implementation class.
        assertEquals(((ServicePlanDiscoveryRequestImpl) request).getToken(), ((ServicePlanDiscoveryRequestImpl) stopped.getResult().getRequest().getRequestToStop()).getToken());

        ServicePlanDiscoveryRequestResultEvent interrupted = (ServicePlanDiscoveryRequestResultEvent) scan.await(6);
        // The scan's own listener then gets the interrupted result.
        assertEquals(ServicePlanDiscoveryResult.INTERRUPTED, interrupted.getResult().getFailureCause());
        // Channels found at 474 before the stop are kept.
        assertEquals(Arrays.asList("Ter One", "Ter Two"), ScanStandInRule.channelNames());
    }
}
