package com.zennetra.tv;

import android.content.Context;

import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.common.utils.StorageUtils;
import com.zennetra.tv.dvr.DvrRecorder;

import java.io.File;

/** The app-wide objects that screens reach from their activity. */
public final class AppSingletons {
    /** The free space a recording storage must have. */
    private static final long MIN_RECORDING_FREE_BYTES = 512L * 1024 * 1024;

    private final AppComponent component;

    private AppSingletons(AppComponent component) {
        this.component = component;
    }

    public static AppSingletons get(Context context) {
        return new AppSingletons((AppComponent) ServiceLocator.get(context));
    }

    /** The recorder of the storage chosen in the PVR settings (no storage: it reports none). */
    public DvrRecorder getDvrRecorder() {
        StorageUtils.StorageInfo storage = component.getStorageManager().getCurrent();
        return new DvrRecorder(storage == null ? null : new File(storage.path), MIN_RECORDING_FREE_BYTES);
    }
}
