/*
 * Shows an ad banner over the player. initViews inflates the layout into its parent, then sizes
 * and centers that parent. bindAd loads the ad image, sends the show pingback either right away or
 * through the countdown layout, and sets a throttled click handler. bindAd records in mHasAd
 * whether an ad was shown, and refreshAdVisibility later uses that record to decide visibility
 * when its two flags change.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.imageloader.FrescoImageView;

import layout.LayoutMetrics;

import model.AdRequestResult;

import com.velreren.video.child.R;
import res.LayoutRes;

import ad.click.AdClickHandler;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

import app.ui.ClickThrottle;
import utils.DeviceUtils;
import app.util6.ScreenUtils;

import callback.Callback;

public class EduV2PlayerVipTipAreaUIMgr extends PanelMsgUIBase {
    @BindView(R.id.count_down_vip_time_layout)
    CountDownVipTimeLayout countDownVipTimeLayout;
    @BindView(R.id.bg_view)
    FrescoImageView mBgView;
    /**
     * This is true only after bindAd receives an ad with JSON, and refreshAdVisibility can show
     * the area only while it is true.
     */
    boolean mHasAd;
    View mRootView;

    public EduV2PlayerVipTipAreaUIMgr(Activity activity, int i, ViewGroup viewGroup) {
        super(activity, i, viewGroup);
        this.mHasAd = false;
    }

    @Override
    protected void initViews(ViewGroup parent) {
        View inflate = View.inflate(this.mActivity, LayoutRes.edu_player_vip_tip_area, parent);
        this.mRootView = inflate;
        ButterKnife.bind(this, inflate);
        // The parent is resized, not the inflated root, so the cast requires the parent to sit in
        // a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
        if (DeviceUtils.isPad()) {
            layoutParams.width = LayoutMetrics.getPlayerSize(this.mActivity, this.mPlayerId)[0];
            // -2 is WRAP_CONTENT, so on both paths the height follows the banner content.
            layoutParams.height = -2;
        } else {
            // 16:9 width derived from the screen height
            layoutParams.width = (ScreenUtils.getInstance().getScreenHeight() * 16) / 9;
            layoutParams.height = -2;
        }
        // Centers the banner within the screen width minus a fixed offset, using integer division.
        // For example, a 2340x1080 screen with an offset of 100 gives a width of 1920 and a
        // leftMargin of (2340 - 100 - 1920) / 2 = 160.
        layoutParams.leftMargin = ((ScreenUtils.getInstance().getScreenWidth() - this.mActivity.getResources().getDimensionPixelOffset(R.dimen.vip_tip_margin_offset)) - layoutParams.width) / 2;
        parent.setLayoutParams(layoutParams);
    }

    public boolean isFreeVip() {
        // Returns false when no album info is loaded; otherwise it is true only when getPc()
        // returns 0.
        return PlayerSessionManager.sharedInstance().getAlbumInfo(this.mPlayerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(this.mPlayerId).getPc() == 0;
    }

    public boolean isTrialVip() {
        return PlayerSessionManager.sharedInstance().getAlbumInfo(this.mPlayerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(this.mPlayerId).getTPc() != 0;
    }

    public void refreshAdVisibility(boolean z, boolean z2) {
        // The area can show only when both flags are false, and then only if an ad was bound. Any
        // true flag hides it.
        if (!z && !z2) {
            setAreaVisible(this.mHasAd);
        } else {
            setAreaVisible(false);
        }
    }

    public void bindAd(final _AD ad, boolean z, Callback<AdRequestResult> callback) {
        // A missing ad, or one without JSON, hides the area and clears mHasAd, so later
        // refreshAdVisibility calls keep the area hidden.
        if (ad == null || ad.getJsonObj() == null) {
            this.mHasAd = false;
            setAreaVisible(false);
            return;
        }
        this.mHasAd = true;
        setAreaVisible(true);
        JSONObject jsonObj = ad.getJsonObj();
        if (DeviceUtils.isPad()) {
            // The image key depends on the device type, and optString returns an empty string when
            // the key is absent.
            this.mBgView.loadImage(jsonObj.optString("pic_pad"));
        } else {
            this.mBgView.loadImage(jsonObj.optString("pic_phone"));
        }
        if (z) {
            // With the countdown enabled, the show pingback sits inside the second callback handed
            // to the countdown layout. It is sent when that layout invokes the callback, not here.
            this.countDownVipTimeLayout.startCountDown(callback, new Callback<AdRequestResult>() {
                @Override
                public AdRequestResult invoke() {
                    PingbackSender.sendAdShow(EduV2PlayerVipTipAreaUIMgr.this.getPingbackBuilder().addParam("sqpid", PlayerSessionManager.sharedInstance().getTvId(EduV2PlayerVipTipAreaUIMgr.this.mPlayerId)).addParam("sc1", PlayerSessionManager.sharedInstance().getCid(EduV2PlayerVipTipAreaUIMgr.this.mPlayerId) + "").setAdPingback(true), ad);
                    return null;
                }
            });
            this.countDownVipTimeLayout.setVisibility(0);
        } else {
            PingbackSender.sendAdShow(getPingbackBuilder().addParam("sqpid", PlayerSessionManager.sharedInstance().getTvId(this.mPlayerId)).addParam("sc1", PlayerSessionManager.sharedInstance().getCid(this.mPlayerId) + "").setAdPingback(true), ad);
            this.countDownVipTimeLayout.setVisibility(8);
        }
        View view = this.mRootView;
        if (view != null) {
            // Each bindAd call replaces the root view's click listener, so clicks always go to the
            // most recently bound ad.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    // Clicks that ClickThrottle reports as fast for the 500 window return before
                    // the ad click is handled.
                    if (ClickThrottle.isFastClick(500)) {
                        return;
                    }
                    AdClickHandler.getInstance().handleClick(view2.getContext(), ad, EduV2PlayerVipTipAreaUIMgr.this.getPingbackBuilder());
                }
            });
        }
    }
}
