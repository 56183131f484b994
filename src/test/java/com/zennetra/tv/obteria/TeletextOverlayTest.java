package com.zennetra.tv.obteria;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.zennetra.tv.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.middleware.Middleware;
import stubs.middleware.teletext.TeletextStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class TeletextOverlayTest {
    private final DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));

    private void awaitPage(View page, String shown) throws InterruptedException {
        for (int i = 0; i < 300 && !shown.equals(String.valueOf(page.getContentDescription())); i++) {
            Thread.sleep(10);
            device.waitFor(10);
        }
        assertEquals(shown, String.valueOf(page.getContentDescription()));
    }

    /** The teletext key opens full-page teletext on the index page, digits ask for a page, BACK closes it. */
    @Test
    public void teletextKeyDigitsAndBack() throws Exception {
        TeletextStandIn.setSearchTimeMs(10);
        Activity activity = device.start();
        View page = activity.findViewById(R.id.fullpage_teletext_view);

        device.pressKey(KeyEvent.KEYCODE_TV_TELETEXT);
        assertEquals(View.VISIBLE, page.getVisibility());
        awaitPage(page, "Teletext page 100/0");
        device.pressKey(KeyEvent.KEYCODE_3);
        device.pressKey(KeyEvent.KEYCODE_0);
        device.pressKey(KeyEvent.KEYCODE_0);
        awaitPage(page, "Teletext page 300/1");

        device.pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(activity, device.top());
        assertEquals(0, device.errorCount());
    }

    /** The middleware stopping ends full-page teletext; once it is back, the teletext key opens it again. */
    @Test
    public void teletextClosesWhenTheMiddlewareStops() throws Exception {
        TeletextStandIn.setSearchTimeMs(10);
        Activity activity = device.start();
        View page = activity.findViewById(R.id.fullpage_teletext_view);
        device.pressKey(KeyEvent.KEYCODE_TV_TELETEXT);
        awaitPage(page, "Teletext page 100/0");

        device.broadcast(Middleware.KILL);
        device.waitFor(100);
        assertEquals(View.GONE, page.getVisibility());
        device.broadcast(Middleware.RESTART);
        device.waitFor(500);
        device.pressKey(KeyEvent.KEYCODE_TV_TELETEXT);
        awaitPage(page, "Teletext page 100/0");
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(0, device.errorCount());
    }
}
