package com.obteria.amw.dda;

/**
 * Handle of a download, given back by DynamicDataStreamManager.startDownload.
 */
public interface IDynamicDataStreamDownloadRequest
{
}
