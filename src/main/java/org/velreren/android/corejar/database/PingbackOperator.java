/*
 * Persists Pingback objects in pingback_tbl through the app's content provider. Each row holds the
 * object serialized to a blob, its batch type ordinal, its event id and an integer id. The
 * constructor registers this callback, so the table is created in onCreate, or in onUpgrade for
 * databases at version 42 or below. savePingbacks inserts in one batch, getPingbacks reads rows
 * back newest id first and restores each object with its row id, and deletePingbacks removes rows
 * by those ids. Errors are rethrown only when debug logging is on; otherwise each method returns
 * what it has so far.
 */
package org.velreren.android.corejar.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;
import org.velreren.android.corejar.pingback.Pingback;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.basecard.common.utils.CollectionUtils;

public class PingbackOperator implements QiyiContentProvider.ProviderCallback {

    /**
     * Code throughout indexes this array by position: 0 id, 1 type, 2 blob, 3 eventId. Reordering
     * it changes every query and insert.
     */
    static final String[] columns = { //
    "id", //自增Id
            "type", //统计类型
            "pingback", //反串行化成pingback对象
            "eventId", //事件id
    };

    /**
     * Builds: create table if not exists pingback_tbl(id integer primary key, type integer,
     * pingback blob, eventId text ); The if-not-exists clause lets onUpgrade run it again without
     * failing.
     */
    private static final String createTableSql = new StringBuffer().append("create table if not exists ").append("pingback_tbl").append("(").append(columns[0]).append(" integer primary key, ") //
            .append(columns[1]).append(" integer, ") //
            .append(columns[2]).append(" blob, ") //
            .append(columns[3]).append(" text );") //
            .toString();

    private Context context;

    public PingbackOperator(Context context) {
        this.context = context;

        QiyiContentProvider.register(context, "pingback_tbl", this);
    }

    /**
     * 保存pingback数据
     *
     * @return 成功插入的条数
     */
    public int savePingbacks(List<Pingback> pingbacks) {

        int affected = 0;
        // A null or empty list returns 0 without touching the provider.
        if (!CollectionUtils.isEmpty(pingbacks)) {
            ContentProviderResult[] results = null;

            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            for (Pingback p : pingbacks) {
                // One insert per pingback, all applied in a single applyBatch call.
                operations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("pingback_tbl"))
                    .withValues(toContentValues(p)).build());
            }

            try {
                results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
            } catch (Exception e) {
                if (Logger2.isDebug()) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }

            if (results != null) {
                for (ContentProviderResult result : results) {
                    // A result counts as inserted when its URI ends in a row id other than -1.
                    if (ContentUris.parseId(result.uri) != -1) {
                        affected++;
                    }
                }
            }
            Logger2.logMessage("DBAdapter", "saveOrUpdatePingbacks, affected: " + affected);
        }

        return affected;
    }

    /**
     * 删除统计数据
     *
     * @return 删除条数
     */
    public int deletePingbacks(List<Pingback> pingbacks) {

        // Returns -1 for a null list or when no stored ids remain; otherwise returns the
        // provider's delete count.
        int affected = -1;
        if (pingbacks != null) {

            // Entries with id -1 have no stored row. They are removed from the caller's own list,
            // which this method changes.
            for (Iterator<Pingback> it = pingbacks.iterator(); it.hasNext(); ) {
                final Pingback pingback = it.next();
                if (pingback.id == -1) {
                    it.remove();
                }
            }

            if (pingbacks.size() > 0) {
                String[] arr = new String[pingbacks.size()];
                int i = 0;
                for (Pingback p : pingbacks) {
                    // Ids are quoted; for ids 3 and 7 the clause becomes id IN ('3', '7');
                    arr[i++] = "'" + p.id + "'";
                }

                String where = String.format(columns[0] + " IN (%s);", TextUtils.join(", ", arr));

                try {
                    affected = context.getContentResolver().delete(QiyiContentProvider.getTableUri("pingback_tbl"), where, null);
                } catch (Exception e) {
                    if (Logger2.isDebug()) {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                }

                Logger2.logMessage("DBAdapter", "deletePingbacks, affected: " + affected);
            }
        }
        return affected;
    }

    /**
     * 批量获取指定类型的pingback记录
     *
     * @param type pingback类型，-1987表示所有类型
     * @param count 最多返回的条数
     * @param exceptIds 需要排除的记录id
     */
    public List<Pingback> getPingbacks(int type, int count, List<String> exceptIds) {

        List<Pingback> pingbacks = new ArrayList<Pingback>();
        Cursor cursor = null;

        try {
            String where = null;

            // -1987 means every type. With no exceptIds the where is empty; otherwise it holds
            // only the not IN clause, with the ids joined as given and unquoted.
            if (type == -1987) {
                if (exceptIds != null && exceptIds.size() != 0) {
                    where = String.format(columns[0] + " not IN (%s)", TextUtils.join(", ", exceptIds));
                } else {
                    where = "";
                }
            } else {
                where = columns[1] + "='" + type + "'";
                // For one type, e.g. type 2 with exceptIds 5 and 9, the where becomes type='2' and
                // id not IN (5, 9).
                if (exceptIds != null && exceptIds.size() != 0) {
                    where += " and "
                            + String.format(columns[0] + " not IN (%s)", TextUtils.join(", ", exceptIds));
                }
            }

            // The limit rides on the sort-order string, so count 20 gives "id desc limit 20": the
            // 20 highest ids.
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("pingback_tbl"), columns, where, null,
                    columns[0] + " desc limit " + count);
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        // A failed query leaves cursor null, and an empty list is returned.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final Pingback pingback = readPingback(cursor);
                    // Rows whose blob is null or fails to deserialize are skipped.
                    if (pingback != null) {
                        pingbacks.add(pingback);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        Logger2.log("DBAdapter", "getPingbacks: " + pingbacks);
        return pingbacks;
    }

    /**
     * 读取一个pingback对象
     */
    private Pingback readPingback(Cursor cursor) {

        byte[] blob = cursor.getBlob(cursor.getColumnIndex(columns[2]));

        Pingback pingback = null;
        try {
            // The id is set from the row, since the blob may have been written while the object's
            // id was still -1.
            pingback = blob == null ? null : (Pingback) Utility.deserialize(blob);

            if (pingback != null) {
                pingback.id = cursor.getInt(cursor.getColumnIndex(columns[0]));
            }

        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        return pingback;
    }

    /**
     * 封装一个sqlite的数据容器，用于存一条记录
     */
    private ContentValues toContentValues(Pingback pingback) {
        ContentValues cv = new ContentValues();

        // With id -1 the column is left out, so SQLite assigns the integer primary key.
        if (pingback.id != -1) {
            cv.put(columns[0], pingback.id);
        }

        // The type is stored as the enum ordinal. Reordering that enum changes what stored rows
        // mean to the type filters in getPingbacks and getCountByType.
        cv.put(columns[1], pingback.mBatchType.ordinal());
        cv.put(columns[2], Utility.serialize(pingback));
        cv.put(columns[3], pingback.eventId);

        return cv;
    }

    /**
     * 返回所有pingback记录总数
     */
    public int getCount() {
        return getCountByType(-1987);
    }

    /**
     * 根据pingback的类型，查询该类型pingback记录的数量
     */
    public int getCountByType(int type) {
        int ret = 0;

        Cursor cursor = null;
        try {
            String where = null;

            // A null where applies no filter, so -1987 counts every row.
            if (type != -1987) {
                where = columns[1] + "='" + type + "'";
            }

            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("pingback_tbl"), columns, where, null,
                    null);
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        if (cursor != null) {
            try {
                // The count is the number of rows the cursor holds; no COUNT query is used.
                ret = cursor.getCount();
            } catch (Exception e) {
                if (Logger2.isDebug()) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            } finally {
                cursor.close();
            }
        }

        return ret;
    }

    @Override
    public String getSelectionForUpdate(ContentValues cv) {
        // Matches the row by the id in the values, e.g. id = 12.
        return columns[0] + " = " + cv.get(columns[0]);
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(db, createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // Databases from version 42 or lower may lack the table. Where it already exists, the
        // if-not-exists clause makes the statement a no-op.
        if (oldVersion <= 42) {
            try {
                helper.execSql(db, createTableSql);
            } catch (Exception e) {
                Logger2.log("PingbackOperator", "pingback_tbl create failed when onUpgrade");
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean endRegister() {
        return false;
    }
}
