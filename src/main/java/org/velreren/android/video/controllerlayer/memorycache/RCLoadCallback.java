package org.velreren.android.video.controllerlayer.memorycache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Fills the RCCache with the local play records that its init task read from the database. The entries go into the
 * cache only, not back to the database, and its ordered list is kept newest (largest addtime) first. A failed read leaves the cache empty.
 */
public class RCLoadCallback implements AbstractTask.CallBack {

	private final RCCache mCache;

	public RCLoadCallback(RCCache cache) {
		this.mCache = cache;
	}

	@Override
	public void callBack(int code, Object data) {
		if (code != AbstractTask.RESULT_OK || !(data instanceof List)) {
			DebugLog.d("RCLoadCallback", "load failed, code=" + code);
			return;
		}
		@SuppressWarnings("unchecked")
		List<RC> loaded = (List<RC>) data;
		synchronized (mCache) {
			for (RC item : loaded) {
				if (item == null) {
					continue;
				}
				RC old = mCache.mCache.put(item.getID(), item);
				if (old != null) {
					mCache.sortedList.remove(old);
				}
				mCache.sortedList.add(item);
			}
			Collections.sort(mCache.sortedList, new Comparator<RC>() {
				@Override
				public int compare(RC a, RC b) {
					return Long.compare(b.addtime, a.addtime);
				}
			});
		}
		DebugLog.d("RCLoadCallback", "loaded " + loaded.size());
	}
}
