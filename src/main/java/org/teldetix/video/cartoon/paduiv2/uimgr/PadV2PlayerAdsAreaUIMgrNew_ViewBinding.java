/*
 * Binds the two banner FrescoImageViews from a source view into a PadV2PlayerAdsAreaUIMgrNew.
 * unbind clears them once and throws on a repeat call.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class PadV2PlayerAdsAreaUIMgrNew_ViewBinding implements Unbinder {
    private PadV2PlayerAdsAreaUIMgrNew target;

    public PadV2PlayerAdsAreaUIMgrNew_ViewBinding(PadV2PlayerAdsAreaUIMgrNew target, View source) {
        this.target = target;

        target.mAdBannerImg = ViewFinder.findRequiredViewAsType(source, R.id.ad_banner_img, "field 'mAdBannerImg'", FrescoImageView.class);
        target.mAdBannerImgV2 = ViewFinder.findRequiredViewAsType(source, R.id.ad_banner_img_v2, "field 'mAdBannerImgV2'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read and this.target is cleared before the fields are nulled, so a second
        // unbind throws IllegalStateException.
        PadV2PlayerAdsAreaUIMgrNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdBannerImg = null;
        target.mAdBannerImgV2 = null;
    }
}
