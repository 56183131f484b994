/*
 * Reads one string from a named private SharedPreferences file, giving "" when the key is absent.
 */
package com.zennetra.tv.obteria.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {

    public static String getSharedPreference(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
