package com.obteria.amw.scan;

/**
 * Listener of the end of a tuner usages stop request.
 */
public interface TunerUsageListener {

    /**
     * Called when the tuner usages are stopped.
     * @param reason the reason given by the middleware.
     */
    void onTunerUsagesStopped(int reason);
}
