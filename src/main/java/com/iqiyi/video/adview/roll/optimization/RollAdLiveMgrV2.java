/*
 * Manages a floating live-stream banner shown over a pre-roll ad. updateAdModel stores the ad,
 * hides any earlier banner, fills the banner views and schedules mRunnable on the main thread with
 * the ad's liveBanner value as the delay. When that task runs, isCountEnd is set and
 * showLiveBanner places the banner over mAlignView's on-screen position with a scale-then-fade
 * animation, but only in full-screen, non-vertical mode; otherwise mAlignView stays visible
 * instead. A click either opens the landing page through AbsRollView or, for follow states 2 and
 * 3, sends a subscribe or follow request whose callback relabels the button and shows a toast.
 * changeVideoSize re-checks visibility when the screen changes, and release resets the flags
 * through onPreAdEnd or onAdCallbackShowPreAdGuide.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.request.livesubscribe.LiveRequestData;
import com.iqiyi.video.adview.request.livesubscribe.LiveRequestHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

import app.player.capability.PassportHelper2;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import media.util.BitmapUtils;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 负责处理直播新样式banner
 */


public class RollAdLiveMgrV2 {

    /**
     * Log tag, used when the login callback fires in handleLiveRequest.
     */
    private static final String TAG = "{RollAdLiveMgrV2}";
    //直播banner尺寸，单位dp
    private static final int CREATIVE_HEIGHT_DP = 70;
    /**
     * These sizes are also used as the scale pivot, so the banner grows from its bottom-right
     * corner.
     */
    private static final int CREATIVE_WIDTH_DP = 290;
    /**
     * Set by release and cleared by updateAdModel; while true, changeVideoSize does nothing.
     */
    private boolean isAdEnd = false;
    /**
     * Becomes true only when the delayed mRunnable runs; showLiveBanner returns early until then.
     */
    private boolean isCountEnd = false;
    /**
     * Set once createBanner has filled the views; changeVideoSize ignores screen changes before
     * that.
     */
    private boolean hasRender = false;
    private RelativeLayout mLiveFloatRel;
    private TextView  mLiveTileTv;
    private TextView  mLiveSubTileTv;
    private TextView  mLiveDetailTv;
    private LottieAnimationView mLiveIcon;
    private TextView mLiveIconCorner;
    /**
     * In-player text view that the banner covers; it is shown in place of the banner whenever the
     * banner is hidden.
     */
    private TextView mAlignView;
    private Context mContext;
    private ViewGroup mContainerView;
    private boolean mFullScreen  = false;
    /**
     * Last screen mode passed in; showLiveBanner reads it to block the banner in vertical mode.
     */
    private int mPlayScreenMode;
    /**
     * Inner content of the banner, kept invisible while the outer layout scales, then faded in.
     */
    private RelativeLayout mAlphaAnimationRel;
    private IScheduledAsyncTask mScheduleAsyncTask;
    private CupidAD<PreAD> mCupidAd;
    /**
     * Delayed task scheduled by updateAdModel and cancelled by hideLiveBanner, so a banner never
     * appears for an ad that was replaced or ended.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isCountEnd = true;
            showLiveBanner();
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mCupidAd != null){
                int clickPosition;
                String partInfo;
                // The detail button reports click position 12; a click anywhere else on the banner
                // reports 13.
                if(view.getId() == R.id.live_banner_detail){
                    clickPosition = 12;
                    partInfo = "play_button_banner";
                }else{
                    clickPosition = 13;
                    partInfo = "play_graphic_banner";
                }
                int followState = mCupidAd.getLiveFollowState();
                // State 2 is subscribe and state 3 is follow; these send a request instead of
                // opening the landing page, and the click pingback is delivered at once, before
                // the request result is known.
                if (followState == 2 || followState == 3) {
                    handleLiveRequest(followState);
                    CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                    CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), partInfo, params);
                } else {
                    if(mParentView != null){
                        //跳转落地页
                        mParentView.handleClickDetails(partInfo,clickPosition);
                    }
                }
            }
        }
    };
    /**
     * Whether the user is currently subscribed or following for this ad; it drives the button
     * text, its background, the toast text and whether the next click sends the do or the undo
     * action.
     */
    private boolean subscrieOrFollowEnabled;
    private LiveRequestHelper mLiveRequestHelper;
    private LiveRequestHelper.LiveRequestCallback mLiveRequestCallback = new LiveRequestHelper.LiveRequestCallback() {
        @Override
        public void onSuccess(int actionType, LiveRequestData data) {
            // Responses for another ad id are ignored, e.g. a late reply after updateAdModel has
            // switched to a new ad.
            if(data != null && mCupidAd != null && data.adId == mCupidAd.getAdId()){
                // Success of action 100 or 102 (subscribe or follow) sets the flag to true;
                // success of 101 or 103 (the cancel actions) sets it to false.
                subscrieOrFollowEnabled = (actionType == 100) || (actionType == 102);
                String liveDetailTxt = getLiveDetailText();
                if(mLiveDetailTv != null){
                    updateTv(mLiveDetailTv, liveDetailTxt);
                }
                if(mAlignView != null){
                    mAlignView.setText(liveDetailTxt);
                }
                updateDetailBtnBackground();
                PlayerWidgetHelper.defaultToast(mContext, getLiveOperationToast(true));
            }
        }

        @Override
        public void onFail(int actionType, LiveRequestData data, String msg) {
            // A failure only shows a toast; the flag and the button keep their current state.
            PlayerWidgetHelper.defaultToast(mContext, getLiveOperationToast(false));
        }
    };
    private AbsRollView mParentView;

    /**
     * adInvokerImpl must be non-null; the banner is inflated and added to containerView right
     * away, so it exists before any ad arrives.
     */
    public RollAdLiveMgrV2(Context context, ViewGroup containerView, TextView alignView, IAdInvoker adInvokerImpl, boolean isFullScreen, AbsRollView absRollView) {
        mContext = context;
        mContainerView = containerView;
        mAlignView = alignView;
        mFullScreen = isFullScreen;
        mScheduleAsyncTask = adInvokerImpl.getScheduledAsyncTask();
        mLiveRequestHelper = new LiveRequestHelper(mLiveRequestCallback);
        mParentView = absRollView;
        initView();
    }

    //用缩放并显示直播banner
    private void addAnimationToLiveFloat() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXobjectAnimator = ObjectAnimator.ofFloat(mLiveFloatRel, "scaleX", 0f, 1f);
        ObjectAnimator scaleYobjectAnimator = ObjectAnimator.ofFloat(mLiveFloatRel, "scaleY", 0f, 1f);
        final ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(mAlphaAnimationRel, "alpha", 0f, 1f);
        contentAlphaAnimator.setDuration(500);

        mLiveFloatRel.setPivotX(DensityUtil.dpToPx(QyContext.j(), CREATIVE_WIDTH_DP));
        mLiveFloatRel.setPivotY(DensityUtil.dpToPx(QyContext.j(), CREATIVE_HEIGHT_DP));
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(scaleXobjectAnimator).with(scaleYobjectAnimator);
        // The content is hidden before the scale starts so that only the growing background is
        // seen; onAnimationEnd makes it visible again before the fade.
        mAlphaAnimationRel.setVisibility(View.INVISIBLE);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAlphaAnimationRel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAlphaAnimationRel.setVisibility(View.VISIBLE);
                contentAlphaAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    //定位直播banner至textview
    private void alignToTargetView() {
        // The banner is aligned to its parent's right and bottom in initView, so these margins,
        // measured from the screen edges, put its bottom-right corner at the align view's
        // bottom-right corner. Example: screen width 1920 and target right 1800 give rightMargin
        // 120.
        if (mAlignView != null && mLiveFloatRel != null) {
            int screenWidth = ScreenUtil.getScreenWidth(mContext);
            int screenHeight = ScreenUtil.getScreenHeight(mContext);
            // The cast holds because initView added the banner with RelativeLayout.LayoutParams,
            // which extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mLiveFloatRel.getLayoutParams();

            param.width = DensityUtil.dpToPx(QyContext.j(), CREATIVE_WIDTH_DP);
            param.height = DensityUtil.dpToPx(QyContext.j(), CREATIVE_HEIGHT_DP);

            Rect targetRect = new Rect();
            mAlignView.getGlobalVisibleRect(targetRect);

            param.rightMargin = screenWidth - targetRect.right;
            param.bottomMargin = screenHeight - targetRect.bottom;
            mLiveFloatRel.setLayoutParams(param);
        }
    }

    /**
     * Empty texts make their views INVISIBLE through updateTv, so the layout keeps its space.
     * hasRender is set only when an ad is present.
     */
    private void createBanner() {
        if(mCupidAd == null){
            return;
        }
        updateLiveIcon(mCupidAd);
        updateTv(mLiveTileTv, mCupidAd.getCreativeObject().getAppName());
        updateTv(mLiveSubTileTv, mCupidAd.getCreativeObject().getTitle());
        updateTv(mLiveDetailTv, mCupidAd.getCreativeObject().getButtonTitle());
        updateTv(mLiveIconCorner, mCupidAd.getCreativeObject().getLiveIcon());
        hasRender = true;
    }

    /**
     * With no ad this returns a request object whose fields are left at their defaults.
     */
    private LiveRequestData generateLiveRequestData() {
        LiveRequestData liveRequestData = new LiveRequestData();
        if(mCupidAd != null){
            liveRequestData.adId = mCupidAd.getAdId();
            liveRequestData.liveRoomQipuId = mCupidAd.getLiveRoomQipuId();
            liveRequestData.liveProgramQipuId = mCupidAd.getLiveProgramQipuId();
            liveRequestData.liveAnchorId = mCupidAd.getLiveAnchorId();
        }
        return liveRequestData;
    }

    /**
     * Returns the creative's button title unless the user is subscribed or following, where state
     * 2 or 3 swaps in the matching done text; it returns "" when the detail view or the ad is
     * missing.
     */
    private String getLiveDetailText() {
        if (mLiveDetailTv == null || mCupidAd == null) {
            return "";
        }
        String liveDetailTxt = mCupidAd.getCreativeObject().getButtonTitle();
        int followState = mCupidAd.getLiveFollowState();
        if (subscrieOrFollowEnabled) {
            if (followState == 2) {//预约
                liveDetailTxt = mContext.getString(R.string.player_roll_ad_live_subscribe_done);
            } else if (followState == 3) {//关注
                liveDetailTxt = mContext.getString(R.string.player_roll_ad_live_follow_done);
            }
        }
        return liveDetailTxt;
    }

    /**
     * The success branch reads mCupidAd without a null check; its only caller is onSuccess, which
     * checks the ad first. Success in any state other than 2 or 3 gives "".
     */
    private String getLiveOperationToast(boolean isSuccess) {
        if (isSuccess) {
            int followState = mCupidAd.getLiveFollowState();
            if (followState == 2) {//预约
                return subscrieOrFollowEnabled ?
                        mContext.getString(R.string.player_toast_live_subscribe_success) : mContext.getString(R.string.player_toast_live_subscribe_cancelled);
            } else if (followState == 3) {//关注
                return subscrieOrFollowEnabled ?
                        mContext.getString(R.string.player_roll_ad_live_follow_done) :
                        mContext.getString(R.string.player_toast_live_follow_cancelled);
            }
            return "";
        } else {
            return mContext.getString(R.string.player_toast_live_operation_failed);
        }

    }

    /**
     * The layout is inflated with a null root and then added with wrap_content size, aligned to
     * the container's bottom right. The whole banner and the detail button share one click
     * listener, which tells them apart by view id.
     */
    private void initView() {
        mLiveFloatRel = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_live_banner_layout,null);
        mAlphaAnimationRel = mLiveFloatRel.findViewById(R.id.animation_layout);
        mLiveTileTv = mLiveFloatRel.findViewById(R.id.live_banner_title);
        mLiveSubTileTv = mLiveFloatRel.findViewById(R.id.live_banner_sub_title);
        mLiveDetailTv = mLiveFloatRel.findViewById(R.id.live_banner_detail);
        mLiveIcon = mLiveFloatRel.findViewById(R.id.live_ad_icon_lottie);
        mLiveIconCorner = mLiveFloatRel.findViewById(R.id.live_ad_icon_corner);

        mLiveFloatRel.setOnClickListener(mOnClickListener);
        mLiveDetailTv.setOnClickListener(mOnClickListener);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContainerView.addView(mLiveFloatRel, layoutParams);
    }

    private boolean isLiveAd() {
        if(mCupidAd == null){
            return false;
        }
        // Any non-negative liveBanner value counts as a live ad, matching updateAdModel, which
        // renders and schedules the banner for zero as well.
        return mCupidAd.getCreativeObject().getLiveBanner() >= 0;
    }

    /**
     * Resets every flag, so changeVideoSize and showLiveBanner stay inactive until updateAdModel
     * runs again, and tells the request helper that the ad has ended.
     */
    private void release() {
        isAdEnd = true;
        isCountEnd = false;
        hasRender = false;
        subscrieOrFollowEnabled = false;
        hideLiveBanner();
        if (mLiveRequestHelper != null) {
            mLiveRequestHelper.onAdEnd();
        }
    }

    /**
     * Nothing is shown in vertical mode or before the delay has elapsed. The work is posted to the
     * align view, so its screen position is read after the current call rather than during it.
     */
    private void showLiveBanner() {
        if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode) || !isCountEnd) {
            return;
        }
        mAlignView.post(new Runnable() {
            @Override
            public void run() {
                if (mFullScreen) {
                    alignToTargetView();
                    addAnimationToLiveFloat();
                    // In full screen the banner takes the align view's place; in other modes the
                    // views swap back.
                    mAlignView.setVisibility(View.GONE);
                    mLiveFloatRel.setVisibility(View.VISIBLE);
                } else {
                    mLiveFloatRel.setVisibility(View.GONE);
                    mAlignView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Both the banner button and the align view get the same background so the two stay
     * consistent.
     */
    private void updateDetailBtnBackground() {
        if (mLiveDetailTv != null) {
            mLiveDetailTv.setBackgroundResource(subscrieOrFollowEnabled ? R.drawable.qiyi_sdk_player_ad_live_subscried_bg:R.drawable.qiyi_sdk_player_ad_detail_bg_green);
        }
        if (mAlignView != null) {
            mAlignView.setBackgroundResource(subscrieOrFollowEnabled ? R.drawable.qiyi_sdk_player_ad_live_subscried_bg : R.drawable.qiyi_sdk_player_ad_detail_bg_green);
        }
    }

    /**
     * The icon URL is stored as the tag for the image loader. On success, the Lottie file
     * live_icon.json is set up to loop forever, with its image assets replaced by a circular copy
     * of the loaded bitmap scaled to each asset's size; a load error leaves the view unchanged.
     */
    private void updateLiveIcon(CupidAD<PreAD> cupidAD) {
        //displayFromTagWithListener
        mLiveIcon.setTag(cupidAD.getCreativeObject().getAppIcon());
        ImageLoader.displayFromTagWithListener(mLiveIcon, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onErrorResponse(int httpCode) {

            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                mLiveIcon.setAnimation("live_icon.json");
                mLiveIcon.setRepeatCount(-1);
                mLiveIcon.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        return Bitmap.createScaledBitmap(BitmapUtils.toCircle(bitmap), asset.getWidth(), asset.getHeight(), true);
                    }
                });
                // Any earlier run is cancelled first; the animation plays only when
                // getLiveIconAnimation is "1", otherwise the view stops on frame 0 as a still
                // icon.
                mLiveIcon.cancelAnimation();
                if (TextUtils.equals(cupidAD.getCreativeObject().getLiveIconAnimation(),"1")) {
                    mLiveIcon.playAnimation();
                } else {
                    mLiveIcon.setFrame(0);
                }
            }
        });
    }

    /**
     * A null or empty text hides the view instead of showing an empty label.
     */
    private void updateTv(TextView tView, String text) {
        if (tView != null) {
            if (!TextUtils.isEmpty(text)) {
                tView.setText(text);
                tView.setVisibility(View.VISIBLE);
            } else {
                tView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The mode and full-screen flag are stored before the early return, so a later showLiveBanner
     * from the delayed task uses current values.
     */
    void changeVideoSize(boolean isFullScreen, int screenMode) {
        mFullScreen = isFullScreen;
        mPlayScreenMode = screenMode;
        boolean isVertical = AdPlayDataUtils.isVerticalMode(screenMode);
        if (!isCountEnd || isAdEnd || !hasRender) {
            return;
        }
        // This check and the next are opposites: vertical, non-full-screen or non-live cases fall
        // back to the align view, and every other case goes through showLiveBanner.
        if (isVertical || !isFullScreen || !isLiveAd()) {//竖屏或非全屏时不展示直播banner
            mLiveFloatRel.setVisibility(View.GONE);
            mAlignView.setVisibility(View.VISIBLE);
        }
        if (!isVertical && isFullScreen && isLiveAd()) {
            showLiveBanner();
        }
    }

    /**
     * Action types: 100 subscribe, 101 cancel subscribe, 102 follow, 103 cancel follow; states
     * other than 3 use 100 or 101. Example: state 3 with the flag already set gives 103.
     */
    public void handleLiveRequest(int followState) {
        int actionType = 100;
        if (subscrieOrFollowEnabled) {
            actionType = 101;
        }
        if (followState == 3) {
            actionType = 102;
            if (subscrieOrFollowEnabled) {
                actionType = 103;
            }
        }
        if (mLiveRequestHelper != null) {
            if (PassportHelper2.isLogin()) {
                mLiveRequestHelper.request(actionType, generateLiveRequestData());
            } else {
                // When logged out, a callback is registered with the passport module before the
                // lite login page opens; the action type is fixed at click time, but the request
                // data is built when login succeeds.
                final int finalActionType = actionType;
                ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(220), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        PlayerSdkLog.d(TAG, "login success");
                        mLiveRequestHelper.request(finalActionType, generateLiveRequestData());
                    }
                });
                QYIntent qyIntent = new QYIntent("iqiyi://router/passport/lite");
                qyIntent.withParams("actionid", 17);
                // The login page gets rpage full_ply or half_ply, depending on whether the player
                // is in full screen.
                qyIntent.withParams("rpage", mFullScreen ? "full_ply" : "half_ply");
                ActivityRouter.getInstance().start(mContext, qyIntent);
            }
        }
    }

    /**
     * Cancelling the pending task here keeps a banner from appearing later for an ad that was
     * hidden.
     */
    void hideLiveBanner() {
        mLiveFloatRel.setVisibility(View.GONE);
        mScheduleAsyncTask.cancelInMainThread(mRunnable);
    }

    /**
     * 在展示前贴引导页时调用，清除banner逻辑以及数据
     */
    void onAdCallbackShowPreAdGuide(int extra) {
        release();
    }

    /**
     * 在前贴广告结束时调用，清除banner逻辑以及数据
     */
    void onPreAdEnd() {
        release();
    }

    /**
     * Only records the mode; visibility is not re-checked until changeVideoSize or the delayed
     * task runs.
     */
    void setPlayScreenMode(int screenMode) {
        mPlayScreenMode = screenMode;
    }

    /**
     * Models without a creative are ignored. A negative liveBanner means no banner: the earlier
     * one is hidden and nothing is scheduled. Zero or more renders the views and passes the value
     * as the delay to executeInMainThread.
     */
    public void updateAdModel(CupidAD<PreAD> model) {
        if(model == null || model.getCreativeObject() == null){
            return;
        }
        // A new ad always starts as not subscribed, so the button text and background fall back to
        // the creative's defaults.
        subscrieOrFollowEnabled = false;
        mCupidAd = model;
        hideLiveBanner();
        int liveBanner = mCupidAd.getCreativeObject().getLiveBanner();
        if (liveBanner >= 0) {
            isCountEnd = false;
            isAdEnd = false;
            createBanner();
            mScheduleAsyncTask.executeInMainThread(mRunnable, liveBanner);
        }
        // Runs in both cases so the background matches the reset flag, even when no banner is
        // scheduled.
        updateDetailBtnBackground();
    }
}
