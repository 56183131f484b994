/*
 * Builds the data layer on one greenDAO session over the dvr.db database and hands out three
 * stores made from it. The constructor records the Context on the shared DatabaseManager and opens
 * the database and session only if they do not yet exist. It then builds a RecordingStore, a
 * ChannelGroupStore and a UiSettings over that one session.
 */
package com.zennetra.tv.data;

import android.content.Context;

import com.zennetra.tv.data.database.AppOpenHelper;
import com.zennetra.tv.data.database.DatabaseManager;
import com.zennetra.tv.data.database.gen.DaoMaster;
import com.zennetra.tv.data.database.gen.DaoSession;

public final class DataManagerImpl extends DataManager {
    private final DatabaseManager dbHelper = DatabaseManager.getInstance();
    /**
     * Holds the RecordingStore, returned by getProgramRepository.
     */
    private final RecordingRepository channelRepository;
    /**
     * Holds the ChannelGroupStore, returned by getChannelRepository.
     */
    private final ChannelGroupManager recordRepository;
    private final UiSettings settings;

    public DataManagerImpl(Context context) {
        DatabaseManager databaseManager = this.dbHelper;
        // Each construction overwrites the Context kept on the shared DatabaseManager.
        databaseManager.context = context;
        // Open the "dvr.db" database and create the shared session on first use
        if (databaseManager.daoSession == null) {
            if (DatabaseManager.daoMaster == null && DatabaseManager.daoMaster == null) {
                // useDevOpenHelper picks DevOpenHelper over AppOpenHelper; both open the same file
                // name.
                databaseManager.openHelper = databaseManager.useDevOpenHelper
                        ? new DaoMaster.DevOpenHelper(databaseManager.context, "dvr.db")
                        : new AppOpenHelper(databaseManager.context, "dvr.db");
                // daoMaster is static, so a later instance whose session is missing reuses the
                // open database rather than opening it again.
                DatabaseManager.daoMaster = new DaoMaster(databaseManager.openHelper.getWritableDatabase());
            }
            databaseManager.daoSession = DatabaseManager.daoMaster.newSession();
        }
        DaoSession session = databaseManager.daoSession;
        this.channelRepository = new RecordingStore(session);
        this.recordRepository = new ChannelGroupStore(session);
        this.settings = new UiSettings(context, session);
    }

    @Override // com.zennetra.tv.data.DataManager
    public final ChannelGroupManager getChannelRepository() {
        return this.recordRepository;
    }

    @Override // com.zennetra.tv.data.DataManager
    public final RecordingRepository getProgramRepository() {
        return this.channelRepository;
    }

    @Override // com.zennetra.tv.data.DataManager
    public final UiSettings getSettings() {
        return this.settings;
    }
}
