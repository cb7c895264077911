/*
 * Keeps one process-wide DatabaseManager that opens a writable SQLite database through b_2 and
 * sends record inserts and key lookups to a RecordTable. save and exists open the database on
 * first use, and every method that touches the shared database and store fields is synchronized on
 * the instance.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model2.TimedValue;

import com.apm.lite.c.b_2;
import com.apm.lite.com1;

import storage.RecordTable;

import logging.ThrowableLogger;

public class DatabaseManager {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DatabaseManager instance;

    private SQLiteDatabase database;
    private RecordTable store;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * store stays null until open has run, so this opens lazily with the context from com1.m().
     */
    private void ensureOpened() {
        if (store == null) {
            open(com1.m());
        }
    }

    public synchronized void open(Context mCon) {
        try {
            database = new b_2(mCon).getWritableDatabase();
        } catch (final Throwable t) {
            ThrowableLogger.log(t);
        }
        store = new RecordTable();
    }

    public synchronized void save(final TimedValue value) {
        ensureOpened();
        if (store != null) {
            store.insert(database, value);
        }
    }


    public synchronized boolean exists(final String key) {
        ensureOpened();
        if (store != null) {
            return store.contains(database, key);
        }
        return false;
    }

}
