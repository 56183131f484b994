/*
 * Identifies a service kind by its name alone, with four shared constants: EMM, ECM, RECORD and
 * PLAYBACK. Equality, hashing, toString and the parcel form all use that one name string.
 * getByName maps a name back to the matching constant. The creator logs any failure while reading
 * a parcel and returns null instead of throwing, so receivers must handle a null service type.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class ObteriaServiceType implements Parcelable {
    static final @NonNull String TAG = "ObteriaServiceType";

    // Predefined instances
    public static final @NonNull ObteriaServiceType EMM      = new ObteriaServiceType("EMM");
    public static final @NonNull ObteriaServiceType ECM      = new ObteriaServiceType("ECM");
    public static final @NonNull ObteriaServiceType RECORD   = new ObteriaServiceType("RECORD");
    public static final @NonNull ObteriaServiceType PLAYBACK = new ObteriaServiceType("PLAYBACK");

    @NonNull
    public static final Creator<ObteriaServiceType> CREATOR = new Creator<>() {
        @SuppressWarnings({ "java:S1168" })
        @Override
        public @Nullable ObteriaServiceType createFromParcel(@NonNull Parcel in) {
            ObteriaServiceType obteriaServiceType = null;
            // Any exception thrown by the parcel constructor is caught here, so a bad parcel gives
            // null rather than an error.
            try {
                obteriaServiceType = new ObteriaServiceType(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating ObteriaServiceType from parcel", e);
            }
            return obteriaServiceType;
        }

        @Override
        public ObteriaServiceType[] newArray(int size) {
            return new ObteriaServiceType[size];
        }
    };

    private final @NonNull String sName;

    private ObteriaServiceType(@NonNull Parcel in) {
        super();
        sName = in.readString() ;
    }

    public ObteriaServiceType(@NonNull String aName) {
        sName = aName;
    }

    @Nullable
    public static ObteriaServiceType getByName(@NonNull String serviceType) {
        // The match is exact and case-sensitive: "ECM" returns the ECM constant, while "ecm"
        // matches nothing and falls through to null. The equals call is made on the constant's
        // name, so a null argument gives false, not an exception.
        if (ECM.getName().equals(serviceType))
            return ECM;
        if (EMM.getName().equals(serviceType))
            return EMM;
        if (RECORD.getName().equals(serviceType))
            return RECORD;
        if (PLAYBACK.getName().equals(serviceType))
            return PLAYBACK;
        // A name outside the four constants returns null, even though the public constructor
        // accepts any name.
        return null;
    }

    /**
     * Describes the set of special objects contained within the marshalled representation of this
     * Parcelable object.
     *
     * @return always 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // getClass() is compared here rather than instanceof, so a subclass instance with the same
        // name is not equal.
        if (o == null || getClass() != o.getClass()) return false;
        ObteriaServiceType st = (ObteriaServiceType) o;
        // Names are compared by value, so new ObteriaServiceType("ECM") equals the ECM constant.
        return Objects.equals(sName, st.sName);
    }

    @NonNull
    public final String getName() {
        return sName;
    }

    @Override
    public int hashCode() {
        // The hash is built from the name alone, which keeps it consistent with equals.
        return Objects.hash(sName);
    }

    @NonNull
    @Override
    public String toString() {
        // toString gives the bare name, for example "RECORD", which getByName maps back to the
        // same constant.
        return sName;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or
     *              {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The name is the only field written, and the parcel constructor reads it back with
        // readString.
        dest.writeString(this.sName);
    }
}
