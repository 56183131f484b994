package com.obteria.amw.ca;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obteria.amw.toolkit.EnumIntNamedType;

/**
 * Named integer read/unread status. A status read from a parcel is always a new instance, never
 * NEW or READ itself.
 */
public class ObteriaMessageStatus extends EnumIntNamedType {
    /**
     * Message not yet read.
     */
    public static final int STATUS_NEW = 1;

    /**
     * Message has been read.
     */
    public static final int STATUS_READ = 2;

    // Predefined instances
    public static final @NonNull ObteriaMessageStatus NEW = new ObteriaMessageStatus("NEW", STATUS_NEW);
    public static final @NonNull ObteriaMessageStatus READ = new ObteriaMessageStatus("READ", STATUS_READ);

    @NonNull
    public static final Creator<ObteriaMessageStatus> CREATOR = new Creator<>() {
        @Override
        public ObteriaMessageStatus createFromParcel(@NonNull Parcel in) {
            return new ObteriaMessageStatus(in);
        }

        @Override
        public ObteriaMessageStatus[] newArray(int size) {
            return new ObteriaMessageStatus[size];
        }
    };

    private ObteriaMessageStatus(@NonNull Parcel in) {
        super(in);
    }

    public ObteriaMessageStatus(@NonNull String aName, int value) {
        super(aName, value);
    }

    /**
     * Equality uses only the integer value, so two statuses with the same value and different
     * names compare equal. This lets a parcelled copy match NEW or READ.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof ObteriaMessageStatus)) {
            return false;
        }
        ObteriaMessageStatus s = (ObteriaMessageStatus)o;
        return (s.getValue() == this.getValue());
    }

    @NonNull
    public final String getName() {
        return sName;
    }

    public final int getValue() {
        return nValue;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
