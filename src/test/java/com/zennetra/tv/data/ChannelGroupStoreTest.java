/*
 * Tests channel group storage at three levels: the ChannelGroupManager from DataManager, raw rows
 * written straight into the greenDAO table, and the groups content provider. Saved groups come
 * back in order with their type, current flag and channel id list, and the provider gives the ids
 * as a comma-joined string. Raw rows check how the stored id string is parsed. A final test checks
 * the table's unique index on type and name.
 */
package com.zennetra.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zennetra.tv.data.database.DatabaseManager;
import com.zennetra.tv.data.database.gen.ChannelGroupDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Channel groups through the greenDAO DAO, the store and content://com.zennetra.tv/groups. */
@RunWith(RobolectricTestRunner.class)
public class ChannelGroupStoreTest {
    private ChannelGroupManager groups;

    @Before
    public void setUp() {
        // the app's start (DvrManager.onCreate) sets DataManager.instance
        groups = DataManager.getInstance().getChannelRepository();
    }

    @Test
    public void savedGroupsReadBackThroughStoreAndProvider() {
        // The TV group is marked current and keeps its ids in the order 3, 1, 2 rather than
        // sorted.
        groups.saveGroups(Arrays.asList(
                new ChannelGroup(null, ChannelType.TV, "TV", true, false, Arrays.asList(3L, 1L, 2L)),
                new ChannelGroup(null, ChannelType.RADIO, "Radio", false, false, Collections.singletonList(9L))));

        List<ChannelGroup> loaded = groups.getGroups();
        assertEquals(2, loaded.size());
        // getCurrentGroup returns the TV group, the only one saved with current true.
        assertEquals(Arrays.asList(3L, 1L, 2L), groups.getCurrentGroup().channelIds);
        assertEquals(ChannelType.RADIO, loaded.get(1).groupType);

        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.zennetra.tv/groups"), null, null, null, null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("TV", cursor.getString(cursor.getColumnIndexOrThrow("groupName")));
            // Through the provider the id list is a plain comma-separated string in saved order.
            assertEquals("3,1,2", cursor.getString(cursor.getColumnIndexOrThrow("channelIds")));
        }
    }

    private SQLiteDatabase db() {
        // The raw database comes from the DAO session, so rows written here skip the store's own
        // encoding.
        return (SQLiteDatabase) DatabaseManager.getInstance().daoSession.getDatabase().getRawDatabase();
    }

    /**
     * Column names come from the generated DAO properties, with current and hide set to 0.
     * insertOrThrow raises a constraint failure as an exception instead of returning -1.
     */
    private void insertRaw(Integer type, String name, String channelIds) {
        ContentValues values = new ContentValues();
        values.put(ChannelGroupDao.Properties.groupTypeProperty.columnName, type);
        values.put(ChannelGroupDao.Properties.groupNameProperty.columnName, name);
        values.put(ChannelGroupDao.Properties.currentProperty.columnName, 0);
        values.put(ChannelGroupDao.Properties.hideProperty.columnName, 0);
        values.put(ChannelGroupDao.Properties.channelIdsProperty.columnName, channelIds);
        db().insertOrThrow(ChannelGroupDao.TABLENAME, null, values);
    }

    @Test
    public void emptyChannelIdListReadsAsEmptyAndBlankEntriesAreSkipped() {
        insertRaw(1, "A", "");
        // ' 4, ,5 ' reads as 4 and 5: spaces around entries are ignored and the blank middle entry
        // is dropped.
        insertRaw(1, "B", " 4, ,5 ");
        List<ChannelGroup> loaded = groups.getGroups();
        assertTrue(loaded.get(0).channelIds.isEmpty());
        assertEquals(Arrays.asList(4L, 5L), loaded.get(1).channelIds);
    }

    @Test(expected = NumberFormatException.class)
    public void malformedChannelIdListFailsTheLoad() {
        // The x in 1,x makes the whole load throw NumberFormatException rather than skip that
        // group.
        insertRaw(1, "A", "1,x");
        groups.getGroups();
    }

    @Test
    public void nullGroupTypeStaysNull() {
        // A null type and a null id list are saved; the list comes back empty, not null.
        groups.saveGroups(Collections.singletonList(new ChannelGroup(null, null, "Mixed", false, true, null)));
        ChannelGroup loaded = groups.getGroups().get(0);
        assertNull(loaded.groupType);
        assertTrue(loaded.hide);
        assertTrue(loaded.channelIds.isEmpty());
    }

    @Test
    public void uniqueIndexRejectsARepeatedTypeAndNameButNotNulls() {
        // SQLite treats NULLs as distinct in a unique index, so both rows with a null type and
        // name X are stored. The repeat of (2, X) is refused.
        insertRaw(null, "X", "1");
        insertRaw(null, "X", "2");
        insertRaw(2, "X", "3");
        try {
            insertRaw(2, "X", "4");
            throw new AssertionError("repeated (type, name) was stored");
        } catch (SQLiteConstraintException expected) {
            // The refused row left only the three earlier rows in the table.
            assertEquals(3, groups.getGroups().size());
        }
    }
}
