package com.obteria.amw.scan;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Entry point for the discover service plan
 *
 */
public abstract class TerrestrialServicePlanDiscovery {

    /** Bandwidth values */
    public static final int BANDWIDTH_8MHZ = 0;
    /**
     * These are codes, not frequencies. 7 MHz is 1 and 10 MHz is 4, so list order does not follow
     * bandwidth. Pass the constant, never a value in hertz.
     */
    public static final int BANDWIDTH_7MHZ = 1;
    public static final int BANDWIDTH_6MHZ = 2;
    public static final int BANDWIDTH_5MHZ = 3;
    public static final int BANDWIDTH_10MHZ = 4;
    public static final int BANDWIDTH_1_712MHZ = 5;

    /** @hide */
    @IntDef({
            // Covers codes 0 to 5. The discovery methods take bandwidth as a plain int without
            // this annotation, so lint does not check those arguments.
            BANDWIDTH_8MHZ,
            BANDWIDTH_7MHZ,
            BANDWIDTH_6MHZ,
            BANDWIDTH_5MHZ,
            BANDWIDTH_10MHZ,
            BANDWIDTH_1_712MHZ
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BandWidth {}

    /** Transmission mode values */
    public static final int TRANSMISSION_2K = 0;
    /**
     * Codes are not sorted by the size in the name. 8K is 1, 4K is 2, 1K is 3, and 32k is 5.
     */
    public static final int TRANSMISSION_8K = 1;
    public static final int TRANSMISSION_4K =  2;
    public static final int TRANSMISSION_1K = 3;
    public static final int TRANSMISSION_16K = 4;
    public static final int TRANSMISSION_32k = 5;
    /**
     * NONE (255) is not in the TransmissionMode annotation, so lint flags it wherever that
     * annotation is applied.
     */
    public static final int NONE = 255;

    /** Modulation System defines */
    public static final int DVB_T                       = 0x00;              ///< DVB-T transmission system
    /**
     * DVB_T and DVB_T2 are 0 and 1, the same numbers as BANDWIDTH_8MHZ/7MHZ and
     * TRANSMISSION_2K/8K. All these parameters are plain ints, so swapped arguments compile and go
     * unnoticed.
     */
    public static final int DVB_T2                      = 0x01;              ///< DVB-T2 transmission system

    /** @hide */
    @IntDef({
            // Lists 0 to 5 only. Code that may pass NONE cannot carry this annotation.
            TRANSMISSION_2K,
            TRANSMISSION_8K,
            TRANSMISSION_4K,
            TRANSMISSION_1K,
            TRANSMISSION_16K,
            TRANSMISSION_32k
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransmissionMode {}

    /** @hide */
    @IntDef({
            // The two createTransponderParameters overloads order their arguments differently. The
            // long one takes modulationSystem before transmissionMode, and the short one takes
            // transmissionMode first. Both are ints, so check the order at each call.
            DVB_T,
            DVB_T2
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModulationSystem {}

    /* @hide */
    protected TerrestrialServicePlanDiscovery() {
        // nothing
    }

    /**
     * Null until the terrestrial module sets it. Nothing in this class assigns it.
     */
    public static TerrestrialServicePlanDiscovery INST;

    /**
     * Get an instance which is the entry point to terrestrial service plan discovery support.
     * Make sure you loaded terrestrial module to access the entry point, else this throws an exception.
     * Internally this entry point allows user to perform terrestrial service plan discoveries
     *
     * @return a terrestrial service plan discovery instance
     */
    public static TerrestrialServicePlanDiscovery getInstance() {
        // Called before the module is loaded, this throws IllegalStateException and never returns
        // null.
        if (INST == null) {
            throw new IllegalStateException("Tune-terrestrial module has not been loaded, unable to access to TerrestrialServicePlanDiscovery API");
        }
        // The same object is returned until INST is reassigned.
        return INST;
    }

    /**
     * Start a discovery service plan request for a band.
     * A "discover service plan" request provides you mechanisms which:<br>
     * <ul>
     * <li>scan an terrestrial satellite by name, frequency or a combination of both.</li>
     * <li>display some help messages through the listener object.</li>
     * <li>allow to interrupt the scanning process.
     * The following class diagram represents classes that are used to retrieve the information below:
     * {@see ServicePlanDiscoveryRequest}
     * {@see ServicePlanEvent}
     * {@see ServicePlanDiscoveryResult}
     * {@see ServicePlanDiscoveryController} </li>
     *
     * @param startFrequency lower limit of the band to scan, in Hz
     * @param endFrequency higher limit of the band to scan, in Hz
     * @param modulationSystem modulation system through which the service plan discover process will run
     * @param listener a {@link ServicePlanDiscoveryListener} that will receive the {@link ServicePlanDiscoveryEvent} that occurs during the scan
     * @return a {@link ServicePlanDiscoveryRequest} representing the initiated process.
     */
    public abstract ServicePlanDiscoveryRequest discoverServicePlanByBand(int startFrequency, int endFrequency, int bandwidth,
                                                                          int modulationSystem,int transmissionMode,
                                                                          int constellation, int guardInterval, ServicePlanDiscoveryListener listener);

    /**
     * Start a discovery service plan request for a network.
     * A "discover service plan" request provides you mechanisms which:<br>
     * <ul>
     * <li>scan an terrestrial satellite by name, frequency or a combination of both.</li>
     * <li>display some help messages through the listener object.</li>
     * <li>allow to interrupt the scanning process.
     * The following class diagram represents classes that are used to retrieve the information below:
     * {@see ServicePlanDiscoveryRequest}
     * {@see ServicePlanEvent}
     * {@see ServicePlanDiscoveryResult}
     * {@see ServicePlanDiscoveryController} </li>
     *
     * @param networkId Network identifier
     * @param frequency transponder to use as a home transponder in the frequency plan to be retrieved
     * @param modulationSystem modulation system through which the service plan discover process will run
     * @param listener a {@link ServicePlanDiscoveryListener} that will receive the {@link ServicePlanDiscoveryEvent} that occurs during the scan
     * @return a {@link ServicePlanDiscoveryRequest} representing the initiated process.
     */
    public abstract ServicePlanDiscoveryRequest discoverServicePlanByNetwork(int networkId, int frequency, int bandwidth, int modulationSystem,
                                                               int transmissionMode, int constellation, int guardInterval,
                                                               ServicePlanDiscoveryListener listener);


    /**
     * Start a discovery service plan request for a band.
     * A "discover service plan" request provides you mechanisms which:<br>
     * <ul>
     * <li>scan an terrestrial satellite by name, frequency or a combination of both.</li>
     * <li>display some help messages through the listener object.</li>
     * <li>allow to interrupt the scanning process.
     * The following class diagram represents classes that are used to retrieve the information below:
     * {@see ServicePlanDiscoveryRequest}
     * {@see ServicePlanEvent}
     * {@see ServicePlanDiscoveryResult}
     * {@see ServicePlanDiscoveryController} </li>
     *
     * @param xpon2 channel 2
     * @param bandwidth Bandwidth to use in the band provided
     * @param modulationSystem Modulation systemS
     * @param listener a {@link ServicePlanDiscoveryListener} that will receive the {@link ServicePlanDiscoveryEvent} that occurs during the scan
     * @return a {@link ServicePlanDiscoveryRequest} representing the initiated process.
     */
    public abstract ServicePlanDiscoveryRequest discoverServicePlanByChannel(int xpon2, int xpon5, int bandwidth, int modulationSystem, int transmissionMode,
                                                                     ServicePlanDiscoveryListener listener);


    /**
     * Build parameters for a transponder.
     * This is a short factory for {@link com.obteria.amw.scan.TerrestrialTransponderParameters} objects.
     *
     * @param frequency frequency on which the {@link com.obteria.amw.Transponder} is available
     * @param bandwidth  Bandwidth of the transponder
     * @param transmissionMode transmission mode Value
     * @param modulationSystem modulation system to use to use to tune on the transponder
     * @param constellation Constellation
     * @param hierarchy Hierarchy
     * @param hpCodeRate hpCodeRate
     * @param lpCodeRate lpCodeRate
     * @param guardInterval Guardinterval value
     * @param hpLp HPLP value
     * @param plpId PlpID
     * @param streamId stremaID
     * @return the instance of a parameters for a transponder which is then be used to register a transponder container
     *
     */
    public abstract TerrestrialTransponderParameters createTransponderParameters(int frequency, int bandwidth, int modulationSystem,
                                                                                 int transmissionMode, int constellation, int hierarchy, int hpCodeRate, int lpCodeRate,
                                                                                 int guardInterval,  int hpLp,  int plpId, int streamId);
    /**
     * Build parameters for a transponder.
     * This is a short factory for {@link com.obteria.amw.scan.TerrestrialTransponderParameters} objects.
     *
     * @param frequency frequency on which the {@link com.obteria.amw.Transponder} is available
     * @param bandwidth  Bandwidth of the transponder
     * @param transmissionMode transmission mode Value
     * @param modulationSystem modulation system to use to use to tune on the transponder
     * @return the instance of a parameters for a transponder which is then be used to register a transponder container
     *
     */
    public abstract TerrestrialTransponderParameters createTransponderParameters(int frequency, int bandwidth, int transmissionMode, int modulationSystem);

}
