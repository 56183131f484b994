/*
 * Common base of the update events, holding the action type codes, the three getters every event
 * provides and the shared text summary built from them.
 */
package com.obteria.amw.ca.fsu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class FSUEvent {
    /**
     * Values for getFSUActionType, one per event kind.
     */
    public static final int UC_FSU_INFORM_USER_TO_RECEIVE_FSU_DATA = 0;
    public static final int UC_FSU_DISPLAY_MESSAGE_AND_TUNE = 1;
    public static final int UC_FSU_REPORT_RESULT_AND_TUNE_BACK = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FSUActionType {}

    /**
     * Writes the shared summary prefix that subclass toString methods extend. It calls
     * getFSUSession().getSessionID(), so the session must not be null.
     */
    protected void appendToString(StringBuffer stringBuffer) {
        stringBuffer.append("FSUEvent: session=");
        stringBuffer.append(getFSUSession().getSessionID());
        stringBuffer.append(" fsuActionTypeEnum=");
        stringBuffer.append(getFSUActionType());
        stringBuffer.append(" caSystemID=");
        stringBuffer.append(getCaSystemID());
    }

    public abstract int getCaSystemID();

    public abstract int getFSUActionType();

    public abstract FSUSession getFSUSession();

    /**
     * Produces the same text as appendToString alone.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("FSUEvent: session=");
        stringBuffer.append(getFSUSession().getSessionID());
        stringBuffer.append(" fsuActionTypeEnum=");
        stringBuffer.append(getFSUActionType());
        stringBuffer.append(" caSystemID=");
        stringBuffer.append(getCaSystemID());
        return stringBuffer.toString();
    }
}
