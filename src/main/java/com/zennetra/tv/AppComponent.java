package com.zennetra.tv;

import android.content.Context;

/** The app's object graph, created once at start by AppInitializer and reached through ServiceLocator. */
public class AppComponent {
    private final Context context;

    AppComponent(Context context) {
        this.context = context;
    }
}
