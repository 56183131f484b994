package com.zennetra.tv.common.config.flag;

/**
 * A named configuration value with its default; value holds the value in force.
 */
public final class ConfigFlag<T> {
    public final String key;
    public volatile T value;

    private ConfigFlag(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    public static ConfigFlag<Long> ofLong(String key, long defaultValue) {
        return new ConfigFlag<>(key, defaultValue);
    }
}
