package com.zennetra.tv.dvr.ui.playback;

import android.graphics.drawable.StateListDrawable;
import android.support.v17.leanback.widget.aw;
import android.support.v17.leanback.widget.ax;
import android.support.v17.leanback.widget.bh;
import android.support.v17.leanback.widget.bl;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.R;
import com.zennetra.tv.common.TeletextOptions;

/**
 * Binds the subtitle, teletext and audio buttons according to the type of each option in the
 * item's action list.
 */
public final class PlaybackOptionsPresenter extends bl {
    ax actionClickListener;

    public final class OptionsViewHolder extends bl.a_2 {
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

    final class OptionClickListener implements View.OnClickListener {
        android.support.v17.leanback.widget.b option;
        Button button;

        public OptionClickListener(android.support.v17.leanback.widget.b option, Button button) {
            this.option = option;
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are ignored.
            if (PlaybackOptionsPresenter.this.actionClickListener != null) {
                PlaybackOptionsPresenter.this.actionClickListener.a(option);
            }
        }
    }

    /**
     * The focused state is added first because a StateListDrawable uses the first matching entry.
     * The empty state set matches any state, so adding it first would hide the highlight.
     */
    private void setupButton(Button button, int noHighlightResId, int textResId, int highlightResId,
            android.support.v17.leanback.widget.b option) {
        StateListDrawable d = new StateListDrawable();
        d.addState(
                new int[]{android.R.attr.state_focused},
                button.getResources().getDrawable(highlightResId, button.getContext().getTheme()));
        d.addState(
                new int[]{},
                button.getResources().getDrawable(noHighlightResId, button.getContext().getTheme()));

        button.setBackground(d);
        button.setOnClickListener(new OptionClickListener(option, button));
        // The text resource supplies the button's spoken label.
        button.setContentDescription(button.getResources().getString(textResId));
        // Buttons become visible only here. A button whose option type is absent keeps its layout
        // visibility.
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(bl.a_2 vh, Object item) {
        OptionsViewHolder ovh = (OptionsViewHolder) vh;
        bh ibitem = (bh) item;
        aw optionActions = ibitem.d_3;
        // If several options share a type, the last one wins, since each call replaces the
        // button's click listener.
        for (int i = 0; i < optionActions.c(); i++) {
            android.support.v17.leanback.widget.b option = (android.support.v17.leanback.widget.b) optionActions.a(i);
            if(option instanceof bh.a_2){
                setupButton(ovh.subtitleButton, R.drawable.play_controls_subtitle, R.string.options_item_subtitle,
                        R.drawable.play_controls_subtitle_highlight, option);
            }
            if(option instanceof TeletextOptions.ActionItem){
                setupButton(ovh.teletextButton, R.drawable.play_controls_ttx, R.string.options_item_teletext,
                        R.drawable.play_controls_ttx_highlight, option);
            }
            boolean multiTest = option instanceof AudioOptions.AudioOption;
            LogUtils.d("multiTest " + multiTest);
            if(multiTest){
                setupButton(ovh.audioButton, R.drawable.play_controls_multiudio, R.string.options_item_multi_audio,
                        R.drawable.play_controls_multiudio_highlight, option);
            }

        }
    }

    @Override
    public void a(bl.a_2 vh) {
    }

    @Override
    public bl.a_2 a(ViewGroup parent) {
        return createViewHolder(parent);
    }
    public OptionsViewHolder createViewHolder(ViewGroup parent) {
        // No view is inflated here. The parent must already contain a view with the id
        // play_options.
        return new OptionsViewHolder(parent.findViewById(R.id.play_options));
    }
}
