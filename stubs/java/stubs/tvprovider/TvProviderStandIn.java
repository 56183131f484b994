/*
 * Stand-in for the system TV provider (com.android.providers.tv, authority android.media.tv), which
 * Robolectric lacks, and, under ObteriaTvContract.AUTHORITY, for the middleware's own TV provider: the
 * channels, programs, recorded and watched programs tables with the TvContract columns the app reads
 * (and the middleware's satellites and transponders tables), kept in an in-memory SQLite database, with
 * change notifications on each written row. Register it with register() before the app queries
 * TvContract; putSampleChannels() fills a few channels with programs around the current time.
 */
package stubs.tvprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.tv.TvContract;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Maps each URI to one table by its first path segment and an optional numeric row id, and joins
 * the URI's program filters and the caller's selection into a single WHERE clause with AND. The
 * database helper has no file name, so each instance starts empty and holds its rows only in
 * memory.
 */
public class TvProviderStandIn extends ContentProvider {
    private static final String CHANNELS = "channels";
    private static final String PROGRAMS = "programs";
    private static final String RECORDED_PROGRAMS = "recorded_programs";
    private static final String WATCHED_PROGRAMS = "watched_programs";
    private static final String SATELLITES = "satellites";
    private static final String TRANSPONDERS = "transponders";
    private static final long SLOT_MS = TimeUnit.MINUTES.toMillis(30);

    private SQLiteOpenHelper helper;

    /** Publishes a new, empty provider under android.media.tv (one per Robolectric test). */
    public static TvProviderStandIn register() {
        return register(TvContract.AUTHORITY);
    }

    /** Publishes a new, empty provider with the same tables under another authority. */
    public static TvProviderStandIn register(String authority) {
        return Robolectric.setupContentProvider(TvProviderStandIn.class, authority);
    }

    /**
     * Inserts count channels of the given TV input (numbers 1..count, names "Channel n"), each with
     * half-hour programs from one hour before now to three hours after (system property device.hours: so many
     * hours after). Returns the channel URIs.
     */
    public static List<Uri> putSampleChannels(ContentResolver resolver, String inputId, int count, long nowMs) {
        List<Uri> uris = new ArrayList<>();
        long first = nowMs - nowMs % SLOT_MS - 2 * SLOT_MS;
        int slots = 2 + 2 * Integer.getInteger("device.hours", 3);
        for (int n = 1; n <= count; n++) {
            ContentValues channel = new ContentValues();
            channel.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
            channel.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, String.valueOf(n));
            channel.put(TvContract.Channels.COLUMN_DISPLAY_NAME, "Channel " + n);
            channel.put(TvContract.Channels.COLUMN_SERVICE_TYPE, TvContract.Channels.SERVICE_TYPE_AUDIO_VIDEO);
            channel.put(TvContract.Channels.COLUMN_VIDEO_FORMAT, n % 2 == 0 ? TvContract.Channels.VIDEO_FORMAT_1080I : TvContract.Channels.VIDEO_FORMAT_576I);
            channel.put(TvContract.Channels.COLUMN_SERVICE_ID, 100 + n);
            Uri channelUri = resolver.insert(TvContract.Channels.CONTENT_URI, channel);
            uris.add(channelUri);
            long channelId = ContentUris.parseId(channelUri);
            for (int slot = 0; slot < slots; slot++) {
                ContentValues program = new ContentValues();
                program.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);
                program.put(TvContract.Programs.COLUMN_TITLE, "Program " + n + "-" + (slot + 1));
                program.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, first + slot * SLOT_MS);
                program.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, first + (slot + 1) * SLOT_MS);
                program.put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, "Half an hour on channel " + n);
                program.put(TvContract.Programs.COLUMN_CANONICAL_GENRE, TvContract.Programs.Genres.encode(TvContract.Programs.Genres.NEWS));
                resolver.insert(TvContract.Programs.CONTENT_URI, program);
            }
        }
        return uris;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + CHANNELS + " ("
                        + TvContract.Channels._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + TvContract.Channels.COLUMN_PACKAGE_NAME + " TEXT,"
                        + TvContract.Channels.COLUMN_INPUT_ID + " TEXT NOT NULL,"
                        + TvContract.Channels.COLUMN_TYPE + " TEXT NOT NULL DEFAULT '" + TvContract.Channels.TYPE_OTHER + "',"
                        + TvContract.Channels.COLUMN_SERVICE_TYPE + " TEXT NOT NULL DEFAULT '" + TvContract.Channels.SERVICE_TYPE_AUDIO_VIDEO + "',"
                        + TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID + " INTEGER NOT NULL DEFAULT 0,"
                        + TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID + " INTEGER NOT NULL DEFAULT 0,"
                        + TvContract.Channels.COLUMN_SERVICE_ID + " INTEGER NOT NULL DEFAULT 0,"
                        + TvContract.Channels.COLUMN_DISPLAY_NUMBER + " TEXT,"
                        + TvContract.Channels.COLUMN_DISPLAY_NAME + " TEXT,"
                        + TvContract.Channels.COLUMN_NETWORK_AFFILIATION + " TEXT,"
                        + TvContract.Channels.COLUMN_DESCRIPTION + " TEXT,"
                        + TvContract.Channels.COLUMN_VIDEO_FORMAT + " TEXT,"
                        // the system's channel setup marks new channels browsable; this stand-in does so at insert
                        + TvContract.Channels.COLUMN_BROWSABLE + " INTEGER NOT NULL DEFAULT 1,"
                        + TvContract.Channels.COLUMN_SEARCHABLE + " INTEGER NOT NULL DEFAULT 1,"
                        + TvContract.Channels.COLUMN_LOCKED + " INTEGER NOT NULL DEFAULT 0,"
                        + TvContract.Channels.COLUMN_SCRAMBLED + " INTEGER NOT NULL DEFAULT 0,"
                        + TvContract.Channels.COLUMN_APP_LINK_ICON_URI + " TEXT,"
                        + TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID + " TEXT,"
                        + TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA + " BLOB,"
                        + TvContract.Channels.COLUMN_VERSION_NUMBER + " INTEGER,"
                        // the middleware's own TV database links a channel to its transponder row
                        + "transponder_id INTEGER)");
                db.execSQL("CREATE TABLE " + PROGRAMS + " ("
                        + TvContract.Programs._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + TvContract.Programs.COLUMN_PACKAGE_NAME + " TEXT,"
                        + TvContract.Programs.COLUMN_CHANNEL_ID + " INTEGER NOT NULL,"
                        + TvContract.Programs.COLUMN_TITLE + " TEXT,"
                        + TvContract.Programs.COLUMN_SEASON_DISPLAY_NUMBER + " TEXT,"
                        + TvContract.Programs.COLUMN_EPISODE_DISPLAY_NUMBER + " TEXT,"
                        + TvContract.Programs.COLUMN_EPISODE_TITLE + " TEXT,"
                        + TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS + " INTEGER,"
                        + TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + " INTEGER,"
                        + TvContract.Programs.COLUMN_SHORT_DESCRIPTION + " TEXT,"
                        + TvContract.Programs.COLUMN_LONG_DESCRIPTION + " TEXT,"
                        + TvContract.Programs.COLUMN_POSTER_ART_URI + " TEXT,"
                        + TvContract.Programs.COLUMN_THUMBNAIL_URI + " TEXT,"
                        + TvContract.Programs.COLUMN_CANONICAL_GENRE + " TEXT,"
                        + TvContract.Programs.COLUMN_BROADCAST_GENRE + " TEXT,"
                        + TvContract.Programs.COLUMN_SERIES_ID + " TEXT,"
                        + TvContract.Programs.COLUMN_INTERNAL_PROVIDER_DATA + " BLOB,"
                        + TvContract.Programs.COLUMN_VERSION_NUMBER + " INTEGER,"
                        + "FOREIGN KEY(" + TvContract.Programs.COLUMN_CHANNEL_ID + ") REFERENCES "
                        + CHANNELS + "(" + TvContract.Channels._ID + ") ON DELETE CASCADE)");
                // what a recording session of a TV input writes when a recording stops
                db.execSQL("CREATE TABLE " + RECORDED_PROGRAMS + " ("
                        + TvContract.RecordedPrograms._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + TvContract.RecordedPrograms.COLUMN_PACKAGE_NAME + " TEXT,"
                        + TvContract.RecordedPrograms.COLUMN_INPUT_ID + " TEXT NOT NULL,"
                        + TvContract.RecordedPrograms.COLUMN_CHANNEL_ID + " INTEGER,"
                        + TvContract.RecordedPrograms.COLUMN_TITLE + " TEXT,"
                        + TvContract.RecordedPrograms.COLUMN_START_TIME_UTC_MILLIS + " INTEGER,"
                        + TvContract.RecordedPrograms.COLUMN_END_TIME_UTC_MILLIS + " INTEGER,"
                        + TvContract.RecordedPrograms.COLUMN_RECORDING_DURATION_MILLIS + " INTEGER,"
                        + TvContract.RecordedPrograms.COLUMN_RECORDING_DATA_URI + " TEXT)");
                // what the system logs of the programs watched (the middleware's provider serves it to the app)
                db.execSQL("CREATE TABLE " + WATCHED_PROGRAMS + " ("
                        + TvContract.WatchedPrograms._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + TvContract.WatchedPrograms.COLUMN_PACKAGE_NAME + " TEXT,"
                        + TvContract.WatchedPrograms.COLUMN_CHANNEL_ID + " INTEGER,"
                        + TvContract.WatchedPrograms.COLUMN_WATCH_START_TIME_UTC_MILLIS + " INTEGER,"
                        + TvContract.WatchedPrograms.COLUMN_WATCH_END_TIME_UTC_MILLIS + " INTEGER,"
                        + TvContract.WatchedPrograms.COLUMN_TITLE + " TEXT)");
                // the middleware's own TV database (ObteriaTvContract) also holds the satellites and
                // transponders of its service plan, under the service plan's keys (imw_key)
                db.execSQL("CREATE TABLE " + SATELLITES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
                        + " imw_key INTEGER UNIQUE, burst_22_khz INTEGER, diseqc INTEGER, lnb_power INTEGER,"
                        + " lnb_type INTEGER)");
                db.execSQL("CREATE TABLE " + TRANSPONDERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
                        + " imw_key INTEGER UNIQUE, fec_rate INTEGER, frequency INTEGER, modulation_system INTEGER,"
                        + " modulation_type INTEGER, polarization INTEGER, roll_off INTEGER, symbol_rate INTEGER)");
            }

            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Table, row and filter of a URI: channel[/id] or program[/id][?channel=&start_time=&end_time=]. */
    private static final class Target {
        String table;
        final StringBuilder where = new StringBuilder();
        final List<String> args = new ArrayList<>();

        void and(String condition, String... values) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(condition).append(')');
            args.addAll(Arrays.asList(values));
        }
    }

    private Target target(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        Target t = new Target();
        if (segments.isEmpty()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if ("channel".equals(segments.get(0))) {
            // Channel URIs with query parameters, such as the input filter that
            // TvContract.buildChannelsUriForInput adds, are not filtered here: every channel comes
            // back, whereas the system provider limits the rows to that input.
            t.table = CHANNELS;
        } else if ("program".equals(segments.get(0))) {
            t.table = PROGRAMS;
            String channel = uri.getQueryParameter("channel");
            if (channel != null) {
                t.and(TvContract.Programs.COLUMN_CHANNEL_ID + "=?", channel);
            }
            String start = uri.getQueryParameter("start_time");
            String end = uri.getQueryParameter("end_time");
            if (start != null && end != null) {
                t.and(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS + "<=? AND "
                        + TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + ">=?", end, start);
            }
        } else if ("recorded_program".equals(segments.get(0))) {
            t.table = RECORDED_PROGRAMS;
        } else if ("watched_program".equals(segments.get(0))) {
            t.table = WATCHED_PROGRAMS;
        } else if ("satellite".equals(segments.get(0))) {
            t.table = SATELLITES;
        } else if ("transponder".equals(segments.get(0))) {
            t.table = TRANSPONDERS;
        } else {
            // preview_program and watch_next_program URIs, which the system provider serves, throw
            // here.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (segments.size() == 2) {
            t.and("_id=?", String.valueOf(Long.parseLong(segments.get(1))));
        } else if (segments.size() > 2) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (!TextUtils.isEmpty(selection)) {
            t.and(selection, selectionArgs == null ? new String[0] : selectionArgs);
        }
        return t;
    }

    private static String whereOf(Target t) {
        return t.where.length() == 0 ? null : t.where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(t.table, projection, whereOf(t),
                t.args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri, null, null);
        ContentValues row = new ContentValues(values);
        // This stub keeps a package name that the caller supplies, whereas the system provider
        // sets this column to the calling package itself.
        if (!row.containsKey(TvContract.BaseTvColumns.COLUMN_PACKAGE_NAME)) {
            row.put(TvContract.BaseTvColumns.COLUMN_PACKAGE_NAME, getCallingPackageName());
        }
        long id = helper.getWritableDatabase().insertOrThrow(t.table, null, row);
        Uri rowUri = ContentUris.withAppendedId(
                uri.buildUpon().clearQuery().path(uri.getPathSegments().get(0)).build(), id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().update(t.table, values, whereOf(t), t.args.toArray(new String[0]));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().delete(t.table, whereOf(t), t.args.toArray(new String[0]));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        Target t = target(uri, null, null);
        boolean item = uri.getPathSegments().size() == 2;
        if (CHANNELS.equals(t.table)) {
            return item ? TvContract.Channels.CONTENT_ITEM_TYPE : TvContract.Channels.CONTENT_TYPE;
        }
        // This stub gives recorded, watched, satellite and transponder URIs the program types,
        // whereas the system provider answers RecordedPrograms and WatchedPrograms URIs with those
        // classes' own types.
        return item ? TvContract.Programs.CONTENT_ITEM_TYPE : TvContract.Programs.CONTENT_TYPE;
    }

    private String getCallingPackageName() {
        Context context = getContext();
        String caller = getCallingPackage();
        return caller != null ? caller : context.getPackageName();
    }
}
