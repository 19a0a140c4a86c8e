/*
 * Opens a cache database by file name, sharing one helper per database path across the process,
 * and then drops and recreates the caller's table. The helper itself creates no schema: each
 * caller passes its own CREATE statement.
 */
package com.cydenex.svplayer.decorator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The frame cache database of channel 0 (SQLCacheDBHelper2/3/4 serve channels 1 to 3). Each call
 * drops and recreates the table, so a new decorator finds it empty and numbered from ID 1.
 */
public class SQLCacheDBHelper extends SQLiteOpenHelper {

    /**
     * Keyed by the absolute database path and guarded by the synchronized open.
     */
    private static final Map<String, SQLCacheDBHelper> helpers = new HashMap<>();

    private SQLCacheDBHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    public static SQLiteDatabase getDatabase(Context context, String table, String createSql) {
        return open(context, "PlaybackCache.db", table, createSql);
    }

    static synchronized SQLiteDatabase open(Context context, String name, String table, String createSql) {
        String path = context.getDatabasePath(name).getPath();
        SQLCacheDBHelper helper = helpers.get(path);
        if (helper == null) {
            // The application context is stored so that a cached helper never holds on to an
            // activity.
            helper = new SQLCacheDBHelper(context.getApplicationContext(), path);
            helpers.put(path, helper);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // The table name is spliced directly into the SQL, so it must be a plain table name.
        db.execSQL("DROP TABLE IF EXISTS " + table);
        db.execSQL(createSql);
        return db;
    }

    /**
     * Left empty because tables are made per call in open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
