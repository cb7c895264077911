/*
 * Binds the show-more image of a CardSub948ViewHolder into its imageView field and forwards
 * debounced taps on it to the holder's onClick; unbind may run once and nulls the field and
 * detaches the listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub948ViewHolder_ViewBinding implements Unbinder {
  private CardSub948ViewHolder target;

  private View showMoreView;

  public CardSub948ViewHolder_ViewBinding(final CardSub948ViewHolder target, View source) {
    this.target = target;

    View view;
    // One view serves as both the cast imageView field and the click target, so showMoreView keeps
    // an untyped reference for unbind.
    view = ViewFinder.findRequiredView(source, R.id.show_more, "field 'showMoreView' and method 'onClick'");
    target.imageView = ViewFinder.castView(view, R.id.show_more, "field 'showMoreView'", FrescoImageView.class);
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub948ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    showMoreView.setOnClickListener(null);
    showMoreView = null;
  }
}
