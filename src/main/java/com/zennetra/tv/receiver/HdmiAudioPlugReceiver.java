package com.zennetra.tv.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/** Tells its listener when an HDMI audio sink is plugged in or out (android.media.action.HDMI_AUDIO_PLUG). */
public final class HdmiAudioPlugReceiver {
    public interface Listener {
        void onHdmiAudioPlugChanged(boolean plugged);
    }

    /** The context that registers the receiver. */
    public final Context context;
    public final BroadcastReceiver receiver;

    public HdmiAudioPlugReceiver(Activity activity, Listener listener) {
        this.context = activity;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onHdmiAudioPlugChanged(intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1);
            }
        };
    }
}
