/*
 * Stand-in for the middleware's own TV database (authority ObteriaTvContract.AUTHORITY), which is its DVB input's:
 * the tables of TvProviderStandIn, where a channel that an app inserts without an input id becomes a channel of the
 * DVB input and is published to the system TV provider, as the input's scanned channels are; its later updates and
 * its deletion follow it there.
 */
package stubs.middleware;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

import com.obteria.amw.tvprovider.ObteriaTvContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.tvinput.TvInputStandIn;
import stubs.tvprovider.TvProviderStandIn;

public class MiddlewareTvDatabase extends TvProviderStandIn {
    /** The system TV provider's row of each channel published from here, by its row id here. */
    private final Map<Long, Uri> published = new ConcurrentHashMap<>();

    /** Publishes a new, empty database under ObteriaTvContract.AUTHORITY. */
    public static MiddlewareTvDatabase register() {
        return Robolectric.setupContentProvider(MiddlewareTvDatabase.class, ObteriaTvContract.AUTHORITY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean fromApp = isChannels(uri) && !values.containsKey(TvContract.Channels.COLUMN_INPUT_ID);
        ContentValues row = new ContentValues(values);
        if (fromApp) {
            row.put(TvContract.Channels.COLUMN_INPUT_ID, TvInputStandIn.INPUT_ID);
        }
        Uri inserted = super.insert(uri, row);
        if (fromApp) {
            published.put(ContentUris.parseId(inserted),
                    getContext().getContentResolver().insert(TvContract.Channels.CONTENT_URI, systemRow(row)));
        }
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Uri> rows = publishedRows(uri, selection, selectionArgs, false);
        int count = super.update(uri, values, selection, selectionArgs);
        for (Uri row : rows) {
            getContext().getContentResolver().update(row, systemRow(values), null, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Uri> rows = publishedRows(uri, selection, selectionArgs, true);
        int count = super.delete(uri, selection, selectionArgs);
        for (Uri row : rows) {
            getContext().getContentResolver().delete(row, null, null);
        }
        return count;
    }

    private static boolean isChannels(Uri uri) {
        return uri.getPathSegments().size() == 1 && "channel".equals(uri.getLastPathSegment());
    }

    /** The channel's columns that the system TV provider has (no transponder link). */
    private static ContentValues systemRow(ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.remove("transponder_id");
        return row;
    }

    /** The system provider's rows of the published channels that the URI and selection name; forgotten on a delete. */
    private List<Uri> publishedRows(Uri uri, String selection, String[] selectionArgs, boolean forget) {
        List<Uri> rows = new ArrayList<>();
        if (published.isEmpty() || !"channel".equals(uri.getPathSegments().get(0))) {
            return rows;
        }
        try (Cursor cursor = query(uri, new String[] {TvContract.Channels._ID}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                Uri row = forget ? published.remove(cursor.getLong(0)) : published.get(cursor.getLong(0));
                if (row != null) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
