package com.zennetra.tv.dvr;

import android.content.ContentUris;
import android.content.Context;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.media.tv.TvRecordingClient;
import android.net.Uri;
import android.os.Handler;
import android.util.Range;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.dvr.recorder.DvrRecordingService;
import com.zennetra.tv.dvr.recorder.RecordingTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds and removes schedules, tells which schedules a new one conflicts with, and runs the
 * recording of a task through a TvRecordingClient on the channel's TV input.
 */
public class DvrController {
    /** Recording states, as the DVR history reads them. */
    public static final int STATE_SCHEDULED = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;
    /** Failed reasons besides those of the recording tasks (1, 4, 5). */
    public static final int FAILED_REASON_CONNECTION = 2;
    public static final int FAILED_REASON_INPUT_ERROR = 3;

    private final Context context;
    private final DvrManager dvrManager;
    private final DvrDataManager dataManager;
    private final ChannelDataManager channelDataManager;
    private final Map<RecordingTask, Session> sessions = new HashMap<>();

    public interface ScheduleUpdateListener {
        void onScheduleUpdated(ScheduledRecording recording);
    }

    public DvrController(Context context, DvrManager dvrManager, DvrDataManager dataManager,
                         ChannelDataManager channelDataManager) {
        this.context = context;
        this.dvrManager = dvrManager;
        this.dataManager = dataManager;
        this.channelDataManager = channelDataManager;
    }

    /**
     * Schedules the program with the type (1 one-time, 2 recurring). A program has one schedule: an
     * existing one takes the new type.
     */
    public final ScheduledRecording addSchedule(Program program, int scheduleType) {
        ScheduledRecording existing = dvrManager.getScheduledRecordingByProgramId(program.id);
        if (existing != null) {
            if (existing.scheduleType != scheduleType) {
                ScheduledRecording.ScheduledRecordingBuilder builder = ScheduledRecording.toBuilder(existing);
                builder.scheduleType = scheduleType;
                existing = builder.build();
                dataManager.update(existing);
            }
            return existing;
        }
        ChannelInfo channel = channelDataManager.getChannel(program.channelId);
        ScheduledRecording recording = ScheduledRecording.forProgramWithScheduleType(
                channel == null ? null : channel.getInputId(), program, scheduleType).build();
        // The DAO gives the new row its id.
        recording.id = null;
        dataManager.add(recording);
        return recording;
    }

    /**
     * The other schedules that overlap the program's time when, with the program's, they need more
     * tuners than its input has (one when the input does not tell); else none.
     */
    public final Collection<ScheduledRecording> getConflictingSchedules(Program program, int scheduleType) {
        List<ScheduledRecording> others = new ArrayList<>();
        for (ScheduledRecording recording : dvrManager.getOverlappingSchedules(
                Range.create(program.startTimeUtcMillis, program.endTimeUtcMillis))) {
            if (recording.programId != program.id) {
                others.add(recording);
            }
        }
        return others.size() + 1 > getTunerCount(program.channelId) ? others : Collections.emptyList();
    }

    private int getTunerCount(long channelId) {
        ChannelInfo channel = channelDataManager.getChannel(channelId);
        TvInputManager manager = (TvInputManager) context.getSystemService(Context.TV_INPUT_SERVICE);
        TvInputInfo info = channel == null || manager == null ? null : manager.getTvInputInfo(channel.getInputId());
        return info == null || info.getTunerCount() < 1 ? 1 : info.getTunerCount();
    }

    public final void removeScheduledRecordings(ScheduledRecording... recordings) {
        dataManager.remove(recordings);
    }

    /**
     * Tunes a TvRecordingClient to the task's channel and starts recording once tuned. Events go on
     * the handler's thread; the schedule turns recording (1), finished (2) or failed (3).
     */
    public final void startRecording(RecordingTask task, Handler handler) {
        ScheduledRecording recording = dataManager.getById(task.getId());
        if (recording == null) {
            return;
        }
        Session session = new Session(task, recording);
        synchronized (sessions) {
            sessions.put(task, session);
        }
        session.client = new TvRecordingClient(context, "DvrController", session, handler);
        if (context.getSystemService(Context.TV_INPUT_SERVICE) == null || recording.inputId == null) {
            session.onConnectionFailed(recording.inputId);
            return;
        }
        session.client.tune(recording.inputId, TvContract.buildChannelUri(recording.channelId));
    }

    /** Stops the task's recording; the schedule turns finished once the input reports it stopped. */
    public final void stopRecording(RecordingTask task) {
        Session session;
        synchronized (sessions) {
            session = sessions.remove(task);
        }
        if (session == null) {
            return;
        }
        if (session.recording && !session.released) {
            session.client.stopRecording();
        } else {
            session.release();
        }
    }

    private void setState(long id, int state, Integer failedReason, Long recordedProgramId) {
        ScheduledRecording stored = dataManager.getById(id);
        if (stored == null) {
            return;
        }
        ScheduledRecording.ScheduledRecordingBuilder builder = ScheduledRecording.toBuilder(stored);
        builder.state = state;
        if (failedReason != null) {
            builder.failedReason = failedReason;
        }
        ScheduledRecording updated = builder.build();
        updated.recordedProgramId = recordedProgramId != null ? recordedProgramId : stored.recordedProgramId;
        dataManager.update(updated);
    }

    /** One recording session on the TV input; the task hears the same callbacks. */
    private final class Session extends TvRecordingClient.RecordingCallback {
        final RecordingTask task;
        final ScheduledRecording scheduled;
        TvRecordingClient client;
        boolean recording;
        boolean released;

        Session(RecordingTask task, ScheduledRecording scheduled) {
            this.task = task;
            this.scheduled = scheduled;
        }

        @Override
        public void onTuned(Uri channelUri) {
            task.onTuned(channelUri);
            client.startRecording(scheduled.programId > 0 ? TvContract.buildProgramUri(scheduled.programId) : null);
            recording = true;
            setState(scheduled.id, STATE_RECORDING, null, null);
        }

        @Override
        public void onRecordingStopped(Uri recordedProgramUri) {
            task.onRecordingStopped(recordedProgramUri);
            setState(scheduled.id, STATE_FINISHED, null,
                    recordedProgramUri == null ? null : ContentUris.parseId(recordedProgramUri));
            release();
        }

        @Override
        public void onConnectionFailed(String inputId) {
            task.onConnectionFailed(inputId);
            fail(FAILED_REASON_CONNECTION);
        }

        @Override
        public void onDisconnected(String inputId) {
            task.onDisconnected(inputId);
            fail(FAILED_REASON_CONNECTION);
        }

        @Override
        public void onError(int error) {
            task.onError(error);
            fail(FAILED_REASON_INPUT_ERROR);
        }

        private void fail(int reason) {
            LogUtils.i("Recording failed (" + reason + "): " + scheduled);
            setState(scheduled.id, STATE_FAILED, reason, null);
            release();
        }

        /** Releases the session; the recording service drops the recording each time. */
        void release() {
            DvrRecordingService.startRecording(context, scheduled, true);
            if (!released) {
                released = true;
                client.release();
            }
        }
    }
}
