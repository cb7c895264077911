/*
 * Drives the skippable pre-roll ad overlay. The constructor inflates the skip layout into the
 * container inherited from AbsRollView and builds the guide, coupon, download and attach-creative
 * helpers from those views. Each new ad then passes through updateAdModel, which resets per-ad
 * state, refreshes the helpers and lets processDeliverType choose between the banner/award styles
 * (deliver type 6) and the coupon/VIP-guide path. Periodic updateAdCountTime calls feed
 * updateSkipAbleTime, which redraws the countdown, attaches the close listener once skipping is
 * allowed and shows the guide after onAdCallbackShowPreAdGuide sets its flag. The wide landscape
 * banner shares a handler, a start timestamp and an accumulated shown time, so across pauses and
 * size changes it folds to a corner icon after 5000 ms in total.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.RollAttachCreativeMgr;
import com.iqiyi.video.adview.roll.RollCouponHelper;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageConfig;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.asynclayout.LayoutInflaterHelper;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.context.font.FontUtils;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

import ui2.ThemeDark;

import logging.Logger2;

/**
 * 可跳过的贴片广告视图
 */
public class SkipRollView extends AbsRollView {
    /**
     * Total time the wide landscape banner may stay expanded for one ad, summed over all its
     * showings. For example, after 3200 ms already shown, the next showing posts the fold after
     * 1800 ms.
     */
    private static final int SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS = 5000;
    private static final String TAG = "{SkipRollView}";

    /** 前贴片广告角标的banner */
    private TextView mSkipPreAdBannerCornerIcon;//折叠后的角标视图
    /**
     * Landscape banner that starts at full width and is shrunk to icon width by
     * startFoldBannerAnimation. It is hidden for non-fullscreen, while the guide shows and for
     * deliver types other than 6.
     */
    private RelativeLayout mSkipPreAdLandBannerLayout;
    private AdDraweView mSkipPreAdBannerIcon;
    private TextView mSkipPreAdBannerTitle;
    private TextView mBannerDetailBtn;
    private DownloadButtonView mBannerDownloadButtonView;
    /**
     * Second download helper bound to the banner's own button; it reports "play_button_banner"
     * where mRollDownloadView reports "play_button".
     */
    private RollViewDownloadV2 mBannerRollDownloadView;
    private TextView mSkipPreAdBannerDescription;
    /** 超大字模式下底部显示的跳过层 */
    private LinearLayout mBottomSkipLayout;
    private TextView mBottomSkipDescription;
    private TextView mBottomSkipTimeAccount;
    /** 左上跳过层 */
    private LinearLayout mTopSkipLayout;
    private TextView mTopSkipDescription;
    private TextView mTopSkipTimeAccount;
    /**跳过提示**/
    private SkipGuideViewV2 mSkipGuideView;
    /**
     * Older award layout: this class only hides it and gives it a click listener, while
     * updateAwardBanner fills the new layout.
     */
    private RelativeLayout mAwardAdBannerLayout;
    private AdDraweView mAwardAdNewIcon;
    private TextView mAwardAdNewTitle;
    private AdDraweView mAwardAdNewGifIcon;
    private TextView mAwardAdNewDescription;
    private RelativeLayout mAwardAdBannerNewLayout;
    private AdDraweView mAwardNewDefaultArrow;
    private TextView mAwardNewAppName;
    private TextView mAwardNewWhiteArrow;

    /** 广告投放类型 */
    private int mDeliverType;
    /**
     * Milliseconds the wide banner has already been shown for the current ad.
     * removeSkipPreAdBanner and the fold runnable add to it; updateAdModel, the non-6 branch of
     * processDeliverType and hideAdViews reset it to 0.
     */
    private int mSkipAdBannerShowTimeMillis;//贴片广告展示总时长
    /**
     * Horizontal box coordinated with an anchor button; see showHorizontalBoxAnim and the
     * showBanner 2 case in updateSkipAbleTime.
     */
    private HorizontalBannerAdViewV2 mHorBannerView;

    /**
     * Set by onAdCallbackShowPreAdGuide. While it is true, every updateSkipAbleTime tick shows the
     * guide and hides the banners; it is cleared per ad and in hideAdViews.
     */
    private boolean mShowingPreAdGuide;
    /**
     * False only for deliver type 6. It picks the expanded countdown text and decides whether the
     * VIP option follows the countdown state.
     */
    private boolean mHaveCommonAd;//是否为普通广告
    /**
     * True while an expanded banner has a fold pending. It guards removeSkipPreAdBanner so the
     * shown time is added and the callback removed only once per showing.
     */
    private boolean mSkipAdFullBannerShowing;
    /**
     * True once the guide has been shown. It keeps updateSkipLandBanner and updateAwardBanner from
     * bringing banners back until resetGuideView or processDeliverType clears it.
     */
    private boolean skipPreAdGuideIsShowing;

    /**
     * Created only when the invoker has an activity, so each use below checks it for null.
     */
    private RollAttachCreativeMgr mRollAttachCreativeMgr;
    private IScheduledAsyncTask mScheduledAsyncTask;


    SkipRollView(Context context, View adRootView, ViewGroup parentView, IAdInvoker adInvoker,
                 IQYAdContract.IQYAdPresenter adPresenter, IPlayerStatisticsTool iPlayerStatisticsTool, int playScreenMode, boolean isFullScreen,
                 LayoutInflaterHelper helper) {
        // The super constructor runs first. initAdView then inflates the skip layout, so
        // mPreAdViewContainer's children, mAdSkipLayout and mDownloadButtonView exist before the
        // helpers below are built from them.
        super(context, adRootView, parentView, adInvoker, adPresenter, iPlayerStatisticsTool, playScreenMode, isFullScreen, helper);
        /** 初始化父类控件 */
        initAdView();
        /** 跳过提示 */
        ViewGroup skipGuideViewAnchor = (ViewGroup) mPreAdViewContainer.findViewById(R.id.skip_pre_guide_anchor);
        // The guide is anchored in skip_pre_guide_anchor and receives this view as its host.
        mSkipGuideView = new SkipGuideViewV2(this, adInvoker, mAdPresenter, iPlayerStatisticsTool, context, skipGuideViewAnchor);
        if (mAdInvoker != null && mAdInvoker.getActivity() != null) {
            RelativeLayout creativeContainer = adRootView.findViewById(R.id.creative_container);
            // The creative container can sit behind a ViewStub. After inflating the stub once, the
            // id lookup returns the real layout; later constructions find it directly.
            if (creativeContainer == null) {
                ViewStub viewStub = adRootView.findViewById(R.id.creative_container_stub);
                viewStub.inflate();
                creativeContainer = adRootView.findViewById(R.id.creative_container);
            }
            // The cast requires the invoker's activity to be a FragmentActivity.
            mRollAttachCreativeMgr = new RollAttachCreativeMgr((FragmentActivity) mAdInvoker.getActivity(), creativeContainer,
                    mAdDetails, isFullScreen, playScreenMode, adInvoker, mAdPresenter);
        }
        /**子类差异化初始化*/
        /** 优惠体系 */
        mCouponAnimatorHelper = new RollCouponHelper(mAdSkipLayout, mIPlayerStatisticsTool);
        /** 初始化下载 */
        mRollDownloadMgr = new RollAdDownloadManagerV2(this, context);
        // Main download view bound to the bottom download button found in initAdView.
        mRollDownloadView = new RollViewDownloadV2(mContext, mDownloadButtonView, mAdInvoker, mAdPresenter, mIPlayerStatisticsTool, mIsFullScreen, this);
        mRollDownloadView.setAdEventProperty("play_button");
        mScheduledAsyncTask = adInvoker.getScheduledAsyncTask();
    }

    /**
     * Step 2 of updateAdModel. mHaveCommonAd is computed from the field mDeliverType, so
     * updateAdModel must set that field before calling here. It shows the skip layer and detail
     * button, then deliver type 6 gets the landscape and award banners for the current fullscreen
     * state. Any other type hides the banner, shows the VIP option, resets the banner time, wires
     * the skip listener and recomputes the coupon.
     */
    void processDeliverType(int deliverType, boolean isFullScreen) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " processDeliverType");
        mHaveCommonAd = mDeliverType != 6;
        /** step2 显示角标和跳过层 */
        showSkipRollAd();
        skipPreAdGuideIsShowing = false;
        String text = getDetailButtonText();
        // Normalises a null detail text to an empty string before handing it to showCommonStyle.
        text = TextUtils.isEmpty(text) ? "" : text;
        showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), text);

        if (deliverType == 6) {
            /** 按全屏状态判断是否显示贴片banner */
            updateSkipLandBanner(mIsFullScreen);
            updateAwardBanner(mIsFullScreen);
        } else {
            mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
            setToVipGuideVisible(true);
            mSkipAdBannerShowTimeMillis = 0;
            /** 绑定跳过广告的监听事件 */
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
            updateCouponStatus(isFullScreen);
        }
    }

    /**
     * Loads coupon data before asking the helper whether to show coupons. mShowCoupon is kept for
     * updateTopSkipTime, which shows the VIP option during the countdown only when it is set.
     */
    private void updateCouponStatus(boolean isFullScreen) {
        loadCouponData();
        mShowCoupon = mCouponAnimatorHelper.isShowCounponsView(isFullScreen, mIsFullScreen, mDeliverType,
                mAdPresenter.getConcurrentBanStatus());
        mAdSkipDivider.setVisibility(mShowCoupon ? View.VISIBLE : View.GONE);
    }

    /**
     * True when the creative's live banner value is 0 or more. A negative value, or a missing ad
     * or creative, gives false; a true result makes updateSkipLandBanner skip the landscape
     * banner.
     */
    private boolean hasLiveAd() {
        if (mCupidAd != null) {
            PreAD creativeObject = mCupidAd.getCreativeObject();
            if (creativeObject != null && creativeObject.getLiveBanner() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Portrait page info with key_viewport "3" or "4" hides the banner outright. Without page
     * info, multi-proportion video hides it. Otherwise nothing changes for a missing or non-6 ad,
     * award new-style ads, live ads, attach-creative ads or while the guide is up.
     */
    private void updateSkipLandBanner(boolean isFullScreen) {
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
            HashMap<String, String> pageInfo = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            if (mSkipPreAdLandBannerLayout != null && (("3").equals(pageInfo.get("key_viewport"))
                    || ("4").equals(pageInfo.get("key_viewport")))) {
                mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
                return;
            }
        } else if (mIsMultiProportionVideo) {
            //上横下竖视频，前贴片不展示banner样式广告
            mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
            return;
        }
        if (mCupidAd == null || mCupidAd.getDeliverType() != 6
                || isAwardNewStyleAd()
                || hasLiveAd()
                || (mRollAttachCreativeMgr != null && mRollAttachCreativeMgr.isRollAttachCreativeAd())
                || skipPreAdGuideIsShowing){
            return;
        }
        // In fullscreen with showBanner 0, nothing is changed; value 2 only removes the banner;
        // any other non-zero value shows the wide banner. Outside fullscreen the banner is
        // removed.
        if (isFullScreen) {//全屏，才进行展示
            if (mCupidAd.getCreativeObject() != null) {
                PlayerSdkLog.d(TAG, "updateSkipLandBanner " + "  " + "isShowBanner " + mCupidAd.getShowBanner());
                if (mCupidAd.getShowBanner() != 0) {
                    if (mCupidAd.getShowBanner() == 2) {
                        // With showBanner 2 the landscape banner stays removed; updateSkipAbleTime
                        // uses the same value to drive the horizontal box instead.
                        this.removeSkipPreAdBanner();
                        return;
                    } else {
                        // Removing first banks time from a previous showing and cancels its
                        // pending fold. Re-entry from resume or a size change therefore never
                        // leaves two fold callbacks posted.
                        this.removeSkipPreAdBanner();
                        mSkipAdFullBannerShowing = true;

                        mSkipPreAdLandBannerLayout.setVisibility(View.VISIBLE);
                        mSkipPreAdBannerIcon.setVisibility(View.VISIBLE);
                        mSkipPreAdBannerIcon.setImageURI(mCupidAd.getCreativeObject().getAppIcon());
                        mSkipPreAdBannerTitle.setVisibility(View.VISIBLE);
                        mSkipPreAdBannerTitle.setText(mCupidAd.getCreativeObject().getAppName());
                        if (!TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppDescription())) {
                            mSkipPreAdBannerDescription.setText(mCupidAd.getCreativeObject().getAppDescription());
                            mSkipPreAdBannerDescription.setVisibility(View.VISIBLE);
                        } else {
                            mSkipPreAdBannerDescription.setVisibility(View.GONE);
                        }
                        mSkipPreAdBannerCornerIcon.setVisibility(View.GONE);
                        setBannerButtonType();
                        // Remaining budget. For example, 4700 ms already shown leaves 300; that is
                        // below 500, so the banner goes straight to its folded look instead of
                        // expanding for a moment.
                        int leftTime = SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS - mSkipAdBannerShowTimeMillis;
                        PlayerSdkLog.d(TAG, "updateSkipLandBanner. leftTime is ", leftTime, "");
                        if (leftTime >= 500) {
                            // Restores the full width, because an earlier fold animation left the
                            // layout at icon width.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdLandBannerLayout.getLayoutParams();
                            params.width = (int) mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_width);
                            mSkipPreAdLandBannerLayout.setLayoutParams(params);
                            mSkipPreAdLandBannerLayout.setBackgroundResource(R.drawable.player_pre_ad_landscape_banner_bg);
                            // Start time read by removeSkipPreAdBanner and the fold runnable to
                            // add the elapsed time to the budget.
                            mBeginShowBannerTimeStamp = System.currentTimeMillis();
                            mFoldBannerHandler.postDelayed(mFoldBannerRunnable, leftTime);
                        } else {
                            // Static folded look with no animation: the background, title, buttons
                            // and description go, leaving the corner icon and app icon.
                            mSkipPreAdLandBannerLayout.setBackgroundResource(0);
                            mSkipPreAdBannerTitle.setVisibility(View.GONE);
                            mBannerDetailBtn.setVisibility(View.GONE);
                            mBannerDownloadButtonView.setVisibility(View.GONE);
                            mSkipPreAdBannerCornerIcon.setVisibility(View.VISIBLE);
                            mSkipPreAdBannerDescription.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
            }
        } else {
            //非全屏时移除banner
            this.removeSkipPreAdBanner();
        }
    }

    /**
     * The award banner appears only in fullscreen, outside vertical player mode and while the
     * guide is not up; otherwise both award layouts are hidden. Only award new-style ads with a
     * non-zero showBanner fill the new layout.
     */
    private void updateAwardBanner(boolean fullScreen) {
        if (!fullScreen || isVerticalPlayerMode() || skipPreAdGuideIsShowing) {
            mAwardAdBannerLayout.setVisibility(View.GONE);
            mAwardAdBannerNewLayout.setVisibility(View.GONE);
            return;
        }
        if (isAwardNewStyleAd()) {
            // 新UI
            if (mCupidAd.getShowBanner() == 0) {
                return;
            }
            mAwardAdBannerNewLayout.setVisibility(View.VISIBLE);
            mAwardAdNewTitle.setText(mCupidAd.getCreativeObject().getTitle());
            // Icons use a 4-unit corner radius through AdImageConfig.
            AdImageConfig.Builder builder = new AdImageConfig.Builder().cornersRadius(4);
            mAwardAdNewIcon.setImageURI(mCupidAd.getCreativeObject().getAppIcon(), builder.build());
            // isAwardNewStyleUI selects either the award icon and title with the default arrow, or
            // the app name with the white arrow.
            if (isAwardNewStyleUI()) {
                // 激励广告新UI
                mAwardAdNewGifIcon.setImageURI(mCupidAd.getCreativeObject().getAwardIcon());
                mAwardAdNewDescription.setText(mCupidAd.getCreativeObject().getAwardTitle());
                mAwardAdNewGifIcon.setVisibility(View.VISIBLE);
                mAwardAdNewDescription.setVisibility(View.VISIBLE);
                mAwardNewDefaultArrow.setVisibility(View.VISIBLE);
                mAwardNewWhiteArrow.setVisibility(View.GONE);
                mAwardNewAppName.setVisibility(View.GONE);
            } else {
                // 非激励样式，展示应用名
                mAwardAdNewGifIcon.setVisibility(View.GONE);
                mAwardAdNewDescription.setVisibility(View.GONE);
                mAwardNewDefaultArrow.setVisibility(View.GONE);
                mAwardNewWhiteArrow.setVisibility(View.VISIBLE);
                mAwardNewAppName.setVisibility(View.VISIBLE);
                mAwardNewAppName.setText(mCupidAd.getCreativeObject().getAppName());
            }
        }
    }

    /**
     * 更新view控件
     */
    @Override
    public void updateAdModel(CupidAD<PreAD> model, boolean isFullScreen) {
        // A null model is ignored, leaving the previous ad's views as they were.
        if (model == null) {
            return;
        }
        super.updateAdModel(model, isFullScreen);
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " updateAdModel. adId:", model.getAdId());
        mShowingPreAdGuide = false;/* 记录前贴片是否正在显示引导 */
        // Each new ad starts with the full banner budget.
        mSkipAdBannerShowTimeMillis = 0;/* 初始化贴片广告banner的累计时长 */
        // Must be set before processDeliverType, which reads this field rather than only its
        // argument.
        mDeliverType = mCupidAd.getDeliverType();
        /** Step1:更新引导 */
        mSkipGuideView.updateAdModel(model);
        mBannerRollDownloadView.updateAdModel(mCupidAd);
        // The attach-creative manager receives the model only when fullscreen.
        if (null != mRollAttachCreativeMgr && isFullScreen) {
            mRollAttachCreativeMgr.updateAdModel(model);
        }
        /** update adSkipLayout 当前已播放广告时长 */
        int adDuration = mAdInvoker.getAdDuration();

        // Hides the VIP option first; the non-6 branch of processDeliverType turns it back on.
        setToVipGuideVisible(false);
        /** Step2:判断投放类型 */
        processDeliverType(mDeliverType, isFullScreen);

        /** Step3:更新当前视频所处的时间 */
        updateSkipAbleTime(adDuration);

        // 更新下载信息
        mRollDownloadMgr.updateAdModel(model);

        //水平框
        if (mHorBannerView != null) {
            // The box is looked up once in initAdView, so each ad gives it the new model, the
            // invoker and this view as parent.
            mHorBannerView.updateModel(mCupidAd);
            mHorBannerView.setInvoker(mAdInvoker);
            mHorBannerView.setParentView(this);
        }
    }

    /**
     * update Ad count time
     */
    @Override
    public void updateAdCountTime() {
        // Runs on each countdown tick. The null check below stops updates once onPreAdEnd has
        // cleared mCupidAd.
        super.updateAdCountTime();
        /** 当前时间戳 */
        int adDuration = mAdInvoker.getAdDuration();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adDuration:", "" + adDuration);
        /** 如果播放器播放的把广告源更换，不在更新UI */
        if (mCupidAd == null) {
            return;
        }
        /** 更新广告计数信息 */
        updateSkipAbleTime(adDuration);
    }

    /**
     * Shows the skip layer and preview with the skip and filter listeners cleared. The detail
     * button becomes a green guide only when isPangleAd or clickUrlIsValid holds and no download
     * button is shown; otherwise it is hidden.
     */
    void showSkipRollAd() {
        /** 点击触发事件 */
        mPreAdViewContainer.post(mCommonClickArea);
        mAdSkipLayout.setVisibility(View.VISIBLE);
        mAdSkipLayout.setOnClickListener(null);
        mFilterAdView.setOnClickListener(null);
        showOrHiddenPreView(true);
        if (this.isPangleAd() || this.clickUrlIsValid()) {
            if (!mShowDownloadButtonView) {
                /** 详情作为引导 */
                mAdDetails.setVisibility(View.VISIBLE);
                mAdDetails.setOnClickListener(detailOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setText(getDetailButtonText());
            } else {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            mAdDetails.setVisibility(View.GONE);
        }

        // Clears the skip listener again, hides the landscape banner and guide, and resets the
        // guide flag.
        resetGuideView();

        // 竖屏播放模式下隐藏下载和详情按钮
        if (mCupidAd.getDeliverType() == 6
                && isVerticalPlayerMode()) {
            ViewUtils.goneView(mAdDetails);
            ViewUtils.goneView(mDownloadButtonView);
        }
    }

    /**
     * Converts slot duration and skippable time from ms to whole seconds by integer division, so
     * 15999 ms becomes 15. It redraws the countdown, checks the horizontal box, then applies the
     * guide flag.
     */
    private void updateSkipAbleTime(int time) {
        if (mCupidAd == null) {
            return;
        }
        int totalSlotDuration = mCupidAd.getTotalSlotDuration() / 1000; //广告总时长，单位秒
        int totalSkippableTime = mCupidAd.getTotalSkippableTime() / 1000;  //可跳过时间，单位秒

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " updateSkipAbleTime. time: ", time, ", totalSlotDuration: ", totalSlotDuration, ", totalSkippableTime: ", totalSkippableTime,
                ", needShowPreAdGuide: ", mShowingPreAdGuide, ", mHaveCommonAd: ", mHaveCommonAd);
        updateTopSkipTime(time, totalSlotDuration, totalSkippableTime);
        // Re-reads getAdDuration for the same difference that updateTopSkipTime uses. With
        // showBanner 2 the box is handled once, gated by isScaleAnimShowed, and skipped under
        // super-large fonts or split screen. A full-horizontal box animates; any other box only
        // turns its animation off.
        if (totalSlotDuration - mAdInvoker.getAdDuration() >= totalSkippableTime) {
            if (mCupidAd.getShowBanner() == 2) {
                if (mHorBannerView != null && !mHorBannerView.isScaleAnimShowed() && !FontUtils.isSuperLarge()) {
                    if (!mIsSplitScreenMode) {
                        Logger2.log(TAG, " time remain show box");
                        if (mHorBannerView.isFullHorizontal()) {
                            showHorizontalBoxAnim("HorTimeReady");
                        } else {
                            // 非全横样式，不需要动画
                            mHorBannerView.setShouldShowAnim(false);
                        }
                    }
                }
            }
        }

        // Each tick after the guide callback re-shows the guide and hides the landscape, award and
        // live banners. skipPreAdGuideIsShowing then keeps the banner methods from showing them
        // again.
        if (mShowingPreAdGuide) {
            mSkipGuideView.setIsSplitScreenMode(mIsSplitScreenMode);
            mSkipGuideView.showOrHideGuide(true);
            skipPreAdGuideIsShowing = true;
            /** 隐藏贴片banner广告 */
            mSkipPreAdLandBannerLayout.setVisibility(View.GONE);

            /** 隐藏奖励类贴片广告 */
            mAwardAdBannerLayout.setVisibility(View.GONE);
            mAwardAdBannerNewLayout.setVisibility(View.GONE);
            if (mRollAdLiveMgr != null) {
                mRollAdLiveMgr.hideLiveBanner();
            }
        }
    }

    /**
     * Example: total 30, skippable 15 and time 20 give divTime 10, below 15, so the counter shows
     * 5 and the layer has no listener. Time 14 gives divTime 16, so the count hides and
     * closeAdListener is attached.
     */
    private void updateTopSkipTime(int time, int totalSlotDuration, int totalSkippableTime) {
        if (mContext == null || mContext.getResources() == null) {
            return;
        }
        int divTime = totalSlotDuration - time;
        String text;
        if (divTime < totalSkippableTime) {/** 不可点击 */
            String timeMsg = "" + (totalSkippableTime - divTime);
            // Text size is re-read from the dark theme's config on every tick, so a size change
            // shows up on the next update.
            mTopSkipTimeAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getTextSizeConfig().getTextSize());
            mTopSkipTimeAccount.setText(timeMsg);
            // The count view is sized from the number of characters, e.g. 2 for "10".
            ViewUtils.updateTxtViewWidth(mTopSkipTimeAccount, timeMsg.length());
            ViewUtils.visibleView(mTopSkipTimeAccount);
            mTopSkipLayout.setOnClickListener(null);
            // Common ads get the expanded text and show the VIP option while counting only if
            // coupons are shown; once skippable they hide it again.
            if (mHaveCommonAd) {
                text = mContext.getResources().getString(R.string.player_ad_after_seconds_close_ad_expend);
                if (mShowCoupon) {
                    setToVipGuideVisible(true);//显示开通会员选项
                }
            } else {
                text = mContext.getResources().getString(R.string.player_ad_after_seconds_close_ad);
            }
        } else {/** 可点击 */
            ViewUtils.goneView(mTopSkipTimeAccount);
            text = mContext.getResources().getString(R.string.player_close_ad);
            mTopSkipLayout.setOnClickListener(closeAdListener);
            if (mHaveCommonAd) {
                setToVipGuideVisible(false);//隐藏开通会员选项
            }
        }

        mTopSkipDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getTextSizeConfig().getTextSize());
        mTopSkipDescription.setText(text);
        mTopSkipDescription.setTextColor(mContext.getResources().getColor(R.color.color_white));
        ViewUtils.visibleView(mTopSkipLayout);
        // Under super-large fonts the same state is mirrored into the bottom layer, which replaces
        // the top layer and the divider. Non-common ads lose mAdSkipLayout while counting, and
        // every ad loses it once skippable.
        if (FontUtils.isSuperLarge()) {
            if (divTime < totalSkippableTime) {/** 不可点击 */
                String timeMsg = "" + (totalSkippableTime - divTime);
                mBottomSkipTimeAccount.setText(timeMsg);
                ViewUtils.updateTxtViewWidth(mBottomSkipTimeAccount, timeMsg.length());
                ViewUtils.visibleView(mBottomSkipTimeAccount);
                mBottomSkipLayout.setOnClickListener(null);
                text = mContext.getResources().getString(R.string.player_ad_after_seconds_close_ad_expend);
                if (!mHaveCommonAd) {
                    ViewUtils.goneView(mAdSkipLayout);
                }
            } else {/** 可点击 */
                ViewUtils.goneView(mAdSkipLayout);
                ViewUtils.goneView(mBottomSkipTimeAccount);
                text = mContext.getResources().getString(R.string.player_close_ad);
                mBottomSkipLayout.setOnClickListener(closeAdListener);
            }
            mBottomSkipDescription.setText(text);
            mBottomSkipDescription.setTextColor(mContext.getResources().getColor(R.color.color_white));
            ViewUtils.visibleView(mBottomSkipLayout);
            ViewUtils.goneView(mTopSkipLayout);
            ViewUtils.goneView(mAdSkipDivider);
            adjustBottomSkipViewSize();
        }
    }

    /**
     * The bottom, top and filter areas and the box preview are toggled together. The H5 container
     * is only made invisible on hide and is not shown again here.
     */
    private void showOrHiddenPreView(boolean isShow) {
        mBottomArea.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTopArea.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mFilterAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (mHorBannerView != null) {
            mHorBannerView.showPreview(isShow);
        }
        if (mH5Container != null && !isShow) {
            mH5Container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 调整底部跳过广告在超大字时的大小
     */
    private void adjustBottomSkipViewSize() {
        if (mBottomSkipLayout != null) {
            // Height is 30dp and side padding is 12dp, both scaled by elementScale. For example,
            // at density 2 and elementScale 1.5 the height is 60 * 1.5 = 90 px.
            mBottomSkipLayout.getLayoutParams().height = (int) (DensityUtil.dpToPx(mContext, 30.0f) * elementScale);
            mBottomSkipLayout.setPadding((int) (DensityUtil.dpToPx(mContext, 12.0f) * elementScale), 0, (int) (DensityUtil.dpToPx(mContext, 12.0f) * elementScale), 0);
        }
        if (mBottomSkipTimeAccount != null) {
            mBottomSkipTimeAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getTextSizeConfig().getTextSize());
        }
        if (mBottomSkipDescription != null) {
            mBottomSkipDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getTextSizeConfig().getTextSize());
        }
    }

    /**
     * Always hides the banner. Only if an expanded banner was pending its fold does it add the
     * elapsed time and cancel the fold. For example, removed 1200 ms after showing, the budget
     * reaches 1200 and the next showing folds after 3800 ms.
     */
    private void removeSkipPreAdBanner() {
        mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
        if (mSkipAdFullBannerShowing) {
            // The timestamp comparison skips the addition if the clock has moved backwards.
            if (System.currentTimeMillis() > mBeginShowBannerTimeStamp) {
                mSkipAdBannerShowTimeMillis += (int) (System.currentTimeMillis() - mBeginShowBannerTimeStamp);
            }
            if (mFoldBannerHandler != null) {
                mFoldBannerHandler.removeCallbacks(mFoldBannerRunnable);
            }
            mSkipAdFullBannerShowing = false;
        }
    }

    private void resetSkipPreAdBannerStatus() {
        mSkipAdBannerShowTimeMillis = 0;
    }

    /**
     * The VIP option and its divider are always switched together here, although
     * updateCouponStatus also sets the divider on its own.
     */
    private void setToVipGuideVisible(boolean isVisible) {
        mAdSkipDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mCouponText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPreAdEnd() {
        super.onPreAdEnd();
        // Per-ad state is reset and the banner timer banked and cancelled. mCupidAd is cleared, so
        // updateAdCountTime and updateSkipAbleTime return early until the next model.
        mAdTotalDuration = 0;
        mIsHtmlInited = false;
        removeSkipPreAdBanner();
        mSkipGuideView.onPreAdEnd();
        if (mRollAttachCreativeMgr != null) {
            mRollAttachCreativeMgr.onPreAdEnd();
        }
        mCupidAd = null;
        mIsMultiProportionVideo = false;
        setToVipGuideVisible(false);
    }

    /**
     * 其他状态 隐藏预览状态信息
     */
    @Override
    public void hideAdViews() {
        super.hideAdViews();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " hideAdViews");
        if (mAdSkipLayout != null) {
            mAdSkipLayout.setVisibility(View.GONE);
        }
        if (mSkipPreAdLandBannerLayout != null) {
            mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
            // removeSkipPreAdBanner runs before the shown time is zeroed below, so the time it
            // adds is discarded.
            removeSkipPreAdBanner();
        }
        if (mSkipGuideView != null) {
            mSkipGuideView.showOrHideGuide(false);
        }
        if (mBottomSkipLayout != null) {
            mBottomSkipLayout.setVisibility(View.GONE);
        }
        mSkipAdBannerShowTimeMillis = 0;
        // Resets the guide flag and common-ad flag so a later ad starts from the default state.
        mShowingPreAdGuide = false;
        mHaveCommonAd = false;
    }

    @Override
    public void setPlayScreenMode(int playScreenMode) {
        super.setPlayScreenMode(playScreenMode);
        if (null != mRollAttachCreativeMgr) {
            mRollAttachCreativeMgr.setPlayScreenMode(playScreenMode);
        }
    }

    public void setIsFullScreen(boolean isFullScreen) {
        // Only records the flag and forwards it; the banners are re-evaluated in changeVideoSize,
        // not here.
        mIsFullScreen = isFullScreen;
        if (null != mRollAttachCreativeMgr) {
            mRollAttachCreativeMgr.setIsFullScreen(isFullScreen);
        }
    }

    @Override
    public void isMultiProportionVideo(boolean isMultiProportionVideo) {
        // Read by updateSkipLandBanner (no banner without portrait page info) and by the
        // screen-config button; onPreAdEnd resets it.
        mIsMultiProportionVideo = isMultiProportionVideo;
    }

    @Override
    public void setVideoResourceMode(int videoResourceMode) {
        mVideoResourceMode = videoResourceMode;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "setVideoResourceMode videoResourceMode:", videoResourceMode, "");
    }

    @Override
    public boolean needInterceptGravity(boolean need) {
        // Returns false in every case; the check for auto-open type 2 with a URL and need set only
        // adds a log line.
        if (mCupidAd != null) {
            // 大自动落地页 处理
            if (mCupidAd.getAutoOpenFullScreenType() == 2
                    && !StringUtils.isEmpty(mCupidAd.getAutoOpenUrl())
                    && need) {
                // 在竖屏状态下 如果需要变成横屏 则不拦截
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "needInterceptGravity change to land. do not intercept");
                return false;
            }
        }
        return false;
    }

    boolean consumeBackEvent() {
        return false;
    }

    @Override
    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " onActivityPause");
        super.onActivityPause();
        // Removing the banner on pause banks the shown time and cancels the fold, so the
        // updateSkipLandBanner call on resume continues with the remaining budget.
        this.removeSkipPreAdBanner();
    }

    @Override
    public void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " onActivityResume");
        super.onActivityResume();
        this.updateSkipLandBanner(mIsFullScreen);
    }

    @Override
    public void setIsSplitScreenMode(boolean isSplitScreenMode) {
        super.setIsSplitScreenMode(isSplitScreenMode);
        if (mSkipGuideView != null) {
            mSkipGuideView.setIsSplitScreenMode(isSplitScreenMode);
        }
    }

    private void resetGuideView() {
        // Together with the flag reset below, this lets the banner methods show banners again
        // after a guide.
        mAdSkipLayout.setOnClickListener(null);//清空跳过监听事件
        mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
        mSkipGuideView.showOrHideGuide(false);
        skipPreAdGuideIsShowing = false;
    }

    int getCurrentFwDownloadState() {
        // Returns -2 when there is no download manager. The banner click compares this state
        // against 2.
        return mRollDownloadMgr != null ? mRollDownloadMgr.getCurrentDownloadStatus() : -2;
    }

    AdAppDownloadBean getCurrentFwResult() {
        return mRollDownloadMgr.getCurrentFwResult();
    }

    @Override
    public void changeVideoSize(boolean isChangeOrientation, boolean isFullScreen, int viewWidget, int widgetHeight) {
        // A size or orientation change re-runs both banner decisions with the new fullscreen flag
        // and forwards it to the guide, the horizontal box and the attach creative.
        super.changeVideoSize(isChangeOrientation, isFullScreen, viewWidget, widgetHeight);
        this.updateSkipLandBanner(isFullScreen);
        this.updateAwardBanner(isFullScreen);
        mSkipGuideView.changeVideoSize(isFullScreen);
        if (mHorBannerView != null) {
            mHorBannerView.updateOrientation(isFullScreen, isVerticalPlayerMode());
        }
        if (mRollAttachCreativeMgr != null) {
            mRollAttachCreativeMgr.changeVideoSize(isFullScreen, mPlayScreenMode);
        }
    }

    public void onSurfaceChange(int w, int h) {
        if (mSkipGuideView != null) {
            mSkipGuideView.onSurfaceChange(w, h);
        }
    }

    public void onSkipRollGuideViewShow() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onSkipRollGuideViewShow");
        // Hides the preview areas and empties the embedded view container while the guide is
        // shown.
        showOrHiddenPreView(false);
        if (mEmbeddedViewLayout != null) {
            mEmbeddedViewLayout.removeAllViews();
        }
    }

    @Override
    public void onUserClosedPortraitAdWebview() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onUserClosedPortraitAdWebview");
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void initAdView() {
        super.initAdView();
        // Takes the skip layout from the inflater helper when one exists, else inflates it with no
        // parent. Either way it is added full size to mPreAdViewContainer before the lookups
        // below.
        if (mLayoutInflaterHelper != null) {
            mContainerWrapper = (EventRelativeLayout) mLayoutInflaterHelper.getView(mContext, R.layout.qiyi_sdk_player_module_ad_skip_pre_v2);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            mContainerWrapper = (EventRelativeLayout) inflater.inflate(R.layout.qiyi_sdk_player_module_ad_skip_pre_v2, null);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPreAdViewContainer.addView(mContainerWrapper, params);

        mH5Container = findViewById(R.id.h5_container);
        mGuideContainer = findViewById(R.id.guide_container);

        mImgAdLayout = findViewById(R.id.img_ad_layout);
        mImgAdDraweView = findViewById(R.id.img_ad_draweview);
        // Detail fold and expand animations are loaded once and kept in the inherited fields.
        foldAnimation = AnimationUtils.loadAnimation(mContext, R.anim.detail_fold);
        expandAnimation = AnimationUtils.loadAnimation(mContext, R.anim.detail_expand);
        mFilterAdView = findViewById(R.id.filter_view_land_pre_ad);

        mBottomDetailsLayout = findViewById(R.id.btn_ads_bottom_detail_layout);
        mAdDetails = findViewById(R.id.btn_ads_detail);
        mAdDetailsTip = findViewById(R.id.btn_ads_detail_tip);
        mDownloadButtonView = findViewById(R.id.download_button_view);
        mEmbeddedViewLayout = findViewById(R.id.embedded_view);
        mCustomTRRViewLayout = findViewById(R.id.custom_top_right_right);
        mAdScreenConfigBtn = findViewById(R.id.btn_ads_to_landscape_pre_ad);
        updateIconForGPad();
        mAdDspName = findViewById(R.id.dsp_name_text);
        mAdPlayBtn = findViewById(R.id.btn_ads_player_pre_ad);
        mBottomArea = findViewById(R.id.btn_ads_bottom_pre_ad);
        mTopArea = findViewById(R.id.top_area_pre_ad);
        mAdVolumeBtn = findViewById(R.id.btn_ads_silence_pre_ad);
        mAdBackBtn = findViewById(R.id.player_ads_back_pre_ad);
        mAdSkipLayout = findViewById(R.id.ads_skip_ad_info_area_pre_ad);
        mAdCountTime = findViewById(R.id.account_ads_time_pre_ad);
        mAdSkipDivider = findViewById(R.id.common_pre_ad_divider);
        mAdSkipText = findViewById(R.id.skip_ads_pre_ad);
        mAdSkipText.setText(R.string.player_ad_skip);
        // The skip text, the coupon text and the skip layer all share skipLayoutOnClickListener.
        mAdSkipText.setOnClickListener(skipLayoutOnClickListener);

        mCouponText = mAdSkipLayout.findViewById(R.id.skip_coupon);
        mCouponText.setOnClickListener(skipLayoutOnClickListener);

        mTopSkipLayout = findViewById(R.id.multi_skip_roll_ad_top_layout);
        mTopSkipTimeAccount = findViewById(R.id.multi_skip_roll_ad_top_count);
        mTopSkipDescription = findViewById(R.id.multi_skip_roll_ad_top_description);
        mBottomSkipLayout = findViewById(R.id.multi_skip_roll_ad_bottom_layout);
        mBottomSkipTimeAccount = findViewById(R.id.multi_skip_roll_ad_bottom_count);
        mBottomSkipDescription = findViewById(R.id.multi_skip_roll_ad_bottom_description);
        /** 贴片广告banner */
        mSkipPreAdLandBannerLayout = findViewById(R.id.skip_pre_ad_land_banner_layout);
        mSkipPreAdBannerIcon = findViewById(R.id.skip_pre_ad_banner_icon);
        mSkipPreAdBannerTitle = findViewById(R.id.skip_pre_ad_banner_title);
        mBannerDetailBtn = findViewById(R.id.skip_pre_ad_banner_detail);
        mBannerDownloadButtonView = findViewById(R.id.skip_pre_ad_banner_download_button_view);
        // Must exist before the updateSkipLandBanner call below, whose expanded path calls
        // setBannerButtonType through this helper.
        mBannerRollDownloadView = new RollViewDownloadV2(mContext, mBannerDownloadButtonView, mAdInvoker, mAdPresenter, mIPlayerStatisticsTool, mIsFullScreen, this);
        mBannerRollDownloadView.setAdEventProperty("play_button_banner");
        mSkipPreAdBannerDescription = findViewById(R.id.skip_pre_ad_banner_detail_description);

        /** 角标 banner */
        mSkipPreAdBannerCornerIcon = findViewById(R.id.skip_pre_ad_banner_corner_icon);
        // Both the banner body and its detail button use mPreAdBannerClickListener, which tells
        // them apart by view id.
        mSkipPreAdLandBannerLayout.setOnClickListener(mPreAdBannerClickListener);
        mBannerDetailBtn.setOnClickListener(mPreAdBannerClickListener);
        mBannerRollDownloadView.notifySetClickListener();
        // Initial banner state for the current fullscreen flag; before any ad is set, only the
        // early hides can take effect.
        this.updateSkipLandBanner(mIsFullScreen);
        //水平框
        mHorBannerView = findViewById(R.id.roll_horizontal_banner);
        // The box gets its first orientation here; changeVideoSize updates it later.
        mHorBannerView.updateOrientation(mIsFullScreen, isVerticalPlayerMode());

        mAwardAdBannerLayout = findViewById(R.id.award_ad_land_banner_layout);
        mAwardAdBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both award layouts report "play_graphic_banner" with click type 10 through
                // handleClickDetails.
                handleClickDetails("play_graphic_banner", 10);
            }
        });

        mAwardAdBannerNewLayout = findViewById(R.id.award_ad_land_banner_layout_new);
        mAwardAdBannerNewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickDetails("play_graphic_banner", 10);
            }
        });
        mAwardAdNewIcon = findViewById(R.id.award_ad_banner_icon_new);
        mAwardAdNewTitle = findViewById(R.id.award_ad_banner_title_new);
        mAwardAdNewGifIcon = findViewById(R.id.award_ad_new_gif_icon);
        mAwardAdNewDescription = findViewById(R.id.award_ad_banner_award_title_new);
        mAwardNewDefaultArrow = findViewById(R.id.award_ad_banner_arrow_icon_new);
        mAwardNewWhiteArrow = findViewById(R.id.award_ad_banner_arrow_icon_white);
        mAwardNewAppName = findViewById(R.id.award_ad_new_app_name);
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles mute from the current mIsMute state.
                setAdMute(!mIsMute, true);
            }
        });

        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updatePlayBtnStatus(true);
            }
        });

        mAdDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bottom detail button reports no event property and click type 12.
                handleClickDetails(null, 12);
            }
        });

        mAdBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dealBtnClick();
            }
        });

        mAdScreenConfigBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAdPresenter != null) {
                    // For a vertical resource in multi-proportion video, the local play mode
                    // becomes 2 and the fullscreen, immersive and vertical-fullscreen state is set
                    // before the presenter receives UI event 8.
                    if (isVerticalVideoResource() && mIsMultiProportionVideo) {
                        mPlayScreenMode = 2;

                        mIsFullScreen = true;
                        mIsEnableImmersive = true;
                        mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(2, true);
                    }
                    mAdPresenter.adUIEvent(8, null);
                }
            }
        });
    }

    @Override
    public void onAdCallbackShowPreAdGuide(int redirect) {
        /** 标记需要显示引导 */
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_SKIP", TAG, " onAdCallbackShowPreAdGuide. adId: ", redirect, "");
        // Only sets the flag; the guide itself appears on the next updateSkipAbleTime tick.
        mShowingPreAdGuide = true;
        if (null != mRollAttachCreativeMgr) {
            mRollAttachCreativeMgr.onAdCallbackShowPreAdGuide();
        }

    }

    @Override
    public void onDownloadCallback(AdAppDownloadBean bean) {
        if (mSkipGuideView != null) {
            // Download callbacks are forwarded only to the guide view.
            mSkipGuideView.onDownloadCallback(bean);
        }
    }


    private RelativeLayout mBottomDetailsLayout;

    /**
     * Start of the current expanded banner showing, used to accumulate
     * mSkipAdBannerShowTimeMillis.
     */
    private long mBeginShowBannerTimeStamp;
    /**
     * 用于实现贴片banner展示一段时间后收起的handler和runnable
     **/
    private Handler mFoldBannerHandler = new Handler();
    /**
     * Fires when the budget runs out: it starts the fold and clears the showing flag, so later
     * removals add no time again. It also banks the elapsed time; for example, starting with 2000
     * ms already shown, it adds 3000 to reach 5000.
     */
    private Runnable mFoldBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSkipPreAdLandBannerLayout != null) {
                startFoldBannerAnimation();
                mSkipAdFullBannerShowing = false;
                // 累计banner展示时长
                if (System.currentTimeMillis() > mBeginShowBannerTimeStamp) {
                    mSkipAdBannerShowTimeMillis += (int) (System.currentTimeMillis() - mBeginShowBannerTimeStamp);
                }
            }
        }
    };

    //设置banner按钮样式
    private void setBannerButtonType() {
        // Shows either the detail text button or the download button, never both, based on
        // mShowDownloadButtonView. It refreshes the banner download view with the current download
        // result, and the download button takes the creative's button title.
        mBannerDetailBtn.setText(getDetailButtonText());
        mBannerDetailBtn.setVisibility(mShowDownloadButtonView ? View.GONE : View.VISIBLE);
        mBannerDownloadButtonView.setVisibility(mShowDownloadButtonView ? View.VISIBLE : View.GONE);
        mBannerRollDownloadView.updateDownloadButton(getCurrentFwResult());
        if (mShowDownloadButtonView) {
            mBannerDownloadButtonView.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());
        }
    }


    //开始执行折叠动画
    private void startFoldBannerAnimation() {
        // Animates the width over 300 ms from the full banner width to the icon size plus one
        // margin on each side. For example, with a 40 px icon and 8 px margins it ends at 56 px.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues((int) mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_width),
                (int) (mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_icon_size) +
                        2 * mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_icon_margin)));
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mSkipPreAdLandBannerLayout != null) {
                    int width = (int) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdLandBannerLayout.getLayoutParams();
                    params.width = width;
                    mSkipPreAdLandBannerLayout.setLayoutParams(params);
                }
            }
        });

        // Text and buttons are hidden when shrinking starts; the background and corner icon switch
        // at the end, giving the same folded look as the static path in updateSkipLandBanner.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mSkipPreAdBannerTitle != null) {
                    mSkipPreAdBannerTitle.setVisibility(View.GONE);
                }
                if (mBannerDetailBtn != null) {
                    mBannerDetailBtn.setVisibility(View.GONE);
                }
                if (mBannerDownloadButtonView != null) {
                    mBannerDownloadButtonView.setVisibility(View.GONE);
                }
                if (mSkipPreAdBannerDescription != null) {
                    mSkipPreAdBannerDescription.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mSkipPreAdLandBannerLayout != null) {
                    mSkipPreAdLandBannerLayout.setBackgroundResource(0);
                }
                if (mSkipPreAdBannerCornerIcon != null) {
                    mSkipPreAdBannerCornerIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    // region[def 处理联动HorizontalBannerAdView存在的逻辑start]

    /**
     * 挂载框体需要联动改变
     *
     * @param source 触发来源
     */
    public void showHorizontalBoxAnim(String source) {
        // The anchor is the first visible of the detail button, the download button and the detail
        // tip; if none is visible, nothing happens. The work is posted to the anchor, and the box
        // is re-checked for full horizontal and not yet animated, because that can change before
        // the post runs.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "showHorizontalBoxAnim " + source);
        final View anchorView = getAnchorView();
        if (anchorView != null) {
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (anchorView != null && mHorBannerView != null
                            && mHorBannerView.isFullHorizontal()
                            && !mHorBannerView.isScaleAnimShowed()) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "showHorizontalBoxAnim run ");
                        anchorView.setVisibility(View.GONE);
                        // Only the "VerTimeReady" source makes the box visible before the listener
                        // is set; the final setVisibility below shows it in every case.
                        if ("VerTimeReady".equals(source)) {
                            mHorBannerView.setVisibility(View.VISIBLE);
                        }
                        mHorBannerView.setEventListener(new HorizontalBannerAdViewV2.IEventListener() {
                            @Override
                            public void onEvent(int event, Map<String, Object> dataMap) {
                                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " setEventListener " + event);
                                // Events 4 and 5 keep the anchor hidden, 6 shows it again, and 1
                                // shows the anchor and hides the box; other values are ignored.
                                switch (event) {
                                    case 4:
                                    case 5:
                                        if (anchorView != null) {
                                            anchorView.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 6:
                                        if (anchorView != null) {
                                            anchorView.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case 1:
                                        if (anchorView != null) {
                                            anchorView.setVisibility(View.VISIBLE);
                                        }
                                        if (mHorBannerView != null) {
                                            mHorBannerView.setVisibility(View.GONE);
                                        }
                                        break;
                                }
                            }
                        });
                        mHorBannerView.showScaleAnim();
                        mHorBannerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }


    private View getAnchorView() {
        // 当前锚点所在的框
        View anchorView = null;
        // Priority order for the anchor: detail button, then download button, then detail tip;
        // null when none is visible.
        if (mAdDetails != null && mAdDetails.getVisibility() == View.VISIBLE) {
            anchorView = mAdDetails;
        } else if (mDownloadButtonView != null && mDownloadButtonView.getVisibility() == View.VISIBLE) {
            anchorView = mDownloadButtonView;
        } else if (mAdDetailsTip != null && mAdDetailsTip.getVisibility() == View.VISIBLE) {
            anchorView = mAdDetailsTip;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " anchorView " + anchorView);
        return anchorView;
    }

    //endregion

    //region 点击事件

    /**
     * 前贴片banner点击事件
     */
    private View.OnClickListener mPreAdBannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCupidAd != null) {
                PlayerInfo info = null;
                if (mAdInvoker != null) {
                    info = mAdInvoker.getPlayerInfo();
                }
                // Params are built from the ad and player info. A button click (banner detail or
                // live_banner_detail id) keeps them, while a body click on a direct-download ad
                // rebuilds them with the third argument true.
                PlayerCupidAdParams adParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, info, false, !isCloudGameButton());

                int id = v.getId();
                if (id == R.id.skip_pre_ad_banner_detail || id == R.id.live_banner_detail) {//点击按钮
                    skipPreAdClickEventType("play_button_banner");
                } else {//点击banner
                    skipPreAdClickEventType("play_graphic_banner");
                    if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                        adParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, info, true, !isCloudGameButton());
                    }
                }
                // When the params allow both webview and download and the download state is 2, the
                // webview flag is turned off before dispatch.
                if (adParams.mEnableWebviewForDownloadTypeAd && adParams.mEnableDownloadForDownloadTypeAd && getCurrentFwDownloadState() == 2) {
                    adParams.mEnableWebviewForDownloadTypeAd = false;
                }
                CupidClickEvent.onAdClicked(mContext, adParams, mAdInvoker);
            }
        }
    };
    //endregion

}
