/*
 * Binds ShortVideoLikesItemViewHolder's seven views from its layout. Only the image gets a click
 * listener, built from this binding and the holder. unbind nulls every bound field, removes that
 * listener and throws if called twice.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class ShortVideoLikesItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the check against a double unbind tests.
   */
  private ShortVideoLikesItemViewHolder target;

  /**
   * Kept so that unbind can remove the image's click listener.
   */
  private View itemClickView;

  @UiThread
  public ShortVideoLikesItemViewHolder_ViewBinding(final ShortVideoLikesItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView checks that the view is a
    // FrescoImageView.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_item, "field 'iv_item' and method 'onClick'");
    target.iv_item = butterknife.internal.Utils.castView(view, R.id.iv_item, "field 'iv_item'", FrescoImageView.class);
    itemClickView = view;
    view.setOnClickListener(new ShortVideoLikesItemClickListener(this, target));
    target.mTvItemHint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_shortv_verify_hint, "field 'mTvItemHint'", FontTextView.class);
    target.shortvItem = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shortv_item, "field 'shortvItem'", RelativeLayout.class);
    target.itemReviewLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_shortv_item_review, "field 'itemReviewLayout'", RelativeLayout.class);
    target.imgAuditFailed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_shortv_verify_failed, "field 'imgAuditFailed'", ImageView.class);
    // auditMask is declared as a plain View, so this lookup needs no type check.
    target.auditMask = butterknife.internal.Utils.findRequiredView(source, R.id.view_shortv_audit_mask, "field 'auditMask'");
    target.txtLikeCounts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_mywork_likecounts, "field 'txtLikeCounts'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoLikesItemViewHolder target = this.target;
    // A second call throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_item = null;
    target.mTvItemHint = null;
    target.shortvItem = null;
    target.itemReviewLayout = null;
    target.imgAuditFailed = null;
    target.auditMask = null;
    target.txtLikeCounts = null;

    // Once the listener is removed, taps on the view no longer reach this holder.
    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
