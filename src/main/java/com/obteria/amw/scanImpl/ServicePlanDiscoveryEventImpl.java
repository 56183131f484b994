/*
 * Describes one event from a service plan discovery and carries it between processes as a Parcel.
 * Only eventType is set at construction. The other fields (a nested result, five arrays of keys,
 * two long keys, lock status, onId, tsId, transponder parameters and a reachability flag) are
 * filled through setters and keep Java defaults when left unset. writeToParcel and readFromParcel
 * stream all fields in one fixed order, with nested objects written as Parcelables and arrays as
 * length-prefixed long arrays.
 */
package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.ServicePlanDiscoveryEvent;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;

import java.util.Arrays;

public class ServicePlanDiscoveryEventImpl implements Parcelable, ServicePlanDiscoveryEvent {

	/** Parcelable creator used by Android framework */
	public static final Creator<ServicePlanDiscoveryEventImpl> CREATOR = new Parcelable.Creator<ServicePlanDiscoveryEventImpl>() {
		public ServicePlanDiscoveryEventImpl createFromParcel(Parcel in) {
			ServicePlanDiscoveryEventImpl result= null;
			try {
				result= new ServicePlanDiscoveryEventImpl(in);
			} catch (Exception e) {
				// Any exception while reading is logged and swallowed, so the framework gets null
				// for this event.
				Log.e("SPlanDiscoveryEvent", "Exception creating ServicePlanDiscoveryEventImpl from parcel", e);
			}
			return result;
		}

		public ServicePlanDiscoveryEventImpl[] newArray(int size) {
			return new ServicePlanDiscoveryEventImpl[size];
		}
	};	
		
	private int eventType;
	private ServicePlanDiscoveryResultImpl result;
	/**
	 * Key arrays are stored and returned by reference and never copied, so changing an array after
	 * setting or getting it also changes this event. Null is allowed and comes back as null after
	 * the Parcel round trip.
	 */
	private long[] addedServiceKeys;
	private long[] updatedServiceKeys;
	private long[] removedServiceKeys;
	private long transportStreamKey;
	private long[] foundServiceKeys;
	private long   transponderKey;
	private int lockStatus;
	private long[] transportStreamKeysFound;
	private int onId;
	private int tsId;
	private SatelliteTransponderParametersImpl satelliteTransponderParameters;
	private boolean isHomeTpReachable;
	
	public ServicePlanDiscoveryEventImpl(int eventType) {
		super();
		// Every other field keeps its default until set. The event can still be written right
		// away, because null arrays and null nested objects are valid Parcel values.
		this.eventType = eventType;
	}
	
	ServicePlanDiscoveryEventImpl(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the addedServiceKeys
	 */
	public long[] getAddedServiceKeys() {
		return addedServiceKeys;
	}



	/**
	 * @return the eventType
	 */
	public int getEventType() {
		return eventType;
	}

	/**
	 * @return the foundServiceKeys
	 */
	public long[] getFoundServiceKeys() {
		return foundServiceKeys;
	}

	/**
	 * @return the lockStatus
	 */
	public int getLockStatus() {
		return lockStatus;
	}

	/**
	 * @return the onId
	 */
	public int getOnId() {
		return onId;
	}

	/**
	 * @return the removedServiceKeys
	 */
	public long[] getRemovedServiceKeys() {
		return removedServiceKeys;
	}

	/**
	 * @return the result
	 */
	public ServicePlanDiscoveryResultImpl getResult() {
		return result;
	}

	/**
	 * @return the satelliteTransponderParameters
	 */
	public SatelliteTransponderParametersImpl getSatelliteTransponderParameters() {
		return satelliteTransponderParameters;
	}

	/**
	 * @return the transponderKey
	 */
	public long getTransponderKey() {
		return transponderKey;
	}

	/**
	 * @return the transportStreamKey
	 */
	public long getTransportStreamKey() {
		return transportStreamKey;
	}

	/**
	 * @return the transportStreamKeysFound
	 */
	public long[] getTransportStreamKeysFound() {
		return transportStreamKeysFound;
	}

	/**
	 * @return the tsId
	 */
	public int getTsId() {
		return tsId;
	}

	/**
	 * @return the updatedServiceKeys
	 */
	public long[] getUpdatedServiceKeys() {
		return updatedServiceKeys;
	}

	/**
	 * @return the isHomeTpReachable
	 */
	public boolean isHomeTpReachable() {
		return isHomeTpReachable;
	}

	public void readFromParcel(Parcel in) {
		eventType = in.readInt();
		// The value read is cast to ServicePlanDiscoveryResultImpl on assignment. If the Parcel
		// holds another Parcelable type, a ClassCastException is thrown, and CREATOR catches it
		// and returns null.
		result = in.readParcelable(ServicePlanDiscoveryResult.class.getClassLoader());
		
		// Each createLongArray reads a length and then that many longs, and returns null when the
		// writer had a null array. The five arrays, two longs and three ints interleave exactly as
		// writeToParcel emits them, so moving one read misaligns every read after it.
		addedServiceKeys	= in.createLongArray();
		updatedServiceKeys	= in.createLongArray();
		removedServiceKeys	= in.createLongArray();
		transportStreamKey	= in.readLong();
		foundServiceKeys	= in.createLongArray();
		transponderKey		= in.readLong();
		lockStatus			= in.readInt();
		transportStreamKeysFound	= in.createLongArray();
		onId				= in.readInt();
		tsId				= in.readInt();
		satelliteTransponderParameters = in.readParcelable(SatelliteTransponderParametersImpl.class.getClassLoader());
		// Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
		isHomeTpReachable	= (in.readByte() != 0);
	}



	/**
	 * @param addedServiceKeys the addedServiceKeys to set
	 */
	public void setAddedServiceKeys(long[] addedServiceKeys) {
		this.addedServiceKeys = addedServiceKeys;
	}



	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * @param foundServiceKeys the foundServiceKeys to set
	 */
	public void setFoundServiceKeys(long[] foundServiceKeys) {
		this.foundServiceKeys = foundServiceKeys;
	}

	/**
	 * @param isHomeTpReachable the isHomeTpReachable to set
	 */
	public void setHomeTpReachable(boolean isHomeTpReachable) {
		this.isHomeTpReachable = isHomeTpReachable;
	}

	/**
	 * @param lockStatus the lockStatus to set
	 */
	public void setLockStatus(int lockStatus) {
		this.lockStatus = lockStatus;
	}

	/**
	 * @param onId the onId to set
	 */
	public void setOnId(int onId) {
		this.onId = onId;
	}

	/**
	 * @param removedServiceKeys the removedServiceKeys to set
	 */
	public void setRemovedServiceKeys(long[] removedServiceKeys) {
		this.removedServiceKeys = removedServiceKeys;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(ServicePlanDiscoveryResultImpl result) {
		this.result = result;
	}

	/**
	 * @param satelliteTransponderParameters the satelliteTransponderParameters to set
	 */
	public void setSatelliteTransponderParameters(
			SatelliteTransponderParametersImpl satelliteTransponderParameters) {
		this.satelliteTransponderParameters = satelliteTransponderParameters;
	}

	/**
	 * @param transponderKey the transponderKey to set
	 */
	public void setTransponderKey(long transponderKey) {
		this.transponderKey = transponderKey;
	}

	/**
	 * @param transportStreamKey the transportStreamKey to set
	 */
	public void setTransportStreamKey(long transportStreamKey) {
		this.transportStreamKey = transportStreamKey;
	}

	/**
	 * @param transportStreamKeysFound the transportStreamKeysFound to set
	 */
	public void setTransportStreamKeysFound(long[] transportStreamKeysFound) {
		this.transportStreamKeysFound = transportStreamKeysFound;
	}

	/**
	 * @param tsId the tsId to set
	 */
	public void setTsId(int tsId) {
		this.tsId = tsId;
	}

	/**
	 * @param updatedServiceKeys the updatedServiceKeys to set
	 */
	public void setUpdatedServiceKeys(long[] updatedServiceKeys) {
		this.updatedServiceKeys = updatedServiceKeys;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Arrays.toString prints a null array as "null" and otherwise lists its elements. The
		// nested objects are joined by string concatenation, which also prints "null" for a null
		// reference.
		return "ServicePlanDiscoveryEventImpl{eventType=" + eventType
				+ ", result=" + result + ", addedServiceKeys="
				+ Arrays.toString(addedServiceKeys) + ", updatedServiceKeys="
				+ Arrays.toString(updatedServiceKeys) + ", removedServiceKeys="
				+ Arrays.toString(removedServiceKeys) + ", transportStreamKey="
				+ transportStreamKey + ", foundServiceKeys="
				+ Arrays.toString(foundServiceKeys) + ", transponderKey="
				+ transponderKey + ", lockStatus=" + lockStatus
				+ ", transportStreamKeysFound="
				+ Arrays.toString(transportStreamKeysFound) + ", onId=" + onId
				+ ", tsId=" + tsId + ", satelliteTransponderParameters="
				+ satelliteTransponderParameters + ", isHomeTpReachable="
				+ isHomeTpReachable + "}";
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(eventType);
		// writeParcelable records the nested object's class along with its data and passes flags
		// on, so readFromParcel can rebuild it. A null result is read back as null.
		out.writeParcelable(result, flags);
		
		out.writeLongArray(addedServiceKeys);
		out.writeLongArray(updatedServiceKeys);
		out.writeLongArray(removedServiceKeys);
		out.writeLong(transportStreamKey);
		out.writeLongArray(foundServiceKeys);
		out.writeLong(transponderKey);
		out.writeInt(lockStatus);
		out.writeLongArray(transportStreamKeysFound);
		out.writeInt(onId);
		out.writeInt(tsId);
		out.writeParcelable(satelliteTransponderParameters, flags);
		// The boolean goes last as a single byte, so it must also stay the final read in
		// readFromParcel.
		out.writeByte((byte) (isHomeTpReachable ? 1 : 0));		
	}
}
