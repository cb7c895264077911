package org.teldetix.video.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.pingback.BabelStatics;

/**
 * One page of the VIP buy panel's banner: a background image filling the page. The image reports
 * its pingbacks with the panel's statistics; the player id names the player the panel belongs to.
 */
public class VipBannerItemView extends FrameLayout {
    private final FrescoImageView ivBg;

    public VipBannerItemView(Context context, int playerId, BabelStatics statistics) {
        super(context);
        ivBg = new FrescoImageView(context);
        ivBg.setBabelStatics(statistics);
        addView(ivBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrescoImageView getIv_bg() {
        return ivBg;
    }
}
