/*
 * Tunes with CHANNEL_UP on a PanelTestHost and opens the captions panel with the CAPTIONS key. It
 * then turns subtitles on, picks a track, and checks both the playback session's selected subtitle
 * track and whether SubtitlesStandIn is sending cues. Finally, it turns subtitles off and on again
 * through the same panel. playbackSession returns the first session that is not recording.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.tv.TvTrackInfo;
import android.view.KeyEvent;

import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.util.ChannelSortUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.util.List;

import stubs.middleware.subtitles.SubtitlesStandIn;
import stubs.tvinput.TvInputStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClosedCaptionFragmentTest {
    @Test
    public void captionsKeyTurnsSubtitlesOnAndTheChosenTrackIsSelected() {
        PanelTestHost host = new PanelTestHost();
        host.key(KeyEvent.KEYCODE_CHANNEL_UP);
        // The two-second wait lets tuning finish and subtitle tracks exist before the panel opens.
        host.waitFor(2000);

        host.key(KeyEvent.KEYCODE_CAPTIONS);
        assertTrue(host.panel() instanceof ClosedCaptionFragment);
        host.click(0);
        host.waitFor(300);
        // The panel and the tracks are read at the same moment (the panel follows track changes).
        FragmentFactory panel = host.panel();
        List<TvTrackInfo> tracks = host.activity.getTracks(TvTrackInfo.TYPE_SUBTITLE);
        // Sorting gives the order the panel lists them in, so item indexes can be mapped to
        // tracks.
        ChannelSortUtils.sortTracks(tracks);
        // One item more than there are tracks: item 0 plus one per track.
        assertEquals(1 + tracks.size(), panel.itemListView.adapter.getItems().size());
        // Item 2 is the second sorted track, tracks.get(1).
        host.click(2);

        TvInputStandIn.Session session = playbackSession();
        assertEquals(tracks.get(1).getId(), session.selectedTracks.get(TvTrackInfo.TYPE_SUBTITLE));

        assertTrue(SubtitlesStandIn.current().isSendingCues());

        // Subtitles off, then on again: the middleware preference stops the cues, then restarts them.
        host.key(KeyEvent.KEYCODE_CAPTIONS);
        host.click(0);
        // The cues stop right after the click, with no wait.
        assertFalse(SubtitlesStandIn.current().isSendingCues());
        // The wait comes before turning subtitles on again, which must restart the cues.
        host.waitFor(300);
        host.click(0);
        assertTrue(SubtitlesStandIn.current().isSendingCues());
    }

    private static TvInputStandIn.Session playbackSession() {
        // Returns the first non-recording session; if there is none, the test fails with an
        // AssertionError.
        for (TvInputStandIn.Session session : TvInputStandIn.get().getSessions()) {
            if (!session.recording) {
                return session;
            }
        }
        throw new AssertionError("no playback session");
    }
}
