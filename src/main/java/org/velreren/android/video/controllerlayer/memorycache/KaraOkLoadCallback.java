package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.velreren.basecore.db.AbstractTask;

/**
 * Fills the KaraOkCache with the recorded songs its init task read from the database (into the map
 * and the cache's list). The entries go into the cache only, not back to the database. A failed
 * read leaves the cache empty.
 */
public class KaraOkLoadCallback implements AbstractTask.CallBack {

	private final KaraOkCache mCache;

	public KaraOkLoadCallback(KaraOkCache cache) {
		this.mCache = cache;
	}

	@Override
	public void callBack(int code, Object data) {
		if (code != AbstractTask.RESULT_OK || !(data instanceof List)) {
			DebugLog.d("KaraOkLoadCallback", "load failed, code=" + code);
			return;
		}
		@SuppressWarnings("unchecked")
		List<KaraOkExtra> loaded = (List<KaraOkExtra>) data;
		synchronized (mCache) {
			if (mCache.list == null) {
				mCache.list = new ArrayList<KaraOkExtra>();
			}
			for (KaraOkExtra item : loaded) {
				if (item == null) {
					continue;
				}
				KaraOkExtra old = mCache.mCache.put(item.getID(), item);
				if (old != null) {
					mCache.list.remove(old);
				}
				mCache.list.add(item);
			}
		}
		DebugLog.d("KaraOkLoadCallback", "loaded " + loaded.size());
	}
}
