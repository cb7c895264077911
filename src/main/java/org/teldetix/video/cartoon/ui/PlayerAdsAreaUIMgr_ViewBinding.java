/*
 * Binds the five view fields of a PlayerAdsAreaUIMgr under a root view and forwards entrance image
 * clicks through a debouncing listener to target.onClick. unbind must follow the constructor,
 * clears everything once, and throws if it is called again.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;


public class PlayerAdsAreaUIMgr_ViewBinding implements Unbinder {
  private PlayerAdsAreaUIMgr target;

  /**
   * Only the entrance image gets a listener, so it is the only view kept here for unbind to
   * detach.
   */
  private View qigoView;

  public PlayerAdsAreaUIMgr_ViewBinding(final PlayerAdsAreaUIMgr target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fv_qigo_tv, "field 'fv_qigo_tv' and method 'onClick'");
    target.fv_qigo_tv = Utils.castView(view, R.id.fv_qigo_tv, "field 'fv_qigo_tv'", FrescoImageView.class);
    qigoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views have no click binding and need no separate reference.
    target.mVipTryUse = Utils.findRequiredViewAsType(source, R.id.vip_try_use, "field 'mVipTryUse'", FrescoImageView.class);
    target.mAdsLayout = Utils.findRequiredViewAsType(source, R.id.player_ads_layout, "field 'mAdsLayout'", LinearLayout.class);
    target.mAdBannerImg = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'mAdBannerImg'", FrescoImageView.class);
    target.mAdBannerTxt = Utils.findRequiredViewAsType(source, R.id.ads_tips, "field 'mAdBannerTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerAdsAreaUIMgr target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.fv_qigo_tv = null;
    target.mVipTryUse = null;
    target.mAdsLayout = null;
    target.mAdBannerImg = null;
    target.mAdBannerTxt = null;

    // Removing the listener drops its captured reference to target from the view.
    qigoView.setOnClickListener(null);
    qigoView = null;
  }
}
