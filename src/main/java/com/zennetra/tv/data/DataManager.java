/*
 * Abstract access point for the channel, recording and settings stores through one static
 * instance. getInstance throws NullPointerException until instance is assigned.
 */
package com.zennetra.tv.data;

public abstract class DataManager {
    public static DataManager instance;

    public static DataManager getInstance() {
        DataManager dataManager = instance;
        if (dataManager != null) {
            return dataManager;
        }
        throw new NullPointerException("Null DataManager Instance");
    }

    public abstract ChannelGroupManager getChannelRepository();

    public abstract RecordingRepository getProgramRepository();

    public abstract UiSettings getSettings();
}
