/*
 * Represents one segment of stream contents: its name, its version and the SharedMemory region
 * that holds its data. It is parcelled as name, version and then the SharedMemory, and
 * readFromParcel reads it back in the same order.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;

public class DynamicDataStreamSegmentImpl implements Parcelable, IDynamicDataStreamSegment
{
    public DynamicDataStreamSegmentImpl(String name, int version, SharedMemory shmem)
    {
        this.name = name;
        this.version = version;
        this.shmem = shmem;
    }

    /**
     * Returns CONTENTS_FILE_DESCRIPTOR because the parcel carries the SharedMemory's file
     * descriptor.
     */
    @Override
    public int describeContents()
    {
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public SharedMemory getSharedMemory()
    {
        return this.shmem;
    }

    @Override
    public int getVersion()
    {
        return this.version;
    }

    private String name;

    private int version;

    private SharedMemory shmem;

    /**
     * Parcelable implementation.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.version = source.readInt();
        // The SharedMemory must be read last, mirroring writeToParcel. Reading it earlier would
        // treat the name and version bytes as the region.
        this.shmem = SharedMemory.CREATOR.createFromParcel(source);
    }

    /**
     * Parcelable implementation.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.version);
        // Dereferences shmem, so a segment cannot be parcelled without a shared-memory region.
        this.shmem.writeToParcel(dest, flags);
    }

    /**
     * Constructor for Parcelable implementation.
     */
    public DynamicDataStreamSegmentImpl(Parcel source) {
        // Fills all three fields through readFromParcel. CREATOR uses this, including when
        // createTypedArray rebuilds a segment array.
        readFromParcel(source);
    }

    /**
     * Parcelable implementation.
     */
    public static final Parcelable.Creator<DynamicDataStreamSegmentImpl> CREATOR =
            new Parcelable.Creator<DynamicDataStreamSegmentImpl>() {
                public DynamicDataStreamSegmentImpl createFromParcel(Parcel source) {
                    return new DynamicDataStreamSegmentImpl(source);
                }
                public DynamicDataStreamSegmentImpl[] newArray(int size) {
                    return new DynamicDataStreamSegmentImpl[size];
                }
            };
}
