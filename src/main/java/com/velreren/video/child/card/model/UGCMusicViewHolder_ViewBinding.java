/*
 * Fills the seven view fields of a UGCMusicViewHolder from its inflated layout and clears them
 * again in unbind. Each view is looked up by id and cast to its field's type, and ButterKnife
 * throws here if one is missing or of the wrong type, before bindMusic can run. No click listener
 * is installed, so taps on model_item reach no handler through this binding.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class UGCMusicViewHolder_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the binding as cleared.
   */
  private UGCMusicViewHolder target;

  @UiThread
  public UGCMusicViewHolder_ViewBinding(UGCMusicViewHolder target, View source) {
    this.target = target;

    target.model_item = Utils.findRequiredViewAsType(source, R.id.model_item, "field 'model_item'", RelativeLayout.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", RelativeLayout.class);
    target.model_name = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'model_name'", FontTextView.class);
    target.model_img = Utils.findRequiredViewAsType(source, R.id.model_img, "field 'model_img'", FrescoImageView.class);
    target.model_downloading = Utils.findRequiredViewAsType(source, R.id.model_downloading, "field 'model_downloading'", LottieAnimationView.class);
    target.model_download = Utils.findRequiredViewAsType(source, R.id.model_download, "field 'model_download'", ImageView.class);
    target.model_vip = Utils.findRequiredViewAsType(source, R.id.model_vip, "field 'model_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UGCMusicViewHolder target = this.target;
    // A repeated unbind throws rather than quietly re-nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.model_item = null;
    target.model = null;
    target.model_name = null;
    target.model_img = null;
    target.model_downloading = null;
    target.model_download = null;
    target.model_vip = null;
  }
}
