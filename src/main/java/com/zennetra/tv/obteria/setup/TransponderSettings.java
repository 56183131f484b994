/*
 * Holds seven int tuning values and converts them to and from a pipe-separated string.
 * flattenToString writes them in constructor order. fromString splits such a string, checks that
 * the number of parts equals the class's declared fields minus TAG, and passes the parts in the
 * same order to the constructor. For example, a constructor call with 1 to 7 flattens to
 * "1|2|3|4|5|6|7", and that string parses back to equal values.
 */
package com.zennetra.tv.obteria.setup;

import android.util.Log;

import java.lang.reflect.Field;

public class TransponderSettings {
    private static final String TAG = "TransponderSettings";

    final int frequency;
    final int fecRate;
    final int symbolRate;
    final int polarization;
    final int rollOff;
    final int modulationSystem;
    final int modulationType;

    /**
     * The parameter order differs from the field order: fecRate is declared second but passed
     * last, matching the string layout.
     */
    TransponderSettings(int frequency, int symbolRate, int polarization, int rollOff, int modulationSystem, int modulationType, int fecRate) {
        this.frequency = frequency;
        this.symbolRate = symbolRate;
        this.polarization = polarization;
        this.rollOff = rollOff;
        this.modulationSystem = modulationSystem;
        this.modulationType = modulationType;
        this.fecRate = fecRate;
    }

    public static TransponderSettings fromString(String s) {
        if (s == null) {
            Log.w(TAG, "unflattenFromString: settings string is null");
            return null;
        }

        // The expected order is
        // frequency|symbolRate|polarization|rollOff|modulationSystem|modulationType|fecRate, as in
        // flattenToString. String.split drops trailing empty parts, so "1|2|3|4|5|6|" yields 6
        // values and is rejected.
        String[] flatValues = s.split("\\|");
        // The field count is taken by reflection, so adding or removing a field changes the number
        // of parts that are accepted.
        Field[] fields = TransponderSettings.class.getDeclaredFields();
        int fieldCount = fields.length;

        // The class declares eight fields, so seven parts are needed.
        if (flatValues.length != fieldCount - 1) // all fields except the static TAG
        {
            Log.w(TAG, "settings array does not match number of fields of class.");
            return null;
        }
        // A part that is not a valid integer, such as "x" in the first position, makes
        // Integer.valueOf throw NumberFormatException, which is not caught here.
        return new TransponderSettings(
                Integer.valueOf(flatValues[0]),
                Integer.valueOf(flatValues[1]),
                Integer.valueOf(flatValues[2]),
                Integer.valueOf(flatValues[3]),
                Integer.valueOf(flatValues[4]),
                Integer.valueOf(flatValues[5]),
                Integer.valueOf(flatValues[6]));
    }

    /**
     * A null input yields null, in the same way fromString returns null for a null string.
     */
    public static String flattenToString(TransponderSettings t) {
        if (t == null) {
            return null;
        }
        return t.frequency + "|"
                + t.symbolRate + "|"
                + t.polarization + "|"
                + t.rollOff + "|"
                + t.modulationSystem + "|"
                + t.modulationType + "|"
                + t.fecRate;
    }
}
