/*
 * Extends the base fingerprint with five ints that control how an overt mark is drawn: two
 * factors, a font index and two packed colors. Parcelling writes the base fields first and these
 * five after, and the parcel constructor reads them back in that same order, so the two methods
 * must change together. Colors are stored as ints and turned into Color objects only when
 * requested.
 */
package com.obteria.amw.ca;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing enhanced overt fingerprinting information
 */
public class ObteriaEnhancedOvertFingerprint extends ObteriaFingerprint {

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaEnhancedOvertFingerprint> CREATOR =
            new Parcelable.Creator<ObteriaEnhancedOvertFingerprint>() {
                public ObteriaEnhancedOvertFingerprint createFromParcel(Parcel parcel) {
                    return new ObteriaEnhancedOvertFingerprint(parcel);
                }

                public ObteriaEnhancedOvertFingerprint[] newArray(int size) {
                    return new ObteriaEnhancedOvertFingerprint[size];
                }
            };

    static final String TAG = "ObteriaEnhancedOvertFingerprint";
    private int xFactor;
    private int yFactor;
    private int fontIndex;
    private int bgColor;
    private int fontColor;

    private ObteriaEnhancedOvertFingerprint(Parcel parcel) {
        // The base reader must run first because the base fields come first in the parcel.
        super(parcel);
        this.xFactor = parcel.readInt();
        this.yFactor = parcel.readInt();
        this.fontIndex = parcel.readInt();
        this.bgColor = parcel.readInt();
        this.fontColor = parcel.readInt();
    }

    /**
     * The parameter order here (bgColor, fontColor, fontIndex) differs from the parcel order
     * (fontIndex, bgColor, fontColor); only the two parcel methods need to agree with each other.
     */
    public ObteriaEnhancedOvertFingerprint(String hash, int duration, int coverage, boolean isFlashing, int xFactor, int yFactor, int bgColor, int fontColor, int fontIndex, ObteriaFingerprintType obteriaFingerprintType) {
        super(hash, duration, coverage, isFlashing, obteriaFingerprintType);
        this.xFactor = xFactor;
        this.yFactor = yFactor;
        this.bgColor = bgColor;
        this.fontColor = fontColor;
        this.fontIndex = fontIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the background color of the enhanced overt fingerprint
     *
     * @return color of background
     */
    public Color getBackgroundColor() {
        // Color.valueOf reads the int as packed ARGB and returns a new object on each call; for
        // example, 0xFF00FF00 gives opaque green.
        return Color.valueOf(bgColor);
    }

    /**
     * Gets the font color
     *
     * @return the font color
     */
    public Color getFontColor() {
        return Color.valueOf(fontColor);
    }

    /**
     * @return index of the font
     */
    public int getFontIndex() {
        return fontIndex;
    }

    /**
     * Get x factor of the fingerprint font
     */
    public int getXFactor() {
        return xFactor;
    }

    /**
     * Gets y factor of the font
     */
    public int getYFactor() {
        return yFactor;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Uses the same order in which the parcel constructor reads the fields.
        out.writeInt(xFactor);
        out.writeInt(yFactor);
        out.writeInt(fontIndex);
        out.writeInt(bgColor);
        out.writeInt(fontColor);
    }
}
