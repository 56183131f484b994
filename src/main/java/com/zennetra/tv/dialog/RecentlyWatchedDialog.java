/*
 * Lists watched programs from the TV provider in an AlertDialog, ordered by descending _id.
 * onCreateDialog starts a CursorLoader and builds a SimpleCursorAdapter whose columns map to row
 * views by position. The loader callbacks swap cursors into the adapter, and onDestroy detaches
 * the last one. A custom ViewBinder formats the channel id and the watch time and leaves the other
 * columns to the adapter.
 */
package com.zennetra.tv.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.channel.ChannelInfo;

public class RecentlyWatchedDialog extends BaseDialogFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "i";

    private SimpleCursorAdapter adapter = null;

    @Override
    public String getTitle() {
        return "Recently watched history";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getLoaderManager().initLoader(0, null, this);
        final ChannelDataManager channelDataManager = ((MainActivity) getActivity()).channelDataManager;
        // Column names pair with viewIds by index; for example, channel_id binds into
        // watched_program_channel_id.
        final String[] colNames = new String[] { "_id", "channel_id",
                "watch_start_time_utc_millis", "title" };
        final int[] viewIds = new int[] { R.id.watched_program_id,
                R.id.watched_program_channel_id,
                R.id.watched_program_watch_time, R.id.watched_program_title };

        adapter = new SimpleCursorAdapter(getActivity(),
                R.layout.list_item_watched_program, null, colNames, viewIds, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int col) {
                String colName = cursor.getColumnName(col);

                TextView textView;
                String text;

                // channel_id fills two views. Its own view gets the raw id, and a sibling found
                // through the row's parent gets the channel number, or empty text when
                // ChannelDataManager has no such channel.
                if ("channel_id".equals(colName)) {
                    long channelId = cursor.getLong(col);
                    ((TextView) view).setText(String.valueOf(channelId));
                    ChannelInfo chan = channelDataManager.getChannel(channelId);
                    text = chan == null ? "" : chan.getNumber();
                    textView = (TextView) ((View) view.getParent())
                            .findViewById(R.id.watched_program_channel_display_number);
                } else if ("watch_start_time_utc_millis".equals(colName)) {
                    long watchTime = cursor.getLong(col);
                    // The watch time is shown relative to now at second resolution; a start 300000
                    // ms ago reads as 5 minutes ago.
                    CharSequence displayText = DateUtils.getRelativeTimeSpanString(
                            watchTime, System.currentTimeMillis(),
                            DateUtils.SECOND_IN_MILLIS);
                    textView = (TextView) view;
                    text = String.valueOf(displayText);
                } else {
                    // Returning false leaves _id and title to the adapter's default text binding.
                    return false;
                }

                textView.setText(text);
                return true;
            }
        });
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        return new AlertDialog.Builder(getActivity(), R.style.Theme_TV_dialog)
                .setTitle(R.string.recently_watched).setView(listView).create();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final String[] projection = { "_id", "channel_id",
                "watch_start_time_utc_millis", "title" };
        // The query has no selection and sorts by _id in descending order.
        return new CursorLoader(getActivity(), ObteriaTvContract.WatchedPrograms.CONTENT_URI,
                projection, null, null, "_id DESC");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // changeCursor closes the cursor it held, so the last loaded cursor is closed along
            // with the fragment.
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swapping with changeCursor closes the cursor from the previous load.
        adapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);
    }
}
