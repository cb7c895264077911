package org.teldetix.video.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

/**
 * Binds the single star counter. The lookup uses the id R.id.md and expects a ScrollTextView
 * there.
 */
public class VideoRewardStarView_ViewBinding implements Unbinder {
  private VideoRewardStarView target;

  public VideoRewardStarView_ViewBinding(VideoRewardStarView target, View source) {
    this.target = target;

    target.scrollText = Utils.findRequiredViewAsType(source, R.id.md, "field 'tvAllStars'", ScrollTextView.class);
  }

  @Override
  public void unbind() {
    VideoRewardStarView target = this.target;
    // Unbinding twice throws. There is no listener to detach.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollText = null;
  }
}
