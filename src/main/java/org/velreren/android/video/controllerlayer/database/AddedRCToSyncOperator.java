/*
 * Keeps the SQLite table "syncrc_tbl" of play entries (tvId, play position, add time, terminal
 * id), reached through the content provider under that table's URI. The constructor registers this
 * object as the table's provider callback, which supplies table creation, upgrade handling and the
 * update selection. The public methods query, batch-insert and delete rows through the context's
 * ContentResolver. queryAll and insertAll hold a lock on the class object, so those two calls
 * never overlap across instances.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.playrecord.exbean.RC;

import app.util6.TextHelper;

import logging.Logger2;

/**
 * 添加了播放记录历史数据库操作类
 *
 */
public class AddedRCToSyncOperator extends Logger2 implements  QiyiContentProvider.ProviderCallback{
	
	protected static final String TAG = AddedRCToSyncOperator.class.getSimpleName();
	/**
	 * Column order is fixed: index 0 is id, then tvId, videoPlayTime, addtime and terminalId.
	 * Every method addresses columns by these indexes, so reordering them changes the schema, the
	 * row mapping and the selections together.
	 */
	private static final String[] columns = new String[]{
		"id",
		"tvId",
		"videoPlayTime",
		"addtime",
		"terminalId"
	};
	private static final String createTableSql=new StringBuffer()
	.append("create table ")
	.append("syncrc_tbl")
	.append("(")
	.append(columns[0]).append(" integer primary key, ")
	.append(columns[1]).append(" text, ")
	.append(columns[2]).append(" long, ")
	.append(columns[3]).append(" long, ")
	.append(columns[4]).append(" integer ")
	.append(");")
	.toString();

	private final Context context;
	/**
	 * Registration happens on construction, so an instance must exist before the provider can
	 * create or upgrade this table.
	 */
	public AddedRCToSyncOperator(Context c) {
		context=c;
		QiyiContentProvider.register(c, "syncrc_tbl", this);
	}
	
	/**
	 * Reads the row at the cursor's current position without copying the id column; a null cursor
	 * gives null.
	 */
	protected RC.AddedItemToSync toRecord(Cursor cursor){
		if(cursor!=null){
			RC.AddedItemToSync record=new RC.AddedItemToSync();
			record.tvId=cursor.getString(cursor.getColumnIndex(columns[1]));
			record.videoPlayTime=cursor.getLong(cursor.getColumnIndex(columns[2]));
			record.addtime=cursor.getLong(cursor.getColumnIndex(columns[3]));
			record.terminalId=cursor.getInt(cursor.getColumnIndex(columns[4]));
			return record;
		}
		return null;
	}
	public boolean deleteAll(){
		// A null selection removes every row; the result is true only when at least one row was
		// deleted.
		int num=context.getContentResolver().delete(QiyiContentProvider.getTableUri("syncrc_tbl"), null, null);
		return num>0;
	}
    /**
     * 根据AddedItemToSync中的tvId和addTime删除记录
     */
	public boolean deleteSyncList(List<RC.AddedItemToSync> addRecords){
	    boolean ret = false;
		if(TextHelper.isListEmpty(addRecords)){
			return ret;
		}
		
		int size=addRecords.size();
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<size;i++) {
			RC.AddedItemToSync addRcrd = addRecords.get(i);
			if(addRcrd != null){
				// Items with an empty tvId add no condition and no OR separator.
				if(!TextHelper.isNullString(addRcrd.tvId)){
					// The separator goes only between conditions, never before the first one.
					if(sb.length() > 0){
						sb.append(" OR ");
					}
					// single quotes are doubled so the value stays inside the SQL literal
					sb.append(columns[1]).append(" = '").append(String.valueOf(addRcrd.tvId).replace("'", "''")).append("'");
					sb.append(" and ").append(columns[3]).append(" = '").append(addRcrd.addtime).append("'");
				}
			}
		}
		// No item produced a condition, so nothing is deleted.
		if(sb.length() == 0){
			return ret;
		}
		
		try {
			int num = context.getContentResolver().delete(QiyiContentProvider.getTableUri("syncrc_tbl"), sb.toString(), null);
			if(num > 0){
			    ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger2.log(TAG, "deleteSyncList: ret=" + ret);
		return ret;
	}
	public List<RC.AddedItemToSync> queryAll(){
		List<RC.AddedItemToSync> result=new ArrayList<RC.AddedItemToSync>();
		Cursor cursor=null;
		synchronized (AddedRCToSyncOperator.class) {
			try {
				// Rows come newest first by addtime. A query exception leaves the cursor null, and
				// an empty list is returned.
				cursor = context.getContentResolver().query(QiyiContentProvider.getTableUri("syncrc_tbl"), columns, 
						null, 
						null, 
						columns[3]+" desc"  );
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(cursor!=null){
				try {
					while (cursor.moveToNext()) {
						RC.AddedItemToSync record  = toRecord(cursor);
						if(record!=null){
							result.add(record);
						}
					}
				} finally{
					// The close sits in finally so the cursor is released even if toRecord throws.
					cursor.close();
				}
			}
		}
		return result;
	}
	/**
	 * Inserts every record in one applyBatch call. Returns -1 for a null list or when the batch
	 * throws. Otherwise it returns the number of results whose URI id does not parse to -1, and an
	 * empty list gives an empty batch and 0.
	 */
	public int insertAll(List<RC.AddedItemToSync> records){
		long useTime=System.currentTimeMillis();
		if(records==null){
			return -1;
		}
		ArrayList<ContentProviderOperation> ops=new ArrayList<ContentProviderOperation>();
		for (RC.AddedItemToSync record : records) {
			// A null record becomes empty ContentValues through toContentValues.
			ops.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("syncrc_tbl")).withValues(toContentValues(record)).build());
		}
		int count=0;
		synchronized (AddedRCToSyncOperator.class) {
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
		}
		useTime=System.currentTimeMillis()-useTime;
		Logger2.log(TAG, "addDownloadAPKs-useTime:"+useTime+" 成功插入"+count+"条记录！");
		return count;
	}
	
	/**
	 * id is left out, so the primary key is assigned by the database.
	 */
	protected ContentValues toContentValues(RC.AddedItemToSync record){
		ContentValues cv=new ContentValues();
		if(record!=null){
			cv.put(columns[1], record.tvId);
			cv.put(columns[2], record.videoPlayTime);
			cv.put(columns[3], record.addtime);
			cv.put(columns[4], record.terminalId);
		}
		return cv;
	}
	
	@Override
	public String[] getSelectionArgsForUpdate(ContentValues values){
		// The argument is String.valueOf of the stored tvId, so a missing tvId is passed as the
		// text "null".
		return new String[]{String.valueOf(values.get(columns[1]))};
	}
	@Override
	public String getSelectionForUpdate(ContentValues values){
		return new StringBuffer().append(columns[1]).append(" = ?")
		.toString();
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
		// Databases at version 47 or below gain the table here; an exception is caught and only
		// logged.
		if(oldVe<=47){
			try {
				helper.execSql(db, createTableSql);
				Logger2.log(TAG, "syncrc_table create success!");
			} catch (Exception e) {
				Logger2.log(TAG, "syncrc_table create fail!");
			}
		}
	}
}
