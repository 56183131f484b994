package com.zennetra.tv.data;

import com.zennetra.tv.data.cache.CacheSettings;
import com.zennetra.tv.data.channel.ChannelInfo;

/**
 * The program guide data of the channels (implemented by the program cache).
 */
public interface ProgramDataManager {
    void addListener(CacheSettings.ProgramCacheListener listener, ChannelInfo... channels);
}
