package com.obteria.amw.scan;

/**
 * Terrestrial signal monitoring event
 */
public abstract class TerrestrialSignalMonitoringEvent {

    /**
     * @return the terrestrial signal reading carried by the event, or null.
     */
    public abstract TerrestrialSignalInformation getSignalInformation();
}
