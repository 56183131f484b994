/*
 * Builds the subtitle side panel: a toggle that stores whether subtitles are on, followed by one
 * option per subtitle track that MainActivity reports. Each rebuild through getItems resets
 * selectedTrack and checks the track whose id matches the activity's selected subtitle id. The
 * fragment registers itself on the activity as closedCaptionListener in onCreate and clears it in
 * onDestroy, so while it lives the activity can call onRefresh to rebuild a visible panel.
 * Choosing a track asks the activity to switch subtitles and then reloads the item.
 */
package com.zennetra.tv.common.settings;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.common.ui.sidepanel.OptionItem;
import com.zennetra.tv.common.ui.sidepanel.ToggleItem;
import com.zennetra.tv.obteria.Refreshable;
import com.zennetra.tv.obteria.util.ObteriaPreferences;
import com.zennetra.tv.util.ChannelSortUtils;
import com.zennetra.tv.util.PlaybackPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A fragment for the closed caption panel.
 */
public final class ClosedCaptionFragment extends SidePanelFragment implements Refreshable {

	/**
	 * The track item checked in the latest build, or the one the user last picked; null when no
	 * track id matches the activity's selection.
	 */
	private ClosedCaptionTrackItem selectedTrack;
	
    public ClosedCaptionFragment() {
        super(KeyEvent.KEYCODE_CAPTIONS, KeyEvent.KEYCODE_S);
    }

    @Override
    public String getKey() {
        return "closed caption";
    }

    @Override
    public String getTitle() {
        return getString(R.string.side_panel_title_closed_caption);
    }

    @Override
    public List<MenuItem> getItems() {
        List<MenuItem> items = new ArrayList<>();
        // getString and getActivity need an attached fragment, so an unattached one gets an empty
        // list.
        if (!isAdded()) {
            return items;
        }
        // Cleared first so that a rebuild with no matching track leaves no stale item from an
        // earlier build.
        selectedTrack = null;
        
        // Read once per build, and every track item below is enabled or disabled from this value,
        // so a toggle change reaches the track items only after the list is rebuilt.
        final boolean enabled = PlaybackPreferences.getInstance().isMultiSubtitleEnabled();
        items.add(new ToggleItem(getString(R.string.option_toggle_parental_controls_on),
                             getString(R.string.option_toggle_parental_controls_off),
                                   getString(R.string.options_item_subtitle)) {
            @Override
            public void onSelected() {
                super.onSelected();
                PlaybackPreferences preferences = PlaybackPreferences.getInstance();
                // Read after super.onSelected(), so it holds whatever state that call leaves; it
                // is then written both as a boolean preference and as the ObteriaPreferences
                // strings "true" or "false".
                boolean subtitleEnabled = checked;
                PreferenceManager.getDefaultSharedPreferences(preferences.context).edit()
                        .putBoolean("pref.multi_subtitle_enable", subtitleEnabled).apply();
                ObteriaPreferences.setPreference(preferences.context, "SUBTITLE_ENABLED",
                        subtitleEnabled ? "true" : "false");
                // Rebuilds the list 200 ms later so the track items are recreated with the enabled
                // flag read again from PlaybackPreferences.
                ClosedCaptionFragment.this.getView().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ClosedCaptionFragment.this.refreshItems();
					}
				}, 200);
            }
            @Override
            public void refreshState() {
            	super.refreshState();
            	boolean value = PlaybackPreferences.getInstance().isMultiSubtitleEnabled();
            	// Calls setChecked only when the stored value differs from the shown state.
            	if(checked != value){
            		setChecked(value);
            	}
            }
        });

        List<TvTrackInfo> tracks = ((MainActivity) getActivity()).getTracks(
                TvTrackInfo.TYPE_SUBTITLE);
        // Sorting comes before items are made, so item positions and the numbered unknown-language
        // labels follow ChannelSortUtils order.
        ChannelSortUtils.sortTracks(tracks);
        if (tracks != null && !tracks.isEmpty()) {
        	 String selectedTrackId = ((MainActivity) getActivity()).getSelectedTrackId(TvTrackInfo.TYPE_SUBTITLE);
        	 for (int i = 0; i < tracks.size(); ++i) {
                 ClosedCaptionTrackItem item = new ClosedCaptionTrackItem(tracks.get(i),
                         Integer.valueOf(i));
                 // A null selected id matches no track id, so no item is checked.
                 if(TextUtils.equals(selectedTrackId, tracks.get(i).getId())){
                 	selectedTrack = item;
                 	item.setChecked(true);
                 }
                 item.setEnabled(enabled);
                 items.add(item);
             }
        }
        // Focus always starts on the toggle at position 0, not on the checked track.
        setSelectedPosition(0);
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).closedCaptionListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        LogUtils.i("onClosedCaptionChanged >>> isVisible " + isVisible());
        // Only a visible panel is rebuilt on a change signal.
        if(isVisible()) {
            refreshItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).closedCaptionListener = null;
    }

    /**
     * Option row for one subtitle track. The label is picked in order: the "off" string for a null
     * track, then the track description, then the display name of its language, then the
     * unknown-language string with index + 1, so the third track with neither description nor
     * language shows 3.
     */
    final class ClosedCaptionTrackItem extends OptionItem {
        private final String trackId;
        private final int trackState;
        private ClosedCaptionTrackItem(TvTrackInfo track, Integer index) {
            super(track == null ? getString(R.string.closed_caption_option_item_off)
                    : track.getDescription() != null ? track.getDescription().toString()
                    : track.getLanguage() != null ? ChannelSortUtils.getDisplayLanguage(new Locale(track.getLanguage()))
                    : getString(R.string.closed_caption_unknown_language,
                            index + 1));
            // A null track gives a null trackId and state 1; a real track gives its id and state
            // 2.
            if (track == null) {
                trackId = null;
                trackState = 1;
            } else {
                trackId = track.getId();
                trackState = 2;
            }
        }

        @Override
        public void onSelected() {
            super.onSelected();
            // Set before selectSubtitleTrack, so selectedTrack names this item from now until the
            // next getItems resets it.
            selectedTrack = this;
            ((MainActivity) getActivity()).selectSubtitleTrack(trackId);
            reload();
        }

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            super.onFocusChanged(v, hasFocus);
        }
    }
}
