package org.velreren.android.video.controllerlayer.memorycache;

import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Fills the SyncDeleteCollectionCache with the collections waiting to be deleted in the cloud that its init task read from the database. The entries go into the
 * cache only, not back to the database. A failed read leaves the cache empty.
 */
public class SyncDeleteCollectionLoadCallback implements AbstractTask.CallBack {

	private final SyncDeleteCollectionCache mCache;

	public SyncDeleteCollectionLoadCallback(SyncDeleteCollectionCache cache) {
		this.mCache = cache;
	}

	@Override
	public void callBack(int code, Object data) {
		if (code != AbstractTask.RESULT_OK || !(data instanceof List)) {
			DebugLog.d("SyncDeleteCollectionLoadCallback", "load failed, code=" + code);
			return;
		}
		@SuppressWarnings("unchecked")
		List<QidanInfor.DeletedCollectionToSync> loaded = (List<QidanInfor.DeletedCollectionToSync>) data;
		synchronized (mCache) {
			for (QidanInfor.DeletedCollectionToSync item : loaded) {
				if (item == null) {
					continue;
				}
				mCache.mCache.put(item.getID(), item);
			}

		}
		DebugLog.d("SyncDeleteCollectionLoadCallback", "loaded " + loaded.size());
	}
}
