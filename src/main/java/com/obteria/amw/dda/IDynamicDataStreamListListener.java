/*
 * Receives the initial stream list, then each later update of it.
 */
package com.obteria.amw.dda;

public interface IDynamicDataStreamListListener
{
    void notifyInitialStreamList(IDynamicDataStreamListEvent event);

    void notifyStreamListUpdate(IDynamicDataStreamListEvent event);
}
