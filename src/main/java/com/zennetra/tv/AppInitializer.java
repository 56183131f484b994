package com.zennetra.tv;

import android.content.Context;

/** Builds the app's object graph once per process, from the Application or from a receiver that runs first. */
public final class AppInitializer {
    private static AppComponent component;

    private AppInitializer() { }

    public static synchronized AppComponent initialize(Context context) {
        if (component == null) {
            component = new AppComponent(context.getApplicationContext());
        }
        return component;
    }
}
