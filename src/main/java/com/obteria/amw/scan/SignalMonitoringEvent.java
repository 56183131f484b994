package com.obteria.amw.scan;

/**
 * Event sent to a {@link SignalInformationListener}.
 * <p/>
 * Event types: 1 failed, 2 monitor (a new reading), 3 stopped, 4 tuning, 5 reservation failed.
 */
public interface SignalMonitoringEvent {

    /**
     * @return the type of the event.
     */
    int getEventType();

    /**
     * @return the signal reading carried by the event, or null.
     */
    SignalInformation getSignalInformation();

    /**
     * @return the id of the signal monitoring request the event belongs to.
     */
    int getSignalMonitoringRequest();

    /**
     * @return the id of the tuner the signal is monitored on.
     */
    int getTunerId();

    /**
     * @return the usage of the tuner's owner.
     */
    int getTunerOwnerUsage();
}
