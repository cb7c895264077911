/*
 * Finds four views of one beauty-option list item by id inside source and stores them in the
 * target ClubUGCBeautyCustomViewHolder, and unbind nulls the same four fields. No click listeners
 * are attached, so the binding keeps no view references of its own.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;

public class ClubUGCBeautyCustomViewHolder_ViewBinding implements Unbinder {
  private ClubUGCBeautyCustomViewHolder target;

  public ClubUGCBeautyCustomViewHolder_ViewBinding(ClubUGCBeautyCustomViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor throw
    // IllegalStateException.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.model_item, "field 'model_item'", RelativeLayout.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", RelativeLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'model_name'", FontTextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.model_img, "field 'model_img'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    ClubUGCBeautyCustomViewHolder target = this.target;
    // Only the first unbind succeeds, and a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.iconLayout = null;
    target.nameText = null;
    target.iconImage = null;
  }
}
