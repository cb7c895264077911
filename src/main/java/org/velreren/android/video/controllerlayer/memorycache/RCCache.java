/*
 * Memory cache for RC records: a Hashtable by ID plus a list ordered by addtime, newest first,
 * which getAll returns. storeRecord is the one place that inserts. When a record with keyType 2
 * arrives, it also evicts any entry stored under that record's albumId, from both structures and
 * from storage. On a cache miss, getData falls back to a direct database lookup.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteRC;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetLocalRC;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveRC;
import org.velreren.video.module.playrecord.exbean.RC;

public class RCCache extends BaseCache<RC> {

	private String userId;
	
	List<RC> sortedList;
	public void init(Object... data) {
		DebugLog.d("PhonePlayRecordUi", "RCCache Init -> START");
		// Needs at least one argument, and the first must be a String or null. DataCacheManager
		// passes the user id.
		userId = (String)data[0];

		sortedList = new ArrayList<RC>(2);
		ControllerManager.getRequestController().addDBTask(
				new DBTaskGetLocalRC(
						new RCLoadCallback(this)));
		DebugLog.log("PhonePlayRecordUi", "RCCache Init -> END");
	}
	
	public void save(RC data) {
		// storeRecord has already put the record into mCache. super.save repeats the put under the
		// same key and then persists the single record.
		storeRecord(data,false);
		super.save(data);
	}
	
	public void save(List<RC> datas) {
		for(RC a : datas)
			storeRecord(a, false);
		// Persists directly rather than calling super.save, since storeRecord has already filled
		// mCache.
		persistentSave(datas);
	}
	
	public boolean delete(String id) {
		if(mCache.containsKey(id))
			sortedList.remove(mCache.get(id));
		return super.delete(id);
	}

	public boolean delete(List<RC> datas) {
		List<RC> list = new ArrayList<RC>(datas);
		boolean k = false;
		for(RC data: list){
			RC p = mCache.remove(data.getID());
			sortedList.remove(p);
			k |= (p != null );
		}
		persistentDelte(list);
		return k;
	}
	
	public void deleteAll() {
		sortedList.clear();
		super.deleteAll();
	}
	
	public List<RC> getAll() {
		return new ArrayList<RC>(sortedList);
	}
	
	public RC getData(String id){
		RC r = mCache.get(id);
		if(r == null)
			r = DatabaseFactory.mRCOp.getLocalRCBySourceID(id);
		return r;
	}
	public void cleanCache() {
		sortedList.clear();
		super.cleanCache();
	}
	
	@Override
	protected void persistentSave(RC data) {
		ControllerManager.getRequestController().addDBTask(
				new DBTaskSaveRC(data, null));
	}

	@Override
	protected void persistentDelte(RC data) {
		String uid = data.userId;
		ControllerManager.getRequestController().addDBTask(
				new DBTaskDeleteRC(uid, data.tvId, null));
	}
	
	@Override
	protected void persistentDelte(List<RC> datas) {
		if(datas == null || datas.size() == 0)
			return;
		// Every row in the batch is deleted under the first record's userId.
		String uid = datas.get(0).userId;
		ControllerManager.getRequestController().addDBTask(
				new DBTaskDeleteRC(uid, datas, null));
	}
	
	@Override
	protected void persistentSave(List<RC> datas) {
		ControllerManager.getRequestController().addDBTask(
				new DBTaskSaveRC(datas, null));
	}
	
	/**
	 * Both call sites pass persistent as false and then persist the record themselves.
	 */
	private void storeRecord(RC data, boolean persistent){
		if(mCache.containsKey(data.getID())){
			sortedList.remove(mCache.get(data.getID()));
			// With keyType 2 and an entry under albumId, the older album-level record is removed
			// from the list, deleted from storage and dropped from mCache, so only the video
			// record stays.
			if(data.keyType == 2 && mCache.containsKey(data.albumId)){
				sortedList.remove(mCache.get(data.albumId));
				persistentDelte(mCache.get(data.albumId));
				mCache.remove(data.albumId);
				DebugLog.log("PhonePlayRecordUi", "RCCache save() delete");
			}
		}else if(data.keyType == 2 && mCache.containsKey(data.albumId)){//以前保存的是专辑,新的是视频
			sortedList.remove(mCache.get(data.albumId));
			persistentDelte(mCache.get(data.albumId));
			mCache.remove(data.albumId);
			DebugLog.log("PhonePlayRecordUi", "RCCache save() delete");
		}

		this.insertSorted(sortedList, data);
		mCache.put(data.getID(), data);
		
		if(persistent)
			persistentSave(data);
	}
	
	/**
	 * Same descending binary insertion as in CollectionCache. For addtimes [30, 20, 10], 25 goes
	 * to index 1, and an equal addtime goes just before the match.
	 */
	private int insertSorted(List<RC> list, RC insertRC){
		int l = 0, u = list.size() -1, mid;
		while(l <= u){
			mid = (l + u)/2;
			if( insertRC.addtime == (list.get(mid)).addtime){
				l = mid;
				break;
			}else if(insertRC.addtime > (list.get(mid)).addtime){
				u = mid -1;
			}else{
				l = mid + 1;
			}
		}
		
		sortedList.add(l, insertRC);
		
		return l;
	}
}
