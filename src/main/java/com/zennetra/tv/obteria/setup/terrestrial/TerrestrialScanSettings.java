/*
 * Holds the seven integer parameters of a terrestrial band scan and converts them to and from a
 * single string. The string lists the values in a fixed order, separated by '='. flattenToString
 * writes the form that unflattenFromString reads. The scan screen parses such a string from its
 * fragment arguments and passes the fields to the band discovery call.
 */
package com.zennetra.tv.obteria.setup.terrestrial;

import android.util.Log;

import com.zennetra.stb.log.LogUtils;

public class TerrestrialScanSettings {
    /**
     * The fields are declared in the same order as the parts of the flattened string.
     */
    int startFrequency;
    int endFrequency;
    int stepFrequency;
    int bandwidth;
    int modulationSystem;
    int transmission;
    int operatorNetworkId;

    TerrestrialScanSettings(int startFrequency, int endFrequency, int stepFrequency, int bandwidth,
                            int modulationSystem, int transmission, int operatorNetworkId) {
        this.startFrequency = startFrequency;
        this.endFrequency = endFrequency;
        this.stepFrequency = stepFrequency;
        this.bandwidth = bandwidth;
        this.modulationSystem = modulationSystem;
        this.transmission = transmission;
        this.operatorNetworkId  = operatorNetworkId ;
    }

    /**
     * Splits on '=' and reads parts 0 to 6 in field order. Extra parts are ignored, fewer than
     * seven throw ArrayIndexOutOfBoundsException, and a non-integer part throws
     * NumberFormatException. For example, "10=20=5=8=1=2=3" gives startFrequency 10, stepFrequency
     * 5 and operatorNetworkId 3.
     */
    public static TerrestrialScanSettings unflattenFromString(String settingsString) {
        if (settingsString == null) {
            Log.w("TerrestrialScanSettings", "unflattenFromString: settings string is null");
            return null;
        }

        String[] cutted = settingsString.split("=");
        TerrestrialScanSettings.class.getDeclaredFields();

        LogUtils.i("TerrestrialScanSettings settings:" + settingsString);

        // Negative values parse, since '-' is not the separator.
        int startFrequency = Integer.valueOf(cutted[0]);
        int endFrequency = Integer.valueOf(cutted[1]);
        int stepFrequency = Integer.valueOf(cutted[2]);
        int bandwidth = Integer.valueOf(cutted[3]);
        int modulationSystem = Integer.valueOf(cutted[4]);
        int transmission = Integer.valueOf(cutted[5]);
        int operatorNetworkId = Integer.valueOf(cutted[6]);

        TerrestrialScanSettings tss = new TerrestrialScanSettings(startFrequency, endFrequency, stepFrequency,
                bandwidth, modulationSystem, transmission, operatorNetworkId);
        return tss;
    }

    /**
     * Returns null for null input. Fields 10, 20, 5, 8, 1, 2 and 3 become "10=20=5=8=1=2=3", which
     * unflattenFromString reads back to the same values.
     */
    public static String flattenToString(TerrestrialScanSettings setting) {
        if (setting == null) {
            return null;
        }
        String settingString =  setting.startFrequency
                                + "=" + setting.endFrequency
                                + "=" + setting.stepFrequency
                                + "=" + setting.bandwidth
                                + "=" + setting.modulationSystem
                                + "=" + setting.transmission
                                + "=" + setting.operatorNetworkId ;
        return settingString;
    }

    /**
     * Used in the log message written when a scan starts.
     */
    @Override
    public String toString() {
        return "TerrestrialScanSettings{" +
                "startFrequency=" + startFrequency +
                ", endFrequency=" + endFrequency +
                ", stepFrequency=" + stepFrequency +
                ", bandwidth=" + bandwidth +
                ", modulationSystem=" + modulationSystem +
                ", transmission=" + transmission +
                ", operatorNerworkId=" + operatorNetworkId +
                '}';
    }
}
