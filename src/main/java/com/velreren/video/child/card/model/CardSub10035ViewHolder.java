/*
 * Shows a card's first item in one large tile whose size is set once in the constructor.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558667, mType = 10035)
public class CardSub10035ViewHolder extends BaseNewViewHolder<Card> {

	BItemView itemView;

	public CardSub10035ViewHolder(Context mContext, View view) {
		super(mContext, view);

		itemView = (BItemView) view.findViewById(2131364726);
		itemView.setOnClickListener(this::onClick);
		itemView.setOnLongClickListener(this::onLongClick);
		adjustItemSize();
	}

	private void adjustItemSize() {

		ViewGroup.LayoutParams lp = itemView.getLayoutParams();
		// The shifts double each value, so the tile spans two album heights plus two spacing
		// units. With an album height of 200 and a spacing of 10 it is 420 high, and its width
		// follows from its aspect ratio.
		lp.height = ScreenUtils.getInstance().getAlbumHeight() << 1;
		lp.height += (ScreenUtils.getInstance().getDeliverSpace() << 1);
		lp.width = (int) (lp.height * itemView.getAspectRatio());
		itemView.setLayoutParams(lp);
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
	public void bindView(Card data, int position) {
		super.bindView(data, position);
		// Null data, a null list or an empty list leaves the tile showing whatever it held before.
		if(data == null || data.bItems == null || data.bItems.isEmpty()) {
			return;
		}
		List<_B> moduleList = data.bItems;
		// Only the first item is shown.
		_B item = moduleList.get(0);
		itemView.setTag(item);
		itemView.setStatics(mBabelStatics);
		itemView.bind(item);
	}
}
