/*
 * Starts the library for the CA tests and returns CaMiddleware once the CA service is connected.
 * start releases whatever an earlier test left behind, publishes the middleware, initializes with
 * a listener that ignores its callbacks, and idles the main looper. It then polls isConnected
 * every 10 ms for up to 5 s. Readiness is judged by the connection itself, not by
 * onIMWInitialized, and stop releases the library again.
 */
package com.obteria.amw.ca;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obteria.amw.IMWManager;
import com.obteria.amw.IMWManagerListener;

import org.robolectric.RuntimeEnvironment;

import stubs.middleware.Middleware;
import stubs.middleware.ca.CaMiddleware;

/**
 * Starts the library against the middleware stand-in as the app does, and waits until the CA
 * sub-service has been handed over.
 */
final class CaTestHost {
    /**
     * The callbacks are ignored because start judges readiness from the CA middleware's
     * isConnected.
     */
    static final IMWManagerListener LISTENER = new IMWManagerListener() {
        @Override
        public void onIMWInitialized(boolean isRestart) {
        }

        @Override
        public void onIMWStopped() {
        }
    };

    private CaTestHost() {
    }

    static CaMiddleware start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Releases what an earlier test left running.
        IMWManager.getInstance().release();
        Middleware.publish(app);
        IMWManager.getInstance().initialize(app, LISTENER);
        // Idling runs the main-looper work that initialize posted, before the loop starts polling
        // for the connection.
        shadowOf(Looper.getMainLooper()).idle();
        CaMiddleware middleware = (CaMiddleware) Middleware.get(CaMiddleware.NAME);
        long end = System.currentTimeMillis() + 5000;
        // The loop ends once the service is connected or 5000 ms have passed. The assertion after
        // it fails the test in the second case.
        while (!middleware.isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("CA service not handed over", middleware.isConnected());
        return middleware;
    }

    static void stop() {
        IMWManager.getInstance().release();
    }
}
