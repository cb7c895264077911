package org.velreren.android.corejar.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.basecore.db.QiyiContentProvider;

/**
 * The download records of the file downloader (DownloadBean) in the shared provider: one row per
 * task, keyed by its id, holding its status and the whole bean serialized (its params included).
 */
public class DownloadBeanOperator implements QiyiContentProvider.ProviderCallback {
    private static final String TAG = "DownloadBeanOperator";
    private static final String TABLE_NAME = "download_bean_tbl";
    /** Column order is the cursor order of every query here. */
    private static final String[] COLUMNS = {"id", "status", "bean"};
    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + "("
            + COLUMNS[0] + " text primary key, " + COLUMNS[1] + " integer, " + COLUMNS[2] + " blob);";

    private final Context mContext;

    public DownloadBeanOperator(Context context) {
        mContext = context;
        QiyiContentProvider.register(context, TABLE_NAME, this);
    }

    private static ContentValues toValues(DownloadBean bean) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], bean.getId());
        values.put(COLUMNS[1], bean.getStatus());
        byte[] data = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            out.close();
            data = bytes.toByteArray();
        } catch (Exception e) {
            // A param that cannot be serialized leaves the bean column empty; the row keeps id and status.
            Logger2.log(TAG, "toValues failed: " + e);
        }
        values.put(COLUMNS[2], data);
        return values;
    }

    /** Inserts the beans; the provider replaces a row whose id is already stored. */
    public void updateOrAddDownloadRecord(List<DownloadBean> beans) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (DownloadBean bean : beans) {
            if (bean != null) {
                operations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME))
                        .withValues(toValues(bean)).build());
            }
        }
        apply(operations);
    }

    /** Rewrites the stored rows of the beans by id; returns the number of rows changed, -1 on failure. */
    public int updateDownloadRecord(List<DownloadBean> beans) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (DownloadBean bean : beans) {
            if (bean != null) {
                operations.add(ContentProviderOperation.newUpdate(QiyiContentProvider.getTableUri(TABLE_NAME))
                        .withSelection(COLUMNS[0] + " = ?", new String[]{bean.getId()})
                        .withValues(toValues(bean)).build());
            }
        }
        ContentProviderResult[] results = apply(operations);
        if (results == null) {
            return -1;
        }
        int count = 0;
        for (ContentProviderResult result : results) {
            if (result.count != null) {
                count += result.count;
            }
        }
        return count;
    }

    /** Deletes the rows of the beans by id. */
    public void deleteDownloadRecord(List<DownloadBean> beans) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (DownloadBean bean : beans) {
            if (bean != null) {
                operations.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(TABLE_NAME))
                        .withSelection(COLUMNS[0] + " = ?", new String[]{bean.getId()}).build());
            }
        }
        apply(operations);
    }

    /** Every stored bean; rows whose bean cannot be read are skipped. Empty on failure. */
    public List<DownloadBean> getAllDownloadRecord() {
        List<DownloadBean> beans = new ArrayList<DownloadBean>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME),
                    COLUMNS, null, null, null);
        } catch (Exception e) {
            Logger2.log(TAG, "getAllDownloadRecord failed: " + e);
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    byte[] data = cursor.getBlob(2);
                    if (data == null) {
                        continue;
                    }
                    try {
                        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
                        Object bean = in.readObject();
                        in.close();
                        if (bean instanceof DownloadBean) {
                            beans.add((DownloadBean) bean);
                        }
                    } catch (Exception e) {
                        Logger2.log(TAG, "unreadable bean " + cursor.getString(0) + ": " + e);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return beans;
    }

    private ContentProviderResult[] apply(ArrayList<ContentProviderOperation> operations) {
        if (operations.isEmpty()) {
            return new ContentProviderResult[0];
        }
        try {
            return mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
        } catch (Exception e) {
            Logger2.log(TAG, "applyBatch failed: " + e);
            return null;
        }
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        return COLUMNS[0] + " = ?";
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return new String[]{String.valueOf(values.get(COLUMNS[0]))};
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(db, CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // The table is new to every older database; "if not exists" keeps this safe to repeat.
        helper.execSql(db, CREATE_TABLE_SQL);
    }
}
