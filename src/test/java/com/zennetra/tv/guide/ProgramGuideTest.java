/*
 * Tests the program guide by starting DeviceHost with a number of channels, sending key names and
 * "wait:N" steps through step(), and reading the ProgramGuideActivity that device.top() returns.
 * The date strip, timeline and channel rows are found by id and checked by child index. In the
 * date strip child 0 is a header, so child 1 is today, 2 tomorrow and 3 the day after. In a
 * channel row child 0 is the channel label and later children are program items. The last three
 * tests call GuideUtils and DateRow directly on hand-laid views, without a device.
 */
package com.zennetra.tv.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.dvr.DvrManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.tvinput.TvInputStandIn;

/** The program guide (GUIDE key) run through MainActivity on the device stand-in, and GuideUtils' and DateRow's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class ProgramGuideTest {
    /**
     * Receives everything DeviceHost prints; no test reads it back.
     */
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host and
     * output buffer.
     */
    private final DeviceHost device = new DeviceHost(new PrintStream(screen, true));

    /**
     * Starts with the given channel count, presses GUIDE and waits 300 ms. The cast fails if the
     * top activity is not then the guide.
     */
    private ProgramGuideActivity openGuide(int channels) {
        device.start(channels);
        device.step("GUIDE");
        device.step("wait:300");
        return (ProgramGuideActivity) device.top();
    }

    private void steps(String... steps) {
        for (String step : steps) {
            device.step(step);
        }
    }

    /**
     * Holds one child per channel row; the tests count these children to see which channels are
     * shown.
     */
    private ViewGroup rows(ProgramGuideActivity guide) {
        return guide.findViewById(R.id.program_guide_rows);
    }

    @Test
    public void guideShowsTodayAndTheProgramsOnNowAndBackCloses() {
        ProgramGuideActivity guide = openGuide(2);
        DateRow dates = guide.findViewById(R.id.program_guide_date_row);
        assertTrue(dates.getChildAt(1).isSelected()); // child 0 is the "Date" header
        assertEquals(2, rows(guide).getChildCount());
        // Child 1 of the first channel row is its first program item, since child 0 is the label.
        ProgramItemView first = (ProgramItemView) ((ViewGroup) rows(guide).getChildAt(0)).getChildAt(1);
        assertTrue(first.getTableEntry().isCurrentProgram());
        device.step("BACK");
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void rightOnTheDateStripShowsTomorrowAndLeavingDownKeepsIt() {
        ProgramGuideActivity guide = openGuide(1);
        // RIGHT moves the strip selection from today to tomorrow, and DOWN leaves the strip for
        // the rows; the test expects the selection to stay on tomorrow.
        steps("DPAD_RIGHT", "wait:300", "DPAD_DOWN", "wait:600");
        DateRow dates = guide.findViewById(R.id.program_guide_date_row);
        assertTrue(dates.getChildAt(2).isSelected());
        TimelineRow timeline = guide.findViewById(R.id.program_guide_timeline);
        // The timeline's first label reads 00:00, so the window for a later day starts at its
        // midnight.
        assertEquals("00:00", ((TextView) timeline.getChildAt(0)).getText().toString());
        // The one child left is the channel label, because channel 1 has no programs in that
        // window.
        assertEquals(1, ((ViewGroup) rows(guide).getChildAt(0)).getChildCount()); // no programs after midnight
    }

    @Test
    public void upFromTheFirstGroupGoesBackToTheStripOnTheChosenDay() {
        ProgramGuideActivity guide = openGuide(1);
        steps("DPAD_RIGHT", "wait:300", "DPAD_DOWN", "wait:600", "DPAD_UP", "wait:300");
        DateRow dates = guide.findViewById(R.id.program_guide_date_row);
        // Focus returns to child 2, the day chosen before going down, rather than to today.
        assertTrue(dates.getChildAt(2).hasFocus()); // tomorrow
        assertTrue(dates.getChildAt(2).isSelected());
    }

    /** Two programs of channel 1 tomorrow, 01:00-02:00 and 04:00-05:00. */
    private static void putProgramsTomorrow() {
        // Builds tomorrow at 01:00 local time; seconds and milliseconds keep the current clock
        // values, which does not move either program out of its hour.
        Calendar oneAm = Calendar.getInstance();
        oneAm.add(Calendar.DAY_OF_YEAR, 1);
        oneAm.set(Calendar.HOUR_OF_DAY, 1);
        oneAm.set(Calendar.MINUTE, 0);
        long hour = TimeUnit.HOURS.toMillis(1);
        for (int i = 0; i < 2; i++) {
            ContentValues program = new ContentValues();
            program.put(TvContract.Programs.COLUMN_CHANNEL_ID, 1L);
            program.put(TvContract.Programs.COLUMN_TITLE, i == 0 ? "Early" : "Late");
            // For i = 0 the program runs 01:00 to 02:00, and for i = 1 it starts 3 hours later,
            // 04:00 to 05:00.
            program.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, oneAm.getTimeInMillis() + 3 * i * hour);
            program.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, oneAm.getTimeInMillis() + (3 * i + 1) * hour);
            // The rows go through ObteriaTvContract's Programs uri, not TvContract's.
            RuntimeEnvironment.getApplication().getContentResolver().insert(ObteriaTvContract.Programs.CONTENT_URI, program);
        }
    }

    private String focusedTitle(ProgramGuideActivity guide) {
        // The cast fails if the focused view is not a program item, so a wrong focus fails loudly.
        return ((ProgramItemView) guide.getWindow().getDecorView().findFocus()).getTableEntry().program.title;
    }

    @Test
    public void rightPastTheWindowShowsTheNextWindowOfTheDayAndLeftComesBack() {
        device.start(1);
        putProgramsTomorrow();
        // The programs are inserted after start and 6 s pass before GUIDE. The steps then pick
        // tomorrow, enter the rows, and press RIGHT, after which Early is expected to be focused.
        steps("wait:6000", "GUIDE", "wait:300", "DPAD_RIGHT", "wait:300", "DPAD_DOWN", "wait:600", "DPAD_RIGHT");
        ProgramGuideActivity guide = (ProgramGuideActivity) device.top();
        assertEquals("Early", focusedTitle(guide));
        device.step("DPAD_RIGHT");
        assertEquals("Late", focusedTitle(guide));
        TimelineRow timeline = guide.findViewById(R.id.program_guide_timeline);
        // Late at 04:00 lies outside the 00:00 window, so RIGHT moves the window and the timeline
        // now starts at 03:00.
        assertEquals("03:00", ((TextView) timeline.getChildAt(0)).getText().toString());
        device.step("DPAD_LEFT");
        assertEquals("Early", focusedTitle(guide));
        // LEFT from Late focuses Early again and brings the window back to 00:00.
        assertEquals("00:00", ((TextView) timeline.getChildAt(0)).getText().toString());
    }

    @Test
    public void anotherGroupShowsItsChannels() {
        device.start(2);
        ContentValues radio = new ContentValues();
        radio.put(TvContract.Channels.COLUMN_INPUT_ID, TvInputStandIn.INPUT_ID);
        radio.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, "9");
        radio.put(TvContract.Channels.COLUMN_DISPLAY_NAME, "Radio");
        // The audio service type is what puts channel 9 in the RADIO group and not in TV.
        radio.put(TvContract.Channels.COLUMN_SERVICE_TYPE, TvContract.Channels.SERVICE_TYPE_AUDIO);
        device.top().getContentResolver().insert(TvContract.Channels.CONTENT_URI, radio);
        steps("wait:300", "GUIDE", "wait:300", "DPAD_DOWN", "wait:600");
        ProgramGuideActivity guide = (ProgramGuideActivity) device.top();
        // The first DOWN selects the ALL group, which holds the two channels from start plus the
        // radio channel: 3 rows.
        assertEquals(3, rows(guide).getChildCount()); // ALL
        steps("DPAD_DOWN", "wait:600", "DPAD_DOWN", "wait:600"); // TV, then RADIO
        assertEquals(1, rows(guide).getChildCount());
        // The label joins display number and display name with a space.
        assertEquals("9 Radio", ((TextView) ((ViewGroup) rows(guide).getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void recordFromThePopupSchedulesTheProgramAndAgainCancels() {
        ProgramGuideActivity guide = openGuide(1);
        // DOWN enters the rows and RIGHT focuses the first program of channel 1.
        steps("DPAD_DOWN", "wait:600", "DPAD_RIGHT");
        Program program = ((ProgramItemView) guide.getWindow().getDecorView().findFocus()).getTableEntry().program;
        // The DvrManager comes from the app component that ServiceLocator returns for the guide.
        DvrManager dvr = ((AppComponent) ServiceLocator.get(guide)).getDvrManager();
        // CENTER opens the popup, DOWN moves to its second entry and CENTER picks it; the test
        // expects this to make a recurring schedule for the program.
        steps("DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER", "wait:300");
        assertTrue(dvr.getScheduledRecordingByProgramId(program.id).isRecurringSchedule());
        // The same three keys on the same program remove the schedule, and the host must have
        // logged no errors.
        steps("DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER", "wait:300");
        assertNull(dvr.getScheduledRecordingByProgramId(program.id));
        assertEquals(0, device.errorCount());
    }

    @Test
    public void pixelsAndTimesConvertBackAndSpansTile() {
        GuideUtils.setPixelsPerHour(400);
        long ninetyMinutes = TimeUnit.MINUTES.toMillis(90);
        // At 400 px per hour, 90 minutes is 1.5 h, and 1.5 × 400 gives 600 px.
        assertEquals(600, GuideUtils.timeToPixels(ninetyMinutes));
        assertEquals(ninetyMinutes, GuideUtils.pixelsToTime(GuideUtils.timeToPixels(ninetyMinutes)));
        long a = 1_234_567L;
        long b = 7_777_777L;
        long c = 12_345_678L;
        // With endpoints that fall on no whole minute, widthBetween(a, c) must equal the sum over
        // a to b and b to c, so adjacent programs tile without gaps or overlaps.
        assertEquals(GuideUtils.widthBetween(a, c), GuideUtils.widthBetween(a, b) + GuideUtils.widthBetween(b, c));
    }

    /**
     * Adds a focusable 10 px high view spanning left to right, so that findBestFocus sees fixed
     * bounds without a layout pass.
     */
    private static View child(FrameLayout parent, int left, int right) {
        View view = new View(parent.getContext());
        view.setFocusable(true);
        parent.addView(view);
        view.layout(left, 0, right, 10);
        return view;
    }

    @Test
    public void findBestFocusPrefersCoveringThenWidestInsideThenLargestOverlap() {
        FrameLayout row = new FrameLayout(RuntimeEnvironment.getApplication());
        row.layout(0, 0, 1000, 10);
        // Lays out a at 0-300, b at 320-600 and a third view at 600-640, which touches b's right
        // edge.
        View a = child(row, 0, 300);
        View b = child(row, 320, 600);
        child(row, 600, 640);
        // The range 400-410 lies inside b, so b covers it.
        assertSame(b, GuideUtils.findBestFocus(row, 400, 410, false)); // covers the range
        // For 310-700 nothing covers the range, but b (280 px) and the third view (40 px) both lie
        // inside it; a starts at 0 and does not. b is the widest.
        assertSame(b, GuideUtils.findBestFocus(row, 310, 700, false)); // widest inside it
        // For 250-350 a overlaps by 300 - 250 = 50 px and b by 350 - 320 = 30 px, so a wins.
        assertSame(a, GuideUtils.findBestFocus(row, 250, 350, false)); // 50 px overlap beats 30
        long now = System.currentTimeMillis();
        // The program runs from one second before now to one second after, so it counts as current
        // at now.
        Program onAir = new Program.ProgramBuilder().setStartTime(now - 1000).setEndTime(now + 1000).build();
        ProgramItemView current = new ProgramItemView(row.getContext(), null, onAir, now);
        row.addView(current);
        current.layout(900, 0, 1000, 10);
        // With the last argument true, the current program at 900-1000 is chosen even though b
        // covers 400-410.
        assertSame(current, GuideUtils.findBestFocus(row, 400, 410, true));
    }

    @Test
    public void daysAfterTodayStartAtMidnight() {
        Calendar now = Calendar.getInstance();
        // Fixes the base time at 15:37:12 on a set day, so the result does not depend on when the
        // test runs.
        now.set(2026, Calendar.MARCH, 10, 15, 37, 12);
        DateRow dates = new DateRow(RuntimeEnvironment.getApplication(), null);
        dates.populateDays(now.getTimeInMillis());
        Calendar justAfterMidnight = (Calendar) now.clone();
        justAfterMidnight.add(Calendar.DAY_OF_YEAR, 2);
        justAfterMidnight.set(Calendar.HOUR_OF_DAY, 0);
        justAfterMidnight.set(Calendar.MINUTE, 0);
        // Sets the time to 00:00:30 two days after the base day, 30 seconds past that day's
        // midnight.
        justAfterMidnight.set(Calendar.SECOND, 30);
        dates.highlightDate(justAfterMidnight.getTimeInMillis());
        // Child 3 is the day after tomorrow, since child 1 is today; the time must not be put into
        // the day before.
        assertTrue(dates.getChildAt(3).isSelected()); // the day after tomorrow, not tomorrow
        assertFalse(dates.getChildAt(2).isSelected());
    }
}
