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
}
