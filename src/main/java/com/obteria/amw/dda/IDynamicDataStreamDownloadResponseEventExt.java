/*
 * Library side of a download answer: the app data token and its restored original.
 */
package com.obteria.amw.dda;

public interface IDynamicDataStreamDownloadResponseEventExt
{
    AnonymousRef getIntermediateAppData();

    void attachOriginalAppData(Object appData);
}
