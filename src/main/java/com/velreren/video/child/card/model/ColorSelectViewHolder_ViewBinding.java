/*
 * Binds a color option row's color view and its VIP badge image, and nulls both in unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;

import butterknife.internal.Utils;

public class ColorSelectViewHolder_ViewBinding implements Unbinder {
  private ColorSelectViewHolder target;

  public ColorSelectViewHolder_ViewBinding(ColorSelectViewHolder target, View source) {
    this.target = target;

    // colorView is fetched as a plain View, so any view class under R.id.color passes. color_vip
    // must be an ImageView or construction throws IllegalStateException.
    target.colorView = Utils.findRequiredView(source, R.id.color, "field 'color'");
    target.color_vip = Utils.findRequiredViewAsType(source, 2131362714, "field 'color_vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    ColorSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorView = null;
    target.color_vip = null;
  }
}
