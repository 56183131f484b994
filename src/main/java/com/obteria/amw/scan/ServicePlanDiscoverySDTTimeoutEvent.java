/*
 * Abstract event reporting an SDT timeout on a transport stream, identified by its key.
 */
package com.obteria.amw.scan;

/**
 * SDT Timeout event
 *
 */
public abstract class ServicePlanDiscoverySDTTimeoutEvent implements ServicePlanDiscoveryEvent {

    protected ServicePlanDiscoverySDTTimeoutEvent() {
        // nothing
    }

    @Override
    public int getEventType() {
        // Type code 4 separates this event from the other discovery events, which return 1, 2, 3
        // and 5.
        return 4;
    }

    /**
     * Transport stream key
     */
    public abstract long getTransportStreamKey();

}
