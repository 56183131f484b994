package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * A class representing the EMM events.
 */
public class ObteriaEMMEvent implements Parcelable {

    private static final String TAG = "ObteriaEMMEvent";

    // CreateFromParcel needed to deserialize
    public static final Parcelable.Creator<ObteriaEMMEvent> CREATOR = new Parcelable.Creator<ObteriaEMMEvent>() {
        // Any read failure is logged and returns null, including a length mismatch on the EMM
        // bytes.
        public ObteriaEMMEvent createFromParcel(Parcel parcel) {
            try {
                return new ObteriaEMMEvent(parcel);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating ObteriaEMMEvent from parcel", e);
            }
            return null;
        }

        public ObteriaEMMEvent[] newArray(int size) {
            return new ObteriaEMMEvent[size];
        }
    };
    private CAInstance caInstance;
    private ObteriaEMMEventType obteriaEMMEventType;
    private String pinCode;
    private int bouquetID;
    private String locator;
    private int commandType = -1;
    private byte[] emmData;

    /**
     * Field order here must mirror writeToParcel exactly.
     */
    private ObteriaEMMEvent(Parcel parcel) {
        caInstance = parcel.readParcelable(CAInstance.class.getClassLoader());
        obteriaEMMEventType = parcel.readParcelable(ObteriaEMMEventType.class.getClassLoader());
        pinCode = parcel.readString();
        bouquetID = parcel.readInt();
        locator = parcel.readString();
        commandType = parcel.readInt();
        // The explicit length comes first. readByteArray then checks its own stored length against
        // this array and throws on a mismatch. For example, 4 bytes of data appear as int 4, int
        // 4, then the 4 bytes.
        emmData = new byte[parcel.readInt()];
        parcel.readByteArray(emmData);
    }

    public ObteriaEMMEvent(CAInstance caInstance, ObteriaEMMEventType obteriaEMMEventType, String pinCode, int bouquetID, String locator, int commandType, byte[] emmData) {
        this.caInstance = caInstance;
        this.obteriaEMMEventType = obteriaEMMEventType;
        this.pinCode = pinCode;
        this.bouquetID = bouquetID;
        this.locator = locator;
        this.commandType = commandType;
        this.emmData = emmData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the Bouquet Id of the service
     *
     * @return the bouquet Id
     */
    public int getBouquetId() {
        return bouquetID;
    }

    /**
     * Gets the CA instance of the EMM Events
     *
     * @return a class instance
     */
    public CAInstance getCAInstance() {
        return caInstance;
    }

    /**
     * Gets the CommandType of the service
     *
     * @return the service command type
     */
    public int getCommandType() {
        return commandType;
    }

    /**
     * Gets EMM data
     *
     * @return EMMDatas
     */
    public byte[] getEmmData() {
        // Never null after unparcelling: a null array is sent with length 0 and comes back as an
        // empty array.
        return emmData;
    }

    /**
     * Gets EMM events type
     */
    public ObteriaEMMEventType getEventType() {
        return obteriaEMMEventType;
    }

    /**
     * Gets the service locator
     *
     * @return the service locator
     */
    public String getLocator() {
        return locator;
    }

    public String getPinCode() {
        return pinCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(caInstance, flags);
        dest.writeParcelable(obteriaEMMEventType, flags);
        dest.writeString(pinCode);
        dest.writeInt(bouquetID);
        dest.writeString(locator);
        dest.writeInt(commandType);
        // This length prefix sizes the array in the Parcel constructor. A null array counts as 0.
        dest.writeInt(emmData != null ? emmData.length : 0);
        // Write an empty array for missing data so the length read back matches
        dest.writeByteArray(emmData != null ? emmData : new byte[0]);
    }
}
