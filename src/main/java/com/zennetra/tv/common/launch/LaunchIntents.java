/*
 * Tells whether an intent's action is one of two input-setup actions; a null action gives false,
 * because equals is called on the literals.
 */
package com.zennetra.tv.common.launch;

import android.content.Intent;

public final class LaunchIntents {
    public static boolean isInputSetupIntent(Intent intent) {
        final String action = intent.getAction();
        return "com.android.com.zennetra.tv.action.LAUNCH_INPUT_SETUP".equals(action)
                || "com.google.android.com.zennetra.tv.action.LAUNCH_INPUT_SETUP".equals(action);
    }
}
