/*
 * Shows two side panels. SourcesCustomizeFragment's second item asks the middleware to reset the
 * service plan, and the success is reported in a toast. LicensesFragment lists four entries from
 * its list.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;

import com.zennetra.tv.license.LicensesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelSourceAndLicencesTest {
    @Test
    public void resetServicePlanIsAnsweredByTheMiddleware() {
        PanelTestHost host = new PanelTestHost();
        // The one-second wait comes before the panel is shown.
        host.waitFor(1000);
        host.activity.overlayManager.sidePanelManager.show(new SourcesCustomizeFragment(), true);
        assertEquals("Reset service plan", host.title(1));
        host.click(1);
        // The toast is read after another second's wait for the middleware's answer.
        host.waitFor(1000);

        assertEquals("Reset Service Plan Succeeded!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licencesAreListedFromTheRawList() {
        PanelTestHost host = new PanelTestHost();
        host.activity.overlayManager.sidePanelManager.show(new LicensesFragment(), true);

        // Four licence items, the first titled with its artifact and version.
        assertEquals(4, host.panel().itemListView.adapter.getItems().size());
        assertEquals("androidx.leanback:leanback 1.0.0", host.title(0));
    }
}
