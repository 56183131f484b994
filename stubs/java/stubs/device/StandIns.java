/*
 * Stand-in for the device's system side: publishes every host stand-in of stubs/ (system services, providers,
 * the middleware service) so that the app finds them as on a set-top box. The start command and tests call it.
 */
package stubs.device;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;
import android.net.Uri;

import com.obteria.amw.tvprovider.ObteriaTvContract;

public final class StandIns {
    private StandIns() { }

    /** Publishes all host stand-ins for the app of this process; call before the app's first activity starts. */
    public static void publishAll(Application app) {
        LogBuffer.publish();
        stubs.tvprovider.TvProviderStandIn.register();
        // the middleware's own TV database (channels and programs of its input), read for its EPG
        stubs.middleware.MiddlewareTvDatabase.register();
        stubs.middleware.Middleware.publish(app);
        stubs.tvinput.TvInputStandIn.publish(app);
    }

    /**
     * Puts count channels of the middleware's TV input (with programs around now) into the TV provider, and the
     * same rows into the middleware's TV database.
     */
    public static void putChannels(Application app, int count) {
        if (count > 0) {
            ContentResolver resolver = app.getContentResolver();
            stubs.tvprovider.TvProviderStandIn.putSampleChannels(resolver,
                    stubs.tvinput.TvInputStandIn.INPUT_ID, count, System.currentTimeMillis());
            copyRows(resolver, TvContract.Channels.CONTENT_URI, ObteriaTvContract.Channels.CONTENT_URI);
            copyRows(resolver, TvContract.Programs.CONTENT_URI, ObteriaTvContract.Programs.CONTENT_URI);
        }
    }

    private static void copyRows(ContentResolver resolver, Uri from, Uri to) {
        try (Cursor cursor = resolver.query(from, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                resolver.insert(to, row);
            }
        }
    }
}
