package org.teldetix.video.cartoon.ui;

import android.view.View;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

/**
 * Binds the two banner views into PlayerAdsAreaUIMgrNew's fields without click listeners, because
 * bindAdBanner attaches the click itself. unbind clears both fields and the target, and a second
 * call throws IllegalStateException.
 */
public class PlayerAdsAreaUIMgrNew_ViewBinding implements Unbinder {
    private PlayerAdsAreaUIMgrNew target;

    public PlayerAdsAreaUIMgrNew_ViewBinding(PlayerAdsAreaUIMgrNew playerAreaUIMgrNew, View view) {
        target = playerAreaUIMgrNew;
        playerAreaUIMgrNew.mAdBannerImg = ViewFinder.findRequiredViewAsType(view, R.id.ad_banner_img, "field 'mAdBannerImg'", FrescoImageView.class);
        playerAreaUIMgrNew.mAdBannerImgV2 = ViewFinder.findRequiredViewAsType(view, R.id.ad_banner_img_v2, "field 'mAdBannerImgV2'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        PlayerAdsAreaUIMgrNew playerAreaUIMgrNew = target;
        if (playerAreaUIMgrNew != null) {
            // Clearing target first makes any repeat unbind fall through to the exception.
            target = null;
            playerAreaUIMgrNew.mAdBannerImg = null;
            playerAreaUIMgrNew.mAdBannerImgV2 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
