/*
 * Binds the dialog's content image and layout to the inflated view, and sends clicks on the view
 * with id tv_share_cancel to the dialog's onClick, which dismisses it. That view is kept so that
 * unbind can detach its listener after clearing both fields. A second unbind throws.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class WxSubscribeSuccessDialog_ViewBinding implements Unbinder {
  private WxSubscribeSuccessDialog target;

  private View closeView;

  public WxSubscribeSuccessDialog_ViewBinding(final WxSubscribeSuccessDialog target, View source) {
    this.target = target;

    target.iv_content = ViewFinder.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", FrescoImageView.class);
    target.rl_content = ViewFinder.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    View view;
    // The lookup fails if the layout has no view with this id, so the layout must contain it.
    view = ViewFinder.findRequiredView(source, R.id.tv_share_cancel, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WxSubscribeSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_content = null;
    target.rl_content = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
