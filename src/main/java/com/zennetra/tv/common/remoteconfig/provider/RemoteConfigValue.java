package com.zennetra.tv.common.remoteconfig.provider;

/**
 * An instance of a remote config value backed by a {@link RemoteConfigProvider}.
 *
 * @param <T> the type of the config value
 */
public abstract class RemoteConfigValue<T> {
    public final T defaultValue;

    private final String key;

    /**
     * Private, so instances come only from the static factories such as ofLong.
     */
    private RemoteConfigValue(String key, T defaultValue) {
        this.defaultValue = defaultValue;
        this.key = key;
    }

    /**
     * Returns the config value backed by the given provider.
     *
     * @param provider the provider to query for the value
     * @return the config value backed by the given provider
     */
    public abstract T get(RemoteConfigProvider provider);

    @Override
    public final String toString() {
        return "RemoteConfigValue(key=" + key + ", defalutValue=" + defaultValue + "]";
    }

    public static RemoteConfigValue<Long> ofLong(
            String key, long defaultValue) {
        // The provider is consulted on every get, so replacing the provider changes later results
        // without recreating this value.
        return new RemoteConfigValue<Long>(key, defaultValue) {
            @Override
            public final Long get(RemoteConfigProvider provider) {
                // The Long default is unboxed for transform, and the long result is boxed again.
                return provider.transform(defaultValue);
            }
        };
    }
}
