/*
 * Base RecyclerView adapter for card lists. Items sit in mTotalDatas, keyed by position, and are
 * either whole Card objects or _B items belonging to mTargetCard. getItemViewType works out each
 * view type and stores the matching Card in mTypeCardMap, and onCreateViewHolder hands that map to
 * CardViewHolderFactory, so a type's card must be recorded before its holder is created. Type 699
 * marks the footer, which binds a visibility flag instead of data.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.facebook.common.util.HashCodeUtil;
import com.velreren.video.child.card.CardViewHolderFactory;
import com.velreren.video.child.card.model.CardItemState;
import logging.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public abstract class ChildAbstractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Map from view type to the Card last seen with that type; written by getItemViewType and read
	 * by the holder factory.
	 */
	protected SparseArray mTypeCardMap = new SparseArray<Card>();
	protected Context mContext;
	protected SparseArray<Object> mTotalDatas;
	protected Card mTargetCard;
	protected boolean isShowFooter = false;
	protected AtomicBoolean isFooterInVisible = new AtomicBoolean(false);
	public ChildAbstractAdapter(){
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Logger.log("mira","ChildAbstractAdapter onCreateViewHolder viewType="+viewType);
		return CardViewHolderFactory.createViewHolder(mContext, viewType, mTypeCardMap);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int type = this.getItemViewType(position);
			if(type == 699){
				((CardItemState)holder).bindViewHolder(isFooterInVisible.get());
			}else {
				CardItemState itemState = (CardItemState) holder;
				// Every non-footer holder gets mTargetCard as its current card, even when the item
				// itself is a Card.
				itemState.setCurrentCard(mTargetCard);
				itemState.bindViewHolder(mTotalDatas.get(position));
			}

	}
	public void notifyChange(){
		notifyDataSetChanged();
	}

	public void insertAndNotify(){

	}
	@Override
	public int getItemCount() {
		// Count is the SparseArray size, while items are fetched with get(position), so keys are
		// expected to run from 0 to size-1.
		return mTotalDatas == null?0:mTotalDatas.size();
	}

	@Override
	public int getItemViewType(int position) {
		// 699 is the footer view type
		if(isShowFooter && position == getItemCount()-1){
			Card card = new Card();
			card.type = 699;
			mTypeCardMap.put(699, card);
			return 699;
		}else {
			if ((mTotalDatas.get(position) instanceof Card)) {
				Card card = (Card) mTotalDatas.get(position);
				if (card != null) {
					// The type is a hash of type and subType, so cards that share both also share
					// holder layouts.
					int type = HashCodeUtil.hashCode(card.type, card.subType);
					mTypeCardMap.put(type, card);
					return type;
				}
			}
			if (mTotalDatas.get(position) instanceof _B) {
				_B b = (_B) mTotalDatas.get(position);
				if(b!=null){
					// A _B takes its type from mTargetCard, which must be non-null here.
					int type = HashCodeUtil.hashCode(mTargetCard.type, mTargetCard.subType);
					mTypeCardMap.put(type, mTargetCard);
					return type;
				}
			}
		}
		// Fallback when the entry is null or neither class: the position itself becomes the view
		// type.
		return position;
	}

	public void setTypeData(List<?> mTotalCards) {};

	public void setShowFooter(boolean isShow) {
	}
}
