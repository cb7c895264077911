/*
 * Adapter whose refreshItems skips the base refresh and only resets the selection of the card view
 * holder found under HashCodeUtil.hashCode(700, 12).
 */
package com.velreren.video.child.adapter;

import android.content.Context;

import com.facebook.common.util.HashCodeUtil;
import com.velreren.video.child.card.CardHelper;
import com.velreren.video.child.card.model.CardViewHolder;

public class HomeContentAdapter extends ChildBaseAdapter {

	public HomeContentAdapter(Context context) {
		super(context);
	}

	@Override
	public void refreshItems() {
		CardViewHolder tp = (CardViewHolder) CardHelper.findViewHolder(mContext, 
				HashCodeUtil.hashCode(700, 12), mRecyclerView, null);
		// When no holder is found, the refresh does nothing at all.
		if (tp != null) {
			tp.setSelection(-1);
		}
	}
}
