/*
 * Maps ScheduledRecording entities to rows of the "schedules" table and back. Properties lists 21
 * columns with ordinals 0 to 20, and createTable builds the table in that same order. bindValues
 * writes each field to statement parameter ordinal + 1, and readEntity reads cursor columns by
 * ordinal into the entity constructor. These four must stay in step when a column is added or
 * moved, since a shift in one misplaces every later field. After an insert, updateKeyAfterInsert
 * stores the new row id on the entity.
 */
package com.zennetra.tv.data.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.tv.data.ScheduledRecording;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScheduledRecordingDao extends AppDao {

    public static final String TABLENAME = "schedules";

    public static class Properties {
        /**
         * The ordinal is both the column's position in createTable and the cursor index used by
         * readEntity. The key maps to "_id" and is a nullable Long, so a new entity can have no id
         * until the database assigns one.
         */
        public final static Property key = new Property(0, Long.class, "id", true, "_id");
        public final static Property priority = new Property(1, long.class, "priority", false, "PRIORITY");
        public final static Property inputId = new Property(2, String.class, "inputId", false, "INPUT_ID");
        public final static Property channelId = new Property(3, long.class, "channelId", false, "CHANNEL_ID");
        public final static Property programId = new Property(4, long.class, "programId", false, "PROGRAM_ID");
        public final static Property programTitle = new Property(5, String.class, "programTitle", false, "PROGRAM_TITLE");
        public final static Property type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property startTimeMs = new Property(7, long.class, "startTimeMs", false, "START_TIME_MS");
        public final static Property endTimeMs = new Property(8, long.class, "endTimeMs", false, "END_TIME_MS");
        public final static Property seasonNumber = new Property(9, String.class, "seasonNumber", false, "SEASON_NUMBER");
        public final static Property episodeNumber = new Property(10, String.class, "episodeNumber", false, "EPISODE_NUMBER");
        public final static Property episodeTitle = new Property(11, String.class, "episodeTitle", false, "EPISODE_TITLE");
        public final static Property programDescription = new Property(12, String.class, "programDescription", false, "PROGRAM_DESCRIPTION");
        public final static Property programLongDescription = new Property(13, String.class, "programLongDescription", false, "PROGRAM_LONG_DESCRIPTION");
        public final static Property programPosterArtUri = new Property(14, String.class, "programPosterArtUri", false, "PROGRAM_POSTER_ART_URI");
        public final static Property programThumbnailUri = new Property(15, String.class, "programThumbnailUri", false, "PROGRAM_THUMBNAIL_URI");
        public final static Property state = new Property(16, int.class, "state", false, "STATE");
        public final static Property scheduleType = new Property(17, int.class, "scheduleType", false, "SCHEDULE_TYPE");
        public final static Property seriesRecordingId = new Property(18, long.class, "seriesRecordingId", false, "SERIES_RECORDING_ID");
        /**
         * Wrapper and String types here match columns without NOT NULL, while primitive types
         * match NOT NULL columns and are always written.
         */
        public final static Property recordedProgramId = new Property(19, Long.class, "recordedProgramId", false, "RECORDED_PROGRAM_ID");
        public final static Property failedReason = new Property(20, Integer.class, "failedReason", false, "FAILED_REASON");
    }


    public ScheduledRecordingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder("");
        // Column order must follow the Properties ordinals. AUTOINCREMENT on _id means SQLite does
        // not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"schedules\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRIORITY\" INTEGER NOT NULL ," + // 1: priority
                "\"INPUT_ID\" TEXT," + // 2: inputId
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 3: channelId
                "\"PROGRAM_ID\" INTEGER NOT NULL ," + // 4: programId
                "\"PROGRAM_TITLE\" TEXT," + // 5: programTitle
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"START_TIME_MS\" INTEGER NOT NULL ," + // 7: startTimeMs
                "\"END_TIME_MS\" INTEGER NOT NULL ," + // 8: endTimeMs
                "\"SEASON_NUMBER\" TEXT," + // 9: seasonNumber
                "\"EPISODE_NUMBER\" TEXT," + // 10: episodeNumber
                "\"EPISODE_TITLE\" TEXT," + // 11: episodeTitle
                "\"PROGRAM_DESCRIPTION\" TEXT," + // 12: programDescription
                "\"PROGRAM_LONG_DESCRIPTION\" TEXT," + // 13: programLongDescription
                "\"PROGRAM_POSTER_ART_URI\" TEXT," + // 14: programPosterArtUri
                "\"PROGRAM_THUMBNAIL_URI\" TEXT," + // 15: programThumbnailUri
                "\"STATE\" INTEGER NOT NULL ," + // 16: state
                "\"SCHEDULE_TYPE\" INTEGER NOT NULL ," + // 17: scheduleType
                "\"SERIES_RECORDING_ID\" INTEGER NOT NULL ," + // 18: seriesRecordingId
                "\"RECORDED_PROGRAM_ID\" INTEGER," + // 19: recordedProgramId
                "\"FAILED_REASON\" INTEGER);"); // 20: failedReason
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db) {
        // IF EXISTS lets dropAllTables run on a database where this table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + "\"schedules\"");
    }

    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // The key is the first column, _id.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final Object getKey(Object o) {
        ScheduledRecording entity = (ScheduledRecording) o;
        // A null entity yields a null key rather than a field access on null.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public final Object updateKeyAfterInsert(Object o, long rowId) {
        ((ScheduledRecording) o).id = rowId;
        // rowId is the _id SQLite assigned. Writing it back lets the same object later be updated
        // or deleted by key, and the long is boxed as the returned key.
        return rowId;
    }


    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Object o) {
        ScheduledRecording entity = (ScheduledRecording) o;
        // Clearing matters because statements are reused. A nullable field skipped below would
        // otherwise keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.id;
        // With no id, parameter 1 stays NULL and SQLite picks the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based, so each index is the property ordinal plus one; for example,
        // priority has ordinal 1 and binds to parameter 2.
        stmt.bindLong(2, entity.priority);

        String inputId = entity.inputId;
        if (inputId != null) {
            stmt.bindString(3, inputId);
        }
        stmt.bindLong(4, entity.channelId);
        stmt.bindLong(5, entity.programId);

        String programTitle = entity.programTitle;
        if (programTitle != null) {
            stmt.bindString(6, programTitle);
        }
        // type, state and scheduleType are ints widened to long, because the statement binds
        // integers only as long.
        stmt.bindLong(7, entity.type);
        stmt.bindLong(8, entity.startTimeMs);
        stmt.bindLong(9, entity.endTimeMs);

        String seasonNumber = entity.seasonNumber;
        if (seasonNumber != null) {
            stmt.bindString(10, seasonNumber);
        }

        String episodeNumber = entity.episodeNumber;
        if (episodeNumber != null) {
            stmt.bindString(11, episodeNumber);
        }

        String episodeTitle = entity.episodeTitle;
        if (episodeTitle != null) {
            stmt.bindString(12, episodeTitle);
        }

        String programDescription = entity.programDescription;
        if (programDescription != null) {
            stmt.bindString(13, programDescription);
        }

        String programLongDescription = entity.programLongDescription;
        if (programLongDescription != null) {
            stmt.bindString(14, programLongDescription);
        }

        String programPosterArtUri = entity.programPosterArtUri;
        if (programPosterArtUri != null) {
            stmt.bindString(15, programPosterArtUri);
        }

        String programThumbnailUri = entity.programThumbnailUri;
        if (programThumbnailUri != null) {
            stmt.bindString(16, programThumbnailUri);
        }
        stmt.bindLong(17, entity.state);
        stmt.bindLong(18, entity.scheduleType);
        stmt.bindLong(19, entity.seriesRecordingId);

        // recordedProgramId and failedReason are nullable, so they are bound only when present and
        // otherwise stay NULL after clearBindings.
        Long recordedProgramId = entity.recordedProgramId;
        if (recordedProgramId != null) {
            stmt.bindLong(20, recordedProgramId);
        }

        Integer failedReason = entity.failedReason;
        if (failedReason != null) {
            // failedReason has ordinal 20, so it goes to parameter 21, the last one; the Integer
            // is unboxed and widened to long.
            stmt.bindLong(21, failedReason);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object o) {
        // Uses the same mapping as the SQLiteStatement overload, for greenDAO's DatabaseStatement
        // wrapper, so any change to one must be copied to the other.
        ScheduledRecording entity = (ScheduledRecording) o;
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.priority);

        String inputId = entity.inputId;
        if (inputId != null) {
            stmt.bindString(3, inputId);
        }
        stmt.bindLong(4, entity.channelId);
        stmt.bindLong(5, entity.programId);

        String programTitle = entity.programTitle;
        if (programTitle != null) {
            stmt.bindString(6, programTitle);
        }
        stmt.bindLong(7, entity.type);
        stmt.bindLong(8, entity.startTimeMs);
        stmt.bindLong(9, entity.endTimeMs);

        String seasonNumber = entity.seasonNumber;
        if (seasonNumber != null) {
            stmt.bindString(10, seasonNumber);
        }

        String episodeNumber = entity.episodeNumber;
        if (episodeNumber != null) {
            stmt.bindString(11, episodeNumber);
        }

        String episodeTitle = entity.episodeTitle;
        if (episodeTitle != null) {
            stmt.bindString(12, episodeTitle);
        }

        String programDescription = entity.programDescription;
        if (programDescription != null) {
            stmt.bindString(13, programDescription);
        }

        String programLongDescription = entity.programLongDescription;
        if (programLongDescription != null) {
            stmt.bindString(14, programLongDescription);
        }

        String programPosterArtUri = entity.programPosterArtUri;
        if (programPosterArtUri != null) {
            stmt.bindString(15, programPosterArtUri);
        }

        String programThumbnailUri = entity.programThumbnailUri;
        if (programThumbnailUri != null) {
            stmt.bindString(16, programThumbnailUri);
        }
        stmt.bindLong(17, entity.state);
        stmt.bindLong(18, entity.scheduleType);
        stmt.bindLong(19, entity.seriesRecordingId);

        Long recordedProgramId = entity.recordedProgramId;
        if (recordedProgramId != null) {
            stmt.bindLong(20, recordedProgramId);
        }

        Integer failedReason = entity.failedReason;
        if (failedReason != null) {
            stmt.bindLong(21, failedReason);
        }
    }

    /** @inheritdoc */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties order. Nullable columns are checked with isNull first so
        // SQL NULL becomes Java null, while NOT NULL columns are read straight into primitives.
        ScheduledRecording entity = new ScheduledRecording( //
                cursor.isNull(0) ? null : cursor.getLong(0), // id
                cursor.getLong(1), // priority
                cursor.isNull(2) ? null : cursor.getString(2), // inputId
                cursor.getLong(3), // channelId
                cursor.getLong(4), // programId
                cursor.isNull(5) ? null : cursor.getString(5), // programTitle
                cursor.getInt(6), // type
                cursor.getLong(7), // startTimeMs
                cursor.getLong(8), // endTimeMs
                cursor.isNull(9) ? null : cursor.getString(9), // seasonNumber
                cursor.isNull(10) ? null : cursor.getString(10), // episodeNumber
                cursor.isNull(11) ? null : cursor.getString(11), // episodeTitle
                cursor.isNull(12) ? null : cursor.getString(12), // programDescription
                cursor.isNull(13) ? null : cursor.getString(13), // programLongDescription
                cursor.isNull(14) ? null : cursor.getString(14), // programPosterArtUri
                cursor.isNull(15) ? null : cursor.getString(15), // programThumbnailUri
                cursor.getInt(16), // state
                cursor.getInt(17), // scheduleType
                cursor.getLong(18), // seriesRecordingId
                cursor.isNull(19) ? null : cursor.getLong(19), // recordedProgramId
                cursor.isNull(20) ? null : cursor.getInt(20) // failedReason
        );
        return entity;
    }
}
