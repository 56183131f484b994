/*
 * Answer to a stream download: its request, session, result and the caller's app data.
 */
package com.obteria.amw.dda;

public interface IDynamicDataStreamDownloadResponseEvent
{
    Object getAppData();

    IDynamicDataStreamDownloadRequest getRequest();

    DynamicDataStreamDownloadResult getResult();

    IDynamicDataStreamSession getSession();
}
