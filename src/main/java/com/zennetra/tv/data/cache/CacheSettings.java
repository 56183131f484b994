/*
 * Declares shared cache timing constants in milliseconds, a config flag capping program guide
 * length in hours, and a listener interface for program events; it also extends UpdateListener.
 */
package com.zennetra.tv.data.cache;

import com.zennetra.tv.common.config.flag.ConfigFlag;
import com.zennetra.tv.common.lifecycle.UpdateListener;
import com.zennetra.tv.data.Program;

import java.util.concurrent.TimeUnit;

public interface CacheSettings extends UpdateListener{


    /**
     * Five minutes is 300000 ms. LONG_TTL_MS below is twice that, at 600000 ms.
     */
    long SHORT_TTL_MS = TimeUnit.MINUTES.toMillis(5);


    long LONG_TTL_MS = TimeUnit.MINUTES.toMillis(10);


    long PAUSE_MS = TimeUnit.SECONDS.toMillis(5);


    long RETRY_MS = TimeUnit.SECONDS.toMillis(5);


    long STALE_MS = TimeUnit.MINUTES.toMillis(30);

    /**
     * Defaults to 7 * 24 = 168 hours when the flag has no other value.
     */
    ConfigFlag<Long> MAX_GUIDE_HOURS =
            ConfigFlag.ofLong("live_channels_program_guide_max_hours", 7 * 24L);

    /**
     * Every callback has an empty default body, so implementers override only the events they care
     * about.
     */
    public interface ProgramCacheListener {
        default public void onProgramChanged(long channelId, Program program) {}
        default public void onProgramDeleted(Program program) {}
        default public void onTimeChanged(long channelId) {}
    }
}
