/*
 * Handles a broadcast asking for a program to be scheduled for recording. It checks that the
 * channel exists, loads the program row from the TV provider, adds the schedule through the DVR
 * controller, and shows a toast telling whether the new schedule overlaps others. If a check
 * fails, it logs the bad id and returns without scheduling anything.
 */
package com.zennetra.tv.dvr.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.widget.Toast;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.util.ToastHelper;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.dvr.DvrController;

public final class AddScheduleReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.zennetra.tv.action.ADD_SCHEDULER".equals(intent.getAction())) {
            LogUtils.i("ACTION_ADD_SCHEDULER");
            // Missing extras give 0 for both ids and 1 for the schedule type.
            final long channelId = intent.getLongExtra("channelId", 0);
            final long programId = intent.getLongExtra("programId", 0);
            int schedule_type = intent.getIntExtra("Schedule_type", 1);

            if (((AppComponent) ServiceLocator.get(context)).getChannelDataManager().getChannel(channelId) == null) {
                LogUtils.i("channelId:"+channelId+" invalid");
                return;
            }

            Program program = null;
            Uri programUri = TvContract.buildProgramUri(programId);
            // Try-with-resources closes the cursor, and only the first row is read. Any exception
            // leaves program null, so the next check ends the broadcast.
            try (Cursor cursor = context.getContentResolver().query(programUri, Program.PROJECTION, null, null, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    program = Program.fromCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (program == null) {
                LogUtils.i("programId:"+programId+" invalid");
                return;
            }
            final DvrController dvrController = ((AppComponent) ServiceLocator.get(context)).getDvrController();

            ScheduledRecording result = dvrController.addSchedule(program, schedule_type);
            // The conflict list is requested after the schedule is added, using the same program
            // and type. An empty list picks the already-scheduled text; otherwise the
            // recording-conflict text is shown.
            CharSequence tips = dvrController.getConflictingSchedules(program, schedule_type).isEmpty() ? context.getText(R.string.dvr_already_scheduled_dialog_title) : context.getText(R.string.dvr_epg_program_recording_conflict);
            ToastHelper.show(context, tips, Toast.LENGTH_SHORT);
            LogUtils.i("addSchedule:"+result);
            return;
        }
    }
}
