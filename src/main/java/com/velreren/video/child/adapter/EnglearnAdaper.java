/*
 * Card adapter that looks up cards by position in the inherited mCardMap. After the base refresh,
 * it also refreshes the card view holder found under HashCodeUtil.hashCode(700, 124).
 */
package com.velreren.video.child.adapter;

import android.content.Context;

import com.facebook.common.util.HashCodeUtil;
import com.velreren.video.child.card.CardHelper;
import com.velreren.video.child.card.model.CardViewHolder;

import org.velreren.basecore.card.model.Card;

public class EnglearnAdaper extends ChildBaseAdapter {

	public EnglearnAdaper(Context context) {
		super(context);
	}
	
	public Card getCard(int position) {
		// Returns null when the map is absent or has no entry for the position; the position is
		// boxed so the map lookup uses an Integer key.
		return mCardMap != null ? (Card) mCardMap.get(Integer.valueOf(position)) : null;
	}
	
	@Override
	public void refreshItems() {
		super.refreshItems();
		CardViewHolder v = (CardViewHolder) CardHelper.findViewHolder(mContext, HashCodeUtil.hashCode(700, 124), mRecyclerView, null);
		// The holder may not be found, and then only the base refresh has happened.
		if (v != null) {
			v.refreshView();
		}
	}
}
