package com.obteria.amw.scan;

/**
 * Listener of the events of a signal monitoring request.
 */
public interface SignalInformationListener {

    /**
     * Called for each signal monitoring event.
     * @param event the event; its type is given by {@link SignalMonitoringEvent#getEventType()}.
     */
    void onSignalInformationEvent(SignalMonitoringEvent event);
}
