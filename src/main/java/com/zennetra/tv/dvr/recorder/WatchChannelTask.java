/*
 * Runs one recording that was started by watching a channel, as a state machine driven by handler
 * messages. start checks the scheduled recording against the clock and the channel, asks the
 * controller to begin recording, then posts message 1. Handling message 1 or 2 notifies the
 * recording service and observers on the main thread, sets kind to RECORDING and schedules message
 * 3 at the end time. Message 3 and every failure stop through the controller, clear pending
 * messages and signal release. Failures first write state 3 and a reason code to the stored
 * recording.
 */
package com.zennetra.tv.dvr.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.common.util.Clock;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.dvr.DvrController;
import com.zennetra.tv.dvr.RecordingStore;

/**
 * Used to manage the recording initiated by watching a channel.
 *
 */
@TargetApi(Build.VERSION_CODES.N)
public final class WatchChannelTask extends RecordingTask {

    /***create the object*/
    public WatchChannelTask(Context context, DvrController manager, RecordingStore store,
                            com.zennetra.tv.data.ScheduledRecording recording, ChannelInfo info, Clock clock, Looper looper) {
        super(context, manager, store, recording, info, clock, looper);
        LogUtils.i("WatchChannelTask create");
    }

    /***begin record*/
    @Override
    public final void start() {
        // Test if it's a recording which is already past.
        if (recording.endTimeMs < clock.currentTimeMillis()) {
            LogUtils.i("End time already past, not recording " + recording);
            // An end time of 1000 with the clock at 2000 fails with code 1. The controller is
            // still told to stop, because failWithCode calls stopRecording.
            failWithCode(1);
            return;
        }

        // Verifies that the input is valid.
        if (channel == null) {
            LogUtils.i("Null channel for " + recording);
            failWithCode(4);
            return;
        }
        // A channel whose id differs from the recording's fails with the same code 4 as a null
        // channel.
        if (channel.getChannelId() != recording.channelId) {
            LogUtils.i("Channel" + channel + " does not match scheduled recording "
                    + recording);
            failWithCode(4);
            return;
        }

        LogUtils.i("WatchChannelTask start");

        // Message 1 is handled later on the handler's looper, not inside this call, so start
        // returns while kind is TUNING.
        kind = RecordingKind.STARTING;
        manager.startRecording(this, handler);

        kind = RecordingKind.TUNING;
        handler.sendEmptyMessage(1);
    }

    /***release resource when stop*/
    @Override
    public final void release() {
        stopRecording();
    }

    /***update record data*/
    @Override
    public final void updateRecording(com.zennetra.tv.data.ScheduledRecording recording) {
        // The end message is rescheduled only while RECORDING. In earlier states, message 3 will
        // be timed from the new end time once handleMessage reads the field replaced below.
        if (recording.endTimeMs != this.recording.endTimeMs
                && kind == RecordingKind.RECORDING) {
            // Dropping the old end message keeps only one stop pending.
            handler.removeMessages(3);
            if (!sendDelayed(3, recording.endTimeMs)) {
                failWithCode(5);
            }
        }
        // Only update internal states.
        this.recording = recording;
    }

    /***prepare remove recorde*/
    public final void refresh() {
        LogUtils.i("sendRemove");
        // Only signals release; it does not stop the recording.
        notifyReleased();
    }

    /***end and update record data*/
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Messages 1 and 2 are handled the same way.
            case 1:
            case 2:
                LogUtils.i("WatchChannelTask handleTuneChannel");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("WatchChannelTask handleTuneChannel run");

                        //recording状态，更新通知
                        DvrRecordingService.startRecording(context, recording, false);

                        //recording发生了改变，通知相关观察者
                        notifier.notifyChanged(recording);
                    }
                });

                // CHANNEL_TUNED is replaced by RECORDING in the same call, so this handler never
                // sees it as a resting state.
                kind = RecordingKind.CHANNEL_TUNED;

                // The recording runs until message 3 at its end time.
                kind = RecordingKind.RECORDING;
                if (!sendDelayed(3, recording.endTimeMs)) {
                    failWithCode(5);
                }
                break;
            case 3:
                // The controller is stopped before release is signalled.
                stopRecording();
                refresh();
                break;
            default:
                break;
        }

        // Returns true for every message, including unknown codes.
        return true;
    }

    @Override
    public final void stopRecording() {
        LogUtils.i("Stop Recording: " + recording);
        manager.stopRecording(this);
        kind = RecordingKind.STOPPED;
        // A null token removes all callbacks and messages, including a pending message 3, so no
        // second stop follows.
        handler.removeCallbacksAndMessages(null);
    }

    ///给定失败的原因
    private void failWithCode(Integer code) {
        LogUtils.i("failAndQuit");
        markFailed(code);
        // kind finally reads STOPPED, because stopRecording runs after this assignment.
        kind = RecordingKind.FAILED;
        stopRecording();
        refresh();
    }

    private void markFailed(final Integer code) {
        LogUtils.i("Updating the state of " + recording + " to 3");
        com.zennetra.tv.data.ScheduledRecording.ScheduledRecordingBuilder builder =
                com.zennetra.tv.data.ScheduledRecording.toBuilder(recording);
        // The local copy is marked failed at once, so the field reads as failed before the
        // main-thread update to the store runs.
        builder.state = 3;
        recording = builder.build();

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Get the recording from store directly, checks the current state of the recording.
                com.zennetra.tv.data.ScheduledRecording recordingToBroadcast = notifier.getById(recording.id);

                // If the store has no recording with this id, nothing is updated.
                if (recordingToBroadcast != null) {
                    com.zennetra.tv.data.ScheduledRecording.ScheduledRecordingBuilder updated =
                            com.zennetra.tv.data.ScheduledRecording.toBuilder(recordingToBroadcast);
                    updated.state = 3;
                    // state was set to 3 just above, so only code decides whether a reason is
                    // recorded.
                    if (updated.state == 3 && code != null) {
                        updated.failedReason = code;
                    }
                    notifier.update(updated.build());
                }
            }
        });
    }
}
