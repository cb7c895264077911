/*
 * Maps download records between DownloadObject instances and the download_tbl table, reading and
 * writing them through QiyiContentProvider's content URI instead of opening SQLite directly. The
 * constructor registers this object with the provider for that table, and the provider's creation
 * and upgrade callbacks reach onCreate and onUpgrade here. Writes build ContentValues with
 * downloadObject2HashMap and send them as one applyBatch call per list; reads project
 * TABLE_COLUMNS and turn each row into an object with cursor2DownloadObject, which reads by
 * position. The column list, the create statement, both mapping methods and the upgrade steps must
 * therefore change together whenever a column is added.
 */
package org.velreren.android.video.download;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.video.download.database.IDownloadDatabase;
import com.velreren.video.child.utils.StringUtils;

import keep.KeepAnnotation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.compat.CompatFlags;
import passport.util.ExceptionLogger;
import app.util6.MarkUtil;

import logging.Logger2;

@KeepAnnotation
public class DownloadRecordOperatorExt implements IDownloadDatabase {
    private static final String AND = "' AND ";
    /**
     * Schema for a fresh install: id plus 75 data columns, in the same order as TABLE_COLUMNS.
     * Tables created at an older schema version get the later columns from onUpgrade instead,
     * appended in upgrade order, so their physical order can differ; reads stay correct only
     * because they project columns by name.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists download_tbl(id integer primary key autoincrement," + "albumId text not null," + "tvId text not null," + "imgUrl text not null," +
            "fileName text not null," + "fileSize long not null," + "text text not null," + "status integer not null," + "progress float not null," + "downloadRequestUrl text not null," + "downloadFileDir " +
            "text not null," + "promptCode integer not null," + "fDownloadRequestUrl text not null," + "episode integer not null," + "videoDuration long not null," + "clm text," + "cid integer not null," +
            "res_type integer not null," + "paused_reason integer," + "display_type integer," + "_a_t text," + "year text," + "clicked integer," + "isDownloadPlay integer," + "errorCode text," + "f4vJsonUrl text," +
            "downloadWay integer," + "downloadTime long," + "pps integer," + "f4vSections blob," + "_pc integer," + "vid text," + "needdel integer," + "auto integer," + "playrc integer," + "ctype integer," +
            "sourceId text," + "vipVideo integer," + "t_pano integer," + "t_3d integer," + "isDubi integer," +
            "showDubi integer," + "preImgUrl text," + "preImgRule text," + "preImgInterval integer," + "plistId text," + "supportStar integer," + "starInfo text," + "viptype text," + "payMark text," +
            "dl_cache_day " + "text," + "dl_complete_time long," + "danmakuStateOnAdd integer," + "logo_position integer," + "logo_hidden text," + "cpt_r integer," + "logo integer," + "videoBizType integer," +
            "rates text," + "unlock integer," + "play_mode integer," + "imgUrlState integer," + "lid text," + "cf text," + "ct text," + "exJson text," + "audioVid text," + "isDolbyVision integer," +
            "tail_start_point long," + "bullet_num integer," + "drmType integer," + "drmVersion integer," + "isDrmqV31 integer," + "isHDR integer," + "dr integer," + "kvMap text" + ");";

    private static final String INTEGER = " integer,";
    private static final String INT_NOT_NULL = " integer not null,";
    private static final String LONG = " long,";
    private static final String LONG_NOT_NULL = " long not null,";
    public static final String ROOT_FILE_PATH = "/";

    /**
     * The numeric suffix is the column's position in TABLE_COLUMNS, and therefore the cursor index
     * that cursor2DownloadObject uses. The constants are declared in string-sorted order (0, 1,
     * 10, 11 ...), so read the suffix, not the declaration order.
     */
    private static final String TABLE_COLUMN_0 = "id";
    private static final String TABLE_COLUMN_1 = "albumId";
    private static final String TABLE_COLUMN_10 = "downloadFileDir";
    private static final String TABLE_COLUMN_11 = "promptCode";
    private static final String TABLE_COLUMN_12 = "fDownloadRequestUrl";
    private static final String TABLE_COLUMN_13 = "episode";
    private static final String TABLE_COLUMN_14 = "videoDuration";
    private static final String TABLE_COLUMN_15 = "clm";
    private static final String TABLE_COLUMN_16 = "cid";
    private static final String TABLE_COLUMN_17 = "res_type";
    private static final String TABLE_COLUMN_18 = "paused_reason";
    private static final String TABLE_COLUMN_19 = "display_type";
    private static final String TABLE_COLUMN_2 = "tvId";
    private static final String TABLE_COLUMN_20 = "_a_t";
    private static final String TABLE_COLUMN_21 = "year";
    private static final String TABLE_COLUMN_22 = "clicked";
    private static final String TABLE_COLUMN_23 = "isDownloadPlay";
    private static final String TABLE_COLUMN_24 = "errorCode";
    private static final String TABLE_COLUMN_25 = "f4vJsonUrl";
    private static final String TABLE_COLUMN_26 = "downloadWay";
    private static final String TABLE_COLUMN_27 = "downloadTime";
    private static final String TABLE_COLUMN_28 = "pps";
    private static final String TABLE_COLUMN_29 = "f4vSections";
    private static final String TABLE_COLUMN_3 = "imgUrl";
    private static final String TABLE_COLUMN_30 = "_pc";
    private static final String TABLE_COLUMN_31 = "vid";
    private static final String TABLE_COLUMN_32 = "needdel";
    private static final String TABLE_COLUMN_33 = "auto";
    private static final String TABLE_COLUMN_34 = "playrc";
    private static final String TABLE_COLUMN_35 = "ctype";
    private static final String TABLE_COLUMN_36 = "sourceId";
    private static final String TABLE_COLUMN_37 = "vipVideo";
    private static final String TABLE_COLUMN_38 = "t_pano";
    private static final String TABLE_COLUMN_39 = "t_3d";
    private static final String TABLE_COLUMN_4 = "fileName";
    private static final String TABLE_COLUMN_40 = "isDubi";
    private static final String TABLE_COLUMN_41 = "showDubi";
    private static final String TABLE_COLUMN_42 = "preImgUrl";
    private static final String TABLE_COLUMN_43 = "preImgRule";
    private static final String TABLE_COLUMN_44 = "preImgInterval";
    private static final String TABLE_COLUMN_45 = "plistId";
    private static final String TABLE_COLUMN_46 = "supportStar";
    private static final String TABLE_COLUMN_47 = "starInfo";
    private static final String TABLE_COLUMN_48 = "viptype";
    private static final String TABLE_COLUMN_49 = "payMark";
    private static final String TABLE_COLUMN_5 = "fileSize";
    private static final String TABLE_COLUMN_50 = "dl_cache_day";
    private static final String TABLE_COLUMN_51 = "dl_complete_time";
    private static final String TABLE_COLUMN_52 = "danmakuStateOnAdd";
    private static final String TABLE_COLUMN_53 = "logo_position";
    private static final String TABLE_COLUMN_54 = "logo_hidden";
    private static final String TABLE_COLUMN_55 = "cpt_r";
    private static final String TABLE_COLUMN_56 = "logo";
    private static final String TABLE_COLUMN_57 = "videoBizType";
    private static final String TABLE_COLUMN_58 = "rates";
    private static final String TABLE_COLUMN_59 = "unlock";
    private static final String TABLE_COLUMN_6 = "text";
    private static final String TABLE_COLUMN_60 = "play_mode";
    private static final String TABLE_COLUMN_61 = "imgUrlState";
    private static final String TABLE_COLUMN_62 = "lid";
    private static final String TABLE_COLUMN_63 = "cf";
    private static final String TABLE_COLUMN_64 = "ct";
    private static final String TABLE_COLUMN_65 = "exJson";
    private static final String TABLE_COLUMN_66 = "audioVid";
    private static final String TABLE_COLUMN_67 = "isDolbyVision";
    private static final String TABLE_COLUMN_68 = "tail_start_point";
    private static final String TABLE_COLUMN_69 = "bullet_num";
    private static final String TABLE_COLUMN_7 = "status";
    private static final String TABLE_COLUMN_70 = "drmType";
    private static final String TABLE_COLUMN_71 = "drmVersion";
    private static final String TABLE_COLUMN_72 = "isDrmqV31";
    private static final String TABLE_COLUMN_73 = "isHDR";
    private static final String TABLE_COLUMN_74 = "dr";
    private static final String TABLE_COLUMN_75 = "kvMap";
    private static final String TABLE_COLUMN_8 = "progress";
    private static final String TABLE_COLUMN_9 = "downloadRequestUrl";
    private static final String TABLE_NAME = "download_tbl";
    /**
     * Projection used by every query here. cursor2DownloadObject reads by index, so inserting or
     * reordering an entry shifts every later index; new columns must go at the end, and the
     * mapping methods need matching index 76, and so on.
     */
    private static final String[] TABLE_COLUMNS = {TABLE_COLUMN_0, TABLE_COLUMN_1, TABLE_COLUMN_2, TABLE_COLUMN_3, TABLE_COLUMN_4, TABLE_COLUMN_5, TABLE_COLUMN_6, TABLE_COLUMN_7, TABLE_COLUMN_8, TABLE_COLUMN_9, TABLE_COLUMN_10, TABLE_COLUMN_11, TABLE_COLUMN_12, TABLE_COLUMN_13, TABLE_COLUMN_14, TABLE_COLUMN_15, TABLE_COLUMN_16, TABLE_COLUMN_17, TABLE_COLUMN_18, TABLE_COLUMN_19, TABLE_COLUMN_20, TABLE_COLUMN_21, TABLE_COLUMN_22, TABLE_COLUMN_23, TABLE_COLUMN_24,
            TABLE_COLUMN_25, TABLE_COLUMN_26, TABLE_COLUMN_27, TABLE_COLUMN_28, TABLE_COLUMN_29, TABLE_COLUMN_30, TABLE_COLUMN_31, TABLE_COLUMN_32, TABLE_COLUMN_33, TABLE_COLUMN_34, TABLE_COLUMN_35, TABLE_COLUMN_36, TABLE_COLUMN_37, TABLE_COLUMN_38, TABLE_COLUMN_39, TABLE_COLUMN_40, TABLE_COLUMN_41, TABLE_COLUMN_42, TABLE_COLUMN_43, TABLE_COLUMN_44, TABLE_COLUMN_45, TABLE_COLUMN_46, TABLE_COLUMN_47, TABLE_COLUMN_48, TABLE_COLUMN_49,
            TABLE_COLUMN_50, TABLE_COLUMN_51, TABLE_COLUMN_52, TABLE_COLUMN_53, TABLE_COLUMN_54, TABLE_COLUMN_55, TABLE_COLUMN_56, TABLE_COLUMN_57, TABLE_COLUMN_58, TABLE_COLUMN_59, TABLE_COLUMN_60, TABLE_COLUMN_61, TABLE_COLUMN_62, TABLE_COLUMN_63, TABLE_COLUMN_64, TABLE_COLUMN_65, TABLE_COLUMN_66, TABLE_COLUMN_67, TABLE_COLUMN_68, TABLE_COLUMN_69, TABLE_COLUMN_70, TABLE_COLUMN_71, TABLE_COLUMN_72, TABLE_COLUMN_73, TABLE_COLUMN_74,
            TABLE_COLUMN_75};

    /**
     * Builds index statements over cid (index 16), albumId (1), tvId (2), status (7) and episode
     * (13), the columns used in the selections below and in status checks. It is handed to the
     * helper together with CREATE_TABLE_SQL in onCreate.
     */
    private static String CREATE_INDEX_SQL = new StringBuffer().append(QiyiContentProvider.createIndexSql("download_tbl", TABLE_COLUMNS[16])).append(QiyiContentProvider.createIndexSql("download_tbl", TABLE_COLUMNS[1])).append(QiyiContentProvider.createIndexSql(
            "download_tbl", TABLE_COLUMNS[2])).append(QiyiContentProvider.createIndexSql("download_tbl", TABLE_COLUMNS[7])).append(QiyiContentProvider.createIndexSql("download_tbl", TABLE_COLUMNS[13])).toString();

    public static final String TAG = "DownloadRecordOperatorExt";
    private static final String TEXT = " text,";
    private static final String TEXT_NOT_NULL = " text not null,";
    /**
     * Only used to reach the ContentResolver; every read and write goes through it.
     */
    private final Context mContext;

    /**
     * Registration passes this object to QiyiContentProvider as the IDownloadDatabase for
     * download_tbl, so the provider can call onCreate, onUpgrade and the update-selection methods
     * on it.
     */
    public DownloadRecordOperatorExt(Context context) {
        mContext = context;
        QiyiContentProvider.register(context, TABLE_NAME, this);
    }

    /**
     * Converts the cursor's current row into a DownloadObject. The cursor must have been produced
     * with TABLE_COLUMNS as its projection and already be positioned on a row; every value is read
     * by its fixed index. Text columns declared not null fall back to "" through getOrDefault,
     * while optional text columns keep whatever the cursor returns.
     */
    public static DownloadObject cursor2DownloadObject(Cursor cursor) {
        boolean z;
        String albumId = cursor.getString(1);
        String tvId = cursor.getString(2);
        // albumId and tvId come from the constructor rather than field assignments; the third
        // constructor argument is always "" here.
        DownloadObject obj = new DownloadObject(albumId, tvId, "");
        // Column 0 is the autoincrement row id.
        obj._id = cursor.getInt(0);
        obj.imgUrl = StringUtils.getOrDefault(cursor.getString(3), "");
        obj.fileName = StringUtils.getOrDefault(cursor.getString(4), "");
        obj.fileSize = cursor.getLong(5);
        String text = StringUtils.getOrDefault(cursor.getString(6), "");
        // title and subtitle are stored together, separated by '~'
        if (text == null || text.indexOf(126) <= -1) {
            obj.text = text;
            obj.subTitle = "";
        } else {
            // Splits at the first '~' only, so "Show~Ep 1~b" gives text "Show" and subTitle "Ep
            // 1~b". downloadObject2HashMap writes the combined form that this reverses.
            obj.text = text.substring(0, text.indexOf(126));
            obj.subTitle = text.substring(text.indexOf(126) + 1);
        }
        // The stored integer is an enum ordinal written by downloadObject2HashMap, so reordering
        // DownloadStatus changes the meaning of rows already saved. An ordinal outside the enum's
        // range makes the array lookup throw.
        obj.status = DownloadStatus.values()[StringUtils.toIntOrDefault(cursor.getInt(7), DownloadStatus.WAITING.ordinal())];
        obj.progress = cursor.getFloat(8);
        obj.downloadRequestUrl = StringUtils.getOrDefault(cursor.getString(9), "");
        obj.downloadFileDir = StringUtils.getOrDefault(cursor.getString(10), "");
        // video_type is persisted in the promptCode column (index 11); the write path uses the
        // same pairing.
        obj.video_type = cursor.getInt(11);
        obj.fDownloadRequestUrl = StringUtils.getOrDefault(cursor.getString(12), "");
        obj.episode = cursor.getInt(13);
        obj.videoDuration = cursor.getLong(14);
        obj.clm = cursor.getString(15);
        obj.cid = cursor.getInt(16);
        obj.res_type = cursor.getInt(17);
        // is3DSource is kept in the paused_reason column (index 18) and treated as true only when
        // the stored value is 1.
        obj.is3DSource = cursor.getInt(18) == 1;
        // Same ordinal scheme as status, applied to DisplayType.
        obj.displayType = DownloadObject.DisplayType.values()[StringUtils.toIntOrDefault(cursor.getInt(19), DownloadObject.DisplayType.SINGLE_EPISODE.ordinal())];
        obj._a_t = cursor.getString(20);
        obj.year = cursor.getString(21);
        obj.clicked = cursor.getInt(22);
        obj.isDownloadPlay = cursor.getInt(23) == 1;
        obj.errorCode = cursor.getString(24);
        obj.f4vJsonUrl = cursor.getString(25);
        obj.downloadWay = cursor.getInt(26);
        obj.downloadTime = cursor.getLong(27);
        // The f4vSections blob is decoded by DownloadObject itself; f4vSectionsObj2Bytes produces
        // the matching bytes on write.
        obj.f4vSections = obj.bytes2F4vSectionsObj(cursor.getBlob(29));
        obj._pc = cursor.getInt(30);
        obj.vid = cursor.getString(31);
        obj.mNeedDel = cursor.getInt(32);
        obj.auto = cursor.getInt(33);
        // playrc is read with getLong even though the upgrade-free schema declares it integer;
        // SQLite stores both as integers.
        obj.playRc = cursor.getLong(34);
        obj.ctype = cursor.getInt(35);
        obj.sourceId = cursor.getString(36);
        obj.vipVideo = cursor.getInt(37);
        obj.t_pano = cursor.getInt(38);
        obj.t_3d = cursor.getInt(39);
        obj.isDubi = cursor.getInt(40) == 1;
        obj.showDubi = cursor.getInt(41) == 1;
        obj.preImgUrl = cursor.getString(42);
        obj.preImgRule = cursor.getString(43);
        obj.preImgInterval = cursor.getInt(44);
        obj.plistId = cursor.getString(45);
        obj.supportStar = cursor.getInt(46) == 1;
        obj.starInfo = cursor.getString(47);
        obj.vipType = cursor.getString(48);
        obj.payMark = cursor.getString(49);
        obj.dl_cache_day = cursor.getString(50);
        obj.dl_complete_time = cursor.getLong(51);
        obj.danmakuStateOnAdd = cursor.getInt(52) == 1;
        obj.logo_position = cursor.getInt(53);
        obj.logo_hidden = cursor.getString(54);
        obj.cpt_r = cursor.getInt(55);
        obj.logo = cursor.getInt(56);
        obj.videoBizType = cursor.getInt(57);
        obj.rates = cursor.getString(58);
        obj.unlock = cursor.getInt(59);
        obj.play_mode = cursor.getInt(60);
        obj.imgUrlState = cursor.getInt(61);
        obj.lid = cursor.getString(62);
        obj.cf = cursor.getString(63);
        obj.ct = cursor.getString(64);
        obj.exJson = cursor.getString(65);
        obj.audioVid = cursor.getString(66);
        obj.isDolbyVision = cursor.getInt(67) == 1;
        obj.video_tail_start_point = cursor.getLong(68);
        obj.bullet_num = cursor.getInt(69);
        // A null drmType, as in rows that existed before the column was added by
        // onUpgradeBelow140, becomes -999 instead of the value getInt would give, so such rows can
        // be told apart from a stored 0.
        if (cursor.isNull(70)) {
            obj.drmType = -999;
        } else {
            obj.drmType = cursor.getInt(70);
        }
        obj.drmVersion = cursor.getInt(71);
        obj.isDrmqV31 = cursor.getInt(72) == 1;
        // isHDR is true only for a stored 1; any other value, including a null column from an
        // upgraded table, gives false.
        if (cursor.getInt(73) == 1) {
            z = true;
        } else {
            z = false;
        }
        obj.isHDR = z;
        obj.dr = cursor.getInt(74);
        // kvMap is stored as a single string and parsed back by DownloadObject; getKVMapString
        // produces it on write.
        obj.setKVMapByString(cursor.getString(75));
        return obj;
    }

    /**
     * Each argument is a complete raw WHERE clause with no bound arguments, turned into one delete
     * operation. A null array still sends an empty batch.
     */
    private void deleteDownloadRecordByWhereCondition(String... strArr) {
        ArrayList<ContentProviderOperation> dList = new ArrayList<>();
        if (strArr != null) {
            for (String selection : strArr) {
                dList.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(TABLE_NAME)).withSelection(selection, null).build());
            }
        }
        applyDeleteOperations(dList);
    }

    /**
     * Runs the delete batch in one applyBatch call. Batch failures are logged and swallowed, so
     * the caller cannot tell whether anything was deleted; in debug builds the per-operation
     * counts are summed and logged, with 0 reported when the batch failed. The timing log carries
     * the name deleteDownloadRecordByWhereCondition whichever caller started the batch.
     */
    private void applyDeleteOperations(ArrayList<ContentProviderOperation> dList) {
        long begin = System.currentTimeMillis();
        ContentProviderResult[] contentProviderResults = null;
        try {
            contentProviderResults = this.mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, dList);
        } catch (OperationApplicationException ex) {
            ExceptionLogger.log(ex);
        } catch (RemoteException ex) {
            ExceptionLogger.log(ex);
        }
        if (Logger2.isDebug()) {
            int deletedNum = 0;
            if (contentProviderResults != null) {
                for (ContentProviderResult contentProviderResult : contentProviderResults) {
                    deletedNum += contentProviderResult.count.intValue();
                }
            }
            Logger2.log(TAG, "delete task>>deletedNum:", Integer.valueOf(deletedNum));
        }
        Logger2.log(TAG, "deleteDownloadRecordByWhereCondition cost time:", Long.valueOf(System.currentTimeMillis() - begin));
    }

    /**
     * Builds the values for one row. albumId and id are not handled here: the row id is left to
     * autoincrement, and every other column in TABLE_COLUMNS gets a value. Columns declared not
     * null receive "" when the object's field is null, because a null there would make the insert
     * fail.
     */
    private ContentValues downloadObject2HashMap(DownloadObject obj) {
        ContentValues map = new ContentValues();
        map.put(TABLE_COLUMN_1, obj.getAlbumId());
        map.put(TABLE_COLUMN_2, obj.getTVId());
        if (obj.imgUrl != null) {
            map.put(TABLE_COLUMN_3, obj.imgUrl);
        } else {
            map.put(TABLE_COLUMN_3, "");
        }
        // Colons are removed and slashes become '~' so the stored name is a single path segment;
        // for example "a/b:c" is stored as "a~bc". Lookups later join this stored name onto
        // downloadFileDir.
        String noSpecialFileName = "";
        if (!TextUtils.isEmpty(obj.fileName)) {
            noSpecialFileName = obj.fileName.replace(":", "");
            noSpecialFileName = noSpecialFileName.replaceAll("/", "~");
        }
        map.put(TABLE_COLUMN_4, noSpecialFileName);
        map.put(TABLE_COLUMN_5, Long.valueOf(obj.fileSize));
        String originText = obj.text;
        // With either part empty only the title is stored (null becomes ""), so a row read back
        // gets subTitle "".
        if (StringUtils.isEmpty(originText) || StringUtils.isEmpty(obj.subTitle)) {
            if (originText == null) {
                originText = "";
            }
            map.put(TABLE_COLUMN_6, originText);
        } else if (obj.text.indexOf(126) > 0 || obj.subTitle.equals(obj.text)) {
            map.put(TABLE_COLUMN_6, originText);
        } else {
            map.put(TABLE_COLUMN_6, originText + "~" + obj.subTitle);
        }
        map.put(TABLE_COLUMN_7, Integer.valueOf(obj.status.ordinal()));
        map.put(TABLE_COLUMN_8, Float.valueOf(obj.progress));
        if (obj.downloadRequestUrl != null) {
            map.put(TABLE_COLUMN_9, obj.downloadRequestUrl);
        } else {
            map.put(TABLE_COLUMN_9, "");
        }
        if (obj.downloadFileDir != null) {
            map.put(TABLE_COLUMN_10, obj.downloadFileDir);
        } else {
            map.put(TABLE_COLUMN_10, "");
        }
        map.put(TABLE_COLUMN_11, Integer.valueOf(obj.video_type));
        if (obj.fDownloadRequestUrl != null) {
            map.put(TABLE_COLUMN_12, obj.fDownloadRequestUrl);
        } else {
            map.put(TABLE_COLUMN_12, "");
        }
        map.put(TABLE_COLUMN_13, Integer.valueOf(obj.episode));
        map.put(TABLE_COLUMN_14, Long.valueOf(obj.videoDuration));
        map.put(TABLE_COLUMN_15, obj.clm);
        map.put(TABLE_COLUMN_16, Integer.valueOf(obj.cid));
        map.put(TABLE_COLUMN_17, Integer.valueOf(obj.res_type));
        // Stored as a Boolean; cursor2DownloadObject reads it back from index 18 by comparing the
        // integer with 1.
        map.put(TABLE_COLUMN_18, Boolean.valueOf(obj.is3DSource));
        map.put(TABLE_COLUMN_19, Integer.valueOf(obj.displayType.ordinal()));
        map.put(TABLE_COLUMN_20, obj._a_t);
        map.put(TABLE_COLUMN_21, obj.year);
        map.put(TABLE_COLUMN_22, Integer.valueOf(obj.clicked));
        map.put(TABLE_COLUMN_23, Integer.valueOf(obj.isDownloadPlay ? 1 : 0));
        map.put(TABLE_COLUMN_24, obj.errorCode);
        map.put(TABLE_COLUMN_25, obj.f4vJsonUrl);
        map.put(TABLE_COLUMN_26, Integer.valueOf(obj.downloadWay));
        map.put(TABLE_COLUMN_27, Long.valueOf(obj.downloadTime));
        // pps is always written as 0 rather than taken from the object.
        map.put(TABLE_COLUMN_28, Integer.valueOf(0));
        map.put(TABLE_COLUMN_29, obj.f4vSectionsObj2Bytes());
        map.put(TABLE_COLUMN_30, Integer.valueOf(obj._pc));
        map.put(TABLE_COLUMN_31, obj.vid);
        map.put(TABLE_COLUMN_32, Integer.valueOf(obj.mNeedDel));
        map.put(TABLE_COLUMN_33, Integer.valueOf(obj.auto));
        map.put(TABLE_COLUMN_34, Long.valueOf(obj.playRc));
        map.put(TABLE_COLUMN_35, Integer.valueOf(obj.ctype));
        map.put(TABLE_COLUMN_36, obj.sourceId);
        map.put(TABLE_COLUMN_37, Integer.valueOf(obj.vipVideo));
        map.put(TABLE_COLUMN_38, Integer.valueOf(obj.t_pano));
        map.put(TABLE_COLUMN_39, Integer.valueOf(obj.t_3d));
        map.put(TABLE_COLUMN_40, Integer.valueOf(obj.isDubi ? 1 : 0));
        map.put(TABLE_COLUMN_41, Integer.valueOf(obj.showDubi ? 1 : 0));
        map.put(TABLE_COLUMN_42, obj.preImgUrl);
        map.put(TABLE_COLUMN_43, obj.preImgRule);
        map.put(TABLE_COLUMN_44, Integer.valueOf(obj.preImgInterval));
        map.put(TABLE_COLUMN_45, obj.plistId);
        map.put(TABLE_COLUMN_46, Integer.valueOf(obj.supportStar ? 1 : 0));
        map.put(TABLE_COLUMN_47, obj.starInfo);
        map.put(TABLE_COLUMN_48, obj.vipType);
        map.put(TABLE_COLUMN_49, obj.payMark);
        map.put(TABLE_COLUMN_50, obj.dl_cache_day);
        map.put(TABLE_COLUMN_51, Long.valueOf(obj.dl_complete_time));
        map.put(TABLE_COLUMN_52, Integer.valueOf(obj.danmakuStateOnAdd ? 1 : 0));
        map.put(TABLE_COLUMN_53, Integer.valueOf(obj.logo_position));
        map.put(TABLE_COLUMN_54, obj.logo_hidden);
        map.put(TABLE_COLUMN_55, Integer.valueOf(obj.cpt_r));
        map.put(TABLE_COLUMN_56, Integer.valueOf(obj.logo));
        map.put(TABLE_COLUMN_57, Integer.valueOf(obj.videoBizType));
        map.put(TABLE_COLUMN_58, obj.rates);
        map.put(TABLE_COLUMN_59, Integer.valueOf(obj.unlock));
        map.put(TABLE_COLUMN_60, Integer.valueOf(obj.play_mode));
        map.put(TABLE_COLUMN_61, Integer.valueOf(obj.imgUrlState));
        map.put(TABLE_COLUMN_62, obj.lid);
        map.put(TABLE_COLUMN_63, obj.cf);
        map.put(TABLE_COLUMN_64, obj.ct);
        map.put(TABLE_COLUMN_65, obj.exJson);
        map.put(TABLE_COLUMN_66, obj.audioVid);
        map.put(TABLE_COLUMN_67, Integer.valueOf(obj.isDolbyVision ? 1 : 0));
        map.put(TABLE_COLUMN_68, Long.valueOf(obj.video_tail_start_point));
        map.put(TABLE_COLUMN_69, Integer.valueOf(obj.bullet_num));
        // drmType is written as-is, so an object read from a null column carries -999 and writes
        // -999 back.
        map.put(TABLE_COLUMN_70, Integer.valueOf(obj.drmType));
        map.put(TABLE_COLUMN_71, Integer.valueOf(obj.drmVersion));
        // isDrmqV31 and isHDR are put as Boolean while most flags here are put as 1 or 0; the read
        // path compares both forms with 1.
        map.put(TABLE_COLUMN_72, Boolean.valueOf(obj.isDrmqV31));
        map.put(TABLE_COLUMN_73, Boolean.valueOf(obj.isHDR));
        map.put(TABLE_COLUMN_74, Integer.valueOf(obj.dr));
        map.put(TABLE_COLUMN_75, obj.getKVMapString());
        return map;
    }

    /**
     * Joins with a single "/", for example "/sdcard/dl" and "a.mp4" give "/sdcard/dl/a.mp4". No
     * check is made for a trailing slash on the directory or a null part; String concatenation
     * turns null into "null".
     */
    public static String getDownloadFilePath(String fileDir, String fileName) {
        return fileDir + "/" + fileName;
    }

    /**
     * Returns the first matching row or null. Null also results when the query throws SQLException
     * or the provider returns no cursor. The cursor is closed in the finally block even on the
     * early return.
     */
    private DownloadObject getDownloadObjectByWhereCondition(String str, String... selectionArgs) {
        Cursor query = null;
        try {
            query = this.mContext.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), TABLE_COLUMNS, str, selectionArgs, null);
        } catch (SQLException ex) {
            ExceptionLogger.log(ex);
        }
        if (query != null) {
            try {
                if (query.moveToNext()) {
                    DownloadObject cursor2DownloadObject = cursor2DownloadObject(query);
                    return cursor2DownloadObject;
                }
                return null;
            } finally {
                query.close();
            }
        }
        return null;
    }

    /**
     * Like getDownloadObjectByWhereCondition, but a FINISHED row whose file is missing on disk
     * yields null. Rows in any other status are returned without a file check, so callers get
     * unfinished records too; only the file-existence test is tied to FINISHED, and a zero-length
     * file still passes.
     */
    private DownloadObject isFinishDownloadByWhereCondition(String str, String... selectionArgs) {
        Cursor query = null;
        try {
            query = this.mContext.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), TABLE_COLUMNS, str, selectionArgs, null);
        } catch (SQLException ex) {
            ExceptionLogger.log(ex);
        }
        if (query != null) {
            try {
                if (query.moveToNext()) {
                    DownloadObject obj = cursor2DownloadObject(query);
                    if (obj.status == DownloadStatus.FINISHED) {
                        if (!new File(getDownloadFilePath(obj.downloadFileDir, obj.fileName)).exists()) {
                            return null;
                        }
                    }
                    return obj;
                }
                return null;
            } finally {
                query.close();
            }
        }
        return null;
    }

    /**
     * Each version threshold is wrapped in its own try, so a failing ALTER only skips the rest of
     * that threshold's statements. When the columns already exist, SQLite reports a duplicate
     * column and the error is logged, letting later thresholds still run.
     */
    private void onUpgradeBelow110(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {
        if (oldVersion < 91) {
            try {
                Logger2.logMessage(TAG, "add column rates");
                adapterHelper.execSql(db, "alter table download_tbl add column rates text");
            } catch (SQLException e) {
                ExceptionLogger.log(e);
            }
        }
        if (oldVersion < 92) {
            try {
                Logger2.logMessage(TAG, "add column unlock");
                adapterHelper.execSql(db, "alter table download_tbl add column unlock integer");
            } catch (SQLException e2) {
                ExceptionLogger.log(e2);
            }
        }
        if (oldVersion < 96) {
            try {
                Logger2.logMessage(TAG, "add column play_mode");
                adapterHelper.execSql(db, "alter table download_tbl add column play_mode integer");
            } catch (SQLException e3) {
                ExceptionLogger.log(e3);
            }
        }
        if (oldVersion < 99) {
            try {
                Logger2.logMessage(TAG, "add column imgUrlState");
                adapterHelper.execSql(db, "alter table download_tbl add column imgUrlState integer");
            } catch (SQLException e4) {
                ExceptionLogger.log(e4);
            }
        }
        // All five columns from this step share one try: if lid cannot be added, cf, ct, exJson
        // and audioVid are not attempted either. The log message names only audioVid.
        if (oldVersion < 102) {
            try {
                Logger2.logMessage(TAG, "add column audioVid");
                adapterHelper.execSql(db, "alter table download_tbl add column lid text");
                adapterHelper.execSql(db, "alter table download_tbl add column cf text");
                adapterHelper.execSql(db, "alter table download_tbl add column ct text");
                adapterHelper.execSql(db, "alter table download_tbl add column exJson text");
                adapterHelper.execSql(db, "alter table download_tbl add column audioVid text");
            } catch (SQLException e5) {
                ExceptionLogger.log(e5);
            }
        }
        if (oldVersion < 105) {
            try {
                Logger2.logMessage(TAG, "add column isDolbyVision");
                adapterHelper.execSql(db, "alter table download_tbl add column isDolbyVision integer");
            } catch (SQLException e6) {
                ExceptionLogger.log(e6);
            }
        }
        // tail_start_point and bullet_num are added together; a failure on the first skips the
        // second.
        if (oldVersion < 106) {
            try {
                Logger2.logMessage(TAG, "add column tail_start_point");
                adapterHelper.execSql(db, "alter table download_tbl add column tail_start_point long");
                adapterHelper.execSql(db, "alter table download_tbl add column bullet_num integer");
            } catch (SQLException e7) {
                ExceptionLogger.log(e7);
            }
        }
    }

    /**
     * Unlike the other upgrade helpers, one try surrounds all three thresholds, so an SQLException
     * in the drmType step also skips the HDR, dr and kvMap columns for this upgrade.
     */
    private void onUpgradeBelow140(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {
        try {
            if (oldVersion < 116) {
                Logger2.logMessage(TAG, "add drm related columns");
                adapterHelper.execSql(db, "alter table download_tbl add column drmType integer");
                adapterHelper.execSql(db, "alter table download_tbl add column drmVersion integer");
                adapterHelper.execSql(db, "alter table download_tbl add column isDrmqV31 integer");
            }
            if (oldVersion < 117) {
                Logger2.logMessage(TAG, "add HDR related columns");
                Logger2.logMessage(TAG, "add dr related columns");
                adapterHelper.execSql(db, "alter table download_tbl add column isHDR integer");
                adapterHelper.execSql(db, "alter table download_tbl add column dr integer");
            }
            if (oldVersion < 118) {
                adapterHelper.execSql(db, "alter table download_tbl add column kvMap text");
            }
        } catch (SQLException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Oldest upgrade steps. ctype and vipVideo are added with DEFAULT -1, so existing rows read -1
     * for them, whereas the create statement gives no default and new rows receive whatever
     * downloadObject2HashMap writes.
     */
    private void onUpgradeBelow80(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {
        if (oldVersion < 57) {
            try {
                Logger2.logMessage(TAG, "add column ctype sourceId");
                adapterHelper.execSql(db, "alter table download_tbl add column ctype integer DEFAULT -1");
                adapterHelper.execSql(db, "alter table download_tbl add column sourceId text");
            } catch (SQLException e) {
                ExceptionLogger.log(e);
            }
        }
        if (oldVersion < 65) {
            try {
                Logger2.logMessage(TAG, "add column vipVideo");
                adapterHelper.execSql(db, "alter table download_tbl add column vipVideo integer DEFAULT -1");
            } catch (SQLException e2) {
                ExceptionLogger.log(e2);
            }
        }
        if (oldVersion < 66) {
            try {
                Logger2.logMessage(TAG, "add column isDubi");
                adapterHelper.execSql(db, "alter table download_tbl add column t_pano integer");
                adapterHelper.execSql(db, "alter table download_tbl add column t_3d integer");
                adapterHelper.execSql(db, "alter table download_tbl add column isDubi integer");
                adapterHelper.execSql(db, "alter table download_tbl add column showDubi integer");
            } catch (SQLException e3) {
                ExceptionLogger.log(e3);
            }
        }
        try {
            // When CompatFlags.getFlag() is true the preImg columns are also attempted for tables
            // already at version 67; if they are present the duplicate-column error is caught
            // below.
            if (oldVersion < 67 || CompatFlags.getFlag() && oldVersion <= 67) {
                Logger2.logMessage(TAG, "add column preImgUrl");
                adapterHelper.execSql(db, "alter table download_tbl add column preImgUrl text");
                adapterHelper.execSql(db, "alter table download_tbl add column preImgRule text");
                adapterHelper.execSql(db, "alter table download_tbl add column preImgInterval integer");
            }
        } catch (SQLException e4) {
            ExceptionLogger.log(e4);
        }
        if (oldVersion < 69) {
            try {
                Logger2.logMessage(TAG, "add column plistId");
                adapterHelper.execSql(db, "alter table download_tbl add column plistId text");
            } catch (SQLException e5) {
                ExceptionLogger.log(e5);
            }
        }
        if (oldVersion < 72) {
            try {
                Logger2.logMessage(TAG, "add column supportStar");
                adapterHelper.execSql(db, "alter table download_tbl add column supportStar integer");
                adapterHelper.execSql(db, "alter table download_tbl add column starInfo text");
            } catch (SQLException e6) {
                ExceptionLogger.log(e6);
            }
        }
        if (oldVersion < 73) {
            try {
                Logger2.logMessage(TAG, "add column viptype");
                adapterHelper.execSql(db, "alter table download_tbl add column viptype text");
            } catch (SQLException e7) {
                ExceptionLogger.log(e7);
            }
        }
        if (oldVersion < 74) {
            try {
                Logger2.logMessage(TAG, "add column payMark");
                adapterHelper.execSql(db, "alter table download_tbl add column payMark text");
            } catch (SQLException e8) {
                ExceptionLogger.log(e8);
            }
        }
        if (oldVersion < 78) {
            try {
                Logger2.logMessage(TAG, "add column dl_cache_day");
                adapterHelper.execSql(db, "alter table download_tbl add column dl_cache_day text");
                adapterHelper.execSql(db, "alter table download_tbl add column dl_complete_time long");
            } catch (SQLException e9) {
                ExceptionLogger.log(e9);
            }
        }
    }

    /**
     * Steps for versions 81 to 89, each in its own try in the same way as onUpgradeBelow110.
     */
    private void onUpgradeBelow90(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {
        if (oldVersion < 81) {
            try {
                Logger2.logMessage(TAG, "add column danmakuStateOnAdd");
                adapterHelper.execSql(db, "alter table download_tbl add column danmakuStateOnAdd integer");
            } catch (SQLException e) {
                ExceptionLogger.log(e);
            }
        }
        if (oldVersion < 82) {
            try {
                Logger2.logMessage(TAG, "add column logo_position");
                adapterHelper.execSql(db, "alter table download_tbl add column logo_position integer");
                adapterHelper.execSql(db, "alter table download_tbl add column logo_hidden text");
            } catch (SQLException e2) {
                ExceptionLogger.log(e2);
            }
        }
        if (oldVersion < 84) {
            try {
                Logger2.logMessage(TAG, "add column cpt_r");
                adapterHelper.execSql(db, "alter table download_tbl add column cpt_r integer");
            } catch (SQLException e3) {
                ExceptionLogger.log(e3);
            }
        }
        if (oldVersion < 85) {
            try {
                Logger2.logMessage(TAG, "add column logo");
                adapterHelper.execSql(db, "alter table download_tbl add column logo integer");
            } catch (SQLException e4) {
                ExceptionLogger.log(e4);
            }
        }
        if (oldVersion < 89) {
            try {
                Logger2.logMessage(TAG, "add column videoBizType");
                adapterHelper.execSql(db, "alter table download_tbl add column videoBizType integer");
            } catch (SQLException e5) {
                ExceptionLogger.log(e5);
            }
        }
    }

    /**
     * Queries every row with the full projection. SQLException and NullPointerException from the
     * resolver are logged and turned into null, which getDownloadRecordByAll treats as a cue to
     * retry once.
     */
    private Cursor queryAll() {
        try {
            return this.mContext.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME), TABLE_COLUMNS, null, null, null);
        } catch (SQLException e) {
            ExceptionLogger.log(e);
            return null;
        } catch (NullPointerException e2) {
            ExceptionLogger.log(e2);
            return null;
        }
    }

    /**
     * Off the main thread it waits 100 ms before the second attempt; on the main thread it retries
     * at once so that thread is not blocked.
     */
    private Cursor queryAllTryAgain() {
        if (!MarkUtil.isMainThread()) {
            SystemClock.sleep(100);
        }
        return queryAll();
    }

    @Override
    public void deleteDownloadRecordByAlbumIdAndTvId(List<DownloadObject> list) {
        // The timestamp taken here is discarded.
        System.currentTimeMillis();
        if (list == null) {
            return;
        }
        int size2 = list.size();
        Logger2.log(TAG, "size:", Integer.valueOf(size2));
        // one delete operation per record
        ArrayList<ContentProviderOperation> dList = new ArrayList<>();
        for (DownloadObject object : list) {
            if (object != null) {
                // Rows are matched on albumId and tvId through bound arguments; null list entries
                // are skipped, and a null id becomes the string "null" through String.valueOf.
                dList.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(TABLE_NAME)).withSelection(TABLE_COLUMN_1 + "=? AND " + TABLE_COLUMN_2 + "=?", new String[]{String.valueOf(object.getAlbumId()), String.valueOf(object.getTVId())}).build());
            }
        }
        applyDeleteOperations(dList);
    }

    @Override
    public boolean endRegister() {
        return false;
    }

    /**
     * Always returns a list, never null; it is empty when no rows exist or when both query
     * attempts give no cursor. Rows come back in the provider's default order because no sort
     * order is passed.
     */
    @Override
    public List<DownloadObject> getDownloadRecordByAll() {
        Cursor query;
        long begin = System.currentTimeMillis();
        List<DownloadObject> result = new ArrayList<>();
        query = queryAll();
        if (query == null) {
            query = queryAllTryAgain();
        }
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    result.add(cursor2DownloadObject(query));
                }
            } finally {
                query.close();
            }
        }
        Logger2.log(TAG, "getDownloadRecordByAll cost time:", Long.valueOf(System.currentTimeMillis() - begin));
        return result;
    }

    /**
     * Returns the record for tvId in any status, but only when its file exists and is longer than
     * 0 bytes; a missing row, a missing file or an empty file all give null. The column is not
     * indexed for uniqueness, so with several rows for one tvId the first row returned decides the
     * result.
     */
    @Override
    public DownloadObject getDownloadVideoByTvid(String tvId) {
        DownloadObject result = getDownloadObjectByWhereCondition(TABLE_COLUMN_2 + "=?", String.valueOf(tvId));
        if (result != null) {
            File f = new File(getDownloadFilePath(result.downloadFileDir, result.fileName));
            if (!f.exists()) {
                return null;
            }
            if (f.length() <= 0) {
                return null;
            }
        }
        return result;
    }

    /**
     * The episode is compared as a bound string argument against the integer episode column.
     * Results follow isFinishDownloadByWhereCondition, so rows that are not FINISHED are still
     * returned.
     */
    @Override
    public DownloadObject getFinishedVideoByAidEpisode(String aid, String episode) {
        return isFinishDownloadByWhereCondition(TABLE_COLUMN_1 + "=? AND " + TABLE_COLUMN_13 + "=?", String.valueOf(aid), String.valueOf(episode));
    }

    /**
     * Same rules as getFinishedVideoByAidEpisode, matched on albumId and tvId.
     */
    @Override
    public DownloadObject getFinishedVideoByAidTvid(String aid, String vd) {
        return isFinishDownloadByWhereCondition(TABLE_COLUMN_1 + "=? AND " + TABLE_COLUMN_2 + "=?", String.valueOf(aid), String.valueOf(vd));
    }

    /**
     * Stricter than getFinishedVideoByAidTvid: the row must be FINISHED and its file must exist
     * with a length above 0, otherwise null.
     */
    @Override
    public DownloadObject getFinishedVideoByTvid(String tvId) {
        DownloadObject result = getDownloadObjectByWhereCondition(TABLE_COLUMN_2 + "=?", String.valueOf(tvId));
        if (result != null) {
            if (result.status != DownloadStatus.FINISHED) {
                return null;
            }
            File f = new File(getDownloadFilePath(result.downloadFileDir, result.fileName));
            if (!f.exists()) {
                return null;
            }
            if (f.length() <= 0) {
                return null;
            }
        }
        return result;
    }

    /**
     * Supplies the arguments for getSelectionForUpdate, taken from the values being written; the
     * two must stay in the same order, albumId first. A missing key gives the string "null".
     */
    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return new String[]{String.valueOf(values.get(TABLE_COLUMN_1)), String.valueOf(values.get(TABLE_COLUMN_2))};
    }

    /**
     * Rows are identified for updates by albumId and tvId, the same pair used by the batch update
     * and delete methods.
     */
    @Override
    public String getSelectionForUpdate(ContentValues values) {
        return TABLE_COLUMN_1 + "=? AND " + TABLE_COLUMN_2 + "=?";
    }

    /**
     * The create statement is idempotent, and the index statements are passed alongside it to the
     * helper.
     */
    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase, QiyiContentProvider.AppAdapter.AdapterHelper adapterHelper) {
        adapterHelper.createTable(sQLiteDatabase, CREATE_TABLE_SQL, CREATE_INDEX_SQL);
    }

    /**
     * The helpers run in ascending version order so columns are appended in the order they were
     * introduced. Each helper checks oldVersion itself, so a table at version 100 skips the
     * earlier blocks and only gets steps with thresholds above 100.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        Logger2.log(TAG, "onUpgrade:", Integer.valueOf(oldVersion), " to ", Integer.valueOf(newVersion));
        onUpgradeBelow80(db, oldVersion, newVersion, helper);
        onUpgradeBelow90(db, oldVersion, newVersion, helper);
        onUpgradeBelow110(db, oldVersion, newVersion, helper);
        onUpgradeBelow140(db, oldVersion, newVersion, helper);
    }

    /**
     * Issues one update per object, matched on albumId and tvId and overwriting every mapped
     * column. The return value is the total number of rows changed: 0 for a null or empty list,
     * and 0 when the batch throws, since the sum is only taken from a successful result. Objects
     * with no matching row are counted as 0 and not inserted.
     */
    @Override
    public int updateDownloadRecord(List<DownloadObject> dList) {
        long updateRecordBegin = System.currentTimeMillis();
        int insertNum = 0;
        if (dList == null || dList.size() == 0) {
            return 0;
        }
        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();
        for (DownloadObject obj : dList) {
            batchOperations.add(ContentProviderOperation.newUpdate(QiyiContentProvider.getTableUri(TABLE_NAME)).withSelection(TABLE_COLUMN_1 + "=? AND " + TABLE_COLUMN_2 + "=?", new String[]{String.valueOf(obj.getAlbumId()), String.valueOf(obj.getTVId())}).withValues(downloadObject2HashMap(obj)).build());
        }
        try {
            ContentProviderResult[] result = this.mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, batchOperations);
            int length = result.length;
            int i = 0;
            while (i < length) {
                insertNum += result[i].count.intValue();
                i++;
            }
        } catch (OperationApplicationException ex) {
            ExceptionLogger.log(ex);
        } catch (RemoteException ex) {
            ExceptionLogger.log(ex);
        }
        Logger2.log(TAG, "update task>>insertNum:", Integer.valueOf(insertNum));
        Logger2.log(TAG, "updateDownloadRecord cost time:", Long.valueOf(System.currentTimeMillis() - updateRecordBegin));
        return insertNum;
    }

    /**
     * Builds only insert operations, one per object, with no existence check; the list must not be
     * null. The count includes each result whose URI ends in an id other than -1, and is 0 when
     * the batch throws.
     */
    @Override
    public int updateOrAddDownloadRecord(List<DownloadObject> list) {
        long begin = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> insertList = new ArrayList<>();
        for (DownloadObject object : list) {
            insertList.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME)).withValues(downloadObject2HashMap(object)).build());
        }
        ContentProviderResult[] contentProviderResults = null;
        try {
            contentProviderResults = this.mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, insertList);
        } catch (OperationApplicationException ex) {
            ExceptionLogger.log(ex);
        } catch (RemoteException ex2) {
            ExceptionLogger.log(ex2);
        }
        int insertNum = 0;
        if (contentProviderResults != null) {
            for (ContentProviderResult contentProviderResult : contentProviderResults) {
                if (ContentUris.parseId(contentProviderResult.uri) != -1) {
                    insertNum++;
                }
            }
        }
        Logger2.log(TAG, "add task>>insertNum:", Integer.valueOf(insertNum));
        Logger2.log(TAG, "updateOrAddDownloadRecord cost time:", Long.valueOf(System.currentTimeMillis() - begin));
        return insertNum;
    }
}
