/*
 * Stores download records as rows of one SQLite table reached through an app content provider, and
 * converts between DownloadObject fields and those rows in both directions. TABLE_COLUMNS fixes
 * one column order that the create statement, every query projection and the positional cursor
 * reads all share, so the three must change together. Lookups query the provider, map the first
 * row or all rows back to objects, and for finished downloads check that the file still exists on
 * disk. Writes are grouped into batches of insert, update or delete operations sent in a single
 * applyBatch call. The class is also the provider's callback that creates the table, adds columns
 * on upgrade and builds the update selection.
 */
package com.iqiyi.video.download.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;
import org.velreren.basecore.config.UpgradeFlags;
import org.velreren.basecore.db.QiyiContentProvider;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadRecordOperatorExt implements QiyiContentProvider.ProviderCallback {
	private static final String TABLE_NAME = "download_tbl";
	/**
	 * Position in this array is the column index: cursor2DownloadObject reads by index because
	 * every query passes this array as its projection. New columns therefore go at the end, with a
	 * matching entry in CREATE_TABLE_SQL and an ALTER step in onUpgrade.
	 */
	private static final String[] TABLE_COLUMNS;
	private static final int EVERY_MAX_NUM = 500;// 每组删除条件包含的最大记录数
	
	public static final String TAG = "DownloadRecordOperatorExt";

	static {
		TABLE_COLUMNS = new String[] { "id", "albumId", "tvId",
				"imgUrl", "fileName", "fileSize", "text", "status", "progress",
				"downloadRequestUrl", "downloadFileDir", "promptCode",
				"fDownloadRequestUrl", "episode", "videoDuration", "clm", "cid", "res_type",
				"paused_reason", "display_type", "_a_t", "year",
				"clicked", "isDownloadPlay", "errorCode", "f4vJsonUrl", "downloadWay", "downloadTime", "pps", "f4vSections", "_pc",
				"vid", "needdel", "auto", "playrc", "ctype", "sourceId", "vipVideo", "t_pano", "t_3d", "isDubi", "showDubi", "preImgUrl", "preImgRule", "preImgInterval",
				"plistId", "supportStar", "starInfo", "viptype", "payMark"};
	}

	/**
	 * Column types follow TABLE_COLUMNS one to one. Columns 1 to 17, except clm, are not null,
	 * which is why downloadObject2HashMap writes empty strings in place of null for several of
	 * those text fields.
	 */
	private static final String CREATE_TABLE_SQL = "create table "
			+ TABLE_NAME
			+ "("
			+ TABLE_COLUMNS[0] + " integer primary key autoincrement,"
			+ TABLE_COLUMNS[1] + " text not null,"
			+ TABLE_COLUMNS[2] + " text not null,"
			+ TABLE_COLUMNS[3] + " text not null, "
			+ TABLE_COLUMNS[4] + " text not null, "
			+ TABLE_COLUMNS[5] + " long not null,"
			+ TABLE_COLUMNS[6] + " text not null,"
			+ TABLE_COLUMNS[7] + " integer not null,"
			+ TABLE_COLUMNS[8] + " float not null,"
			+ TABLE_COLUMNS[9] + " text not null,"
			+ TABLE_COLUMNS[10] + " text not null,"
			+ TABLE_COLUMNS[11] + " integer not null,"
			+ TABLE_COLUMNS[12] + " text not null,"
			+ TABLE_COLUMNS[13] + " integer not null,"
			+ TABLE_COLUMNS[14] + " long not null,"
			+ TABLE_COLUMNS[15] + " text,"
			+ TABLE_COLUMNS[16] + " integer not null,"
			+ TABLE_COLUMNS[17] + " integer not null,"
			+ TABLE_COLUMNS[18] + " integer, "
			+ TABLE_COLUMNS[19] + " integer, "
			+ TABLE_COLUMNS[20] + " text, "
			+ TABLE_COLUMNS[21] + " text, "
			+ TABLE_COLUMNS[22] + " integer, "
			+ TABLE_COLUMNS[23] + " integer, "
			+ TABLE_COLUMNS[24] + " text, "
			+ TABLE_COLUMNS[25] + " text, "
			+ TABLE_COLUMNS[26] + " integer, "
			+ TABLE_COLUMNS[27] + " long, "
			+ TABLE_COLUMNS[28] + " integer, "
			+ TABLE_COLUMNS[29] + " blob, "
			+ TABLE_COLUMNS[30] + " integer, "
			+ TABLE_COLUMNS[31] + " text, "
			+ TABLE_COLUMNS[32] + " integer, "
			+ TABLE_COLUMNS[33] + " integer,"
			+ TABLE_COLUMNS[34] + " integer,"
			+ TABLE_COLUMNS[35] + " integer,"
			+ TABLE_COLUMNS[36] + " text,"
			+ TABLE_COLUMNS[37] + " integer,"
			+ TABLE_COLUMNS[38] + " integer,"
			+ TABLE_COLUMNS[39] + " integer,"
			+ TABLE_COLUMNS[40] + " integer,"
			+ TABLE_COLUMNS[41] + " integer,"
			+ TABLE_COLUMNS[42] + " text,"
			+ TABLE_COLUMNS[43] + " text,"
			+ TABLE_COLUMNS[44] + " integer,"
			+ TABLE_COLUMNS[45] + " text,"
			+ TABLE_COLUMNS[46] + " integer,"
			+ TABLE_COLUMNS[47] + " text,"
			+ TABLE_COLUMNS[48] + " text,"
			+ TABLE_COLUMNS[49] + " text);";
	/**
	 * Joins the index statements for cid, albumId, tvId, status and episode, and onCreate passes
	 * them with the table SQL. albumId, tvId and episode are the columns the lookups here filter
	 * on.
	 */
	private static String CREATE_INDEX_SQL = new StringBuffer().append(
	
			QiyiContentProvider.createIndexSql(TABLE_NAME,TABLE_COLUMNS[16]))
			.append(QiyiContentProvider.createIndexSql(TABLE_NAME,TABLE_COLUMNS[1]))
			.append(QiyiContentProvider.createIndexSql(TABLE_NAME,TABLE_COLUMNS[2]))
			.append(QiyiContentProvider.createIndexSql(TABLE_NAME,TABLE_COLUMNS[7]))
			.append(QiyiContentProvider.createIndexSql(TABLE_NAME,TABLE_COLUMNS[13]))
			.toString();
	private final Context mContext;
	public static final int RETURN_FLAG = 9999;

	public DownloadRecordOperatorExt(Context context) {
		mContext = context;
		// Registering hands this instance to the provider as the callback for download_tbl, and
		// the onCreate, onUpgrade and selection methods below implement that callback.
		QiyiContentProvider.register(context, TABLE_NAME, this);
	}

	// 转成带转义的SQL字符串字面量
	private static String quote(Object value) {
		// sqlEscapeString wraps the text in single quotes and doubles any inner quote, so O'Neil
		// becomes 'O''Neil'. A null value becomes the text 'null' through String.valueOf. Every
		// value is inlined this way, which is why no selection arguments are passed anywhere here.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Reads the row at the cursor's current position without moving the cursor, and expects
	 * columns in TABLE_COLUMNS order. Index 28 is skipped because writes always store 0 there.
	 */
	public static DownloadObject cursor2DownloadObject(final Cursor c) {
		DownloadObject downloadObject = null;
		String albumId = c.getString(1);
		String tvId = c.getString(2);
		downloadObject = new DownloadObject(albumId, tvId, "");
		downloadObject._id = c.getInt(0);
		downloadObject.imgUrl = StringUtils.toStr(c.getString(3), "");
		downloadObject.fileName = StringUtils.toStr(c.getString(4), "");
		downloadObject.fileSize = c.getLong(5);
		String videoName = StringUtils.toStr(c.getString(6), "");

		// A '~' after the first character splits the stored name at its first '~', undoing the
		// join in downloadObject2HashMap. For example, 'Ep 3~Finale' gives text 'Ep 3' and
		// subTitle 'Finale'. A leading or absent '~' keeps the whole string as text with an empty
		// subTitle.
		if (videoName != null && videoName.indexOf('~') > 0) {
			downloadObject.text = videoName.substring(0, videoName.indexOf('~'));
			downloadObject.subTitle = videoName.substring(videoName.indexOf('~') + 1);
		} else {
			downloadObject.text = videoName;
			downloadObject.subTitle = "";
		}

		// The stored ordinal indexes DownloadStatus.values(), so reordering that enum changes the
		// meaning of rows already saved. WAITING's ordinal is passed as the fallback value.
		downloadObject.status = DownloadStatus
				.values()[StringUtils.toInt(Integer.valueOf(c
						.getInt(7)), DownloadStatus.WAITING.ordinal())];

		downloadObject.progress = c.getFloat(8);
		downloadObject.downloadRequestUrl = StringUtils.toStr(c
				.getString(9), "");
        
		downloadObject.downloadFileDir = StringUtils.toStr(c
				.getString(10), "");
        
		// video_type is kept in the promptCode column at index 11.
		downloadObject.video_type = c.getInt(11);
        
		downloadObject.fDownloadRequestUrl = StringUtils.toStr(c
				.getString(12), "");
		downloadObject.episode = c.getInt(13);

		downloadObject.videoDuration = c.getLong(14);
		downloadObject.clm = c.getString(15);
		downloadObject.cid = c.getInt(16);
		downloadObject.res_type = c.getInt(17);
		// Flags are stored as integers, and only the value 1 reads back as true.
		downloadObject.is3DSource = (c.getInt(18) == 1);
		// Same ordinal mapping as status, using DisplayType with SINGLE_EPISODE as the fallback.
		downloadObject.displayType = DownloadObject.DisplayType
				.values()[StringUtils
						.toInt(Integer.valueOf(c.getInt(19)), DownloadObject.DisplayType.SINGLE_EPISODE.ordinal())];
		downloadObject._a_t = c.getString(20);
		downloadObject.year = c.getString(21);
        downloadObject.clicked = c.getInt(22);
		downloadObject.isDownloadPlay = (c.getInt(23) == 1);
		downloadObject.errorCode = c.getString(24);
		downloadObject.f4vJsonUrl = c.getString(25);
		downloadObject.downloadWay = c.getInt(26);
		downloadObject.downloadTime = c.getLong(27);
		// The f4vSections blob is decoded by the object itself, mirroring f4vSectionsObj2Bytes on
		// write.
		byte[] sections = c.getBlob(29);
		downloadObject.f4vSections = downloadObject.bytes2F4vSectionsObj(sections);
		downloadObject._pc = c.getInt(30);
		downloadObject.vid = c.getString(31);
		downloadObject.mNeedDel = c.getInt(32);
		downloadObject.auto = c.getInt(33);
		downloadObject.playRc = c.getLong(34);

		downloadObject.ctype = c.getInt(35);
		downloadObject.sourceId = c.getString(36);
		downloadObject.vipVideo = c.getInt(37);

		downloadObject.t_pano = c.getInt(38);
		downloadObject.t_3d = c.getInt(39);
		downloadObject.isDubi = c.getInt(40) == 1 ? true : false;
		downloadObject.showDubi = c.getInt(41) == 1 ? true : false;

        downloadObject.preImgUrl = c.getString(42);
        downloadObject.preImgRule = c.getString(43);
        downloadObject.preImgInterval = c.getInt(44);
		downloadObject.plistId = c.getString(45);
		downloadObject.supportStar = c.getInt(46) == 1;
        downloadObject.starInfo = c.getString(47);
        downloadObject.vipType = c.getString(48);
        downloadObject.payMark = c.getString(49);
		return downloadObject;
	}

	/**
	 * Builds the values for one object but leaves out id, so an insert gets a new autoincrement id
	 * and an update keeps the row's own id.
	 */
	private ContentValues downloadObject2HashMap(final DownloadObject downloadObject) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(TABLE_COLUMNS[1], downloadObject.getAlbumId());
		contentValues.put(TABLE_COLUMNS[2], downloadObject.getTVId());
		if (downloadObject.imgUrl != null) {
			contentValues.put(TABLE_COLUMNS[3], downloadObject.imgUrl);
		} else {
			contentValues.put(TABLE_COLUMNS[3], "");
		}
		String fileName = "";
		try {
			// Colons are dropped first and then slashes become '~', so 'a/b:c' is stored as
			// 'a~bc'. If this throws, the empty default is kept.
			fileName = TextUtils.isEmpty(downloadObject.fileName) ? "" : downloadObject.fileName.replace(":", "").replaceAll("/", "~");
		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
		}
		contentValues.put(TABLE_COLUMNS[4], fileName);
		contentValues.put(TABLE_COLUMNS[5], downloadObject.fileSize);
		//text和subTitle都不为空、text不含'~'且两者不相等时，才用'~'连结
		String videoName = downloadObject.text;
		// For example, text 'Ep 3' with subTitle 'Finale' is stored as 'Ep 3~Finale'. An empty
		// subTitle, or one equal to text, stores text alone.
		if (!StringUtils.isEmpty(downloadObject.text) && !StringUtils.isEmpty(downloadObject.subTitle) && ((downloadObject.text.indexOf('~') <= 0)) && !downloadObject.subTitle.equals(downloadObject.text)) {
			videoName = downloadObject.text + "~" + downloadObject.subTitle;
		}
		contentValues.put(TABLE_COLUMNS[6], videoName == null ? "" : videoName);
		// Enums are stored by ordinal, so status and displayType must be non-null when this runs.
		contentValues.put(TABLE_COLUMNS[7], downloadObject.status.ordinal());
		contentValues.put(TABLE_COLUMNS[8], downloadObject.progress);
		if (downloadObject.downloadRequestUrl != null) {
			contentValues.put(TABLE_COLUMNS[9],
					downloadObject.downloadRequestUrl);
		} else {
			contentValues.put(TABLE_COLUMNS[9], "");
		}
		if (downloadObject.downloadFileDir != null) {
			contentValues.put(TABLE_COLUMNS[10],
					downloadObject.downloadFileDir);
		} else {
			contentValues.put(TABLE_COLUMNS[10], "");
		}
		contentValues.put(TABLE_COLUMNS[11] ,downloadObject.video_type);
		if (downloadObject.fDownloadRequestUrl != null) {
			contentValues.put(TABLE_COLUMNS[12],
					downloadObject.fDownloadRequestUrl);
		} else {
			contentValues.put(TABLE_COLUMNS[12], "");
		}
		contentValues.put(TABLE_COLUMNS[13], downloadObject.episode);
		contentValues.put(TABLE_COLUMNS[14], downloadObject.videoDuration);
		contentValues.put(TABLE_COLUMNS[15], downloadObject.clm);
		contentValues.put(TABLE_COLUMNS[16], downloadObject.cid);
		contentValues.put(TABLE_COLUMNS[17], downloadObject.res_type);
		// Put as a Boolean, which SQLite binds as 1 or 0, matching the == 1 check on read.
		contentValues.put(TABLE_COLUMNS[18], downloadObject.is3DSource);
		contentValues.put(TABLE_COLUMNS[19],
				downloadObject.displayType.ordinal());
		contentValues.put(TABLE_COLUMNS[20], downloadObject._a_t);
		contentValues.put(TABLE_COLUMNS[21], downloadObject.year);
        contentValues.put(TABLE_COLUMNS[22], downloadObject.clicked);
		contentValues.put(TABLE_COLUMNS[23], downloadObject.isDownloadPlay ? 1
				: 0);
		contentValues.put(TABLE_COLUMNS[24], downloadObject.errorCode);
		contentValues.put(TABLE_COLUMNS[25], downloadObject.f4vJsonUrl);
		contentValues.put(TABLE_COLUMNS[26], downloadObject.downloadWay);
		contentValues.put(TABLE_COLUMNS[27], downloadObject.downloadTime);
		// pps is always written as 0 and is never read back into the object.
		contentValues.put(TABLE_COLUMNS[28], 0);
		contentValues.put(TABLE_COLUMNS[29], downloadObject.f4vSectionsObj2Bytes());
		contentValues.put(TABLE_COLUMNS[30], downloadObject._pc);
		contentValues.put(TABLE_COLUMNS[31], downloadObject.vid);
		contentValues.put(TABLE_COLUMNS[32] , downloadObject.mNeedDel);
		contentValues.put(TABLE_COLUMNS[33], downloadObject.auto);
		contentValues.put(TABLE_COLUMNS[34], downloadObject.playRc);
		contentValues.put(TABLE_COLUMNS[35], downloadObject.ctype);
		contentValues.put(TABLE_COLUMNS[36], downloadObject.sourceId);
		contentValues.put(TABLE_COLUMNS[37], downloadObject.vipVideo);

		contentValues.put(TABLE_COLUMNS[38], downloadObject.t_pano);
		contentValues.put(TABLE_COLUMNS[39], downloadObject.t_3d);
		contentValues.put(TABLE_COLUMNS[40], downloadObject.isDubi ? 1 : 0);
		contentValues.put(TABLE_COLUMNS[41], downloadObject.showDubi ? 1 : 0);

        contentValues.put(TABLE_COLUMNS[42], downloadObject.preImgUrl);
        contentValues.put(TABLE_COLUMNS[43], downloadObject.preImgRule);
        contentValues.put(TABLE_COLUMNS[44], downloadObject.preImgInterval);
		contentValues.put(TABLE_COLUMNS[45], downloadObject.plistId);
		contentValues.put(TABLE_COLUMNS[46], downloadObject.supportStar ? 1 : 0);
        contentValues.put(TABLE_COLUMNS[47], downloadObject.starInfo);
		contentValues.put(TABLE_COLUMNS[48], downloadObject.vipType);
		contentValues.put(TABLE_COLUMNS[49], downloadObject.payMark);
		return contentValues;
	}
	
	/**
	 * 按照albumId和episode查询视频记录，已下载完成但文件不存在时返回null
	 */
	public DownloadObject getFinishedVideoByAidEpisode(final String albumId, final String episode) {
		StringBuilder whereSb = new StringBuilder();
		whereSb.append(TABLE_COLUMNS[1]).append("=").append(quote(albumId));
		whereSb.append(" AND ");
		// episode is an integer column, so SQLite applies integer affinity to the quoted literal,
		// and '3' matches a stored 3.
		whereSb.append(TABLE_COLUMNS[13]).append("=").append(quote(episode));
		return isFinishDownloadByWhereCondition(whereSb.toString());
	}

	
	/**
	 * 按照albumId和tvId查询视频记录，已下载完成但文件不存在时返回null
	 */
	public DownloadObject getFinishedVideoByAidTvid(final String albumId, final String tvId) {
		StringBuilder whereSb = new StringBuilder();
		whereSb.append(TABLE_COLUMNS[1]).append("=").append(quote(albumId));
		whereSb.append(" AND ");
		whereSb.append(TABLE_COLUMNS[2]).append("=").append(quote(tvId));
		return isFinishDownloadByWhereCondition(whereSb.toString());
	}
	/**
	 * Only the first matching row is examined. A finished row whose file is missing yields null,
	 * but a row in any other status is returned unchanged, unlike in getFinishedVideoByTvid.
	 */
	private DownloadObject isFinishDownloadByWhereCondition(String w) {
		Cursor cursor = null;
		DownloadObject downloadObject = null;
		// A failing query is logged and leaves cursor null, so the method then returns null.
		try {
			cursor = mContext.getContentResolver().query(
					QiyiContentProvider.getTableUri(TABLE_NAME), TABLE_COLUMNS, w, null,
					null);
		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
		}
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					downloadObject = cursor2DownloadObject(cursor);
					if (downloadObject.status == DownloadStatus.FINISHED) {
						// The path is built from the stored directory and file name, so a moved or
						// deleted file makes the record count as absent.
						File file = new File(DownloadObjectFactory.getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName));
						if (!file.exists()) {
							downloadObject = null;
						}
					}
				}
			} finally {
				cursor.close();
			}
		}
		return downloadObject;
	}
	
	/**
	 * 按照tvId查询已下载完成且文件有效的视频，没有找到返回null
	 */
	public DownloadObject getFinishedVideoByTvid(final String tvId) {
		DownloadObject downloadObject = null;
		StringBuilder whereSb = new StringBuilder();
		whereSb.append(TABLE_COLUMNS[2]).append("=").append(quote(tvId));
		downloadObject = getDownloadObjectByWhereCondition(whereSb.toString());
		// Any status other than FINISHED gives null. So does a finished row whose file is missing
		// or empty; the zero-length check happens here but not in
		// isFinishDownloadByWhereCondition.
		if (downloadObject != null && downloadObject.status == DownloadStatus.FINISHED) {
			File file = new File(DownloadObjectFactory.getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName));
			if (!file.exists() || file.length() <= 0) {
				downloadObject = null;
			}
		} else {
			downloadObject = null;
		}
		return downloadObject;
	}
	/**
	 * Returns the first matching row or null. The loop breaks after one row, so it acts as a
	 * single if.
	 */
	private DownloadObject getDownloadObjectByWhereCondition(String w) {
		Cursor cursor = null;
		DownloadObject downloadObject = null;
		try {
			cursor = mContext.getContentResolver().query(
					QiyiContentProvider.getTableUri(TABLE_NAME), TABLE_COLUMNS, w, null,
					null);
		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
		}
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					downloadObject = cursor2DownloadObject(cursor);
					break;
				}
			} finally {
				cursor.close();
			}
		}
		return downloadObject;
	}
	
	/**
	 * Returns every row in the order the provider gives. An exception while mapping rows keeps the
	 * objects already added and still closes the cursor, so the list can be partial. A failed
	 * query gives an empty list.
	 */
	public List<DownloadObject> getDownloadRecordByAll() {
		long start = System.currentTimeMillis();
		List<DownloadObject> list = new ArrayList<DownloadObject>();
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(
					QiyiContentProvider.getTableUri(TABLE_NAME), TABLE_COLUMNS, null, null, null);
		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
		}
		if (cursor != null) {
			try {
				try {
					while (cursor.moveToNext()) {
						list.add(cursor2DownloadObject(cursor));
					}
				} catch (Exception e) {
					ExceptionHelper.printStackTrace(e);
				}
			} finally {
				try {
					cursor.close();
				} catch (Exception e) {
					ExceptionHelper.printStackTrace(e);
				}
			}
		}
		AppLogger.log(TAG, "getDownloadRecordByAll cost time:", (System.currentTimeMillis() - start));
		return list;
	}
	
	/**
	 * Deletes each row whose albumId and tvId pair matches an object in the list. The list is
	 * split into chunks of EVERY_MAX_NUM, so no single where clause grows with the whole list. A
	 * null list does nothing.
	 */
	public void deleteDownloadRecordByAlbumIdAndTvId(List<DownloadObject> ids) {
		long start = System.currentTimeMillis();
		if (ids != null) {
			deleteDownloadRecordByWhereCondition(getConditionStringByIds(ids));
		}
	}
	/**
	 * Builds one OR-joined condition per chunk of up to EVERY_MAX_NUM objects. count is the
	 * ceiling of size divided by the chunk size: 1201 objects give 3 conditions covering indexes
	 * 0–499, 500–999 and 1000–1200. An empty list gives an empty array.
	 */
	private String[] getConditionStringByIds(List<DownloadObject> ids) {
		int size = ids.size();
		int count = (size % EVERY_MAX_NUM == 0) ? size / EVERY_MAX_NUM : size / EVERY_MAX_NUM + 1;
		AppLogger.log(TAG, "size:", size % EVERY_MAX_NUM, " count:", count);
		String[] conditions = new String[count];
		for (int i = 0; i < conditions.length; i++) {
			int startIndex = i * EVERY_MAX_NUM;
			int endIndex = Math.min(startIndex + EVERY_MAX_NUM, size);
			StringBuilder idsSb = new StringBuilder();
			for (int k = startIndex; k < endIndex; k++) {
				DownloadObject downloadObject = ids.get(k);
				// Null entries are skipped, so a chunk can hold fewer pairs than its index range.
				if (downloadObject != null) {
					// The " OR " goes between pairs, only before a pair that follows another one.
					if (idsSb.length() > 0) {
						idsSb.append(" OR ");
					}
					idsSb.append("(").append(TABLE_COLUMNS[1]).append("=").append(quote(downloadObject.getAlbumId()))
						.append(" AND ").append(TABLE_COLUMNS[2]).append("=").append(quote(downloadObject.getTVId()))
						.append(") ");
				}
			}
			conditions[i] = idsSb.toString();
		}
		return conditions;
	}
	
	/**
	 * Each condition becomes one delete operation, and all of them go out in a single applyBatch.
	 * A failure is passed to recordDBException and leaves results null. Deleted counts are summed
	 * only when debug logging is on.
	 */
	private void deleteDownloadRecordByWhereCondition(String... whereConditions) {
		long start = System.currentTimeMillis();
		ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		for (int i = 0; whereConditions != null && i < whereConditions.length; i++) {
			list.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(TABLE_NAME))
					.withSelection(whereConditions[i], null).build());
		}
		ContentProviderResult[] results = null;
		try {
			results = mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, list);
		} catch (Exception e) {
			recordDBException(e.getMessage());
		}
		if (AppLogger.isDebugEnabled()) {
			int deletedNum = 0;
			if (results != null) {
				for (ContentProviderResult result : results) {
					deletedNum += result.count;
				}
			}
			AppLogger.log(TAG, "delete task>>deletedNum:", deletedNum);
		}
		AppLogger.log(TAG, "deleteDownloadRecordByWhereCondition cost time:", (System.currentTimeMillis() - start));
	}

	/**
	 * Inserts every object as a new row in one batch and returns how many results carry a row id
	 * other than -1. The list must not be null. If the batch throws, results stays null and 0 is
	 * returned.
	 */
	public int updateOrAddDownloadRecord(List<DownloadObject> downloadObjects) {
		long start = System.currentTimeMillis();
		ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		for (DownloadObject downloadObject : downloadObjects) {
			list.add(ContentProviderOperation
					.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME)).withValues(downloadObject2HashMap(downloadObject)).build());
		}
		ContentProviderResult[] results = null;
		try {
			results = mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, list);
		} catch (Exception e) {
			recordDBException(e.getMessage());
		}
		int insertNum = 0;
		if (results != null) {
			for (ContentProviderResult result : results) {
				// ContentUris.parseId returns -1 when the returned uri has no last path segment,
				// so such a result is not counted.
				if (ContentUris.parseId(result.uri) != -1L) {
					insertNum++;
				}
			}
		}
		AppLogger.log(TAG, "add task>>insertNum:", insertNum);
		AppLogger.log(TAG, "updateOrAddDownloadRecord cost time:", (System.currentTimeMillis() - start));
		return insertNum;
	}
	
	/**
	 * Rewrites every column of the rows that match each object's albumId and tvId, using one
	 * update operation per object in a single batch. It returns the total number of rows changed.
	 * Null or empty input returns 0 at once.
	 */
	public int updateDownloadRecord(List<DownloadObject> downloadObjects) {
		long start = System.currentTimeMillis();
		int updatedNum = 0;
		if (downloadObjects == null
				|| downloadObjects.size() == 0) {
			return updatedNum;
		}
		ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		for (DownloadObject downloadObject : downloadObjects) {
			list.add(ContentProviderOperation.newUpdate(QiyiContentProvider.getTableUri(TABLE_NAME))
					.withSelection(
									TABLE_COLUMNS[1] + "=" + quote(downloadObject.getAlbumId()) + " AND "
										+ TABLE_COLUMNS[2] + "=" + quote(downloadObject.getTVId()), null)
					.withValues(downloadObject2HashMap(downloadObject)).build());
		}
		try {
			ContentProviderResult[] results = mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, list);
			// Counts are summed only after the whole batch returns, so an exception leaves
			// updatedNum at 0.
			for (ContentProviderResult result : results) {
				updatedNum += result.count;
			}
		} catch (Exception e) {
			ExceptionHelper.printStackTrace(e);
		}
		AppLogger.log(TAG, "update task>>insertNum:", updatedNum);
		AppLogger.log(TAG, "updateDownloadRecord cost time:", (System.currentTimeMillis() - start));
		return updatedNum;
	}
	/**
	 * Builds a where clause matching the albumId and tvId held in the given values, with both
	 * inlined through quote.
	 */
	@Override
	public String getSelectionForUpdate(ContentValues c) {
		StringBuilder selection = new StringBuilder();
		selection.append(TABLE_COLUMNS[1]).append("=").append(quote(c.get(TABLE_COLUMNS[1])))
		.append(" AND ").append(TABLE_COLUMNS[2]).append("=").append(quote(c.get(TABLE_COLUMNS[2])));
		return selection.toString();
	}
	/**
	 * No arguments are needed, since getSelectionForUpdate already inlines the escaped values.
	 */
	@Override
	public String[] getSelectionArgsForUpdate(ContentValues c) {
		return null;
	}
	/**
	 * Adds the columns of each version step newer than start. Each step has its own try, so one
	 * failing ALTER does not stop later steps, but within a step the statements after a failing
	 * one are skipped. end is only logged. Columns added here must also appear in TABLE_COLUMNS
	 * and CREATE_TABLE_SQL so that fresh and upgraded tables match.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int start, int end, QiyiContentProvider.AppAdapter.AdapterHelper adapter) {
		AppLogger.log(TAG, "onUpgrade:", start, " to ", end);
		if (start < 57) {
			try {
				AppLogger.log(TAG, "add column ctype sourceId");
				// ctype and vipVideo default to -1 on existing rows. The other added columns start
				// as NULL, which cursor reads return as 0 for numbers and null for text.
				adapter.execSql(db,"alter table " + TABLE_NAME + " add column ctype integer DEFAULT -1");
				adapter.execSql(db,"alter table " + TABLE_NAME + " add column sourceId text");
			} catch (Exception e) {
				recordDBException(TABLE_NAME + " add column ctype failed when onUPgrade = " + e.getMessage());
			}
		}
		if (start < 65) {
			try {
				AppLogger.log(TAG, "add column vipVideo");
				adapter.execSql(db,"alter table " + TABLE_NAME + " add column vipVideo integer DEFAULT -1");
			} catch (Exception e) {
				recordDBException(TABLE_NAME + " add column ctype failed when onUPgrade = " + e.getMessage());
			}
		}
		if (start < 66) {
			try {
				AppLogger.log(TAG, "add column isDubi");
				adapter.execSql(db,"alter table " + TABLE_NAME + " add column t_pano integer");
				adapter.execSql(db,"alter table " + TABLE_NAME + " add column t_3d integer");
				adapter.execSql(db,"alter table " + TABLE_NAME + " add column isDubi integer");
				adapter.execSql(db,"alter table " + TABLE_NAME + " add column showDubi integer");
			} catch (Exception e) {
				recordDBException(TABLE_NAME + " add column isDubi failed when onUPgrade = " + e.getMessage());
			}
		}

		try {
            // This step also runs again when start is exactly 67 and
            // UpgradeFlags.needRepeatUpgrade() is true. If the columns already exist, the first
            // ALTER throws and the error goes to recordDBException.
            if (start < 67 || (UpgradeFlags.needRepeatUpgrade() && start <= 67)) {
				AppLogger.log(TAG, "add column preImgUrl");
				adapter.execSql(db, "alter table " + TABLE_NAME + " add column preImgUrl text");
				adapter.execSql(db, "alter table " + TABLE_NAME + " add column preImgRule text");
				adapter.execSql(db, "alter table " + TABLE_NAME + " add column preImgInterval integer");
			}
        } catch (Exception e) {
            recordDBException(TABLE_NAME + " add column preImgUrl failed when onUPgrade = " + e.getMessage());
        }
		if (start < 69) {
			try {
				AppLogger.log(TAG, "add column plistId");
				adapter.execSql(db,"alter table " + TABLE_NAME + " add column plistId text");
			} catch (Exception e) {
				ExceptionHelper.printStackTrace(e);
			}
		}
        
        if (start < 72) {
            try {
                AppLogger.log(TAG, "add column supportStar");
                adapter.execSql(db,"alter table " + TABLE_NAME + " add column supportStar integer");
                adapter.execSql(db,"alter table " + TABLE_NAME + " add column starInfo text");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

        if (start < 73) {
            try {
                AppLogger.log(TAG, "add column viptype");
                adapter.execSql(db,"alter table " + TABLE_NAME + " add column viptype text");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }

		if (start < 74) {
            try {
                AppLogger.log(TAG, "add column payMark");
                adapter.execSql(db,"alter table " + TABLE_NAME + " add column payMark text");
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
	}
	@Override
	public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper adapter) {
		// Creates the table with all fifty columns and the indexes from CREATE_INDEX_SQL.
		adapter.createTable(db,CREATE_TABLE_SQL, CREATE_INDEX_SQL);
	}
	@Override
	public boolean endRegister() {
		return false;
	}

	//数据库异常上报，目前不做处理
	private void recordDBException(String message) {
	}
}
