/*
 * Starts the recording scheduler when this broadcast arrives. It first runs app initialization,
 * then fetches the component from the service locator, and does nothing if the scheduler is null.
 */
package com.zennetra.tv.dvr.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.AppInitializer;
import com.zennetra.tv.common.ServiceLocator;

public class DvrStartRecordingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppInitializer.initialize(context);
        AppComponent component = (AppComponent)ServiceLocator.get(context);
        RecordingScheduler scheduler = component.getRecordingScheduler();
        if(scheduler != null) {
            scheduler.start();
        }
    }
}
