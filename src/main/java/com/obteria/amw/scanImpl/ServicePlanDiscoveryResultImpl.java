package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.ServicePlanDiscoveryRequest;
import com.obteria.amw.scan.ServicePlanDiscoveryResult;

/**
 * A scan result that can cross a Parcel. Only resultCode, failureCause and token are parceled. The
 * request back-reference is not, so after unparceling it is null until setRequest is called;
 * ServicePlanDiscoveryRequestImpl does this when it reads a result.
 */
public class ServicePlanDiscoveryResultImpl extends ServicePlanDiscoveryResult implements Parcelable {

    protected ServicePlanDiscoveryRequest request;
    protected int resultCode;
    protected int failureCause;
    private int token;

    private ServicePlanDiscoveryResultImpl() {

    }

    /**
     * token is not set here and defaults to 0 until setToken.
     */
    public ServicePlanDiscoveryResultImpl(int resultCode, int failureCause) {
        this.resultCode = resultCode;
        this.failureCause = failureCause;
    }


    /**
     * request is left null. The reading owner has to link it.
     */
    ServicePlanDiscoveryResultImpl(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Parcelable.Creator<ServicePlanDiscoveryResultImpl> CREATOR = new Parcelable.Creator<ServicePlanDiscoveryResultImpl>() {
        // A failure while reading is logged under the request's tag and null is returned instead
        // of throwing.
        public ServicePlanDiscoveryResultImpl createFromParcel(Parcel in) {
            try {
                return new ServicePlanDiscoveryResultImpl(in);
            } catch (Exception e) {
                Log.e("SPlanDiscoveryRequest", "Exception creating ServicePlanDiscoveryResultImpl from parcel", e);
                return null;
            }
        }

        public ServicePlanDiscoveryResultImpl[] newArray(int size) {
            return new ServicePlanDiscoveryResultImpl[size];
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
        // The order must match readFromParcel: resultCode, failureCause, then token, all ints.
        dest.writeInt(resultCode);
        dest.writeInt(failureCause);
        dest.writeInt(token);
    }


    /**
     * request is left untouched here, since it is never written.
     */
    public void readFromParcel(Parcel in) {
        resultCode = in.readInt();
        failureCause = in.readInt();
        token = in.readInt();
    }

    /**
     * Get the failure cause returned by this call.
     *
     * @return The failure cause of this result
     */
    @Override
    public int getFailureCause() {
        return failureCause;
    }

    /**
     * Gets the request associated with this result
     *
     * @return The request associated with this result
     */
    @Override
    public ServicePlanDiscoveryRequest getRequest() {
        return request;
    }

    /**
     * Gets result - success or failure of the request
     *
     * @return The result code of this result
     */
    @Override
    public int getResultCode() {
        return resultCode;
    }

    /**
     * @param request the request to set
     */
    public void setRequest(ServicePlanDiscoveryRequest request) {
        this.request = request;
    }


    public void setToken(int token) {
        this.token = token;
    }


    public int getToken() {
        return token;
    }

    /**
     * The request is left out on purpose. The request's toString prints this result, so including
     * it would recurse without end.
     */
    public String toString() {
        return "ServicePlanDiscoveryResult: " +
                ServicePlanDiscoveryResult.getResultAsString(resultCode) + ", failure cause: " +
                ServicePlanDiscoveryResult.getFailureCauseAsString(failureCause);
    }

}
