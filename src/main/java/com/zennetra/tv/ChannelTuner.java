package com.zennetra.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.common.TunableTvView;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.Iterator;

/**
 * Live TV's channel: tunes the TV view, tells the tune's caller how it went, and remembers the channel
 * last watched so that the app starts on it.
 */
public final class ChannelTuner implements TunableTvView.Listener {
    private static final String PREF_LAST_WATCHED_CHANNEL_ID = "pref.last_watched_channel_id";

    /** The channel that plays (or the last one that played). */
    public ChannelInfo currentChannel;

    private final SharedPreferences preferences;
    private final TunableTvView tvView;
    private final ChannelChangeNotifier notifier;
    private ChannelInfo pendingChannel;
    private MainActivity.TuneCallback pendingCallback;

    public ChannelTuner(Context context, TunableTvView tvView, ChannelChangeNotifier notifier) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.tvView = tvView;
        this.notifier = notifier;
        tvView.addListener(this);
    }

    /** The channel watched last if it is still there and browsable, else the first browsable one, else null. */
    public ChannelInfo getStartChannel(ChannelDataManager channels) {
        ChannelInfo last = channels.getChannel(preferences.getLong(PREF_LAST_WATCHED_CHANNEL_ID, -1));
        if (last != null && last.isBrowsable()) {
            return last;
        }
        Iterator<ChannelInfo> browsable = channels.getChannels(ChannelInfo::isBrowsable).iterator();
        return browsable.hasNext() ? browsable.next() : null;
    }

    /** Tunes to the channel; a tune still running is cancelled. */
    public void tune(ChannelInfo channel, MainActivity.TuneCallback callback) {
        if (pendingCallback != null) {
            MainActivity.TuneCallback cancelled = pendingCallback;
            pendingCallback = null;
            cancelled.onCancel();
        }
        pendingChannel = channel;
        pendingCallback = callback;
        if (callback != null) {
            callback.onStart();
        }
        tvView.tune(channel.getInputId(), channel.getUri());
    }

    /** Makes the channel the current one and remembers it as the channel watched last. */
    public void setCurrentChannel(ChannelInfo channel) {
        currentChannel = channel;
        preferences.edit().putLong(PREF_LAST_WATCHED_CHANNEL_ID, channel.getChannelId()).apply();
    }

    @Override
    public void onVideoAvailable(Uri channelUri) {
        if (pendingChannel == null || !pendingChannel.getUri().equals(channelUri)) {
            return;
        }
        ChannelInfo channel = pendingChannel;
        MainActivity.TuneCallback callback = pendingCallback;
        pendingChannel = null;
        pendingCallback = null;
        LogUtils.i("playing " + channel.getDisplayNumber() + " " + channel.getDisplayName());
        setCurrentChannel(channel);
        notifier.notifyChannelChanged(channelUri);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onTuneFailed(Uri channelUri) {
        if (pendingChannel == null || !pendingChannel.getUri().equals(channelUri)) {
            return;
        }
        MainActivity.TuneCallback callback = pendingCallback;
        pendingChannel = null;
        pendingCallback = null;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
