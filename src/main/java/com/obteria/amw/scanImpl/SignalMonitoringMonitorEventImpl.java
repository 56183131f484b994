/*
 * Presents a signal-monitoring event as a monitor event. Every getter except getEventType forwards
 * to the wrapped SignalMonitoringEvent. getEventType always returns the fixed value 2, whatever
 * the delegate holds.
 */
package com.obteria.amw.scanImpl;

import com.obteria.amw.scan.SignalInformation;
import com.obteria.amw.scan.SignalMonitoringEvent;
import com.obteria.amw.scan.SignalMonitoringMonitorEvent;

public class SignalMonitoringMonitorEventImpl implements SignalMonitoringMonitorEvent {
    private SignalMonitoringEvent mDelegate;

    public SignalMonitoringMonitorEventImpl(SignalMonitoringEvent delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public int getEventType() {
        return 2;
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
