package com.obteria.amw.scan;

/**
 *
 * This abstraction represents the parameters associated with a Terrestrial transponder.
 * It allows to create a {@link Transponder}.
 * Instances are created thanks to {@link TerrestrialServicePlanDiscovery#createTransponderParameters}
 */
public interface TerrestrialTransponderParameters {

    /**
     * Get the frequency on which the transponder is tuned (in Hz).
     *
     * @return The Frequency.
     */
    public int getFrequency();

    /**
     * Get Bandwidth of transponder
     *
     * @return the Bandwidth value.
     */
    public int getBandwidth();

    /**
     * Get Modulation of the Transponder
     *
     * @return the Modulation value.
     */
    public int getModulationSystem();

    /**
     * Get transmission Mode
     * @return transmission mode
     */
    int getTransmissionMode();


    /**
     * Get Constellation
     * @return Constellation value
     */
    public abstract int getConstellation();

    /**
     * Get Hierarchy
     * @return Hierarchy value
     */
    public abstract int getHierarchy();


    /**
     * Get Code Rate HP
     * @return Code Rate HP value
     */
    public abstract int getHPCodeRate();


    /**
     * Get Code Rate LP
     * @return Code Rate LP value
     */
    public abstract int getLPCodeRate();


    /**
     * Get Guard Interval
     * @return Guard Interval value
     */
    public abstract int getGuardInterval();


    /**
     * Get HPLP
     * @return HPLP value
     */
    public abstract int getHPLP();


}
