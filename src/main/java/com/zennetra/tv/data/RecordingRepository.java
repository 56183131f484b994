/*
 * The store of schedules and series recordings: one getter returns all rows of each kind, and
 * varargs add, update and remove calls take several rows at once.
 */
package com.zennetra.tv.data;

import java.util.List;

/**
 * Stored schedules and series recordings.
 */
public interface RecordingRepository {
    List<ScheduledRecording> getScheduledRecordings();

    void addScheduledRecordings(ScheduledRecording... recordings);

    void updateScheduledRecordings(ScheduledRecording... recordings);

    void removeScheduledRecordings(ScheduledRecording... recordings);

    List<SeriesRecording> getSeriesRecordings();

    void addSeriesRecordings(SeriesRecording... recordings);

    void updateSeriesRecordings(SeriesRecording... recordings);

    void removeSeriesRecordings(SeriesRecording... recordings);
}
