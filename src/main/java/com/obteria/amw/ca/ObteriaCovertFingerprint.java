/*
 * Marks fingerprint data as covert by its type alone. It adds no fields, so construction, getters
 * and the parcel layout all come from ObteriaFingerprint. Its own CREATOR exists so that a parcel
 * rebuilds this subclass rather than the base class.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing covert fingerprinting information
 */
public class ObteriaCovertFingerprint extends ObteriaFingerprint {

    public static final Parcelable.Creator<ObteriaCovertFingerprint> CREATOR =
            new Parcelable.Creator<ObteriaCovertFingerprint>() {
                public ObteriaCovertFingerprint createFromParcel(Parcel source) {
                    return new ObteriaCovertFingerprint(source);
                }

                public ObteriaCovertFingerprint[] newArray(int size) {
                    return new ObteriaCovertFingerprint[size];
                }
            };

    private ObteriaCovertFingerprint(Parcel in) {
        super(in);
    }

    public ObteriaCovertFingerprint(String hash, int duration, int coverage, boolean isFlashing, ObteriaFingerprintType obteriaFingerprintType) {
        super(hash, duration, coverage, isFlashing, obteriaFingerprintType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly the base fields, so the private parcel constructor can hand the same
        // parcel straight to the base reader.
        super.writeToParcel(dest, flags);
    }
}
