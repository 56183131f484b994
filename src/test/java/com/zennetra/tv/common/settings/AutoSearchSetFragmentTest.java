/*
 * Opens the auto-search settings panel and enters a frequency through DigitInputFragment. It
 * checks that empty input is refused with a toast, that 51200 is displayed as 512.00, and that
 * closing all panels stores the search parameters as JSON in DvbSettings.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennetra.stb.settings.DvbSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoSearchSetFragmentTest {
    @Test
    public void enteredFrequencyIsWrittenAsJsonOnExitAndBadNumbersAreRefused() throws Exception {
        PanelTestHost host = new PanelTestHost();
        host.activity.overlayManager.sidePanelManager.show(AutoSearchSetFragment.newInstance(1), true);
        // Before any entry, the first item's description is 425.00.
        assertEquals("425.00", ((AutoSearchSetFragment) host.panel()).itemListView.adapter.getItems().get(0).description);
        host.click(0);
        DigitInputFragment input = (DigitInputFragment) host.panel();

        input.onValueEntered("");
        assertEquals("Enter a number", ShadowToast.getTextOfLatestToast());
        // After the refusal the digit panel stays on top.
        assertTrue(host.panel() instanceof DigitInputFragment);

        input.onValueEntered("51200");
        // Idling lets the panel return before its description is read.
        host.idle();
        // The entry is in hundredths: 51200 shows as 512.00, just as the 425.00 default appears as
        // 42500 in the JSON.
        assertEquals("512.00", host.panel().itemListView.adapter.getItems().get(0).description);
        host.activity.overlayManager.sidePanelManager.hideAll();
        assertNull(host.panel());

        // Read after hideAll, since the test expects the values to be written when the panels
        // close.
        JSONObject json = new JSONObject(DvbSettings.getAutoSearchParameter(host.activity));
        // Only the dvbc value carries 51200; dvbs and dvbt keep 42500.
        assertEquals("51200&6875&16QAM", json.getString("dvbc"));
        assertEquals("42500&6875&V", json.getString("dvbs"));
        assertEquals("42500&6MHz", json.getString("dvbt"));
    }
}
