/*
 * Tests the lifecycle of the IMWManager singleton: starting from MainActivity and releasing on
 * destroy, becoming initialized only after the services are handed over, starting and restarting
 * without the PVR and CI services, and recovering after the middleware is killed. Each test starts
 * with host.publish or host.start, which release whatever an earlier test left in the singleton,
 * and tearDown releases it again. Progress is read from the host's onIMWInitialized flags and
 * stopped counter, which await polls while it runs the main looper.
 */
package com.obteria.amw;

import static com.obteria.amw.MiddlewareTestHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obteria.amw.platform.PlatformDevice;
import com.zennetra.tv.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.middleware.CiStandIn;
import stubs.middleware.Middleware;
import stubs.middleware.PvrStandIn;

@RunWith(RobolectricTestRunner.class)
public class IMWManagerTest {
    private final MiddlewareTestHost host = new MiddlewareTestHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void appStartsTheLibraryAndReleasesItWhenItEnds() {
        host.publish();
        // setup() takes the activity through create, start and resume; the activity starts the
        // library itself, so the test only waits for isInitialized.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> IMWManager.getInstance().isInitialized());

        // No await follows, so destroying the activity must release the library before destroy
        // returns.
        activity.destroy();
        assertFalse(IMWManager.getInstance().isInitialized());
    }

    @Test
    public void isInitializedOnlyOnceEveryServiceIsHandedOver() {
        host.publish();
        // With the static instance cleared, getInstance throws until the library hands the
        // platform service over again.
        PlatformDevice.mInstance = null; // as in a process where the library never started
        assertThrows(IllegalStateException.class, PlatformDevice::getInstance);
        IMWManager.getInstance().initialize(host.app, host);
        // initialize returns before the services are handed over, so the flag is still false here.
        assertFalse(IMWManager.getInstance().isInitialized());

        await(() -> host.initialized.size() == 1);
        assertEquals(Boolean.FALSE, host.initialized.get(0));
        assertTrue(IMWManager.getInstance().isInitialized());
        assertNotNull(PlatformDevice.getInstance());
    }

    @Test
    public void startsAndRestartsWithoutTheOptionalServicesTheMiddlewareLacks() throws Exception {
        host.publish();
        // These are removed before initialize, so both the first start and the later restart must
        // succeed without them.
        Middleware.unregister(PvrStandIn.NAME);
        Middleware.unregister(CiStandIn.NAME);
        IMWManager.getInstance().initialize(host.app, host);
        await(() -> host.initialized.size() == 1);

        Middleware.kill();
        await(() -> host.stopped == 1);
        Middleware.restart(host.app);
        await(() -> host.initialized.size() == 2);
    }

    @Test
    public void restartsAfterTheMiddlewareDies() throws Exception {
        host.start();

        Middleware.kill();
        await(() -> host.stopped == 1);
        // While the middleware is dead, platform calls throw IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> PlatformDevice.getInstance().sysCommand(1, new byte[1], new byte[1]));

        Middleware.restart(host.app);
        await(() -> host.initialized.size() == 2);
        // The restart's onIMWInitialized carries isRestart true, while the first one carried
        // false.
        assertEquals(Boolean.TRUE, host.initialized.get(1));
        byte[] out = new byte[1];
        // The echoed byte shows that the call reached the restarted middleware.
        PlatformDevice.getInstance().sysCommand(1, new byte[] {7}, out);
        assertArrayEquals(new byte[] {7}, out);
    }
}
