/*
 * Stores Pingback objects in a content-provider table through the ContentResolver, keeping each
 * one as a serialized blob next to the columns used for filtering and sorting: uuid, state, type,
 * target time and creation time. Reads go through queryPingbacks or getAllForStart. Both build a
 * WHERE clause from their arguments and turn rows back into objects with readPingback. They then
 * delete, by uuid, any row whose blob deserialized to null. Writes serialize through
 * toContentValues, and deletes match on the uuid column. Every public operation, directly or by
 * delegation, returns an empty list, 0 or nothing while the inherited enabled flag is off, and
 * provider errors are reported or logged instead of thrown.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import pingback4.PingbackConfig;
import datasource.PingbackDataSource;
import logging.Logger2;
import app.util3.ErrorLogger;
import app.util3.SerializationUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.velreren.android.pingback.Pingback;

public class PingbackSQLiteDataSource extends BaseSQLiteDataSource implements PingbackDataSource {
    private static final String LOG_TAG = "PingbackManager.PingbackSQLiteDataSource";
    /**
     * Columns read back by readPingback. create_at is not among them, so creation time on a loaded
     * Pingback comes only from its deserialized blob.
     */
    private static final String[] PROJECTION = {"_id", "uuid", "state", "type", "target_timestamp", "object"};

    public PingbackSQLiteDataSource(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "pingback_storage";
    }

    /**
     * A negative state or type drops that condition, a non-positive targetTime drops the time
     * bound, and a non-positive limit means no limit. For example, type=0, limit=5,
     * targetTime=1000, state=0 gives "state=0 AND type=0 AND target_timestamp<=1000" ordered by
     * "target_timestamp DESC, _id DESC LIMIT 5".
     */
    public List<Pingback> queryPingbacks(int type, int limit, long targetTime, int state) {
        List<Pingback> result = new ArrayList<>();
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "getPingbacks error");
            return result;
        }
        StringBuilder where = new StringBuilder();
        if (state >= 0) {
            where.append("state");
            where.append("=");
            where.append(state);
        }
        if (type >= 0) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("type");
            where.append("=");
            where.append(type);
        }
        String orderBy;
        if (targetTime > 0) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("target_timestamp");
            where.append("<=");
            where.append(targetTime);
            orderBy = "target_timestamp DESC, _id DESC";
        } else {
            // Without a time bound the newest rows, by highest _id, come first.
            orderBy = "_id DESC";
        }
        if (limit > 0) {
            // The row limit travels inside the sort-order argument, because this query call has no
            // separate limit parameter.
            orderBy = orderBy + " LIMIT " + limit;
        }
        Cursor cursor = null;
        // This stays null when the cursor is null or the query throws before the list is created,
        // so the cleanup after the try block is skipped.
        List<String> pingbackIds = null;
        try {
            cursor = this.context.getContentResolver().query(this.contentUri, PROJECTION, where.toString(), null, orderBy);
            if (cursor != null) {
                pingbackIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // readPingback returns null both for a null blob and for a blob that fails or
                    // yields null. Only the yields-null case adds the row's uuid to pingbackIds.
                    Pingback pingback = readPingback(cursor, pingbackIds);
                    if (pingback != null) {
                        result.add(pingback);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_db_getPingbacks", String.format(Locale.SIMPLIFIED_CHINESE, "type: %d, limit: %d, targetTime: %d", Integer.valueOf(type), Integer.valueOf(limit), Long.valueOf(targetTime)));
        } catch (RuntimeException | ExceptionInInitializerError e2) {
            ErrorLogger.logError(LOG_TAG, e2);
            Logger2.logError(LOG_TAG, e2);
        } catch (Throwable th) {
            // any other throwable is logged; the cursor is still closed below
            ErrorLogger.logError(LOG_TAG, th);
            Logger2.logError(LOG_TAG, th);
        } finally {
            closeCursor(cursor);
        }
        if (Logger2.isDebug()) {
            Logger2.verbose(LOG_TAG, "getPending: ", Integer.valueOf(result.size()), " pingbacks");
        }
        // Rows whose stored object came back null are deleted by uuid. This runs after the cursor
        // has been closed in the finally block.
        if (pingbackIds != null && !pingbackIds.isEmpty()) {
            int deleted = deletePingbacksById(pingbackIds);
            Logger2.verbose(LOG_TAG, "Failed to convert persistent Pingback: ", String.valueOf(pingbackIds.size()), "; Deleted ", String.valueOf(deleted));
        }
        return result;
    }

    @Override
    public int countUnsent() {
        // Counts rows in state 0 of any type.
        return countPingbacks(-1, 0);
    }

    @Override
    public int countByType(int type) {
        return countPingbacks(type, 0);
    }

    @Override
    public int countAll() {
        // Negative type and state leave the WHERE clause empty, so every row is counted.
        return countPingbacks(-1, -1);
    }

    /**
     * Uses the same negative-means-no-filter rule as queryPingbacks and returns 0 while disabled
     * or when counting fails.
     */
    public int countPingbacks(int type, int state) {
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "getPingbackCount error");
            return 0;
        }
        long result = 0;
        StringBuffer where = new StringBuffer();
        if (state >= 0) {
            where.append("state");
            where.append("=");
            where.append(state);
        }
        if (type >= 0) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("type");
            where.append("=");
            where.append(type);
        }
        try {
            result = PingbackContentProvider.countRecords(this.context, "pingback_storage", where.toString(), null);
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_db_getPingbacks", "Failed");
        } catch (RuntimeException | ExceptionInInitializerError e2) {
            ErrorLogger.logError(LOG_TAG, e2);
            Logger2.logError(LOG_TAG, e2);
        }
        // The long count from the provider is narrowed to int.
        return (int) result;
    }

    @Override
    public List<Pingback> getAllForStart(long timeForScheduled, int limit) {
        Cursor cursor = null;
        List<Pingback> result = new ArrayList<>();
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "getAllForStart error");
            return result;
        }
        if (timeForScheduled <= 0) {
            timeForScheduled = System.currentTimeMillis();
        }
        List<String> pingbackIds = null;
        StringBuilder where = new StringBuilder();
        where.append("type").append("<>").append(0);
        String orderBy = null;
        if (timeForScheduled > 0) {
            where.append(" OR (");
            where.append("type").append("=").append(0);
            where.append(" AND ");
            where.append("target_timestamp").append("<=").append(timeForScheduled);
            where.append(")");
            orderBy = "create_at DESC, target_timestamp DESC";
        } else {
            orderBy = "create_at DESC, _id DESC";
        }
        if (limit > 0) {
            orderBy = orderBy + " LIMIT " + limit;
        }
        try {
            cursor = this.context.getContentResolver().query(this.contentUri, PROJECTION, where.toString(), null, orderBy);
            if (cursor != null) {
                pingbackIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Pingback pingback = readPingback(cursor, pingbackIds);
                    if (pingback != null) {
                        result.add(pingback);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_db_getAllForStart", String.format(Locale.SIMPLIFIED_CHINESE, "getAllForStart: limit: %d, targetTime: %d", Integer.valueOf(limit), Long.valueOf(timeForScheduled)));
        } catch (RuntimeException | ExceptionInInitializerError e2) {
            ErrorLogger.logError(LOG_TAG, e2);
            Logger2.logError(LOG_TAG, e2);
        } finally {
            closeCursor(cursor);
        }
        if (Logger2.isDebug()) {
            Logger2.verbose(LOG_TAG, "getAllForStart: ", Integer.valueOf(result.size()), " pingbacks");
        }
        // Same cleanup as in queryPingbacks: rows whose blob yielded a null object are deleted by
        // uuid.
        if (pingbackIds != null && !pingbackIds.isEmpty()) {
            int deleted = deletePingbacksById(pingbackIds);
            Logger2.verbose(LOG_TAG, "Failed to convert persistent Pingback: ", String.valueOf(pingbackIds.size()), "; Deleted ", String.valueOf(deleted));
        }
        return result;
    }

    @Override
    public void cleanStaled(long staleTime) {
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "cleanStaled error");
            return;
        }
        int result = 0;
        if (staleTime > 0) {
            try {
                result = this.context.getContentResolver().delete(this.contentUri, "create_at<?", new String[]{String.valueOf(staleTime)});
            } catch (SQLException | IllegalArgumentException e) {
                reportError(e, "PM_db_cleanStaled_failure", null);
            } catch (RuntimeException | ExceptionInInitializerError e2) {
                ErrorLogger.logError(LOG_TAG, e2);
                Logger2.logError(LOG_TAG, e2);
            }
            long countNull = countNullCreateAt();
            // At most 10 batches run, stopping once the null count is used up or a batch deletes
            // nothing. For example, with 250 such rows and batches deleting 100, 100 and 50, the
            // loop ends after three rounds and adds 250 to result.
            for (int i = 0; countNull > 0 && i < 10; i++) {
                int affected = deleteOldPingbacks(staleTime);
                if (affected == 0) {
                    break;
                }
                countNull -= affected;
                result += affected;
            }
            if (Logger2.isDebug()) {
                Logger2.debug(LOG_TAG, "cleanStaled, affected: ", Integer.valueOf(result));
            }
        }
    }

    /**
     * Pages through null-create_at rows in ascending _id order, starting after lastId. A page with
     * rows but no stale pingbacks moves past its last _id and fetches the next page. The loop
     * stops at the first page with stale candidates, or when a page is empty or the query fails.
     * Returns the number of rows deleteAll removed, or 0 if no page was read.
     */
    private int deleteOldPingbacks(long staleTime) {
        Cursor cursor = null;
        List<Pingback> cachePingbacks = null;
        long lastId = -1L;
        int rows;
        do {
        rows = 0;
        try {
            try {
                // Each batch is capped at the configured load limit and taken oldest _id first.
                // Batches without stale rows are skipped by moving past their last _id.
                cursor = this.context.getContentResolver().query(this.contentUri, PROJECTION, "create_at is NULL AND _id>?", new String[]{String.valueOf(lastId)}, "_id ASC LIMIT " + PingbackConfig.getMaxDbLoadLimit());
                if (cursor != null && cursor.getCount() > 0) {
                    cachePingbacks = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        // Keeps the previous lastId when a row's _id reads as null, so the next
                        // page still starts after the last known id.
                        lastId = BaseSQLiteDataSource.getLongOrDefault(cursor, cursor.getColumnIndexOrThrow("_id"), lastId);
                        // Passing null means rows with unreadable blobs are not recorded for
                        // deletion here.
                        Pingback pingback = readPingback(cursor, null);
                        if (pingback != null && pingback.getCreateAt() < staleTime) {
                            cachePingbacks.add(pingback);
                        }
                    }
                    rows = cursor.getCount();
                }
            } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
                reportError(e, "PM_db_tempMethodToClearOldData", null);
            } catch (RuntimeException | ExceptionInInitializerError e2) {
                ErrorLogger.logError(LOG_TAG, e2);
                Logger2.logError(LOG_TAG, e2);
            }
        } finally {
            closeCursor(cursor);
        }
        } while (rows > 0 && cachePingbacks.isEmpty());
        return cachePingbacks != null ? deleteAll(cachePingbacks) : 0;
    }

    /**
     * Used by cleanStaled as the upper bound on batch work. It returns 0 while disabled or on
     * failure, which skips the batch loop.
     */
    private long countNullCreateAt() {
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "queryNullCreateAtCount error");
            return 0L;
        }
        long result = 0;
        try {
            result = PingbackContentProvider.countRecords(this.context, "pingback_storage", "create_at is NULL", null);
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_db_getPingbacks", "Failed");
        } catch (RuntimeException | ExceptionInInitializerError e2) {
            ErrorLogger.logError(LOG_TAG, e2);
            Logger2.logError(LOG_TAG, e2);
        }
        return (int) result;
    }

    /**
     * Runs a raw delete with the given clause and no arguments. It returns the affected row count,
     * or 0 when the provider throws.
     */
    private int deleteWhere(String where) {
        int affectedRows;
        try {
            affectedRows = this.context.getContentResolver().delete(this.contentUri, where, null);
        } catch (SQLException | IllegalArgumentException e) {
            reportError(e, "PM_db_delete_failure", where);
            affectedRows = 0;
        } catch (RuntimeException | ExceptionInInitializerError e2) {
            ErrorLogger.logError(LOG_TAG, e2);
            Logger2.logError(LOG_TAG, e2);
            affectedRows = 0;
        }
        if (Logger2.isDebug()) {
            Logger2.debug(LOG_TAG, "deleteAll, affected: ", Integer.valueOf(affectedRows), " Where: ", where);
        }
        return affectedRows;
    }

    @Override
    public int deleteAll(List<Pingback> pingbacks) {
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "deleteAll error");
            return 0;
        } else if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        } else {
            List<String> uuids = new ArrayList<>(pingbacks.size());
            boolean persistent = false;
            Iterator<Pingback> it = pingbacks.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Pingback pp = it.next();
                if (pp != null) {
                    if (pp.getId() != -1) {
                        persistent = true;
                        uuids.add("'" + pp.getUuidValue() + "'");
                    } else {
                        it.remove();
                    }
                }
            }
            // Each kept entry sets persistent, so both checks fail together when no entry had a
            // row id.
            if (!persistent || uuids.isEmpty()) {
                return 0;
            }
            return deleteWhere("uuid IN (" + TextUtils.join(",", uuids) + ")");
        }
    }

    @Override
    public void deleteOne(Pingback pingback) {
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "deleteOne error");
            return;
        }
        int result = 0;
        if (pingback != null && pingback.getUuid() != null) {
            StringBuilder where = new StringBuilder();
            where.append("uuid").append("=").append('\'').append(pingback.getUuidValue()).append('\'');
            try {
                result = this.context.getContentResolver().delete(this.contentUri, where.toString(), null);
            } catch (SQLException | IllegalArgumentException e) {
                reportError(e, "PM_db_deleteOne_failure", pingback);
            } catch (RuntimeException | ExceptionInInitializerError e2) {
                ErrorLogger.logError(LOG_TAG, e2);
                Logger2.logError(LOG_TAG, e2);
            }
            if (Logger2.isDebug()) {
                Logger2.debug(LOG_TAG, "deleteOne, affected: ", Integer.valueOf(result), ", uuid: ", pingback.getUuidValue());
            }
        }
    }

    @Override
    public List<Pingback> getPendingUntil(long time) {
        // Pending rows are state 0. Type 0 rows due at or before time are returned with an
        // effectively unlimited count. A non-positive time drops the time bound.
        return queryPingbacks(0, Integer.MAX_VALUE, time, 0);
    }

    @Override
    public List<Pingback> getPendingByType(int type, int count) {
        // Time 0 drops the time bound, so the newest count rows of the type in state 0 are
        // returned by descending _id.
        return queryPingbacks(type, count, 0L, 0);
    }

    @Override
    public List<Pingback> getPendingByTypeUntil(int type, int count, long time) {
        return queryPingbacks(type, count, time, 0);
    }

    @Override
    public int saveAll(List<Pingback> pingbacks) {
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "saveOrUpdateAll error");
            return 0;
        } else if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        } else {
            ContentProviderResult[] results = null;
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(pingbacks.size());
            for (Pingback pingback : pingbacks) {
                operations.add(ContentProviderOperation.newInsert(this.contentUri).withValues(toContentValues(pingback)).build());
            }
            try {
                results = this.context.getContentResolver().applyBatch(PingbackContentProvider.authority, operations);
            } catch (SQLException | IllegalArgumentException | RemoteException | OperationApplicationException e) {
                reportError(e, "PM_db_insert_multiple_failure", pingbacks);
            } catch (RuntimeException | ExceptionInInitializerError e2) {
                ErrorLogger.logError(LOG_TAG, e2);
                Logger2.logError(LOG_TAG, e2);
            }
            if (results != null) {
                int result = 0;
                int index = 0;
                // Batch results line up with the operations in order, so index identifies the
                // matching pingback for logging. Only results whose URI yields a row id of 0 or
                // more are counted.
                for (ContentProviderResult resultObject : results) {
                    long resultId = parseRowId(resultObject.uri);
                    if (resultId >= 0) {
                        if (Logger2.isDebug()) {
                            Logger2.debug(LOG_TAG, "sql2 Pingback inserted with id: ", Long.valueOf(resultId), " ", pingbacks.get(index).getUuidValue());
                        }
                        result++;
                    }
                    index++;
                }
                return result;
            }
            return 0;
        }
    }

    @Override
    public long saveOne(Pingback pingback) {
        if (pingback == null) {
            return 0L;
        }
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "saveOrUpdateOne error");
            return 0L;
        }
        Uri insertUri = null;
        ContentValues values = toContentValues(pingback);
        try {
            insertUri = this.context.getContentResolver().insert(this.contentUri, values);
        } catch (SQLException | IllegalArgumentException e) {
            reportError(e, "PM_db_insert_failure", String.valueOf(pingback));
        } catch (RuntimeException | ExceptionInInitializerError e2) {
            ErrorLogger.logError(LOG_TAG, e2);
            Logger2.logError(LOG_TAG, e2);
        }
        long result = -1;
        if (insertUri != null) {
            result = parseRowId(insertUri);
            if (Logger2.isDebug()) {
                Logger2.debug(LOG_TAG, "sql1 Pingback inserted with id: ", Long.valueOf(result), " ", pingback.getUuidValue());
            }
        }
        return result;
    }

    /**
     * The strings are matched against the uuid column. Null entries are skipped and each remaining
     * value is wrapped in single quotes for the IN list.
     */
    public int deletePingbacksById(List<String> ids) {
        if (!this.enabled) {
            Logger2.error(LOG_TAG, "deletePingbacksById error");
            return 0;
        } else if (ids == null || ids.isEmpty()) {
            return 0;
        } else {
            String[] idStrings = new String[ids.size()];
            int index = 0;
            for (String id : ids) {
                if (id != null) {
                    idStrings[index] = "'" + id + "'";
                    index++;
                }
            }
            return deleteWhere("uuid IN (" + TextUtils.join(",", idStrings) + ")");
        }
    }

    /**
     * Returns null when the blob is null or cannot be deserialized. Otherwise the row's _id and
     * state overwrite the object's values, the uuid column fills a missing uuid, and the type
     * column overrides the timing policy. A blob that deserializes to null has its uuid recorded
     * in cachePingbackIds, when given, so callers can delete the row.
     */
    private Pingback readPingback(Cursor cursor, List<String> cachePingbackIds) {
        Pingback pingback;
        byte[] objectBytes = BaseSQLiteDataSource.getBlobOrNull(cursor, cursor.getColumnIndexOrThrow("object"));
        if (objectBytes == null) {
            return null;
        }
        try {
            pingback = (Pingback) SerializationUtils.byteArray2Object(objectBytes);
        } catch (IllegalArgumentException | ExceptionInInitializerError e) {
            ErrorLogger.logError(LOG_TAG, e);
            return null;
        }
        try {
            long rowId = BaseSQLiteDataSource.getLongOrDefault(cursor, cursor.getColumnIndexOrThrow("_id"), -1L);
            int state = BaseSQLiteDataSource.getIntOrDefault(cursor, cursor.getColumnIndexOrThrow("state"), -1);
            if (pingback != null) {
                pingback.setId(rowId);
                pingback.setState(state);
                if (pingback.getUuid() == null) {
                    pingback.setUuid(BaseSQLiteDataSource.getStringOrDefault(cursor, cursor.getColumnIndexOrThrow("uuid"), ""));
                }
                int dbType = BaseSQLiteDataSource.getIntOrDefault(cursor, cursor.getColumnIndexOrThrow("type"), -1);
                // The type column holds the timing policy written by toContentValues. A -1 means
                // the column value was missing and leaves the object as it is.
                if (dbType != -1 && dbType != pingback.getTimingPolicy()) {
                    forceTimingPolicy(pingback, dbType);
                }
            } else if (cachePingbackIds != null) {
                String pingbackId = BaseSQLiteDataSource.getStringOrDefault(cursor, cursor.getColumnIndexOrThrow("uuid"), "");
                if (!TextUtils.isEmpty(pingbackId)) {
                    cachePingbackIds.add(pingbackId);
                }
            }
            return pingback;
        } catch (IllegalArgumentException | ExceptionInInitializerError e2) {
            ErrorLogger.logError(LOG_TAG, e2);
            return pingback;
        }
    }

    /**
     * Writes the private field directly by reflection. If the field is absent or inaccessible, the
     * exception is swallowed and the object keeps its own policy.
     */
    private static void forceTimingPolicy(Pingback pingback, int policy) {
        try {
            Field field = Pingback.class.getDeclaredField("mTimingPolicy");
            field.setAccessible(true);
            field.set(pingback, Integer.valueOf(policy));
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private static ContentValues toContentValues(Pingback pingback) {
        ContentValues values = new ContentValues();
        // Only pingbacks loaded from the database carry their _id into the insert. Others get a
        // row id assigned by the provider.
        if (pingback.isFromDb()) {
            values.put("_id", Long.valueOf(pingback.getId()));
        }
        values.put("create_at", Long.valueOf(pingback.getCreateAt()));
        values.put("uuid", pingback.getUuidValue());
        values.put("state", Integer.valueOf(pingback.getState()));
        values.put("type", Integer.valueOf(pingback.getTimingPolicy()));
        values.put("target_timestamp", Long.valueOf(pingback.getSendTargetTimeMillis()));
        values.put("object", SerializationUtils.object2ByteArray(pingback));
        return values;
    }

    private static long parseRowId(Uri uri) {
        if (uri == null) {
            return -1L;
        }
        try {
            return ContentUris.parseId(uri);
        } catch (UnsupportedOperationException e) {
            return -1L;
        } catch (NumberFormatException e2) {
            return -1L;
        }
    }
}
