package com.obteria.amw.ca;

/**
 * CAServiceEvent dispatched for the event type Stopped.
 */
public class CAServiceStoppedEvent extends CAServiceEvent {
    public CAServiceStoppedEvent(CAServiceEvent event) {
        super(event.cAServiceStatus, event.getType(), event.getCaService());
    }
}
