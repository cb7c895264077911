/*
 * Binds both banner image views of an EduV2PlayerAdsAreaUIMgrNew from the source view, and nulls
 * them on unbind. The layout must contain both ids. A second unbind throws IllegalStateException
 * because target is already null.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class EduV2PlayerAdsAreaUIMgrNew_ViewBinding implements Unbinder {
  private EduV2PlayerAdsAreaUIMgrNew target;

  public EduV2PlayerAdsAreaUIMgrNew_ViewBinding(EduV2PlayerAdsAreaUIMgrNew target, View source) {
    this.target = target;

    target.mAdBannerImg = Utils.findRequiredViewAsType(source, R.id.ad_banner_img, "field 'mAdBannerImg'", FrescoImageView.class);
    target.mAdBannerImgV2 = Utils.findRequiredViewAsType(source, R.id.ad_banner_img_v2, "field 'mAdBannerImgV2'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerAdsAreaUIMgrNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a repeated call fails at the guard above instead of nulling the
    // fields again.
    this.target = null;

    target.mAdBannerImg = null;
    target.mAdBannerImgV2 = null;
  }
}
