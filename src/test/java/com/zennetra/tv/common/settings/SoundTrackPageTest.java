package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    public void choiceIsSavedAndCheckedWhenReopened() {
        PanelTestHost host = new PanelTestHost();
        host.activity.overlayManager.sideFragmentManager.show(new SoundTrackPage(), true);
        assertEquals("Left", host.title(1));
        host.click(1);
        assertEquals("LEFT", ObteriaPreferences.getPreference(host.activity, "STEREO_MODE"));

        host.key(KeyEvent.KEYCODE_BACK);
        assertNull(host.panel());
        host.activity.overlayManager.sideFragmentManager.show(new SoundTrackPage(), true);
        assertTrue(host.checked(1, R.id.option_item_radio));
        assertFalse(host.checked(3, R.id.option_item_radio));
    }
}
