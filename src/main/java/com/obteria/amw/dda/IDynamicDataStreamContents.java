package com.obteria.amw.dda;

/**
 * Contents of a stream cache: segmented ({@link IDynamicDataStreamSegmentedContents}) or not
 * ({@link IDynamicDataStreamNonSegmentedContents}).
 */
public interface IDynamicDataStreamContents
{
    boolean areSegmented();

    int getVersion();
}
