/*
 * Walks from the menu to the sound track page at settings row 5 and picks option 1. STEREO_MODE is
 * then stored as LEFT and that option's radio is drawn checked. One Back shows Left on the
 * settings row, and a second Back closes the panels.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.util.ObteriaPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTrackPageTest {
    @Test
    public void menuOpensSettingsWhereTheSoundTrackIsChosenAndBackClosesOneLevel() {
        PanelTestHost host = new PanelTestHost();
        host.key(KeyEvent.KEYCODE_MENU);
        assertTrue(host.panel() instanceof SettingsPage);
        assertEquals("Sound track", host.title(5));
        host.click(5);
        assertTrue(host.panel() instanceof SoundTrackPage);
        host.click(1);
        // The choice is already saved by the time of the click, before the page is left.
        assertEquals("LEFT", ObteriaPreferences.getPreference(host.activity, "STEREO_MODE"));
        assertTrue(host.checked(1, R.id.option_item_radio));

        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.panel() instanceof SettingsPage);
        // The description is read from the settings page's adapter items, not from the drawn row.
        assertEquals("Left", host.panel().itemListView.adapter.getItems().get(5).description);
        host.key(KeyEvent.KEYCODE_BACK);
        assertNull(host.panel());
    }
}
