/*
 * Tests the multi-audio side panel against a MainActivity subclass with a fixed track list:
 * English and French stereo tracks plus an English audio description built by TvSessionUtils. Row
 * 0 is a toggle for receiver-mix tracks. While it is on, the description is listed as a fourth
 * row; while it is off, only the two main tracks follow the toggle. A second test checks that a
 * description does not pair with a main track that has no language.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.tv.TvTrackInfo;

import com.zennetra.stb.common.TvSessionUtils;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.common.ui.sidepanel.CompoundItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.ToggleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiAudioPageTest {
    /** A channel with English and French audio and an English receiver-mix audio description. */
    public static class TracksActivity extends MainActivity {
        @Override
        public List<TvTrackInfo> getTracks(int type) {
            // Every call builds a new list, so changes one caller makes to it never reach the next
            // call.
            return new ArrayList<>(Arrays.asList(
                    new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "eng").setLanguage("eng").setAudioChannelCount(2).build(),
                    new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "fre").setLanguage("fre").setAudioChannelCount(2).build(),
                    TvSessionUtils.buildAudioDescriptionTvTrackInfo("eng-ad", "eng", "AD", 0, 1)));
        }

        @Override
        public String getSelectedTrack(int type) {
            // English is reported as selected for every track type asked about.
            return "eng";
        }
    }

    @Test
    public void receiverMixTracksAreListedOnlyWhileTheToggleIsOn() {
        PanelTestHost host = new PanelTestHost(TracksActivity.class);
        host.activity.overlayManager.sideFragmentManager.show(new MultiAudioPage(), true);
        List<? extends MenuItem> items = host.panel().itemListView.adapter.getItems();
        assertTrue(items.get(0) instanceof ToggleItem);
        // The toggle starts checked, which is why the description row at index 3 is there before
        // any click.
        assertTrue(((ToggleItem) items.get(0)).checked);
        assertEquals(4, items.size());
        assertTrue(items.get(3).title.startsWith("English"));

        // Clicking the toggle off rebuilds the list with three rows: toggle, English, French.
        host.click(0);
        items = host.panel().itemListView.adapter.getItems();
        assertEquals(3, items.size());
        assertTrue(items.get(1).title.startsWith("English"));
        assertTrue(items.get(2).title.startsWith("French"));

        // French sound with the English audio description: the description stays checked when the list is rebuilt
        host.click(2); // French
        host.click(0); // descriptions on
        host.click(3); // English audio description
        host.click(0); // off and on again
        host.click(0);
        items = host.panel().itemListView.adapter.getItems();
        // Both the French main track and the English description keep their checks through the
        // rebuild.
        assertTrue(((CompoundItem) items.get(2)).checked);
        assertTrue(((CompoundItem) items.get(3)).checked);
    }

    @Test
    public void anAudioDescriptionDoesNotPairWithAMainTrackWithoutLanguage() {
        // The main track is built with no language at all, so nothing can match the description's
        // eng.
        TvTrackInfo main = new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "main").build();
        assertFalse(TvSessionUtils.isPairableReceiverMixTvTrackInfo(main,
                TvSessionUtils.buildAudioDescriptionTvTrackInfo("eng-ad", "eng", "AD", 0, 1)));
    }
}
