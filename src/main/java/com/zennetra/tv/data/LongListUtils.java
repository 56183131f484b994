/*
 * Converts between lists of longs and comma-separated text, joining [7, 8] as "7,8" and parsing "
 * 9, ,10" back to [9, 10]. joinLongs returns null for null, while parseLongs returns a new empty
 * list for null or empty text. A non-numeric piece throws NumberFormatException.
 */
package com.zennetra.tv.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class LongListUtils {
    public static String joinLongs(List<Long> values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String separator = "";
        for (Long value : values) {
            sb.append(separator).append(value);
            separator = ",";
        }
        return sb.toString();
    }

    public static List<Long> parseLongs(String values) {
        if (TextUtils.isEmpty(values)) {
            return new ArrayList<>();
        }
        String[] parts = values.split(",");
        List<Long> longs = new ArrayList<>(parts.length);
        for (String part : parts) {
            String trimmed = part.trim();
            if (trimmed.length() > 0) {
                longs.add(Long.valueOf(Long.parseLong(trimmed)));
            }
        }
        return longs;
    }
}
