/*
 * Shows AboutFragment in the side fragment manager of a PanelTestHost and presses the Version item
 * seven times. It checks the countdown toasts and that a Developer options item then appears among
 * the panel's items.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennetra.tv.common.ui.sidepanel.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    @Test
    public void sevenPressesOnTheVersionShowDeveloperOptions() {
        PanelTestHost host = new PanelTestHost();
        host.activity.overlayManager.sideFragmentManager.show(new AboutFragment(), true);
        assertEquals("Version", host.title(0));

        host.click(0);
        host.click(0);
        // Two presses show no toast. The third says four remain, so seven presses are needed in
        // all.
        assertNull(ShadowToast.getTextOfLatestToast());
        host.click(0);
        assertEquals("4 more presses to show developer options", ShadowToast.getTextOfLatestToast());
        host.click(0);
        host.click(0);
        host.click(0);
        // After six presses, the singular "press" wording is shown.
        assertEquals("1 more press to show developer options", ShadowToast.getTextOfLatestToast());
        host.click(0);

        // The items are read from the panel's adapter after the seventh press.
        List<? extends MenuItem> items = host.panel().itemListView.adapter.getItems();
        boolean shown = false;
        for (MenuItem item : items) {
            // Any item with that title counts, wherever it is placed.
            shown |= "Developer options".equals(item.title);
        }
        assertEquals(true, shown);
    }
}
