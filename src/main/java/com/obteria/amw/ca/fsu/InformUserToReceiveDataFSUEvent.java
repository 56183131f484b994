/*
 * Typed view of the event that asks the user to receive update data, exposing the forced flag, the
 * two durations and the repetition rate.
 */
package com.obteria.amw.ca.fsu;

public abstract class InformUserToReceiveDataFSUEvent extends FSUEvent {

    public abstract boolean isForcedUpdate();

    public abstract int getDurationBeforeTuningToFsuTransponder();

    public abstract int getDurationStayOnFsuTransponder();

    public abstract int getRepetitionRate();

    /**
     * Appends the four values after the shared FSUEvent prefix in a fixed key=value form.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        super.appendToString(stringBuffer);
        stringBuffer.append(" forced-update=").append(isForcedUpdate());
        stringBuffer.append(" duration-before-tuning-to-fsu-tp=")
                .append(getDurationBeforeTuningToFsuTransponder());
        stringBuffer.append(" duration-stay-on-fsu-tp=").append(getDurationStayOnFsuTransponder());
        stringBuffer.append(" repetitionRate=").append(getRepetitionRate());
        return stringBuffer.toString();
    }
}
