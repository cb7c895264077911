/*
 * Keeps a capped local table of playback records (rc_tbl) behind the app's content provider.
 * Records go in as RC beans through toContentValues and come back through readRecord. Batch
 * inserts and full reads lock on the class, and each batch insert ends by trimming the table to
 * its newest RECORD_MAX_NUM rows by addtime. Updates are keyed by the column that the record's
 * keyType selects. Lookups return the row with the latest addtime that matches.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.playrecord.exbean.RC;

import app.util6.TextHelper;

import logging.Logger2;

/**
 * Acts as the provider callback for rc_tbl, creating and upgrading the schema, and as the reader
 * and writer of its rows.
 */
public class RCRecordOperator extends Logger2 implements QiyiContentProvider.ProviderCallback {
    private final Context context;
    private static final String tableName = "rc_tbl";
    private static final String createTableSql;
    /**
     * Position in this array is the column's identity: every columnNames[i] below, the CREATE
     * statement and the upgrade steps all use these indices. Reordering entries would silently
     * remap every read and write. The array also serves as the full projection of each query, so
     * readRecord can find every column by name.
     */
    private static final String[] columnNames = new String[]
        {
        "id",       //0--主键
        "tvId",     //1
        "videoId",  //2--视频id
        "videoName",//3--视频名称
        "videoPlayTime",//4--视频播放到得记录时间
        "videoDuration",//5--视频长度
        "albumId",  //6
        "albumName",//7
        "addtime",  //8--记录添加时间
        "terminalId",//9--终端Id
        "channelId",//10
        "nextVideoUrl",//11
        "allSet",   //12
        "nextTvid", //13
        "isUpload", //14
        "userId",   //15
        "imgUrl",   //16
        "score",    //17
        "focus",    //18
        "keyType",  //19
        "update_time",//20--该条记录更新的时间
        "_pc",      //21
        "t_pc",     //22
        "sourceName", // 23
        "tvYear",   // 24
        "videoOrder",// 25
        "videoImageUrl", // 26 视频图片url
        "img220124", // 27 视频图片url
        "isSeries",  //28 是否集合
        "is3D",  //29 是否是3D
        "videoType",  //30
        "sourceId",  //31
        };
    /**
     * Builds the CREATE TABLE statement once, in the same order as columnNames. A new column must
     * be added here for fresh installs and also through an ALTER step in onUpgrade for existing
     * databases.
     */
    static
    {
	    StringBuffer sql = new StringBuffer();
	    sql.append("create table ").append(tableName).append("(")
	    .append(columnNames[0]).append(" integer primary key, ")  // id
	    .append(columnNames[1]).append(" text, ")     // tvId
	    .append(columnNames[2]).append(" text, ")     // videoId
	    .append(columnNames[3]).append(" text, ")	 // videoName
	    .append(columnNames[4]).append(" long, ")     // videoPlayTime
	    .append(columnNames[5]).append(" long, ")	 // videoDuration
	    .append(columnNames[6]).append(" text, ")// albumId
	    .append(columnNames[7]).append(" text, ")// albumName
	    .append(columnNames[8]).append(" long, ")// addtime
	    .append(columnNames[9]).append(" integer, ")// terminalId
	    .append(columnNames[10]).append(" integer, ")// channelId
	    .append(columnNames[11]).append(" text, ")// nextVideoUrl
	    .append(columnNames[12]).append(" integer, ")// allSet
	    .append(columnNames[13]).append(" integer, ")// nextTvid
	    .append(columnNames[14]).append(" integer, ")// isUpload
	    .append(columnNames[15]).append(" text, ")// userId
	    .append(columnNames[16]).append(" text, ")// imgUrl
	    .append(columnNames[17]).append(" text, ")// score
	    .append(columnNames[18]).append(" text, ")// focus
	    .append(columnNames[19]).append(" integer, ")// keyType
	    .append(columnNames[20]).append(" datetime, ")// update_time
	    .append(columnNames[21]).append(" integer, ")// _pc
	    .append(columnNames[22]).append(" integer,")// t_pc
	    .append(columnNames[23]).append(" text, ")// sourceName
	    .append(columnNames[24]).append(" text, ")// tvYear
	    .append(columnNames[25]).append(" text, ")// videoOrder
	    .append(columnNames[26]).append(" text, ")// videoImageUrl
	    .append(columnNames[27]).append(" text, ")// img220124
	    .append(columnNames[28]).append(" integer, ")// isSeries
	    .append(columnNames[29]).append(" integer, ")// is3D
	    .append(columnNames[30]).append(" integer, ")// videoType
	    .append(columnNames[31]).append(" text ")// sourceId
	    .append(");");
	    createTableSql = sql.toString();
    }

    /**
     * Registers this object with the provider as the callback for rc_tbl, so the provider can call
     * onCreate, onUpgrade and the update-selection methods for this table.
     */
    public RCRecordOperator(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, tableName, this);
    }

    public boolean endRegister() {
        return false;
    }

    /**
     * Runs the prebuilt CREATE statement from the static block.
     */
    public void onCreate(SQLiteDatabase DB, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(DB, createTableSql);
    }

    /**
     * Databases at version 54 or older lack the is3D, videoType and sourceId columns, so they are
     * added with the types the CREATE statement uses.
     */
    public void onUpgrade(SQLiteDatabase DB, int oldVersion, int newVersion,
        QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        if (oldVersion <= 54) {
			// All three ALTERs share one try, so an exception on one skips the ones after it and
			// only the log line records it.
			try {
				helper.execSql(DB,
						"alter table " + tableName + " add column " + columnNames[29] +" integer");
				helper.execSql(DB,
						"alter table " + tableName + " add column " + columnNames[30] +" integer");
				helper.execSql(DB,
						"alter table " + tableName + " add column " + columnNames[31] +" text");
			} catch (Exception e) {
				log("QiyiContentProvider", tableName + " add column " + columnNames[31] + " failed when onUPgrade!");
			}
        }
    }

    /**
     * Maps keyType to the column that identifies the row to update: 1 gives tvId, 2 gives
     * sourceId, and 0 or any other value gives albumId. The values must contain keyType as an
     * Integer for the cast to work.
     */
    private static String getUpdateKeyColumn(ContentValues values) {
        int keyType = (Integer) values.get(columnNames[19]);
        switch (keyType) {
        case 0:
            return columnNames[6];
        case 1:
        	return columnNames[1];
        case 2:
        	return columnNames[31];
        default:
        	return columnNames[6];
        }
    }

    /**
     * With keyType 1 the selection is "tvId = ?", and getSelectionArgsForUpdate supplies the tvId
     * held in the same values.
     */
    public String getSelectionForUpdate(ContentValues values) {
        StringBuffer sb = new StringBuffer();
        sb.append(getUpdateKeyColumn(values)).append(" = ?");
        return sb.toString();
    }

    /**
     * Reads the key value from the same ContentValues through the same keyType choice, so the
     * selection and its argument always name the same column.
     */
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return new String[] { String.valueOf(values.get(getUpdateKeyColumn(values))) };
    }

    /**
     * Cap on stored rows, enforced after each batch insert by trimExcessRecords.
     */
    private static final int RECORD_MAX_NUM = 120;

    // 按添加时间删除最早的记录，最多保留 RECORD_MAX_NUM 条
    private void trimExcessRecords() {
        Cursor cursor = null;

        // Only ids are fetched, oldest addtime first, so the rows walked first are the ones to
        // delete. A failed query leaves cursor null, and the null is then treated as an empty
        // table.
        try {
            cursor = context.getContentResolver()
                    .query(QiyiContentProvider.getTableUri(tableName), 
                    		new String[] { columnNames[0] }, null, null, columnNames[8] + " ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int count = 0;

            if (cursor == null) {
                count = 0;
            } else {
                count = cursor.getCount();
            }

            // Below the cap there is nothing to trim.
            if (count < RECORD_MAX_NUM) {
                return;
            }

            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation op;

            // Deletes oldest-first until exactly RECORD_MAX_NUM remain. For example, 125 rows
            // yield 5 delete operations for the 5 earliest addtime ids, and count stops at 120.
            while ((count > RECORD_MAX_NUM) && cursor.moveToNext()) {
                op = ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(tableName))
                        .withSelection(columnNames[0] + " = ? ", new String[] {
                            String.valueOf(cursor.getInt(cursor.getColumnIndex(columnNames[0])))
                        }).build();
                ops.add(op);
                count--;
            }
            cursor.close();
            cursor = null;

            ContentProviderResult[] results = null;

            // All deletes go in one batch through the provider authority. A failure leaves results
            // null, so only the debug count is skipped.
            try {
                results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();;
            }

            if (isDebugEnabled()) {
                if (results != null) {
                    int deletedNum = 0;

                    for (ContentProviderResult result : results) {
                        deletedNum += result.count;
                    }

                    log("QiyiContentProvider", "deleteExeeds, deletedNum: " + deletedNum);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 转义单引号，避免拼接进 SQL 的值改变语句
    private static String escapeQuotes(String value) {
        // String.valueOf turns a null value into the text "null", so a null id produces a match on
        // that literal rather than an exception.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Deletes every row whose tvId matches and returns true only if at least one row went. An
     * empty tvId returns false without touching the table. The albumId argument plays no part in
     * the WHERE clause.
     */
    public boolean deleteByTvId(String albumId, String tvId) {
        StringBuilder whereClause = new StringBuilder();
        TextHelper.nullToEmpty(albumId);

        if (!TextHelper.isStringEmpty(tvId)) {
            whereClause.append(columnNames[1]).append(" = '").append(escapeQuotes(tvId)).append("'");
        } else {
            return false;
        }

        int result = 0;

        try {
            result = context.getContentResolver().delete(QiyiContentProvider.getTableUri(tableName),
                    whereClause.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return result > 0;
    }

    /**
     * Builds one OR-joined tvId clause for all non-null records and removes them in a single
     * delete. It returns false for an empty list, for a list of only nulls, on a provider error,
     * or when nothing matched.
     */
    public boolean deleteRecords(String albumId, List<RC> records) {
        if (TextHelper.isListEmpty(records)) {
            return false;
        }

        int size = records.size();
        StringBuffer whereClause = new StringBuffer();
        RC record;

        for (int i = 0; i < size; i++) {
            record = records.get(i);

            if (record == null) {
                continue;
            }

            // The separator goes in only before a second or later term, so null entries leave no
            // dangling OR.
            if (whereClause.length() > 0) {
                whereClause.append(" OR ");
            }

            // For records with tvIds A and B and a null between them, the clause becomes tvId =
            // 'A' OR tvId = 'B'.
            whereClause.append(columnNames[1]).append(" = '").append(escapeQuotes(record.tvId)).append("'");
        }

        if (whereClause.length() == 0) {
            return false;
        }

        int result = 0;

        try {
            result = context.getContentResolver().delete(QiyiContentProvider.getTableUri(tableName),
                    whereClause.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return result > 0;
    }

    /**
     * Matches only records stored with keyType 2. For example, albumId a'b gives albumId = 'a''b'
     * and keyType = 2.
     */
    public RC findByAlbumId(String albumId) {
    	StringBuffer sb = new StringBuffer();
        sb.append(columnNames[6]).append(" = '")// albumId
        .append(escapeQuotes(albumId)).append("'").append(" and ")
        .append(columnNames[19]).append(" = ").append(2);
        
        return queryOne(sb.toString());
    }

    /**
     * Returns every row, newest addtime first, as RC beans. It returns an empty list when the
     * query fails or the table is empty.
     */
    public List<RC> queryAll() {
        List<RC> PlayRecords = new ArrayList<RC>();

        // Holds the same class lock as insertRecords, so a full read does not see a batch insert
        // or its trim half done.
        synchronized (RCRecordOperator.class) {
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(tableName), columnNames,
                        null, null, columnNames[8] + " desc");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        RC record = readRecord(cursor);

                        if (record != null) {
                            PlayRecords.add(record);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return PlayRecords;
    }

    /** The newest local record of the album, and of tvId in it when tvId is given. */
    public RC getLocalRCByAlbumID(String albumId, String tvId) {
        if (TextHelper.isStringEmpty(tvId)) {
            return queryOne(columnNames[6] + " = ?", new String[]{albumId});
        }
        return queryOne(columnNames[6] + " = ? and " + columnNames[1] + " = ?", new String[]{albumId, tvId});
    }

    /** The newest local record stored under the source id. */
    public RC getLocalRCBySourceID(String sourceId) {
        return queryOne(columnNames[31] + " = ?", new String[]{sourceId});
    }

    /** As queryOne(whereClause), with the clause's values given as arguments; null args give null. */
    private RC queryOne(String whereClause, String[] whereArgs) {
        // Any null argument returns null before the provider is queried.
        for (String arg : whereArgs) {
            if (arg == null) {
                return null;
            }
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(tableName), columnNames,
                    whereClause, whereArgs, columnNames[8] + " desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RC item = null;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    item = readRecord(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Takes a complete WHERE clause with its values already inlined and escaped by the caller. It
     * returns the first row of the descending addtime order, meaning the newest match, or null
     * when nothing matches or the query fails.
     */
    protected RC queryOne(String whereClause) {
        if (TextHelper.isNullString(whereClause)) {
            return null;
        }

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(tableName), columnNames,
                    whereClause, null, columnNames[8] + " desc");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RC item = null;

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    item = readRecord(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return item;
    }

    /**
     * Maps a record to column values for insertion. id is left out so the integer primary key is
     * assigned by the database, and isUpload is not written. A null record yields empty values.
     */
    protected ContentValues toContentValues(RC record) {
        ContentValues cv = new ContentValues();
        // A new formatter per call, used only to stamp update_time with the current local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (record != null) {
            cv.put(columnNames[1], record.tvId);
            cv.put(columnNames[2], record.videoId);
            cv.put(columnNames[3], record.videoName);
            cv.put(columnNames[4], record.videoPlayTime);
            cv.put(columnNames[5], record.videoDuration);
            cv.put(columnNames[6], record.albumId);
            cv.put(columnNames[7], record.albumName);
            cv.put(columnNames[8], record.addtime);
            cv.put(columnNames[9], record.terminalId);
            cv.put(columnNames[10], record.channelId);
            cv.put(columnNames[11], record.nextVideoUrl);
            cv.put(columnNames[12], record.allSet);
            cv.put(columnNames[13], record.nextTvid);
            cv.put(columnNames[15], record.userId);
            cv.put(columnNames[16], record.imageUrl);
            cv.put(columnNames[17], record.score);
            cv.put(columnNames[18], record.focus);
            cv.put(columnNames[19], record.keyType);
            // update_time is always the time of this call, never a value taken from the record.
            cv.put(columnNames[20], sdf.format(new Date()));
            cv.put(columnNames[21], record.pc);
            cv.put(columnNames[22], record.tPc);
            cv.put(columnNames[23], record.sourceName);
            cv.put(columnNames[24], record.tvYear);
            cv.put(columnNames[25], record.videoOrder);
            cv.put(columnNames[26], record.videoImageUrl);
            cv.put(columnNames[27], record.img220124);
            cv.put(columnNames[28], record.isSeries);
            cv.put(columnNames[29], record.is3D);
            cv.put(columnNames[30], record.videoType);
            cv.put(columnNames[31], record.sourceId);
        }

        return cv;
    }

    /**
     * Inserts all records in one provider batch and then trims the table to the cap. It returns -1
     * for a null list or a failed batch, otherwise the number of results whose URI carries a row
     * id.
     */
    public int insertRecords(List<RC> lists) {
        long startTime = System.currentTimeMillis();
        int count = -1;

        if (lists == null) {
            return count;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation op;
        Iterator<RC> it = lists.iterator();
        RC record;

        while (it.hasNext()) {
            record = it.next();
            op = ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(tableName))
                    .withValues(toContentValues(record)).build();
            ops.add(op);
        }

        ContentProviderResult[] results;

        // The insert and the trim run under the class lock, so a concurrent queryAll sees either
        // neither or both.
        synchronized (RCRecordOperator.class) {
            try {
                results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
            } catch (Exception e) {
                return count;
            }

            count = 0;

            if (results != null) {
                for (ContentProviderResult r : results) {
                    // ContentUris.parseId reads the numeric id at the end of the URI returned for
                    // each inserted row.
                    if (ContentUris.parseId(r.uri) != -1) {
                        count++;
                    }
                }
            }

            // The trim runs only after a successful batch, since a failed batch returns early
            // above.
            trimExcessRecords();
        }

        long endTime = System.currentTimeMillis();
        long useTime = endTime - startTime;
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("addDownloadAPKs-useTime:").append(useTime).append(" 成功插入").append(count)
                .append("条记录！");
        log("QiyiContentProvider", localStringBuilder.toString());

        return count;
    }

    /**
     * Fills an RC from the current cursor row by column name, so the cursor must have been queried
     * with the full columnNames projection. The id, isUpload and update_time columns are not read
     * back.
     */
    protected RC readRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        RC r = new RC();
        r.tvId = cursor.getString(cursor.getColumnIndex(columnNames[1]));
        r.videoId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
        r.videoName = cursor.getString(cursor.getColumnIndex(columnNames[3]));
        r.videoPlayTime = cursor.getLong(cursor.getColumnIndex(columnNames[4]));
        r.videoDuration = cursor.getLong(cursor.getColumnIndex(columnNames[5]));
        r.albumId = cursor.getString(cursor.getColumnIndex(columnNames[6]));
        r.albumName = cursor.getString(cursor.getColumnIndex(columnNames[7]));
        r.addtime = cursor.getLong(cursor.getColumnIndex(columnNames[8]));
        r.terminalId = cursor.getInt(cursor.getColumnIndex(columnNames[9]));
        r.channelId = cursor.getInt(cursor.getColumnIndex(columnNames[10]));
        r.nextVideoUrl = cursor.getString(cursor.getColumnIndex(columnNames[11]));
        r.allSet = cursor.getInt(cursor.getColumnIndex(columnNames[12]));
        r.nextTvid = cursor.getString(cursor.getColumnIndex(columnNames[13]));
        r.userId = cursor.getString(cursor.getColumnIndex(columnNames[15]));
        r.imageUrl = cursor.getString(cursor.getColumnIndex(columnNames[16]));
        r.score = cursor.getInt(cursor.getColumnIndex(columnNames[17]));
        r.focus = cursor.getString(cursor.getColumnIndex(columnNames[18]));
        r.keyType = cursor.getInt(cursor.getColumnIndex(columnNames[19]));
        r.pc = cursor.getInt(cursor.getColumnIndex(columnNames[21]));
        r.tPc = cursor.getInt(cursor.getColumnIndex(columnNames[22]));
        r.sourceName = cursor.getString(cursor.getColumnIndex(columnNames[23]));
        r.tvYear = cursor.getString(cursor.getColumnIndex(columnNames[24]));
        r.videoOrder = cursor.getString(cursor.getColumnIndex(columnNames[25]));
        r.videoImageUrl = cursor.getString(cursor.getColumnIndex(columnNames[26]));
		r.img220124 = cursor.getString(cursor.getColumnIndex(columnNames[27]));// img_220x124
        r.isSeries = cursor.getInt(cursor.getColumnIndex(columnNames[28]));
		r.is3D = cursor.getInt(cursor.getColumnIndex(columnNames[29]));//是否是 3D
		r.videoType = cursor.getInt(cursor.getColumnIndex(columnNames[30]));
		r.sourceId = cursor.getString(cursor.getColumnIndex(columnNames[31]));
        return r;
    }
}
