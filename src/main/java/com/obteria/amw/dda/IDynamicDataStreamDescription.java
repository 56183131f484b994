package com.obteria.amw.dda;

import java.util.Map;

/**
 * Description of one stream of the stream list.
 */
public interface IDynamicDataStreamDescription
{
    String getContentName();

    String getContentType();

    int getContentTypeMajorVersion();

    int getContentTypeMinorVersion();

    int getContentVersion();

    Map getProperties();

    IDynamicDataStreamSegmentDescription[] getSegments();
}
