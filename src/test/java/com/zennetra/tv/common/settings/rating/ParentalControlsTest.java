package com.zennetra.tv.common.settings.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.CheckBoxItem;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.dialog.PinDialogFragment;
import com.zennetra.tv.util.PlaybackPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import stubs.device.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlsTest {
    private MainActivity start() {
        Locale.setDefault(Locale.US);
        StandIns.publishAll(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private PinDialogFragment askPin(MainActivity activity) {
        activity.overlayManager.sideFragmentManager.hide(false);
        activity.overlayManager.showDialogFragment(PinDialogFragment.DIALOG_TAG, PinDialogFragment.create(2), true);
        shadowOf(Looper.getMainLooper()).idle();
        return (PinDialogFragment) activity.getFragmentManager().findFragmentByTag(PinDialogFragment.DIALOG_TAG);
    }

    private void type(PinDialogFragment dialog, String pin) {
        ((EditText) dialog.getDialog().findViewById(R.id.pin_entry)).setText(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FragmentFactory panel(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.overlayManager.sideFragmentManager.isActive()
                ? activity.overlayManager.sideFragmentManager.getCurrentPanel() : null;
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOneOpensTheRatingSystems() {
        MainActivity activity = start();
        PinDialogFragment dialog = askPin(activity);
        type(dialog, "1234");
        type(dialog, "1234");
        assertEquals("1234", PlaybackPreferences.getInstance().getPin());
        assertTrue(panel(activity) instanceof RatingSystemsFragment);
        activity.overlayManager.sideFragmentManager.hideAll();

        dialog = askPin(activity);
        type(dialog, "0000");
        assertEquals("Wrong PIN, try again",
                ((TextView) dialog.getDialog().findViewById(R.id.pin_message)).getText().toString());
        assertNull(panel(activity));
        type(dialog, "1234");
        assertTrue(panel(activity) instanceof RatingSystemsFragment);
    }

    @Test
    public void enabledSystemIsNamedAndCheckedWhenReopened() {
        MainActivity activity = start();
        PlaybackPreferences preferences = PlaybackPreferences.getInstance();
        preferences.addContentRatingSystem("none");
        preferences.removeContentRatingSystem("none");
        assertEquals("None", RatingSystemsFragment.getEnabledRatingNames(activity));

        activity.overlayManager.sideFragmentManager.show(new RatingSystemsFragment(), true);
        CheckBoxItem usTv = (CheckBoxItem) panel(activity).itemListView.adapter.getItems().get(1);
        assertEquals("US TV", usTv.title);
        usTv.itemView.performClick();
        assertEquals("US TV", RatingSystemsFragment.getEnabledRatingNames(activity));

        activity.overlayManager.sideFragmentManager.hideAll();
        activity.overlayManager.sideFragmentManager.show(new RatingSystemsFragment(), true);
        panel(activity).itemListView.layout(0, 0, 720, 2000);
        assertTrue(((CheckBoxItem) panel(activity).itemListView.adapter.getItems().get(1)).checked);
    }
}
