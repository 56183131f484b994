/*
 * Runs doInBackground on the given executor with the parameters of executeInBackground, then posts
 * its result to onPostExecute on the main looper. The result is posted only if cancel was not
 * called by the time the work returned. The cancelled flag is volatile because cancel is usually
 * called from another thread than the worker.
 */
package com.zennetra.tv.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Work run on an executor, with its result handed to onPostExecute on the main thread.
 */
public abstract class BackgroundTask {
    /** One daemon thread, so tasks run one after another. */
    public static final Executor DEFAULT_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BackgroundTask");
        thread.setDaemon(true);
        return thread;
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Executor executor;
    private volatile boolean cancelled;

    public BackgroundTask(Executor executor) {
        this.executor = executor;
    }

    public final void executeInBackground(final Object... params) {
        executor.execute(() -> {
            final Object result = doInBackground(params);
            // Cancelling only suppresses the callback: the flag is checked after doInBackground
            // returns, so running work is not interrupted.
            if (!cancelled) {
                MAIN.post(() -> onPostExecute(result));
            }
        });
    }

    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    protected abstract Object doInBackground(Object[] params);

    protected void onPostExecute(Object result) {
    }
}
