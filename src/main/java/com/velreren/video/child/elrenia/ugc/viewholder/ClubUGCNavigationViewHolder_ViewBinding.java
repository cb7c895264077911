/*
 * Binds a navigation item's container, title text and indicator view into a
 * ClubUGCNavigationViewHolder, and unbind nulls all three.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;

public class ClubUGCNavigationViewHolder_ViewBinding implements Unbinder {
  private ClubUGCNavigationViewHolder target;

  public ClubUGCNavigationViewHolder_ViewBinding(ClubUGCNavigationViewHolder target, View source) {
    this.target = target;

    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.navigation_name, "field 'navigation_name'", FontTextView.class);
    // findRequiredView is used without a cast, so navigation_line may be any View subclass, but it
    // must still exist.
    target.indicator = Utils.findRequiredView(source, R.id.navigation_line, "field 'navigation_line'");
  }

  @Override
  public void unbind() {
    ClubUGCNavigationViewHolder target = this.target;
    // Nulling this.target before the fields makes a repeated unbind throw here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.titleText = null;
    target.indicator = null;
  }
}
