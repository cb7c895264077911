/*
 * Persists DownloadAPK records in download_apk_table through the ContentResolver. toContentValues
 * and cursorToDownloadAPK are inverse mappings, and the extras HashMap is stored as a
 * Java-serialized blob in the params column. Inserts, updates and deletes are each sent as one
 * applyBatch call; failures are printed and not rethrown, and a failed read returns an empty list.
 * Rows are keyed by a text id that the caller supplies. No lock is taken around any operation.
 */
package org.velreren.android.corejar.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.corejar.model.appstore.DownloadAPK;

public class DownloadApkOperator {
    /**
     * The order of this array is a contract: cursorToDownloadAPK reads columns by position, which
     * matches only when the query projection is this same array.
     */
    public static final String[] columnNames = new String[]{"id", "name", "downloadUrl", "errorCode", "totalSize", "completeSize", "status", "packageName", "fileAbsPath", "fid", "downloadWay", "needdel", "apktype", "version", "params"};
    /**
     * name, downloadUrl and fileAbsPath are declared not null, and id is a text primary key rather
     * than a generated one.
     */
    public static final String createTableSql = new StringBuilder().append("create table if not exists download_apk_table(").append(columnNames[0]).append(" text primary key, ").append(columnNames[1]).append(" text not null, ").append(columnNames[2]).append(" text not null, ").append(columnNames[3]).append(" text, ").append(columnNames[4]).append(" long, ").append(columnNames[5]).append(" long, ").append(columnNames[6]).append(" integer, ").append(columnNames[7]).append(" text, ").append(columnNames[8]).append(" text not null, ").append(columnNames[9]).append(" text, ").append(columnNames[10]).append(" integer, ").append(columnNames[11]).append(" integer default 0,").append(columnNames[12]).append(" integer, ").append(columnNames[13]).append(" text, ").append(columnNames[14]).append(" blob);").toString();
    private final Context context;

    public DownloadApkOperator(Context context) {
        this.context = context;
    }

    /**
     * Reads columns by position 0 to 14, so it is only correct for cursors whose projection is
     * columnNames in order; fileAbsPath is read into filePath.
     */
    private static DownloadAPK cursorToDownloadAPK(Cursor cur) {
        DownloadAPK downloadAPK = new DownloadAPK();
        downloadAPK.id = cur.getString(0);
        downloadAPK.name = cur.getString(1);
        downloadAPK.downloadUrl = cur.getString(2);
        downloadAPK.errorCode = cur.getString(3);
        downloadAPK.totalSize = cur.getLong(4);
        downloadAPK.completeSize = cur.getLong(5);
        downloadAPK.status = cur.getInt(6);
        downloadAPK.packageName = cur.getString(7);
        downloadAPK.filePath = cur.getString(8);
        downloadAPK.fid = cur.getString(9);
        downloadAPK.downloadWay = cur.getInt(10);
        downloadAPK.needDel = cur.getInt(11);
        downloadAPK.apkType = cur.getInt(12);
        downloadAPK.version = cur.getString(13);
        byte[] paramsBytes = cur.getBlob(14);
        // If the blob cannot be deserialized, the failure is logged, extras is left unassigned,
        // and the rest of the record is still returned.
        if (paramsBytes != null) {
            try {
                ByteArrayInputStream arrayBlob = new ByteArrayInputStream(paramsBytes);
                ObjectInputStream in = new ObjectInputStream(arrayBlob);
                // Any serialized object that is not a HashMap fails this cast, and the exception
                // is caught by the handler below.
                downloadAPK.extras = (HashMap) in.readObject();
                in.close();
            } catch (Exception e) {
                DebugLog.log("DBAdapter", "cursor2DownloadAPK(), 出现异常! exception:" + e);
                e.printStackTrace();
            }
        }
        return downloadAPK;
    }

    /**
     * Writes every column, including id, so an update also rewrites id with the value it was
     * selected by.
     */
    private static ContentValues toContentValues(DownloadAPK mAPK) {
        ContentValues values = new ContentValues();
        values.put(columnNames[0], mAPK.id);
        values.put(columnNames[1], mAPK.name);
        values.put(columnNames[2], mAPK.downloadUrl);
        values.put(columnNames[3], mAPK.errorCode);
        values.put(columnNames[4], Long.valueOf(mAPK.totalSize));
        values.put(columnNames[5], Long.valueOf(mAPK.completeSize));
        values.put(columnNames[6], Integer.valueOf(mAPK.status));
        values.put(columnNames[7], mAPK.packageName);
        values.put(columnNames[8], mAPK.filePath);
        values.put(columnNames[9], mAPK.fid);
        values.put(columnNames[10], Integer.valueOf(mAPK.downloadWay));
        values.put(columnNames[11], Integer.valueOf(mAPK.needDel));
        values.put(columnNames[12], Integer.valueOf(mAPK.apkType));
        values.put(columnNames[13], mAPK.version);
        byte[] paramsBytes = null;
        HashMap<String, Serializable> paras = mAPK.extras;
        // If extras is null or serialization throws, paramsBytes stays null and params is stored
        // as null.
        if (paras != null) {
            try {
                ByteArrayOutputStream arrayBlob = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(arrayBlob);
                out.writeObject(paras);
                out.close();
                paramsBytes = arrayBlob.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        values.put(columnNames[14], paramsBytes);
        return values;
    }

    /**
     * Builds one insert per element and returns nothing; a null list throws at the loop. The
     * success count is only computed and logged in debug mode.
     */
    public void addDownloadAPKs(List<DownloadAPK> downloadAPKList) {
        long start = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> opt = new ArrayList();
        for (DownloadAPK downloadAPK : downloadAPKList) {
            opt.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("download_apk_table")).withValues(toContentValues(downloadAPK)).build());
        }
        int successCount = 0;
        ContentProviderResult[] results = null;
        try {
            results = this.context.getContentResolver().applyBatch("com.velreren.video.child", opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DebugLog.isDebug()) {
            if (results != null) {
                for (ContentProviderResult result : results) {
                    // A result URI whose last segment parses to an id counts as one inserted row.
                    if (ContentUris.parseId(result.uri) != -1) {
                        successCount++;
                    }
                }
            }
            DebugLog.log("DBAdapter", "addDownloadAPKs-useTime:" + (System.currentTimeMillis() - start) + " 成功插入" + successCount + "条记录！");
        }
    }

    /**
     * Each record becomes an update selected by id = getId(). Example: three records where two ids
     * exist in the table return 2.
     */
    public int updateDownloadRecords(List<DownloadAPK> downloadAPKList) {
        long start = System.currentTimeMillis();
        int actNum = -1;
        if (!(downloadAPKList == null || downloadAPKList.size() == 0)) {
            ArrayList<ContentProviderOperation> ops = new ArrayList();
            for (DownloadAPK mAPK : downloadAPKList) {
                // Values come from toContentValues, so every column of the matched row is
                // overwritten.
                ops.add(ContentProviderOperation.newUpdate(QiyiContentProvider.getTableUri("download_apk_table")).withSelection(columnNames[0] + " = ?", new String[]{mAPK.getId()}).withValues(toContentValues(mAPK)).build());
            }
            try {
                ContentProviderResult[] results = this.context.getContentResolver().applyBatch("com.velreren.video.child", ops);
                actNum = 0;
                for (ContentProviderResult result : results) {
                    // The sum starts from 0 once the batch succeeds, so the returned value is the
                    // total affected rows, and -1 for an empty list or a failed batch.
                    actNum += result.count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.log("DBAdapter", "updateDownloadRecord useTime:" + (System.currentTimeMillis() - start) + " and update records:" + actNum);
        }
        return actNum;
    }

    /**
     * A null list does nothing. Worked example of the chunking: 1203 records give remainder 203
     * and count 3, so the chunks cover indexes 0 to 499, 500 to 999 and 1000 to 1202.
     */
    public void deleteDownloadApks(List<DownloadAPK> downloadApks) {
        long start = System.currentTimeMillis();
        if (downloadApks != null) {
            int i;
            int size = downloadApks.size();
            int remainder = size % 500;
            int count = size / 500;
            if (remainder != 0) {
                count++;
            }
            DebugLog.log("DBAdapter", "size=" + remainder + " count=" + count);
            // Deletions are grouped into chunks of at most 500 ids per statement
            String[] where = new String[count];
            for (i = 0; i < count; i++) {
                StringBuilder whereSb = new StringBuilder();
                // endIndex caps the last chunk at size, so it is shorter when size is not a
                // multiple of 500.
                int endIndex = Math.min((i * 500) + 500, size);
                for (int j = i * 500; j < endIndex; j++) {
                    DownloadAPK mAPK = downloadApks.get(j);
                    // Null elements are skipped and add no term to their chunk.
                    if (mAPK != null) {
                        if (whereSb.length() > 0) {
                            whereSb.append(" OR ");
                        }
                        // Each id is escaped and inlined as (id='value'). String.valueOf turns a
                        // null id into the text "null".
                        whereSb.append("(").append(columnNames[0]).append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(mAPK.getId()))).append(")");
                    }
                }
                where[i] = whereSb.toString();
            }
            ArrayList<ContentProviderOperation> ops = new ArrayList();
            for (i = 0; i < count; i++) {
                // selectionArgs is null because the ids are already inlined in each clause.
                ops.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri("download_apk_table")).withSelection(where[i], null).build());
            }
            ContentProviderResult[] result = null;
            try {
                // All chunks go to the provider in one applyBatch call.
                result = this.context.getContentResolver().applyBatch("com.velreren.video.child", ops);
            } catch (Exception e) {
                DebugLog.log("DBAdapter", "deleteDownloadApk-->Exception" + e.getMessage());
                e.printStackTrace();
            }
            if (DebugLog.isDebug()) {
                int allDeleteNum = 0;
                if (result != null) {
                    for (ContentProviderResult r : result) {
                        allDeleteNum += r.count.intValue();
                    }
                }
                DebugLog.log("DBAdapter", "deleteDownloadApk-useTime:" + (System.currentTimeMillis() - start) + " 待删除总条数：" + size + " 成功删除" + allDeleteNum + "条记录！");
            }
        }
    }

    /**
     * Passes columnNames as the projection, which the positional reads in cursorToDownloadAPK
     * depend on. With no selection or sort order, every row is returned in whatever order the
     * provider gives.
     */
    public List<DownloadAPK> getDownloadAPKs() {
        List<DownloadAPK> downloadAPKList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(QiyiContentProvider.getTableUri("download_apk_table"), columnNames, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    downloadAPKList.add(cursorToDownloadAPK(cursor));
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
        }
        DebugLog.log("DBAdapter", "getDownloadAPK size:" + downloadAPKList.size());
        return downloadAPKList;
    }
}
