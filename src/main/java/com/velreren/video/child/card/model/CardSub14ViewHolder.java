/*
 * Binds a one-item card as a cover image with an optional character overlay, then adjusts the
 * layout either for click event type 38 items or according to the hosting activity. initLayout
 * starts the holder at the album width. bindView collapses the item for type 119 and otherwise
 * restores the width. For type 38 it registers dataListener and returns; otherwise it applies
 * per-activity sizes for VIPRightsIntroActivity, NewVipSecPageActivity and SearchActivity.
 * dataListener is shared with the attach-state callbacks: on the next user-data change it removes
 * itself and sets the width from whether a child is reported, posting that work to the main
 * thread.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.activity.NewVipSecPageActivity;
import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.activity.VIPRightsIntroActivity;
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

@ViewHolder(mLayoutId = 2131558686, mType = 14)
public class CardSub14ViewHolder extends BaseNewViewHolder<Card> {

	FrescoImageView coverImage, characterImage;

	public CardSub14ViewHolder(Context context, View convertView) {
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
				// Registers on every attach for a type 38 tag, with no removal first and no child
				// check. Whether a repeated add creates a duplicate depends on
				// UserControlDataOperator.
				if (tag instanceof _B && ((_B) tag).click_event != null && ((_B) tag).click_event.type == 38) {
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
	 * Gives the item the album width before the first bind, so an unbound holder is not 0 wide.
	 */
	private void initLayout() {
		setItemWidth(true);
	}

	/**
	 * true sets the album width from ScreenUtils and false sets 0, collapsing the item while it
	 * stays visible.
	 */
	private void setItemWidth(boolean isShow) {
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		params.width = isShow ? ScreenUtils.getInstance().getAlbumWidth() : 0;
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
		// With no items the holder is collapsed, because super.bindView is skipped.
		if (null == data.bItems || data.bItems.size() == 0) {
			setItemWidth(false);
			return;
		}
		super.bindView(data, pos);
		_B main = data.bItems.get(0);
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
			// Type 119 collapses the item; any other type restores the width.
			if (main.click_event != null && 119 == main.click_event.type) {
				setItemWidth(false);
			} else {
				setItemWidth(true);
			}
			coverImage.setTag(main);
			// Type 38 items register the listener and show at full width whatever the current
			// child state, then return, so none of the per-activity layouts below apply. The first
			// user-data change sets width 0 if a child is reported.
			if(main.click_event != null && main.click_event.type == 38){
				UserControlDataOperator.getInstance().addListener(dataListener);
				setItemWidth(true);
				return;
			}
			// Only these three host activities change the layout here; under any other context the
			// item keeps the album width set above. Each branch switches the item width to wrap
			// content, so the cover image decides the width instead of the album width.
			if (mContext instanceof VIPRightsIntroActivity) {
				ViewGroup.LayoutParams params = itemView.getLayoutParams();
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				itemView.setLayoutParams(params);
				ViewGroup.LayoutParams params1 = coverImage.getLayoutParams();
				params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				coverImage.setLayoutParams(params1);
				coverImage.setAspectRatio(0.7522f);
			} else if (mContext instanceof NewVipSecPageActivity) {
				ViewGroup.LayoutParams params = itemView.getLayoutParams();
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				itemView.setLayoutParams(params);
				// The cast requires the cover's layout params to be margin params. Any other
				// params type would throw ClassCastException.
				ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
				params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				// getDimensionPixelOffset truncates the dimension to whole pixels for the top
				// margin.
				params1.topMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
				coverImage.setLayoutParams(params1);
				coverImage.setAspectRatio(0.714f);
			} else if (mContext instanceof SearchActivity) {
				ViewGroup.LayoutParams params = itemView.getLayoutParams();
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				itemView.setLayoutParams(params);
				ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
				params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params1.topMargin = mContext.getResources().getDimensionPixelOffset(2131165773);
				coverImage.setLayoutParams(params1);
				coverImage.setAspectRatio(0.714f);
			}
		}
	}


	@Override
	protected void resetPadCardInterval(ViewGroup.MarginLayoutParams layoutParams) {
		// Replaces the left and right margins with dimension resources read through the
		// application context. The int cast truncates, so for example 12.7 becomes 12.
		layoutParams.leftMargin = (int) app.globals.AppContext.getContext().getResources().getDimension(2131165868);
		layoutParams.rightMargin = (int) app.globals.AppContext.getContext().getResources().getDimension(2131165871);

	}

	UserControlDataOperator.UserDataChangeListener dataListener = new UserControlDataOperator.UserDataChangeListener() {
		@Override
		public void onDataChanged(UsercontrolDataNew userData) {
			// Work is posted to the main thread, where the listener removes itself and, for
			// non-null data, sets width 0 if a child is reported or the album width otherwise.
			MainThreadExecutor.getInstance().post(new Runnable() {
				@Override
				public void run() {
					UserControlDataOperator.getInstance().removeListener(dataListener);
					if (null != userData) {
						setItemWidth(!userData.isHasChild());
						Logger2.log("card14", "resize layout");
					}
				}
			});

		}
	};
}
