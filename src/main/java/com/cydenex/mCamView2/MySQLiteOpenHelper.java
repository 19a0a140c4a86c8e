/*
 * Builds an SQLite database from three parallel arrays, where tables[t] names a table whose
 * columns[t][c] has the type types[t][c]. onCreate runs one CREATE TABLE IF NOT EXISTS per table.
 * onUpgrade reruns it, so new tables appear and existing ones are not dropped. select queries the
 * readable database.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database of older versions, with the given tables, columns and column types.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Indexed in step with one another: columns[t] and types[t] belong to tables[t], and the two
     * must be of equal length.
     */
    private final String[] tables;
    private final String[][] columns;
    private final String[][] types;

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                              String[] tables, String[][] columns, String[][] types) {
        super(context, name, factory, version);
        this.tables = tables;
        this.columns = columns;
        this.types = types;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int t = 0; t < tables.length; t++) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tables[t] + " (");
            // Example: tables {"cam"}, columns {{"id","name"}} and types {{"INTEGER","TEXT"}} give
            // "CREATE TABLE IF NOT EXISTS cam (id INTEGER, name TEXT)".
            for (int c = 0; c < columns[t].length; c++)
                sql.append(c == 0 ? "" : ", ").append(columns[t][c]).append(' ').append(types[t][c]);
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF NOT EXISTS skips tables already present, so their rows survive the version change.
        onCreate(db);
    }

    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy) {
        // The returned Cursor belongs to the caller.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
