/*
 * Carries one signal monitoring event between processes as a Parcelable. It holds the tuner id,
 * owner usage, request id, event type, tune status, and satellite or terrestrial signal
 * information. getSignalInformation returns the satellite information when present and otherwise
 * the terrestrial one. writeToParcel and readFromParcel must keep the same field order, because a
 * Parcel is read back in the order it was written.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.SignalInformation;
import com.obteria.amw.scan.SignalMonitoringEvent;

public class SignalMonitoringEventImpl implements Parcelable, SignalMonitoringEvent {
    private static final String TAG = "SignalMonitoringEventImpl";
    /**
     * This value, passed in as demuxId, is what getTunerId returns.
     */
    private int _demuxId;
    private int _tunerOwnerUsage;
    /**
     * Either of these may be null. writeParcelable records a null, and readParcelable turns it
     * back into null, so a missing block survives the round trip.
     */
    private SatelliteSignalInformationImpl satelliteSignalInformation;
    private TerrestrialSignalInformationImpl terrestrialSignalInformation;
    private int _requestId;
    private int _eventType;
    private int _tuneStatus;


    public SignalMonitoringEventImpl(int demuxId, int ownerUsage,
                                     SatelliteSignalInformationImpl satelliteSignalInformation,
                                     TerrestrialSignalInformationImpl terrestrialSignalInformation,
                                     int requestId, int eventType, int tuneStatus){
        this._demuxId = demuxId;
        this._tunerOwnerUsage = ownerUsage;
        this.satelliteSignalInformation = satelliteSignalInformation;
        this.terrestrialSignalInformation = terrestrialSignalInformation;
        this._requestId = requestId;
        this._eventType = eventType;
        this._tuneStatus = tuneStatus;
    }

	@Override
	public int getEventType() {
		return _eventType;
	}

	@Override
	public SignalInformation getSignalInformation() {
        // If both are set, the terrestrial information cannot be reached through this method. If
        // neither is set, the result is null.
        if (satelliteSignalInformation != null) {
            return satelliteSignalInformation;
        }
		return terrestrialSignalInformation;
	}

	@Override
	public int getSignalMonitoringRequest() {
		return _requestId;
	}

	public int getTuneStatus() {
		return _tuneStatus;
	}

	@Override
	public int getTunerId() {
		return _demuxId;
	}

	@Override
	public int getTunerOwnerUsage() {
		return _tunerOwnerUsage;
	}

	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(getClass().getName());
        // Each signal block is appended only when it is non-null. Tune status and owner usage
        // never appear in the string.
        if(satelliteSignalInformation != null)
            strBuff.append("[satelliteSignalInformation = ").append(satelliteSignalInformation).append(']');
        if(terrestrialSignalInformation != null)
            strBuff.append("[terrestrialSignalInformation = ").append(terrestrialSignalInformation).append(']');
		strBuff.append("; [request = ").append(_requestId).append(']');
		strBuff.append("; [event type = ").append(_eventType).append(']');
		strBuff.append("; [tunerId = ").append(_demuxId).append(']');
		return strBuff.toString();		
	}

    SignalMonitoringEventImpl(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Parcelable.Creator<SignalMonitoringEventImpl> CREATOR = new Parcelable.Creator<SignalMonitoringEventImpl>() {
        public SignalMonitoringEventImpl createFromParcel(Parcel in) {

            // Any exception while reading is logged and turned into a null return, so callers of
            // createFromParcel get null instead of an exception.
            try {
                return new SignalMonitoringEventImpl(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating SignalMonitoringEventImpl from parcel", e);
                return null;
            }
        }

        public SignalMonitoringEventImpl[] newArray(int size) {
            return new SignalMonitoringEventImpl[size];
        }
    };

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     *
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is demux id, owner usage, satellite information, request id, event type,
        // tune status, terrestrial information. Changing this order without making the same change
        // in readFromParcel misaligns every field that follows.
        dest.writeInt(_demuxId);
        dest.writeInt(_tunerOwnerUsage);
        dest.writeParcelable(satelliteSignalInformation, flags);
        dest.writeInt(_requestId);
        dest.writeInt(_eventType);
        dest.writeInt(_tuneStatus);
        dest.writeParcelable(terrestrialSignalInformation, flags);
    }

    private void readFromParcel(Parcel in) {
        _demuxId = in.readInt();
        _tunerOwnerUsage = in.readInt();
        // Each signal class's own class loader is passed so the Parcel can find that class's
        // CREATOR when it rebuilds the object.
        satelliteSignalInformation = in.readParcelable(SatelliteSignalInformationImpl.class.getClassLoader());
        _requestId = in.readInt();
        _eventType = in.readInt();
        _tuneStatus = in.readInt();
        terrestrialSignalInformation = in.readParcelable(TerrestrialSignalInformationImpl.class.getClassLoader());
    }
}
