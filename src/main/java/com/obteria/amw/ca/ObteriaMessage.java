package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Objects;

@SuppressWarnings({ "java:S2972" })
public final class ObteriaMessage implements Parcelable {
    private @Nullable String contents;
    private @Nullable ObteriaMessageType type;
    private @Nullable Date  receptionTime;
    private int caSystemID;
    private @Nullable ObteriaMessagePriority priority;
    private @Nullable ObteriaMessageStatus   status;
    private int coverage;
    private int duration;
    private boolean blinking;
    private boolean hasBanner;

    // This creator does not catch read errors, so a malformed parcel throws to the caller instead
    // of yielding null.
    @NonNull
    public static final Creator<ObteriaMessage> CREATOR = new Creator<>() {
        @NonNull
        @Override
        public ObteriaMessage createFromParcel(@NonNull Parcel in) {
            return new ObteriaMessage(in);
        }

        @NonNull
        @Override
        public ObteriaMessage[] newArray(int size) {
            return new ObteriaMessage[size];
        }
    };

    // Reads fields in exactly the order writeToParcel writes them.
    protected ObteriaMessage(@NonNull Parcel in) {
        contents = in.readString();
        // Nested parcelables are read with their own class's loader so their CREATOR can be found.
        // A null written by writeParcelable reads back as null.
        type = in.readParcelable(ObteriaMessageType.class.getClassLoader());
        long timeUtcMs = in.readLong();
        // -1 is the sentinel for a missing reception time, so -1 ms cannot be stored as a real
        // time.
        receptionTime = (timeUtcMs == -1) ? null : new Date(timeUtcMs);
        caSystemID = in.readInt();
        priority = in.readParcelable(ObteriaMessagePriority.class.getClassLoader());
        status = in.readParcelable(ObteriaMessageStatus.class.getClassLoader());
        coverage = in.readInt();
        duration = in.readInt();
        // Each boolean takes one byte. Any nonzero byte reads as true.
        blinking = in.readByte() != 0;
        hasBanner = in.readByte() != 0;
    }

    // Shorter form: coverage and duration stay 0, and blinking and hasBanner stay false.
    public ObteriaMessage(@Nullable String contents, @Nullable ObteriaMessageType type,
            @Nullable ObteriaMessagePriority priority, @Nullable ObteriaMessageStatus status,
            @Nullable Date receptionTime, int caSystemID) {
        this.contents  = contents;
        this.type      = type;
        this.priority  = priority;
        this.status    = status;
        this.receptionTime     = receptionTime;
        this.caSystemID = caSystemID;
    }

    @SuppressWarnings({ "java:S107" })
    public ObteriaMessage(@Nullable String contents, @Nullable ObteriaMessageType type,
            @Nullable ObteriaMessagePriority priority, @Nullable ObteriaMessageStatus status,
            @Nullable Date receptionTime, int caSystemID, int coverage, int duration, boolean blinking, boolean hasBanner) {
        this.contents    = contents;
        this.type        = type;
        this.priority    = priority;
        this.status      = status;
        this.receptionTime       = receptionTime;
        this.caSystemID = caSystemID;
        this.coverage    = coverage;
        this.duration    = duration;
        this.blinking    = blinking;
        this.hasBanner   = hasBanner;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled
     * representation.
     *
     * @return a bitmask indicating the set of special object types. Always 0.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ObteriaMessage)) {
            return false;
        }
        ObteriaMessage rxMsg = (ObteriaMessage) o;
        return this.getReceptionTime() != null && this.getReceptionTime().equals(rxMsg.getReceptionTime());
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.getReceptionTime());
    }

    /**
     * Get CA System identifier.
     *
     * @return CA System identifier.
     */
    public final int getCASystemID() {
        return caSystemID;
    }

    /**
     * Get message contents.
     *
     * @return non-null message if available, null if not.
     */
    @Nullable
    public final String getContents() {
        return contents;
    }

    /**
     * Gets a number in percentage indicating the fraction of display area the message should fill.
     *
     * @return a percentage.
     */
    public final int getCoveragePercentage() {
        return coverage;
    }

    /**
     * Get message display duration.
     *
     * @return message display duration.
     */
    public final int getDurationMs() {
        return duration;
    }

    /**
     * Get message priority.
     *
     * @return non-null priority if available, null if not.
     */
    @Nullable
    public final ObteriaMessagePriority getPriority() {
        return priority;
    }

    /**
     * Get time at which the message was received.
     *
     * @return non-null date if available, null if not.
     */
    @Nullable
    public final Date getReceptionTime() {
        return receptionTime;
    }

    /**
     * Get message status.
     *
     * @return non-null status if available, null if not.
     */
    @Nullable
    public final ObteriaMessageStatus getStatus() {
        return status;
    }

    /**
     * Get message type.
     *
     * @return non-null type if available, null if not.
     */
    @Nullable
    public final ObteriaMessageType getType() {
        return type;
    }

    public final boolean hasBanner() {
        return hasBanner;
    }

    public final boolean isBlinking() {
        return blinking;
    }

    public final void setPriority(ObteriaMessagePriority priority) {
        this.priority = priority;
    }

    public final void setStatus(ObteriaMessageStatus status) {
        this.status = status;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(contents);
        dest.writeParcelable(type, flags);
        // Same -1 sentinel as the reader. A null receptionTime must not reach getTime().
        dest.writeLong((this.receptionTime == null) ? -1 : this.receptionTime.getTime());
        dest.writeInt(caSystemID);
        dest.writeParcelable(priority, flags);
        dest.writeParcelable(status, flags);
        dest.writeInt(coverage);
        dest.writeInt(duration);
        // Written as 1 or 0 so the reader's nonzero test restores the flag.
        dest.writeByte((byte) (blinking ? 1 : 0));
        dest.writeByte((byte) (hasBanner ? 1 : 0));
    }
}
