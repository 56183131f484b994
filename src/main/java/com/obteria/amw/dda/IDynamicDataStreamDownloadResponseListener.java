/*
 * Receives the answer to a stream download as a single event.
 */
package com.obteria.amw.dda;

public interface IDynamicDataStreamDownloadResponseListener
{
    void notifyDownloadAnswer(IDynamicDataStreamDownloadResponseEvent event);
}
