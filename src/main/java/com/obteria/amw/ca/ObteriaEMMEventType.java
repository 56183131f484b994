/*
 * Defines a closed set of named EMM event kinds, each a pair of a name and an int code held by
 * EnumIntNamedType. Instances come only from the eleven public constants or from a parcel, since
 * both constructors are private. Equality compares codes alone, so a parcelled copy, which is a
 * new object, equals its constant even though it is never the same reference.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

import com.obteria.amw.toolkit.EnumIntNamedType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The EMM events enumeration
 */
public final class ObteriaEMMEventType extends EnumIntNamedType {

    /**
     * Codes run from 0 to 10 with no gaps; 7 to 10 are listed first, but each constant below pairs
     * with exactly one of them, and UNKNOWN_EMMEVENT is 0.
     */
    public static final int RESET_EMMEVENT = 7;
    public static final int SELECT_SERVICE_EMMEVENT = 8;
    public static final int RESET_CHANNEL_ORDER_EMMEVENT = 9;
    public static final int USER_EMMEVENT = 10;

    public static final int ERASE_RESET_RESCAN_EMMEVENT = 1;
    public static final int FORCED_DOWN_DONWLOAD_EMMEVENT = 2;
    public static final int INSTALLATION_PIN_CODE_EMMEVENT = 3;
    public static final int PARENTAL_PIN_CODE_EMMEVENT = 4;
    public static final int RECONNECT_TO_SERVICE_EMMVENT = 5;
    public static final int RESCAN_RESET_CHANNEL_ORDER_EMMEVENT = 6;
    public static final int UNKNOWN_EMMEVENT = 0;

    public static final ObteriaEMMEventType ERASE_RESET_RESCAN =
            new ObteriaEMMEventType("ERASE_RESET_RESCAN", ERASE_RESET_RESCAN_EMMEVENT);

    public static final ObteriaEMMEventType FORCED_DOWN_DONWLOAD =
            new ObteriaEMMEventType("FORCED_DOWN_DONWLOAD", FORCED_DOWN_DONWLOAD_EMMEVENT);

    public static final ObteriaEMMEventType INSTALLATION_PIN_CODE =
            new ObteriaEMMEventType("INSTALLATION_PIN_CODE", INSTALLATION_PIN_CODE_EMMEVENT);

    public static final ObteriaEMMEventType PARENTAL_PIN_CODE =
            new ObteriaEMMEventType("PARENTAL_PIN_CODE", PARENTAL_PIN_CODE_EMMEVENT);

    public static final ObteriaEMMEventType RECONNECT_TO_SERVICE =
            new ObteriaEMMEventType("RECONNECT_TO_SERVICE", RECONNECT_TO_SERVICE_EMMVENT);

    public static final ObteriaEMMEventType RESCAN_RESET_CHANNEL_ORDER =
            new ObteriaEMMEventType("RESCAN_RESET_CHANNEL_ORDER", RESCAN_RESET_CHANNEL_ORDER_EMMEVENT);

    public static final ObteriaEMMEventType RESET =
            new ObteriaEMMEventType("RESET", RESET_EMMEVENT);

    public static final ObteriaEMMEventType SELECT_SERVICE =
            new ObteriaEMMEventType("SELECT_SERVICE", SELECT_SERVICE_EMMEVENT);

    public static final ObteriaEMMEventType RESET_CHANNEL_ORDER =
            new ObteriaEMMEventType("RESET_CHANNEL_ORDER", RESET_CHANNEL_ORDER_EMMEVENT);

    public static final ObteriaEMMEventType USER_EMM =
            new ObteriaEMMEventType("USER_EMM", USER_EMMEVENT);

    /**
     * Holds code 0, so any received object with code 0 equals this constant whatever its name.
     */
    public static final ObteriaEMMEventType UNKNOWN_TYPE =
            new ObteriaEMMEventType("UNKNOWN_TYPE", UNKNOWN_EMMEVENT);

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaEMMEventType> CREATOR = new Parcelable.Creator<ObteriaEMMEventType>() {
        // There is no exception handling here, unlike the status creators in this package: a
        // failure in the base parcel reader reaches the caller.
        public ObteriaEMMEventType createFromParcel(Parcel parcel) {
            return new ObteriaEMMEventType(parcel);
        }

        public ObteriaEMMEventType[] newArray(int size) {
            return new ObteriaEMMEventType[size];
        }
    };

    /**
     * The enum of EMM events
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ObteriaEMMEventTypeCode {
    }

    private ObteriaEMMEventType(String name, int value) {
        super(name, value);
    }

    /**
     * The name and code are read by the base class in whatever layout its writeToParcel uses, and
     * this class's writeToParcel delegates to that unchanged.
     */
    private ObteriaEMMEventType(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final boolean equals(Object o) {
        // A null argument or one of another type gives false. Any other argument is compared by
        // code only, so instances with different names but equal codes are equal.
        if (!(o instanceof ObteriaEMMEventType)) {
            return false;
        }
        // Example: an instance read from a parcel with code 8 equals SELECT_SERVICE, even though
        // == between them is false.
        return ((ObteriaEMMEventType) o).getValue() == this.getValue();
    }

    /**
     * Get the EMM Event name
     */
    public final String getName() {
        return this.sName;
    }

    /**
     * Get the EMM Event code value
     */
    public final int getValue() {
        return this.nValue;
    }

    /**
     * Adds nothing of its own, which keeps the layout identical to what the private parcel
     * constructor passes to the base reader.
     */
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }
}
