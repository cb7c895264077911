/*
 * Scroll callbacks typed by view class V, adapted to RecyclerView and ListView listeners
 * elsewhere.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.view.View;

public interface WrapScrollListener<V extends View> {

	void onScroll(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

	void onScrollStateChanged(V view, int scrollState);

	
}
