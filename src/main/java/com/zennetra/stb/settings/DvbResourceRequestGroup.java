/*
 * Carries a resource request between processes as a Parcelable: one item held as the current
 * request, a list of further request items and a fixed request id. writeToParcel and the Parcel
 * constructor handle the fields in the same order (current item, list, id), and changing the order
 * on one side only misaligns every later read.
 */
package com.zennetra.stb.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DvbResourceRequestGroup implements Parcelable {

    private DvbResourceRequestItem mCurrentRequest;
    /**
     * Stored as the reference passed in, so later changes the caller makes to that list show
     * through getDvbResourceRequestItems.
     */
    private List<DvbResourceRequestItem> mDvbResourceRequestItems;
    private final long mRequestId;

    public DvbResourceRequestGroup(DvbResourceRequestItem aCurrentRequest,
                                   List<DvbResourceRequestItem> aRequests,
                                   long requestId) {
        mCurrentRequest = aCurrentRequest;
        mDvbResourceRequestItems = aRequests;
        mRequestId = requestId;
    }

    protected DvbResourceRequestGroup(Parcel in) {
        mCurrentRequest = in.readParcelable(DvbResourceRequestItem.class.getClassLoader());
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so a null list stays null after the round trip instead of becoming empty.
        mDvbResourceRequestItems = in.createTypedArrayList(DvbResourceRequestItem.CREATOR);
        mRequestId = in.readLong();
    }

    public static final Creator<DvbResourceRequestGroup> CREATOR = new Creator<DvbResourceRequestGroup>() {
        @Override
        public DvbResourceRequestGroup createFromParcel(Parcel in) {
            return new DvbResourceRequestGroup(in);
        }

        @Override
        public DvbResourceRequestGroup[] newArray(int size) {
            return new DvbResourceRequestGroup[size];
        }
    };

    public DvbResourceRequestItem getCurrentRequest() {
        return mCurrentRequest;
    }

    public List<DvbResourceRequestItem> getDvbResourceRequestItems() {
        return mDvbResourceRequestItems;
    }

    public long getRequestId() {
        return mRequestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mCurrentRequest, flags);
        dest.writeTypedList(mDvbResourceRequestItems);
        dest.writeLong(mRequestId);
    }
}
