package com.obteria.amw.scan;

/**
 * Class that represents the result of the attempt to add a service plan object
 *
 */
public abstract class ServicePlanRequestResult {

    /**
     * Defines that the "add service plan object" operation was successful.
     */
    public static final int SUCCESS = 1;

    /**
     * Defines that the "add service plan object" operation failed.
     */
    public static final int FAILURE = 2;

    /**
     * Failure cause NONE
     */
    public static final int NONE = 3;

    /**
     * Failure cause NOT_FOUND
     */
    public static final int NOT_FOUND = 4;

    /**
     * Failure cause NOT_EMPTY
     */
    public static final int NOT_EMPTY = 5;

    /**
     * Failure cause ALREADY_EXISTS
     */
    public static final int ALREADY_EXISTS = 6;

    /**
     * Get the operation result code
     * @return a helper constant which indicates if the adding process has succeeded or failed
     * and is defined as {@link #SUCCESS} et {@link #FAILURE}
     */
    public abstract int getResultCode();

    /**
     * Get the failure cause of the result, in case of failure.
     * @return a helper constant which indicates the cause of the failure (if any) and is defined as {@link #NONE}, {@link #NOT_FOUND}, {@link #NOT_EMPTY} or {@link #ALREADY_EXISTS}.
     */
    public abstract int getFailureCause();

    /**
     * Get the service plan item key of the added object.
     * @return the key of the added service plan object.
     */
    public abstract long getServicePlanItemKey();

    /**
     * Only subclasses can create results. Result codes are 1 and 2, and failure causes are 3 to 6.
     * NONE here is 3, while in ServicePlanDiscoveryResult it is 4.
     */
    protected ServicePlanRequestResult() {
        // nothing
    }

    /**
     * Provides a user friendly text describing a result code
     * @param resultCode the result code
     * @return the user friendly string describing the result code
     */
    public static String getResultAsString(int resultCode) {
        // Use the helper of the class that produced the value. A discovery NONE (4) passed here is
        // read as NOT_FOUND.
        switch (resultCode) {
            case SUCCESS:
                return "SUCCESS";
            case FAILURE:
                return "FAILURE";
            default:
                return "Unknown result code: " + resultCode;
        }
    }

    /**
     * Provides a user friendly text describing a failure cause
     * @param failureCause the failure cause
     * @return the user friendly string describing the failure cause
     */
    public static String getFailureCauseAsString(int failureCause) {
        // Any value outside 3 to 6 falls to the default and keeps its number: 7 gives "Unknown
        // failure cause: 7".
        switch (failureCause) {
            case NONE:
                return "NONE";
            case NOT_FOUND:
                return "NOT FOUND";
            case NOT_EMPTY:
                return "NOT EMPTY";
            case ALREADY_EXISTS:
                return "ALREADY EXISTS";
            default:
                return "Unknown failure cause: " + failureCause;
        }
    }




}
