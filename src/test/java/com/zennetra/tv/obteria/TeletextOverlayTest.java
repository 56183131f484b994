package com.zennetra.tv.obteria;

import static org.junit.Assert.assertEquals;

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

    /** Starts the app and opens full-page teletext with the teletext key; returns the page view, on the index page. */
    private View openTeletext() throws InterruptedException {
        TeletextStandIn.setSearchTimeMs(10);
        View page = device.start().findViewById(R.id.fullpage_teletext_view);
        device.pressKey(KeyEvent.KEYCODE_TV_TELETEXT);
        awaitPage(page, "Teletext page 100/0");
        return page;
    }

    /** The teletext key opens full-page teletext on the index page, digits ask for a page, BACK closes it. */
    @Test
    public void teletextKeyDigitsAndBack() throws Exception {
        View page = openTeletext();
        assertEquals(View.VISIBLE, page.getVisibility());
        device.pressKey(KeyEvent.KEYCODE_3);
        device.pressKey(KeyEvent.KEYCODE_0);
        device.pressKey(KeyEvent.KEYCODE_0);
        awaitPage(page, "Teletext page 300/1");

        device.pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(page.getContext(), device.top());
        assertEquals(0, device.errorCount());
    }

    /** The middleware stopping ends full-page teletext; once it is back, the teletext key opens it again. */
    @Test
    public void teletextClosesWhenTheMiddlewareStops() throws Exception {
        View page = openTeletext();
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
