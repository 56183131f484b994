/*
 * Library side of a stream list event: the app data token and its restored original.
 */
package com.obteria.amw.dda;

public interface IDynamicDataStreamListEventExt
{
    AnonymousRef getIntermediateAppData();

    void attachOriginalAppData(Object appData);
}
