package com.obteria.amw.dda;

/**
 * Handle of a stream subscription, given back by DynamicDataStreamManager.subscribeToStream.
 */
public interface IDynamicDataStreamSession
{
}
