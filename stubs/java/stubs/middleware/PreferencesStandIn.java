/*
 * Stand-in for the middleware's preferences provider (authority com.obteria.tvinput.preferences, path
 * preferencesObteria), which these machines lack: a key/value table in memory. A query with selection "keyName=?"
 * gives the row of that key (none until it is set); an update on .../preferencesObteria/<key> with keyName and value
 * sets it.
 */
package stubs.middleware;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PreferencesStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.obteria.tvinput.preferences";
    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** Registers a fresh provider for the process. */
    public static void publish() {
        Robolectric.setupContentProvider(PreferencesStandIn.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"keyName", "value"});
        for (Map.Entry<String, String> entry : values.entrySet()) {
            boolean wanted = selectionArgs == null || selectionArgs.length == 0 || entry.getKey().equals(selectionArgs[0]);
            if (wanted) {
                cursor.addRow(new Object[] {entry.getKey(), entry.getValue()});
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String key = contentValues.getAsString("keyName");
        if (key == null) {
            key = uri.getLastPathSegment();
        }
        String value = contentValues.getAsString("value");
        if (key == null || value == null) {
            return 0;
        }
        values.put(key, value);
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        update(uri, contentValues, null, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return values.remove(uri.getLastPathSegment()) != null ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/preferences";
    }
}
