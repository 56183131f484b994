/*
 * Defines message priority levels as name and integer pairs, with NORMAL as 1 and FORCED as 2.
 * Storage, parcel reading and writing all come from EnumIntNamedType; this class adds only the
 * constants and typed getters.
 */
package com.obteria.amw.ca;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.obteria.amw.toolkit.EnumIntNamedType;

public class ObteriaMessagePriority extends EnumIntNamedType {
    /**
     * Normal priority level.
     */
    public static final int PRIORITY_NORMAL = 1;

    /**
     * Forced priority level.
     */
    public static final int PRIORITY_FORCED = 2;

    public static final @NonNull ObteriaMessagePriority NORMAL = new ObteriaMessagePriority("NORMAL", PRIORITY_NORMAL);
    public static final @NonNull ObteriaMessagePriority FORCED = new ObteriaMessagePriority("FORCED", PRIORITY_FORCED);

    @NonNull
    public static final Creator<ObteriaMessagePriority> CREATOR = new Creator<>() {
        @Override
        public ObteriaMessagePriority createFromParcel(@NonNull Parcel in) {
            // A priority read from a parcel is always a new object, never the NORMAL or FORCED
            // constant itself, so == against those constants fails after a round trip while
            // getValue() still matches.
            return new ObteriaMessagePriority(in);
        }

        @Override
        public ObteriaMessagePriority[] newArray(int size) {
            return new ObteriaMessagePriority[size];
        }
    };

    private ObteriaMessagePriority(@NonNull Parcel in) {
        super(in);
    }

    /**
     * The value is not checked, so callers can create priorities other than 1 and 2.
     */
    public ObteriaMessagePriority(@NonNull String aName, int value) {
        super(aName, value);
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
