package com.cydenex.svplayer.decorator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The frame cache database of channel 2; see {@link SQLCacheDBHelper}.
 */
public class SQLCacheDBHelper3 {

    public static SQLiteDatabase getDatabase(Context context, String table, String createSql) {
        return SQLCacheDBHelper.open(context, "PlaybackCache3.db", table, createSql);
    }
}
