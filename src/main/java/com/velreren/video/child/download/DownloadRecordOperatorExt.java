/*
 * Keeps download records in a SQLite table that is reached through a content provider, and maps
 * each row to and from a DownloadObject. The table is created by onCreate and widened column by
 * column in onUpgrade as the schema version rises. Reads query with the full column list and turn
 * rows into objects through fromCursor, reading each column by its position in that list. Writes
 * turn objects into ContentValues through toContentValues and send them as one batch of provider
 * operations. Rows are matched by albumId plus tvId, and the values are quoted into the SQL text
 * with escapeSql instead of being passed as bind arguments.
 */
package com.velreren.video.child.download;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iqiyi.video.download.database.IDownloadDatabase;
import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.compat.CompatFlags;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.util6.TextHelper;

import passport.util.ExceptionLogger;

import logging.Logger2;

/**
 * 下载数据表
 *
 */
public class DownloadRecordOperatorExt implements IDownloadDatabase {
    private static final String TAG = "DownloadRecordOperatorExt";
    private static final String TABLE_NAME = "download_tbl";

    /**
     * Application context, used only to reach the content resolver for every query and batch.
     */
    private final Context context;
    /**
     * The projection for every query and the name source for every write. fromCursor reads by
     * index, so index N here must stay the column N of createTableSql and the N read in fromCursor
     * and written in toContentValues. A new column has to be added at the end in all four places,
     * and also in onUpgrade.
     */
    private static final String columnNames[] = {
            "id",//0
            "albumId",//1
            "tvId",//2
            "imgUrl",//3
            "fileName",//4
            "fileSize",//5
            "text",//6
            "status",//7
            "progress",//8
            "downloadRequestUrl",//9
            "downloadFileDir",//10
            "promptCode",//11
            "fDownloadRequestUrl",//12
            "episode",//13
            "videoDuration",//14
            "clm",//15
            "cid",//16
            "res_type",//17
            "paused_reason",//18
            "display_type",//19
            "_a_t",//20
            "year",//21
            "clicked",//22
            "isDownloadPlay",//23
            "errorCode",//24
            "f4vJsonUrl",//25
            "downloadWay",//26
            "downloadTime",//27
            "pps",//28
            "f4vSections",//29
            "_pc",//30
            "vid",//31
            "needdel",//32
            "auto",//33
            "playrc",//34
            "ctype",//35
            "sourceId",//36
            "vipVideo",//37
            "t_pano",//38
            "t_3d",//39
            "isDubi",//40
            "showDubi",//41
            "preImgUrl",//42
            "preImgRule",//43
            "preImgInterval",//44
            "plistId",//45
            "supportStar",//46
            "starInfo",//47
            "viptype",//48
            "payMark",//49
            "dl_cache_day",//50
            "dl_complete_time",//51
            "danmakuStateOnAdd",//52
            "logo_position",//53
            "logo_hidden",//54
            "cpt_r",//55
            "logo",//56
            "videoBizType",//57
            "rates",//58
            "unlock",//59
            "play_mode",//60
            "imgUrlState",//61
            "lid",//62
            "cf",//63
            "ct",//64
            "exJson",//65
            "audioVid",//66
            "isDolbyVision",//67
            "tail_start_point",//68
            "bullet_num"//69
    };
    /**
     * Joins the index-creation SQL for cid, albumId, tvId, status and episode into one string.
     * onCreate hands it to the helper together with createTableSql.
     */
    private static String keyColumnsQuery = new StringBuffer()
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, columnNames[16]))
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, columnNames[1]))
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, columnNames[2]))
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, columnNames[7]))
            .append(QiyiContentProvider.createIndexSql(TABLE_NAME, columnNames[13]))
            .toString();
    /**
     * The fresh-install schema, covering all 70 columns in columnNames order. Only the original
     * columns up to res_type are not null, except clm. Columns that onUpgrade adds later have no
     * constraint here either, so new and upgraded tables accept the same rows.
     */
    private static final String createTableSql =
            "" +
                    "create table "
                    + TABLE_NAME + "(" +
                    columnNames[0] + " integer primary key autoincrement," +
                    columnNames[1] + " text not null," +
                    columnNames[2] + " text not null," +
                    columnNames[3] + " text not null," +
                    columnNames[4] + " text not null," +
                    columnNames[5] + " long not null," +
                    columnNames[6] + " text not null," +
                    columnNames[7] + " integer not null," +
                    columnNames[8] + " float not null," +
                    columnNames[9] + " text not null," +
                    columnNames[10] + " text not null," +
                    columnNames[11] + " integer not null," +
                    columnNames[12] + " text not null," +
                    columnNames[13] + " integer not null," +
                    columnNames[14] + " long not null," +
                    columnNames[15] + " text," +
                    columnNames[16] + " integer not null," +
                    columnNames[17] + " integer not null," +
                    columnNames[18] + " integer," +
                    columnNames[19] + " integer," +
                    columnNames[20] + " text," +
                    columnNames[21] + " text," +
                    columnNames[22] + " integer," +
                    columnNames[23] + " integer," +
                    columnNames[24] + " text," +
                    columnNames[25] + " text," +
                    columnNames[26] + " integer," +
                    columnNames[27] + " long," +
                    columnNames[28] + " integer," +
                    columnNames[29] + " blob," +
                    columnNames[30] + " integer," +
                    columnNames[31] + " text," +
                    columnNames[32] + " integer," +
                    columnNames[33] + " integer," +
                    columnNames[34] + " integer," +
                    columnNames[35] + " integer," +
                    columnNames[36] + " text," +
                    columnNames[37] + " integer," +
                    columnNames[38] + " integer," +
                    columnNames[39] + " integer," +
                    columnNames[40] + " integer," +
                    columnNames[41] + " integer," +
                    columnNames[42] + " text," +
                    columnNames[43] + " text," +
                    columnNames[44] + " integer," +
                    columnNames[45] + " text," +
                    columnNames[46] + " integer," +
                    columnNames[47] + " text," +
                    columnNames[48] + " text," +
                    columnNames[49] + " text," +
                    columnNames[50] + " text," +
                    columnNames[51] + " long," +
                    columnNames[52] + " integer," +
                    columnNames[53] + " integer," +
                    columnNames[54] + " text," +
                    columnNames[55] + " integer," +
                    columnNames[56] + " integer," +
                    columnNames[57] + " integer," +
                    columnNames[58] + " text," +
                    columnNames[59] + " integer," +
                    columnNames[60] + " integer," +
                    columnNames[61] + " integer," +
                    columnNames[62] + " text," +
                    columnNames[63] + " text," +
                    columnNames[64] + " text," +
                    columnNames[65] + " text," +
                    columnNames[66] + " text," +
                    columnNames[67] + " integer," +
                    columnNames[68] + " long," +
                    columnNames[69] + " integer);";


    /**
     * Registers this operator with the provider helper under the table name, so the table's
     * create, upgrade and update-selection hooks below are tied to this instance.
     */
    public DownloadRecordOperatorExt(Context context) {
        this.context = context;
        QiyiContentProvider.register(context, TABLE_NAME, this);
    }

    /**
     * Builds a DownloadObject from the current cursor row. It relies on the cursor having been
     * queried with columnNames as projection, because every field is read by index. Null text
     * columns among the first few become "", while later ones are copied as they are.
     */
    public static DownloadObject fromCursor(Cursor cursor) {
        DownloadObject info = new DownloadObject(cursor.getString(1), cursor.getString(2), "");
        info._id = cursor.getInt(0);
        info.imgUrl = TextHelper.toStringOrDefault(cursor.getString(3), "");
        info.fileName = TextHelper.toStringOrDefault(cursor.getString(4), "");
        info.fileSize = cursor.getLong(5);
        // The text column holds the title and the subtitle as "title~subtitle", the form
        // toContentValues writes. For example "Ep1~Pilot" gives text "Ep1" and subTitle "Pilot".
        // "~Pilot" has its '~' at index 0, which is not greater than 0, so the whole string stays
        // in text and subTitle is empty.
        final String textTv = TextHelper.toStringOrDefault(cursor.getString(6), "");

        if (textTv != null && textTv.indexOf('~') > 0) {
            info.text = textTv.substring(0, textTv.indexOf('~'));
            info.subTitle = textTv.substring(textTv.indexOf('~') + 1);
        } else {
            info.text = textTv;
            info.subTitle = "";
        }

        // Status is stored as the enum ordinal (see toContentValues), so reordering DownloadStatus
        // would change the meaning of stored rows. The same holds for DisplayType below.
        info.status = DownloadStatus.values()[TextHelper.toInt(cursor.getInt(7), DownloadStatus.WAITING.ordinal())];
        info.progress = cursor.getFloat(8);
        info.downloadRequestUrl = TextHelper.toStringOrDefault(cursor.getString(9), "");
        info.downloadFileDir = TextHelper.toStringOrDefault(cursor.getString(10), "");
        info.video_type = cursor.getInt(11);
        info.fDownloadRequestUrl = TextHelper.toStringOrDefault(cursor.getString(12), "");
        info.episode = cursor.getInt(13);
        info.videoDuration = cursor.getLong(14);
        info.clm = cursor.getString(15);
        info.cid = cursor.getInt(16);
        info.res_type = cursor.getInt(17);
        // Booleans are stored as integers and read back as true only when the value is exactly 1.
        info.is3DSource = cursor.getInt(18) == 1;
        info.displayType = DownloadObject.DisplayType.values()[TextHelper.toInt(cursor.getInt(19), DownloadObject.DisplayType.SINGLE_EPISODE.ordinal())];
        info._a_t = cursor.getString(20);
        info.year = cursor.getString(21);
        info.clicked = cursor.getInt(22);
        info.isDownloadPlay = cursor.getInt(23) == 1;
        info.errorCode = cursor.getString(24);
        info.f4vJsonUrl = cursor.getString(25);
        info.downloadWay = cursor.getInt(26);
        info.downloadTime = cursor.getLong(27);
        // The binary sections column is decoded by the object itself. Column 28 is skipped here,
        // and toContentValues always writes 0 to it.
        info.f4vSections = info.bytes2F4vSectionsObj(cursor.getBlob(29));
        info._pc = cursor.getInt(30);
        info.vid = cursor.getString(31);
        info.mNeedDel = cursor.getInt(32);
        info.auto = cursor.getInt(33);
        info.playRc = cursor.getLong(34);
        info.ctype = cursor.getInt(35);
        info.sourceId = cursor.getString(36);
        info.vipVideo = cursor.getInt(37);
        info.t_pano = cursor.getInt(38);
        info.t_3d = cursor.getInt(39);
        info.isDubi = cursor.getInt(40) == 1;
        info.showDubi = cursor.getInt(41) == 1;
        info.preImgUrl = cursor.getString(42);
        info.preImgRule = cursor.getString(43);
        info.preImgInterval = cursor.getInt(44);
        info.plistId = cursor.getString(45);
        info.supportStar = cursor.getInt(46) == 1;
        info.starInfo = cursor.getString(47);
        info.vipType = cursor.getString(48);
        info.payMark = cursor.getString(49);
        info.dl_cache_day = cursor.getString(50);
        info.dl_complete_time = cursor.getLong(51);

        info.danmakuStateOnAdd = cursor.getInt(52) == 1;
        info.logo_position = cursor.getInt(53);
        info.logo_hidden = cursor.getString(54);
        info.cpt_r = cursor.getInt(55);
        info.logo = cursor.getInt(56);
        info.videoBizType = cursor.getInt(57);
        info.rates = cursor.getString(58);
        info.unlock = cursor.getInt(59);
        info.play_mode = cursor.getInt(60);
        info.imgUrlState = cursor.getInt(61);

        info.lid = cursor.getString(62);
        info.cf = cursor.getString(63);
        info.ct = cursor.getString(64);
        info.exJson = cursor.getString(65);
        info.audioVid = cursor.getString(66);
        info.isDolbyVision = cursor.getInt(67) == 1;
        info.video_tail_start_point = cursor.getLong(68);
        info.bullet_num = cursor.getInt(69);

        return info;
    }

    /**
     * Plain concatenation with a single "/". For example "/data/dl" and "a.mp4" give
     * "/data/dl/a.mp4". Neither part is checked for null or for a trailing separator.
     */
    public static String joinPath(String prefix, String fileName) {
        String path = prefix + "/" + fileName;
        return path;
    }

    // 转义单引号，用于拼接进 SQL 字符串常量
    private static String escapeSql(Object value) {
        // Doubling each single quote keeps a value inside its quoted SQL literal. For example
        // "it's" becomes "it''s". A null value becomes the four-letter text null through
        // String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * No bind arguments are needed, because getSelectionForUpdate inlines the values as escaped
     * literals.
     */
    @Override
    public String[] getSelectionArgsForUpdate(ContentValues contentValues) {
        return null;
    }

    /**
     * Builds the update WHERE clause from the albumId and tvId found in the given values. For
     * example albumId "a1" and tvId "t9" give albumId='a1' AND tvId='t9'. A key that is missing
     * from the values is written as the text null.
     */
    @Override
    public String getSelectionForUpdate(ContentValues contentValues) {
        return new StringBuffer()
                .append(columnNames[1]).append("='").append(escapeSql(contentValues.get(columnNames[1]))).append("'")
                .append(" AND ")
                .append(columnNames[2]).append("='").append(escapeSql(contentValues.get(columnNames[2]))).append("'")
                .toString();
    }

    /**
     * Creates the table and its five indexes on first install, through the helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        helper.createTable(db, createTableSql, keyColumnsQuery);
    }

    /**
     * Each version check adds the columns that a table created before that version lacks. A
     * database several versions behind therefore passes through every later block in order. Each
     * block has its own try, so one failing ALTER is logged and the later blocks still run. Inside
     * a block, a failure skips the rest of that block's statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        Logger2.log(TAG, "onUpgrade:", oldVersion, " to ", newVersion);
        //添加字段
        if (oldVersion < 57) {
            try {
                Logger2.logMessage(TAG, "add column ctype sourceId");
                // Only ctype and vipVideo get a DEFAULT of -1. The other added columns are left
                // without a default for the rows that already exist.
                helper.execSql(db, "alter table download_tbl add column ctype integer DEFAULT -1");
                helper.execSql(db, "alter table download_tbl add column sourceId text");
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
        //添加vip标示
        if (oldVersion < 65) {
            try {
                Logger2.logMessage(TAG, "add column vipVideo");
                helper.execSql(db, "alter table download_tbl add column vipVideo integer DEFAULT -1");
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
        if (oldVersion < 66) {
            try {
                Logger2.logMessage(TAG, "add column isDubi");
                helper.execSql(db, "alter table download_tbl add column t_pano integer");
                helper.execSql(db, "alter table download_tbl add column t_3d integer");
                helper.execSql(db, "alter table download_tbl add column isDubi integer");
                helper.execSql(db, "alter table download_tbl add column showDubi integer");
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }

        try {
            // Unlike the other checks, this block also runs when the old version is exactly 67 and
            // the compat flag is set. In that case the three ALTERs may hit columns that already
            // exist, and the surrounding catch absorbs that.
            if (oldVersion < 67 || (CompatFlags.getFlag() && oldVersion <= 67)) {
                Logger2.logMessage(TAG, "add column preImgUrl");
                helper.execSql(db, "alter table download_tbl add column preImgUrl text");
                helper.execSql(db, "alter table download_tbl add column preImgRule text");
                helper.execSql(db, "alter table download_tbl add column preImgInterval integer");
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

        if (oldVersion < 69) {
            try {
                Logger2.logMessage(TAG, "add column plistId");
                helper.execSql(db, "alter table download_tbl add column plistId text");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (oldVersion < 72) {
            try {
                Logger2.logMessage(TAG, "add column supportStar");
                helper.execSql(db, "alter table download_tbl add column supportStar integer");
                helper.execSql(db, "alter table download_tbl add column starInfo text");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        if (oldVersion < 73) {
            try {
                Logger2.logMessage(TAG, "add column viptype");
                helper.execSql(db, "alter table download_tbl add column viptype text");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (oldVersion < 74) {
            try {
                Logger2.logMessage(TAG, "add column payMark");
                helper.execSql(db, "alter table download_tbl add column payMark text");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        if (oldVersion < 78) {
            try {
                Logger2.logMessage(TAG, "add column dl_cache_day");
                helper.execSql(db, "alter table download_tbl add column dl_cache_day text");
                helper.execSql(db, "alter table download_tbl add column dl_complete_time long");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (oldVersion < 81) {
            try {
                Logger2.logMessage(TAG, "add column danmakuStateOnAdd");
                helper.execSql(db, "alter table download_tbl add column danmakuStateOnAdd integer");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (oldVersion < 82) {
            try {
                Logger2.logMessage(TAG, "add column logo_position");
                helper.execSql(db, "alter table download_tbl add column logo_position integer");
                helper.execSql(db, "alter table download_tbl add column logo_hidden text");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        if (oldVersion < 84) {
            try {
                Logger2.logMessage(TAG, "add column cpt_r");
                helper.execSql(db, "alter table download_tbl add column cpt_r integer");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (oldVersion < 85) {
            try {
                Logger2.logMessage(TAG, "add column logo");
                helper.execSql(db, "alter table download_tbl add column logo integer");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (oldVersion < 92) {
            try {
                Logger2.logMessage(TAG, "add column videoBizType");
                helper.execSql(db, "alter table download_tbl add column videoBizType integer");
                Logger2.logMessage(TAG, "add column rates");
                helper.execSql(db, "alter table download_tbl add column rates text");
                Logger2.logMessage(TAG, "add column unlock");
                helper.execSql(db, "alter table download_tbl add column unlock integer");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        if (oldVersion < 98) {
            try {
                Logger2.logMessage(TAG, "add column play_mode");
                helper.execSql(db, "alter table download_tbl add column play_mode integer");
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }

        // This block and the next one catch only SQLException. Any other exception thrown there
        // leaves onUpgrade.
        if (oldVersion < 105) {
            try {
                helper.execSql(db, "alter table download_tbl add column imgUrlState integer");
                Logger2.logMessage(TAG, "add column audioVid");
                helper.execSql(db, "alter table download_tbl add column lid text");
                helper.execSql(db, "alter table download_tbl add column cf text");
                helper.execSql(db, "alter table download_tbl add column ct text");
                helper.execSql(db, "alter table download_tbl add column exJson text");
                helper.execSql(db, "alter table download_tbl add column audioVid text");
                helper.execSql(db, "alter table download_tbl add column isDolbyVision integer");
            } catch (SQLException e) {
                ExceptionLogger.log(e);
            }
        }

        //尾片字段添加
        if (oldVersion < 110) {
            try {
                Logger2.logMessage(TAG, "add column tail_start_point");
                helper.execSql(db, "alter table download_tbl add column tail_start_point long");
                helper.execSql(db, "alter table download_tbl add column bullet_num integer");
            } catch (SQLException e) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Turns each WHERE string into one delete operation on the table and applies them all in one
     * batch. A null array still applies an empty batch. A failing batch is logged and leaves
     * results null.
     */
    private void batchDeleteByWhere(String... where) {
        final long startTime = System.currentTimeMillis();
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentProviderResult[] results = null;
        if (where != null) {
            for (int i = 0; i < where.length; i++) {
                operations.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(TABLE_NAME))
                        .withSelection(where[i], null).build());
            }
        }
        try {
            results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY,
                    operations);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        // The deleted-row total is summed only when debug logging is on. The timing line after it
        // is logged either way.
        if (Logger2.isDebugEnabled()) {
            int deletedNum = 0;
            if (results != null) {
                for (ContentProviderResult result : results) {
                    deletedNum += result.count;
                }
            }
            Logger2.log(TAG, "delete task>>deletedNum:", deletedNum);
        }
        Logger2.log(TAG, "deleteDownloadRecordByWhereCondition cost time:",
                System.currentTimeMillis() - startTime);
    }

    /**
     * Deletes the rows that match each object's albumId plus tvId pair. The pairs are grouped into
     * chunks of 500, and each chunk becomes one OR-joined WHERE clause, which keeps every clause
     * to a bounded length. A null list returns at once. Null items are skipped.
     */
    @Override
    public void deleteDownloadRecordByAlbumIdAndTvId(List<DownloadObject> objs) {
        final long startTime = System.currentTimeMillis();
        if (objs == null) {
            return;
        }
        final int size = objs.size();
        final int breakNum = 500;
        final int residue = size % breakNum;
        // The chunk count is rounded up. For example 1234 objects give 2 full chunks plus 1 for
        // the remaining 234, so 3 chunks covering [0,500), [500,1000) and [1000,1234).
        int count = size / breakNum + (residue == 0 ? 0 : 1);
        Logger2.log(TAG, "size:", residue, " count:", count);
        String[] where = new String[count];
        for (int i = 0; i < count; i++) {
            final int start = i * breakNum;
            final int end = Math.min(start + breakNum, size);
            final StringBuilder sb = new StringBuilder();
            for (int j = start; j < end; j++) {
                DownloadObject item = objs.get(j);
                if (item != null) {
                    // OR joins each pair to the one before it, and none is added before the first.
                    if (sb.length() > 0) {
                        sb.append(" OR ");
                    }
                    sb.append("(").append(columnNames[1]).append("=")
                            .append("'").append(escapeSql(item.getAlbumId())).append("'")
                            .append(" AND ")
                            .append(columnNames[2]).append("=")
                            .append("'").append(escapeSql(item.getTVId())).append("'").append(")")
                            .append(" ");
                }
            }
            where[i] = sb.toString();
        }
        // All the chunks go in one batch, so a single applyBatch call carries every delete.
        batchDeleteByWhere(where);
    }

    /**
     * Returns the first row with this tvId only when its file (downloadFileDir joined with
     * fileName) exists on disk and is not empty. Otherwise, and when no row matches, it returns
     * null. The row's status is not checked here.
     */
    @Override
    public DownloadObject getDownloadVideoByTvid(String tvid) {
        String selection = new StringBuilder()
                .append(columnNames[2])
                .append("='")
                .append(escapeSql(tvid))
                .append("'")
                .toString();
        DownloadObject info = queryFirstBySelection(selection);
        if (info != null) {
            String path = joinPath(info.downloadFileDir, info.fileName);
            File file = new File(path);
            if (!file.exists()) {
                return null;//文件不存在返回为null
            }
            // An existing file of length 0 also ends at the final return null.
            if (file.length() > 0) {
                return info;
            }
        }
        return null;
    }
    /**
     * Works like getDownloadVideoByTvid, but also needs the first matching row to have FINISHED
     * status. A first row with any other status gives null, even if another row with that tvId is
     * finished.
     */
    @Override
    public DownloadObject getFinishedVideoByTvid(String tvid) {
        String selection = new StringBuilder()
                .append(columnNames[2])
                .append("='")
                .append(escapeSql(tvid))
                .append("'")
                .toString();
        DownloadObject info = queryFirstBySelection(selection);
        if (info != null && info.status == DownloadStatus.FINISHED) {
            String path = joinPath(info.downloadFileDir, info.fileName);
            File file = new File(path);
            if (!file.exists()) {
                return null;//文件不存在返回为null
            }
            if (file.length() > 0)
                return info;
        }
        return null;
    }

    /**
     * Matches on albumId and episode, and leaves the file check to queryFinishedBySelection. The
     * episode column is an integer, but the value is compared as a quoted literal.
     */
    @Override
    public DownloadObject getFinishedVideoByAidEpisode(String albumId, String episode) {
        String selection = new StringBuilder()
                .append(columnNames[1]).append("='").append(escapeSql(albumId)).append("'")
                .append(" AND ")
                .append(columnNames[13]).append("='").append(escapeSql(episode)).append("'")
                .toString();
        DownloadObject info = queryFinishedBySelection(selection);
        return info;
    }

    /**
     * Looks up by the same albumId plus tvId pair that updates and deletes use, with the file
     * check from queryFinishedBySelection.
     */
    @Override
    public DownloadObject getFinishedVideoByAidTvid(String albumId, String tvid) {
        String selection = new StringBuilder()
                .append(columnNames[1]).append("='").append(escapeSql(albumId)).append("'")
                .append(" AND ").append(columnNames[2]).append("='").append(escapeSql(tvid)).append("'")
                .toString();
        DownloadObject info = queryFinishedBySelection(selection);
        return info;
    }

    /**
     * Reads every row with no selection and no sort order. The result is never null. A failed
     * query gives an empty list, and a failure partway through the rows keeps the objects already
     * read. The cursor is closed in all cases once it was obtained.
     */
    @Override
    public List<DownloadObject> getDownloadRecordByAll() {
        final long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        final List<DownloadObject> objs = new ArrayList<>();
        //查询表中所有数据
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), columnNames, null, null, null);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    objs.add(fromCursor(cursor));
                }
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
        Logger2.log(TAG, "getDownloadRecordByAll cost time:",
                System.currentTimeMillis() - startTime);
        return objs;
    }

    /**
     * Updates each object's row, found by albumId plus tvId, replacing every mapped column with
     * toContentValues. It returns the total number of rows changed. A null or empty list returns 0
     * before any batch is built.
     */
    @Override
    public int updateDownloadRecord(List<DownloadObject> objs) {
        final long startTime = System.currentTimeMillis();
        if (objs == null || objs.size() == 0) {
            return 0;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (DownloadObject obj : objs) {
            operations.add(ContentProviderOperation.newUpdate(QiyiContentProvider.getTableUri(TABLE_NAME))
                    .withSelection(new StringBuffer()
                            .append(columnNames[1]).append("='").append(escapeSql(obj.getAlbumId())).append("'")
                            .append(" AND ")
                            .append(columnNames[2])
                            .append("='").append(escapeSql(obj.getTVId())).append("'")
                            .toString(), null)
                    .withValues(toContentValues(obj)).build());
        }
        int updateNum = 0;
        // The count is added up only after applyBatch returns. If the batch throws, the method
        // returns 0.
        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY,
                    operations);
            for (final ContentProviderResult result : results) {
                updateNum += result.count;
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        Logger2.log(TAG, "update task>>insertNum:", updateNum);
        Logger2.log(TAG, "updateDownloadRecord cost time:", System.currentTimeMillis() - startTime);
        return updateNum;
    }

    /**
     * 批量插入记录，返回插入成功的条数
     */
    @Override
    public int updateOrAddDownloadRecord(List<DownloadObject> objs) {
        final long startTime = System.currentTimeMillis();
        ContentProviderResult[] results = null;
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Each object becomes a plain insert, with no match against rows already stored. A null
        // list would fail here, because the loop has no null check.
        for (DownloadObject obj : objs) {
            operations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME))
                    .withValues(toContentValues(obj)).build());
        }
        try {
            results = context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        int insertNum = 0;
        // An insert counts as successful when the id parsed from its returned URI is not -1. If
        // the batch threw, results is null and the count is 0.
        if (results != null) {
            for (final ContentProviderResult result : results) {
                long id = ContentUris.parseId(result.uri);
                if (id != -1) {
                    insertNum++;
                }
            }
        }
        Logger2.log(TAG, "add task>>insertNum:", insertNum);
        Logger2.log(TAG, "updateOrAddDownloadRecord cost time:",
                System.currentTimeMillis() - startTime);
        return insertNum;
    }

    /**
     * DownloadObject -> ContentValues 映射
     */
    private ContentValues toContentValues(DownloadObject obj) {
        // Maps every column except id, which the table fills through autoincrement. Null strings
        // for the not-null columns imgUrl, fileName, text and the three URL and directory fields
        // are replaced with "", so inserts meet the schema.
        ContentValues value = new ContentValues();
        value.put(columnNames[1], obj.getAlbumId());
        value.put(columnNames[2], obj.getTVId());

        if (obj.imgUrl != null)
            value.put(columnNames[3], obj.imgUrl);
        else
            value.put(columnNames[3], "");

        // The file name is stored without ':' and with '/' turned into '~'. For example
        // "a:b/c.mp4" becomes "ab~c.mp4". An empty name, or any failure while replacing, stores
        // "".
        String fileName = "";
        try {
            if (!TextUtils.isEmpty(obj.fileName)) {
                fileName = obj.fileName.replace(":", "");
                fileName = fileName.replaceAll("/", "~");
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
            fileName = "";
        }
        value.put(columnNames[4], fileName);
        value.put(columnNames[5], obj.fileSize);
        String text = obj.text;
        // Packs the subtitle into the text column as "text~subTitle", which fromCursor splits
        // apart again. This happens only when both parts are non-null strings, the text has no '~'
        // after its first character, and the two parts differ. For example "Ep1" and "Pilot" give
        // "Ep1~Pilot", while "Ep1" and "Ep1" stay "Ep1".
        if (!TextHelper.isNullString(text) && !TextHelper.isNullString(obj.subTitle) && obj.text.indexOf('~') <= 0 && !obj.subTitle.equals(obj.text)) {
            text = obj.text + "~" + obj.subTitle;
        }
        text = text == null ? "" : text;
        value.put(columnNames[6], text);
        // The enum ordinals written here and for displayType are the indexes fromCursor uses with
        // values(), so both enums must keep their order.
        value.put(columnNames[7], obj.status.ordinal());

        value.put(columnNames[8], obj.progress);
        if (obj.downloadRequestUrl != null)
            value.put(columnNames[9], obj.downloadRequestUrl);
        else
            value.put(columnNames[9], "");
        if (obj.downloadFileDir != null)
            value.put(columnNames[10], obj.downloadFileDir);
        else
            value.put(columnNames[10], "");
        value.put(columnNames[11], obj.video_type);

        if (obj.fDownloadRequestUrl != null)
            value.put(columnNames[12], obj.fDownloadRequestUrl);
        else
            value.put(columnNames[12], "");
        value.put(columnNames[13], obj.episode);
        value.put(columnNames[14], obj.videoDuration);
        value.put(columnNames[15], obj.clm);
        value.put(columnNames[16], obj.cid);
        value.put(columnNames[17], obj.res_type);
        value.put(columnNames[18], obj.is3DSource);
        value.put(columnNames[19], obj.displayType.ordinal());

        value.put(columnNames[20], obj._a_t);
        value.put(columnNames[21], obj.year);
        value.put(columnNames[22], obj.clicked);
        value.put(columnNames[23], obj.isDownloadPlay ? 1:0);
        value.put(columnNames[24], obj.errorCode);
        value.put(columnNames[25], obj.f4vJsonUrl);
        value.put(columnNames[26], obj.downloadWay);
        value.put(columnNames[27], obj.downloadTime);

        value.put(columnNames[28], 0);
        value.put(columnNames[29], obj.f4vSectionsObj2Bytes());

        value.put(columnNames[30], obj._pc);
        value.put(columnNames[31], obj.vid);
        value.put(columnNames[32], obj.mNeedDel);

        value.put(columnNames[33], obj.auto);
        value.put(columnNames[34], obj.playRc);
        value.put(columnNames[35], obj.ctype);
        value.put(columnNames[36], obj.sourceId);

        value.put(columnNames[37], obj.vipVideo);

        value.put(columnNames[38], obj.t_pano);
        value.put(columnNames[39], obj.t_3d);
        value.put(columnNames[40], obj.isDubi ? 1:0);
        value.put(columnNames[41], obj.showDubi ? 1:0);

        value.put(columnNames[42], obj.preImgUrl);
        value.put(columnNames[43], obj.preImgRule);
        value.put(columnNames[44], obj.preImgInterval);
        value.put(columnNames[45], obj.plistId);
        value.put(columnNames[46], obj.supportStar ? 1:0);
        value.put(columnNames[47], obj.starInfo);
        value.put(columnNames[48], obj.vipType);
        value.put(columnNames[49], obj.payMark);
        value.put(columnNames[50], obj.dl_cache_day);
        value.put(columnNames[51], obj.dl_complete_time);

        value.put(columnNames[52], obj.danmakuStateOnAdd ? 1:0);
        value.put(columnNames[53], obj.logo_position);
        value.put(columnNames[54], obj.logo_hidden);
        value.put(columnNames[55], obj.cpt_r);
        value.put(columnNames[56], obj.logo);

        value.put(columnNames[57], obj.videoBizType);
        value.put(columnNames[58], obj.rates);
        value.put(columnNames[59], obj.unlock);
        value.put(columnNames[60], obj.play_mode);
        value.put(columnNames[61], obj.imgUrlState);

        value.put(columnNames[62], obj.lid);
        value.put(columnNames[63], obj.cf);
        value.put(columnNames[64], obj.ct);
        value.put(columnNames[65], obj.exJson);
        value.put(columnNames[66], obj.audioVid);
        value.put(columnNames[67], obj.isDolbyVision ? 1:0);
        value.put(columnNames[68], obj.video_tail_start_point);
        value.put(columnNames[69], obj.bullet_num);

        return value;
    }

    /**
     * 数据库中查找，已完成但文件不存在时返回null
     */
    private DownloadObject queryFinishedBySelection(String selection) {
        // Returns the first row matching the selection, or null when nothing matches or the query
        // fails. A row with FINISHED status is dropped to null when its file is missing. A row
        // with any other status is returned as it is.
        DownloadObject info = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), columnNames, selection, null, null);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    info = fromCursor(cursor);
                    if (info.status == DownloadStatus.FINISHED && !new File(joinPath(info.downloadFileDir, info.fileName)).exists())
                        info = null;//文件不存在返回为null
                }
            } finally {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 数据库中查找
     */
    private DownloadObject queryFirstBySelection(String selection) {
        // Returns the first row matching the selection with no further checks, or null when
        // nothing matches or the query fails. The cursor is closed even if fromCursor throws, and
        // that exception then reaches the caller.
        DownloadObject info = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), columnNames, selection, null, null);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    info = fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Always returns false. Its meaning lies with the interface that declares it.
     */
    @Override
    public boolean endRegister() {
        return false;
    }
}
