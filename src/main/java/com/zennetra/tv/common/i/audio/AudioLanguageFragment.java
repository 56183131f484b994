/*
 * Builds a two-entry side panel, under the fixed key "audio-language", that leads to the primary
 * and secondary audio language choices. Each entry is a ListItem bound to the activity's shared
 * panel item holder, and its createFragment returns a new choice panel on every call.
 */
package com.zennetra.tv.common.i.audio;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;

import java.util.ArrayList;
import java.util.List;

public final class AudioLanguageFragment extends SidePanelFragment {
    @Override
    public final String getKey() {
        return "audio-language";
    }

    @Override
    public final String getTitle() {
        return getString(R.string.settings_default_audio_language_item);
    }

    @Override
    public final List<MenuItem> getItems() {
        ArrayList items = new ArrayList();
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        items.add(new ListItem(getString(R.string.settings_audio_primary_language_item), ((MainActivity) getActivity()).panelState.itemHolder) {
            @Override
            public final FragmentFactory createFragment() {
                return new PrimaryAudioLanguageFragment();
            }
        });
        items.add(new ListItem(getString(R.string.settings_audio_secondary_language_item), ((MainActivity) getActivity()).panelState.itemHolder) {
            @Override
            public final FragmentFactory createFragment() {
                return new SecondaryAudioLanguageFragment();
            }
        });
        return items;
    }
}
