/*
 * Binds the single assets item view of a CardSub946ViewHolder into assetsItemView and sends its
 * debounced clicks to the holder's onClick; unbind may run once and nulls the field and removes
 * the listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.NphoneAssetsItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub946ViewHolder_ViewBinding implements Unbinder {
  private CardSub946ViewHolder target;

  private View assetsView;

  public CardSub946ViewHolder_ViewBinding(final CardSub946ViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View and then cast with castView, so the holder field and the
    // listener share the same object kept in assetsView.
    view = ViewFinder.findRequiredView(source, R.id.assets_item_view, "field 'mAssetsView' and method 'onClick'");
    target.assetsItemView = ViewFinder.castView(view, R.id.assets_item_view, "field 'mAssetsView'", NphoneAssetsItemView.class);
    assetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub946ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetsItemView = null;

    assetsView.setOnClickListener(null);
    assetsView = null;
  }
}
