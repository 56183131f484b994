package com.obteria.amw.scan;

/**
 * This abstract class provides an interface to get terrestrial signal parameters
 */
public abstract class TerrestrialSignalInformation extends SignalInformation {
    /**
     * @return modulation system value
     */
    public abstract int getModulationSystem();

    /**
     * @return guard interval value
     */
    public abstract int getGuardInterval();

    /**
     * @return transmission mode value
     */
    public abstract int getTransmissionMode();

    /**
     * @return bandwidth value
     */
    public abstract int getBandWidth();

    /**
     * @return constellation value
     */
    public abstract int getConstellation();

    /**
     * @return hierarchy information value
     */
    public abstract int getHierarchyInformation();

    /**
     * @return high or low priority stream value
     */
    public abstract int getHPLP();

    /**
     * @return code rate of the high priority stream
     */
    public abstract int getHighPriorityCodeRate();

    /**
     * @return code rate of the low priority stream
     */
    public abstract int getLowPriorityCodeRate();
}
