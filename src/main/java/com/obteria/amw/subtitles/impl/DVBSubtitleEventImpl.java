/*
 * Parcelable wrapper carrying one DVB subtitle page, which may be null, through a parcel. CREATOR
 * rebuilds it through the Parcel constructor and logs and returns null if reading throws.
 */
package com.obteria.amw.subtitles.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.subtitles.DVBSubtitleEvent;

public class DVBSubtitleEventImpl implements Parcelable, DVBSubtitleEvent {

    /**
     * Null when the event carries no page; the renderer then returns an empty result.
     */
    private DVBSubtitlePageImpl page;

    public DVBSubtitleEventImpl(Parcel in) {
        readFromParcel(in);
    }

    public DVBSubtitleEventImpl(DVBSubtitlePageImpl page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the subtitles page data associated with the event or null if none
     */
    @Override
    public DVBSubtitlePageImpl getPage() {
        return this.page;
    }

    public void readFromParcel(Parcel in) {
        // The page's class loader lets readParcelable find the page CREATOR, which in turn reads
        // the regions and display definition.
        this.page = in.readParcelable(DVBSubtitlePageImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.page, flags);
    }

    public static final Parcelable.Creator<DVBSubtitleEventImpl> CREATOR = new Parcelable.Creator<DVBSubtitleEventImpl>() {

        @Override
        public DVBSubtitleEventImpl createFromParcel(Parcel in) {
            // Any exception is logged and turned into a null event.
            DVBSubtitleEventImpl result = null;

            try {
                result = new DVBSubtitleEventImpl(in);
            } catch (Exception e) {
                Log.e("DVBSubtitleEventImpl", "Exception creating DVBSubtitleEventImpl from parcel", e);
                result = null;
            }

            return result;
        }

        @Override
        public DVBSubtitleEventImpl[] newArray(int size) {
            return new DVBSubtitleEventImpl[size];
        }
    };

}
