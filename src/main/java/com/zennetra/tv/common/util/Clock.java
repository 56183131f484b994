package com.zennetra.tv.common.util;

/**
 * The time source of schedules and the program cache (replaceable in tests).
 */
public interface Clock {
    Clock SYSTEM = System::currentTimeMillis;

    long currentTimeMillis();
}
