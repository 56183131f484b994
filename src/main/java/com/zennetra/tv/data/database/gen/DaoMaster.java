/*
 * Declares a four-table schema at version 2 and opens access to it. An OpenHelper subclass creates
 * the tables when the database file is new, and DevOpenHelper wipes and rebuilds them when the
 * stored version differs. Wrapping an open SQLiteDatabase in a DaoMaster registers a config for
 * each DAO class. Each newSession call then builds a DaoSession from those shared configs.
 */
package com.zennetra.tv.data.database.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public final class DaoMaster extends AbstractDaoMaster {
    /**
     * OpenHelper passes this to DatabaseOpenHelper, so raising it makes Android call onUpgrade on
     * databases created under an older value.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * Each createTable issues a plain CREATE TABLE, so calling this on a database that already
     * holds these tables fails.
     */
    public static void createAllTables(Database db) {
        ChannelGroupDao.createTable(db);
        CustomizeChannelDao.createTable(db);
        ScheduledRecordingDao.createTable(db);
        SeriesRecordingDao.createTable(db);
    }

    public static void dropAllTables(Database db) {
        ChannelGroupDao.dropTable(db);
        CustomizeChannelDao.dropTable(db);
        ScheduledRecordingDao.dropTable(db);
        SeriesRecordingDao.dropTable(db);
    }

    public DaoMaster(SQLiteDatabase database) {
        this(new StandardDatabase(database));
    }

    /**
     * Registration fills daoConfigMap with one entry per DAO class. DaoSession looks up all four
     * entries by class, so a DAO added here must also be wired up there.
     */
    private DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass((Class) ChannelGroupDao.class);
        registerDaoClass((Class) CustomizeChannelDao.class);
        registerDaoClass((Class) ScheduledRecordingDao.class);
        registerDaoClass((Class) SeriesRecordingDao.class);
    }

    /**
     * Session scope gives the session its own entity cache, so loading the same row twice within
     * one session returns the same object.
     */
    public final DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static final class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every row in all four tables is deleted on this path. The tables are dropped before
            // onCreate(db) recreates them because creation has no IF NOT EXISTS.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db);
            onCreate(db);
        }
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            createAllTables(db);
        }
    }

}
