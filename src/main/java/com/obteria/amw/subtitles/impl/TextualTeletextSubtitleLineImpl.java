/*
 * Carries one teletext subtitle line between processes as a Parcelable: its position, its height
 * in screen lines, its text, and one foreground and one background color byte per letter.
 * writeToParcel and readFromParcel must keep the same field order, and CREATOR builds instances
 * through the Parcel constructor, which only calls readFromParcel.
 */
package com.obteria.amw.subtitles.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.subtitles.TextualTeletextSubtitleLine;

public class TextualTeletextSubtitleLineImpl implements Parcelable, TextualTeletextSubtitleLine {

    /**
     * If reading throws, the error is logged and null is returned, so a caller unpacking a
     * malformed parcel receives a null line rather than an exception.
     */
    public static final Creator<TextualTeletextSubtitleLineImpl> CREATOR = new Creator<TextualTeletextSubtitleLineImpl>() {
        @Override
        public TextualTeletextSubtitleLineImpl createFromParcel(Parcel source) {
            TextualTeletextSubtitleLineImpl subtitleLine = null;
            try {
                subtitleLine = new TextualTeletextSubtitleLineImpl(source);
            } catch (Exception ex) {
                Log.e("TeletextSubtitleLineImpl", "Exception creating TeletextSubtitleLineImpl from parcel", ex);
            }
            return subtitleLine;
        }

        @Override
        public TextualTeletextSubtitleLineImpl[] newArray(int size) {
            return new TextualTeletextSubtitleLineImpl[size];
        }
    };

	private int x;
	private int y;
    private int nbLinesOnScreen;
    private String text;
	private byte[] foregroundColors;
	private byte[] backgroundColors;

	public TextualTeletextSubtitleLineImpl(int x, int y, int nbLinesOnScreen, String text, byte[] foregroundColors, byte[] backgroundColors)
	{
		this.x = x;
		this.y = y;
        this.nbLinesOnScreen = nbLinesOnScreen;
        this.text = text;
		this.foregroundColors = foregroundColors;
		this.backgroundColors = backgroundColors;
	}

    /**
     * Used by CREATOR; every field is filled by readFromParcel.
     */
    TextualTeletextSubtitleLineImpl(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
	public int getBackgroundColorAt(int index)
	{
		// The stored byte is sign-extended, so 0xF0 comes back as -16, not 240; index must be
		// within the array's bounds.
		return this.backgroundColors[index];
	}

    @Override
	public int getForegroundColorAt(int index)
	{
		// Same sign extension as getBackgroundColorAt: a byte holding 0x80 yields -128.
		return this.foregroundColors[index];
	}

    @Override
    public int getHeightInScreenLines() {
        return nbLinesOnScreen;
    }

    @Override
    public int getNbLetters() {
        // Counts the UTF-16 chars of text, so text must be non-null here.
        return getText().length();
    }

    @Override
    public String getText() {
        return text;
    }

	@Override
	public int getX() { return x; }

    @Override
	public int getY() {
		return y;
	}

    /**
     * The read order must match writeToParcel field for field. Each array follows the int of its
     * length and is read with its own length, which is -1 for a null array.
     */
    public void readFromParcel(Parcel source) {
        x = source.readInt();
        y = source.readInt();
        nbLinesOnScreen = source.readInt();
        text = source.readString();
        // For a 3-byte array the parcel holds 3, then 3 again and the bytes; for a null array it
        // holds 0, then -1, and createByteArray returns null.
        source.readInt();
        foregroundColors = source.createByteArray();
        source.readInt();
        backgroundColors = source.createByteArray();
    }

    public String toString()
    {
        return "TextualSubtitlesLines [letters=" + getText() + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(nbLinesOnScreen);
        dest.writeString(text);

        // Each array is written after the int of its length, which readFromParcel skips.
        int length = (foregroundColors != null) ? foregroundColors.length : 0;
        dest.writeInt(length);
        dest.writeByteArray(foregroundColors);

        length = (backgroundColors != null) ? backgroundColors.length : 0;
        dest.writeInt(length);
        dest.writeByteArray(backgroundColors);
    }
}
