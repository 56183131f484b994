package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;

/**
 * A scan request that can cross a Parcel. Which fields matter depends on requestType:
 * requestToStop is parceled only for type 7. The delete key and id are always written whatever the
 * type.
 */
public class ServicePlanDiscoveryRequestImpl extends ServicePlanDiscoveryRequest implements Parcelable {

    protected long initialTransponderKey;
    protected ServicePlanDiscoveryResult result;
    protected int requestType;
    protected ServicePlanDiscoveryRequest requestToStop;
    protected long networkKeyToDelete;
    protected int networkIdToDelete;
    public int token;

    /**
     * token is not a constructor argument and stays 0 until setToken is called.
     */
    public ServicePlanDiscoveryRequestImpl(long initialTrans,
                                           ServicePlanDiscoveryResultImpl result,
                                           int requestType,
                                           ServicePlanDiscoveryRequestImpl requestToStop,
                                           long networkKeyToDelete,
                                           int networkIdToDelete) {
        this.initialTransponderKey = initialTrans;
        this.result = result;
        this.requestType = requestType;
        this.requestToStop = requestToStop;
        this.networkKeyToDelete = networkKeyToDelete;
        this.networkIdToDelete = networkIdToDelete;
    }

    @Override
    public ServicePlanDiscoveryRequest getRequestToStop() {
        return requestToStop;
    }


    //Parcels related

    ServicePlanDiscoveryRequestImpl(Parcel in) {
        // Every field, including token, is filled by readFromParcel in the exact order
        // writeToParcel used.
        this.readFromParcel(in);
    }

    /**
     * A failure while reading is logged and null is returned, so callers get null rather than an
     * exception.
     */
    public static final Parcelable.Creator<ServicePlanDiscoveryRequestImpl> CREATOR = new Parcelable.Creator<ServicePlanDiscoveryRequestImpl>() {
        public ServicePlanDiscoveryRequestImpl createFromParcel(Parcel in) {

            try {
                return new ServicePlanDiscoveryRequestImpl(in);
            } catch (Exception e) {
                Log.e("SPlanDiscoveryRequest", "Exception creating ServicePlanDiscoveryRequestImpl from parcel", e);
                return null;
            }
        }

        public ServicePlanDiscoveryRequestImpl[] newArray(int size) {
            return new ServicePlanDiscoveryRequestImpl[size];
        }
    };

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled
     *         by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The field order here must match readFromParcel exactly. It is two longs, two ints, the
        // result, the stop target when the type is 7, then token.
        dest.writeLong(initialTransponderKey);
        dest.writeLong(networkKeyToDelete);
        dest.writeInt(requestType);
        dest.writeInt(networkIdToDelete);
        // The result must be a ServicePlanDiscoveryResultImpl or null, or the cast throws. Its
        // back-link to this request is not written.
        dest.writeParcelable((ServicePlanDiscoveryResultImpl) result, flags);
        // only a stop request carries the request it stops
        if(getType() == STOP_DISCOVERY)
            dest.writeParcelable((ServicePlanDiscoveryRequestImpl) requestToStop, flags);
        // token comes after the optional nested request, so the reader must know requestType
        // before it can find token.
        dest.writeInt(token);
    }


    /**
     * requestType is read before the type 7 test below, so the test sees the value just decoded.
     */
    public void readFromParcel(Parcel in) {
        initialTransponderKey = in.readLong();
        networkKeyToDelete = in.readLong();
        requestType = in.readInt();
        networkIdToDelete = in.readInt();
        result = in.readParcelable(ServicePlanDiscoveryResultImpl.class.getClassLoader());
        // The result's parcel form carries no request, so the link back to this request is
        // restored here. A null result means none was written.
        if (result != null) {
            ((ServicePlanDiscoveryResultImpl) result).setRequest(this);
        }

        // only a stop request carries the request it stops
        if (getType() == STOP_DISCOVERY)
            requestToStop = in.readParcelable(ServicePlanDiscoveryRequestImpl.class.getClassLoader());
        // Read last to mirror writeToParcel. A mismatch in the conditional block above would shift
        // this value.
        token = in.readInt();
    }


    @Override
    public ServicePlanDiscoveryResult getDiscoveryResult() {
        return result;
    }

    /**
     * Gets the initial transponder key being used for the scan
     *
     * @return The initial transponder key being used for the scan
     */
    @Override
    public long getInitialTransponderKey() {
        return initialTransponderKey;
    }

    /* (non-Javadoc)
     * @see com.obteria.amw.scan.ServicePlanDiscoveryRequest#getNetworkIdToDelete()
     */
    @Override
    public int getNetworkIdToDelete() {
        return networkIdToDelete;
    }

    /* (non-Javadoc)
     * @see com.obteria.amw.scan.ServicePlanDiscoveryRequest#getNetworkKeyToDelete()
     */
    @Override
    public long getNetworkKeyToDelete() {
        return networkKeyToDelete;
    }

    /**
     * Gets the type of this request
     *
     * @return The type of this request
     */
    @Override
    public int getType() {
        return requestType;
    }

    /**
     * @param result the result to set
     */
    public void setResult(ServicePlanDiscoveryResult result) {
        this.result = result;
    }

    /**
     * The token is parceled, unlike the result's own token, which is set separately.
     */
    public void setToken(int token) {
        this.token = token;
    }

    public int getToken() {
        return token;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("ServicePlanDiscoveryRequest: type= " + ServicePlanDiscoveryRequest.getRequestTypeAsString(requestType));
        // Only the types listed add a detail. Any other type prints just the type and the result.
        switch (requestType) {
            // request types that start from an initial transponder
            case SATELLITE_BOUQUETS_DISCOVERY_WITHOUT_SDT:
            case SATELLITE_NETWORK_DISCOVERY_WITHOUT_SDT_OTHERS:
            case SATELLITE_NETWORK_DISCOVERY_WITH_SDT_OTHERS:
            case SATELLITE_TRANSPONDER_DISCOVERY:
            case SATELLITE_BOUQUETS_DISCOVERY_WITH_SDT:
                stringBuffer.append(", initial transponder key=0x" + Long.toHexString(initialTransponderKey));
                break;
            // Type 9 prints networkKeyToDelete in hex, for example 0x1a2b.
            case DELETE_NETWORK_BY_KEY:
                stringBuffer.append(", key=0x" + Long.toHexString(networkKeyToDelete));
                break;
            // Type 7 nests the stopped request's own toString, which also prints that request's
            // result.
            case STOP_DISCOVERY:
                stringBuffer.append(", request to stop: " + requestToStop);
                break;
            // Type 10 prints networkIdToDelete in hex, for example 255 prints as 0xff.
            case DELETE_NETWORK_BY_ID:
                stringBuffer.append(", id=0x" + Integer.toHexString(networkIdToDelete));
                break;
        }
        stringBuffer.append(", result= " + result);
        return stringBuffer.toString();
    }

}
