/*
 * Binds a UGCModelViewHolder to its item layout. The constructor finds seven views by id, casts
 * each to its field type and assigns it into the holder, and routes model_item's clicks to the
 * holder's onClick. unbind undoes this once, nulling the fields and removing the click listener
 * from the view kept for that purpose.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class UGCModelViewHolder_ViewBinding implements Unbinder {
  private UGCModelViewHolder target;

  /**
   * Kept only so unbind can detach the click listener after the holder's own model_item field has
   * been nulled.
   */
  private View modelItemView;

  @UiThread
  public UGCModelViewHolder_ViewBinding(final UGCModelViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup both fills the field and takes the listener, so the root item view is found once
    // and used for both.
    view = Utils.findRequiredView(source, R.id.model_item, "field 'model_item' and method 'onClick'");
    target.model_item = Utils.castView(view, R.id.model_item, "field 'model_item'", RelativeLayout.class);
    modelItemView = view;
    // The debouncing wrapper drops rapid repeat taps before they reach the holder's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    UGCModelViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind fails here and the fields are never
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.model_item = null;
    target.model = null;
    target.model_name = null;
    target.model_img = null;
    target.model_downloading = null;
    target.model_download = null;
    target.model_vip = null;

    modelItemView.setOnClickListener(null);
    modelItemView = null;
  }
}
