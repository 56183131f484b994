/*
 * Typed view of the final event of an update, carrying a result code that toString turns into a
 * readable name followed by the number itself.
 */
package com.obteria.amw.ca.fsu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ReportResultAndTuneBackFSUEvent extends FSUEvent {

    /**
     * Known result codes; SUCCESS is zero, and toString labels any value it does not list as an
     * ERROR.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_FSU_SIGNAL_ANNOUNCEMENT_EMM_NOT_NEEDED = 139;
    public static final int ERROR_FSU_ECM_REJECTED_FSU_STREAM_FAILED = 140;
    public static final int ERROR_FSU_STREAM_FAILED = 141;
    public static final int ERROR_MISSING_FSU_STREAM_PID_IN_CAT = 142;
    public static final int ERROR_NO_CAT_NOTIFIED_FOR_FSU = 143;
    public static final int ERROR_NOT_ENOUGH_MEMORY = 144;
    public static final int ERROR_FSU_ABORTED = 427361028;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCodes {}

    public abstract int getResultCode();

    /**
     * Output is the shared prefix, a space, the name and the decimal code in brackets: SUCCESS
     * gives " SUCCESS[0]" and ERROR_NOT_ENOUGH_MEMORY gives " ERROR_NOT_ENOUGH_MEMORY[144]".
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        String resultCodeName = null;

        super.appendToString(stringBuffer);

        switch (getResultCode()) {
            case SUCCESS:
                resultCodeName = "SUCCESS";
                break;
            case ERROR_FSU_SIGNAL_ANNOUNCEMENT_EMM_NOT_NEEDED:
                resultCodeName = "ERROR_FSU_SIGNAL_ANNOUNCEMENT_EMM_NOT_NEEDED";
                break;
            case ERROR_FSU_ECM_REJECTED_FSU_STREAM_FAILED:
                resultCodeName = "ERROR_FSU_ECM_REJECTED_FSU_STREAM_FAILED";
                break;
            case ERROR_FSU_STREAM_FAILED:
                resultCodeName = "ERROR_FSU_STREAM_FAILED";
                break;
            case ERROR_MISSING_FSU_STREAM_PID_IN_CAT:
                resultCodeName = "ERROR_MISSING_FSU_STREAM_PID_IN_CAT";
                break;
            case ERROR_NO_CAT_NOTIFIED_FOR_FSU:
                resultCodeName = "ERROR_NO_CAT_NOTIFIED_FOR_FSU";
                break;
            case ERROR_NOT_ENOUGH_MEMORY:
                resultCodeName = "ERROR_NOT_ENOUGH_MEMORY";
                break;
            case ERROR_FSU_ABORTED:
                resultCodeName = "ERROR_FSU_ABORTED";
                break;
            // Unlisted codes are named by their hex value: 255 gives "ERROR[0xff][255]", and -1
            // gives "ERROR[0xffffffff][-1]" because toHexString treats the int as unsigned.
            default:
                resultCodeName = "ERROR[0x" + Integer.toHexString(getResultCode()) + "]";
        }

        stringBuffer.append(' ').append(resultCodeName);
        stringBuffer.append('[').append(getResultCode()).append(']');

        return stringBuffer.toString();
    }
}
