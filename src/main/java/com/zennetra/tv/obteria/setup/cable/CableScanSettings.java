/*
 * Holds one set of cable scan parameters and converts it to and from a pipe-separated string,
 * which CableSetupActivity saves and passes to CableScanFragment. fecInner, fecOuter and
 * modulationType hold spinner positions rather than library codes.
 */
package com.zennetra.tv.obteria.setup.cable;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CableScanSettings {
    int frequency;
    int symbolRate;
    int fecInner;
    int fecOuter;
    int scanMode;
    int modulationType;

    CableScanSettings(int frequency, int symbolRate, int fecInner, int fecOuter, int modulationType, int scanMode) {
        this.frequency = frequency;
        this.symbolRate = symbolRate;
        this.fecInner = fecInner;
        this.fecOuter = fecOuter;
        this.modulationType = modulationType;
        this.scanMode = scanMode;
    }

    @Override
    public String toString() {
        return "CableScanSettings{" +
                "frequency=" + frequency +
                ", symbolRate=" + symbolRate +
                ", fecInner=" + fecInner +
                ", fecOuter=" + fecOuter +
                ", modulationType=" + modulationType +
                ", scanMode=" + scanMode +
                '}';
    }

    public static CableScanSettings unflatten(String flattened) {

        if (flattened != null) {

            // The pipe is escaped because split takes a regular expression, in which an unescaped
            // pipe means alternation.
            String[] flagsArray = flattened.split("\\|");
            // flags shouldn't have trailing separator, but if it did, ignore it.
            Class<CableScanSettings> cls = CableScanSettings.class;
            // count only the instance fields
            int fieldCount = 0;
            // Reflection counts the declared instance fields, six here, and the string must have
            // exactly that many parts. Adding an instance field changes the expected count, so
            // flatten and the index reads below must be extended to match.
            for (Field field : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    fieldCount++;
                }
            }
            if (flagsArray.length == fieldCount) {
                // Parts are read by fixed position in the order flatten writes them:
                // "100|200|3|1|4|0" gives frequency 100, symbolRate 200, fecInner 3, fecOuter 1,
                // modulation 4 and scanMode 0. A non-numeric part throws NumberFormatException out
                // of this method.
                int frequency = Integer.valueOf(flagsArray[0]);
                int symbolRate = Integer.valueOf(flagsArray[1]);
                int fecInner = Integer.valueOf(flagsArray[2]);
                int fecOuter = Integer.valueOf(flagsArray[3]);
                int modulation = Integer.valueOf(flagsArray[4]);
                int scanMode = Integer.valueOf(flagsArray[5]);

                return new CableScanSettings(frequency, symbolRate, fecInner, fecOuter, modulation, scanMode);
            } else {
                Log.w("CableScanSettings", "settings array does not match number of fields of class.");
            }
        } else {
            Log.w("CableScanSettings", "unflattenFromString: settings string is null");
        }
        return null;
    }

    /**
     * Writes the six values in the order unflatten reads them, with no trailing separator; null
     * settings give null.
     */
    public static String flatten(CableScanSettings settings) {
        if (settings == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(settings.frequency).append("|");
        sb.append(settings.symbolRate).append("|");
        sb.append(settings.fecInner).append("|");
        sb.append(settings.fecOuter).append("|");
        sb.append(settings.modulationType).append("|");
        sb.append(settings.scanMode);

        return sb.toString();
    }
}
