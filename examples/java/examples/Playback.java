/*
 * Example: the system opens the app's exported DvrPlaybackActivity with the last recorded program of the TV provider,
 * then the playback options (PlaybackOptionsPresenter's buttons, TrackSelectionFragment's list) choose the second
 * audio track and the first subtitles. Run after a recording (README, DVR):
 * ./start broadcast:com.zennetra.tv.action.ADD_SCHEDULER,channelId=long:1,programId=long:3,Schedule_type=int:2
 *   wait:1800000 run:examples.Playback
 */
package examples;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;

import androidx.leanback.widget.GuidedAction;

import com.zennetra.tv.R;
import com.zennetra.tv.dvr.ui.playback.DvrPlaybackActivity;
import com.zennetra.tv.dvr.ui.playback.TrackSelectionFragment;

import java.io.PrintStream;

import stubs.device.DeviceHost;
import stubs.tvinput.TvInputStandIn;

public final class Playback {
    private Playback() { }

    public static void run(DeviceHost device, PrintStream out) {
        Uri recorded = null;
        // Only _ID is read, sorted descending, so the first row is the recorded program with the
        // highest id; try-with-resources closes the cursor.
        try (Cursor cursor = device.top().getContentResolver().query(TvContract.RecordedPrograms.CONTENT_URI,
                new String[] {TvContract.RecordedPrograms._ID}, null, null, TvContract.RecordedPrograms._ID + " DESC")) {
            if (cursor.moveToFirst()) {
                recorded = TvContract.buildRecordedProgramUri(cursor.getLong(0));
            }
        }
        // An empty table leaves recorded null and ends the run with a hint.
        if (recorded == null) {
            out.println("no recorded program: record one first");
            return;
        }
        out.println("system: opens DvrPlaybackActivity with " + recorded);
        // The explicit class name sends the VIEW intent to DvrPlaybackActivity, with the recorded
        // program URI as data and the input id as an extra.
        device.top().startActivity(new Intent(Intent.ACTION_VIEW, recorded)
                .setClassName(device.top(), DvrPlaybackActivity.class.getName())
                .putExtra(DvrPlaybackActivity.EXTRA_INPUT_ID, TvInputStandIn.INPUT_ID)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // choose takes device.top() as the playback activity, so the wait lets it come to the
        // front first.
        device.waitFor(500);
        // Row 1 is the second row of each list.
        choose(device, out, R.id.audios, 1);
        choose(device, out, R.id.subtitle, 1);
    }

    /** Clicks an option button, then the row of the track list shown. */
    private static void choose(DeviceHost device, PrintStream out, int button, int row) {
        Activity playback = device.top();
        playback.findViewById(button).performClick();
        device.waitFor(500);
        // The list is looked up in the platform FragmentManager at android.R.id.content; the cast
        // fails if another fragment sits there.
        TrackSelectionFragment list = (TrackSelectionFragment) playback.getFragmentManager()
                .findFragmentById(android.R.id.content);
        StringBuilder rows = new StringBuilder();
        for (GuidedAction action : list.getActions()) {
            // Rows are joined with ", ", and a checked row gets " (checked)".
            rows.append(rows.length() > 0 ? ", " : "").append(action.getTitle()).append(action.isChecked() ? " (checked)" : "");
        }
        GuidedAction chosen = list.getActions().get(row);
        out.println(playback.getResources().getResourceEntryName(button) + " button: " + rows + "; chosen: "
                + chosen.getTitle());
        // The click handler is called directly on the fragment rather than through a view.
        list.onGuidedActionClicked(chosen);
        device.waitFor(500);
        // Every open session's selected audio and subtitle tracks are printed, to show what the
        // choice reached.
        for (TvInputStandIn.Session session : TvInputStandIn.get().getSessions()) {
            out.println("  tv session: audio=" + session.selectedTracks.get(android.media.tv.TvTrackInfo.TYPE_AUDIO)
                    + " subtitle=" + session.selectedTracks.get(android.media.tv.TvTrackInfo.TYPE_SUBTITLE));
        }
    }
}
