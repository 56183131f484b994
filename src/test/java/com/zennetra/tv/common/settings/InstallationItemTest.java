/*
 * Opens the menu, clicks its Installation row at position 10 and expects SystemSetupActivity on
 * top of the device's activity stack.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zennetra.tv.obteria.setup.SystemSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallationItemTest {
    @Test
    public void installationOpensTheSetupActivityTheAppRegisteredForTheDvbInput() {
        PanelTestHost host = new PanelTestHost();
        // waitFor and top need the device-launched host, which the no-argument constructor builds.
        // The second of waiting lets it settle before the menu key.
        host.waitFor(1000);
        host.key(KeyEvent.KEYCODE_MENU);
        assertEquals("Installation", host.title(10));
        host.click(10);
        host.waitFor(100);

        assertTrue(host.top() instanceof SystemSetupActivity);
    }
}
