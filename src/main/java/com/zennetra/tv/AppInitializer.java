package com.zennetra.tv;

import android.content.Context;

/** Builds the app's object graph once per process, from the Application or from a receiver that runs first. */
public final class AppInitializer {
    private static AppComponent component;
    /** The application the graph was built for (one per process; a new one in each Robolectric test). */
    private static Context application;

    private AppInitializer() { }

    public static synchronized AppComponent initialize(Context context) {
        if (component == null || application != context.getApplicationContext()) {
            Context appContext = context.getApplicationContext();
            if (application != null) {
                // A new application (a new Robolectric test) does not reuse the database opened for the last one.
                com.zennetra.tv.data.database.DatabaseManager.getInstance().daoSession = null;
                com.zennetra.tv.data.database.DatabaseManager.daoMaster = null;
            }
            application = appContext;
            com.orhanobut.logger.Logger.clearLogAdapters();
            com.orhanobut.logger.Logger.addLogAdapter(new com.zennetra.stb.log.SimpleLogAdapter());
            com.zennetra.tv.data.DataManager.instance = new com.zennetra.tv.data.DataManagerImpl(appContext);
            com.zennetra.tv.util.PlaybackPreferences.instance = new com.zennetra.tv.util.PlaybackPreferences(appContext);
            component = new AppComponent(appContext);
            com.zennetra.tv.data.provider.TvContentProvider.attachAgents(appContext);
        }
        return component;
    }
}
