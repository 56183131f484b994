package com.obteria.amw.dda;

/**
 * Library side of a cache event: the token of the app data that crossed the binder, and the app
 * data put back in its place.
 */
public interface IDynamicDataStreamCacheEventExt
{
    AnonymousRef getIntermediateAppData();

    void attachOriginalAppData(Object appData);
}
