package com.obteria.amw.scan;

/**
 * Represent an event related to a service plan discovery.
 *
 */
public abstract class ServicePlanEvent {

    /**
     * Provides the event related to the creation of a network
     */
    public static final int NETWORK_ADDED = 1;

    /**
     * Provides the event related to the removal of the network
     */
    public static final int NETWORK_REMOVED = 2;

    /**
     * Provides the event related to the update of the network but that does not fall into @see #NETWORK_ADDED or #NETWORK_REMOVED
     */
    public static final int NETWORK_UPDATED = 3;

    /**
     * Provides the event related to the creation of a transponder container
     */
    public static final int TRANSPONDER_CONTAINER_ADDED = 4;

    /**
     * Provides the event related to the removal of the transponder container
     */
    public static final int TRANSPONDER_CONTAINER_REMOVED = 5;

    /**
     * Provides the event related to the update of the transponder container but that does not fall into
     */
    public static final int TRANSPONDER_CONTAINER_UPDATED = 6;

    /**
     * Provides the event related to the creation(s) of transponder(s)
     */
    public static final int TRANSPONDERS_ADDED = 7;

    /**
     * Provides the event related to the removal(s) of transponder(s)
     */
    public static final int TRANSPONDERS_REMOVED = 8;

    /**
     * Provides the event related to the update(s) of transponder(s) but that does not fall into
     */
    public static final int TRANSPONDERS_UPDATED = 9;

    /**
     * Provides the event related to the creation(s) of a transport stream(s)
     */
    public static final int TRANSPORT_STREAMS_ADDED = 10;

    /**
     * Provides the event related to the removal(s) of transport stream(s)
     */
    public static final int TRANSPORT_STREAMS_REMOVED = 11;

    /**
     * Provides the event related to the update(s) of transport stream(s) but that does not fall into
     */
    public static final int TRANSPORT_STREAMS_UPDATED = 12;

    /**
     * Provides the event related to the creation(s) of service(s)
     */
    public static final int SERVICES_ADDED = 13;

    /**
     * Provides the event related to the removal(s) of service(s)
     */
    public static final int SERVICES_REMOVED = 14;

    /**
     * Provides the event related to the update(s) of service(s) but that does not fall into
     */
    public static final int SERVICES_UPDATED = 15;

    /**
     * Only subclasses can create events. The type constants come in groups of three per item kind:
     * added, removed and updated. The kinds go in this order: network, transponder container,
     * transponders, transport streams, services. For kind index k (0 to 4) and operation op (1 to
     * 3), the value is 3k + op. For example, SERVICES_UPDATED = 3 * 4 + 3 = 15 and
     * TRANSPONDERS_ADDED = 3 * 2 + 1 = 7. Keep this layout when adding kinds, and read
     * getServicePlanItemKeys as keys of the kind named by the type.
     */
    protected ServicePlanEvent() {
        // nothing
    }

    /**
     * Get the type of the event
     * @return a constant providing the type of operation on the elements.
     */
    public abstract int getEventType();

    /**
     * Get the array of keys of the elements added/removed/updated
     * @return an array containing handles of entities being added/removed/updated
     */
    public abstract long [] getServicePlanItemKeys();

    /**
     * Get the request corresponding to this event
     * @return the service plan discovery request that originated this event
     */
    public abstract ServicePlanDiscoveryRequest getRequest();
}
