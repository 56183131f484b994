package com.zennetra.tv.common.settings.pvr;

import com.zennetra.tv.common.storage.StorageManager2;

/** Whether the PVR settings can be changed: recording needs a storage volume. */
public final class PvrSettings {
    public final boolean enabled;

    public PvrSettings(StorageManager2 storageManager) {
        enabled = storageManager.getStorageCount() > 0;
    }
}
