/*
 * Sends CA events either through the CaMiddleware from Middleware.get, or as broadcasts of
 * CaRequests.ACTION followed by comma-separated key=type:value fields. Each test first runs
 * DeviceHost.start and a 500 ms wait. It then reads the dialog fragments by tag ("fingerprint",
 * "fsu", CaServiceDialog.CLASS_NAME) and the watermark view, after a short waitFor for each event.
 * Durations are checked by waiting past them and looking again. Several tests end by asserting
 * that the host logged no errors.
 */
package com.zennetra.tv.obteria.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obteria.amw.ca.WatermarkRenderBitmapEvent;
import com.obteria.amw.ca.fsu.ReportResultAndTuneBackFSUEvent;
import com.zennetra.tv.R;
import com.zennetra.tv.obteria.WatermarkView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.middleware.Middleware;
import stubs.middleware.ca.CaMiddleware;
import stubs.middleware.ca.CaRequests;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class CaEventDialogsTest {

    @Test
    public void fingerprintFsuStepsAndWatermarkAreShownFromTheCaEvents() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        device.waitFor(500);
        // The cast fails if the middleware registered under CaMiddleware.NAME is not a
        // CaMiddleware.
        CaMiddleware ca = (CaMiddleware) Middleware.get(CaMiddleware.NAME);

        // Returns true when the request is taken; 2000 matches the wait below, after which the
        // dialog must be gone.
        assertTrue(ca.showFingerprint("12345678901", 2000, 20));
        device.waitFor(300);
        Fragment fingerprint = activity.getFragmentManager().findFragmentByTag("fingerprint");
        assertTrue(fingerprint instanceof FingerprintDialog);
        assertEquals("12345678901",
                ((TextView) fingerprint.getView().findViewById(R.id.fingerprint_data)).getText().toString());
        // 300 + 2000 ms since the event is past its 2000, so the fingerprint fragment is removed.
        device.waitFor(2000);
        assertNull(activity.getFragmentManager().findFragmentByTag("fingerprint"));

        ca.announceFsu(false, 30, 60);
        device.waitFor(300);
        Fragment fsu = activity.getFragmentManager().findFragmentByTag("fsu");
        TextView message = fsu.getView().findViewById(R.id.fsu_text_message);
        // The 30 given to announceFsu appears in the message as "30 seconds"; the message text is
        // the assertion's failure text.
        assertTrue(message.getText().toString(), message.getText().toString().contains("30 seconds"));
        ca.endFsu(0);
        device.waitFor(300);
        // endFsu(0) reuses the same "fsu" tag and is expected to show the success string.
        fsu = activity.getFragmentManager().findFragmentByTag("fsu");
        assertEquals(activity.getString(R.string.fsu_successful),
                ((TextView) fsu.getView().findViewById(R.id.fsu_text_message)).getText().toString());

        // Visible 300 ms after the event and invisible after another 1000 ms, so an event given 1
        // here lasts under 1.3 s.
        ca.renderWatermark(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), 1, 80);
        device.waitFor(300);
        View watermark = activity.findViewById(R.id.watermark_view);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        device.waitFor(1000);
        assertEquals(View.INVISIBLE, watermark.getVisibility());
    }

    @Test
    public void aLongerWatermarkOutlastsTheShorterOneBeforeItAndOneWithoutBitmapIsSkipped() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        device.waitFor(500);
        CaMiddleware ca = (CaMiddleware) Middleware.get(CaMiddleware.NAME);
        WatermarkView watermark = activity.findViewById(R.id.watermark_view);

        ca.renderWatermark(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), 1, 80);
        device.waitFor(300);
        // The second event, given 5, comes 300 ms after one given 1. At 1800 ms the first would
        // have ended, yet the view is still shown because the longer one replaced it.
        ca.renderWatermark(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), 5, 80);
        device.waitFor(1500);
        assertEquals(View.VISIBLE, watermark.getVisibility());

        // an event whose pixels could not be read carries no bitmap
        watermark.onWatermarkRenderBitmapEvent(new WatermarkRenderBitmapEvent("ARGB_8888", 1, 64, 32, 80, null));
        // The event with a null bitmap is delivered straight to the view, and the host must log no
        // errors.
        device.waitFor(300);
        assertEquals(0, device.errorCount());
    }

    @Test
    public void covertFingerprintFollowsTheDisplayEventsAndAnnouncementsPopUpForTheirDuration() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        device.waitFor(500);
        CaMiddleware ca = (CaMiddleware) Middleware.get(CaMiddleware.NAME);

        // The covert request is expected to use the same "fingerprint" tag as the overt one, but
        // with the CovertFingerprintDialog type.
        assertTrue(ca.showCovertFingerprint("4100123456", 3000, 20));
        device.waitFor(300);
        assertTrue(activity.getFragmentManager().findFragmentByTag("fingerprint") instanceof CovertFingerprintDialog);
        // Display off removes the covert dialog and display on brings it back, while its 3000 has
        // not yet run out.
        ca.setFingerprintDisplay(false);
        device.waitFor(300);
        assertNull(activity.getFragmentManager().findFragmentByTag("fingerprint"));
        ca.setFingerprintDisplay(true);
        device.waitFor(300);
        assertTrue(activity.getFragmentManager().findFragmentByTag("fingerprint") instanceof CovertFingerprintDialog);

        // The 2000 matches the wait below, after which the announcement popup is gone.
        ca.receiveAnnouncement("Service change tonight", 30, 2000);
        device.waitFor(300);
        Fragment popup = activity.getFragmentManager().findFragmentByTag(CaServiceDialog.CLASS_NAME);
        assertEquals("Service change tonight",
                ((TextView) popup.getView().findViewById(R.id.popupmessage_content)).getText().toString());
        device.waitFor(2000);
        assertNull(activity.getFragmentManager().findFragmentByTag(CaServiceDialog.CLASS_NAME));
    }

    @Test
    public void fsuWaitStepAndCancelThatEndsTheSession() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        device.waitFor(500);
        CaMiddleware ca = (CaMiddleware) Middleware.get(CaMiddleware.NAME);

        ca.announceFsu(false, 30, 60);
        // An announce followed by a tune step shows the progress bar in the same "fsu" dialog.
        ca.tuneFsu(1, 1, 101);
        device.waitFor(300);
        View wait = activity.getFragmentManager().findFragmentByTag("fsu").getView();
        assertEquals(View.VISIBLE, wait.findViewById(R.id.fsu_progress_bar).getVisibility());

        ca.announceFsu(false, 30, 60);
        device.waitFor(300);
        // Cancel is clicked on the dialog of a second announce, and the result is expected to read
        // as failed.
        activity.getFragmentManager().findFragmentByTag("fsu").getView().findViewById(R.id.fsu_cancel_button).performClick();
        device.waitFor(300);
        TextView result = activity.getFragmentManager().findFragmentByTag("fsu").getView().findViewById(R.id.fsu_text_message);
        // The aborted code is shown as 0x followed by eight upper-case hex digits.
        assertEquals(activity.getString(R.string.fsu_failed,
                String.format("0x%08X", ReportResultAndTuneBackFSUEvent.ERROR_FSU_ABORTED)), result.getText().toString());
    }

    @Test
    public void anFsuDialogThatTheSystemRecreatesClosesItself() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        device.waitFor(500);
        ((CaMiddleware) Middleware.get(CaMiddleware.NAME)).announceFsu(false, 30, 60);
        device.waitFor(300);
        assertTrue(activity.getFragmentManager().findFragmentByTag("fsu") instanceof FsuDialog);

        // Recreating the activity makes a new one on top, and no "fsu" fragment must come back on
        // it.
        activity.recreate();
        device.waitFor(300);
        assertNotSame(activity, device.top());
        assertNull(device.top().getFragmentManager().findFragmentByTag("fsu"));
        assertEquals(0, device.errorCount());
    }

    @Test
    public void enhancedOvertFingerprintTakesThePlaceAndColoursOfTheEvent() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        device.waitFor(500);

        // x=50 is expected to give half the screen width from the left, and colour -256 is
        // 0xFFFFFF00 in ARGB, which is Color.YELLOW.
        device.broadcast(CaRequests.ACTION + ",event=enhanced_fingerprint,x=int:50,y=int:25,colour=int:-256");
        device.waitFor(300);
        DialogFragment fingerprint = (DialogFragment) activity.getFragmentManager().findFragmentByTag("fingerprint");
        WindowManager.LayoutParams params = fingerprint.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        // With TOP|LEFT gravity params.x counts from the left edge, so 50 maps to widthPixels / 2.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, params.x);
        assertEquals(Color.YELLOW,
                ((TextView) fingerprint.getView().findViewById(R.id.fingerprint_data)).getCurrentTextColor());
    }

    /**
     * While the middleware is dead no CA event comes; after its restart a fingerprint is shown once (the old
     * listeners are dropped), and the app leaves without error while the middleware is dead again.
     */
    @Test
    public void caListenersAcrossAMiddlewareRestartAndLeavingWhileItIsStopped() throws Exception {
        DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));
        Activity activity = device.start();
        device.waitFor(500);
        // After KILL the fingerprint broadcast must not open a dialog.
        device.broadcast(Middleware.KILL);
        device.broadcast(CaRequests.ACTION + ",event=fingerprint");
        device.waitFor(300);
        assertNull(activity.getFragmentManager().findFragmentByTag("fingerprint"));

        device.broadcast(Middleware.RESTART);
        device.waitFor(500);
        device.broadcast(CaRequests.ACTION + ",event=fingerprint");
        device.waitFor(300);
        // Exactly one FingerprintDialog must be present after the restart; more than one would
        // mean a fingerprint shown twice.
        assertEquals(1, activity.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FingerprintDialog).count());

        // Leaving with BACK while the middleware is dead must destroy the activity with no logged
        // errors.
        device.broadcast(Middleware.KILL);
        device.step("BACK");
        assertTrue(activity.isDestroyed());
        assertEquals(0, device.errorCount());
    }
}
