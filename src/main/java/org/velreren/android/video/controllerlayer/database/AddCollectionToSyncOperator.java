/*
 * Stores collections that are waiting to be synced, in table sync_add_collection_tb1. The
 * constructor registers this object with QiyiContentProvider, which then calls back onCreate and
 * onUpgrade to create the table and asks getSelectionForUpdate for how to match rows on update.
 * Reads, batch inserts and deletes go through the ContentResolver. Reads and batch inserts hold
 * the class lock, so they do not interleave with each other; deletes do not take it. Each row maps
 * to a QidanInfor.AddedCollectionToSync by column name, and the id column is never read into the
 * model.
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

public class AddCollectionToSyncOperator implements QiyiContentProvider.ProviderCallback {
    private static final String TABLE_NAME = "sync_add_collection_tb1";
    /**
     * Column order matters: every other member refers to these columns by index. Index 0 is the
     * integer primary key, and indexes 1 to 4 map to the model fields.
     */
    private static final String[] COLUMNS = new String[]{"id", "addtime", "subType", "subKey", "channelId"};


    private Context context;

    /**
     * "if not exists" lets onCreate and onUpgrade both run this statement without failing on a
     * table that already exists.
     */
    private static final String CREATE_TABLE_SQL = new StringBuffer()
            .append("create table ")
            .append("if not exists ")
            .append(TABLE_NAME)
            .append("(")
            .append(COLUMNS[0])
            .append(" integer primary key, ")
            .append(COLUMNS[1])
            .append(" long, ")
            .append(COLUMNS[2])
            .append(" integer, ")
            .append(COLUMNS[3])
            .append(" text, ")
            .append(COLUMNS[4])
            .append(" integer ")
            .append(");")
            .toString();


    public AddCollectionToSyncOperator(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, TABLE_NAME, this);
    }

    @Override
    public boolean endRegister() {
        return false;
    }

    /**
     * The cursor must already be on a row. A null cursor gives null rather than an empty object.
     */
    private QidanInfor.AddedCollectionToSync cursorToCollection(Cursor c) {
        QidanInfor.AddedCollectionToSync collection = null;
        if (null != c) {
            collection = new QidanInfor.AddedCollectionToSync();
            collection.addtime = c.getLong(c.getColumnIndex(COLUMNS[1]));
            collection.subType = c.getInt(c.getColumnIndex(COLUMNS[2]));
            collection.subkey = c.getString(c.getColumnIndex(COLUMNS[3]));
            collection.channelId = c.getInt(c.getColumnIndex(COLUMNS[4]));
        }
        return collection;
    }

    /**
     * A null item gives empty ContentValues, not null.
     */
    private ContentValues collectionToValues(QidanInfor.AddedCollectionToSync c) {
        ContentValues v = new ContentValues();
        if (null != c) {
            v.put(COLUMNS[1], c.addtime);
            v.put(COLUMNS[2], c.subType);
            v.put(COLUMNS[3], c.subkey);
            v.put(COLUMNS[4], c.channelId);
        }
        return v;
    }

    /**
     * Returns rows newest first by addtime. A failed query or a null cursor gives an empty list,
     * and the cursor is closed in finally even if mapping a row throws.
     */
    public List<QidanInfor.AddedCollectionToSync> getCollectionList() {
        List<QidanInfor.AddedCollectionToSync> collectionList = new ArrayList<QidanInfor.AddedCollectionToSync>();

        Cursor c = null;
        synchronized (AddCollectionToSyncOperator.class) {
            try {
                c = context.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), COLUMNS, null, null,
                        COLUMNS[1] + " desc");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != c) {
                try {
                    while (c.moveToNext()) {
                        QidanInfor.AddedCollectionToSync collection = cursorToCollection(c);
                        if (null != collection) {
                            collectionList.add(collection);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
        Logger2.log("AddCollectionToSyncOperator", "getCollectionList: size=" + collectionList.size());
        return collectionList;
    }

    /**
     * Returns -1 for a null or empty list, or when the batch throws. Otherwise it returns how many
     * results carry a row id other than -1; for example, 3 inserts with one id of -1 return 2.
     */
    public int saveCollectionList(List<QidanInfor.AddedCollectionToSync> collectionList) {
        if (TextHelper.isListEmpty(collectionList)) {
            return -1;
        }

        Logger2.log("AddCollectionToSyncOperator", "saveCollectionList: in size=" + collectionList.size());

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (QidanInfor.AddedCollectionToSync collection : collectionList) {
            // One insert per item, all sent in a single applyBatch call.
            ops.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME))
                    .withValues(collectionToValues(collection))
                    .build());
        }

        ContentProviderResult[] insertResult = null;
        int num = 0;
        // Holding the class lock keeps this batch from interleaving with getCollectionList.
        synchronized (AddCollectionToSyncOperator.class) {
            try {
                insertResult = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
            } catch (Exception e) {
                return -1;
            }

            if (insertResult != null) {
                for (ContentProviderResult result : insertResult) {
                    if (ContentUris.parseId(result.uri) != -1) {
                        num++;
                    }
                }
            }
        }

        Logger2.log("AddCollectionToSyncOperator", "saveCollectionList: saved size=" + num
                + ", delete exceed size=" + 0);

        return num;
    }

    /**
     * Skips null items and items with an empty subkey or a zero subType. Each remaining item adds
     * "subType = ? and subKey = ?", and these are joined with OR; AND binds tighter than OR in
     * SQL, so no parentheses are needed. Two usable items give two pairs of conditions and the
     * arguments [t1, k1, t2, k2]. Returns 0 for an empty list, when no item is usable, or when the
     * delete throws.
     */
    public int removeCollectionList(List<QidanInfor.AddedCollectionToSync> collectionList) {
        if (TextHelper.isListEmpty(collectionList)) {
            return 0;
        }

        Logger2.log("AddCollectionToSyncOperator", "removeCollectionList: in size=" + collectionList.size());

        int deleteSize = 0;
        StringBuilder where = new StringBuilder();
        List<String> whereArgs = new ArrayList<>();
        for (int i = 0; i < collectionList.size(); i++) {
            QidanInfor.AddedCollectionToSync collection = collectionList.get(i);
            if (null != collection && !TextHelper.isNullString(collection.subkey) && !TextHelper.isZero(collection.subType)) {
                // An OR is written only between conditions that were written.
                if (where.length() > 0) {
                    where.append(" OR ");
                }
                if (!TextHelper.isNullString(collection.subkey) && !TextHelper.isZero(collection.subType)) {
                    where.append(COLUMNS[2]);
                    where.append(" = ?");
                    whereArgs.add(String.valueOf(collection.subType));
                    where.append(" and ");
                    where.append(COLUMNS[3]);
                    where.append(" = ?");
                    whereArgs.add(collection.subkey);
                }
            }
        }

        String whereString = where.toString();
        // Without this check, a list with no usable item would send an empty selection to delete
        // instead of deleting nothing.
        if (whereString.isEmpty()) {
            return 0;
        }

        try {
            // Unlike reads and saves, this delete does not hold the class lock.
            deleteSize = context.getContentResolver().delete(QiyiContentProvider.getTableUri(TABLE_NAME), whereString,
                    whereArgs.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.log("AddCollectionToSyncOperator", "removeCollectionList # where=" + whereString);
        Logger2.log("AddCollectionToSyncOperator", "removeCollectionList: delete size=" + deleteSize);

        return deleteSize;
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(db, CREATE_TABLE_SQL);
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // Updates match an existing row on the same subType and subKey pair.
        return COLUMNS[2] + " = ?" + " and " +
                COLUMNS[3] + " = ?";
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        // String.valueOf turns a missing key into the text "null", which then becomes the value
        // the update is matched against.
        return new String[]{String.valueOf(values.get(COLUMNS[2])), String.valueOf(values.get(COLUMNS[3]))};
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter
            .AdapterHelper helper) {
        // Databases upgraded from version 52 or lower get the table. A failure is only logged, so
        // the upgrade carries on.
        if (oldVersion <= 52) {
            try {
                helper.execSql(db, CREATE_TABLE_SQL);
                Logger2.print("AddCollectionToSyncOperator", "create table" + TABLE_NAME + " success!");
            } catch (Exception e) {
                Logger2.print("AddCollectionToSyncOperator", "create table" + TABLE_NAME + " error!");
            }
        }
    }
}
