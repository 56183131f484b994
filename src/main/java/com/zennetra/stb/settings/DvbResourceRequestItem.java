/*
 * Holds one immutable request entry, a channel id and an integer type, and parcels it as a long
 * followed by an int.
 */
package com.zennetra.stb.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class DvbResourceRequestItem implements Parcelable{

    private final long mDvbChannelId;
    private final int mType;

    public DvbResourceRequestItem(long aDvbChannelId, int aType) {
        mDvbChannelId = aDvbChannelId;
        mType = aType;
    }

    protected DvbResourceRequestItem(Parcel in) {
        // Reads in the order writeToParcel writes, long channel id first and then the int type;
        // swapping the order on either side corrupts both values.
        mDvbChannelId = in.readLong();
        mType = in.readInt();
    }

    public static final Creator<DvbResourceRequestItem> CREATOR = new Creator<DvbResourceRequestItem>() {
        @Override
        public DvbResourceRequestItem createFromParcel(Parcel in) {
            return new DvbResourceRequestItem(in);
        }

        @Override
        public DvbResourceRequestItem[] newArray(int size) {
            return new DvbResourceRequestItem[size];
        }
    };

    public long getDvbChannelId() {
        return mDvbChannelId;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDvbChannelId);
        dest.writeInt(mType);
    }
}
