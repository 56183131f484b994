package com.zennetra.tv.obteria.setup;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * The LnbSettings class represents the LNB settings used for a satellite scan.
 * An instance of this class can be created from the current settings, or from a string
 * obtained from persistent storage on a previous flattening operation.
 * Static functions for flattening or unflattening the settings for persistence
 * are also provided.
 */

public class LnbSettings {

    /**
     * The name of the saved satellite.
     */
    final String satelliteName;
    /**
     * Selected position of the LNB type.
     */
    final int lnbType;
    /**
     * Value representing whether LNB power should be turned on or off.
     */
    final int lnbPower;
    /**
     * Value representing whether LNB 22KHz tone should be turned on or off.
     */
    final int lnb22KHz;
    /**
     * Value representing the DiSEqC selection value to be scanned.
     */
    final int diseqC;
    /**
     * Selected position of the scan mode.
     */
    final int scanMode;

    /**
     * Package-protected constructor
     */
    LnbSettings(String name, int satType, int lnbPwr, int LnbKHz, int dseqC, int scanMd) {
        satelliteName = name;
        lnbType = satType;
        lnbPower = lnbPwr;
        lnb22KHz = LnbKHz;
        diseqC = dseqC;
        scanMode = scanMd;
    }

    /**
     * Factory method
     *
     * @param flattenedSettings the string representation of a set of
     *                          flattened settings as produced by the
     *                          {@code flatten} method.
     * @return instance of {@code LnbSettings} representing the
     * provided flattened settings, or null if could not be unflattened.
     */
    public static LnbSettings unflatten(String flattenedSettings) {
        LnbSettings instance = null;
        if (flattenedSettings == null) {
            Log.w("LNBSettings", "unflattenFromString: settings string is null");

        } else {
            // split takes a regex, so the bar is escaped. A satellite name containing "|" produces
            // extra leading entries, which are joined back into the name.
            String[] entries = flattenedSettings.split("\\|");
            // The expected count comes from reflection (one entry per field), so adding or
            // removing a field changes which strings are accepted.
            int offset = entries.length - LnbSettings.class.getDeclaredFields().length;
            if (offset < 0) {
                // Number of entries does not match number of fields of the class.
                Log.w("LNBSettings", "settings array does not match number of fields of class.");
            } else {
                // Entry order must match flatten. A non-numeric entry makes Integer.valueOf throw
                // NumberFormatException, which reaches the caller instead of a null result.
                instance = new LnbSettings(
                        TextUtils.join("|", Arrays.copyOfRange(entries, 0, offset + 1)),
                        Integer.valueOf(entries[offset + 1]),
                        Integer.valueOf(entries[offset + 2]),
                        Integer.valueOf(entries[offset + 3]),
                        Integer.valueOf(entries[offset + 4]),
                        Integer.valueOf(entries[offset + 5]));

            }
        }
        return instance;
    }

    /**
     * Static function that flattens the settings to a String suitable for saving as a
     * preference value in SharedPreferences storage, for example
     *
     * @param instance the set of settings to be represented as a string
     * @return the specified settings in string form suitable for persistent storage
     */
    public static String flatten(LnbSettings instance) {
        if (instance == null) {
            return null;
        } else {
            // The default settings flatten to "Satellite 1|0|1|0|1|0". The name is written
            // unescaped.
            return instance.satelliteName + "|"
                    + instance.lnbType + "|"
                    + instance.lnbPower + "|"
                    + instance.lnb22KHz + "|"
                    + instance.diseqC + "|"
                    + instance.scanMode;
        }
    }
}
