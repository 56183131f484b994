/*
 * Books the slot +1 programs of channels 1 and 2, loads channel 3's slot +1 program through
 * Program.fromCursor, and calls ProgramTitleFormatter.showScheduleDialog. The clash dialog must
 * name both conflicting programs and add nothing until OK is clicked. After the click, a type-2
 * schedule exists and the conflict toast shows. assertLabelsShow also checks each button's text
 * against its ColorDrawable field, first with one button focused and then with the other.
 */
package com.zennetra.tv.dvr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.tv.TvContract;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.R;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.dvr.DvrTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProgramTitleFormatterTest {
    private static double luminance(int color) {
        // Weighted brightness in the range 0 to 1, for example 1.0 for white and 0.0 for black.
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    }

    /** Each button's label stands out from its field, focused or not. */
    private static void assertLabelsShow(Dialog dialog) {
        Button[] buttons = {dialog.findViewById(R.id.okBtn), dialog.findViewById(R.id.cancelBtn)};
        // Each button takes focus in turn, and the inner loop checks both, so each label is tested
        // both focused and unfocused.
        for (Button focus : buttons) {
            focus.requestFocus();
            for (Button button : buttons) {
                assertEquals(button == focus, button.isFocused());
                // getCurrent returns the background drawable for the button's current state; the
                // cast fails unless that drawable is a ColorDrawable.
                int field = ((ColorDrawable) button.getBackground().getCurrent()).getColor();
                assertTrue(button.getText() + (button == focus ? " focused" : ""),
                        Math.abs(luminance(field) - luminance(button.getCurrentTextColor())) > 0.4);
            }
        }
    }

    @Test
    public void conflictingScheduleIsAddedOnlyOnceConfirmed() throws Exception {
        AppComponent component = DvrTestHost.start();
        long first = DvrTestHost.channelId(1);
        long second = DvrTestHost.channelId(2);
        long third = DvrTestHost.channelId(3);
        DvrTestHost.addSchedule(first, DvrTestHost.programId(first, 1), 1);
        DvrTestHost.addSchedule(second, DvrTestHost.programId(second, 1), 1);
        Program program;
        try (Cursor cursor = Robolectric.buildActivity(Activity.class).get().getContentResolver().query(
                TvContract.buildProgramUri(DvrTestHost.programId(third, 1)), Program.PROJECTION, null, null, null)) {
            cursor.moveToFirst();
            program = Program.fromCursor(cursor);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ProgramTitleFormatter.showScheduleDialog(activity, program);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.clashMessage)).getText().toString();
        // The message lists the two existing bookings, separated by a comma, after the quoted
        // title of the new program.
        assertEquals("\"" + program.title + "\" conflicts with: Program 1-4, Program 2-4. Schedule it anyway?", message);
        // Showing the dialog alone does not store the schedule.
        assertNull(component.getDvrManager().getScheduledRecordingByProgramId(program.id));
        assertLabelsShow(dialog);

        dialog.findViewById(R.id.okBtn).performClick();

        // OK stores the program with schedule type 2.
        assertEquals(2, component.getDvrManager().getScheduledRecordingByProgramId(program.id).scheduleType);
        assertEquals("Scheduled; it conflicts with other schedules", ShadowToast.getTextOfLatestToast());
    }
}
