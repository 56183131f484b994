/*
 * Represents stream contents split into named segments, marked segmented by passing true to the
 * base contents class. The parcel holds the base fields followed by a typed array of segments.
 * finishReadFromParcel reads only that array, so a caller that has already decoded the base fields
 * can finish building the object.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicDataStreamSegmentedContentsImpl extends DynamicDataStreamContentsImpl
        implements Parcelable, IDynamicDataStreamSegmentedContents {
    public DynamicDataStreamSegmentedContentsImpl(int revision, DynamicDataStreamSegmentImpl[] segments)
    {
        super(revision, true);

        this.segments = segments;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public IDynamicDataStreamSegment[] getSegments()
    {
        // Returns the internal array without copying it.
        return segments;
    }

    private DynamicDataStreamSegmentImpl[] segments;

    /**
     * Each element is rebuilt by DynamicDataStreamSegmentImpl.CREATOR. The parcel must sit just
     * past the base fields.
     */
    public void finishReadFromParcel(Parcel source) {
        this.segments = source.createTypedArray(DynamicDataStreamSegmentImpl.CREATOR);
    }

    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        finishReadFromParcel(source);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeTypedArray(this.segments, flags);
    }

    /**
     * Sets the version and the segmented flag directly, then reads only the segment array.
     */
    public DynamicDataStreamSegmentedContentsImpl(int version, Parcel source) {
        super(version, true);

        finishReadFromParcel(source);
    }

    public DynamicDataStreamSegmentedContentsImpl(Parcel source) {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamSegmentedContentsImpl> CREATOR =
            new Parcelable.Creator<DynamicDataStreamSegmentedContentsImpl>() {
                public DynamicDataStreamSegmentedContentsImpl createFromParcel(Parcel source) {
                    return new DynamicDataStreamSegmentedContentsImpl(source);
                }
                public DynamicDataStreamSegmentedContentsImpl[] newArray(int size) {
                    return new DynamicDataStreamSegmentedContentsImpl[size];
                }
            };
}
