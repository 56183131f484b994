package com.zennetra.tv.common.remoteconfig;

import com.zennetra.tv.common.remoteconfig.provider.RemoteConfigProvider;

/**
 * Holds the current {@link RemoteConfigProvider}.
 */
public final class RemoteConfigs {
    /**
     * The current {@link RemoteConfigProvider} to use.
     */
    public IdentityProvider provider = new IdentityProvider();

    /**
     * A no-op {@link RemoteConfigProvider} that returns the original values.
     */
    public static final class IdentityProvider implements RemoteConfigProvider {
        /**
         * Private, so only RemoteConfigs and this class can create instances.
         */
        private IdentityProvider() {
        }

        /**
         * Returns its input unchanged, so every value read through it equals its default.
         */
        @Override
        public final long transform(long defaultValue) {
            return defaultValue;
        }
    }
}
