/*
 * Opens the debug options side panel through PanelTestHost and switches on row 3, the log monitor.
 * It then writes one line to the Android log and polls the only file in LogManager's log directory
 * until that line appears in logcat's time format. Finally it switches the row off again.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.zennetra.tv.util.LogManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugOptionsFragmentTest {
    /** The log monitor copies what the device's logcat prints into a file on the USB volume until switched off. */
    @Test
    public void logMonitorCopiesTheLogIntoAFileUntilSwitchedOff() throws Exception {
        PanelTestHost host = new PanelTestHost();
        host.activity.overlayManager.sideFragmentManager.show(new DebugOptionsFragment(), true);
        // Row 3's title carries the switch state, so reading the title checks the toggle without
        // touching the fragment.
        assertEquals("Log monitor: off", host.title(3));
        host.click(3);
        assertEquals("Log monitor: on", host.title(3));
        Log.i("DebugOptionsFragmentTest", "a line of the app's log");

        // Switching on must have left exactly one file in the log directory, and that file is the
        // one read below.
        File[] files = new File(LogManager.getInstance(null).logDir).listFiles();
        assertEquals(1, files.length);
        String copied = "";
        // The copy is read again every 50 ms, up to 100 times (about 5 seconds), until the tag
        // shows up. The last content read becomes the failure message of the match below.
        for (int i = 0; i < 100 && !copied.contains("I/DebugOptionsFragmentTest("); i++) {
            Thread.sleep(50);
            copied = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        }
        // logcat's "-v time" format
        assertTrue(copied, copied.matches(
                "(?s).*\\d\\d-\\d\\d [\\d:.]{12} I/DebugOptionsFragmentTest\\( *\\d+\\): a line of the app's log\n.*"));
        host.click(3);
        assertEquals("Log monitor: off", host.title(3));
    }
}
