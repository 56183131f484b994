/*
 * Adds four recordings with states 2, 3, 0 and 5 straight into the DVR data manager, opens
 * DvrHistoryDialog, and reads rows from its list adapter. Three rows are expected, because the
 * state-0 recording is left out. They come ordered by start time descending: the failed Late show
 * (5000), the successful Old news (1000), and Unknown (500), whose state label is empty.
 */
package com.zennetra.tv.dvr;

import static org.junit.Assert.assertEquals;
import static com.zennetra.tv.dialog.RecentlyWatchedDialogTest.findList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.R;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.dialog.DvrHistoryDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DvrHistoryDialogTest {
    private static ScheduledRecording recording(long channelId, String title, long startMs, int state, Integer reason) {
        // Only channel, title, start time (with the end one second later), state and failed reason
        // vary; every other constructor argument is fixed.
        return new ScheduledRecording(null, 0, "input", channelId, 0, title, 2, startMs, startMs + 1000,
                null, null, null, null, null, null, null, state, 1, 0, null, reason);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFinishedAndFailedRecordingsNewestFirst() throws Exception {
        AppComponent component = DvrTestHost.start();
        long channel = DvrTestHost.channelId(1);
        component.getDvrDataManager().add(recording(channel, "Old news", 1000, 2, null),
                recording(channel, "Late show", 5000, 3, 1), recording(channel, "Tomorrow", 9000, 0, null),
                recording(channel, "Unknown", 500, 5, null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new DvrHistoryDialog().show(activity.getFragmentManager(), DvrHistoryDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is fetched back through its tag, and its Dialog must be an AlertDialog.
        AlertDialog dialog = (AlertDialog) ((DvrHistoryDialog) activity.getFragmentManager()
                .findFragmentByTag(DvrHistoryDialog.TAG)).getDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        ListAdapter adapter = list.getAdapter();
        // Tomorrow, in state 0, is not listed, which leaves three of the four recordings.
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("Failed", text(first, R.id.state));
        assertEquals("Late show", text(first, R.id.program_title));
        // The channel cell is filled from the sample channel whose display number is 1.
        assertEquals("Channel 1 1", text(first, R.id.channel_name));
        assertEquals("Success", text(adapter.getView(1, null, list), R.id.state));
        // a state without a label is listed with an empty state
        View unknown = adapter.getView(2, null, list);
        assertEquals("Unknown", text(unknown, R.id.program_title));
        assertEquals("", text(unknown, R.id.state));
    }
}
