/*
 * Offers a fixed set of timeshift durations, with labels and second values taken from two parallel
 * resource arrays, and stores the chosen value as a decimal string under the
 * "MAX_TIMESHIFT_DURATION" preference. getItems checks the entry whose value equals the saved
 * duration.
 */
package com.zennetra.tv.common.settings.pvr;

import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.ChoiceItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.obteria.util.ObteriaPreferences;

import java.util.ArrayList;
import java.util.List;

public final class TimeshiftDurationFragment extends SidePanelFragment {
    private int durationValues[];

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final List getItems() {
        List<MenuItem> list = new ArrayList<MenuItem>();

        String timeshiftDurationLabelsOptions[] = getContext().getResources().getStringArray(R.array.auto_timeshift_duration_labels);
        // The loop runs over the labels but indexes this array with the same i, so the values
        // array must be at least as long as the labels array.
        durationValues = getContext().getResources().getIntArray(R.array.auto_timeshift_duration_seconds_values);
        int savedDuration = getSavedDurationSeconds();
        int selectedItem = 0;

        for (int i = 0; i < timeshiftDurationLabelsOptions.length; i++) {
            ChoiceItem item = new ChoiceItem(timeshiftDurationLabelsOptions[i], i) {
                @Override
                public final void onItemSelected(int selectedIndex) {
                    // An index outside the values array stores nothing.
                    if (durationValues != null && selectedIndex >= 0 && selectedIndex < durationValues.length) {
                        ObteriaPreferences.setPreference(getContext(), "MAX_TIMESHIFT_DURATION", "" + durationValues[selectedIndex]);
                    }
                }
            };
            // For example, a saved "300" checks the entry whose value is 300; if no value matches,
            // nothing is checked and position 0 is still selected, and if several match, all are
            // checked and the last becomes the selected position.
            if (durationValues[i] == savedDuration) {
                item.setChecked(true);
                selectedItem = i;
            }
            list.add(item);
        }

        setSelectedPosition(selectedItem);
        return list;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_pvr_timeshift_duration_item);
    }

    private int getSavedDurationSeconds() {
        String duration = ObteriaPreferences.getPreference(getContext(), "MAX_TIMESHIFT_DURATION");
        // Used when the stored value is missing or not a number
        int result = 2 * 60;

        try {
            // A missing preference reaches parseInt as null, which also throws
            // NumberFormatException, so both cases keep the default of 120 seconds.
            result = Integer.parseInt(duration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

}
