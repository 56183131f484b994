package com.zennetra.tv.common.settings;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

/**
 * Side panel listing the current audio tracks. Main and broadcast-mix tracks are always shown;
 * receiver-mix tracks are shown only while the toggle is checked. The panel listens to
 * TunableTvView only between onResume and onPause.
 */
public final class MultiAudioPage extends SidePanelFragment implements TunableTvView.Listener {
    private boolean ready = false;
    private TvTrackInfo selectedAudioTrack;
    private TvTrackInfo selectedReceiverMixTrack;
    private ToggleItem toggle;

    final class MainAudioItem extends OptionItem {
        private final TvTrackInfo track;

        private MainAudioItem(String str, TvTrackInfo tvTrackInfo) {
            super(str);
            this.track = tvTrackInfo;
        }

        MainAudioItem(String str, TvTrackInfo tvTrackInfo, byte b) {
            this(str, tvTrackInfo);
        }

        @Override
        public final void onSelected() {
            super.onSelected();
            // Remembered so later rebuilds check this track instead of asking the activity again,
            // and so receiver-mix pairing in addReceiverMixItems follows the new choice.
            MultiAudioPage.this.selectedAudioTrack = this.track;
            ((MainActivity) MultiAudioPage.this.getActivity()).selectAudioTrack(this.track.getId());
        }
    }

    final class ReceiverMixItem extends OptionItem {
        private final TvTrackInfo track;

        private ReceiverMixItem(String str, TvTrackInfo tvTrackInfo) {
            super(str);
            this.track = tvTrackInfo;
        }

        ReceiverMixItem(String str, TvTrackInfo tvTrackInfo, byte b) {
            this(str, tvTrackInfo);
        }

        @Override
        public final void onSelected() {
            super.onSelected();
            MultiAudioPage.this.selectedReceiverMixTrack = this.track;
            ((MainActivity) MultiAudioPage.this.getActivity()).selectReceiverMixTrack(this.track);
        }
    }

    public MultiAudioPage() {
        super(222, 29);
    }

    /**
     * A receiver-mix item is checked if its id matches the remembered receiver-mix track. If none
     * is remembered, every track pairable with the selected main track is checked, so more than
     * one item can be checked. Items are built in any case but added only while the toggle is
     * checked.
     */
    private void addReceiverMixItems(List<TvTrackInfo> list, List<MenuItem> list2, boolean z) {
        ArrayList arrayList = new ArrayList();
        for (TvTrackInfo tvTrackInfo : list) {
            if (TvSessionUtils.isReceiverMixTvTrackInfo(tvTrackInfo)) {
                OptionItem receiverMixItem = new ReceiverMixItem(ChannelSortUtils.getTrackLabel(getActivity(), tvTrackInfo, z), tvTrackInfo, (byte) 0);
                if (this.selectedReceiverMixTrack != null && tvTrackInfo.getId().equals(this.selectedReceiverMixTrack.getId())) {
                    StringBuilder sb = new StringBuilder("mReceiverMixSelectedTrackId:");
                    sb.append(tvTrackInfo.getLanguage());
                    LogUtils.i(sb.toString());
                    receiverMixItem.setChecked(true);
                } else if (this.selectedReceiverMixTrack == null && TvSessionUtils.isPairableReceiverMixTvTrackInfo(this.selectedAudioTrack, tvTrackInfo)) {
                    StringBuilder sb2 = new StringBuilder("mReceiverMixSelectedTrackId:");
                    sb2.append(tvTrackInfo.getLanguage());
                    LogUtils.i(sb2.toString());
                    receiverMixItem.setChecked(true);
                }
                arrayList.add(receiverMixItem);
            }
        }
        if (this.toggle.checked) {
            list2.addAll(arrayList);
        }
    }

    // Adds the main and broadcast-mix tracks; returns how many receiver-mix tracks were skipped.
    private int addMainAndBroadcastItems(List<TvTrackInfo> list, List<MenuItem> list2, boolean z) {
        int i = 0;
        for (TvTrackInfo tvTrackInfo : list) {
            if (TvSessionUtils.isReceiverMixTvTrackInfo(tvTrackInfo)) {
                i++;
            } else {
                String label = ChannelSortUtils.getTrackLabel(getActivity(), tvTrackInfo, z);
                if (TvSessionUtils.isBroadcastMixTvTrackInfo(tvTrackInfo)) {
                    // Broadcast-mix tracks are marked by a label prefix, e.g. "English" becomes
                    // "AD English".
                    label = "AD ".concat(String.valueOf(label));
                }
                OptionItem mainAudioItem = new MainAudioItem(label, tvTrackInfo, (byte) 0);
                // With nothing remembered yet, the activity's selected track of type 0 is checked
                // and adopted, so later rebuilds use selectedAudioTrack. If no id matches, nothing
                // is checked and it stays null.
                if (this.selectedAudioTrack == null) {
                    if (tvTrackInfo.getId().equals(((MainActivity) getActivity()).getSelectedTrack(0))) {
                        LogUtils.i("addMainAudioAndBroadcastMixItems select:" + tvTrackInfo.getLanguage());
                        mainAudioItem.setChecked(true);
                        this.selectedAudioTrack = tvTrackInfo;
                    } else {
                        mainAudioItem.setChecked(false);
                    }
                } else if (tvTrackInfo.getId().equals(this.selectedAudioTrack.getId())) {
                    mainAudioItem.setChecked(true);
                } else {
                    mainAudioItem.setChecked(false);
                }
                list2.add(mainAudioItem);
            }
        }
        return i;
    }

    @Override
    public final String getKey() {
        return "multi-audio";
    }

    @Override
    public final List<MenuItem> getItems() {
        // ready is false only while the list is being built. It is set back to true even when
        // there are no tracks and the list is empty.
        this.ready = false;
        List<TvTrackInfo> tracks = ((MainActivity) getActivity()).getTracks(0);
        ArrayList arrayList = new ArrayList();
        // The audio-description toggle: receiver-mix tracks are listed while it is on.
        this.toggle = new ToggleItem(getString(R.string.option_audio_description_on), getString(R.string.option_audio_description_off)) {
            @Override
            public final void onSelected() {
                super.onSelected();
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putBoolean("pref.audio_description_enable", checked).apply();
                refreshItems();
            }
        };
        this.toggle.checked = PlaybackPreferences.getInstance().isAudioDescriptionEnabled();
        if (tracks != null) {
            arrayList.add(this.toggle);
            // Sorted once before both passes so main and receiver-mix items follow the same order.
            ChannelSortUtils.sortTracks(tracks);
            boolean showDetails = ChannelSortUtils.needsTrackDetails(getActivity(), tracks);
            // Receiver-mix items are appended after all main items. This happens only when at
            // least one receiver-mix track was counted and the toggle is on.
            if (addMainAndBroadcastItems(tracks, arrayList, showDetails) > 0 && this.toggle.checked) {
                addReceiverMixItems(tracks, arrayList, showDetails);
            }
        }
        this.ready = true;
        return arrayList;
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
        // Matches the addListener in onResume, so a paused panel receives no TunableTvView
        // callbacks.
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
