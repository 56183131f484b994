/*
 * Parcelable value holder for the four inclusive pixel bounds of a DVB display window. The
 * renderer sizes the merged bitmap from these as maximum minus minimum plus one on each axis. The
 * parcel holds four ints in a fixed order (horizontal minimum, horizontal maximum, vertical
 * minimum, vertical maximum), which readFromParcel and writeToParcel must both keep.
 */
package com.obteria.amw.subtitles.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.subtitles.DVBSubtitleDisplayWindow;

/**
 * Describes display window attributes of a DVB subtitles page.
 */
public class DVBSubtitleDisplayWindowImpl implements Parcelable, DVBSubtitleDisplayWindow {

    /**
     * Bounds are inclusive: a minimum of 0 and a maximum of 719 span 720 pixels.
     */
    private int horizontalPositionMinimum;

    private int horizontalPositionMaximum;

    private int verticalPositionMinimum;

    private int verticalPositionMaximum;

    /**
     * Arguments come in the same order as the parcel layout, each minimum before its maximum.
     */
    public DVBSubtitleDisplayWindowImpl(int horizontalPositionMinimum, int horizontalPositionMaximum,
            int verticalPositionMinimum, int verticalPositionMaximum) {
        this.horizontalPositionMinimum = horizontalPositionMinimum;
        this.horizontalPositionMaximum = horizontalPositionMaximum;
        this.verticalPositionMinimum = verticalPositionMinimum;
        this.verticalPositionMaximum = verticalPositionMaximum;
    }

    public DVBSubtitleDisplayWindowImpl(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getHorizontalPositionMaximum() {
        return this.horizontalPositionMaximum;
    }

    @Override
    public int getHorizontalPositionMinimum() {
        return this.horizontalPositionMinimum;
    }

    @Override
    public int getVerticalPositionMaximum() {
        return this.verticalPositionMaximum;
    }

    @Override
    public int getVerticalPositionMinimum() {
        return this.verticalPositionMinimum;
    }

    /**
     * Ints carry no field names, so changing the order here without changing writeToParcel would
     * silently swap bounds.
     */
    public void readFromParcel(Parcel in) {
        this.horizontalPositionMinimum = in.readInt();
        this.horizontalPositionMaximum = in.readInt();
        this.verticalPositionMinimum = in.readInt();
        this.verticalPositionMaximum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.horizontalPositionMinimum);
        dest.writeInt(this.horizontalPositionMaximum);
        dest.writeInt(this.verticalPositionMinimum);
        dest.writeInt(this.verticalPositionMaximum);
    }

    public static final Parcelable.Creator<DVBSubtitleDisplayWindowImpl> CREATOR = new Parcelable.Creator<DVBSubtitleDisplayWindowImpl>() {

        @Override
        public DVBSubtitleDisplayWindowImpl createFromParcel(Parcel in) {
            // A failed read is logged and yields null, not an exception.
            DVBSubtitleDisplayWindowImpl result = null;

            try {
                result = new DVBSubtitleDisplayWindowImpl(in);
            } catch (Exception e) {
                Log.e("DVBSubtitleDisplayWindowImpl", "Exception creating DVBSubtitleDisplayWindowImpl from parcel", e);
                result = null;
            }

            return result;
        }

        @Override
        public DVBSubtitleDisplayWindowImpl[] newArray(int size) {
            // Array of null slots for Parcel to fill.
            return new DVBSubtitleDisplayWindowImpl[size];
        }
    };

}
