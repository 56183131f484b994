/*
 * Adjusts stream volume through a VolumeController whenever audio focus changes, and keeps an HDMI
 * audio plug flag up to date from a broadcast receiver registered during construction. Each focus
 * callback stores the new state and immediately reapplies volume. abandonFocus resets the state to
 * permanent loss before releasing focus.
 */
package com.zennetra.tv;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.common.VolumeController;
import com.zennetra.tv.receiver.HdmiAudioPlugReceiver;
import com.zennetra.tv.util.PipHelper;

/**
 * Tracks audio focus changes and adjusts the stream volume accordingly.
 * Also listens for HDMI audio plug events.
 */
final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {

    private final Activity activity;
    private final VolumeController volumeController;

    final android.media.AudioManager audioManager;
    // Starts out as AUDIOFOCUS_LOSS (-1)
    int focusState = AudioManager.AUDIOFOCUS_LOSS;

    /**
     * Set from the receiver's callback each time an HDMI audio plug broadcast arrives.
     */
    private boolean hdmiPlugged;

    final HdmiAudioPlugReceiver hdmiAudioReceiver;

    AudioFocusController(Activity activity, VolumeController volumeController) {
        this.activity = activity;
        this.volumeController = volumeController;

        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.hdmiAudioReceiver = new HdmiAudioPlugReceiver(activity, plugged -> hdmiPlugged = plugged);
        // Registration happens in the constructor, so plug tracking starts as soon as the
        // controller exists.
        hdmiAudioReceiver.context.registerReceiver(hdmiAudioReceiver.receiver,
                new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
    }

    /**
     * Does nothing while volume control is disabled. Gain restores full volume 1.0, a duckable
     * transient loss lowers it to 0.3, and a plain transient loss mutes it to 0.0. Any other state
     * matches no case and leaves volume untouched.
     */
    final void applyFocusVolume() {
        if (volumeController.isVolumeControlEnabled()) {
            LogUtils.i("setVolumeByAudioFocusStatus  " + focusState);
            if (focusState != AudioManager.AUDIOFOCUS_GAIN) {
                switch (focusState) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        volumeController.setStreamVolume(0.3f);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        volumeController.setStreamVolume(0.0f);
                        break;
                    // isInPictureInPictureMode exists only from API 24, so the short-circuit SDK
                    // check must come before that call. Outside picture-in-picture, full volume is
                    // restored.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // Leave picture-in-picture when focus is lost for good
                        if (PipHelper.isPipEnabled(activity)
                                && Build.VERSION.SDK_INT >= 24 && activity.isInPictureInPictureMode()) {
                            activity.finish();
                        } else {
                            volumeController.setStreamVolume(1.0f);
                        }
                        break;
                }
            } else {
                volumeController.setStreamVolume(1.0f);
            }
        }
    }

    /**
     * The state is reset first, so a later applyFocusVolume call handles it as a permanent loss.
     */
    final void abandonFocus() {
        focusState = AudioManager.AUDIOFOCUS_LOSS;
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // The state is stored before applying, so a duck change (-3) sets volume to 0.3.
        focusState = focusChange;
        applyFocusVolume();
    }
}
