/*
 * Binds a footer row's title text, icon image and placeholder view to the holder by resource id,
 * with no click handling. unbind clears all three holder fields after nulling its own target,
 * which makes a repeated unbind throw.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class FooterViewHolder_ViewBinding implements Unbinder {
  private FooterViewHolder target;

  public FooterViewHolder_ViewBinding(FooterViewHolder target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131367391, "field 'tvFooter'", FontTextView.class);
    target.iconView = ViewFinder.findRequiredViewAsType(source, 2131364062, "field 'ivFooter'", ImageView.class);
    // Kept as a plain View, so the holder's divider field is not cast to any widget type.
    target.divider = ViewFinder.findRequiredView(source, 2131367992, "field 'viewFooterPlace'");
  }

  @Override
  public void unbind() {
    FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.iconView = null;
    target.divider = null;
  }
}
