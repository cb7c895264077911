/*
 * Finds img and ivCloseBtn by id in source and stores them in the dialog's fields, failing if
 * either is missing or of the wrong type; no listeners are added here. unbind nulls both fields
 * and throws if called twice.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class LoginHaveVIPDialog_ViewBinding implements Unbinder {
  private LoginHaveVIPDialog target;

  public LoginHaveVIPDialog_ViewBinding(LoginHaveVIPDialog target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", FrescoImageView.class);
    target.ivCloseBtn = Utils.findRequiredViewAsType(source, R.id.iv_close_btn, "field 'ivCloseBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginHaveVIPDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.ivCloseBtn = null;
  }
}
