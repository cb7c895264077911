/*
 * Fills a ThemeSkinPadItemViewHolder's six view fields from its layout and empties them again on
 * unbind, following the ButterKnife Unbinder pattern. Views are found by id from the given source
 * view, so source must be the inflated item view that contains all six ids. All binding happens in
 * the constructor. unbind is the only other entry point, and it may run once.
 */
package com.velreren.video.child.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AdaptiveIconGroup;
import com.velreren.video.child.elrenia.view.RectangleButton;

import binding.ViewFinder;

public final class ThemeSkinPadItemViewHolder_ViewBinding implements Unbinder {
  private ThemeSkinPadItemViewHolder target;

  public ThemeSkinPadItemViewHolder_ViewBinding(ThemeSkinPadItemViewHolder target,
      View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.tv_vip_pendant_title, "field 'title'", TextView.class);
    target.statusBtn = ViewFinder.findRequiredViewAsType(source, R.id.btn_vip_pendant_status, "field 'statusBtn'", RectangleButton.class);
    target.bgNavExampleView = ViewFinder.findRequiredViewAsType(source, R.id.background_nav_0, "field 'bgNavExampleView'", FrescoImageView.class);
    target.iconGroupNav = ViewFinder.findRequiredViewAsType(source, R.id.icon_group_nav, "field 'iconGroupNav'", AdaptiveIconGroup.class);
    target.bgTabExampleView = ViewFinder.findRequiredViewAsType(source, R.id.bg_tab_example_view, "field 'bgTabExampleView'", FrescoImageView.class);
    target.root = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ThemeSkinPadItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.title = null;
    target.statusBtn = null;
    target.bgNavExampleView = null;
    target.iconGroupNav = null;
    target.bgTabExampleView = null;
    target.root = null;
  }
}
