/*
 * Attaches a click listener to each of two asset item views of a CardSub846ViewHolder, forwarding
 * taps to the holder's onClick. The same two ids are then looked up as AssetsItemView and handed
 * to the holder as assetItems. The raw views are kept here so unbind can detach their listeners
 * after clearing that list.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.AssetsItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub846ViewHolder_ViewBinding implements Unbinder {
	private CardSub846ViewHolder target;

	private View assetView1;
	private View assetView2;

	public CardSub846ViewHolder_ViewBinding(final CardSub846ViewHolder target, View source) {
		this.target = target;

		View assetView1;
		View assetView2;
		// Only a click handler is bound here; long presses on these items are not forwarded to the
		// holder.
		assetView1 = ViewFinder.findRequiredView(source, R.id.assets_item1, "method 'onClick'");
		this.assetView1 = assetView1;
		assetView1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		assetView2 = ViewFinder.findRequiredView(source, R.id.assets_item2, "method 'onClick'");
		this.assetView2 = assetView2;
		assetView2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The array order follows the ids, so index 0 is assets_item1 and index 1 is assets_item2.
		target.assetItems = ViewFinder.listOf(new AssetsItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.assets_item1, "field 'mAssetsViewList'", AssetsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.assets_item2, "field 'mAssetsViewList'", AssetsItemView.class)});
	}

	@Override
	public void unbind() {
		CardSub846ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.assetItems = null;

		assetView1.setOnClickListener(null);
		assetView1 = null;
		assetView2.setOnClickListener(null);
		assetView2 = null;
	}
}
