package com.zennetra.tv.common.feature.support;

import android.content.Context;
import android.content.pm.PackageManager;

/** Features that depend on the device. */
public final class FeatureChecker {
    private FeatureChecker() { }

    /** DVR needs the TV input framework, which only TV devices (leanback) have. */
    public static boolean isDvrEnabled(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
