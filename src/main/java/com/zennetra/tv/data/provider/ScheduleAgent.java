/*
 * Serves the "schedules" path over the DVR manager's scheduled recordings. attach must run first:
 * it stores the context, fetches the DVR manager that query and delete both rely on, and registers
 * for schedule events, which are forwarded through notifyListener. Query and delete share
 * parseSchedules, which turns the URI's query parameters into a single filter. Query returns the
 * matching schedules as string rows, and delete removes each match through the DVR controller.
 */
package com.zennetra.tv.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.dvr.DvrController;
import com.zennetra.tv.dvr.DvrManager;
import com.zennetra.tv.util.Filter;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleAgent extends AbstractAgent implements DvrManager.ScheduleListener {
    /**
     * Set in attach and null until then, so filterSchedules throws a NullPointerException if it is
     * called earlier.
     */
    private DvrManager dvrManager;

    /**
     * Copies every scheduled recording the filter accepts into a new list; a null filter accepts
     * all of them.
     */
    private List<ScheduledRecording> filterSchedules(Filter<ScheduledRecording> filter) {
        List<ScheduledRecording> result = new ArrayList<>();
        for (ScheduledRecording item : dvrManager.getAllScheduledRecordings()) {
            if (filter == null || filter.accept(item)) {
                result.add(item);
            }
        }
        return result;
    }

    //TODO uri可以传多个参数作为筛选条件，如果有多个，只去其中一个来筛选
    private List<ScheduledRecording> parseSchedules(Uri uri) {
        List<ScheduledRecording> schedules = new ArrayList<>();
        // Checks id, then channelId, then programId, then scheduleType, and uses only the first
        // non-empty one, so ?channelId=5&programId=9 matches on channel 5 alone. If none is
        // present the filter stays null and all schedules are returned. A non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        Filter<ScheduledRecording> filter = null;
        String param = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(param)) {
            final long value = Long.valueOf(param);
            filter = new Filter<ScheduledRecording>() {
                @Override
                public boolean accept(ScheduledRecording data) {
                    return data.id == value;
                }
            };
        } else if (!TextUtils.isEmpty(param = uri.getQueryParameter("channelId"))) {
            final long value = Long.valueOf(param);
            filter = new Filter<ScheduledRecording>() {
                @Override
                public boolean accept(ScheduledRecording data) {
                    return data.channelId == value;
                }
            };
        } else if (!TextUtils.isEmpty(param = uri.getQueryParameter("programId"))) {
            final long value = Long.valueOf(param);
            filter = new Filter<ScheduledRecording>() {
                @Override
                public boolean accept(ScheduledRecording data) {
                    return data.programId == value;
                }
            };
        } else if (!TextUtils.isEmpty(param = uri.getQueryParameter("scheduleType"))) {
            final long value = Long.valueOf(param);
            filter = new Filter<ScheduledRecording>() {
                @Override
                public boolean accept(ScheduledRecording data) {
                    return data.scheduleType == value;
                }
            };
        }
        schedules = filterSchedules(filter);
        return schedules;
    }

    @Override
    public final String getPath() {
        return "schedules";
    }

    @Override
    public final int delete(Uri uri) {
        // The service locator result is cast to AppComponent; a null controller is reported as an
        // ExceptionInInitializerError instead of a count of 0.
        DvrController controller = ((AppComponent) ServiceLocator.get(context)).getDvrController();
        if (controller == null) {
            throw new ExceptionInInitializerError("Tv Application had no init!");
        }

        int count = 0;
        for (ScheduledRecording item : parseSchedules(uri)) {
            LogUtils.i("delete:" + item);
            controller.removeScheduledRecordings(item);
            count++;
        }
        // Observers of the request URI are notified even when nothing matched and the count is 0.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        LogUtils.i("query:" + uri + ",projection:" + projection + ",selection:" + selection +
                ",selectionArgs:" + selectionArgs + ",sortOrder:" + sortOrder);
        // Every value is stored as a string, and the state field is exposed under the column name
        // recordingState; projection and the other arguments are only logged.
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "channelId", "programId", "scheduleType", "recordingState"});

        for (ScheduledRecording item : parseSchedules(uri)) {
            cursor.addRow(new String[]{String.valueOf(item.id), String.valueOf(item.channelId),
                    String.valueOf(item.programId), String.valueOf(item.scheduleType), String.valueOf(item.state)});
        }

        return cursor;
    }

    /**
     * All three schedule events only signal a change; the affected schedules are not passed on.
     */
    @Override
    public final void onScheduledRecordingAdded(ScheduledRecording... schedules) {
        notifyListener();
    }

    @Override
    public final void onScheduledRecordingStatusChanged(ScheduledRecording... schedules) {
        notifyListener();
    }

    @Override
    public final void onScheduledRecordingRemoved(ScheduledRecording... schedules) {
        notifyListener();
    }

    @Override
    public final boolean attach(Context context) {
        super.attach(context);
        dvrManager = ((AppComponent) ServiceLocator.get(this.context)).getDvrManager();
        dvrManager.addScheduleListener(this);
        return false;
    }
}
