package com.zennetra.tv.dvr;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.os.Looper;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.AppInitializer;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.database.DatabaseManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.tvinput.TvInputStandIn;
import stubs.tvprovider.TvProviderStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's object graph anew for a test, on the TV provider and TV input stand-ins (an input of one tuner) with
 * three channels of half-hour programs around now.
 */
public final class DvrTestHost {
    static final long SLOT_MS = 30 * 60 * 1000L;

    private DvrTestHost() {
    }

    public static AppComponent start() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        TvProviderStandIn.register();
        TvInputStandIn.publish(app);
        TvProviderStandIn.putSampleChannels(app.getContentResolver(), TvInputStandIn.INPUT_ID, 3,
                System.currentTimeMillis());
        // The graph and the database are kept in statics; each test gets its own.
        Field component = AppInitializer.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(null, null);
        DatabaseManager.daoMaster = null;
        DatabaseManager.getInstance().daoSession = null;
        return (AppComponent) ServiceLocator.get(app);
    }

    public static long channelId(int number) {
        try (Cursor cursor = resolver().query(TvContract.Channels.CONTENT_URI, new String[] {"_id"},
                TvContract.Channels.COLUMN_DISPLAY_NUMBER + "=?", new String[] {String.valueOf(number)}, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** The program of the channel that is on at the time (slot offset 0 = now, -1 = the one before). */
    public static long programId(long channelId, int slotOffset) {
        long at = System.currentTimeMillis() + slotOffset * SLOT_MS;
        try (Cursor cursor = resolver().query(TvContract.Programs.CONTENT_URI, new String[] {"_id"},
                TvContract.Programs.COLUMN_CHANNEL_ID + "=? AND " + TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS
                        + "<=? AND " + TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + ">?",
                new String[] {String.valueOf(channelId), String.valueOf(at), String.valueOf(at)}, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** Sends the ADD_SCHEDULER broadcast as another app does. */
    public static void addSchedule(long channelId, long programId, int scheduleType) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zennetra.tv.action.ADD_SCHEDULER")
                .putExtra("channelId", channelId).putExtra("programId", programId)
                .putExtra("Schedule_type", scheduleType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
