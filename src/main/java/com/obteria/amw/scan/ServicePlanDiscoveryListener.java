package com.obteria.amw.scan;

/**
 * Listener of the events sent during a service plan discovery, a reset, a stop or a network
 * deletion.
 */
public interface ServicePlanDiscoveryListener {

    /**
     * Called for each discovery event.
     * @param event the event; its type is given by {@link ServicePlanDiscoveryEvent#getEventType()}.
     */
    void onServicePlanDiscoveryEvent(ServicePlanDiscoveryEvent event);
}
