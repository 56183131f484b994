/*
 * Copies one row of the recorded programs table into public fields. fromCursor reads the columns
 * purely by position, in the order of PROJECTION, so it works only on a cursor queried with
 * exactly this projection. The caller owns the cursor and must have moved it onto a row first.
 */
package com.zennetra.tv.data;

import android.database.Cursor;
import android.media.tv.TvContract;

/**
 * One row of the recorded programs table (TvContract.RecordedPrograms), read with PROJECTION.
 */
public class ChannelMapper {
    /**
     * This order is the read order of fromCursor; adding, removing or moving an entry shifts every
     * field read after it.
     */
    public static final String[] PROJECTION = {
            TvContract.RecordedPrograms._ID,
            TvContract.RecordedPrograms.COLUMN_INPUT_ID,
            TvContract.RecordedPrograms.COLUMN_CHANNEL_ID,
            TvContract.RecordedPrograms.COLUMN_TITLE,
            TvContract.RecordedPrograms.COLUMN_SEASON_DISPLAY_NUMBER,
            TvContract.RecordedPrograms.COLUMN_EPISODE_DISPLAY_NUMBER,
            TvContract.RecordedPrograms.COLUMN_EPISODE_TITLE,
            TvContract.RecordedPrograms.COLUMN_SHORT_DESCRIPTION,
            TvContract.RecordedPrograms.COLUMN_LONG_DESCRIPTION,
            TvContract.RecordedPrograms.COLUMN_POSTER_ART_URI,
            TvContract.RecordedPrograms.COLUMN_THUMBNAIL_URI,
            TvContract.RecordedPrograms.COLUMN_START_TIME_UTC_MILLIS,
            TvContract.RecordedPrograms.COLUMN_END_TIME_UTC_MILLIS,
    };

    public long id;
    public String inputId;
    /**
     * The TvContract channel row id of the channel the recording was made from.
     */
    public long channelId;
    public String title;
    public String seasonNumber;
    public String episodeNumber;
    public String episodeTitle;
    public String shortDescription;
    public String longDescription;
    public String posterArtUri;
    public String thumbnailUri;
    /**
     * Start and end are epoch milliseconds in UTC, as the column names of TvContract say.
     */
    public long startTimeUtcMillis;
    public long endTimeUtcMillis;

    public static ChannelMapper fromCursor(Cursor cursor) {
        ChannelMapper row = new ChannelMapper();
        // i walks the projection from index 0; the thirteen columns are read at indexes 0 to 12.
        int i = 0;
        row.id = cursor.getLong(i++);
        row.inputId = cursor.getString(i++);
        row.channelId = cursor.getLong(i++);
        row.title = cursor.getString(i++);
        row.seasonNumber = cursor.getString(i++);
        row.episodeNumber = cursor.getString(i++);
        row.episodeTitle = cursor.getString(i++);
        row.shortDescription = cursor.getString(i++);
        row.longDescription = cursor.getString(i++);
        row.posterArtUri = cursor.getString(i++);
        row.thumbnailUri = cursor.getString(i++);
        row.startTimeUtcMillis = cursor.getLong(i++);
        // The last read does not increment i, since no column follows.
        row.endTimeUtcMillis = cursor.getLong(i);
        return row;
    }
}
