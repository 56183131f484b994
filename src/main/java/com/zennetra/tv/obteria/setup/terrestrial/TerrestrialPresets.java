/*
 * Keeps the auto-scan presets as '='-separated strings and parses them with unflattenFromString on
 * each getPresets call, so each call builds a new array whose order is the order in which the auto
 * scan visits the presets. defaultPreset is a separate settings object built directly.
 */
package com.zennetra.tv.obteria.setup.terrestrial;

import java.util.Arrays;
import java.util.function.Function;

final class TerrestrialPresets {

    public static final TerrestrialScanSettings defaultPreset = new TerrestrialScanSettings(474, 858, 8, 0, 1, 0, 0);

    private static final String[] presetStrings = {
            "1775=2265=8=1=0=1=0",
            "1775=2265=8=1=1=1=0",
            "2265=8580=8=0=0=1=0",
            "2265=8580=8=0=1=1=0",
    };

    public static TerrestrialScanSettings[] getPresets() {
        return Arrays.stream(presetStrings).map(new Function<String, TerrestrialScanSettings>() {
            @Override
            public TerrestrialScanSettings apply(String it) {
                return TerrestrialScanSettings.unflattenFromString(it);
            }
        }).toArray(TerrestrialScanSettings[]::new);
    }
}
