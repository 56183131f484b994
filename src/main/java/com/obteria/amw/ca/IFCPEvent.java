/*
 * Holds two strings and copies them to and from a Parcel, so an event can cross a Binder call.
 * CREATOR rebuilds an instance by reading the strings back in the order writeToParcel wrote them.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class IFCPEvent implements Parcelable {
    public static final Creator<IFCPEvent> CREATOR = new Creator<IFCPEvent>() {
        public IFCPEvent createFromParcel(Parcel parcel) {
            try {
                return new IFCPEvent(parcel);
            } catch (Exception e) {
                Log.e("IFCPEvent", "Exception creating IFCPEvent from parcel", e);
                return null;
            }
        }

        public IFCPEvent[] newArray(int size) {
            return new IFCPEvent[size];
        }
    };
    public String imageStatus;
    public String packagesDownloadProgressInfo;

    public int describeContents() {
        return 0;
    }

    private IFCPEvent(Parcel parcel) {
        readFromParcel(parcel);
    }

    public IFCPEvent(String imageStatus, String packagesDownloadProgressInfo) {
        this.imageStatus = imageStatus;
        this.packagesDownloadProgressInfo = packagesDownloadProgressInfo;
    }

    public String getImageStatus() {
        return this.imageStatus;
    }

    public String getPackagesDownloadProgressInfo() {
        return this.packagesDownloadProgressInfo;
    }

    /**
     * The read order must match writeToParcel; swapping the two lines would exchange the field
     * values.
     */
    protected void readFromParcel(Parcel parcel) {
        this.imageStatus = parcel.readString();
        this.packagesDownloadProgressInfo = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imageStatus);
        parcel.writeString(this.packagesDownloadProgressInfo);
    }
}
