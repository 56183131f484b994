package com.zennetra.tv.dvr.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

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
    public final void onReceive(Context c, Intent i) {
        if ("com.zennetra.tv.action.ADD_SCHEDULER".equals(i.getAction())) {
            LogUtils.i("ACTION_ADD_SCHEDULER");
            final long channelId = i.getLongExtra("channelId", 0);
            final long programId = i.getLongExtra("programId", 0);
            int schedule_type = i.getIntExtra("Schedule_type", 1);

            if (((AppComponent) ServiceLocator.get(c)).getChannelDataManager().getChannel(channelId) == null) {
                LogUtils.i("channelId:"+channelId+" invalid");
                return;
            }

            Program program = null;
            Uri programUri = TvContract.buildProgramUri(programId);
            try (Cursor cursor = c.getContentResolver().query(programUri, Program.PROJECTION, null, null, null)) {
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
            final DvrController dvrController = ((AppComponent) ServiceLocator.get(c)).getDvrController();

            ScheduledRecording result = dvrController.addSchedule(program, schedule_type);
            CharSequence tips = dvrController.getConflictingSchedules(program, schedule_type).isEmpty() ? c.getText(R.string.dvr_already_scheduled_dialog_title) : c.getText(R.string.dvr_epg_program_recording_conflict);
            ToastHelper.show(c, tips, 0);
            LogUtils.i("addSchedule:"+result);
            return;
        }
    }
}
