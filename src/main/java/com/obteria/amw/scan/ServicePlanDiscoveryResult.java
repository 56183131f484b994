package com.obteria.amw.scan;

/**
 * Class that represents the result of the scanning process, which is sent to the listener of the {@link ServicePlanDiscoveryRequest}
 *
 */
public abstract class ServicePlanDiscoveryResult {

    /**
     * Defines that the "discover service plan" operation was successful
     */
    public static final int SUCCESS = 1;

    /**
     * Defines that the "discover service plan" operation failed
     */
    public static final int FAILURE = 2;

    /**
     * NONE error
     */
    public static final int NONE = 4;

    /**
     * Scanning process process was interrupted externally (User canceled the operation or the TuneService is no more available)
     */
    public static final int INTERRUPTED = 5;

    /**
     * Tuners are used by other users
     */
    public static final int NO_TUNER_AVAILABLE = 6;

    /**
     * Transponder lock is impossible
     */
    public static final int NO_CARRIER = 7;

    /**
     * Device is unable to tune (cable disconnected, physical problem, ...)
     */
    public static final int SHORT_CIRCUIT = 8;

    /**
     * NIT table not found
     */
    public static final int NIT_NOT_FOUND = 9;

    /**
     * SDT table actual not found
     */
    public static final int SDT_ACTUAL_NOT_FOUND = 10;

    /**
     * Parameter is wrong
     */
    public static final int WRONG_PARAMETERS = 11;

    /**
     * Get request on service plan discovery request not exists.
     */
    public static final int REQUEST_NOT_FOUND = 12;

    /**
     * NetworkID on NIT table not found.
     */
    public static final int NETWORK_NOT_FOUND = 13;

    /**
     * Request ongoing.
     */
    public static final int REQUEST_ONGOING = 14;

    /**
     * BAT table not found
     */
    public static final int BAT_NOT_FOUND = 15;

    /**
     * Duplicated transport stream not autorized
     */
    public static final int DUPLICATED_TRANSPORT_STREAM_FOUND = 16;

    /**
     * NIT Other table not found
     */
    public static final int NIT_OTHER_NOT_FOUND = 17;

    /**
     * Home TP unreachable
     */
    public static final int HOME_TP_UNREACHABLE = 18;

    /**
     * Home TP not found in all NIT
     */
    public static final int HOME_TP_NOT_FOUND = 19;

    /**
     * It may happen that a TV Input service may suddenly die.
     * And so this constant will inform you that this TV Input Service
     * was found dead.
     */
    public static final int TV_INPUT_DIED = 20;

    /**
     * Get the request corresponding to this result
     * @return the service plan discovery request that originated this result
     */
    public abstract ServicePlanDiscoveryRequest getRequest();

    /**
     * Get the result code of the result
     * @return a helper constant which indicates if the scanning process has succeeded or failed
     * and is defined as {@link #SUCCESS} et {@link #FAILURE}.<br>
     * A result code equals to {@link #SUCCESS} means that scan has succeeded and services on the carrier are available by the service plan.<br>
     * A result code equals to {@link #FAILURE} means that scan has failed and services on the carrier are not available by the service plan.<br>
     * see {@link #getFailureCause()} to known the cause of the error.
     */
    public abstract int getResultCode();

    /**
     * Get the failure cause of the result
     * @return a helper constant which indicates the cause of the failure (if any) and is defined as {@link #NONE}, {@link #INTERRUPTED},
     * {@link #NO_TUNER_AVAILABLE}, {@link #NO_CARRIER}, {@link #SHORT_CIRCUIT}, {@link #NIT_NOT_FOUND}, {@link #SDT_ACTUAL_NOT_FOUND} and {@link #WRONG_PARAMETERS}.<br>
     */
    public abstract int getFailureCause();


    /**
     * Only subclasses can create a result. This class itself holds just the code constants and the
     * string helpers.
     */
    protected ServicePlanDiscoveryResult() {
        // nothing
    }

    /**
     * Provides a user friendly text describing a result code
     * @param resultCode the result code
     * @return the user friendly string describing the result code
     */
    public static String getResultAsString(int resultCode) {
        // Result codes and failure causes are separate number sets. Only SUCCESS (1) and FAILURE
        // (2) get a name here, so passing a failure cause such as NONE (4) gives "Unknown result
        // code: 4".
        switch (resultCode) {
            case SUCCESS:
                return "SUCCESS";
            case FAILURE:
                return "FAILURE";
            // An unknown code never throws. The raw number is kept in the text, so logs still show
            // it: 3 gives "Unknown result code: 3".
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
        // Failure causes run from 4 to 20 with no gaps, and no cause uses 3. Passing a result code
        // instead gives text like "Unknown failure cause: 1".
        switch (failureCause) {
            // The labels are display text and not the constant names, since most use spaces. Don't
            // parse them back into constants.
            case NONE:
                return "NONE";
            case INTERRUPTED:
                return "INTERRUPTED";
            case NO_TUNER_AVAILABLE:
                return "NO TUNER AVAILABLE";
            case NO_CARRIER:
                return "NO CARRIER";
            case SHORT_CIRCUIT:
                return "SHORT_CIRCUIT";
            case NIT_NOT_FOUND:
                return "NIT NOT FOUND";
            case SDT_ACTUAL_NOT_FOUND:
                return "SDT ACTUAL NOT FOUND";
            case WRONG_PARAMETERS:
                return "WRONG PARAMETERS";
            case REQUEST_NOT_FOUND:
                return "REQUEST NOT FOUND";
            case NETWORK_NOT_FOUND:
                return "NETWORK NOT FOUND";
            case REQUEST_ONGOING:
                return "REQUEST ONGOING";
            case BAT_NOT_FOUND:
                return "BAT NOT FOUND";
            case DUPLICATED_TRANSPORT_STREAM_FOUND:
                return "DUPLICATED TRANSPORT STREAM FOUND";
            case NIT_OTHER_NOT_FOUND:
                return "NIT OTHER NOT FOUND";
            case HOME_TP_UNREACHABLE:
                return "HOME TP UNREACHABLE";
            case HOME_TP_NOT_FOUND:
                return "HOME TP NOT FOUND";
            case TV_INPUT_DIED:
                return "TV INPUT DIED";
            // Any cause added above without a matching case here ends up in this fallback text.
            default:
                return "Unknown failure cause: " + failureCause;
        }
    }
}
