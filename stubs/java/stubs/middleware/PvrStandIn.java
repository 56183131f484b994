package stubs.middleware;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.obteria.amw.pvr.IPvrService;
import com.obteria.amw.pvr.IPvrServiceCallback;
import com.obteria.amw.pvr.RecordingSegment;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.middleware.scan.Wire;

/**
 * Stand-in for the middleware's PVR sub-service ("PVR"). setupStorageDevice accepts a storage
 * root that is (or can be made) a writable directory with a buffer no larger than the storage, and
 * answers with the root path on success or the reason on failure. The recordings made on the box
 * are kept as their segments: content with interruptions between them.
 */
public final class PvrStandIn extends IPvrService.Stub {
    public static final String NAME = "PVR";
    private static volatile PvrStandIn sCurrent;

    private final AtomicBoolean mAlive = new AtomicBoolean(true);
    private volatile IPvrServiceCallback mCallback;
    private final Map<Long, RecordingSegment[]> mRecordings = new ConcurrentHashMap<>();
    private long mNextSegmentId = 1;
    /** The storage root set up last, or null. */
    public volatile String storageRoot;

    /** Registers the PVR service of a (re)started middleware. */
    public static void register() {
        PvrStandIn service = new PvrStandIn();
        sCurrent = service;
        Middleware.register(NAME, service::connect);
        Middleware.linkToDeath(service::die);
    }

    public static PvrStandIn current() {
        return sCurrent;
    }

    private void connect(IBinder clientCallback) throws RemoteException {
        mCallback = IPvrServiceCallback.Stub.asInterface(new Wire(clientCallback, mAlive));
        mCallback.setPvrService(IPvrService.Stub.asInterface(new Wire(this, mAlive)));
    }

    private void die() {
        mAlive.set(false);
    }

    @Override
    public void setupStorageDevice(String storagePath, long storageSize, long pvrBufferSize) {
        String error = null;
        File root = storagePath == null || storagePath.isEmpty() ? null : new File(storagePath);
        if (root == null || !(root.isDirectory() || root.mkdirs()) || !root.canWrite()) {
            error = "storage root is not a writable directory: " + storagePath;
        } else if (pvrBufferSize <= 0 || pvrBufferSize > storageSize) {
            error = "time-shift buffer " + pvrBufferSize + " does not fit the storage " + storageSize;
        }
        final boolean success = error == null;
        if (success) {
            storageRoot = storagePath;
        }
        final String message = success ? storagePath : error;
        Middleware.post(() -> mCallback.onSetupResult(success, message));
    }

    @Override
    public RecordingSegment[] getRecordingSegment(long recordingId) {
        RecordingSegment[] segments = mRecordings.get(recordingId);
        return segments != null ? segments : new RecordingSegment[0];
    }

    /**
     * A recording made on the box: from startTime, the durations alternate content, interruption,
     * content...
     */
    public synchronized void addRecording(long recordingId, long startTime, long... durations) {
        RecordingSegment[] segments = new RecordingSegment[durations.length];
        long time = startTime;
        for (int i = 0; i < durations.length; i++) {
            Parcel parcel = Parcel.obtain();
            parcel.writeLong(mNextSegmentId++);
            parcel.writeLong(recordingId);
            parcel.writeLong(time);
            parcel.writeLong(durations[i]);
            parcel.writeInt(i % 2 == 0 ? RecordingSegment.SEGMENT_TYPE_CONTENT
                    : RecordingSegment.SEGMENT_TYPE_INTERRUPTION);
            parcel.setDataPosition(0);
            segments[i] = RecordingSegment.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            time += durations[i];
        }
        mRecordings.put(recordingId, segments);
    }
}
