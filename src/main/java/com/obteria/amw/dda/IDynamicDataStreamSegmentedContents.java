/*
 * Segmented stream cache contents, given as an array of segments.
 */
package com.obteria.amw.dda;

public interface IDynamicDataStreamSegmentedContents extends IDynamicDataStreamContents
{
    IDynamicDataStreamSegment[] getSegments();
}
