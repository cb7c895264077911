/*
 * Binds a card's first two items into two BItemView slots, taking a mark from the first item, and
 * sizes the slots from the measured root height. The slots start at the album width and height. A
 * one-shot pre-draw listener then replaces their width once the root has a height. bindView works
 * on a copy of the item list so filtering does not change the card's own list, but URL rewrites on
 * the items reach the card's item objects.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ImageUrlUtil;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558689, mType = 18)
public class CardSub18ViewHolder extends BaseNewViewHolder<Card> {

	List<BItemView> itemViews;
	BMaskView maskView;
	FrameLayout rootLayout;
	LinearLayout containerLayout;
	/**
	 * Index 0 holds the computed slot width and index 1 the measured root height, both filled in
	 * the pre-draw callback.
	 */
	private int[] itemSize = new int[2];


	public CardSub18ViewHolder(Context context, View convertView) {
		super(context, convertView);
		itemViews = new ArrayList<BItemView>();
		itemViews.add((BItemView) convertView.findViewById(2131362059));
		itemViews.add((BItemView) convertView.findViewById(2131362063));
		maskView = (BMaskView) convertView.findViewById(2131364719);
		containerLayout= (LinearLayout) convertView.findViewById(2131369964);
		rootLayout = (FrameLayout) convertView.findViewById(R.id.root);
		for (BItemView biv : itemViews) {
			biv.setOnClickListener(this::onClick);
			biv.setOnLongClickListener(this::onLongClick);
		}
		initItemLayout(convertView);
	}

	private void initItemLayout(final View rootLayout) {
		rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removes itself at the first pre-draw so the sizing happens once; returning true
				// lets that frame draw.
				if (rootLayout.getViewTreeObserver().isAlive()) {
					rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				itemSize[1] = rootLayout.getHeight();
				// Half the root height uses integer division before scaling by 1.77. For example,
				// a 401 px root gives 200 and then 354 px wide, while slot heights stay at the
				// album height.
				itemSize[0] = (int) ((itemSize[1] / 2) * 1.77);
				for (BItemView item :itemViews){
					ViewGroup.LayoutParams lp = item.getLayoutParams();
					lp.height = ScreenUtils.getInstance().getAlbumHeight();
					lp.width = itemSize[0];
					item.setLayoutParams(lp);
				}
				return true;
			}
		});
		// Applying album sizes right away gives the slots a size before the first pre-draw
		// replaces their width.
		for (BItemView item :itemViews){
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			lp.height = ScreenUtils.getInstance().getAlbumHeight();
			lp.width = ScreenUtils.getInstance().getAlbumWidth();
			item.setLayoutParams(lp);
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
	public void bindView(Card data, int pos) {
		if (null == data.bItems) {
			return;
		}
		super.bindView(data, pos);
		List<_B> imgList = new ArrayList<_B>(data.bItems);
		// 处理猜你在追卡片
		if (data.id.equals("card_cainizaizhui")) {
			// Filtering changes only the copy, and only for this card id.
			doFilterHistoryCard(imgList);
		}
		int size = imgList.size();
		for (int i = 0; i < itemViews.size();i ++){
			if (i < size) {
				_B cardItem = imgList.get(i);
				String imgUrl = cardItem.img;
				// URLs ending in 120_160.jpg get the _480_270.jpg suffix instead, kept only when
				// the helper returns a non-null string. The new URL is assigned on the shared
				// item, so the card's own item keeps it.
				if (null != imgUrl && imgUrl.endsWith("120_160.jpg")) {
					String reImgUrl = ImageUrlUtil.replaceImageSuffix(
							imgUrl, "_480_270.jpg");
					if (!TextHelper.isNullString(reImgUrl)) {
						cardItem.img = reImgUrl;
					}
				}
				itemViews.get(i).setTag(cardItem);
				itemViews.get(i).setStatics(mBabelStatics);
				itemViews.get(i).bind(cardItem);
				itemViews.get(i).setVisibility(View.VISIBLE);
				// 处理角标
				if (i == 0) {
					maskView.bindMark(cardItem);
				}
			}else {
				// Slots past the list get a null tag and the placeholder but keep their
				// visibility, which only filled slots set to VISIBLE.
				itemViews.get(i).setTag(null);
				itemViews.get(i).setPlaceholder(getPlaceHodlerImgId());
			}
		}

	}

}
