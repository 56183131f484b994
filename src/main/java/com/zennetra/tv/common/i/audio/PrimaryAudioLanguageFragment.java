/*
 * Shows every value allowed for the "AUDIO_MAIN" preference as a choice item, checks the stored
 * one, and stores whichever item is picked. getItems refreshes the languageCodes field on each
 * call, and the pick callbacks index into that field, so they act on the list from the latest
 * getItems call. getKey returns null.
 */
package com.zennetra.tv.common.i.audio;

import android.text.TextUtils;

import com.obteria.amw.preferences.ObteriaPreferencesContract;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.ChoiceItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.obteria.util.ObteriaPreferences;

import java.util.ArrayList;
import java.util.List;

public final class PrimaryAudioLanguageFragment extends SidePanelFragment {
    private List<String> languageCodes;

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_audio_primary_language_item);
    }

    @Override
    public final List<MenuItem> getItems() {
        this.languageCodes = ObteriaPreferencesContract.getListValues("AUDIO_MAIN");
        ArrayList items = new ArrayList();
        String preference = ObteriaPreferences.getPreference(getContext(), "AUDIO_MAIN");
        // Stays 0 when nothing matches the stored value or the list is empty, so focus falls on
        // the first position and no item is checked; with three values and the second one stored,
        // it becomes 1.
        int selectedIndex = 0;
        for (int i = 0; i < this.languageCodes.size(); i++) {
            String languageCode = this.languageCodes.get(i);
            ChoiceItem choiceItem = new ChoiceItem(languageCode, i) {
                @Override
                public final void onItemSelected(int index) {
                    if (index >= 0 && index < PrimaryAudioLanguageFragment.this.languageCodes.size()) {
                        ObteriaPreferences.setPreference(PrimaryAudioLanguageFragment.this.getContext(), "AUDIO_MAIN", PrimaryAudioLanguageFragment.this.languageCodes.get(index));
                    }
                }
            };
            if (TextUtils.equals(languageCode, preference)) {
                choiceItem.setChecked(true);
                selectedIndex = i;
            }
            items.add(choiceItem);
        }
        setSelectedPosition(selectedIndex);
        return items;
    }
}
