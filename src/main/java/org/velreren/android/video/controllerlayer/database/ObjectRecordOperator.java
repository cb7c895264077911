/*
 * Keeps single serialized objects in object_tbl behind QiyiContentProvider, one row per kind, with
 * each row id fixed by codeMap. Error code info is written as a blob with a write timestamp: its
 * row is updated in place when it exists, and inserted otherwise. Error code info and search hot
 * keys are read back through Java object deserialization, and search hot keys can be trimmed to a
 * count. The table is created through the ProviderCallback onCreate and is left unchanged on
 * upgrade.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import media.util.SerializeUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;
import org.velreren.basecore.db.QiyiContentProvider;

import logging.Logger2;

public class ObjectRecordOperator extends Logger2 implements QiyiContentProvider.ProviderCallback {
    private static final String[] COLUMNS;
    private static String CREATE_TABLE_SQL;


    public static ObjectRecordOperator instance;

    /**
     * Maps each kind of stored object to the primary key of its row, so a kind can own at most one
     * row. Error code info lives at id 7 and search hot keys at id 3.
     */
    private static Map<String, Integer> codeMap = new HashMap<String, Integer>();

    static {
        codeMap.put("SEARCH_HOT_KEY", 3);
        codeMap.put("HELP_INFO_KEY", 4);
        codeMap.put("SEARCH_HOT_KEY_FOR_GAME", 6);
        codeMap.put("ERROR_CODE_INFO_KEY", 7);
        codeMap.put("FEED_BACK_HOT_QUESTION_KEY", 8);
        codeMap.put("FEED_BACK_MORE_QUESTION_KEY ", 9);

        COLUMNS = new String[]{"id", "blob", "create_time"};
        // The schema has three columns: the fixed id, the serialized object, and the time it was
        // written as formatted text.
        CREATE_TABLE_SQL = "create table object_tbl("
                + COLUMNS[0] + " integer primary key, " //字段名,类型,约束
                + COLUMNS[1] + " blob, "
                + COLUMNS[2] + " date);";
    }


    private final Context context;


    public ObjectRecordOperator(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, "object_tbl", this);
    }


    /**
     * Inserts the error code info at row id 7, stamped with the current time. Returns the id
     * parsed from the insert URI, or -1 when the argument is null or the insert throws.
     */
    public long insertErrorCodeInfo(ErrorCodeInfoReturn returnInfo) {
        long id = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (returnInfo != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMNS[0], codeMap.get("ERROR_CODE_INFO_KEY"));
            contentValues.put(COLUMNS[1], SerializeUtils.serialize(returnInfo));
            contentValues.put(COLUMNS[2], sdf.format(new Date()));
            try {
                id = ContentUris.parseId(context.getContentResolver().insert(QiyiContentProvider.getTableUri("object_tbl"), contentValues));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }


    /**
     * Stores the error code info in its fixed row: the row is updated when it is already there,
     * else inserted. Returns the row id, or -1 when the info is null or the write fails.
     */
    public long insertOrUpdateErrorCodeInfo(ErrorCodeInfoReturn returnInfo) {
        if (returnInfo == null) {
            return -1;
        }
        Integer rowId = codeMap.get("ERROR_CODE_INFO_KEY");
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMNS[1], SerializeUtils.serialize(returnInfo));
        contentValues.put(COLUMNS[2], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        try {
            int updated = context.getContentResolver().update(QiyiContentProvider.getTableUri("object_tbl"),
                    contentValues, COLUMNS[0] + " = ?", new String[]{String.valueOf(rowId)});
            if (updated > 0) {
                // Returns the fixed id itself, because an update yields only a row count, not a
                // URI to parse.
                return rowId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no row matched or the update threw; the first write into a fresh table
        // takes this path.
        return insertErrorCodeInfo(returnInfo);
    }

    /** The stored error code info, or null when none is stored or it cannot be read back. */
    public ErrorCodeInfoReturn getErrorCodeInfo() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("object_tbl"),
                    new String[]{COLUMNS[1]}, COLUMNS[0] + " = ?",
                    new String[]{String.valueOf(codeMap.get("ERROR_CODE_INFO_KEY"))}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Index 0 is the blob column, the only column in the projection.
                byte[] blob = cursor.getBlob(0);
                if (blob != null) {
                    // Reading assumes the blob holds a Java-serialized object; a blob that cannot
                    // be read ends in the catch below, and the method returns null.
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob));
                    try {
                        Object stored = in.readObject();
                        // An object of another type in the row is treated as absent rather than
                        // cast.
                        return stored instanceof ErrorCodeInfoReturn ? (ErrorCodeInfoReturn) stored : null;
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * The stored search hot keys (the object kept in the SEARCH_HOT_KEY row), at most count of
     * them when it is a list; null when none is stored or it cannot be read back.
     */
    public Object getSearchHotKeys(int count) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("object_tbl"),
                    new String[]{COLUMNS[1]}, COLUMNS[0] + " = ?",
                    new String[]{String.valueOf(codeMap.get("SEARCH_HOT_KEY"))}, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] blob = cursor.getBlob(0);
                if (blob != null) {
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob));
                    try {
                        Object stored = in.readObject();
                        // Trims only a List longer than a non-negative count: ten keys with count
                        // 5 give a new list of the first five. A negative count, a shorter list or
                        // a non-list object is returned whole.
                        if (stored instanceof java.util.List && count >= 0
                                && ((java.util.List<?>) stored).size() > count) {
                            // Copies the sublist into a new ArrayList, so the result is not a view
                            // over the deserialized list.
                            return new java.util.ArrayList<Object>(((java.util.List<?>) stored).subList(0, count));
                        }
                        return stored;
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // The id is joined into the SQL text with no bound args, so values with id 7 give "id=7".
        return COLUMNS[0] + "=" + values.get(COLUMNS[0]);
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return null;
    }

    /**
     * No schema change is made on upgrade; the table keeps the layout from onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion,
                          QiyiContentProvider.AppAdapter.AdapterHelper helper) {
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.execSql(db, CREATE_TABLE_SQL);
    }

    @Override
    public boolean endRegister() {
        return false;
    }

}
