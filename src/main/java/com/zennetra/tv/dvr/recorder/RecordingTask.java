/*
 * Base for a single recording job that reacts to TV recording-client callbacks, handler messages
 * and schedule updates. Subclasses supply start, stop, release and update logic. This class holds
 * the scheduled recording, the shared services and a handler on the given looper. It offers
 * helpers to run code on the main thread, post messages for an absolute time, and tell an owner
 * when the task is released. Static comparators order tasks by end time, id or priority.
 */
package com.zennetra.tv.dvr.recorder;

import android.content.Context;
import android.media.tv.TvRecordingClient;
import android.os.Handler;
import android.os.Looper;

import com.zennetra.tv.common.util.Clock;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.dvr.DvrController;
import com.zennetra.tv.dvr.RecordingStore;

import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public abstract class RecordingTask extends TvRecordingClient.RecordingCallback implements Handler.Callback, DvrController.ScheduleUpdateListener {
    public static final long HEARTBEAT_MILLIS = TimeUnit.SECONDS.toMillis(60L);
    /**
     * Bound to the main looper, unlike handler, which runs on the looper passed to the
     * constructor.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ascending by recording end time, so the task that ends first sorts first.
     */
    public static final Comparator<RecordingTask> BY_END_TIME = new Comparator() {
        @Override
        public final int compare(Object lhs, Object rhs) {
            RecordingTask first = (RecordingTask) lhs;
            RecordingTask second = (RecordingTask) rhs;
            return Long.compare(first.getEndTimeMs(), second.getEndTimeMs());
        }
    };
    public static final Comparator<RecordingTask> BY_KEY = new Comparator() {
        @Override
        public final int compare(Object lhs, Object rhs) {
            RecordingTask first = (RecordingTask) lhs;
            RecordingTask second = (RecordingTask) rhs;
            return Long.compare(first.getId(), second.getId());
        }
    };
    public static final Comparator<RecordingTask> BY_PRIORITY = new Comparator() {
        @Override
        public final int compare(Object lhs, Object rhs) {
            RecordingTask first = (RecordingTask) lhs;
            RecordingTask second = (RecordingTask) rhs;
            return Long.compare(first.getPriority(), second.getPriority());
        }
    };
    /**
     * The schedule this task records; it supplies the id, priority, start and end times read by
     * the getters and comparators.
     */
    protected ScheduledRecording recording;
    final Context context;
    final DvrController manager;
    final RecordingStore notifier;
    final ChannelInfo channel;
    final Clock clock;
    final Handler handler;
    /**
     * Starts at TYPE_1, the value just before STARTING among the state constants.
     */
    int kind = RecordingKind.TYPE_1;
    OwnerCallback owner;
    /**
     * Private, so only stop sets it, and only to true.
     */
    private boolean stopped;

    public RecordingTask(Context context, DvrController manager, RecordingStore notifier, ScheduledRecording recording, ChannelInfo channel, Clock clock, Looper looper) {
        this.context = context;
        this.manager = manager;
        this.notifier = notifier;
        this.recording = recording;
        this.channel = channel;
        this.clock = clock;
        // Messages on this handler go to the handleMessage that a subclass implements for
        // Handler.Callback, and they run on the given looper.
        this.handler = new Handler(looper, this);
    }


    /**
     * Runs r at once when already on the main thread, keeping it in order with the caller. From
     * any other thread, r is queued on the main looper and runs later.
     */
    final void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        this.mainHandler.post(r);
    }

    final boolean sendDelayed(int what, long runAtMillis) {
        // Turns an absolute time into a delay clamped at zero. For example, with runAtMillis 1,000
        // ms before the clock's now, the delay is 0 and the message is queued at once. The return
        // value is the handler's enqueue result.
        long delay = Math.max(0L, runAtMillis - this.clock.currentTimeMillis());
        return this.handler.sendEmptyMessageDelayed(what, delay);
    }

    public abstract void start();

    public abstract void stopRecording();

    public void stop() {
        this.stopped = true;
        stopRecording();
    }

    @Override
    public void onScheduleUpdated(ScheduledRecording recording) {}

    final void notifyReleased() {
        // Copies owner into a local so the null check and the call use the same reference even if
        // the field changes in between.
        OwnerCallback owner = this.owner;
        if (owner != null) {
            owner.onRecorderReleased(this);
        }
    }

    public final long getId() {
        return this.recording.id;
    }

    public abstract void release();

    public final long getPriority() {
        return this.recording.priority;
    }

    public final long getStartTimeMs() {
        return this.recording.startTimeMs;
    }

    public final long getEndTimeMs() {
        return this.recording.endTimeMs;
    }

    public abstract void updateRecording(ScheduledRecording recording);

    @Override
    public String toString() {
        return getClass().getName() + "(" + this.recording + ")";
    }

    public interface OwnerCallback {
        void onRecorderReleased(RecordingTask recordingTask);
    }

    static final class RecordingKind {

        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        public static final int TYPE_9 = 9;
        // The states a task goes through.
        public static final int STARTING = TYPE_2;
        public static final int TUNING = TYPE_3;
        public static final int CHANNEL_TUNED = TYPE_4;
        public static final int RECORDING = TYPE_5;
        public static final int STOPPED = TYPE_6;
        public static final int FAILED = TYPE_7;

        /**
         * Holds all nine kind values in order. getValues returns a clone, so callers cannot change
         * this array.
         */
        private static final int[] VALUES = {
                RecordingKind.TYPE_1,
                RecordingKind.TYPE_2,
                RecordingKind.TYPE_3,
                RecordingKind.TYPE_4,
                RecordingKind.TYPE_5,
                RecordingKind.TYPE_6,
                RecordingKind.TYPE_7,
                RecordingKind.TYPE_8,
                RecordingKind.TYPE_9,
        };

        public static int[] getValues() {
            return VALUES.clone();
        }

        protected RecordingKind() {}
    }
}
