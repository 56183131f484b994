package com.obteria.amw.scan;

/**
 * ServicePlanDiscoveryRequestResultEvent abstract class
 * <p/>
 * ServicePlanDiscoveryRequestResultEvent defines the ServicePlanDiscoveryListener response to discovery ListenerMethod.
 *
 */
public abstract class ServicePlanDiscoveryRequestResultEvent implements ServicePlanDiscoveryEvent {

    /**
     * Protected constructor (-> protected to enable derivation of this class)
     */
    protected ServicePlanDiscoveryRequestResultEvent() {
    }

    /**
     * @see ServicePlanDiscoveryEvent#getEventType()
     */
    @Override
    public int getEventType() {
        // Subclasses report DISCOVERY_REQUEST_RESULT (6) unless they override this method.
        return DISCOVERY_REQUEST_RESULT;
    }

    /**
     * This method allows to get the result of a service plan discovery request.
     * The result depend on the type discovery request.
     *
     * @return the result of a discovery request
     * @see ServicePlanDiscoveryResult
     */
    public abstract ServicePlanDiscoveryResult getResult();

    /**
     * This method allows to get the list of added services (if any).
     *
     * @return the list of keys of the added services
     * @see ServicePlanDiscoveryResult#getAddedServices()
     */
    public abstract long[] getAddedServiceKeys();

    /**
     * This method allows to get the list of updated services (if any).
     *
     * @return the list of keys of the updated services
     * @see ServicePlanDiscoveryResult#getUpdatedServices()
     */
    public abstract long[] getUpdatedServiceKeys();

    /**
     * This method allows to get the list of removed services (if any).
     *
     * @return the list of keys of the removed services
     * @see com.obteria.amw.system.AbstractDb#INVALID_KEY
     * @see ServicePlanDiscoveryResult#getRemovedServices()
     */
    public abstract long[] getRemovedServiceKeys();
}
