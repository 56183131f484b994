/*
 * Builds the main settings side panel as a fixed sequence of entries, most of which open another
 * side-panel page through the activity's side fragment manager, and some of which appear only when
 * a condition holds. The subtitle text of the video display and sound track entries is derived
 * from the stored preference values, using the same positions as VideoDisplayPage and
 * SoundTrackPage. Other descriptions reflect live state, such as whether parental controls are
 * enabled or a new input exists. On resume a toast appears when every channel is hidden.
 */
package com.zennetra.tv.common.settings;

import android.media.tv.TvInputInfo;
import android.view.View;
import android.widget.Toast;

import com.obteria.amw.preferences.ObteriaPreferencesContract;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.AppComponent;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.helpers.DebugFlags;
import com.zennetra.tv.common.helpers.ParentalControlUtils;
import com.zennetra.tv.common.i.channel.CustomizeChannelListFragment;
import com.zennetra.tv.common.i.subtitle.SubtitleLanguageFragment;
import com.zennetra.tv.common.i.audio.AudioLanguageFragment;
import com.zennetra.tv.common.settings.pvr.PvrSettingsFragment;
import com.zennetra.tv.common.settings.favorite.ManageFavoriteFragment;
import com.zennetra.tv.common.ui.sidepanel.ActionItem;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.obteria.status.CaSideFragment;
import com.zennetra.tv.obteria.util.ObteriaPreferences;
import com.zennetra.tv.util.TvInputLookup;
import com.zennetra.tv.dialog.PinDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SettingsPage extends SidePanelFragment {
    /**
     * The first input in the scan in getItems that DebugFlags reports as installable; the
     * installation entry passes it to the setup activity.
     */
    private TvInputInfo installationInput;

    /**
     * Maps the stored display-format value to a label by position: the value's index in the
     * contract's list picks the entry of video_display_labels. Example: with list values v0, v1
     * and v2 and v1 stored, the index is 1 and the second label is returned.
     */
    private String getVideoDisplayLabel() {
        int i = 0;
        String[] labels = getResources().getStringArray(R.array.video_display_labels);
        // The mode is the position of the value VideoDisplayPage stores.
        int videoDisplayMode = ObteriaPreferencesContract.getListValues("DISPLAY_FORMAT_CONVERSION")
                .indexOf(ObteriaPreferences.getPreference(getContext(), "DISPLAY_FORMAT_CONVERSION"));
        // A bounds-checked lookup of labels[videoDisplayMode]: a value missing from the list gives
        // -1, and that or an index past the end of the labels falls through to null.
        for (String label : labels) {
            if (videoDisplayMode == i) {
                return label;
            }
            i++;
        }
        return null;
    }

    /**
     * The same positional lookup for the stereo mode: a stored RIGHT gives index 2 and the third
     * sound_track_labels entry, while an unset or unknown value gives -1 and null.
     */
    private String getSoundTrackLabel() {
        int i = 0;
        String[] labels = getResources().getStringArray(R.array.sound_track_labels);
        // The mode is the position of the value SoundTrackPage stores, in its order.
        int soundTrackMode = java.util.Arrays.asList("MONO", "LEFT", "RIGHT", "STEREO")
                .indexOf(ObteriaPreferences.getPreference(getContext(), "STEREO_MODE"));
        for (String label : labels) {
            if (soundTrackMode == i) {
                return label;
            }
            i++;
        }
        return null;
    }

    @Override
    public final String getKey() {
        return "settings";
    }

    @Override
    public final List<MenuItem> getItems() {
        // Entries are added in display order; the parental-controls and installation entries are
        // conditional, so later entries move up when either is left out.
        ArrayList items = new ArrayList();
        MenuItem customizeChannelsItem = new ListItem(getString(R.string.settings_channel_source_item_customize_channels), getString(R.string.settings_channel_source_item_customize_channels_description), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_customize_channel_list) {
            @Override
            public final FragmentFactory createFragment() {
                return new CustomizeChannelListFragment();
            }

            @Override
            public final void onBind(View view) {
                super.onBind(view);
            }

            @Override
            public final void onUnbind() {
                super.onUnbind();
            }
        };
        customizeChannelsItem.setEnabled(true);
        items.add(customizeChannelsItem);
        // Final so the installation entry's handler can still use it after getItems returns.
        final MainActivity mainActivity = (MainActivity) getActivity();
        // Read once per build to pick the description of the channel-source setup entry.
        boolean hasNewInput = ((AppComponent) ServiceLocator.from(getContext())).getSetupUtils().hasNewInput(mainActivity.tvInputLookup);
        items.add(new ListItem(getString(R.string.settings_manage_favorite_item), getString(R.string.settings_manage_favorite_item_description), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_manage_favorite) {
            @Override
            public final FragmentFactory createFragment() {
                return new ManageFavoriteFragment();
            }
        });
        // Offered only when ParentalControlUtils supports it for this activity; the description
        // shows on or off from the TV input manager's current state.
        if (ParentalControlUtils.isSupported((MainActivity) getActivity())) {
            items.add(new ActionItem(getString(R.string.settings_parental_controls), getString(mainActivity.tvInputLookup.parentalControlSettings.tvInputManager.isParentalControlsEnabled() ? R.string.option_toggle_parental_controls_on : R.string.option_toggle_parental_controls_off), R.drawable.ic_settings_parental_controls) {
                @Override
                public final void onSelected() {
                    ((MainActivity) SettingsPage.this.getActivity()).overlayManager.sideFragmentManager.hide(false);
                    PinDialogFragment fragment = PinDialogFragment.create(2);
                    ((MainActivity) SettingsPage.this.getActivity()).overlayManager.showDialogFragment(PinDialogFragment.DIALOG_TAG, fragment, true);
                }
            });
        }
        MenuItem caSettingsItem = new ListItem(getString(R.string.ca_settings), getString(R.string.ca_settings_description), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_ca_settings) {
            @Override
            public final FragmentFactory createFragment() {
                return new CaSideFragment();
            }
        };
        caSettingsItem.setEnabled(true);
        items.add(caSettingsItem);
        // The description is the current mode's label and is null when the stored value has no
        // label.
        MenuItem videoDisplayItem = new ListItem(getString(R.string.video_display), getVideoDisplayLabel(), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_video_display) {
            @Override
            public final FragmentFactory createFragment() {
                return new VideoDisplayPage();
            }
        };
        videoDisplayItem.setEnabled(true);
        items.add(videoDisplayItem);
        MenuItem soundTrackItem = new ListItem(getString(R.string.sound_track), getSoundTrackLabel(), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_sound_track) {
            @Override
            public final FragmentFactory createFragment() {
                return new SoundTrackPage();
            }
        };
        soundTrackItem.setEnabled(true);
        items.add(soundTrackItem);
        MenuItem subtitleLanguageItem = new ListItem(getString(R.string.settings_default_subtitle_language_item), getString(R.string.settings_default_subtitle_language_description), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_subtitle_language) {
            @Override
            public final FragmentFactory createFragment() {
                return new SubtitleLanguageFragment();
            }
        };
        subtitleLanguageItem.setEnabled(true);
        items.add(subtitleLanguageItem);
        MenuItem audioLanguageItem = new ListItem(getString(R.string.settings_default_audio_language_item), getString(R.string.settings_default_audio_language_description), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_audio_language) {
            @Override
            public final FragmentFactory createFragment() {
                return new AudioLanguageFragment();
            }
        };
        audioLanguageItem.setEnabled(true);
        items.add(audioLanguageItem);
        MenuItem pvrItem = new ListItem(getString(R.string.settings_pvr_item), getString(R.string.settings_pvr_description), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_pvr) {
            @Override
            public final FragmentFactory createFragment() {
                return new PvrSettingsFragment();
            }
        };
        pvrItem.setEnabled(true);
        items.add(pvrItem);
        // The description switches to the new-inputs text when SetupUtils reports a new input.
        items.add(new ListItem(getString(R.string.settings_channel_source_item_setup), getString(hasNewInput ? R.string.settings_channel_source_item_setup_new_inputs : R.string.settings_channel_source_description), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_channel_source) {
            @Override
            public final FragmentFactory createFragment() {
                return new SourcesCustomizeFragment();
            }
        });
        TvInputLookup tvInputLookup = mainActivity.tvInputLookup;
        // Without an input lookup, no installation entry is added.
        if (tvInputLookup != null) {
            List<TvInputInfo> inputs = tvInputLookup.getTvInputInfos(true, true);
            // Walks the inputs in order and stops at the first installable one.
            Iterator<TvInputInfo> it = inputs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                TvInputInfo input = it.next();
                if (DebugFlags.isInstallableInput(input.getId())) {
                    this.installationInput = input;
                    break;
                }
            }
            // The installation entry is shown only when such an input was found.
            if (this.installationInput != null) {
                items.add(new ActionItem(getString(R.string.settings_installation_item), getString(R.string.settings_installation_description), R.drawable.ic_settings_installation) {
                    @Override
                    public final void onSelected() {
                        // All side panels are hidden before the setup activity starts for the
                        // stored input.
                        SettingsPage.this.reload();
                        mainActivity.startSetupActivity(SettingsPage.this.installationInput, true);
                    }
                });
            }
        }
        MenuItem aboutItem = new ListItem(getString(R.string.settings_about_item), getString(R.string.settings_menu_about_description), ((MainActivity) getActivity()).overlayManager.sideFragmentManager, R.drawable.ic_settings_about) {
            @Override
            public final FragmentFactory createFragment() {
                return new AboutFragment();
            }
        };
        aboutItem.setEnabled(true);
        items.add(aboutItem);
        return items;
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.side_panel_title_settings);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // channelStore is set in the base class's onAttach, so this check needs the page to be
        // attached to MainActivity.
        if (this.channelStore.areAllChannelsHidden()) {
            Toast.makeText(getActivity(), R.string.msg_all_channels_hidden, Toast.LENGTH_SHORT).show();
        }
    }
}
