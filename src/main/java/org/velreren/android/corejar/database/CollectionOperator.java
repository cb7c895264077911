/*
 * Stores collection records (QidanInfor) in the collection_tb1 table through the app's
 * ContentResolver and reads them back. Reads return rows newest first by addtime; a save inserts a
 * batch and then trims the table to 120 rows by deleting the smallest addtime values; removals
 * delete by subKey. getCollectionList and saveCollectionList (with its trim) hold one lock on the
 * class object, so a read never sees a half-finished insert-and-trim; the two remove methods do
 * not take that lock. createTableSql, toContentValues and cursorToQidanInfor all refer to columns
 * by their index in columnNames, so reordering that array shifts every mapping at once.
 */
package org.velreren.android.corejar.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.basecore.utils.StringUtils2;

public class CollectionOperator {
    /**
     * Index 0 (id) is the integer primary key and is never written by toContentValues, so SQLite
     * assigns it; index 4 (addtime) drives sorting and trimming, and index 12 (subKey) is the key
     * both remove methods match on.
     */
    public static final String[] columnNames = new String[]{"id", "videoDuration", "albumId", "tvId", "addtime", "channelId", "videoOrder", "albumName", "tvFocus", "charge", "purchaseType", "subType", "subKey", "videoName", "videoImageUrl", "img220_124", "allSet", "has_reminder", "reminder_mpd", "isSeries"};
    /**
     * Because of "if not exists", running this statement against a database that already has the
     * table does nothing. has_reminder defaults to 0, while reminder_mpd has no default and stays
     * null for rows saved without a reminder.
     */
    public static final String createTableSql = new StringBuffer().append("create table ").append("if not exists ").append("collection_tb1").append("(").append(columnNames[0]).append(" integer primary key, ").append(columnNames[1]).append(" text, ").append(columnNames[2]).append(" text, ").append(columnNames[3]).append(" text, ").append(columnNames[4]).append(" long, ").append(columnNames[5]).append(" integer, ").append(columnNames[6]).append(" integer, ").append(columnNames[7]).append(" text, ").append(columnNames[8]).append(" text, ").append(columnNames[9]).append(" integer, ").append(columnNames[10]).append(" integer, ").append(columnNames[11]).append(" integer, ").append(columnNames[12]).append(" text, ").append(columnNames[13]).append(" text, ").append(columnNames[14]).append(" text, ").append(columnNames[15]).append(" text, ").append(columnNames[16]).append(" integer, ").append(columnNames[17]).append(" integer DEFAULT 0, ").append(columnNames[18]).append(" integer, ").append(columnNames[19]).append(" integer );").toString();
    private Context context;

    public CollectionOperator(Context context) {
        this.context = context;
    }

    /**
     * Never returns null: if the query throws or yields no cursor, the result is an empty list.
     * Rows come back ordered by addtime, largest first.
     */
    public List<QidanInfor> getCollectionList() {
        List<QidanInfor> collections = new ArrayList();
        // The lock is the class object, so it is shared by every CollectionOperator instance, not
        // just this one.
        synchronized (CollectionOperator.class) {
            Cursor cursor = null;
            try {
                cursor = this.context.getContentResolver().query(QiyiContentProvider.getTableUri("collection_tb1"), columnNames, null, null, new StringBuilder().append(columnNames[4]).append(" desc").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        QidanInfor collectionInfo = cursorToQidanInfor(cursor);
                        if (collectionInfo != null) {
                            collections.add(collectionInfo);
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even if mapping a row throws.
                    cursor.close();
                }
            }
        }
        DebugLog.log("CollectionOperator", new StringBuilder().append("getCollectionList: size=").append(collections.size()).toString());
        return collections;
    }

    /**
     * Returns -1 when StringUtils2.isEmptyList reports the input empty, or when the batch fails
     * outside debug mode. Otherwise it returns the number of inserts whose result URI carries an
     * id. In debug mode a batch failure is rethrown as a RuntimeException instead.
     */
    public int saveCollectionList(List<QidanInfor> collection) {
        int savedCount;
        if (StringUtils2.isEmptyList(collection)) {
            savedCount = -1;
        } else {
            DebugLog.log("CollectionOperator", new StringBuilder().append("saveCollectionList: in size=").append(collection.size()).toString());
            ArrayList<ContentProviderOperation> opt = new ArrayList();
            for (QidanInfor infor : collection) {
                // Each element becomes its own insert operation, and the operations are built
                // before the lock is taken. A null element produces an empty ContentValues.
                opt.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("collection_tb1")).withValues(toContentValues(infor)).build());
            }
            int deleteCount;
            synchronized (CollectionOperator.class) {
                ContentProviderResult[] results;
                try {
                    // All inserts go to the provider in a single applyBatch call under the class
                    // lock.
                    results = this.context.getContentResolver().applyBatch("com.velreren.video.child", opt);
                } catch (Exception e) {
                    if (DebugLog.isDebug()) {
                        throw new RuntimeException(e);
                    }
                    return -1;
                }
                savedCount = 0;
                if (results != null) {
                    for (ContentProviderResult result : results) {
                        // ContentUris.parseId reads the last path segment, so a result URI ending
                        // in "/57" counts as one saved row, and -1 means no id was returned.
                        if (ContentUris.parseId(result.uri) != -1L) {
                            savedCount++;
                        }
                    }
                }
                // The trim runs inside the same lock right after the insert, so the new rows count
                // toward the 120 cap and the oldest rows are removed first. Its count is only
                // logged.
                deleteCount = deleteExceed();
            }
            DebugLog.log("CollectionOperator", new StringBuilder().append("saveCollectionList: saved size=").append(savedCount).append(", delete exceed size=").append(deleteCount).toString());
        }
        return savedCount;
    }

    /**
     * subType is only logged; the delete matches on subKey alone and removes every row with that
     * key. Returns 0 when subKey is empty or the delete throws.
     */
    public int removeCollection(int subType, String subKey) {
        int nCount = 0;
        if (!StringUtils2.isEmpty(subKey)) {
            StringBuilder whereSb = new StringBuilder();
            // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so
            // subKey ab'c becomes subKey = 'ab''c'.
            whereSb.append(columnNames[12]).append(" = ").append(DatabaseUtils.sqlEscapeString(subKey));
            String where = whereSb.toString();
            try {
                nCount = this.context.getContentResolver().delete(QiyiContentProvider.getTableUri("collection_tb1"), where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.log("CollectionOperator", new StringBuilder().append("removeCollection # where=").append(where).toString());
            DebugLog.log("CollectionOperator", new StringBuilder().append("removeCollection: subType=").append(subType).append(", subKey=").append(subKey).append(", delete=").append(nCount).toString());
        }
        return nCount;
    }

    /**
     * Elements that are null or have an empty subKey are skipped. Example: keys "a", null, "b"
     * give the clause subKey = 'a' OR subKey = 'b', all deleted in one call.
     */
    public int removeCollectionList(List<QidanInfor> collection) {
        int nCount = 0;
        if (!StringUtils2.isEmptyList(collection)) {
            DebugLog.log("CollectionOperator", new StringBuilder().append("removeCollectionList: in size=").append(collection.size()).toString());
            StringBuilder whereSb = new StringBuilder();
            for (int i = 0; i < collection.size(); i++) {
                QidanInfor infor = collection.get(i);
                if (!(infor == null || StringUtils2.isEmpty(infor.subKey))) {
                    // The separator is decided by what is already in the clause, so it is placed
                    // before every condition except the first one added.
                    if (whereSb.length() > 0) {
                        whereSb.append(" OR ");
                    }
                    whereSb.append(columnNames[12]).append(" = ").append(DatabaseUtils.sqlEscapeString(infor.subKey));
                }
            }
            String where = whereSb.toString();
            // Returns before calling delete when no element had a usable subKey, so the provider
            // is never handed an empty condition.
            if (where.length() == 0) {
                return 0;
            }
            try {
                nCount = this.context.getContentResolver().delete(QiyiContentProvider.getTableUri("collection_tb1"), where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.log("CollectionOperator", new StringBuilder().append("removeCollectionList # where=").append(where).toString());
            DebugLog.log("CollectionOperator", new StringBuilder().append("removeCollectionList: delete size=").append(nCount).toString());
        }
        return nCount;
    }

    /**
     * Deletes the oldest collections so that no more than 120 remain.
     */
    private int deleteExceed() {
        // i is the sum of the row counts the delete batch reports and is the return value; it
        // stays 0 when the query or the batch fails.
        int i = 0;
        Cursor cursor = null;
        try {
            // Only ids are fetched, sorted by addtime ascending, so the cursor walks from the
            // oldest row toward the newest.
            cursor = this.context.getContentResolver().query(QiyiContentProvider.getTableUri("collection_tb1"), new String[]{columnNames[0]}, null, null, new StringBuilder().append(columnNames[4]).append(" ASC").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentProviderResult[] results = null;
        try {
            // A null cursor counts as 0 rows, which ends the method at the check below before the
            // loop could touch it.
            int nCount = cursor == null ? 0 : cursor.getCount();
            DebugLog.log("CollectionOperator", new StringBuilder().append("deleteExceed: current size=").append(nCount).append(", MAX=120").toString());
            if (nCount < 120) {
                return 0;
            }
            ArrayList<ContentProviderOperation> opt = new ArrayList();
            // nCount is checked before moveToNext, so the cursor advances exactly nCount minus 120
            // times. Example: 125 rows give 5 delete operations for the 5 oldest ids.
            while (nCount > 120 && cursor.moveToNext()) {
                // Each operation deletes one row by id, with the id passed as a bound argument
                // rather than spliced into the SQL.
                opt.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri("collection_tb1")).withSelection(new StringBuilder().append(columnNames[0]).append(" = ? ").toString(), new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames[0])))}).build());
                nCount--;
            }
            // All deletes go in one batch; if it throws, results stays null and the method reports
            // 0.
            results = this.context.getContentResolver().applyBatch("com.velreren.video.child", opt);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // The finally block also runs on the early return above, so the cursor is closed on
            // every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (results != null) {
            for (ContentProviderResult result : results) {
                i += result.count.intValue();
            }
        }
        DebugLog.log("CollectionOperator", new StringBuilder().append("deleteExceed: delete exceed size=").append(i).toString());
        return i;
    }

    /**
     * Maps fields to columns by index and leaves id out, so an insert always gets a new row id. A
     * null infor yields an empty ContentValues.
     */
    private ContentValues toContentValues(QidanInfor infor) {
        ContentValues values = new ContentValues();
        if (infor != null) {
            values.put(columnNames[1], infor.videoDuration);
            values.put(columnNames[2], infor.albumId);
            values.put(columnNames[3], infor.tvId);
            values.put(columnNames[4], Long.valueOf(infor.addTime));
            values.put(columnNames[5], Integer.valueOf(infor.channelId));
            values.put(columnNames[6], Integer.valueOf(infor.videoOrder));
            values.put(columnNames[7], infor.albumName);
            values.put(columnNames[8], infor.tvFocus);
            values.put(columnNames[9], Integer.valueOf(infor.charge));
            values.put(columnNames[10], Integer.valueOf(infor.purchaseType));
            values.put(columnNames[11], Integer.valueOf(infor.subType));
            values.put(columnNames[12], infor.subKey);
            values.put(columnNames[13], infor.videoName);
            values.put(columnNames[14], infor.videoImageUrl);
            values.put(columnNames[15], infor.img220_124);
            values.put(columnNames[16], Integer.valueOf(infor.allSet));
            // The boolean is stored as 1 or 0, matching the == 1 test used when reading it back.
            values.put(columnNames[17], Integer.valueOf(infor.hasReminder ? 1 : 0));
            // reminder_mpd is written only when hasReminder is set, and infor.reminder must then
            // be non-null. Otherwise the column keeps its null value.
            if (infor.hasReminder) {
                values.put(columnNames[18], Integer.valueOf(infor.reminder.mpd));
            }
            values.put(columnNames[19], Integer.valueOf(infor.isSeries));
        }
        return values;
    }

    /**
     * The inverse of toContentValues: each column is looked up by name, so the projection must
     * include columns 1 to 19; id is not read. Returns null only when the cursor itself is null.
     */
    private QidanInfor cursorToQidanInfor(Cursor cursor) {
        QidanInfor infor;
        if (cursor != null) {
            infor = new QidanInfor();
            infor.videoDuration = cursor.getString(cursor.getColumnIndex(columnNames[1]));
            infor.albumId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
            infor.tvId = cursor.getString(cursor.getColumnIndex(columnNames[3]));
            infor.addTime = cursor.getLong(cursor.getColumnIndex(columnNames[4]));
            infor.channelId = cursor.getInt(cursor.getColumnIndex(columnNames[5]));
            infor.videoOrder = cursor.getInt(cursor.getColumnIndex(columnNames[6]));
            infor.albumName = cursor.getString(cursor.getColumnIndex(columnNames[7]));
            infor.tvFocus = cursor.getString(cursor.getColumnIndex(columnNames[8]));
            infor.charge = cursor.getInt(cursor.getColumnIndex(columnNames[9]));
            infor.purchaseType = cursor.getInt(cursor.getColumnIndex(columnNames[10]));
            infor.subType = cursor.getInt(cursor.getColumnIndex(columnNames[11]));
            infor.subKey = cursor.getString(cursor.getColumnIndex(columnNames[12]));
            infor.videoName = cursor.getString(cursor.getColumnIndex(columnNames[13]));
            infor.videoImageUrl = cursor.getString(cursor.getColumnIndex(columnNames[14]));
            infor.img220_124 = cursor.getString(cursor.getColumnIndex(columnNames[15]));
            infor.allSet = cursor.getInt(cursor.getColumnIndex(columnNames[16]));
            // Only a stored 1 counts as true; any other value leaves hasReminder false and
            // reminder unassigned.
            infor.hasReminder = cursor.getInt(cursor.getColumnIndex(columnNames[17])) == 1;
            if (infor.hasReminder) {
                infor.reminder = new QidanInfor.Reminder();
                infor.reminder.mpd = cursor.getInt(cursor.getColumnIndex(columnNames[18]));
            }
            infor.isSeries = cursor.getInt(cursor.getColumnIndex(columnNames[19]));
        } else {
            infor = null;
        }
        return infor;
    }
}
