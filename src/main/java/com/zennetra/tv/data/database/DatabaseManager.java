/*
 * Holds the app-wide greenDAO objects in one eagerly created instance. Callers fill and read its
 * public fields directly; nothing here opens the database or sets initialized.
 */
package com.zennetra.tv.data.database;

import android.content.Context;

import com.zennetra.tv.data.database.gen.DaoMaster;
import com.zennetra.tv.data.database.gen.DaoSession;

public final class DatabaseManager {
    private static volatile DatabaseManager instance = new DatabaseManager();
    /**
     * Static, so it is shared across instances, unlike the fields below.
     */
    public static DaoMaster daoMaster;
    public DaoMaster.OpenHelper openHelper;
    public DaoSession daoSession;
    /** Picks greenDAO's DevOpenHelper (drops all tables on upgrade) over AppOpenHelper. */
    public boolean useDevOpenHelper;
    public Context context;
    public boolean initialized = false;

    public DatabaseManager() {
    }

    public static DatabaseManager getInstance(){
        return instance;
    }
}
