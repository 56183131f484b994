/*
 * Calls each listener in turn, on the caller's thread, with the tuned channel's Uri.
 */
package com.zennetra.tv;

import android.net.Uri;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tells its listeners which channel live TV tuned to. */
public final class ChannelChangeNotifier {
    public interface Listener {
        void onChannelChanged(Uri channelUri);
    }

    /**
     * A duplicate add keeps one entry, and listeners may add or remove others while a notification
     * runs.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyChannelChanged(Uri channelUri) {
        for (Listener listener : listeners) {
            listener.onChannelChanged(channelUri);
        }
    }
}
