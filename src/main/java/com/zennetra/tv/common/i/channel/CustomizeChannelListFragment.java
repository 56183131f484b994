/*
 * Builds the channel list customization panel: an entry opening the sort order panel, a toggle for
 * the lcnEnabled setting, and an entry opening the channel list panel. The toggle's state is kept
 * in UiSettings, both in memory and under "pref_key_lcn_setting", and is reloaded from
 * loadLcnSetting whenever refreshState runs.
 */
package com.zennetra.tv.common.i.channel;

import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.ToggleItem;
import com.zennetra.tv.data.UiSettings;

import java.util.ArrayList;
import java.util.List;

public final class CustomizeChannelListFragment extends SidePanelFragment {
    @Override
    public final String getTitle() {
        return getString(R.string.side_panel_title_edit_channels_for_an_input);
    }

    @Override
    public final String getKey() {
        return "customize channel list";
    }

    @Override
    public final List<MenuItem> getItems() {
        ArrayList items = new ArrayList();
        items.add(new ChannelSortItem(getString(R.string.side_panel_title_group_by), super.mItemHolder));
        items.add(new ToggleItem(getString(R.string.option_original_display_number_on), getString(R.string.option_original_display_number_off)) {
            @Override
            public final void onSelected() {
                super.onSelected();
                // Read after super.onSelected, so the value is the toggle's state once the base
                // class has handled the selection.
                boolean lcnEnabled = this.checked;
                UiSettings uiSettings = CustomizeChannelListFragment.this.uiSettings;
                uiSettings.lcnEnabled = lcnEnabled;
                uiSettings.preferences.edit().putBoolean("pref_key_lcn_setting", lcnEnabled).apply();
            }

            @Override
            public final void refreshState() {
                super.refreshState();
                // Reloads the check mark from the saved setting, so the toggle shows the stored
                // value rather than its last in-memory state.
                setChecked(CustomizeChannelListFragment.this.uiSettings.loadLcnSetting());
            }
        });
        items.add(new ListItem(getString(R.string.side_panel_title_channels_list), super.mItemHolder) {
            @Override
            public final FragmentFactory createFragment() {
                return new ChannelListFragment();
            }
        });
        return items;
    }
}
