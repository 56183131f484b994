package com.obteria.amw.scanImpl;

import android.app.Application;
import android.database.Cursor;
import android.media.tv.TvContract;

import org.robolectric.RuntimeEnvironment;

import com.obteria.amw.impl.ResettableCountDownLatch;
import com.obteria.amw.impl.ScanManager;
import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryListener;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.middleware.Middleware;
import stubs.middleware.scan.Air;
import stubs.middleware.scan.ScanStandIn;
import stubs.tvprovider.TvProviderStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the scan library against the middleware's scan stand-in, as IMWManagerImpl does: the
 * library's ScanManager callback asks for "SCAN" and gets the scan service. Before each test the
 * previous middleware dies (the library is told, as IMWManagerImpl tells it) and a fresh one with
 * an empty service plan and the default signals on air starts.
 */
public class ScanStandInRule extends ExternalResource {
    private static ScanManager sScanManager;
    ScanManager scanManager;

    @Override
    protected void before() throws Throwable {
        restartMiddleware();
        Air.reset();
        ScanStandIn.clearServicePlan();
        TvProviderStandIn.register();
        TvProviderStandIn.register(com.obteria.amw.tvprovider.ObteriaTvContract.AUTHORITY);
        start();
    }

    /** Starts a middleware and hands its scan service to a new ScanManager callback. */
    void start() {
        Application app = RuntimeEnvironment.getApplication();
        ScanStandIn.setTuneTimeMs(5);
        ScanStandIn.register(app);
        ResettableCountDownLatch latch = new ResettableCountDownLatch(1);
        scanManager = new ScanManager(latch);
        sScanManager = scanManager;
        try {
            Middleware.get("SCAN").connect(scanManager);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        } catch (android.os.RemoteException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The running middleware dies and the library learns it; nothing runs until the next start. */
    static void restartMiddleware() {
        if (sScanManager != null) {
            Middleware.kill();
            sScanManager.onTvInputDied();
            sScanManager = null;
        }
    }

    /** Names of the middleware's channels in the TV provider, by display number. */
    static List<String> channelNames() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(TvContract.Channels.CONTENT_URI,
                new String[]{TvContract.Channels.COLUMN_DISPLAY_NAME},
                TvContract.Channels.COLUMN_INPUT_ID + "=?", new String[]{ScanStandIn.INPUT_ID},
                TvContract.Channels.COLUMN_DISPLAY_NUMBER + " + 0")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /** Records the discovery events a listener gets. */
    static final class Events implements ServicePlanDiscoveryListener {
        final BlockingQueue<ServicePlanDiscoveryEvent> queue = new LinkedBlockingQueue<>();
        final List<Integer> types = new ArrayList<>();

        @Override
        public void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent event) {
            synchronized (types) {
                types.add(event.getEventType());
            }
            queue.add(event);
        }

        /** Waits for the next event of this type, skipping the others. */
        ServicePlanDiscoveryEvent await(int type) throws InterruptedException {
            while (true) {
                ServicePlanDiscoveryEvent event = queue.poll(5, TimeUnit.SECONDS);
                assertNotNull("no event of type " + type, event);
                if (event.getEventType() == type) {
                    return event;
                }
            }
        }

        List<Integer> types() {
            synchronized (types) {
                return new ArrayList<>(types);
            }
        }
    }
}
