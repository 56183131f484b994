package com.zennetra.tv.obteria.util.ui.setup;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;

/**
 * Sends a setup page's navigation request to its BaseSetupActivity. Pages call it from the UI
 * thread, scan tasks and middleware callback threads, so the request always runs on the UI thread.
 */
public final class FragmentNavigator {
    private static final String TAG = "FragmentNavigator";

    private FragmentNavigator() {
    }

    public static void navigate(final Fragment fragment, final String origin, final int action) {
        final Activity activity = fragment.getActivity();
        if (!(activity instanceof BaseSetupActivity)) {
            Log.w(TAG, "No setup activity for " + origin + " action " + action);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ((BaseSetupActivity) activity).handleNavigation(origin, action);
                }
            }
        });
    }
}
