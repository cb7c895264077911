/*
 * Binds the six views of an NPhoneThemeSkinPadItemViewHolder from its item layout and later
 * releases them, through ButterKnife's Unbinder. The constructor looks up each view by id under
 * the source view and writes it straight into the holder's fields, so the holder can use them as
 * soon as the binding exists. unbind may be called at most once, and it clears those same fields.
 */
package com.velreren.video.child.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AdaptiveIconGroup;
import com.velreren.video.child.elrenia.view.RectangleButton;

import binding.ViewFinder;

public final class NPhoneThemeSkinPadItemViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private NPhoneThemeSkinPadItemViewHolder target;

  public NPhoneThemeSkinPadItemViewHolder_ViewBinding(NPhoneThemeSkinPadItemViewHolder target,
      View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.tv_vip_pendant_title, "field 'title'", TextView.class);
    target.statusBtn = ViewFinder.findRequiredViewAsType(source, R.id.btn_vip_pendant_status, "field 'statusBtn'", RectangleButton.class);
    target.topBgImageView = ViewFinder.findRequiredViewAsType(source, R.id.iv_vip_bg_top, "field 'topBgImageView'", FrescoImageView.class);
    target.bottomBgImageView = ViewFinder.findRequiredViewAsType(source, R.id.iv_vip_bg_bottom, "field 'bottomBgImageView'", FrescoImageView.class);
    target.bottomIconGroupNav = ViewFinder.findRequiredViewAsType(source, R.id.vicon_group_bottom, "field 'bottomIconGroupNav'", AdaptiveIconGroup.class);
    target.root = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NPhoneThemeSkinPadItemViewHolder target = this.target;
    // A second unbind finds target null and throws here, so the fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.statusBtn = null;
    target.topBgImageView = null;
    target.bottomBgImageView = null;
    target.bottomIconGroupNav = null;
    target.root = null;
  }
}
