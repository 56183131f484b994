/*
 * Runs the cable setup wizard in Robolectric with the middleware client started, and stops the
 * client after each test. An empty frequency is refused. A filled frequency and symbol rate then
 * lead through the scan page to a result with channels.
 */
package com.zennetra.tv.obteria.setup.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.setup.SetupWizardSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.DeviceHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class CableSetupActivityTest {

    @After
    public void tearDown() {
        SetupWizardSupport.stopMiddlewareClient();
    }

    @Test
    public void cableScanByChannelShowsTheFoundChannels() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        CableSetupActivity activity = Robolectric.buildActivity(CableSetupActivity.class).setup().get();

        EditText frequency = activity.findViewById(R.id.cable_frequency_edittext);
        frequency.setText("");
        activity.findViewById(R.id.cable_start_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is a toast, and the form stays: its frequency field is still found.
        assertEquals("Please fill the parameters correctly.", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.cable_frequency_edittext));

        frequency.setText("306000");
        ((EditText) activity.findViewById(R.id.cable_symbolrate_edittext)).setText("6875");
        activity.findViewById(R.id.cable_start_scan).performClick();
        // The progress view shows the scan page before the result is waited for.
        SetupWizardSupport.waitForView(activity, R.id.tune_progress);

        String title = SetupWizardSupport.resultTitle(activity);
        // A count of channels passes, while a title beginning with "No" fails.
        assertTrue(title, title.endsWith("found") && !title.startsWith("No"));
    }
}
