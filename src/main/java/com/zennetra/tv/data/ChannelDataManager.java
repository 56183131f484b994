package com.zennetra.tv.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The channels of the TV provider (TvContract.Channels), kept in the order of comparator and
 * reloaded when the provider reports a change.
 */
public class ChannelDataManager {
    /** Reload the channels from the provider. */
    public static final int MSG_LOAD = 1000;
    /** Sort the loaded channels again with comparator. */
    public static final int MSG_SORT = 1001;

    public interface ChannelFilter {
        boolean accept(ChannelInfo channel);
    }

    public interface ChannelListener {
        void onChannelUpdated(ChannelInfo channel);
    }

    /** Order of getChannels; null keeps the provider's order. */
    public Comparator<ChannelInfo> comparator;
    /** True once the channels were read from the provider; ready is the same flag. */
    public boolean loaded;
    public boolean ready;
    public final Handler handler;
    /** Told the channels after each load, to keep the channel type groups filled; may be null. */
    public ChannelGroupManager groupManager;

    private final ContentResolver resolver;
    private final Map<Long, Set<ChannelListener>> channelListeners = new HashMap<>();
    private volatile List<ChannelInfo> channels = new ArrayList<>();
    private final ContentObserver observer;
    private boolean started;

    public ChannelDataManager(Context context) {
        resolver = context.getContentResolver();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOAD) {
                    load();
                } else if (msg.what == MSG_SORT) {
                    channels = sort(channels);
                }
            }
        };
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                handler.removeMessages(MSG_LOAD);
                handler.sendEmptyMessage(MSG_LOAD);
            }
        };
    }

    /** Loads the channels now and follows the provider's changes from then on. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        resolver.registerContentObserver(TvContract.Channels.CONTENT_URI, true, observer);
        load();
    }

    public void stop() {
        if (started) {
            started = false;
            resolver.unregisterContentObserver(observer);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** Reads the channels table; a missing provider leaves the list empty. */
    public void load() {
        List<ChannelInfo> list = new ArrayList<>();
        try (Cursor cursor = resolver.query(TvContract.Channels.CONTENT_URI, ChannelRow.PROJECTION, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(ChannelRow.fromCursor(cursor));
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtils.e("load channels failed: " + e);
        }
        channels = sort(list);
        loaded = true;
        ready = true;
        LogUtils.d("loaded channels:" + list.size());
        if (groupManager != null) {
            groupManager.updateTypeGroups(list);
            // The favourite star: the channels of the favourites groups.
            for (ChannelGroup group : groupManager.getGroups()) {
                for (ChannelInfo channel : list) {
                    if (group.groupType == ChannelType.FAV && group.channelIds.contains(channel.getChannelId())) {
                        channel.setFavorite(true);
                    }
                }
            }
        }
        for (ChannelInfo channel : list) {
            Set<ChannelListener> listeners = getListeners(channel.getChannelId());
            for (ChannelListener listener : listeners) {
                listener.onChannelUpdated(channel);
            }
        }
    }

    private List<ChannelInfo> sort(List<ChannelInfo> list) {
        List<ChannelInfo> sorted = new ArrayList<>(list);
        Comparator<ChannelInfo> order = comparator;
        if (order != null) {
            sorted.sort(order);
        }
        return sorted;
    }

    public ChannelInfo getChannel(long channelId) {
        for (ChannelInfo channel : channels) {
            if (channel.getChannelId() == channelId) {
                return channel;
            }
        }
        return null;
    }

    /** The channels that the filter accepts (all for a null filter), in sorted order. */
    public Collection<ChannelInfo> getChannels(ChannelFilter filter) {
        List<ChannelInfo> result = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            if (filter == null || filter.accept(channel)) {
                result.add(channel);
            }
        }
        return result;
    }


    /** True when every channel is hidden (also when there is none). */
    public boolean areAllChannelsHidden() {
        for (ChannelInfo channel : channels) {
            if (!channel.isHidden()) {
                return false;
            }
        }
        return true;
    }

    public synchronized void addChannelListener(Long channelId, ChannelListener listener) {
        Set<ChannelListener> listeners = channelListeners.get(channelId);
        if (listeners == null) {
            listeners = new CopyOnWriteArraySet<>();
            channelListeners.put(channelId, listeners);
        }
        listeners.add(listener);
    }

    public synchronized void removeChannelListener(Long channelId, ChannelListener listener) {
        Set<ChannelListener> listeners = channelListeners.get(channelId);
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                channelListeners.remove(channelId);
            }
        }
    }

    private synchronized Set<ChannelListener> getListeners(long channelId) {
        Set<ChannelListener> listeners = channelListeners.get(channelId);
        return listeners == null ? new CopyOnWriteArraySet<ChannelListener>() : listeners;
    }
}
