/*
 * Binds a CardSub10035ViewHolder to a single BItemView. One required lookup supplies both the
 * holder's itemView field and the view that forwards clicks and long clicks to the holder. unbind
 * clears the field and both listeners, and throws if run twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub10035ViewHolder_ViewBinding implements Unbinder {
  private CardSub10035ViewHolder target;

  private View bItemView;

  public CardSub10035ViewHolder_ViewBinding(final CardSub10035ViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if source has no view with this id; castView throws the same if
    // the view is not a BItemView.
    view = Utils.findRequiredView(source, 2131363989, "field 'mBItemView', method 'onClick', and method 'onLongClick'");
    target.itemView = Utils.castView(view, 2131363989, "field 'mBItemView'", BItemView.class);
    bItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A false return from target.onLongClick leaves the press unhandled, so the click listener
    // also fires on release.
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub10035ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // itemView and bItemView are the same View. The field is cleared first, then the listeners are
    // detached through the binding's own reference.
    target.itemView = null;

    bItemView.setOnClickListener(null);
    bItemView.setOnLongClickListener(null);
    bItemView = null;
  }
}
