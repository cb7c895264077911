/*
 * Binds the VIP tip's background image and countdown layout into a PlayerVipTipAreaUIMgr and nulls
 * them in unbind. No listeners are attached here; clicks are wired in showVipTip.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;

import res.R;

import binding.ViewFinder;

public class PlayerVipTipAreaUIMgr_ViewBinding implements Unbinder {
  private PlayerVipTipAreaUIMgr target;

  public PlayerVipTipAreaUIMgr_ViewBinding(PlayerVipTipAreaUIMgr target, View source) {
    this.target = target;

    // Both lookups are required, so showVipTip can use mBgView and countDownVipTimeLayout without
    // null checks.
    target.mBgView = ViewFinder.findRequiredViewAsType(source, R.id.vip_tip_bg, "field 'mBgView'", FrescoImageView.class);
    target.countDownVipTimeLayout = ViewFinder.findRequiredViewAsType(source, R.id.count_down_vip_time_layout, "field 'countDownVipTimeLayout'", CountDownVipTimeLayout.class);
  }

  @Override
  public void unbind() {
    PlayerVipTipAreaUIMgr target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgView = null;
    target.countDownVipTimeLayout = null;
  }
}
