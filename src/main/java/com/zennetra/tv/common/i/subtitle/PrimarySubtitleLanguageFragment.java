/*
 * Lists the allowed values of the "SUBTITLE_MAIN" preference as choice items, checks and focuses
 * the stored one, and saves the value at the picked index. The value list is refreshed into a
 * field on each getItems call, and the callbacks index into that field. getKey returns null.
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

public final class PrimarySubtitleLanguageFragment extends SidePanelFragment {
    private List<String> languageCodes;

    @Override
    public final String getKey() {
        return null;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_subtitle_primary_language_item);
    }

    @Override
    public final List<MenuItem> getItems() {
        this.languageCodes = ObteriaPreferencesContract.getListValues("SUBTITLE_MAIN");
        ArrayList items = new ArrayList();
        String preference = ObteriaPreferences.getPreference(getContext(), "SUBTITLE_MAIN");
        int selectedIndex = 0;
        int i = 0;
        // The for-each loop keeps its own counter i. It must advance once per value so that each
        // item's index and selectedIndex match the value's position in languageCodes.
        for (String languageCode : this.languageCodes) {
            ChoiceItem choiceItem = new ChoiceItem(languageCode, i) {
                @Override
                public final void onItemSelected(int index) {
                    // An index outside the current list is ignored rather than throwing.
                    if (index >= 0 && index < PrimarySubtitleLanguageFragment.this.languageCodes.size()) {
                        ObteriaPreferences.setPreference(PrimarySubtitleLanguageFragment.this.getContext(), "SUBTITLE_MAIN", PrimarySubtitleLanguageFragment.this.languageCodes.get(index));
                    }
                }
            };
            if (TextUtils.equals(languageCode, preference)) {
                choiceItem.setChecked(true);
                selectedIndex = i;
            }
            items.add(choiceItem);
            i++;
        }
        setSelectedPosition(selectedIndex);
        return items;
    }
}
