/*
 * Keeps a local store of collected videos in the collection_tb1 table, reached through the shared
 * content provider rather than by opening the database directly. The constructor registers the
 * table, and the provider then calls onCreate or onUpgrade for schema work and the two
 * update-selection methods to find a row by tvId. readInfor and toContentValues convert between a
 * cursor row or insert values and QidanInfor. Saving inserts a batch and then trims the oldest
 * rows down to MAX. Reads and saves are serialized on the class lock.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.collection.exbean.QidanInfor;

import app.util6.TextHelper;

import logging.Logger2;

public class CollectionOperator implements QiyiContentProvider.ProviderCallback {

    private static final String TABLE_NAME = "collection_tb1";

    /**
     * Upper bound on stored rows, enforced by deleteExceed after each successful save; rows beyond
     * it are dropped oldest first by addtime.
     */
    private static final int MAX = 50;

    private Context context;

    public CollectionOperator(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, TABLE_NAME, this);
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(db, createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // Databases from version 41 or earlier may lack the table or the columns allSet through
        // isSeries. The table is created if missing, and each column is added only when hasColumn
        // reports it absent, so rerunning is harmless. One try covers every step, so a failing
        // ALTER skips the ones after it and is only logged.
        if (oldVersion <= 41) {
            try {
                helper.execSql(db, createTableSql);
                if (!QiyiContentProvider.AppAdapter.hasColumn(db, TABLE_NAME, columns[16])) {
                    helper.execSql(db, "alter table " + TABLE_NAME + " add column " + columns[16] + " integer");
                }
                if (!QiyiContentProvider.AppAdapter.hasColumn(db, TABLE_NAME, columns[17])) {
                    helper.execSql(db, "alter table " + TABLE_NAME + " add column " + columns[17] + " integer DEFAULT 0");
                }
                if (!QiyiContentProvider.AppAdapter.hasColumn(db, TABLE_NAME, columns[18])) {
                    helper.execSql(db, "alter table " + TABLE_NAME + " add column " + columns[18] + " integer");
                }
                if (!QiyiContentProvider.AppAdapter.hasColumn(db, TABLE_NAME, columns[19])) {
                    helper.execSql(db, "alter table " + TABLE_NAME + " add column " + columns[19] + " integer");
                }
                Logger2.debug("CollectionOperator", TABLE_NAME + " alter success !");
            } catch (Exception e) {
                Logger2.debug("CollectionOperator", TABLE_NAME + " alter failed !");
            }
        }
        // updatedEpisodeCount is added without a hasColumn check. If the branch above has just
        // built the table with createTableSql, the column already exists and SQLite rejects the
        // duplicate; the catch turns that into a log line so the upgrade continues.
        if (oldVersion <= 55) {
            try {
                helper.execSql(db, "alter table " + TABLE_NAME + " add column " + columns[20] + " integer");
            } catch (Exception e) {
                Logger2.debug("CollectionOperator", TABLE_NAME + " add column " + columns[20] + " failed when onUPgrade!");
            }
        }
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // Rows are matched on tvId alone; the single placeholder is filled by
        // getSelectionArgsForUpdate from the same values.
        return columns[3] + " = ?";
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        // If values carry no tvId, values.get gives null and String.valueOf turns it into the text
        // "null", which becomes the match value.
        return new String[] { String.valueOf(values.get(columns[3])) };
    }

    @Override
    public boolean endRegister() {
        return false;
    }

    /**
     * Every use in this class, including schema, upgrade, mapping and queries, refers to these
     * names by index. Inserting or reordering entries shifts each of those uses.
     */
    private static final String[] columns = { "id", "videoDuration", "albumId", "tvId", "addtime", "channelId", "videoOrder", "albumName", "tvFocus", "charge", "purchaseType", "subType", "subKey", "videoName", "videoImageUrl", "img220_124",
            "allSet", "has_reminder", "reminder_mpd", "isSeries", "updatedEpisodeCount" };

    /**
     * IF NOT EXISTS lets onUpgrade rerun this statement on a database that already has the table.
     * id is an integer primary key, so SQLite assigns it when inserts omit it, as toContentValues
     * does.
     */
    private static final String createTableSql = new StringBuffer().append("create table ").append("if not exists ").append(TABLE_NAME).append("(").append(columns[0]).append(" integer primary key, ").append(columns[1]).append(" text, ")
            .append(columns[2]).append(" text, ").append(columns[3]).append(" text, ").append(columns[4]).append(" long, ").append(columns[5]).append(" integer, ").append(columns[6]).append(" integer, ").append(columns[7]).append(" text, ")
            .append(columns[8]).append(" text, ").append(columns[9]).append(" integer, ").append(columns[10]).append(" integer, ").append(columns[11]).append(" integer, ").append(columns[12]).append(" text, ").append(columns[13])
            .append(" text, ").append(columns[14]).append(" text, ").append(columns[15]).append(" text, ").append(columns[16]).append(" integer, ").append(columns[17]).append(" integer DEFAULT 0, ").append(columns[18]).append(" integer, ")
            .append(columns[19]).append(" integer, ").append(columns[20]).append(" integer );").toString();

    /**
     * Expects a cursor positioned on a row whose projection includes these columns; getColumnIndex
     * returns -1 for a missing column. The id column is not read. reminder is built only when
     * has_reminder is exactly 1.
     */
    private QidanInfor readInfor(Cursor cursor) {
        if (null == cursor) {
            return null;
        }
        QidanInfor infor = new QidanInfor();

        infor.videoDuration = cursor.getString(cursor.getColumnIndex(columns[1]));
        infor.albumId = cursor.getString(cursor.getColumnIndex(columns[2]));
        infor.tvId = cursor.getString(cursor.getColumnIndex(columns[3]));
        infor.addTime = cursor.getLong(cursor.getColumnIndex(columns[4]));
        infor.channelId = cursor.getInt(cursor.getColumnIndex(columns[5]));
        infor.videoOrder = cursor.getInt(cursor.getColumnIndex(columns[6]));
        infor.albumName = cursor.getString(cursor.getColumnIndex(columns[7]));
        infor.tvFocus = cursor.getString(cursor.getColumnIndex(columns[8]));
        infor.charge = cursor.getInt(cursor.getColumnIndex(columns[9]));
        infor.purchaseType = cursor.getInt(cursor.getColumnIndex(columns[10]));
        infor.subType = cursor.getInt(cursor.getColumnIndex(columns[11]));
        infor.subKey = cursor.getString(cursor.getColumnIndex(columns[12]));
        infor.videoName = cursor.getString(cursor.getColumnIndex(columns[13]));
        infor.videoImageUrl = cursor.getString(cursor.getColumnIndex(columns[14]));
        infor.img220_124 = cursor.getString(cursor.getColumnIndex(columns[15]));
        infor.allSet = cursor.getInt(cursor.getColumnIndex(columns[16]));
        infor.hasReminder = cursor.getInt(cursor.getColumnIndex(columns[17])) == 1;
        if (infor.hasReminder) {
            infor.reminder = new QidanInfor.Reminder();
            infor.reminder.mpd = cursor.getInt(cursor.getColumnIndex(columns[18]));
        }
        infor.isSeries = cursor.getInt(cursor.getColumnIndex(columns[19]));
        return infor;
    }

    /**
     * A null infor yields empty values. When hasReminder is true, infor.reminder must be non-null
     * or reading mpd throws; when it is false, reminder_mpd is left out. has_reminder is stored as
     * 1 or 0, matching the == 1 test in readInfor.
     */
    private ContentValues toContentValues(QidanInfor infor) {
        ContentValues values = new ContentValues();
        if (null == infor) {
            return values;
        }

        values.put(columns[1], infor.videoDuration);
        values.put(columns[2], infor.albumId);
        values.put(columns[3], infor.tvId);
        values.put(columns[4], infor.addTime);
        values.put(columns[5], infor.channelId);
        values.put(columns[6], infor.videoOrder);
        values.put(columns[7], infor.albumName);
        values.put(columns[8], infor.tvFocus);
        values.put(columns[9], infor.charge);
        values.put(columns[10], infor.purchaseType);
        values.put(columns[11], infor.subType);
        values.put(columns[12], infor.subKey);
        values.put(columns[13], infor.videoName);
        values.put(columns[14], infor.videoImageUrl);
        values.put(columns[15], infor.img220_124);
        values.put(columns[16], infor.allSet);
        values.put(columns[17], infor.hasReminder ? 1 : 0);
        if (infor.hasReminder) {
            values.put(columns[18], infor.reminder.mpd);
        }
        values.put(columns[19], infor.isSeries);
        return values;
    }

    /**
     * Reads every row, newest addtime first. A failed query is printed and yields an empty list
     * instead of throwing, and the cursor is closed in finally even if mapping a row fails.
     */
    public List<QidanInfor> getCollectionList() {

        List<QidanInfor> list = new ArrayList<QidanInfor>();

        QidanInfor infor = null;

        // Locks on the class object, which every instance in the process shares, so this read
        // cannot interleave with a save and its trim.
        synchronized (CollectionOperator.class) {

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), columns, null, null,
                        columns[4] + " desc");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != cursor) {
                try {
                    while (cursor.moveToNext()) {
                        infor = readInfor(cursor);
                        if (null != infor) {
                            list.add(infor);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        Logger2.debug("CollectionOperator", "getCollectionList: size=" + list.size());

        return list;

    }

    /**
     * Returns -1 for an empty list or a failed batch, and in that failure case no trim runs.
     * Otherwise it returns the count of inserts whose returned URI ends in an id other than -1;
     * for example, three inserts whose URIs each end in a row id return 3.
     */
    public int saveCollectionList(List<QidanInfor> list) {
        if (TextHelper.isListEmpty(list)) {
            return -1;
        }
        Logger2.debug("CollectionOperator", "saveCollectionList: in size=" + list.size());
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (QidanInfor collectionInfor : list) {
            ContentProviderOperation operation = ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME)).withValues(toContentValues(collectionInfor)).build();
            operations.add(operation);
        }
        int saveCount = 0;
        int deleteCount = 0;
        synchronized (CollectionOperator.class) {
            ContentProviderResult[] results = null;
            try {
                results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
            } catch (Exception e) {
                return -1;
            }

            if (results != null) {
                for (ContentProviderResult result : results) {
                    long id = ContentUris.parseId(result.uri);
                    if (id != -1) {
                        saveCount++;
                    }
                }
            }
            // Trimming runs inside the same lock as the insert, so the row count it reads already
            // includes the new rows.
            deleteCount = deleteExceed();
        }

        Logger2.debug("CollectionOperator", "saveCollectionList: saved size=" + saveCount + ", delete exceed size=" + deleteCount);

        return saveCount;
    }

    /**
     * Called only from saveCollectionList while it holds the class lock. With 53 rows, the
     * ascending addtime query puts the 3 oldest first, and the loop queues a delete by id for each
     * while the count falls from 53 to 50. Below MAX it returns 0 without a batch. Any failure is
     * printed and gives 0, because results stays null.
     */
    private int deleteExceed() {

        int deleteCount = 0;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), new String[] { columns[0] }, null, null,
                    columns[4] + " ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentProviderResult[] results = null;
        try {
            int currentCount = null == cursor ? 0 : cursor.getCount();
            Logger2.debug("CollectionOperator", "deleteExceed: current size=" + currentCount + ", MAX=" + MAX);

            if (currentCount >= MAX) {

                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                while (currentCount > MAX && cursor.moveToNext()) {
                    ContentProviderOperation operation = ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(TABLE_NAME)).withSelection(columns[0] + " = ? ", new String[] { String.valueOf(cursor.getInt(cursor.getColumnIndex(columns[0]))) }).build();
                    operations.add(operation);
                    --currentCount;
                }

                results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
            } else {
                return deleteCount;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (null != results) {
            for (ContentProviderResult result : results) {
                deleteCount += result.count.intValue();
            }
        }
        Logger2.debug("CollectionOperator", "deleteExceed: delete exceed size=" + deleteCount);
        return deleteCount;
    }

    /**
     * Deletes every row whose subKey equals key and returns the number removed. A key that
     * TextHelper.isNullString rejects returns 0 without touching the database, and a failed delete
     * is printed and also returns 0.
     */
    public int removeCollection(int type, String key) {
        if (TextHelper.isNullString(key)) {
            return 0;
        }
        int deleteCount = 0;
        String where = columns[12] + " = ?";
        try {
            deleteCount = context.getContentResolver().delete(QiyiContentProvider.getTableUri(TABLE_NAME), where, new String[] { key });
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.debug("CollectionOperator", "removeCollection # where=" + where);
        Logger2.debug("CollectionOperator", "removeCollection: subType=" + type + ", subKey=" + key + ", delete=" + deleteCount);

        return deleteCount;
    }

    /**
     * Removes all matching rows with a single delete. Null entries and those with a rejected
     * subKey are skipped, and if none remain it returns 0 without a query. For subKeys a, a null
     * entry and b, the clause becomes subKey = ? OR subKey = ? with arguments a and b.
     */
    public int removeCollectionList(List<QidanInfor> list) {
        if (TextHelper.isListEmpty(list)) {
            return 0;
        }
        Logger2.debug("CollectionOperator", "removeCollectionList: in size=" + list.size());
        StringBuilder sb = new StringBuilder();
        List<String> whereArgs = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            QidanInfor infor = list.get(i);
            if (null == infor || TextHelper.isNullString(infor.subKey)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append(columns[12]);
            sb.append(" = ?");
            whereArgs.add(infor.subKey);
        }
        if (whereArgs.isEmpty()) {
            return 0;
        }
        int deleteCount = 0;
        String where = sb.toString();
        try {
            deleteCount = context.getContentResolver().delete(QiyiContentProvider.getTableUri(TABLE_NAME), where, whereArgs.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug("CollectionOperator", "removeCollectionList # where=" + where);
        Logger2.debug("CollectionOperator", "removeCollectionList: delete size=" + deleteCount);

        return deleteCount;
    }
}
