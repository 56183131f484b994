/*
 * Keeps a foreground service running while recordings are in progress and lists their titles in
 * one ongoing notification. Callers go through startRecording, which packs the recording and a
 * finished flag into an intent. onStartCommand adds or drops the title in an id-keyed map. It then
 * posts the updated notification, or leaves the foreground and stops once the map is empty.
 */
package com.zennetra.tv.dvr.recorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zennetra.tv.R;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.dvr.ui.ProgramTitleFormatter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the app running while recordings are in progress and shows them in a notification. Stops
 * itself when the last one is finished.
 */
public class DvrRecordingService extends Service {
    private static final String EXTRA_RECORDING = "recording";
    private static final String EXTRA_FINISHED = "finished";
    private static final String CHANNEL_ID = "dvr_recording";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Keyed by recording id, so starting the same recording twice replaces its title instead of
     * listing it twice. Insertion order keeps the titles in the order the recordings began.
     */
    private final Map<Long, CharSequence> recordings = new LinkedHashMap<>();

    /** Adds the recording to the service's list, or drops it when finished is true. */
    public static void startRecording(Context context, ScheduledRecording recording, boolean finished) {
        Intent intent = new Intent(context, DvrRecordingService.class);
        intent.putExtra(EXTRA_RECORDING, recording);
        intent.putExtra(EXTRA_FINISHED, finished);
        // A recording may start from the scheduler's alarm, with the app in the background.
        if (finished) {
            context.startService(intent);
        } else {
            context.startForegroundService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the recording, leaves the map as it is and only
        // re-evaluates it below.
        ScheduledRecording recording = intent == null ? null : intent.getParcelableExtra(EXTRA_RECORDING);
        if (recording != null) {
            if (intent.getBooleanExtra(EXTRA_FINISHED, false)) {
                recordings.remove(recording.id);
            } else {
                recordings.put(recording.id, ProgramTitleFormatter.formatTitle(this, recording));
            }
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (recordings.isEmpty()) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        } else {
            // Creating a channel that already exists with the same settings has no effect, so this
            // can run on every start.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.dvr_recording_notification_channel), NotificationManager.IMPORTANCE_LOW));
            // Reusing one notification id replaces the earlier notification, so the text grows to,
            // for example, "News, Film" when a second recording starts. A service started through
            // startForegroundService must call startForeground, and this branch does.
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.dvr_recording_notification)
                    .setContentTitle(getString(R.string.dvr_recording_notification_title))
                    .setContentText(TextUtils.join(", ", recordings.values()))
                    .setOngoing(true)
                    .build());
        }
        // The system does not restart the service after killing it; the next startRecording call
        // starts it again with an empty map.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
