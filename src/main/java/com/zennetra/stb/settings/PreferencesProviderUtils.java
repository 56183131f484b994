/*
 * Gives typed static access to named SharedPreferences stores: each call opens its store by name
 * in private mode through store(), then reads a key with a fallback or writes one through an
 * editor. Writes use apply(), so a read that follows sees the new value at once while the disk
 * write finishes later.
 */
package com.zennetra.stb.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes of named preference stores (one SharedPreferences file per store name).
 * The getters without a default give null, 0 or false for a missing key.
 */
public final class PreferencesProviderUtils {
    private PreferencesProviderUtils() {
    }

    /**
     * Looked up again on each call rather than held, so callers need only a Context and a store
     * name.
     */
    private static SharedPreferences store(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key) {
        return getString(context, name, key, null);
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return store(context, name).getString(key, defaultValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        store(context, name).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String name, String key) {
        // A stored 0 and a missing key give the same result here.
        return store(context, name).getInt(key, 0);
    }

    public static void putInt(Context context, String name, String key, int value) {
        store(context, name).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false);
    }

    /**
     * A key stored under another type makes the read throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        return store(context, name).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        store(context, name).edit().putBoolean(key, value).apply();
    }

    public static float getFloat(Context context, String name, String key, float defaultValue) {
        return store(context, name).getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String name, String key, float value) {
        store(context, name).edit().putFloat(key, value).apply();
    }
}
