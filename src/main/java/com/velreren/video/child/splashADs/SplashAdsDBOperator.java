/*
 * Stores splash ad records in the table splash_ads_local_mapping_tb, each keyed by landscape URL
 * and carrying a local file path, through QiyiContentProvider. The constructor registers this
 * object as the table's provider callback, so the provider calls onCreate or onUpgrade to create
 * the table. Callers insert entities in one batch, look rows up by URL, list paths created today,
 * delete rows by path, and call getLocalPathsToDelete to trim each render type over its cap and
 * get back the paths removed. Public query and batch methods hold the class lock around provider
 * calls; the trim helpers do not take it.
 */
package com.velreren.video.child.splashADs;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.db.QiyiContentProvider;

public class SplashAdsDBOperator extends DebugLog implements QiyiContentProvider.ProviderCallback {

    protected static final String TAG = SplashAdsDBOperator.class.getSimpleName();

    public static SplashAdsDBOperator instance;

    /**
     * Caps on rows per render type used by the trims: 100 images and 60 videos, or 10 of each when
     * isDebug() is true at class load.
     */
    public static final int maxImageCount = isDebug() ? 10 : 100;
    public static final int maxVideoCount = isDebug() ? 10 : 60;

    /**
     * The code refers to columns only as COLUMNS[n], so the order matters, e.g. COLUMNS[4] is
     * endTime and COLUMNS[6] is localPath.
     */
    private static final String[] COLUMNS = new String[] { "id", "landScapeUrl", "renderType", "startTime",
            "endTime", "duration", "localPath", "createTime", "fileLength" };

    /**
     * landScapeUrl is UNIQUE ON CONFLICT REPLACE, so inserting a URL already present deletes the
     * old row and stores the new one under a freshly assigned integer id.
     */
    private final static String CREATE_TABLE_SQL = new StringBuffer().append("create table ")
            .append("splash_ads_local_mapping_tb").append("(").append(COLUMNS[0]).append(" integer primary key, ")
            .append(COLUMNS[1]).append(" text UNIQUE ON CONFLICT REPLACE, ").append(COLUMNS[2])
            .append(" text, ").append(COLUMNS[3]).append(" text, ").append(COLUMNS[4])
            .append(" text, ").append(COLUMNS[5]).append(" text, ").append(COLUMNS[6])
            .append(" text, ").append(COLUMNS[7]).append(" text, ").append(COLUMNS[8])
            .append(" integer ").append(");").toString();

    private final Context context;
    public SplashAdsDBOperator(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, "splash_ads_local_mapping_tb", this);
    }
    /**
     * Returns the rows whose landScapeUrl equals url, sorted by endTime ascending; with the unique
     * constraint that is at most one row for a non-null URL. A failing query is printed and yields
     * an empty list.
     */
    public List<SplashADEntity> queryByUrl(String url) {

        synchronized (SplashAdsDBOperator.class) {
            List<SplashADEntity> entityList = new ArrayList<>();
            StringBuffer where = new StringBuffer();
            where.append(COLUMNS[1]).append(" = ?");
            Cursor cursor = null;
            try {
                // The projection is COLUMNS because fromCursor looks up each of them by name.
                cursor = context.getContentResolver().query(
                        QiyiContentProvider.getTableUri("splash_ads_local_mapping_tb"), COLUMNS, where.toString(),
                        new String[]{url}, COLUMNS[4] + " asc");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        SplashADEntity info = fromCursor(cursor);

                        if (info != null) {
                            entityList.add(info);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            return entityList;
        }

    }

    public List<String> getTodayLocalPaths() {
        List<String> localPaths = new ArrayList<>();
        // SimpleDateFormat uses the default time zone, so this is the device's local date; a row
        // matches only if its createTime holds exactly this yyyy-MM-dd string.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String today = df.format(new Date());

        synchronized (SplashAdsDBOperator.class) {
            StringBuffer where = new StringBuffer();
            where.append(COLUMNS[7]).append(" = '").append(today).append("'");

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        QiyiContentProvider.getTableUri("splash_ads_local_mapping_tb"), null, where.toString(),
                        null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        localPaths.add(cursor.getString(cursor.getColumnIndex(COLUMNS[6])));
                    }
                } finally {
                    cursor.close();
                }
            }
            return localPaths;
        }
    }

    /**
     * Deletes in one batch every row whose localPath equals one of the paths. Returns -1 for a
     * null or empty list or a failing batch, otherwise the number of operations rather than rows
     * removed: 3 paths of which only 2 match a row still return 3.
     */
    public int deleteByLocalPaths(List<String> localPaths) {
        if (CollectionUtils.isEmpty(localPaths)) {
            return -1;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (String localPath : localPaths) {
            ops.add(ContentProviderOperation.newDelete(
                    QiyiContentProvider.getTableUri("splash_ads_local_mapping_tb"))
                    .withSelection(COLUMNS[6] + " = ? ", new String[]{localPath}).build());
        }

        int rlt = -1;
        ContentProviderResult[] cprs = null;
        synchronized (SplashAdsDBOperator.class) {
            try {
                cprs = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cprs != null) {
                rlt = cprs.length;
            }
        }
        return rlt;
    }

    /**
     * Inserts each entity as its own operation in one batch and returns how many results carry a
     * row id, or -1 for a null or empty list or a failing batch. An entity whose URL is already
     * stored replaces that row and still counts as inserted.
     */
    public int insertEntities(List<SplashADEntity> elements) {
        long ts = System.currentTimeMillis();
        if (CollectionUtils.isEmpty(elements)) {
            return -1;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (SplashADEntity element : elements) {
            ops.add(ContentProviderOperation
                    .newInsert(QiyiContentProvider.getTableUri("splash_ads_local_mapping_tb"))
                    .withValues(toContentValues(element)).build());
        }

        int rlt = 0;
        ContentProviderResult[] cprs;
        synchronized (SplashAdsDBOperator.class) {
            try {
                cprs = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

            if (cprs != null) {
                int count = cprs.length;
                for (int i = 0; i < count; i++) {
                    if (ContentUris.parseId(cprs[i].uri) != -1) {
                        rlt++;
                    }
                }
            }
        }
        log(TAG, (System.currentTimeMillis() - ts) + " 成功插入" + rlt + "条记录！");
        return rlt;
    }

    /**
     * Runs the end-time trims for images then videos, then the start-time trims; each trim queries
     * afresh, so a start-time trim counts only rows the end-time trim left. Paths are collected
     * per deleted row, so a path shared by two rows appears twice.
     */
    public List<String> getLocalPathsToDelete() {
        List<String> localPaths = new ArrayList<>();
        localPaths.addAll(trimByEndTime(1));
        localPaths.addAll(trimByEndTime(2));

        localPaths.addAll(trimByStartTime(1));
        localPaths.addAll(trimByStartTime(2));
        return localPaths;
    }

    /**
     * Type 1 means image and any other value video. Looks at exactly count minus cap of the rows
     * with the earliest endTime, deleting only those whose end has passed. Example: 105 images
     * against a cap of 100 examines the 5 earliest-ending rows; if 3 have ended, 3 are deleted and
     * 102 remain.
     */
    private List<String> trimByEndTime(int type) {

        List<String> localPaths = new ArrayList<>();
        StringBuffer where = new StringBuffer();
        where.append(COLUMNS[2]).append(" = '").append(type == 1 ? "image" : "video").append("'");

        Cursor cursor = null;
        try {
            // endTime is a text column, so ORDER BY compares strings; that agrees with numeric
            // order only while the stamps have the same number of digits.
            cursor = context.getContentResolver().query(
                    QiyiContentProvider.getTableUri("splash_ads_local_mapping_tb"), null, where.toString(), null,
                    COLUMNS[4] + " ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ContentProviderResult[] cprs = null;
        int maxCount = type == 1 ? maxImageCount : maxVideoCount;
        try {
            int count = cursor == null ? 0 : cursor.getCount();
            // A null cursor counts as zero rows; this early return still passes through finally,
            // which closes the cursor.
            if (count <= maxCount) {
                return localPaths;
            }
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            while (count > maxCount && cursor.moveToNext()) {
                // A null or non-numeric endTime throws NumberFormatException, which reaches the
                // catch below before any batch has run.
                if (Long.parseLong(cursor.getString(cursor.getColumnIndex(COLUMNS[4]))) <= System
                        .currentTimeMillis() / 1000) { // 结束时间已过则删除
                    localPaths.add(cursor.getString(cursor.getColumnIndex(COLUMNS[6])));
                    ops.add(ContentProviderOperation
                            .newDelete(
                                    QiyiContentProvider.getTableUri("splash_ads_local_mapping_tb"))
                            .withSelection(
                                    COLUMNS[0] + " = ? ",
                                    new String[]{String.valueOf(cursor.getInt(cursor
                                            .getColumnIndex(COLUMNS[0])))}).build());
                }
                // count drops for every row examined, ended or not, which bounds the scan to the
                // count minus cap earliest rows.
                count--;
            }
            // Deletes run in one batch after the scan. If the batch throws, no paths are
            // returned because their rows remain.
            cprs = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when parsing fails mid-scan, so the caller never receives paths whose
            // rows were kept.
            localPaths.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (isDebug() && cprs != null) {
            int deletedNum = 0;
            for (ContentProviderResult cpr : cprs) {
                // cpr.count is the number of rows each delete removed; the total is only logged in
                // debug builds.
                deletedNum += cpr.count;
            }
            log(TAG, "deleteExeeds, deletedNum: " + deletedNum);
        }
        return localPaths;
    }

    /**
     * Same walk as trimByEndTime but over rows sorted by startTime descending, deleting those not
     * yet started (startTime at or after now in seconds). Example: 62 videos against a cap of 60
     * examines the 2 latest-starting rows and deletes whichever of them start now or later.
     */
    private List<String> trimByStartTime(int type) {

        List<String> localPaths = new ArrayList<>();
        StringBuffer where = new StringBuffer();
        where.append(COLUMNS[2]).append(" = '").append(type == 1 ? "image" : "video").append("'");

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    QiyiContentProvider.getTableUri("splash_ads_local_mapping_tb"), null, where.toString(), null,
                    COLUMNS[3] + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ContentProviderResult[] cprs = null;
        int maxCount = type == 1 ? maxImageCount : maxVideoCount;

        try {
            int count = cursor == null ? 0 : cursor.getCount();
            if (count <= maxCount) {
                return localPaths;
            }
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            while (count > maxCount && cursor.moveToNext()) {
                if (Long.parseLong(cursor.getString(cursor.getColumnIndex(COLUMNS[3]))) >= System
                        .currentTimeMillis() / 1000) { // 开始时间未到则删除
                    localPaths.add(cursor.getString(cursor.getColumnIndex(COLUMNS[6])));
                    ops.add(ContentProviderOperation
                            .newDelete(
                                    QiyiContentProvider.getTableUri("splash_ads_local_mapping_tb"))
                            .withSelection(
                                    COLUMNS[0] + " = ? ",
                                    new String[]{String.valueOf(cursor.getInt(cursor
                                            .getColumnIndex(COLUMNS[0])))}).build());
                }
                count--;
            }
            cprs = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
            localPaths.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (isDebug() && cprs != null) {
            int deletedNum = 0;
            for (ContentProviderResult cpr : cprs) {
                deletedNum += cpr.count;
            }
            log(TAG, "deleteExeeds, deletedNum: " + deletedNum);
        }
        return localPaths;
    }

    /**
     * Fills every column except id, which SQLite assigns; adId, extraInfo and expireTime have no
     * column and are dropped. A null entity gives empty values.
     */
    protected ContentValues toContentValues(SplashADEntity entity) {
        ContentValues cv = new ContentValues();
        if (entity != null) {
            cv.put(COLUMNS[1], entity.getLandScapeUrl());
            cv.put(COLUMNS[2], entity.getRenderType());
            cv.put(COLUMNS[3], entity.getStartTime());
            cv.put(COLUMNS[4], entity.getEndTime());
            cv.put(COLUMNS[5], entity.getDuration());
            cv.put(COLUMNS[6], entity.getLocalPath());
            cv.put(COLUMNS[7], entity.getCreateTime());
            cv.put(COLUMNS[8], entity.getFileLength());
        }
        return cv;
    }

    /**
     * Needs a cursor whose projection includes every COLUMNS entry; id is not read back, and adId,
     * extraInfo and expireTime stay unset.
     */
    protected SplashADEntity fromCursor(Cursor cursor) {

        SplashADEntity info = null;
        if (cursor != null) {
            info = new SplashADEntity();
            info.setLandScapeUrl(cursor.getString(cursor.getColumnIndex(COLUMNS[1])));
            info.setRenderType(cursor.getString(cursor.getColumnIndex(COLUMNS[2])));
            info.setStartTime(cursor.getString(cursor.getColumnIndex(COLUMNS[3])));
            info.setEndTime(cursor.getString(cursor.getColumnIndex(COLUMNS[4])));
            info.setDuration(cursor.getString(cursor.getColumnIndex(COLUMNS[5])));
            info.setLocalPath(cursor.getString(cursor.getColumnIndex(COLUMNS[6])));
            info.setCreateTime(cursor.getString(cursor.getColumnIndex(COLUMNS[7])));
            info.setFileLength(cursor.getInt(cursor.getColumnIndex(COLUMNS[8])));
        }
        return info;
    }
    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper addTableOrColumn) {
        addTableOrColumn.execSql(db, CREATE_TABLE_SQL);
    }

    /**
     * Creates the table only when upgrading from version 110 or below; a failure, for instance
     * because the table already exists, is logged and swallowed so the upgrade continues.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion,
                          QiyiContentProvider.AppAdapter.AdapterHelper addTableOrColumn) {
        if (oldVersion <= 110) {
            try {
                addTableOrColumn.execSql(db, CREATE_TABLE_SQL);
                log(TAG, "syncrc_table create success!");
            } catch (Exception e) {
                log(TAG, "syncrc_table create fail!");
            }
        }
    }

    @Override
    public boolean endRegister() {
        return false;
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return null;
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        return null;
    }
}
