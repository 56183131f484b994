/*
 * Stream list with its state and the descriptions of its streams.
 */
package com.obteria.amw.dda;

public interface IDynamicDataStreamList
{
    DynamicDataStreamListState getState();

    IDynamicDataStreamDescription[] getStreamDescriptions();
}
