/*
 * Presents a SignalMonitoringEventImpl as a tuning event. getEventType always returns 4, and the
 * other getters forward to the delegate.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.SignalInformation;
import com.obteria.amw.scan.SignalMonitoringTuningEvent;

public class SignalMonitoringTuningEventImpl
        implements SignalMonitoringTuningEvent {
    private SignalMonitoringEventImpl mDelegate;

    public SignalMonitoringTuningEventImpl(SignalMonitoringEventImpl delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public int getEventType() {
        return 4;
    }

    @Override
    public SignalInformation getSignalInformation() {
        return this.mDelegate.getSignalInformation();
    }

    @Override
    public int getSignalMonitoringRequest() {
        return this.mDelegate.getSignalMonitoringRequest();
    }

    @Override
    public int getTuneStatus() {
        return this.mDelegate.getTuneStatus();
    }

    @Override
    public int getTunerId() {
        return this.mDelegate.getTunerId();
    }

    @Override
    public int getTunerOwnerUsage() {
        return this.mDelegate.getTunerOwnerUsage();
    }

    @Override
    public String getTunerStatusAsString(int tuneStatus) {
        // Maps the argument, not the delegate's own status, so callers pass getTuneStatus()
        // themselves. For example, 1 gives "TUNE SUCCESS", and any value outside 0 to 2 gives
        // "UNKNOWN STATUS".
        switch (tuneStatus) {
            case 0:
                return "TUNE START";
            case 1:
                return "TUNE SUCCESS";
            case 2:
                return "TUNE FAILED";
            default:
                return "UNKNOWN STATUS";
        }
    }
}
