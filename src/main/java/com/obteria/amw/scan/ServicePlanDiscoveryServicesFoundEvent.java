package com.obteria.amw.scan;

/**
 * The event which defines that some services have been found on transport stream
 *
 */
public abstract class ServicePlanDiscoveryServicesFoundEvent implements ServicePlanDiscoveryEvent {

    protected ServicePlanDiscoveryServicesFoundEvent() {
        // nothing
    }

    /**
     * Fixed type 5. The event classes in this package use 1 to 5, so a new event type needs an
     * unused number.
     */
    @Override
    public int getEventType() {
        return 5;
    }

    /**
     * The array of services keys found.
     * Returned array is a snapshot and won't change withing the event lifecycle
     *
     * @return an array of {@link com.obteria.amw.EconomyServicePlanItem} keys {@link com.obteria.amw.EconomyServicePlanItem#getKey()}
     */
    public abstract long[] getFoundServiceKeys();
}
