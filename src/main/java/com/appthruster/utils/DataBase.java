/*
 * Wraps the "getapppackage.db" SQLite file, whose table the helper creates on first open. open()
 * must run before insert, delete or isLocked, because the database handle stays null until then.
 * Callers open, query and then close, as the lock watcher does for each check.
 */
package com.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The locked packages: table "getapppackage" holds one row with flag "1" per lock of a package.
 */
public class DataBase {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DataBase(Context context) {
        helper = new SQLiteOpenHelper(context, "getapppackage.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE getapppackage (id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DataBase open() {
        // getWritableDatabase creates the file and runs onCreate the first time it is called.
        // Later calls return the same open database until close().
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public int delete(String table, String where) {
        return db.delete(table, where, null);
    }

    public boolean isLocked(String packagename) {
        Cursor c = db.query("getapppackage", null, "packagename=? and flag=?", new String[]{packagename, "1"}, null, null, null);
        // Any count above zero means locked, so a package added twice with flag "1" still reads
        // true.
        boolean locked = c.getCount() > 0;
        c.close();
        return locked;
    }
}
