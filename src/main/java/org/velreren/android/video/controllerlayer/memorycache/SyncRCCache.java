/*
 * Keeps RC.AddedItemToSync records in memory in two views: the inherited map mCache, keyed by
 * tvId, and the list sortedSyncs, kept in descending addtime order. List saves and deletes are
 * also queued as database tasks through the request controller. init queues an asynchronous load
 * whose results go to a SyncRCLoadCallback built around this cache. save and the delete methods
 * update both views before queuing the database work, and getAll hands out a copy of the sorted
 * list.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteSyncRC;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetSyncRC;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveSyncRC;
import org.velreren.video.module.playrecord.exbean.RC;

public class SyncRCCache extends BaseCache<RC.AddedItemToSync>{

	/**
	 * Must hold the same records as mCache; every path that adds or removes an entry updates both.
	 */
	List<RC.AddedItemToSync> sortedSyncs = new ArrayList<RC.AddedItemToSync>();

	@Override
	public void init(Object... objs) {
		DebugLog.d("PhonePlayRecordUi", "SyncRCCache Init -> START");
		// Does not fill the cache itself; the load runs as a queued DB task, so the cache can be
		// empty right after init returns.
		ControllerManager.getRequestController().addDBTask(new DBTaskGetSyncRC(new SyncRCLoadCallback(this)));
	}

	@Override
	public void save(List<RC.AddedItemToSync> records) {
		for(RC.AddedItemToSync rc : records){
			// Passing false skips the per-item persistence hook, so the whole list is saved once,
			// in the single DB task below.
			cacheSync(rc, false);
		}
		persistentSave(records);
	}
	
	@Override
	public boolean delete(String id) {
		if(mCache.containsKey(id))
			sortedSyncs.remove(mCache.get(id));
		return super.delete(id);
	}
	
	@Override
	public boolean delete(List<RC.AddedItemToSync> records) {
		// The copy is used both for the loop and for the DB task, so later changes to the caller's
		// list touch neither.
		List<RC.AddedItemToSync> bak = new ArrayList<RC.AddedItemToSync>(records);
		boolean result = false;
		for(RC.AddedItemToSync rc : bak){
			RC.AddedItemToSync ret = mCache.remove(rc.getID());
			sortedSyncs.remove(ret);
			// Becomes true if at least one record was present in the map.
			result |= ret!=null; 
		}
		persistentDelte(bak);
		return result;
	}
	
	@Override
	public void deleteAll() {
		sortedSyncs.clear();
		super.deleteAll();
	}

	@Override
	protected void persistentDelte(RC.AddedItemToSync t) {}

	@Override
	protected void persistentDelte(List<RC.AddedItemToSync> list) {
		// A null or empty list queues no DB task.
		if(list != null && list.size() != 0)
			ControllerManager.getRequestController().addDBTask(new DBTaskDeleteSyncRC(list, null));
	}
	
	@Override
	protected void persistentSave(RC.AddedItemToSync t) {}
	
	@Override
	protected void persistentSave(List<RC.AddedItemToSync> list) {
		ControllerManager.getRequestController().addDBTask(new DBTaskSaveSyncRC(list, null));
	}

	@Override
	public List<RC.AddedItemToSync> getAll() {
		// Returns a copy, so callers cannot reorder or shrink the cached list.
		return new ArrayList<RC.AddedItemToSync>(sortedSyncs);
	}

	@Override
	public void cleanCache() {
		sortedSyncs.clear();
		super.cleanCache();
	}
	
	private void cacheSync(RC.AddedItemToSync sync,boolean save){
		// Replacing an entry with the same tvId first drops the old object from the list, so no
		// record is listed twice.
		if(mCache.containsKey(sync.tvId)){
			sortedSyncs.remove(mCache.get(sync.tvId));
		}
		insertSorted(sortedSyncs, sync);
		mCache.put(sync.tvId, sync);
		if(save)
			persistentSave(sync);
	}
	
	// binary search over a list kept in descending addtime order
	private int insertSorted(List<RC.AddedItemToSync> list, RC.AddedItemToSync item) {
		// An equal addtime inserts at the matching index. Otherwise low ends at the insertion
		// point. Example with addtimes [30,20,10] and a new item of 25: mid=1 (20), so high=0;
		// mid=0 (30), so low=1; the item goes in at 1, giving [30,25,20,10].
		int low = 0;
		int high = list.size() - 1;
		int mid = -1;
		int compareResult = 1;

		while (low <= high) {
			mid = (low + high) / 2;
			if (item.addtime == list.get(mid).addtime) {
				compareResult = 0;
				break;
			} else if (item.addtime > list.get(mid).addtime) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
		}

		if (compareResult != 0) {  
			mid = low;
		}

		// Inserts into sortedSyncs directly, whatever list is passed in.
		sortedSyncs.add(mid, item);
		return mid;
	}

}
