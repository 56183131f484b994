package com.obteria.amw.dda;

/**
 * Told of the state of a subscribed stream cache: once at subscription, then on each change.
 */
public interface IDynamicDataStreamCacheListener
{
    void notifyInitialState(IDynamicDataStreamCacheEvent event);

    void notifyStateUpdate(IDynamicDataStreamCacheEvent event);
}
