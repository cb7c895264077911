/*
 * Stores pingbacks in a content-provider table, one row per pingback holding its id, its
 * send-timing ordinal as type, the whole serialized object, its eventId and its send target time.
 * The constructor registers this object with QiyiContentProvider, which calls back onCreate and
 * onUpgrade for the schema and getSelectionForUpdate for updates. insertPingbacks writes a list in
 * one batch, and getPingbacks selects by type and target time, deserializes rows and deletes rows
 * that yield no pingback. There are also delete-by-id and count helpers. Provider exceptions are
 * rethrown only in debug builds; otherwise they are swallowed and the method returns its default
 * value.
 */
package org.velreren.android.corejar.pingback;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import logging.AppLogger;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.basecore.utils.ExceptionUtils;
import app.util3.SerializationUtils;
import com.velreren.video.child.utils.StringUtils;

/**
 * 使用ContentProvider 来存储Pingback
 */
public class PingbackOperator implements QiyiContentProvider.ProviderCallback {
    /**
     * Every query and SQL string indexes this array: 0 id, 1 type, 2 serialized blob, 3 eventId, 4
     * send target time. Reordering it changes the SQL built everywhere.
     */
    private static final String[] columns = {
            "id",
            "type",
            "pingback",
            "eventId",
            "sendtargetTime"
    };

    /**
     * In SQLite an integer primary key aliases the rowid, so inserts without an id get one
     * assigned.
     */
    private static final String createTableSql = new StringBuffer()
    .append("create table if not exists ")
    .append("pingback_tbl")
    .append("(")
    .append(columns[0]).append(" integer primary key, ")
    .append(columns[1]).append(" integer, ")
    .append(columns[2]).append(" blob, ")
    .append(columns[3]).append(" text, ")
    .append(columns[4]).append(" text )")
    .append(";")
    .toString();

    private Context context;

    /**
     * After registration the provider drives table creation and upgrades through this object's
     * callbacks.
     */
    public PingbackOperator(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, "pingback_tbl", this);
    }

    /**
     * insert or update the pingbacks in pingback table
     *
     * @param pingbacks pingbacks to save or update
     */
    public int insertPingbacks(List<Pingback> pingbacks) {
        // Returns 0 for a null or empty list, and in a release build also when the batch throws,
        // because results stay null.
        int totalAffected = 0;
        if (!StringUtils.isEmptyList(pingbacks)) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            for (Pingback pingback : pingbacks) {
                // One insert per pingback, applied together in list order; the id column is
                // present only for pingbacks that already have one.
                operations.add(ContentProviderOperation
                        .newInsert(QiyiContentProvider.getTableUri("pingback_tbl"))
                        .withValues(toContentValues(pingback))
                        .build());
            }

            //开始Apply插入pingback数据
            ContentProviderResult[] results = null;
            try {
                results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
            } catch (Exception e) {
                if (AppLogger.isDebug()) {
                    ExceptionUtils.printStackTrace(e);
                    throw new RuntimeException(e);
                }
            }

            if (results != null) {
                for (ContentProviderResult result : results) {
                    // Counts results whose URI ends in a row id, so a list of three inserts that
                    // all succeed returns 3.
                    if (ContentUris.parseId(result.uri) != -1)
                        totalAffected++;
                }
            }

            AppLogger.log("DBAdapter", new Object[] {"saveOrUpdatePingbacks, affected: ", totalAffected});
        }

        return totalAffected;
    }


    /**
     * delete the pingbacks with the given ids from pingback table
     *
     * @return the db affected row count
     */
    public int deletePingbacksById(final List<Integer> pingbacks) {
        // Returns -1 for a null or empty list and when the delete throws in a release build. For
        // ids 3 and 7 the clause is "id IN ('3', '7');".
        int affected = -1;
        if (pingbacks != null && !pingbacks.isEmpty()) {
            String strDel[] = new String[pingbacks.size()];
            int i = 0;
            for (Integer id : pingbacks) {
                strDel[i++] = "'" + id + "'";
            }

            String where = String.format(
                    columns[0] + " IN (%s);",
                    TextUtils.join(", ", strDel));

            try {

                affected = context.getContentResolver().delete(
                        QiyiContentProvider.getTableUri("pingback_tbl"),
                        where, null);

            } catch (Exception e) {
                if (AppLogger.isDebug()) {
                    ExceptionUtils.printStackTrace(e);
                    throw new RuntimeException(e);
                }
            }
            AppLogger.debug("DBAdapter", "deletePingbacksById, affected: ", String.valueOf(affected));
        }

        return affected;
    }

    /**
     * delete the stored pingbacks from pingback table
     *
     * @return the db affected row count
     */
    public int deletePingbacks(List<Pingback> pingbacks) {
        // Removes entries with id -1 from the caller's own list before deleting, so the list is
        // changed in place. If nothing is left, no query runs and -1 is returned.
        int affected = -1;
        if (pingbacks != null) {
            for (Iterator<Pingback> it = pingbacks.iterator(); it.hasNext();) {
                if (it.next().id == -1)
                    it.remove();
            }

            if (pingbacks.size() > 0) {
                String strDel[] = new String[pingbacks.size()];
                int i = 0;

                for (Pingback pb : pingbacks)
                    strDel[i++] = "'" + pb.id + "'";

                String where = String.format(
                        columns[0] + " IN (%s);",
                        TextUtils.join(", ", strDel));

                try {
                    affected = context.getContentResolver().delete(
                            QiyiContentProvider.getTableUri("pingback_tbl"),
                            where, null);
                } catch (Exception e) {
                    if (AppLogger.isDebug()) {
                        ExceptionUtils.printStackTrace(e);
                        throw new RuntimeException(e);
                    }
                }

                AppLogger.log("DBAdapter", new Object[] {"deletePingbacks, affected: ", affected});
            }
        }

        return affected;
    }

    /**
     * With type -1987, only the eventId exclusion filters and sendTargetTime is ignored. Otherwise
     * rows must match the type and have sendtargetTime <= sendTargetTime. Results are newest id
     * first when sendTargetTime is 0, else highest target time first, at most count rows. A null
     * sendTargetTime throws on unboxing inside the try, so a release build returns an empty list.
     */
    public List<Pingback> getPingbacks(int type, int count, List<String> exclusiveEvents, Long sendTargetTime) {
        List<Pingback> pingbacks = new ArrayList<Pingback>();
        Cursor cursor = null;
        try {
            String exclusive = "";
            String selection;
            String[] selectionArgs = null;
            // -1987 selects pingbacks of all types
            if (type == -1987) {
                if (exclusiveEvents != null && exclusiveEvents.size() != 0) {
                    // The exclusion list is matched against the eventId column.
                    exclusive = String.format(columns[3] + " not IN (%s);", placeholders(exclusiveEvents.size()));
                    selectionArgs = exclusiveEvents.toArray(new String[exclusiveEvents.size()]);
                }
                selection = exclusive;
            } else {
                exclusive = "";
                if (exclusiveEvents != null && exclusiveEvents.size() != 0) {
                    // For type 2, target 5000 and two excluded events this yields "type='2' and
                    // sendtargetTime<=5000 and eventId not IN (?, ?);".
                    exclusive = " and " + String.format(columns[3] + " not IN (%s);", placeholders(exclusiveEvents.size()));
                    selectionArgs = exclusiveEvents.toArray(new String[exclusiveEvents.size()]);
                }
                selection = columns[1] + "=\'" + type + "\' and " + columns[4] + "<=" + sendTargetTime + exclusive;
            }

            String orderAndLimit = "";
            // Order and limit travel in the sortOrder argument, since the query call has no
            // separate limit parameter.
            if (0 == sendTargetTime)
                orderAndLimit = columns[0] + " desc limit " + count;
            else
                orderAndLimit = columns[4] + " desc limit " + count;

            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("pingback_tbl"),
                    columns,
                    selection,
                    selectionArgs,
                    orderAndLimit
            );
        } catch (Exception e) {
            if (AppLogger.isDebug()) {
                ExceptionUtils.printStackTrace(e);
                throw new RuntimeException(e);
            }
        }

        // Ids of rows that gave no pingback; the list exists only when a cursor came back.
        List<Integer> badPingbacks = null;
        if (cursor != null) {
            badPingbacks = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    // A null result is queued for deletion only when the blob is null or
                    // deserializes to null. A blob whose deserialization throws is skipped in a
                    // release build, and its id is not queued.
                    Pingback p = readPingback(cursor, badPingbacks);
                    if (p != null)
                        pingbacks.add(p);
                }

            } finally {
                // Closed in finally, so the cursor is released even if reading throws in a debug
                // build.
                cursor.close();
            }
        }

        AppLogger.log("DBAdapter", new Object[] {"getPingbacks: ", pingbacks});
        if (badPingbacks != null && !badPingbacks.isEmpty()) {
            AppLogger.log("PingbackOperator", new Object[] {"Failed to convert persistent Pingback: ", String.valueOf(badPingbacks.size())});
            // Runs after the cursor is closed; the returned list excludes these rows.
            deletePingbacksById(badPingbacks);
        }

        return pingbacks;
    }

    /**
     * Builds the bind markers for an IN list: 3 gives "?, ?, ?".
     */
    private static String placeholders(int count) {
        return TextUtils.join(", ", Collections.nCopies(count, "?"));
    }

    private Pingback readPingback(Cursor cursor, List<Integer> badPingbackIds) {
        byte[] pingbackData = cursor.getBlob(cursor.getColumnIndex(columns[2]));
        Pingback p = null;
        try {
            p = pingbackData == null
                    ? null
                    : (Pingback) SerializationUtils.byteArray2Object(pingbackData);
            // The row id replaces whatever id was serialized, so the in-memory id always matches
            // the row it came from.
            if (p != null)
                p.id = cursor.getInt(cursor.getColumnIndex(columns[0]));
            else if (badPingbackIds != null)
                badPingbackIds.add(cursor.getInt(cursor.getColumnIndex(columns[0])));
        } catch (Exception e) {
            if (AppLogger.isDebug()) {
                ExceptionUtils.printStackTrace(e);
                throw new RuntimeException(e);
            }
        }
        return p;
    }

    /**
     * The type column stores the send-timing ordinal, not the batch type, so an ACCUMULATE
     * pingback is stored and counted as type 2.
     */
    private ContentValues toContentValues(Pingback pingback) {
        ContentValues values = new ContentValues();
        if (pingback.id != -1)
            values.put(columns[0], pingback.id);
        values.put(columns[1], pingback.mSendWhenType.ordinal());
        values.put(columns[2], SerializationUtils.object2ByteArray(pingback));
        values.put(columns[3], pingback.eventId);
        // Saved as text, for example "5000"; getPingbacks compares this column against a number.
        values.put(columns[4], String.valueOf(pingback.mSendTargetTime));

        return values;
    }

    /**
     * -1987 is the all-types value, which makes countPingbacksByType query without a selection.
     */
    public int countAllPingbacks() {
        return countPingbacksByType(-1987);
    }

    /**
     * Counts by fetching all matching rows and taking the cursor size; gives 0 for a null cursor
     * and for a release-build exception.
     */
    public int countPingbacksByType(int type) {
        Cursor cursor = null;
        int count = 0;
        try {
            String selection = type == -1987
                    ? null
                    : columns[1] + "=\'" + type + "\'";

            cursor = context.getContentResolver().query(
                    QiyiContentProvider.getTableUri("pingback_tbl"),
                    columns, selection, null, null);
            if (cursor == null) {
                count = 0;
            } else
                count = cursor.getCount();
        } catch (Exception e) {
            if (AppLogger.isDebug()) {
                ExceptionUtils.printStackTrace(e);
                throw new RuntimeException(e);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }

    /**
     * Inlines the id value, so an update for id 5 selects "id = 5"; values without an id give "id
     * = null".
     */
    @Override
    public String getSelectionForUpdate(ContentValues values) {
        return columns[0] + " = " + values.get(columns[0]);
    }

    /**
     * No bind arguments are needed because the id is already in the selection string.
     */
    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return null;
    }

    /**
     * Upgrading from version 40 runs both steps: the table is created with all five columns, so
     * the later alter fails on the duplicate column and is only logged. From 50, only the alter
     * runs, adding the column to the existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int from, int to, QiyiContentProvider.AppAdapter.AdapterHelper dbHelper) {
        if (from <= 42) {
            try {
                dbHelper.execSql(db, createTableSql);
            } catch (Exception e) {
                AppLogger.log("PingbackOperator", (Object) "pingback_tbl create failed when onUpgrade");
                ExceptionUtils.printStackTrace(e);
            }
        }

        if (from < 66) {
            try {
                //增加列 发送目标时间
                dbHelper.execSql(
                        db,
                        "alter table pingback_tbl add " + columns[4] + " text "
                );
                AppLogger.verbose("new_pingBackManger", "pingbackTab upgrade success");
            } catch (Exception e) {
                AppLogger.verbose("new_pingBackManger", "pingback_tbl alter failed");
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    @Override
    public boolean endRegister() {
        return false;
    }

    /**
     * Fresh databases get the five-column table directly, with no upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper dbHelper) {
        dbHelper.execSql(db, createTableSql);
    }
}
