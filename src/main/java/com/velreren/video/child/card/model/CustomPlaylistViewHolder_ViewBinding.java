/*
 * Binds a playlist category row's outer layout, name text and selected-count text from the row's
 * root view. unbind nulls the three fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CustomPlaylistViewHolder_ViewBinding implements Unbinder {
  private CustomPlaylistViewHolder target;

  public CustomPlaylistViewHolder_ViewBinding(CustomPlaylistViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming its quoted field if the view is missing or
    // not the expected class. A mismatched layout therefore fails when the binding is created.
    target.container = Utils.findRequiredViewAsType(source, 2131366271, "field 'rl_playlist_category'", RelativeLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, 2131367504, "field 'tv_playlist_category'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, 2131367507, "field 'tv_playlist_selected_size'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomPlaylistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.nameView = null;
    target.countView = null;
  }
}
