/*
 * Sends the ADD_SCHEDULER broadcast through DvrTestHost on a freshly started app graph, then
 * checks the latest toast and the stored schedules. A plain add is stored with the sent channel,
 * program and type and with state 0. A second schedule that overlaps on another channel is still
 * stored but toasted as a conflict. A channel id that matches no channel row stores nothing.
 */
package com.zennetra.tv.dvr;

import static org.junit.Assert.assertEquals;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.data.DataManager;
import com.zennetra.tv.data.ScheduledRecording;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddScheduleReceiverTest {
    /**
     * A new graph per test from DvrTestHost.start, used to read the DvrManager's schedules.
     */
    private AppComponent component;

    @Before
    public void setUp() throws Exception {
        component = DvrTestHost.start();
    }

    @Test
    public void broadcastAddsScheduleThroughTheDao() {
        long channel = DvrTestHost.channelId(1);
        // Slot offset 1 picks the channel's program in the next half-hour slot.
        long program = DvrTestHost.programId(channel, 1);

        DvrTestHost.addSchedule(channel, program, 1);

        assertEquals("Scheduled", ShadowToast.getTextOfLatestToast());
        List<ScheduledRecording> stored = DataManager.getInstance().getProgramRepository().getScheduledRecordings();
        assertEquals(1, stored.size());
        assertEquals(program, stored.get(0).programId);
        assertEquals(channel, stored.get(0).channelId);
        assertEquals(1, stored.get(0).scheduleType);
        // A newly added schedule is stored with state 0.
        assertEquals(0, stored.get(0).state);
    }

    @Test
    public void overlapBeyondTheInputsTunersConflicts() {
        long first = DvrTestHost.channelId(1);
        long second = DvrTestHost.channelId(2);
        DvrTestHost.addSchedule(first, DvrTestHost.programId(first, 1), 1);
        assertEquals("Scheduled", ShadowToast.getTextOfLatestToast());

        // Both programs sit in slot +1 on different channels, so they overlap, and the host's
        // input has one tuner.
        DvrTestHost.addSchedule(second, DvrTestHost.programId(second, 1), 2);

        assertEquals("Scheduled; it conflicts with other schedules", ShadowToast.getTextOfLatestToast());
        // The conflicting schedule is kept, so both are stored.
        assertEquals(2, component.getDvrManager().getAllScheduledRecordings().size());
    }

    @Test
    public void unknownChannelAddsNothing() {
        long channel = DvrTestHost.channelId(1);

        // Only the channel id is wrong, since the program id is real; that alone is enough for
        // nothing to be stored.
        DvrTestHost.addSchedule(channel + 100, DvrTestHost.programId(channel, 1), 1);

        assertEquals(0, component.getDvrManager().getAllScheduledRecordings().size());
    }
}
