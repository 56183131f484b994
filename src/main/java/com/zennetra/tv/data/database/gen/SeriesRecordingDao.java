/*
 * Maps SeriesRecording entities to the "series_recording" table, which has 15 columns with
 * ordinals 0 to 14. Properties, createTable, both bindValues overloads and readEntity all use the
 * same ordinal scheme. Only the genre id list is not stored as-is: bindValues turns it into one
 * TEXT value with IntegerListUtils.joinIntegers, and readEntity turns it back with parseIntegers,
 * so those two must stay inverses. Inserted rows get their assigned _id written back into the
 * entity.
 */
package com.zennetra.tv.data.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.tv.data.IntegerListUtils;
import com.zennetra.tv.data.SeriesRecording;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SeriesRecordingDao extends AppDao {

    public static final String TABLENAME = "series_recording";

    /**
     * Properties of entity SeriesRecording, with their column names.
     */
    public static class Properties {
        /**
         * The ordinal gives both the column position in createTable and the cursor index in
         * readEntity. The statement parameter index is the ordinal plus one.
         */
        public final static Property key = new Property(0, Long.class, "id", true, "_id");
        public final static Property priority = new Property(1, long.class, "priority", false, "PRIORITY");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property longDescription = new Property(4, String.class, "longDescription", false, "LONG_DESCRIPTION");
        public final static Property inputId = new Property(5, String.class, "inputId", false, "INPUT_ID");
        public final static Property channelId = new Property(6, long.class, "channelId", false, "CHANNEL_ID");
        public final static Property seriesId = new Property(7, String.class, "seriesId", false, "SERIES_ID");
        public final static Property startFromSeason = new Property(8, int.class, "startFromSeason", false, "START_FROM_SEASON");
        public final static Property startFromEpisode = new Property(9, int.class, "startFromEpisode", false, "START_FROM_EPISODE");
        public final static Property channelOption = new Property(10, int.class, "channelOption", false, "CHANNEL_OPTION");
        /**
         * This is a String because the column is TEXT, while the entity field is a List of
         * Integer; the conversion happens in bindValues and readEntity.
         */
        public final static Property canonicalGenreIds = new Property(11, String.class, "canonicalGenreIds", false, "CANONICAL_GENRE_IDS");
        public final static Property posterUri = new Property(12, String.class, "posterUri", false, "POSTER_URI");
        public final static Property photoUri = new Property(13, String.class, "photoUri", false, "PHOTO_URI");
        public final static Property state = new Property(14, int.class, "state", false, "STATE");
    }

    private final IntegerListUtils integerListConverter = new IntegerListUtils();

    public SeriesRecordingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder("");
        // Column order must follow the Properties ordinals. Only the key and the TEXT columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"series_recording\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRIORITY\" INTEGER NOT NULL ," + // 1: priority
                "\"TITLE\" TEXT," + // 2: title
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"LONG_DESCRIPTION\" TEXT," + // 4: longDescription
                "\"INPUT_ID\" TEXT," + // 5: inputId
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 6: channelId
                "\"SERIES_ID\" TEXT," + // 7: seriesId
                "\"START_FROM_SEASON\" INTEGER NOT NULL ," + // 8: startFromSeason
                "\"START_FROM_EPISODE\" INTEGER NOT NULL ," + // 9: startFromEpisode
                "\"CHANNEL_OPTION\" INTEGER NOT NULL ," + // 10: channelOption
                "\"CANONICAL_GENRE_IDS\" TEXT," + // 11: canonicalGenreIds
                "\"POSTER_URI\" TEXT," + // 12: posterUri
                "\"PHOTO_URI\" TEXT," + // 13: photoUri
                "\"STATE\" INTEGER NOT NULL );"); // 14: state
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        // IF EXISTS lets dropAllTables run on a database where this table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + "\"series_recording\"");
    }

    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // The key is the first column, _id.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final Object getKey(Object o) {
        SeriesRecording entity = (SeriesRecording) o;
        // A null entity yields a null key rather than a field access on null.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public final Object updateKeyAfterInsert(Object o, long rowId) {
        ((SeriesRecording) o).id = rowId;
        // Writing the assigned _id back lets this same object later be updated or deleted by key.
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Object o) {
        SeriesRecording entity = (SeriesRecording) o;
        // Clearing first makes each skipped nullable field bind as NULL, rather than keeping the
        // value left by the previous entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.id;
        // With no id, parameter 1 stays NULL and SQLite assigns the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.priority);

        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(4, description);
        }

        String longDescription = entity.longDescription;
        if (longDescription != null) {
            stmt.bindString(5, longDescription);
        }

        String inputId = entity.inputId;
        if (inputId != null) {
            stmt.bindString(6, inputId);
        }
        stmt.bindLong(7, entity.channelId);

        String seriesId = entity.seriesId;
        if (seriesId != null) {
            stmt.bindString(8, seriesId);
        }
        // The ints startFromSeason, startFromEpisode and channelOption are widened to long for
        // binding, at parameters 9 to 11 for ordinals 8 to 10.
        stmt.bindLong(9, entity.startFromSeason);
        stmt.bindLong(10, entity.startFromEpisode);
        stmt.bindLong(11, entity.channelOption);

        List<Integer> canonicalGenreIds = entity.canonicalGenreIds;
        if (canonicalGenreIds != null) {
            // A null list leaves parameter 12 unset, so the column is NULL and reads back as a
            // null list. A non-null list is stored as the single string joinIntegers produces.
            stmt.bindString(12, IntegerListUtils.joinIntegers(canonicalGenreIds));
        }

        String posterUri = entity.posterUri;
        if (posterUri != null) {
            stmt.bindString(13, posterUri);
        }

        String photoUri = entity.photoUri;
        if (photoUri != null) {
            stmt.bindString(14, photoUri);
        }
        // state has ordinal 14, so it binds to parameter 15, the last one.
        stmt.bindLong(15, entity.state);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object o) {
        SeriesRecording entity = (SeriesRecording) o;
        // Uses the same mapping as the SQLiteStatement overload, for greenDAO's DatabaseStatement
        // wrapper, so any change to one must be copied to the other.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.priority);

        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }

        String description = entity.description;
        if (description != null) {
            stmt.bindString(4, description);
        }

        String longDescription = entity.longDescription;
        if (longDescription != null) {
            stmt.bindString(5, longDescription);
        }

        String inputId = entity.inputId;
        if (inputId != null) {
            stmt.bindString(6, inputId);
        }
        stmt.bindLong(7, entity.channelId);

        String seriesId = entity.seriesId;
        if (seriesId != null) {
            stmt.bindString(8, seriesId);
        }
        stmt.bindLong(9, entity.startFromSeason);
        stmt.bindLong(10, entity.startFromEpisode);
        stmt.bindLong(11, entity.channelOption);

        List<Integer> canonicalGenreIds = entity.canonicalGenreIds;
        if (canonicalGenreIds != null) {
            // Uses the same list-to-text conversion as the other overload, so both write identical
            // column values.
            stmt.bindString(12, IntegerListUtils.joinIntegers(canonicalGenreIds));
        }

        String posterUri = entity.posterUri;
        if (posterUri != null) {
            stmt.bindString(13, posterUri);
        }

        String photoUri = entity.photoUri;
        if (photoUri != null) {
            stmt.bindString(14, photoUri);
        }
        stmt.bindLong(15, entity.state);
    }


    /** @inheritdoc */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties order. Nullable columns are checked with isNull so SQL
        // NULL becomes Java null, while NOT NULL columns go straight into primitives.
        SeriesRecording entity = new SeriesRecording( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.getLong(1), // priority
                cursor.isNull(2) ? null : cursor.getString(2), // title
                cursor.isNull(3) ? null : cursor.getString(3), // description
                cursor.isNull(4) ? null : cursor.getString(4), // longDescription
                cursor.isNull(5) ? null : cursor.getString(5), // inputId
                cursor.getLong(6), // channelId
                cursor.isNull(7) ? null : cursor.getString(7), // seriesId
                cursor.getInt(8), // startFromSeason
                cursor.getInt(9), // startFromEpisode
                cursor.getInt(10), // channelOption
                cursor.isNull(11) ? null : IntegerListUtils.parseIntegers(cursor.getString(11)), // canonicalGenreIds
                cursor.isNull(12) ? null : cursor.getString(12), // posterUri
                cursor.isNull(13) ? null : cursor.getString(13), // photoUri
                cursor.getInt(14) // state
        );
        return entity;
    }
}
