package com.cydenex.svplayer.decorator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The frame cache database of channel 1; see {@link SQLCacheDBHelper}.
 */
public class SQLCacheDBHelper2 {

    public static SQLiteDatabase getDatabase(Context context, String table, String createSql) {
        return SQLCacheDBHelper.open(context, "PlaybackCache2.db", table, createSql);
    }
}
