package com.iqiyi.video.download.database.pps.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.iqiyi.video.download.database.pps.bean.DBBean;

import java.util.ArrayList;

/**
 * Base of the PPS database tables: each table maps its bean to and from rows (ContentValues in,
 * Cursor out), reads all its rows, updates one, and finds the oldest row by date for trimming.
 */
public abstract class BaseDBTable<T extends DBBean> implements DBTable {

    public abstract ArrayList<T> fetchTableAllData();

    public abstract ContentValues getContentValues(T data);

    public abstract T getFilledInstance(Cursor cursor);

    /**
     * @return the row id of the oldest record by its date column
     */
    public abstract long fetchEarlyRowIdByDataTime();

    public abstract void initialeColumes();

    public abstract void updateTable(T data);

    /**
     * Inserts the bean as a new row.
     *
     * @return the new row id, or -1 on failure
     */
    public long insertTable(T data) {
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        return db.insert(getName(), null, getContentValues(data));
    }

    /**
     * Deletes the row whose _id (the SQLite row id) is rowId.
     *
     * @return the number of rows deleted
     */
    public int deleteTableByRowId(long rowId) {
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        return db.delete(getName(), BaseColumns._ID + "=?", new String[]{String.valueOf(rowId)});
    }

    /**
     * @return the number of rows in the table
     */
    public long fetchTableAllSize() {
        SQLiteDatabase db = SQLiteHelper.getInstance().getWritableDatabase();
        return DatabaseUtils.queryNumEntries(db, getName());
    }
}
