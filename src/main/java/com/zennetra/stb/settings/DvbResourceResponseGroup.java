/*
 * Parcelable reply to a resource request, holding the current request item, an outer list of inner
 * lists of request items, and the request id. Parcel has no single call for nested lists, so
 * writeToParcel writes the outer size and then each inner list in turn, and the Parcel constructor
 * reads them back in that order before the id. Both sides must keep this sequence.
 */
package com.zennetra.stb.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DvbResourceResponseGroup implements Parcelable {

    private DvbResourceRequestItem mCurrentRequest;
    /**
     * Stays null after unparcelling when the sender had a null or empty outer list, because
     * writeToParcel sends both cases as a size of 0 and the reader then skips creating the list.
     */
    private ArrayList<ArrayList<DvbResourceRequestItem>> mDvbResourceResonseItems;
    private long mRequestId;

    protected DvbResourceResponseGroup(Parcel in) {
        mCurrentRequest = in.readParcelable(DvbResourceRequestItem.class.getClassLoader());
        // Outer list count written by writeToParcel; for example 2 means two typed lists follow
        // before the request id.
        int size = in.readInt();
        if (size > 0) {
            mDvbResourceResonseItems = new ArrayList<>(size);
            while (size > 0) {
                ArrayList<DvbResourceRequestItem> dvbResourceRequestItems =
                        in.createTypedArrayList(DvbResourceRequestItem.CREATOR);
                mDvbResourceResonseItems.add(dvbResourceRequestItems);
                size--;
            }
        }
        mRequestId = in.readLong();
    }

    public static final Creator<DvbResourceResponseGroup> CREATOR = new Creator<DvbResourceResponseGroup>() {
        @Override
        public DvbResourceResponseGroup createFromParcel(Parcel in) {
            return new DvbResourceResponseGroup(in);
        }

        @Override
        public DvbResourceResponseGroup[] newArray(int size) {
            return new DvbResourceResponseGroup[size];
        }
    };

    public DvbResourceResponseGroup(DvbResourceRequestItem aCurrentRequest,
                      ArrayList<ArrayList<DvbResourceRequestItem>> aResponses, long requestId) {
        mCurrentRequest = aCurrentRequest;
        mDvbResourceResonseItems = aResponses;
        mRequestId = requestId;
    }

    public DvbResourceRequestItem getCurrentRequest() {
        return mCurrentRequest;
    }

    public ArrayList<ArrayList<DvbResourceRequestItem>> getDvbResourceResonseItems() {
        return mDvbResourceResonseItems;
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
        if (mDvbResourceResonseItems == null || mDvbResourceResonseItems.isEmpty()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(mDvbResourceResonseItems.size());
            for (ArrayList<DvbResourceRequestItem> items : mDvbResourceResonseItems) {
                // Each inner list is written with its own length, so inner lists of different
                // sizes, including empty ones, are read back intact by createTypedArrayList.
                dest.writeTypedList(items);
            }
        }
        dest.writeLong(mRequestId);
    }
}
