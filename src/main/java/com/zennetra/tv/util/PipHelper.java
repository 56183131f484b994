/*
 * Picture-in-picture support is read as a declared system feature of the device; the activity only
 * supplies the package manager.
 */
package com.zennetra.tv.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Picture-in-picture support of the device. */
public final class PipHelper {
    private PipHelper() { }

    public static boolean isPipEnabled(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }
}
