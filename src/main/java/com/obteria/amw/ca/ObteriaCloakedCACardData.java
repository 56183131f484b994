package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * Card data passed between processes. readFromParcel must read exactly the fields writeToParcel
 * writes, in the same order, after the base class fields.
 */
public final class ObteriaCloakedCACardData extends CASmartCardData {
/*!
 * \cond RESTRICTED
 */
    static final String TAG = "ObteriaCloakedCACardData";

/*!
 * \endcond
 */
/**
 * Static field used to generate \c ObteriaCloakedCACardData objects from a parcel.
 */
    public static final Parcelable.Creator<ObteriaCloakedCACardData> CREATOR =
            new Parcelable.Creator<ObteriaCloakedCACardData>() {
                // Any failure while reading is logged and yields null instead of an object, so
                // receivers must accept a null result.
                public ObteriaCloakedCACardData createFromParcel(Parcel in) {
                    try {
                        return new ObteriaCloakedCACardData(in);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception creating ObteriaCloakedCACardData from parcel", e);
                        return null;
                    }
                }

                public ObteriaCloakedCACardData[] newArray(int size) {
                    return new ObteriaCloakedCACardData[size];
                }
            };
    private String clientId;
    private String shortClientId;
    private long sn;
    private int cssn;
    private int lockId;
    private byte[] tmsData;
    private String secureCoreDownloadProgressInfo;
    private String secureCoreStatus;
    private String cdsn;
    private String toStringCache;

/**
 * Creates an ObteriaCloakedCACardData from a parcel.
 *
 * @param in Parcel which contains the serialized object.
 */
    private ObteriaCloakedCACardData(Parcel in) {
        readFromParcel(in);
    }

/**
 * Creates an ObteriaCloakedCACardData containing the provided card info.
 *
 * @param cardDataType Class of the card data which is written by this
 * instance.
 * @param nat National information on this smartcard.
 * @param clientId client information on this smartcard .
 * @param shortClientId short client information of this smartcard.
 * @param sn Serial number of this card as a numeric value.
 * @param cssn Serial number of this card as a 32 bit integer.
 * @param lockId Locking information of this card as a 32 bit integer.
 * @param tmsData TMS data of this card as a byte array.
 * @param secureCoreDownloadProgressInfo Secure Core Download Progress information of this card.
 * @param secureCoreStatus Secure Core Download Status
 * @param cdsn terminal serial number of this card as a string.
 */
    public ObteriaCloakedCACardData(CASmartCardDataType cardDataType,
                                   String nat,
                                   String clientId,
                                   String shortClientId,
                                   long sn,
                                   int cssn,
                                   int lockId,
                                   byte[] tmsData,
                                   String secureCoreDownloadProgressInfo,
                                   String secureCoreStatus,
                                   String cdsn) {
        super(cardDataType, nat);
        this.clientId = clientId;
        this.shortClientId = shortClientId;
        this.sn = sn;
        this.cssn = cssn;
        this.lockId = lockId;
        this.tmsData = tmsData;
        this.secureCoreDownloadProgressInfo = secureCoreDownloadProgressInfo;
        this.secureCoreStatus = secureCoreStatus;
        this.cdsn = cdsn;
    }

/**
 * Method for describing the kinds of special objects
 * contained in the marshalled representation of this Parcelable.
 *
 * @return Returns a bitmask specifying the set of special object types
 * used by this object.
 */
    public final int describeContents() {
        return 0;
    }

/**
 * Method which returns whether this \c CASmartCardData object is active.
 *
 * @return This method always returns false.
 */
    public final boolean isActive() {
        return false;
    }

    /**
     * Equality covers every field except shortClientId and the cached string. tmsData is compared
     * by content, not by reference.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ObteriaCloakedCACardData other = (ObteriaCloakedCACardData) obj;
        if (null == this.clientId) {
            if (null != other.clientId)
                return false;
        } else if (!(clientId.equals(other.clientId))) {
            return false;
        }

        if (this.sn != other.sn)
            return false;
        if (this.cssn != other.cssn)
            return false;
        if (null == this.cdsn) {
            if (null != other.cdsn)
                return false;
        } else if (!(this.cdsn.equals(other.cdsn)))
            return false;

        if (this.lockId != other.lockId)
            return false;

        if (null == this.nationality) {
            if (null != other.nationality)
                return false;
        } else if (!(nationality.equals(other.nationality)))
            return false;

        if (!Arrays.equals(this.tmsData, other.tmsData))
            return false;

        if (null == this.secureCoreDownloadProgressInfo) {
            if (null != other.secureCoreDownloadProgressInfo)
                return false;
        } else if (!(this.secureCoreDownloadProgressInfo.equals(other.secureCoreDownloadProgressInfo)))
            return false;

        if (null == this.secureCoreStatus) {
            if (null != other.secureCoreStatus)
                return false;
        } else if (!(this.secureCoreStatus.equals(other.secureCoreStatus)))
            return false;

        return true;
    }

/**
 * Gets Nationality of this card object .
 *
 * @return Nationality of the card object.
 */
    public final String getNationality() {
        return nationality;
    }

/**
 * Gets Client Id of this card object .
 *
 * @return Client Id of the card object.
 */
    public final String getClientId() {
        return clientId;
    }

/**
 * Gets short Client Id of this card object .
 *
 * @return short Client Id of the card object.
 */
    public final String getShortClientId() {
        return shortClientId;
    }

/**
 * Gets SN of this card object .
 *
 * @return SN of the card object.
 */
    public final long getSN() {
        return sn;
    }

/**
 * Gets CSSN of this card object .
 *
 * @return CSSN of the card object.
 */
    public final int getCSSN() {
        return cssn;
    }

/**
 * Gets the lock id.
 *
 * @return the lockId.
 */
    public final int getLockId() {
        return lockId;
    }

/**
 * Gets the Secure Core update progress info.
 *
 * @return Secure Core update progress info
 */
    public final String getSecureCoreDownloadProgressInfo() {
        return secureCoreDownloadProgressInfo;
    }

/**
 * Gets the Secure Core Status.
 *
 * @return Secure Core Status
 */
    public final String getSecureCoreStatus() {
        return secureCoreStatus;
    }

/**
 * Gets TMS data of this card.
 *
 * @return TMS data of this card as a byte array.
 */
    public final byte[] getTMSData() {
        return tmsData;
    }

/**
 * Gets CDSN of this card.
 *
 * @return CDSN of this card as a string.
 */
    public final String getCDSN() {
        return cdsn;
    }

    /**
     * Uses the same fields as equals. tmsData contributes only its length, so equal arrays always
     * hash alike, while different arrays of the same length collide.
     */
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((clientId == null) ? 0 : clientId.hashCode());
        result = prime * result + cssn;
        // Folds the 64-bit serial into 32 bits, for example sn = 0x100000002 gives 1 ^ 2 = 3.
        result = prime * result + (int) (sn ^ (sn >>> 32));
        result = prime * result + lockId;
        result = prime * result + ((nationality == null) ? 0 : nationality.hashCode());
        result = prime * result + ((tmsData == null) ? 0 : tmsData.length);
        result = prime * result + ((secureCoreDownloadProgressInfo == null) ? 0 : secureCoreDownloadProgressInfo.hashCode());
        result = prime * result + ((cdsn == null) ? 0 : cdsn.hashCode());
        result = prime * result + ((secureCoreStatus == null) ? 0 : secureCoreStatus.hashCode());
        return result;
    }

    protected final void readFromParcel(Parcel in) {
        // Base class fields come first in the parcel, matching writeToParcel.
        super.readFromParcel(in);
        clientId = in.readString();
        shortClientId = in.readString();
        sn = in.readLong();
        cssn = in.readInt();
        lockId = in.readInt();
        // A separate length precedes the array. The array is sized from it so that readByteArray,
        // which rejects a length mismatch, fills it exactly.
        int length = in.readInt();
        tmsData = new byte[length];
        in.readByteArray(tmsData);
        secureCoreDownloadProgressInfo = in.readString();
        secureCoreStatus = in.readString();
        // The cached text travels in the parcel, so the copy reports the sender's cached text. A
        // null cache is rebuilt on the first toString.
        toStringCache = in.readString();
        cdsn = in.readString();
    }

    /**
     * Leaves out shortClientId and tmsData. cssn appears in hex, so 255 gives "cssn=0xff" and -1
     * gives "cssn=0xffffffff".
     */
    protected final String toStringNoHeader() {
        return "cssn=0x" + Integer.toHexString(cssn) + ", cdsn=\"" + cdsn + "\", clientid=\"" + clientId +
                "\", nat=\"" + nationality + "\", lockid=" + lockId + ", sn=" + sn + ", secureCoreStatus=\""
                + secureCoreStatus + "\", secureCoreDownloadProgressInfo=\"" + secureCoreDownloadProgressInfo + "\"";
    }

    /**
     * Built on the first call and reused afterwards. readFromParcel replaces the cache with the
     * one carried in the parcel.
     */
    public final String toString() {
        if (null == toStringCache) {
            toStringCache = "ObteriaCloakedCACardData[" + this.toStringNoHeader() + "]";
        }
        return toStringCache;
    }

/**
 * Method which marshalls this object into a Parcel.
 *
 * @param out The Parcel object to write to.
 * @param flags Flags describing how the object should be written.
 */
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(clientId);
        out.writeString(shortClientId);
        out.writeLong(sn);
        out.writeInt(cssn);
        out.writeInt(lockId);
        // This explicit length comes before writeByteArray's own data, and readFromParcel uses it
        // to size the array.
        out.writeInt(tmsData == null ? 0 : tmsData.length);
        out.writeByteArray(tmsData == null ? new byte[0] : tmsData);
        out.writeString(secureCoreDownloadProgressInfo);
        out.writeString(secureCoreStatus);
        // Written even while still null, because its position must match readFromParcel.
        out.writeString(toStringCache);
        out.writeString(cdsn);
    }
}
