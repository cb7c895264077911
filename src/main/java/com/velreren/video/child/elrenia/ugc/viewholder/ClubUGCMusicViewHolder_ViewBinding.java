/*
 * Binds seven item views into a ClubUGCMusicViewHolder with the same ids and view types as the
 * model holder, but sets no click listener on any of them. The model_vip view is stored in
 * markIcon. unbind nulls all seven fields and needs no view references of its own.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;

public class ClubUGCMusicViewHolder_ViewBinding implements Unbinder {
  private ClubUGCMusicViewHolder target;

  public ClubUGCMusicViewHolder_ViewBinding(ClubUGCMusicViewHolder target, View source) {
    this.target = target;

    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.model_item, "field 'model_item'", RelativeLayout.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", RelativeLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'model_name'", FontTextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.model_img, "field 'model_img'", FrescoImageView.class);
    // Same Lottie cast as the model holder, so any other view type under model_downloading makes
    // construction throw.
    target.loadingAnim = Utils.findRequiredViewAsType(source, R.id.model_downloading, "field 'model_downloading'", LottieAnimationView.class);
    target.downloadIcon = Utils.findRequiredViewAsType(source, R.id.model_download, "field 'model_download'", ImageView.class);
    target.markIcon = Utils.findRequiredViewAsType(source, R.id.model_vip, "field 'model_vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClubUGCMusicViewHolder target = this.target;
    // Only the first unbind succeeds, and a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.iconLayout = null;
    target.nameText = null;
    target.iconImage = null;
    target.loadingAnim = null;
    target.downloadIcon = null;
    target.markIcon = null;
  }
}
