package org.velreren.android.video.controllerlayer.memorycache;

import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Fills the SyncAddCollectionCache with the collections waiting to be added in the cloud that its init task read from the database. The entries go into the
 * cache only, not back to the database. A failed read leaves the cache empty.
 */
public class SyncAddCollectionLoadCallback implements AbstractTask.CallBack {

	private final SyncAddCollectionCache mCache;

	public SyncAddCollectionLoadCallback(SyncAddCollectionCache cache) {
		this.mCache = cache;
	}

	@Override
	public void callBack(int code, Object data) {
		if (code != AbstractTask.RESULT_OK || !(data instanceof List)) {
			DebugLog.d("SyncAddCollectionLoadCallback", "load failed, code=" + code);
			return;
		}
		@SuppressWarnings("unchecked")
		List<QidanInfor.AddedCollectionToSync> loaded = (List<QidanInfor.AddedCollectionToSync>) data;
		synchronized (mCache) {
			for (QidanInfor.AddedCollectionToSync item : loaded) {
				if (item == null) {
					continue;
				}
				mCache.mCache.put(item.getID(), item);
			}

		}
		DebugLog.d("SyncAddCollectionLoadCallback", "loaded " + loaded.size());
	}
}
