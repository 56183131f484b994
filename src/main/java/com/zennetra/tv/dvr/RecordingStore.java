package com.zennetra.tv.dvr;

import com.zennetra.tv.data.ScheduledRecording;

/**
 * What a recording task reads and writes of the schedules while it runs: the stored copy of its
 * recording, its updates, and the change notice to the schedule observers.
 */
public interface RecordingStore {
    ScheduledRecording getById(Long id);

    void update(ScheduledRecording recording);

    void notifyChanged(ScheduledRecording recording);
}
