package stubs.middleware;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.ErrnoException;

import com.obteria.amw.dda.AnonymousRef;
import com.obteria.amw.dda.DynamicDataStreamCacheEventImpl;
import com.obteria.amw.dda.DynamicDataStreamCacheState;
import com.obteria.amw.dda.DynamicDataStreamContentsImpl;
import com.obteria.amw.dda.DynamicDataStreamDescriptionImpl;
import com.obteria.amw.dda.DynamicDataStreamDownloadRequestImpl;
import com.obteria.amw.dda.DynamicDataStreamDownloadResponseEventImpl;
import com.obteria.amw.dda.DynamicDataStreamDownloadResult;
import com.obteria.amw.dda.DynamicDataStreamListEvent;
import com.obteria.amw.dda.DynamicDataStreamListImpl;
import com.obteria.amw.dda.DynamicDataStreamListSession;
import com.obteria.amw.dda.DynamicDataStreamListState;
import com.obteria.amw.dda.DynamicDataStreamNonSegmentedContentsImpl;
import com.obteria.amw.dda.DynamicDataStreamSegmentDescriptionImpl;
import com.obteria.amw.dda.DynamicDataStreamSegmentImpl;
import com.obteria.amw.dda.DynamicDataStreamSegmentedContentsImpl;
import com.obteria.amw.dda.DynamicDataStreamSessionImpl;
import com.obteria.amw.dda.IDynamicDataStreamCallback;
import com.obteria.amw.dda.IDynamicDataStreamService;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.middleware.scan.Wire;

/**
 * Stand-in for the middleware's Dynamic Data Access sub-service ("DDA"): the data streams that the
 * broadcast carries, held in memory. The app subscribes to the stream list and to stream caches;
 * a cache needs a download before it holds the stream's contents (in shared memory), and needs an
 * update once the broadcast carries a newer version. A download takes until the middleware's
 * next turn and can be cancelled before that.
 */
public final class DdaStandIn extends IDynamicDataStreamService.Stub {
    public static final String NAME = "DDA";
    private static volatile DdaStandIn sCurrent;

    /** A stream of the broadcast: its description and contents, whole or in named segments. */
    static final class Stream {
        final String name;
        final String contentType;
        final int version;
        final Map<String, String> properties;
        final LinkedHashMap<String, byte[]> segments;
        final byte[] data;

        Stream(String name, String contentType, int version, Map<String, String> properties,
                LinkedHashMap<String, byte[]> segments, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.version = version;
            this.properties = properties;
            this.segments = segments;
            this.data = data;
        }

        int size(String[] segmentNames) {
            if (segments == null) {
                return data.length;
            }
            int size = 0;
            for (String segment : segmentNames != null ? List.of(segmentNames) : segments.keySet()) {
                size += segments.get(segment).length;
            }
            return size;
        }
    }

    static final class Subscription {
        final String streamName;
        final String[] segmentNames;
        final long maxCacheSize;
        final AnonymousRef appData;
        int cachedVersion = -1;

        Subscription(String streamName, String[] segmentNames, long maxCacheSize, AnonymousRef appData) {
            this.streamName = streamName;
            this.segmentNames = segmentNames;
            this.maxCacheSize = maxCacheSize;
            this.appData = appData;
        }
    }

    static final class Download {
        final DynamicDataStreamSessionImpl session;
        final AnonymousRef appData;

        Download(DynamicDataStreamSessionImpl session, AnonymousRef appData) {
            this.session = session;
            this.appData = appData;
        }
    }

    private final AtomicBoolean mAlive = new AtomicBoolean(true);
    private volatile IDynamicDataStreamCallback mCallback;
    private final Map<String, Stream> mStreams = new LinkedHashMap<>();
    private final Map<DynamicDataStreamSessionImpl, Subscription> mSubscriptions = new HashMap<>();
    private final Map<DynamicDataStreamListSession, AnonymousRef> mListSessions = new HashMap<>();
    private final Map<DynamicDataStreamDownloadRequestImpl, Download> mDownloads = new HashMap<>();

    private DdaStandIn() {
        LinkedHashMap<String, byte[]> guide = new LinkedHashMap<>();
        guide.put("now", "20:00 News".getBytes(StandardCharsets.UTF_8));
        guide.put("next", "20:30 Weather".getBytes(StandardCharsets.UTF_8));
        putStream("guide", "text/plain", Collections.singletonMap("language", "eng"), guide, null);
        putStream("notice", "text/plain", Collections.emptyMap(), null,
                "Maintenance on transponder 12 tonight".getBytes(StandardCharsets.UTF_8));
    }

    /** Registers the DDA service of a (re)started middleware. */
    public static void register() {
        DdaStandIn service = new DdaStandIn();
        sCurrent = service;
        Middleware.register(NAME, service::connect);
        Middleware.linkToDeath(service::die);
    }

    public static DdaStandIn current() {
        return sCurrent;
    }

    private void connect(IBinder clientCallback) throws RemoteException {
        mCallback = IDynamicDataStreamCallback.Stub.asInterface(new Wire(clientCallback, mAlive));
        mCallback.setDynamicDataStreamService(
                IDynamicDataStreamService.Stub.asInterface(new Wire(this, mAlive)));
    }

    private void die() {
        mAlive.set(false);
    }

    /**
     * The broadcast carries a stream, new or in a newer version (segments null for a stream in
     * one piece); list subscribers and the stream's cache subscribers are told.
     */
    public synchronized void putStream(String name, String contentType, Map<String, String> properties,
            LinkedHashMap<String, byte[]> segments, byte[] data) {
        Stream old = mStreams.get(name);
        mStreams.put(name, new Stream(name, contentType, old == null ? 1 : old.version + 1,
                properties, segments, data));
        for (Map.Entry<DynamicDataStreamListSession, AnonymousRef> entry : mListSessions.entrySet()) {
            DynamicDataStreamListEvent event = listEvent(entry.getKey(), entry.getValue());
            Middleware.post(() -> mCallback.notifyStreamListUpdate(event));
        }
        for (Map.Entry<DynamicDataStreamSessionImpl, Subscription> entry : mSubscriptions.entrySet()) {
            if (entry.getValue().streamName.equals(name)) {
                DynamicDataStreamCacheEventImpl event = cacheEvent(entry.getKey(), entry.getValue());
                Middleware.post(() -> mCallback.notifyStreamCacheUpdate(event));
            }
        }
    }

    private DynamicDataStreamListEvent listEvent(DynamicDataStreamListSession session, AnonymousRef appData) {
        List<DynamicDataStreamDescriptionImpl> descriptions = new ArrayList<>();
        for (Stream stream : mStreams.values()) {
            DynamicDataStreamSegmentDescriptionImpl[] segments = null;
            if (stream.segments != null) {
                List<DynamicDataStreamSegmentDescriptionImpl> list = new ArrayList<>();
                for (String segment : stream.segments.keySet()) {
                    list.add(new DynamicDataStreamSegmentDescriptionImpl(segment, stream.version,
                            Collections.emptyMap()));
                }
                segments = list.toArray(new DynamicDataStreamSegmentDescriptionImpl[0]);
            }
            descriptions.add(new DynamicDataStreamDescriptionImpl(stream.contentType, 1, 0,
                    stream.name, stream.version, stream.properties, segments));
        }
        DynamicDataStreamListState state = descriptions.isEmpty()
                ? DynamicDataStreamListState.UNAVAILABLE : DynamicDataStreamListState.UP_TO_DATE;
        return new DynamicDataStreamListEvent(session, new DynamicDataStreamListImpl(state,
                descriptions.toArray(new DynamicDataStreamDescriptionImpl[0])), appData);
    }

    private boolean segmentsMissing(Stream stream, String[] segmentNames) {
        if (segmentNames == null) {
            return false;
        }
        for (String segment : segmentNames) {
            if (stream.segments == null || !stream.segments.containsKey(segment)) {
                return true;
            }
        }
        return false;
    }

    private DynamicDataStreamCacheEventImpl cacheEvent(DynamicDataStreamSessionImpl session,
            Subscription subscription) {
        Stream stream = mStreams.get(subscription.streamName);
        DynamicDataStreamCacheState state;
        DynamicDataStreamContentsImpl contents = null;
        if (stream == null) {
            state = DynamicDataStreamCacheState.ABSENT_NO_DST;
        } else if (segmentsMissing(stream, subscription.segmentNames)) {
            state = DynamicDataStreamCacheState.SEGMENT_ERROR;
        } else if (subscription.cachedVersion < 0) {
            state = DynamicDataStreamCacheState.NEEDS_DOWNLOAD;
        } else if (subscription.cachedVersion != stream.version) {
            state = DynamicDataStreamCacheState.NEEDS_UPDATE;
        } else {
            state = DynamicDataStreamCacheState.UP_TO_DATE;
            contents = contents(stream, subscription.segmentNames);
        }
        return new DynamicDataStreamCacheEventImpl(session, subscription.streamName, state, contents,
                subscription.appData);
    }

    private static SharedMemory sharedMemory(String name, byte[] bytes) {
        try {
            SharedMemory memory = SharedMemory.create(name, Math.max(1, bytes.length));
            ByteBuffer buffer = memory.mapReadWrite();
            buffer.put(bytes);
            SharedMemory.unmap(buffer);
            return memory;
        } catch (ErrnoException e) {
            throw new IllegalStateException("no shared memory for " + name, e);
        }
    }

    private static DynamicDataStreamContentsImpl contents(Stream stream, String[] segmentNames) {
        if (stream.segments == null) {
            return new DynamicDataStreamNonSegmentedContentsImpl(stream.version,
                    sharedMemory(stream.name, stream.data));
        }
        List<DynamicDataStreamSegmentImpl> segments = new ArrayList<>();
        for (String segment : segmentNames != null ? List.of(segmentNames) : stream.segments.keySet()) {
            segments.add(new DynamicDataStreamSegmentImpl(segment, stream.version,
                    sharedMemory(stream.name + "/" + segment, stream.segments.get(segment))));
        }
        return new DynamicDataStreamSegmentedContentsImpl(stream.version,
                segments.toArray(new DynamicDataStreamSegmentImpl[0]));
    }

    private synchronized DynamicDataStreamSessionImpl subscribe(String streamName, String[] segments,
            long maxCacheSize, AnonymousRef appData) {
        DynamicDataStreamSessionImpl session = new DynamicDataStreamSessionImpl(new Object());
        Subscription subscription = new Subscription(streamName, segments, maxCacheSize, appData);
        mSubscriptions.put(session, subscription);
        DynamicDataStreamCacheEventImpl event = cacheEvent(session, subscription);
        Middleware.post(() -> mCallback.notifyInitialStreamCache(event));
        return session;
    }

    @Override
    public DynamicDataStreamSessionImpl subscribeToStream(String streamName, AnonymousRef appData) {
        return subscribe(streamName, null, 0, appData);
    }

    @Override
    public DynamicDataStreamSessionImpl subscribeToStreamWithSizeLimit(String streamName,
            long maxCacheSize, AnonymousRef appData) {
        return subscribe(streamName, null, maxCacheSize, appData);
    }

    @Override
    public DynamicDataStreamSessionImpl subscribeToStreamWithSegementsAndSizeLimit(String streamName,
            String[] segments, long maxCacheSize, AnonymousRef appData) {
        return subscribe(streamName, segments, maxCacheSize, appData);
    }

    @Override
    public synchronized DynamicDataStreamListSession subscribeToStreamList(AnonymousRef appData) {
        DynamicDataStreamListSession session = new DynamicDataStreamListSession(new Object());
        mListSessions.put(session, appData);
        DynamicDataStreamListEvent event = listEvent(session, appData);
        Middleware.post(() -> mCallback.notifyInitialStreamList(event));
        return session;
    }

    @Override
    public synchronized void unsubscribeFromStream(DynamicDataStreamSessionImpl session) {
        mSubscriptions.remove(session);
    }

    @Override
    public synchronized void unsubscribeFromStreamList(DynamicDataStreamListSession session) {
        mListSessions.remove(session);
    }

    @Override
    public synchronized DynamicDataStreamDownloadRequestImpl startDownload(
            DynamicDataStreamSessionImpl session, AnonymousRef appData) {
        DynamicDataStreamDownloadRequestImpl request = new DynamicDataStreamDownloadRequestImpl(new Object());
        mDownloads.put(request, new Download(session, appData));
        Middleware.post(() -> finishDownload(request));
        return request;
    }

    /**
     * The download succeeds when the stream is on air with the subscribed segments and fits the
     * cache size limit; the cache then holds this version and its subscriber is told.
     */
    private void finishDownload(DynamicDataStreamDownloadRequestImpl request) throws RemoteException {
        DynamicDataStreamDownloadResponseEventImpl answer;
        DynamicDataStreamCacheEventImpl update = null;
        synchronized (this) {
            Download download = mDownloads.remove(request);
            if (download == null) {
                return;
            }
            Subscription subscription = mSubscriptions.get(download.session);
            Stream stream = subscription == null ? null : mStreams.get(subscription.streamName);
            boolean success = stream != null && !segmentsMissing(stream, subscription.segmentNames)
                    && (subscription.maxCacheSize <= 0
                    || stream.size(subscription.segmentNames) <= subscription.maxCacheSize);
            if (success) {
                subscription.cachedVersion = stream.version;
                update = cacheEvent(download.session, subscription);
            }
            answer = new DynamicDataStreamDownloadResponseEventImpl(download.session, request,
                    success ? DynamicDataStreamDownloadResult.SUCCESS : DynamicDataStreamDownloadResult.FAILED,
                    download.appData);
        }
        mCallback.notifyStreamDownloadAnswer(answer);
        if (update != null) {
            mCallback.notifyStreamCacheUpdate(update);
        }
    }

    /** A download not finished yet is stopped and answered as cancelled. */
    @Override
    public void cancelDownload(DynamicDataStreamDownloadRequestImpl request) throws RemoteException {
        Download download;
        synchronized (this) {
            download = mDownloads.remove(request);
        }
        if (download != null) {
            mCallback.notifyStreamDownloadAnswer(new DynamicDataStreamDownloadResponseEventImpl(
                    download.session, request, DynamicDataStreamDownloadResult.CANCELLED, download.appData));
        }
    }
}
