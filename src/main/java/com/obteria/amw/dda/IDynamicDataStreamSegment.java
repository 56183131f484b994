/*
 * One named, versioned segment of a stream cache, held in shared memory.
 */
package com.obteria.amw.dda;

import android.os.SharedMemory;

public interface IDynamicDataStreamSegment
{
    String getName();

    SharedMemory getSharedMemory();

    int getVersion();
}
