/*
 * Binds one image view of a card holder and sends its taps and long presses to the holder's
 * onClick and onLongClick. unbind nulls the field and removes both listeners.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub951ViewHolder_ViewBinding implements Unbinder {
  private CardSub951ViewHolder target;

  /**
   * Kept as its own reference so unbind can still detach both listeners after target.imageView is
   * nulled.
   */
  private View cardImageView;

  public CardSub951ViewHolder_ViewBinding(final CardSub951ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362494, "field 'cardImage', method 'onClick', and method 'onLongClick'");
    target.imageView = Utils.castView(view, 2131362494, "field 'cardImage'", FrescoImageView.class);
    cardImageView = view;
    // The debouncing listener drops any click that arrives before the re-enable posted by the
    // previous click has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The holder's return value decides whether the long press is consumed. Returning false
        // lets the view still fire its normal click when the press is released.
        return target.onLongClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub951ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    cardImageView.setOnClickListener(null);
    cardImageView.setOnLongClickListener(null);
    cardImageView = null;
  }
}
