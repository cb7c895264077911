/*
 * Shows or hides a tip banner over the player from an ad item and the user's login and payment
 * state. initViews inflates the layout into the given container, binds its views and sizes the
 * container for pad or phone. showVipTip reads the ad's JSON to decide whether there is an ad,
 * loads the pad or phone image, and either starts a countdown whose callback sends the show
 * pingback or sends that pingback at once. It also installs a throttled click handler that passes
 * the ad to the ad click handler. refreshTipVisibility reuses the hasAd flag that showVipTip sets,
 * so the banner can only reappear after a showVipTip call with a usable ad; isPcZero and hasTPc
 * read the play data stored for playerId.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import com.velreren.video.child.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.imageloader.FrescoImageView;

import metrics.LayoutMetrics;

import result.AdRequestResult;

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

public class PadV2PlayerVipTipAreaUIMgr extends PanelMsgUIBase{

    View rootView;
    @BindView(R.id.vip_tip_bg)
    FrescoImageView mBgView;
    @BindView(R.id.count_down_vip_time_layout)
    CountDownVipTimeLayout countDownVipTimeLayout;

    /**
     * True only after the last showVipTip call got an ad with a JSON object; it starts false, so
     * refreshTipVisibility keeps the tip hidden until such a call.
     */
    boolean hasAd = false;


    protected PadV2PlayerVipTipAreaUIMgr(Activity activity, int viewStubId, ViewGroup viewStub) {
        super(activity, viewStubId, viewStub);
    }

    @Override
    protected void initViews(ViewGroup viewStub) {
        // Passing the container as parent attaches the inflated layout to it; ButterKnife.bind
        // fills the @BindView fields from that root, so binding has to come after inflation.
        rootView = View.inflate(activity, LayoutRes.player_vip_tip_area,viewStub);
        ButterKnife.bind(this,rootView);
        // The container's layout params are cast to RelativeLayout.LayoutParams, so the container
        // must sit inside a RelativeLayout or this cast throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewStub.getLayoutParams();
        if (DeviceUtils.isPad()){
            layoutParams.width = LayoutMetrics.getScreenSize()[0];
            // -2 is the platform value of WRAP_CONTENT, so the height follows the banner's
            // content.
            layoutParams.height = -2;
        }else {
            int heightPx = ScreenUtils.getInstance().getHeight();
            // On phones the width is a 16:9 box built from the screen height: a 1080 px height
            // gives 16 * 1080 / 9 = 1920 px, and integer division drops any remainder.
            layoutParams.width = 16 * heightPx / 9;
            layoutParams.height = -2;
        }
        viewStub.setLayoutParams(layoutParams);
    }

    public boolean isPcZero(){
        // Fetches the play data twice; with no play data the result is false, otherwise true only
        // when pc is exactly 0.
        return PlayerSessionManager.sharedInstance().getPlayData(playerId) != null && PlayerSessionManager.sharedInstance().getPlayData(playerId).getPc() == 0;
    }

    public boolean hasTPc(){
        // With no play data the result is false; otherwise it is true for any non-zero tPc.
        return PlayerSessionManager.sharedInstance().getPlayData(playerId) != null && PlayerSessionManager.sharedInstance().getPlayData(playerId).getTPc() != 0;
    }

    public void refreshTipVisibility(boolean isLogin,boolean hasPayed) {
        // A logged-in or paying user never sees the tip; anyone else sees it only if the last
        // showVipTip found an ad.
        if (isLogin || hasPayed)
            setVisible(false);
        else {
            setVisible(hasAd);
        }
    }

    public void showVipTip(_AD ad, boolean hasTPc, Callback<AdRequestResult> onFinish) {
        if (ad != null) {
            JSONObject jsonObject = ad.getJsonObj();
            if (jsonObject != null) {
                hasAd = true;
                setVisible(true);
                // optString returns an empty string when the key is missing, so a missing image
                // key still reaches setImageUrl.
                if (DeviceUtils.isPad())
                    mBgView.setImageUrl(jsonObject.optString("pic_pad"));
                else
                    mBgView.setImageUrl(jsonObject.optString("pic_phone"));

                if (hasTPc){
                    // With a countdown, the show pingback goes into a callback handed to the
                    // countdown layout along with onFinish, instead of being sent right away as in
                    // the branch below.
                    countDownVipTimeLayout.startCountDown(onFinish,new Callback<AdRequestResult>(){

                        @Override
                        public AdRequestResult invoke(){
                            PingbackSender.sendShowPingback(buildPingback().addParam("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).addParam("sc1", PlayerSessionManager.sharedInstance().getCid(playerId) + "").setFlag(true),ad);
                            return null;
                        }
                    });
                    countDownVipTimeLayout.setVisibility(View.VISIBLE);
                }else {
                    PingbackSender.sendShowPingback(buildPingback().addParam("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).addParam("sc1", PlayerSessionManager.sharedInstance().getCid(playerId) + "").setFlag(true),ad);
                    countDownVipTimeLayout.setVisibility(View.GONE);
                }
                if (rootView != null) {
                    // setOnClickListener replaces any listener from an earlier call, so a tap
                    // always uses the ad from the latest showVipTip.
                    rootView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // ignore repeated taps within 500 ms
                            if (ClickThrottle.isFastClick(500)) {
                                return;
                            }
                            AdClickHandler.getInstance().handleClick(view.getContext(), ad, buildPingback());
                        }
                    });
                }
            }else{
                // Both a missing JSON object and a null ad clear hasAd, so a later
                // refreshTipVisibility keeps the tip hidden too.
                hasAd = false;
                setVisible(false);
            }
        }else {
            hasAd = false;
            setVisible(false);
        }
    }



}
