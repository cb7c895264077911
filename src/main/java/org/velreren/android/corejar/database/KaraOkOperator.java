/*
 * Reads, batch-saves and deletes karaoke video records in the karaok_tb1 table, always through the
 * app's ContentResolver and the QiyiContentProvider URI for that table rather than a direct
 * database handle. Records move between KaraOkItem objects and rows through toContentValues and
 * fromCursor, both indexed by the shared columns array, which the provider also reads for its
 * duplicate check. Saves go out as one applyBatch of insert operations, and the provider turns
 * each insert into an update-or-insert keyed on id. Reads and saves hold the KaraOkOperator class
 * monitor, the same object the provider locks while inserting into this table.
 */
package org.velreren.android.corejar.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.corejar.model.KaraOkItem;
import org.velreren.basecore.utils.StringUtils2;

/**
 * The table name "karaok_tb1" is written as a literal here and in QiyiContentProvider, so both
 * places must change together.
 */
public class KaraOkOperator {

    /**
     * Array order is a contract: createTableSql, toContentValues, fromCursor and the provider's
     * insert all address columns by index, with index 0 (id) as the key used to find an existing
     * row.
     */
    public final static String[] columns = { "id",
            "videoDuration", /*视频时长*/
            "addtime",
            "videoName", /*视频名称*/
            "videoImageUrl",/*视频图片地址*/
            "fileSize", /*视频文件大小*/
            "fileDir", /*视频保存地址*/
            "localPicUri" /* 视频图片保存本地地址*/
    };

    /**
     * Because of "if not exists", running this statement against a database that already has the
     * table does nothing.
     */
    public final static String createTableSql = new StringBuffer().append("create table ").append("if not exists ").append("karaok_tb1").append("(").append(columns[0]).append(" integer primary key, ").append(columns[1]).append(" long, ").append(columns[2]).append(" addtime, ").append(columns[3]).append(" text, ").append(columns[4]).append(" text, ").append(columns[5]).append(" long, ").append(columns[6]).append(" text, ").append(columns[7]).append(" text );").toString();
    private Context context;

    public KaraOkOperator(Context context) {
        this.context = context;
    }

    /**
     * Returns every row in the order the provider yields it, since no sort order is passed. The
     * result is never null: a failed query or an unknown table gives an empty list.
     */
    public List<KaraOkItem> getKaraOkList() {
        Cursor cursor = null;
        List<KaraOkItem> result = new ArrayList<KaraOkItem>();
        DebugLog.log("KaraOkOperator", "getKaraOkList #");
        // This is the same monitor the provider takes when inserting into this table, so in one
        // process a read does not run while an update-or-insert on karaok_tb1 is in progress.
        synchronized(KaraOkOperator.class) {
            try {
                cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("karaok_tb1"), columns, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cursor stays null if query threw or the provider returned nothing, and the list
            // is then returned empty.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        KaraOkItem item = fromCursor(cursor);
                        if (item != null) {
                            result.add(item);
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even if fromCursor throws partway
                    // through the rows.
                    cursor.close();
                }
            }
        }
        DebugLog.log("KaraOkOperator", "getKaraOkList: size=" + result.size());
        return result;
    }

    /**
     * Returns -1 for an empty list and for a batch failure outside debug mode; otherwise it
     * returns the number of operations whose result URI carries an id other than -1.
     */
    public int saveKaraOkList(List<KaraOkItem> recordList) {
        if (StringUtils2.isEmptyList(recordList)) {
            return -1;
        }
        DebugLog.log("KaraOkOperator", "saveKaraOKList #", (Object) ("To Save list size=" + recordList.size()));
        ContentProviderResult[] resultArray;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (KaraOkItem record : recordList) {
            // Each record becomes its own insert operation. The provider checks id first, so a
            // record whose id already exists overwrites that row instead of adding a duplicate.
            operations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("karaok_tb1")).withValues(toContentValues(record)).build());
        }
        int dmlSuccessNum = 0;
        synchronized(KaraOkOperator.class) {
            try {
                resultArray = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
            } catch (Exception e) {
                // In debug builds the failure is rethrown so it surfaces; in other builds it is
                // reduced to the -1 return.
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    return -1;
                }
            }

            if (resultArray != null) {
                for (ContentProviderResult result : resultArray) {
                    // The provider appends either the new row id or the count of updated rows.
                    // Example: three records, one inserted as row 42, one updating an existing row
                    // (id part 1) and one whose insert returned -1 with nothing updated, give 2.
                    if (ContentUris.parseId(result.uri) != -1) {
                        dmlSuccessNum++;
                    }
                }
            }
        }

        DebugLog.log("KaraOkOperator", "saveKaraOKList #saved size=" + dmlSuccessNum);
        return dmlSuccessNum;
    }

    /**
     * Deletes all listed items in one delete call and returns the provider's count. Null items and
     * items with an empty id are skipped, and a failing delete leaves the count at 0.
     */
    public int removeKaraOkItems(List<KaraOkItem> items) {
        int countDeleted = 0;
        if (!StringUtils2.isEmptyList(items)) {
            DebugLog.log("KaraOkOperator", "removeKaraOKItem #", (Object) (" To remove size=" + items.size()));
            StringBuilder where = new StringBuilder();
            List<String> whereArgs = new ArrayList<String>();
            // Example: ids "5", null and "9" build "id = ? OR id = ?" with arguments ["5", "9"],
            // one placeholder per kept item, so the clause and the argument list stay aligned.
            for (int i = 0; i < items.size(); ++i) {
                KaraOkItem item = items.get(i);
                if (item != null && !StringUtils2.isEmpty(item.id)) {
                    if (where.length() > 0) {
                        where.append(" OR ");
                    }
                    where.append(columns[0]).append(" = ?");
                    whereArgs.add(item.id);
                }
            }
            String whereString = where.toString();
            // If every item was skipped, the where string is empty; an empty selection would match
            // every row, so nothing is deleted.
            if (whereArgs.isEmpty()) {
                return 0;
            }
            try {
                countDeleted = context.getContentResolver().delete(QiyiContentProvider.getTableUri("karaok_tb1"), whereString, whereArgs.toArray(new String[whereArgs.size()]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.log("KaraOkOperator", "removeCollectionList # where=" + whereString);
            DebugLog.log("KaraOkOperator", "removeCollectionList: delete size=" + countDeleted);
        }
        return countDeleted;
    }

    /**
     * Deletes the single row whose id equals the argument. An empty id returns 0 without touching
     * the provider, and an exception from delete is printed and also yields 0.
     */
    public int removeKaraOkItem(String id) {
        int countDeleted = 0;
        if (!StringUtils2.isEmpty(id)) {
            StringBuilder where = new StringBuilder();
            where.append(columns[0]).append(" = ?");
            String whereString = where.toString();
            try {
                countDeleted = context.getContentResolver().delete(QiyiContentProvider.getTableUri("karaok_tb1"), whereString, new String[] { id });
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.log("KaraOkOperator", "removeKaraOKItem #", (Object) ("where=" + whereString));
        }
        return countDeleted;
    }

    /**
     * A null item gives empty ContentValues; otherwise all eight columns are put, including null
     * fields, so an update overwrites every stored value.
     */
    private ContentValues toContentValues(KaraOkItem item) {
        ContentValues values = new ContentValues();
        if (item != null) {
            values.put(columns[0], item.id);
            values.put(columns[1], item.videoDuration);
            values.put(columns[2], item.addTime);
            values.put(columns[3], item.videoName);
            values.put(columns[4], item.videoImageUrl);
            values.put(columns[5], item.fileSize);
            values.put(columns[6], item.fileDir);
            values.put(columns[7], item.localPicUri);
        }
        return values;
    }

    /**
     * Column indexes are looked up by name, which works because getKaraOkList projects exactly the
     * columns array.
     */
    private KaraOkItem fromCursor(Cursor cursor) {
        KaraOkItem item = null;
        if (cursor != null) {
            item = new KaraOkItem();
            item.id = cursor.getString(cursor.getColumnIndex(columns[0]));
            item.videoDuration = cursor.getInt(cursor.getColumnIndex(columns[1]));
            item.addTime = cursor.getString(cursor.getColumnIndex(columns[2]));
            item.videoName = cursor.getString(cursor.getColumnIndex(columns[3]));
            item.videoImageUrl = cursor.getString(cursor.getColumnIndex(columns[4]));
            item.fileSize = cursor.getString(cursor.getColumnIndex(columns[5]));
            item.fileDir = cursor.getString(cursor.getColumnIndex(columns[6]));
            item.localPicUri = cursor.getString(cursor.getColumnIndex(columns[7]));
        }
        return item;
    }
}
