/*
 * Lists the allowed values of the "AUDIO_ALTERNATIVE" preference as choice items, checks and
 * focuses the stored one, and saves the value at the picked index. The list lives in a field so
 * the callbacks created in getItems can read it later; each getItems call replaces it.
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

public final class SecondaryAudioLanguageFragment extends SidePanelFragment {
    private List<String> languageCodes;

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_audio_secondary_language_item);
    }

    @Override
    public final List<MenuItem> getItems() {
        this.languageCodes = ObteriaPreferencesContract.getListValues("AUDIO_ALTERNATIVE");
        ArrayList items = new ArrayList();
        String preference = ObteriaPreferences.getPreference(getContext(), "AUDIO_ALTERNATIVE");
        int selectedIndex = 0;
        for (int i = 0; i < this.languageCodes.size(); i++) {
            String languageCode = this.languageCodes.get(i);
            ChoiceItem choiceItem = new ChoiceItem(languageCode, i) {
                @Override
                public final void onItemSelected(int index) {
                    // Indices outside the current list are ignored, so a pick never reads past the
                    // end of languageCodes.
                    if (index >= 0 && index < SecondaryAudioLanguageFragment.this.languageCodes.size()) {
                        ObteriaPreferences.setPreference(SecondaryAudioLanguageFragment.this.getContext(), "AUDIO_ALTERNATIVE", SecondaryAudioLanguageFragment.this.languageCodes.get(index));
                    }
                }
            };
            // TextUtils.equals accepts nulls; if several entries equal the stored value, all are
            // checked and the last one's index is focused.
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
