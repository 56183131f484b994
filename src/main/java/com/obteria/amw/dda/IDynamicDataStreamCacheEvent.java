package com.obteria.amw.dda;

/**
 * State and contents of a subscribed stream cache, with the app data given at subscription.
 */
public interface IDynamicDataStreamCacheEvent
{
    IDynamicDataStreamContents getContents();

    Object getAppData();

    IDynamicDataStreamSession getSession();

    DynamicDataStreamCacheState getState();

    String getStreamName();
}
