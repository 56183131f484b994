/*
 * Defines message kinds as name and integer pairs, with three preset kinds: MAIL 1, ANNOUNCEMENT 2
 * and ATTRIBUTED 4. Parcel format and storage come from EnumIntNamedType. This class overrides
 * equality so that two types match by number alone, ignoring the name.
 */
package com.obteria.amw.ca;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obteria.amw.toolkit.EnumIntNamedType;

public class ObteriaMessageType extends EnumIntNamedType {
    /**
     * Mail message.
     */
    public static final int TYPE_MAIL = 1;

    /**
     * Announcement.
     */
    public static final int TYPE_ANNOUNCEMENT = 2;

    /**
     * Attributed message.
     */
    public static final int TYPE_ATTRIBUTED = 4;

    // Predefined instances
    public static final @NonNull ObteriaMessageType MAIL = new ObteriaMessageType("MAIL", TYPE_MAIL);
    public static final @NonNull ObteriaMessageType ANNOUNCEMENT = new ObteriaMessageType("ANNOUNCEMENT", TYPE_ANNOUNCEMENT);
    public static final @NonNull ObteriaMessageType ATTRIBUTED = new ObteriaMessageType("ATTRIBUTED", TYPE_ATTRIBUTED);

    @NonNull
    public static final Creator<ObteriaMessageType> CREATOR = new Creator<>() {
        @Override
        public ObteriaMessageType createFromParcel(@NonNull Parcel in) {
            // This creates a new instance rather than returning a preset constant, but equals
            // compares by value, so equals still matches the constant after a round trip.
            return new ObteriaMessageType(in);
        }

        @Override
        public ObteriaMessageType[] newArray(int size) {
            return new ObteriaMessageType[size];
        }
    };

    private ObteriaMessageType(@NonNull Parcel in) {
        super(in);
    }

    public ObteriaMessageType(@NonNull String aName, int value) {
        super(aName, value);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Null and objects of other classes give false. Because the check is instanceof, a
        // subclass instance can be equal.
        if (!(obj instanceof ObteriaMessageType)) {
            return false;
        }
        ObteriaMessageType t = (ObteriaMessageType) obj;
        // Only the integer counts: new ObteriaMessageType("X", 2).equals(ANNOUNCEMENT) is true
        // because both have value 2.
        return (t.getValue() == this.getValue());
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
