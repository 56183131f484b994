package com.zennetra.tv.data.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelType;
import com.zennetra.tv.data.LongListUtils;

import org.a.a.a.c;
import org.a.a.f;

public class ChannelGroupDao extends org.a.a.a_2 {

    public static final String TABLENAME = "groups";
    private final ChannelGroup.GroupTypeConverter groupTypeConverter = new ChannelGroup.GroupTypeConverter();
    private final LongListUtils longListConverter = new LongListUtils();

    public static class Properties {
        /**
         * The ordinal of each property is its cursor column; statement bind indexes are one
         * higher, e.g. channelIds is column 5 and bind index 6.
         */
        public static final f idProperty = new f(0, Long.class, "id", true, "_id");
        public static final f groupTypeProperty = new f(1, Integer.class, "groupType", false, "GROUP_TYPE");
        public static final f groupNameProperty = new f(2, String.class, "groupName", false, "GROUP_NAME");
        public static final f currentProperty = new f(3, boolean.class, "current", false, "CURRENT");
        public static final f hideProperty = new f(4, boolean.class, "hide", false, "HIDE");
        public static final f channelIdsProperty = new f(5, String.class, "channelIds", false, "CHANNEL_IDS");
    }

    public ChannelGroupDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.a.a.a.a_2 db) {
        StringBuilder combined = new StringBuilder();
        combined.append("CREATE TABLE ")
                .append("")
                .append("\"groups\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GROUP_TYPE\" INTEGER,\"GROUP_NAME\" TEXT,\"CURRENT\" INTEGER NOT NULL ,\"HIDE\" INTEGER NOT NULL ,\"CHANNEL_IDS\" TEXT NOT NULL );");
        db.a(combined.toString());
        combined = new StringBuilder();
        // SQLite treats NULLs as distinct here, so a repeated pair with a NULL type or name is
        // allowed, but a repeated non-null pair makes the insert fail.
        combined.append("CREATE UNIQUE INDEX ")
                .append("")
                .append("GROUPS_UNIQUE ON \"groups\" (\"GROUP_TYPE\" ASC,\"GROUP_NAME\" ASC);");
        db.a(combined.toString());
    }

    public static void dropTable(org.a.a.a.a_2 db) {
        db.a("DROP TABLE IF EXISTS \"groups\"");
    }

    @Override
    public final Long a(Cursor cursor) {
        return (cursor.isNull(0) ? null : cursor.getLong(0));
    }

    @Override
    public final Long a(Object o) {
        final ChannelGroup entity = (ChannelGroup) o;
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public final Long a(Object o, final long  rowId) {
        ((ChannelGroup) o).id = rowId;
        return rowId;
    }

    @Override
    public final void a(SQLiteStatement stmt, Object o) {
        ChannelGroup entity = (ChannelGroup) o;
        // Clearing first resets every parameter to NULL, so a skipped id lets AUTOINCREMENT assign
        // one and no value from an earlier row carries over.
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


        // Booleans are stored as 1 or 0 because both columns are NOT NULL integers.
        stmt.bindLong(4, entity.current ? 1L : 0L);
        stmt.bindLong(5,  (long) (entity.hide ? 1 : 0));
        // CHANNEL_IDS is NOT NULL, so it is always bound, never skipped like the nullable columns.
        stmt.bindString(6, LongListUtils.joinLongs(entity.channelIds));
    }

    @Override
    public final void a(c stmt, Object o) {
        ChannelGroup entity = (ChannelGroup) o;
        stmt.c();
        if (entity.id != null) {
            stmt.a(1, entity.id.longValue());
        }
        if (entity.groupType != null) {
            stmt.a(2, ChannelGroup.GroupTypeConverter.toDatabaseValue(entity.groupType).intValue());
        }

        if (entity.groupName != null) {
            stmt.a(3, entity.groupName);
        }
        stmt.a(4, entity.current ? 1L : 0L);
        stmt.a(5,  (long) (entity.hide ? 1 : 0));
        stmt.a(6, LongListUtils.joinLongs(entity.channelIds));
    }

    @Override
    public final ChannelGroup b(Cursor cursor) {
        ChannelType groupType;
        // A NULL GROUP_TYPE reads back as a null groupType; any other value goes through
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
