package com.zennetra.tv.obteria.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.tv.R;
import com.zennetra.tv.obteria.setup.cable.CableScanSettings;
import com.zennetra.tv.obteria.setup.cable.CableSetupActivity;
import com.zennetra.tv.obteria.setup.cable.CableSetupFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.middleware.scan.ScanStandIn;

/** The satellite and cable scans send their spinner positions as the library's codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class ScanCodeMapsTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        SetupWizardSupport.stopMiddlewareClient();
        SetupWizardSupport.resetTransponderSettings();
        // Static fields outlive the activity. Whatever the cable fragment holds in defaultSettings
        // after this test is replaced with a value parsed by the same unflatten the settings class
        // uses.
        java.lang.reflect.Field cable = CableSetupFragment.class.getDeclaredField("defaultSettings");
        cable.setAccessible(true);
        cable.set(null, CableScanSettings.unflatten("470|3500|0|0|0|0"));
    }

    @Test
    public void fecAndPolarizationPositionsBecomeTheirCodes() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        SystemSetupActivity activity = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        // OK on the LNB page moves to the transponder page. Idling the main looper lets that
        // page's views be created before they are looked up.
        activity.findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editFrequency)).setText("11720");
        ((Spinner) activity.findViewById(R.id.polarization_spinner)).setSelection(1);
        // FEC 3/5 is position 4: its code is 256, out of the positions' bit order
        ((Spinner) activity.findViewById(R.id.fecRate_spinner)).setSelection(4);
        activity.findViewById(R.id.buttonScan).performClick();
        // Waiting for the result title also waits for the scan to finish, which is when the
        // transponder row can be read.
        SetupWizardSupport.resultTitle(activity);

        // The stored row is found by the frequency typed in, passed as a string selection
        // argument.
        try (Cursor row = activity.getContentResolver().query(ObteriaTvContract.Transponders.CONTENT_URI,
                new String[]{"polarization", "fec_rate"}, "frequency = ?", new String[]{"11720"}, null)) {
            assertTrue(row.moveToFirst());
            // Polarization position 1 is stored as code 2, not as its position.
            assertEquals(2, row.getInt(0));
            assertEquals(256, row.getInt(1));
        }
    }

    @Test
    public void cableFecAndModulationPositionsBecomeTheirCodes() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        CableSetupActivity activity = Robolectric.buildActivity(CableSetupActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.cable_frequency_edittext)).setText("306000");
        ((EditText) activity.findViewById(R.id.cable_symbolrate_edittext)).setText("6875");
        ((Spinner) activity.findViewById(R.id.cable_fec_inner_spinner)).setSelection(4); // 3/5: 256
        ((Spinner) activity.findViewById(R.id.cable_fec_outer_spinner)).setSelection(2); // Reed-Solomon: 2
        ((Spinner) activity.findViewById(R.id.cable_modulation_type_spinner)).setSelection(3); // 64-QAM: 64
        activity.findViewById(R.id.cable_start_scan).performClick();
        SetupWizardSupport.resultTitle(activity);

        // frequency, symbol rate, then the codes in the order CableScanFragment passes them
        assertArrayEquals(new int[]{306000, 6875, 256, 2, 64}, ScanStandIn.current().lastCableRequest);
    }
}
