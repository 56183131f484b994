/*
 * Walks the satellite setup wizard in Robolectric from the LNB page through the transponder page
 * to the scan and its result page. Each test starts the middleware client first, and tearDown
 * stops it. The transponder page's static saved settings are reset after each test, so every test
 * begins from the same defaults, such as the frequency 11609. Two helpers are shared: scanToResult
 * scans 11670 horizontal and returns the result page's guidance fragment, and scanAgain picks that
 * page's second action. Waiting goes through SetupWizardSupport, which idles the main looper while
 * the scan runs on other threads.
 */
package com.zennetra.tv.obteria.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennetra.tv.R;
import com.zennetra.tv.obteria.util.ui.setup.BaseSetupFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.device.DeviceHost;
import stubs.middleware.scan.ScanStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class SystemSetupActivityTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        SetupWizardSupport.stopMiddlewareClient();
        SetupWizardSupport.resetTransponderSettings();
    }

    @Test
    public void lnbAndTransponderPagesLeadToTheScanAndItsResult() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        SystemSetupActivity activity = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        // The wizard opens on the LNB page, recognised by its satellite name field.
        assertNotNull(activity.findViewById(R.id.editSatelliteName));

        activity.findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText frequency = activity.findViewById(R.id.editFrequency);
        // The transponder page starts from the saved settings, whose frequency
        // resetTransponderSettings sets to 11609.
        assertEquals("11609", frequency.getText().toString());

        frequency.setText("");
        activity.findViewById(R.id.buttonScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty frequency is refused with a toast and the page stays. Its frequency field is
        // still there, and no scan progress view exists.
        assertEquals("Please fill the parameters correctly.", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.editFrequency));
        assertNull(activity.findViewById(R.id.tune_progress));

        frequency.setText("11670");
        ((Spinner) activity.findViewById(R.id.polarization_spinner)).setSelection(0);
        activity.findViewById(R.id.buttonScan).performClick();
        // The progress view shows the scan page has opened before the result title is waited for.
        SetupWizardSupport.waitForView(activity, R.id.tune_progress);
        String title = SetupWizardSupport.resultTitle(activity);
        // Accepts a title such as "3 channels found" and rejects one that starts with "No".
        assertTrue(title, title.endsWith("found") && !title.startsWith("No"));
    }

    /**
     * The monitor tunes to the transponder entered, with the polarization, roll-off and FEC chosen (11720 MHz is
     * vertical); another FEC chosen afterwards tunes again.
     */
    @Test
    public void monitorShowsTheSignalOfAVerticalTransponder() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        SystemSetupActivity activity = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        activity.findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editFrequency)).setText("11720");
        ((Spinner) activity.findViewById(R.id.polarization_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.rollOff_spinner)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.fecRate_spinner)).setSelection(4);

        stubs.middleware.scan.ScanStandIn.lastMonitorCodes = null;
        activity.findViewById(R.id.buttonMonitor).performClick();
        TextView strength = (TextView) SetupWizardSupport.waitForView(activity, R.id.signal_strength_progresstext);
        // Polls up to 100 times, 50 ms apart (about 5 s), until the text is a percentage of at
        // least 1. The pattern rejects "0%" and leading zeros.
        for (int i = 0; i < 100 && !strength.getText().toString().matches("[1-9][0-9]*%"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(strength.getText().toString(), strength.getText().toString().matches("[1-9][0-9]*%"));
        // roll-off 0.20 (code 2) and FEC 3/5 (code 256), each in its own place
        assertArrayEquals(new int[]{2, 256}, stubs.middleware.scan.ScanStandIn.lastMonitorCodes);

        // another FEC alone starts a new request
        ((Spinner) activity.findViewById(R.id.fecRate_spinner)).setSelection(5);
        activity.findViewById(R.id.buttonMonitor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the FEC changed, so the roll-off code stays 2 and FEC position 5 gives code 8.
        assertArrayEquals(new int[]{2, 8}, stubs.middleware.scan.ScanStandIn.lastMonitorCodes);
    }

    /** From the LNB page, scans 11670 H to the result page and returns its guidance. */
    private static SetupFragment.GuidanceBase scanToResult(SystemSetupActivity activity) throws Exception {
        // OK leads to the transponder page, whose views exist only after the looper has run.
        activity.findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editFrequency)).setText("11670");
        ((Spinner) activity.findViewById(R.id.polarization_spinner)).setSelection(0);
        activity.findViewById(R.id.buttonScan).performClick();
        SetupWizardSupport.resultTitle(activity);
        // The result page's guidance is a child fragment of the fragment in setup_container, found
        // by its own id.
        return (SetupFragment.GuidanceBase) activity.getFragmentManager().findFragmentById(R.id.setup_container)
                .getChildFragmentManager().findFragmentById(R.id.scan_result_guidance);
    }

    /** Moves the result page's selection to "Scan again" and clicks it, as DPAD_DOWN and DPAD_CENTER do. */
    private static void scanAgain(SetupFragment.GuidanceBase result) {
        result.setSelectedActionPosition(1);
        result.onItemClicked(result.getActions().get(1));
        // The looper runs so the page switch takes effect before the caller looks for views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backOnTheLnbPageAfterScanAgainLeavesTheWizard() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        SystemSetupActivity activity = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        scanAgain(scanToResult(activity));
        // Scan again returns to the LNB page, not to the transponder page.
        assertNotNull(activity.findViewById(R.id.editSatelliteName));
        // onKeyUp is called directly with a BACK release. On this page it finishes the whole
        // activity.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aResultPageShownAgainOpensOnDone() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        SystemSetupActivity activity = Robolectric.buildActivity(SystemSetupActivity.class).setup().get();
        scanAgain(scanToResult(activity));
        // scanAgain moved the first result page's selection to 1, yet the second result page opens
        // at position 0.
        assertEquals(0, scanToResult(activity).getSelectedActionPosition());
    }

    /** Leaving the wizard while it scans stops the discovery: nothing more is found. */
    @Test
    public void leavingWhileItScansStopsTheDiscovery() throws Exception {
        SetupWizardSupport.startMiddlewareClient();
        ScanStandIn.clearServicePlan();
        // Each tune takes 1000 ms here, so the scan is still running when the activity is
        // destroyed.
        ScanStandIn.setTuneTimeMs(1000);
        try {
            ActivityController<SystemSetupActivity> controller = Robolectric.buildActivity(SystemSetupActivity.class).setup();
            SystemSetupActivity activity = controller.get();
            activity.findViewById(R.id.buttonOk).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.editFrequency)).setText("11670");
            ((Spinner) activity.findViewById(R.id.polarization_spinner)).setSelection(0);
            activity.findViewById(R.id.buttonScan).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // discoveryRequest is private to BaseSetupFragment, so it is read through reflection.
            // It is read from the fragment in setup_container, which must extend that class.
            Field request = BaseSetupFragment.class.getDeclaredField("discoveryRequest");
            request.setAccessible(true);
            Object scan = activity.getFragmentManager().findFragmentById(R.id.setup_container);
            // Waits up to 100 × 10 ms for the scan's thread to set the request, so teardown
            // happens only after discovery has started.
            for (int i = 0; i < 100 && request.get(scan) == null; i++) {
                Thread.sleep(10);
            }
            assertNotNull(request.get(scan));
            // The activity goes through pause, stop and destroy, as when the user leaves it.
            controller.pause().stop().destroy();
            Thread.sleep(2500);
            assertTrue(ScanStandIn.networkIds().isEmpty());
        } finally {
            ScanStandIn.setTuneTimeMs(50);
        }
    }
}
