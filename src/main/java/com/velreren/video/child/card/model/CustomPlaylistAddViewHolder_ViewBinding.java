package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;

/**
 * Uses the same item_cover and mOperate ids as CustomPlaylistItemViewHolder. Here, however,
 * nothing gets a click handler, and only fields are bound.
 */
public class CustomPlaylistAddViewHolder_ViewBinding implements Unbinder {
  private CustomPlaylistAddViewHolder target;

  public CustomPlaylistAddViewHolder_ViewBinding(CustomPlaylistAddViewHolder target, View source) {
    this.target = target;

    target.item_cover = Utils.findRequiredViewAsType(source, 2131363977, "field 'item_cover'", BItemView.class);
    target.mOperate = Utils.findRequiredViewAsType(source, 2131364092, "field 'mOperate'", ImageView.class);
    target.tv_divider_title = Utils.findRequiredViewAsType(source, 2131367365, "field 'tv_divider_title'", TextView.class);
    target.item_gray_cover = Utils.findRequiredViewAsType(source, 2131363979, "field 'item_gray_cover'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomPlaylistAddViewHolder target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_cover = null;
    target.mOperate = null;
    target.tv_divider_title = null;
    target.item_gray_cover = null;
  }
}
