/*
 * Supplies the greenDAO open helper for this database: creation and open pass straight to the
 * generated parent, and schema upgrades go through MigrationHelper. On upgrade it marks migration
 * as in progress. It then gives MigrationHelper a callback that builds or drops every generated
 * table, along with the four DAO classes whose tables take part.
 */
package com.zennetra.tv.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennetra.tv.data.database.gen.ChannelGroupDao;
import com.zennetra.tv.data.database.gen.CustomizeChannelDao;
import com.zennetra.tv.data.database.gen.DaoMaster;
import com.zennetra.tv.data.database.gen.ScheduledRecordingDao;
import com.zennetra.tv.data.database.gen.SeriesRecordingDao;

import org.greenrobot.greendao.database.Database;

public final class AppOpenHelper extends DaoMaster.OpenHelper {
    public AppOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Overridden with an empty body, so no connection settings are applied here before the
     * database opens.
     */
    @Override
    public final void onConfigure(SQLiteDatabase database) {
    }

    @Override
    public final void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public final void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        android.util.Log.d("OpenHelper", "onUpgrade: start,oldVersion=" + oldVersion+ " newVersion=" + newVersion);
        // Set before migrate runs so that code reading this static flag sees an upgrade is under
        // way.
        MigrationHelper.migrating = true;
        MigrationHelper.migrate(db, new MigrationHelper.TableCallback() {
            @Override
            public void createAllTables(Database db) {
                DaoMaster.createAllTables(db);
            }

            @Override
            public void dropAllTables(Database db) {
                DaoMaster.dropAllTables(db);
            }
        }, ScheduledRecordingDao.class, SeriesRecordingDao.class, CustomizeChannelDao.class, ChannelGroupDao.class);
        android.util.Log.d("OpenHelper", "onUpgrade: end,oldVersion=" + oldVersion+ " newVersion=" + newVersion);
    }
}
