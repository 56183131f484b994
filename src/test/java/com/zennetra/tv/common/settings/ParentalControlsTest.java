/*
 * Exercises the PIN gate in front of parental controls. The menu's Parental controls row opens a
 * PIN dialog; typing the same PIN twice sets it, and later visits check it. The tests cover a
 * wrong PIN being refused with a message, and row 0 of the controls panel switching the TV input
 * manager's setting and the menu row's summary. They also check that a chosen rating system is
 * named and kept checked when its panel reopens.
 */
package com.zennetra.tv.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.rating.RatingSystemsFragment;
import com.zennetra.tv.common.ui.sidepanel.CheckBoxItem;
import com.zennetra.tv.dialog.PinDialogFragment;
import com.zennetra.tv.util.PlaybackPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlsTest {
    /**
     * Opens the menu and clicks Parental controls. It returns the PIN dialog, found by its tag,
     * which appears instead of a panel.
     */
    private static PinDialogFragment askPin(PanelTestHost host) {
        host.key(KeyEvent.KEYCODE_MENU);
        assertEquals("Parental controls", host.title(2));
        host.click(2);
        return (PinDialogFragment) host.activity.getFragmentManager().findFragmentByTag(PinDialogFragment.DIALOG_TAG);
    }

    private static void type(PanelTestHost host, PinDialogFragment dialog, String pin) {
        ((EditText) dialog.getDialog().findViewById(R.id.pin_entry)).setText(pin);
        host.idle();
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOneOpensTheRatingSystems() {
        PanelTestHost host = new PanelTestHost();
        PinDialogFragment dialog = askPin(host);
        // Before a PIN is entered, no panel is showing.
        assertNull(host.panel());
        type(host, dialog, "1234");
        // Entering 1234 a second time confirms it, and it is stored as the PIN.
        type(host, dialog, "1234");
        assertEquals("1234", PlaybackPreferences.getInstance().getPin());
        assertTrue(host.panel() instanceof ParentalControlsFragment);
        // Closing every panel lets the menu be opened again for a second visit, where the stored
        // PIN is checked.
        host.activity.overlayManager.sideFragmentManager.hideAll();

        dialog = askPin(host);
        // A wrong entry keeps the dialog open with a message, and the controls stay hidden.
        type(host, dialog, "0000");
        assertEquals("Wrong PIN, try again",
                ((TextView) dialog.getDialog().findViewById(R.id.pin_message)).getText().toString());
        assertNull(host.panel());
        type(host, dialog, "1234");
        assertTrue(host.panel() instanceof ParentalControlsFragment);
    }

    @Test
    public void theSwitchTurnsParentalControlsOnAndOffForTheSettingsRow() {
        PanelTestHost host = new PanelTestHost();
        PinDialogFragment dialog = askPin(host);
        type(host, dialog, "1234");
        type(host, dialog, "1234");
        // Row 0 of the controls panel is the on/off switch, and its title follows the new state.
        host.click(0);
        assertTrue(host.activity.tvInputLookup.parentalControlSettings.tvInputManager.isParentalControlsEnabled());
        assertEquals("On", host.title(0));
        host.key(KeyEvent.KEYCODE_BACK);
        // Back returns to the menu, where the Parental controls row's description now reads On.
        assertEquals("On", ((TextView) host.row(2).findViewById(R.id.option_item_description)).getText().toString());

        dialog = askPin(host);
        // With a PIN already set, a single entry opens the panel, and clicking the switch again
        // turns controls off.
        type(host, dialog, "1234");
        host.click(0);
        assertFalse(host.activity.tvInputLookup.parentalControlSettings.tvInputManager.isParentalControlsEnabled());
    }

    @Test
    public void enabledSystemIsNamedAndCheckedWhenReopened() {
        // Fixing the default locale keeps the expected US TV title and None summary independent of
        // the machine running the test.
        Locale.setDefault(Locale.US);
        PanelTestHost host = new PanelTestHost();
        PlaybackPreferences preferences = PlaybackPreferences.getInstance();
        // A system named none is added and removed through the stored set before the summary is
        // read. With nothing enabled, the summary reads None.
        preferences.addContentRatingSystem("none");
        preferences.removeContentRatingSystem("none");
        assertEquals("None", RatingSystemsFragment.getEnabledRatingNames(host.activity));

        host.activity.overlayManager.sideFragmentManager.show(new RatingSystemsFragment(), true);
        assertEquals("US TV", host.title(1));
        host.click(1);
        assertEquals("US TV", RatingSystemsFragment.getEnabledRatingNames(host.activity));

        host.key(KeyEvent.KEYCODE_BACK);
        host.activity.overlayManager.sideFragmentManager.show(new RatingSystemsFragment(), true);
        // Both the item's checked flag and the drawn check box are set, so state and view agree
        // after reopening.
        assertTrue(((CheckBoxItem) host.panel().itemListView.adapter.getItems().get(1)).checked);
        assertTrue(host.checked(1, R.id.check_box));
    }
}
