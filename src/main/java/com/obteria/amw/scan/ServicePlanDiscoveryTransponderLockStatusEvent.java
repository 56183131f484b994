package com.obteria.amw.scan;

/**
 * The event related to application of transponder
 *
 */
public abstract class ServicePlanDiscoveryTransponderLockStatusEvent implements ServicePlanDiscoveryEvent {

    /**
     * Tuner cannot lock the received frequency
     */
    public static final int TUNER_UNLOCKED = 0;

    /**
     * Tuner lock has been done successfully
     */
    public static final int TUNER_LOCKED = 1;

    protected ServicePlanDiscoveryTransponderLockStatusEvent() {
        // nothing
    }

    /**
     * Fixed type 2. The lock status values 0 and 1 equal SignalInformation's TUNER_UNLOCKED and
     * TUNER_LOCKED, but they are separate constants, so change both together.
     */
    @Override
    public int getEventType() {
        return 2;
    }

    /**
     * Get the transponder key that was locked
     * @return {@link com.obteria.amw.Transponder} key associated with lock status
     */
    public abstract long getTransponderkey();

    /**
     * Get the status of the transponder lock
     * @return {@link #TUNER_LOCKED} if tuner lock has been done successfully and {@link #TUNER_UNLOCKED} else.
     */
    public abstract int getLockStatus();
}
