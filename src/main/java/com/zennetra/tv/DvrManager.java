package com.zennetra.tv;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The app's Application class: the code reads its versionName and reaches the app's object graph through it.
 */
public class DvrManager extends Application {
    public String versionName;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        AppComponent component = AppInitializer.initialize(this);
        // Records the schedules while the app runs (DvrStartRecordingReceiver does so after boot and alarms).
        component.getRecordingScheduler().start();
    }
}
