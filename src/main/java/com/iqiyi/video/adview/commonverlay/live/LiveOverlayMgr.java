/*
 * Builds and drives the view for a live-stream overlay ad inside the player. getInflatedView
 * inflates the layout, binds its widgets and fills in the title, subtitle, button text and badge
 * from the ad's creative. showAdUI, reached from changeVideoSize and setPlayScreenMode, reloads
 * the round live icon and switches the icon, badge and text between a large layout and a small
 * one. Detail-button clicks in live follow states 2 or 3 send a subscribe or follow toggle through
 * LiveRequestHelper, prompting a login first when needed. Other clicks go to the ad click handler.
 * The subscribeOrFollowEnabled flag, set from request results, decides the button text, the button
 * background and the toast.
 */
package com.iqiyi.video.adview.commonverlay.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.commonverlay.GPhoneCommonOverlayView;
import com.iqiyi.video.adview.request.livesubscribe.LiveRequestData;
import com.iqiyi.video.adview.request.livesubscribe.LiveRequestHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.velreren.video.child.utils.StringUtils;

import media.util.BitmapUtils;

import app.player.capability.PassportHelper2;
import app.screen.DensityUtil;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class LiveOverlayMgr {
    private static final String TAG = "{LiveOverlayMgr}";
    private CupidAD<CommonOverlay> mCupidAd;
    private ViewGroup mLiveOverlayView;
    private RelativeLayout mLiveAdIconLayout;
    private LottieAnimationView mLiveAdIcon;
    private TextView mLiveIconText;
    private TextView mAdTitle;
    private TextView mAdSubTitle;
    private TextView mDetailBtn;
    private ImageView mAdBadge;
    private Context mContext;
    private boolean mIsFullScreen;
    private int mPlayScreenMode;
    private GPhoneCommonOverlayView mParentView;
    private ViewGroup mParentContainer;
    private IQYAdContract.IQYAdPresenter mQyAdPresenter;
    private IAdInvoker mAdInvoker;
    private LiveRequestHelper mLiveRequestHelper;
    /**
     * Starts false and changes only in onSuccess, so the next handleLiveRequest sends the opposite
     * action and repeated clicks toggle between the on and off states.
     */
    private boolean subscribeOrFollowEnabled;
    /**
     * One listener serves both the detail button and the whole overlay root, and the view id
     * decides which pingback block ("button" or "graphic") is reported.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCupidAd == null) {
                return;
            }
            boolean isDetailClick = view.getId() == R.id.live_banner_detail_btn;
            String blockId = isDetailClick ? "button" : "graphic";
            int liveState = mCupidAd.getLiveFollowState();
            // By the strings chosen elsewhere, state 2 is a subscribe and state 3 is a follow; a
            // detail click in any other state falls through to the normal ad click.
            if (isDetailClick && (liveState == 2 || liveState == 3)) {
                handleLiveRequest(liveState);
            } else {                
                PlayerCupidAdParams adParams = AdPlayDataUtils.converOverlayAdToCupidAdParams(mCupidAd, mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null);
                CupidClickEvent.onAdClicked(PlayerGlobals.appContext, adParams, mQyAdPresenter);
            }
            // The click pingback is sent for both branches, including subscribe or follow clicks
            // that only open the login page.
            CupidAdPingbackParams adInfo = CupidAdPingbackParams.getParams(mContext, mCupidAd);
            CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), blockId, adInfo);
        }
    };
    private LiveRequestHelper.LiveRequestCallback mLiveRequestCallback = new LiveRequestHelper.LiveRequestCallback() {
        @Override
        public void onFail(int actionId, LiveRequestData data, String obj) {
            // On failure only a generic toast is shown, and the flag, button text and background
            // stay as they were.
            PlayerWidgetHelper.defaultToast(mContext, getLiveOperationToast(false));
        }

        @Override
        public void onSuccess(int actionId, LiveRequestData data) {
            // A result is applied only when its adId matches the current ad, so a late response
            // for an earlier ad does not change this button.
            if (data != null && mCupidAd != null && data.adId == mCupidAd.getAdId()) {
                // Actions 100 and 102 turn subscribe or follow on, and 101 and 103 turn it off.
                // For example, success on 101 sets the flag false, so the button falls back to the
                // creative's button title and the normal background.
                boolean isSubscribed = actionId == 100 || actionId == 102;
                subscribeOrFollowEnabled = isSubscribed;
                String detailBtn = getLiveDetailText();
                if (mDetailBtn != null) {
                    mDetailBtn.setText(detailBtn);
                }
                updateDetailBtnBackground();
                PlayerWidgetHelper.defaultToast(mContext, getLiveOperationToast(true));
            }
        }
    };



    public LiveOverlayMgr(Context context,
                          ViewGroup parentContainer,
                          boolean isFull,
                          CupidAD<CommonOverlay> cupidAd,
                          GPhoneCommonOverlayView mParentView,
                          IAdInvoker adInvoker,
                          int playScreenMode,
                          IQYAdContract.IQYAdPresenter qyAdPresenter) {
        this.mContext = context;
        this.mParentContainer = parentContainer;
        this.mIsFullScreen = isFull;
        this.mCupidAd = cupidAd;
        // The helper reports results through mLiveRequestCallback, which updates this instance's
        // button.
        this.mLiveRequestHelper = new LiveRequestHelper(mLiveRequestCallback);
        this.mParentView = mParentView;
        this.mAdInvoker = adInvoker;
        this.mQyAdPresenter = qyAdPresenter;
        this.mPlayScreenMode = playScreenMode;
    }

    public void changeVideoSize(boolean isFull) {
        mIsFullScreen = isFull;
        boolean isCommonFull = isCommonFull();
        showAdUI(isCommonFull);
    }

    /**
     * The large layout is used only when the player is full screen and the play screen mode is a
     * common mode; either condition alone gives the small layout.
     */
    private boolean isCommonFull() {
        return  mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode);
    }


    /**
     * This must run before showAdUI or any click handling, because those use the bound views
     * without null checks. Each call inflates a fresh view and rebinds every field.
     */
    public ViewGroup getInflatedView() {
        mLiveOverlayView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay_live, null);
        mLiveAdIconLayout = mLiveOverlayView.findViewById(R.id.live_banner_icon_layout);
        mLiveAdIcon = mLiveOverlayView.findViewById(R.id.live_banner_icon);
        mLiveIconText = mLiveOverlayView.findViewById(R.id.live_ad_icon_corner);
        mAdTitle = mLiveOverlayView.findViewById(R.id.live_banner_title);
        mAdSubTitle = mLiveOverlayView.findViewById(R.id.live_banner_sub_title);
        mDetailBtn = mLiveOverlayView.findViewById(R.id.live_banner_detail_btn);
        mAdBadge = mLiveOverlayView.findViewById(R.id.live_banner_ad_badge);
        mDetailBtn.setOnClickListener(mOnClickListener);
        mLiveOverlayView.setOnClickListener(mOnClickListener);
        renderData();
        return mLiveOverlayView;
    }

    private void loadLiveIconLottie(CupidAD<CommonOverlay> cupidAd) {
        // The app icon is fetched as a bitmap. On success, the Lottie animation takes a
        // circle-cropped copy scaled to each image asset's width and height as its images.
        ImageLoader.loadUrl(mContext, cupidAd.getCreativeObject().getAppIcon(), new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onErrorResponse(int statusCode) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "loadLiveIconLottie onErrorResponse. errorCode:", statusCode, "");
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                mLiveAdIcon.setAnimation("live_icon.json");
                // A repeat count of -1 makes Lottie loop without end while playing.
                mLiveAdIcon.setRepeatCount(-1);
                mLiveAdIcon.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        return Bitmap.createScaledBitmap(BitmapUtils.toCircle(bitmap), asset.getWidth(), asset.getHeight(), true);
                    }

                });
                // Any running animation is stopped first. It then plays only when the creative's
                // animation flag is "1"; otherwise it stays on frame 0 as a still icon.
                mLiveAdIcon.cancelAnimation();
                if (TextUtils.equals(cupidAd.getCreativeObject().getLiveIconAnimation(), "1")) {
                    mLiveAdIcon.playAnimation();
                } else {
                    mLiveAdIcon.setFrame(0);
                }
            }
        });
        
        // The corner label is set at once, without waiting for the image load, and is shown only
        // in the large layout when the creative has non-empty live icon text.
        if (isCommonFull() && !StringUtils.isEmpty(mCupidAd.getCreativeObject().getLiveIcon())) {
            mLiveIconText.setText(mCupidAd.getCreativeObject().getLiveIcon());
            mLiveIconText.setVisibility(View.VISIBLE);
        } else {
            mLiveIconText.setVisibility(View.GONE);
        }
    }

    private void renderData() {
        mAdTitle.setText(mCupidAd.getCreativeObject().getTitle());
        mAdSubTitle.setText(mCupidAd.getCreativeObject().getSubTitle());
        if (mDetailBtn != null) {
            mDetailBtn.setText(getLiveDetailText());
        }
        // The badge is shown or hidden from the creative alone; showAdUI later sets only its size.
        mAdBadge.setVisibility(mCupidAd.getCreativeObject().isNeedAdBadge() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns "" when the button is not bound or there is no ad. Otherwise it uses the creative's
     * button title, replaced only when the flag is on. For example, state 2 with the flag on gives
     * the subscribe-done string, and state 3 gives the follow-done string.
     */
    private String getLiveDetailText() {
        String btnText = "";
        if (mDetailBtn != null && mCupidAd != null) {
            btnText = mCupidAd.getCreativeObject().getButtonTitle();
            int followState = mCupidAd.getLiveFollowState();
            if (subscribeOrFollowEnabled) {
                if (followState == 2) {
                    btnText = mContext.getString(R.string.player_roll_ad_live_subscribe_done);
                } else if (followState == 3) {
                    btnText = mContext.getString(R.string.player_roll_ad_live_follow_done);
                }
            }
        }

        return btnText;
    }

    /**
     * Action ids: state 2 sends 100 when the flag is off and 101 when it is on. State 3 sends 102
     * and 103. Any other state is treated like state 2.
     */
    public void handleLiveRequest(int liveState) {
        int actionId = subscribeOrFollowEnabled? 101 : 100;
        if (liveState == 3) {
            actionId = subscribeOrFollowEnabled? 103 : 102;
        }
        if (mLiveRequestHelper != null) {
            if (PassportHelper2.isLogin()) {
                mLiveRequestHelper.request(actionId, generateLiveRequestData());
            } else {
                // A copy is needed because the anonymous callback can only capture an effectively
                // final local, and actionId may be reassigned above.
                int finalActionId = actionId;
                // A callback is first registered with the passport module so that, once login
                // succeeds, the same action is requested. The lite login page is then opened
                // through the router.
                ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(220), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        PlayerSdkLog.d(TAG, "login success");
                        mLiveRequestHelper.request(finalActionId, generateLiveRequestData());
                    }
                });
                QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
                intent.withParams("actionid", 17);
                // The login page source uses mIsFullScreen alone, not the common-mode check used
                // for layout.
                intent.withParams("rpage", mIsFullScreen ? "full_ply" : "half_ply");
                ActivityRouter.getInstance().start(mContext, intent);
            }
        }
    }

    private void updateDetailBtnBackground() {
        if (mDetailBtn != null) {
            mDetailBtn.setBackgroundResource(subscribeOrFollowEnabled? R.drawable.qiyi_sdk_player_pause_ad_live_subscribed_bg : R.drawable.pause_ad_banner_detail_btn_bg);
        }
    }


    /**
     * Without an ad, the request carries only default field values.
     */
    private LiveRequestData generateLiveRequestData() {
        LiveRequestData liveRequestData = new LiveRequestData();
        if (mCupidAd != null) {
            liveRequestData.adId = mCupidAd.getAdId();
            liveRequestData.liveRoomQipuId = mCupidAd.getLiveRoomQipuId();
            liveRequestData.liveProgramQipuId = mCupidAd.getLiveProgramQipuId();
            liveRequestData.liveAnchorId = mCupidAd.getLiveAnchorId();
        }

        return liveRequestData;
    }

    /**
     * Failure always gives the failed-operation string. For example, success in state 3 with the
     * flag on gives the follow-done string, the same text the button shows. Success in states
     * other than 2 or 3 gives "".
     */
    private String getLiveOperationToast(boolean success) {
        if (!success) {
            return mContext.getString(R.string.player_toast_live_operation_failed);
        }

        int followState = mCupidAd.getLiveFollowState();
        if (followState == 2) {
            if (subscribeOrFollowEnabled) {
                return mContext.getString(R.string.player_toast_live_subscribe_success);
            } else {
                return mContext.getString(R.string.player_toast_live_subscribe_cancelled);
            }
        } else if (followState == 3) {
            if (subscribeOrFollowEnabled) {
                return mContext.getString(R.string.player_roll_ad_live_follow_done);
            } else {
                return mContext.getString(R.string.player_toast_live_follow_cancelled);
            }
        }

        return "";
    }

    /**
     * A mode change relays out only render-type 5 ads, while changeVideoSize relays out whatever
     * the ad type.
     */
    public void setPlayScreenMode(int mode) {
        this.mPlayScreenMode = mode;
        if (isLiveAd()) {
            showAdUI(isCommonFull());
        }
    }

    private boolean isLiveAd() {
        return mCupidAd != null && mCupidAd.getCreativeObject().getRenderType() == 5;
    }

    /**
     * The icon is reloaded on each call so the corner label's visibility follows the current mode.
     * The detail button is hidden in the small layout.
     */
    public void showAdUI(boolean isShow) {
        loadLiveIconLottie(mCupidAd);
        mDetailBtn.setVisibility(isShow? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = mAdBadge.getLayoutParams();
        // Badge size is 24 by 13 dp in the large layout and 12 by 7 dp in the small one.
        params.width = DensityUtil.dpToPx(mContext, isShow? 24 : 12);
        params.height = DensityUtil.dpToPx(mContext, isShow? 13 : 7);
        mAdBadge.setLayoutParams(params);
        
        ViewGroup.LayoutParams iconParam = mLiveAdIconLayout.getLayoutParams();
        // The icon container stays square, 65 dp per side in the large layout and 40 dp in the
        // small one.
        int width = DensityUtil.dpToPx(mContext, 65.0F);
        int width_p = DensityUtil.dpToPx(mContext, 40.0F);
        iconParam.width = isShow ? width : width_p;
        iconParam.height = isShow ? width : width_p;
        mLiveAdIconLayout.setLayoutParams(iconParam);
        
        // Text sizes are in dip: the title is 14 large and 8 small, and the subtitle is 11 large
        // and 8 small.
        int largeTitle = 14;
        int smallTitle = 8;
        int largeSub = 11;
        int smallSub = 8;
        mAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isShow ? largeTitle : smallTitle);
        mAdSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isShow ? largeSub : smallSub);
    }
}
