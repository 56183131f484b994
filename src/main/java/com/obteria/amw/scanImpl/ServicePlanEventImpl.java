package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanEvent;

/**
 * A service plan event that can cross a Parcel. It carries the item keys and the request it
 * belongs to, which may be null.
 */
public class ServicePlanEventImpl extends ServicePlanEvent implements Parcelable {
	private int eventType;
	private long[] servicePlanItemKeys;
	private ServicePlanDiscoveryRequestImpl request;

	public ServicePlanEventImpl(int eventType,
			long[] servicePlanItemKeys,
			ServicePlanDiscoveryRequestImpl request) {
		this.eventType = eventType;
		this.servicePlanItemKeys = servicePlanItemKeys;
		this.request = request;
	}

	@Override
	public int getEventType() {
		return eventType;
	}

	@Override
	public ServicePlanDiscoveryRequest getRequest() {
		return request;
	}

	@Override
	public long[] getServicePlanItemKeys() {
		return servicePlanItemKeys;
	}

	//Parceling methods
    public ServicePlanEventImpl(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Parcelable.Creator<ServicePlanEventImpl> CREATOR = new Parcelable.Creator<ServicePlanEventImpl>() {
        // A failure while reading is logged and null is returned rather than thrown.
        public ServicePlanEventImpl createFromParcel(Parcel in) {

            try {
                return new ServicePlanEventImpl(in);
            } catch (Exception e) {
                Log.e("ServicePlanEventImpl", "Exception creating ServicePlanEventImpl from parcel", e);
                return null;
            }
        }

        public ServicePlanEventImpl[] newArray(int size) {
            return new ServicePlanEventImpl[size];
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
	 * @param out The Parcel in which the object should be written.
	 * @param flags Additional flags about how the object should be written.
	 * May be 0 or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order must match readFromParcel: eventType, the key array, then the request.
		out.writeInt(eventType);
		// A null array is written with length -1, and createLongArray turns that back into null.
		// An empty array stays empty.
		out.writeLongArray(servicePlanItemKeys);
		// The request brings its result along, and the result's back-link is restored when the
		// request is read.
		out.writeParcelable(request, flags);
	}

    public void readFromParcel(Parcel in) {
    	eventType = in.readInt();
    	servicePlanItemKeys = in.createLongArray();
    	request = in.readParcelable(ServicePlanDiscoveryRequestImpl.class.getClassLoader());
    }
}
