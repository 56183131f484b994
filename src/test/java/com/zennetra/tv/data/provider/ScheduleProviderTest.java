/*
 * Adds three schedules through the DVR controller, then reads and deletes them through the
 * schedules content URI. A query applies only its first parameter. channelId=6&scheduleType=1
 * still matches channel 6's one schedule, even though that schedule has type 2. Deleting by
 * channel also removes the schedules from the DvrDataManager.
 */
package com.zennetra.tv.data.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.dvr.DvrDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Schedules of the app's DVR read and deleted by other apps through content://com.zennetra.tv/schedules. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleProviderTest {
    private ContentResolver resolver;
    private DvrDataManager schedules;

    private static Program program(long programId, long channelId) {
        // Times follow from the id: program 11 runs from 11000 to 11500 ms, so each program has
        // its own slot.
        Program program = new Program.ProgramBuilder().setId(programId).setStartTime(1000 * programId)
                .setEndTime(1000 * programId + 500).build();
        program.channelId = channelId;
        return program;
    }

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        AppComponent app = (AppComponent) ServiceLocator.get(RuntimeEnvironment.getApplication());
        schedules = app.getDvrDataManager();
        // The second argument is the schedule type: one schedule of type 1 on channel 5, and two
        // of type 2 on channels 5 and 6.
        app.getDvrController().addSchedule(program(11, 5), 1);
        app.getDvrController().addSchedule(program(12, 5), 2);
        app.getDvrController().addSchedule(program(13, 6), 2);
    }

    private int count(String query) {
        try (Cursor cursor = resolver.query(Uri.parse("content://com.zennetra.tv/schedules" + query), null, null, null, null)) {
            // try-with-resources closes each cursor once it has been counted.
            return cursor.getCount();
        }
    }

    @Test
    public void queryFiltersByTheFirstGivenParameter() {
        // Index 2 is the third schedule added, program 13 on channel 6, as the checks below
        // confirm.
        long id = schedules.getAll().get(2).id;
        try (Cursor cursor = resolver.query(Uri.parse("content://com.zennetra.tv/schedules?id=" + id), null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("6", cursor.getString(cursor.getColumnIndexOrThrow("channelId")));
            assertEquals("13", cursor.getString(cursor.getColumnIndexOrThrow("programId")));
            // Values are read with getString and compared as text; a newly added schedule's
            // recordingState reads 0.
            assertEquals("0", cursor.getString(cursor.getColumnIndexOrThrow("recordingState")));
        }
        assertEquals(3, count(""));
        assertEquals(2, count("?channelId=5"));
        assertEquals(1, count("?programId=12"));
        assertEquals(2, count("?scheduleType=2"));
        assertEquals(1, count("?channelId=6&scheduleType=1"));
    }

    @Test
    public void deleteRemovesTheMatchingSchedules() {
        // delete returns the number of rows removed, two for channel 5.
        assertEquals(2, resolver.delete(Uri.parse("content://com.zennetra.tv/schedules?channelId=5"), null, null));
        assertEquals(1, count(""));
        assertEquals(1, schedules.getAll().size());
        // Only program 13 on channel 6 is left in the DVR data.
        assertEquals(13, schedules.getAll().get(0).programId);
    }
}
