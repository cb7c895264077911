/*
 * Stores VisitRecord objects in the star_visit_tbl table, reaching it only through the content
 * resolver and the shared QiyiContentProvider rather than opening the database itself. The
 * constructor registers this object as the table's callback, so the provider calls onCreate and
 * onUpgrade to build or migrate the schema, and getSelectionForUpdate to match rows by the index-0
 * column. The columnNames array is the one mapping between record fields and columns:
 * toContentValues writes records with it, readRecord reads them back by name, and createTableSql
 * declares the columns in the same order. getAll and saveAll hold a class-wide lock around their
 * resolver calls.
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

import logging.AppLogger;
import org.velreren.android.video.controllerlayer.model.VisitRecord;
import org.velreren.basecore.db.QiyiContentProvider;

/**
 * 文件名 : StarVisitOperator.java
 * 模块功能描述 : star_visit_tbl 表操作类
 *
 */

public class StarVisitOperator implements QiyiContentProvider.ProviderCallback {
    private static final String TAG = "StarVisitOperator";
    
    //列名
    private static final String[] columnNames = { 
            "", 
            "startTime", 
            "endTime", 
            "updateTime",
            "jumpType", 
            "layerType",
            "layerDes", 
            "", 
            "showPicBaseline",
            "showEntryName", 
            "circleId", 
            "circleType", 
            "feedId",
            "eventId",
            "",
            "",
            "biz_params",
            "biz_plugin",
            "flag", 
            "show"};
    
    /**
     * Declares one column per columnNames index, in the same order: index 0 is the long primary
     * key, 1 to 3 are long, 4 and 5 are integer, 6 to 17 are text, and 18 and 19 are integer.
     * onCreate uses this statement for new databases and onUpgrade uses it for version 47 or
     * below, so it must always describe the full current schema. Any change to a columnNames index
     * must also be made in toContentValues, readRecord and here, because all three address columns
     * by their position in that array.
     */
    private static final String createTableSql = "create table star_visit_tbl("
            + columnNames[0] + " long primary key, " 
            + columnNames[1] + " long, "
            + columnNames[2] + " long, " 
            + columnNames[3] + " long, " 
            + columnNames[4] + " integer, "
            + columnNames[5] + " integer, " 
            + columnNames[6] + " text, "
            + columnNames[7] + " text, "
            + columnNames[8] + " text, "
            + columnNames[9] + " text, " 
            + columnNames[10] + " text, "
            + columnNames[11] + " text, " 
            + columnNames[12] + " text, "
            + columnNames[13] + " text, "
            + columnNames[14] + " text, "
            + columnNames[15] + " text, "
            + columnNames[16] + " text, "
            + columnNames[17] + " text, "
            + columnNames[18] + " integer, "
            + columnNames[19] + " integer );";
    
    /**
     * Used to reach the content resolver on every query, insert and delete.
     */
    private Context context;
    
    public StarVisitOperator(Context context) {
        this.context = context;
        // The constructor registers this callback under the table name, and every operation below
        // passes that same name to getTableUri.
        QiyiContentProvider.register(context, "star_visit_tbl", this);
    }
    
    /**
     * 将record转换为ContentValues
     */
    private ContentValues toContentValues(VisitRecord record) {
        // A null record gives an empty ContentValues rather than null, so callers can always pass
        // the result on.
        ContentValues values = new ContentValues();
        if (record != null) {
            // Each key comes from columnNames by index, so the record field written at index N
            // lands in the column declared at index N of createTableSql, with the id in the
            // primary-key column.
            values.put(columnNames[0], record.id);
            values.put(columnNames[1], record.startTime);
            values.put(columnNames[2], record.endTime);
            values.put(columnNames[3], record.updateTime);
            values.put(columnNames[4], record.jumpType);
            values.put(columnNames[5], record.layerType);
            values.put(columnNames[6], record.layerDes);
            values.put(columnNames[7], record.layerExtra);
            values.put(columnNames[8], record.showPicBaseline);
            values.put(columnNames[9], record.showEntryName);
            values.put(columnNames[10], record.circleId);
            values.put(columnNames[11], record.circleType);
            values.put(columnNames[12], record.feedId);
            values.put(columnNames[13], record.eventId);
            values.put(columnNames[14], record.extraInfo);
            values.put(columnNames[15], record.extraData);
            values.put(columnNames[16], record.bizParams);
            values.put(columnNames[17], record.bizPlugin);
            values.put(columnNames[18], record.flag);
            values.put(columnNames[19], record.show);
        }
        return values;
    }
    
    /**
     * 获取所有的VisitRecord
     */
    public List<VisitRecord> getAll() {
        // The list is returned even when the query or the reading fails, so callers get an empty
        // or partial list instead of an exception.
        List<VisitRecord> list = new ArrayList<VisitRecord>();
        // Shares the class-wide lock with saveAll, so a read never overlaps a batch insert made
        // through any instance.
        synchronized (StarVisitOperator.class) {
            Cursor cursor = null;
            try {
                // columnNames is the projection, with no selection and no sort order, so every row
                // is fetched in the order the provider returns.
                cursor = this.context.getContentResolver().query(
                        QiyiContentProvider.getTableUri("star_visit_tbl"),
                        columnNames,
                        null, 
                        null, 
                        null);
            } catch (Exception e) {
                AppLogger.error(TAG, "db getAll # error=" + e);
            }
            // A failed query leaves the cursor null and the list empty.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        VisitRecord item = readRecord(cursor);
                        if (item != null) {
                            list.add(item);
                        }
                    }
                } catch (Exception e) {
                    // An exception part-way through keeps the rows already added, and the finally
                    // block still closes the cursor.
                    AppLogger.error(TAG, "db getAll # error=" + e);
                } finally {
                    cursor.close();
                }
            }
        }
        AppLogger.debug(TAG, "db getAll # ok=" + list.size());
        return list;
    }
    
    /**
     * Fills a new VisitRecord from the cursor's current row and looks up each column by its name
     * from columnNames, so the projection order does not matter. It returns null only for a null
     * cursor.
     */
    private VisitRecord readRecord(Cursor cursor) {
        VisitRecord item = null;
        if (cursor != null) {
            item = new VisitRecord();
            item.id = cursor.getLong(cursor.getColumnIndex(columnNames[0]));
            item.startTime = cursor.getLong(cursor.getColumnIndex(columnNames[1]));
            item.endTime = cursor.getLong(cursor.getColumnIndex(columnNames[2]));
            item.updateTime = cursor.getLong(cursor.getColumnIndex(columnNames[3]));
            item.jumpType = cursor.getInt(cursor.getColumnIndex(columnNames[4]));
            item.layerType = cursor.getInt(cursor.getColumnIndex(columnNames[5]));
            item.layerDes = cursor.getString(cursor.getColumnIndex(columnNames[6]));
            item.layerExtra = cursor.getString(cursor.getColumnIndex(columnNames[7]));
            item.showPicBaseline = cursor.getString(cursor.getColumnIndex(columnNames[8]));
            item.showEntryName = cursor.getString(cursor.getColumnIndex(columnNames[9]));
            item.circleId = cursor.getString(cursor.getColumnIndex(columnNames[10]));
            item.circleType = cursor.getString(cursor.getColumnIndex(columnNames[11]));
            item.feedId = cursor.getString(cursor.getColumnIndex(columnNames[12]));
            item.eventId = cursor.getString(cursor.getColumnIndex(columnNames[13]));
            item.extraInfo = cursor.getString(cursor.getColumnIndex(columnNames[14]));
            item.extraData = cursor.getString(cursor.getColumnIndex(columnNames[15]));
            item.bizParams = cursor.getString(cursor.getColumnIndex(columnNames[16]));
            item.bizPlugin = cursor.getString(cursor.getColumnIndex(columnNames[17]));
            item.flag = cursor.getInt(cursor.getColumnIndex(columnNames[18]));
            item.show = cursor.getInt(cursor.getColumnIndex(columnNames[19]));
        }
        return item;
    }
    
    /**
     * 保存record
     * @return 插入成功的条数，出错时为-1
     */
    public int saveAll(List<VisitRecord> list) {
        // -1 means no list was given or the batch threw. Otherwise the count starts at 0, so an
        // empty list returns 0.
        int ok = -1;
        if (list != null) {
            ok = 0;
            // All inserts are built before the lock is taken, so only the batch call itself runs
            // under it.
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for (VisitRecord item : list) {
                // Each element becomes a plain insert on the table. A null element becomes an
                // insert with empty values.
                ContentProviderOperation option = ContentProviderOperation.newInsert(
                                QiyiContentProvider.getTableUri("star_visit_tbl"))
                        .withValues(toContentValues(item)).build();
                operations.add(option);
            }
            synchronized (StarVisitOperator.class) {
                ContentProviderResult[] results = null;
                try {
                    // All operations go to the provider's authority in one applyBatch call. If it
                    // throws, -1 is returned and no partial count is reported.
                    results = this.context.getContentResolver().applyBatch(
                            QiyiContentProvider.AUTHORITY, operations);
                } catch (Exception e) {
                    AppLogger.error(TAG, "db save # error=" + e);
                    return -1;
                }
                if (results != null) {
                    // Only results whose URI parses to an id other than -1 are counted. For
                    // example, three results where two URIs carry row ids and one parses to -1
                    // give 2.
                    for (ContentProviderResult item : results) {
                        long id = ContentUris.parseId(item.uri);
                        if (id != -1) {
                            ok = ok + 1;
                        }
                    }
                }
            }
            AppLogger.debug(TAG, "db save # ok=" + ok);
        }
        return ok;
    }
    
    /**
     * 删除record
     * @return 删除的条数，出错时为-1
     */
    public int deleteVisit(VisitRecord record) {
        // Returns -1 for a null record or a failed delete, and otherwise the number of rows the
        // provider reports removed.
        int ok = -1;
        if (record != null) {
            // The id is written straight into the where clause, so no selection arguments are
            // passed. This method does not take the class lock used by getAll and saveAll.
            String whereClause = columnNames[0] + " = " + record.id;
            try {
                ok = this.context.getContentResolver().delete(
                        QiyiContentProvider.getTableUri("star_visit_tbl"), 
                        whereClause,
                        null);
            } catch (Exception e) {
                AppLogger.error(TAG, "db delete # error=" + e);
                return ok;
            }
            AppLogger.debug(TAG, "db delete # ok=" + ok);
        }
        return ok;
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // The provider matches the row to update by putting the primary-key value from the
        // incoming values directly into the selection, so those values must contain that key.
        return columnNames[0] + " = " + values.get(columnNames[0]);
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        // Returns no arguments, because getSelectionForUpdate already writes the id into the
        // selection.
        return null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase me, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // The three version checks run in turn and add up. A database at version 48 skips the
        // create and gets the columns at indices 18 and 19, one at 49 gets only index 19, and 50
        // or newer is left unchanged. At version 47 or below, the create statement already
        // contains both columns. Each step catches its own exception, so a failure is logged and
        // the later steps still run.
        if (oldVersion <= 47) {
            try {
                helper.execSql(me, createTableSql);
                AppLogger.log(TAG, (Object) "syncrc_table create success!");
            } catch (Exception e) {
                AppLogger.log(TAG, (Object) "syncrc_table create fail!");
            }
        }
        
        if (oldVersion <= 48) {
            try {
                // Adds the column at index 18 of columnNames for databases at version 48 or below.
                helper.execSql(me, "alter table star_visit_tbl add column "
                        + columnNames[18] + " integer");
            } catch (Exception e) {
                AppLogger.error(TAG, "alter tablestar_visit_tbl error!");
            }
        }
        
        if (oldVersion <= 49) {
            try {
                // Adds the column at index 19 of columnNames for databases at version 49 or below.
                helper.execSql(me, "alter table star_visit_tbl add column "
                        + columnNames[19] + " integer");
            } catch (Exception e) {
                AppLogger.error(TAG, "alter tablestar_visit_tbl error!");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase me, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        // Builds the complete table in one step, including the columns that onUpgrade adds one by
        // one. Unlike in onUpgrade, an exception here is not caught.
        helper.execSql(me, createTableSql);
    }

    @Override
    public boolean endRegister() {
        return false;
    }
}
