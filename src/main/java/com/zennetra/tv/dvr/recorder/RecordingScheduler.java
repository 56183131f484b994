/*
 * Starts recording tasks for recurring schedules whose start time has passed and arranges to run
 * again at the next start. update does the work on the given looper: it scans the schedules,
 * registers and starts the due tasks in priority order, then posts itself and sets an alarm for
 * the earliest future start. Schedule listener callbacks post to the same handler. The tasks map,
 * keyed by recording id, marks which schedules already have a task until the task reports its
 * release or its schedule is removed.
 */
package com.zennetra.tv.dvr.recorder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zennetra.tv.common.util.Clock;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.dvr.DvrController;
import com.zennetra.tv.dvr.DvrDataManager;
import com.zennetra.tv.dvr.DvrManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts a recording task for each record (recurring) schedule whose start time has come, highest priority first,
 * and wakes up again at the next start: on its looper while the app runs, and by an alarm to
 * DvrStartRecordingReceiver otherwise.
 */
public class RecordingScheduler implements DvrManager.ScheduleListener, RecordingTask.OwnerCallback {
    private final Context context;
    private final DvrManager dvrManager;
    private final DvrController controller;
    private final DvrDataManager dataManager;
    private final ChannelDataManager channelDataManager;
    private final Clock clock;
    private final Looper looper;
    private final Handler handler;
    /**
     * update skips any id present here, so a schedule gets no second task while its first is still
     * held.
     */
    private final Map<Long, RecordingTask> tasks = new HashMap<>();
    /**
     * One shared Runnable lets removeCallbacks in update drop copies that are still queued, so a
     * burst of posts collapses into fewer runs.
     */
    private final Runnable updateRunnable = this::update;
    private boolean started;

    public RecordingScheduler(Context context, DvrManager dvrManager, DvrController controller,
                              DvrDataManager dataManager, ChannelDataManager channelDataManager,
                              Clock clock, Looper looper) {
        this.context = context;
        this.dvrManager = dvrManager;
        this.controller = controller;
        this.dataManager = dataManager;
        this.channelDataManager = channelDataManager;
        this.clock = clock;
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    /**
     * The flag keeps the listener from being registered twice when start is called again; every
     * call still queues an update.
     */
    public void start() {
        if (!started) {
            started = true;
            dvrManager.addScheduleListener(this);
        }
        handler.post(updateRunnable);
    }

    private void update() {
        handler.removeCallbacks(updateRunnable);
        long now = clock.currentTimeMillis();
        long next = Long.MAX_VALUE;
        List<RecordingTask> due = new ArrayList<>();
        for (ScheduledRecording recording : dvrManager.getAllScheduledRecordings()) {
            // A one-time schedule is a watch booking: only recurring (record) schedules are recorded.
            if (!recording.isRecurringSchedule() || !recording.isScheduled() || tasks.containsKey(recording.id)) {
                continue;
            }
            // A start time at or before now makes the schedule due. Later ones only feed the next
            // wake-up: starts at now+5 min and now+20 min give next = now+5 min.
            if (recording.startTimeMs <= now) {
                due.add(new WatchChannelTask(context, controller, dataManager, recording,
                        channelDataManager.getChannel(recording.channelId), clock, looper));
            } else {
                next = Math.min(next, recording.startTimeMs);
            }
        }
        // Highest priority first, with ties ordered by key so the start order is stable.
        // Priorities 9, 5, 5 start the 9 first, then the two 5s by key.
        due.sort(RecordingTask.BY_PRIORITY.reversed().thenComparing(RecordingTask.BY_KEY));
        // All are registered before any starts: a start may report back at once.
        for (RecordingTask task : due) {
            // The owner is what the task reports its release to, which reaches onRecorderReleased.
            task.owner = this;
            tasks.put(task.getId(), task);
        }
        for (RecordingTask task : due) {
            task.start();
        }
        // With no future schedule, nothing is posted or set here. next is later than now, so the
        // delay is positive. An alarm with an equal PendingIntent replaces the earlier one, so
        // only the latest next start stays set.
        if (next != Long.MAX_VALUE) {
            handler.postDelayed(updateRunnable, next - now);
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            alarmManager.set(AlarmManager.RTC_WAKEUP, next, PendingIntent.getBroadcast(context, 0,
                    new Intent(context, DvrStartRecordingReceiver.class),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    @Override
    public void onRecorderReleased(RecordingTask task) {
        tasks.remove(task.getId());
    }

    @Override
    public void onScheduledRecordingAdded(ScheduledRecording... recordings) {
        handler.post(updateRunnable);
    }

    @Override
    public void onScheduledRecordingRemoved(final ScheduledRecording... recordings) {
        // The entry is removed before the task stops, so a later release report from that task
        // finds nothing to remove.
        handler.post(() -> {
            for (ScheduledRecording recording : recordings) {
                RecordingTask task = tasks.remove(recording.id);
                if (task != null) {
                    task.stop();
                }
            }
        });
    }

    @Override
    public void onScheduledRecordingStatusChanged(final ScheduledRecording... recordings) {
        handler.post(() -> {
            for (ScheduledRecording recording : recordings) {
                RecordingTask task = tasks.get(recording.id);
                if (task != null) {
                    task.updateRecording(recording);
                }
            }
            // Called directly because this already runs on the looper. It picks up schedules that
            // are scheduled again and recomputes the next wake-up.
            update();
        });
    }
}
