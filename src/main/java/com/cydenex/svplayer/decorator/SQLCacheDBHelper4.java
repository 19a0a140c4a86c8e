package com.cydenex.svplayer.decorator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The frame cache database of channel 3; see {@link SQLCacheDBHelper}.
 */
public class SQLCacheDBHelper4 {

    public static SQLiteDatabase getDatabase(Context context, String table, String createSql) {
        return SQLCacheDBHelper.open(context, "PlaybackCache4.db", table, createSql);
    }
}
