/*
 * Side panel for choosing a modulation from the auto_search_modulation_name string array, stored
 * as an int under "modulation" in the default SharedPreferences. preferences is fetched in
 * onCreate and read in getItems, so getItems must run after onCreate. Selecting an item writes its
 * index and reloads.
 */
package com.zennetra.tv.common.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.OptionItem;

import java.util.ArrayList;
import java.util.List;

public final class ModulationFragment extends SidePanelFragment {
    private SharedPreferences preferences;
    /**
     * Maps item position to stored value; each entry equals its index, so position i is checked
     * when the stored int is i. It needs at least as many entries as the string array, or
     * modulations[i] throws.
     */
    private final int[] modulations = {0, 1, 2, 3, 4};

    @Override
    public String getKey() {
        return "modelation";
    }

    @Override
    public List getItems() {
        List<OptionItem> items = new ArrayList<>();
        String[] tempModulations = getResources().getStringArray(
                R.array.auto_search_modulation_name);
        // Defaults to 0, so the first entry is checked when nothing is stored.
        final int index = preferences.getInt("modulation", 0);
        for (int i = 0; i < tempModulations.length; i++) {
            String temp = tempModulations[i];
            OptionItem item = new ModulationItem(temp, i);
            if (index == modulations[i]) {
                item.setChecked(true);
                setSelectedPosition(i);
            }
            items.add(item);
        }
        return items;
    }

    @Override
    public String getTitle() {
        return getString(R.string.auto_search_set_modulation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    final class ModulationItem extends OptionItem {
        int modulationIndex;
        private ModulationItem(String label, int index) {
            super(label);
            modulationIndex = index;
        }

        @Override
        public void onSelected() {
            super.onSelected();
            // Any index outside 0 to 4 is not stored, but reload still runs.
            if (modulationIndex >= 0 && modulationIndex < modulations.length) {
                preferences.edit().putInt(
                        "modulation",
                        modulationIndex)
                        .apply();
            }
            reload();
        }
    }
}
