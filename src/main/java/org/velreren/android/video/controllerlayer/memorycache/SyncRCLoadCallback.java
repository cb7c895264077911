package org.velreren.android.video.controllerlayer.memorycache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Fills the SyncRCCache with the play records waiting to be uploaded that its init task read from the database. The entries go into the
 * cache only, not back to the database, and its ordered list is kept newest (largest addtime) first. A failed read leaves the cache empty.
 */
public class SyncRCLoadCallback implements AbstractTask.CallBack {

	private final SyncRCCache mCache;

	public SyncRCLoadCallback(SyncRCCache cache) {
		this.mCache = cache;
	}

	@Override
	public void callBack(int code, Object data) {
		if (code != AbstractTask.RESULT_OK || !(data instanceof List)) {
			DebugLog.d("SyncRCLoadCallback", "load failed, code=" + code);
			return;
		}
		@SuppressWarnings("unchecked")
		List<RC.AddedItemToSync> loaded = (List<RC.AddedItemToSync>) data;
		synchronized (mCache) {
			for (RC.AddedItemToSync item : loaded) {
				if (item == null) {
					continue;
				}
				RC.AddedItemToSync old = mCache.mCache.put(item.getID(), item);
				if (old != null) {
					mCache.sortedSyncs.remove(old);
				}
				mCache.sortedSyncs.add(item);
			}
			Collections.sort(mCache.sortedSyncs, new Comparator<RC.AddedItemToSync>() {
				@Override
				public int compare(RC.AddedItemToSync a, RC.AddedItemToSync b) {
					return Long.compare(b.addtime, a.addtime);
				}
			});
		}
		DebugLog.d("SyncRCLoadCallback", "loaded " + loaded.size());
	}
}
