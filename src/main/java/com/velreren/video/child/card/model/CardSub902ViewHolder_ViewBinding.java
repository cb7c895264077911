/*
 * Looks up a card title, an item container, a background image and a horizontal scroll view for a
 * CardSub902ViewHolder and assigns each one to a holder field; unbind nulls the same four. No
 * listeners are set, so this binding keeps no view references of its own, only the holder.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PhoneCardTitle;

import binding.ViewFinder;

public class CardSub902ViewHolder_ViewBinding implements Unbinder {
	private CardSub902ViewHolder target;

	public CardSub902ViewHolder_ViewBinding(CardSub902ViewHolder target, View source) {
		this.target = target;

		target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.cardTitleLayout, "field 'cardTitleLayout'", PhoneCardTitle.class);
		target.itemContainer = ViewFinder.findRequiredViewAsType(source, R.id.activity_layout, "field 'activityLayout'", LinearLayout.class);
		target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
		target.scrollView = ViewFinder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableHorizontalScrollView.class);
	}

	@Override
	public void unbind() {
		CardSub902ViewHolder target = this.target;
		// A repeat unbind finds target null and throws IllegalStateException rather than clearing
		// the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;
		target.itemContainer = null;
		target.backgroundImage = null;
		target.scrollView = null;
	}
}
