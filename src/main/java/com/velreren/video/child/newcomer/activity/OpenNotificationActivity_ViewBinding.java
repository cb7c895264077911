/*
 * Connects the notification screen to its layout by storing six views in the activity's fields.
 * Clicks on the bottom button and on the back image are routed to the activity's onClick. The back
 * image is looked up only to attach its listener and is not stored in any field. unbind clears the
 * fields and the listeners, and a second call throws.
 */
package com.velreren.video.child.newcomer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class OpenNotificationActivity_ViewBinding implements Unbinder {
  private OpenNotificationActivity target;

  private View bottomButtonView;

  private View backView;

  public OpenNotificationActivity_ViewBinding(final OpenNotificationActivity target, View source) {
    this.target = target;

    View view;
    target.tv_deer_tip = Utils.findRequiredViewAsType(source, R.id.tv_deer_tip, "field 'tv_deer_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btn_bottom' and method 'onClick'");
    target.btn_bottom = Utils.castView(view, R.id.btn_bottom, "field 'btn_bottom'", TextView.class);
    // The view is kept here so unbind can remove its listener after the activity's field has been
    // nulled.
    bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_open_gif = Utils.findRequiredViewAsType(source, R.id.iv_open_gif, "field 'iv_open_gif'", FrescoImageView.class);
    target.scoreLabel = Utils.findRequiredViewAsType(source, R.id.score_label, "field 'scoreLabel'", ImageView.class);
    target.ivCloud = Utils.findRequiredViewAsType(source, R.id.cloud, "field 'ivCloud'", ImageView.class);
    target.rlGifArea = Utils.findRequiredViewAsType(source, R.id.rl_gif_area, "field 'rlGifArea'", RelativeLayout.class);
    // The lookup fails at bind time if the layout has no back image, even though no field receives
    // it.
    view = Utils.findRequiredView(source, R.id.iv_puzzle_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OpenNotificationActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_deer_tip = null;
    target.btn_bottom = null;
    target.iv_open_gif = null;
    target.scoreLabel = null;
    target.ivCloud = null;
    target.rlGifArea = null;

    // Clearing the listeners removes the references from the views back to the activity.
    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
