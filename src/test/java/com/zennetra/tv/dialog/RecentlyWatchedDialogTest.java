/*
 * Inserts watched-program rows at ObteriaTvContract's URI into a provider registered for that
 * authority. It then starts MainActivity, shows RecentlyWatchedDialog, and inspects the ListView
 * found in the dialog's window. The test expects both rows, newest first, with the top row's
 * title, channel id and relative watch time. findList is public and static so DvrHistoryDialogTest
 * can import it.
 */
package com.zennetra.tv.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.tvprovider.TvProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class RecentlyWatchedDialogTest {
    /**
     * Uses the platform TvContract column names on the ObteriaTvContract content URI.
     */
    private static void watched(long channelId, String title, long startMs) {
        ContentValues values = new ContentValues();
        values.put(TvContract.WatchedPrograms.COLUMN_CHANNEL_ID, channelId);
        values.put(TvContract.WatchedPrograms.COLUMN_TITLE, title);
        values.put(TvContract.WatchedPrograms.COLUMN_WATCH_START_TIME_UTC_MILLIS, startMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ObteriaTvContract.WatchedPrograms.CONTENT_URI, values);
    }

    /** The first ListView in the view tree (the dialogs of this app set a bare ListView as their view). */
    public static ListView findList(View view) {
        // A depth-first search: it checks the view itself, then each child in index order, and
        // returns the first match; a leaf that is not a ListView gives null.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsWatchedProgramsNewestFirst() {
        // The provider is registered under ObteriaTvContract's authority, so the inserts at its
        // URI reach it.
        TvProviderStandIn.register(ObteriaTvContract.AUTHORITY);
        // This program started an hour ago and Weather a minute ago, so Weather is expected as the
        // first row.
        watched(7, "Morning news", System.currentTimeMillis() - 3600_000L);
        watched(8, "Weather", System.currentTimeMillis() - 60_000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecentlyWatchedDialog dialog = new RecentlyWatchedDialog();
        dialog.show(activity.getFragmentManager(), RecentlyWatchedDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        // The search starts from the window's decor view, which holds the whole tree the dialog
        // set.
        ListView list = findList(dialog.getDialog().getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        // Passing null as convertView makes the adapter build a fresh row view.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Weather", ((TextView) first.findViewById(R.id.watched_program_title)).getText().toString());
        assertEquals("8", ((TextView) first.findViewById(R.id.watched_program_channel_id)).getText().toString());
        // The row inserted 60 000 ms before now reads as "1 minute ago".
        assertEquals("1 minute ago", ((TextView) first.findViewById(R.id.watched_program_watch_time)).getText().toString());
    }
}
