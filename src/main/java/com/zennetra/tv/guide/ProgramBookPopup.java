/*
 * Popup for a selected guide program with two toggle buttons: book acts on a one-time schedule and
 * record on a recurring one. A click dismisses the popup, looks up any schedule for the program,
 * then either removes the matching schedule with a toast or opens a dialog, and finally relabels
 * the buttons. Lookups go through the dvrController field and removals through scheduleManager.
 * The caller must set selection and recordingSettings before buttons are used; the record path
 * reads recordingSettings unconditionally.
 */
package com.zennetra.tv.guide;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.AppSingletons;
import com.zennetra.tv.R;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.dvr.DvrController;
import com.zennetra.tv.dvr.DvrManager;
import com.zennetra.tv.dvr.DvrRecorder;
import com.zennetra.tv.dvr.ui.ProgramTitleFormatter;

public final class ProgramBookPopup extends PopupWindow {
    Activity activity;
    private final DvrManager dvrController;
    private final TextView bookButton;
    private final TextView recordButton;
    private final DvrController scheduleManager;
    GuideData.GuideSelection selection;
    ChannelInfo recordingSettings;
    private final View.OnClickListener bookListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (selection != null) {
                scheduleOrCancel(1, selection.program);
                refreshButtons();
            }
        }
    };
    private final View.OnClickListener recordListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // The storage check runs first, so an unavailable recorder shows a toast and nothing
            // is scheduled.
            if (selection != null && ensureRecordingAvailable()) {
                scheduleOrCancel(2, selection.program);
                refreshButtons();
            }
        }
    };

    public ProgramBookPopup(Activity activity, DvrController dvrController, DvrManager dvrManager) {
        setFocusable(true);
        this.activity = activity;
        this.scheduleManager = dvrController;
        this.dvrController = dvrManager;
        View inflate = View.inflate(activity, R.layout.program_guide_table_row_book, null);
        setContentView(inflate);
        this.bookButton = (TextView) inflate.findViewById(R.id.handle_booking);
        this.bookButton.setOnClickListener(this.bookListener);
        this.recordButton = (TextView) inflate.findViewById(R.id.handle_pvr_booking);
        this.recordButton.setOnClickListener(this.recordListener);
    }

    final void refreshButtons() {
        // Labels stay as they were when no program is selected.
        if (selection.program == null) {
            return;
        }
        ScheduledRecording recording = this.dvrController.getScheduledRecordingByProgramId(selection.program.id);
        LogUtils.i("updateBookView program:" + selection.program + ",ScheduledRecording:" + recording);
        // Each label switches to its cancel text only for its own schedule kind, so a recurring
        // schedule leaves the book button offering to watch.
        boolean watchScheduled = recording != null && recording.isOneTimeSchedule();
        boolean recordScheduled = recording != null && recording.isRecurringSchedule();
        this.bookButton.setText(watchScheduled ? R.string.program_guide_content_schedule_cancle_watch : R.string.program_guide_content_schedule_watch);
        this.recordButton.setText(recordScheduled ? R.string.program_guide_content_schedule_cancle_record : R.string.program_guide_content_schedule_record);
    }

    /**
     * Type 1 comes from the book button and 2 from the record button; any other value only
     * dismisses the popup.
     */
    private void scheduleOrCancel(int type, Program program) {
        if (program == null) {
            return;
        }
        // Dismissal happens before the type is checked, even for types that do nothing.
        dismiss();
        ScheduledRecording recording = this.dvrController.getScheduledRecordingByProgramId(program.id);
        LogUtils.d("addOrCancelSchedule => " + recording + " type => " + type);
        // Book: no schedule opens the record dialog, a one-time schedule is removed, any other
        // schedule also opens the record dialog.
        if (type == 1) {
            if (recording == null) {
                ProgramTitleFormatter.showRecordDialog(this.activity, program);
            } else if (recording.isOneTimeSchedule()) {
                removeSchedule(recording, program.title);
            } else {
                ProgramTitleFormatter.showRecordDialog(this.activity, program);
            }
        } else if (type != 2) {
        } else {
            // Record: no schedule or a non-recurring one goes through the overlap dialog for the
            // channel's input, with a runnable that later shows the schedule dialog; a recurring
            // schedule is removed.
            if (recording == null) {
                ProgramTitleFormatter.showOverlapDialog(this.activity, this.recordingSettings.getInputId(), new PendingScheduleRunnableA(this, program));
            } else if (recording.isRecurringSchedule()) {
                removeSchedule(recording, program.title);
            } else {
                ProgramTitleFormatter.showOverlapDialog(this.activity, this.recordingSettings.getInputId(), new PendingScheduleRunnableB(this, program));
            }
        }
    }

    private void removeSchedule(ScheduledRecording scheduledRecording, String title) {
        // The toast names the program title through the deletion string.
        this.scheduleManager.removeScheduledRecordings(new ScheduledRecording[]{scheduledRecording});
        ToastHelper.show(this.activity, this.activity.getResources().getString(R.string.dvr_schedules_deletion_info, title), Toast.LENGTH_SHORT);
    }

    /**
     * Returns true only when a recorder exists, its storage is ready and
     * recordingSettings.isPreferred() is false; otherwise it shows a toast and returns false.
     */
    private boolean ensureRecordingAvailable() {
        String message;
        DvrRecorder dvrRecorder = AppSingletons.get(this.activity).getDvrRecorder();
        if (dvrRecorder != null && dvrRecorder.isStorageReady() && !this.recordingSettings.isPreferred()) {
            return true;
        }
        // A missing recorder yields status 0, which falls to the default message.
        int status = dvrRecorder != null ? dvrRecorder.getStorageStatus() : 0;
        if (this.recordingSettings.isPreferred()) {
            // The isPreferred case overrides the storage status, so even a ready drive reports the
            // radio message.
            status = 7;
        }
        LogUtils.d("dvr storage status => " + status);
        switch (status) {
            case 1:
                message = "Hard drive does not meet the minimum capacity requirement to perform the recording.";
                break;
            case 3:
                message = "Please insert a hard drive.";
                break;
            case 4:
                message = "Storage is not initialized yet. Please try again in a few seconds.";
                break;
            case 5:
                message = "Hard drive is being initialized. Please try again in a few seconds.";
                break;
            case 6:
                message = "Storage initialization failed. Cannot record.";
                break;
            case 7:
                message = "PVR does not support Radio type channel recording";
                break;
            default:
                message = "Cannot record (Unknown reason).";
                break;
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        return false;
    }
}
