/*
 * Each test starts a new app graph through DvrTestHost, books a program with the ADD_SCHEDULER
 * broadcast, then runs RecordingScheduler.start (or DvrStartRecordingReceiver) and idles the main
 * looper. A type-2 booking of the program on now opens a TvInputStandIn session tuned to its
 * channel and program, and ends in state 2 with a recorded program id once time passes its end. A
 * second recording at the same time fails with FAILED_REASON_INPUT_ERROR. A future booking sets an
 * alarm at its start. A deleted channel gives failure reason 4 and an ended program gives reason
 * 1. A type-1 booking stays scheduled and opens no session.
 */
package com.zennetra.tv.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.media.tv.TvContract;
import android.os.Looper;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.dvr.recorder.DvrStartRecordingReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.tvinput.TvInputStandIn;

@RunWith(RobolectricTestRunner.class)
public class RecordingSchedulerTest {
    private AppComponent component;

    @Before
    public void setUp() throws Exception {
        component = DvrTestHost.start();
    }

    /**
     * Asserts exactly one schedule, then returns it; each call reads again, so state changes after
     * idling are seen.
     */
    private ScheduledRecording only() {
        assertEquals(1, component.getDvrManager().getAllScheduledRecordings().size());
        return component.getDvrManager().getAllScheduledRecordings().get(0);
    }

    @Test
    public void programOnNowIsRecordedUntilItsEnd() {
        long channel = DvrTestHost.channelId(1);
        DvrTestHost.addSchedule(channel, DvrTestHost.programId(channel, 0), 2);

        component.getRecordingScheduler().start();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(only().isRecording());
        TvInputStandIn.Session session = TvInputStandIn.get().getSessions().get(0);
        assertEquals(TvContract.buildChannelUri(channel), session.channelUri);
        assertEquals(TvContract.buildProgramUri(only().programId), session.recordingProgramUri);

        // Advances the looper clock by the time left until the program's end plus one second; for
        // a program ending in 12 minutes, that is 12 min 1 s, so work posted for the end runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(only().endTimeMs - System.currentTimeMillis() + 1000));

        // State 2 with a recorded program id and no open session marks a finished recording.
        assertEquals(2, only().state);
        assertNotNull(only().recordedProgramId);
        assertTrue(TvInputStandIn.get().getSessions().isEmpty());
    }

    @Test
    public void secondRecordingAtOnceFailsOnTheInputsOneTuner() {
        long first = DvrTestHost.channelId(1);
        long second = DvrTestHost.channelId(2);
        DvrTestHost.addSchedule(first, DvrTestHost.programId(first, 0), 2);
        component.getRecordingScheduler().start();
        shadowOf(Looper.getMainLooper()).idle();
        DvrTestHost.addSchedule(second, DvrTestHost.programId(second, 0), 2);
        // start is called again so the scheduler picks up the booking added after its first run.
        component.getRecordingScheduler().start();
        shadowOf(Looper.getMainLooper()).idle();

        ScheduledRecording failed = component.getDvrManager().getScheduledRecordingByProgramId(
                DvrTestHost.programId(second, 0));
        // The second booking ends in state 3 with the input-error reason, while the first keeps
        // recording.
        assertEquals(3, failed.state);
        assertEquals(Integer.valueOf(DvrController.FAILED_REASON_INPUT_ERROR), failed.failedReason);
        assertTrue(component.getDvrManager().getScheduledRecordingByProgramId(
                DvrTestHost.programId(first, 0)).isRecording());
    }

    @Test
    public void startReceiverStartsTheSchedulerWhichSetsTheAlarmOfTheNextStart() {
        long channel = DvrTestHost.channelId(1);
        // Slot +2 is about an hour ahead, so the program has not started and only an alarm is
        // expected.
        DvrTestHost.addSchedule(channel, DvrTestHost.programId(channel, 2), 2);

        // An explicit intent aimed at the receiver class, so only DvrStartRecordingReceiver
        // handles it.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(RuntimeEnvironment.getApplication(), DvrStartRecordingReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertEquals(only().startTimeMs, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertTrue(only().isScheduled());
    }

    @Test
    public void scheduleWhoseChannelIsGoneFailsWithReasonFour() {
        long channel = DvrTestHost.channelId(2);
        DvrTestHost.addSchedule(channel, DvrTestHost.programId(channel, 0), 2);
        RuntimeEnvironment.getApplication().getContentResolver().delete(TvContract.buildChannelUri(channel), null, null);
        // The idle lets the deletion's effects run before the scheduler starts.
        shadowOf(Looper.getMainLooper()).idle();

        component.getRecordingScheduler().start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, only().state);
        assertEquals(Integer.valueOf(4), only().failedReason);
    }

    @Test
    public void programThatHasEndedFailsWithReasonOne() {
        long channel = DvrTestHost.channelId(1);
        // Slot -2 picks the program on an hour ago; it ended at least 30 minutes before now.
        DvrTestHost.addSchedule(channel, DvrTestHost.programId(channel, -2), 2);

        component.getRecordingScheduler().start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, only().state);
        assertEquals(Integer.valueOf(1), only().failedReason);
        // No session is opened for a booking that fails.
        assertTrue(TvInputStandIn.get().getSessions().isEmpty());
    }

    @Test
    public void watchBookingIsNotRecorded() {
        long channel = DvrTestHost.channelId(1);
        DvrTestHost.addSchedule(channel, DvrTestHost.programId(channel, 0), 1);

        component.getRecordingScheduler().start();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(only().isScheduled());
        assertTrue(TvInputStandIn.get().getSessions().isEmpty());
    }
}
