package com.zennetra.tv.data.database;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves the tables of the given DAOs to the current schema and keeps their rows: each table is
 * copied aside, all tables are dropped and created again, and the copied rows are put back in the
 * columns that both schemas have. A new NOT NULL column gets 0 or an empty string.
 */
public final class MigrationHelper {
    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    /** Set by AppOpenHelper while a schema upgrade runs. */
    public static boolean migrating;

    public interface TableCallback {
        void createAllTables(Database db);

        void dropAllTables(Database db);
    }

    private MigrationHelper() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void migrate(Database db, TableCallback callback, Class<? extends AbstractDao>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao> daoClass : daoClasses) {
            String table = new DaoConfig(db, (Class) daoClass).tablename;
            if (tableExists(db, table)) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
                db.execSQL("CREATE TEMP TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
        }
        callback.dropAllTables(db);
        callback.createAllTables(db);
        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            Map<String, String> oldColumns = columns(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Map.Entry<String, String> column : columns(db, table).entrySet()) {
                String name = column.getKey();
                String value;
                if (oldColumns.containsKey(name)) {
                    value = "\"" + name + "\"";
                } else if (column.getValue() != null) {
                    value = column.getValue();
                } else {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ",").append('"').append(name).append('"');
                select.append(select.length() == 0 ? "" : ",").append(value);
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Log.d(TAG, "migrated table " + table);
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** Column names of a table, each with the value a copied row gets when it lacks the column (null: none needed). */
    private static Map<String, String> columns(Database db, String table) {
        Map<String, String> columns = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            while (cursor.moveToNext()) {
                String fill = null;
                if (cursor.getInt(notNullIndex) == 1 && cursor.isNull(defaultIndex)) {
                    fill = "TEXT".equalsIgnoreCase(cursor.getString(typeIndex)) ? "''" : "0";
                }
                columns.put(cursor.getString(nameIndex), fill);
            }
        }
        return columns;
    }
}
