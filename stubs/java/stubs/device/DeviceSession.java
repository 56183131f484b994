/*
 * Stand-in for the device's run of the app: the Robolectric environment in which the start command's steps run.
 * Run by stubs.device.Device (not a test of the project: its name keeps Surefire from picking it up).
 */
package stubs.device;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class DeviceSession {
    /** Separates the steps in the system property device.steps. */
    static final String SEPARATOR = "\u001f";

    @Test
    public void run() {
        if (!System.getProperty("device.log", "").isEmpty()) {
            ShadowLog.stream = System.err;
        }
        if (!System.getProperty("device.usb", "").isEmpty()) {
            // a USB stick: the removable volume where the developer options' log monitor writes
            ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(System.getProperty("device.usb")));
        }
        DeviceHost device = new DeviceHost(System.out);
        device.start();
        String steps = System.getProperty("device.steps", "");
        for (String step : steps.split(SEPARATOR)) {
            if (!step.isEmpty()) {
                device.step(step);
            }
        }
        device.finish();
        File png = new File(System.getProperty("device.png", "screen.png"));
        device.screenshot(png);
        System.out.println("--- screen written to " + png.getAbsolutePath());
        // the session runs in Robolectric's class loader: the count goes back to Device as a system property
        System.setProperty("device.errors", String.valueOf(device.errorCount()));
    }
}
