package com.zennetra.tv;

import android.content.Context;

/** The app's object graph, created once at start by AppInitializer and reached through ServiceLocator. */
public class AppComponent {
    private final Context context;

    AppComponent(Context context) {
        this.context = context;
    }

    private final com.zennetra.tv.tracking.ChannelTracker channelTracker = new com.zennetra.tv.tracking.ChannelTracker();

    public com.zennetra.tv.tracking.ChannelTracker getChannelTracker() {
        return channelTracker;
    }

    private com.zennetra.tv.util.TvInputLookup tvInputLookup;
    private final ChannelChangeNotifier channelChangeNotifier = new ChannelChangeNotifier();

    /** The TV inputs of the TV input framework. */
    public synchronized com.zennetra.tv.util.TvInputLookup getTvInputLookup() {
        if (tvInputLookup == null) {
            tvInputLookup = new com.zennetra.tv.util.TvInputLookup(context);
        }
        return tvInputLookup;
    }

    /** Told by live TV which channel it tuned to. */
    public ChannelChangeNotifier getChannelChangeNotifier() {
        return channelChangeNotifier;
    }

    private com.zennetra.tv.common.storage.StorageManager2 storageManager;

    private com.zennetra.tv.common.SetupUtils setupUtils;

    public synchronized com.zennetra.tv.common.SetupUtils getSetupUtils() {
        if (setupUtils == null) {
            setupUtils = new com.zennetra.tv.common.SetupUtils(context);
        }
        return setupUtils;
    }

    public synchronized com.zennetra.tv.common.storage.StorageManager2 getStorageManager() {
        if (storageManager == null) {
            storageManager = new com.zennetra.tv.common.storage.StorageManager2(context);
        }
        return storageManager;
    }

    private com.zennetra.tv.dvr.DvrDataManager dvrDataManager;
    private com.zennetra.tv.dvr.DvrManager dvrManager;

    /** The schedules, loaded from the data layer's ScheduledRecording DAO on first use. */
    public synchronized com.zennetra.tv.dvr.DvrDataManager getDvrDataManager() {
        if (dvrDataManager == null) {
            dvrDataManager = new com.zennetra.tv.dvr.DvrDataManager(
                    com.zennetra.tv.data.DataManager.getInstance().getProgramRepository());
            dvrDataManager.load();
        }
        return dvrDataManager;
    }

    public synchronized com.zennetra.tv.dvr.DvrManager getDvrManager() {
        if (dvrManager == null) {
            dvrManager = new com.zennetra.tv.dvr.DvrManager(getDvrDataManager());
        }
        return dvrManager;
    }

    private com.zennetra.tv.data.ChannelDataManager channelDataManager;
    private com.zennetra.tv.dvr.DvrController dvrController;
    private com.zennetra.tv.dvr.recorder.RecordingScheduler recordingScheduler;

    /** The channels of the TV provider, loaded and followed from first use. */
    public synchronized com.zennetra.tv.data.ChannelDataManager getChannelDataManager() {
        if (channelDataManager == null) {
            channelDataManager = new com.zennetra.tv.data.ChannelDataManager(context);
            channelDataManager.groupManager = getChannelGroupManager();
            // The saved order (Group by); for the sources (null) the provider's order stays.
            channelDataManager.comparator = com.zennetra.tv.util.ChannelSortUtils.getComparator(
                    com.zennetra.tv.data.DataManager.getInstance().getSettings().loadSortSetting());
            channelDataManager.start();
        }
        return channelDataManager;
    }

    public synchronized com.zennetra.tv.dvr.DvrController getDvrController() {
        if (dvrController == null) {
            dvrController = new com.zennetra.tv.dvr.DvrController(context, getDvrManager(),
                    getDvrDataManager(), getChannelDataManager());
        }
        return dvrController;
    }

    /** Records the schedules when their time comes; runs on the main thread. */
    public synchronized com.zennetra.tv.dvr.recorder.RecordingScheduler getRecordingScheduler() {
        if (recordingScheduler == null) {
            recordingScheduler = new com.zennetra.tv.dvr.recorder.RecordingScheduler(context, getDvrManager(),
                    getDvrController(), getDvrDataManager(), getChannelDataManager(),
                    com.zennetra.tv.common.util.Clock.SYSTEM, android.os.Looper.getMainLooper());
        }
        return recordingScheduler;
    }

    private com.zennetra.tv.data.cache.ProgramLoader programLoader;

    /** The channel groups of the data layer's database. */
    public com.zennetra.tv.data.ChannelGroupManager getChannelGroupManager() {
        return com.zennetra.tv.data.DataManager.getInstance().getChannelRepository();
    }

    /** The program guide of the channels, loaded from the TV providers and followed from first use. */
    public synchronized com.zennetra.tv.data.cache.ProgramLoader getEpgRepository() {
        if (programLoader == null) {
            programLoader = new com.zennetra.tv.data.cache.ProgramLoader(context, com.zennetra.tv.common.util.Clock.SYSTEM);
            programLoader.start();
            programLoader.scheduleUpdate(new java.util.ArrayList<>(getChannelDataManager().getChannels(null)));
        }
        return programLoader;
    }
}
