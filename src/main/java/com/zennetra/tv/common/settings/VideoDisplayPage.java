/*
 * Lists the display-format conversion values from the preferences contract and stores the chosen
 * one under DISPLAY_FORMAT_CONVERSION. The item titles are the raw values, while SettingsPage maps
 * the same positions to localized labels, so the contract's order links the two pages.
 */
package com.zennetra.tv.common.settings;

import com.obteria.amw.preferences.ObteriaPreferencesContract;
import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.OptionItem;
import com.zennetra.tv.obteria.util.ObteriaPreferences;

import java.util.ArrayList;
import java.util.List;

public final class VideoDisplayPage extends SidePanelFragment {
    /**
     * Filled by getItems and read by each item's onSelected, so items work only after the list has
     * been built.
     */
    private List<String> values;

    final class VideoDisplayItem extends OptionItem {
        private final int index;

        private VideoDisplayItem(String title, int index) {
            super(title);
            this.index = index;
        }

        VideoDisplayItem(String title, int index, byte b) {
            this(title, index);
        }

        @Override
        public final void onSelected() {
            super.onSelected();
            // An index outside the loaded list stores nothing.
            if (this.index < 0 || this.index >= VideoDisplayPage.this.values.size()) {
                return;
            }
            ObteriaPreferences.setPreference(VideoDisplayPage.this.getContext(), "DISPLAY_FORMAT_CONVERSION", VideoDisplayPage.this.values.get(this.index));
            // Logs the position, not the stored value.
            LogUtils.d("set video display mode is ".concat(String.valueOf(this.index)));
        }
    }

    @Override
    public final String getKey() {
        return "video display";
    }

    @Override
    public final List getItems() {
        ArrayList items = new ArrayList();
        this.values = ObteriaPreferencesContract.getListValues("DISPLAY_FORMAT_CONVERSION");
        String preference = ObteriaPreferences.getPreference(getContext(), "DISPLAY_FORMAT_CONVERSION");
        LogUtils.d("get saved video display mode is ".concat(String.valueOf(preference)));
        // If the stored value matches no entry, no item is checked and no position is selected.
        for (int i = 0; i < this.values.size(); i++) {
            OptionItem videoDisplayItem = new VideoDisplayItem(this.values.get(i), i, (byte) 0);
            if (this.values.get(i).equals(preference)) {
                videoDisplayItem.setChecked(true);
                setSelectedPosition(i);
            }
            items.add(videoDisplayItem);
        }
        return items;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.video_display);
    }
}
