/*
 * Writes a version-1 database by hand, with the old groups and schedules tables and one row in
 * each. It then opens the file through AppOpenHelper, which upgrades it to
 * DaoMaster.SCHEMA_VERSION. Reading back through a new DaoSession shows the rows kept with their
 * ids and values, and the columns added since at their defaults.
 */
package com.zennetra.tv.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ScheduledRecording;
import com.zennetra.tv.data.database.gen.DaoMaster;
import com.zennetra.tv.data.database.gen.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Opening a schema-1 database migrates its tables to schema 2 and keeps their rows. */
@RunWith(RobolectricTestRunner.class)
public class SchemaUpgradeTest {
    @Test
    public void upgradeFromVersionOneKeepsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // A plain SQLite database is used so the old schema is written exactly as given.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // schema 1: groups without HIDE, schedules without RECORDED_PROGRAM_ID and FAILED_REASON
        old.execSQL("CREATE TABLE \"groups\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GROUP_TYPE\" INTEGER,"
                + "\"GROUP_NAME\" TEXT,\"CURRENT\" INTEGER NOT NULL ,\"CHANNEL_IDS\" TEXT NOT NULL )");
        old.execSQL("CREATE TABLE \"schedules\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PRIORITY\" INTEGER NOT NULL ,"
                + "\"INPUT_ID\" TEXT,\"CHANNEL_ID\" INTEGER NOT NULL ,\"PROGRAM_ID\" INTEGER NOT NULL ,\"PROGRAM_TITLE\" TEXT,"
                + "\"TYPE\" INTEGER NOT NULL ,\"START_TIME_MS\" INTEGER NOT NULL ,\"END_TIME_MS\" INTEGER NOT NULL ,"
                + "\"STATE\" INTEGER NOT NULL ,\"SCHEDULE_TYPE\" INTEGER NOT NULL ,\"SERIES_RECORDING_ID\" INTEGER NOT NULL )");
        // Positional values: id 7, type 1, name TV, current 1, channel ids '1,2'.
        old.execSQL("INSERT INTO \"groups\" VALUES (7, 1, 'TV', 1, '1,2')");
        // Positional values: id 3, priority 0, input, channel 5, program 42, title News, type 2,
        // start 1000, end 2000, state 0, schedule type 1, series id 0.
        old.execSQL("INSERT INTO \"schedules\" VALUES (3, 0, 'input', 5, 42, 'News', 2, 1000, 2000, 0, 1, 0)");
        // Stamping version 1 before closing means the helper opens the file as older than its
        // schema, which runs the upgrade.
        old.setVersion(1);
        old.close();

        AppOpenHelper helper = new AppOpenHelper(context, "old.db");
        SQLiteDatabase upgraded = helper.getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, upgraded.getVersion());
        DaoSession session = new DaoMaster(upgraded).newSession();

        @SuppressWarnings("unchecked")
        List<ChannelGroup> groups = session.channelGroupDao.loadAll();
        assertEquals(1, groups.size());
        assertEquals(Long.valueOf(7), groups.get(0).id);
        assertEquals(Arrays.asList(1L, 2L), groups.get(0).channelIds);
        // hide, which schema 1 lacked, reads false after the upgrade.
        assertFalse(groups.get(0).hide);

        @SuppressWarnings("unchecked")
        List<ScheduledRecording> schedules = session.scheduledRecordingDao.loadAll();
        assertEquals(1, schedules.size());
        assertEquals(42, schedules.get(0).programId);
        assertEquals("News", schedules.get(0).programTitle);
        // failedReason, also new, is null for the migrated row.
        assertNull(schedules.get(0).failedReason);
        // the tables that schema 1 lacked are there now
        assertEquals(0, session.seriesRecordingDao.count());
        assertEquals(0, session.customizeChannelDao.count());
        helper.close();
    }
}
