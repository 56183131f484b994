package com.obteria.amw.dda;

/**
 * Handle of a stream list subscription, given back by
 * DynamicDataStreamManager.subscribeToStreamList.
 */
public interface IDynamicDataStreamListSession
{
}
