/*
 * Stand-in for the TV device: the start command's main class. Runs the app under Robolectric (DeviceSession)
 * with the steps given as arguments: key names (MENU, DPAD_UP, BACK, 0-9, ... any KEYCODE_ name without the prefix),
 * wait:MS, text:STRING, broadcast:ACTION[,name=type:value...], launch and run:CLASS (an example of examples/).
 * Exit status: 0 when all ran, 1 when the app threw an uncaught exception, 2 when the device itself failed.
 */
package stubs.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Device {
    private Device() { }

    public static void main(String[] args) {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("device.steps", String.join(DeviceSession.SEPARATOR, args));
        Result result = new JUnitCore().run(DeviceSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println("device failed: " + failure.getTrace());
        }
        System.out.flush();
        System.exit(!result.wasSuccessful() ? 2 : Integer.getInteger("device.errors", 0) > 0 ? 1 : 0);
    }
}
