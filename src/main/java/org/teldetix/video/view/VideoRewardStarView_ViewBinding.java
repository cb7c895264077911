package org.teldetix.video.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import res.IdRes;

/**
 * Binds the single star counter. The lookup uses the id IdRes.md and expects a ScrollTextView
 * there.
 */
public class VideoRewardStarView_ViewBinding implements Unbinder {
  private VideoRewardStarView target;

  public VideoRewardStarView_ViewBinding(VideoRewardStarView target, View source) {
    this.target = target;

    target.tvAllStars = Utils.findRequiredViewAsType(source, IdRes.md, "field 'tvAllStars'", ScrollTextView.class);
  }

  @Override
  public void unbind() {
    VideoRewardStarView target = this.target;
    // Unbinding twice throws. There is no listener to detach.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllStars = null;
  }
}
