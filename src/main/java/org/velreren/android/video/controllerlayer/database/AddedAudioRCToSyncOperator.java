/*
 * Stores audio records that are waiting to be synced, in table sync_audiorc_tbl. It follows the
 * same registration and callback pattern with QiyiContentProvider as the collection operator. Rows
 * map to AddedAudioRcItem: tvId, videoPlayTime, addtime and audioId. Reads and batch inserts hold
 * the class lock, while deletes and clearing the table do not. On update, rows are matched by tvId
 * alone; on delete, they are matched by tvId together with addtime.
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

import app.util6.TextHelper;

import app.cache2.AddedAudioRcItem;

import logging.Logger2;

public class AddedAudioRCToSyncOperator extends Logger2 implements QiyiContentProvider.ProviderCallback {
    protected static final String TAG = "AddedAudioRCToSyncOperator";
    /**
     * Column order matters: the mapping methods and the SQL refer to these columns by index.
     */
    private static final String[] COLUMNS = new String[]{"id", "tvId", "videoPlayTime", "addtime", "audioId"};

    private final Context context;

    /**
     * This statement has no "if not exists", so running it on a database that already has the
     * table throws; onUpgrade catches and logs that case.
     */
    private static final String CREATE_TABLE_SQL = new StringBuffer()
            .append("create table ")
            .append("sync_audiorc_tbl")
            .append("(")
            .append(COLUMNS[0])
            .append(" integer primary key, ")
            .append(COLUMNS[1])
            .append(" text, ")
            .append(COLUMNS[2])
            .append(" long, ")
            .append(COLUMNS[3])
            .append(" long, ")
            .append(COLUMNS[4])
            .append(" text")
            .append(");")
            .toString();

    public AddedAudioRCToSyncOperator(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, "sync_audiorc_tbl", this);
    }

    @Override
    public boolean endRegister() {
        return false;
    }

    /**
     * The cursor must already be on a row. A null cursor gives null.
     */
    protected AddedAudioRcItem cursorToAudioRC(Cursor c) {
        if (c != null) {
            AddedAudioRcItem item = new AddedAudioRcItem();
            item.tvId = c.getString(c.getColumnIndex(COLUMNS[1]));
            item.videoPlayTime = c.getLong(c.getColumnIndex(COLUMNS[2]));
            item.addedTime = c.getLong(c.getColumnIndex(COLUMNS[3]));
            item.audioId = c.getString(c.getColumnIndex(COLUMNS[4]));
            return item;
        }
        return null;
    }

    protected ContentValues audioRCToValues(AddedAudioRcItem item) {
        ContentValues contentValues = new ContentValues();
        if (item != null) {
            contentValues.put(COLUMNS[1], item.tvId);
            contentValues.put(COLUMNS[2], item.videoPlayTime);
            contentValues.put(COLUMNS[3], item.addedTime);
            contentValues.put(COLUMNS[4], item.audioId);
        }
        return contentValues;
    }

    public boolean clearSyncTable() {
        // A null selection removes every row. Returns false when the table was already empty.
        // Exceptions from the resolver are not caught here.
        return context.getContentResolver().delete(QiyiContentProvider.getTableUri("sync_audiorc_tbl"), null, null) > 0;
    }

    /**
     * Each item with a tvId matches by tvId and addtime; items without a tvId add no condition.
     */
    public boolean deleteSyncList(List<AddedAudioRcItem> list) {
        if (TextHelper.isListEmpty(list)) {
            return false;
        }
        boolean s = false;
        int len = list.size();
        // Builds the where clause. For items ("a", 5) and (null, 7), only the first adds a
        // condition, giving "tvId = ? and addtime = ?" with the arguments ["a", "5"].
        StringBuffer apkName = new StringBuffer();
        List<String> whereArgs = new ArrayList<>();
        for (int i = 0; i < len; ++i) {
            AddedAudioRcItem item = list.get(i);
            if (item != null) {
                if (!TextHelper.isNullString(item.tvId)) {
                    if (apkName.length() > 0) {
                        apkName.append(" OR ");
                    }
                    apkName.append(COLUMNS[1]);
                    apkName.append(" = ?");
                    whereArgs.add(item.tvId);
                    apkName.append(" and ");
                    apkName.append(COLUMNS[3]);
                    apkName.append(" = ?");
                    whereArgs.add(String.valueOf(item.addedTime));
                }
            }
        }
        // No item had a tvId, so the delete is skipped and false is returned.
        if (apkName.length() == 0) {
            return s;
        }
        try {
            int result = context.getContentResolver().delete(QiyiContentProvider.getTableUri("sync_audiorc_tbl"),
                    apkName.toString(), whereArgs.toArray(new String[0]));
            // Returns true only when at least one row was removed; an exception leaves the result
            // false.
            if (result > 0) {
                s = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.log(TAG, "deleteSyncList: ret=" + s);
        return s;
    }

    /**
     * Returns rows newest first by addtime. A failed query gives an empty list, and the cursor is
     * always closed.
     */
    public List<AddedAudioRcItem> getSyncList() {
        List<AddedAudioRcItem> list = new ArrayList<>();
        Cursor c = null;
        synchronized (AddedAudioRCToSyncOperator.class) {
            try {
                c = context.getContentResolver().query(QiyiContentProvider.getTableUri("sync_audiorc_tbl"), COLUMNS, null, null,
                        COLUMNS[3] + " desc");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != c) {
                try {
                    while (c.moveToNext()) {
                        AddedAudioRcItem item = cursorToAudioRC(c);
                        if (item != null) {
                            list.add(item);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        return list;
    }

    public int saveSyncList(List<AddedAudioRcItem> list) {
        int rt = 0;

        // Taken before the batch is built, so the log reports the elapsed milliseconds for the
        // whole save.
        long currentTime = System.currentTimeMillis();

        // Only null returns -1. An empty list sends an empty batch and returns 0.
        if (list == null) {
            return -1;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (AddedAudioRcItem item : list) {
            operations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("sync_audiorc_tbl"))
                    .withValues(audioRCToValues(item))
                    .build());
        }

        ContentProviderResult[] result = null;
        synchronized (AddedAudioRCToSyncOperator.class) {
            try {
                result = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
            } catch (Exception e) {
                return -1;
            }
            if (result != null) {
                for (ContentProviderResult r : result) {
                    // Counts only results whose Uri carries a row id other than -1.
                    if (ContentUris.parseId(r.uri) != -1)
                        rt++;
                }
            }
        }

        Logger2.log(TAG, "addDownloadAPKs-useTime:" + (System.currentTimeMillis() - currentTime) + " 成功插入" + rt + "条记录！");
        return rt;
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // Unlike deleteSyncList, updates ignore addtime, so every row with the same tvId matches.
        return COLUMNS[1] + " = ?";
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return new String[]{String.valueOf(values.get(COLUMNS[1]))};
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(db, CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter
            .AdapterHelper helper) {
        // Databases upgraded from version 47 or lower get the table. A failure, including a table
        // that already exists, is only logged.
        if (oldVersion <= 47) {
            try {
                helper.execSql(db, CREATE_TABLE_SQL);
                Logger2.log(TAG, "syncrc_table create success!");
            } catch (Exception e) {
                Logger2.log(TAG, "syncrc_table create fail!");
            }
        }
    }
}
