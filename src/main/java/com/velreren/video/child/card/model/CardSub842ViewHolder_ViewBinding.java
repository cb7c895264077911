/*
 * Binds three views from the card layout under source onto a CardSub842ViewHolder's fields by
 * resource id, and nulls those fields again in unbind; it sets no listeners, so the holder is the
 * only thing this binding references.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import binding.ViewFinder;

public class CardSub842ViewHolder_ViewBinding implements Unbinder {
	private CardSub842ViewHolder target;

	public CardSub842ViewHolder_ViewBinding(CardSub842ViewHolder target, View source) {
		this.target = target;

		target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.img_knowledge_title_bg, "field 'img_knowledge_title_bg'", FrescoImageView.class);
		target.scrollView = ViewFinder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ObservableHorizontalScrollView.class);
		target.itemsLayout = ViewFinder.findRequiredViewAsType(source, R.id.ll_knowledge_album_container, "field 'll_knowledge_album_container'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		CardSub842ViewHolder target = this.target;
		// A second unbind call finds target already null and throws, so each binding can be
		// released only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backgroundImage = null;
		target.scrollView = null;
		target.itemsLayout = null;
	}
}
