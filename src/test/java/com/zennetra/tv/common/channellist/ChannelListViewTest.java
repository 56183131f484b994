/*
 * Opens the live TV channel list panel with DPAD_CENTER and drives it with key steps through
 * DeviceHost. The tests cover tuning, group browsing, a day of programs per channel, recording and
 * its refusals, group order, favourite marks and the delay on arrow keys. Each test first starts
 * the activity with a number of channels; addChannel then inserts further rows into the platform
 * TV provider and the middleware's provider, with programs in the latter only. Waits after keys
 * give posted UI work time to run before the panel's fields are read directly.
 */
package com.zennetra.tv.common.channellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelType;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.channel.ChannelInfo;
import com.zennetra.tv.dvr.DvrManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.DeviceHost;
import stubs.tvinput.TvInputStandIn;

/** The channel list panel of live TV (DPAD_CENTER), run through MainActivity on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class ChannelListViewTest {
    /**
     * One hour in milliseconds, used to place program start and end times relative to now.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private final DeviceHost device = new DeviceHost(new PrintStream(screen, true));
    /**
     * Set by each test's start call. open and addChannel dereference it, so they must run after
     * start.
     */
    private MainActivity activity;

    private ChannelListView open() {
        // The 300 ms wait lets the panel show before it is looked up by id.
        device.step("DPAD_CENTER");
        device.step("wait:300");
        return activity.findViewById(R.id.channel_list_view);
    }

    private void steps(String... steps) {
        // Runs the steps strictly in order, one device.step each.
        for (String step : steps) {
            device.step(step);
        }
    }

    /** Adds a channel of the TV input (radio or TV) with programs from..to hours from now; the app reads it. */
    private long addChannel(String number, boolean radio, long... programHours) {
        ContentValues channel = new ContentValues();
        // The row belongs to the input the device plays, so the app lists it with the started
        // channels.
        channel.put(TvContract.Channels.COLUMN_INPUT_ID, TvInputStandIn.INPUT_ID);
        channel.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, number);
        channel.put(TvContract.Channels.COLUMN_DISPLAY_NAME, "Channel " + number);
        // The radio flag selects the audio-only service type. The RADIO group and the recording
        // refusal below are checked against it.
        channel.put(TvContract.Channels.COLUMN_SERVICE_TYPE, radio
                ? TvContract.Channels.SERVICE_TYPE_AUDIO : TvContract.Channels.SERVICE_TYPE_AUDIO_VIDEO);
        // The returned URI carries the new channel id, which is used for the second insert and for
        // every program.
        Uri uri = activity.getContentResolver().insert(TvContract.Channels.CONTENT_URI, channel);
        // the middleware's own TV database holds the same rows; the app reads its input's programs there
        channel.put(TvContract.Channels._ID, ContentUris.parseId(uri));
        activity.getContentResolver().insert(ObteriaTvContract.Channels.CONTENT_URI, channel);
        // now is read once, so all programs of the channel are placed against the same instant.
        long now = System.currentTimeMillis();
        // Hours come in pairs of start and end. For 0, 1, 23, 25 the loop runs for i = 0 and i =
        // 2, giving now to now+1h and now+23h to now+25h. A trailing odd value is skipped because
        // i + 1 must be in range.
        for (int i = 0; i + 1 < programHours.length; i += 2) {
            ContentValues program = new ContentValues();
            program.put(TvContract.Programs.COLUMN_CHANNEL_ID, ContentUris.parseId(uri));
            // The suffix is the pair's first index, so channel 2's first program is titled "Show
            // 2-0" and its second "Show 2-2".
            program.put(TvContract.Programs.COLUMN_TITLE, "Show " + number + "-" + i);
            program.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, now + programHours[i] * HOUR);
            program.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, now + programHours[i + 1] * HOUR);
            activity.getContentResolver().insert(ObteriaTvContract.Programs.CONTENT_URI, program);
        }
        // The wait gives the app time to pick up the new rows before the caller opens the panel.
        device.step("wait:300");
        return ContentUris.parseId(uri);
    }

    /** Opens the list, shows the second channel's programs and presses "Recording" on the first one. */
    private void recordFirstProgramOfSecondChannel() {
        open();
        // The first RIGHT shows the programs, and RIGHT, DOWN, CENTER then presses Recording. This
        // is the same sequence the booking test uses, and each wait lets the next view appear.
        steps("DPAD_DOWN", "DPAD_RIGHT", "wait:400", "DPAD_RIGHT", "wait:300", "DPAD_DOWN", "DPAD_CENTER", "wait:300");
    }

    private List<String> titles(List<Program> programs) {
        // Keeps the adapter's order, so a list compare checks both which programs are shown and
        // their order.
        List<String> titles = new ArrayList<>();
        for (Program program : programs) {
            titles.add(program.title);
        }
        return titles;
    }

    @Test
    public void opensOnThePlayingChannelTunesAnotherAndClosesOnBack() {
        activity = (MainActivity) device.start(3);
        ChannelListView panel = open();
        assertTrue(panel.isShown());
        // start(3) tuned the first channel, so the selection lands on the row just below the
        // title.
        assertEquals(1, panel.channelListGrid.getSelectedPosition()); // row 0 is the group title
        // The 400 ms wait lets the hide finish before visibility is read.
        device.step("BACK");
        device.step("wait:400");
        assertFalse(panel.isShown());

        // Reopens the panel, moves one row down to the second channel and presses CENTER to tune
        // it.
        steps("DPAD_CENTER", "wait:300", "DPAD_DOWN", "DPAD_CENTER", "wait:400");
        ChannelInfo second = new ArrayList<>(activity.channelDataManager.getChannels(null)).get(1);
        assertEquals(second.getUri(), TvInputStandIn.get().getSessions().get(0).channelUri);
        assertEquals(second.getChannelId(), activity.playbackState.currentChannel.getChannelId());
        // Tuning from the list also closes the panel.
        assertFalse(panel.isShown());
        assertEquals(0, device.errorCount());
    }

    @Test
    public void leftBrowsesTheGroupsAndAGroupListsOnlyItsChannels() {
        activity = (MainActivity) device.start(2);
        // start(2) plus this radio channel gives the three channels counted below.
        long radio = addChannel("9", true);
        ChannelListView panel = open();
        assertEquals(4, panel.channelListAdapter.getItemCount()); // ALL: title and three channels

        // LEFT moves focus to the group column, and two DOWNs reach its third entry.
        steps("DPAD_LEFT", "wait:300", "DPAD_DOWN", "DPAD_DOWN", "wait:300");
        // Three groups here, with RADIO third. Selecting it narrows the channel list to the one
        // added radio channel.
        assertEquals(3, panel.channelTypeAdapter.getItemCount());
        assertEquals(ChannelType.RADIO, panel.channelTypeAdapter.getItem(2).groupType);
        assertEquals(1, panel.channelListAdapter.channels.size());
        assertEquals(radio, panel.channelListAdapter.channels.get(0).getChannelId());
        assertEquals(0, device.errorCount());
    }

    @Test
    public void rightShowsTheNextDaysProgramsAndRecordingBooksAndCancels() {
        activity = (MainActivity) device.start(1);
        addChannel("2", false, 0, 1, 23, 25); // the second program ends after the day window
        ChannelListView panel = open();
        steps("DPAD_DOWN", "DPAD_RIGHT", "wait:400");
        assertEquals(Arrays.asList("Show 2-0"), titles(panel.epgAdapter.programs));
        // Focus moves into the program grid once programs are shown.
        assertNotNull(panel.epgGrid.findFocus());

        // The DvrManager comes from the activity's AppComponent, so the test sees the same
        // schedule the panel writes.
        DvrManager dvr = ((AppComponent) ServiceLocator.get(activity)).getDvrManager();
        Program program = panel.epgAdapter.programs.get(0);
        steps("DPAD_RIGHT", "wait:300", "DPAD_DOWN", "DPAD_CENTER", "wait:300");
        // The booking is found by program id and is a recurring schedule.
        assertTrue(dvr.getScheduledRecordingByProgramId(program.id).isRecurringSchedule());

        // The same keys a second time cancel the booking, leaving nothing for that program id.
        steps("DPAD_RIGHT", "wait:300", "DPAD_DOWN", "DPAD_CENTER", "wait:300");
        assertNull(dvr.getScheduledRecordingByProgramId(program.id));
        assertEquals(0, device.errorCount());
    }

    @Test
    public void aChannelWithoutProgramsShowsTheDefaultText() {
        activity = (MainActivity) device.start(1);
        addChannel("2", false);
        ChannelListView panel = open();
        steps("DPAD_DOWN", "DPAD_RIGHT", "wait:400");
        // With no programs the adapter is empty and the default text view is visible instead.
        assertEquals(0, panel.epgAdapter.getItemCount());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.channel_list_default_tv).getVisibility());
    }

    @Test
    public void aRadioChannelIsNotRecordedAndSaysWhy() {
        activity = (MainActivity) device.start(1);
        // A radio channel with one program running from now to one hour ahead.
        addChannel("2", true, 0, 1);
        recordFirstProgramOfSecondChannel();
        assertEquals("PVR does not support Radio type channel recording", ShadowToast.getTextOfLatestToast());
        DvrManager dvr = ((AppComponent) ServiceLocator.get(activity)).getDvrManager();
        // The empty schedule list shows that the refusal left no partial booking.
        assertTrue(dvr.getAllScheduledRecordings().isEmpty());
    }

    @Test
    public void withoutStorageRecordingAsksForAHardDrive() {
        activity = (MainActivity) device.start(1);
        addChannel("2", false, 0, 1);
        ((AppComponent) ServiceLocator.get(activity)).getStorageManager().entries.clear();
        recordFirstProgramOfSecondChannel();
        assertEquals("Please insert a hard drive.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupsAreOrderedAllBatFavTvRadioOther() {
        activity = (MainActivity) device.start(1);
        // Every non-empty group holds channel 1, the one channel start(1) made.
        List<Long> ids = Arrays.asList(1L);
        // Groups are saved out of order, with an empty FAV group last.
        activity.channelGroupManager.saveGroups(Arrays.asList(
                new ChannelGroup(null, ChannelType.OTHER, "other", false, false, ids),
                new ChannelGroup(null, ChannelType.FAV, "fav", false, false, ids),
                new ChannelGroup(null, ChannelType.RADIO, "radio", false, false, ids),
                new ChannelGroup(null, ChannelType.BAT, "bat", false, false, ids),
                new ChannelGroup(null, ChannelType.FAV, "empty", false, false, new ArrayList<Long>())));
        // The adapter is built after the save, so it sees the saved groups.
        ChannelTypeAdapter adapter = new ChannelTypeAdapter(activity);
        List<ChannelType> order = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            order.add(adapter.getItem(i).groupType);
        }
        // ALL and TV are expected although none was saved, and the empty FAV group is absent.
        assertEquals(Arrays.asList(ChannelType.ALL, ChannelType.BAT, ChannelType.FAV, ChannelType.TV,
                ChannelType.RADIO, ChannelType.OTHER), order);
    }

    @Test
    public void aFavouriteGroupWithoutAllAndTvGroupsIsTheOnlyGroup() {
        // start(0) gives no channels at all.
        activity = (MainActivity) device.start(0);
        activity.channelGroupManager.saveGroups(Arrays.asList(
                new ChannelGroup(null, ChannelType.FAV, "fav", false, false, new ArrayList<>(Arrays.asList(2L)))));
        ChannelTypeAdapter adapter = new ChannelTypeAdapter(activity);
        assertEquals(1, adapter.getItemCount());
        assertEquals(ChannelType.FAV, adapter.getItem(0).groupType);
    }

    @Test
    public void theFavouriteStarStaysWhenTheChannelsReload() {
        activity = (MainActivity) device.start(3);
        activity.channelGroupManager.saveGroups(Arrays.asList(
                new ChannelGroup(null, ChannelType.FAV, "fav", false, false, new ArrayList<>(Arrays.asList(2L)))));
        // Setting COLUMN_BROWSABLE to 0 on channel 3 changes the provider, so the app reloads its
        // channels before the panel opens.
        ContentValues hidden = new ContentValues();
        hidden.put(TvContract.Channels.COLUMN_BROWSABLE, 0);
        activity.getContentResolver().update(TvContract.buildChannelUri(3), hidden, null, null);
        device.step("wait:300");
        ChannelListView panel = open();
        // Position 2 is the second channel row, after the group title at 0 and channel 1 at 1.
        View row = panel.channelListGrid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("2", ((android.widget.TextView) row.findViewById(R.id.chanact_channelist_item_chid)).getText());
        // The star on channel 2's row shows the favourite mark survived the reload.
        assertEquals(View.VISIBLE, row.findViewById(R.id.chanact_channelist_item_state_fav).getVisibility());
    }

    @Test
    public void aFavouriteDoesNotOutliveItsChannelWhenAllChannelsAreDeleted() {
        activity = (MainActivity) device.start(3);
        activity.channelGroupManager.saveGroups(Arrays.asList(
                new ChannelGroup(null, ChannelType.FAV, "fav", false, false, new ArrayList<>(Arrays.asList(2L)))));
        ChannelListView panel = open();
        // The panel is closed before the delete and reopened after it.
        steps("BACK", "wait:300");
        // A null selection deletes every channel row.
        activity.getContentResolver().delete(TvContract.Channels.CONTENT_URI, null, null);
        steps("wait:300", "DPAD_CENTER", "wait:300");
        assertEquals(0, device.errorCount());
        // No group is left, not even the FAV group whose channel is gone.
        assertEquals(0, panel.channelTypeAdapter.getItemCount());
        assertEquals(1, panel.channelListAdapter.getItemCount()); // the group title alone
    }

    @Test
    public void arrowKeysWaitTenMillisAndOnlyTheLatestRuns() {
        activity = (MainActivity) device.start(2);
        ChannelListView panel = open();
        // Both events use the current uptime for their down and event times.
        long now = SystemClock.uptimeMillis();
        // Each arrow is consumed at once, before its delayed move runs.
        assertTrue(panel.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0)));
        assertTrue(panel.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 0)));
        // After 9 ms neither move has run, so the left side has no focus yet.
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.MILLISECONDS);
        assertFalse(panel.findViewById(R.id.chanact_channelist_left_side_item).hasFocus());
        // At 10 ms only LEFT, the latest press, runs. The left side gains focus and the program
        // layout that RIGHT opens stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertTrue(panel.findViewById(R.id.chanact_channelist_left_side_item).hasFocus());
        assertFalse(panel.epgLayout.isShown());
    }
}
