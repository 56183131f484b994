/*
 * Wraps one fingerprint for an event. It holds up to three typed slots, and the constructors fill
 * either the covert slot or the standard and enhanced slots. Parcelling writes all three slots in
 * a fixed order, with empty ones as null, and reading restores them in that order. getFingerprint
 * returns a single base-typed fingerprint chosen by a fixed priority.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class which encapsulates the various types of fingerprint event information.
 */
public class ObteriaFingerprintEvent implements Parcelable {

    static final String TAG = "ObteriaFingerprint";

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaFingerprintEvent> CREATOR =
            new Parcelable.Creator<ObteriaFingerprintEvent>() {
                public ObteriaFingerprintEvent createFromParcel(Parcel source) {
                    return new ObteriaFingerprintEvent(source);
                }

                public ObteriaFingerprintEvent[] newArray(int size) {
                    return new ObteriaFingerprintEvent[size];
                }
            };

    ObteriaStandardFingerprint fingerprint;
    ObteriaEnhancedOvertFingerprint enhancedOvertFingerprint;
    ObteriaCovertFingerprint covertFingerprint;

    protected ObteriaFingerprintEvent(Parcel in) {
        readFromParcel(in);
    }

    public ObteriaFingerprintEvent(ObteriaCovertFingerprint covertFingerprint) {
        this.covertFingerprint = covertFingerprint;
    }

    public ObteriaFingerprintEvent(ObteriaStandardFingerprint fingerprint, ObteriaEnhancedOvertFingerprint enhancedOvertFingerprint) {
        this.fingerprint = fingerprint;
        this.enhancedOvertFingerprint = enhancedOvertFingerprint;
    }

    private void readFromParcel(Parcel in) {
        // Each slot uses its own class loader so that readParcelable finds the subclass creator
        // and rebuilds the right subclass.
        this.fingerprint = in.readParcelable(ObteriaStandardFingerprint.class.getClassLoader());
        this.enhancedOvertFingerprint = in.readParcelable(ObteriaEnhancedOvertFingerprint.class.getClassLoader());
        this.covertFingerprint = in.readParcelable(ObteriaCovertFingerprint.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ObteriaFingerprint getFingerprint() {
        // The priority is standard, then enhanced overt, then covert. An event built with both a
        // standard and an enhanced fingerprint returns only the standard one, and an event with
        // all three slots empty returns null.
        if (this.fingerprint != null) {
            return this.fingerprint;
        } else if (this.enhancedOvertFingerprint != null) {
            return this.enhancedOvertFingerprint;
        } else {
            return this.covertFingerprint;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.fingerprint, flags);
        dest.writeParcelable(this.enhancedOvertFingerprint, flags);
        dest.writeParcelable(this.covertFingerprint, flags);
    }
}
