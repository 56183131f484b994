package com.zennetra.tv.obteria.setup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obteria.amw.IMWManager;
import com.obteria.amw.IMWManagerListener;

import org.robolectric.RuntimeEnvironment;

import stubs.device.StandIns;
import stubs.tvprovider.TvProviderStandIn;

/** Shared steps of the setup wizard tests. */
public final class SetupWizardSupport {
    private static final IMWManagerListener LISTENER = new IMWManagerListener() {
        @Override
        public void onIMWInitialized(boolean isRestart) {
        }

        @Override
        public void onIMWStopped() {
        }
    };

    private SetupWizardSupport() {
    }

    /** The wizards are opened once the middleware client is up, as SourceSetupFragment requires. */
    public static void startMiddlewareClient() throws InterruptedException {
        TvProviderStandIn.register();
        StandIns.publishAll(RuntimeEnvironment.getApplication());
        IMWManager.getInstance().initialize(RuntimeEnvironment.getApplication(), LISTENER);
        for (int i = 0; i < 100 && !IMWManager.getInstance().isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(IMWManager.getInstance().isInitialized());
    }

    public static void stopMiddlewareClient() {
        IMWManager.getInstance().release();
    }

    /** The transponder page keeps the last settings in a static field: back to its defaults. */
    public static void resetTransponderSettings() throws ReflectiveOperationException {
        java.lang.reflect.Field saved = TransponderSettingsFragment.class.getDeclaredField("savedSettings");
        saved.setAccessible(true);
        saved.set(null, new TransponderSettings(11609, 27500, 1, 2, 1, 2, 6));
    }

    /** Runs the main looper until the view is shown, as the scan runs on other threads. */
    public static View waitForView(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("view not shown: " + activity.getResources().getResourceEntryName(id));
    }

    /** The title of the scan result page, e.g. "3 channels found". */
    public static String resultTitle(Activity activity) throws InterruptedException {
        return ((TextView) waitForView(activity, androidx.leanback.R.id.guidance_title)).getText().toString();
    }
}
