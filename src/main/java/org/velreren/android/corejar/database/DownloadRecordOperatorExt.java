/*
 * Maps download records between DownloadObject and rows of the download_tbl table, which it
 * reaches through a content resolver rather than an open database handle. buildFromCursor and
 * toContentValues are the two halves of that mapping, and both work by positions in columnNames,
 * so the array, the create statement and both mappers must change together. Lookups build a where
 * clause from quoted values and convert the first matching row. Bulk insert, update and delete
 * each build a list of ContentProviderOperation objects and send it in one applyBatch call, and
 * exceptions from the query and applyBatch calls are caught and logged rather than thrown.
 */
package org.velreren.android.corejar.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.basecore.utils.StringUtils2;

/**
 * Keeps only the Context, whose content resolver is used by the query and batch methods; the
 * static members work without an instance.
 */
public class DownloadRecordOperatorExt {
    private final Context context;
    /**
     * Positions in this array are the column indexes used by buildFromCursor, because every query
     * passes this array as its projection in this order.
     */
    public static final String[] columnNames = {"id", "albumId", "tvId", "imgUrl", "fileName", "fileSize", "text", "status", "progress", "downloadRequestUrl", "downloadFileDir", "promptCode", "fDownloadRequestUrl", "episode", "videoDuration", "clm", "cid", "res_type", "paused_reason", "display_type", "_a_t", "year", "clicked", "isDownloadPlay", "errorCode", "f4vJsonUrl", "downloadWay", "downloadTime", "pps", "f4vSections", "_pc", "vid", "needdel", "auto", "playrc", "_comicvp"};
    /**
     * Column order matches columnNames, with id as an autoincrement key and f4vSections stored as
     * a blob; no unique constraint covers albumId and tvId.
     */
    public static final String createTableSql = "create table download_tbl(" + columnNames[0] + " integer primary key autoincrement," + columnNames[1] + " text not null," + columnNames[2] + " text not null," + columnNames[3] + " text not null, " + columnNames[4] + " text not null, " + columnNames[5] + " long not null," + columnNames[6] + " text not null," + columnNames[7] + " integer not null," + columnNames[8] + " float not null," + columnNames[9] + " text not null," + columnNames[10] + " text not null," + columnNames[11] + " integer not null," + columnNames[12] + " text not null," + columnNames[13] + " integer not null," + columnNames[14] + " long not null," + columnNames[15] + " text," + columnNames[16] + " integer not null," + columnNames[17] + " integer not null," + columnNames[18] + " integer, " + columnNames[19] + " integer, " + columnNames[20] + " text, " + columnNames[21] + " text, " + columnNames[22] + " integer, " + columnNames[23] + " integer, " + columnNames[24] + " text, " + columnNames[25] + " text, " + columnNames[26] + " integer, " + columnNames[27] + " long, " + columnNames[28] + " integer, " + columnNames[29] + " blob, " + columnNames[30] + " integer, " + columnNames[31] + " text, " + columnNames[32] + " integer, " + columnNames[33] + " integer," + columnNames[34] + " integer," + columnNames[35] + " integer);";
    /**
     * Concatenates the results of QiyiContentProvider.createIndexSql for download_tbl on five
     * columns: cid, albumId, tvId, status and episode.
     */
    public static String queryColumnUris = new StringBuffer().append(QiyiContentProvider.createIndexSql("download_tbl", columnNames[16])).append(QiyiContentProvider.createIndexSql("download_tbl", columnNames[1])).append(QiyiContentProvider.createIndexSql("download_tbl", columnNames[2])).append(QiyiContentProvider.createIndexSql("download_tbl", columnNames[7])).append(QiyiContentProvider.createIndexSql("download_tbl", columnNames[13])).toString();

    public DownloadRecordOperatorExt(Context context) {
        this.context = context;
    }

    // Quotes a value as an SQL string literal
    private static String quote(Object value) {
        // String.valueOf turns a null argument into the text null, so a null id is compared with
        // that four-letter string rather than with SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Reads every field by column position, so the cursor must come from a query that projects
     * columnNames in its declared order; promptCode, paused_reason and pps (11, 18, 28) are not
     * read back.
     */
    public static DownloadObject buildFromCursor(Cursor cursor) {
        String albumid = cursor.getString(1);
        String tvid = cursor.getString(2);
        DownloadObject downloadObject = new DownloadObject(albumid, tvid, "");
        downloadObject._id = cursor.getInt(0);
        downloadObject.imgUrl = StringUtils2.toStr(cursor.getString(3), "");
        downloadObject.fileName = StringUtils2.toStr(cursor.getString(4), "");
        downloadObject.fileSize = cursor.getLong(5);
        // text and subtitle are stored together, separated by '~'
        String text = StringUtils2.toStr(cursor.getString(6), "");
        // The split needs a '~' after the first character: "Show~Ep 3" gives text "Show" and
        // subTitle "Ep 3", while "~Ep 3" or "Show" stays whole with an empty subTitle.
        if (text != null && text.indexOf(126) > 0) {
            downloadObject.text = text.substring(0, text.indexOf(126));
            downloadObject.subTitle = text.substring(text.indexOf(126) + 1);
        } else {
            downloadObject.text = text;
            downloadObject.subTitle = "";
        }
        // The stored integer is used as an index into DownloadStatus.values(), so it only maps
        // back correctly while the enum keeps the order it had when toContentValues wrote the row.
        downloadObject.status = DownloadStatus.values()[StringUtils2.toInt(Integer.valueOf(cursor.getInt(7)), DownloadStatus.WAITING.ordinal())];
        downloadObject.progress = cursor.getFloat(8);
        downloadObject.downloadRequestUrl = StringUtils2.toStr(cursor.getString(9), "");
        downloadObject.downloadFileDir = StringUtils2.toStr(cursor.getString(10), "");
        downloadObject.fDownloadRequestUrl = StringUtils2.toStr(cursor.getString(12), "");
        downloadObject.episode = cursor.getInt(13);
        downloadObject.videoDuration = cursor.getLong(14);
        downloadObject.clm = cursor.getString(15);
        downloadObject.cid = cursor.getInt(16);
        downloadObject.res_type = cursor.getInt(17);
        // Display type is stored as an ordinal in the same way as status, so reordering
        // DisplayType changes how existing rows are read.
        downloadObject.displayType = DownloadObject.DisplayType.values()[StringUtils2.toInt(Integer.valueOf(cursor.getInt(19)), DownloadObject.DisplayType.SINGLE_EPISODE.ordinal())];
        downloadObject._a_t = cursor.getString(20);
        downloadObject.year = cursor.getString(21);
        downloadObject.clicked = cursor.getInt(22);
        downloadObject.isDownloadPlay = cursor.getInt(23) == 1;
        downloadObject.errorCode = cursor.getString(24);
        downloadObject.f4vJsonUrl = cursor.getString(25);
        downloadObject.downloadWay = cursor.getInt(26);
        downloadObject.downloadTime = cursor.getLong(27);
        // Turns the blob into sections through DownloadObject itself, pairing with
        // f4vSectionsObj2Bytes in toContentValues.
        downloadObject.f4vSections = downloadObject.bytes2F4vSectionsObj(cursor.getBlob(29));
        downloadObject._pc = cursor.getInt(30);
        downloadObject.vid = cursor.getString(31);
        downloadObject.mNeedDel = cursor.getInt(32);
        downloadObject.auto = cursor.getInt(33);
        downloadObject.playRc = cursor.getLong(34);
        // Booleans are stored as 1 or 0, so only the exact value 1 reads back as true.
        downloadObject._comicvp = cursor.getInt(35) == 1;
        return downloadObject;
    }

    /**
     * Builds the values for both insert and update; id is never put, so inserts get a fresh
     * autoincrement id and updates leave the existing id unchanged.
     */
    private ContentValues toContentValues(DownloadObject dl) {
        int i;
        boolean z = true;
        ContentValues cv = new ContentValues();
        cv.put(columnNames[1], dl.getAlbumId());
        cv.put(columnNames[2], dl.getTVId());
        cv.put(columnNames[3], dl.imgUrl);
        try {
            // Colons are removed and slashes become '~', so "a/b:c" is stored as "a~bc"; a null
            // fileName throws, is caught, and the column is simply left out of the values.
            cv.put(columnNames[4], dl.fileName.replace(":", "").replaceAll("/", "~"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        cv.put(columnNames[5], Long.valueOf(dl.fileSize));
        String text = dl.text;
        // Merges text and subTitle only when both are non-empty, differ, and text has no '~' after
        // its first character, so buildFromCursor can split the stored value back on the first
        // '~'.
        if (!(StringUtils2.isEmpty(dl.text) || StringUtils2.isEmpty(dl.subTitle) || dl.text.indexOf(126) > 0 || dl.subTitle.equals(dl.text))) {
            text = new StringBuilder(String.valueOf(dl.text)).append("~").append(dl.subTitle).toString();
        }
        cv.put(columnNames[6], text);
        // Status and display type are stored as enum ordinals, which buildFromCursor turns back
        // into constants by index.
        cv.put(columnNames[7], Integer.valueOf(dl.status.ordinal()));
        cv.put(columnNames[8], Float.valueOf(dl.progress));
        cv.put(columnNames[9], dl.downloadRequestUrl);
        cv.put(columnNames[10], dl.downloadFileDir);
        // promptCode, paused_reason and pps are always written as 0 and are not read by
        // buildFromCursor.
        cv.put(columnNames[11], Integer.valueOf(0));
        cv.put(columnNames[12], dl.fDownloadRequestUrl);
        cv.put(columnNames[13], Integer.valueOf(dl.episode));
        cv.put(columnNames[14], Long.valueOf(dl.videoDuration));
        cv.put(columnNames[15], dl.clm);
        cv.put(columnNames[16], Integer.valueOf(dl.cid));
        cv.put(columnNames[17], Integer.valueOf(dl.res_type));
        cv.put(columnNames[18], Integer.valueOf(0));
        cv.put(columnNames[19], Integer.valueOf(dl.displayType.ordinal()));
        cv.put(columnNames[20], dl._a_t);
        cv.put(columnNames[21], dl.year);
        cv.put(columnNames[22], Integer.valueOf(dl.clicked));
        String str = columnNames[23];
        if (dl.isDownloadPlay) {
            i = 1;
        } else {
            i = 0;
        }
        cv.put(str, Integer.valueOf(i));
        cv.put(columnNames[24], dl.errorCode);
        cv.put(columnNames[25], dl.f4vJsonUrl);
        cv.put(columnNames[26], Integer.valueOf(dl.downloadWay));
        cv.put(columnNames[27], Long.valueOf(dl.downloadTime));
        cv.put(columnNames[28], Integer.valueOf(0));
        // Serializes the sections to the blob that buildFromCursor passes to bytes2F4vSectionsObj.
        cv.put(columnNames[29], dl.f4vSectionsObj2Bytes());
        cv.put(columnNames[30], Integer.valueOf(dl._pc));
        cv.put(columnNames[31], dl.vid);
        cv.put(columnNames[32], Integer.valueOf(dl.mNeedDel));
        cv.put(columnNames[33], Integer.valueOf(dl.auto));
        cv.put(columnNames[34], Long.valueOf(dl.playRc));
        String str2 = columnNames[35];
        if (!dl._comicvp) {
            z = false;
        }
        cv.put(str2, Integer.valueOf(z ? 1 : 0));
        return cv;
    }

    /**
     * Despite the parameter name, the second argument is compared with the episode column, not
     * tvId.
     */
    public DownloadObject getByAlbumIdAndEpisode(String albumId, String tvId) {
        StringBuilder sb = new StringBuilder();
        sb.append(columnNames[1]).append("=").append(quote(albumId)).append(" AND ").append(columnNames[13]).append("=").append(quote(tvId));
        // Goes through the completed-file check, so a finished record with no file on disk comes
        // back as null.
        return queryCompletedByWhere(sb.toString());
    }

    /**
     * Matches the same albumId and tvId pair used as the key by updateDownloads and
     * deleteByAlbumIdAndTvId.
     */
    public DownloadObject getByAlbumIdAndTvId(String albumId, String tvId) {
        StringBuilder sb = new StringBuilder();
        sb.append(columnNames[1]).append("=").append(quote(albumId)).append(" AND ").append(columnNames[2]).append("=").append(quote(tvId));
        return queryCompletedByWhere(sb.toString());
    }

    // Returns null for a finished record whose file no longer exists
    private DownloadObject queryCompletedByWhere(String where) {
        DownloadObject downloadObject = null;
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("download_tbl"), columnNames, where, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    downloadObject = buildFromCursor(cursor);
                    // The path is rebuilt from downloadFileDir and the fileName as stored after
                    // toContentValues replaced its characters.
                    if (downloadObject.status == DownloadStatus.FINISHED && !new File(downloadObject.downloadFileDir, downloadObject.fileName).exists()) {
                        downloadObject = null;
                    }
                }
            } finally {
                // Closing in finally releases the cursor even if buildFromCursor throws, although
                // that exception still reaches the caller.
                cursor.close();
            }
        }
        return downloadObject;
    }

    /**
     * Stricter than queryCompletedByWhere: a record is returned only if it is FINISHED and its
     * file exists with a length above zero, and only the first row matching tvId is checked.
     */
    public DownloadObject getCompletedByTvId(String tvId) {
        DownloadObject downloadObject = null;
        DownloadObject recorder = queryByWhere(columnNames[2] + "=" + quote(tvId));
        if (recorder != null && recorder.status == DownloadStatus.FINISHED) {
            File file = new File(recorder.downloadFileDir, recorder.fileName);
            if (file.exists() && file.length() > 0) {
                downloadObject = recorder;
            }
        }
        return downloadObject;
    }

    /**
     * Plain first-row lookup with no status or file check; query failures are logged and give
     * null.
     */
    private DownloadObject queryByWhere(String where) {
        DownloadObject recorder = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("download_tbl"), columnNames, where, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    recorder = buildFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return recorder;
    }

    /**
     * Reads the whole table with no where clause or sort order, and never returns null.
     */
    public List<DownloadObject> getAllDownloads() {
        DebugLog.log("DownloadRecordOperatorExt", "正在获取下载信息getDownloadRecordByAll");
        long startTime = System.currentTimeMillis();
        List<DownloadObject> dls = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("download_tbl"), columnNames, null, null, null);
        } catch (Exception e3) {
            e3.printStackTrace();
            DebugLog.log("DownloadRecordOperatorExt", "获取数据库中的下载信息时异常 = " + e3.getMessage());
        }
        if (cursor != null) {
            try {
                // If a row fails to convert, the loop stops and the rows built so far are still
                // returned.
                while (cursor.moveToNext()) {
                    dls.add(buildFromCursor(cursor));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                DebugLog.log("DownloadRecordOperatorExt", "转换下载对象异常 = " + e1.getMessage());
            } finally {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    DebugLog.log("DownloadRecordOperatorExt", "关闭数据库异常 = " + e2.getMessage());
                }
            }
        }
        DebugLog.log("DownloadRecordOperatorExt", "getDownloadObjects size：" + dls.size() + " and use Time:" + (System.currentTimeMillis() - startTime));
        return dls;
    }

    /**
     * Deletes by the albumId and tvId pair of each object, in batches of 500 records; a null list
     * only logs, and an empty list sends an empty batch.
     */
    public void deleteByAlbumIdAndTvId(List<DownloadObject> objects) {
        DebugLog.log("DownloadRecordOperatorExt", "deleteDownloadRecordByAlbumIdAndTvId size=" + (objects == null ? 0 : objects.size()));
        long startTime = System.currentTimeMillis();
        if (objects != null) {
            int count;
            int i;
            int size = objects.size();
            // Conditions are grouped into batches of 500 records
            int realSize = size % 500;
            // For 1234 objects realSize is 234 and count is 3, giving slices 0 to 499, 500 to 999
            // and 1000 to 1233; 1000 objects give exactly 2.
            if (realSize == 0) {
                count = size / 500;
            } else {
                count = (size / 500) + 1;
            }
            // The logged size is the remainder, not the list size.
            DebugLog.log("DownloadRecordOperatorExt", "size=" + realSize + " count=" + count);
            String[] whereSelections = new String[count];
            for (i = 0; i < count; i++) {
                int limit = Math.min((i * 500) + 500, size);
                StringBuilder sb = new StringBuilder();
                for (int item = i * 500; item < limit; item++) {
                    DownloadObject downloadObject = objects.get(item);
                    // Null entries are skipped, so a slice can hold fewer than 500 conditions.
                    if (downloadObject != null) {
                        // " OR " is added only before a condition that follows another one.
                        if (sb.length() > 0) {
                            sb.append(" OR ");
                        }
                        sb.append("(").append(columnNames[1]).append("=").append(quote(downloadObject.getAlbumId())).append(" AND ").append(columnNames[2]).append("=").append(quote(downloadObject.getTVId())).append(") ");
                    }
                }
                whereSelections[i] = sb.toString();
            }
            // All slices go to the provider as one batch, one delete operation per slice.
            deleteByWhereConditions(whereSelections);
            DebugLog.log("DownloadRecordOperatorExt", "deleteDownloads use Time:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Each where string becomes one delete operation on download_tbl, and all of them are sent in
     * a single applyBatch call.
     */
    private void deleteByWhereConditions(String... whereSelections) {
        int c = 0;
        long t = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList();
        int i = 0;
        while (whereSelections != null && i < whereSelections.length) {
            operations.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri("download_tbl")).withSelection(whereSelections[i], null).build());
            i++;
        }
        ContentProviderResult[] results = null;
        try {
            // The batch goes to the "com.velreren.video.child" authority, while the operation URIs
            // come from QiyiContentProvider.getTableUri. Both must point at the same provider.
            results = context.getContentResolver().applyBatch("com.velreren.video.child", operations);
        } catch (Exception e) {
            DebugLog.log("DownloadRecordOperatorExt", "Exception in deleteDownloadRecordByWhereCondition: " + e.getMessage());
            e.printStackTrace();
        }
        // Deleted rows are only summed when debug logging is on, so the count costs nothing
        // otherwise and the method returns nothing either way.
        if (DebugLog.isDebug()) {
            if (results != null) {
                for (ContentProviderResult r : results) {
                    c += r.count.intValue();
                }
            }
            DebugLog.log("DownloadRecordOperatorExt", "deleteDownloadRecordByWhereCondition-useTime:" + (System.currentTimeMillis() - t) + " 成功删除" + c + "条记录！");
        }
    }

    /**
     * The list must not be null, since its size is logged before any check; each object becomes a
     * plain insert, so with no unique key on albumId and tvId an existing record gains a second
     * row rather than being replaced.
     */
    public int insertDownloads(List<DownloadObject> downloadObjects) {
        int size = 0;
        DebugLog.log("DownloadRecordOperatorExt", "updateOrAddDownloadRecord: " + downloadObjects.size());
        long t = System.currentTimeMillis();
        ContentProviderResult[] results = null;
        ArrayList<ContentProviderOperation> operations = new ArrayList();
        for (DownloadObject downloadObject : downloadObjects) {
            operations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("download_tbl")).withValues(toContentValues(downloadObject)).build());
        }
        try {
            results = context.getContentResolver().applyBatch("com.velreren.video.child", operations);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("DownloadRecordOperatorExt", "插入异常 = " + e.getMessage());
        }
        if (results != null) {
            int count = 0;
            for (ContentProviderResult result : results) {
                // A result counts as inserted when its URI ends in an id other than -1; if
                // applyBatch fails, results stays null and 0 is returned.
                if (ContentUris.parseId(result.uri) != -1) {
                    count++;
                }
            }
            size = count;
        }
        DebugLog.log("DownloadRecordOperatorExt", "updateOrAddDownloadRecord-useTime:" + (System.currentTimeMillis() - t) + " 成功插入" + size + "条记录！");
        return size;
    }

    /**
     * Matches each object by albumId and tvId and overwrites every column except id; a null or
     * empty list returns 0 without touching the provider.
     */
    public int updateDownloads(List<DownloadObject> downloadObjects) {
        int i = 0;
        long startTime = System.currentTimeMillis();
        int count = 0;
        if (downloadObjects != null && downloadObjects.size() != 0) {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            for (DownloadObject downloadObject : downloadObjects) {
                operations.add(ContentProviderOperation.newUpdate(QiyiContentProvider.getTableUri("download_tbl")).withSelection(columnNames[1] + "=" + quote(downloadObject.getAlbumId()) + " AND " + columnNames[2] + "=" + quote(downloadObject.getTVId()), null).withValues(toContentValues(downloadObject)).build());
            }
            try {
                ContentProviderResult[] results = context.getContentResolver().applyBatch("com.velreren.video.child", operations);
                int length = results.length;
                while (i < length) {
                    // Sums the rows changed by each operation, so one object can add more than 1
                    // if several rows share its key, or 0 if none match.
                    count += results[i].count.intValue();
                    i++;
                }
            } catch (Exception e) {
                // An exception from applyBatch comes before the summing loop, so the method then
                // returns 0.
                e.printStackTrace();
                DebugLog.log("DownloadRecordOperatorExt", "更新异常 = " + e.getMessage());
            }
            DebugLog.log("DownloadRecordOperatorExt", "updateDownloadRecord useTime:" + (System.currentTimeMillis() - startTime) + " and update records:" + count);
        }
        return count;
    }
}
