/*
 * Holds a snapshot of the available streams: a list state plus an array of stream descriptions. It
 * is parcelled as the state followed by a typed array.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamListImpl implements Parcelable, IDynamicDataStreamList
{
    public DynamicDataStreamListImpl(DynamicDataStreamListState state, DynamicDataStreamDescriptionImpl[] streamDescriptions)
    {
        this.state = state;
        this.streamDescriptions = streamDescriptions;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public DynamicDataStreamListState getState()
    {
        return state;
    }

    /**
     * Returns the internal array itself, so element changes made by a caller are visible in this
     * object.
     */
    public IDynamicDataStreamDescription[] getStreamDescriptions()
    {
        return streamDescriptions;
    }

    private DynamicDataStreamListState state;

    private DynamicDataStreamDescriptionImpl[] streamDescriptions;

    @Override
    public String toString()
    {
        return "DynamicDataStreamListImpl{" +
                " state: " + state +
                ", streamDescriptions: " + streamDescriptions +
                " }";
    }

    /**
     * The state is decoded first through the list-state CREATOR, which returns a shared constant
     * for values 0 to 2. Then createTypedArray rebuilds each description with
     * DynamicDataStreamDescriptionImpl.CREATOR. A null array written by writeTypedArray comes back
     * as null.
     */
    public void readFromParcel(Parcel source)
    {
        this.state = DynamicDataStreamListState.CREATOR.createFromParcel(source);
        this.streamDescriptions = source.createTypedArray(DynamicDataStreamDescriptionImpl.CREATOR);
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        this.state.writeToParcel(dest, flags);
        // writeTypedArray writes the length and then each element, which matches createTypedArray
        // on the reading side.
        dest.writeTypedArray(this.streamDescriptions, flags);
    }

    public DynamicDataStreamListImpl(Parcel source)
    {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamListImpl> CREATOR = new Parcelable.Creator<DynamicDataStreamListImpl>()
    {
        public DynamicDataStreamListImpl createFromParcel(Parcel source)
        {
            return new DynamicDataStreamListImpl(source);
        }

        public DynamicDataStreamListImpl[] newArray(int size)
        {
            return new DynamicDataStreamListImpl[size];
        }
    };
}
