/*
 * Binds a CardSub673ViewHolder's showMoreView to the more_view FrescoImageView and forwards
 * debounced clicks on it to the holder's onClick. moreView keeps the same view so unbind can
 * remove the listener after nulling the holder field.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub673ViewHolder_ViewBinding implements Unbinder {
  private CardSub673ViewHolder target;

  private View moreView;

  public CardSub673ViewHolder_ViewBinding(final CardSub673ViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.more_view, "field 'showMoreView' and method 'onClick'");
    target.showMoreView = ViewFinder.castView(view, R.id.more_view, "field 'showMoreView'", FrescoImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub673ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showMoreView = null;

    // The listener must also be removed, since it captured target in the constructor and would
    // otherwise keep calling onClick.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
