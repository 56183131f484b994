/*
 * Holds one program row as public fields, filled from a cursor by column position or partly
 * through the builder, and returns them through the ChannelProgram getters. Sorting compares start
 * times only, while equality and hashing use id, channel, both times and title. So two programs
 * that start together compare as 0 yet can be unequal. Genre ids are parsed from the raw genre
 * column each time they are asked for.
 */
package com.zennetra.tv.data;

import android.database.Cursor;
import android.media.tv.TvContract;

import java.util.Objects;

/**
 * One row of a programs table (TvContract.Programs, or the Obteria provider's table with the same
 * columns), read with PROJECTION. Natural order is by start time. The program times are
 * startTimeUtcMillis/endTimeUtcMillis and the program id is id.
 */
public class Program implements Comparable<Program>, ChannelProgram {
    /**
     * fromCursor reads by position, so this column order must match the order of its reads. A new
     * column has to be added in the same place in both.
     */
    public static final String[] PROJECTION = {
            TvContract.Programs._ID,
            TvContract.Programs.COLUMN_CHANNEL_ID,
            TvContract.Programs.COLUMN_TITLE,
            TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS,
            TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS,
            TvContract.Programs.COLUMN_SEASON_DISPLAY_NUMBER,
            TvContract.Programs.COLUMN_EPISODE_DISPLAY_NUMBER,
            TvContract.Programs.COLUMN_EPISODE_TITLE,
            TvContract.Programs.COLUMN_SHORT_DESCRIPTION,
            TvContract.Programs.COLUMN_LONG_DESCRIPTION,
            TvContract.Programs.COLUMN_POSTER_ART_URI,
            TvContract.Programs.COLUMN_THUMBNAIL_URI,
            TvContract.Programs.COLUMN_CANONICAL_GENRE,
            TvContract.Programs.COLUMN_SERIES_ID,
    };

    public long id;
    public long channelId;
    public String title;
    public long startTimeUtcMillis;
    public long endTimeUtcMillis;
    public String seasonNumber;
    public String episodeNumber;
    public String episodeTitle;
    public String description;
    public String longDescription;
    public String posterArtUri;
    public String thumbnailUri;
    public String canonicalGenres;
    public String seriesId;

    /**
     * Expects a cursor queried with PROJECTION and already placed on a row. It reads indexes 0
     * through 13 in order; the last read does not increment i.
     */
    public static Program fromCursor(Cursor cursor) {
        Program program = new Program();
        int i = 0;
        program.id = cursor.getLong(i++);
        program.channelId = cursor.getLong(i++);
        program.title = cursor.getString(i++);
        program.startTimeUtcMillis = cursor.getLong(i++);
        program.endTimeUtcMillis = cursor.getLong(i++);
        program.seasonNumber = cursor.getString(i++);
        program.episodeNumber = cursor.getString(i++);
        program.episodeTitle = cursor.getString(i++);
        program.description = cursor.getString(i++);
        program.longDescription = cursor.getString(i++);
        program.posterArtUri = cursor.getString(i++);
        program.thumbnailUri = cursor.getString(i++);
        program.canonicalGenres = cursor.getString(i++);
        program.seriesId = cursor.getString(i);
        return program;
    }

    /** True when the two programs share some time (end times are exclusive). */
    public static boolean overlaps(Program a, Program b) {
        // Treats the times as half-open ranges, so back-to-back programs do not overlap. With a =
        // [100, 200) and b = [200, 300): 100 < 300 is true but 200 < 200 is false, so the result
        // is false.
        return a.startTimeUtcMillis < b.endTimeUtcMillis && b.startTimeUtcMillis < a.endTimeUtcMillis;
    }

    @Override
    public int compareTo(Program other) {
        // Long.compare avoids the overflow that subtracting two millisecond values could cause.
        // Programs with the same start return 0 whatever their channel.
        return Long.compare(startTimeUtcMillis, other.startTimeUtcMillis);
    }

    @Override
    public long getChannelId() {
        return channelId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLongDescription() {
        return longDescription;
    }

    @Override
    public String getPosterUri() {
        return posterArtUri;
    }

    @Override
    public String getPhotoUri() {
        return thumbnailUri;
    }

    @Override
    public int[] getCanonicalGenreIds() {
        // Parses the stored column text again on every call; the result is not cached.
        return RecordingTimeUtils.parseGenreIds(canonicalGenres);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Program)) {
            return false;
        }
        Program other = (Program) o;
        // Description, episode, artwork, genre and series fields take no part in equality.
        return id == other.id && channelId == other.channelId && startTimeUtcMillis == other.startTimeUtcMillis
                && endTimeUtcMillis == other.endTimeUtcMillis && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, channelId, startTimeUtcMillis, endTimeUtcMillis, title);
    }

    @Override
    public String toString() {
        return "Program{id=" + id + ", channelId=" + channelId + ", title=" + title + ", start=" + startTimeUtcMillis
                + ", end=" + endTimeUtcMillis + "}";
    }

    /**
     * Sets only the id and the two times; the channel id stays 0 and every string field stays
     * null.
     */
    public static final class ProgramBuilder {
        private final Program program = new Program();

        public ProgramBuilder() {
        }

        public ProgramBuilder setId(long id) {
            program.id = id;
            return this;
        }

        public ProgramBuilder setStartTime(long startTimeUtcMillis) {
            program.startTimeUtcMillis = startTimeUtcMillis;
            return this;
        }

        public ProgramBuilder setEndTime(long endTimeUtcMillis) {
            program.endTimeUtcMillis = endTimeUtcMillis;
            return this;
        }

        public Program build() {
            // Returns the same instance on each call, so a setter called after build also changes
            // a program already handed out.
            return program;
        }
    }
}
