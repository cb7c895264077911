/*
 * Stores QosData records in pingback_qos_data through the content resolver: each is written as
 * start time, end time and its JSON, read back from the JSON in ascending start_time order, and
 * deleted by the row id set when it is loaded. SQL, argument and state exceptions go to
 * reportError, which may disable saving; any other runtime error is only logged.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import logging.Logger2;
import app.qos.QosData;
import app.util3.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class QosSQLiteDataSource extends BaseSQLiteDataSource {
    private static final String TAG_QOS_DATA_SOURCE = "PingbackManager.QosSQLiteDataSource";

    /**
     * end_time is written but not read back; the object is rebuilt from content_json alone.
     */
    private static final String[] QOS_COLUMNS = new String[] {
            "_id",
            "start_time",
            "content_json"
    };

    QosSQLiteDataSource(Context context) {
        super(context);
    }

    /**
     * A NULL _id gives rowId -1 and a NULL JSON gives "". Records whose JSON fromJson cannot turn
     * into an object, or a cursor missing a column, yield null and are skipped by the caller.
     */
    private QosData readQosData(Cursor cursor) {
        try {
            int index = cursor.getColumnIndexOrThrow("_id");
            long rowId = getLongOrDefault(cursor, index, -1L);
            index = cursor.getColumnIndexOrThrow("content_json");
            String json = getStringOrDefault(cursor, index, "");
            QosData qosData = QosData.fromJson(json);
            if (qosData != null) {
                qosData.rowId = rowId;
                return qosData;
            }
        } catch (IllegalArgumentException t) {
            Logger2.logError(TAG_QOS_DATA_SOURCE, t);
        }
        return null;
    }

    private ContentValues toContentValues(QosData qosData) {
        ContentValues values = new ContentValues();
        values.put("start_time",
                qosData.getStartTime());
        values.put("end_time",
                qosData.getEndTime());
        values.put("content_json",
                qosData.toJson());
        return values;
    }

    @Override
    protected String getTableName() {
        return "pingback_qos_data";
    }

    public void deleteQosData(QosData qosData) {
        // rowId -1 means the record did not come from loadAllQosData, so there is no row to
        // delete.
        if (qosData == null || qosData.rowId == -1L) {
            return;
        }

        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(contentUri,
                    "_id=?",
                    new String[] { String.valueOf(qosData.rowId) });
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_DB_delete_qos_data", "");
        } catch (RuntimeException | ExceptionInInitializerError t) {
            ErrorLogger.logError(TAG_QOS_DATA_SOURCE, t);
            Logger2.logError(TAG_QOS_DATA_SOURCE, t);
        }
    }

    /**
     * Never returns null: on error it returns what was read so far, possibly an empty list, and
     * the cursor is closed in every case.
     */
    public List<QosData> loadAllQosData() {
        Cursor cursor = null;
        List<QosData> result = new ArrayList<>();
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(
                    contentUri,
                    QOS_COLUMNS,
                    null,
                    null,
                    "start_time ASC");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    QosData data = readQosData(cursor);
                    if (data != null) {
                        result.add(data);
                    }
                }
            }

        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_DB_load_qos_data", "");
        } catch (RuntimeException | ExceptionInInitializerError t) {
            ErrorLogger.logError(TAG_QOS_DATA_SOURCE, t);
            Logger2.logError(TAG_QOS_DATA_SOURCE, t);
        } finally {
            closeCursor(cursor);
        }
        if (Logger2.isDebug()) {
            Logger2.verbose(TAG_QOS_DATA_SOURCE,
                    "loaded QosData: ", result.size(), " QosData");
        }
        return result;
    }

    /**
     * Returns -1 for null input or a disabled source, otherwise the id parsed from the provider's
     * insert URI. That id is not written into qosData.rowId; rows get their id only when loaded.
     */
    public long saveQosData(QosData qosData) {
        long result = -1L;
        if (qosData == null || !enabled) {
            return result;
        }

        ContentValues values = toContentValues(qosData);

        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(contentUri, values);
            if (uri != null) {
                result = ContentUris.parseId(uri);
            }
            Logger2.verbose(TAG_QOS_DATA_SOURCE, "QosData saved with id: ", result);
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_db_insert_failure", String.valueOf(qosData));
        } catch (RuntimeException | ExceptionInInitializerError t) {
            ErrorLogger.logError(TAG_QOS_DATA_SOURCE, t);
            Logger2.logError(TAG_QOS_DATA_SOURCE, t);
        }

        return result;
    }
}
