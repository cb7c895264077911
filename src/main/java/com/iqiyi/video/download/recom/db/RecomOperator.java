/*
 * Maps RecomBean objects to and from rows of the recom table, sending each change as a
 * ContentResolver batch to RecomContentProvider. The column order in TABLE_COLUMNS fixes both the
 * table definition and the cursor indexes read by cursorToObject, so queries pass TABLE_COLUMNS as
 * the projection. Each batch method builds one operation per bean, keyed by bizId, and returns a
 * summed count, or 0 for a null or empty list or a batch exception.
 */
package com.iqiyi.video.download.recom.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.iqiyi.video.download.recom.db.bean.RecomBean;

import java.util.ArrayList;
import java.util.List;

public class RecomOperator {
    protected static final String CREATE_RECOM_TABLE;
    public static final String TABLE_NAME = "recom";
    /**
     * Order matters: index 0 is the key used in every selection, and cursorToObject reads indexes
     * 0 to 3 in this order.
     */
    protected static final String[] TABLE_COLUMNS = {"bizId", "bizName", "bizClick", "bizTime"};
    public static final String TAG = "RecommendController";
    private final Context mContext;

    static {
        StringBuilder builder = new StringBuilder();
        // bizId is an integer primary key, so it doubles as the rowid, and an insert with an
        // existing bizId meets the provider's conflict handling.
        builder.append("create table recom").append("(").append(TABLE_COLUMNS[0]).append(" integer primary key ,").append(TABLE_COLUMNS[1]).append(" text not null,").append(TABLE_COLUMNS[2]).append(" integer,").append(TABLE_COLUMNS[3]).append(" long").append(");");
        CREATE_RECOM_TABLE = builder.toString();
    }

    public RecomOperator(Context context) {
        this.mContext = context;
    }

    /**
     * Expects a cursor positioned on a row whose columns come in TABLE_COLUMNS order.
     */
    public static RecomBean cursorToObject(Cursor cursor) {
        RecomBean bean = new RecomBean();
        bean.setBizId(cursor.getInt(0));
        bean.setBizName(cursor.getString(1));
        bean.setBizClick(cursor.getInt(2));
        bean.setBizTime(cursor.getLong(3));
        return bean;
    }

    private ContentValues objectToContentValues(RecomBean bean) {
        ContentValues values = new ContentValues();
        values.put(TABLE_COLUMNS[0], Integer.valueOf(bean.getBizId()));
        values.put(TABLE_COLUMNS[1], bean.getBizName());
        values.put(TABLE_COLUMNS[2], Integer.valueOf(bean.getBizClick()));
        values.put(TABLE_COLUMNS[3], Long.valueOf(bean.getBizTime()));
        return values;
    }

    public int delete(List<RecomBean> beans) {
        if (beans == null || beans.size() == 0) {
            return 0;
        }
        System.currentTimeMillis();
        ArrayList<ContentProviderOperation> opsDelete = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            // createUri also sets RecomContentProvider.AUTHORITY through getAuthority, and that
            // must happen before applyBatch below reads the field.
            opsDelete.add(ContentProviderOperation.newDelete(RecomContentProvider.createUri(this.mContext, "recom")).withSelection(TABLE_COLUMNS[0] + "='" + beans.get(i).getBizId() + "'", null).build());
        }
        try {
            ContentProviderResult[] results = this.mContext.getContentResolver().applyBatch(RecomContentProvider.AUTHORITY, opsDelete);
            int deleted = 0;
            for (ContentProviderResult res : results) {
                // Each delete result carries the number of rows removed, so a bizId with no row
                // adds 0.
                deleted += res.count.intValue();
            }
            return deleted;
        } catch (OperationApplicationException | RemoteException e) {
            return 0;
        }
    }

    public int insert(List<RecomBean> beans) {
        if (beans == null || beans.size() == 0) {
            return 0;
        }
        System.currentTimeMillis();
        ArrayList<ContentProviderOperation> opsInsert = new ArrayList<>();
        for (RecomBean bean : beans) {
            opsInsert.add(ContentProviderOperation.newInsert(RecomContentProvider.createUri(this.mContext, "recom")).withValues(objectToContentValues(bean)).build());
        }
        try {
            ContentProviderResult[] results = this.mContext.getContentResolver().applyBatch(RecomContentProvider.AUTHORITY, opsInsert);
            if (results == null) {
                return 0;
            }
            int inserted = 0;
            for (ContentProviderResult res : results) {
                // The provider's insert returns the updated-row count when the bizId already
                // existed, so new and existing beans both count and only a -1 id is skipped.
                // Example: new 7 and existing 3 give /7 and /1, so the total is 2.
                long rowId = ContentUris.parseId(res.uri);
                if (rowId != -1) {
                    inserted++;
                }
            }
            return inserted;
        } catch (RemoteException | OperationApplicationException e) {
            return 0;
        }
    }

    public List<RecomBean> query(String selection, String[] selectionArgs, String sortOrder) {
        System.currentTimeMillis();
        List<RecomBean> beans = new ArrayList<>();
        Cursor cursor = this.mContext.getContentResolver().query(RecomContentProvider.createUri(this.mContext, "recom"), TABLE_COLUMNS, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return beans;
        }
        try {
            while (cursor.moveToNext()) {
                beans.add(cursorToObject(cursor));
            }
            // The cursor is closed on both the normal path and the error path; a null cursor gives
            // an empty list.
            cursor.close();
            return beans;
        } catch (Throwable th) {
            cursor.close();
            throw th;
        }
    }

    public RecomBean queryBizInfo(int bizId) {
        List<RecomBean> beans = query(TABLE_COLUMNS[0] + "=" + bizId, null, null);
        if (beans == null || beans.size() < 1) {
            return null;
        }
        return beans.get(0);
    }

    public List<RecomBean> queryTopN(int count) {
        String sortOrder = TABLE_COLUMNS[2] + " DESC";
        // The limit is carried in the sort order: a count of 5 gives bizClick DESC LIMIT 5, which
        // returns the five most-clicked rows.
        return query(null, null, sortOrder + " LIMIT " + String.valueOf(count));
    }

    public int update(List<RecomBean> beans) {
        if (beans == null || beans.size() == 0) {
            return 0;
        }
        ArrayList<ContentProviderOperation> opsInsert = new ArrayList<>();
        for (RecomBean bean : beans) {
            // Each column, bizId included, is rewritten from the bean, and the result is the total
            // number of rows matched.
            opsInsert.add(ContentProviderOperation.newUpdate(RecomContentProvider.createUri(this.mContext, "recom")).withSelection(TABLE_COLUMNS[0] + "='" + bean.getBizId() + "'", null).withValues(objectToContentValues(bean)).build());
        }
        try {
            ContentProviderResult[] results = this.mContext.getContentResolver().applyBatch(RecomContentProvider.AUTHORITY, opsInsert);
            int updated = 0;
            for (ContentProviderResult res : results) {
                updated += res.count.intValue();
            }
            return updated;
        } catch (RemoteException | OperationApplicationException e) {
            return 0;
        }
    }

    public List<RecomBean> query() {
        return query(null, null, null);
    }
}
