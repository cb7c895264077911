/*
 * Persists downloaded-APK records in one SQLite table that is reached through a content provider.
 * The constructor registers this object as the table's callback, so the provider calls back to
 * create the table on first creation or on upgrade from version 37 or lower, and to get the
 * id-based selection used for updates. Public methods turn DownloadAPK lists into single batched
 * provider calls: insert, update by id, and delete by id in chunks of 500. Another public method
 * reads every row back. Two static helpers convert between rows and objects in the same column
 * order, and store the params map as a Java-serialized blob in the last column.
 */
package com.iqiyi.video.download.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.download.exbean.DownloadAPK;

public class DownloadApkOperator implements QiyiContentProvider.ProviderCallback {
    public final static String TAG = "DBAdapter";
    private static final String TABLE_NAME = "download_apk_table";
    /**
     * Column order is positional. cursor2DownloadAPK reads by index, and getAllDownloadRecord
     * passes this array as its projection, so each name's index here must match the getX(index)
     * call for that field there.
     */
    private static final String[] TABLE_COLUMNS = {
            "id",   //0
            "name",
            "downloadUrl",  //2
            "errorCode",
            "totalSize",
            "completeSize",
            "status",
            "packageName",
            "fileAbsPath",
            "fid",
            "downloadWay",
            "needdel",
            "apktype",
            "version",
            "params"
    };

    /**
     * Built from TABLE_COLUMNS so that the names stay in step. id is the text primary key; name,
     * downloadUrl and fileAbsPath must be non-null; needdel defaults to 0; params holds the
     * serialized map. The "if not exists" clause lets onUpgrade run this statement against a
     * database that already has the table.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists "
            + TABLE_NAME + "(" +
            TABLE_COLUMNS[0] + " text primary key, " +
            TABLE_COLUMNS[1] + " text not null, " +
            TABLE_COLUMNS[2] + " text not null, " +
            TABLE_COLUMNS[3] + " text, " +
            TABLE_COLUMNS[4] + " long, " +
            TABLE_COLUMNS[5] + " long, " +
            TABLE_COLUMNS[6] + " integer, " +
            TABLE_COLUMNS[7] + " text, " +
            TABLE_COLUMNS[8] + " text not null, " +
            TABLE_COLUMNS[9] + " text, " +
            TABLE_COLUMNS[10] + " integer, " +
            TABLE_COLUMNS[11] + " integer default 0" +
            "," + TABLE_COLUMNS[12] + " integer, " +
            TABLE_COLUMNS[13] + " text, " +
            TABLE_COLUMNS[14] + " blob);"
            ;

    private final Context mContext;

    public DownloadApkOperator(Context context) {
        mContext = context;
        // Registers this object with the provider under TABLE_NAME; onCreate, onUpgrade and the
        // update-selection callbacks below are reached through this registration.
        QiyiContentProvider.register(mContext, TABLE_NAME, this);
        //上下文  生成表  回调接口(创建表时。。。创建表语句)
    }

    /**
     * Reads the cursor's current row by column index, so it relies on the projection being
     * TABLE_COLUMNS in order. A null blob leaves params unset. A blob that fails to deserialize is
     * logged, and the record is still returned, without params.
     */
    private static DownloadAPK cursor2DownloadAPK(Cursor cursor) {
            DownloadAPK downloadAPK = new DownloadAPK();
            downloadAPK.id = cursor.getString(0);
            downloadAPK.fileName = cursor.getString(1);
            downloadAPK.downloadUrl = cursor.getString(2);
            downloadAPK.errorCode = cursor.getString(3);
            downloadAPK.fileSize = cursor.getLong(4);
            downloadAPK.completeSize = cursor.getLong(5);
            downloadAPK.status = cursor.getInt(6);
            downloadAPK.packageName = cursor.getString(7);
            downloadAPK.filePath = cursor.getString(8);
            downloadAPK.fid = cursor.getString(9);
            downloadAPK.downloadWay = cursor.getInt(10);
            downloadAPK.needDel = cursor.getInt(11);
            downloadAPK.apkType = cursor.getInt(12);
            downloadAPK.version = cursor.getString(13);

            // 将数据库中blob字段取出转换, 存入hashmap
            byte[] data = cursor.getBlob(14);
            if (data != null) {
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // The unchecked cast matches what downloadAPK2HashMap writes. A blob holding
                    // another type throws ClassCastException, which the catch below handles like
                    // any other read failure.
                    downloadAPK.params = (HashMap<String, Serializable>)ois.readObject();
                    ois.close();
                } catch (Exception e) {
                    Logger2.log(TAG, "cursor2DownloadAPK(), 出现异常! exception:" + e);
                    e.printStackTrace();
                }
            }
            return downloadAPK;
    }

    /**
     * Inverse of cursor2DownloadAPK: puts every field under its column name. When params is null
     * or fails to serialize, the params column is still put, as null, so an update through these
     * values clears any stored blob.
     */
    private static ContentValues downloadAPK2HashMap(DownloadAPK downloadAPK) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_COLUMNS[0], downloadAPK.id);
        contentValues.put(TABLE_COLUMNS[1], downloadAPK.fileName);
        contentValues.put(TABLE_COLUMNS[2], downloadAPK.downloadUrl);
        contentValues.put(TABLE_COLUMNS[3], downloadAPK.errorCode);
        contentValues.put(TABLE_COLUMNS[4], downloadAPK.fileSize);
        contentValues.put(TABLE_COLUMNS[5], downloadAPK.completeSize);
        contentValues.put(TABLE_COLUMNS[6], downloadAPK.status);
        contentValues.put(TABLE_COLUMNS[7], downloadAPK.packageName);
        contentValues.put(TABLE_COLUMNS[8], downloadAPK.filePath);
        contentValues.put(TABLE_COLUMNS[9], downloadAPK.fid);
        contentValues.put(TABLE_COLUMNS[10], downloadAPK.downloadWay);
        contentValues.put(TABLE_COLUMNS[11], downloadAPK.needDel);
        contentValues.put(TABLE_COLUMNS[12], downloadAPK.apkType);
        contentValues.put(TABLE_COLUMNS[13], downloadAPK.version);

        //将hashmap这个对象转换为对应的byte[]数据
        byte[] data = null;
        HashMap<String, Serializable> map = downloadAPK.params;
        if (map != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(map);
                // Closing first flushes the object stream's buffered bytes into baos, so
                // toByteArray returns the complete serialized form.
                oos.close();
                data = baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contentValues.put(TABLE_COLUMNS[14], data);
        return contentValues;
    }

    /**
     * Builds one insert per record and applies them all in one batch. A null list throws
     * NullPointerException at the loop, and an empty list sends an empty batch. Exceptions from
     * applyBatch are printed and swallowed, so the caller gets no failure signal.
     */
    public void updateOrAddDownloadRecord(List<DownloadAPK> in) {
        long startTime = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (DownloadAPK os : in) {
            ContentProviderOperation operation = ContentProviderOperation
                    .newInsert(QiyiContentProvider.getTableUri(TABLE_NAME))
                    .withValues(downloadAPK2HashMap(os)).build();
            operations.add(operation);
        }
        ContentProviderResult[] result = null;
        try {
            result = mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 统计一次事务中成功插入的记录数
        if (Logger2.isDebug()) {
            // Debug-only tally: counts results whose URI ends in a row id other than -1. For
            // example, 5 inserts where one returns id -1 log 4. The tally is 0 when the batch
            // threw.
            int success = 0;
            if (result != null) {
                for (ContentProviderResult r : result) {
                    long id = ContentUris.parseId(r.uri);
                    if (id != -1) {
                        success++;
                    }
                }
            }
            Logger2.log(TAG, "addDownloadAPKs-" + "useTime:" + (System.currentTimeMillis() - startTime) + " 成功插入" + success + "条记录！");
        }
    }
        /**
         * Returns -1 for null or empty input or when the batch throws; otherwise the sum of the
         * counts, so updating 3 rows returns 3.
         */
        public int updateDownloadRecord(List<DownloadAPK> in) {
            long startTime = System.currentTimeMillis();
            int refCount = -1;
            if ((in != null) && (in.size() != 0)) {
                ArrayList operations = new ArrayList();
                for (DownloadAPK download : in) {
                    // Each update selects its row by id and rewrites every column, params
                    // included.
                    ContentProviderOperation operation = ContentProviderOperation
                            .newUpdate(QiyiContentProvider.getTableUri(TABLE_NAME))
                            .withSelection(TABLE_COLUMNS[0] + " = ?", new String[]{
                                    download.getId()}).withValues(downloadAPK2HashMap(download)).build();
                    operations.add(operation);
                }
                ContentProviderResult[] result;
                try {
                    result = mContext.getContentResolver().applyBatch(
                            QiyiContentProvider.AUTHORITY, operations);
                    // Reset from -1 only after applyBatch returns, so a batch that throws keeps
                    // the -1 failure value.
                    refCount = 0;
                    for (ContentProviderResult r : result) {
                        refCount += r.count;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger2.log(TAG, "updateDownloadRecord " + "useTime:" + (System.currentTimeMillis() - startTime)
                        + " and update records:" + refCount);
            }
            return refCount;
        }
    /*
	 * 根据id删除一个或多个下载
	 */
    public void deleteDownloadRecord(List<DownloadAPK> ids) {
        long startTime = System.currentTimeMillis();

        // A null list does nothing. An empty list gives count 0 and sends an empty batch.
        if (ids != null) {
            //提供一次删除的最大个数，超过这个数值后分批删除
            final int DELETE_MAX = 500;
            int size = ids.size();
            // Ceiling division. For example, 1200 ids give 1200 / 500 = 2 with remainder 200, so
            // count is 3, covering indexes 0–499, 500–999 and 1000–1199.
            int count = size % DELETE_MAX == 0 ? size / DELETE_MAX : size / DELETE_MAX + 1;
            Logger2.log(TAG, "size=" + size % DELETE_MAX + " count=" + count);
            //准备分批删除数据 (where)
            String[] temps = new String[count];
            String[][] tempArgs = new String[count][];
            for (int i = 0; i < count; i++) {

                int startIndex = i * DELETE_MAX;
                // Math.min trims the last chunk to the end of the list.
                int endIndex = Math.min(startIndex + DELETE_MAX, size);
                StringBuilder temp = new StringBuilder();
                List<String> args = new ArrayList<String>();
                for (int k = startIndex; k < endIndex; k++) {
                    DownloadAPK osid = ids.get(k);
                    // Null entries are skipped, so each chunk has one "?" per argument added.
                    if (osid != null) {
                        // The separator goes only between clauses actually written.
                        if (temp.length() > 0) {
                            temp.append(" OR ");
                        }
                        temp.append("(").append(TABLE_COLUMNS[0]).append("=?").append(")");
                        args.add(String.valueOf(osid.getId()));
                    }
                }
                temps[i] = temp.toString();
                tempArgs[i] = args.toArray(new String[args.size()]);
            }
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            //此段代码用来做循环删除操作
            for (int i = 0; i < count; i++) {
                ContentProviderOperation provider = ContentProviderOperation.newDelete(
                        QiyiContentProvider.getTableUri(TABLE_NAME)).withSelection(
                        temps[i], tempArgs[i]).build();
                operations.add(provider);
            }
            ContentProviderResult[] result = null;
            try {
                result = mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);

            } catch (Exception e) {
                Logger2.log(TAG, "deleteDownloadApk-->Exception" + e.getMessage());
                e.printStackTrace();
            }
            // Sums each chunk's deleted-row count for the debug log; the sum stays 0 when the
            // batch threw.
            if (Logger2.isDebug()) {
                int deleteCount = 0;
                if (result != null) {
                    for (ContentProviderResult r : result) {
                        deleteCount += r.count;
                    }
                }

                Logger2.log(TAG, "deleteDownloadApk-" + "useTime:" + (System.currentTimeMillis() - startTime) + " 待删除总条数："
                        + size + " 成功删除"
                        + deleteCount + "条记录！");
            }
        }
    }

    /*
         * 获取所有的下载
         */
    public List<DownloadAPK> getAllDownloadRecord() {
        // Returns every row, or an empty list when the query throws or returns null. The finally
        // block closes the cursor even if a row conversion throws.
        List<DownloadAPK> allDownloadAPK = new ArrayList<DownloadAPK>();
        Cursor cursor = null;

        try {
            cursor = mContext.getContentResolver().query(
                    QiyiContentProvider.getTableUri(TABLE_NAME),
                    TABLE_COLUMNS, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            try {
                //从数据库中将数据取出并存入list集合中
                while (cursor.moveToNext()) {
                    DownloadAPK downloadAPK = cursor2DownloadAPK(cursor);
                    allDownloadAPK.add(downloadAPK);
                }
            } finally {
                cursor.close();
            }
        }
        Logger2.log(TAG, "getDownloadAPK size:" + allDownloadAPK.size());
        return allDownloadAPK;
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // The provider matches rows for update on the id column, bound to the value from
        // getSelectionArgsForUpdate.
        return TABLE_COLUMNS[0] + " = ?";
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        // values.get returns null when no id was put, and String.valueOf then yields the text
        // "null".
        return new String[]{String.valueOf(values.get(TABLE_COLUMNS[0]))};
    }

    /**
     * sql表更新回调
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // Any database upgraded from version 37 or lower gets the table. A failure is only logged,
        // so the upgrade continues without the table.
        if (oldVersion <= 37) {
            try {
                helper.execSql(db, CREATE_TABLE_SQL);
                Logger2.log(TAG, TABLE_NAME + " create success!");
            } catch (Exception e) {
                Logger2.log(TAG, TABLE_NAME + " create fail!");
            }
        }
    }

    /**
     * 新建表回调
     */
    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(db, CREATE_TABLE_SQL);
    }

    @Override
    public boolean endRegister() {
        return false;
    }

}
