package org.velreren.android.video.controllerlayer.memorycache;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * Fills the CollectionCache with the saved collections that its init task read from the database. The entries go into the
 * cache only, not back to the database, and its ordered list is kept newest (largest addtime) first. A failed read leaves the cache empty.
 */
public class CollectionLoadCallback implements AbstractTask.CallBack {

	private final CollectionCache mCache;

	public CollectionLoadCallback(CollectionCache cache) {
		this.mCache = cache;
	}

	@Override
	public void callBack(int code, Object data) {
		if (code != AbstractTask.RESULT_OK || !(data instanceof List)) {
			DebugLog.d("CollectionLoadCallback", "load failed, code=" + code);
			return;
		}
		@SuppressWarnings("unchecked")
		List<QidanInfor> loaded = (List<QidanInfor>) data;
		synchronized (mCache) {
			for (QidanInfor item : loaded) {
				if (item == null) {
					continue;
				}
				QidanInfor old = mCache.mCache.put(item.getID(), item);
				if (old != null) {
					mCache.sortedList.remove(old);
				}
				mCache.sortedList.add(item);
			}
			Collections.sort(mCache.sortedList, new Comparator<QidanInfor>() {
				@Override
				public int compare(QidanInfor a, QidanInfor b) {
					return Long.compare(b.addtime, a.addtime);
				}
			});
		}
		DebugLog.d("CollectionLoadCallback", "loaded " + loaded.size());
	}
}
