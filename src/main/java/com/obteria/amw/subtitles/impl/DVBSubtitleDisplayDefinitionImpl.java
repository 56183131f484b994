/*
 * Parcelable value holder for a DVB display definition: a width, a height and an optional display
 * window. readFromParcel and writeToParcel must keep the same field order (width, height, window),
 * since the parcel carries no field names. CREATOR rebuilds an instance through the Parcel
 * constructor and returns null instead of throwing when reading fails.
 */
package com.obteria.amw.subtitles.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.subtitles.DVBSubtitleDisplayDefinition;

/**
 * Describes display attributes of a DVB subtitles page.
 */
public class DVBSubtitleDisplayDefinitionImpl implements Parcelable, DVBSubtitleDisplayDefinition {

    /**
     * The renderer uses this width and the height below only when no window is set.
     */
    private int width;

    private int height;

    /**
     * May be null; writeParcelable then writes a null marker and readParcelable gives back null.
     */
    private DVBSubtitleDisplayWindowImpl window;

    public DVBSubtitleDisplayDefinitionImpl(int width, int height, DVBSubtitleDisplayWindowImpl window) {
        this.width = width;
        this.height = height;
        this.window = window;
    }

    public DVBSubtitleDisplayDefinitionImpl(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return display_height
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * @return display_width
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * @return display window associated with this display definition or null if none
     */
    @Override
    public DVBSubtitleDisplayWindowImpl getWindow() {
        return this.window;
    }

    public void readFromParcel(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        // The window's class loader is passed so its CREATOR can be found.
        this.window = in.readParcelable(DVBSubtitleDisplayWindowImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeParcelable(this.window, flags);
    }

    public static final Parcelable.Creator<DVBSubtitleDisplayDefinitionImpl> CREATOR = new Parcelable.Creator<DVBSubtitleDisplayDefinitionImpl>() {

        @Override
        public DVBSubtitleDisplayDefinitionImpl createFromParcel(Parcel in) {
            // Any exception while reading is logged and turned into a null result, which the
            // renderer treats as a missing display definition.
            DVBSubtitleDisplayDefinitionImpl result = null;

            try {
                result = new DVBSubtitleDisplayDefinitionImpl(in);
            } catch (Exception e) {
                Log.e("DVBSubtitleDisplayDefinitionImpl", "Exception creating DVBSubtitleDisplayDefinitionImpl from parcel", e);
                result = null;
            }

            return result;
        }

        @Override
        public DVBSubtitleDisplayDefinitionImpl[] newArray(int size) {
            return new DVBSubtitleDisplayDefinitionImpl[size];
        }
    };

}
