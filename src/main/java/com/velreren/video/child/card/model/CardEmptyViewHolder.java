/*
 * Empty-state row for a card. The constructor creates one CommonReloadView with a fixed message
 * and adds it to the container, so each holder builds this view once and keeps it across rebinds.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.view.FontTextView;

import app.globals.AppContext;

import org.teldetix.video.view.CommonReloadView;
import org.teldetix.video.view.ListStatus;
import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = 2131559526, mType = 696)
public class CardEmptyViewHolder extends BaseNewViewHolder<Card> {

	RelativeLayout container;

	public CardEmptyViewHolder(Context context, View itemView) {
		super(context, itemView);
		container = (RelativeLayout) itemView.findViewById(2131363612);

		addReloadView();

	}

	private void addReloadView() {

		CommonReloadView reloadView = new CommonReloadView(mContext, null, 0,
				new ListStatus("即将上新，敬请期待哦", true, false), mBabelStatics);
		RelativeLayout.LayoutParams p =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// In pad test mode the view wraps its height, its icon becomes a square sized from one
		// dimension resource, its title size is set in pixels, and it is centred horizontally.
		// Otherwise it fills the height and is centred in the parent.
		if (CartoonConstants.pad_test) {
			p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			ImageView img = reloadView.findViewById(R.id.linear_item_icon);
			FontTextView tv = reloadView.findViewById(R.id.linear_item_title);
			ViewGroup.LayoutParams imgParams = img.getLayoutParams();
			imgParams.width = AppContext.get().getResources().getDimensionPixelSize(2131165746);
			imgParams.height = AppContext.get().getResources().getDimensionPixelSize(2131165746);
			// COMPLEX_UNIT_PX is needed because getDimensionPixelSize already returns pixels; the
			// default unit would treat the number as sp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.get().getResources().getDimensionPixelSize(2131165773));
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else {
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		container.addView(reloadView, p);
	}
}
