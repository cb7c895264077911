/*
 * Binds the same four ids as the beauty-option holder (model_item, model, model_name and
 * model_img) into a ClubUGCFilterViewHolder, so one item layout holding these ids satisfies both
 * holders. It attaches no listeners, and unbind nulls the four fields.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;

public class ClubUGCFilterViewHolder_ViewBinding implements Unbinder {
  private ClubUGCFilterViewHolder target;

  public ClubUGCFilterViewHolder_ViewBinding(ClubUGCFilterViewHolder target, View source) {
    this.target = target;

    // Required lookup with a type check: a missing id or a non-RelativeLayout view throws here.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.model_item, "field 'model_item'", RelativeLayout.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", RelativeLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'model_name'", FontTextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.model_img, "field 'model_img'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    ClubUGCFilterViewHolder target = this.target;
    // Nulling this.target first makes any later unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.iconLayout = null;
    target.nameText = null;
    target.iconImage = null;
  }
}
