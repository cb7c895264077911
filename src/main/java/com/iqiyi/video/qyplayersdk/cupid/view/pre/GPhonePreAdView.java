/*
 * Drives the pre-roll ad overlay. It looks up views inside one container, lays them out for the
 * current ad's deliver type, refreshes countdowns, and routes taps to the ad invoker, ad-event
 * reporting, VIP purchase and app-download flows. The constructor stores the context, container
 * and invoker, then calls initAdView. updateAdModel stores a CupidAD, and processDeliverType hides
 * the per-type layouts before showing the one that fits. On each call, updateAdCountTime reads the
 * invoker's remaining seconds and drives the skip, true-view and VIP counters and the guide
 * overlay. hideAdViews and onPreAdEnd undo the layout and drop the current ad, which mCupidAd,
 * mDeliverType, mIsLand, mIsMute and isPaused track between calls.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerAdHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.IPreAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import ui.immersive.NotchUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.uiutils.UIUtils;

import org.teldetix.video.image.ImageOptionsBuilder;
import org.teldetix.video.image.view.PlayerDraweView;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.player.CommonStatus;
import org.teldetix.video.tools.PlayerTools;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.RestartCallback;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import app.utils.SharedPrefs;
import com.norvabex.cupid.constant.BaseEvent;
import org.velreren.context.mode.AreaMode;

/**
 * One instance serves one overlay container. Every view reference below comes from that container,
 * or from layouts inflated into it, so a field stays null when its id is absent from the layout.
 */
public class GPhonePreAdView implements IPreAdView {
    private static final String TAG = "GPhonePreAdView";
    /**
     * 横屏跳过广告banner的最长展示时间，毫秒
     */
    private static final int SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS = 5 * 1000;
    /**
     * 小于GuideAD可跳过的广告，在开头展示批贴提示
     */
    private TextView mSkipAblePreAdPreTip;
    /**
     * 小于GuideAD可跳过的广告，在开头展示的跳过提示
     */
    private TextView mSkipAblePreAdSkipTip;
    /**
     * 小于GuideAD可跳过的广告，距离可跳过的剩余秒数
     */
    private TextView mSkipAblePreAdSkipTime;

    /**
     * Both new-style guide views exist only after initSkipPreAdGuideView has inflated the guide
     * layout, so they are null until the guide is first shown.
     */
    private TextView mSkipPreAdGuideTimeNewStyle;
    private TextView mSkipPreAdGuideTipNewStyle;
    /**
     * Created in the constructor, so it is never null once the constructor has finished.
     */
    IPlayerStatisticsTool mIPlayerStatisticsTool;
    /**
     * Its tag carries the URL or APK path for the pending action. prepareDownloadApk and
     * prepareInstallApk swap both the tag and the click listener, so the same button serves both
     * steps.
     */
    private TextView mAdAppDownloadOKBtn;
    private TextView mAdPlayBtn;
    private TextView mAdTrueViewText;
    private TextView mAdTrueViewSkipAbleTime;
    private TextView mAdTrueViewClickBtn;
    private LinearLayout mAdTrueViewLayout;
    RelativeLayout mAppDownloadLayout;
    LinearLayout mVipInfoLayout;
    /**
     * Shows the remaining seconds for deliver types 3 and 7. updateAdCountTime writes it until the
     * count drops below 1, then hides the VIP layout.
     */
    private TextView mVipCountTime;
    TextView mSkipPreAdDetail;
    TextView mSkipPreAdTitle;
    TextView mSkipPreAdDescription;
    TextView mSkipPreAdCornerIcon;
    //广告倒计时文字
    private TextView mAdCountTime;
    /**
     * Tapping this area goes to closeAdListener, which reports a click event only while the
     * deliver type is 6.
     */
    View mVipCloseExpand;
    private RelativeLayout mBottomArea;
    /**
     * Used for string lookups, inflation, preferences and navigation helpers. Some resources are
     * read through the app-wide context instead.
     */
    final Context mContext;
    /**
     * The helper findViewById searches this view, so every lookup returns null if it is null.
     */
    final View mPreAdViewContainer;
    /**
     * 横屏下banner已经展示的累计时长，毫秒
     */
    int mSkipAdBannerShowTimeMillis;
    /**
     * Tracks the details-button tip state that detailAnimation toggles. detailBtnAnimation and
     * showCommonPreAd act only when it is true, and both reset it to false.
     */
    boolean mIsFold;
    /**
     * Mirrors the current ad's deliver type. Types 2 to 7 each select a dedicated layout in
     * processDeliverType and resetAdStatus, and any other value falls back to the common layout.
     */
    private int mDeliverType;
    /**
     * Holds -1 until initAdView stores the status-bar height. changeVideoSize then uses it as top
     * padding in immersive portrait, or as side padding on cutout screens in landscape.
     */
    private int mTopImmersive = -1;
    private boolean mIsCutout;
    private boolean mIsEnableImmersive;
    private static final int DISPLAY_TIME_DEFAULT = 3000;

    /**
     * Wall-clock time at which the full-width banner was last expanded. removeSkipPreAdBanner adds
     * the time elapsed since then to mSkipAdBannerShowTimeMillis.
     */
    long mBeginShowBannerTimeStamp;
    private View mSeekContainer;
    private TextView mVipAdDetails;
    /**
     * 带动画样式的广告倒计时
     */
    private TextView mSkipAblePreAdDurationWithAnimation;
    /**
     * 带动画样式的跳过提示文字
     */
    TextView mSkipPreAdTextWithAnimation;
    /**
     * 天使动画标线，闪动的线
     */
    ImageView mSkipPreAdLightBound;
    private TextView mAdSkipText;
    TextView mAdDetails;
    //可跳过广告的倒计时
    private TextView mSkipAblePreAdDuration;
    TextView mAdDetailsTip;
    /**
     * Built lazily by addAdSeekView for deliver type 4 ads that can be accelerated. It receives
     * the countdown only while mOriginalSeekSwitch is true.
     */
    private OriginalSeekView mOriginalSeekView;
    private LinearLayout mAdSkipAnimateLayout;
    LinearLayout mAdSkipLayout;
    private TextView mAdVolumeBtn;
    private TextView mAdScreenConfigBtn;
    private TextView mAdBackBtn;
    private PlayerDraweView mAdDspLogo;
    /**
     * skip外链的banner
     */
    RelativeLayout mSkipPreAdLandBannerLayout;
    /**
     * 外部嵌入视图的容器
     */
    private RelativeLayout mEmbeddedViewLayout;
    /**
     * skip外链的banner的ICON
     */
    private PlayerDraweView mSkipPreAdIcon;
    private TextView mAdAppDownloadCancealBtn;
    private SubscribeView mSubscribeView;
    /**
     * Ensures changeSkipTextWithAnimation runs once per light animation.
     * showSKipPreAdLightAnimation clears it when it restores the wide text.
     */
    private boolean mSkipTextChanged = false;
    /**
     * 可跳过广告的倒计时区域
     */
    private LinearLayout mSkipAblePreAdTimeLy;
    private TextView mSkipPreAdGuideTime;
    private RelativeLayout mSkipAblePreAdGuideLy;
    private TextView mSkipPreAdGuideTitle;
    private PlayerDraweView mSkipPreAdGuideIcon;
    private View mSkipPreAdGuideDetailLy;
    private TextView mSkipPreAdGuideDetail;
    /**
     * While true, updateSkipLandBanner leaves the landscape banner alone, because the guide
     * overlay hides that banner when it appears.
     */
    private boolean skipPreAdGuideIsShowing;
    /**
     * 带动画样式的提示区域
     */
    FrameLayout mSkipAblePreAdTipWithAnimationLayout;
    /**
     * Records whether the user paused with the play button. pauseOrResume(false) reads it so that
     * dismissing the download dialog does not resume a user-paused ad. hideAdViews clears it.
     */
    private boolean isPaused;
    /**
     * When true and the deliver type is 3, handleClickDetails returns at once. The VIP details
     * button lowers it only for the length of its own click.
     */
    private boolean mIgnoreClickEvent;
    private TextView mVipRecomText;
    /**
     * skip引导的图片
     */
    private PlayerDraweView mSkipPreAdGuideBg;
    private RelativeLayout mSkipAblePreAdGuideAnchor;
    /**
     * 跳过按钮是否展示了优惠券文案
     */
    boolean mShowCoupon;
    /**
     * Fetched once, on the first updateAdModel, and kept for later ads. handleSkipEvent passes it
     * to the VIP purchase flow.
     */
    CouponsData mCouponData;
    /**
     * Only stored here; no method in this class reads it.
     */
    VRSubject mSubject;
    private TextView mFilterAdView;
    /**
     * Starts from the constructor argument and is overwritten by each changeVideoSize call.
     * Banner, button and statistics choices read it.
     */
    boolean mIsLand;
    private boolean mIsVR;
    /**
     * 广告是否静音
     */
    boolean mIsMute;
    /**
     * Set when an accelerated type 4 ad uses the seek view. showOriginalRollAd(false) clears it.
     */
    private boolean mOriginalSeekSwitch;
    IAdInvoker mAdInvoker;
    CupidAD<PreAD> mCupidAd;
    /**
     * These three values are the interactive-style cases in showCommonStyle. Any other style
     * leaves the details button untouched.
     */
    private static final int STYLE_TYPE_DEFAULT = 0;
    private static final int STYLE_TYPE_BUTTON = 1;
    private static final int STYLE_TYPE_FULLSCREEN = 2;
    /**
     * Title length limits for the details button. A nine-character title keeps its first 6
     * characters in the default and button styles and its first 7 in the fullscreen style.
     */
    private static final int TIP_LENGTH = 6;
    private static final int TIP_CLICK_LENGTH = 7;

    /**
     * Loaded in initAdView. foldAnimation plays when the details tip appears, and expandAnimation
     * plays on the details button when the tip is hidden.
     */
    Animation expandAnimation;
    Animation foldAnimation;

    /**
     * 折叠横屏banner的宽度动画
     */
    final void startFoldBannerAnimation() {
        // Animates the width from the full banner width down to one icon plus a margin on each
        // side, over 300 ms. For example, a 40 px icon with 8 px margins ends at 56 px wide.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues((int) mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_width),
                (int) (mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_icon_size)+
                        2*mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_icon_margin)));
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator keeps calling back for its full duration, so the update does
                // nothing if the banner layout was never found.
                if (mSkipPreAdLandBannerLayout == null) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdLandBannerLayout.getLayoutParams();
                // The value is an Integer because the animator was set up with setIntValues.
                layoutParams.width = (int) animation.getAnimatedValue();
                mSkipPreAdLandBannerLayout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the banner in the same collapsed state that updateSkipLandBanner uses when
                // less than 500 ms of the budget remains: no background and only the corner icon
                // visible.
                mSkipPreAdLandBannerLayout.setBackgroundResource(0);
                mSkipPreAdTitle.setVisibility(View.GONE);
                mSkipPreAdDetail.setVisibility(View.GONE);
                mSkipPreAdCornerIcon.setVisibility(View.VISIBLE);
                mSkipPreAdDescription.setVisibility(View.GONE);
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

    /**
     * Binds every view and listener once, from the constructor. mAdInvoker must already be set,
     * because this method reads the immersive mode from it and ends with changeVideoSize.
     */
    @Override
    public void initAdView() {
        mFilterAdView = (TextView) findViewById(R.id.filter_view_land_pre_ad);
        mAdDspLogo = (PlayerDraweView) findViewById(R.id.pre_ad_dsp_logo);
        mAdPlayBtn = (TextView) findViewById(R.id.btn_ads_player_pre_ad);
        mAdVolumeBtn = (TextView) findViewById(R.id.btn_ads_silence_pre_ad);
        mAdScreenConfigBtn = (TextView) findViewById(R.id.btn_ads_to_landscape_pre_ad);
        mAdDetails = (TextView) findViewById(R.id.btn_ads_detail);
        mAdDetailsTip = (TextView) findViewById(R.id.btn_ads_detail_tip);
        mVipAdDetails = (TextView) findViewById(R.id.btn_ads_detail_vip);
        mAdBackBtn = (TextView) findViewById(R.id.player_ads_back_pre_ad);
        mVipInfoLayout = (LinearLayout) findViewById(R.id.vip_ads_skip_info_area);
        mVipCountTime = (TextView) findViewById(R.id.vip_ad_count_time);
        mVipCloseExpand = findViewById(R.id.vip_close_click_expand);
        mVipRecomText = (TextView) findViewById(R.id.player_vip_ads_recom_text);
        mAdSkipLayout = (LinearLayout) findViewById(R.id.ads_skip_ad_info_area_pre_ad);
        mAdSkipAnimateLayout = (LinearLayout) findViewById(R.id.ads_skip_ad_info_area_pre_ad_with_animation);
        mAdTrueViewLayout = (LinearLayout) findViewById(R.id.ad_true_view_layout);
        mAdTrueViewSkipAbleTime = (TextView) findViewById(R.id.skip_able_true_view_time);
        mAdTrueViewText = (TextView) findViewById(R.id.skip_able_true_view_txt);
        mAdTrueViewClickBtn = (TextView) findViewById(R.id.skip_able_true_view_btn);
        mAdCountTime = (TextView) findViewById(R.id.account_ads_time_pre_ad);
        mAdSkipText = (TextView) findViewById(R.id.skip_ads_pre_ad);
        mEmbeddedViewLayout = (RelativeLayout) findViewById(R.id.embedded_view);
        mAppDownloadLayout = (RelativeLayout) findViewById(R.id.ads_app_download_layout);
        mAdAppDownloadOKBtn = (TextView) findViewById(R.id.ads_app_download_ok);
        mAdAppDownloadCancealBtn = (TextView) findViewById(R.id.ads_app_download_cancel);
        mSkipAblePreAdTimeLy = (LinearLayout) findViewById(R.id.skip_able_pre_ad);
        mSkipAblePreAdSkipTime = (TextView) findViewById(R.id.skip_time);
        mSkipAblePreAdSkipTip = (TextView) findViewById(R.id.skip_able_pre_ad_text);
        mSkipAblePreAdPreTip = (TextView) findViewById(R.id.skip_pre_ad_pre_tip);
        mSkipAblePreAdDuration = (TextView) findViewById(R.id.ad_duration);
        mSkipAblePreAdGuideAnchor = (RelativeLayout) findViewById(R.id.skip_pre_guide_anchor);
        mSkipPreAdLandBannerLayout = (RelativeLayout) findViewById(R.id.skip_pre_ad_land_banner_layout);
        mSkipPreAdIcon = (PlayerDraweView) findViewById(R.id.skip_pre_ad_banner_icon);
        mSkipPreAdTitle = (TextView) findViewById(R.id.skip_pre_ad_banner_title);
        mSkipPreAdDetail = (TextView) findViewById(R.id.skip_pre_ad_banner_detail);
        mSkipPreAdDescription = (TextView) findViewById(R.id.skip_pre_ad_banner_detail_description);
        mSkipPreAdCornerIcon = (TextView) findViewById(R.id.skip_pre_ad_banner_corner_icon);
        mSkipPreAdLightBound = (ImageView) findViewById(R.id.skip_pre_ad_light_bound);
        mSkipAblePreAdTipWithAnimationLayout = (FrameLayout) findViewById(R.id.skip_pre_ad_tip_layout_with_animation);
        mSkipPreAdTextWithAnimation = (TextView) findViewById(R.id.skip_pre_ad_pre_tip_with_animation);
        mSkipAblePreAdDurationWithAnimation = (TextView) findViewById(R.id.ad_duration_with_animation);
        // Setting a null listener still makes the view clickable, so taps on the countdown are
        // swallowed and do not reach the views or player beneath it.
        if (mSkipAblePreAdDurationWithAnimation != null) {
            mSkipAblePreAdDurationWithAnimation.setOnClickListener(null);
        }
        // The subscribe panel gets each new ad from updateAdModel.
        mSubscribeView = new SubscribeView(mContext, (RelativeLayout) findViewById(R.id.vip_ad_subscribe_select_layout));
        if (mSkipPreAdLandBannerLayout != null) {
            mSkipPreAdLandBannerLayout.setOnClickListener(mPreAdBannerClickListener);
        }
        if (mSkipPreAdDetail != null) {
            mSkipPreAdDetail.setOnClickListener(mPreAdBannerClickListener);
        }
        // When called from the constructor, mCupidAd is still null, so this returns at once. The
        // banner is really set up later from processDeliverType.
        updateSkipLandBanner(mIsLand);
        mBottomArea = (RelativeLayout) findViewById(R.id.btn_ads_bottom_pre_ad);
        mTopArea = (RelativeLayout) findViewById(R.id.top_area_pre_ad);
        // These three values are read only by changeVideoSize to pad the top and bottom bars.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);
        mIsCutout = NotchUtils.hasCutout(mPreAdViewContainer);
        mTopImmersive = PlayerTools.getStatusBarHeight(mContext);
        // Both animations come from the app-wide context, so they do not hold on to the activity
        // passed to the constructor.
        foldAnimation = AnimationUtils.loadAnimation(PlayerGlobals.appContext,
                R.anim.detail_fold);
        expandAnimation = AnimationUtils.loadAnimation(PlayerGlobals.appContext,
                R.anim.detail_expand);
        //short video set touch event
        mPreAdViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean ret = mAdInvoker.dispatchTouchEvent(motionEvent);
                if(RestartCallback.isDebug()) {
                    RestartCallback.debug(TAG, "", "" + ret);
                }
                return ret;
            }
        });
        // The filter view covers the video area. It forwards touches to the invoker, and the
        // styles decide whether it also acts as a details click.
        mFilterAdView.setOnTouchListener(filterTouch);
        // Passing true makes updatePlayBtnStatus toggle playback instead of just syncing the icon.
        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePlayBtnStatus(true);
            }
        });
        //close this Ad
        mVipCloseExpand.setOnClickListener(closeAdListener);
        // Forwards UI event 6 to the invoker with no parameters, and does nothing else here.
        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdInvoker.adUIEvent(6, null);
            }
        });
        // The skip text starts hidden. processDeliverType decides later whether to show it.
        mAdSkipText.setText(R.string.player_ad_skip);
        mAdSkipText.setVisibility(View.GONE);
        // The rotation click is counted in statistics only when the invoker reports that it
        // handled event 8.
        mAdScreenConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean ret = mAdInvoker.adUIEvent(8, null);
                if (ret) {
                    mIPlayerStatisticsTool.onStatisticAdScreenButtonClick(mIsLand);
                }
            }
        });
        // Applies the saved mute state without writing it back, so opening an ad does not change
        // the preference or log a volume click.
        mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
        setAdMute(mIsMute, false);
        // A user toggle flips the flag and persists it, so the next ad starts with the same sound
        // state.
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsMute = !mIsMute;
                setAdMute(mIsMute, true);
            }
        });
        // A null listener makes these views clickable without any action, which keeps taps on them
        // from falling through to the filter view or the player.
        mAdCountTime.setOnClickListener(null);
        mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        mAdSkipAnimateLayout.setOnClickListener(skipLayoutOnClickListener);
        mAdDetails.setOnClickListener(detailOnClickListener);
        mAdTrueViewText.setOnClickListener(null);
        mAdTrueViewClickBtn.setOnClickListener(closeAdListener);
        mAdTrueViewSkipAbleTime.setOnClickListener(null);
        mVipInfoLayout.setOnClickListener(null);
        // The download confirmation starts hidden. Its empty click listener and a touch listener
        // that returns true absorb every touch on it, so taps do not reach the overlay beneath.
        mAppDownloadLayout.setVisibility(View.GONE);
        mAppDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mAppDownloadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Cancel hides the dialog and calls pauseOrResume(false), which resumes only when the user
        // had not paused with the play button.
        mAdAppDownloadCancealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAppDownloadLayout.setVisibility(View.GONE);
                pauseOrResume(false);
            }
        });
        // Uses the size last recorded for the current orientation, so the paddings and the banner
        // match the screen before any ad arrives.
        int width;
        int height;
        if(mIsLand) {
            width = CommonStatus.getInstance().getLandWidth();
            height = CommonStatus.getInstance().getLandHeight();
        }else {
            width = CommonStatus.getInstance().getPortWidth();
            height = CommonStatus.getInstance().getPortHeight();
        }
        changeVideoSize(mIsVR, mIsLand, width, height);
    }

    /**
     * Sends event 4 to mute or 5 to unmute. The icon changes only if the invoker returns true, and
     * without an invoker neither the icon nor the preference changes. With saveToPref set, the
     * choice is stored and a volume click is counted.
     */
    @Override
    public void setAdMute(boolean isMute, boolean saveToPref) {
        boolean ret = false;
        if (mAdInvoker != null) {
            ret = mAdInvoker.adUIEvent(isMute ? 4 : 5, null);
            if (saveToPref) {
                mIsMute = isMute;
                PlayerSPUtility.setAdsSilenceStatus(mContext, mIsMute);
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsLand, mIsMute, 0);
            }
        }
        if (mAdVolumeBtn != null && ret) {
            mAdVolumeBtn.setBackgroundResource(isMute ? R.drawable.qiyi_sdk_player_btn_mute :
                    R.drawable.qiyi_sdk_player_btn_volume);
        }
    }

    /**
     * With sndClk true, it toggles playback as a user click. With false, it only syncs the icon to
     * the player state. Both paths need an invoker and a play button.
     */
    final void updatePlayBtnStatus(boolean sndClk) {
        if (mAdInvoker != null && mAdPlayBtn != null) {
            BaseState bstate = mAdInvoker.getCurrentState();
            boolean isPlay = bstate.isOnPlaying();
            if (sndClk) {
                // While playing, it sends 3 and marks the ad as user-paused; otherwise it sends 2.
                // The icon and statistics update only if the invoker accepts the event.
                boolean ret = mAdInvoker.adUIEvent(isPlay ? 3 : 2, null);
                isPaused = isPlay;
                if (ret) {
                    mIPlayerStatisticsTool.onStatisticPlayPauseClick(mIsLand);
                    mAdPlayBtn.setBackgroundResource(isPlay ? R.drawable.qiyi_sdk_play_ads_player :
                            R.drawable.qiyi_sdk_play_ads_pause);
                }
            } else {
                // Shows the pause-style icon while playing and also before preparation finishes.
                // The play-style icon appears only in a prepared, non-playing state.
                mAdPlayBtn.setBackgroundResource(!isPlay && !bstate.isBeforePrepared() //未准备好时也设置为暂停
                        ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
            }
        }
    }

    /**
     * Acts only for deliver type 6 while the guide overlay is hidden. In landscape, it fills the
     * banner from the creative and expands it if at least 500 ms of the 5 s budget is left,
     * scheduling a fold when that time runs out; otherwise it shows the collapsed form. In
     * portrait, it removes the banner.
     */
    private void updateSkipLandBanner(boolean isLand) {
        if (mCupidAd == null) {
            return;
        }
        int deliverType = mCupidAd.getDeliverType();
        if (deliverType == 6 && !skipPreAdGuideIsShowing) {
            if (isLand) {
                if (mCupidAd.getCreativeObject() != null) {
                    mSkipAdFullBannerShowing = true;
                    mSkipPreAdLandBannerLayout.setVisibility(View.VISIBLE);
                    mSkipPreAdIcon.setVisibility(View.VISIBLE);
                    mSkipPreAdIcon.setImageURI(mCupidAd.getCreativeObject().getAppIcon());
                    mSkipPreAdTitle.setVisibility(View.VISIBLE);
                    mSkipPreAdTitle.setText(mCupidAd.getCreativeObject().getAppName());
                    mSkipPreAdDetail.setVisibility(View.VISIBLE);
                    mSkipPreAdDetail.setText(mCupidAd.getCreativeObject().getButtonTitle());
                    String desc = mCupidAd.getCreativeObject().getAppDescription();
                    if (!TextUtils.isEmpty(desc)) {
                        mSkipPreAdDescription.setText(desc);
                        mSkipPreAdDescription.setVisibility(View.VISIBLE);
                    } else {
                        mSkipPreAdDescription.setVisibility(View.GONE);
                    }
                    mSkipPreAdCornerIcon.setVisibility(View.GONE);
                    // For example, after 3200 ms already shown, 1800 ms is left, so the banner
                    // expands and folds 1800 ms later. After 4700 ms, only 300 ms is left, so it
                    // goes straight to the collapsed form.
                    int leftShowTime = SKIP_AD_BANNER_MAX_SHOW_TIME_MILLIS - mSkipAdBannerShowTimeMillis;
                    RestartCallback.debug(TAG, "updateSkipLandBanner. leftTime is ", leftShowTime, "");
                    if (leftShowTime >= 500) {
                        //展开为完整宽度，剩余时间到后折叠
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSkipPreAdLandBannerLayout.getLayoutParams();
                        layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.player_skip_pre_ad_full_banner_width);
                        mSkipPreAdLandBannerLayout.setLayoutParams(layoutParams);
                        mSkipPreAdLandBannerLayout.setBackgroundResource(R.drawable.player_pre_ad_landscape_banner_bg);
                        mBeginShowBannerTimeStamp = System.currentTimeMillis();
                        // Records the start time before posting, so removeSkipPreAdBanner can add
                        // this showing's time to the budget if the banner is removed early.
                        mFoldBannerHandler.postDelayed(mFoldBannerRunnable, leftShowTime);
                    } else {
                        mSkipPreAdLandBannerLayout.setBackgroundResource(0);
                        mSkipPreAdTitle.setVisibility(View.GONE);
                        mSkipPreAdDetail.setVisibility(View.GONE);
                        mSkipPreAdCornerIcon.setVisibility(View.VISIBLE);
                        mSkipPreAdDescription.setVisibility(View.GONE);
                    }
                }
            } else {
                removeSkipPreAdBanner();
            }
        }
    }

    /**
     * Hides the banner. If the full-width form was showing, it adds the elapsed time to the
     * shown-time total and cancels the pending fold, so a later updateSkipLandBanner continues
     * from the remaining budget.
     */
    private void removeSkipPreAdBanner() {
        mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
        if (mSkipAdFullBannerShowing) {
            // This check keeps a clock that moved backwards from subtracting time from the total.
            if (System.currentTimeMillis() > mBeginShowBannerTimeStamp) {
                mSkipAdBannerShowTimeMillis = (int) (mSkipAdBannerShowTimeMillis +
                        (System.currentTimeMillis() - mBeginShowBannerTimeStamp));
            }
            if (mFoldBannerHandler != null) {
                mFoldBannerHandler.removeCallbacks(mFoldBannerRunnable);
            }
            mSkipAdFullBannerShowing = false;
        }
    }

    /**
     * Restores the full banner budget for the next ad. It is called when an ad ends and when a
     * type 6 layout is reset.
     */
    private void resetSkipPreAdBannerStatus() {
        mSkipAdBannerShowTimeMillis = 0;
    }

    /**
     * Sends 3 when asked to pause (sndClk true) or when the user had paused; otherwise it sends 2.
     * The icon follows the same choice, showing the play-style icon whenever 3 is sent.
     */
    final void pauseOrResume(boolean sndClk) {
        if (mAdInvoker != null && mAdPlayBtn != null) {
            mAdInvoker.adUIEvent(!sndClk && !isPaused ? 2 : 3, null);
            mAdPlayBtn.setBackgroundResource(!sndClk && !isPaused ?
                    R.drawable.qiyi_sdk_play_ads_pause : R.drawable.qiyi_sdk_play_ads_player);
        }
    }

    /**
     * The generic return type lets callers skip the cast at the call site. The cast is unchecked,
     * so a wrong type only fails when the result is assigned.
     */
    private <T extends View> T findViewById(int id) {
        if (mPreAdViewContainer == null) {
            return null;
        }
        return (T) mPreAdViewContainer.findViewById(id);
    }

    /**
     * Ignores a null ad or an ad without a creative. mCupidAd and mDeliverType must be stored
     * before processDeliverType and showAdUi, because both read them. The offline check runs after
     * layout so that it can override the visibility those steps set.
     */
    @Override
    public void updateAdModel(CupidAD<PreAD> model) {
        if (model == null || model.getCreativeObject() == null) {
            return;
        }else {
            if(mAdSkipText == null) {
                return;
            }
            if (mCouponData == null) {
                // The coupon is fetched only while none is cached, so a coupon loaded for one ad
                // is reused for later ads.
                mCouponData = CouponsUtils.fetchSingleCouponsData("81d76cdfa769dc27");
            }
            mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);
            mCupidAd = model;
            mDeliverType = model.getDeliverType();
            updateAdSkipText();
            setAdDetailsBtn();
            showAdDspLogo(model.getDspIcon());
            processDeliverType(mDeliverType);
            showAdUi();
            // With no network, skip and details are hidden because both lead to online pages.
            NetworkStatus netStatus =  NetworkUtils.getNetworkStatus(mContext);
            if (netStatus == NetworkStatus.OFF) {
                mAdSkipText.setVisibility(View.GONE);
                mAdDetails.setVisibility(View.GONE);
            }
            updateAdCountTime();
            if (mSubscribeView != null) {
                mSubscribeView.updateAdModel(mCupidAd);
            }
        }
    }

    /**
     * Syncs the icon without sending any event, and removes the banner so the time it was visible
     * counts against its budget.
     */
    @Override
    public void onActivityPause() {
        updatePlayBtnStatus(false);// 在暂停时恢复播放按钮状态
        removeSkipPreAdBanner();
    }

    /**
     * Re-shows the banner with whatever budget is left, so it may come back collapsed.
     */
    @Override
    public void onActivityResume() {
        updatePlayBtnStatus(false);// 在恢复时恢复播放按钮状态
        updateSkipLandBanner(mIsLand);
    }

    /**
     * 会员状态有改变时，对相应投放类型的广告发送跳过事件
     */
    @Override
    public void memberStatusChange() {
        // Only deliver types 0, 1 and 4 are reported as skipped. The other types keep playing when
        // the membership changes.
        if(mCupidAd != null &&
                (mDeliverType == 0 ||
                        mDeliverType == 4 ||
                        mDeliverType == 1)) {
            Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIP.value());
        }
    }

    /**
     * Sets the VIP prompt for deliver types 3 and 7. It uses the creative's long title in
     * landscape and its short title in portrait, and falls back to a built-in string when the
     * title is empty; type 7 gets its own fallback and a green color instead of gold.
     */
    private void updateRecom() {
        if (mCupidAd != null &&
                (mCupidAd.getDeliverType() == 3
                        || mCupidAd.getDeliverType() == 7)) {
            PreAD creativeObj = mCupidAd.getCreativeObject();
            if (creativeObj != null) {
                if (mIsLand) {
                    if (TextUtils.isEmpty(creativeObj.getVipTitle())) {
                        if (mDeliverType == 7) {
                            mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                        } else {
                            mVipRecomText.setText(R.string.player_module_landscape_vip_ad_pre_recom);
                        }
                    } else {
                        mVipRecomText.setText(creativeObj.getVipTitle());
                    }
                } else {
                    if (TextUtils.isEmpty(creativeObj.getVipShortTitle())) {
                        if (mDeliverType == 7) {
                            mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                        } else {
                            mVipRecomText.setText(R.string.player_module_portrait_vip_ad_pre_recom);
                        }
                    } else {
                        mVipRecomText.setText(creativeObj.getVipShortTitle());
                    }
                }
                updateRecomTextColor();
            }
        }
    }

    /**
     * Uses the app-wide resources, so the color does not depend on the activity theme.
     */
    private void updateRecomTextColor() {
        if (mDeliverType == 7) {
            mVipRecomText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.player_sport_ad_green));
        } else {
            mVipRecomText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
        }
    }

    private void calculatePadding(boolean isVR, int videoWidth, int videoHeight) {
        if (isVR) {
            int h_padding = (CommonStatus.getInstance().getLandWidth() - videoWidth) / 2;
            int v_padding = (CommonStatus.getInstance().getLandHeight() - videoHeight) / 2;
            mPreAdViewContainer.setPadding(h_padding, v_padding, h_padding, v_padding);
        } else {
            mPreAdViewContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Stores the VR and orientation flags even when the container or invoker is missing. When the
     * invoker's UI strategy is 1, 2 or 3, it stops after the padding, so the rotation button, show
     * statistics, VIP prompt and banner are left unchanged.
     */
    @Override
    public void changeVideoSize(boolean isVR, boolean isLand, int videoWidth, int videoHeight) {
        mIsVR = isVR;
        mIsLand = isLand;
        if (mPreAdViewContainer == null || mAdInvoker == null) {
            return;
        }
        if (mOriginalSeekView != null) {
            mOriginalSeekView.changeVideoSize(mIsLand);
        }
        // For example, with a 72 px status bar, immersive portrait pads the top bar by 72 px at
        // the top, and a cutout screen in landscape pads both bars by 72 px on the left and right.
        // Other cases clear the padding.
        if (mIsEnableImmersive && !mIsLand) {
            mTopArea.setPadding(0, mTopImmersive, 0, 0);
            mBottomArea.setPadding(0, 0, 0, 0);
        } else if (mIsCutout && mIsLand) {
            mTopArea.setPadding(mTopImmersive, 0, mTopImmersive, 0);
            mBottomArea.setPadding(mTopImmersive, 0, mTopImmersive, 0);
        } else {
            mTopArea.setPadding(0, 0, 0, 0);
            mBottomArea.setPadding(0, 0, 0, 0);
        }
        // getAdUIStrategy is called up to three times here, so a strategy that changes between
        // calls would be read more than once.
        if (mAdInvoker.getAdUIStrategy() == 1 || mAdInvoker.getAdUIStrategy() == 2 || mAdInvoker.getAdUIStrategy() == 3) {
            return;
        }
        if (mAdScreenConfigBtn != null) {
            mAdScreenConfigBtn.setVisibility(!mIsLand ? View.VISIBLE : View.GONE); //横屏隐藏切竖屏切换按钮
        }
        // Counts one ad show per call, with album, episode and channel ids in portrait.
        if (isLand) {
            mIPlayerStatisticsTool.onStatisticShowLandAd();
        } else {
            PlayerInfo info = mAdInvoker.getPlayerInfo();
            String albumId = PlayerInfoUtils.getAlbumId(info);
            String tvid = PlayerInfoUtils.getTvId(info);
            String intchid = PlayerInfoUtils.getCid(info) + "";

            mIPlayerStatisticsTool.onStatisticShowPortraitAd(intchid, albumId, tvid);
        }
        updateRecom();
        //刷新
        updateSkipLandBanner(mIsLand);
    }

    @Override
    public void release() {
    }
    /**
     * Clearing mCupidAd turns updateSkipLandBanner and most of updateAdCountTime into no-ops until
     * the next updateAdModel. The budget reset gives the next ad a full 5 s banner.
     */
    @Override
    public void onPreAdEnd() {
        removeSkipPreAdBanner();
        resetSkipPreAdBannerStatus();
        mCupidAd = null;
    }

    @Override
    public void setVRSubject(VRSubject subject) {
        mSubject = subject;
    }

    /**
     * Tears down the visible state but keeps mCupidAd. It unmutes without saving, so the stored
     * mute preference applies to the next ad.
     */
    @Override
    public void hideAdViews() {

        RestartCallback.log("PLAY_SDK_AD", (Object)"PreAdView >> hideAdViews");
        // Passing false leaves the saved preference untouched, while the invoker is still told to
        // unmute.
        setAdMute(false, false);
        resetAdStatus();
        // Pending runnables are cancelled before hiding, so a delayed tip or touch-area change
        // cannot act on a hidden overlay.
        if (mAdDetailsTip != null) {
            mAdDetailsTip.removeCallbacks(detailBtnTipShow);
        }
        if (mAdSkipLayout != null) {
            mAdSkipLayout.setVisibility(View.GONE);
        }
        if (mAdSkipAnimateLayout != null) {
            mAdSkipAnimateLayout.setVisibility(View.GONE);
        }
        if (mPreAdViewContainer != null) {
            //移除点击
            mPreAdViewContainer.removeCallbacks(mCommonClickArea);
            //隐藏
            mPreAdViewContainer.setVisibility(View.GONE);
        }
        if (mAppDownloadLayout != null) {
            mAppDownloadLayout.setVisibility(View.GONE);
        }
        isPaused = false;
    }

    /**
     * Undoes only the layout of the current deliver type; type 6 also restores the banner budget.
     */
    private void resetAdStatus() {
        switch (mDeliverType) {
            case 2:
                showTrueViewAd(false);
                break;
            case 3:
                showVipAd(false);
                break;
            case 4:
                showOriginalRollAd(false);
                break;
            case 5:
                showClosableAd(false);
                break;
            case 6:
                showSkipAblePreAd(false);
                resetSkipPreAdBannerStatus();
                break;
            case 7:
                showSportAd(false);
                break;
            default:
                showCommonPreAd(false);
                break;
        }
    }

    /**
     * Returns the seconds left until a type 2 ad becomes skippable, or 0 for other types. The
     * invoker gives the remaining seconds, so elapsed time is the total minus the remaining time.
     * For example, a 30 s ad skippable at 5 s with 27 s left gives 5 − 3 = 2. mCupidAd must not be
     * null.
     */
    private int getTrueViewAdTime() {
        if (mCupidAd.getDeliverType() == 2) {
            int adDuration = mCupidAd.getDuration() / 1000;
            int currentAdPos = mAdInvoker.getAdDuration();
            int skipAbleTTime = mCupidAd.getSkippableTime() / 1000;

            // The result can go negative once the skip point has passed. Callers treat anything
            // below 1 as skippable.
            return skipAbleTTime - (adDuration - currentAdPos);
        }
        return 0;
    }

    /**
     * The constructor already sets the invoker; this replaces it.
     */
    @Override
    public void setAdInvoker(IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
    }

    /**
     * Reads the remaining whole seconds from the invoker on each call and writes them to the
     * counters for the current deliver type. It needs a non-null invoker even when no ad is set.
     */
    @Override
    public void updateAdCountTime() {
        // 广告倒计时
        int adLeftTime = mAdInvoker.getAdDuration();
        RestartCallback.debug("PLAY_SDK_AD", TAG, "; adDuration=", "" + adLeftTime);
        if (mCupidAd != null) {
            if (mAdCountTime != null) {
                mAdCountTime.setText("" + adLeftTime);
            }
            // For the VIP and sport types, the VIP layout is hidden once fewer than 1 second
            // remains, instead of showing 0.
            if (mDeliverType == 3 || mDeliverType == 7) {
                if (adLeftTime < 1) {
                    showVipAd(false);
                } else {
                    mVipCountTime.setText("" + adLeftTime);
                }
            }
            // When the true-view skip countdown reaches zero, stopAccountTrueView swaps the
            // counter for a close button.
            if (mDeliverType == 2) {
                int accountTime = getTrueViewAdTime();
                if (accountTime < 1) {
                    stopAccountTrueView();
                } else {
                    mAdTrueViewSkipAbleTime.setText(mContext.getString(R.string.trueview_accountime, accountTime));
                }
            }

            // The skip style chosen here must match the one processDeliverType used, since both
            // read the same preference.
            if (mDeliverType == 6) {
                if (needSkipGuideAnimation()) {
                    updateSkipAbleTimeWithAnimation(adLeftTime);
                } else {
                    updateSkipAbleTime(adLeftTime);
                }
            }
            // The seek view keeps its own counter, so it is fed only while that view is the active
            // layout.
            if (mOriginalSeekSwitch && mOriginalSeekView != null) {
                mOriginalSeekView.updateAdCountTime(adLeftTime);
            }
        }
    }

    @Override
    public CupidAD<PreAD> getCupidAd() {
        return mCupidAd;
    }

    /**
     * Hides every per-type layout first, so switching types leaves no stale views. The skip text
     * is then hidden for UI strategies 1 and 2, but a strategy flag with the network on makes it
     * visible again. Finally, the layout for the type is shown.
     */
    private void processDeliverType(int deliverType) {
        mDeliverType = deliverType;
        mIgnoreClickEvent = false;

        // Shows the top, bottom and filter areas; addAdSeekView hides them again for the
        // accelerated type 4 case.
        showOrHiddenPreView(true);
        showCommonPreAd(false);
        showOriginalRollAd(false);
        showTrueViewAd(false);
        showVipAd(false);
        showSportAd(false);
        showClosableAd(false);
        showSkipAblePreAd(false);
        // The skip text is shown here and then possibly hidden by the checks that follow, so their
        // order decides the outcome.
        mAdSkipText.setVisibility(View.VISIBLE);
        NetworkStatus netStatus = NetworkUtils.getNetworkStatus(PlayerGlobals.appContext);
        if(1 == mAdInvoker.getAdUIStrategy() ||
                2 == mAdInvoker.getAdUIStrategy()) {
            mAdSkipText.setVisibility(View.GONE);
        }
        // This check runs after the UI-strategy check, so when it passes, the skip text shows even
        // under strategy 1 or 2.
        if(PlayerStrategy.getInstance().isNeedShowJumpAd() &&
                netStatus != NetworkStatus.OFF) {
            mAdSkipText.setVisibility(View.VISIBLE);
        }
        // The creative must not be null here; updateAdModel ensures that before calling this
        // method.
        mAdVolumeBtn.setVisibility(mCupidAd.getCreativeObject().isEnableSound() ? View.VISIBLE : View.GONE);
        switch (mDeliverType) {
            case 2:
                showTrueViewAd(true);
                break;
            case 3:
                showVipAd(true);
                break;
            case 4:
                // An accelerated type 4 ad replaces the overlay with the seek view, and the seek
                // view then receives the countdown.
                if (mCupidAd.isAcceleratable()) {
                    addAdSeekView();
                    mOriginalSeekSwitch = true;
                    mOriginalSeekView.startShowAd(mCupidAd);
                } else {
                    showOriginalRollAd(true);
                    if (netStatus == NetworkStatus.OFF) {
                        mAdSkipText.setVisibility(View.GONE);
                        mAdDetails.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                String buttonTitleTemp = mCupidAd.getCreativeObject().getButtonTitle();
                String btnTitle = TextUtils.isEmpty(buttonTitleTemp) ? "" : buttonTitleTemp;
                showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), btnTitle);
                if (netStatus == NetworkStatus.OFF) {
                    mAdSkipText.setVisibility(View.GONE);
                    mAdDetails.setVisibility(View.GONE);
                }
                showClosableAd(true);
                break;
            case 6:
                if (needSkipGuideAnimation()) {
                    showSkipAblePreAdWithAnimation();
                } else {
                    showSkipAblePreAd(true);
                }
                // The guide flag is cleared before the banner update, because updateSkipLandBanner
                // does nothing while it is true.
                skipPreAdGuideIsShowing = false;
                updateSkipLandBanner(mIsLand);
                break;
            case 7:
                showSportAd(true);
                String buttonTitleTemp1 = mCupidAd.getCreativeObject().getButtonTitle();
                if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                    String btnTitle1 = TextUtils.isEmpty(buttonTitleTemp1) ? "" : buttonTitleTemp1;
                    showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), btnTitle1);
                } else {
                    mAdDetails.setVisibility(View.GONE);
                }
                break;
            default:
                showCommonPreAd(true);
                String buttonTitleTemp2 = mCupidAd.getCreativeObject().getButtonTitle();
                showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(),
                        TextUtils.isEmpty(buttonTitleTemp2) ? "" : buttonTitleTemp2);
                checkCounponsView();
                // Posted so that it runs after layout, when the skip area's hit rectangle has real
                // bounds.
                mPreAdViewContainer.post(mCommonClickArea);
                if (netStatus == NetworkStatus.OFF) {
                    mAdSkipText.setVisibility(View.GONE);
                    mAdDetails.setVisibility(View.GONE);
                }
                // The skip listener is re-attached only outside UI strategies 1 and 2, outside
                // Taiwan mode and with the network on. The skip layout is shown in every case.
                if (1 != mAdInvoker.getAdUIStrategy() &&
                        2 != mAdInvoker.getAdUIStrategy() &&
                        !QYContextUtil.isTaiwanMode() && netStatus != NetworkStatus.OFF) {
                    mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
                }
                mAdSkipLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Applies only when the video type is not 1. With coupon text cached, the skip label shows
     * that text in a fixed color, the coupon is counted as shown, and mShowCoupon tells the
     * purchase flow to use it. For video type 1, mShowCoupon keeps its old value.
     */
    private void checkCounponsView() {
        // Video type 1 is the case in which the skip action opens the sports VIP page, so no
        // coupon text is used for it.
        if (mCupidAd.getVideoType() != 1) {
            if ((mCouponData != null) && !TextUtils.isEmpty(mCouponData.getText()) && (mAdSkipText != null)) {
                mAdSkipText.setText(mCouponData.getText());
                mAdSkipText.setTextColor(Color.parseColor("#e4b57b"));
                mShowCoupon = true;
                mIPlayerStatisticsTool.onStatisticsShowAdCoupons(mCouponData, ScreenTool.isLandscape(mContext));
            } else {
                mShowCoupon = false;
            }
        }
    }

    /**
     * Shows the details tip with foldAnimation, but only if the tip is currently hidden.
     * hideAdViews cancels it if pending.
     */
    final Runnable detailBtnTipShow = new Runnable() {
        @Override
        public void run() {//定时出现动画
            if (mAdDetailsTip != null && mAdDetailsTip.getVisibility() == View.GONE) {
                mAdDetailsTip.setVisibility(View.VISIBLE);
                mAdDetailsTip.startAnimation(foldAnimation);
            }
        }
    };

    /**
     * 扩大跳过区域的点击范围
     */
    private final Runnable mCommonClickArea = new Runnable() {
        // The skip text's parent is cast to LinearLayout, so this relies on the layout's
        // structure.
        @Override
        public void run() {
            if (mAdSkipText != null) {
                expandClickArea((LinearLayout) mAdSkipText.getParent());
            }
        }
    };

    /**
     * Grows the layout's hit rectangle, which is in its parent's coordinates, by 50 px upward and
     * 100 px right and down. For example, (200,10,300,60) becomes (200,-40,400,160). A view holds
     * one TouchDelegate, so each call replaces the parent's earlier delegate.
     */
    final void expandClickArea(LinearLayout layout) {
        Rect bounds = new Rect();
        layout.getHitRect(bounds);
        // The left edge is left unchanged, so the enlarged area grows away from the left side
        // only.
        bounds.top -= 50;
        bounds.right += 100;
        bounds.bottom += 100;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, layout);
        // The delegate is installed only when the parent is a View, not a ViewRootImpl.
        if (View.class.isInstance(layout.getParent())) {
            ((View) layout.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * Posted 3 s after the fullscreen style is applied. It hides the tip and plays the expand
     * animation only if the tip is in the state that mIsFold marks, then clears the flag.
     */
    private final Runnable detailBtnAnimation = new Runnable() {
        @Override
        public void run() {//定时消失动画
            if (mIsFold && mAdDetails != null) {
                mAdDetails.startAnimation(expandAnimation);
                mAdDetails.setPadding(25, 0, 25, 0);
                mAdDetailsTip.setVisibility(View.GONE);
                mIsFold = false;
            }
        }
    };

    /**
     * Applies one of three interactive styles to the details button. In the default style, the
     * filter view is also a details click; the button style makes only the button clickable; the
     * fullscreen style uses a black background, a built-in label for empty titles and a
     * tap-to-toggle tip.
     */
    public void showCommonStyle(int style, String tipStr) {
        // A null title is treated as empty, so the text is left as setAdDetailsBtn set it, except
        // in the fullscreen style.
        int length = tipStr == null ? 0 : tipStr.length();
        switch (style) {
            case STYLE_TYPE_DEFAULT:
                if (length > 0) {
                    // subSequence keeps the first TIP_LENGTH characters. For example, a
                    // nine-character title becomes its first 6 characters.
                    mAdDetails.setText(length > TIP_LENGTH ? tipStr.subSequence(0, TIP_LENGTH) : tipStr);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                mFilterAdView.setOnTouchListener(filterTouch);
                mFilterAdView.setOnClickListener(detailOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setOnClickListener(detailOnClickListener);
                break;
            case STYLE_TYPE_BUTTON:
                if (length > 0) {
                    mAdDetails.setText(length > TIP_LENGTH ? tipStr.subSequence(0, TIP_LENGTH) : tipStr);
                }
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_ad_detail_arrow), null);
                mFilterAdView.setOnClickListener(null);
                mFilterAdView.setOnTouchListener(null);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
                mAdDetails.setOnClickListener(detailOnClickListener);
                break;
            // The fullscreen style swaps the details click for detailAnimation, so a long title
            // toggles the tip instead of opening the ad right away.
            case STYLE_TYPE_FULLSCREEN:
                if (length > 0) {
                    mAdDetails.setText(length > TIP_CLICK_LENGTH ? tipStr.subSequence(0, TIP_CLICK_LENGTH) : tipStr);
                } else {
                    mAdDetails.setText(PlayerGlobals.appContext.getString(R.string.player_module_ad_pre_btn_ads_tip));
                }
                mFilterAdView.setOnTouchListener(filterTouch);
                mFilterAdView.setOnClickListener(detailOnClickListener);
                mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_black);
                mAdDetails.setCompoundDrawablesWithIntrinsicBounds(
                        PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_play_ads_detail_tip),
                        null, null, null);
                mAdDetails.setOnClickListener(detailAnimation);
                mAdDetailsTip.setOnClickListener(detailTipAnimation);

                // The delayed collapse is not cancelled by hideAdViews, but it acts only when
                // mIsFold is true.
                mAdDetails.postDelayed(detailBtnAnimation, 3000);
                break;
            default:
                break;
        }
    }

    /**
     * A tap on the tip opens the ad only while the skip layout is visible.
     */
    private final View.OnClickListener detailTipAnimation = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mAdSkipLayout.getVisibility() == View.VISIBLE && mAdDetailsTip != null) {
                handleClickDetails();
            }
        }
    };

    /**
     * A title of 6 characters or fewer after trimming opens the ad directly. A longer title
     * toggles between showing the tip and playing the expand animation, and flips mIsFold each
     * time. An empty title is ignored.
     */
    private final View.OnClickListener detailAnimation = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (mAdSkipLayout.getVisibility() == View.VISIBLE) {

                if (TextUtils.isEmpty(mAdDetails.getText().toString())) {
                    return;
                }

                // mAdDetails was already dereferenced above, so this null check does not change
                // the outcome.
                if (mAdDetails != null && (mAdDetails.getText().toString().trim().length() <= TIP_LENGTH)) {

                    handleClickDetails();

                } else {

                    // mIsFold true shows the tip and clears the flag; false hides the tip and sets
                    // it.
                    if (mIsFold) {
                        // 折叠，出现动画
                        mAdDetailsTip.setVisibility(View.VISIBLE);
                        mAdDetailsTip.startAnimation(foldAnimation);
                        mIsFold = false;
                    } else {
                        // 展开，消失动画
                        mAdDetails.startAnimation(expandAnimation);
                        mAdDetails.setPadding(25, 0, 25, 0);
                        mAdDetailsTip.setVisibility(View.GONE);
                        mIsFold = true;
                    }

                }
            }
        }

    };

    /**
     * Reads the URL stored in the button's tag by prepareDownloadApk and passes the tapped view's
     * id to showPreLoadGuide.
     */
    private View.OnClickListener mDownloadOkClicklistener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String downUrl = (String) mAdAppDownloadOKBtn.getTag();
                    showPreLoadGuide(downUrl, v.getId());
                }
            };

    /**
     * For the install step, it shows a toast, pauses with the play-style icon and hides the
     * dialog. No install call is made from here.
     */
    private View.OnClickListener mDwonloadOkToInstallClicklistener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerWidgetHelper.defaultToast(PlayerGlobals.appContext,
                            PlayerGlobals.appContext.getString(R.string.player_ads_install_loading), Toast.LENGTH_LONG);
                    pauseOrResume(true);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            };

    /**
     * The touch is forwarded to the invoker in every case, before the return value decides whether
     * the click listener also runs.
     */
    private final View.OnTouchListener filterTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Forwards the touch, and consumes it only when the filter view has no click
            // listener, so that listener still runs.
            mAdInvoker.dispatchTouchEvent(event);
            return !v.hasOnClickListeners();
        }
    };

    /**
     * Shared by the details button, the filter view and the guide detail; all of them go through
     * handleClickDetails.
     */
    private final View.OnClickListener detailOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            handleClickDetails();
        }
    };

    /**
     * Needs a current ad, and does nothing offline or when the ad has neither a click-through URL
     * nor the VIP click type. Otherwise it records the URL, reports the click, sends event 11 and
     * lets CupidClickEvent handle it; if that returns false, a download URL opens the download
     * dialog with playback paused, and a half-screen ad sends event 7.
     */
    final void handleClickDetails() {
        if (mCupidAd == null) {
            return;
        }
        // The VIP layout sets this flag so that a tap elsewhere on a type 3 ad does not open it;
        // only the VIP details button lowers the flag.
        if ((mCupidAd.getDeliverType() == 3)
                && mIgnoreClickEvent) {
            return;
        }
        // A VIP click type passes even with an empty URL, so params may have an empty
        // click-through URL.
        if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl()) ||
                mCupidAd.getAdClickType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP) {
            if (NetworkUtils.getNetworkStatus(PlayerGlobals.appContext) != NetworkStatus.OFF) {
                if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                    CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
                }
                //统计
                CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK);
                //进入
                PlayerCupidAdParams params = generateParams(false);
                if (mAdInvoker != null) {
                    mAdInvoker.adUIEvent(11, params);
                }
                // When the click helper reports that it consumed the click, the download and
                // half-screen steps are skipped.
                if (CupidClickEvent.onAdClicked(mContext, params)) {
                    return;
                }
                // params is null only when the ad or its creative is missing, which the checks
                // above do not exclude.
                if (params != null) {
                    if (params.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD.value()
                            || params.mCupidClickThroughUrl.startsWith("iqiyi_apk")) { //click download
                        pauseOrResume(true);
                        prepareDownloadApk(params.mCupidClickThroughUrl);
                    } else if (params.mIsShowHalf) {
                        if (mAdInvoker != null) {
                            mAdInvoker.adUIEvent(7, params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the URL in the button tag and wires the download listener, so a later OK tap reads
     * this URL.
     */
    private void prepareDownloadApk(String videoUrl) {
        mAdAppDownloadOKBtn.setTag(videoUrl);
        mAppDownloadLayout.setVisibility(View.VISIBLE);
        mAdAppDownloadOKBtn.setText(PlayerGlobals.appContext.getString(R.string.player_ads_download_ok));
        mAdAppDownloadOKBtn.setOnClickListener(mDownloadOkClicklistener);
    }

    /**
     * Same dialog as the download step, but the tag holds the local APK path and the OK button
     * switches to the install listener.
     */
    private void prepareInstallApk(String apkPath) {
        mAdAppDownloadOKBtn.setTag(apkPath);
        mAppDownloadLayout.setVisibility(View.VISIBLE);
        mAdAppDownloadOKBtn.setText(PlayerGlobals.appContext.getString(R.string.player_ads_install_ok));
        mAdAppDownloadOKBtn.setOnClickListener(mDwonloadOkToInstallClicklistener);
    }

    /**
     * Unless viewId is 1, it hides the dialog and rewrites a URL that starts with the
     * nine-character download prefix: those nine characters become "http" and the rest of the URL
     * is kept. It then passes the link and the creative's app fields to the app-download helper
     * and calls pauseOrResume(false).
     */
    final void showPreLoadGuide(String ad_link, int viewId) {
        if (1 != viewId) {
            mAppDownloadLayout.setVisibility(View.GONE);
            // substring(9) drops exactly the prefix's nine characters, so the rewrite depends on
            // that prefix length.
            if (ad_link.startsWith("iqiyi_apk")) {
                ad_link = "http" + ad_link.substring(9);
            }
        }
        // 4103 is the same type code that generateParams uses for this overlay's ad parameters.
        CupidToAppStoreParams params = new CupidToAppStoreParams();
        params.ad_link = ad_link;
        params.type = 4103;
        PreAD creativeObject = mCupidAd.getCreativeObject();
        params.ad_name = creativeObject.getAppName();
        params.list_logo = creativeObject.getAppIcon();
        params.pack_name = creativeObject.getPackageName();
        params.tunnel = mCupidAd.getTunnel();
        PlayerAdHelper.downloadAppRecomment(PlayerGlobals.appContext, params);
        pauseOrResume(false);
    }

    /**
     * Handles a download-status JSON string only for an ad with an app id, and only when its
     * "qipu_id" matches. Status 2 offers installing "ApkPath", status 3 toasts the creative's
     * tips, and any other status offers the download again. For example,
     * {"qipu_id":"X","status":2,"ApkPath":"/a.apk"} for app X shows the install prompt.
     */
    @Override
    public void notifyPreAdDownloadStatus(String resultJson) {
        if (mCupidAd == null || TextUtils.isEmpty(mCupidAd.getAppQipuId())) {
            return;
        }
        // Invalid JSON leaves this null, so the status is dropped after the stack trace is
        // printed.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            String qipuId = jsonObject.optString("qipu_id");
            // A result for another app is ignored.
            if (!mCupidAd.getAppQipuId().equals(qipuId)) {
                return;
            }
            // optInt returns 0 when "status" is missing, which falls to the last branch and shows
            // the download prompt.
            int status = jsonObject.optInt("status");
            String apkPath = jsonObject.optString("ApkPath");
            // Status 2 and the fallback branch both require the OK button, because the dialog is
            // driven through it.
            if (status == 2) {
                if (mAdAppDownloadOKBtn != null) {
                    prepareInstallApk(apkPath);
                }
            } else if (status == 3) {
                PreAD creativeObject = mCupidAd.getCreativeObject();
                if (creativeObject != null && !StringUtils.isEmpty(creativeObject.getTips())) {
                    PlayerWidgetHelper.defaultToast(PlayerGlobals.appContext, creativeObject.getTips(), 0);
                }
            } else {
                if (mAdAppDownloadOKBtn != null) {
                    String url = mCupidAd.getClickThroughUrl();
                    prepareDownloadApk(url);
                }
            }
        }
    }

    /**
     * Returns null without an ad or creative. With isDetailPageDownloadApk true and a detail page
     * present, the click opens that page as a web view and the original click-through URL is kept
     * as the APK download URL; otherwise the click-through URL is used as is. Album and episode
     * ids come from the invoker's player info.
     */
    final PlayerCupidAdParams generateParams(boolean isDetailPageDownloadApk) {
        PlayerCupidAdParams adParams = null;
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            adParams = new PlayerCupidAdParams();
            adParams.mAdId = mCupidAd.getAdId();
            adParams.mDeliverType = mCupidAd.getDeliverType();
            adParams.mCupidClickThroughType = mCupidAd.getAdClickType() != null ? mCupidAd.getAdClickType().value() : 0;
            String webUrl = mCupidAd.getCreativeObject().getDetailPage();
            // Callers in this class pass false, so the web-view branch is not reached from here.
            if (isDetailPageDownloadApk && !StringUtils.isEmpty(webUrl)) {
                adParams.mCupidClickThroughUrl = mCupidAd.getCreativeObject().getDetailPage();
                adParams.mCupidClickThroughType = CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value();
                adParams.mApkDownloadUrl = mCupidAd.getClickThroughUrl();
            } else {
                adParams.mCupidClickThroughUrl = mCupidAd.getClickThroughUrl();
            }
            adParams.mCupidType = 4103;
            adParams.mCupidTunnel = mCupidAd.getTunnel();
            adParams.mGamaCenterAdType = "ad_before_video";
            adParams.mQiXiuAdType = "xiu_ad_preroll";
            adParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            adParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
            adParams.mQipuId = mCupidAd.getClickThroughUrl();
            adParams.mAppIcon = mCupidAd.getCreativeObject().getAppIcon();
            adParams.mAppName = mCupidAd.getCreativeObject().getAppName();
            adParams.mPlaySource = mCupidAd.getCreativeObject().getPlaySource();
            adParams.mDeeplink = mCupidAd.getCreativeObject().getDeeplink();
            adParams.mOrderItemType = mCupidAd.getOrderItemType();
        }
        return adParams;
    }


    /**
     * Inflates the seek layout only once and keeps it. It attaches the layout to the simulate
     * container when that container exists, and hides the regular overlay. The OriginalSeekView
     * gets the orientation that was current at creation time, and later changes reach it through
     * changeVideoSize.
     */
    private void addAdSeekView() {
        if (mSeekContainer == null) {
            RelativeLayout parentContainer = (RelativeLayout) findViewById(R.id.btn_ads_simulate_pre_ad);
            mSeekContainer = LayoutInflater.from(mContext)
                    .inflate(R.layout.qiyi_sdk_player_module_ad_orginal_seek, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (parentContainer != null) {
                parentContainer.addView(mSeekContainer, layoutParams);
            }
            mOriginalSeekView = new OriginalSeekView(mContext, mSeekContainer,
                    mAdInvoker, mIPlayerStatisticsTool, mIsLand);
        }

        // The view is re-shown on each accelerated ad, since showOriginalRollAd(false) hides it
        // between ads.
        mSeekContainer.setVisibility(View.VISIBLE);
        showOrHiddenPreView(false);
    }

    /**
     * Hosts a view supplied from outside. Adding the same view again is a no-op. A view under
     * another parent is detached first, because a view can have only one parent and addView would
     * otherwise throw.
     */
    @Override
    public void addEmbeddedView(View view, RelativeLayout.LayoutParams layoutParams) {
        RestartCallback.info("PLAY_SDK_AD", new Object[] { " addEmbeddedView", view });
        if (mEmbeddedViewLayout == null) {
            return;
        }
        // A null view passes this check and reaches addView.
        if (view != null && view.getParent() != null) {
            if (view.getParent() == mEmbeddedViewLayout) {
                return;
            }
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (layoutParams != null) {
            mEmbeddedViewLayout.addView(view, layoutParams);
        } else {
            mEmbeddedViewLayout.addView(view);
        }
    }

    /**
     * State 1 reapplies the saved mute without saving it again; state 2 only syncs the play icon.
     * Other states are ignored.
     */
    @Override
    public void updateVr(int playState) {
        switch (playState) {
            case 1:
                mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
                setAdMute(mIsMute, false);
                break;
            case 2:
                updatePlayBtnStatus(false);
                break;
            default:
                break;
        }
    }

    /**
     * Applies only to deliver types 0, 2, 6 and 7. It hides the details button when there is no
     * click-through URL and the click type is not VIP; otherwise it shows the button labelled for
     * direct download or for details.
     */
    private void setAdDetailsBtn() {
        int deliverType = mCupidAd.getDeliverType();
        CupidClickThroughType type = mCupidAd.getAdClickType();
        String url = mCupidAd.getClickThroughUrl();
        if (deliverType == 0 ||
                deliverType == 2 ||
                deliverType == 6 ||
                deliverType == 7) {
            if (TextUtils.isEmpty(url) && type != CupidClickThroughType.CLICK_THROUGH_TYPE_VIP) {
                mAdDetails.setVisibility(View.GONE);
            } else {
                // Only the direct-download click type gets the download label; every other
                // clickable type reads as details.
                if (type == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD) {
                    mAdDetails.setText(mContext.getString(R.string.player_module_ad_pre_btn_adsdownload));
                } else {
                    mAdDetails.setText(mContext.getString(R.string.player_module_ad_pre_btn_adsDetails));
                }
                mAdDetails.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The seek view for accelerated ads hides these three areas, and processDeliverType shows them
     * again for the next ad.
     */
    private void showOrHiddenPreView(boolean isShow) {
        mBottomArea.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTopArea.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mFilterAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Restored on the skip layout whenever a per-type layout is hidden, so skip opens the purchase
     * flow by default.
     */
    private final View.OnClickListener skipLayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleSkipEvent();
        }
    };

    /**
     * Outside Taiwan mode, a sport video (video type 1) opens the sports VIP page. Otherwise, with
     * an invoker, it opens the VIP purchase flow with the album id and the coupon state that
     * checkCounponsView set.
     */
    final void handleSkipEvent() {
        if (mCupidAd != null && mCupidAd.getVideoType() == 1 &&
                PlayerCommonParameterHelper.getAreaMode() != AreaMode.Mode.TW) { //jump to sport vip purchase page
            PlayerPayAdapterHelper.toSportsVip(mContext, 1, "");
        } else {
            if (mAdInvoker == null) {
                return;
            }
            PlayerInfo info = mAdInvoker.getPlayerInfo();
            String albumId = PlayerInfoUtils.getAlbumId(info);
            if (RestartCallback.isDebug()) {
                RestartCallback.debug(TAG, "handleSkipEvent: [mShowCoupon] ? ", mShowCoupon, ", [mCouponData]: ", mCouponData);
            }
            // The two string constants are passed through unchanged to the purchase helper.
            BuyInfoUtils.doBuyVip(mContext, mShowCoupon, mCouponData, 1, albumId, "P-VIP-0003",
                    "a3aa77e4bb08fdd9");
        }
    }

    /**
     * Shared by the close button, the guide counters and, once the skip countdown ends, the skip
     * layouts. It only reports an event, and only for deliver type 6.
     */
    private final View.OnClickListener closeAdListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            skipPreAdClickEventType(BaseEvent.BASE_SUCC_CLI_CON);
        }
    };

    /**
     * For deliver type 6, it reports a click event whose JSON extra is {"cla": clickType}. Other
     * types and a missing ad send nothing.
     */
    final void skipPreAdClickEventType(String clickType) {
        if (mCupidAd != null && mDeliverType == 6) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cla", clickType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK.value(), jsonObject.toString());
        }
    }

    /**
     * An empty logo URL hides the logo, so a logo from an earlier ad does not linger.
     */
    private void showAdDspLogo(String url) {
        if (mAdDspLogo != null) {
            if (TextUtils.isEmpty(url)) {
                mAdDspLogo.setVisibility(View.GONE);
            } else {
                mAdDspLogo.setVisibility(View.VISIBLE);
                mAdDspLogo.setImageURI(url);
            }
        }
    }

    /**
     * Showing reveals the details button only for a click-through URL or the VIP click type.
     * Hiding clears the tip state, resets the skip text to white (undoing the coupon color), hides
     * the skip and details views and removes the details icons.
     */
    private void showCommonPreAd(boolean isShow) {
        if (mAdSkipLayout == null || mAdDetails == null) {
            return;
        }
        if (isShow) {
            if (!StringUtils.isEmpty(mCupidAd.getClickThroughUrl()) ||
                    mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()) {
                mAdDetails.setVisibility(View.VISIBLE);
            }
        } else {
            // The fold animation is cleared before the button is hidden, so a running animation
            // does not keep drawing it.
            if (mIsFold) {
                mAdDetails.clearAnimation();
                mIsFold = false;
            }
            // Resets the coupon color that checkCounponsView may have applied to the skip text.
            mAdSkipText.setTextColor(PlayerGlobals.appContext.getResources().getColor(
                    R.color.color_white));
            mAdSkipLayout.setVisibility(View.GONE);
            mAdSkipAnimateLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Showing turns the skip button into a close button and hides the play button. Hiding restores
     * the skip label, the skip listener and the play button.
     */
    private void showClosableAd(boolean isShow) {
        if (mAdSkipLayout == null || mAdDetails == null) {
            return;
        }
        if (isShow) {
            mAdSkipText.setText(mContext.getString(R.string.close_ad));
            mAdSkipLayout.setOnClickListener(closeAdListener);
            if (!StringUtils.isEmpty(mCupidAd.getClickThroughUrl()) ||
                    mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()) {
                mAdDetails.setVisibility(View.VISIBLE);
            }
            mAdSkipLayout.setVisibility(View.VISIBLE);
            mAdPlayBtn.setVisibility(View.GONE);
        } else {
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.VISIBLE);
            updateAdSkipText();
            // The skip label and listener are restored together, so the layout matches the default
            // skip action.
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }
    }

    /**
     * Picks the sport skip label under the same conditions as handleSkipEvent, so the label
     * matches what a tap does.
     */
    private void updateAdSkipText() {
        if (mCupidAd != null && mCupidAd.getVideoType() == 1 &&
                PlayerCommonParameterHelper.getAreaMode() != AreaMode.Mode.TW) {
            mAdSkipText.setText(R.string.player_ad_skip_sport);
        } else {
            mAdSkipText.setText(R.string.player_ad_skip);
        }
    }

    /**
     * Ad show policy 1 gets its own back-button drawable; other policies get the portrait back
     * drawable.
     */
    private void checkBackBehavior() {
        if (mAdInvoker.getAdShowPolicy() == 1) {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_landscape_back_to_third_selector);
        } else {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
        }
    }

    /**
     * Makes the overlay visible and sets the play icon from the paused state. UI strategies 1 and
     * 2 hide most controls, strategy 3 hides rotation and back, and others show back plus rotation
     * in portrait and reapply mute. Types other than 6 show the plain countdown.
     */
    private void showAdUi() {
        mPreAdViewContainer.setVisibility(View.VISIBLE);
        BaseState bstate = mAdInvoker.getCurrentState();
        RestartCallback.debug("PLAY_SDK_AD", TAG, ", show ad UI, current state = ", bstate);
        checkBackBehavior();
        mAdPlayBtn.setBackgroundResource(bstate.isOnPaused()
                ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
        // Mute is reapplied only in the last branch, so strategies 1 and 2 leave the player's
        // sound state as it was.
        if (1 == mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
        } else if (2 == mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mFilterAdView.setVisibility(View.GONE);
            mFilterAdView.setOnTouchListener(null);
        } else {
            if (mAdInvoker.getAdUIStrategy() == 3) {
                mAdScreenConfigBtn.setVisibility(View.GONE);
                mAdBackBtn.setVisibility(View.GONE);
            } else if (mAdScreenConfigBtn != null) {
                mAdBackBtn.setVisibility(View.VISIBLE);
                mAdScreenConfigBtn.setVisibility(mIsLand ? View.GONE : View.VISIBLE);
            }
            setAdMute(mIsMute, false);
        }
        // Type 6 keeps its own skip counters, so the plain countdown is not shown for it, though
        // its text is still set.
        if (mDeliverType != 6) { //非skippre类型才显示倒计时
            mAdCountTime.setVisibility(View.VISIBLE);
        }
        int adDt = mAdInvoker.getAdDuration();
        mAdCountTime.setText("" + adDt);
    }

    /**
     * Runs once the true-view countdown drops below 1. It hides the countdown text, shows the
     * close button and makes the skip layout report a close click.
     */
    public void stopAccountTrueView() {
        mAdTrueViewText.setVisibility(View.GONE);
        mAdTrueViewSkipAbleTime.setVisibility(View.GONE);
        mAdTrueViewLayout.setVisibility(View.VISIBLE);
        mAdTrueViewClickBtn.setVisibility(View.VISIBLE);
        mAdSkipLayout.setOnClickListener(closeAdListener);
    }

    /**
     * Posts the skip-area enlargement in both directions. Showing blocks skip taps until the
     * countdown ends, makes the filter view a details click and shows details only online. Hiding
     * restores the skip listener.
     */
    private void showTrueViewAd(boolean isShow) {
        if (mAdSkipLayout == null || mAdTrueViewSkipAbleTime == null) {
            return;
        }
        // Posted even when hiding, which refreshes the touch delegate after the layout changes.
        mPreAdViewContainer.post(mCommonClickArea);
        if (isShow) {
            mAdSkipLayout.setOnClickListener(null);
            mAdTrueViewLayout.setVisibility(View.VISIBLE);
            mAdTrueViewSkipAbleTime.setVisibility(View.VISIBLE);
            mAdTrueViewText.setVisibility(View.VISIBLE);
            mAdTrueViewClickBtn.setVisibility(View.GONE);
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipLayout.setVisibility(View.VISIBLE);

            mFilterAdView.setOnTouchListener(filterTouch);
            mFilterAdView.setOnClickListener(detailOnClickListener);
            mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
            NetworkStatus netStatus = NetworkUtils.getNetworkStatus(PlayerGlobals.appContext);
            if (netStatus == NetworkStatus.OFF) {
                mAdDetails.setVisibility(View.GONE);
            } else {
                mAdDetails.setVisibility(View.VISIBLE);
            }
        } else {
            mAdTrueViewLayout.setVisibility(View.GONE);
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }
    }

    /**
     * 是否使用带引导动画的跳过样式
     */
    private boolean needSkipGuideAnimation() {
        // Reads a default-preferences flag that is false when unset; the animated skip style is
        // used only when it is true.
        if (SharedPrefs.getDefaultBoolean(mContext, "SP_KEY_SKIP_PRE_AD_WITH_GUIDE", false)) {
            return true;
        }
        return false;
    }

    /**
     * aTime counts the remaining seconds, guide included, so elapsed = duration + guide − aTime.
     * For example, a 15 s ad with a 5 s guide, skippable at 5 s: at aTime 18, elapsed is 2, so
     * skipping is possible in 3 s; at aTime 12, skip is enabled; at aTime 5 or less, the guide
     * overlay takes over.
     */
    private void updateSkipAbleTimeWithAnimation(int aTime) {

        // All three values are stored in milliseconds and divided with integer division, so 5500
        // ms counts as 5 s.
        int skipTime = mCupidAd.getSkippableTime()/1000;
        int guideTime = mCupidAd.getGuideShowDuration()/1000;
        int adDuration = mCupidAd.getDuration() /1000 + guideTime - aTime;
        if (aTime > guideTime) {
            mSkipAblePreAdDurationWithAnimation.setText(""  + aTime);
            if (adDuration < skipTime) {
                String desc = PlayerGlobals.appContext.getString(R.string.player_can_skip_this_ad_after_seconds, skipTime - adDuration);
                mSkipPreAdTextWithAnimation.setText(desc);
            } else {
                // The narrowing animation runs on the first tick past the skip point, not on every
                // tick.
                if (!mSkipTextChanged) {
                    mSkipTextChanged = true;
                    changeSkipTextWithAnimation();
                }
                mAdSkipAnimateLayout.setOnClickListener(closeAdListener);
            }
        }

        // During the guide seconds, the skip layout hides. The guide is requested while time
        // remains, and it is built only once because showOrHiddenSkipPreAdGuide checks its
        // visibility.
        if (aTime <= guideTime) {
            mAdSkipAnimateLayout.setVisibility(View.GONE);
            if (aTime > 0) {
                showOrHiddenSkipPreAdGuide(true);
            }
            if (mSkipPreAdGuideTimeNewStyle != null) {
                mSkipPreAdGuideTimeNewStyle.setText(aTime + "");
            }
        }
    }

    /**
     * 变换文字部分的宽度
     * 1.143->90
     * 2.提示区域右边距0->27
     */
    private void changeSkipTextWithAnimation() {

        // Narrows the skip text from 143 dp to 90 dp over 300 ms, then sets the tip area's right
        // margin to 27 dp. It relies on the views' FrameLayout and LinearLayout parent types for
        // the layout-param casts.
        if (mAdSkipAnimateLayout == null || mSkipPreAdTextWithAnimation == null) {
            return;
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        // dip2px converts with the screen density, so the pixel widths differ between devices.
        valueAnimator.setIntValues(UIUtils.dip2px(143.0f), UIUtils.dip2px(90.0f));
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSkipPreAdTextWithAnimation.getLayoutParams();
                layoutParams.width = width;
                mSkipPreAdTextWithAnimation.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAdSkipAnimateLayout != null && mSkipAblePreAdTipWithAnimationLayout != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSkipAblePreAdTipWithAnimationLayout.getLayoutParams();
                    layoutParams.rightMargin = UIUtils.dip2px(27.0f);
                    mSkipAblePreAdTipWithAnimationLayout.setLayoutParams(layoutParams);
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

    /**
     * Uses the same elapsed-time maths as the animated variant. Before the skip point, it shows
     * the seconds left, a white counter and the lead-in tip; after it, the counter turns green,
     * the skip label appears and the time area becomes a close button.
     */
    private void updateSkipAbleTime(int aTime) {
        int skipTime = mCupidAd.getSkippableTime()/1000;
        int guideTime = mCupidAd.getGuideShowDuration()/1000;
        int durationTemp = mCupidAd.getDuration() /1000 + guideTime - aTime;
        if (aTime > guideTime) {
            if (mSkipAblePreAdDuration != null) {
                mSkipAblePreAdDuration.setText(aTime + "");
            }
            // For example, with skipTime 5 and 2 s elapsed, the skip counter shows 3.
            if (durationTemp < skipTime) {
                int duration = skipTime - durationTemp;
                if (mSkipAblePreAdSkipTime != null) {
                    mSkipAblePreAdSkipTime.setVisibility(View.VISIBLE);
                    mSkipAblePreAdSkipTime.setText(duration + "");
                }
                if (mSkipAblePreAdDuration != null) {
                    mSkipAblePreAdDuration.setTextColor(Color.parseColor("#ffffff"));
                }
                if (mSkipAblePreAdPreTip != null) {
                    mSkipAblePreAdPreTip.setVisibility(View.VISIBLE);
                }
                if (mSkipAblePreAdSkipTip != null) {
                    mSkipAblePreAdSkipTip.setText(R.string.player_skip_pre_ad_suffix_tip);
                }
            } else {
                if (mSkipAblePreAdDuration != null) {
                    mSkipAblePreAdDuration.setTextColor(Color.parseColor("#0bbe06"));
                }
                mSkipAblePreAdSkipTip.setText(R.string.player_module_ad_pre_skipads);
                mSkipAblePreAdSkipTime.setVisibility(View.GONE);
                mSkipAblePreAdPreTip.setVisibility(View.GONE);
                if (mSkipAblePreAdTimeLy != null) {
                    mSkipAblePreAdTimeLy.setOnClickListener(closeAdListener);
                }
            }
        }
        // The guide counter shows the remaining seconds until the ad ends.
        if (aTime <= guideTime) {
            if (aTime > 0) {
                showOrHiddenSkipPreAdGuide(true);
            }
            if (mSkipPreAdGuideTime != null) {
                mSkipPreAdGuideTime.setText(aTime + "");
            }
        }
    }

    /**
     * Inflates the guide layout on first use. Showing fills it from the creative only while it is
     * hidden, wires click targets by click-through type, hides the landscape banner and sets the
     * guide flag. Hiding removes the guide and the skip-time area and clears the flag.
     */
    private void showOrHiddenSkipPreAdGuide(boolean show) {
        initSkipPreAdGuideView();
        // The GONE check makes repeated calls on each countdown tick fill the guide only once.
        if (show && mSkipAblePreAdGuideLy != null && mSkipAblePreAdGuideLy.getVisibility() == View.GONE) {
            String iconUrl =  mCupidAd.getCreativeObject().getAppIcon();
            String bgUrl = mCupidAd.getCreativeObject().getBackground();
            String title = mCupidAd.getCreativeObject().getButtonTitle();
            String appName = mCupidAd.getCreativeObject().getAppName();
            String time = mCupidAd.getGuideShowDuration() / 1000 + "";
            mSkipAblePreAdGuideLy.setVisibility(View.VISIBLE);
            mSkipAblePreAdGuideAnchor.setVisibility(View.VISIBLE);
            if (mSkipPreAdGuideTime != null) {
                mSkipPreAdGuideTime.setOnClickListener(closeAdListener);
                mSkipPreAdGuideTime.setText(time);
            }
            if (mSkipPreAdGuideTimeNewStyle != null) {
                mSkipPreAdGuideTimeNewStyle.setText(time);
            }
            if (mSkipPreAdGuideTipNewStyle != null) {
                mSkipPreAdGuideTipNewStyle.setOnClickListener(closeAdListener);
            }
            if (mSkipPreAdGuideIcon != null) {
                mSkipPreAdGuideIcon.loadImage(iconUrl,
                        new ImageOptionsBuilder().setRoundCorner(10).build());
            }
            if (mSkipPreAdGuideTitle != null) {
                mSkipPreAdGuideTitle.setText(appName);
            }
            if (mSkipPreAdGuideDetail != null) {
                mSkipPreAdGuideDetail.setText(title);
            }
            if (mSkipPreAdGuideBg != null) {
                if (!StringUtils.isEmpty(bgUrl)) {
                    mSkipPreAdGuideBg.setImageURI(bgUrl);
                }
            }
            // Default click-through sends the icon and title to the purchase flow, while direct
            // download sends them to the app-store helper. The detail text opens the ad in both
            // cases. Other types leave the icon and title without listeners.
            int type = mCupidAd.getClickThroughType();
            if (type == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()) {
                if (mSkipPreAdGuideDetail != null) {
                    mSkipPreAdGuideDetail.setOnClickListener(mGuideDetailClickListener);
                }
                if (mSkipPreAdGuideIcon != null) {
                    mSkipPreAdGuideIcon.setOnClickListener(mGuideNotButtonDetailClickListener);
                }
                if (mSkipPreAdGuideTitle != null) {
                    mSkipPreAdGuideTitle.setOnClickListener(mGuideNotButtonDetailClickListener);
                }

            } else if (type == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                // 直接下载
                if (mSkipPreAdGuideDetail != null) {
                    mSkipPreAdGuideDetail.setOnClickListener(mGuideDetailClickListener);
                }
                if (mSkipPreAdGuideIcon != null) {
                    mSkipPreAdGuideIcon.setOnClickListener(mGuideViewIconAndAppNameClickListener);
                }
                if (mSkipPreAdGuideTitle != null) {
                    mSkipPreAdGuideTitle.setOnClickListener(mGuideViewIconAndAppNameClickListener);
                }
            }
            // The banner is hidden here because updateSkipLandBanner stops managing it while the
            // guide flag is set.
            if (mSkipPreAdLandBannerLayout != null) {
                mSkipPreAdLandBannerLayout.setVisibility(View.GONE);
            }
            skipPreAdGuideIsShowing = true;

        } else if (!show) {
            // The skip-time area is hidden as well, so it does not show behind the next layout.
            if (mSkipAblePreAdGuideLy != null && mSkipAblePreAdGuideLy.getVisibility() == View.VISIBLE) {
                mSkipAblePreAdGuideLy.setVisibility(View.GONE);
            }
            if (mSkipAblePreAdTimeLy != null) {
                mSkipAblePreAdTimeLy.setVisibility(View.GONE);
            }
            skipPreAdGuideIsShowing = false;
        }

    }

    /**
     * Showing needs a current ad. It shows the skip-time area and the lead-in tip, hides the plain
     * countdown and skip text, turns off the filter view's taps and labels the details button with
     * the creative's title. Hiding keeps the skip layout visible but removes the guide.
     */
    private void showSkipAblePreAd(boolean show) {
        RestartCallback.debug("PLAY_SDK", TAG, "show or hidden skip preAd ui : ", show);
        // Posted on both paths, so the touch delegate follows whichever layout ends up visible.
        mPreAdViewContainer.post(mCommonClickArea);
        if (show && mCupidAd != null) {
            mSkipAblePreAdTimeLy.setVisibility(View.VISIBLE);
            mSkipAblePreAdSkipTime.setVisibility(View.VISIBLE);
            mSkipAblePreAdPreTip.setVisibility(View.VISIBLE);
            mAdCountTime.setVisibility(View.GONE);
            mAdSkipText.setVisibility(View.GONE);
            mSkipAblePreAdTimeLy.setOnClickListener(null);
            mFilterAdView.setOnTouchListener(null);
            mFilterAdView.setOnClickListener(null);
            if (mAdSkipLayout != null) {
                mAdSkipLayout.setVisibility(View.VISIBLE);
                mAdSkipLayout.setOnClickListener(null);
            }
            mAdDetails.setOnClickListener(detailOnClickListener);
            // The skippable time is in milliseconds; for example, 5000 is shown as "5". Zero or
            // less leaves the counter text as it was.
            int skipTime = mCupidAd.getSkippableTime();
            if (skipTime > 0) {
                mSkipAblePreAdSkipTime.setText(skipTime / 1000 + "");
            }
            mSkipAblePreAdSkipTip.setText(R.string.player_skip_pre_ad_suffix_tip);
            mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
            if (mCupidAd.getCreativeObject() != null) {
                mAdDetails.setText(mCupidAd.getCreativeObject().getButtonTitle());
            }
            NetworkStatus netStatus = NetworkUtils.getNetworkStatus(PlayerGlobals.appContext);
            if (netStatus == NetworkStatus.OFF) {
                mAdDetails.setVisibility(View.GONE);
            } else {
                mAdDetails.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAdSkipLayout != null) {
                mAdSkipLayout.setVisibility(View.VISIBLE);
            }
            showOrHiddenSkipPreAdGuide(false);
        }
    }

    /**
     * Switches to the animated skip layout and starts its light animation. Skip taps are blocked
     * until the countdown ends, and the details button is shown only online, with the creative's
     * title when there is one.
     */
    private void showSkipAblePreAdWithAnimation() {
        RestartCallback.debug("PLAY_SDK", new Object[]{TAG, "showSkipAblePreAdWithAnimation"});
        mPreAdViewContainer.post(mCommonClickArea);
        mFilterAdView.setOnTouchListener(null);
        mFilterAdView.setOnClickListener(null);
        if (mAdSkipLayout != null) {
            mAdSkipLayout.setVisibility(View.GONE);
        }
        if (mAdSkipAnimateLayout != null) {
            mAdSkipAnimateLayout.setVisibility(View.VISIBLE);
            showSKipPreAdLightAnimation();
            mAdSkipAnimateLayout.setOnClickListener(null);
        }
        NetworkStatus netStatus = NetworkUtils.getNetworkStatus(PlayerGlobals.appContext);
        if (netStatus == NetworkStatus.OFF) {
            mAdDetails.setVisibility(View.GONE);
        } else {
            mAdDetails.setVisibility(View.VISIBLE);
            mAdDetails.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);
            if (mCupidAd.getCreativeObject() != null) {
                mAdDetails.setText(mCupidAd.getCreativeObject().getButtonTitle());
                mAdDetails.setOnClickListener(detailOnClickListener);
            }
        }
    }

    /**
     * Resets the skip text to 143 dp and the right margin to 0 before flashing the light line. The
     * alpha animation runs 600 ms and repeats 6 times in reverse, 4.2 s in total, and then forces
     * the narrow 90 dp layout with a 27 dp margin.
     */
    private void showSKipPreAdLightAnimation() {
        if (mSkipPreAdTextWithAnimation != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSkipPreAdTextWithAnimation.getLayoutParams();
            layoutParams.width = UIUtils.dip2px(143.0f);
            mSkipPreAdTextWithAnimation.setLayoutParams(layoutParams);
            mSkipTextChanged = false;
        }
        if (mSkipAblePreAdTipWithAnimationLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSkipAblePreAdTipWithAnimationLayout.getLayoutParams();
            layoutParams.rightMargin = UIUtils.dip2px(0.0f);
            mSkipAblePreAdTipWithAnimationLayout.setLayoutParams(layoutParams);
        }

        // Repeat count 6 means 7 runs in all, so the line ends fully transparent, and
        // onAnimationEnd then hides it.
        Animation lightAnim = new AlphaAnimation(1.0f, 0f);
        lightAnim.setDuration(600L);
        lightAnim.setRepeatCount(6);
        lightAnim.setRepeatMode(Animation.REVERSE);
        lightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mSkipPreAdLightBound != null) { //强制结束掉动画
                    mSkipPreAdLightBound.clearAnimation();
                    mSkipPreAdLightBound.setVisibility(View.GONE);
                }
                if (mSkipPreAdTextWithAnimation != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSkipPreAdTextWithAnimation.getLayoutParams();
                    layoutParams.width = UIUtils.dip2px(90.0f);
                    mSkipPreAdTextWithAnimation.setLayoutParams(layoutParams);
                }
                if (mSkipAblePreAdTipWithAnimationLayout != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSkipAblePreAdTipWithAnimationLayout.getLayoutParams();
                    layoutParams.rightMargin = UIUtils.dip2px(27.0f);
                    mSkipAblePreAdTipWithAnimationLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (mSkipPreAdLightBound != null) {
            mSkipPreAdLightBound.setVisibility(View.VISIBLE);
            mSkipPreAdLightBound.startAnimation(lightAnim);
        }
    }

    /**
     * Showing fills the VIP prompt, hides the skip and details views and shows the VIP layout. If
     * there is a button title, it blocks other taps and gives the VIP details button its own
     * click. Hiding restores the details listener.
     */
    private void showVipAd(boolean isShow) {
        if (mVipInfoLayout != null && mAdSkipLayout != null) {
            if (isShow) {
                updateRecom();
                mAdSkipLayout.setVisibility(View.GONE);
                mAdSkipAnimateLayout.setVisibility(View.GONE);
                mVipInfoLayout.setVisibility(View.VISIBLE);
                mVipCloseExpand.setVisibility(View.VISIBLE);
                mAdDetails.setVisibility(View.GONE);

                // The creative must not be null here; this branch reads it without a check.
                if (!TextUtils.isEmpty(mCupidAd.getCreativeObject().getButtonTitle())) {
                    mIgnoreClickEvent = true;
                    mVipAdDetails.setVisibility(View.VISIBLE);
                    mVipAdDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Lowers the flag for the duration of the call, so handleClickDetails
                            // does not return early, and then raises it again.
                            mIgnoreClickEvent = false;
                            handleClickDetails();
                            mIgnoreClickEvent = true;
                        }
                    });
                } else {
                    mVipAdDetails.setVisibility(View.GONE);
                }
            } else {
                mVipAdDetails.setVisibility(View.GONE);
                mVipInfoLayout.setVisibility(View.GONE);
                mVipCloseExpand.setVisibility(View.GONE);

                mAdDetails.setOnClickListener(detailOnClickListener);
            }
        }
    }

    /**
     * Like the VIP layout but without the click guard: the details button stays visible. It
     * requires a current ad with a creative.
     */
    private void showSportAd(boolean isShow) {
        PreAD creativeObject = null;
        if (mCupidAd != null) {
            creativeObject = mCupidAd.getCreativeObject();
        }
        // With no creative, neither showing nor hiding takes effect.
        if(mVipInfoLayout != null && mAdSkipLayout != null && creativeObject != null) {
            if(isShow) {
                updateRecom();
                mAdSkipLayout.setVisibility(View.GONE);
                mAdSkipAnimateLayout.setVisibility(View.GONE);
                mAdDetails.setVisibility(View.VISIBLE);
                mVipInfoLayout.setVisibility(View.VISIBLE);
                mVipCloseExpand.setVisibility(View.VISIBLE);
            } else {
                mVipInfoLayout.setVisibility(View.GONE);
                mVipCloseExpand.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Showing hides skip and details for a type 4 ad that cannot be accelerated. Hiding hides the
     * seek view and stops feeding it the countdown.
     */
    private void showOriginalRollAd(boolean show) {
        if (mAdSkipLayout == null || mAdDetails == null) {
            return;
        }
        if (show) {
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
        } else {
            if (mSeekContainer != null) {
                mSeekContainer.setVisibility(View.GONE);
            }
            // Cleared on hide, so updateAdCountTime stops calling into the seek view after the ad
            // switches away from it.
            mOriginalSeekSwitch = false;
        }
    }

    /**
     * Inflates the guide layout into its anchor once, since mSkipAblePreAdGuideLy is null only
     * before then. With a root given, inflate returns the anchor itself, so the lookups search it.
     * The animated or plain counter is decided once, when it is first inflated.
     */
    private void initSkipPreAdGuideView() {
        if (mSkipAblePreAdGuideLy == null) {
            // The anchor must exist in the container, because a null root would return the
            // detached inflated view instead.
            View anchorView = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_skip_pre_guid_show_view,
                    mSkipAblePreAdGuideAnchor);
            LinearLayout timeContainer = (LinearLayout) anchorView.findViewById(R.id.top_right_ly);
            LinearLayout timeContainerNewStyle = (LinearLayout) anchorView.findViewById(R.id.top_right_ly_new_style);
            mSkipAblePreAdGuideLy = (RelativeLayout) anchorView.findViewById(R.id.guid_ly);
            mSkipPreAdGuideTime = (TextView) anchorView.findViewById(R.id.skip_time);
            mSkipPreAdGuideTimeNewStyle = (TextView) anchorView.findViewById(R.id.skip_time_new_style);
            mSkipPreAdGuideTipNewStyle = (TextView) anchorView.findViewById(R.id.skip_ad_tip_new_style);
            mSkipPreAdGuideIcon = (PlayerDraweView) anchorView.findViewById(R.id.guid_icon);
            mSkipPreAdGuideTitle = (TextView) anchorView.findViewById(R.id.ad_title);
            mSkipPreAdGuideDetail = (TextView) anchorView.findViewById(R.id.ad_detail);
            mSkipPreAdGuideBg = (PlayerDraweView) anchorView.findViewById(R.id.guide_bg_view);
            mSkipPreAdGuideDetailLy = anchorView.findViewById(R.id.guide_detail);
            // Later changes to the preference do not switch the counter style of an
            // already-inflated guide.
            boolean currentStyle = needSkipGuideAnimation();
            timeContainer.setVisibility(currentStyle ? View.GONE : View.VISIBLE);
            timeContainerNewStyle.setVisibility(currentStyle ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The guide's detail text behaves like the overlay's details button.
     */
    private final View.OnClickListener mGuideDetailClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleClickDetails();
        }
    };

    /**
     * Reports a click with its own click type before opening the purchase or sports page.
     */
    private final View.OnClickListener mGuideNotButtonDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            skipPreAdClickEventType(BaseEvent.BASE_SI_CLI_CON);
            handleSkipEvent();
        }
    };

    /**
     * Does nothing without a click-through URL. Otherwise it rewrites the download prefix to
     * "http", sends event 12, reports the click, pauses, and passes the app's name, icon, package
     * and tunnel to the app-store helper.
     */
    private final View.OnClickListener mGuideViewIconAndAppNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url = mCupidAd.getClickThroughUrl();
            if(StringUtils.isEmpty(url)) {
                return;
            }
            // substring(9) removes exactly the nine-character prefix, and "http" takes its place.
            if(url.startsWith("iqiyi_apk")) {
                url = "http"+url.substring(9);
            }
            // The params keep the original, unrewritten URL; only the app-store link uses the
            // rewritten one.
            PlayerCupidAdParams params = generateParams(false);
            if (mAdInvoker != null) {
                mAdInvoker.adUIEvent(12, params);
            }
            CupidClickEvent.onAdClicked(mContext, params);
            pauseOrResume(true);
            CupidToAppStoreParams toAppStoreParams = new CupidToAppStoreParams();
            toAppStoreParams.ad_link = url;
            toAppStoreParams.type = 4103;
            toAppStoreParams.ad_name = mCupidAd.getCreativeObject().getAppName();
            toAppStoreParams.list_logo = mCupidAd.getCreativeObject().getAppIcon();
            toAppStoreParams.pack_name = mCupidAd.getCreativeObject().getPackageName();
            toAppStoreParams.tunnel = mCupidAd.getTunnel();
            PlayerAdHelper.downloadAppRecomment(PlayerGlobals.appContext, toAppStoreParams);
        }
    };

    /**
     * Set in initAdView. changeVideoSize pads it, and showOrHiddenPreView toggles it.
     */
    private RelativeLayout mTopArea;

    /**
     * A banner tap with a click-through URL sends event 12 and hands the click to the click
     * helper. Without a URL, the tap does nothing.
     */
    private final View.OnClickListener mPreAdBannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //跳转到详情
            String clickUrl = mCupidAd.getClickThroughUrl();
            if (!StringUtils.isEmpty(clickUrl)) {
                PlayerCupidAdParams params = generateParams(false);
                if (mAdInvoker != null) {
                    mAdInvoker.adUIEvent(12, params);
                }
                CupidClickEvent.onAdClicked(mContext, params);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so the
     * fold runs on that thread.
     */
    private Handler mFoldBannerHandler = new Handler();
    /**
     * Posted by updateSkipLandBanner and removed by removeSkipPreAdBanner, so the banner folds
     * only if it stays up for its remaining budget.
     */
    private Runnable mFoldBannerRunnable = new Runnable() {
        @Override
        public void run() {
            startFoldBannerAnimation();
        }
    };
    /**
     * True while the full-width banner is up. removeSkipPreAdBanner counts elapsed time only while
     * it is set.
     */
    boolean mSkipAdFullBannerShowing;

    /**
     * Field initializers, including the listeners and Handler declared lower down, run before this
     * body, so initAdView can attach them. The context, container, invoker and orientation are
     * stored before initAdView because it reads all four.
     */
    public GPhonePreAdView(@NonNull Context container, @NonNull View preAdViewContainer,
                           @NonNull IAdInvoker adInvoker, boolean land) {
        mContext = container;
        mPreAdViewContainer = preAdViewContainer;
        mAdInvoker = adInvoker;
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        mIsLand = land;
        // At this point mCupidAd is still null, so the ad-dependent steps inside initAdView return
        // at once.
        initAdView();
    }
}
