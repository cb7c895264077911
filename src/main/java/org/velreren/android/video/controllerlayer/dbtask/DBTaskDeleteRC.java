/*
 * Background task that deletes RC records of an album through DatabaseFactory.mRCOp, either a
 * given list or one record by id, and stores the operator's result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import android.text.TextUtils;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.playrecord.exbean.RC;

public class DBTaskDeleteRC extends AbstractTask {

	// "-9999" 表示未指定单条记录
	private String rcId="-9999";
	private String albumId;
	private List<RC> rcList;
	public DBTaskDeleteRC( String albumId,String rcId,CallBack callBack) {
		super(callBack);
		
		this.albumId=albumId;
		// This overwrites the default. A null rcId therefore does not count as unspecified, and
		// deleteByTvId is then called with null.
		this.rcId=rcId;
	}
	public DBTaskDeleteRC(String albumId,List<RC> rcList,CallBack callBack) {
		super(callBack);
		this.rcList=rcList;
		this.albumId=albumId;
	}
	
	
	@Override
	protected void doInBackground() {
		if(rcList!=null){
			mResponseData=DatabaseFactory.mRCOp.deleteRecords(albumId, rcList);
		}else if(!TextUtils.equals(rcId, "-9999")){
			mResponseData=DatabaseFactory.mRCOp.deleteByTvId(albumId, rcId);
		}
	}

}
