package com.zennetra.tv.common.lifecycle;

/**
 * Told when the system asks the app to give memory back (Application.onTrimMemory levels).
 */
public interface UpdateListener {
    void onTrimMemory(int level);
}
