package com.obteria.amw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.middleware.Middleware;

/** Starts the library against the middleware stand-in as the app does, and waits for its answers. */
final class MiddlewareTestHost implements IMWManagerListener {
    final Application app = RuntimeEnvironment.getApplication();
    /** The isRestart flag of each onIMWInitialized. */
    final List<Boolean> initialized = new CopyOnWriteArrayList<>();
    volatile int stopped;

    @Override
    public void onIMWInitialized(boolean isRestart) {
        initialized.add(isRestart);
    }

    @Override
    public void onIMWStopped() {
        stopped++;
    }

    /** Releases what an earlier test left running and publishes the stand-in. */
    void publish() {
        IMWManager.getInstance().release();
        Middleware.publish(app);
    }

    /** Publishes the stand-in, initializes the library and waits for onIMWInitialized. */
    MiddlewareTestHost start() {
        publish();
        IMWManager.getInstance().initialize(app, this);
        await(() -> initialized.size() == 1);
        return this;
    }

    void stop() {
        IMWManager.getInstance().release();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the library's workers run meanwhile. */
    static void await(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
