/*
 * Binds a card's first six items into six fixed tiles, with the title taken from the first item
 * and the fifth tile able to host an autoplay overlay. The constructor collects the tiles, sends
 * their clicks to the base class and sizes every tile and the overlay once. bindView stores the
 * fifth item on the overlay as its tag. On attach, that tag decides whether the overlay is shown
 * and registered with AutoPlayManager, and detaching unregisters it under the same hashCode key.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.autoplay.AutoPlayManager;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558665, mType = 10031)
public class CardSub10031ViewHolder extends BaseNewViewHolderPad<Card> implements AttachListener {

	/**
	 * Tile order matters: index 0 feeds the title and index 4 is the autoplay slot.
	 */
	List<BItemView> itemViews;
	PadCardTitleView titleView;
	RelativeLayout autoPlayLayout;
	public CardSub10031ViewHolder(Context mContext, View itemView) {
		super(mContext, itemView);
		itemViews = new ArrayList<>();
		itemViews.add((BItemView) itemView.findViewById(2131362059));
		itemViews.add((BItemView) itemView.findViewById(2131362063));
		itemViews.add((BItemView) itemView.findViewById(2131362065));
		itemViews.add((BItemView) itemView.findViewById(2131362066));
		itemViews.add((BItemView) itemView.findViewById(2131362067));
		itemViews.add((BItemView) itemView.findViewById(2131362069));
		titleView = (PadCardTitleView) itemView.findViewById(2131362768);
		autoPlayLayout = (RelativeLayout) itemView.findViewById(2131367871);

		for (BItemView item : itemViews) {
			item.setOnClickListener(this::onClick);
			item.setOnLongClickListener(this::onLongClick);
		}
		autoPlayLayout.setOnClickListener(this::onClick);
		adjustItemSizes();
	}

	/**
	 * Clears the last extraCount tiles from the end backward, dropping each item tag and showing
	 * the placeholder image. With six tiles and four items, extraCount is 2 and tiles 5 and 4 are
	 * cleared. Lists with fewer than two views are left alone.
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
		for (int i = 0; i < itemViews.size(); i++) {
			itemView = itemViews.get(i);
			lp = itemView.getLayoutParams();
            // A tile laid out to match its parent takes a double-height slot, and every other tile
            // takes one album height. With an album height of 200 and an aspect ratio of 1.5, a
            // normal tile becomes 200 high and 300 wide, and a matching tile becomes 400 by 600.
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = ScreenUtils.getInstance().getAlbumHeight() * 2;
            } else {
                lp.height = ScreenUtils.getInstance().getAlbumHeight();
            }
			lp.width = (int) (lp.height * itemView.getAspectRatio());
			itemView.setLayoutParams(lp);
			// The overlay is sized from tile 4, made narrower by one dimension offset and shorter
			// by the sum of two others.
			if (i == 4) {
				int autoplayWidthDiscount = mContext.getResources().getDimensionPixelOffset(2131166200);
				int autoplayHeightDiscount = mContext.getResources().getDimensionPixelOffset(2131166198) + mContext.getResources().getDimensionPixelOffset(2131166201);
				FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) autoPlayLayout.getLayoutParams();
				fl.height = lp.height - autoplayHeightDiscount;
				fl.width = lp.width - autoplayWidthDiscount;
				autoPlayLayout.setLayoutParams(fl);

			}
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
	public void onViewAttachedToWindow() {
		_B card = (_B) autoPlayLayout.getTag();
		String playerType = "";
		if (card != null) {
			playerType = card.getStrOtherInfo("coming_player_type");
		}
		// The overlay shows only when bindView stored a fifth item, that item's other info marks
		// it for autoplay, and the forced flag is off; otherwise it is hidden.
		if (card != null && playerType.equals("autoplay") && !DeviceUtils2.getForcedFlag()) {
			autoPlayLayout.setVisibility(View.VISIBLE);
			AutoPlayManager.INSTANCE.register(hashCode() + "", autoPlayLayout, itemViews.get(4), card, false, mBabelStatics);
		}else {
			autoPlayLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onViewDetachedFromWindow() {
		AutoPlayManager.INSTANCE.unregister(hashCode() + "");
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
		if (data.bItems == null) {
			return;
		}
		super.bindView(data, position);
		int cardSize = data.bItems.size();
		int viewHolderSize = itemViews.size();
		// Reset first so that a card with fewer than five items leaves no item from an earlier
		// bind on the overlay, which keeps the overlay hidden on the next attach.
		autoPlayLayout.setTag(null);
		for (int i = 0; i < viewHolderSize && i < cardSize; i++) {
			itemViews.get(i).setTag(data.bItems.get(i));
			itemViews.get(i).setStatics(mBabelStatics);
			itemViews.get(i).bind(data.bItems.get(i));
			if (i == 0) {
				titleView.bindCard(data.bItems.get(i));
			}
			if (i == 4) {
				autoPlayLayout.setTag(data.bItems.get(i));
			}
		}
		if (cardSize < viewHolderSize) {
			clearExtraItems(itemViews, viewHolderSize - cardSize);
		}

	}

}
