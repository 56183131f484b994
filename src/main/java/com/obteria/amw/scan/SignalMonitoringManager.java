package com.obteria.amw.scan;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Use this manager to start the signal monitoring on a current transponder or on a specific transponder.
 * Current transponder is defined as the transponder on which the TV service is currently playing
 *
 */
public abstract class SignalMonitoringManager {

    /**Service Selection**/
    public static final int SERVICE_SELECTION = 1;
    /**Track Selection**/
    public static final int TRACK_SELECTION = 2;
    /**Service Recording**/
    public static final int SERVICE_RECORDING = 3;
    /**DST monitoring Network Time**/
    public static final int DST_MONITORING_BAT = 4;
    /**DST monitoring Service transport stream**/
    public static final int DST_MONITORING = 5;
    /**DST Forced retrieval BAT**/
    public static final int DST_FORCED_RETRIEVAL_BAT = 6;
    /**DST forced retrieval**/
    public static final int DST_FORCED_RETRIEVAL = 7;
    /**DDP retrieval**/
    public static final int DDP_RETRIEVAL = 8;
    /**DDP forced retrieval**/
    public static final int DDP_FORCED_RETRIEVAL = 9;
    /**EPG datastream retrieval**/
    public static final int EPG_DATA_STREAM_RETRIEVAL= 10;
    /**EPG datastream forced**/
    public static final int EPG_DATA_STREAM_FORCED= 11;
    /**EIT schedule retrieval**/
    public static final int EIT_SCHEDULE_RETRIEVAL= 12;
    /**Background recording**/
    public static final int BACKGROUND_RECORDING= 14;
    /**JMF Player**/
    public static final int JMF_PLAYER= 13;
    /**Network time monitering**/
    public static final int NETWORK_TIME_MONITORING = 15;
    /**EMM monitoring Network Time**/
    public static final int EMM_MONITORING_BAT = 16;
    /**EMM monitoring Service transport stream**/
    public static final int EMM_MONITORING = 17;
    /** CA FSU **/
    public static final int CA_FSU = 18;
    /** Playback **/
    public static final int PLAYBACK = 19;
    /** OTA Over the Air Update **/
    public static final int OTA = 20;
    /** Scan **/
    public static final int SCAN = 22;
    /** Signal Monitoring **/
    public static final int SIGNAL_MONITORING = 21;

    /**OTA Monitoring**/
    public static final int OTA_MONITORING = 23;

    /** @hide */
    @IntDef({
            // This list is not in numeric order. JMF_PLAYER is 13 and BACKGROUND_RECORDING is 14
            // although they are declared the other way round, and the same holds for
            // SIGNAL_MONITORING (21) and SCAN (22). Together the values cover 1 to 23 with no
            // repeats. A new usage needs an unused number and must be added here too, or lint will
            // flag it where IMWTunerUsage is used. The annotation has source retention, so no
            // check happens at run time.
            SERVICE_SELECTION,
            TRACK_SELECTION,
            SERVICE_RECORDING,
            DST_MONITORING_BAT,
            DST_MONITORING,
            DST_FORCED_RETRIEVAL_BAT,
            DST_FORCED_RETRIEVAL,
            DDP_RETRIEVAL,
            DDP_FORCED_RETRIEVAL,
            EPG_DATA_STREAM_RETRIEVAL,
            EPG_DATA_STREAM_FORCED,
            EIT_SCHEDULE_RETRIEVAL,
            BACKGROUND_RECORDING,
            JMF_PLAYER,
            NETWORK_TIME_MONITORING,
            EMM_MONITORING_BAT,
            EMM_MONITORING,
            CA_FSU,
            PLAYBACK,
            OTA,
            SCAN,
            OTA_MONITORING,
            SIGNAL_MONITORING
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface IMWTunerUsage {}

    /**
     * Nothing in this class assigns this field. It stays null until the subsystem sets it, and
     * getInstance throws until then.
     */
    public static SignalMonitoringManager sInstance;

    /**
     * Get an instance of the manager for signal information monitoring.
     *
     * @return an instance of {@link SignalMonitoringManager}
     */
    public static final SignalMonitoringManager getInstance() {
        // An uninitialised subsystem is reported with an IllegalStateException instead of a null
        // return, so callers never need a null check. They do have to catch the exception, or make
        // sure initialisation came first.
        if(sInstance == null) throw new IllegalStateException("ServicePlanDiscovery subsystem has not been initialized, unable to access to SignalMonitoringManager API");
        // Every call returns the same object until the field is reassigned.
        return sInstance;
    }

    /**
     * Start monitoring of the signal of the associated transponder.
     * This method returns a tuner usage key.
     * @param listener the listener that will be informed of the signal information
     * @return tuner usage key
     */
    public abstract int startSignalMonitoring(@IMWTunerUsage int usage, SignalInformationListener listener);


    /**
     * Start monitoring of the signal of the associated transponder.
     * This method returns a tuner usage key.
     * @param transponderKey transponderKey to use to get satellite transponder parameters
     * @param listener the listener that will be informed of the signal information
     * @return tuner usage key
     */
    public abstract int startSignalMonitoring(long transponderKey, SignalInformationListener listener);

    /**
     * Start monitoring of the signal of the associated transponder.
     * This method returns a tuner usage key.
     * This method allow you to fill satellite transponder parameters.
     * User can request signal monitoring on a transponder with the frequency.
     * Specific parameters for this frequency will be used:
     * |<br/>
     *  |- If a transponder exists on the transponder container with this frequency value, it is used<br/>
     *  |- If all existing transponders on transponder container are different from received frequency,<br/>
     *  |- AMW will consider that this transponder is being the current transponder<br/>
     *  |- the service which is currently playing is the service which is received with this tuning request<br/>
     *  |- so the information of the event PMT will be notified within the information listener
     *
     * @param satelliteTransponderParameters parameters representing the transponder on which signal monitoring will be used.
     * @param listener the listener that will be informed of the signal information
     * @return tuner usage key
     */
    public abstract int startSignalMonitoring(SatelliteTransponderParameters satelliteTransponderParameters, SignalInformationListener listener);

    /**
     * Stop monitoring of the signal for the given tuner.
     * @param tunerUsageKey tuner key to release
     */
    public abstract void stopSignalMonitoring(@IMWTunerUsage int tunerUsageKey);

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

}
