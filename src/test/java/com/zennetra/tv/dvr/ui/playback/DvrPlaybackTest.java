/*
 * Runs DvrPlaybackActivity under Robolectric for a recording row inserted into the
 * recorded-programs provider. It opens the audio track picker, picks its second action, and checks
 * three results: the choice reaches the input session, it is stored in default shared preferences
 * under "pref.dvr_multi_audio_id", and the audio button stays enabled. Each step that posts work
 * is followed by idling the main looper, so queued callbacks have run before the next assertion
 * reads state.
 */
package com.zennetra.tv.dvr.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.zennetra.tv.R;
import com.zennetra.tv.dvr.DvrTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.tvinput.TvInputStandIn;

@RunWith(RobolectricTestRunner.class)
public class DvrPlaybackTest {
    @Test
    public void audioButtonChoosesAndRemembersATrackOfTheRecording() throws Exception {
        // Starts the shared DVR test host before any provider insert or activity launch, since the
        // row below takes its channel id from DvrTestHost.channelId(1).
        DvrTestHost.start();
        ContentValues values = new ContentValues();
        // The recording row carries only an input id and a channel id, and the input id is the
        // same TvInputStandIn.INPUT_ID that the intent passes as EXTRA_INPUT_ID.
        values.put(TvContract.RecordedPrograms.COLUMN_INPUT_ID, TvInputStandIn.INPUT_ID);
        values.put(TvContract.RecordedPrograms.COLUMN_CHANNEL_ID, DvrTestHost.channelId(1));
        Uri recorded = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(TvContract.RecordedPrograms.CONTENT_URI, values);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DvrPlaybackActivity.class)
                .setData(recorded).putExtra(DvrPlaybackActivity.EXTRA_INPUT_ID, TvInputStandIn.INPUT_ID);
        DvrPlaybackActivity activity = Robolectric.buildActivity(DvrPlaybackActivity.class, intent).setup().get();
        // Idles the main looper so that work posted during activity setup has run before the
        // subtitle view is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.subtitle).getVisibility());
        activity.findViewById(R.id.audios).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the picker opened by the audio button to sit in the
        // android.R.id.content container, and the cast fails if another fragment is there.
        TrackSelectionFragment selection = (TrackSelectionFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        // Three actions are expected, and index 1 is the one whose track id is "audio-fre", as the
        // next two asserts check.
        assertEquals(3, selection.getActions().size());
        selection.onGuidedActionClicked(selection.getActions().get(1));
        shadowOf(Looper.getMainLooper()).idle();

        // Session 0 is the first session that TvInputStandIn recorded, and its selectedTracks map
        // is keyed by track type.
        assertEquals("audio-fre", TvInputStandIn.get().getSessions().get(0).selectedTracks.get(TvTrackInfo.TYPE_AUDIO));
        assertEquals("audio-fre", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("pref.dvr_multi_audio_id", null));
        assertEquals(true, activity.findViewById(R.id.audios).isEnabled());
    }
}
