/*
 * Lists the allowed values of the "SUBTITLE_ALTERNATIVE" preference as choice items, each carrying
 * its position, checks and focuses the stored value, and saves the value at the picked position.
 * getItems replaces the languageCodes field each time it runs; the callbacks read it later, so a
 * pick is resolved against the most recent list.
 */
package com.zennetra.tv.common.i.subtitle;

import android.text.TextUtils;

import com.obteria.amw.preferences.ObteriaPreferencesContract;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.ChoiceItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.obteria.util.ObteriaPreferences;

import java.util.ArrayList;
import java.util.List;

public final class SecondarySubtitleLanguageFragment extends SidePanelFragment {
    private List<String> languageCodes;

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_subtitle_secondary_language_item);
    }

    @Override
    public final List<MenuItem> getItems() {
        this.languageCodes = ObteriaPreferencesContract.getListValues("SUBTITLE_ALTERNATIVE");
        ArrayList items = new ArrayList();
        String preference = ObteriaPreferences.getPreference(getContext(), "SUBTITLE_ALTERNATIVE");
        // Left at 0 when no value equals the stored one or the list is empty; with values at
        // positions 0..3 and the one at 3 stored, it becomes 3 and item 3 is checked.
        int selectedIndex = 0;
        for (int i = 0; i < this.languageCodes.size(); i++) {
            ChoiceItem choiceItem = new ChoiceItem(this.languageCodes.get(i), i) {
                @Override
                public final void onItemSelected(int index) {
                    if (index >= 0 && index < SecondarySubtitleLanguageFragment.this.languageCodes.size()) {
                        ObteriaPreferences.setPreference(SecondarySubtitleLanguageFragment.this.getContext(), "SUBTITLE_ALTERNATIVE", SecondarySubtitleLanguageFragment.this.languageCodes.get(index));
                    }
                }
            };
            if (TextUtils.equals(this.languageCodes.get(i), preference)) {
                choiceItem.setChecked(true);
                selectedIndex = i;
            }
            items.add(choiceItem);
        }
        setSelectedPosition(selectedIndex);
        return items;
    }
}
