/*
 * Parcelable teletext subtitle event that holds one page and sends it as its only parcel content.
 * Reading and writing go through readParcelable and writeParcelable, so the parcel carries the
 * page's class name ahead of its data, and a null page round-trips as null.
 */
package com.obteria.amw.subtitles.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.subtitles.TextualTeletextSubtitleEvent;
import com.obteria.amw.subtitles.TextualTeletextSubtitlePage;

public class TextualTeletextSubtitleEventImpl implements Parcelable, TextualTeletextSubtitleEvent {
    public static final Parcelable.Creator<TextualTeletextSubtitleEventImpl> CREATOR
            = new Parcelable.Creator<TextualTeletextSubtitleEventImpl>() {
        @Override
        public TextualTeletextSubtitleEventImpl createFromParcel(Parcel in) {
            // Any exception while reading is logged and turned into a null result, so callers of
            // createFromParcel must accept null.
            try {
                return new TextualTeletextSubtitleEventImpl(in);
            } catch (Exception ex) {
                Log.e("TextualTeletextSubtitleEventImpl",
                        "Exception creating TextualTeletextSubtitleEventImpl from parcel", ex);
                return null;
            }
        }

        @Override
        public TextualTeletextSubtitleEventImpl[] newArray(int size) {
            return new TextualTeletextSubtitleEventImpl[size];
        }
    };

    private TextualTeletextSubtitlePageImpl page;

    /**
     * Used by CREATOR; it fills page from the parcel's current read position.
     */
    public TextualTeletextSubtitleEventImpl(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * page may be null, in which case writeToParcel writes a null marker.
     */
    public TextualTeletextSubtitleEventImpl(TextualTeletextSubtitlePageImpl page) {
        this.page = page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TextualTeletextSubtitlePage getPage() {
        return page;
    }

    public void readFromParcel(Parcel parcel) {
        // The page class's loader lets readParcelable find its CREATOR. A parcel holding another
        // Parcelable type fails the assignment with a ClassCastException.
        page = parcel.readParcelable(TextualTeletextSubtitlePageImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(page, flags);
    }
}
