package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import e2.con;
import e2.prn;

public class CustomPlaylistItemViewHolder_ViewBinding implements Unbinder {
  private CustomPlaylistItemViewHolder target;

  /**
   * Held apart from target.item_cover so unbind can detach the click listener after that field is
   * nulled.
   */
  private View coverView;

  public CustomPlaylistItemViewHolder_ViewBinding(final CustomPlaylistItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The cover view is both the item_cover field and the click source. mOperate below gets no
    // listener.
    view = prn.d(source, 2131363977, "field 'item_cover' and method 'onClick'");
    target.item_cover = prn.b(view, 2131363977, "field 'item_cover'", BItemView.class);
    coverView = view;
    view.setOnClickListener(new con() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
    target.mOperate = prn.e(source, 2131364092, "field 'mOperate'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomPlaylistItemViewHolder target = this.target;
    // A second unbind throws here, as target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_cover = null;
    target.mOperate = null;

    coverView.setOnClickListener(null);
    coverView = null;
  }
}
