package com.zennetra.tv.data.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.util.Pair;
import android.util.Range;

import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.common.MessageHandler;
import com.zennetra.tv.common.util.Clock;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.ProgramStore;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 *
 * A cache of {@link Program} objects per channel, kept up to date from the Obteria and TV
 * providers.
 */
public abstract class ProgramCache implements CacheSettings, ProgramStore {

    /**
     * Changed URIs are collected and handed on in batches at most this often.
     */
    public static final long refreshIntervalMillis = TimeUnit.SECONDS.toMillis(5);
    protected final Clock clock;
    protected final ContentResolver resolver;
    protected Handler handler;
    /**
     * Each list is a CopyOnWriteArrayList. After every update it is re-sorted by start time, which
     * getPrograms relies on for its binary search.
     */
    Map<ChannelInfo, List<Program>> programsByChannel;
    /**
     * Reuses search probes keyed by start time, holding at most 10.
     */
    private final LruCache<Long, Program> recentPrograms = new LruCache<>(10);
    private Map<ChannelInfo, Set<ProgramCacheListener>> listenersByChannel;
    private Set<ProgramCacheListener> listeners;
    /**
     * Thread-safe queue. Each HANDLE_UPDATE message consumes exactly one entry.
     */
    private Queue<Pair<List<ChannelInfo>, Range<Long>>> pendingUpdates;
    private boolean started;
    private ProviderObserver obteriaObserver;
    private ProviderObserver tvObserver;
    private HandlerThread workerThread;

    /**
     * handler stays null until start(), so updates scheduled before then are only queued.
     */
    public ProgramCache(Context context, Clock clock) {
        this.clock = clock;
        resolver = context.getContentResolver();
        pendingUpdates = new ConcurrentLinkedQueue<>();
        listeners = new CopyOnWriteArraySet<>();
        programsByChannel = new ConcurrentHashMap<>(100);
        listenersByChannel = new ConcurrentHashMap<>(100);
        LogUtils.closeLog(this);
    }


    /**
     * Removes each program from the list and tells the channel's listeners. Removing the head, the
     * current program, also announces the next program as current, or null when none is left. A
     * null list does nothing.
     */
    private void notifyDeleted(ChannelInfo channel, List<Program> programs, Program... deletePrograms) {
        if (programs == null) {
            return;
        }
        for (Program program : deletePrograms) {
            Program newProgram = null;
            boolean programChanged = false;
            int position = programs.indexOf(program);
            if (position == 0) {
                // If removing current program, we need to broadcast the change
                programChanged = true;
                if (programs.size() > 1) {
                    // There's an upcoming program, so notify it's starting now
                    newProgram = programs.get(1);
                }
            }
            LogUtils.i("onProgramsDelete:" + program);
            programs.remove(program);
            for (ProgramCacheListener listener : listenersFor(channel)) {
                if (programChanged) {
                    listener.onProgramChanged(channel.getChannelId(), newProgram);
                }
                listener.onProgramDeleted(program);
            }
        }
    }

    /**
     * Appends new programs. A match with the same id is already cached and is skipped; a match
     * with a different id is deleted first. removeDuplicates then re-sorts the list and drops
     * overlaps. Returns true if anything was added or removed.
     */
    private boolean applyUpdate(final ChannelInfo channel, List<Program> programs, List<Program> newList) {
        boolean updated = false;
        for(Program program : newList) {
            final int index = Collections.binarySearch(programs, program);
            final int insertAt = index >= 0 ? index : -(index + 1);
            if (index >= 0) {
                Program old = programs.get(index);
                if (old.id == program.id) {
                    continue;
                }
                LogUtils.i("innerUpdatePrograms same program:" + old.title + ",id:" + old.id);
                notifyDeleted(channel, programs, old);
            }
            // Inserted at its sorted position; removeDuplicates also re-sorts the list afterwards.
            programs.add(insertAt, program);
            updated = true;
        }
        List<Program> deletePrograms = removeDuplicates(programs);
        if (!deletePrograms.isEmpty()) {
            LogUtils.i("innerUpdatePrograms del deletePrograms:" + deletePrograms);
            notifyDeleted(channel, programs, deletePrograms.toArray(new Program[0]));
            updated = true;
        }
        return updated;
    }


    /**
     * Sorts programs by the starting time. If two programs overlap, the one with the lower ID will
     * be removed.
     */
    private static List<Program> removeDuplicates(List<Program> programs) {
        // Sorts the caller's list in place. The losers are only returned, so the caller must
        // remove them.
        programs.sort(startTimeComparator);
        Program last = null;
        List<Program> deletePrograms = new ArrayList<>();
        for (int i = 0; i < programs.size(); i++) {
            Program next = programs.get(i);
            // Only neighbours are compared. For example, A (id 3, 10:00-11:00) and B (id 7,
            // 10:30-11:30) overlap, so A, the lower id, is dropped.
            if (last != null && Program.overlaps(last, next)) {
                Program loser = last.id < next.id ? last : next;
                LogUtils.i("sortAndRemoveDuplicates Duplicates:" + loser);
                deletePrograms.add(loser);
            }
            last = next;
        }
        return deletePrograms;
    }

    /**
     * Finds the program in this list that matches the current time.
     */
    private Program findCurrent(List<Program> programs) {
        for (Program program : programs) {
            long now = clock.currentTimeMillis();
            // Start is inclusive and end exclusive. The first match in list order wins.
            if (program.startTimeUtcMillis <= now && program.endTimeUtcMillis > now) {
                return program;
            }
        }
        return null;
    }

    /**
     * Returns the {@link ChannelInfo} object corresponding to a channel ID, if present in the cache.
     */
    protected final ChannelInfo findChannel(long channelId) {
        // Linear scan over the cached channels. Returns null after clear() or onTrimMemory until
        // the channel is loaded again.
        for (ChannelInfo channel : programsByChannel.keySet()) {
            if (channel.getChannelId() == channelId) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Returns the current and upcoming {@link Program}s for a {@link ChannelInfo}.
     */
    public List<Program> getPrograms(long channelId, long startTimeMillis) {
        ChannelInfo channel = findChannel(channelId);
        if (channel == null) {
            return Collections.emptyList();
        }
        List<Program> programs = programsByChannel.get(channel);
        Program program = recentPrograms.get(startTimeMillis);
        if (program == null) {
            // The probe has id -1 and zero length, so it only marks a point in time for the
            // search.
            program = new Program.ProgramBuilder()
                    .setId(-1L)
                    .setStartTime(startTimeMillis)
                    .setEndTime(startTimeMillis)
                    .build();
            recentPrograms.put(startTimeMillis, program);
        }
        int startIndex = Collections.binarySearch(programs, program);
        if (startIndex < 0) {
            // Inserting for the sake of the search.  Lower index is the first one covering this
            // time span.
            startIndex = -(startIndex + 1);
            if (startIndex > 0) {
                Program previous = programs.get(startIndex - 1);
                // Both ends inclusive, so a query exactly at the previous program's end still
                // includes it.
                if (previous.startTimeUtcMillis <= startTimeMillis && startTimeMillis <= previous.endTimeUtcMillis) {
                    // The previous program still covers this time, include it too
                    startIndex -= 1;
                }
            }
        }
        if (startIndex < 0) {
            startIndex = 0;
        } else if (startIndex > programs.size()) {
            startIndex = programs.size();
        }
        List<Program> results = programs.subList(startIndex, programs.size());
        // A snapshot copy, so later cache changes do not show in the returned list.
        return Collections.unmodifiableList(new ArrayList<>(results));
    }

    /**
     * Starts listening for programs changes
     */
    public void start() {
        // Idempotent. Nothing resets started, so the cache starts only once.
        if (started) {
            return;
        }
        started = true;
        workerThread = new HandlerThread(getClass().getName());
        workerThread.start();
        // Must be set before the observers are built. ContentObserver takes the handler in its
        // constructor, so onChange runs on the worker thread, the same thread that drains
        // changedUris.
        handler = new CacheHandler(workerThread.getLooper(), this);


        obteriaObserver = new ProviderObserver();
        // notifyForDescendants is true, so per-program URIs reach the observer.
        resolver.registerContentObserver(ObteriaTvContract.Programs.CONTENT_URI, true, obteriaObserver);

        tvObserver = new ProviderObserver();
        resolver.registerContentObserver(TvContract.Programs.CONTENT_URI, true, tvObserver);

        // Starts the refresh loop. Each HANDLE_REFRESH schedules the next one.
        handler.sendEmptyMessageDelayed(CacheHandler.HANDLE_REFRESH, refreshIntervalMillis);
        for (int i = pendingUpdates.size(); i > 0; i--) {
            handler.sendEmptyMessage(CacheHandler.HANDLE_UPDATE);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Drops all cached programs regardless of level. Later loads repopulate the cache.
        programsByChannel.clear();
    }

    final void deletePrograms(ChannelInfo channel, Program... programsToDelete) {
        List<Program> programs = programsByChannel.get(channel);
        notifyDeleted(channel, programs, programsToDelete);
        // Fired even when the channel has no cached list.
        for (ProgramCacheListener listener : listenersFor(channel)) {
            listener.onTimeChanged(channel.getChannelId());
        }
    }


    /**
     * Add a listener if you want to get change events
     *
     * @param listener The listener.
     * @param channels An optional array of channels to filter on. If no channels are passed, will
     *                 listen to all changes.
     */
    public void addListener(ProgramCacheListener listener, ChannelInfo... channels) {
        // Only a listener with no channels joins the global set; the others hear their channels.
        if (channels.length == 0) {
            listeners.add(listener);
        }
        for (ChannelInfo channel : channels) {
            Set<ProgramCacheListener> listeners = listenersByChannel.get(channel);
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
                listenersByChannel.put(channel, listeners);
            }
            listeners.add(listener);
        }
    }

    /** The listeners with no channel filter, and those that filter on the given channel. */
    private Set<ProgramCacheListener> listenersFor(ChannelInfo channel) {
        Set<ProgramCacheListener> channelListeners = listenersByChannel.get(channel);
        if (channelListeners == null || channelListeners.isEmpty()) {
            return listeners;
        }
        Set<ProgramCacheListener> all = new HashSet<>(listeners);
        all.addAll(channelListeners);
        return all;
    }

    /**
     * Schedules an update for the given {@link ChannelInfo}.
     */
    public void scheduleUpdate(List<ChannelInfo> channels) {
        scheduleUpdate(channels, null);
    }

    /**
     * Schedules an update for the given {@link ChannelInfo}.
     *
     * @param channels       A filter to limit the scope of the update. Only the channels you are
     *                       interested in.
     * @param customTimespan A range of times to update or load. Only include if you don't want an
     *                       update with the default timespan.
     */
    public void scheduleUpdate(List<ChannelInfo> channels, Range<Long> customTimespan) {
        pendingUpdates.add(new Pair<>(channels, customTimespan));
        Handler handler = this.handler;
        if (handler != null) {
            // One message per queued entry, so queue entries and messages stay paired.
            handler.sendEmptyMessage(CacheHandler.HANDLE_UPDATE);
        }
    }

    /** Schedules an update of the given channels with the default timespan. */
    @Override
    public void refresh(List<ChannelInfo> channels) {
        scheduleUpdate(channels);
    }

    /**
     * Loads programs for the given channels and time range.
     */
    protected abstract void loadPrograms(List<ChannelInfo> channels, Range<Long> customTimespan);

    /**
     * Callback for handling updates to the database. Only called on the worker thread.
     *
     * @param uris The programs that need updating. Only {@link ObteriaTvContract} and {@link
     *             TvContract} {@link Uri}s are passed.
     */
    protected abstract void onProviderChanged(List<Uri> uris);

    /**
     * Updates the cache with new data
     *
     * @param newData The updated programs. All programs should be for the same given {@link
     *                ChannelInfo}.
     */
    final void onProgramsUpdated(Map<ChannelInfo, List<Program>> newData) {
        LogUtils.i("onProgramsUpdated:" + newData.size());
        for (ChannelInfo channel : newData.keySet()) {
            final List<Program> newList = newData.get(channel);
            if (newList == null) {
                continue;
            }

            List<Program> existingList = programsByChannel.get(channel);
            if (existingList == null) {
                // Copy-on-write, so readers on other threads can iterate while the worker updates
                // the list.
                existingList = new CopyOnWriteArrayList<>();
                programsByChannel.put(channel, existingList);
            }
            final boolean updated = applyUpdate(channel, existingList, newList);

            if (updated) {
                if (!existingList.isEmpty()) {
                    // The current program is looked up in the merged list.
                    Program currentProgram = findCurrent(existingList);
                    for (ProgramCacheListener listener : listenersFor(channel)) {
                        listener.onProgramChanged(channel.getChannelId(), currentProgram);
                    }
                }
                for (ProgramCacheListener listener : listenersFor(channel)) {
                    listener.onTimeChanged(channel.getChannelId());
                }
            }
        }
    }

    public Program getCurrentProgram(long channelId) {
        // Start time 0 makes getPrograms return the whole list.
        return findCurrent(getPrograms(channelId, 0));
    }

    public void clear() {
        programsByChannel.clear();
    }

    public void removeListener(ProgramCacheListener listener, ChannelInfo... channels) {
        listeners.remove(listener);
        for (ChannelInfo channel : channels) {
            Set<ProgramCacheListener> channelListeners = listenersByChannel.get(channel);
            if (channelListeners != null) {
                channelListeners.remove(listener);
            }
        }
    }

    /**
     * Keeps only program URIs. The plain ArrayDeque is filled and drained on the worker thread.
     */
    final class ProviderObserver extends ContentObserver {

        Queue<Uri> changedUris;

        ProviderObserver() {
            super(handler);
            changedUris = new ArrayDeque<>(100);
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            LogUtils.i("onChange selfChange:" + selfChange + ",uri:" + uri);
            if (ObteriaTvContract.isProgramUri(uri) || TvContract.isProgramUri(uri)) {
                changedUris.add(uri);
            }
        }
    }

    final class CacheHandler extends MessageHandler {
        /**
         * Load programs for the next pending update
         */
        public static final int HANDLE_UPDATE = 1000;
        /**
         * Pass collected program changes on and schedule the next check
         */
        public static final int HANDLE_REFRESH = 1001;

        public CacheHandler(Looper looper, Object callback) {
            super(looper, callback);
        }

        @Override
        public final void handleMessage(Message msg, Object callback) {
            switch (msg.what) {
                case HANDLE_UPDATE:
                    Pair<List<ChannelInfo>, Range<Long>> selection = pendingUpdates.poll();
                    if (selection != null) {
                        loadPrograms(selection.first, selection.second);
                    }
                    break;
                case HANDLE_REFRESH:
                    List<Uri> uris = new ArrayList<>();
                    // Obteria URIs were already filtered in onChange.
                    uris.addAll(obteriaObserver.changedUris);
                    if (tvObserver.changedUris != null && !tvObserver.changedUris.isEmpty()) {
                        for (Uri uri : tvObserver.changedUris) {
                            if (TvContract.isProgramUri(uri)) {
                                uris.add(uri);
                            }
                        }
                    }
                    // Cleared right after copying. Both steps run on the worker thread, so no
                    // change arrives in between.
                    obteriaObserver.changedUris.clear();
                    tvObserver.changedUris.clear();
                    if (!uris.isEmpty()) {
                        onProviderChanged(uris);
                    }
                    // Reschedules itself every 5 s for the life of the worker thread.
                    handler.sendEmptyMessageDelayed(HANDLE_REFRESH, refreshIntervalMillis);
                    break;
            }
        }

    }

    /**
     * Sorts by program start time
     */
    private static final Comparator<Program> startTimeComparator = new Comparator<Program>() {

        @Override
        public int compare(Program lhs, Program rhs) {
            return Long.compare(lhs.startTimeUtcMillis, rhs.startTimeUtcMillis);
        }

    };
}
