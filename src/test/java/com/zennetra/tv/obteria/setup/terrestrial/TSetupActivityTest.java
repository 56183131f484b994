package com.zennetra.tv.obteria.setup.terrestrial;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.setup.SetupWizardSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.middleware.scan.ScanStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class TSetupActivityTest {

    @After
    public void tearDown() {
        SetupWizardSupport.stopMiddlewareClient();
    }

    @Test
    public void manualBandScanShowsTheFoundChannels() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        ScanStandIn.setTuneTimeMs(5);
        TSetupActivity activity = Robolectric.buildActivity(TSetupActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.start_frequency_edittext)).setText("466");
        ((EditText) activity.findViewById(R.id.end_frequency_edittext)).setText("602");
        ((EditText) activity.findViewById(R.id.step_frequency_edittext)).setText("8");
        // From 466 to 602 in steps of 8 is 17 steps across the 136 between start and end.
        activity.findViewById(R.id.terr_start_scan).performClick();
        SetupWizardSupport.waitForView(activity, R.id.tune_progress);

        String title = SetupWizardSupport.resultTitle(activity);
        assertTrue(title, title.endsWith("found") && !title.startsWith("No"));
    }

    @Test
    public void autoScanRunsEveryPresetToTheResult() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        ScanStandIn.setTuneTimeMs(5);
        // The auto_scan action starts the scan at launch, so no field is filled and no button
        // clicked before waiting for the progress view.
        TSetupActivity activity = Robolectric.buildActivity(TSetupActivity.class,
                new android.content.Intent("auto_scan")).setup().get();
        SetupWizardSupport.waitForView(activity, R.id.tune_progress);

        String title = SetupWizardSupport.resultTitle(activity);
        assertTrue(title, title.endsWith("found") && !title.startsWith("No"));
    }
}
