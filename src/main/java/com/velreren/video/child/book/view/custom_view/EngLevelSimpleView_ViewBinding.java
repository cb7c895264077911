/*
 * Binds EngLevelSimpleView's level image and check mark by id and clears both fields in unbind().
 * Neither view gets a listener. A second unbind() call throws because target is already null.
 */
package com.velreren.video.child.book.view.custom_view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class EngLevelSimpleView_ViewBinding implements Unbinder {
  private EngLevelSimpleView target;

  public EngLevelSimpleView_ViewBinding(EngLevelSimpleView target, View source) {
    this.target = target;

    target.fivEngLevel = Utils.findRequiredViewAsType(source, R.id.fiv_eng_level, "field 'fivEngLevel'", FrescoImageView.class);
    target.iv_checked_no_bg = Utils.findRequiredViewAsType(source, R.id.iv_checked_no_bg, "field 'iv_checked_no_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    EngLevelSimpleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fivEngLevel = null;
    target.iv_checked_no_bg = null;
  }
}
