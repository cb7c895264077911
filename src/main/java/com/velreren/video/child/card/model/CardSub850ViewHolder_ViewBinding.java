/*
 * Assigns an item layout, a card title and a horizontal scroll view from a CardSub850ViewHolder's
 * layout to the holder's fields, and clears the same three in unbind. It installs no listeners, so
 * the holder is the only thing it references.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PadCardTitle;
import com.velreren.video.child.widget.ScrollTriggerHorizontalScrollView;

import binding.ViewFinder;

public class CardSub850ViewHolder_ViewBinding implements Unbinder {
	private CardSub850ViewHolder target;

	public CardSub850ViewHolder_ViewBinding(CardSub850ViewHolder target, View source) {
		this.target = target;

		target.itemsLayout = ViewFinder.findRequiredViewAsType(source, R.id.club_works_layout, "field 'club_works_layout'", LinearLayout.class);
		target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.cardTitleLayout, "field 'cardTitleLayout'", PadCardTitle.class);
		target.scrollView = ViewFinder.findRequiredViewAsType(source, 2131362675, "field 'scrollView'", ScrollTriggerHorizontalScrollView.class);
	}

	@Override
	public void unbind() {
		CardSub850ViewHolder target = this.target;
		// Nulling this.target before the fields are cleared makes any later unbind call throw
		// instead of touching the holder again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.itemsLayout = null;
		target.titleView = null;
		target.scrollView = null;
	}
}
