/*
 * Finds eight child views of a growth plan item by id and assigns them to the item view's fields.
 * The fields hold poster and flag images, a lock layer, a title, an info layout, finished and
 * unfinished icons and a label. Unbind later sets all eight back to null. Construction and unbind
 * are paired one to one: a second unbind throws IllegalStateException because the first one
 * already cleared the target.
 */
package com.velreren.video.child.growthplan.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class GrowthPlanItemView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private GrowthPlanItemView target;

  public GrowthPlanItemView_ViewBinding(GrowthPlanItemView target, View source) {
    this.target = target;

    // The quoted description is passed alongside the id and class; the value returned is what
    // lands in the field named on the left.
    target.cover = ViewFinder.findViewAsType(source, 2131362016, "field 'mPosterImg'", FrescoImageView.class);
    target.container = ViewFinder.findViewAsType(source, 2131363363, "field 'mLockLayer'", FrameLayout.class);
    target.titleView = ViewFinder.findViewAsType(source, 2131361998, "field 'mNameTxt'", TextView.class);
    target.iconImage = ViewFinder.findViewAsType(source, 2131361988, "field 'mFlagImgTR'", FrescoImageView.class);
    target.tagLayout = ViewFinder.findViewAsType(source, 2131361990, "field 'mAlbumInfoLayout'", RelativeLayout.class);
    target.completeIcon = ViewFinder.findViewAsType(source, 2131363332, "field 'finished_ic'", ImageView.class);
    target.incompleteIcon = ViewFinder.findViewAsType(source, 2131367831, "field 'unfinished_ic'", ImageView.class);
    target.typeText = ViewFinder.findViewAsType(source, 2131361995, "field 'ivAlbumLabel'", FontTextView.class);
  }

  @Override
  public void unbind() {
    // Reading the target into a local first keeps it reachable after this.target is nulled on the
    // next lines.
    GrowthPlanItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a view field added above needs a
    // matching null assignment or it stays referenced.
    target.cover = null;
    target.container = null;
    target.titleView = null;
    target.iconImage = null;
    target.tagLayout = null;
    target.completeIcon = null;
    target.incompleteIcon = null;
    target.typeText = null;
  }
}
