package com.zennetra.tv.common.helpers;

import com.zennetra.tv.MainActivity;

/** Whether the device offers parental controls. */
public final class ParentalControlUtils {
    private ParentalControlUtils() { }

    /** Parental controls need the TV input framework, which keeps their on/off state. */
    public static boolean isSupported(MainActivity activity) {
        return activity.tvInputLookup != null && activity.tvInputLookup.parentalControlSettings.tvInputManager != null;
    }
}
