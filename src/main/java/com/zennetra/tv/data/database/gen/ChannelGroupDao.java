/*
 * Maps ChannelGroup objects to rows of the groups table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and
 * readEntity and readKey rebuild it from a cursor. Group type goes through GroupTypeConverter, and
 * the channel id list is stored as one joined string through LongListUtils. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.zennetra.tv.data.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelType;
import com.zennetra.tv.data.LongListUtils;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChannelGroupDao extends AppDao {

    public static final String TABLENAME = "groups";
    private final ChannelGroup.GroupTypeConverter groupTypeConverter = new ChannelGroup.GroupTypeConverter();
    private final LongListUtils longListConverter = new LongListUtils();

    /**
     * Ordinals 0 to 5 match the column order in createTable, which readEntity relies on. The bind
     * index is the ordinal plus one because statement parameters start at 1.
     */
    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property groupTypeProperty = new Property(1, Integer.class, "groupType", false, "GROUP_TYPE");
        public static final Property groupNameProperty = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public static final Property currentProperty = new Property(3, boolean.class, "current", false, "CURRENT");
        public static final Property hideProperty = new Property(4, boolean.class, "hide", false, "HIDE");
        public static final Property channelIdsProperty = new Property(5, String.class, "channelIds", false, "CHANNEL_IDS");
    }

    public ChannelGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        StringBuilder combined = new StringBuilder();
        combined.append("CREATE TABLE ")
                .append("")
                .append("\"groups\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GROUP_TYPE\" INTEGER,\"GROUP_NAME\" TEXT,\"CURRENT\" INTEGER NOT NULL ,\"HIDE\" INTEGER NOT NULL ,\"CHANNEL_IDS\" TEXT NOT NULL );");
        db.execSQL(combined.toString());
        combined = new StringBuilder();
        // The unique index rejects a second group with the same type and name. SQLite treats NULLs
        // as distinct, so rows where either column is NULL never clash.
        combined.append("CREATE UNIQUE INDEX ")
                .append("")
                .append("GROUPS_UNIQUE ON \"groups\" (\"GROUP_TYPE\" ASC,\"GROUP_NAME\" ASC);");
        db.execSQL(combined.toString());
    }

    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"groups\"");
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads column 0 whatever the offset, so this works only for cursors whose row starts with
        // the _id column.
        return (cursor.isNull(0) ? null : cursor.getLong(0));
    }

    @Override
    public final Long getKey(Object o) {
        final ChannelGroup entity = (ChannelGroup) o;
        return entity != null ? entity.id : null;
    }

    @Override
    public final Long updateKeyAfterInsert(Object o, final long rowId) {
        ((ChannelGroup) o).id = rowId;
        return rowId;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object o) {
        ChannelGroup entity = (ChannelGroup) o;
        // The statement is reused, so clearing first matters: any parameter skipped below, such as
        // a null id, stays NULL instead of keeping the previous entity's value. A NULL _id lets
        // AUTOINCREMENT pick the key.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.groupType != null) {
            stmt.bindLong(2, ChannelGroup.GroupTypeConverter.toDatabaseValue(entity.groupType).intValue());
        }

        if (entity.groupName != null) {
            stmt.bindString(3, entity.groupName);
        }


        // Booleans are stored as 1 or 0, for example current true binds 1, and readEntity turns
        // any non-zero value back into true.
        stmt.bindLong(4, entity.current ? 1L : 0L);
        stmt.bindLong(5,  (long) (entity.hide ? 1 : 0));
        // CHANNEL_IDS is declared NOT NULL, so this is bound without a null check, unlike the
        // nullable columns above.
        stmt.bindString(6, LongListUtils.joinLongs(entity.channelIds));
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Object o) {
        ChannelGroup entity = (ChannelGroup) o;
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id.longValue());
        }
        if (entity.groupType != null) {
            stmt.bindLong(2, ChannelGroup.GroupTypeConverter.toDatabaseValue(entity.groupType).intValue());
        }

        if (entity.groupName != null) {
            stmt.bindString(3, entity.groupName);
        }
        stmt.bindLong(4, entity.current ? 1L : 0L);
        stmt.bindLong(5,  (long) (entity.hide ? 1 : 0));
        stmt.bindString(6, LongListUtils.joinLongs(entity.channelIds));
    }

    @Override
    public final ChannelGroup readEntity(Cursor cursor, int offset) {
        ChannelType groupType;
        // A NULL column gives a null group type; otherwise the stored int is mapped back through
        // ChannelType.valueOf.
        if (cursor.isNull(1)) {
            groupType = null;
        } else {
            Integer groupTypeValue = cursor.getInt(1);
            groupType = groupTypeValue == null ? ChannelType.ALL : ChannelType.valueOf(groupTypeValue.intValue());
        }
        ChannelGroup entity = new ChannelGroup(
                cursor.isNull( 0) ? null : cursor.getLong( 0),
                groupType,
                cursor.isNull( 2) ? null : cursor.getString( 2),
                cursor.getShort( 3) != 0,
                cursor.getShort( 4) != 0,
                LongListUtils.parseLongs(cursor.getString( 5))
        );
        return entity;
    }
}
