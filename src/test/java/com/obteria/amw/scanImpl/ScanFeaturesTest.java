package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.SMATVController;
import com.obteria.amw.scan.SMATVRequest;
import com.obteria.amw.scan.SatCRController;
import com.obteria.amw.scan.TunerUsage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.middleware.scan.ScanStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanFeaturesTest {
    @Rule
    public final ScanStandInRule middleware = new ScanStandInRule();

    /** An SMATV bind completes with result 0 on a carrier and carries the caller's tag; an aborted one never completes. */
    @Test
    public void smatvBindCompletesOrIsAborted() throws Exception {
        // The bind reports completion by handing its request to this queue's add, so poll returns
        // the finished request.
        BlockingQueue<SMATVRequest> completions = new LinkedBlockingQueue<>();
        Object tag = new Object();
        SMATVController.getInstance().bindSMATVTransponderToNetwork(306000, 6875, completions::add, tag);
        SMATVRequest done = completions.poll(5, TimeUnit.SECONDS);
        assertTrue(done.isCompleted());
        assertEquals(0, done.getResult());
        assertSame(tag, done.getUserData());

        // At 300 ms per tune the second bind is still pending when it is aborted; the 600 ms poll
        // below outlasts that tune, so a late completion would show up.
        ScanStandIn.setTuneTimeMs(300);
        SMATVRequest pending = SMATVController.getInstance().bindSMATVTransponderToNetwork(306000, 6875, completions::add, tag);
        assertTrue(pending.abort());
        // A request can be aborted only once; the second call returns false.
        assertFalse(pending.abort());
        assertNull(completions.poll(600, TimeUnit.MILLISECONDS));
    }

    /** SatCR settings are kept by the controller; a saved configuration outlives a middleware restart. */
    @Test
    public void satCRConfiguration() {
        SatCRController satCR = SatCRController.getInstance();
        satCR.init();
        // Mode 3 is refused; it is absent from the supported modes read back at the end, which are
        // 1, 2 and 4.
        assertFalse(satCR.configure(true, new int[]{1210, 1420}, 3));
        assertTrue(satCR.configure(true, new int[]{1210, 1420}, 1));
        assertTrue(satCR.setTunerUserBandIndex(1, 1));
        // Two user band frequencies are configured, and index 2 is refused while 1 is accepted.
        assertFalse(satCR.setTunerUserBandIndex(1, 2));
        satCR.save();

        // Restarts by hand: the old middleware dies, a throwaway rule starts a new one, and init
        // reloads the saved settings from it.
        ScanStandInRule.restartMiddleware();
        new ScanStandInRule().start();
        satCR.init();
        assertTrue(satCR.isSatCREnabled());
        assertEquals(1, satCR.getSatCRMode());
        assertArrayEquals(new int[]{1210, 1420}, satCR.getSatCRUserBandFrequencies());
        assertEquals(1, satCR.getTunerUserBandIndex(1));
        assertArrayEquals(new int[]{1, 2, 4}, satCR.getSupportedSatCRModes(0));
    }

    /** Stopping tuner usages is answered to the listener given with the stop, with reason 0 while the middleware is dead. */
    @Test
    public void tunerUsagesStop() throws Exception {
        BlockingQueue<Integer> reasons = new LinkedBlockingQueue<>();
        TunerUsage.getInstance().startTunerUsages();
        TunerUsage.getInstance().stopTunerUsages(reasons::add);
        // Reason 1 comes while the middleware is running.
        assertEquals(Integer.valueOf(1), reasons.poll(5, TimeUnit.SECONDS));

        ScanStandInRule.restartMiddleware(); // the middleware dies; no new one starts
        TunerUsage.getInstance().stopTunerUsages(reasons::add);
        assertEquals(Integer.valueOf(0), reasons.poll(5, TimeUnit.SECONDS));
    }
}
