/*
 * Connects a ClubImageTitleViewHolder to its root RelativeLayout and its FrescoImageView. No
 * listeners are set, so unbind only clears the two holder fields.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubImageTitleViewHolder_ViewBinding implements Unbinder {
  private ClubImageTitleViewHolder target;

  public ClubImageTitleViewHolder_ViewBinding(ClubImageTitleViewHolder target, View source) {
    this.target = target;

    // Both lookups use findView with a class argument. This binding keeps no references to the
    // views.
    target.rootLayout = ViewFinder.findView(source, R.id.img_root, "field 'imgRoot'", RelativeLayout.class);
    target.image = ViewFinder.findView(source, R.id.img, "field 'img'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    ClubImageTitleViewHolder target = this.target;
    // Because target is nulled before the fields are cleared, calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.image = null;
  }
}
