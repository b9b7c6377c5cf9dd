/*
 * Manages the SQLite database that holds reminders in one entry table, whose columns map onto
 * Reminder fields, with the date kept as a millisecond string. getData loads every row, and
 * removeAt deletes one row by id. Any version change, up or down, drops and recreates the table.
 */
package com.zennedex.localarm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class dataHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 3;

    public static final String DATABASE_NAME = "dataBase.db";

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE entry (_id INTEGER PRIMARY KEY,title TEXT,date TEXT,description TEXT,location TEXT,lat REAL,lng REAL)";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS entry";

    public dataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Drops the table and rebuilds it empty, so every saved reminder is lost whenever
     * DATABASE_VERSION changes.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    public ArrayList<Reminder> getData() {
        SQLiteDatabase db=getReadableDatabase();
        ArrayList<Reminder> res=new ArrayList<>();
        Cursor c=db.rawQuery("select * from entry",null);
        // An empty table yields an empty list. A missing column name makes getColumnIndexOrThrow
        // throw rather than read the wrong column.
        while(c.moveToNext() ){
            Reminder r=new Reminder();
            r.id=c.getLong(c.getColumnIndexOrThrow("_id"));
            r.title=c.getString(c.getColumnIndexOrThrow("title"));
            r.desc=c.getString(c.getColumnIndexOrThrow("description"));
            r.location=c.getString(c.getColumnIndexOrThrow("location"));
            r.date=c.getString(c.getColumnIndexOrThrow("date"));
            r.lat=c.getDouble(c.getColumnIndexOrThrow("lat"));
            r.lng=c.getDouble(c.getColumnIndexOrThrow("lng"));
            res.add(r);
        }
        c.close();
        return res;
    }
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void removeAt(long id) {
        // remove a particular entry
        SQLiteDatabase db = this.getWritableDatabase();
        // When no row has this id the table is left unchanged. Closing the helper is left to the
        // caller, as Reminder.remove does.
        String selection = "_id=" + id;
        db.delete("entry", selection, null);
    }
}
