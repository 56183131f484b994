/*
 * Shows the option buttons for a recorded program playing on a TvView. play stores the TvView and
 * sets a callback, so each track change rebuilds the buttons through bindOptions. Clicking a
 * button pushes TrackSelectionFragment with that type's tracks and the current selection, and
 * onTrackSelected applies the choice back on the TvView. bindOptions needs both the view holder
 * from onViewCreated and the TvView from play.
 */
package com.zennetra.tv.dvr.ui.playback;

import android.app.Fragment;
import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.zennetra.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options bar of DVR playback: a subtitle and an audio button for the tracks the recording
 * has. A button opens TrackSelectionFragment; the track chosen there is selected on the TvView.
 */
public class DvrPlaybackOverlayFragment extends Fragment {
    private final PlaybackOptionsPresenter presenter = new PlaybackOptionsPresenter();
    private PlaybackOptionsPresenter.OptionsViewHolder viewHolder;
    private TvView tvView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dvr_playback_controls, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewHolder = presenter.createViewHolder((ViewGroup) view);
        // Only the audio option maps to audio; any other action, such as the closed-captioning
        // one, opens the subtitle tracks.
        presenter.actionClickListener = action -> showTrackSelection(
                action instanceof AudioOptions.AudioOption ? TvTrackInfo.TYPE_AUDIO : TvTrackInfo.TYPE_SUBTITLE);
    }

    /** Plays the recorded program on the TvView; the options follow its tracks. */
    public void play(TvView tvView, String inputId, Uri recordedProgramUri) {
        this.tvView = tvView;
        // The callback is set before playback begins, so the first track report already rebuilds
        // the options.
        tvView.setCallback(new TvView.TvInputCallback() {
            @Override
            public void onTracksChanged(String inputId, List<TvTrackInfo> tracks) {
                bindOptions();
            }
        });
        tvView.timeShiftPlay(inputId, recordedProgramUri);
    }

    final void bindOptions() {
        // A fresh adapter is built each time, so a button disappears when its type loses all its
        // tracks. Subtitles come before audio.
        ArrayObjectAdapter options = new ArrayObjectAdapter();
        if (hasTracks(TvTrackInfo.TYPE_SUBTITLE)) {
            options.add(new PlaybackControlsRow.ClosedCaptioningAction(getActivity()));
        }
        if (hasTracks(TvTrackInfo.TYPE_AUDIO)) {
            options.add(new AudioOptions.AudioOption(TvTrackInfo.TYPE_AUDIO));
        }
        PlaybackControlsRow row = new PlaybackControlsRow();
        row.setSecondaryActionsAdapter(options);
        presenter.onBindViewHolder(viewHolder, row);
    }

    private boolean hasTracks(int type) {
        List<TvTrackInfo> tracks = tvView.getTracks(type);
        // A null list counts as having no tracks.
        return tracks != null && !tracks.isEmpty();
    }

    private void showTrackSelection(int type) {
        Bundle args = new Bundle();
        // The tracks are copied into an ArrayList as the bundle call requires. The selected id is
        // null when no track of the type is selected.
        args.putParcelableArrayList("dvr_key_track_infos", new ArrayList<>(tvView.getTracks(type)));
        args.putString("dvr_key_selected_track_id", tvView.getSelectedTrack(type));
        TrackSelectionFragment fragment = new TrackSelectionFragment();
        fragment.setArguments(args);
        GuidedStepFragment.add(getFragmentManager(), fragment);
    }

    /** Turns the option buttons off while a track list is shown. */
    public void setControlsEnabled(boolean enabled) {
        viewHolder.subtitleButton.setEnabled(enabled);
        viewHolder.teletextButton.setEnabled(enabled);
        viewHolder.audioButton.setEnabled(enabled);
    }

    /** Selects the chosen track; null turns the type's track off. */
    public void onTrackSelected(int trackType, TvTrackInfo track) {
        // A null id asks the TvView to deselect that track type.
        tvView.selectTrack(trackType, track == null ? null : track.getId());
    }
}
