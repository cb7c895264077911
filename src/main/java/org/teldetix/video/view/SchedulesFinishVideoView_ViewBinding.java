/*
 * Fills three fields of the view at construction from the given root: a Fresco image, a title text
 * and a background image. Unbind nulls all three so the widgets can be released.
 */
package org.teldetix.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class SchedulesFinishVideoView_ViewBinding implements Unbinder {
  private SchedulesFinishVideoView bindingTarget;

  public SchedulesFinishVideoView_ViewBinding(SchedulesFinishVideoView bindingTarget,
      View view) {
    this.bindingTarget = bindingTarget;
    // Each lookup throws when its id is missing or the view has another type, so binding stops at
    // the first failing field and later fields stay unset.
    bindingTarget.iv_show = Utils.findRequiredViewAsType(view, R.id.iv_show, "field 'iv_show'", FrescoImageView.class);
    bindingTarget.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    bindingTarget.iv_bg = Utils.findRequiredViewAsType(view, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SchedulesFinishVideoView bindingTarget = this.bindingTarget;
    if (bindingTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.bindingTarget = null;
    bindingTarget.iv_show = null;
    bindingTarget.tv_title = null;
    bindingTarget.iv_bg = null;
  }
}
