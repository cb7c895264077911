/*
 * Wraps a SQLite database opened through a DBHelper, with insert, update, delete and query helpers
 * for three tables: native, bootScreen and trackingPingbackCache. initialize must run first. It
 * builds the DBHelper only once per process, since that field is static, and then opens the
 * database. Each method that reads or writes rows does nothing while database is null, and it
 * catches and logs database exceptions, so failures show only as a false return or an empty
 * result. Opens and closes are paired through a static reference count shared by all instances.
 */
package com.norvabex.ads.internal.persist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.ads.internal.common.CupidUtils;
import com.norvabex.ads.internal.common.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A local database on a Android device to hold ads related data.
 */
public class StorageManager {
    /**
     * Static, so the first Context that reaches initialize with a null helper is the one every
     * later instance opens through.
     */
    private static DBHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Counts successful opens minus closes across all instances.
     */
    private static AtomicInteger referenceCount;

    static {
        referenceCount = new AtomicInteger();
    }

    /**
     * Creates the helper only when none exists, then opens the database, so each call adds one
     * open that needs a matching closeDataBase.
     */
    public synchronized void initialize(Context context) {
        if (context != null) {
            try {
                if (dbHelper == null) {
                    dbHelper = new DBHelper(context);
                }

                openDataBase();
            } catch (Exception ex) {
                Logger.e("initialize(): " + ex);
            }
        }
    }

    public synchronized void openDataBase() {
        if (dbHelper != null) {
            try {
                // The count rises only after getWritableDatabase returns; if it throws, the
                // failure is ignored and database keeps its previous value.
                database = dbHelper.getWritableDatabase();
                referenceCount.incrementAndGet();
            } catch (Exception ex) {
            }
        }
    }

    public synchronized void closeDataBase() {
        // Each close decrements a shared count and only the call that brings it to exactly 0
        // closes the database; each successful open increments it.
        if (referenceCount.decrementAndGet() == 0) {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /* Native Video Items operations. */
    /* ------------------------------------------------------------ */
    public void createNativeVideoTable() {
        // Hands the current database to the helper, so initialize must have opened it first.
        if (dbHelper != null) {
            dbHelper.createNativeVideoTable(database);
        }
    }

    public boolean insertNativeAdItem(ContentValues nativeAdItem) {
        boolean result = false;

        if (database != null && nativeAdItem != null) {
            Logger.d("insertNativeAdItem(): " + nativeAdItem.toString());

            try {
                // insertOrThrow raises on a failed insert, such as a constraint violation; the
                // catch turns that into a false return.
                long insertResult = database.insertOrThrow(
                        "native", null, nativeAdItem);

                Logger.d("insertNativeAdItem(): result: " + insertResult);

                result = true;
            } catch (Exception ex) {
                Logger.e("insertNativeAdItem(): " + ex);
            }
        }

        return result;
    }

    public boolean deleteNativeAdItems(List<String> identifiers) {
        boolean result = false;

        if (identifiers != null && !identifiers.isEmpty() && database != null) {
            Logger.d("deleteNativeAdItems(): size: " + identifiers.size());

            try {
                // Deletes one identifier at a time. If any delete throws, the loop stops, earlier
                // deletions stay and false is returned; a true result does not mean any row
                // matched.
                for (String identifier : identifiers) {
                    database.delete("native",
                            "identifier=?",
                            new String[]{identifier});
                }

                result = true;
            } catch (Exception ex) {
                Logger.d("deleteNativeAdItems(): " + ex);
            }
        }

        return result;
    }

    public boolean updateNativeAdItem(String identifier, ContentValues info) {
        boolean result = false;

        if (CupidUtils.isValidStr(identifier) && info != null && database != null) {
            Logger.d("updateNativeAdItem(): identifier: "
                    + identifier + ", info: " + info.toString());

            try {
                // Returns true once the statement runs, even when no row has this identifier; the
                // number of affected rows is only logged.
                int updateResult = database.update("native", info,
                        "identifier=?", new String[]{identifier});
                Logger.d("updateNativeAdItem(): result: " + updateResult);

                result = true;
            } catch (Exception ex) {
                Logger.e("updateNativeAdItem(): " + ex);
            }
        }

        return result;
    }

    public Map<String, Object> getNativeAdItem(String identifier) {
        // Stays empty when the identifier is invalid, no row matches or the query fails; otherwise
        // it holds four int columns from the first matching row only.
        Map<String, Object> nativeItemVals = new HashMap<>();

        if (CupidUtils.isValidStr(identifier) && database != null) {
            try {
                Cursor cursor = database.rawQuery("select * from native where identifier=?",
                        new String[] {identifier});

                if (cursor.moveToFirst()) {
                    nativeItemVals.put("playType",
                            cursor.getInt(cursor.getColumnIndex("playType")));
                    nativeItemVals.put("playCount",
                            cursor.getInt(cursor.getColumnIndex("playCount")));
                    nativeItemVals.put("sendRecord",
                            cursor.getInt(cursor.getColumnIndex("sendRecord")));
                    nativeItemVals.put("lastUpdateTime",
                            cursor.getInt(cursor.getColumnIndex("lastUpdateTime")));
                }

                cursor.close();
            } catch (Exception ex) {
                Logger.e("getNativeAdItem(): identifier: " + identifier + ", ex: " + ex);
            }
        } else {
            Logger.d("getNativeAdItem(): invalid identifier.");
        }

        return nativeItemVals;
    }

    public void checkValidityOfNativeAdItems() {
        if (database != null) {
            Logger.d("checkValidityOfNativeAdItems():");

            // Current time in seconds since the epoch, in the same unit as the lastUpdateTime
            // values compared below.
            int now = (int) (new Date().getTime() / 1000);
            List<String> invalidIdentifiers = new ArrayList<>();

            try {
                Cursor cursor = database.rawQuery("select * from native", null);

                while (cursor.moveToNext()) {
                    int lastUpdateTime = cursor.getInt(cursor.getColumnIndex(
                            "lastUpdateTime"));

                    // Collects rows older than one day (86400 seconds): with now at 1000000 and
                    // lastUpdateTime at 900000, the gap of 100000 exceeds 86400, so that
                    // identifier is deleted.
                    if ((now - lastUpdateTime) > (60 * 60 * 24)) {
                        String identifier = cursor.getString(cursor.getColumnIndex(
                                "identifier"));
                        invalidIdentifiers.add(identifier);
                    }
                }

                // Identifiers are gathered first and deleted only after the cursor is closed,
                // instead of deleting rows while the cursor walks them.
                cursor.close();

                deleteNativeAdItems(invalidIdentifiers);
            } catch (Exception ex) {
                Logger.d("checkValidityOfNativeAdItems(): " + ex);
            }
        }
    }


    /* Boot Screen Items Operations. */
    /* ------------------------------------------------------------ */
    public void createBootScreenTable() {
        if (dbHelper != null) {
            dbHelper.createBootScreenTable(database);
        }
    }

    public boolean insertBootScreenItem(ContentValues bootScreenItem) {
        boolean result = false;

        if (bootScreenItem != null && database != null) {
            Logger.d("insertBootScreenItem(): " + bootScreenItem.toString());

            try {
                // A failed insert throws and is caught, which gives false.
                database.insertOrThrow("bootScreen", null, bootScreenItem);
                result = true;
            } catch (Exception ex) {
                Logger.e("insertBootScreenItem(): " + ex);
            }
        }

        return result;
    }

    public void clearBootScreenItems() {
        if (database != null) {
            Logger.d("clearBootScreenItems():");

            try {
                // Errors here are logged at debug level, and the caller is told nothing.
                database.delete("bootScreen", "", new String[0]);
            } catch (Exception ex) {
                Logger.d("clearBootScreenItems(): " + ex);
            }
        }
    }

    /**
     * Finds rows by creativeUrl and overwrites all three columns, writing creativeUrl back
     * unchanged; returns true once the statement runs, whether or not a row matched.
     */
    public boolean updateBootScreenItem(String startTime, String creativeUrl, int dowloadState) {
        boolean result = false;

        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("startTime", startTime);
            values.put("creativeUrl", creativeUrl);
            values.put("downloadState", dowloadState);

            try {
                database.update("bootScreen", values,
                        "creativeUrl=?",
                        new String[] { creativeUrl });
                result = true;
            } catch (Exception ex) {
                Logger.e("updateBootScreenItem(): " + ex);
            }
        }

        return result;
    }

    public ContentValues getBootScreenItem(String creativeUrl) {
        // Returned empty when no row has this creativeUrl or the query fails, so callers should
        // check for the keys before reading them.
        ContentValues bsi = new ContentValues();

        if (database != null) {
            try {
                Cursor cursor = database.rawQuery(
                        "select * from bootScreen where creativeUrl=?",
                        new String[] { creativeUrl });

                if (cursor.moveToFirst()) {
                    bsi.put("startTime",
                            cursor.getString(cursor.getColumnIndex("startTime")));
                    bsi.put("creativeUrl",
                            cursor.getString(cursor.getColumnIndex("creativeUrl")));
                    bsi.put("downloadState",
                            cursor.getInt(cursor.getColumnIndex("downloadState")));
                }

                cursor.close();
            } catch (Exception ex) {
                Logger.e("getBootScreenItems(): " + ex);
            }
        }

        return bsi;
    }

    /* Tracking pingback operations */
    /* ------------------------------------------------------------ */
    public void createTrackingPingbackCacheTable() {
        if (dbHelper != null) {
            dbHelper.createTrackingPingbackTable(database);
        }
    }

    public boolean insertTrackingPingbackCacheItem(ContentValues cacheItem) {
        boolean result = false;

        if (database != null) {
            // The helper's table creation runs before each insert attempt, even when cacheItem is
            // null.
            createTrackingPingbackCacheTable();

            if (cacheItem != null) {
                Logger.d("insertTrackingPingbackCacheItem(): " + cacheItem.toString());

                try {
                    database.insertOrThrow(
                            "trackingPingbackCache", null, cacheItem);
                    result = true;
                } catch (Exception ex) {
                    Logger.e("insertTrackingPingbackCacheItem(): " + ex);
                }
            }
        }

        return result;
    }

    public boolean deleteTrackingPingbackCacheItem(int itemId) {
        boolean result = false;

        if (database != null) {
            Logger.d("deleteTrackingPingbackCacheItem(): itemId: " + itemId);

            try {
                // itemId is bound as its decimal string; true means the statement ran, not that a
                // row was removed.
                database.delete(
                        "trackingPingbackCache",
                        "id=?", new String[]{String.valueOf(itemId)});
                result = true;
            } catch (Exception ex) {
                Logger.d("deleteTrackingPingbackCacheItem(): " + ex);
            }
        }

        return result;
    }

    public List<ContentValues> getTrackingPingbackCacheItems(int cacheItemType) {
        Logger.d("getTrackingPingbackCacheItems(): cacheItemType: " + cacheItemType);

        // Collects every row whose cacheType equals cacheItemType, each as ContentValues with five
        // columns; if the query throws part way, the rows already read are still returned.
        List<ContentValues> TPIList = new ArrayList<>();
        if (database != null) {
            try {
                Cursor cursor = database.rawQuery("select * from trackingPingbackCache where cacheType=?",
                        new String[]{String.valueOf(cacheItemType)});

                while (cursor.moveToNext()) {
                    ContentValues TPI = new ContentValues();
                    TPI.put("id",
                            cursor.getInt(cursor.getColumnIndex(
                                    "id")));
                    TPI.put("cacheUrl",
                            cursor.getString(cursor.getColumnIndex(
                                    "cacheUrl")));
                    TPI.put("cacheType",
                            cursor.getInt(cursor.getColumnIndex(
                                    "cacheType")));
                    TPI.put("cacheIdentifier",
                            cursor.getString(cursor.getColumnIndex(
                                    "cacheIdentifier")));
                    TPI.put("cacheRealNetwork",
                            cursor.getInt(cursor.getColumnIndex(
                                    "cacheRealNetwork")));

                    TPIList.add(TPI);
                }

                cursor.close();
            } catch (Exception ex) {
                Logger.e("getTrackingPingbackCacheItems(): cacheItemType: "
                        + cacheItemType + ", ex: " + ex);
            }
        }

        return TPIList;
    }
}
