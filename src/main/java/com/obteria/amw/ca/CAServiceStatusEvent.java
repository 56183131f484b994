package com.obteria.amw.ca;

/**
 * CAServiceEvent dispatched for the event type Status.
 */
public class CAServiceStatusEvent extends CAServiceEvent {
    public CAServiceStatusEvent(CAServiceEvent event) {
        super(event.cAServiceStatus, event.getType(), event.getCaService());
    }
}
