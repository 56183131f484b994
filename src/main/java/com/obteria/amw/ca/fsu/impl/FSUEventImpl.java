/*
 * One parcelable carrier for all three update event kinds. Each constructor, reached through its
 * matching make factory, fills the session, the CA system ID, the action type and only that kind's
 * own fields, leaving the rest at 0 or false. Typed wrappers such as
 * DisplayMessageAndTuneFSUEventImpl then read the getters that fit their kind. Every field is
 * parceled whatever the kind, in one fixed order that writeToParcel and readFromParcel share.
 */
package com.obteria.amw.ca.fsu.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.ca.fsu.FSUEvent;
import com.obteria.amw.ca.fsu.FSUSession;

public class FSUEventImpl extends FSUEvent implements Parcelable {
    private static final String TAG = "FSUEventImpl";


    private FSUSessionImpl fsuSession;
    private int caSystemID;
    private int fsuActionType;
    private int serviceID;
    private int transportID;
    private int networkID;
    /**
     * The result constructor and the parcel read set it; the other constructors leave it 0, the
     * same value as ReportResultAndTuneBackFSUEvent.SUCCESS.
     */
    public int result_code;

    private boolean forcedUpdate;
    private int durationBeforeTuningToFsuTransponder;
    private int durationStayOnFsuTransponder;
    private int repetitionRate;

    /**
     * Used by CREATOR; the fields come only from the Parcel.
     */
    FSUEventImpl(Parcel in){
        readFromParcel(in);
    }

    /**
     * Inform-user kind: the service, transport and network IDs and the result code stay 0.
     */
    public FSUEventImpl(FSUSessionImpl session, int caSystemId, int fsuActionTypeEnum, boolean forcedUpdate, int durationBeforeTuningToFsuTransponderInt, int durationStayOnFsuTransponderInt, int repetitionRateInt) {
        fsuSession = session;
        caSystemID = caSystemId;
        fsuActionType = fsuActionTypeEnum;
        this.forcedUpdate = forcedUpdate;
        durationBeforeTuningToFsuTransponder = durationBeforeTuningToFsuTransponderInt;
        durationStayOnFsuTransponder = durationStayOnFsuTransponderInt;
        repetitionRate = repetitionRateInt;
    }

    /**
     * Display-and-tune kind: forcedUpdate stays false, and the durations, rate and result code
     * stay 0.
     */
    public FSUEventImpl(FSUSessionImpl session, int caSystemId, int fsuActionTypeEnum, int svcID, int tpID, int netID) {
        fsuSession = session;
        caSystemID = caSystemId;
        fsuActionType = fsuActionTypeEnum;
        serviceID = svcID;
        transportID = tpID;
        networkID = netID;
    }

    /**
     * Report-result kind: beyond the common fields, only the result code is set.
     */
    public FSUEventImpl(FSUSessionImpl session, int caSystemId, int fsuActionTypeEnum, int resultCode) {
        fsuSession = session;
        caSystemID = caSystemId;
        fsuActionType = fsuActionTypeEnum;
        result_code = resultCode;
    }

    @Override
    public FSUSession getFSUSession() {
        return fsuSession;
    }

    /**
     * The action type is stored as passed; none of the factories checks that it matches the kind
     * they build.
     */
    public static FSUEventImpl makeInformUserToReceiveDataFSUEvent(FSUSessionImpl fsuSession, int caSystemId, int fsuActionTypeEnum, boolean forcedUpdate, int durationBeforeTuningToFsuTransponderInt, int durationStayOnFsuTransponderInt, int repetitionRateInt) {
        return new FSUEventImpl(fsuSession, caSystemId, fsuActionTypeEnum, forcedUpdate, durationBeforeTuningToFsuTransponderInt, durationStayOnFsuTransponderInt, repetitionRateInt);
    }

    public static FSUEventImpl makeDisplayMessageAndTuneFSUEvent(FSUSessionImpl fsuSession, int caSystemId, int fsuActionTypeEnum, int svcID, int tpID, int netID) {
        return new FSUEventImpl(fsuSession, caSystemId, fsuActionTypeEnum, svcID, tpID, netID);
    }

    public static FSUEventImpl makeReportResultAndTuneBackFSUEvent(FSUSessionImpl fsuSession, int caSystemId, int fsuActionTypeEnum, int resultCode) {
        return new FSUEventImpl(fsuSession, caSystemId, fsuActionTypeEnum, resultCode);
    }

    @Override
    public int getFSUActionType() {
        return fsuActionType;
    }

    public int getResultCode() {
        return result_code;
    }


    @Override
    public int getCaSystemID() {
        return caSystemID;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public int getDurationBeforeTuningToFsuTransponder() {
        return durationBeforeTuningToFsuTransponder;
    }

    public int getDurationStayOnFsuTransponder() {
        return durationStayOnFsuTransponder;
    }

    public int getRepetitionRate() {
        return repetitionRate;
    }

    public int getServiceID() {
        return serviceID;
    }

    public int getTransportID() {
        return transportID;
    }

    public int getNetworkID() {
        return networkID;
    }

    public static final Parcelable.Creator<FSUEventImpl> CREATOR = new Parcelable.Creator<FSUEventImpl>() {
        @Override
        public FSUEventImpl createFromParcel(Parcel in) {
            // Any exception while reading is logged and becomes a null result, so code receiving
            // the event must handle null.
            try {
                return new FSUEventImpl(in);
            } catch(Exception e) {
                Log.e(TAG,"Exception  FSUEventImpl  parcel", e);
            }
            return null;
        }
        @Override
        public FSUEventImpl[] newArray(int size) {
            return new FSUEventImpl[size];
        }
    };

    /**
     * Must mirror writeToParcel field for field, since reading out of order would shift every
     * later int. The session is read with FSUSessionImpl's class loader and may be null, and any
     * nonzero byte counts as forcedUpdate.
     */
    private void readFromParcel(Parcel in) {
        fsuSession = in.readParcelable(FSUSessionImpl.class.getClassLoader());
        caSystemID = in.readInt();
        fsuActionType = in.readInt();
        serviceID = in.readInt();
        transportID = in.readInt();
        networkID = in.readInt();
        forcedUpdate = in.readByte() != 0;
        durationBeforeTuningToFsuTransponder = in.readInt();
        durationStayOnFsuTransponder = in.readInt();
        repetitionRate = in.readInt();
        result_code = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable records the session's class name before its contents so the reader can
        // rebuild it, and it also accepts null.
        parcel.writeParcelable(fsuSession, flags);
        parcel.writeInt(caSystemID);
        parcel.writeInt(fsuActionType);
        parcel.writeInt(serviceID);
        parcel.writeInt(transportID);
        parcel.writeInt(networkID);

        // The boolean goes out as one byte, 1 or 0, before the three ints and the result code.
        parcel.writeByte((byte) (forcedUpdate ? 1 : 0));
        parcel.writeInt(durationBeforeTuningToFsuTransponder);
        parcel.writeInt(durationStayOnFsuTransponder);
        parcel.writeInt(repetitionRate);
        parcel.writeInt(result_code);
    }
}
