package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The base class representing fingerprinting information
 */
public class ObteriaFingerprint implements Parcelable {

    static final String TAG = "ObteriaFingerprint";

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaFingerprint> CREATOR =
            new Parcelable.Creator<ObteriaFingerprint>() {
                public ObteriaFingerprint createFromParcel(Parcel source) {
                    return new ObteriaFingerprint(source);
                }

                public ObteriaFingerprint[] newArray(int size) {
                    return new ObteriaFingerprint[size];
                }
            };
    private String hash;
    private int duration;
    private int coverage;
    private boolean flash;
    private ObteriaFingerprintType fingerprintType;

    /**
     * No-argument constructor for subclasses. It leaves every field at its default, with hash and
     * type null.
     */
    protected ObteriaFingerprint() {
    }

    /**
     * The read order is hash, duration, coverage, flash, type, matching writeToParcel. Subclasses
     * append their fields after these, so this order fixes where theirs begin.
     */
    protected ObteriaFingerprint(Parcel in) {
        this.hash = in.readString();
        this.duration = in.readInt();
        this.coverage = in.readInt();
        // The flag is one byte, 1 for true and 0 for false. Any nonzero byte reads as true.
        this.flash = in.readByte() != 0;
        this.fingerprintType = in.readParcelable(ObteriaFingerprintType.class.getClassLoader());
    }

    public ObteriaFingerprint(String hash, int duration, int coverage, boolean isFlashing, ObteriaFingerprintType obteriaFingerprintType) {
        this.hash = hash;
        this.duration = duration;
        this.coverage = coverage;
        this.flash = isFlashing;
        this.fingerprintType = obteriaFingerprintType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the coverage of the fingerprint
     *
     * @return the coverage size of fingerprint
     */
    public int getCoverage() {
        return coverage;
    }

    /**
     * Gets the duration of the fingerprint
     *
     * @return the duration of fingerprint
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Gets the fingerprint type object.
     */
    public ObteriaFingerprintType getFingerprintType() {
        return fingerprintType;
    }

    /**
     * Gets the hash number of the fingerprint
     *
     * @return the fingerprint's hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * @return {@code true} if the fingerprint is flashing, {@code false} otherwise.
     */
    public boolean isFlashing() {
        return flash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hash);
        dest.writeInt(this.duration);
        dest.writeInt(this.coverage);
        dest.writeByte(this.flash ? (byte) 1 : (byte) 0);
        // The type goes last. Null is written as a null marker and read back as null.
        dest.writeParcelable(this.fingerprintType, flags);
    }
}
