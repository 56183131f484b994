/*
 * Starts MainActivity through DeviceHost and covers several cases: the launch, the layout and the
 * window line in the printed trace, and resuming on the last watched channel after BACK and a
 * relaunch. It also checks that a radio channel whose input reports audio-only stays current.
 * Finally, it checks that a saved sort order is applied when a new AppComponent builds the channel
 * list. Every test in this class shares the screen stream, which collects what DeviceHost prints.
 */
package com.zennetra.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.tv.TvInputManager;
import android.media.tv.TvView;

import com.zennetra.tv.data.ChannelSortType;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.tvinput.TvInputStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class MainActivityTest {
    /**
     * DeviceHost's printed trace lands here. Autoflush on the PrintStream makes it readable right
     * after each step.
     */
    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private final DeviceHost device = new DeviceHost(new PrintStream(screen, true));

    @Test
    public void startsFromTheLauncherAndShowsItsLayout() {
        Activity activity = device.start();
        assertTrue(activity instanceof MainActivity);
        assertNotNull(activity.findViewById(R.id.main_root));
        // the id that com.zennetra.stb.log.R fixes, pinned in res/values/public.xml
        assertEquals(2131755057, R.string.app_name);
        assertTrue(activity.getWindow().getDecorView().isShown());
        // The whole screen text is passed as the failure message, so a mismatch shows what was
        // printed.
        assertTrue(screen.toString(), screen.toString().contains("window: activity com.zennetra.tv.MainActivity"));
    }

    @Test
    public void startsAgainOnTheChannelWatchedLast() {
        MainActivity activity = (MainActivity) device.start(2);
        // The channels are copied into a list so they can be picked by index. Index 0 is the
        // channel start tuned.
        List<ChannelInfo> channels = new ArrayList<>(activity.channelDataManager.getChannels(null));
        assertEquals(channels.get(0).getUri(), TvInputStandIn.get().getSessions().get(0).channelUri);

        // Switches to the second channel; the printed trace must stay error-free until the end of
        // the test.
        activity.tuneChannel(channels.get(1), null);
        // The wait lets the tune settle before BACK. A null top() afterwards shows no activity is
        // left.
        device.step("wait:100");
        device.step("BACK");
        assertEquals(null, device.top());
        // A new MainActivity is read from top(). Both its playbackState and the session must be
        // back on channel 1, not channel 0.
        device.step("launch");

        activity = (MainActivity) device.top();
        assertEquals(channels.get(1).getChannelId(), activity.playbackState.currentChannel.getChannelId());
        assertEquals(channels.get(1).getUri(), TvInputStandIn.get().getSessions().get(0).channelUri);
        assertEquals(0, device.errorCount());
    }

    @Test
    public void aRadioChannelWhoseInputPlaysOnlySoundBecomesTheCurrentChannel() throws Exception {
        MainActivity activity = (MainActivity) device.start(2);
        List<ChannelInfo> channels = new ArrayList<>(activity.channelDataManager.getChannels(null));
        activity.tuneChannel(channels.get(1), null);
        // the input of a radio channel says it has no video because the channel is audio only
        Field callback = TvView.class.getDeclaredField("mCallback");
        // mCallback is private in TvView, so reflection reaches the callback the app installed and
        // calls it as the input would.
        callback.setAccessible(true);
        ((TvView.TvInputCallback) callback.get(activity.tvView.getTvView()))
                .onVideoUnavailable(TvInputStandIn.INPUT_ID, TvInputManager.VIDEO_UNAVAILABLE_REASON_AUDIO_ONLY);
        // After the wait, the tuned radio channel must still be current even though no video
        // arrives.
        device.step("wait:100");

        assertEquals(channels.get(1).getChannelId(), activity.playbackState.currentChannel.getChannelId());
    }

    @Test
    public void aSortOrderSavedBeforeAStartOrdersTheChannelsAtStart() {
        Activity activity = device.start(3);
        // commit() writes synchronously, so the value is stored before AppComponent reads it.
        activity.getSharedPreferences("ui_settings", Context.MODE_PRIVATE).edit()
                .putInt("pref_key_sort_setting", ChannelSortType.GROUP_BY_Z_A.toInt()).commit();
        // the next process builds its object graph with the saved preference
        List<String> numbers = new ArrayList<>();
        // A new AppComponent is built instead of using the running activity's own data manager.
        for (ChannelInfo channel : new AppComponent(activity.getApplicationContext()).getChannelDataManager()
                .getChannels(null)) {
            numbers.add(channel.getNumber());
        }
        // The three started channels come out as 3 2 1 under the Z-A grouping.
        assertEquals("3 2 1", String.join(" ", numbers));
    }
}
