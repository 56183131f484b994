package com.obteria.amw.ca;

/**
 * CAServiceEvent dispatched for the event type Started.
 */
public class CAServiceStartedEvent extends CAServiceEvent {
    public CAServiceStartedEvent(CAServiceEvent event) {
        super(event.cAServiceStatus, event.getType(), event.getCaService());
    }
}
