package com.velreren.video.child.book.pageflip.pageflipview;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class Recycler {

	private SparseArray<RecycledView> defaultCache;

	private SparseArray<RecycledView>[] viewCaches;

	private int viewTypeCount;

	static class RecycledView {
		/**
		 * The recycled view itself
		 */
		View view;
		/**
		 * if false view can be reused immediately if true the view has to be
		 * checked for identity before reuse
		 */
		boolean inUse;

		public RecycledView(View view, boolean inUse) {
			this.view = view;
			this.inUse = inUse;
		}
	}

	@SuppressWarnings("unchecked")
	void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		}
		// Rebuild the caches only when they are missing or the type count changed
		if (defaultCache == null || viewTypeCount != viewCaches.length) {
			SparseArray<RecycledView>[] arrayOfSareses = new SparseArray[viewTypeCount];
			for (int i = 0; i < viewTypeCount; i++) {
				arrayOfSareses[i] = new SparseArray<RecycledView>();
			}
			this.viewTypeCount = viewTypeCount;
			defaultCache = arrayOfSareses[0];
			viewCaches = arrayOfSareses;
		}
	}

	RecycledView getScrapView(int position, int type) {
		if (viewTypeCount == 1) {
			return pollFromCache(defaultCache, position);
		} else {
			if (type >= 0 && type < viewCaches.length) {
				return pollFromCache(viewCaches[type], position);
			}
			return null;
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void addScrapView(View scrap, int position, int viewTypeIndex) {
		RecycledView rv = new RecycledView(scrap, true);
		if (viewTypeCount == 1) {
			defaultCache.put(position, rv);
		} else {
			viewCaches[viewTypeIndex].put(position, rv);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			scrap.setAccessibilityDelegate(null);
		}
	}

	static RecycledView pollFromCache(SparseArray<RecycledView> srcCache,
			int position) {
		RecycledView rv = null;
		int size = srcCache.size();
		if (size > 0) {
			// See if we still have a view for this position
			rv = srcCache.get(position, null);
			if (rv != null) {
				srcCache.remove(position);
			} else {
				// Otherwise take the entry with the highest position key.
				rv = srcCache.valueAt(size - 1);
				srcCache.removeAt(size - 1);
				// The view is taken for another position, so it can be reused freely.
				rv.inUse = false;
			}
		}
		return rv;
	}

	void markAllUnused() {
		for (SparseArray<RecycledView> views : viewCaches) {
			for (int i = 0; i < views.size(); ++i) {
				views.valueAt(i).inUse = false;
			}
		}
	}
}
