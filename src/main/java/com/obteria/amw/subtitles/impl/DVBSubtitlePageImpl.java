/*
 * Parcelable value holder for one DVB subtitle page: a presentation timestamp, an array of regions
 * and a display definition. The parcel layout is a long, then a typed array, then a parcelable,
 * and readFromParcel must read them in the same order. CREATOR logs and returns null on any read
 * failure.
 */
package com.obteria.amw.subtitles.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.subtitles.DVBSubtitlePage;

/**
 * Holds DVB subtitles with associated information like display definition, PTS.
 */
public class DVBSubtitlePageImpl implements Parcelable, DVBSubtitlePage {

    private long pts;

    /**
     * May be null. writeTypedArray marks a null array and createTypedArray gives back null, which
     * the renderer treats as having nothing to draw.
     */
    private DVBSubtitleRegionImpl[] regions;

    private DVBSubtitleDisplayDefinitionImpl displayDefinition;

    public DVBSubtitlePageImpl(long pts, DVBSubtitleRegionImpl[] regions, DVBSubtitleDisplayDefinitionImpl displayDefinition) {
        this.pts = pts;
        this.regions = regions;
        this.displayDefinition = displayDefinition;
    }

    public DVBSubtitlePageImpl(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DVBSubtitleDisplayDefinitionImpl getDisplayDefinition() {
        return this.displayDefinition;
    }

    /**
     * @return PTS of the page
     */
    @Override
    public long getPTS() {
        return this.pts;
    }

    /**
     * @return all the regions that contain DVBSubtitlePage data
     */
    @Override
    public DVBSubtitleRegionImpl[] getRegions() {
        return this.regions;
    }

    public void readFromParcel(Parcel in) {
        this.pts = in.readLong();
        // Elements are built with the region CREATOR directly, because a typed array stores no
        // class names; a region whose read fails becomes a null element.
        this.regions = in.createTypedArray(DVBSubtitleRegionImpl.CREATOR);
        this.displayDefinition = in.readParcelable(DVBSubtitleDisplayDefinitionImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.pts);
        // Must stay a typed array to match createTypedArray above.
        dest.writeTypedArray(this.regions, flags);
        dest.writeParcelable(this.displayDefinition, flags);
    }

    public static final Parcelable.Creator<DVBSubtitlePageImpl> CREATOR = new Parcelable.Creator<DVBSubtitlePageImpl>() {

        @Override
        public DVBSubtitlePageImpl createFromParcel(Parcel in) {
            // A failed read is logged and yields null, not an exception.
            DVBSubtitlePageImpl result = null;

            try {
                result = new DVBSubtitlePageImpl(in);
            } catch (Exception e) {
                Log.e("DVBSubtitlePageImpl", "Exception creating DVBSubtitlePageImpl from parcel", e);
                result = null;
            }

            return result;
        }

        @Override
        public DVBSubtitlePageImpl[] newArray(int size) {
            return new DVBSubtitlePageImpl[size];
        }
    };

}
