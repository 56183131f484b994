package com.zennetra.tv.common.feature.support;

import android.content.Context;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;

/** Features that depend on the device. */
public final class FeatureChecker {
    private FeatureChecker() { }

    /** DVR needs a TV input that can record. */
    public static boolean isDvrEnabled(Context context) {
        TvInputManager manager = (TvInputManager) context.getSystemService(Context.TV_INPUT_SERVICE);
        if (manager == null) {
            return false;
        }
        for (TvInputInfo input : manager.getTvInputList()) {
            if (input.canRecord()) {
                return true;
            }
        }
        return false;
    }
}
