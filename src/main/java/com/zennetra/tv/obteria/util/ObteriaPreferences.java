/*
 * Reads and writes string preferences through a content provider, matching rows on the keyName
 * column and reading or writing the value column.
 */
package com.zennetra.tv.obteria.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obteria.amw.preferences.ObteriaPreferencesContract;
import com.zennetra.stb.log.LogUtils;

public final class ObteriaPreferences {

    /**
     * Returns the value only when exactly one row matches the key. No match, several matches, a
     * null cursor or any exception all give "", and try-with-resources closes the cursor.
     */
    public static String getPreference(Context context, String key) {
        String value = "";

        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = ObteriaPreferencesContract.buildPreferenceUri("");

        final String SELECT = "keyName";
        final String selection = SELECT + "=?";

        try (Cursor cursor = resolver.query(
                uri,
                new String[]{"*"},
                selection,
                new String[]{key},
                null
        )) {

            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToNext();
                final int index = cursor.getColumnIndex("value");
                value = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.i("get preference : { " + key + ", " + value + " }");
        return value;
    }

    public static void setPreference(Context context, String key, String value) {
        final ContentResolver resolver = context.getContentResolver();

        // Null values are ignored, and the current value is read first so that an unchanged value
        // sends no update; because a missing key reads as "", setting "" for it writes nothing.
        if (value != null && !value.equals(ObteriaPreferences.getPreference(context, key))) {
            final Uri uri = ObteriaPreferencesContract.buildPreferenceUri(key);

            final ContentValues values = new ContentValues();
            values.put("keyName", key);
            values.put("value", value);

            resolver.update(uri, values, null, null);
            LogUtils.i("update preference : { " + key + ", " + value + " }");
        }
    }
}
