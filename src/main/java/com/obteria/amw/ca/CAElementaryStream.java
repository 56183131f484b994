/*
 * Describes one elementary stream by its own PID, the PIDs of its ECM streams and a stream-type
 * code, and carries it between processes as an Android Parcelable. A static switch maps the
 * fine-grained PID-type codes to four broad stream categories. Only the PID and the ECM PID array
 * go into the parcel, written and read in that order; esType is not part of the parcel. Parcel
 * reads that fail are logged by the creator and come back as null rather than as an exception.
 */
package com.obteria.amw.ca;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * The class CAElementaryStream represents an elementary stream (for instance a video stream or an audio stream). It is used by CA components to represent the
 * elementary stream they eventually need to descramble.
 */
public class CAElementaryStream implements Parcelable {
    static final String           TAG           = "CAElementaryStream";

    /**
     * Kept only in source, so the annotation has no runtime presence and attaches no list of
     * values to any field or parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumPidType {}

    public static final int       PID_TYPE_NONE         = -1;
    public static final int       PID_TYPE_AUDIO_MPEG1  = 0;
    public static final int       PID_TYPE_AUDIO_MPEG2  = 1;
    public static final int       PID_TYPE_AUDIO_AC3    = 2;
    public static final int       PID_TYPE_VIDEO_MPEG2  = 3;
    public static final int       PID_TYPE_DVBSUB       = 4;
    public static final int       PID_TYPE_TELETXT      = 5;
    public static final int       PID_TYPE_SECTIONS     = 6;
    public static final int       PID_TYPE_PMT          = 7;
    public static final int       PID_TYPE_PAT          = 8;
    public static final int       PID_TYPE_VIDEO_H264   = 9;
    public static final int       PID_TYPE_AUDIO_AAC    = 10;
    public static final int       PID_TYPE_AUDIO_HE_AAC = 11;
    public static final int       PID_TYPE_ECM          = 12;
    public static final int       PID_TYPE_VIDEO_HEVC   = 13;
    public static final int       PID_TYPE_AUDIO_EAC3   = 14;


    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumStreamType {}

    public static final int       UNKNOWN_TYPE      = -1;
    public static final int       VIDEO_TYPE      = 0;
    public static final int       AUDIO_TYPE      = 1;
    public static final int       SUBTXT_TYPE      = 2;
    public static final int       SUBDVB_TYPE      = 3;

    /**
     * Starts as a one-element array holding 0, but the public constructor and readFromParcel both
     * overwrite it, so that default does not survive either path.
     */
    private int[]                 ecmPids         = {0};
    private int                   esPid;
    private int                   esType;

    /**
     * Groups PID codes into audio, video, teletext or DVB subtitle categories. For example,
     * PID_TYPE_AUDIO_EAC3 (14) gives AUDIO_TYPE (1) and PID_TYPE_VIDEO_HEVC (13) gives VIDEO_TYPE
     * (0). PID_TYPE_NONE, the table and ECM codes such as PID_TYPE_PMT (7) or PID_TYPE_ECM (12),
     * and any value outside the listed codes all fall to UNKNOWN_TYPE (-1).
     */
    public static int convertPidTypeIntoStreamType(int pidType) {
        int streamType;
        switch (pidType) {
            case PID_TYPE_AUDIO_MPEG1:
            case PID_TYPE_AUDIO_MPEG2:
            case PID_TYPE_AUDIO_AC3:
            case PID_TYPE_AUDIO_AAC:
            case PID_TYPE_AUDIO_HE_AAC:
            case PID_TYPE_AUDIO_EAC3:
                streamType = AUDIO_TYPE;
                break;
            case PID_TYPE_TELETXT:
                streamType = SUBTXT_TYPE;
                break;
            case PID_TYPE_DVBSUB:
                streamType = SUBDVB_TYPE;
                break;
            case PID_TYPE_VIDEO_MPEG2:
            case PID_TYPE_VIDEO_H264:
            case PID_TYPE_VIDEO_HEVC:
                streamType = VIDEO_TYPE;
                break;
            default:
                streamType = UNKNOWN_TYPE;
                break;
        }
        return streamType;
    }

    /**
     * Construct a CAElementaryStream.
     * 
     * @param pid stream PID
     * @param ecmPids pids of ECM messages
     */
    public CAElementaryStream(int pid, int[] ecmPids) {
        this.esPid = pid;
        // Stores the caller's array reference rather than a copy, so later changes to that array
        // show through getEcmPids, and a null argument leaves the field null.
        this.ecmPids = ecmPids;
    }

    private CAElementaryStream(Parcel parcel) {
        readFromParcel(parcel);
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the ECM pids.
     * 
     * @return ECM pids
     */
    public int[] getEcmPids() {
        return ecmPids;
    }

    /**
     * @return stream PID
     */
    public int getPid() {
        return esPid;
    }

    /**
     * @return stream type
     */
    public final int getType() {
        return esType;
    }

    /**
     * Must read in exactly the order writeToParcel writes: the PID int first, then the ECM PID
     * array. Reordering either side shifts every later value in the parcel.
     */
    private void readFromParcel(Parcel parcel) {
        esPid = parcel.readInt();
        ecmPids = parcel.createIntArray();
    }

    public String toString() {
        return "CAElementaryStream [esPid=" + esPid + ", esType=" + esType + ", ecmPids=" + Arrays.toString(ecmPids) + "]";
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(esPid);
        parcel.writeIntArray(ecmPids);
    }

    public static final Parcelable.Creator<CAElementaryStream> CREATOR = new Parcelable.Creator<CAElementaryStream>() {
        public CAElementaryStream createFromParcel(Parcel src) {
            try {
                return new CAElementaryStream(src);
            } catch (Exception e) {
                // Any failure while reading is swallowed and turned into null, so code that
                // unparcels these objects or arrays of them must handle null entries.
                Log.e(TAG, "Exception creating CAElementaryStream from parcel", e);
                return null;
            }
        }

        public CAElementaryStream[] newArray(int size) {
            return new CAElementaryStream[size];
        }
    };
}
