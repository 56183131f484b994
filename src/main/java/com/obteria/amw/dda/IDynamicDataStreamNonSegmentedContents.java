/*
 * Contents of a non-segmented stream cache, held in one shared memory region.
 */
package com.obteria.amw.dda;

import android.os.SharedMemory;

public interface IDynamicDataStreamNonSegmentedContents extends IDynamicDataStreamContents
{
    SharedMemory getSharedMemory();
}
