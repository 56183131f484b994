package com.zennetra.tv.dvr;

import java.io.File;

/**
 * Tells whether the recording storage can take a recording, and if not why: 1 too small, 3 no
 * storage, 6 not usable; 2 when ready.
 */
public class DvrRecorder {
    public static final int STATUS_TOO_SMALL = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_NO_STORAGE = 3;
    public static final int STATUS_FAILED = 6;

    private final File storage;
    private final long minFreeBytes;

    public DvrRecorder(File storage, long minFreeBytes) {
        this.storage = storage;
        this.minFreeBytes = minFreeBytes;
    }

    public final boolean isStorageReady() {
        return getStorageStatus() == STATUS_READY;
    }

    public final int getStorageStatus() {
        if (storage == null || !storage.isDirectory()) {
            return STATUS_NO_STORAGE;
        }
        if (!storage.canWrite()) {
            return STATUS_FAILED;
        }
        return storage.getUsableSpace() < minFreeBytes ? STATUS_TOO_SMALL : STATUS_READY;
    }
}
