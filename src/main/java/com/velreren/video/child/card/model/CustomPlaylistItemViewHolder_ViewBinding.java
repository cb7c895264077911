/*
 * Binds a playlist item's cover card with a debounced click listener that forwards to the holder's
 * onClick, plus an operate icon. unbind nulls both fields and removes the listener through its own
 * kept reference.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CustomPlaylistItemViewHolder_ViewBinding implements Unbinder {
  private CustomPlaylistItemViewHolder target;

  /**
   * Held apart from target.bItemView so unbind can detach the click listener after that field is
   * nulled.
   */
  private View coverView;

  public CustomPlaylistItemViewHolder_ViewBinding(final CustomPlaylistItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363977, "field 'item_cover' and method 'onClick'");
    target.bItemView = Utils.castView(view, 2131363977, "field 'item_cover'", BItemView.class);
    coverView = view;
    // A click that arrives before the re-enable posted by the previous click has run is dropped,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mOperate is bound as a field only and gets no listener here.
    target.mOperate = Utils.findRequiredViewAsType(source, 2131364092, "field 'mOperate'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomPlaylistItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bItemView = null;
    target.mOperate = null;

    coverView.setOnClickListener(null);
    coverView = null;
  }
}
