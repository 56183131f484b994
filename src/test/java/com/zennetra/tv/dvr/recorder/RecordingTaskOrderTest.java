/*
 * Builds three WatchChannelTask objects around ScheduledRecordings that differ only in id,
 * priority and end time, and sorts them with each of RecordingTask's comparators. The tasks are id
 * 2 (priority 5, end 3000), id 3 (priority 1, end 1000) and id 1 (priority 9, end 2000).
 * BY_END_TIME gives 3, 1, 2. BY_KEY gives 1, 2, 3. BY_PRIORITY gives 3, 2, 1, which is priority 1,
 * 5, 9 ascending.
 */
package com.zennetra.tv.dvr.recorder;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.zennetra.tv.common.util.Clock;
import com.zennetra.tv.data.ScheduledRecording;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingTaskOrderTest {
    private static RecordingTask task(long id, long priority, long endMs) {
        // Program id is 10 + id and the title is "P" + id; the start time is 0, and only the end
        // time differs per task.
        ScheduledRecording recording = new ScheduledRecording(id, priority, "input", 1, 10 + id, "P" + id, 2,
                0, endMs, null, null, null, null, null, null, null, 0, 1, 0, null, null);
        return new WatchChannelTask(RuntimeEnvironment.getApplication(), null, null, recording, null,
                Clock.SYSTEM, Looper.getMainLooper());
    }

    private static List<Long> ids(List<RecordingTask> tasks) {
        List<Long> ids = new ArrayList<>();
        for (RecordingTask task : tasks) {
            ids.add(task.getId());
        }
        return ids;
    }

    @Test
    public void tasksOrderByEndTimeKeyAndPriority() {
        List<RecordingTask> tasks = new ArrayList<>(Arrays.asList(task(2, 5, 3000), task(3, 1, 1000), task(1, 9, 2000)));

        tasks.sort(RecordingTask.BY_END_TIME);
        assertEquals(Arrays.asList(3L, 1L, 2L), ids(tasks));
        tasks.sort(RecordingTask.BY_KEY);
        // Ids come out ascending, and so do program ids (11, 12, 13), so this order alone does not
        // tell which field BY_KEY reads.
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(tasks));
        tasks.sort(RecordingTask.BY_PRIORITY);
        assertEquals(Arrays.asList(3L, 2L, 1L), ids(tasks));
    }
}
