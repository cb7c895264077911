/*
 * Stores audio play-history records in the SQLite table "audiorc_tbl" through the content
 * provider, mapping each RC object to and from a 33-entry column list. The constructor registers
 * the instance as the table's provider callback, which creates the table, adds columns on upgrade
 * and picks the update key from a record's keyType. insertAll batch-inserts records and then trims
 * the table to its newest 120 rows by addtime, and queries return rows newest first. queryAll and
 * insertAll, including the trim, run under a lock on the class object.
 */
package org.velreren.android.video.controllerlayer.database;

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

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.playrecord.exbean.RC;

import app.util6.TextHelper;

import logging.Logger2;

/**
 * 播放记录历史数据库操作类
 *
 */
public class AudioRCRecordOperator extends Logger2 implements  QiyiContentProvider.ProviderCallback{
	
	protected static final String TAG = AudioRCRecordOperator.class.getSimpleName();
	/**
	 * Positions matter because methods read and write by index (1 tvId, 6 albumId, 8 addtime, 19
	 * keyType, 31 sourceId). isUpload (14) and time_nodes (32) are neither read nor written here,
	 * and update_time (20) is only written.
	 */
	private static final String[] columns = new String[]{
		"id",
		"tvId",
		"videoId",
		"videoName",
		"videoPlayTime",
		"videoDuration",
		"albumId",
		"albumName",
		"addtime",
		"terminalId",
		"channelId",
		"nextVideoUrl",
		"allSet",
		"nextTvid",
		"isUpload",
		"userId",
		"imgUrl",
		"score",
		"focus",
		"keyType",
		"update_time",
		"_pc",
		"t_pc",
		"sourceName",
		"tvYear",
		"videoOrder",
		"videoImageUrl",
		"img220124",
		"isSeries",
		"is3D",
		"videoType",
		"sourceId",
		"time_nodes"
	};
	/**
	 * New databases get all 33 columns from this statement, while onUpgrade adds only is3D,
	 * videoType and sourceId to older tables.
	 */
	private static final String createTableSql=new StringBuffer()
	.append("create table ")
	.append("audiorc_tbl")
	.append("(")
	.append(columns[0]).append(" integer primary key, ")
	.append(columns[1]).append(" text, ")
	.append(columns[2]).append(" text, ")
	.append(columns[3]).append(" text, ")
	.append(columns[4]).append(" long, ")
	.append(columns[5]).append(" long, ")
	.append(columns[6]).append(" text, ")
	.append(columns[7]).append(" text, ")
	.append(columns[8]).append(" long, ")
	.append(columns[9]).append(" integer, ")
	.append(columns[10]).append(" integer, ")
	.append(columns[11]).append(" text, ")
	.append(columns[12]).append(" integer, ")
	.append(columns[13]).append(" integer, ")
	.append(columns[14]).append(" integer, ")
	.append(columns[15]).append(" text, ")
	.append(columns[16]).append(" text, ")
	.append(columns[17]).append(" text, ")
	.append(columns[18]).append(" text, ")
	.append(columns[19]).append(" integer, ")
	.append(columns[20]).append(" datetime, ")
	.append(columns[21]).append(" integer, ")
	.append(columns[22]).append(" integer,")
	.append(columns[23]).append(" text, ")
	.append(columns[24]).append(" text, ")
	.append(columns[25]).append(" text, ")
	.append(columns[26]).append(" text, ")
	.append(columns[27]).append(" text, ")
	.append(columns[28]).append(" integer, ")
	.append(columns[29]).append(" integer, ")
	.append(columns[30]).append(" integer, ")
	.append(columns[31]).append(" text ,")
	.append(columns[32]).append(" text ")
	.append(");")
	.toString();

	private final Context context;
	public AudioRCRecordOperator(Context c) {
		context=c;
		QiyiContentProvider.register(c, "audiorc_tbl", this);
	}
	
	/**
	 * Copies the current row into a new RC, leaving id, isUpload, update_time and time_nodes
	 * unread. getColumnIndex needs every read column in the projection, and queryAll and
	 * queryFirst both pass the full column list.
	 */
	protected RC toRecord(Cursor cursor){
		if(cursor!=null){
			RC record=new RC();
			record.tvId=cursor.getString(cursor.getColumnIndex(columns[1]));//tvId
			record.videoId=cursor.getString(cursor.getColumnIndex(columns[2]));//videoId
			record.videoName=cursor.getString(cursor.getColumnIndex(columns[3]));//videoName
			record.videoPlayTime=cursor.getLong(cursor.getColumnIndex(columns[4]));//videoPlayTime
			record.videoDuration=cursor.getLong(cursor.getColumnIndex(columns[5]));//videoDuration
			record.albumId=cursor.getString(cursor.getColumnIndex(columns[6]));//albumId
			record.albumName=cursor.getString(cursor.getColumnIndex(columns[7]));//albumName
			record.addtime=cursor.getLong(cursor.getColumnIndex(columns[8]));//addTime
			record.terminalId=cursor.getInt(cursor.getColumnIndex(columns[9]));//terminalId
			record.channelId=cursor.getInt(cursor.getColumnIndex(columns[10]));//channelId
			record.nextVideoUrl=cursor.getString(cursor.getColumnIndex(columns[11]));//nextVideoUrl
			record.allSet=cursor.getInt(cursor.getColumnIndex(columns[12]));//allSet
			record.nextTvid=cursor.getString(cursor.getColumnIndex(columns[13]));//next tvid
			record.userId=cursor.getString(cursor.getColumnIndex(columns[15]));//userId
			record.imageUrl=cursor.getString(cursor.getColumnIndex(columns[16]));//imgUrl
			record.score=cursor.getInt(cursor.getColumnIndex(columns[17]));//score
			record.focus=cursor.getString(cursor.getColumnIndex(columns[18]));//focus
			record.keyType=cursor.getInt(cursor.getColumnIndex(columns[19]));//data type
			record.pc=cursor.getInt(cursor.getColumnIndex(columns[21]));//pc
			record.tPc=(cursor.getInt(cursor.getColumnIndex(columns[22])));//tpc
			record.sourceName = cursor.getString(cursor.getColumnIndex(columns[23]));//sourceName
			record.tvYear = cursor.getString(cursor.getColumnIndex(columns[24]));//tvYear
			record.videoOrder = cursor.getString(cursor.getColumnIndex(columns[25]));//videoOrder
			record.videoImageUrl = cursor.getString(cursor.getColumnIndex(columns[26]));//videoImageUrl
			record.img220124 = cursor.getString(cursor.getColumnIndex(columns[27]));//img220124
			record.isSeries = cursor.getInt(cursor.getColumnIndex(columns[28]));//isSeries
			record.is3D = cursor.getInt(cursor.getColumnIndex(columns[29]));//is3D
			record.videoType = cursor.getInt(cursor.getColumnIndex(columns[30]));//videoType
			record.sourceId = cursor.getString(cursor.getColumnIndex(columns[31]));//sourceId
			return record;
		}
		return null;
	}
	/**
	 * Deletes rows whose tvId matches. It returns true only if at least one row was removed, and
	 * false when the delete throws.
	 */
	public boolean deleteByTvId(String albumId, String tvId){
		StringBuilder sb=new StringBuilder();
		albumId = TextHelper.nullToEmpty(albumId);
		// An empty tvId deletes nothing and returns false;
		// albumId is normalised but never used in the selection.
		if(!TextHelper.isStringEmpty(tvId)){
			// single quotes are doubled so the value stays inside the SQL literal
			sb.append(columns[1]).append(" = '").append(String.valueOf(tvId).replace("'", "''")).append("'");
		}else{
			return false;
		}
		try {
			int num=context.getContentResolver().delete(QiyiContentProvider.getTableUri("audiorc_tbl"), sb.toString(), 
					null);
			return num>0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 根据RC中的tvId删除记录
	 */
	public boolean deleteRecords(String albumId, List<RC> records){
		if(TextHelper.isListEmpty(records)){
			return false;
		}
		
		int size=records.size();
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<size;i++) {
			RC rcrd = records.get(i);
			if(rcrd != null){
				// A null entry in the list is skipped; OR is only placed between appended
				// entries.
				if(sb.length()>0){
					sb.append(" OR ");
				}
				sb.append(columns[1]).append(" = '").append(String.valueOf(rcrd.tvId).replace("'", "''")).append("'");
			}
		}
		if(sb.length()==0){
			return false;
		}
		
		try {
			int num = context.getContentResolver().delete(QiyiContentProvider.getTableUri("audiorc_tbl"), sb.toString(), null);
			return num>0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Finds the newest row whose albumId matches and whose keyType column equals 2. A null albumId
	 * is compared as the text 'null', and null is returned when nothing matches.
	 */
	public RC findByAlbumId(String albumId) {
		StringBuffer selection=new StringBuffer();
		selection.append(columns[6]).append(" = '").append(String.valueOf(albumId).replace("'", "''")).append("'")
		.append(" and ")
		.append(columns[19]).append(" = ").append(2)
		;
		return queryFirst(selection.toString());
	}
	public List<RC> queryAll(){
		List<RC> result=new ArrayList<RC>();
		Cursor cursor=null;
		synchronized (AudioRCRecordOperator.class) {
			try {
				// Rows are ordered by addtime descending, so the list starts with the most
				// recently added record.
				cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("audiorc_tbl"), columns, 
						null, 
						null, 
						columns[8]+" desc"  );
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(cursor!=null){
				try {
					while (cursor.moveToNext()) {
						RC record  = toRecord(cursor);
						if(record!=null){
							result.add(record);
						}
					}
				} finally{
					cursor.close();
				}
			}
		}
		return result;
	}
	/**
	 * Returns only the first row of the selection ordered by addtime descending, which is the
	 * newest match. A selection rejected by TextHelper.isNullString returns null without querying.
	 */
	protected RC queryFirst(String selection){
		if(TextHelper.isNullString(selection)){
			return null;
		}
		RC result=null;
		Cursor cursor=null;
		try {
			cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("audiorc_tbl"), columns, 
					selection, 
					null, 
					columns[8]+" desc"  );
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(cursor!=null){
			try {
				if (cursor.moveToNext()) {
					result=toRecord(cursor);
				}
			} finally{
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Keeps at most CondTypes.Count rows. Ids are read oldest first (addtime ascending), and one
	 * delete-by-id operation is queued for each row above the limit. For example, 125 rows queue
	 * the 5 oldest ids. Exactly 120 rows pass the early return, but the loop queues nothing and an
	 * empty batch is applied.
	 */
	private void deleteExceeds(){
		Cursor cursor=null;
		try {
			cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("audiorc_tbl"), new String[]{columns[0]}, 
					null, 
					null, 
					columns[8]+" ASC"  );
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A failed query leaves the cursor null, so count is 0 and the method returns before
			// the cursor is used.
			int count=cursor==null?0:cursor.getCount();
			if(count<CondTypes.Count){
				return;
			}
			ArrayList<ContentProviderOperation> ops=new ArrayList<ContentProviderOperation>();
			while (count>CondTypes.Count && cursor.moveToNext()) {
				ops.add(ContentProviderOperation.newDelete(
						QiyiContentProvider.getTableUri("audiorc_tbl")
				).withSelection(columns[0]+" = ? ", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex(columns[0])))}).build());
				count--;
			}
			// The cursor is closed as soon as the ids are collected; the finally block covers the
			// early-return and exception paths.
			if(cursor!=null){
				cursor.close();
				cursor=null;
			}
			ContentProviderResult[] cprs=null;
			try {
				cprs=context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The deleted-row total is summed only when debug logging is on.
			if(Logger2.isDebug()&&cprs!=null){
				int deletedNum=0;
				for (ContentProviderResult c : cprs) {
					deletedNum+=c.count.intValue();
				}
				Logger2.log(TAG, "deleteExeeds, deletedNum: "+deletedNum);
			}
		} finally{
			if(cursor!=null){
				cursor.close();
				cursor=null;
			}
		}
	}
	
	/**
	 * Returns -1 for a null list or a failed batch, and in that case the trim is skipped.
	 * Otherwise it returns the number of results whose id is not -1. deleteExceeds runs after each
	 * successful batch while the class lock is still held, so queryAll cannot run between the
	 * insert and the trim.
	 */
	public int insertAll(List<RC> records){
		long useTime=System.currentTimeMillis();
		if(records==null){
			return -1;
		}
		ArrayList<ContentProviderOperation> ops=new ArrayList<ContentProviderOperation>();
		for (RC record : records) {
			ops.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("audiorc_tbl")).withValues(toContentValues(record)).build());
		}
		int count=0;
		synchronized (AudioRCRecordOperator.class) {
			ContentProviderResult[] cprs=null;
			try {
				cprs=context.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, ops);
			} catch (Exception e) {
				return -1;
			}
			if(cprs!=null){
				for (ContentProviderResult c : cprs) {
					if(ContentUris.parseId(c.uri)==-1){
						continue;
					}
					count++;
				}
			}
			deleteExceeds();
		}
		useTime=System.currentTimeMillis()-useTime;
		Logger2.log(TAG, "addDownloadAPKs-useTime:"+useTime+" 成功插入"+count+"条记录！");
		return count;
	}
	
	protected ContentValues toContentValues(RC record){
		// A new formatter is made on each call. update_time is always stamped with the current
		// local time at conversion rather than taken from the record.
		DateFormat bdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ContentValues cv=new ContentValues();
		if(record!=null){
			cv.put(columns[1], record.tvId);
			cv.put(columns[2], record.videoId);
			cv.put(columns[3], record.videoName);
			cv.put(columns[4], record.videoPlayTime);
			cv.put(columns[5], record.videoDuration);
			cv.put(columns[6], record.albumId);
			cv.put(columns[7], record.albumName);
			cv.put(columns[8], record.addtime);
			cv.put(columns[9], record.terminalId);
			cv.put(columns[10], record.channelId);
			cv.put(columns[11], record.nextVideoUrl);
			cv.put(columns[12], record.allSet);
			cv.put(columns[13], record.nextTvid);
			cv.put(columns[15], record.userId);
			cv.put(columns[16], record.imageUrl);
			cv.put(columns[17], record.score);
			cv.put(columns[18], record.focus);
			cv.put(columns[19], record.keyType);
			cv.put(columns[20], bdf.format(new Date()));
			cv.put(columns[21], record.pc);
			cv.put(columns[22], record.tPc);
			cv.put(columns[23], record.sourceName);
			cv.put(columns[24], record.tvYear);
			cv.put(columns[25], record.videoOrder);
			cv.put(columns[26], record.videoImageUrl);
			cv.put(columns[27], record.img220124);
			cv.put(columns[28], record.isSeries);
			cv.put(columns[29], record.is3D);
			cv.put(columns[30], record.videoType);
			cv.put(columns[31], record.sourceId);
		}
		return cv;
	}
	
	@Override
	public String[] getSelectionArgsForUpdate(ContentValues values){
		// The argument is the value stored under the column chosen by keyColumnForUpdate, passed
		// through String.valueOf.
		return new String[]{String.valueOf(values.get(keyColumnForUpdate(values)))};
	}
	@Override
	public String getSelectionForUpdate(ContentValues values){
		return new StringBuffer().append(keyColumnForUpdate(values)).append(" = ?")
		.toString();
	}
	/**
	 * Maps keyType to a column: 0 (LimitedAlbumId) gives albumId, 1 (LimitedTvId) gives tvId, 2
	 * (LimitedSourceId) gives sourceId, and any other value gives albumId. The keyType entry is
	 * unboxed directly, so it must be present as an Integer. For example, keyType 1 yields the
	 * selection "tvId = ?" bound to the record's tvId.
	 */
	private String keyColumnForUpdate(ContentValues values){
		int keyType=(Integer) values.get(columns[19]);
		switch (keyType) {
		case CondTypes.LimitedAlbumId:
			return columns[6];
		case CondTypes.LimitedTvId:
			return columns[1];
		case CondTypes.LimitedSourceId:
			return columns[31];
		}
		return columns[6];
	}
	@Override
	public boolean endRegister(){
		return false;
	}
	@Override
	public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper){
		helper.execSql(db, createTableSql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVe, int newVe, QiyiContentProvider.AppAdapter.AdapterHelper helper){
		// Databases at version 54 or below get the three newer columns. The statements run in
		// order, so if one fails the later ones are skipped and only a log line is written.
		if(oldVe<=54){
			try {
				helper.execSql(db, "alter table audiorc_tbl add column "+columns[29]+" integer");
				helper.execSql(db, "alter table audiorc_tbl add column "+columns[30]+" integer");
				helper.execSql(db, "alter table audiorc_tbl add column "+columns[31]+" text");
			} catch (Exception e) {
				Logger2.log(TAG, "audiorc_tbl add column "+columns[31]+" failed when onUPgrade!");
			}
		}
	}
	/**
	 * These codes match the keyType column values that keyColumnForUpdate switches on.
	 */
	private static interface CondTypes{
		int LimitedAlbumId=0;
		int LimitedTvId=1;
		int LimitedSourceId=2;
		// maximum number of rows kept in the table
		int Count=120;
	}
}
