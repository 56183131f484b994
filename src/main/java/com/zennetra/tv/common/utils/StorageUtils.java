package com.zennetra.tv.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Objects;

/** The storage volumes that recordings can go to. */
public final class StorageUtils {
    private StorageUtils() { }

    /** A volume: the internal one (emulated) or a removable one. */
    public static final class StorageDevice {
        public final boolean removable;
        private final String name;

        StorageDevice(boolean removable, String name) {
            this.removable = removable;
            this.name = name;
        }

        public String getDescription(Context context) {
            return removable ? "USB " + name : "Internal storage";
        }
    }

    public static final class StorageInfo {
        public final StorageDevice device;
        /** The app's folder on the volume. */
        public final String path;

        public StorageInfo(StorageDevice device, String path) {
            this.device = device;
            this.path = path;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof StorageInfo && Objects.equals(path, ((StorageInfo) other).path);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(path);
        }

        @Override
        public String toString() {
            return "StorageInfo[" + path + "]";
        }
    }

    /** Describes the app's folder on a volume (getExternalFilesDirs gives one per volume). */
    public static StorageInfo fromFilesDir(File dir) {
        boolean removable = Environment.isExternalStorageRemovable(dir);
        return new StorageInfo(new StorageDevice(removable, volumeName(dir)), dir.getAbsolutePath());
    }

    /** The name of the volume root that holds the app's "Android" folder. */
    private static String volumeName(File dir) {
        for (File f = dir; f != null; f = f.getParentFile()) {
            if ("Android".equals(f.getName()) && f.getParentFile() != null) {
                return f.getParentFile().getName();
            }
        }
        return dir.getName();
    }

    /** The form a storage path is saved in ("pref_dvr_settings"/"pvr_storage_path"). */
    public static String getPreferenceValue(String path) {
        return path == null ? "" : new File(path).getAbsolutePath();
    }
}
