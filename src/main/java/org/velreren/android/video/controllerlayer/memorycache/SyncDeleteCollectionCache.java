/*
 * Holds pending collection deletions to sync and works the same way as SyncAddCollectionCache.
 * Entries are loaded by a DB task queued at init and saved and deleted in batches, and both
 * single-item persistence hooks throw RuntimeException. The inherited save(T) therefore throws
 * after putting the item in mCache, and delete(String) throws once it finds a cached id. getAll
 * returns an unsorted snapshot of the Hashtable values and logs each entry.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteSyncDeleteCollection;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetSyncDeleteCollection;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveSyncDeleteCollection;
import org.velreren.video.module.collection.exbean.QidanInfor.DeletedCollectionToSync;

public class SyncDeleteCollectionCache extends BaseCache<DeletedCollectionToSync> {
	public final static String TAG = "SyncDeleteCollectionCache";
	@Override
	public void init(Object... data) {
		DebugLog.d(TAG, "SyncDeleteCollectionCache Init -> START");
		ControllerManager.getRequestController().addDBTask(
				new DBTaskGetSyncDeleteCollection(
						new SyncDeleteCollectionLoadCallback(this)));
		DebugLog.d(TAG, "SyncDeleteCollectionCache Init -> END");
	}

	@Override
	public void save(List<DeletedCollectionToSync> datas) {
		DebugLog.d(TAG, "====> cache save <====");
		// A null or empty list changes nothing and queues no DB task. Null elements are skipped in
		// memory, but the whole list, nulls included, goes to persistentSave.
		if (datas != null && datas.size() > 0) {
			for (DeletedCollectionToSync deleted : datas) {
				if(deleted != null){
					mCache.put(deleted.getID(), deleted);
					DebugLog.d(TAG, "cache save # " + deleted);
				}
			}
			persistentSave(datas);
		}
	}

	//========================================================================
	// persistentSave
	//========================================================================
	@Override
	protected void persistentSave(DeletedCollectionToSync data) {
		// Only list-based persistence exists for this cache.
		throw new RuntimeException("unsupported operation");
	}

	@Override
	protected void persistentSave(List<DeletedCollectionToSync> data) {
		DebugLog.d(TAG, "====> persistentSave <====");
		ControllerManager.getRequestController().addDBTask(
				new DBTaskSaveSyncDeleteCollection(data, null));
	}

	//========================================================================
	// delete
	//========================================================================
	public boolean delete(List<DeletedCollectionToSync> datas) {
		boolean k = false;
		// IDs are removed without checking whether they are cached. persistentDelte always gets
		// the caller's full list, so an empty list still queues a DB task.
		for(DeletedCollectionToSync data: datas){
			mCache.remove(data.getID());
			k |= (data != null );
		}
		persistentDelte(datas);
		return k;
	}
	
	//========================================================================
	// persistentDelte
	//========================================================================
	@Override
	protected void persistentDelte(DeletedCollectionToSync data) {
		throw new RuntimeException("unsupported operation");
	}

	@Override
	protected void persistentDelte(List<DeletedCollectionToSync> data) {
		DebugLog.d(TAG, "====> persistentDelte <====");
		ControllerManager.getRequestController().addDBTask(
				new DBTaskDeleteSyncDeleteCollection(data,
						null));
	}

	@Override
	public List<DeletedCollectionToSync> getAll() {
		// This is a copy of the values, so changes to the returned list do not touch mCache.
		List<DeletedCollectionToSync> list = new ArrayList<DeletedCollectionToSync>(
				mCache.values());
		for (DeletedCollectionToSync deleted : list) {
			DebugLog.d(TAG, "cache getAll # " + deleted);
		}
		return list;
	}
}
