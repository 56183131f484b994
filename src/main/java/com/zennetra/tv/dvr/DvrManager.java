package com.zennetra.tv.dvr;

import android.util.Range;

import com.zennetra.tv.data.ScheduledRecording;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the schedules: all of them, the one of a program, those overlapping a time range; and
 * registers the listeners of schedule changes.
 */
public class DvrManager {
    private final DvrDataManager dataManager;

    public interface ScheduleListener {
        void onScheduledRecordingAdded(ScheduledRecording... recordings);

        void onScheduledRecordingRemoved(ScheduledRecording... recordings);

        void onScheduledRecordingStatusChanged(ScheduledRecording... recordings);
    }

    public DvrManager(DvrDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public final List<ScheduledRecording> getAllScheduledRecordings() {
        return dataManager.getAll();
    }

    /** The schedule of the program, or null. */
    public final ScheduledRecording getScheduledRecordingByProgramId(long programId) {
        for (ScheduledRecording recording : dataManager.getAll()) {
            if (recording.programId == programId) {
                return recording;
            }
        }
        return null;
    }

    /** Schedules not yet finished or failed whose time overlaps the range (half-open). */
    public final List<ScheduledRecording> getOverlappingSchedules(Range<Long> range) {
        List<ScheduledRecording> result = new ArrayList<>();
        for (ScheduledRecording recording : dataManager.getAll()) {
            if ((recording.isScheduled() || recording.isRecording()) && recording.overlapsRange(range)) {
                result.add(recording);
            }
        }
        return result;
    }

    public final void addScheduleListener(ScheduleListener listener) {
        dataManager.addListener(listener);
    }

    public final void removeScheduleListener(ScheduleListener listener) {
        dataManager.removeListener(listener);
    }
}
