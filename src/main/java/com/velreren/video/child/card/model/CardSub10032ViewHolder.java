/*
 * Binds up to four items of a card into four fixed tiles, with the title taken from the first
 * bound item. The constructor sends clicks to the base class and sizes the tiles once. bindView
 * works on a copy of the card's items and filters history entries out of it for one card id. It
 * then fills the tiles in order and puts placeholders in any tiles left over.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;
import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558666, mType = 10032)
public class CardSub10032ViewHolder extends BaseNewViewHolderPad<Card> {

	List<BItemView> itemViews;
	PadCardTitleView titleView;

	public CardSub10032ViewHolder(Context mContext, View itemView) {
		super(mContext, itemView);
		itemViews = new ArrayList<>();
		itemViews.add((BItemView) itemView.findViewById(2131362059));
		itemViews.add((BItemView) itemView.findViewById(2131362063));
		itemViews.add((BItemView) itemView.findViewById(2131362065));
		itemViews.add((BItemView) itemView.findViewById(2131362066));
		titleView = (PadCardTitleView) itemView.findViewById(2131362768);

		for (BItemView item : itemViews) {
			item.setOnClickListener(this::onClick);
			item.setOnLongClickListener(this::onLongClick);
		}
		adjustItemSizes();
	}

	/**
	 * Works from the last tile backward, dropping each tag and showing the placeholder; a list of
	 * one or no views is skipped.
	 */
	private void clearExtraItems(List<BItemView> items, int extraCount) {
		int lastIdx = items.size() - 1;
		if (extraCount < 1 || lastIdx < 1) {
			return;
		}
		for (int i = 0; i < extraCount; i++) {
			items.get(lastIdx - i).setTag(null);
			items.get(lastIdx - i).setPlaceholder(getPlaceHodlerImgId());
		}
	}

	private void adjustItemSizes() {
		BItemView itemView;
		ViewGroup.LayoutParams lp;
		// Fixed at four to match the four tiles collected in the constructor. Tiles matching their
		// parent get double height and the others one album height, with width following from each
		// tile's aspect ratio.
		for (int i = 0; i < 4; i++) {
			itemView = itemViews.get(i);
			lp = itemView.getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                lp.height = ScreenUtils.getInstance().getAlbumHeight();
            }
			lp.width = (int) (lp.height * itemView.getAspectRatio());
			itemView.setLayoutParams(lp);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public boolean onLongClick(View v) {
		return super.onLongClick(v);
	}

	@Override
	public void sendItemPingback() {
		if (!TextHelper.isListEmpty(itemViews)) {
			for (BItemView item : itemViews) {
				item.hideImage();
			}
		}
	}

	@Override
	public void bindView(Card data, int position) {
		super.bindView(data, position);
		if (data.bItems == null) {
			return;
		}

		// A copy, so the filtering below leaves the card's own item list unchanged.
		List<_B> cardItems = new ArrayList<>(data.bItems);
		//去重历史播放卡片
		if (data.id.equals("card_cainizaizhui")) {
			doFilterHistoryCard(cardItems);
		}
		int cardSize = cardItems.size();
		int viewHolderSize = itemViews.size();
		int realSize = Math.min(cardSize, viewHolderSize);
		for (int i = 0; i < realSize; i++) {
			_B card = cardItems.get(i);
			itemViews.get(i).setTag(card);
			itemViews.get(i).setStatics(mBabelStatics);
			itemViews.get(i).bind(card);
			if (i == 0) {
				titleView.bindCard(card);
			}
		}
		// Counted after filtering, so removed entries free tiles too: two items left for four
		// tiles gives 2, which clears tiles 3 and 2.
		int dis = viewHolderSize - realSize;
		if (dis > 0) {
			clearExtraItems(itemViews, dis);
		}
	}

}
