/*
 * Connects ClubActiveViewHolder's fields to the views in its layout and routes clicks back to the
 * holder. The constructor finds each required view under source and casts it to the field's type.
 * For the title, preview image, share layout and activity info layout, it also attaches a
 * debouncing listener that calls the holder's onClick, whose switch handles exactly those four
 * IDs. unbind clears all nine fields, removes the four listeners and nulls target, so a second
 * call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubActiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is nulled in unbind and serves as the already-cleared marker.
   */
  private ClubActiveViewHolder target;

  /**
   * This field and the next three keep the clickable views so unbind can detach their listeners.
   */
  private View titleView;

  private View previewImgView;

  private View shareLayoutView;

  private View activeInfoLayoutView;

  public ClubActiveViewHolder_ViewBinding(final ClubActiveViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used instead of findRequiredViewAsType because the view is needed both
    // as the click source and as the cast field.
    view = Utils.findRequiredView(source, 2131362473, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, 2131362473, "field 'mTitle'", TextView.class);
    titleView = view;
    // Butter Knife's debouncing listener drops taps that arrive while a previous tap is still
    // pending, then forwards to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362470, "field 'mPreviewImg' and method 'onClick'");
    target.mPreviewImg = Utils.castView(view, 2131362470, "field 'mPreviewImg'", FrescoImageView.class);
    previewImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBrowseText = Utils.findRequiredViewAsType(source, 2131362478, "field 'mBrowseText'", TextView.class);
    target.mDescpText = Utils.findRequiredViewAsType(source, 2131362480, "field 'mDescpText'", TextView.class);
    target.mParticText = Utils.findRequiredViewAsType(source, 2131362487, "field 'mParticText'", TextView.class);
    view = Utils.findRequiredView(source, 2131362491, "field 'mShareLayout' and method 'onClick'");
    // mShareLayout is declared as a plain View, so no cast is needed.
    target.mShareLayout = view;
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mStateImg = Utils.findRequiredViewAsType(source, 2131362472, "field 'mStateImg'", ImageView.class);
    target.mVipLogoImg = Utils.findRequiredViewAsType(source, 2131362474, "field 'mVipLogoImg'", FrescoImageView.class);
    // This ID must match a case in the holder's onClick switch; otherwise taps reach onClick and
    // are silently ignored.
    view = Utils.findRequiredView(source, 2131361887, "field 'active_info_layout' and method 'onClick'");
    target.active_info_layout = Utils.castView(view, 2131361887, "field 'active_info_layout'", RelativeLayout.class);
    activeInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClubActiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPreviewImg = null;
    target.mBrowseText = null;
    target.mDescpText = null;
    target.mParticText = null;
    target.mShareLayout = null;
    target.mStateImg = null;
    target.mVipLogoImg = null;
    target.active_info_layout = null;

    // Removing the listeners drops the anonymous classes' references to target.
    titleView.setOnClickListener(null);
    titleView = null;
    previewImgView.setOnClickListener(null);
    previewImgView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    activeInfoLayoutView.setOnClickListener(null);
    activeInfoLayoutView = null;
  }
}
