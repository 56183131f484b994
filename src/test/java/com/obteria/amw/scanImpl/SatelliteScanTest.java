package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.SatLNBParameters;
import com.obteria.amw.scan.SatelliteTransponderParameters;
import com.obteria.amw.scan.ServicePlanDiscoveryTransponderLocatedEvent;
import com.obteria.amw.scan.SatelliteServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscovery;
import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanDiscoveryRequestResultEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;
import com.obteria.amw.scan.ServicePlanRequestResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SatelliteScanTest {
    @Rule
    public final ScanStandInRule middleware = new ScanStandInRule();

    /** A network scan from one transponder follows the NIT to the network's other transponder and writes its channels. */
    @Test
    public void networkScanFindsTheNetworksServicesAndWritesChannels() throws Exception {
        SatelliteServicePlanDiscovery satellite = SatelliteServicePlanDiscovery.getInstance();
        SatLNBParameters lnb = satellite.createLNBParameters(0, 1, 1, 1);
        ServicePlanRequestResult sat = satellite.createSatellite("Sat", lnb);
        // Keys the new transponder to the satellite just created; 11670 is the frequency the
        // linkage test later reads back as the home transponder.
        ServicePlanRequestResult tp = satellite.createTransponder(sat.getServicePlanItemKey(), 11670, 27500, 1, 0, 0, 1, 0);
        assertEquals(ServicePlanRequestResult.SUCCESS, tp.getResultCode());

        ScanStandInRule.Events events = new ScanStandInRule.Events();
        ServicePlanDiscoveryRequest request = ServicePlanDiscovery.getInstance()
                .discoverNetworkServicePlan(tp.getServicePlanItemKey(), true, events);
        // Type 6 is the request result; the events skipped on the way stay recorded in
        // events.types().
        ServicePlanDiscoveryRequestResultEvent result = (ServicePlanDiscoveryRequestResultEvent) events.await(6);

        assertEquals(ServicePlanDiscoveryResult.SUCCESS, result.getResult().getResultCode());
        // The result names the very request object the discovery call returned.
        assertSame(request, result.getResult().getRequest());
        assertEquals(5, result.getAddedServiceKeys().length);
        // The run 1, 2, 3, 5 repeats for the second transponder reached through the NIT, and a
        // single type 6 result ends the list.
        assertEquals(Arrays.asList(1, 2, 3, 5, 1, 2, 3, 5, 6), events.types());
        // Five names for the five added keys; channelNames sorts by display number read as a
        // number, not as text.
        assertEquals(Arrays.asList("Sat One", "Sat Two", "Sat News", "Sat Sport", "Sat Movies"),
                ScanStandInRule.channelNames());
    }

    /** Locating a transponder answers with its network and stream ids; the NIT linkage with the home transponder. */
    @Test
    public void transponderLocationAndNitLinkage() throws Exception {
        SatelliteServicePlanDiscovery satellite = SatelliteServicePlanDiscovery.getInstance();
        SatLNBParameters lnb = satellite.createLNBParameters(0, 1, 1, 1);
        SatelliteTransponderParameters params = satellite.createTransponderParameters(11720, 27500, 2, 0, 0, 1, 0, lnb);

        ScanStandInRule.Events located = new ScanStandInRule.Events();
        satellite.discoverTransponderLocation(params, located);
        ServicePlanDiscoveryTransponderLocatedEvent location = (ServicePlanDiscoveryTransponderLocatedEvent) located.await(8);
        assertEquals(1, location.getOriginalNetworkId());
        assertEquals(2, location.getTransportStreamId());
        // A result clears every discovery listener, so the next request waits for it.
        located.await(6);

        ScanStandInRule.Events linked = new ScanStandInRule.Events();
        // Same parameters as the location request; the linkage itself arrives as a type 9 event.
        satellite.discoverNitLinkageDescriptor(params, 0, linked);
        ServicePlanDiscoveryNitLinkageDescriptorDiscoveredEventImpl linkage =
                (ServicePlanDiscoveryNitLinkageDescriptorDiscoveredEventImpl) linked.await(9);
        // 11670 is the transponder the first test scans from, so the linkage points back to it.
        assertEquals(11670, linkage.getTransponderParameters().getFrequency());
        assertEquals(true, linkage.isHomeTpReachable());
        // After the linkage event the request still ends with its own type 6 result.
        assertEquals(ServicePlanDiscoveryResult.SUCCESS,
                ((ServicePlanDiscoveryRequestResultEvent) linked.await(6)).getResult().getResultCode());
    }
}
