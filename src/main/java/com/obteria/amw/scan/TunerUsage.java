package com.obteria.amw.scan;

/**
 * This class allows access to information on the usages of the transport stream.
 * Once transport stream has been locked by one user, the other can only use services that have already been selected and played.
 *
 *
 */
public abstract class TunerUsage {

    /**
     * Start the tuner usage system.
     * Starts the task that monitors the current tunings and inform the
     * registered listeners of any change on ongoing tunings.
     */
    public abstract void startTunerUsages();

    /**
     * Stops the tuner usage system is destroyed.
     * @param listener the listener to remove
     */
    public abstract void stopTunerUsages(TunerUsageListener listener);

    /**
     * Never assigned in this class. getInstance throws while it is null.
     */
    public static TunerUsage sInstance;

    /**
	 * Get the instance of the tuner usage system.
	 * 
	 * @return a valid instance of {@link TunerUsage} if the subsystem is active, else throws an {@link IllegalStateException}.
	 */
	public synchronized static TunerUsage getInstance() {
        // getInstance is synchronized on the class, so callers check and read the field one at a
        // time.
        if (sInstance == null) {
            throw new IllegalStateException("ServicePlanDiscovery subsystem has not been initialized, unable to access to TunerUsage API");
        }
        // Returns the same object on each call until the field is reassigned.
        return sInstance;
    }

}
