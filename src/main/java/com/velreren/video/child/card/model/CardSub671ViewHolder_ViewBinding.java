/*
 * Binds two AssetsItemView views of a CardSub671ViewHolder into its assetItems list and routes
 * debounced clicks on either to the holder's onClick. The holder gets no individual field for
 * them, so the two untyped references here exist only to let unbind remove the listeners. unbind
 * may run once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.AssetsItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub671ViewHolder_ViewBinding implements Unbinder {
  private CardSub671ViewHolder target;

  private View assetsItem1View;

  private View assetsItem2View;

  public CardSub671ViewHolder_ViewBinding(final CardSub671ViewHolder target, View source) {
    this.target = target;

    View view;
    // This first lookup only attaches the listener; the typed check happens in the second lookup
    // at the end.
    view = ViewFinder.findRequiredView(source, R.id.assets_item_view_1, "method 'onClick'");
    assetsItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.assets_item_view_2, "method 'onClick'");
    assetsItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Items 1 and 2 are passed to collectViews in that order, each checked as AssetsItemView.
    target.assetItems = ViewFinder.collectViews(ViewFinder.findRequiredViewAsType(source, R.id.assets_item_view_1, "field 'mAssetsViewList'", AssetsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.assets_item_view_2, "field 'mAssetsViewList'", AssetsItemView.class));
  }

  @Override
  public void unbind() {
    CardSub671ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetItems = null;

    assetsItem1View.setOnClickListener(null);
    assetsItem1View = null;
    assetsItem2View.setOnClickListener(null);
    assetsItem2View = null;
  }
}
