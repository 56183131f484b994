package com.zennetra.stb.log;

import com.orhanobut.logger.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Static logging front end over the logger (see SimpleLogAdapter). Each message is tagged with
 * the simple name of the calling class; closeLog(owner) silences the owner's class.
 */
public final class LogUtils {
    private static final Set<String> closedClasses = new CopyOnWriteArraySet<>();

    private LogUtils() {
    }

    /**
     * Silences the messages logged from the owner's class and its superclasses (and their inner
     * classes).
     */
    public static void closeLog(Object owner) {
        for (Class<?> c = owner == null ? null : owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            closedClasses.add(outerName(c.getName()));
        }
    }

    public static void d(String message) {
        log(Logger.DEBUG, message);
    }

    public static void i(String message) {
        log(Logger.INFO, message);
    }

    /** Logs under the given tag instead of the caller's class name. */
    public static void i(String tag, String message) {
        Logger.log(Logger.INFO, tag, message, null);
    }

    public static void e(String message) {
        log(Logger.ERROR, message);
    }

    private static void log(int priority, String message) {
        // skip the VM frames and this class's own frames; the next frame is the caller
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int at = 0;
        while (at < trace.length && !LogUtils.class.getName().equals(trace[at].getClassName())) {
            at++;
        }
        while (at < trace.length && LogUtils.class.getName().equals(trace[at].getClassName())) {
            at++;
        }
        String caller = at < trace.length ? outerName(trace[at].getClassName()) : "LogUtils";
        if (closedClasses.contains(caller)) {
            return;
        }
        Logger.log(priority, caller.substring(caller.lastIndexOf('.') + 1), message, null);
    }

    private static String outerName(String className) {
        int inner = className.indexOf('$');
        return inner < 0 ? className : className.substring(0, inner);
    }
}
