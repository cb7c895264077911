/*
 * Assigns the item's title and value text views from the layout by id, and nulls them on unbind.
 * The quoted names are descriptions given to the lookup, not the fields being set.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import binding.ViewFinder;

public class SocialDetailItemView_ViewBinding implements Unbinder {
  private SocialDetailItemView target;

  public SocialDetailItemView_ViewBinding(SocialDetailItemView target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131367762, "field 'tv_type'", FontTextView.class);
    target.valueView = ViewFinder.findRequiredViewAsType(source, 2131364939, "field 'tv_num'", FontTextView.class);
  }

  @Override
  public void unbind() {
    SocialDetailItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw.
    this.target = null;

    target.titleView = null;
    target.valueView = null;
  }
}
