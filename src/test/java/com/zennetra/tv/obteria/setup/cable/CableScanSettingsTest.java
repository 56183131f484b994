/*
 * Checks that flatten writes the six cable settings pipe-separated in constructor order. It also
 * checks that unflatten puts modulation type and scan mode back in their own fields.
 */
package com.zennetra.tv.obteria.setup.cable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CableScanSettingsTest {

    @Test
    public void modulationAndScanModeKeepTheirPlacesThroughFlatten() {
        String flat = CableScanSettings.flatten(new CableScanSettings(306000, 6875, 2, 1, 3, 1));
        assertEquals("306000|6875|2|1|3|1", flat);
        CableScanSettings read = CableScanSettings.unflatten(flat);
        assertEquals(3, read.modulationType);
        assertEquals(1, read.scanMode);
    }
}
