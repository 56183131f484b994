/*
 * Models the freshness of the stream list as an integer-valued named constant on EnumIntNamedType:
 * UNAVAILABLE (0), OUTDATED (1) and UP_TO_DATE (2). Unparcelling maps known values back to these
 * shared instances.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.amw.toolkit.EnumIntNamedType;

public class DynamicDataStreamListState extends EnumIntNamedType implements Parcelable
{
    public static final int UNAVAILABLE_ID = 0;
    public static final int OUTDATED_ID = 1;
    public static final int UP_TO_DATE_ID = 2;

    public static final DynamicDataStreamListState UNAVAILABLE = new DynamicDataStreamListState("UNAVAILABLE", UNAVAILABLE_ID);
    public static final DynamicDataStreamListState OUTDATED = new DynamicDataStreamListState("OUTDATED", OUTDATED_ID);
    public static final DynamicDataStreamListState UP_TO_DATE = new DynamicDataStreamListState("UP_TO_DATE", UP_TO_DATE_ID);

    public DynamicDataStreamListState(String name, int value)
    {
        super(name, value);
    }

    public DynamicDataStreamListState(Parcel source)
    {
        super(source);
    }

    public static final Parcelable.Creator<DynamicDataStreamListState> CREATOR = new Parcelable.Creator<DynamicDataStreamListState>() {
        public DynamicDataStreamListState createFromParcel(Parcel source) {
            // A temporary instance is decoded only to read its value. A value of 1, for example,
            // returns OUTDATED itself, so reference checks against the constants still hold after
            // a parcel round trip. An unknown value such as 7 returns the temporary instance.
            DynamicDataStreamListState x = new DynamicDataStreamListState(source);

            switch (x.getValue()) {
                case UNAVAILABLE_ID:
                    return UNAVAILABLE;
                case OUTDATED_ID:
                    return OUTDATED;
                case UP_TO_DATE_ID:
                    return UP_TO_DATE;
                default:
                    return x;
            }
        }

        public DynamicDataStreamListState[] newArray(int size) {
            return new DynamicDataStreamListState[size];
        }
    };
}
