/*
 * Round-trips LnbSettings through flatten and unflatten, checking that the satellite name and the
 * five int fields come back unchanged. A second case uses a name containing '|', the character the
 * test name calls the separator.
 */
package com.zennetra.tv.obteria.setup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LnbSettingsTest {

    @Test
    public void flattenedSettingsReadBackWithAllSixFields() {
        // Constructor order, as the asserts read it: name, lnbType, lnbPower, lnb22KHz, diseqC,
        // scanMode. The values are chosen so that most neighbouring fields differ and a shifted
        // field shows up.
        LnbSettings read = LnbSettings.unflatten(LnbSettings.flatten(new LnbSettings("Astra 19.2", 1, 0, 1, 2, 3)));
        assertEquals("Astra 19.2", read.satelliteName);
        assertEquals(1, read.lnbType);
        assertEquals(0, read.lnbPower);
        assertEquals(1, read.lnb22KHz);
        assertEquals(2, read.diseqC);
        assertEquals(3, read.scanMode);
    }

    @Test
    public void aNameWithTheSeparatorIsReadBack() {
        LnbSettings read = LnbSettings.unflatten(LnbSettings.flatten(new LnbSettings("Sat|A", 0, 1, 0, 1, 0)));
        assertEquals("Sat|A", read.satelliteName);
        // lnbPower reading 1 shows that the '|' in the name did not shift the fields after it.
        assertEquals(1, read.lnbPower);
    }
}
