/*
 * Stores string values in SQLite keyed by game id, item type and key, and keeps a running UTF-8
 * byte total for each game id and item type pair in a second table. A lazily created singleton
 * owns one open helper for both tables. getItem reads a single row, while setItem and updateItem
 * write through putValue inside a transaction, so the item row and its byte total commit or roll
 * back together. putValue reads the replaced row's byte count first, so the total moves by the
 * difference. getItem and setItem log failures and return null or false, whereas updateItem
 * throws.
 */
package app.cupid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import logging.Logger2;

import java.nio.charset.Charset;

import org.velreren.context.QyContext;

/**
 * Persists game local storage data in SQLite.
 * Values are stored as UTF-8 strings with byte accounting in UTF-8 encoding.
 */
public final class GameLocalStorage {
    private static final String TABLE_ITEM = "game_kv";
    private static final String TABLE_META = "game_kv_meta";
    private static final String COLUMN_GAME_ID = "game_id";
    private static final String COLUMN_ITEM_TYPE = "item_type";
    private static final String COLUMN_ITEM_KEY = "item_key";
    private static final String COLUMN_VALUE = "value";
    private static final String COLUMN_BYTES = "bytes";
    /**
     * Used only to measure each stored value's size in putValue.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile GameLocalStorage instance;
    private final GameStorageHelper helper;

    /**
     * Updates a stored string value inside a transaction and persists the returned value.
     */
    public interface GameValueUpdater {
        /**
         * Applies an update to the current value and returns the next value to persist.
         */
        String apply(String currentValue) throws Exception;
    }

    private GameLocalStorage(Context context) {
        // The helper keeps the application context rather than the caller's, because it lives as
        // long as the singleton.
        this.helper = new GameStorageHelper(context.getApplicationContext());
    }

    /**
     * Returns the singleton instance for the application.
     */
    public static GameLocalStorage getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (GameLocalStorage.class) {
                if (instance == null) {
                    // The context comes from QyContext rather than a parameter, so QyContext must
                    // already be able to supply it on the first call.
                    Context appContext = QyContext.getAppContext();
                    instance = new GameLocalStorage(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Reads a stored string value.
     */
    public String getItem(String gameId, String itemType, String key) {
        // A null or empty id, type or key gives null, the same result as a missing row.
        if (isAnyEmptyWithValue(gameId, itemType, key)) {
            return null;
        }
        try {
            SQLiteDatabase db = this.helper.getReadableDatabase();
            return queryValue(db, gameId, itemType, key);
        } catch (Exception e) {
            Logger2.error("GameLocalStorage", "getItem", e);
            return null;
        }
    }

    /**
     * Writes a string value and updates byte usage metadata.
     */
    public boolean setItem(String gameId, String itemType, String key, String value) {
        if (isAnyEmptyWithValue(gameId, itemType, key)) {
            return false;
        }
        try {
            SQLiteDatabase db = this.helper.getWritableDatabase();
            db.beginTransaction();
            try {
                // The value column is NOT NULL, so a null value is stored as the four-character
                // text "null". getItem later returns that string, not null, and it counts as 4
                // bytes.
                String saveValue = value == null ? "null" : value;
                putValue(db, gameId, itemType, key, saveValue);
                // An exception in putValue skips this line, so endTransaction rolls back both the
                // item row and the meta total.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            Logger2.error("GameLocalStorage", "setItem", e);
            return false;
        }
    }

    /**
     * Applies an update inside a database transaction and returns the persisted value.
     */
    public String updateItem(String gameId, String itemType, String key, GameValueUpdater updater) {
        // Unlike getItem and setItem, bad arguments here throw instead of returning a failure
        // value.
        if (isAnyEmptyWithValue(gameId, itemType, key) || updater == null) {
            throw new IllegalArgumentException("Invalid update arguments");
        }

        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Reading inside the same transaction as the write keeps the read-modify-write one
            // unit. currentValue is null when no row exists yet.
            String currentValue = queryValue(db, gameId, itemType, key);
            String nextValue = updater.apply(currentValue);
            if (nextValue == null) {
                // Null is rejected because the column is NOT NULL. The catch below wraps this
                // exception too, and the transaction rolls back.
                throw new IllegalStateException("Updated value must not be null");
            }
            // An unchanged value skips the write and leaves the byte total alone. For example,
            // current "abc" and next "abc" returns "abc" with no write.
            if (!nextValue.equals(currentValue)) {
                putValue(db, gameId, itemType, key, nextValue);
            }
            db.setTransactionSuccessful();
            return nextValue;
        } catch (Exception e) {
            // Every failure, including checked exceptions from the updater, comes out as
            // IllegalStateException. setTransactionSuccessful was not reached, so endTransaction
            // rolls back.
            throw new IllegalStateException("Game storage update failed", e);
        } finally {
            db.endTransaction();
        }
    }

    private static boolean isAnyEmpty(String value1, String value2) {
        // TextUtils.isEmpty is true for both null and "".
        return TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2);
    }

    private static boolean isAnyEmptyWithValue(String value1, String value2, String value3) {
        return isAnyEmpty(value1, value2) || TextUtils.isEmpty(value3);
    }

    /**
     * Returns the bytes column of the first matching row, or 0 when none matches. Errors are
     * logged and rethrown so that the caller's transaction fails.
     */
    private static int queryBytes(SQLiteDatabase db, String table, String where, String... args) {
        Cursor cursor = null;
        try {
            cursor = db.query(table, new String[] {COLUMN_BYTES}, where, args, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            Logger2.error("GameLocalStorage", "queryBytes", e);
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void upsertMeta(SQLiteDatabase db, String gameId, String itemType, int bytes) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_GAME_ID, gameId);
            values.put(COLUMN_ITEM_TYPE, itemType);
            values.put(COLUMN_BYTES, bytes);
            // CONFLICT_REPLACE on the (game_id, item_type) primary key overwrites the previous
            // total instead of adding a second row.
            db.insertWithOnConflict(TABLE_META, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Logger2.error("GameLocalStorage", "upsertMeta", e);
            throw e;
        }
    }

    /**
     * Returns null when no row matches. The cursor is closed in finally on both paths.
     */
    private static String queryValue(SQLiteDatabase db, String gameId, String itemType, String key) {
        String where = COLUMN_GAME_ID + "=? AND " + COLUMN_ITEM_TYPE + "=? AND " + COLUMN_ITEM_KEY + "=?";
        Cursor cursor = db.query(
            TABLE_ITEM,
            new String[] {COLUMN_VALUE},
            where,
            new String[] {gameId, itemType, key},
            null,
            null,
            null
        );
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    private static void putValue(
        SQLiteDatabase db,
        String gameId,
        String itemType,
        String key,
        String value
    ) {
        // Size is counted in UTF-8 bytes, not chars. For example, "é" counts as 2.
        int valueBytes = value.getBytes(utf8).length;
        String where = COLUMN_GAME_ID + "=? AND " + COLUMN_ITEM_TYPE + "=? AND " + COLUMN_ITEM_KEY + "=?";
        // The old size must be read before the replace below, because afterwards the row already
        // holds the new size. It is 0 for a key not yet stored.
        int oldBytes = queryBytes(db, TABLE_ITEM, where, gameId, itemType, key);
        ContentValues values = new ContentValues();
        values.put(COLUMN_GAME_ID, gameId);
        values.put(COLUMN_ITEM_TYPE, itemType);
        values.put(COLUMN_ITEM_KEY, key);
        values.put(COLUMN_VALUE, value);
        values.put(COLUMN_BYTES, valueBytes);
        // The three-column primary key makes this an upsert: an existing row for the same key is
        // replaced.
        db.insertWithOnConflict(TABLE_ITEM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        int totalBytes = queryBytes(db, TABLE_META, COLUMN_GAME_ID + "=? AND " + COLUMN_ITEM_TYPE + "=?", gameId, itemType);
        // Example: a total of 100, an old value of 10 bytes and a new value of 25 bytes gives 100
        // - 10 + 25 = 115.
        int newTotal = totalBytes - oldBytes + valueBytes;
        // The clamp keeps the stored total from going below zero if the meta row lags the item
        // rows.
        upsertMeta(db, gameId, itemType, Math.max(newTotal, 0));
    }

    /**
     * Opens webview_game_kv.db at schema version 1, with write-ahead logging so reads can proceed
     * alongside a write.
     */
    private static final class GameStorageHelper extends SQLiteOpenHelper {
        GameStorageHelper(Context context) {
            super(context, "webview_game_kv.db", null, 1);
            setWriteAheadLoggingEnabled(true);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key here is what lets CONFLICT_REPLACE in putValue act as an
            // upsert per key.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_ITEM + " ("
                    + COLUMN_GAME_ID + " TEXT NOT NULL,"
                    + COLUMN_ITEM_TYPE + " TEXT NOT NULL,"
                    + COLUMN_ITEM_KEY + " TEXT NOT NULL,"
                    + COLUMN_VALUE + " TEXT NOT NULL,"
                    + COLUMN_BYTES + " INTEGER NOT NULL,"
                    + "PRIMARY KEY (" + COLUMN_GAME_ID + ", " + COLUMN_ITEM_TYPE + ", " + COLUMN_ITEM_KEY + ")"
                    + ")"
            );
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + TABLE_META + " ("
                    + COLUMN_GAME_ID + " TEXT NOT NULL,"
                    + COLUMN_ITEM_TYPE + " TEXT NOT NULL,"
                    + COLUMN_BYTES + " INTEGER NOT NULL,"
                    + "PRIMARY KEY (" + COLUMN_GAME_ID + ", " + COLUMN_ITEM_TYPE + ")"
                    + ")"
            );
        }

        /**
         * Makes no schema changes when a higher version opens an existing file.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
