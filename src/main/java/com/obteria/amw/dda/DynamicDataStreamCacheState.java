/*
 * Defines the stream cache states as named int values that can be sent through a Parcel. Each
 * state has an id constant and a shared instance. CREATOR reads the name and id, then swaps in the
 * shared instance for a known id. Because of this swap, code receiving a state from a Parcel can
 * compare it with the constants by reference. Ids it does not recognise come back as the newly
 * read object.
 */
package com.obteria.amw.dda;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.amw.toolkit.EnumIntNamedType;

public class DynamicDataStreamCacheState extends EnumIntNamedType implements Parcelable {

    /**
     * Ids run from 1 to 7. Each must be unique and must have a matching case in CREATOR, or
     * parcelled values will not map back to their constant.
     */
    public static final int ABSENT_NO_DST_ID = 1;
    public static final DynamicDataStreamCacheState ABSENT_NO_DST = new DynamicDataStreamCacheState ("ABSENT_NO_DST", DynamicDataStreamCacheState.ABSENT_NO_DST_ID);

    public static final int PRESENT_NO_DST_ID = 2;
    public static final DynamicDataStreamCacheState PRESENT_NO_DST = new DynamicDataStreamCacheState ("PRESENT_NO_DST", DynamicDataStreamCacheState.PRESENT_NO_DST_ID);

    public static final int NEEDS_DOWNLOAD_ID = 3;
    public static final DynamicDataStreamCacheState NEEDS_DOWNLOAD = new DynamicDataStreamCacheState ("NEEDS_DOWNLOAD", DynamicDataStreamCacheState.NEEDS_DOWNLOAD_ID);

    public static final int NEEDS_UPDATE_ID = 4;
    public static final DynamicDataStreamCacheState NEEDS_UPDATE = new DynamicDataStreamCacheState ("NEEDS_UPDATE", DynamicDataStreamCacheState.NEEDS_UPDATE_ID);

    public static final int UP_TO_DATE_ID = 5;
    public static final DynamicDataStreamCacheState UP_TO_DATE = new DynamicDataStreamCacheState ("UP_TO_DATE", DynamicDataStreamCacheState.UP_TO_DATE_ID);

    public static final int NO_BROADCAST_ID = 6;
    public static final DynamicDataStreamCacheState NO_BROADCAST = new DynamicDataStreamCacheState ("NO_BROADCAST", DynamicDataStreamCacheState.NO_BROADCAST_ID);

    public static final int SEGMENT_ERROR_ID = 7;
    public static final DynamicDataStreamCacheState SEGMENT_ERROR = new DynamicDataStreamCacheState ("SEGMENT_ERROR", DynamicDataStreamCacheState.SEGMENT_ERROR_ID);

    public DynamicDataStreamCacheState(Parcel in) {
        super(in);
    }

    public DynamicDataStreamCacheState(String name, int id) {
        super(name, id);
    }

    public static final Creator<DynamicDataStreamCacheState> CREATOR = new Creator<DynamicDataStreamCacheState>() {
        public DynamicDataStreamCacheState createFromParcel(Parcel in) {
            // getValue returns the id that the EnumIntNamedType Parcel constructor read.
            DynamicDataStreamCacheState state = new DynamicDataStreamCacheState(in);

            // For example, a Parcel holding id 4 returns the NEEDS_UPDATE instance itself, so
            // state == NEEDS_UPDATE holds on the receiving side.
            switch( state.getValue() ) {
                case ABSENT_NO_DST_ID:
                    return DynamicDataStreamCacheState.ABSENT_NO_DST;
                case PRESENT_NO_DST_ID:
                    return DynamicDataStreamCacheState.PRESENT_NO_DST;
                case NEEDS_DOWNLOAD_ID:
                    return DynamicDataStreamCacheState.NEEDS_DOWNLOAD;
                case NEEDS_UPDATE_ID:
                    return DynamicDataStreamCacheState.NEEDS_UPDATE;
                case UP_TO_DATE_ID:
                    return DynamicDataStreamCacheState.UP_TO_DATE;
                case NO_BROADCAST_ID:
                    return DynamicDataStreamCacheState.NO_BROADCAST;
                case SEGMENT_ERROR_ID:
                    return DynamicDataStreamCacheState.SEGMENT_ERROR;
                // An unrecognised id such as 9 returns the freshly read object, which is not the
                // same reference as any constant.
                default:
                    return state;
            }
        }

        public DynamicDataStreamCacheState[] newArray(int size) {
            return new DynamicDataStreamCacheState[size];
        }
    };
}
