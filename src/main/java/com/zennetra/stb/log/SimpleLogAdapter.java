package com.zennetra.stb.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a.a.d;
import com.a.a.e;
import com.a.a.g;
import com.a.a.j;

/**
 * Every priority and tag is accepted, and all output passes unchanged to the format strategy.
 */
public class SimpleLogAdapter implements e {
    @NonNull
    private d formatStrategy;

    public SimpleLogAdapter() {
        j.a_2 builder = new j.a_2((byte) 0);
        // default log strategy when none is set
        if (builder.d == null) {
            builder.d = new g();
        }
        formatStrategy = new j(builder, (byte) 0);
    }

    /**
     * Another desired {@link d}
     */
    public SimpleLogAdapter(@NonNull d strategy) {
        // The strategy passes through Utils.checkNotNull before it is stored.
        formatStrategy = Utils.checkNotNull(strategy);
    }

    @NonNull
    public d getFormatStrategy() {
        return formatStrategy;
    }

    /**
     * Always true, so this adapter filters nothing by priority or tag.
     */
    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    public void setFormatStrategy(@NonNull d formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        formatStrategy.log(priority, tag, message);

    }
}
