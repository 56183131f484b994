package com.zennetra.tv.obteria.util;

import android.content.Context;

/**
 * Keeps the last scan settings of the setup wizards (flattened strings) in private preferences.
 */
public final class SettingsStore {
    private static final String PREFERENCES_NAME = "obteria_setup_settings";

    private SettingsStore() {
    }

    /** Returns null when nothing is stored under key. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
