/*
 * Stream list event: the list, its subscription session and the caller's app data.
 */
package com.obteria.amw.dda;

public interface IDynamicDataStreamListEvent
{
    Object getAppData();

    IDynamicDataStreamList getContent();

    IDynamicDataStreamListSession getSession();
}
