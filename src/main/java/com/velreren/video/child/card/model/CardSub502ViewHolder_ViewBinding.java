/*
 * Connects a CardSub502ViewHolder to a single FrescoImageView under a root view and gives it a
 * debounced click handler that passes the click to the holder's onClick. unbind nulls the holder's
 * imageView, detaches the handler and throws if it is called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub502ViewHolder_ViewBinding implements Unbinder {
  private CardSub502ViewHolder target;

  /**
   * The same view as target.imageView, kept separately so unbind can reach it once the holder's
   * field is nulled.
   */
  private View soleImgView;

  public CardSub502ViewHolder_ViewBinding(final CardSub502ViewHolder target, final View source) {
    this.target = target;

    View view;
    // One lookup serves both as the holder's typed FrescoImageView field and as the view that gets
    // the listener.
    view = ViewFinder.findView(source, 2131362016, "field 'mSoleImg' and method 'onClick'");
    target.imageView = ViewFinder.castView(view, 2131362016, "field 'mSoleImg'", FrescoImageView.class);
    soleImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target and nulling this.target first makes a second unbind throw instead of
    // clearing again.
    CardSub502ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Uses the binding's own reference because target.imageView is nulled above. Detaching releases
    // the holder captured by the listener.
    soleImgView.setOnClickListener(null);
    soleImgView = null;
  }
}
