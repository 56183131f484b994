package com.zennetra.tv.common.helpers;

/** Build switches of the settings menu. */
public final class DebugFlags {
    /** The package of the middleware's TV input, whose setup the installation item runs. */
    private static final String MIDDLEWARE_INPUT_PACKAGE = "com.obteria.tvinput";

    private DebugFlags() { }

    /** The performance monitor is not part of this build. */
    public static boolean isPerformanceMonitorEnabled() {
        return false;
    }

    /** True for the inputs of the middleware's package (input ids are "package/service"). */
    public static boolean isInstallableInput(String inputId) {
        return inputId != null && inputId.startsWith(MIDDLEWARE_INPUT_PACKAGE + "/");
    }
}
