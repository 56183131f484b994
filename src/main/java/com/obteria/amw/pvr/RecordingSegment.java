package com.obteria.amw.pvr;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.obteria.amw.impl.PvrServiceCallbackImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A class represents a segment of a recording.
 *
 */
public class RecordingSegment implements Parcelable {
    private static final String TAG = RecordingSegment.class.getSimpleName();
    /**
     * Represents recording segment which is an interruption of the recording.
     */
    public static final int SEGMENT_TYPE_INTERRUPTION       = 0;
    /**
     * Represents recording segment with content.
     */
    public static final int SEGMENT_TYPE_CONTENT            = 1;

    private final long lsid;
    private final long recid;
    private final long startTime;
    private final long duration;
    private final int type;
    
    /**
     * Construct new {@link RecordingSegment}.
     *
     * @param startTime start time of the segment.
     * @param durationMs duration of the segment.
     * @param type type of recording segment, could be content or interruption segment.
     */
    protected RecordingSegment(long lsid, long recid, long startTime, long durationMs, int type) {
    	this.lsid = lsid;
    	this.recid = recid;
        this.startTime = startTime;
        this.duration = durationMs;
        this.type = type;
    }

    protected RecordingSegment(Parcel in)
    {
    	// Java evaluates arguments left to right, so this reads lsid, recid, startTime, duration,
    	// type. That must stay the same order writeToParcel() writes them in.
    	this(in.readLong(), in.readLong(), in.readLong(), in.readLong(), in.readInt());
    }
    
    /**
     * Get the recording segments from the given recording program.
     *
     * @param recording id of the recording program to get the recording segments.
     */
    public static List<RecordingSegment> getSegmentsForRecording(long recording) {
    	try {
    		// The returned list is a fixed-size view backed by the array from the service, so
    		// add() and remove() throw.
    		return Arrays.asList(PvrServiceCallbackImpl.getPvrService().getRecordingSegment(recording));
    		
		} catch (RemoteException e) {
			Log.e(TAG, "getSegmentsForRecording: fail to connect to tvinput", e);
		}
    	// Reached only after a RemoteException. The empty list is immutable.
    	return Collections.emptyList();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents are reported.
		return 0;
	}
	
	/**
     * Returns the duration.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Returns start time.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns type of recording segment, could be interruption segment or content segment.
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Any type other than SEGMENT_TYPE_INTERRUPTION is printed as SEGMENT_TYPE_CONTENT.
        return "RecordingSegment{id=" + lsid + "recid=" + recid + ", startTime=" + startTime +", duration=" + duration +
                ", type=" + (type==SEGMENT_TYPE_INTERRUPTION?"SEGMENT_TYPE_INTERRUPTION":"SEGMENT_TYPE_CONTENT") + '}';
    }
    
    @Override
	public void writeToParcel(Parcel out, int flag) {
    	// The write order must match the read order in the Parcel constructor.
    	out.writeLong(lsid);
    	out.writeLong(recid);
    	out.writeLong(startTime);
    	out.writeLong(duration);
    	out.writeInt(type);
	}

    /**
     * Required by Parcelable. The proxy passes it to createTypedArray() to rebuild segments
     * received from the service.
     */
    public static final Creator<RecordingSegment>
    CREATOR = new Creator<RecordingSegment>() {
		
		@Override
		public RecordingSegment[] newArray(int size) {
			return new RecordingSegment[size];
		}
		
		@Override
		public RecordingSegment createFromParcel(Parcel source) {
			return new RecordingSegment(source);
		}
	};
}
