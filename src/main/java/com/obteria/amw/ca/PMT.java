package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds raw table bytes. The constructor stores the caller's array and getContent returns that
 * same array, so changes on either side are visible to both.
 */
public class PMT implements Parcelable {

    private static final @NonNull String TAG = "PMT";

    private @NonNull byte[] content;

    @NonNull
    public static final Creator<PMT> CREATOR = new Creator<>() {
        // A read failure is logged and yields null instead of throwing.
        @SuppressWarnings({ "java:S1168" })
        @Override
        public @Nullable PMT createFromParcel(@NonNull Parcel in) {
            PMT pmt = null;
            try {
                pmt = new PMT(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating CAStatus from parcel", e);
            }
            return pmt;
        }

        @Override
        public PMT[] newArray(int size) {
            return new PMT[size];
        }
    };

    protected PMT() {
        super();
    }

    protected PMT(@NonNull Parcel in) {
        super();
        this.readFromParcel(in);
    }

    public PMT(@NonNull byte[] data) {
        this.content = data;
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable instance's marshaled
     * representation.
     *
     * @return a bitmask indicating the set of special object types. Always 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public byte[] getContent() {
        return this.content;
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
        // Writes the length and then the bytes. On the receiving side createByteArray allocates a
        // fresh array, so a parcelled PMT never shares its bytes with the sender.
        dest.writeByteArray(content);
    }

    private void readFromParcel(@NonNull Parcel in) {
        this.content = in.createByteArray();
    }
}
