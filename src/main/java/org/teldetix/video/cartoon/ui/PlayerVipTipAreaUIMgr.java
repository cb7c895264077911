/*
 * Shows a VIP tip banner in its own area over the player, sized to the player width on tablets and
 * to a 16:9 width from the screen height on phones, and centered horizontally. showVipTip fills
 * the banner from an ad's JSON, either starts a countdown or sends an ad pingback right away, and
 * sends clicks to AdClickHandler. hasAd records whether an ad was shown, so updateVisibility can
 * bring the area back after ads or an end screen have hidden it. isVip and isNotVip read the pc
 * value of the session's video info.
 */
package org.teldetix.video.cartoon.ui;

import ad.click.AdClickHandler;

import adresult.AdRequestResult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.Callback;

import com.velreren.video.child.imageloader.FrescoImageView;

import metrics.LayoutMetrics;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import res.R;

import app.ui.ClickThrottle;
import utils.DeviceUtils;
import app.util6.ScreenUtils;

public class PlayerVipTipAreaUIMgr extends PanelMsgUIBase {

    @BindView(R.id.vip_tip_bg)
    FrescoImageView mBgView;

    @BindView(R.id.count_down_vip_time_layout)
    CountDownVipTimeLayout countDownVipTimeLayout;

    View rootView;

    boolean hasAd = false;


    @Override
    protected void initViews(ViewGroup root) {

        rootView = View.inflate(activity, R.layout.player_vip_tip_area, root);
        ButterKnife.bind(this, rootView);

        // The parent's layout params are cast to RelativeLayout.LayoutParams, so root must sit
        // inside a RelativeLayout.
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        // On phones the width is screen height times 16 / 9; for example a height of 1080 gives a
        // width of 1920.
        if(DeviceUtils.isPad())
        {

            ((RelativeLayout.LayoutParams)lp).width = LayoutMetrics.getPlayerSize(activity)[0];
            ((RelativeLayout.LayoutParams)lp).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            ((RelativeLayout.LayoutParams)lp).width = ScreenUtils.getInstance().getScreenHeight() * 16 / 9;
            ((RelativeLayout.LayoutParams)lp).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ((RelativeLayout.LayoutParams)lp).leftMargin = (ScreenUtils.getInstance().getScreenWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.player_side_margin) - ((RelativeLayout.LayoutParams)lp).width) / 2;
        // The leftMargin set above centers the area; for example screen width 2400, side margin 40
        // and width 1920 give (2400 - 40 - 1920) / 2 = 220.
        root.setLayoutParams(lp);


    }

    protected PlayerVipTipAreaUIMgr(Activity activity, int playerId, ViewGroup root) {

        super(activity, playerId, root);
    }

    /**
     * Both checks return false when there is no video info, so "not VIP" and "VIP" can both be
     * false at once.
     */
    public boolean isNotVip() {
        return PlayerSessionManager.sharedInstance().getVideoInfo(playerId)!=null && PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getPc() == 0;
    }

    public boolean isVip() {
        return PlayerSessionManager.sharedInstance().getVideoInfo(playerId)!=null && PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getPc() != 0;
    }

    /**
     * While ads or the end screen are showing the tip stays hidden; otherwise it appears only if
     * the last showVipTip had a usable ad.
     */
    public void updateVisibility(boolean isAdsShow, boolean isShowEnd) {
        if (isAdsShow || isShowEnd) {
            setAreaVisible(false);
            return;
        }
        setAreaVisible(hasAd);
    }


        /**
         * A null ad, or an ad without JSON, clears hasAd and hides the area; otherwise the banner
         * image, countdown or pingback, and click handler are all set up.
         */
        public void showVipTip(final _AD ad, boolean needShowCountDown, Callback<AdRequestResult> callback) {
            if (ad != null) {
                JSONObject jobj = ad.getJsonObj();
                if (jobj != null) {
                    // hasAd is set here so later updateVisibility calls can restore the tip.
                    hasAd = true;
                    setAreaVisible(true);
                    // The image URL comes from pic_pad on tablets and pic_phone on phones, and
                    // optString gives an empty string if the key is missing.
                    if (DeviceUtils.isPad())
                        mBgView.loadImage(jobj.optString("pic_pad"));
                    else mBgView.loadImage(jobj.optString("pic_phone"));
                    if (needShowCountDown) {
                        // The caller's callback is passed through, and the second callback sends
                        // the ad pingback when the countdown layout invokes it.
                        countDownVipTimeLayout.startCountDown(callback, new Callback<AdRequestResult>() {
                            @Override
                            public AdRequestResult invoke() {
                                PingbackSender.sendAdPingback(getPingback().put("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).put("sc1", PlayerSessionManager.sharedInstance().getCid(playerId) + "").setAdFlag(true),
                                        ad);
                                return null;
                            }
                        });
                        countDownVipTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Without a countdown, the pingback is sent right away using
                        // getPingbackStatics instead of getPingback.
                        PingbackSender.sendAdPingback(getPingbackStatics().put("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).put("sc1", PlayerSessionManager.sharedInstance().getCid(playerId) + "").setAdFlag(true), ad);
                        countDownVipTimeLayout.setVisibility(View.GONE);
                    }
                    // rootView is set in initViews, and the listener captures ad, so a later
                    // showVipTip call replaces it with the newer ad.
                    if (rootView != null)
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicks that ClickThrottle judges too close together, with 500 as
                                // its interval argument, are ignored.
                                if (ClickThrottle.isFastClick(500)) return;
                                AdClickHandler.getInstance().handleClick(v.getContext(), ad, getPingback());
                            }
                        });
                } else {
                    // An ad without JSON is treated the same as having no ad.
                    hasAd = false;
                    setAreaVisible(false);
                }

            }else {
                // Clearing hasAd keeps updateVisibility from showing the area again until a new ad
                // arrives.
                hasAd = false;
                setAreaVisible(false);
            }


        }




}
