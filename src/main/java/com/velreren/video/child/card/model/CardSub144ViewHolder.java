/*
 * Binds a one-item card as a cover image with an optional character overlay, and for items whose
 * click event type is 38 it sizes the whole item by whether the user data reports a child.
 * bindView fills the images from the first item and picks the width. dataListener is shared by
 * bindView and the attach-state callbacks: it waits for the next user-data change, removes itself
 * and collapses or restores the width on the main thread. Attaching re-registers the listener from
 * the tag left on coverImage, and detaching unregisters it, so the listener is dropped whenever
 * the item leaves the window.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;
import app.util6.TextHelper;

import logging.Logger2;

@ViewHolder(mLayoutId = 2131558685, mType = 144)
public class CardSub144ViewHolder extends BaseNewViewHolder<Card> {

	FrescoImageView coverImage, characterImage;

	public CardSub144ViewHolder(Context context, View convertView) {
		super(context, convertView);
		coverImage = (FrescoImageView) convertView.findViewById(2131364164);
		characterImage = (FrescoImageView) convertView.findViewById(2131364165);
		coverImage.setOnClickListener(this::onClick);
		characterImage.setOnClickListener(this::onClick);
		initLayout();
		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				Object tag = coverImage.getTag();
				// Re-registers only for a type 38 tag while no child is reported, matching
				// bindView. Removing first keeps a repeated attach from adding the listener twice.
				if (tag instanceof _B && ((_B) tag).click_event != null && ((_B) tag).click_event.type == 38
						&& !UserControlDataOperator.getInstance().getUserData().isHasChild()) {
					UserControlDataOperator.getInstance().removeListener(dataListener);
					UserControlDataOperator.getInstance().addListener(dataListener);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				UserControlDataOperator.getInstance().removeListener(dataListener);
			}
		});
	}

	/**
	 * Runs once in the constructor, before any bind. It fixes the item height to the parent and
	 * lets the width wrap the cover image.
	 */
	private void initLayout() {
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		itemView.setLayoutParams(params);
		ViewGroup.LayoutParams params1 = coverImage.getLayoutParams();
		params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		coverImage.setLayoutParams(params1);
		coverImage.setAspectRatio(0.67f);
	}

	/**
	 * true gives the album width from ScreenUtils and false gives width 0, which hides the item
	 * without changing its visibility.
	 */
	private void setItemWidth(boolean showItem) {
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		params.width = showItem ? ScreenUtils.getInstance().getAlbumWidth() : 0;
		itemView.setLayoutParams(params);
	}

	@Override
	protected boolean isNeedMarginTopOnPad() {
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void bindView(Card data, int pos) {
		// A missing or empty item list returns before super.bindView, so the holder keeps whatever
		// an earlier bind left.
		if (null == data.bItems || data.bItems.size() == 0) {
			return;
		}
		super.bindView(data, pos);
		_B main = data.bItems.get(0);
		// With no cover URL nothing below runs, so the images, width and listener all stay as the
		// previous bind left them.
		if (!TextUtils.isEmpty(main.img)) {
			coverImage.setTag(main);
			coverImage.bindPingbackTag(main, mBabelStatics);
			coverImage.setImageUrl(main.img);
			// The overlay is hidden whenever character_img is a null string, so a recycled holder
			// does not keep an earlier overlay.
			if (TextHelper.isNullString(main.getStrOtherInfo("character_img"))) {
				characterImage.setVisibility(View.GONE);
			} else {
				characterImage.setVisibility(View.VISIBLE);
				characterImage.setTag(main);
				characterImage.bindPingbackTag(main, mBabelStatics);
				characterImage.setImageUrl(main.getStrOtherInfo("character_img"));
			}
			// Type 119 items are always collapsed; other items get the wrapped width back.
			if (main.click_event != null && 119 == main.click_event.type) {
				setItemWidth(false);
			} else {
				// Resets the width to wrap content, undoing a 0 width left by an earlier type 119
				// or type 38 bind.
				ViewGroup.LayoutParams params = itemView.getLayoutParams();
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				itemView.setLayoutParams(params);
			}
			coverImage.setTag(main);
			// Dropping the listener from a previous bind first means a recycled holder listens
			// only for its current item.
			UserControlDataOperator.getInstance().removeListener(dataListener);
			if (main.click_event != null && main.click_event.type == 38) {
				// The listener is added only while no child is reported. For example, with no
				// child the item gets the album width now, and the listener collapses it to 0 once
				// user data reports a child.
				if (!UserControlDataOperator.getInstance().getUserData().isHasChild()) {
					UserControlDataOperator.getInstance().addListener(dataListener);
				}
				setItemWidth(!UserControlDataOperator.getInstance().getUserData().isHasChild());
			}
		}
	}

	UserControlDataOperator.UserDataChangeListener dataListener = new UserControlDataOperator.UserDataChangeListener() {
		@Override
		public void onDataChanged(UsercontrolDataNew userData) {
			// The layout change is posted to the main thread. The listener then removes itself, so
			// it acts once until the next bind or attach adds it again.
			MainThreadExecutor.getInstance().post(new Runnable() {
				@Override
				public void run() {
					UserControlDataOperator.getInstance().removeListener(dataListener);
					// A null userData leaves the width unchanged.
					if (null != userData) {
						setItemWidth(!userData.isHasChild());
						Logger2.log("card144", "resize layout");
					}
				}
			});
		}
	};
}
