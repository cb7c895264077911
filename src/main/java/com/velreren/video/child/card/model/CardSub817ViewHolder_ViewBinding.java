/*
 * Wires CardSub817ViewHolder to its layout. One image view is stored into coverImage and given a
 * debounced click listener that forwards to the holder's onClick, and a title view is stored into
 * titleView. unbind() clears both fields and the listener, and it throws IllegalStateException if
 * called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub817ViewHolder_ViewBinding implements Unbinder {
  private CardSub817ViewHolder target;

  private View adsImageView;

  public CardSub817ViewHolder_ViewBinding(final CardSub817ViewHolder target, View source) {
    this.target = target;

    View view;
    // The quoted text only feeds the error thrown when the view is missing or the cast fails. It
    // need not match the holder field it is assigned to.
    view = Utils.findRequiredView(source, 2131361933, "field 'adsImage' and method 'onClick'");
    target.coverImage = Utils.castView(view, 2131361933, "field 'adsImage'", FrescoImageView.class);
    adsImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
  }

  @Override
  public void unbind() {
    CardSub817ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.titleView = null;

    adsImageView.setOnClickListener(null);
    adsImageView = null;
  }
}
