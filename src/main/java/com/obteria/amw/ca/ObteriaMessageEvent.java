package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps a single ObteriaMessage so it can be delivered as an event. The message may be null.
 */
public class ObteriaMessageEvent implements Parcelable {
    static final @NonNull String TAG = "ObteriaMessageEvent";

    private ObteriaMessage message;

    @NonNull
    public static final Creator<ObteriaMessageEvent> CREATOR = new Creator<>() {
        // Read errors are logged and turned into a null event rather than thrown. The suppression
        // marks that null return.
        @SuppressWarnings({ "java:S1168" })
        @Override
        public @Nullable ObteriaMessageEvent createFromParcel(Parcel in) {
            ObteriaMessageEvent msgEvt = null;
            try {
                msgEvt = new ObteriaMessageEvent(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating ObteriaMessageEvent from parcel", e);
            }
            return msgEvt;
        }

        @Override
        public ObteriaMessageEvent[] newArray(int size) {
            return new ObteriaMessageEvent[size];
        }
    };

    private ObteriaMessageEvent(@NonNull Parcel in) {
        super();
        // Uses ObteriaMessage's class loader so its CREATOR resolves. A null message written reads
        // back as null.
        this.message = in.readParcelable(ObteriaMessage.class.getClassLoader());
    }

    public ObteriaMessageEvent(ObteriaMessage message) {
        super();
        this.message = message;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled
     * representation.
     *
     * @return a bitmask indicating the set of special object types. Always 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get messages received.
     *
     * @return non-null message if available, null if not.
     */
    @Nullable
    public ObteriaMessage getMessage() {
        return this.message;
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
        dest.writeParcelable(this.message, flags);
    }

}
