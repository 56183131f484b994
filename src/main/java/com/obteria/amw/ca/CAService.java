package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * A CAService is a long-running activity between a CA client and a CA provider requesting keys and associated entitlement messages.
 */
public class CAService implements Parcelable {
    private static final String TAG = "CAService";

    /**
     * Defined certain modes that can be used to instruct CA manager clients so that they can subscribe to a CAServiceListener requesting the necessary keys.
     */
    public interface CAServiceMode {
        /**
         * The modes are bit flags, and combined modes are bitwise ORs. For example,
         * LIVE_AND_TIMESHIFT = LIVE | TIMESHIFT = 1 | 2 = 3, and LIVE_AND_RECORD = 1 | 4 = 5.
         */
        public static final int NONE               = 0;// 0000 0000
        public static final int LIVE               = 1;// 0000 0001
        public static final int TIMESHIFT          = 2;// 0000 0010
        public static final int LIVE_AND_TIMESHIFT = 3;// 0000 0011
        public static final int RECORD             = 4;// 0000 0100
        public static final int LIVE_AND_RECORD    = 5;// 0000 0101
        public static final int PLAYBACK           = 8; // 0000 1000
        public static final int STREAMING          = 16;// 0001 0000

        /**
         * Only the exact values listed are named. Any other combination, such as 6 (TIMESHIFT |
         * RECORD), gives "Unknown mode". The number is always appended, for example "LIVE(1)" or
         * "Unknown mode(6)".
         */
        static String getModeAsString(int mode) {
            String sReturn = "Unknown mode";
            switch (mode) {
                case NONE:
                    sReturn = "NONE";
                    break;
                case LIVE:
                    sReturn = "LIVE";
                    break;
                case TIMESHIFT:
                    sReturn = "TIMESHIFT";
                    break;
                case LIVE_AND_TIMESHIFT:
                    sReturn = "LIVE_AND_TIMESHIFT";
                    break;
                case RECORD:
                    sReturn = "RECORD";
                    break;
                case LIVE_AND_RECORD:
                    sReturn = "LIVE_AND_RECORD";
                    break;
                case PLAYBACK:
                    sReturn = "PLAYBACK";
                    break;
                case STREAMING:
                    sReturn = "STREAMING";
                    break;
                default:
            }
            sReturn += "(" + mode + ")";

            return sReturn;
        }



    }

    //Hidden constructor
    protected CAService() {

    }

    /**
     * Protected so subclasses can be rebuilt from a parcel through the protected readFromParcel().
     */
    protected CAService (Parcel parcel) {
        readFromParcel(parcel);
    }

    public CAService(String locator, int onId, int tsId, int sId, int demuxId, CAServiceStatus status, int mode, int descramblingHandle, int pvrHandle) {
        this.locator = locator;
        this.onId = onId;
        this.tsId = tsId;
        this.sId = sId;
        this.demuxId = demuxId;
        this.status = status;
        this.mode = mode;
        this.descramblingHandle = descramblingHandle;
        this.pvrHandle = pvrHandle;
    }

    /**
     * Shallow copy: the status object is shared with the source, so changes made through one are
     * seen by the other.
     */
    public CAService(CAService caService) {
        this.locator = caService.locator;
        this.onId = caService.onId;
        this.tsId = caService.tsId;
        this.sId = caService.sId;
        this.demuxId = caService.demuxId;
        this.status = caService.status;
        this.mode = caService.mode;
        this.descramblingHandle = caService.descramblingHandle;
        this.pvrHandle = caService.pvrHandle;
    }

    //fields
    private String locator;
    private int onId;
    private int tsId;
    private int sId;
    private int demuxId;
    private CAServiceStatus status;
    private int mode;
    private int descramblingHandle;
    private int pvrHandle;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the demultiplexer ID related to this service.
     *
     * @return an integer indicating the demultiplexer ID related to this service
     */
    public int getDemuxId() {
        return demuxId;
    }

    /**
     * Gets the descrambling identifier related to this service .
     * @return an integer indicating the descrambling handle used to address a descrambler
     */
    public int getDescramblingHandle() {
        return descramblingHandle;
    }

    /**
     * Gets the locator (identifier) of this service.
     *
     * @return a String representing the locator (identifier) of this service
     */
    public String getLocator() {
        return locator;
    }

    /**
     * Gets the mode (optimisation hint) of this service.
     *
     * @return an integer indicating the mode of this service as defined in CAServiceMode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Gets the original network ID property of this service.
     *
     * @return an integer indicating the original network ID of this service
     */
    public int getOriginalNetworkId() {
        return onId;
    }

    /**
     * Gets the PVR handle associated with the service.
     * @return an integer indicating the PVR handle associated with the service
     */
    public int getPvrHandle() {
        return pvrHandle;
    }

    /**
     * Gets the service ID of this service.
     *
     * @return an integer indicating the service ID of this service
     */
    public int getServiceId() {
        return sId;
    }

    /**
     * Gets the CA service status of this service.
     *
     * @return a CAServiceStatus object containing the CA service status of this service
     */
    public CAServiceStatus getServiceStatus() {
        return status;
    }

    /**
     * Gets the transport stream ID of this service.
     *
     * @return an integer indicating the transport stream ID of this service
     */
    public int getTransportStreamId() {
        return tsId;
    }

    /**
     * The read order must mirror writeToParcel field for field. Mode comes before status here,
     * which differs from the constructor's argument order, so keep both methods in step when
     * adding fields.
     */
    protected void readFromParcel(Parcel parcel) {
        locator = parcel.readString();
        onId = parcel.readInt();
        tsId = parcel.readInt();
        sId = parcel.readInt();
        demuxId = parcel.readInt();
        mode = parcel.readInt();
        status = parcel.readParcelable(CAServiceStatus.class.getClassLoader());
        descramblingHandle = parcel.readInt();
        pvrHandle = parcel.readInt();
    }

    /**
     * Replaces only the reference. Copies made with the copy constructor keep the old status
     * object.
     */
    public void setCAServiceStatus(CAServiceStatus serviceStatus) {
        status = serviceStatus;
    }

    public String toString() {
        // Handles are printed in hex, for example 255 as 0xff. Negative values appear in two's
        // complement, so -1 prints as 0xffffffff.
        return "CAService{" +
                "locator='" + locator + "'" +
                ", onId=" + onId +
                ", tsId=" + tsId +
                ", sId=" + sId +
                ", demuxId=" + demuxId +
                ", descramblingHandle=" + "0x" + Integer.toHexString(descramblingHandle) +
                ", pvrHandle=" + "0x" + Integer.toHexString(pvrHandle) +
                ", mode=" + CAServiceMode.getModeAsString(mode) +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(locator);
        parcel.writeInt(onId);
        parcel.writeInt(tsId);
        parcel.writeInt(sId);
        parcel.writeInt(demuxId);
        parcel.writeInt(mode);
        parcel.writeParcelable(status,flag);
        parcel.writeInt(descramblingHandle);
        parcel.writeInt(pvrHandle);
    }

    /**
     * Returns null instead of throwing when the parcel is malformed, so receivers must accept a
     * null service.
     */
    public static final Parcelable.Creator<CAService> CREATOR = new Parcelable.Creator<CAService>() {
        public CAService createFromParcel(Parcel src) {
            try {
                return new CAService(src);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating CAStatus from parcel", e);
                return null;
            }
        }

        public CAService[] newArray(int size) {
            return new CAService[size];
        }
    };
}
