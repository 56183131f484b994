/*
 * Name, version and properties of one segment of a listed stream.
 */
package com.obteria.amw.dda;

import java.util.Map;

public interface IDynamicDataStreamSegmentDescription
{
    String getName();

    Map getProperties();

    int getVersion();
}
