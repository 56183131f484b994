/*
 * Models the download outcome as an integer-valued named constant built on EnumIntNamedType.
 * SUCCESS (1), FAILED (2) and CANCELLED (3) are the shared instances. When a result is
 * unparcelled, known values are mapped back to those shared instances.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.amw.toolkit.EnumIntNamedType;

public class DynamicDataStreamDownloadResult extends EnumIntNamedType implements Parcelable
{
    public static final int SUCCESS_ID = 1;
    public static final int FAILED_ID = 2;
    public static final int CANCELLED_ID = 3;

    public static final DynamicDataStreamDownloadResult SUCCESS = new DynamicDataStreamDownloadResult("SUCCESS", SUCCESS_ID);
    public static final DynamicDataStreamDownloadResult FAILED = new DynamicDataStreamDownloadResult("FAILED", FAILED_ID);
    public static final DynamicDataStreamDownloadResult CANCELLED = new DynamicDataStreamDownloadResult("CANCELLED", CANCELLED_ID);

    public DynamicDataStreamDownloadResult(String name, int value)
    {
        super(name, value);
    }

    public DynamicDataStreamDownloadResult(Parcel source)
    {
        super(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamDownloadResult> CREATOR = new Parcelable.Creator<DynamicDataStreamDownloadResult>() {
        public DynamicDataStreamDownloadResult createFromParcel(Parcel source) {
            // Decodes a temporary instance only to learn its value. A value of 2, for example,
            // returns FAILED itself, so reference comparisons against the constants keep working
            // after a parcel round trip. Any other value returns the temporary instance as it is.
            DynamicDataStreamDownloadResult x = new DynamicDataStreamDownloadResult(source);

            switch (x.getValue()) {
                case SUCCESS_ID:
                    return SUCCESS;
                case FAILED_ID:
                    return FAILED;
                case CANCELLED_ID:
                    return CANCELLED;
                default:
                    return x;}
        }
        public DynamicDataStreamDownloadResult[] newArray(int size) {
            return new DynamicDataStreamDownloadResult[size];
        }
    };
}
