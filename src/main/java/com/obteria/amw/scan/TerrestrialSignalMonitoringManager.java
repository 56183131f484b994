package com.obteria.amw.scan;

/**
 * Use this manager to start the signal monitoring on a current transponder or on a specific transponder.
 * Current transponder is defined as the transponder on which the TV service is currently playing
 *
 */
public abstract class TerrestrialSignalMonitoringManager {

    /**
     * This field is separate from SignalMonitoringManager.sInstance. Setting one does not set the
     * other, so each getInstance can fail on its own even though both messages name the same
     * subsystem.
     */
    public static TerrestrialSignalMonitoringManager sInstance;

    /**
     * Get an instance of the manager for signal information monitoring.
     *
     * @return an instance of {@link TerrestrialSignalMonitoringManager}
     */
    public static final TerrestrialSignalMonitoringManager getInstance() {
        // A null instance is reported with an IllegalStateException, so callers get an exception,
        // not a null.
        if(sInstance == null) throw new IllegalStateException("ServicePlanDiscovery subsystem has not been initialized, unable to access to TerrestrialSignalMonitoringManager API");
        // Every call returns the same object until sInstance is reassigned.
        return sInstance;
    }

    /**
     * Start monitoring of the signal for a specific transponder.
     * This method returns a tuner usage key.
     * User can request signal monitoring on a transponder with the frequency.
     * Specific parameters for this frequency will be used:
     * If a transponder exists on the transponder container with this frequency value, it is used
     * If all existing transponders on transponder container are different from received frequency,
     * AMW will consider that this transponder is being the current transponder
     *    If a service is playing, no tune request will be apllied but registration on
     *    signal monitoring
     *    If no service is playing, tune request will be applied and registration
     *
     * @param listener the listener that will be informed of the signal information
     * @param terrestrialTransponderParameters transponder parameters to use to tune
     * @return tuner usage key
     */
    public abstract int startSignalMonitoring(SignalInformationListener listener, TerrestrialTransponderParameters terrestrialTransponderParameters);


    /**
     * Stop monitoring of the signal for the given tuner.
     * @param tunerUsageKey tuner key to release
     */
    public abstract void stopSignalMonitoring(@SignalMonitoringManager.IMWTunerUsage int tunerUsageKey);

    /**
     * Set the delay between two notifications of tuner parameters in milliseconds.
     * @param milliInterval delay in milliseconds
     */
    public abstract void setSignalNotificationDelay(int milliInterval);

    /**
     * Get the interval between two notifications of tuner parameters in milliseconds.
     * @return interval in milliseconds
     */
    public abstract int getSignalNotificationDelay();


    /**
     * Get Terrestrial Signal Information on current Transponder.
     * If no transponder is playing, null is returned.
     * @return TerrestrialSignal Information representing last signal acquired.
     */
    public abstract TerrestrialSignalInformation getSignalInformation();

    /*
     * add a Signal Monitoring listener
     *
     * @param signalInformationListener
     */
    public abstract void addSignalMonitoringListener(SignalInformationListener signalInformationListener);

    /*
     * remove signal Monitoring listener
     *
     * @param signalInforamtionListener
     */
    public abstract void removeSignalMonitoringListener(SignalInformationListener signalInforamtionListener);

}
