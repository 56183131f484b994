/*
 * Checks UiSettings against its shared preferences and channel DAO. The tests cover the defaults
 * and that values committed under the preference keys show up in its fields and getters. They also
 * check that saving a customisation for the same channel id again replaces the stored row.
 */
package com.zennetra.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** UI settings: preferences written by the side panels and channel customisations read back. */
@RunWith(RobolectricTestRunner.class)
public class UiSettingsTest {
    @Test
    public void readsBackWhatWasWritten() {
        UiSettings settings = DataManager.getInstance().getSettings();
        assertEquals(ChannelSortType.GROUP_BY_SOURCE, settings.sortSetting);
        assertTrue(settings.loadLcnSetting());
        assertTrue(settings.isChannelStateShown());

        // as ChannelSortItem and CustomizeChannelListFragment write them
        settings.preferences.edit().putInt("pref_key_sort_setting", ChannelSortType.GROUP_BY_Z_A.toInt())
                .putBoolean("pref_key_lcn_setting", false).putBoolean("pref_key_icon_setting", false).commit();
        // The field is read straight after the commit, with no reload call in between.
        assertEquals(ChannelSortType.GROUP_BY_Z_A, settings.sortSetting);
        assertFalse(settings.lcnEnabled);
        assertFalse(settings.isChannelStateShown());

        settings.saveChannels(Arrays.asList(new CustomizeChannel(5L, 0, true, false, "7", null)));
        // The second save for channel 5 replaces the first, so loadAll returns only the latest
        // values.
        settings.saveChannels(Arrays.asList(new CustomizeChannel(5L, 1, false, true, "8", "Eight")));
        @SuppressWarnings("unchecked")
        List<CustomizeChannel> stored = settings.channelDao.loadAll();
        assertEquals(Arrays.asList(new CustomizeChannel(5L, 1, false, true, "8", "Eight")), stored);
    }
}
