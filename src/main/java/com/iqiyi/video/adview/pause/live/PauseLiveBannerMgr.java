/*
 * Runs the live-stream banner on a pause ad. It shows or hides the banner, fills in the title,
 * subtitle and button text, sizes the banner for the current screen mode, and in common full
 * screen shows an icon that may carry a looping Lottie animation. A click on the banner or its
 * button sends a subscribe or follow request (or its undo) through LiveRequestHelper when the ad's
 * follow state is 2 or 3; any other state passes the click to the parent render. The
 * subscribeOrFollowEnabled flag is shared by the click handler, the request callback and the text,
 * background and toast helpers. updateAdModel supplies the ad that every later call reads.
 */
package com.iqiyi.video.adview.pause.live;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.pause.render.AbsPauseRender;
import com.iqiyi.video.adview.request.livesubscribe.LiveRequestData;
import com.iqiyi.video.adview.request.livesubscribe.LiveRequestHelper;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;

import app.screen.DensityUtil;

import app.player.capability.PassportHelper2;

import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class PauseLiveBannerMgr {
    private static final String TAG = "{PauseLiveBannerMgr}";

    private ViewGroup mBannerContainer;
    private RelativeLayout mLiveAdIconLayout;
    private LottieAnimationView mLottieAnimationView;
    private AdDraweView mLiveIconDraweView;
    private TextView mAdTitle;
    private TextView mAdSubTitle;
    private TextView mDetailBtn;
    private CupidAD<CommonPauseAD> mCupidAd;
    private boolean mIsFullScreen;
    private AbsPauseRender mParentView;
    private LiveRequestHelper mLiveRequestHelper;
    /**
     * True after a successful subscribe (100) or follow (102), and false after a successful undo.
     * It is also reset to false by updateAdModel and onAdHide. It picks both the next action to
     * send and the button's text and background.
     */
    private boolean subscribeOrFollowEnabled;
    private Context mContext;

    /**
     * The button and the container share this listener. A tap on the button reports "button"; a
     * tap anywhere else on the banner reports "graphic".
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCupidAd != null) {
                String clickArea = (v.getId() == R.id.live_banner_detail_btn) ? "button" : "graphic";
                int followState = mCupidAd.getLiveFollowState();
                // 2: live needs subscribe, 3: anchor needs follow
                if (followState == 2 || followState == 3) {
                    // The request runs through the helper and its result arrives in
                    // mLiveRequestCallback. The click pingback is sent right away, whether the
                    // user is logged in or not.
                    handleLiveRequest(followState);
                    CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                    CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), clickArea, pingbackParams);
                } else if (mParentView != null) {
                    // Ads in any other follow state take the render's normal detail-click
                    // handling.
                    mParentView.handleClickDetails(clickArea, true);
                }

            }
        }
    };

    /**
     * Receives the results of subscribe and follow requests. Only a success changes the flag and
     * the button.
     */
    private LiveRequestHelper.LiveRequestCallback mLiveRequestCallback =
            new LiveRequestHelper.LiveRequestCallback() {

        @Override
        public void onFail(int actionType, LiveRequestData liveRequestData, String errorMessage) {
            // On failure only a generic toast is shown, so the flag, the text and the background
            // keep their old values.
            PlayerWidgetHelper.defaultToast(mContext, getLiveOperationToast(false));
        }

        @Override
        public void onSuccess(int action, LiveRequestData liveRequestData) {
            // A result whose adId is not the current ad's is dropped. This covers a reply that
            // lands after updateAdModel has swapped in a new ad.
            if (liveRequestData != null && mCupidAd != null && liveRequestData.adId == mCupidAd.getAdId()) {
                // 100: subscribe, 102: follow
                subscribeOrFollowEnabled = (action == 100 || action == 102);
                // The text and background are rebuilt after the flag changes so the button matches
                // the new state.
                String detailText = getLiveDetailText();
                if (mDetailBtn != null) {
                    mDetailBtn.setText(detailText);
                }
                updateDetailBtnBackground();
                PlayerWidgetHelper.defaultToast(mContext, getLiveOperationToast(true));
            }
        }
    };

    /**
     * Looks up every child view inside the banner container, so the layout must hold all of these
     * ids. mContext is the application context, not the container's.
     */
    public PauseLiveBannerMgr(ViewGroup bannerContainer, boolean isFullScreen, AbsPauseRender render) {
        mBannerContainer = bannerContainer;
        mParentView = render;
        mLiveAdIconLayout = (RelativeLayout) bannerContainer.findViewById(R.id.live_banner_icon_layout);
        mLottieAnimationView = bannerContainer.findViewById(R.id.live_banner_lottie_view_icon);
        mLiveIconDraweView = bannerContainer.findViewById(R.id.live_banner_icon_draweview);
        mAdTitle = (TextView) bannerContainer.findViewById(R.id.live_banner_title);
        mAdSubTitle = (TextView) bannerContainer.findViewById(R.id.live_banner_sub_title);
        mDetailBtn = (TextView) bannerContainer.findViewById(R.id.live_banner_detail_btn);
        mDetailBtn.setOnClickListener(mOnClickListener);
        mBannerContainer.setOnClickListener(mOnClickListener);
        mIsFullScreen = isFullScreen;
        mContext = QyContext.getAppContext();
        mLiveRequestHelper = new LiveRequestHelper(mLiveRequestCallback);
    }

    /**
     * Common or vertical full screen uses a 48dp banner, 12dp titles and a 60x20dp button. Every
     * other mode uses 31dp, 8dp and 40x13dp. The changed params are set again on the views so the
     * new sizes are laid out.
     */
    private void changeBannerSize() {
        ViewGroup.LayoutParams bannerLP = mBannerContainer.getLayoutParams();
        ViewGroup.LayoutParams detailBtnLP = mDetailBtn.getLayoutParams();
        if (isCommonFull() || isVerticalFull()) {
            mAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mAdSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            bannerLP.height = DensityUtil.dpToPx(mContext, 48f);
            detailBtnLP.width = DensityUtil.dpToPx(mContext, 60f);
            detailBtnLP.height = DensityUtil.dpToPx(mContext, 20f);
            mDetailBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            mAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            mAdSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            bannerLP.height = DensityUtil.dpToPx(mContext, 31f);
            detailBtnLP.width = DensityUtil.dpToPx(mContext, 40f);
            detailBtnLP.height = DensityUtil.dpToPx(mContext, 13f);
            mDetailBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        }
        mBannerContainer.setLayoutParams(bannerLP);
        mDetailBtn.setLayoutParams(detailBtnLP);
    }

    /**
     * With no ad, the request object keeps its default field values.
     */
    private LiveRequestData generateLiveRequestData() {
        LiveRequestData data = new LiveRequestData();
        if (mCupidAd != null) {
            data.adId = mCupidAd.getAdId();
            data.liveRoomQipuId = mCupidAd.getLiveRoomQipuId();
            data.liveProgramQipuId = mCupidAd.getLiveProgramQipuId();
            data.liveAnchorId = mCupidAd.getLiveAnchorId();
        }
        return data;
    }

    /**
     * The ad's own button title is used unless a request has succeeded. In that case state 2 shows
     * the subscribed-done string and state 3 shows the followed-done string. For example, a
     * successful follow on a state-3 ad turns the button to the follow-done text. It returns an
     * empty string when there is no ad or button.
     */
    private String getLiveDetailText() {
        if (mDetailBtn != null && mCupidAd != null) {
            String text = mCupidAd.getCreativeObject().getButtonTitle();
            int followState = mCupidAd.getLiveFollowState();
            if (subscribeOrFollowEnabled) {
                if (followState == 2) {
                    return mContext.getString(R.string.player_roll_ad_live_subscribe_done);
                } else if (followState == 3) {
                    return mContext.getString(R.string.player_roll_ad_live_follow_done);
                }
            }
            return text;
        }
        return "";
    }

    /**
     * Success messages depend on both the follow state and the flag; any state other than 2 or 3
     * gives an empty string. The success branch reads mCupidAd without a null check, and its one
     * caller checks for null first.
     */
    private String getLiveOperationToast(boolean isSuccess) {
        if (isSuccess) {
            int followState = mCupidAd.getLiveFollowState();
            if (followState == 2) {
                return subscribeOrFollowEnabled ? mContext.getString(R.string.player_toast_live_subscribe_success) :
                        mContext.getString(R.string.player_toast_live_subscribe_cancelled);
            } else if (followState == 3) {
                return subscribeOrFollowEnabled ? mContext.getString(R.string.player_roll_ad_live_follow_done) :
                        mContext.getString(R.string.player_toast_live_follow_cancelled);
            } else {
                return "";
            }
        } else {
            return mContext.getString(R.string.player_toast_live_operation_failed);
        }
    }

    private boolean isCommonFull() {
       return mParentView != null && mParentView.isCommonFull();
    }

    /**
     * A banner-switch value of 2 on the creative marks the ad as a live ad. Every banner update is
     * gated on this check.
     */
    private boolean isLiveAd() {
        return mCupidAd != null && mCupidAd.getCreativeObject().getBannerSwitch() == 2;
    }

    /**
     * Clears any running animation, then plays the bundled asset on an endless loop.
     */
    private void loadLiveIconLottie(CupidAD<CommonPauseAD> ad) {
        mLottieAnimationView.clearAnimation();
        mLottieAnimationView.setAnimation("pause_overlay_live_icon.json");
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.playAnimation();
    }

    /**
     * The icon appears only in common full screen; vertical full screen and small modes hide it.
     * The animation plays only when the creative's flag is the string "1". mCupidAd is read
     * without a null check, so callers first confirm isLiveAd.
     */
    private void showLiveIconIfNeed() {
        if (isCommonFull()) {
            mLiveAdIconLayout.setVisibility(View.VISIBLE);
            mLiveIconDraweView.setImageURI(mCupidAd.getCreativeObject().getAppIcon());
            if (TextUtils.equals(mCupidAd.getCreativeObject().getLiveIconAnimation(), "1")) {
                mLottieAnimationView.setVisibility(View.VISIBLE);
                loadLiveIconLottie(mCupidAd);
            } else {
                mLottieAnimationView.setVisibility(View.GONE);
            }
        } else {
            mLiveAdIconLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new full-screen state, which later sets the login page's rpage. The layout is
     * updated only for live ads.
     */
    public void changeVideoSize(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if (isLiveAd()) {
            showLiveIconIfNeed();
            changeBannerSize();
        }
    }

    /**
     * Starts from the subscribe pair, then switches to the follow pair for state 3. For example,
     * state 2 with the flag false sends 100 (subscribe), and state 3 with the flag true sends 103
     * (unfollow).
     */
    public void handleLiveRequest(int followState) {
        // 100/101: subscribe/unsubscribe, 102/103: follow/unfollow
        int action = subscribeOrFollowEnabled ? 101 : 100;
        if (followState == 3) {
            action = subscribeOrFollowEnabled ? 103 : 102;
        }
        if (mLiveRequestHelper != null) {
            if (PassportHelper2.isLogin()) {
                mLiveRequestHelper.request(action, generateLiveRequestData());
            } else {
                // The action is copied into a local so the anonymous callback below can capture
                // it.
                int actionType = action;
                // The login-success callback is registered before the login page opens, so the
                // same action is sent again with fresh request data once login finishes.
                ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(220),
                        new Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "login success");
                        mLiveRequestHelper.request(actionType, generateLiveRequestData());
                    }
                });
                QYIntent qyIntent = new QYIntent("iqiyi://router/passport/lite");
                qyIntent.withParams("actionid", 17);
                qyIntent.withParams("rpage", mIsFullScreen ? "full_ply" : "half_ply");
                ActivityRouter.getInstance().start(mContext, qyIntent);
            }
        }
    }

    public boolean isVerticalFull() {
        return mParentView != null && mParentView.isVerticalFull();
    }

    /**
     * Besides hiding the banner, ends the helper's work for this ad and clears the flag, so the
     * next show starts from the unsubscribed look.
     */
    public void onAdHide() {
        mBannerContainer.setVisibility(View.GONE);
        mLiveRequestHelper.onAdEnd();
        subscribeOrFollowEnabled = false;
    }

    /**
     * Ends the helper's work but leaves the views and the flag as they are.
     */
    public void release() {
        mLiveRequestHelper.onAdEnd();
    }

    /**
     * The layout follows the parent render's own full-screen checks, and is updated only for live
     * ads.
     */
    public void setPlayScreenMode(int playScreenMode) {
        if (isLiveAd()) {
            showLiveIconIfNeed();
            changeBannerSize();
        }
    }

    /**
     * Fills the text and background before sizing the banner. The icon is set up last, once the
     * banner is visible.
     */
    public void showLiveBannerAreaIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " showLiveBannerAreaIfNeed isLiveAd:", isLiveAd());
        if (isLiveAd()) {
            mBannerContainer.setVisibility(View.VISIBLE);
            mDetailBtn.setText(getLiveDetailText());
            updateDetailBtnBackground();
            mAdTitle.setText(mCupidAd.getCreativeObject().getTitle());
            mAdSubTitle.setText(mCupidAd.getCreativeObject().getSubTitle());
            changeBannerSize();
            showLiveIconIfNeed();
        } else {
            mBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The subscribed background is shown while the flag is set; otherwise the default detail
     * background is used.
     */
    private void updateDetailBtnBackground() {
        if (mDetailBtn != null) {
            mDetailBtn.setBackgroundResource(subscribeOrFollowEnabled ?
                    R.drawable.qiyi_sdk_player_pause_ad_live_subscribed_bg :
                    R.drawable.pause_ad_banner_detail_btn_bg);
        }
    }

    public void updateAdModel(CupidAD<CommonPauseAD> cupidAd, int playScreenMode) {
        // should reset live button, let user
        // click detail button should request again
        mCupidAd = cupidAd;
        // Ends any work still pending for the previous ad before the flag is cleared.
        mLiveRequestHelper.onAdEnd();
        subscribeOrFollowEnabled = false;
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " updateAdModel. isLiveAd:", isLiveAd());
        // A non-live ad hides the banner right away. A live ad keeps its current visibility until
        // showLiveBannerAreaIfNeed runs.
        if (!isLiveAd()) {
            mBannerContainer.setVisibility(View.GONE);
        }
    }
}
