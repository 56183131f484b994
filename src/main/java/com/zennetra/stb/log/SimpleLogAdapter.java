/*
 * Implements the logger library's LogAdapter by passing every log call straight to the current
 * FormatStrategy; by default that strategy formats in the library's pretty style and writes to
 * logcat.
 */
package com.zennetra.stb.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

public class SimpleLogAdapter implements LogAdapter {
    @NonNull
    private FormatStrategy formatStrategy;

    public SimpleLogAdapter() {
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        // default log strategy when none is set
        builder.logStrategy(new LogcatLogStrategy());
        formatStrategy = builder.build();
    }

    /**
     * Another desired {@link FormatStrategy}
     */
    public SimpleLogAdapter(@NonNull FormatStrategy strategy) {
        formatStrategy = Utils.checkNotNull(strategy);
    }

    @NonNull
    public FormatStrategy getFormatStrategy() {
        return formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        // Returning true for every priority and tag means this adapter never filters messages
        // itself.
        return true;
    }

    /**
     * Later log calls go to the new strategy.
     */
    public void setFormatStrategy(@NonNull FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        formatStrategy.log(priority, tag, message);

    }
}
