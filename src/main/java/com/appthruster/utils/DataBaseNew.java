/*
 * Wraps the "applist.db" SQLite file, which holds one row per inserted app record. The same
 * open-before-use rule applies, since the handle is null until open(). The getters return raw
 * cursors that the caller owns and must close. inserAppList adds rows, and updateAppList rewrites
 * the lock flag on a package's rows.
 */
package com.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scanned apps. Columns by index: 0 id, 1 package name, 2 lock flag "1" or "0", 3 app name
 * (with "^" for an apostrophe), 4 the value given to inserAppList.
 */
public class DataBaseNew {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DataBaseNew(Context context) {
        helper = new SQLiteOpenHelper(context, "applist.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE applist (id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT, appname TEXT, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DataBaseNew open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public Cursor getPackageList() {
        return db.rawQuery("SELECT * FROM applist", null);
    }

    public Cursor getPackageList(String pname) {
        return db.rawQuery("SELECT * FROM applist WHERE packagename=?", new String[]{pname});
    }

    public Cursor getPackageListUnique(String flag) {
        // GROUP BY keeps one row per package among those with the flag, so a package inserted
        // twice shows once. SQLite takes the other columns from one of the grouped rows.
        return db.rawQuery("SELECT * FROM applist WHERE flag=? GROUP BY packagename", new String[]{flag});
    }

    public Cursor getPackageListUnique(String pname, String flag) {
        // This query is not grouped, so it returns every row of that package with that flag, and
        // an empty cursor means there is no such row.
        return db.rawQuery("SELECT * FROM applist WHERE packagename=? AND flag=?", new String[]{pname, flag});
    }

    public long inserAppList(String pname, String flag, String appname, String value) {
        ContentValues values = new ContentValues();
        values.put("packagename", pname);
        values.put("flag", flag);
        values.put("appname", appname);
        values.put("value", value);
        // Returns the new row id, or -1 if SQLite could not insert.
        return db.insert("applist", null, values);
    }

    public int updateAppList(String pname, String flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        // Changes the flag on every row of that package and returns how many rows changed, so zero
        // means the package was never inserted.
        return db.update("applist", values, "packagename=?", new String[]{pname});
    }
}
