package com.zennetra.tv.obteria.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.zennetra.tv.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.middleware.Middleware;
import stubs.middleware.ca.CaMiddleware;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class CaEventDialogsTest {

    @Test
    public void fingerprintFsuStepsAndWatermarkAreShownFromTheCaEvents() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        device.waitFor(500);
        CaMiddleware ca = (CaMiddleware) Middleware.get(CaMiddleware.NAME);

        assertTrue(ca.showFingerprint("12345678901", 2000, 20));
        device.waitFor(300);
        Fragment fingerprint = activity.getFragmentManager().findFragmentByTag("fingerprint");
        assertTrue(fingerprint instanceof FingerprintDialog);
        assertEquals("12345678901",
                ((TextView) fingerprint.getView().findViewById(R.id.fingerprint_data)).getText().toString());
        device.waitFor(2000);
        assertNull(activity.getFragmentManager().findFragmentByTag("fingerprint"));

        ca.announceFsu(false, 30, 60);
        device.waitFor(300);
        Fragment fsu = activity.getFragmentManager().findFragmentByTag("fsu");
        TextView message = fsu.getView().findViewById(R.id.fsu_text_message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("30 seconds"));
        ca.endFsu(0);
        device.waitFor(300);
        fsu = activity.getFragmentManager().findFragmentByTag("fsu");
        assertEquals(activity.getString(R.string.fsu_successful),
                ((TextView) fsu.getView().findViewById(R.id.fsu_text_message)).getText().toString());

        ca.renderWatermark(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), 1, 80);
        device.waitFor(300);
        View watermark = activity.findViewById(R.id.watermark_view);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        device.waitFor(1000);
        assertEquals(View.INVISIBLE, watermark.getVisibility());
    }
}
