package com.zennetra.stb.log;

/**
 * Argument checks for the log classes.
 */
final class Utils {
    private Utils() {
    }

    static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
