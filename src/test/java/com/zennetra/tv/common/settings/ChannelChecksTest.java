/*
 * Covers two channel panels shown through PanelTestHost. Clicking a row in ManageFavoriteFragment
 * adds that channel to a FAV group, and clicking a row in ChannelListFragment hides that channel
 * in the provider once BACK closes the panel. The channels helper copies the data manager's
 * channels into a list, so panel rows and channels can be matched by index.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zennetra.tv.common.i.channel.ChannelListFragment;
import com.zennetra.tv.common.settings.favorite.ManageFavoriteFragment;
import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelType;
import com.zennetra.tv.data.channel.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelChecksTest {
    private static List<ChannelInfo> channels(PanelTestHost host) {
        return new ArrayList<>(host.activity.channelDataManager.getChannels(null));
    }

    @Test
    public void checkedChannelJoinsTheFavouriteGroup() {
        PanelTestHost host = new PanelTestHost();
        host.activity.overlayManager.sideFragmentManager.show(new ManageFavoriteFragment(), true);
        // Row 1 is matched to channel index 1 below, so rows follow the data manager's order.
        host.click(1);
        long id = channels(host).get(1).getChannelId();
        boolean found = false;
        for (ChannelGroup group : host.activity.channelGroupManager.getGroups()) {
            // Any FAV group that holds the id passes; its name and position are not checked.
            found |= group.groupType == ChannelType.FAV && group.channelIds.contains(id);
        }
        assertTrue(found);
    }

    @Test
    public void uncheckedChannelIsHiddenInTheProviderWhenThePanelCloses() {
        PanelTestHost host = new PanelTestHost();
        host.activity.overlayManager.sideFragmentManager.show(new ChannelListFragment(), true);
        // Clicking row 2 unchecks channel index 2.
        host.click(2);
        host.key(KeyEvent.KEYCODE_BACK);
        // load() rereads the channels, so isHidden reflects what was written to the provider when
        // BACK closed the panel.
        host.activity.channelDataManager.load();
        List<ChannelInfo> channels = channels(host);
        // Channel 0 stays visible, so the click changed only its own row.
        assertEquals(false, channels.get(0).isHidden());
        assertEquals(true, channels.get(2).isHidden());
    }
}
