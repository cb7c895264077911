/*
 * Binds a SchedulesWeekImgView's cover image, title, star layout and list of three star images
 * from the source view, and clears them on unbind. unbind may run at most once; target is nulled
 * first, so a repeat call throws.
 */
package com.velreren.video.child.schedules.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class SchedulesWeekImgView_ViewBinding implements Unbinder {
  private SchedulesWeekImgView target;

  public SchedulesWeekImgView_ViewBinding(SchedulesWeekImgView target, View source) {
    this.target = target;

    target.image = ViewFinder.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", FrescoImageView.class);
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
    target.dotsLayout = ViewFinder.findRequiredViewAsType(source, 2131364556, "field 'll_stars'", LinearLayout.class);
    // The three star images are looked up one by one, passed through filterNonNull and wrapped
    // with Arrays.asList, which gives a fixed-size list: callers can replace entries but cannot
    // add or remove stars.
    target.dots = java.util.Arrays.asList(ViewFinder.filterNonNull(new ImageView[]{ViewFinder.findRequiredViewAsType(source, 2131364160, "field 'iv_stars'", ImageView.class),ViewFinder.findRequiredViewAsType(source, 2131364161, "field 'iv_stars'", ImageView.class),ViewFinder.findRequiredViewAsType(source, 2131364162, "field 'iv_stars'", ImageView.class)}));
  }

  @Override
  public void unbind() {
    SchedulesWeekImgView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.titleView = null;
    target.dotsLayout = null;
    target.dots = null;

  }
}
