package com.zennetra.tv.common.remoteconfig.provider;

/**
 * A provider that can transform remote config values.
 */
public interface RemoteConfigProvider {

    /**
     * Supplies a {@link RemoteConfigProvider}.
     */
    interface Factory {
        /**
         * Returns a {@link RemoteConfigProvider}.
         */
        RemoteConfigProvider create();
    }

    /**
     * Transforms a remote config value.
     *
     * @param defaultValue the original value
     * @return the transformed value
     */
    long transform(long defaultValue);
}
