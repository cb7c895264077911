/*
 * Opens the app database through one lazily created helper and creates the local search table the
 * first time the file is opened. Callers get a writable database from getInstance; when storage is
 * full it shows a toast and returns null, so callers must handle a null database.
 */
package com.velreren.video.child.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.velreren.video.child.R;

/**
 * 历史记录表
 *
 */
public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper sInstance = null;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static SQLiteDatabase getInstance(Context context) {
        SQLiteDatabase db = null;
        // The helper is built once with the first caller's context and reused for every later
        // call.
        if (sInstance == null) {
            sInstance = new DBHelper(context, DBConstance.DATABASE_NAME, null, DBConstance.VERSION);
        }
        try {
            db = sInstance.getWritableDatabase();
        } catch (SQLiteFullException e) {
            Toast.makeText(context, R.string.phone_download_scard_space_no, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; the if-not-exists clause keeps the
        // statement harmless if the table is already there.
        db.execSQL(DBConstance.CREATE_TABLE_SEARCH_LOCAL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
  
}
