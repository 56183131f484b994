/*
 * Declares the logging facade: level methods that take format arguments, JSON and XML printing, a
 * raw log entry point, and registration or clearing of the LogAdapter instances that receive the
 * output.
 */
package com.zennetra.stb.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.LogAdapter;

/**
 * Interface for printing different types of logs.
 */
public interface PrinterProxy {
    /**
     * Prints the given JSON content.
     */
    void json(@Nullable String json);

    /**
     * Prints the given XML content.
     */
    void xml(@Nullable String xml);

    /**
     * Returns a PrinterProxy, so a tag and a message can be set in one chain, such as
     * t(tag).d(message).
     */
    PrinterProxy t(@Nullable String tag);

    void d(@NonNull String message, @Nullable Object... args);

    void v(@NonNull String message, @Nullable Object... args);

    void i(@NonNull String message, @Nullable Object... args);

    void w(@NonNull String message, @Nullable Object... args);

    void e(@NonNull String message, @Nullable Object... args);

    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void d(@Nullable Object object);

    void wtf(@NonNull String message, @Nullable Object... args);

    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    /**
     * Clear all registered {@link LogAdapter}
     */
    void clearLogAdapters();

    void addAdapter(@NonNull LogAdapter adapter);
}
