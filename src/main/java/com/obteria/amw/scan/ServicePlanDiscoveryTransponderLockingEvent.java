package com.obteria.amw.scan;

/**
 * The event related to the beginning of locking of a transponder
 *
 */
public abstract class ServicePlanDiscoveryTransponderLockingEvent implements ServicePlanDiscoveryEvent {

    protected ServicePlanDiscoveryTransponderLockingEvent() {
        // nothing
    }

    /**
     * Fixed type 1 marks the start of a lock attempt. Its outcome arrives as a type 2 event.
     */
    @Override
    public int getEventType() {
        return 1;
    }

    /**
     * Get the transponder key being locked
     * @return {@link com.obteria.amw.Transponder} key associated with locking
     */
    public abstract long getTransponderKey();
}
