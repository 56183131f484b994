/*
 * Calls the audio focus listener the app registered with AudioManager to simulate other apps
 * taking focus. The sequence is duck, gain, transient loss, gain, and after each change the test
 * reads the volume the TV input session was given.
 */
package com.zennetra.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.device.DeviceHost;
import stubs.tvinput.TvInputStandIn;

/**
 * Live TV's volume follows the audio focus: ducked to 30% while another app may duck it, muted during a transient
 * loss, full again on gain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = DeviceHost.TV_QUALIFIERS)
public class AudioFocusControllerTest {
    @Test
    public void ducksOrMutesTheChannelWhileAnotherAppSpeaks() {
        // Output goes to a null stream because only the session volume is checked.
        DeviceHost device = new DeviceHost(new PrintStream(OutputStream.nullOutputStream()));
        // Starts with one channel, so the sessions list has exactly the one playback session used
        // below.
        device.start(1);
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // Robolectric's shadow keeps the last focus request, so this is the listener the app
        // registered at start.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        TvInputStandIn.Session session = TvInputStandIn.get().getSessions().get(0);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // The volume is read only after the device waits, so the change does not have to be
        // applied synchronously.
        device.waitFor(10);
        assertEquals(0.3f, session.volume, 0f);

        // Each gain is checked to bring the volume back to 1. That way the next loss starts from
        // full volume, not from the ducked level.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        device.waitFor(10);
        assertEquals(1f, session.volume, 0f);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        device.waitFor(10);
        assertEquals(0f, session.volume, 0f);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        device.waitFor(10);
        assertEquals(1f, session.volume, 0f);
    }
}
