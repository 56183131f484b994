/*
 * Loads TV program rows from the content providers into the cache inherited from ProgramCache,
 * using two kinds of background task. loadPrograms starts one query task for the channels not
 * already being queried; it reads each channel's programs in a time window and passes the
 * per-channel lists to onProgramsUpdated. onProviderChanged starts an update task for changed
 * program URIs; it refetches those programs by id, groups them by channel, deletes cached programs
 * whose URIs returned no row, and reports the result the same way. Two synchronized maps record
 * which channels and URIs already have a task in flight, and the tasks remove entries as they
 * finish each item.
 */
package com.zennetra.tv.data.cache;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.util.Pair;
import android.util.Range;

import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.common.util.BackgroundTask;
import com.zennetra.tv.common.util.Clock;
import com.zennetra.tv.data.ChannelRow;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.RecordingTimeUtils;
import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ProgramLoader extends ProgramCache {
    /**
     * Channels with a query task in flight, mapped to that task. A task removes a channel's entry
     * once it has read that channel, or once that channel's query has thrown.
     */
    private Map<ChannelInfo, ProgramsQueryTask> channelTasks;
    /**
     * Changed program URIs with an update task in flight. Entries are removed as matching rows are
     * read, and the leftovers are removed at the end of the task.
     */
    private Map<Uri, ProgramsUpdateTask> uriTasks;

    public ProgramLoader(Context context, Clock clock) {
        super(context, clock);
        // Synchronized wrappers are used because the tasks remove entries from executor threads
        // while callers may be adding entries.
        channelTasks = Collections.synchronizedMap(new HashMap<>());
        uriTasks = Collections.synchronizedMap(new HashMap<>());
    }

    @Override
    protected final void onProviderChanged(List<Uri> uris) {
        LogUtils.i("handleUpdateProgram uri:" + uris);
        // The call is skipped only when every URI is already pending. If even one URI is new, a
        // task is started for the whole list and each URI is remapped to it. For example, with a
        // and b pending, a call with [b, c] starts a task that fetches both b and c.
        if (uriTasks.keySet().containsAll(uris)) {
            return;
        }
        ProgramsUpdateTask task = new ProgramsUpdateTask(uris);
        task.executeInBackground();
        for (Uri uri : uris) {
            uriTasks.put(uri, task);
        }
    }

    @Override
    protected final void loadPrograms(List<ChannelInfo> channels, Range<Long> queryRange) {
        // Channels already in channelTasks are filtered out so two tasks never query the same
        // channel at once. If every channel is pending, a task still runs with an empty list and
        // reports an empty map.
        List<ChannelInfo> channelList = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            if (!channelTasks.containsKey(channel)) {
                channelList.add(channel);
            }
        }
        ProgramsQueryTask task = new ProgramsQueryTask(channelList, queryRange);
        // Entries are put before the task starts, so a channel's removal by the task cannot run
        // ahead of its put and leave a stale entry.
        for (ChannelInfo channel : channelList) {
            channelTasks.put(channel, task);
        }
        task.executeInBackground();
    }

    final class ProgramsQueryTask extends BackgroundTask {
        private List<ChannelInfo> channels;
        private final long startMillis;
        private final long endMillis;

        ProgramsQueryTask(List<ChannelInfo> list, Range<Long> queryRange) {
            super(BackgroundTask.DEFAULT_EXECUTOR);
            if (queryRange != null) {
                startMillis = queryRange.getLower();
                endMillis = queryRange.getUpper();
            } else {
                // When no range is given, the window starts at now minus STALE_MS, passed through
                // alignDown with STALE_MS as the step. It spans MAX_GUIDE_HOURS hours; for
                // example, a value of 24 adds 86,400,000 ms.
                startMillis = RecordingTimeUtils.alignDown((clock.currentTimeMillis() - CacheSettings.STALE_MS), CacheSettings.STALE_MS);
                endMillis = startMillis + TimeUnit.HOURS.toMillis(CacheSettings.MAX_GUIDE_HOURS.value);
            }
            // The list is copied so that later changes to the caller's list do not affect the
            // iteration on the background thread.
            channels = new ArrayList<>(list);
            LogUtils.closeLog(this);
        }

        private Map<ChannelInfo, List<Program>> queryChannelPrograms() {
            long startTime = clock.currentTimeMillis();
            LogUtils.i("ProgramsQueryTask start:" + this);
            Map<ChannelInfo, List<Program>> channelProgramsMap = new HashMap<>();
            for (ChannelInfo channel : channels) {
                // Cancellation is checked before each channel. Channels not reached keep their
                // channelTasks entries, and the partial map is still reported below.
                if (isCancelled()) {
                    LogUtils.i("ProgramsQueryTask canceled.");
                    break;
                }
                List<Program> tempPrograms = new ArrayList<>();
                try {
                    Uri uri;
                    // Channels whose input id contains "obteria" are queried through
                    // ObteriaTvContract, and all others through the platform TvContract. In both
                    // cases the URI restricts the query to this channel and the window.
                    if (channel.getInputId().contains("obteria")) {
                        uri = ObteriaTvContract.buildProgramsUriForChannel(channel.getId(), startMillis, endMillis);
                    } else {
                        uri = TvContract.buildProgramsUriForChannel(channel.getId(), startMillis, endMillis);
                    }
                    LogUtils.i("ProgramsQueryTask uri:" + uri);
                    // The rows are sorted by start time first, so each channel's list is in
                    // start-time order.
                    try (Cursor cursor = resolver.query(uri, Program.PROJECTION, null, null,
                            "start_time_utc_millis, channel_id, end_time_utc_millis")) {
                        // If the query returns a null cursor, getCount throws, and the catch below
                        // handles it like any other query failure.
                        LogUtils.i("ProgramsQueryTask Channel:" + channel.getDisplayName() + ",Cursor:" + cursor.getCount());
                        while (cursor.moveToNext()) {
                            Program program = Program.fromCursor(cursor);
                            tempPrograms.add(program);
                            if (channel.getId() == 599) {
                                LogUtils.i("ProgramsQueryTask Channel:" + channel.getDisplayName() + ",program:" + program.title + ",id:" + program.id);
                            }
                            // This break only stops reading the current channel. The partial list
                            // is still stored below, and the outer check then ends the loop.
                            if (isCancelled()) {
                                LogUtils.i("ProgramsQueryTask canceled.");
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed channel is dropped from the pending map and left out of the result,
                    // so a later loadPrograms call can query it again.
                    e.printStackTrace();
                    channelTasks.remove(channel);
                    continue;
                }
                LogUtils.i("ProgramsQueryTask Channel:" + channel.getDisplayName() + ",tempPrograms:" + tempPrograms.size());
                channelProgramsMap.put(channel, tempPrograms);
                channelTasks.remove(channel);
            }
            LogUtils.i("ProgramsQueryTask end:" + (clock.currentTimeMillis() - startTime) + ",mChannelList:" + channels.size());
            // Listeners are notified from the background thread inside doInBackground, not from
            // onPostExecute.
            onProgramsUpdated(channelProgramsMap);
            return channelProgramsMap;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return queryChannelPrograms();
        }

        @Override
        protected final void onPostExecute(Object result) {
            LogUtils.i("ProgramsQueryTask finish:" + this);
        }
    }

    final class ProgramsUpdateTask extends BackgroundTask {
        /**
         * This is the working list of URIs. Entries are removed as their rows are found, so at the
         * end it holds only the URIs that matched no row.
         */
        List<Uri> uris;

        ProgramsUpdateTask(List<Uri> list) {
            super(BackgroundTask.DEFAULT_EXECUTOR);
            uris = new ArrayList<>(list);
            LogUtils.closeLog(this);
        }

        /**
         * Returns the first row of the channel URI as a ChannelInfo. Returns null when the cursor
         * is null or empty.
         */
        private ChannelInfo queryChannelByUri(Uri uri) {
            ChannelInfo channelInfo;
            try (Cursor cursor = resolver.query(uri, ChannelRow.PROJECTION, null, null, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    channelInfo = ChannelRow.fromCursor(cursor);
                } else {
                    channelInfo = null;
                }
            }
            return channelInfo;
        }

        /**
         * Splits the URIs by provider and collects each one's last path segment into a
         * comma-separated id list. For example, program URIs ending in 12 and 15 become "12,15"
         * once the trailing comma is removed. Each provider is then queried with an "_id in (...)"
         * selection, and the rows are grouped by channel.
         */
        private Map<ChannelInfo, List<Program>> fetchProgramsByIds() {
            List<String> pSegments;
            StringBuilder obteriaBuilder = new StringBuilder();
            StringBuilder tvBuilder = new StringBuilder();
            for (int i = 0; i < uris.size(); i++) {
                pSegments = uris.get(i).getPathSegments();
                if (ObteriaTvContract.isProgramUri(uris.get(i))) {
                    obteriaBuilder.append(pSegments.get(pSegments.size() - 1));
                    obteriaBuilder.append(",");
                } else if (TvContract.isProgramUri(uris.get(i))) {
                    tvBuilder.append(pSegments.get(pSegments.size() - 1));
                    tvBuilder.append(",");
                }
            }
            // The trailing comma is removed only when something was appended. With no URIs of that
            // kind, the builder stays empty.
            if (obteriaBuilder.length()-1 >= 0) {
                obteriaBuilder.deleteCharAt(obteriaBuilder.length() - 1);
            }

            if (tvBuilder.length()-1 >= 0) {
                tvBuilder.deleteCharAt(tvBuilder.length() - 1);
            }
            Map<ChannelInfo, List<Program>> channel_map = new HashMap<>();
            LogUtils.i("ProgramsUpdateTask start:" + uris.size() + "," + ":" + this);
            long start = clock.currentTimeMillis();
            try (Cursor cursor = resolver.query(ObteriaTvContract.Programs.CONTENT_URI,
                    Program.PROJECTION,
                    "_id in (" + obteriaBuilder.toString() + ")",
                    null,
                    null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (isCancelled()) {
                            // On cancellation the method returns at once. onProgramsUpdated is not
                            // called, and the remaining uriTasks entries stay in place.
                            return channel_map;
                        }
                        Program program = Program.fromCursor(cursor);

                        // The channel is looked up in the cache first and then in the provider. A
                        // program whose channel is found in neither place is skipped, and its URI
                        // stays in the working list.
                        ChannelInfo channelInfo = findChannel(program.channelId);
                        if (channelInfo == null) {
                            channelInfo = queryChannelByUri(ObteriaTvContract.buildChannelUri(program.channelId));
                            if (channelInfo == null) {
                                LogUtils.i("ProgramsUpdateTask program has no channel:" + program);
                                continue;
                            }
                        }
                        LogUtils.i("ProgramsUpdateTask channel:" + channelInfo.getDisplayName() + ",program:" + program.title + ",id:" + program.id);
                        List<Program> programs = channel_map.get(channelInfo);
                        if (programs == null) {
                            programs = new ArrayList<>();
                            channel_map.put(channelInfo, programs);
                        }
                        programs.add(program);
                        // Removal works only if the rebuilt URI equals the incoming one. URIs that
                        // are not removed here stay in the list and are passed to
                        // attachToChannels.
                        Uri uri = ObteriaTvContract.buildProgramUri(program.id);
                        uris.remove(uri);
                        uriTasks.remove(uri);
                    }
                    LogUtils.i("ProgramsUpdateTask end:" + cursor.getCount() + ",time:" + (clock.currentTimeMillis() - start) + "," + ":" + this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Repeats the same lookup and grouping for the platform provider's ids. A failure in
            // the first query does not stop this one.
            try (Cursor cursor = resolver.query(TvContract.Programs.CONTENT_URI,
                    Program.PROJECTION,
                    "_id in (" + tvBuilder.toString() + ")",
                    null,
                    null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (isCancelled()) {
                            return channel_map;
                        }
                        Program program = Program.fromCursor(cursor);

                        ChannelInfo channelInfo = findChannel(program.channelId);
                        if (channelInfo == null) {
                            channelInfo = queryChannelByUri(TvContract.buildChannelUri(program.channelId));
                            if (channelInfo == null) {
                                LogUtils.i("ProgramsUpdateTask program has no channel:" + program);
                                continue;
                            }
                        }
                        LogUtils.i("ProgramsUpdateTask channel:" + channelInfo.getDisplayName() + ",program:" + program.title + ",id:" + program.id);
                        List<Program> programs = channel_map.get(channelInfo);
                        if (programs == null) {
                            programs = new ArrayList<>();
                            channel_map.put(channelInfo, programs);
                        }
                        programs.add(program);
                        Uri uri = TvContract.buildProgramUri(program.id);
                        uris.remove(uri);
                        uriTasks.remove(uri);
                    }
                    LogUtils.i("ProgramsUpdateTask end:" + cursor.getCount() + ",time:" + (clock.currentTimeMillis() - start) + "," + ":" + this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs after both queries, so the uris list holds only URIs whose rows were not
            // returned. Those programs are deleted from the cache before the new rows are
            // reported.
            attachToChannels();
            onProgramsUpdated(channel_map);

            // Clears the leftover pending entries so that later changes to these URIs start a new
            // task.
            for (Uri uri : uris) {
                uriTasks.remove(uri);
            }
            return channel_map;
        }

        /**
         * For each leftover URI, parses the trailing id, finds the first cached program with that
         * id in programsByChannel, and deletes it from that channel.
         */
        private void attachToChannels() {
            for (Uri uri: uris){
                List<String> pStr = uri.getPathSegments();
                long programId = ContentUris.parseId(uri);
                Pair<ChannelInfo, Program> channelProgramPair = null;
                // Look up the cached channel that holds a program with this id
                search:
                for (ChannelInfo channel : programsByChannel.keySet()) {
                    // The labeled break leaves both loops at the first match. If the same id
                    // appears under several channels, only the first one found is deleted.
                    for (Program program : programsByChannel.get(channel)) {
                        if (program.id == programId) {
                            channelProgramPair = new Pair<>(channel, program);
                            break search;
                        }
                    }
                }
                if (channelProgramPair != null) {
                    LogUtils.i("ProgramsUpdateTask channelProgramPair:" + channelProgramPair.second.title + ",Id:" + Long.parseLong(pStr.get(pStr.size() - 1)));
                    deletePrograms(channelProgramPair.first, channelProgramPair.second);
                }
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchProgramsByIds();
        }

        @Override
        protected final void onPostExecute(Object result) {
        }
    }
}
