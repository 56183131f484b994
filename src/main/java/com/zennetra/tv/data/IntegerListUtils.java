/*
 * Converts between integer lists and comma-separated text. For example, [1, 2, 3] becomes "1,2,3",
 * and " 4, ,5" parses to [4, 5], with blank pieces skipped. Null maps to null in both directions,
 * and a piece that is not an integer makes parseIntegers throw NumberFormatException.
 */
package com.zennetra.tv.data;

import java.util.ArrayList;
import java.util.List;

public final class IntegerListUtils {
    public static String joinIntegers(List<Integer> values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String separator = "";
        for (Integer value : values) {
            sb.append(separator).append(value);
            separator = ",";
        }
        return sb.toString();
    }

    public static List<Integer> parseIntegers(String values) {
        if (values == null) {
            return null;
        }
        String[] parts = values.split(",");
        List<Integer> integers = new ArrayList<>(parts.length);
        for (String part : parts) {
            String trimmed = part.trim();
            if (trimmed.length() > 0) {
                integers.add(Integer.valueOf(Integer.parseInt(trimmed)));
            }
        }
        return integers;
    }
}
