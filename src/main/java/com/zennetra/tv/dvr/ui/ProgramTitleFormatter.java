package com.zennetra.tv.dvr.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.dialog.CommonMessageDialog;
import com.zennetra.tv.dvr.DvrController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The DVR's titles and its dialogs: schedule a program once or recurring (a conflict asks first),
 * confirm before recording on an input that is busy recording, and the storage error.
 */
public final class ProgramTitleFormatter {
    private ProgramTitleFormatter() { }

    /** The program title, or "Untitled" when it has none. */
    public static CharSequence formatTitle(Context context, ScheduledRecording recording) {
        String title = recording.getNonEmptyProgramTitle();
        return title != null ? title : context.getString(R.string.dvr_untitled_program);
    }

    /** Schedules the program once (a watch booking). */
    public static void showRecordDialog(Activity activity, Program program) {
        schedule(activity, program, 1);
    }

    /** Schedules the program as a recurring recording. */
    public static void showScheduleDialog(Activity activity, Program program) {
        schedule(activity, program, 2);
    }

    private static void schedule(final Activity activity, final Program program, final int scheduleType) {
        final DvrController controller = ((AppComponent) ServiceLocator.get(activity)).getDvrController();
        Collection<ScheduledRecording> conflicts = controller.getConflictingSchedules(program, scheduleType);
        if (conflicts.isEmpty()) {
            controller.addSchedule(program, scheduleType);
            ToastHelper.show(activity, activity.getText(R.string.dvr_already_scheduled_dialog_title), Toast.LENGTH_SHORT);
            return;
        }
        List<CharSequence> titles = new ArrayList<>();
        for (ScheduledRecording conflict : conflicts) {
            titles.add(formatTitle(activity, conflict));
        }
        CommonMessageDialog.Builder builder = new CommonMessageDialog.Builder(activity);
        builder.message = activity.getString(R.string.dvr_schedule_conflict_message, program.title,
                TextUtils.join(", ", titles));
        builder.okListener = v -> {
            controller.addSchedule(program, scheduleType);
            ToastHelper.show(activity, activity.getText(R.string.dvr_epg_program_recording_conflict), Toast.LENGTH_SHORT);
        };
        builder.create().show();
    }

    /**
     * Runs the action at once when nothing is recording on the input, else after the user confirms
     * that the recordings in progress there are shown the new one beside them.
     */
    public static void showOverlapDialog(Activity activity, String inputId, Runnable action) {
        List<CharSequence> titles = new ArrayList<>();
        for (ScheduledRecording recording : ((AppComponent) ServiceLocator.get(activity)).getDvrManager()
                .getAllScheduledRecordings()) {
            if (recording.isRecording() && TextUtils.equals(recording.inputId, inputId)) {
                titles.add(formatTitle(activity, recording));
            }
        }
        if (titles.isEmpty()) {
            action.run();
            return;
        }
        CommonMessageDialog.Builder builder = new CommonMessageDialog.Builder(activity);
        builder.message = activity.getString(R.string.dvr_overlap_message, TextUtils.join(", ", titles));
        builder.okListener = v -> action.run();
        builder.create().show();
    }

    public static void showStorageError(Activity activity) {
        CommonMessageDialog.Builder builder = new CommonMessageDialog.Builder(activity);
        builder.message = activity.getText(R.string.dvr_storage_error_message);
        builder.create().show();
    }
}
