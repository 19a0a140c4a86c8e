/*
 * Opens a SQLite database by name through SQLiteOpenHelper and, when the file is first created,
 * builds its tables from three parallel arrays of table names, column names and column types. Each
 * index i of fieldNames describes one table, and CREATE TABLE IF NOT EXISTS leaves tables already
 * present untouched. select2 is the read path and runs a plain query on getReadableDatabase with
 * no grouping.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a recorded playback file (a SQLite database at the given path). On creation it makes each
 * table that has column names and types; tables already in the file are kept.
 */
public class PlaybackFileSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Parallel to fieldNames: tables[i] names the table whose columns are fieldNames[i].
     */
    private final String[] tables;
    private final String[][] fieldNames;
    private final String[][] fieldTypes;

    public PlaybackFileSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                        int version, String[] tables, String[][] fieldNames, String[][] fieldTypes) {
        super(context, name, factory, version);
        this.tables = tables;
        this.fieldNames = fieldNames;
        this.fieldTypes = fieldTypes;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The count comes from fieldNames, so tables needs at least as many entries, and
        // fieldTypes[i] at least as many as fieldNames[i]. For example, tables {"rec"}, names
        // {{"time","title"}} and types {{"INTEGER","TEXT"}} give "CREATE TABLE IF NOT EXISTS rec
        // (time INTEGER, title TEXT)".
        for (int i = 0; i < fieldNames.length; i++) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tables[i] + " (");
            for (int j = 0; j < fieldNames[i].length; j++) {
                // The first column gets no separator and each later one is preceded by ", ".
                sql.append(j == 0 ? "" : ", ").append(fieldNames[i][j]).append(' ').append(fieldTypes[i][j]);
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor select2(String table, String[] columns, String selection, String[] selectionArgs,
                          String orderBy, String limit) {
        // groupBy and having are always null, and limit is passed as text, for example "20".
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }
}
