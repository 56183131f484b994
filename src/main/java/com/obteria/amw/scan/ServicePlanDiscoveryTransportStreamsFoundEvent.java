package com.obteria.amw.scan;

/**
 * The event when transport streams has been found on transponder
 *
 */
public abstract class ServicePlanDiscoveryTransportStreamsFoundEvent implements ServicePlanDiscoveryEvent {

    protected ServicePlanDiscoveryTransportStreamsFoundEvent() {
        // nothing
    }

    /**
     * Fixed type 3. Listeners that switch on event types depend on this number, so keep it
     * distinct from 1, 2, 4 and 5.
     */
    @Override
    public int getEventType() {
        return 3;
    }

    /**
     * Return the array of transport stream keys found.
     * Returned array is a snapshot and won't change withing the event lifecycle
     *
     * @return an array of {@link com.obteria.amw.Transponder} keys {@link com.obteria.amw.EconomyTransportStream#getKey()}
     */

    public abstract long[] getTransportStreamKeysFound();

}
