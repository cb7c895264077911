/*
 * Assigns the background image view and the countdown layout of a PadV2PlayerVipTipAreaUIMgr by
 * resource id from a source view; unbind nulls both fields and drops the target, so the bindings
 * can be cleared only once.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;

public class PadV2PlayerVipTipAreaUIMgr_ViewBinding implements Unbinder {
  private PadV2PlayerVipTipAreaUIMgr target;

  public PadV2PlayerVipTipAreaUIMgr_ViewBinding(PadV2PlayerVipTipAreaUIMgr target, View source) {
    this.target = target;

    target.mBgView = ViewFinder.findRequiredViewAsType(source, R.id.vip_tip_bg, "field 'mBgView'", FrescoImageView.class);
    target.countDownVipTimeLayout = ViewFinder.findRequiredViewAsType(source, R.id.count_down_vip_time_layout, "field 'countDownVipTimeLayout'", CountDownVipTimeLayout.class);
  }

  @Override
  public void unbind() {
    PadV2PlayerVipTipAreaUIMgr target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgView = null;
    target.countDownVipTimeLayout = null;
  }
}
