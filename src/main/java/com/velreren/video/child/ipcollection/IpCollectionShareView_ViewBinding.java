/*
 * Fills six fields of the share view from its layout by id: a cover image, a user name, a
 * description text, an avatar, a QR image and a bottom hint. Unbind sets the same six fields back
 * to null. Unbind can run only once after construction, because it throws if the target is already
 * cleared.
 */
package com.velreren.video.child.ipcollection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class IpCollectionShareView_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the share view's fields; it becomes null on the first unbind.
   */
  private IpCollectionShareView target;

  public IpCollectionShareView_ViewBinding(IpCollectionShareView target, View source) {
    this.target = target;

    // The cover and QR image fields are plain ImageView, while the avatar uses FrescoImageView, so
    // each field's type must match the class passed here.
    target.coverImage = ViewFinder.findViewAsType(source, 2131363873, "field 'img_share_content'", ImageView.class);
    target.nicknameView = ViewFinder.findViewAsType(source, 2131367736, "field 'txt_share_username'", TextView.class);
    target.titleView = ViewFinder.findViewAsType(source, 2131367733, "field 'txt_share_desc'", TextView.class);
    target.avatarImage = ViewFinder.findViewAsType(source, 2131364157, "field 'iv_share_head_img'", FrescoImageView.class);
    target.qrImage = ViewFinder.findViewAsType(source, 2131363855, "field 'img_qr_code'", ImageView.class);
    target.scanHintView = ViewFinder.findViewAsType(source, 2131363425, "field 'ft_bootom_hint'", FontTextView.class);
  }

  @Override
  public void unbind() {
    // The local copy outlives the cleared field, letting the lines below null the view's fields.
    IpCollectionShareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same six fields the constructor set, in the same order.
    target.coverImage = null;
    target.nicknameView = null;
    target.titleView = null;
    target.avatarImage = null;
    target.qrImage = null;
    target.scanHintView = null;
  }
}
