package com.obteria.amw.scan;

/**
 * Transponder located event: answer to a transponder location discovery.
 */
public abstract class ServicePlanDiscoveryTransponderLocatedEvent implements ServicePlanDiscoveryEvent {

    protected ServicePlanDiscoveryTransponderLocatedEvent() {
        // nothing
    }

    /**
     * Fixed type 8 lets listeners tell this event apart from the other discovery events.
     */
    @Override
    public int getEventType() {
        return 8;
    }

    /**
     * Original network id of the located transponder
     */
    public abstract int getOriginalNetworkId();

    /**
     * Transport stream id of the located transponder
     */
    public abstract int getTransportStreamId();
}
