/*
 * Binds one view of a CardSub848ViewHolder both as a typed field and as a click source that
 * forwards to the holder's onClick, and undoes both in unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub848ViewHolder_ViewBinding implements Unbinder {
	private CardSub848ViewHolder target;

	private View showMoreClickView;

	public CardSub848ViewHolder_ViewBinding(final CardSub848ViewHolder target, View source) {
		this.target = target;

		View view;
		// A single lookup serves both purposes: castView types it for the holder field, while
		// showMoreClickView keeps the untyped reference so unbind can still remove the listener
		// after target.showMoreView is nulled.
		view = ViewFinder.findRequiredView(source, R.id.showmore_view, "field 'showMoreView' and method 'onClick'");
		target.showMoreView = ViewFinder.castView(view, R.id.showmore_view, "field 'showMoreView'", FrescoImageView.class);
		showMoreClickView = view;
		showMoreClickView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		CardSub848ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.showMoreView = null;

		showMoreClickView.setOnClickListener(null);
		showMoreClickView = null;
	}
}
