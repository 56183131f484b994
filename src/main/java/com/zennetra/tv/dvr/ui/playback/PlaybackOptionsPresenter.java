/*
 * Shows the secondary actions of a PlaybackControlsRow on three fixed buttons (subtitle, teletext,
 * audio) in a layout that already exists. onBindViewHolder matches each action by its class and
 * hands it to setupButton. setupButton gives the button a background that changes with focus, a
 * content description and visibility, and a click listener. Clicks are forwarded to the
 * presenter's actionClickListener field, so whoever sets that field receives the chosen Action.
 */
package com.zennetra.tv.dvr.ui.playback;

import android.graphics.drawable.StateListDrawable;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.R;
import com.zennetra.tv.common.TeletextOptions;

public final class PlaybackOptionsPresenter extends Presenter {
    /**
     * Receives the Action of whichever button is clicked; while it is null, clicks do nothing.
     */
    OnActionClickedListener actionClickListener;

    public final class OptionsViewHolder extends Presenter.ViewHolder {
        private final ViewGroup container;
        final Button subtitleButton;
        final Button teletextButton;
        final Button audioButton;

        public OptionsViewHolder(View view) {
            super(view);
            this.container = (ViewGroup) view;
            this.subtitleButton = (Button) view.findViewById(R.id.subtitle);
            this.teletextButton = (Button) view.findViewById(R.id.ttx);
            this.audioButton = (Button) view.findViewById(R.id.audios);
        }
    }

    /**
     * Holds the Action for one button and passes it to the presenter's listener on click; the
     * stored button is not read here.
     */
    final class OptionClickListener implements View.OnClickListener {
        Action option;
        Button button;

        public OptionClickListener(Action option, Button button) {
            this.option = option;
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            if (PlaybackOptionsPresenter.this.actionClickListener != null) {
                PlaybackOptionsPresenter.this.actionClickListener.onActionClicked(option);
            }
        }
    }

    /**
     * The focused state is added before the empty state set because the empty set matches every
     * state. In the other order the highlight drawable would never show. The button is only ever
     * made visible here; nothing hides it again.
     */
    private void setupButton(Button button, int noHighlightResId, int textResId, int highlightResId,
            Action option) {
        StateListDrawable d = new StateListDrawable();
        d.addState(
                new int[]{android.R.attr.state_focused},
                button.getResources().getDrawable(highlightResId, button.getContext().getTheme()));
        d.addState(
                new int[]{},
                button.getResources().getDrawable(noHighlightResId, button.getContext().getTheme()));

        button.setBackground(d);
        button.setOnClickListener(new OptionClickListener(option, button));
        button.setContentDescription(button.getResources().getString(textResId));
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        OptionsViewHolder ovh = (OptionsViewHolder) vh;
        PlaybackControlsRow ibitem = (PlaybackControlsRow) item;
        ObjectAdapter optionActions = ibitem.getSecondaryActionsAdapter();
        // Each action is checked against all three types in turn. If two actions have the same
        // type, the later one replaces the earlier one's listener on the same button.
        for (int i = 0; i < optionActions.size(); i++) {
            Action option = (Action) optionActions.get(i);
            if(option instanceof PlaybackControlsRow.ClosedCaptioningAction){
                setupButton(ovh.subtitleButton, R.drawable.play_controls_subtitle, R.string.options_item_subtitle,
                        R.drawable.play_controls_subtitle_highlight, option);
            }
            if(option instanceof TeletextOptions.ActionItem){
                setupButton(ovh.teletextButton, R.drawable.play_controls_ttx, R.string.options_item_teletext,
                        R.drawable.play_controls_ttx_highlight, option);
            }
            // Audio options are matched by the AudioOptions.AudioOption class, and each check is
            // logged.
            boolean multiTest = option instanceof AudioOptions.AudioOption;
            LogUtils.d("multiTest " + multiTest);
            if(multiTest){
                setupButton(ovh.audioButton, R.drawable.play_controls_multiudio, R.string.options_item_multi_audio,
                        R.drawable.play_controls_multiudio_highlight, option);
            }

        }
    }

    /**
     * Nothing is undone on unbind, so buttons keep their listeners and visibility.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder vh) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }
    /**
     * Does not inflate a view; it looks up R.id.play_options inside the parent, so the parent must
     * already contain that view.
     */
    public OptionsViewHolder createViewHolder(ViewGroup parent) {
        return new OptionsViewHolder(parent.findViewById(R.id.play_options));
    }
}
