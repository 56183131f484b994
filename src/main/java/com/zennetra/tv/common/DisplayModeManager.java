package com.zennetra.tv.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Display modes of the video: 0 normal, 1 full (stretched 4:3 to 16:9), 2 zoom. A mode can be
 * applied for a preview and later undone by restoreDisplayMode, or applied and stored.
 */
public final class DisplayModeManager {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FULL = 1;
    public static final int MODE_ZOOM = 2;
    private static final String KEY = "pref.display_mode";
    private static final float[][] SCALES = {{1f, 1f}, {4f / 3f, 1f}, {4f / 3f, 4f / 3f}};

    private final SharedPreferences preferences;
    private final View videoView;
    private int mode;

    public DisplayModeManager(Context context, View videoView) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.videoView = videoView;
        this.mode = preferences.getInt(KEY, MODE_NORMAL);
        apply(mode, false);
    }

    /** The mode on the screen (a preview counts). */
    public int getMode() {
        return mode;
    }

    /** Every mode needs a video view to act on. */
    public boolean isModeAvailable(int mode) {
        return videoView != null && mode >= MODE_NORMAL && mode <= MODE_ZOOM;
    }

    public void setMode(int mode, boolean store, boolean animate) {
        if (!isModeAvailable(mode)) {
            return;
        }
        this.mode = mode;
        apply(mode, animate);
        if (store) {
            preferences.edit().putInt(KEY, mode).apply();
        }
    }

    /** Goes back to the stored mode, undoing a preview. */
    public void restoreDisplayMode(boolean animate) {
        setMode(preferences.getInt(KEY, MODE_NORMAL), false, animate);
    }

    private void apply(int mode, boolean animate) {
        if (videoView == null) {
            return;
        }
        float[] scale = SCALES[mode];
        if (animate) {
            videoView.animate().scaleX(scale[0]).scaleY(scale[1]).start();
        } else {
            videoView.setScaleX(scale[0]);
            videoView.setScaleY(scale[1]);
        }
    }
}
