/*
 * Copies three views of a MedalRewardView layout, the two medal images and the title, into its
 * fields, and unbind sets them back to null. A missing id or a wrong view type throws from the
 * constructor, and a second unbind throws IllegalStateException.
 */
package org.teldetix.video.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

public class MedalRewardView_ViewBinding implements Unbinder {
  private MedalRewardView target;

  public MedalRewardView_ViewBinding(MedalRewardView target, View source) {
    this.target = target;

    target.iv_medal_bg = Utils.findRequiredViewAsType(source, R.id.iv_medal_bg, "field 'iv_medal_bg'", FrescoImageView.class);
    target.iv_medal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'iv_medal'", FrescoImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MedalRewardView target = this.target;
    // This null check is the only guard against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_medal_bg = null;
    target.iv_medal = null;
    target.tv_title = null;
  }
}
