package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

/**
 * Immutable snapshot of loader status passed between processes. No setters exist, so fields are
 * set only by the public constructor or by readFromParcel.
 */
public final class ObteriaLoaderStatus implements Parcelable {
    static final @NonNull String TAG = "CASystem";
    private int systemId;
    private int keyVersion;
    private int signatureVersion;
    private int variant;
    private int subVariant;
    private int manufacturerId;
    private int hardwareVersion;
    private int downloadId;
    private int secureChipSN;
    private @Nullable String loaderVersion;
    private int loaderType;
    private @Nullable String bin2irdVersion;
    private @Nullable String bin2irdSN;
    private @Nullable Date signTimeUtc = null;
    private @Nullable Date downloadTimeUtc = null;
    private int dlDurationSecs;
    private @Nullable String keyStatus;
    // Isign
    private @Nullable String isignSerialNumber;
    private @Nullable String isignVersion;
    private @Nullable String cdsn;

    /**
     * Unlike ObteriaMessage, this creator never throws on a bad parcel. It returns null, so
     * receivers must handle a null status.
     */
    @NonNull
    public static final Creator<ObteriaLoaderStatus> CREATOR = new Creator<>() {
        @Override
        @Nullable
        public ObteriaLoaderStatus createFromParcel(Parcel in) {
            // Any exception while reading is logged and swallowed, and the creator then returns
            // null.
            try {
                return new ObteriaLoaderStatus(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating ObteriaLoaderStatus from parcel", e);
            }
            return null;
        }

        @Override
        public ObteriaLoaderStatus[] newArray(int size) {
            return new ObteriaLoaderStatus[size];
        }
    };

    /**
     * Leaves every int at 0 and every reference field null, so each getter reports "not
     * available".
     */
    ObteriaLoaderStatus() {}

    @SuppressWarnings({ "java:S107" })
    public ObteriaLoaderStatus(int systemId, int keyVersion, int signatureVersion, int variant, int subVariant,
            int manufacturerId, int hardwareVersion, int downloadId, int secureChipSN, @NonNull String loaderVersion,
            int loaderType, @NonNull String bin2irdVersion, @NonNull String bin2irdSN,
            @NonNull Date signTimeUtc, @NonNull Date downloadTimeUtc, int dlDurationSecs, @Nullable String keyStatus,
            @Nullable String isignSerialNumber, @Nullable String isignVersion, @Nullable String cdsn) {
        this.systemId = systemId;
        this.keyVersion = keyVersion;
        this.signatureVersion = signatureVersion;
        this.variant = variant;
        this.subVariant = subVariant;
        this.manufacturerId = manufacturerId;
        this.hardwareVersion = hardwareVersion;
        this.downloadId = downloadId;
        this.secureChipSN = secureChipSN;
        this.loaderVersion = loaderVersion;
        this.loaderType = loaderType;
        this.bin2irdVersion = bin2irdVersion;
        this.bin2irdSN = bin2irdSN;
        this.signTimeUtc = signTimeUtc;
        this.downloadTimeUtc = downloadTimeUtc;
        this.dlDurationSecs = dlDurationSecs;
        this.keyStatus = keyStatus;
        // Isign
        this.isignSerialNumber = isignSerialNumber;
        this.isignVersion = isignVersion;
        this.cdsn = cdsn;
    }

    /**
     * Reached only through CREATOR. All fields are filled by readFromParcel.
     */
    private ObteriaLoaderStatus(@NonNull Parcel in) {
        super();

        readFromParcel(in);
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
     * Get BIN2IRD serial number.
     *
     * @return non-null string if available, null if not.
     */
    @Nullable
    public final String getBin2irdSN() {
        return bin2irdSN;
    }

    /**
     * Get BIN2IRD version.
     *
     * @return non-null string if available, null if not.
     */
    @Nullable
    public final String getBin2irdVersion() {
        return bin2irdVersion;
    }

    /**
     * Get cryptography device serial number.
     *
     * @return non-null string if available, null if not.
     */
    @Nullable
    public final String getCDSN() {
        return cdsn;
    }

    /**
     * Get chip serial number.
     *
     * @return chip serial number.
     */
    public final int getCSSN() {
        return secureChipSN;
    }

    /**
     * Get duration of the download transaction in seconds.
     *
     * @return duration of the download transaction in seconds.
     */
    public final int getDownloadDurationSecs() {
        return dlDurationSecs;
    }

    /**
     * Get download transaction identifier.
     *
     * @return download transaction id.
     */
    public final int getDownloadId() {
        return downloadId;
    }

    /**
     * Get time at which the software download transaction completed.
     *
     * @return non-null date if available, null if not.
     */
    @Nullable
    public final Date getDownloadTimeUtc() {
        return downloadTimeUtc;
    }

    /**
     * Get hardware version of the STB.
     *
     * @return hardware version of the STB.
     */
    public final int getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * Get Isign serial number.
     *
     * @return non-null string if available, null if not.
     */
    @Nullable
    public final String getIsignSerialNumber() {
        return isignSerialNumber;
    }

    /**
     * Get Isign version
     *
     * @return non-null string if available, null if not.
     */
    @Nullable
    public final String getIsignVersion() {
        return isignVersion;
    }

    /**
     * Get status of the keys used for this CA system.
     *
     * @return key status
     */
    @Nullable
    public final String getKeyStatus() {
        return keyStatus;
    }

    /**
     * Get key version.
     *
     * @return key version.
     */
    public final int getKeyVersion() {
        return keyVersion;
    }

    /**
     * Get loader type.
     *
     * @return loader type
     */
    public final int getLoaderType() {
        return loaderType;
    }

    /**
     * Get loader version.
     *
     * @return non-null string if available, null if not.
     */
    @Nullable
    public final String getLoaderVersion() {
        return loaderVersion;
    }

    /**
     * Get manufacturer id.
     *
     * @return manufacturer id
     */
    public final int getManufacturerId() {
        return manufacturerId;
    }

    /**
     * Get time at which the transaction was signed.
     *
     * @return non-null date if available, null if not.
     */
    @Nullable
    public final Date getSignTimeUtc() {
        return signTimeUtc;
    }

    /**
     * Get the signature version.
     *
     * @return signature version.
     */
    public final int getSignatureVersion() {
        return signatureVersion;
    }

    /**
     * Get sub-variant.
     *
     * @return sub-variant.
     */
    public final int getSubVariant() {
        return subVariant;
    }

    /**
     * Get CA system identifier.
     *
     * @return CA system identifier.
     */
    public final int getSystemId() {
        return systemId;
    }

    /**
     * Get variant.
     *
     * @return variant.
     */
    public final int getVariant() {
        return variant;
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
        // Fields are written in a fixed order that readFromParcel must mirror exactly. This is not
        // declaration order: hardwareVersion follows keyStatus. Reordering one side only shifts
        // every later field into the wrong member.
        dest.writeInt(this.systemId);
        dest.writeInt(this.keyVersion);
        dest.writeInt(this.signatureVersion);
        dest.writeInt(this.variant);
        dest.writeInt(this.subVariant);
        dest.writeInt(this.manufacturerId);
        dest.writeInt(this.downloadId);
        dest.writeInt(this.secureChipSN);
        dest.writeInt(this.loaderType);
        dest.writeInt(this.dlDurationSecs);
        dest.writeString(this.keyStatus);
        dest.writeInt(this.hardwareVersion);
        dest.writeString(this.loaderVersion);
        dest.writeString(this.bin2irdVersion);
        dest.writeString(this.bin2irdSN);
        dest.writeString(this.isignSerialNumber);
        dest.writeString(this.isignVersion);
        dest.writeString(this.cdsn);
        // -1 marks a missing date
        dest.writeLong((this.signTimeUtc == null) ? -1L : this.signTimeUtc.getTime());
        // Dates go last as epoch milliseconds. A real instant of -1 ms before the epoch is
        // indistinguishable from a missing date and reads back as null.
        dest.writeLong((this.downloadTimeUtc == null) ? -1L : this.downloadTimeUtc.getTime());
    }

    /**
     * Mirror of writeToParcel. Any field added or moved must change in both methods at the same
     * position.
     */
    private void readFromParcel(@NonNull Parcel in) {
        this.systemId = in.readInt();
        this.keyVersion = in.readInt();
        this.signatureVersion = in.readInt();
        this.variant = in.readInt();
        this.subVariant = in.readInt();
        this.manufacturerId = in.readInt();
        this.downloadId = in.readInt();
        this.secureChipSN = in.readInt();
        this.loaderType = in.readInt();
        this.dlDurationSecs = in.readInt();
        this.keyStatus = in.readString();
        // hardwareVersion sits between keyStatus and loaderVersion, matching its place in
        // writeToParcel.
        this.hardwareVersion = in.readInt();
        this.loaderVersion = in.readString();
        this.bin2irdVersion = in.readString();
        this.bin2irdSN = in.readString();
        this.isignSerialNumber = in.readString();
        this.isignVersion = in.readString();
        this.cdsn = in.readString();
        long signTimeMs = in.readLong();
        // Only the -1 sentinel maps to null. Any other value, including 0, becomes a Date; 0 reads
        // back as the epoch.
        this.signTimeUtc = (signTimeMs == -1L) ? null : new Date(signTimeMs);
        long downloadTimeMs = in.readLong();
        this.downloadTimeUtc = (downloadTimeMs == -1L) ? null : new Date(downloadTimeMs);
    }

}
