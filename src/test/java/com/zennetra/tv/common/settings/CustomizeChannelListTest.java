/*
 * Opens CustomizeChannelListFragment, enters the group-by panel through its first item and picks
 * Z-A, the fourth choice. After BACK returns to the customize panel, the data manager lists
 * Channel 3, Channel 2, Channel 1.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zennetra.tv.common.i.channel.ChannelSortItem;
import com.zennetra.tv.common.i.channel.CustomizeChannelListFragment;
import com.zennetra.tv.data.channel.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomizeChannelListTest {
    @Test
    public void groupByZToAReordersTheChannelsWhenThePanelCloses() {
        PanelTestHost host = new PanelTestHost();
        host.activity.overlayManager.sideFragmentManager.show(new CustomizeChannelListFragment(), true);
        host.click(0);
        assertTrue(host.panel() instanceof ChannelSortItem.GroupByFragment);
        assertEquals("Z-A", host.title(3));
        host.click(3);

        // Only one BACK is pressed, and the customize panel is on top again.
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.panel() instanceof CustomizeChannelListFragment);
        List<String> names = new ArrayList<>();
        // The order is read straight after BACK, with no wait or reload.
        for (ChannelInfo channel : host.activity.channelDataManager.getChannels(null)) {
            names.add(channel.getName());
        }
        // The list's string form is compared, so both the names and their order must match.
        assertEquals("[Channel 3, Channel 2, Channel 1]", names.toString());
    }
}
