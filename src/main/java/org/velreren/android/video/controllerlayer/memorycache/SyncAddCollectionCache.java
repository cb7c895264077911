/*
 * Holds pending collection additions to sync. They are loaded through a DB task at init and
 * persisted only in batches. The single-item persistence hooks throw RuntimeException, so the
 * inherited save(T), and delete(String) for a cached id, throw after changing mCache; callers must
 * use the List forms. getAll returns the entries in Hashtable order, unsorted, and logs each one.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteSyncAddCollection;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetSyncAddCollection;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveSyncAddCollection;
import org.velreren.video.module.collection.exbean.QidanInfor.AddedCollectionToSync;

public class SyncAddCollectionCache extends BaseCache<AddedCollectionToSync> {

	public final static String TAG = "SyncAddCollectionCache";
	
	@Override
	public void init(Object... data) {		
		DebugLog.d(TAG, "SyncAddCollectionCache Init -> START");
		ControllerManager.getRequestController().addDBTask(
				new DBTaskGetSyncAddCollection(
						new SyncAddCollectionLoadCallback(this)));
		DebugLog.d(TAG, "SyncAddCollectionCache Init -> END");
	}
	
	@Override
	public void save(List<AddedCollectionToSync> datas) {
		DebugLog.d(TAG, "====> cache save <====");
		// A null or empty list changes nothing and queues no DB task. Null elements are skipped in
		// memory, but the whole list, nulls included, goes to persistentSave.
		if(datas!=null && datas.size()>0){
			for (AddedCollectionToSync added : datas) {
				if(added != null){
					mCache.put(added.getID(), added);
					DebugLog.d(TAG, "cache save # " + added);
				}
			}
			persistentSave(datas);	
		}
	}
	
	public boolean delete(List<AddedCollectionToSync> datas) {
		boolean k = false;
		// Each element's ID is removed whether it was cached or not, and the whole list is always
		// handed to persistentDelte.
		for(AddedCollectionToSync data: datas){
			mCache.remove(data.getID());
			k |= (data != null );
		}
		persistentDelte(datas);
		return k;
	}
	
	@Override
	public List<AddedCollectionToSync> getAll() {
		List<AddedCollectionToSync> list = new ArrayList<AddedCollectionToSync>(
				mCache.values());
		for (AddedCollectionToSync added : list) {
			DebugLog.d(TAG, "cache getAll # " + added);
		}
		return list;
	}
	
	//========================================================================
	// persistentSave
	//========================================================================
	@Override
	protected void persistentSave(AddedCollectionToSync data) {
		// Reached from the inherited save(T); only batch persistence is supported.
		throw new RuntimeException("unsupported operation");
	}

	@Override
	protected void persistentSave(List<AddedCollectionToSync> data) {
		DebugLog.d(TAG, "====> persistentSave <====");
		ControllerManager.getRequestController().addDBTask(
				new DBTaskSaveSyncAddCollection(data, null));
	}
	
	//========================================================================
	// persistentDelte
	//========================================================================
	@Override
	protected void persistentDelte(AddedCollectionToSync data) {
		// Reached from the inherited delete(String) when the id is cached.
		throw new RuntimeException("unsupported operation");
	}

	@Override
	protected void persistentDelte(List<AddedCollectionToSync> data) {
		DebugLog.d(TAG, "====> persistentDelte <====");
		ControllerManager
				.getRequestController()
				.addDBTask(
						new DBTaskDeleteSyncAddCollection(data,
								null));		
	}

}
