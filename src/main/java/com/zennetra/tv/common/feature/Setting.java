/*
 * Holds a default value with an optional override; getValue returns the override only when the
 * class-wide overrideEnabled switch and this setting's own overridden flag are both true.
 */
package com.zennetra.tv.common.feature;

/**
 * 暂不支持多线程
 */
public final class Setting<T> {
    @SuppressWarnings("UnusedDeclaration")
    private static boolean overrideEnabled = false;
    private final T defaultValue;
    private T overrideValue = null;
    private boolean overridden = false;

    private Setting(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static Setting<Boolean> of(boolean val) {
        return new Setting<>(val);
    }

    public T getValue() {
        return overrideEnabled && overridden ? overrideValue : defaultValue;
    }
}
