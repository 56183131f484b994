package com.zennetra.tv.common;

import android.content.Context;

import com.zennetra.tv.AppInitializer;

/** Looks up the app's object graph (an AppComponent) from any context. */
public final class ServiceLocator {
    private ServiceLocator() { }

    public static Object get(Context context) {
        return AppInitializer.initialize(context);
    }

    public static Object from(Context context) {
        return get(context);
    }

    public static Object getAppComponent(Context context) {
        return get(context);
    }

    /** Writes the app's memory and thread use to the log (developer options). */
    public static void showPerformanceMonitorLog(Context context) {
        Runtime runtime = Runtime.getRuntime();
        android.util.Log.i("PerformanceMonitor", "memory used " + (runtime.totalMemory() - runtime.freeMemory()) / 1024
                + " KiB of " + runtime.maxMemory() / 1024 + " KiB, threads " + Thread.activeCount());
    }
}
