package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.tv.TvTrackInfo;
import android.view.KeyEvent;

import com.zennetra.tv.util.ChannelSortUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.util.List;

import stubs.tvinput.TvInputStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClosedCaptionFragmentTest {
    @Test
    public void captionsKeyTurnsSubtitlesOnAndTheChosenTrackIsSelected() {
        PanelTestHost host = new PanelTestHost();
        host.key(KeyEvent.KEYCODE_CHANNEL_UP);
        host.waitFor(2000);

        host.key(KeyEvent.KEYCODE_CAPTIONS);
        assertTrue(host.panel() instanceof ClosedCaptionFragment);
        host.click(0);
        host.waitFor(300);
        List<TvTrackInfo> tracks = host.activity.getTracks(TvTrackInfo.TYPE_SUBTITLE);
        ChannelSortUtils.sortTracks(tracks);
        assertEquals(1 + tracks.size(), host.panel().itemListView.adapter.getItems().size());
        host.click(2);

        TvInputStandIn.Session session = TvInputStandIn.get().getSessions().get(0);
        assertEquals(tracks.get(1).getId(), session.selectedTracks.get(TvTrackInfo.TYPE_SUBTITLE));
    }
}
