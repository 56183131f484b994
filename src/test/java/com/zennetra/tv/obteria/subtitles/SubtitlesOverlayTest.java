package com.zennetra.tv.obteria.subtitles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.obteria.util.ObteriaPreferences;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.middleware.subtitles.SubtitlesStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class SubtitlesOverlayTest {
    private final DeviceHost device = new DeviceHost(new PrintStream(new ByteArrayOutputStream(), true));

    @After
    public void restoreCues() {
        SubtitlesStandIn.setCuePeriodMs(2000);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 tries of a 5 ms sleep and a 10 ms device wait give a condition several seconds
        // to hold before the test fails.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
            device.waitFor(10);
        }
        fail("timed out");
    }

    /** The selected track's DVB cue is shown over the TV view then cleared; a teletext cue shows as coloured text. */
    @Test
    public void subtitlesOfTheSelectedTrackShownOverTv() throws Exception {
        SubtitlesStandIn.setCuePeriodMs(300);
        SubtitlesStandIn.selectTrack(null, null, false);
        MainActivity activity = (MainActivity) device.start();
        // Subtitles are turned on through the preference before a track is chosen.
        ObteriaPreferences.setPreference(activity, "SUBTITLE_ENABLED", "true");
        View dvb = activity.findViewById(R.id.dvb_subtitle_view);
        TextView teletext = activity.findViewById(R.id.teletext_subtitle_view);

        activity.selectSubtitleTrack("subtitle-eng");
        await(() -> dvb.getVisibility() == View.VISIBLE);
        // Visible then gone: the cue is cleared after its period.
        await(() -> dvb.getVisibility() == View.GONE);

        activity.selectSubtitleTrack("subtitle-ttx");
        await(() -> teletext.getVisibility() == View.VISIBLE);
        Spanned text = (Spanned) teletext.getText();
        // At least one foreground span shows the teletext colours were applied.
        assertTrue(text.getSpans(0, text.length(), ForegroundColorSpan.class).length > 0);
        await(() -> teletext.getVisibility() == View.GONE);

        activity.selectSubtitleTrack(null);
        device.waitFor(100);
        assertFalse(SubtitlesStandIn.current().isDvbExternal());
        // No errors may have been counted by the device during the run.
        assertEquals(0, device.errorCount());
    }
}
