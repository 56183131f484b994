/*
 * Serves a content provider over a SQLite table that the helper creates and seeds with the default
 * rows on first open, registered under its authority by publish. When a URI ends in a key, query,
 * update and delete add "key=?" to the caller's selection with AND and append the key as the last
 * selection argument. Writes notify observers of the given URI only when a row changed, and insert
 * returns the URI built from the inserted key, or null when the insert fails.
 */
package stubs.middleware;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.obteria.amw.preferences.ObteriaPreferencesContract;
import com.obteria.amw.preferences.ObteriaPreferencesContract.PreferencesColumns;

import org.robolectric.Robolectric;

/**
 * Stand-in for the middleware's preferences provider (authority com.obteria.tvinput.preferences,
 * table preferencesObteria): one row per preference key with its value and default, in an
 * in-memory database that starts with the box's defaults. A URI ending in a key addresses that
 * key's row.
 */
public final class PreferencesProvider extends ContentProvider {
    private static final String TABLE = ObteriaPreferencesContract.TABLE_NAME;
    /** The keys the box holds, with their defaults. */
    private static final String[][] DEFAULTS = {
            {"AUDIO_MAIN", "eng"},
            {"AUDIO_ALTERNATIVE", "fre"},
            {"AUDIO_3_LANGUAGE", "ger"},
            {"SUBTITLE_MAIN", "eng"},
            {"SUBTITLE_ALTERNATIVE", "fre"},
            {"SUBTITLE_ENABLED", "false"},
            {"DISPLAY_ASPECT_RATIO", "16/9"},
            {"DISPLAY_FORMAT_CONVERSION", "Letter box"},
            {"STEREO_MODE", "STEREO"},
            {"TIMESHIFT_ENABLED", "true"},
            {"MAX_TIMESHIFT_DURATION", "3600"},
            {"DATE_TIME", "BROADCAST_NETWORK"},
    };

    private SQLiteOpenHelper mHelper;

    /** Makes the provider reachable under its authority for the app of this process. */
    public static void publish() {
        Robolectric.setupContentProvider(PreferencesProvider.class, ObteriaPreferencesContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + PreferencesColumns._ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PreferencesColumns.COLUMN_KEY
                        + " TEXT UNIQUE NOT NULL, " + PreferencesColumns.COLUMN_VALUE + " TEXT, "
                        + PreferencesColumns.COLUMN_DEFAULT_VALUE + " TEXT)");
                for (String[] row : DEFAULTS) {
                    ContentValues values = new ContentValues();
                    values.put(PreferencesColumns.COLUMN_KEY, row[0]);
                    values.put(PreferencesColumns.COLUMN_VALUE, row[1]);
                    values.put(PreferencesColumns.COLUMN_DEFAULT_VALUE, row[1]);
                    db.insert(TABLE, null, values);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The key a URI ends in, or null for the table URI. */
    private static String key(Uri uri) {
        String last = uri.getLastPathSegment();
        return last == null || last.isEmpty() || ObteriaPreferencesContract.PATH_PREFERENCES.equals(last)
                ? null : last;
    }

    private static String selection(Uri uri, String selection) {
        if (key(uri) == null) {
            return selection;
        }
        String byKey = PreferencesColumns.COLUMN_KEY + "=?";
        return selection == null ? byKey : "(" + selection + ") AND " + byKey;
    }

    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        String key = key(uri);
        if (key == null) {
            return selectionArgs;
        }
        if (selectionArgs == null) {
            return new String[] {key};
        }
        String[] args = java.util.Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[selectionArgs.length] = key;
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, projection, selection(uri, selection),
                selectionArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return key(uri) == null ? PreferencesColumns.CONTENT_TYPE : PreferencesColumns.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ObteriaPreferencesContract.buildPreferenceUri(values.getAsString(PreferencesColumns.COLUMN_KEY));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(TABLE, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(TABLE, values, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
