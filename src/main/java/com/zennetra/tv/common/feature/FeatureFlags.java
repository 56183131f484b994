/*
 * Holds five global boolean settings; only enabledFlag defaults to true, and the other four
 * default to false.
 */
package com.zennetra.tv.common.feature;

public final class FeatureFlags {
    public final static Setting<Boolean> enabledFlag = Setting.of(true);
    public static final Setting<Boolean> debugFlag = Setting.of(false);
    public static final Setting<Boolean> testFlag = Setting.of(false);
    public static final Setting<Boolean> betaFlag = Setting.of(false);
    public static final Setting<Boolean> legacyFlag = Setting.of(false);

}
