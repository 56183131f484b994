/*
 * Maps CustomizeChannel objects to rows of the channels table for greenDAO: an index, two flags
 * and two optional text values per row. The schema methods, statement binding and cursor reading
 * all use the fixed column order 0 to 5 given in Properties. The row id generated on insert is
 * copied back into the entity.
 */
package com.zennetra.tv.data.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennetra.tv.data.CustomizeChannel;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CustomizeChannelDao extends AppDao {

    public static final String TABLENAME = "channels";

    public static class Properties {
        public static final Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public static final Property indexProperty = new Property(1, int.class, "index", false, "INDEX");
        public static final Property browsableProperty = new Property(2, boolean.class, "browsable", false, "BROWSABLE");
        public static final Property favoriteProperty = new Property(3, boolean.class, "favorite", false, "FAVORITE");
        public static final Property customizeNumberProperty = new Property(4, String.class, "customizeNumber", false, "CUSTOMIZE_NUMBER");
        public static final Property customizeNameProperty = new Property(5, String.class, "customizeName", false, "CUSTOMIZE_NAME");
    }

    public CustomizeChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        StringBuilder combined = new StringBuilder();
        // Column names are quoted, which INDEX needs because it is an SQL keyword. The four
        // non-text columns are NOT NULL, while the two text columns may hold NULL.
        combined.append("CREATE TABLE ")
                .append("")
                .append("\"channels\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"INDEX\" INTEGER NOT NULL ,\"BROWSABLE\" INTEGER NOT NULL ,\"FAVORITE\" INTEGER NOT NULL ,\"CUSTOMIZE_NUMBER\" TEXT,\"CUSTOMIZE_NAME\" TEXT);");
        db.execSQL(combined.toString());
    }

    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"channels\"");
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Like readEntity, this ignores offset and reads fixed positions, so the cursor must begin
        // with _id.
        return (cursor.isNull(0) ? null : cursor.getLong(0));
    }

    @Override
    public final Long getKey(Object o) {
        final CustomizeChannel entity = (CustomizeChannel) o;
        return entity != null ? entity.id : null;
    }

    @Override
    public final Long updateKeyAfterInsert(Object o, final long rowId) {
        ((CustomizeChannel) o).id = rowId;
        return rowId;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Object o) {
        CustomizeChannel entity = (CustomizeChannel) o;
        // Clearing the reused statement first means a null id or null text value binds as NULL
        // instead of leaving a value from the previous entity.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        // index, browsable and favorite are primitives and are bound without checks, matching
        // their NOT NULL columns; the flags become 1 or 0.
        stmt.bindLong(2,  (long) (entity.index));
        stmt.bindLong(3, entity.browsable ? 1L : 0L);
        stmt.bindLong(4,  (long) (entity.favorite ? 1 : 0));

        // Skipping the bind leaves NULL in the column, and readEntity turns that NULL back into
        // null.
        if (entity.customizeNumber != null) {
            stmt.bindString(5, entity.customizeNumber);
        }

        if (entity.customizeName != null) {
            stmt.bindString(6, entity.customizeName);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Object o) {
        CustomizeChannel entity = (CustomizeChannel) o;
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id.longValue());
        }
        stmt.bindLong(2,  (long) (entity.index));
        stmt.bindLong(3, entity.browsable ? 1L : 0L);
        stmt.bindLong(4,  (long) (entity.favorite ? 1 : 0));

        if (entity.customizeNumber != null) {
            stmt.bindString(5, entity.customizeNumber);
        }

        if (entity.customizeName != null) {
            stmt.bindString(6, entity.customizeName);
        }
    }

    @Override
    public final CustomizeChannel readEntity(Cursor cursor, int offset) {
        CustomizeChannel entity = new CustomizeChannel(
            cursor.isNull( 0) ? null : cursor.getLong( 0),
                cursor.getInt( 1),
            cursor.getShort( 2) != 0,
            cursor.getShort( 3) != 0,
            cursor.isNull( 4) ? null : cursor.getString( 4),
            cursor.isNull( 5) ? null : cursor.getString( 5)
        );
        return entity;
    }
}
