package com.obteria.amw.scan;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstraction class representing the information about a signal
 *
 */
public abstract class SignalInformation {

    /**
     * Tuner is not locked on the signal.
     */
    public static final int TUNER_UNLOCKED = 0;

    /**
     * Tuner is locked on the signal.
     */
    public static final int TUNER_LOCKED = 1;

    /** @hide */
    @IntDef({
            // Source retention means lint checks that getStatus is declared to return 0 or 1, but
            // nothing checks it at run time. Callers comparing the status should still handle any
            // other int.
            TUNER_UNLOCKED,
            TUNER_LOCKED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TunerStatus {}

    /**
     * Get a value representing strength of signal
     * @return signal strength representation value
     */
    public abstract int getStrength();

    /**
     * Get a value representing signal quality
     * @return signal quality representation value
     */
    public abstract int getQuality();

    /**
     * Provides the frequency of the transponder on which the signal is tuned
     * @return frequency in Hz (Hertz)
     */
    public abstract int getFrequency();

    /**
     * Provides the status of the tuner
     * @return the status of the tuner
     */
    public @TunerStatus abstract int getStatus();

}
