/*
 * Lists the stereo output modes as options and stores the chosen one under STEREO_MODE. Position
 * ties three things together: index i of sound_track_labels, modes[i], and the list SettingsPage
 * uses to show the current label.
 */
package com.zennetra.tv.common.settings;

import android.text.TextUtils;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.OptionItem;
import com.zennetra.tv.obteria.util.ObteriaPreferences;

import java.util.ArrayList;
import java.util.List;

public final class SoundTrackPage extends SidePanelFragment {
    /**
     * This order has to match the label array and the lookup list in SettingsPage.
     */
    private final String[] modes = {"MONO", "LEFT", "RIGHT", "STEREO"};

    final class SoundTrackItem extends OptionItem {
        int index;

        private SoundTrackItem(String title, int index) {
            super(title);
            this.index = index;
        }

        SoundTrackItem(String title, int index, byte b) {
            this(title, index);
        }

        @Override
        public final void onSelected() {
            super.onSelected();
            // An index outside modes stores nothing.
            if (this.index < 0 || this.index >= SoundTrackPage.this.modes.length) {
                return;
            }
            ObteriaPreferences.setPreference(SoundTrackPage.this.getContext(), "STEREO_MODE", SoundTrackPage.this.modes[this.index]);
            LogUtils.d("set sound track is " + SoundTrackPage.this.modes[this.index]);
        }
    }

    @Override
    public final String getKey() {
        return "sound track";
    }

    @Override
    public final List getItems() {
        ArrayList items = new ArrayList();
        String[] labels = getResources().getStringArray(R.array.sound_track_labels);
        String preference = ObteriaPreferences.getPreference(getContext(), "STEREO_MODE");
        LogUtils.d("get saved sound track is = ".concat(String.valueOf(preference)));
        // An unset or empty preference is shown as STEREO; nothing is written until an option is
        // picked.
        if (TextUtils.isEmpty(preference)) {
            preference = "STEREO";
        }
        for (int i = 0; i < labels.length; i++) {
            OptionItem soundTrackItem = new SoundTrackItem(labels[i], i, (byte) 0);
            // Example: a stored LEFT checks item 1 and makes it the selected position.
            if (this.modes[i].equals(preference)) {
                soundTrackItem.setChecked(true);
                setSelectedPosition(i);
            }
            items.add(soundTrackItem);
        }
        return items;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.sound_track);
    }
}
