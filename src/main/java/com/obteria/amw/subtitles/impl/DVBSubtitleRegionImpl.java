/*
 * Parcelable value holder for one DVB subtitle region: a bitmap and the x,y offset at which the
 * renderer draws it on the merged canvas. The parcel holds two ints and then the bitmap, in the
 * same order for reading and writing. CREATOR logs and returns null on a read failure.
 */
package com.obteria.amw.subtitles.impl;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.subtitles.DVBSubtitleRegion;

/**
 * Holds DVBSubtitlesRegion image and position
 */
public class DVBSubtitleRegionImpl implements Parcelable, DVBSubtitleRegion {

    /**
     * X and Y are the region's offset from the top-left of the merged bitmap.
     */
    private int X;

    private int Y;

    /**
     * May be null; the renderer skips regions without a bitmap.
     */
    private Bitmap bitmap;

    public DVBSubtitleRegionImpl(int x, int y, Bitmap bitmap) {
        this.X = x;
        this.Y = y;
        this.bitmap = bitmap;
    }

    public DVBSubtitleRegionImpl(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public int getX() {
        return this.X;
    }

    @Override
    public int getY() {
        return this.Y;
    }

    public void readFromParcel(Parcel in) {
        this.X = in.readInt();
        this.Y = in.readInt();
        // Bitmap is itself Parcelable, so it travels inside the region's parcel, after the two
        // ints.
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.X);
        dest.writeInt(this.Y);
        dest.writeParcelable(this.bitmap, flags);
    }

    public static final Parcelable.Creator<DVBSubtitleRegionImpl> CREATOR = new Parcelable.Creator<DVBSubtitleRegionImpl>() {

        @Override
        public DVBSubtitleRegionImpl createFromParcel(Parcel in) {
            // Any exception is logged and turned into a null region.
            DVBSubtitleRegionImpl result = null;

            try {
                result = new DVBSubtitleRegionImpl(in);
            } catch (Exception e) {
                Log.e("DVBSubtitleRegionImpl", "Exception creating DVBSubtitleRegionImpl from parcel", e);
                result = null;
            }

            return result;
        }

        @Override
        public DVBSubtitleRegionImpl[] newArray(int size) {
            return new DVBSubtitleRegionImpl[size];
        }
    };

}
