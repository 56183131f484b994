package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Adds no state of its own. Its parcel format is entirely ObteriaFingerprint's.
 */
public final class ObteriaStandardFingerprint extends ObteriaFingerprint {
    @NonNull
    public static final Creator<ObteriaStandardFingerprint> CREATOR = new Creator<>() {
        @Override
        public ObteriaStandardFingerprint createFromParcel(@NonNull Parcel in) {
            return new ObteriaStandardFingerprint(in);
        }

        @Override
        public ObteriaStandardFingerprint[] newArray(int size) {
            return new ObteriaStandardFingerprint[size];
        }
    };

    private ObteriaStandardFingerprint(@NonNull Parcel in) {
        super(in);
    }

    /**
     * All arguments pass unchanged to ObteriaFingerprint.
     */
    @SuppressWarnings({ "java:S107" })
    public ObteriaStandardFingerprint(@NonNull String content, int x, int y, boolean blinking,
            @Nullable ObteriaFingerprintType type) {
        super(content, x, y, blinking, type);
    }

    /**
     * Describes the set of special objects contained within the marshalled representation of this
     * Parcelable object.
     *
     * @return always 0.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or
     *              {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // Any field added here must be written after the super call and read after super(in) in
        // the parcel constructor, or the layouts diverge.
        super.writeToParcel(dest, flags);
    }
}
