/*
 * Wraps a single terrestrial signal snapshot as an event object that can cross process boundaries
 * as a Parcelable. writeToParcel nests the snapshot with writeParcelable, and readFromParcel
 * rebuilds it with readParcelable, using the snapshot class's own class loader so that its CREATOR
 * can be found. getSignalInformation then returns that same snapshot unchanged.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.TerrestrialSignalInformation;
import com.obteria.amw.scan.TerrestrialSignalMonitoringEvent;

public class TerrestrialSignalMonitoringEventImpl extends TerrestrialSignalMonitoringEvent
        implements Parcelable {
    private static final String TAG = "TerrestrialSignalMonitoringEventImpl";
    /**
     * May be null. writeParcelable records a null marker and readParcelable returns null for it,
     * so a null snapshot survives the round trip.
     */
    private TerrestrialSignalInformationImpl mTerrestrialSignalInformationImpl;

    public TerrestrialSignalMonitoringEventImpl(TerrestrialSignalInformationImpl terrestrialSignalInformationImpl) {
        mTerrestrialSignalInformationImpl = terrestrialSignalInformationImpl;
    }

    public TerrestrialSignalMonitoringEventImpl(Parcel in) {
        readFromParcel(in);
    }

    /**
     * On any exception while reading, logs it and returns null rather than a partly built event.
     */
    public static final Creator<TerrestrialSignalMonitoringEventImpl> CREATOR =
            new Creator<TerrestrialSignalMonitoringEventImpl>() {
                @Override
                public TerrestrialSignalMonitoringEventImpl createFromParcel(Parcel in) {
                    TerrestrialSignalMonitoringEventImpl terrestrialSignalMonitoringEventImpl = null;
                    try {
                        terrestrialSignalMonitoringEventImpl = new TerrestrialSignalMonitoringEventImpl(in);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception creating TerrestrialSignalMonitoringEventImpl from parcel", e);
                    }
                    return terrestrialSignalMonitoringEventImpl;
                }

                @Override
                public TerrestrialSignalMonitoringEventImpl[] newArray(int size) {
                    return new TerrestrialSignalMonitoringEventImpl[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    void readFromParcel(Parcel in) {
        mTerrestrialSignalInformationImpl =
                in.readParcelable(TerrestrialSignalInformationImpl.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through to the nested snapshot's writeToParcel.
        dest.writeParcelable(mTerrestrialSignalInformationImpl, flags);
    }

    @Override
    public TerrestrialSignalInformation getSignalInformation() {
        return mTerrestrialSignalInformationImpl;
    }

    @Override
    public String toString() {
        return "TerrestrialSignalMonitoringEventImpl{" +
                "mTerrestrialSignalInformationImpl=" + mTerrestrialSignalInformationImpl +
                '}';
    }
}
