/*
 * Bundles a presentation timestamp with an array of subtitle lines and sends them through a
 * Parcel. The timestamp is written first and then the lines, each serialized by the line class's
 * own writeToParcel and rebuilt by its CREATOR.
 */
package com.obteria.amw.subtitles.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.subtitles.TextualTeletextSubtitlePage;

public class TextualTeletextSubtitlePageImpl implements Parcelable, TextualTeletextSubtitlePage {

    public static final Creator<TextualTeletextSubtitlePageImpl> CREATOR = new Creator<TextualTeletextSubtitlePageImpl>() {
        @Override
        public TextualTeletextSubtitlePageImpl createFromParcel(Parcel source) {
            // A failure while reading is logged and yields null instead of an exception.
            TextualTeletextSubtitlePageImpl subtitlePage = null;
            try {
                subtitlePage = new TextualTeletextSubtitlePageImpl(source);
            } catch (Exception ex) {
                Log.e("TeletextSubtitlePageImpl", "Exception creating TeletextSubtitlePageImpl from parcel", ex);
            }
            return subtitlePage;
        }

        @Override
        public TextualTeletextSubtitlePageImpl[] newArray(int size) {
            return new TextualTeletextSubtitlePageImpl[size];
        }
    };

	private TextualTeletextSubtitleLineImpl[] lines;
	private long pts;
	
	public TextualTeletextSubtitlePageImpl(long pts, TextualTeletextSubtitleLineImpl[] lines)
	{
		this.pts = pts;
        this.lines = lines;
	}

    TextualTeletextSubtitlePageImpl(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
	public TextualTeletextSubtitleLineImpl[] getLines()
	{
		// Returns the internal array itself, so changes to it change this page.
		return this.lines;
	}

    @Override
	public long getPTS()
	{
		return this.pts;
	}

    public void readFromParcel(Parcel source) {
        pts = source.readLong();
        // An element that the line CREATOR could not build stays null in the array.
        lines = source.createTypedArray(TextualTeletextSubtitleLineImpl.CREATOR);
    }

    @Override
	public String toString()
	{
		String rt = new String();
		// Each text is followed by a newline, so lines "A" and "B" give "A\nB\n"; every element
		// must be non-null.
		for (int i=0; i<lines.length; i++) {
			rt += lines[i].getText() + "\n";
		}
		return rt;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pts);
        dest.writeTypedArray(lines, flags);
    }
}
