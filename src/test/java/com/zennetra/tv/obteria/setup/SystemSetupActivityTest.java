package com.zennetra.tv.obteria.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zennetra.tv.R;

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
public class SystemSetupActivityTest {

    @After
    public void tearDown() {
        SetupWizardSupport.stopMiddlewareClient();
    }

    @Test
    public void lnbPageLeadsToTransponderPageWhichKeepsAnEmptyFrequency() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        SystemSetupActivity activity = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.editSatelliteName));

        activity.findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText frequency = activity.findViewById(R.id.editFrequency);
        assertEquals("11609", frequency.getText().toString());

        frequency.setText("");
        activity.findViewById(R.id.buttonScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please fill the parameters correctly.", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.editFrequency));
        assertNull(activity.findViewById(R.id.tune_progress));

        activity.findViewById(R.id.buttonBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.editSatelliteName));
        assertFalse(activity.isFinishing());
    }
}
