/*
 * Fills VipHeadView's three view fields by looking up their ids under the given source view,
 * failing if any view is missing or of the wrong type; unbind clears the fields again.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class VipHeadView_ViewBinding implements Unbinder {
  private VipHeadView target;

  public VipHeadView_ViewBinding(VipHeadView target, View source) {
    this.target = target;

    target.ivHeadBorder = Utils.findRequiredViewAsType(source, R.id.iv_head_underlay, "field 'ivHeadBorder'", ImageView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUserHead'", FrescoImageView.class);
    target.ivVipHeadWidget = Utils.findRequiredViewAsType(source, R.id.iv_viphead_widget, "field 'ivVipHeadWidget'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    VipHeadView target = this.target;
    // A second unbind throws because the first one nulled target; that is why target is cleared
    // before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadBorder = null;
    target.ivUserHead = null;
    target.ivVipHeadWidget = null;
  }
}
