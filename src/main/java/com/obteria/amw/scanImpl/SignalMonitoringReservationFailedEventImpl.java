/*
 * Presents a SignalMonitoringEventImpl as a reservation failure. Only getEventType differs, and
 * every other getter asks the delegate each time it is called.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.SignalInformation;
import com.obteria.amw.scan.SignalMonitoringEvent;

/**
 * Reservation failed view of a SignalMonitoringEventImpl. The type is fixed at 5 and the rest forwards to
 * the delegate.
 */
public class SignalMonitoringReservationFailedEventImpl implements SignalMonitoringEvent {
    /**
     * Set once in the constructor. If it is null, every getter except getEventType throws
     * NullPointerException.
     */
    private SignalMonitoringEventImpl mDelegate;

    public SignalMonitoringReservationFailedEventImpl(SignalMonitoringEventImpl delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public int getEventType() {
        // The type is 5 whatever the delegate's own type is.
        return 5;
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
    public int getTunerId() {
        return this.mDelegate.getTunerId();
    }

    @Override
    public int getTunerOwnerUsage() {
        return this.mDelegate.getTunerOwnerUsage();
    }
}
