/*
 * Keeps a table of play records (RC objects) behind QiyiContentProvider, with toContentValues and
 * getRecordFromCursor mapping between an RC and a row. Every read and write goes through the
 * context's ContentResolver, using the table URI from getTableUri. insertRecords writes a list as
 * one batch and then trims the table by addtime through deleteExceeds, both under the class-wide
 * lock that getAllRecords also takes. Lookups and deletes select rows by tvId using escaped
 * literals, while updates made through the provider pick their key column from each row's keyType.
 * Table creation and upgrade run through the ProviderCallback methods, using SQL built once in the
 * static block.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.playrecord.exbean.RC;

import app.util6.TextHelper;

import logging.Logger2;

/**
 * Stores play records in "inventionrc_tbl" through QiyiContentProvider. Columns are always
 * addressed by index into COLUMNS, so the order of that array is part of the schema and must not
 * be changed.
 */
public class InventionRCRecordOperator extends Logger2 implements QiyiContentProvider.ProviderCallback {
    protected static final String TAG;
    private static final String[] COLUMNS;
    private static final String CREATE_TABLE_SQL;

    /**
     * Used only for getContentResolver(); every query, insert, delete and batch in this class goes
     * through it.
     */
    private final Context context;

    public InventionRCRecordOperator(Context context) {
        this.context = context;
        // Registers this object as the callback for inventionrc_tbl, the same table name every
        // method here passes to getTableUri.
        QiyiContentProvider.register(context, "inventionrc_tbl", this);
    }

    static {
        TAG = "InventionRCRecordOperator";
        COLUMNS = new String[]{"id", "tvId", "videoId", "videoName", "videoPlayTime", "videoDuration", "albumId", "albumName", "addtime", "terminalId", "channelId", "nextVideoUrl", "allSet", "nextTvid", "isUpload", "userId", "imgUrl", "score", "focus", "keyType", "update_time", "_pc", "t_pc", "sourceName", "tvYear", "videoOrder", "videoImageUrl", "img220124", "isSeries", "is3D", "videoType", "sourceId", "time_nodes", "watch_time"};
        // Builds the CREATE TABLE text once per class load, taking each column name from COLUMNS
        // by index. id is an integer primary key, so SQLite assigns it when an insert leaves it
        // out, as toContentValues does.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("create table ").append("inventionrc_tbl");
        stringBuffer.append("(");
        stringBuffer.append(COLUMNS[0]).append(" integer primary key, ");
        stringBuffer.append(COLUMNS[1]).append(" text, ");
        stringBuffer.append(COLUMNS[2]).append(" text, ");
        stringBuffer.append(COLUMNS[3]).append(" text, ");
        stringBuffer.append(COLUMNS[4]).append(" long, ");
        stringBuffer.append(COLUMNS[5]).append(" long, ");
        stringBuffer.append(COLUMNS[6]).append(" text, ");
        stringBuffer.append(COLUMNS[7]).append(" text, ");
        stringBuffer.append(COLUMNS[8]).append(" long, ");
        stringBuffer.append(COLUMNS[9]).append(" integer, ");
        stringBuffer.append(COLUMNS[10]).append(" integer, ");
        stringBuffer.append(COLUMNS[11]).append(" text, ");
        stringBuffer.append(COLUMNS[12]).append(" integer, ");
        stringBuffer.append(COLUMNS[13]).append(" integer, ");
        stringBuffer.append(COLUMNS[14]).append(" integer, ");
        stringBuffer.append(COLUMNS[15]).append(" text, ");
        stringBuffer.append(COLUMNS[16]).append(" text, ");
        stringBuffer.append(COLUMNS[17]).append(" text, ");
        stringBuffer.append(COLUMNS[18]).append(" text, ");
        stringBuffer.append(COLUMNS[19]).append(" integer, ");
        // update_time is declared datetime and receives the formatted text written by
        // toContentValues.
        stringBuffer.append(COLUMNS[20]).append(" datetime, ");
        stringBuffer.append(COLUMNS[21]).append(" integer, ");
        stringBuffer.append(COLUMNS[22]).append(" integer,");
        stringBuffer.append(COLUMNS[23]).append(" text, ");
        stringBuffer.append(COLUMNS[24]).append(" text, ");
        stringBuffer.append(COLUMNS[25]).append(" text, ");
        stringBuffer.append(COLUMNS[26]).append(" text, ");
        stringBuffer.append(COLUMNS[27]).append(" text, ");
        stringBuffer.append(COLUMNS[28]).append(" integer, ");
        stringBuffer.append(COLUMNS[29]).append(" integer, ");
        stringBuffer.append(COLUMNS[30]).append(" integer, ");
        stringBuffer.append(COLUMNS[31]).append(" text ,");
        stringBuffer.append(COLUMNS[32]).append(" text, ");
        stringBuffer.append(COLUMNS[33]).append(" text ");
        stringBuffer.append(");");
        CREATE_TABLE_SQL = stringBuffer.toString();
    }


    /**
     * Maps an RC to column values for an insert. id is left out so the database assigns it, and
     * isUpload and time_nodes are not written, so they keep their column defaults. A null item
     * yields empty ContentValues rather than null, so a batch built from a list with a null entry
     * still gets an operation for it.
     */
    protected ContentValues toContentValues(RC playRecordItem) {
        ContentValues contentValues;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ContentValues temp = new ContentValues();
        if (playRecordItem != null) {
            temp.put(COLUMNS[1], playRecordItem.tvId);
            temp.put(COLUMNS[2], playRecordItem.videoId);
            temp.put(COLUMNS[3], playRecordItem.videoName);
            temp.put(COLUMNS[4], Long.valueOf(playRecordItem.videoPlayTime));
            temp.put(COLUMNS[5], Long.valueOf(playRecordItem.videoDuration));
            temp.put(COLUMNS[6], playRecordItem.albumId);
            temp.put(COLUMNS[7], playRecordItem.albumName);
            temp.put(COLUMNS[8], Long.valueOf(playRecordItem.addtime));
            temp.put(COLUMNS[9], Integer.valueOf(playRecordItem.terminalId));
            temp.put(COLUMNS[10], Integer.valueOf(playRecordItem.channelId));
            temp.put(COLUMNS[11], playRecordItem.nextVideoUrl);
            temp.put(COLUMNS[12], Integer.valueOf(playRecordItem.allSet));
            temp.put(COLUMNS[13], playRecordItem.nextTvid);
            temp.put(COLUMNS[15], playRecordItem.userId);
            temp.put(COLUMNS[16], playRecordItem.imageUrl);
            temp.put(COLUMNS[17], playRecordItem.score);
            temp.put(COLUMNS[18], playRecordItem.focus);
            temp.put(COLUMNS[19], Integer.valueOf(playRecordItem.keyType));
            // update_time takes the current local time as text in yyyy-MM-dd HH:mm:ss form, not a
            // value from the record, so it marks when the row was written.
            temp.put(COLUMNS[20], sdf.format(new Date()));
            temp.put(COLUMNS[21], Integer.valueOf(playRecordItem.pc));
            temp.put(COLUMNS[22], Integer.valueOf(playRecordItem.tPc));
            temp.put(COLUMNS[23], playRecordItem.sourceName);
            temp.put(COLUMNS[24], playRecordItem.tvYear);
            temp.put(COLUMNS[25], playRecordItem.videoOrder);
            temp.put(COLUMNS[26], playRecordItem.videoImageUrl);
            temp.put(COLUMNS[27], playRecordItem.img220124);
            temp.put(COLUMNS[28], Integer.valueOf(playRecordItem.isSeries));
            temp.put(COLUMNS[29], Integer.valueOf(playRecordItem.is3D));
            temp.put(COLUMNS[30], Integer.valueOf(playRecordItem.videoType));
            temp.put(COLUMNS[31], playRecordItem.sourceId);
            temp.put(COLUMNS[33], playRecordItem.watchTime);
            contentValues = temp;
        } else {
            contentValues = temp;
        }
        return contentValues;
    }

    /**
     * Creates the table from CREATE_TABLE_SQL when the provider's database is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        Logger2.logInfo(TAG, "create tableinventionrc_tbl on Create!");
        helper.execSql(db, CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        Logger2.logInfo(TAG, "create tableinventionrc_tbl on Upgrade!");
        // Only a database upgraded from version 120 or lower gets the table created here. An
        // exception while creating is logged and swallowed, so the upgrade goes on.
        if (oldVersion <= 120) {
            try {
                helper.execSql(db, CREATE_TABLE_SQL);
            } catch (Exception e) {
                Logger2.logInfo(TAG, "create tableinventionrc_tbl error!");
            }
        }
    }

    @Override
    public boolean endRegister() {
        return true;
    }

    @Override
    public String getSelectionForUpdate(ContentValues contentValues) {
        // The value is passed as a selection arg, so any stored value is matched as a value.
        return keyColumnForUpdate(contentValues) + " = ?";
    }

    /**
     * Chooses the key column for an update from the row's keyType: 0 gives albumId, 1 gives tvId,
     * 2 gives sourceId, and anything else gives albumId. For example, values with keyType 1 and
     * tvId "42" give the selection "tvId = ?". keyType must be present as an Integer, which
     * toContentValues puts for every non-null record.
     */
    private static String keyColumnForUpdate(ContentValues contentValues) {
        switch (((Integer) contentValues.get(COLUMNS[19])).intValue()) {
            case 0:
                return COLUMNS[6];
            case 1:
                return COLUMNS[1];
            case 2:
                return COLUMNS[31];
            default:
                return COLUMNS[6];
        }
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues contentValues) {
        // Reads the value from the same key column that getSelectionForUpdate chose, so the single
        // ? binds to that column's own value. With keyType 1 and tvId "42" the args are ["42"].
        // Both methods must keep choosing the same column.
        return new String[]{String.valueOf(contentValues.get(keyColumnForUpdate(contentValues)))};
    }

    /**
     * Returns the number of rows whose insert URI carries an id, or -1 when the list is null or
     * the batch throws. All operations are built before the lock is taken, so only the batch and
     * the trim run under it. An empty list still runs an empty batch and a trim, and returns 0.
     */
    public int insertRecords(List<RC> list) {
        int i = 0;
        long currentTimeMillis = System.currentTimeMillis();
        if (list == null) {
            return -1;
        }
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        for (RC contentValues : list) {
            contentProviderOperations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("inventionrc_tbl")).withValues(toContentValues(contentValues)).build());
        }
        // The lock is on the class object, so it is shared by every instance and by getAllRecords;
        // a full read never sees the table between a batch insert and its trim.
        synchronized (InventionRCRecordOperator.class) {
            ContentProviderResult[] applyBatch;
            try {
                applyBatch = this.context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, contentProviderOperations);
            } catch (Exception e) {
                return -1;
            }
            if (applyBatch != null) {
                for (ContentProviderResult contentProviderResult : applyBatch) {
                    // parseId reads the id at the end of each result URI; a result whose id is -1
                    // is not counted.
                    i = ContentUris.parseId(contentProviderResult.uri) != -1 ? i + 1 : i;
                }
            }
            // The trim runs after every successful batch, so the table is cut back right after it
            // grows.
            deleteExceeds();
        }

        Logger2.logDebug(TAG, new StringBuilder("addDownloadAPKs-useTime:").append(System.currentTimeMillis() - currentTimeMillis).append(" 成功插入").append(i).append("条记录！").toString());
        return i;
    }

    /**
     * Only tvId is used. If tvId is empty, nothing is deleted and false is returned.
     */
    public boolean deleteByTvId(String albumId, String tvId) {
        StringBuilder sb = new StringBuilder();
        TextHelper.nullToEmpty(albumId);
        // The tvId goes into the WHERE clause as a quoted literal: sqlEscapeString turns a'b into
        // 'a''b', so a quote inside the id cannot end the string.
        if (!TextHelper.isStringEmpty(tvId)) {
            sb.append(COLUMNS[1]).append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(tvId)));
        } else {
            return false;
        }
        try {
            // Returns true only when at least one row was removed; a delete that throws prints its
            // stack trace and returns false.
            if (this.context.getContentResolver().delete(QiyiContentProvider.getTableUri("inventionrc_tbl"), sb.toString(), null) > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the newest matching record by addtime, because findBySelection sorts in descending
     * order and reads only the first row. Returns null when no row matches or the query fails.
     */
    public RC findByTvId(String tvId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(COLUMNS[1]).append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(tvId)));
        return findBySelection(stringBuffer.toString());
    }

    /**
     * Reads every row, newest addtime first, under the same class lock as insertRecords. A failed
     * query gives an empty list, not null, and any row that maps to null is skipped.
     */
    public List<RC> getAllRecords() {
        List<RC> records = new ArrayList<>();
        synchronized (InventionRCRecordOperator.class) {
            Cursor query;
            try {
                query = this.context.getContentResolver().query(QiyiContentProvider.getTableUri("inventionrc_tbl"), COLUMNS, null, null, new StringBuilder().append(COLUMNS[8]).append(" desc").toString());
            } catch (Exception e) {
                e.printStackTrace();
                query = null;
            }
            if (query != null) {
                try {
                    while (query.moveToNext()) {
                        RC record = getRecordFromCursor(query);
                        if (record != null) {
                            records.add(record);
                        }
                    }
                } finally {
                    // Closing in finally releases the cursor even when mapping a row throws.
                    query.close();
                }
            }
        }
        return records;
    }

    /**
     * Runs the raw selection over all COLUMNS, sorted by addtime descending, and maps only the
     * first row. Returns null when TextHelper reports the selection as null, when the query fails,
     * or when no row matches. The selection is used as SQL text with no args, so callers must
     * escape values themselves, as findByTvId does.
     */
    protected RC findBySelection(String str) {
        Cursor query;
        if (TextHelper.isNullString(str)) {
            return null;
        }
        RC record = null;
        try {
            query = this.context.getContentResolver().query(QiyiContentProvider.getTableUri("inventionrc_tbl"), COLUMNS, str, null, new StringBuilder().append(COLUMNS[8]).append(" desc").toString());
        } catch (Exception e) {
            e.printStackTrace();
            query = null;
        }
        if (query != null) {
            try {
                if (query.moveToNext()) {
                    record = getRecordFromCursor(query);
                }
            } finally {
                query.close();
            }
        }
        return record;
    }

    /**
     * Queries row ids in ascending addtime order, then deletes rows from the front of that order
     * until 120 remain. With 125 rows, i starts at 125 and the loop adds five deletes for the five
     * oldest rows, stopping at i = 120. Each delete selects by id with a bound arg, and all of
     * them run in one batch. insertRecords calls this while holding the class lock.
     */
    private void deleteExceeds() {
        Cursor query;
        int i;
        ArrayList<ContentProviderOperation> arrayList;
        try {
            query = this.context.getContentResolver().query(QiyiContentProvider.getTableUri("inventionrc_tbl"), new String[]{COLUMNS[0]}, null, null, COLUMNS[8] + " ASC");
        } catch (Exception e) {
            e.printStackTrace();
            query = null;
        }
        // at most 120 records are kept; the oldest ones are deleted first
        try {
            i = query == null ? 0 : query.getCount();
            // At exactly 120 rows, the loop below adds nothing and an empty batch is applied.
            if (i < 120) {
                return;
            }
            arrayList = new ArrayList<>();
            // The moveToNext check also stops the loop if the cursor runs out before the count
            // falls to 120.
            for (; i > 120 && query.moveToNext(); i--) {
                arrayList.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri("inventionrc_tbl")).withSelection(COLUMNS[0] + " = ? ", new String[]{String.valueOf(query.getInt(query.getColumnIndex(COLUMNS[0])))}).build());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        // A failed batch is only printed; rows it did not delete stay until the next insert trims
        // again.
        ContentProviderResult[] contentProviderResultArr = null;
        try {
            contentProviderResultArr = this.context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, arrayList);
        } catch (Exception e5) {
            e5.printStackTrace();
        }

        // The deleted-row total is summed from each result's count, and only when debug logging is
        // on.
        if (Logger2.isDebug() && contentProviderResultArr != null) {
            int length = contentProviderResultArr.length;
            int i3 = 0;
            for (int i4 = 0; i4 < length; i4++) {
                i3 += contentProviderResultArr[i4].count.intValue();
            }
            Logger2.logDebug(TAG, "deleteExeeds, deletedNum: " + i3);
        }
    }

    /**
     * Reads each column by name through getColumnIndex, so the cursor must include every column
     * read here; the queries ensure this by projecting COLUMNS. update_time, isUpload and
     * time_nodes are not read back. Returns null only for a null cursor.
     */
    protected RC getRecordFromCursor(Cursor cursor) {
        if (cursor != null) {
            RC playRecordItem = new RC();
            playRecordItem.tvId = cursor.getString(cursor.getColumnIndex(COLUMNS[1]));
            playRecordItem.videoId = cursor.getString(cursor.getColumnIndex(COLUMNS[2]));
            playRecordItem.videoName = cursor.getString(cursor.getColumnIndex(COLUMNS[3]));
            playRecordItem.videoPlayTime = cursor.getLong(cursor.getColumnIndex(COLUMNS[4]));
            playRecordItem.videoDuration = cursor.getLong(cursor.getColumnIndex(COLUMNS[5]));
            playRecordItem.albumId = cursor.getString(cursor.getColumnIndex(COLUMNS[6]));
            playRecordItem.albumName = cursor.getString(cursor.getColumnIndex(COLUMNS[7]));
            playRecordItem.addtime = cursor.getLong(cursor.getColumnIndex(COLUMNS[8]));
            playRecordItem.terminalId = cursor.getInt(cursor.getColumnIndex(COLUMNS[9]));
            playRecordItem.channelId = cursor.getInt(cursor.getColumnIndex(COLUMNS[10]));
            playRecordItem.nextVideoUrl = cursor.getString(cursor.getColumnIndex(COLUMNS[11]));
            playRecordItem.allSet = cursor.getInt(cursor.getColumnIndex(COLUMNS[12]));
            playRecordItem.nextTvid = cursor.getString(cursor.getColumnIndex(COLUMNS[13]));
            playRecordItem.userId = cursor.getString(cursor.getColumnIndex(COLUMNS[15]));
            playRecordItem.imageUrl = cursor.getString(cursor.getColumnIndex(COLUMNS[16]));
            playRecordItem.score = cursor.getInt(cursor.getColumnIndex(COLUMNS[17]));
            playRecordItem.focus = cursor.getString(cursor.getColumnIndex(COLUMNS[18]));
            playRecordItem.keyType = cursor.getInt(cursor.getColumnIndex(COLUMNS[19]));
            playRecordItem.pc = cursor.getInt(cursor.getColumnIndex(COLUMNS[21]));
            playRecordItem.tPc = cursor.getInt(cursor.getColumnIndex(COLUMNS[22]));
            playRecordItem.sourceName = cursor.getString(cursor.getColumnIndex(COLUMNS[23]));
            playRecordItem.tvYear = cursor.getString(cursor.getColumnIndex(COLUMNS[24]));
            playRecordItem.videoOrder = cursor.getString(cursor.getColumnIndex(COLUMNS[25]));
            playRecordItem.videoImageUrl = cursor.getString(cursor.getColumnIndex(COLUMNS[26]));
            playRecordItem.img220124 = cursor.getString(cursor.getColumnIndex(COLUMNS[27]));
            playRecordItem.isSeries = cursor.getInt(cursor.getColumnIndex(COLUMNS[28]));
            playRecordItem.is3D = cursor.getInt(cursor.getColumnIndex(COLUMNS[29]));
            playRecordItem.videoType = cursor.getInt(cursor.getColumnIndex(COLUMNS[30]));
            playRecordItem.sourceId = cursor.getString(cursor.getColumnIndex(COLUMNS[31]));
            playRecordItem.watchTime = cursor.getString(cursor.getColumnIndex(COLUMNS[33]));
            return playRecordItem;
        }
        return null;
    }

    /**
     * Deletes, in one statement, every row whose tvId matches one of the non-null items. Two items
     * with tvIds 7 and 9 give "tvId = '7' OR tvId = '9'". Returns false when TextHelper reports
     * the list empty, when every item is null, when the delete throws, or when no row matched.
     */
    public boolean deleteRecords(String str, List<RC> list) {
        int delete;
        if (TextHelper.isListEmpty(list)) {
            return false;
        }
        int size = list.size();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            RC playRecordItem = list.get(i);
            if (playRecordItem != null) {
                // The separator is added only before an item that follows an earlier one.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(" OR ");
                }
                stringBuffer.append(COLUMNS[1]).append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(playRecordItem.tvId)));
            }
        }
        if (stringBuffer.length() == 0) {
            return false;
        }
        try {
            delete = this.context.getContentResolver().delete(QiyiContentProvider.getTableUri("inventionrc_tbl"), stringBuffer.toString(), null);

        } catch (Exception e) {
            e.printStackTrace();
            delete = -1;
        }

        if (delete > 0) {
            return true;
        }
        return false;
    }
}
