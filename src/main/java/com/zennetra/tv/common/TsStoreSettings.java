/*
 * Stores one boolean in the default shared preferences: off until setStoreTsEnabled writes true.
 * The write goes through apply(), so it is saved in the background.
 */
package com.zennetra.tv.common;

import android.content.Context;
import android.preference.PreferenceManager;

/** The developer option that keeps the transport stream of recordings. */
public final class TsStoreSettings {
    private static final String KEY = "pref.store_ts_enabled";

    private TsStoreSettings() { }

    public static void setStoreTsEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, enabled).apply();
    }

    public static boolean isStoreTsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false);
    }
}
