/*
 * Shows a single-choice list of the audio or subtitle tracks passed in the arguments. onCreate
 * reads the tracks, the track type (taken from the first track) and the currently selected id.
 * onCreateActions builds one option per track, with its id equal to the track's list index, plus
 * an "off" option for subtitles. A click maps the id back to a track, saves the choice to the
 * default shared preferences and pops the fragment. onStop then re-enables the overlay's controls
 * and reports the chosen track to it.
 */
package com.zennetra.tv.dvr.ui.playback;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidedAction;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetra.tv.R;
import com.zennetra.tv.util.ChannelSortUtils;
import com.zennetra.tv.util.PlaybackPreferences;

import java.util.List;
import java.util.Locale;

public final class TrackSelectionFragment extends GuidedStepFragment {

    private int trackType;
    private String selectedTrackId;
    private List<TvTrackInfo> tracks;
    private TvTrackInfo selectedTrack;
    private DvrPlaybackOverlayFragment overlayFragment;

    @Override
    public View onCreateBackgroundView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateBackgroundView(layoutInflater, viewGroup, bundle);
        // Fills the background with the light playback-controls colour instead of the default
        // guided-step background.
        view.setBackgroundColor(getResources().getColor(R.color.lb_playback_controls_background_light));
        return view;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // A negative id is the "off" option
        int position = (int) action.getId();
        // The id is the index into tracks set in onCreateActions, so -1 (the subtitle "off"
        // option) gives a null track.
        selectedTrack = position < 0 ? null : tracks.get(position);
        PlaybackPreferences pref = PlaybackPreferences.getInstance();
        // For audio, the track id, language and channel count are stored. When the track is null,
        // only the id key is removed and the other keys stay.
        if (trackType == TvTrackInfo.TYPE_AUDIO) {
            if (selectedTrack != null) {
                PreferenceManager.getDefaultSharedPreferences(pref.context).edit()
                        .putString("pref.dvr_multi_audio_id", selectedTrack.getId())
                        .putString("pref.dvr_multi_audio_language", selectedTrack.getLanguage())
                        .putInt("pref.dvr_multi_audio_channel_count", selectedTrack.getAudioChannelCount())
                        .apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(pref.context).edit()
                        .remove("pref.dvr_multi_audio_id")
                        .apply();
            }
        } else if (trackType == TvTrackInfo.TYPE_SUBTITLE) {
            // For subtitles, the id and language are stored, or only the id is removed when "off"
            // is chosen.
            if (selectedTrack != null) {
                PreferenceManager.getDefaultSharedPreferences(pref.context).edit()
                        .putString("pref.dvr_subtitle_id", selectedTrack.getId())
                        .putString("pref.dvr_subtitle_language", selectedTrack.getLanguage())
                        .apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(pref.context).edit()
                        .remove("pref.dvr_subtitle_id")
                        .apply();
            }
        }
        // Popping the back stack stops this fragment, and onStop then reports selectedTrack to the
        // overlay.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onGuidedActionFocused(GuidedAction action) {
    }

    @Override
    protected void onProvideFragmentTransitions() {
        super.onProvideFragmentTransitions();
        Transition transition = getEnterTransition();
        if (transition != null) {
            // Leaves the background out of the enter transition so only the list animates in.
            transition.excludeTarget(R.id.guidedstep_background, true);
        }
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Only subtitle lists get the "off" entry, with id -1. It starts checked when no selected
        // id was passed.
        if (trackType == TvTrackInfo.TYPE_SUBTITLE) {
            GuidedAction.BuilderBase builder = new GuidedAction.Builder(getActivity());
            builder.id(-1L);
            builder.title(getString(R.string.closed_caption_option_item_off));
            // All entries share check set 1, so checking one unchecks the others.
            actions.add(((GuidedAction.Builder) builder).checkSetId(1)
                    .checked(selectedTrackId == null)
                    .build());
        }
        boolean isFrench = false;
        if(trackType == TvTrackInfo.TYPE_AUDIO){
           // Computed only for audio lists and passed to ChannelSortUtils.getTrackLabel.
           isFrench = ChannelSortUtils.needsTrackDetails(getActivity(), tracks);
        }
        for (Integer index = 0; index < tracks.size(); index++) {
            TvTrackInfo track = tracks.get(index);
            // TextUtils.equals allows nulls, and a null selectedTrackId matches no track with a
            // non-null id.
            boolean selected = TextUtils.equals(track.getId(), selectedTrackId);
            String optionText;
            // Subtitle labels try the description first, then the display name of the language,
            // then a numbered "unknown" label.
            if (trackType == TvTrackInfo.TYPE_SUBTITLE) {
                if (track == null) {
                    optionText = getString(R.string.closed_caption_option_item_off);
                } else if (track.getDescription() != null) {
                    optionText = track.getDescription().toString();
                } else if (track.getLanguage() != null) {
                    optionText = ChannelSortUtils.getDisplayLanguage(new Locale(track.getLanguage()));
                } else if (track.getType() == TvTrackInfo.TYPE_SUBTITLE) {
                    // The number shown starts at one, so the track at index 2 is labelled with 3.
                    optionText = getString(R.string.closed_caption_unknown_language, index + 1);                } else {
                    optionText = getString(R.string.multi_audio_unknown_language);
                }
            } else {
                optionText = ChannelSortUtils.getTrackLabel(getActivity(), track, isFrench);
            }
            GuidedAction.BuilderBase builder = new GuidedAction.Builder(getActivity());
            // The list index becomes the action id, and onGuidedActionClicked relies on this to
            // get the track back.
            builder.id(index);
            builder.title(optionText);
            actions.add(((GuidedAction.Builder) builder).checkSetId(1)
                    .checked(selected)
                    .build());
            if (selected) {
                // Setting the preselected track here means leaving without a click still reports
                // the current track from onStop.
                selectedTrack = track;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tracks = getArguments().getParcelableArrayList("dvr_key_track_infos");
        // The type comes from the first track, so the list must not be empty, or get(0) throws.
        trackType = tracks.get(0).getType();
        selectedTrackId = getArguments().getString("dvr_key_selected_track_id");
        overlayFragment = (DvrPlaybackOverlayFragment) getFragmentManager()
                .findFragmentById(R.id.dvr_playback_controls_fragment);
        // The arguments are read before super.onCreate because GuidedStepFragment's onCreate calls
        // onCreateActions, which needs tracks and trackType.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The overlay's playback controls are disabled while this list is showing.
        overlayFragment.setControlsEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        overlayFragment.setControlsEnabled(true);
        // Reports null for "off", or when no track matched the passed id and none was clicked.
        overlayFragment.onTrackSelected(trackType, selectedTrack);
    }
}
