/*
 * Builds the audio-track side panel: an audio-description toggle, then one option per main or
 * broadcast-mix audio track, then one option per receiver-mix track when the toggle is on. The
 * track list and the current selection come from MainActivity, and choosing an option sends that
 * choice back to it. The two selection fields outlive each build of the list, so a track chosen
 * earlier stays checked when the list is built again. The page is registered as a listener on the
 * activity's TV view only while it is resumed.
 */
package com.zennetra.tv.common.settings;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.stb.common.TvSessionUtils;
import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.TunableTvView;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.OptionItem;
import com.zennetra.tv.common.ui.sidepanel.ToggleItem;
import com.zennetra.tv.util.ChannelSortUtils;
import com.zennetra.tv.util.PlaybackPreferences;

import java.util.ArrayList;
import java.util.List;

public final class MultiAudioPage extends SidePanelFragment implements TunableTvView.Listener {
    /**
     * Cleared at the start of getItems and set again once the item list is complete.
     */
    private boolean ready = false;
    /**
     * Main audio track last chosen or, if none was chosen, the track the activity reported as
     * selected; it decides which main item is checked and which receiver-mix track counts as its
     * pair.
     */
    private TvTrackInfo selectedAudioTrack;
    /**
     * Receiver-mix track last chosen; while it is null, the receiver-mix item that pairs with the
     * main track is checked instead.
     */
    private TvTrackInfo selectedReceiverMixTrack;
    private ToggleItem toggle;

    final class MainAudioItem extends OptionItem {
        private final TvTrackInfo track;

        private MainAudioItem(String title, TvTrackInfo track) {
            super(title);
            this.track = track;
        }

        MainAudioItem(String title, TvTrackInfo track, byte b) {
            this(title, track);
        }

        @Override
        public final void onSelected() {
            super.onSelected();
            // Recorded before the activity is told, so a later build of the list checks this item.
            MultiAudioPage.this.selectedAudioTrack = this.track;
            ((MainActivity) MultiAudioPage.this.getActivity()).selectAudioTrack(this.track.getId());
        }
    }

    final class ReceiverMixItem extends OptionItem {
        private final TvTrackInfo track;

        private ReceiverMixItem(String title, TvTrackInfo track) {
            super(title);
            this.track = track;
        }

        ReceiverMixItem(String title, TvTrackInfo track, byte b) {
            this(title, track);
        }

        @Override
        public final void onSelected() {
            super.onSelected();
            // Remembered so later builds keep this item checked; the activity receives the whole
            // track, not just its id.
            MultiAudioPage.this.selectedReceiverMixTrack = this.track;
            ((MainActivity) MultiAudioPage.this.getActivity()).selectReceiverMixTrack(this.track);
        }
    }

    public MultiAudioPage() {
        // The media audio-track key and the A key are passed as the base class's two key codes;
        // the no-argument base constructor passes 0 for both.
        super(KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK, KeyEvent.KEYCODE_A);
    }

    /**
     * Collects one option per receiver-mix track in a separate list and appends it to items only
     * when the toggle is on. A track is checked if its id matches the chosen receiver-mix track
     * or, when none is chosen, if TvSessionUtils reports it as pairable with selectedAudioTrack.
     */
    private void addReceiverMixItems(List<TvTrackInfo> tracks, List<MenuItem> items, boolean showDetails) {
        ArrayList receiverMixItems = new ArrayList();
        for (TvTrackInfo track : tracks) {
            if (TvSessionUtils.isReceiverMixTvTrackInfo(track)) {
                OptionItem receiverMixItem = new ReceiverMixItem(ChannelSortUtils.getTrackLabel(getActivity(), track, showDetails), track, (byte) 0);
                if (this.selectedReceiverMixTrack != null && track.getId().equals(this.selectedReceiverMixTrack.getId())) {
                    StringBuilder sb = new StringBuilder("mReceiverMixSelectedTrackId:");
                    sb.append(track.getLanguage());
                    LogUtils.i(sb.toString());
                    receiverMixItem.setChecked(true);
                } else if (this.selectedReceiverMixTrack == null && TvSessionUtils.isPairableReceiverMixTvTrackInfo(this.selectedAudioTrack, track)) {
                    StringBuilder sb2 = new StringBuilder("mReceiverMixSelectedTrackId:");
                    sb2.append(track.getLanguage());
                    LogUtils.i(sb2.toString());
                    receiverMixItem.setChecked(true);
                }
                receiverMixItems.add(receiverMixItem);
            }
        }
        if (this.toggle.checked) {
            items.addAll(receiverMixItems);
        }
    }

    // Adds the main and broadcast-mix tracks; returns how many receiver-mix tracks were skipped.
    private int addMainAndBroadcastItems(List<TvTrackInfo> tracks, List<MenuItem> items, boolean showDetails) {
        int receiverMixCount = 0;
        for (TvTrackInfo track : tracks) {
            if (TvSessionUtils.isReceiverMixTvTrackInfo(track)) {
                // Receiver-mix tracks are counted here but listed only by addReceiverMixItems.
                receiverMixCount++;
            } else {
                String label = ChannelSortUtils.getTrackLabel(getActivity(), track, showDetails);
                if (TvSessionUtils.isBroadcastMixTvTrackInfo(track)) {
                    // Broadcast-mix tracks are listed with the main tracks but marked, so a label
                    // such as "English" becomes "AD English".
                    label = "AD ".concat(String.valueOf(label));
                }
                OptionItem mainAudioItem = new MainAudioItem(label, track, (byte) 0);
                // With no track chosen yet, the id of the activity's selected audio track decides
                // the check mark, and the matching track is stored so the receiver-mix pass can
                // pair against it.
                if (this.selectedAudioTrack == null) {
                    if (track.getId().equals(((MainActivity) getActivity()).getSelectedTrack(TvTrackInfo.TYPE_AUDIO))) {
                        LogUtils.i("addMainAudioAndBroadcastMixItems select:" + track.getLanguage());
                        mainAudioItem.setChecked(true);
                        this.selectedAudioTrack = track;
                    } else {
                        mainAudioItem.setChecked(false);
                    }
                } else if (track.getId().equals(this.selectedAudioTrack.getId())) {
                    mainAudioItem.setChecked(true);
                } else {
                    mainAudioItem.setChecked(false);
                }
                items.add(mainAudioItem);
            }
        }
        return receiverMixCount;
    }

    @Override
    public final String getKey() {
        return "multi-audio";
    }

    @Override
    public final List<MenuItem> getItems() {
        this.ready = false;
        // A null track list gives an empty panel, without the toggle.
        List<TvTrackInfo> tracks = ((MainActivity) getActivity()).getTracks(TvTrackInfo.TYPE_AUDIO);
        ArrayList items = new ArrayList();
        // The audio-description toggle: receiver-mix tracks are listed while it is on.
        this.toggle = new ToggleItem(getString(R.string.option_audio_description_on), getString(R.string.option_audio_description_off)) {
            @Override
            public final void onSelected() {
                super.onSelected();
                // Stores the new state under the preference key, then calls refreshItems so the
                // list reflects it.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putBoolean("pref.audio_description_enable", checked).apply();
                refreshItems();
            }
        };
        // The initial state is read from PlaybackPreferences each time the list is built.
        this.toggle.checked = PlaybackPreferences.getInstance().isAudioDescriptionEnabled();
        if (tracks != null) {
            items.add(this.toggle);
            // Sorted once, before both passes, so main and receiver-mix items follow the same
            // order.
            ChannelSortUtils.sortTracks(tracks);
            boolean showDetails = ChannelSortUtils.needsTrackDetails(getActivity(), tracks);
            // The main pass runs first because it may set selectedAudioTrack, which the
            // receiver-mix pass uses for pairing. Example: main, broadcast-mix and receiver-mix
            // tracks with the toggle on give the toggle, two main items and one receiver-mix item;
            // with the toggle off, the receiver-mix item is left out.
            if (addMainAndBroadcastItems(tracks, items, showDetails) > 0 && this.toggle.checked) {
                addReceiverMixItems(tracks, items, showDetails);
            }
        }
        this.ready = true;
        return items;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.side_panel_title_multi_audio);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).tvView.listeners.remove(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).tvView.addListener(this);
        ((MainActivity) getActivity()).sendAppPrivateCommand("get_audio_description", null);
    }
}
