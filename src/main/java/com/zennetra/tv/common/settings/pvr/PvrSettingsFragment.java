/*
 * Builds the top-level PVR settings side panel with two entries, storage and timeshift duration,
 * each of which opens its own sub-panel fragment when chosen. Both entries read the hosting
 * MainActivity's pvrSettings.enabled flag at the moment getItems runs, so the list must be rebuilt
 * before it shows a change to that flag.
 */
package com.zennetra.tv.common.settings.pvr;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;

import java.util.ArrayList;
import java.util.List;

public final class PvrSettingsFragment extends SidePanelFragment {
    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final List getItems() {
        List<MenuItem> items = new ArrayList<MenuItem>();
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        items.add(new ListItem(getString(R.string.settings_pvr_storage_item), ((MainActivity) getActivity()).pvrSettings.enabled) {

            @Override
            public final FragmentFactory createFragment() {
                return new StorageSettingsFragment();
            }
        });
        items.add(new ListItem(getString(R.string.settings_pvr_timeshift_duration_item), ((MainActivity) getActivity()).pvrSettings.enabled) {

            @Override
            public final FragmentFactory createFragment() {
                return new TimeshiftDurationFragment();
            }
        });

        return items;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_pvr_item);
    }
}
