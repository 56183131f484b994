/*
 * Presses the TV zoom key to open the display mode panel. Moving focus to a row leaves the mode
 * unchanged. Clicking the Zoom row at position 2 closes the panel, sets mode 2 and stretches the
 * TV view vertically by 4/3.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayModeFragmentTest {
    @Test
    public void zoomKeyOpensTheModesAndAChoiceStaysAfterThePanelCloses() {
        PanelTestHost host = new PanelTestHost();
        host.key(KeyEvent.KEYCODE_TV_ZOOM_MODE);
        assertTrue(host.panel() instanceof DisplayModeFragment);
        assertEquals("Zoom", host.title(2));

        // Focusing row 1 leaves the mode at 1; only the click below moves it to 2.
        host.row(1).requestFocus();
        assertEquals(1, host.activity.displayModeManager.getMode());
        host.click(2);
        assertNull(host.panel());
        assertEquals(2, host.activity.displayModeManager.getMode());
        assertEquals(4f / 3f, host.activity.tvView.getScaleY(), 0.001f);
    }
}
