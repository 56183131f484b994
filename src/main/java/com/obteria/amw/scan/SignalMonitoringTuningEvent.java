package com.obteria.amw.scan;

/**
 * Signal monitoring event (type 4) that tells how the tuning for the request goes.
 * Tune status: 0 start, 1 success, 2 failed.
 */
public interface SignalMonitoringTuningEvent extends SignalMonitoringEvent {

    /**
     * @return the tune status.
     */
    int getTuneStatus();

    /**
     * @param tuneStatus a tune status
     * @return a printable name of the status
     */
    String getTunerStatusAsString(int tuneStatus);
}
