package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Holds one OperatorInfo per CA system. The parcel carries only this typed array.
 */
public final class ObteriaCloakedCAECMEMMCountEvent implements Parcelable {
    /*!
 * \cond RESTRICTED
 */
    static final String TAG = "ObteriaCloakedCAECMEMMCountEvent";
/*!
 * \endcond
 */
    /**
 * Field used to construct an \c ObteriaCloakedCAECMEMMCountEvent from a parcel.
 */
    public static final Parcelable.Creator<ObteriaCloakedCAECMEMMCountEvent>
            CREATOR = new Parcelable.Creator<ObteriaCloakedCAECMEMMCountEvent>() {
        // A read failure is logged and yields null instead of an event.
        public ObteriaCloakedCAECMEMMCountEvent createFromParcel(Parcel in) {
            try {
                return new ObteriaCloakedCAECMEMMCountEvent(in);
            } catch(Exception e) {
                Log.e(TAG, "Exception  ObteriaCloakedCAECMEMMCountEvent  parcel", e);
                return null;
            }
        }

        public ObteriaCloakedCAECMEMMCountEvent[] newArray(int size) {
            return new ObteriaCloakedCAECMEMMCountEvent[size];
        }
    };

    /**
 * Defines the class which contains the CA Message Counters for one of the CA Systems.
 */
    public static class OperatorInfo implements Parcelable {
    /*!
 * \cond RESTRICTED
 */
        static final String TAG = "OperatorInfo";

/*!
 * \endcond
 */
        /**
 * Static field needed to generate objects from a parcel.
 */
        public static final Parcelable.Creator<OperatorInfo>
                CREATOR = new Parcelable.Creator<OperatorInfo>() {
            public OperatorInfo createFromParcel(Parcel in) {
                try {
                    return new OperatorInfo(in);
                } catch(Exception e) {
                    Log.e(TAG, "Exception creating OperatorInfo from parcel", e);
                    return null;
                }
            }

            public OperatorInfo[] newArray(int size) {
                return new OperatorInfo[size];
            }
        };

        private int caSystemID;
        private int ecmCount;
        private int emmCount;

        /**
     * Creates a new, empty OperatorInfo object.
     */
        public OperatorInfo() {
        }

        /**
 * Creates an OperatorInfo object containing the specified CA Message Counter
 * Information.
 *
 * @param caSystemID The ID of CA system.
 * @param ecmCount The value of ECM Counter
 * @param emmCount The value of EMM Counter
 */
        public OperatorInfo(int caSystemID, int ecmCount, int emmCount){
            this.caSystemID = caSystemID;
            this.ecmCount = ecmCount;
            this.emmCount = emmCount;
        }

        /**
 * \cond RESTRICTED
 */
        /**
 * Creates an OperatorInfo object from the data in the specified Parcel.
 *
 * @param parcel The Parcel object to read from.
 */
        private OperatorInfo (Parcel parcel) {
            this.readFromParcel(parcel);
        }
        /**
 * \endcond
 */

        /**
 * Reads the contents of this OperatorInfo object from a Parcel.
 *
 * @param parcel The Parcel object to read from.
 */
        private void readFromParcel(Parcel parcel){
            // Must mirror the order in writeToParcel.
            caSystemID = parcel.readInt();
            ecmCount = parcel.readInt();
            emmCount = parcel.readInt();
        }

        /**
 * This method is not used.
 *
 * @return Always 0.
 */
        public int describeContents() {
            return 0;
        }

        /**
 * Returns the CA system ID.
 *
 * @return The ID of the CA system.
 */
        public int getCaSystemID() {
            return caSystemID;
        }

        /**
 * Returns the ECM counter.
 *
 * @return The value of ECM Counter.
 */
        public int getEcmCount() {
            return ecmCount;
        }

        /**
 * Returns the EMM counter.
 *
 * @return The value of EMM Counter.
 */
        public int getEmmCount() {
            return emmCount;
        }

        /**
 * A string representing the OperatorInfo object.
 *
 * @return A String representation of the object.
 */
        public String toString() {
            // caSystemID is printed in hex, so 256 gives "caSystemID=0x100".
            return "OperatorInfo[caSystemID=0x" + Integer.toHexString(caSystemID)
                    + ", ecmCount=" + ecmCount + ", emmCount=" + emmCount + "]";
        }

        /**
 * Writes the \c OperatorInfo object to a Parcel object.
 *
 * @param parcel The Parcel object to write to.
 * @param i This parameter is unused.
 */
        public void writeToParcel (Parcel parcel, int i){
            parcel.writeInt(caSystemID);
            parcel.writeInt(ecmCount);
            parcel.writeInt(emmCount);
        }
    }

    /**
     * Public, and returned as-is by getOperatorInfo, so every caller shares and can change the
     * same array.
     */
    public OperatorInfo[] operatorInfo;
/**
 * Creates an ObteriaCloakedCAECMEMMCountEvent object holding one empty OperatorInfo.
 */
    public ObteriaCloakedCAECMEMMCountEvent() {
        // The default holds one all-zero entry rather than an empty array.
        operatorInfo = new OperatorInfo[] {new OperatorInfo()};
    }

    /*!
 * \cond RESTRICTED
 */
/**
 * Creates an ObteriaCloakedCAECMEMMCountEvent object from information in a Parcel.
 *
 * @param parcel The Parcel object to read CA Message Counter Information from.
 */
    private ObteriaCloakedCAECMEMMCountEvent(Parcel parcel) {
        readFromParcel(parcel);
    }
/*!
 * \endcond
 */

    /*!
 * \cond RESTRICTED
 */
/**
     * Reads the contents of this ObteriaCloakedCAECMEMMCountEvent object from a Parcel.
     *
     * @param parcel The Parcel object to read from.
     */
    private void readFromParcel(Parcel parcel) {
        // A null array written by writeTypedArray comes back as null here, so operatorInfo can be
        // null after unparceling even though the default constructor never leaves it null.
        operatorInfo = parcel.createTypedArray(OperatorInfo.CREATOR);
    }
/*!
 * \endcond
 */

    /**
     * This method is not used.
     *
 * @return Always 0.
 */
    public final int describeContents() {
        return 0;
    }

    /**
 * Returns the array with the CA Message Counter Information for each CA System.
 *
 * @return The array of ObteriaCloakedCAECMEMMCountEvent.OperatorInfo objects.
 */
    public final OperatorInfo[] getOperatorInfo() {
        return operatorInfo;
    }

    /**
 * Writes the \c ObteriaCloakedCAECMEMMCountEvent object to a Parcel object.
 *
 * @param parcel The Parcel object to write to.
 * @param flags Flags passed on to the operator entries.
 */
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each entry is written with the given flags. A null array or null entries are recorded as
        // null and read back as null.
        parcel.writeTypedArray(operatorInfo, flags);
    }
}
