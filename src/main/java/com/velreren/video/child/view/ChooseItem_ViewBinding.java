/*
 * Looks up ChooseItem's image, title and type-icon views by id in source and assigns them to its
 * fields, throwing if any is missing; unbind sets those fields to null and can run only once.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ChooseItem_ViewBinding implements Unbinder {
  private ChooseItem target;

  public ChooseItem_ViewBinding(ChooseItem target, View source) {
    this.target = target;

    // The quoted name is used only in the error message, so it need not match the field it fills.
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", FrescoImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_video_name, "field 'videoName'", TextView.class);
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImage = null;
    target.titleText = null;
    target.typeIcon = null;
  }
}
