package com.zennetra.tv.dvr.ui.playback;

import androidx.leanback.widget.Action;

/** The audio track option of the DVR playback controls. */
public final class AudioOptions {
    private AudioOptions() { }

    /** The audio button's action. */
    public static class AudioOption extends Action {
        public AudioOption(long id) {
            super(id);
        }
    }
}
