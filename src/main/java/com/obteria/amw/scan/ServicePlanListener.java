package com.obteria.amw.scan;

/**
 * Listener of the changes made to the service plan (networks, transport streams, services).
 */
public interface ServicePlanListener {

    /**
     * Called when the service plan changes.
     * @param event the change, its type and the keys of the items concerned.
     */
    void onServicePlanEvent(ServicePlanEvent event);
}
