/*
 * Runs an overlay panel above the player that shows the current title and, when an ad is
 * available, one clickable ad image. initViews inflates pad_v2_player_above into the parent, binds
 * mTitle and mAdsImg through ButterKnife, then sets the container's bottom margin and makes it
 * visible. refreshContent must follow initViews, because it writes into the bound fields.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import com.velreren.video.child.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.imageloader.FrescoImageView;

import app.log5.ListUtils;

import app.util9.PlayerSizeUtil;

import java.util.List;

import res.LayoutRes;

import ads.AdJsonParser;
import ad.click.AdClickHandler;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import org.velreren.basecore.card.model.item._AD;

import app.ui.ClickThrottle;

public class PadV2PlayerAboveViewMgr extends PanelMsgUIBase {
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.ads_img)
    FrescoImageView mAdsImg;

    protected PadV2PlayerAboveViewMgr(Activity activity, int playerId, ViewGroup rootView) {
        super(activity, playerId, rootView);
    }

    @Override
    protected void initViews(ViewGroup parent) {
        View.inflate(activity, R.layout.pad_v2_player_above, parent);
        ButterKnife.bind(this, parent);
        // The cast assumes the container's layout params are RelativeLayout.LayoutParams; any
        // other params type throws ClassCastException here.
        RelativeLayout.LayoutParams lp  = (RelativeLayout.LayoutParams) container.getLayoutParams();
        lp.bottomMargin = PlayerSizeUtil.getBottomMarginPx(container.getContext());
        container.setVisibility(View.VISIBLE);
        container.setLayoutParams(lp);
    }

    public void refreshContent() {
        String title = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        this.mTitle.setText(title);
        // Only the first ad in list 554 is shown. If the list is empty, the image is hidden and no
        // listener or show pingback is set up.
        List<_AD> list = AdJsonParser.getAds(554);
        if(!ListUtils.isEmpty(list)) {
            final _AD ad = list.get(0);
            mAdsImg.setVisibility(View.VISIBLE);
            // When list_logo is empty, banner_pic is loaded instead.
            mAdsImg.setImageUrl(TextUtils.isEmpty(ad.list_logo)? ad.banner_pic : ad.list_logo);
            // Each refresh replaces the listener, so a click always acts on the ad from the latest
            // refresh.
            mAdsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick(500)) {
                        return;
                    }
                    AdClickHandler.getInstance().handleClick(v.getContext(), ad, getPingbackStatics());
                }
            });
            // Unlike the ads area manager, this sends a show pingback on every refresh that finds
            // an ad. The extras carry the session's tv id as sqpid and its cid, turned into a
            // string, as sc1.
            PingbackSender.sendAdShow(getPingbackStatics().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true), ad);
        } else {
            mAdsImg.setVisibility(View.GONE);
        }

    }
}
