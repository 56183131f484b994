/*
 * Represents stream contents delivered as a single shared-memory region, marked non-segmented by
 * passing false to the base contents class. The parcel holds the base fields followed by the
 * SharedMemory. finishReadFromParcel reads just that trailing part, so a caller that has already
 * decoded the base fields can finish construction.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;

public class DynamicDataStreamNonSegmentedContentsImpl extends DynamicDataStreamContentsImpl
        implements Parcelable, IDynamicDataStreamNonSegmentedContents {
    public DynamicDataStreamNonSegmentedContentsImpl(int version, SharedMemory shmem) {
        super(version, false);

        this.shmem = shmem;
    }

    /**
     * Reports CONTENTS_FILE_DESCRIPTOR because the SharedMemory is carried as a file descriptor in
     * the parcel.
     */
    @Override
    public int describeContents() {
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public SharedMemory getSharedMemory() {
        return shmem;
    }

    private SharedMemory shmem;

    /**
     * Expects the parcel to be positioned right after the base fields.
     */
    public void finishReadFromParcel(Parcel source) {
        this.shmem = SharedMemory.CREATOR.createFromParcel(source);
    }

    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        finishReadFromParcel(source);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        this.shmem.writeToParcel(dest, flags);
    }

    /**
     * Sets the version and the non-segmented flag directly instead of reading them, then reads
     * only the SharedMemory.
     */
    public DynamicDataStreamNonSegmentedContentsImpl(int version, Parcel source) {
        super(version, false);

        finishReadFromParcel(source);
    }

    public DynamicDataStreamNonSegmentedContentsImpl(Parcel source) {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamNonSegmentedContentsImpl> CREATOR =
            new Parcelable.Creator<DynamicDataStreamNonSegmentedContentsImpl>() {
        public DynamicDataStreamNonSegmentedContentsImpl createFromParcel(Parcel source) {
            return new DynamicDataStreamNonSegmentedContentsImpl(source);
        }
        public DynamicDataStreamNonSegmentedContentsImpl[] newArray(int size) {
            return new DynamicDataStreamNonSegmentedContentsImpl[size];
        }
    };
}
