/*
 * Lists the bandwidth names from resources as single-choice options, and checks and selects the
 * one whose position matches the stored "bandwidth" preference. Selecting an option stores its
 * position under that key and reloads so the check mark moves. AutoSearchSetFragment reads the
 * same key to name the bandwidth it saves.
 */
package com.zennetra.tv.common.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 子模式的带宽选择对话框
 */
public final class BandwidthFragment extends SidePanelFragment {
    private SharedPreferences prefs;
    /**
     * Compared with the stored preference, one per name position; since each value equals its
     * index, the stored value is just the position.
     */
    private final int[] bandwidthValues = {0, 1, 2};

    @Override
    public final String getKey() {
        return "bandwidth";
    }

    @Override
    public final List getItems() {
        List list = new ArrayList<>();
        String[] modulationNames = getResources().getStringArray(R.array.auto_search_bandwidth_name);
        // prefs is set in onCreate, which must run before the list is built; an unset key selects
        // the first option.
        int defaultValue = prefs.getInt("bandwidth", 0);
        for (int i = 0; i < modulationNames.length; ++i) {
            String bandwidthName = modulationNames[i];
            BandwidthItem item = new BandwidthItem(bandwidthName, i);
            if (defaultValue == bandwidthValues[i]) {
                item.setChecked(true);
                setSelectedPosition(i);
            }
            list.add(item);
        }
        return list;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.auto_search_set_bandwidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    final class BandwidthItem extends OptionItem {
        int index;

        private BandwidthItem(String name, int index) {
            super(name);
            this.index = index;
        }

        @Override
        public final void onSelected() {
            super.onSelected();
            if (index >= 0 && index < bandwidthValues.length) {
                prefs.edit().putInt("bandwidth",index).apply();
            }
            // Reload rebuilds the items so the check follows the newly stored value.
            reload();
        }
    }
}
