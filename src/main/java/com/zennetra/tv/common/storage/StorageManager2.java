package com.zennetra.tv.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennetra.tv.common.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The machine's storage volumes and the one chosen for recordings, saved as "pvr_storage_path"
 * in the "pref_dvr_settings" preferences. Listeners hear of a change of the chosen storage.
 */
public final class StorageManager2 {
    public interface StorageListener {
        void onStorageChanged(boolean currentStorageOk);
    }

    public static final class StorageEntry {
        public final StorageUtils.StorageInfo storageInfo;

        StorageEntry(StorageUtils.StorageInfo storageInfo) {
            this.storageInfo = storageInfo;
        }
    }

    private final Context context;
    public final List<StorageListener> listeners = new ArrayList<>();
    public final List<StorageEntry> entries = new ArrayList<>();

    public StorageManager2(Context context) {
        this.context = context.getApplicationContext();
        scan();
    }

    /** Reads the volumes again: one entry per app folder of a mounted volume. */
    public void scan() {
        entries.clear();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                entries.add(new StorageEntry(StorageUtils.fromFilesDir(dir)));
            }
        }
    }

    public void addListener(StorageListener listener) {
        listeners.add(listener);
    }

    public int getStorageCount() {
        return entries.size();
    }

    /** The saved storage if it is still there, else the first volume; null without volumes. */
    public StorageUtils.StorageInfo getCurrent() {
        String saved = preferences().getString("pvr_storage_path", "");
        for (StorageEntry entry : entries) {
            if (StorageUtils.getPreferenceValue(entry.storageInfo.path).equals(saved)) {
                return entry.storageInfo;
            }
        }
        if (entries.isEmpty()) {
            return null;
        }
        StorageUtils.StorageInfo first = entries.get(0).storageInfo;
        preferences().edit().putString("pvr_storage_path", StorageUtils.getPreferenceValue(first.path)).apply();
        return first;
    }

    public void setStorage(StorageUtils.StorageInfo storageInfo) {
        preferences().edit().putString("pvr_storage_path", StorageUtils.getPreferenceValue(storageInfo.path)).apply();
        boolean ok = new File(storageInfo.path).canWrite();
        for (StorageListener listener : new ArrayList<>(listeners)) {
            listener.onStorageChanged(ok);
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("pref_dvr_settings", Context.MODE_PRIVATE);
    }
}
