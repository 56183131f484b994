/*
 * Drives the sources setup from the main activity on a simulated device. The guided step page
 * lists four scan actions, and choosing the last one starts the cable wizard. Two BACK presses
 * first close the page and then leave the app.
 */
package com.zennetra.tv.obteria.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.leanback.app.GuidedStepFragment;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.obteria.setup.cable.CableSetupActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class SourceSetupFragmentTest {

    @Test
    public void sourcesSetupListsTheScansAndStartsTheChosenWizard() {
        // Device output goes to an in-memory stream that is never read.
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        ((MainActivity) activity).overlayManager.showSetupUi();
        device.waitFor(500);

        // The page is found as the fragment manager's current guided step fragment, not by id.
        GuidedStepFragment setup = GuidedStepFragment.getCurrentGuidedStepFragment(activity.getFragmentManager());
        assertEquals(4, setup.getActions().size());
        assertEquals("Obteria cable scan", setup.getActions().get(3).getTitle().toString());
        ((SourceSetupFragment) setup).onItemClicked(setup.getActions().get(3));
        // Robolectric records the started intent instead of launching it, so the check is on the
        // class name of the next started activity.
        assertEquals(CableSetupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheSourcesSetupAndTheNextBackLeavesTheApp() {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        ((MainActivity) activity).overlayManager.showSetupUi();
        device.step("wait:500");
        device.step("BACK");
        device.step("wait:300");
        // After the first BACK, no guided step fragment is current.
        assertNull(GuidedStepFragment.getCurrentGuidedStepFragment(activity.getFragmentManager()));
        device.step("BACK");
        device.step("wait:300");
        // The second BACK leaves no activity on top.
        assertNull(device.top());
    }
}
