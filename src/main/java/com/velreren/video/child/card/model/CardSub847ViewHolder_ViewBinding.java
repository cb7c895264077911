/*
 * Looks up a card title and an item container for a CardSub847ViewHolder, stores them in the
 * holder's fields, and nulls both in unbind; nothing is listened to.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PadCardTitle;

import binding.ViewFinder;

public class CardSub847ViewHolder_ViewBinding implements Unbinder {
	private CardSub847ViewHolder target;

	public CardSub847ViewHolder_ViewBinding(CardSub847ViewHolder target, View source) {
		this.target = target;

		target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.cardTitleLayout, "field 'cardTitleLayout'", PadCardTitle.class);
		target.itemsLayout = ViewFinder.findRequiredViewAsType(source, R.id.club_video_container, "field 'clubVideoContainer'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		CardSub847ViewHolder target = this.target;
		// A second unbind throws, because the first one already nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;
		target.itemsLayout = null;
	}
}
