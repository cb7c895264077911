/*
 * Keeps search history in a localsearch SQLite table, on a connection obtained from DBHelper.
 * Every write and read runs as a task on a thread pool and holds dbLock while touching the
 * database, so tasks never overlap each other or closeDatabase. Writes return at once and report
 * nothing, except the callback variant, while getSearchHistory blocks its caller until its task
 * finishes. The executor field is static and each constructor replaces it with a fresh pool, so
 * all instances submit to the most recently created one.
 */
package com.velreren.video.child.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import logging.Logger2;

public class DBDao {
    private static ExecutorService executor;
    private final SQLiteDatabase database;
    /**
     * Shared by every database task and by closeDatabase, so statements never interleave and the
     * connection cannot be closed in the middle of a query or a transaction.
     */
    private final Object dbLock = new Object();

    /**
     * Receives the quote-stripped item and whether the write committed; the callback method
     * invokes it on the calling thread for empty input, on a pool thread when the database is
     * unusable, and on the main thread after a write attempt.
     */
    public interface ResultCallback {
        void onResult(String item, boolean success);
    }

    public DBDao(Context context) {
        // The application context is passed so the connection does not hold on to an Activity.
        this.database = DBHelper.getInstance(context.getApplicationContext());
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Queues the delete and returns at once; callers cannot tell when, or whether, the table was
     * emptied, apart from the log.
     */
    public void clearSearchHistory() {
        executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                synchronized (DBDao.this.dbLock) {
                    try {
                        if (DBDao.this.database != null && DBDao.this.database.isOpen()) {
                            DBDao.this.database.execSQL("DELETE FROM localsearch");
                            Logger2.info("DBDao", "成功清空所有搜索历史");
                            return;
                        }
                        Logger2.warn("DBDao", "数据库连接无效，无法清空搜索历史");
                    } catch (Exception e) {
                        Logger2.error("DBDao", "清空搜索历史异常", e);
                    }
                }
            }
        });
    }

    /**
     * Null or empty input is dropped before anything is queued; the name is a bound parameter, so
     * its text is not parsed as SQL.
     */
    public void deleteSearchHistory(final String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                synchronized (DBDao.this.dbLock) {
                    try {
                        if (DBDao.this.database != null && DBDao.this.database.isOpen()) {
                            DBDao.this.database.execSQL("DELETE FROM localsearch WHERE name=?", new Object[]{str});
                            Logger2.info("DBDao", "成功删除搜索历史: " + str);
                            return;
                        }
                        Logger2.warn("DBDao", "数据库连接无效，无法删除搜索历史: " + str);
                    } catch (Exception e) {
                        Logger2.error("DBDao", "删除搜索历史异常: " + str, e);
                    }
                }
            }
        });
    }

    /**
     * Returns null when the connection field is null or the wait fails, but an empty list when the
     * connection is closed or the query throws, so callers must handle both outcomes.
     */
    public List<String> getSearchHistory() {
        if (this.database == null) {
            Logger2.warn("DBDao", "数据库连接为null，无法获取搜索历史");
            return null;
        }
        Future<List<String>> future = executor.submit(new Callable<List<String>>() {
            @Override // java.util.concurrent.Callable
            public List<String> call() {
                synchronized (DBDao.this.dbLock) {
                    List<String> arrayList = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        try {
                            if (DBDao.this.database == null || !DBDao.this.database.isOpen()) {
                                Logger2.warn("DBDao", "数据库连接无效，无法查询搜索历史");
                            } else {
                                // Sorting by id in descending order lists the most recently
                                // inserted rows first, and the loop keeps only the second column
                                // of each row.
                                cursor = DBDao.this.database.rawQuery("select * from localsearch order by id DESC;", null);
                                while (cursor.moveToNext()) {
                                    // Concatenating "" turns a null column value into the text
                                    // "null" rather than a null element.
                                    arrayList.add(cursor.getString(1) + "");
                                }
                                Logger2.info("DBDao", "成功获取搜索历史，数量: " + arrayList.size());
                            }
                        } catch (Exception e) {
                            Logger2.error("DBDao", "查询搜索历史异常", e);
                        }
                        return arrayList;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        });
        try {
            // Waits with no timeout, so the calling thread, the main thread included, stalls for
            // as long as the task queues for dbLock and runs.
            return future.get();
        } catch (InterruptedException e) {
            Logger2.error("DBDao", "获取搜索历史被中断", e);
            return null;
        } catch (ExecutionException e2) {
            Logger2.error("DBDao", "获取搜索历史执行异常", e2);
            return null;
        }
    }

    /**
     * Double quotes are removed after the emptiness check, so an input of "\"cat\"" is stored as
     * cat, while an input made only of quotes passes the check and is stored as an empty string.
     */
    public void saveSearchHistory(final String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String replaceAll = str.replaceAll("\"", "");
                Logger2.info("DBDao", "updateItem pushSearchLocal=" + replaceAll);
                synchronized (DBDao.this.dbLock) {
                    try {
                        if (DBDao.this.database != null && DBDao.this.database.isOpen()) {
                            DBDao.this.database.execSQL("REPLACE INTO localsearch (name) VALUES(?) ;", new Object[]{replaceAll});
                            Logger2.info("DBDao", "成功添加搜索历史: " + replaceAll);
                            return;
                        }
                        Logger2.warn("DBDao", "数据库连接无效，无法添加搜索历史: " + replaceAll);
                    } catch (Exception e) {
                        Logger2.error("DBDao", "添加搜索历史异常: " + replaceAll, e);
                    }
                }
            }
        });
    }

    public void saveSearchHistoryWithCallback(final String str, final ResultCallback resultCallback) {
        if (TextUtils.isEmpty(str)) {
            if (resultCallback != null) {
                resultCallback.onResult(str, false);
                return;
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                final String replaceAll = str.replaceAll("\"", "");
                // This check runs before dbLock is taken, so a close that happens in between is
                // caught only by the try block below.
                if (DBDao.this.database == null || !DBDao.this.database.isOpen()) {
                    Logger2.warn("DBDao", "数据库连接无效: db=" + DBDao.this.database + ", isOpen=" + (DBDao.this.database != null ? Boolean.valueOf(DBDao.this.database.isOpen()) : "null"));
                    if (resultCallback != null) {
                        resultCallback.onResult(replaceAll, false);
                        return;
                    }
                    return;
                }
                boolean z = false;
                synchronized (DBDao.this.dbLock) {
                    try {
                        // When the connection is already inside a transaction, no nested one is
                        // started and both statements join the outer transaction; deleting before
                        // inserting gives an existing name a new, higher id, so it moves to the
                        // top of the id-descending history.
                        if (DBDao.this.database.inTransaction()) {
                            Logger2.notice("DBDao", "数据库已在事务中，等待事务结束");
                            DBDao.this.database.execSQL("DELETE FROM localsearch WHERE name=?", new Object[]{replaceAll});
                            DBDao.this.database.execSQL("INSERT INTO localsearch (name) VALUES(?) ;", new Object[]{replaceAll});
                        } else {
                            // Both statements commit together: if either throws,
                            // setTransactionSuccessful is skipped, z stays false, and the
                            // endTransaction in the finally block rolls the delete back.
                            DBDao.this.database.beginTransaction();
                            DBDao.this.database.execSQL("DELETE FROM localsearch WHERE name=?", new Object[]{replaceAll});
                            DBDao.this.database.execSQL("INSERT INTO localsearch (name) VALUES(?) ;", new Object[]{replaceAll});
                            DBDao.this.database.setTransactionSuccessful();
                        }
                        z = true;
                    } catch (Exception e) {
                        Logger2.error("DBDao", "添加搜索历史记录异常: " + replaceAll, e);
                    } finally {
                        try {
                            // endTransaction commits when the transaction was marked successful
                            // and rolls back otherwise; it runs even after an exception so the
                            // connection is not left inside a transaction.
                            if (DBDao.this.database != null && DBDao.this.database.inTransaction()) {
                                DBDao.this.database.endTransaction();
                                Logger2.info("DBDao", "事务已结束");
                            }
                        } catch (Exception e2) {
                            Logger2.error("DBDao", "结束事务时发生异常", e2);
                        }
                        // the result is delivered on the main thread
                        if (resultCallback != null) {
                            // The flag is copied into a final local because the anonymous Runnable
                            // cannot read the non-final z.
                            final boolean success = z;
                            // The post happens while dbLock is held, but the callback itself runs
                            // later on the main thread, after the lock has been released.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override // java.lang.Runnable
                                public void run() {
                                    resultCallback.onResult(replaceAll, success);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread and waits for dbLock, so it blocks until any running task
     * finishes; an open transaction is ended first, which rolls back uncommitted work, exceptions
     * from close are swallowed, and tasks that run afterwards find the connection closed and only
     * log a warning.
     */
    public void closeDatabase() {
        synchronized (this.dbLock) {
            try {
                if (this.database != null) {
                    if (this.database.inTransaction()) {
                        try {
                            this.database.endTransaction();
                        } catch (Exception e) {
                            Logger2.error("DBDao", "强制结束事务时异常", e);
                        }
                    }
                    this.database.close();
                }
            } catch (Exception e2) {
            }
        }
    }
}
