/*
 * Puts a platform TvView over the whole of this layout, tunes it and passes what its
 * TvInputCallback reports on to each listener. channelUri and inputId hold the last tune, and
 * reset clears them. A lost connection, a disconnect, or video unavailable for any reason but
 * tuning, buffering or audio only becomes onTuneFailed for the current channel; audio only counts
 * as playing. Track queries and volume control report nothing while no channel is tuned. The last
 * laid-out size is kept in static fields that every instance shares.
 */
package com.zennetra.tv.common;

import android.content.Context;
import android.content.res.Resources;
import android.media.tv.TvInputManager;
import android.media.tv.TvTrackInfo;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennetra.stb.log.LogUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The full-screen live TV view: wraps the platform TvView, tunes it to a channel of a TV input and
 * tells its listeners what the input's session reports.
 */
public class TunableTvView extends FrameLayout implements VolumeController {
    /** Told what the session of the tuned channel reports; every method is optional. */
    public interface Listener {
        /** The tuned channel plays. */
        default void onVideoAvailable(Uri channelUri) { }

        default void onTuneFailed(Uri channelUri) { }

        default void onTracksChanged(List<TvTrackInfo> tracks) { }

        default void onTrackSelected(int type, String trackId) { }

        default void onEvent(String eventType, Bundle eventArgs) { }
    }

    /** Size of the last laid-out TV view (the screen's until then); dialogs take a share of it. */
    private static int viewWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Static, so the last instance laid out sets the size for all callers.
     */
    private static int viewHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners while it is being
     * called. Being a set, adding the same listener twice keeps one entry.
     */
    public final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final TvView tvView;
    private String inputId;
    private Uri channelUri;

    public TunableTvView(Context context) {
        this(context, null);
    }

    public TunableTvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvView = new TvView(context);
        addView(tvView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvView.setCallback(new TvView.TvInputCallback() {
            @Override
            public void onVideoAvailable(String inputId) {
                for (Listener listener : listeners) {
                    // Reports channelUri, the channel of the last tune, rather than the input id
                    // the callback gets; after reset this is null.
                    listener.onVideoAvailable(channelUri);
                }
            }

            @Override
            public void onVideoUnavailable(String inputId, int reason) {
                // Tuning and buffering pass, so they are ignored. Audio only, as on a radio
                // channel, counts as playing. Any other reason fails the tune.
                if (reason == TvInputManager.VIDEO_UNAVAILABLE_REASON_AUDIO_ONLY) {
                    // a radio channel: its sound plays
                    onVideoAvailable(inputId);
                } else if (reason != TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING
                        && reason != TvInputManager.VIDEO_UNAVAILABLE_REASON_BUFFERING) {
                    fail(channelUri);
                }
            }

            @Override
            public void onConnectionFailed(String inputId) {
                // A failed connection to the input's session counts as a failed tune of the
                // current channel.
                fail(channelUri);
            }

            @Override
            public void onDisconnected(String inputId) {
                fail(channelUri);
            }

            @Override
            public void onTracksChanged(String inputId, List<TvTrackInfo> tracks) {
                for (Listener listener : listeners) {
                    listener.onTracksChanged(tracks);
                }
            }

            @Override
            public void onTrackSelected(String inputId, int type, String trackId) {
                for (Listener listener : listeners) {
                    listener.onTrackSelected(type, trackId);
                }
            }

            @Override
            public void onEvent(String inputId, String eventType, Bundle eventArgs) {
                for (Listener listener : listeners) {
                    listener.onEvent(eventType, eventArgs);
                }
            }
        });
    }

    /**
     * Logs the channel, then tells every listener through onTuneFailed.
     */
    private void fail(Uri failedChannelUri) {
        LogUtils.i("tune failed: " + failedChannelUri);
        for (Listener listener : listeners) {
            listener.onTuneFailed(failedChannelUri);
        }
    }

    public static int getViewWidth() {
        return viewWidth;
    }

    public static int getViewHeight() {
        return viewHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height, as before the first layout, is skipped, so the last real size
        // stays.
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
        }
    }

    public TvView getTvView() {
        return tvView;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** The same as addListener. */
    public void setListener(Listener listener) {
        addListener(listener);
    }

    /** Tunes to a channel of a TV input; the listeners hear whether it worked. */
    public void tune(String inputId, Uri channelUri) {
        LogUtils.i("tune " + inputId + " " + channelUri);
        // Set before tvView.tune, so the callbacks of this tune report the new channel.
        this.inputId = inputId;
        this.channelUri = channelUri;
        tvView.tune(inputId, channelUri);
    }

    public Uri getChannelUri() {
        return channelUri;
    }

    public String getInputId() {
        return inputId;
    }

    public List<TvTrackInfo> getTracks(int type) {
        // Null before the first tune and after reset, without asking the TvView.
        return channelUri == null ? null : tvView.getTracks(type);
    }

    public String getSelectedTrack(int type) {
        return channelUri == null ? null : tvView.getSelectedTrack(type);
    }

    public void selectTrack(int type, String trackId) {
        // Passed on even when no channel is tuned.
        tvView.selectTrack(type, trackId);
    }

    public void sendAppPrivateCommand(String action, Bundle data) {
        tvView.sendAppPrivateCommand(action, data);
    }

    /** A channel is tuned, so its sound plays. */
    @Override
    public boolean isVolumeControlEnabled() {
        // True from a tune until reset. Volume is only offered while a channel is set.
        return channelUri != null;
    }

    @Override
    public void setStreamVolume(float volume) {
        tvView.setStreamVolume(volume);
    }

    /** Stops playback and closes the input's session. */
    public void reset() {
        // Cleared before tvView.reset, so from here on track queries return null and volume
        // control is off.
        channelUri = null;
        inputId = null;
        tvView.reset();
    }
}
