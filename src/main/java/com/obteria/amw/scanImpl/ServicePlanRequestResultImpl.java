package com.obteria.amw.scanImpl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obteria.amw.scan.ServicePlanRequestResult;

/**
 * A parcelable result for a single service plan item. It has no setters, so once built its three
 * fields never change.
 */
public class ServicePlanRequestResultImpl extends ServicePlanRequestResult implements Parcelable {
    private static final String TAG = "SPlanRequestResultImpl";

    public ServicePlanRequestResultImpl(int resultCode, int failureCause, long servicePlanItemKey){
        this.resultCode = resultCode;
        this.failureCause = failureCause;
        this.servicePlanItemKey = servicePlanItemKey;
    }

    @Override
    public int getFailureCause() {
        return failureCause;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public long getServicePlanItemKey() {
        return servicePlanItemKey;
    }
    
    private int resultCode;
    private int failureCause;
    private long servicePlanItemKey;
  
    /**
     * Fills the fields in the same order writeToParcel wrote them.
     */
    public ServicePlanRequestResultImpl(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Parcelable.Creator<ServicePlanRequestResultImpl> CREATOR = new Parcelable.Creator<ServicePlanRequestResultImpl>() {
        // A failure while reading is logged under TAG and null is returned instead of throwing.
        public ServicePlanRequestResultImpl createFromParcel(Parcel in) {

            try {
                return new ServicePlanRequestResultImpl(in);
            } catch (Exception e) {
                Log.e(TAG, "Exception creating ServicePlanRequestResultImpl from parcel", e);
                return null;
            }
        }

        public ServicePlanRequestResultImpl[] newArray(int size) {
            return new ServicePlanRequestResultImpl[size];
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
        // The order and widths must match readFromParcel: int, int, then long. Changing one width
        // shifts every later field.
        dest.writeInt(resultCode);
        dest.writeInt(failureCause);
        dest.writeLong(servicePlanItemKey);
    }

    /**
     * Private, so only the parcel constructor can overwrite fields after construction.
     */
    private void readFromParcel(Parcel in) {
        resultCode = in.readInt();
        failureCause = in.readInt();
        servicePlanItemKey = in.readLong();
    }
}
