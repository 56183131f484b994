package com.zennetra.tv.common;

import androidx.leanback.widget.Action;

/** The teletext option of the playback controls. */
public final class TeletextOptions {
    private TeletextOptions() { }

    /** The teletext button's action. */
    public static class ActionItem extends Action {
        public ActionItem(long id) {
            super(id);
        }
    }
}
