/*
 * Finds seven child views of the login activity's layout by id and stores each one in a field of
 * the activity, typed as the widget class given with it. A later call to unbind sets those same
 * fields back to null so the activity no longer holds the views. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.velreren.video.child.fullscreenlogin;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

import psdk.view.PCheckBox;

public class FullScreenLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; a null value here is how a repeated
   * unbind is detected.
   */
  private FullScreenLoginActivity target;

  public FullScreenLoginActivity_ViewBinding(FullScreenLoginActivity target, View source) {
    this.target = target;

    // Each lookup gets the root to search, an id, a quoted description and the expected class. The
    // result is written straight into the activity's field, so every field is filled by the time
    // the constructor returns.
    target.iv_icon_logo = ViewFinder.findViewAsType(source, R.id.iv_icon_logo, "field 'iv_icon_logo'", FrescoImageView.class);
    target.tv_zalvofen_name = ViewFinder.findViewAsType(source, R.id.tv_zalvofen_name, "field 'tv_zalvofen_name'", FontTextView.class);
    target.psdk_icon_select_check_box = ViewFinder.findViewAsType(source, R.id.psdk_cb_protocol_info, "field 'psdk_icon_select_check_box'", PCheckBox.class);
    target.psdk_tv_protocol = ViewFinder.findViewAsType(source, R.id.psdk_tv_protocol, "field 'psdk_tv_protocol'", FontTextView.class);
    target.fv_wel_login_btn = ViewFinder.findViewAsType(source, 2131363481, "field 'fv_wel_login_btn'", FontTextView.class);
    target.fv_wel_other_login = ViewFinder.findViewAsType(source, 2131363482, "field 'fv_wel_other_login'", FontTextView.class);
    target.iv_close = ViewFinder.findViewAsType(source, R.id.iv_close, "field 'iv_close'", FontTextView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local before the field is cleared, so the activity's fields can
    // still be nulled below.
    FullScreenLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon_logo = null;
    target.tv_zalvofen_name = null;
    target.psdk_icon_select_check_box = null;
    target.psdk_tv_protocol = null;
    target.fv_wel_login_btn = null;
    target.fv_wel_other_login = null;
    target.iv_close = null;
  }
}
