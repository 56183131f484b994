package com.zennetra.tv.data.database.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.a.a.a.d;
import org.a.a.b_2;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public final class DaoMaster extends b_2 {
    /**
     * No createTable call uses IF NOT EXISTS, so this fails on a database that already holds any
     * of these tables.
     */
    public static void createAllTables(org.a.a.a.a_2 db) {
        ChannelGroupDao.createTable(db);
        CustomizeChannelDao.createTable(db);
        ScheduledRecordingDao.createTable(db);
        SeriesRecordingDao.createTable(db);
    }

    public static void dropAllTables(org.a.a.a.a_2 db) {
        ChannelGroupDao.dropTable(db);
        CustomizeChannelDao.dropTable(db);
        ScheduledRecordingDao.dropTable(db);
        SeriesRecordingDao.dropTable(db);
    }

    public DaoMaster(SQLiteDatabase database) {
        this(new d(database));
    }

    /**
     * DaoSession looks up a config for each of these four DAO classes, so this list and the
     * lookups there must name the same classes.
     */
    private DaoMaster(org.a.a.a.a_2 db) {
        super(db);
        a(ChannelGroupDao.class);
        a(CustomizeChannelDao.class);
        a(ScheduledRecordingDao.class);
        a(SeriesRecordingDao.class);
    }

    public final DaoSession newSession() {
        return new DaoSession(a, org.a.a.b.d.Session, c);
    }

    public static final class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void a(org.a.a.a.a_2 db, int oldVersion, int newVersion) {
            // Every row in all four tables is deleted on this path. The tables are dropped before
            // a(db) recreates them because creation has no IF NOT EXISTS.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db);
            a(db);
        }
    }

    public abstract static class OpenHelper extends org.a.a.a.b {
        public OpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void a(org.a.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            createAllTables(db);
        }
    }

}
