/*
 * Shows a corner ad image over the video, sizes and places it from the ad's scale factors, and
 * runs its show/hide timing. updateAdModel stores the ad, resets the timers, reattaches the
 * inflated layout and starts the image load. ImageLoadListener then records the decoded size and,
 * on the main thread, calls setNormalPhotoSize. That method sizes the image, positions it,
 * registers its bounds with the cooperate manager and returns whether the ad may show. On success
 * the show state, impression and pingback are sent, and in interval mode hideCornerAdRunnable and
 * nextTimeShowCornerAdRunnable hand off to each other once per second through the shared counters
 * mShownTime and mTimeToNextShow. Cooperate callbacks, pause/resume, clicks, size and PiP changes
 * all adjust visibility or rerun the layout.
 */
package com.iqiyi.video.adview.wholecorner.optimization;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.util.WebViewUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdCoordinate;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdItem;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.CooperateListener;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import org.velreren.context.QyContext;

import androidx.collection.ArrayMap;

import app.player.util.DeviceUtils2;

/**
 * Description:
 * 全屏角标广告的位置和展示的控制逻辑
 */
public class WholeCornerAdViewManagerV2 implements IQYAdContract.IQYWholeCornerAdView, View.OnClickListener {
    private static final String TAG = "{WholeCornerAdViewManager}";

    private Context mContext;
    private IAdInvoker mAdInvoker;
    /**
     * Parent of the view stub; also used to post the half-screen landing page event after a click.
     */
    private ViewGroup mAllAdContainer;
    /**
     * Inflated from the stub in the constructor; the whole ad is shown or hidden by this
     * container's visibility, and mWholeCornerRoot is re-added to it for each new ad.
     */
    private RelativeLayout mAdContainer;
    // whole corner
    private View mWholeCornerRoot;
    /**
     * Its margins and height, set in setNormalPhotoSize, place the image and close bar inside the
     * video area.
     */
    private RelativeLayout mWholeCorner;
    /**
     * Close bar that sits above the image; it is visible only for closeable creatives and adds
     * 18dp to the laid-out height.
     */
    private RelativeLayout mCloseAdRel;
    private AdDraweView mAdDrawView;
    private ImageView mAdFlag;

    /**
     * Null until the first updateAdModel, which is why most methods check it before use.
     */
    private CupidAD<WholeCornerAD> mAdData;

    private IQYAdContract.IQYAdPresenter mAdPresenter;
    /**
     * Taken from the presenter once in the constructor; setPresenter does not refresh it.
     */
    private ICooperateManager mAdCooperateManager;

    /**
     * Passed along with every show or click pingback.
     */
    private boolean mIsFullScreen;
    /**
     * True while this class has made mAdContainer visible; the cooperate callbacks and
     * handleCooperate read it to avoid repeating a pause or resume.
     */
    private boolean mShowing = false;
    /**
     * When true, mVideoWidth and mVideoHeight replace the player size in layout and quadrant
     * calculations.
     */
    private boolean mIsPip = false;

    private int mPipWidth = 0;
    private int mPipHeight = 0;

    /**
     * Pixel bounds of the laid-out ad relative to the video area, written only by
     * setNormalPhotoSize and read by calcuteAdPosition.
     */
    private int selfLeft = 0;
    private int selfTop = 0;
    private int selfRight = 0;
    private int selfBottom = 0;
    /**
     * PiP video size in pixels, converted from dp by the three-argument switchToPip.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    // AD_EVENT_IMPRESSION 的上报状态，以及用户关闭状态
    private boolean mTrackingEventDone = false;
    /**
     * True while one of the two timer runnables is scheduled, so a resume or image load does not
     * start a second, parallel countdown.
     */
    private boolean isMonitoringTime = false;
    /**
     * Set by the close click and cleared only by updateAdModel; both runnables stop rescheduling
     * while it is set.
     */
    private boolean isClosedByUser = false;
    /**
     * Taken from the "is_show" entry of the handleCooperate bundle; while it is true, a refusal
     * from the cooperate manager does not hide the ad in setNormalPhotoSize.
     */
    private boolean mHasBusinessShow = false;

    // image load result
    private int mCurrentWidth;
    /**
     * Decoded image size from the last successful load; it is the fallback when the creative gives
     * no size, and a width above zero tells showOrHideAdView that an image is loaded.
     */
    private int mCurrentHeight;

    private ImageLoadListener mImageLoadListener;

    /**
     * Runs runnables on the main thread after a delay in milliseconds; cancelInMainThread drops
     * pending runs of the same runnable object.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;

    // 已展示时长，单位：s
    private int mShownTime;

    // 距下次展示的时间，单位：s
    private int mTimeToNextShow;

    // CooperateListener
    private static final String KEY_SHOW = "is_show";
    /**
     * Receives show/hide requests from the cooperate manager through mAdItem; hide does nothing
     * and show always accepts.
     */
    private CooperateListener mCooperateListener = new CooperateListener() {
        @Override
        public void hide() {
        }

        @Override
        public boolean show() {
            return true;
        }

        @Override
        public void showOrHideWholeCorner(boolean show, boolean otherAdShowing) {
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, ", mCooperateListener showOrHideWholeCorner. show: ", show, ", otherAdShowing: ", otherAdShowing, ", mShowing ? ", mShowing, ", mHasBusinessShow: ", mHasBusinessShow);

            // 角标广告需要显示 && 当前未显示 && （其他广告在显示 | 没有业务广告展示）
            if (show && !mShowing && (otherAdShowing || !mHasBusinessShow)) {
                // Resuming instead of showing directly means interval mode decides between showing
                // now and waiting, based on mShownTime.
                onActivityResume();
            } else if (!show && mShowing) {
                // 角标广告不显示 && 在显示状态
                onActivityPause();
            }
        }
    };

    /**
     * One item reused for every cooperate request; its coordinates are replaced each time
     * setNormalPhotoSize runs.
     */
    private AdItem mAdItem;

    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    /**
     * Expects the container to still hold the stub, because inflating a ViewStub removes it from
     * the hierarchy, so a second instance on the same container would find no stub.
     */
    public WholeCornerAdViewManagerV2(Context context, IQYAdContract.IQYAdPresenter adPresenter, ViewGroup containerView,
                                      IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen) {
        this.mContext = context;
        this.mAdInvoker = adInvoker;
        this.mAdPresenter = adPresenter;
        mAdCooperateManager = adPresenter.getAdCooperateManager();
        this.mScheduledAsyncTask = scheduledAsyncTask;
        this.mAllAdContainer = containerView;
        ViewStub stub = (ViewStub) mAllAdContainer.findViewById(R.id.player_module_whole_corner_container_stub);
        mAdContainer = (RelativeLayout) stub.inflate();

        // Inflated without a parent and attached only in updateAdModel, so nothing is displayed
        // until an ad arrives.
        mWholeCornerRoot = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_whole_corner, null);
        mWholeCorner = (RelativeLayout) mWholeCornerRoot.findViewById(R.id.whole_corner_ly);
        mCloseAdRel = (RelativeLayout) mWholeCornerRoot.findViewById(R.id.close_whole_corner_layout);
        mAdDrawView = (AdDraweView) mWholeCornerRoot.findViewById(R.id.whole_corner_img);
        mAdFlag = (ImageView) mWholeCornerRoot.findViewById(R.id.whole_corner_ad_flag);

        // Both views share onClick, which tells them apart by identity.
        mCloseAdRel.setOnClickListener(this);
        mAdDrawView.setOnClickListener(this);

        this.mIsFullScreen = isFullScreen;

        mAdItem = new AdItem(0, null, mCooperateListener);
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
    }

    // 计算角标广告动画放置的位置规则
    private int calcuteAdPosition() {
        // Returns a quadrant code: 4 when the ad's left edge is past the horizontal middle and its
        // top is below the vertical middle, 3 when the left edge is past the middle and the bottom
        // is above it, else 0. For a 1920x1080 video, selfLeft 1500 and selfTop 700 give 4;
        // selfLeft 1500 and selfBottom 300 give 3; selfLeft 200 gives 0.
        if (mAdPresenter == null) return 0;

        int videoSizeW = mAdPresenter.getPlayerWidth(32);
        int videoSizeH = mAdPresenter.getPlayerHeight(32);
        if (mIsPip) {
            videoSizeW = mVideoWidth;
            videoSizeH = mVideoHeight;
        }
        int WholeAdPosition = 0;
        if (selfLeft > (videoSizeW / 2) && selfTop > (videoSizeH / 2)) {
            WholeAdPosition = 4;
        }
        else if (selfLeft > (videoSizeW / 2) && selfBottom < (videoSizeH / 2)) {
            WholeAdPosition = 3;
        }

        return WholeAdPosition;
    }

    /**
     * A click is handled when the click-through URL is non-empty, or when the click type is VIP or
     * deeplink even without a URL.
     */
    private boolean clickUrlIsValid(CupidAD<WholeCornerAD> cupidAD) {
        if (cupidAD == null) {
            return false;
        }
        String clickThroughUrl = cupidAD.getClickThroughUrl();
        int clickThroughType = cupidAD.getClickThroughType();
        // 当点击url为空，且点击类型不是vip跳转和deeplink，不处理点击事件；否则进行后续处理
        if (!StringUtils.isEmpty(clickThroughUrl)
                || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            return true;
        }
        return false;
    }

    /**
     * Integer division truncates, so 4500 ms gives 4 s, and anything under 1000 ms gives 0, which
     * turns off interval mode.
     */
    private int getShowDuration() {
        int showDuration = 0;

        if (mAdData != null) {
            // Server 给的单位是 ms
            showDuration = mAdData.getShowDuration() / 1000;
        }

        return showDuration;
    }

    private int getShowInterval() {
        int showInterval = 0;

        if (mAdData != null) {
            int showInterval_orig = mAdData.getShowInterval();
            // Server 给的单位是 ms
            showInterval = showInterval_orig / 1000;
        }

        return showInterval;
    }

    /**
     * On a valid click it sends the pingback with rseat 10, the CLICK event and then the UI click
     * handling; the half-screen landing page is opened only if that handling did not intercept and
     * the params ask for it.
     */
    private void handleAdViewClickEvent() {
        if (clickUrlIsValid(mAdData)) {
            this.sendClickPingback(10);
            // 点击后，上报CLICK事件
            CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mAdData);
            CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_CLICK, pingbackParams);

            // 投递UI层点击了广告的事件
            if (mAdInvoker != null) {
                final PlayerCupidAdParams playerCupidAdParams = AdPlayDataUtils.converWholeCornerAdToCupidAdParams(mAdData, mAdInvoker.getPlayerInfo());
                boolean isIntercept = CupidClickEvent.onAdClicked(mContext, playerCupidAdParams, mAdInvoker);
                if (!isIntercept && playerCupidAdParams != null && playerCupidAdParams.mIsShowHalf) {
                    // 点击后显示半屏落地页
                    mAllAdContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdPresenter != null) {
                                mAdPresenter.adUIEvent(7, playerCupidAdParams);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Both values are checked after conversion to seconds. For example, a duration of 5000 ms and
     * an interval of 30000 ms give true, while a duration of 800 ms becomes 0 and the ad stays up
     * without timing.
     */
    private boolean isIntervalShowMode() {
        if (mAdData != null) {
            int interval = getShowInterval();
            int duration = getShowDuration();
            if (interval != 0 && duration != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends state 101 with the quadrant code under "wholeAdPosition" on start, and state 102 with
     * no data on end, both for ad type 32.
     */
    private void notifyWholeAdStartOrEnd(boolean isStart) {
        if (isStart) {
            ArrayMap<String, Object> dataWrap = new ArrayMap<>();
            dataWrap.put("wholeAdPosition", calcuteAdPosition());
            CupidAdStateUtils.setPlayerCupidAdStateAndData(mAdInvoker, 32, 101, dataWrap);
        } else {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 32, 102);
        }
    }

    /**
     * rseat is 10 for an image click and 11 for the close button.
     */
    private void sendClickPingback(int rseat) {
        PlayerInfo playerInfo = null;

        if (mAdInvoker != null) {
            playerInfo = mAdInvoker.getPlayerInfo();
        }
        if (mIPlayerStatisticsTool != null) {
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(mAdData, playerInfo, rseat), mIsFullScreen);
        }
    }

    private void sendShowPingback() {
        PlayerInfo playerInfo = null;

        if (mAdInvoker != null) {
            playerInfo = mAdInvoker.getPlayerInfo();
        }
        if (mIPlayerStatisticsTool != null) {
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(mAdData, playerInfo), mIsFullScreen);
        }
    }

    /**
     * Sends only the IMPRESSION event; callers decide whether it is due and set mTrackingEventDone
     * themselves.
     */
    private void sendShowTrackingEvent() {
        if (mAdData != null) {
            // 上报曝光事件
            CupidAdPingbackParams pingbackParams = CupidAdPingbackParams.getParams(mContext, mAdData);
            CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_IMPRESSION, pingbackParams);
        }
    }

    /**
     * Called again after each size, PiP or cooperate change, and returns the cooperate manager's
     * verdict, which the image-load path uses to decide whether to report a show.
     */
    private boolean setNormalPhotoSize(AdDraweView adDraweView) {
        if (mAdData == null) return false;
        if (mAdData.getCreativeObject() == null) return false;
        if (mAdPresenter == null) return false;

        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " setNormalPhotoSize. adId:", mAdData.getAdId(), "");

        int width = 0;
        int height = 0;
        int boundingRectW = 0;
        int boundingRectH = 0;

        RelativeLayout.LayoutParams parentLayoutP = (RelativeLayout.LayoutParams)adDraweView.getLayoutParams();
        int parentHeight = mAdPresenter.getPlayerHeight(32);
        int parentWidth = mAdPresenter.getPlayerWidth(32);

        if (mIsPip) {
            parentHeight = mVideoHeight;
            parentWidth = mVideoWidth;
        }

        // 策略，按视频播放矩形框的宽度或高度的比例放缩
        boundingRectW = (int)((double) parentWidth * mAdData.getCreativeObject().getMaxWidthScale());
        boundingRectH = (int)((double) parentHeight * mAdData.getCreativeObject().getMaxHeightScale());

        // A creative size of 0 means unset, so the loaded image's size is used; before any image
        // loads, both can be 0.
        width = mAdData.getCreativeObject().getWidth() != 0 ? mAdData.getCreativeObject().getWidth() : mCurrentWidth;
        height = mAdData.getCreativeObject().getHeight() != 0 ? mAdData.getCreativeObject().getHeight() : mCurrentHeight;

        double imageRatio = AdUiUtils.calculateImageRatio(width, height, boundingRectW, boundingRectH);

        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "setNormalPhotoSize imageWidth：", width, " imageHeight:", height, ", maxWidth:", boundingRectW, ", maxHeight:", boundingRectH, ", parentHeight:", parentHeight, ", parentWidth:", parentWidth, ", imageRatio:", imageRatio);
        // The ratio from AdUiUtils is applied to both sides, so the image keeps its aspect ratio.
        parentLayoutP.width = (int)(width * imageRatio);
        parentLayoutP.height = (int)(height * imageRatio);
        adDraweView.setLayoutParams(parentLayoutP);

        int closeAdHeight = 0;

        // The close bar is stacked above the image, so its height moves the container up and makes
        // it taller.
        if (mAdData.getCreativeObject().isCloseable()) {
            closeAdHeight = DensityUtil.dpToPx(18.0F);
        }

        int imageMarginLeft = 0;
        int imageMarginTop = 0;
        double xScalePx = (double) parentWidth * mAdData.getCreativeObject().getxScale();
        double yScalePx = (double) parentHeight * mAdData.getCreativeObject().getyScale();
        // Centres the image on the scaled point, e.g. parentWidth 1000, xScale 0.8 and image width
        // 200 give a left margin of 800 - 100 = 700; parentHeight 500, yScale 0.2, image height
        // 100 and close bar 50 give a top margin of 100 - (50 + 50) = 0.
        imageMarginLeft = (int)(xScalePx - (parentLayoutP.width / 2.0));
        imageMarginTop = (int)((yScalePx) - ((parentLayoutP.height / 2.0) + closeAdHeight));

        ViewGroup.LayoutParams p = mWholeCorner.getLayoutParams();// 取角标容器当前的布局参数
        RelativeLayout.LayoutParams layoutContainer = (RelativeLayout.LayoutParams) p;
        layoutContainer.leftMargin = imageMarginLeft;
        layoutContainer.topMargin = imageMarginTop;
        // In that example the container is 150 px tall and the stored bounds become 700, 0, 900,
        // 150.
        layoutContainer.height = parentLayoutP.height + closeAdHeight  ;
        mWholeCorner.setLayoutParams(layoutContainer);

        selfLeft =  layoutContainer.leftMargin;
        // These bounds run from the top of the close bar to the bottom of the image, and are what
        // the cooperate manager checks for overlap with other ads.
        selfRight = selfLeft+parentLayoutP.width;
        selfTop = layoutContainer.topMargin;
        selfBottom = selfTop+closeAdHeight+parentLayoutP.height;

        AdCoordinate adCoordinate = new AdCoordinate(selfLeft, selfTop, selfRight, selfBottom);
        mAdItem.setCoordinate(adCoordinate);
        // Registers or updates the bounds and asks whether the ad may show; a refusal means
        // another ad overlaps.
        boolean canShowWholeCornerAd = mAdCooperateManager.requestShowWholeCornerAdItem(mAdItem);
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " setNormalPhotoSize. canShowWholeCornerAd ? ", canShowWholeCornerAd, ", mHasBusinessShow ?", mHasBusinessShow);

        // While a business ad is shown, visibility is left to handleCooperate and the cooperate
        // listener instead.
        if (!canShowWholeCornerAd && !mHasBusinessShow) {
            showOrHideAdView(false, false);
        }

        return canShowWholeCornerAd;
    }

    /**
     * Showing asks the cooperate manager again and is refused in audio mode (any audio mode other
     * than 0). Hiding always unregisters mAdItem, so a later show must request again. isRemove
     * also empties the container.
     */
    private void showOrHideAdView(boolean flag, boolean isRemove) {
        if (flag) {
            boolean notOverlappedByOtherAd = mAdCooperateManager.requestShowWholeCornerAdItem(mAdItem);
            boolean isAudioMode = mAdInvoker.getCurrentAudioMode() != 0;
          PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, ", showOrHideAdView. notOverlappedByOtherAd ? ", notOverlappedByOtherAd, ", isAudioMode ? ", isAudioMode);

            // 如果是音频模式或者被其他广告遮挡则不被显示
            if (!isAudioMode && notOverlappedByOtherAd && mAdContainer != null) {
                mAdContainer.setVisibility(View.VISIBLE);
                mShowing = true;

                // The impression is sent at most once per showing path guarded by
                // mTrackingEventDone; the flag is set only after a successful image load and
                // layout, and nothing is sent here before an image has loaded.
                if (!mTrackingEventDone && mCurrentWidth > 0) {
                    sendShowTrackingEvent();
                }
            }
        } else {
            if (null != mAdContainer) {
                PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " showOrHideAdView:  hidden ");
                // Removing detaches mWholeCornerRoot, and only updateAdModel re-adds it, so after
                // a close or release the ad stays empty until a new model arrives.
                if (isRemove) {
                    mAdContainer.removeAllViews();
                }
                mAdContainer.setVisibility(View.GONE);
                mShowing = false;
                // 停止监控在其他广告中是否有显示
                mAdCooperateManager.requestRemoveWholeCornerAdItem();
            }
        }
    }

    /*------------------------------implements onclick----------------------------*/
    @Override
    public void onClick(View v) {
        // Order on close: hide and detach, CLOSE event, pingback 11, UI event 10, end state 102;
        // the flag set last stops any pending timer at its next run.
        if (v == mCloseAdRel) {
            showOrHideAdView(false, true);
            CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_CLOSE);
            this.sendClickPingback(11);
            this.mAdPresenter.adUIEvent(10, null);
            notifyWholeAdStartOrEnd(false);
            isClosedByUser = true;
        } else if (v == mAdDrawView) {
            handleAdViewClickEvent();
        }
    }

    /**
     * Width and height are only logged; the layout reads the player size from the presenter, while
     * the fullscreen flag is kept for later pingbacks.
     */
    @Override
    public void changeVideoSize(boolean land, boolean isFullScreen, int width, int height) {
        this.mIsFullScreen = isFullScreen;
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " toLand:", isFullScreen, ", width:", width, ", height:", height);

        if (mAdDrawView != null) {
            setNormalPhotoSize(mAdDrawView);
        }
    }

    @Override
    public void handleCooperate(Bundle bundle) {
        // A true flag pauses a showing ad; a false flag resumes a hidden one and re-registers
        // mAdItem, since hiding may have unregistered it.
        if (bundle != null) {
            mHasBusinessShow = bundle.getBoolean(KEY_SHOW);
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, ", handleCooperate. mHasBusinessShow: ", mHasBusinessShow, ", mShowing ? ", mShowing);
            if (mHasBusinessShow) {
                if (mShowing) {
                    onActivityPause();
                }
            } else {
                if (!mShowing) {
                    onActivityResume();
                    if (mAdCooperateManager != null) {
                        mAdCooperateManager.requestShowWholeCornerAdItem(mAdItem);
                    }
                }
            }
        }
    }

    @Override
    public void hideAdView() {

    }

    @Override
    public void notifyObservers(int observerUIType) {

    }

    /**
     * In interval mode both timers are cancelled, but mShownTime and mTimeToNextShow are kept so a
     * resume continues where it stopped. Unlike showOrHideAdView(false, …), this leaves mAdItem
     * registered.
     */
    @Override
    public void onActivityPause() {
          PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "onActivityPause. isClosedByUser ? ", isClosedByUser, ", isIntervalShowMode ? ", isIntervalShowMode(), ", mShowTime:", mShownTime, ", mTimeToNextShow:", mTimeToNextShow);

        if (mScheduledAsyncTask != null && isIntervalShowMode()) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);

            isMonitoringTime = false;
        }

        mAdContainer.setVisibility(View.GONE);
        mShowing = false;
    }

    /**
     * Without interval mode this just shows. Otherwise it shows and resumes the hide countdown if
     * time is left, e.g. duration 5 s paused at mShownTime 3, or else resumes the next-show
     * countdown from the remaining mTimeToNextShow.
     */
    @Override
    public void onActivityResume() {
        if (mAdData != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "onActivityResume. isClosedByUser ? ", isClosedByUser, ", isIntervalShowMode ? ", isIntervalShowMode(), ", isMonitoringTime ? ", isMonitoringTime, ", mShowTime:", mShownTime, ", mTimeToNextShow:", mTimeToNextShow);

            if (!isIntervalShowMode()) {
                showOrHidenAdView(true);
                return;
            }

            Runnable timerTask = null;
            boolean defaultShow = false;

            // 仍在展示时长内则显示角标并计时隐藏，否则计时下次显示
            if (mShownTime < getShowDuration()) {
                showOrHidenAdView(true);
                defaultShow = true;
                timerTask = hideCornerAdRunnable;
            } else {
                timerTask = nextTimeShowCornerAdRunnable;
            }

            // No timer restarts after a user close or while a chain is already running; both
            // branches wait one second before the first tick.
            if (timerTask != null && mScheduledAsyncTask != null && !isClosedByUser && !isMonitoringTime) {
                // 1. 在播放，显示同时，或者进入视频播放页面时，检测是否需要定时启动隐藏时间的监控
                // 2. 在播放，隐藏同时，或者进入视频播放页面时，检测是否需要定时启动下一次显示时间的监控
                if (defaultShow) {
                    mScheduledAsyncTask.executeInMainThread(timerTask, 1000L);
                } else {
                    // 倒计时下次显示
                    mScheduledAsyncTask.executeInMainThread(timerTask, 1000L);
                }

                isMonitoringTime = true;
            }
        }
    }


    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig config) {

    }

    @Override
    public void postEvent(int type, int interval, Bundle data) {

    }

    @Override
    public void registerVRObserver() {

    }

    /**
     * Hides, detaches the layout, unregisters from the cooperate manager and stops the timers;
     * mAdData is kept.
     */
    @Override
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "release...");

        showOrHideAdView(false, true);
        mHasBusinessShow = false;

        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);

            isMonitoringTime = false;
        }
    }

    @Override
    public void showOrHidenAdView(boolean show) {
        if (!show) {
            showOrHideAdView(false, false);
        } else {
            showOrHideAdView(true, false);
        }

    }

    @Override
    public void showOrHidenWithOtherView(int x, int y, int width, int height, int type) {

    }

    /**
     * For a portrait PiP (height above width), only mIsPip changes, so layout keeps the previous
     * video size. Otherwise dp is converted to px, e.g. 160x90 dp at a density factor of 3 gives
     * 480x270 px.
     */
    @Override
    public void switchToPip(boolean isPip, int itemWidth, int itemHeight) {
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " isPip:", isPip, ", width:", itemWidth, ", height:", itemHeight);

        mIsPip = isPip;
        if (isPip && itemHeight > itemWidth) {
            // 竖屏小窗时不调整角标尺寸
            return;
        }
        mVideoWidth = DeviceUtils2.dpToPx(itemWidth);
        mVideoHeight = DeviceUtils2.dpToPx(itemHeight);

        setNormalPhotoSize(mAdDrawView);
    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void updateAdContainerSize(int width, int height) {
          // The arguments are only logged; the layout reruns from the presenter or PiP size.
          PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " updateAdContainerSize width:", width, ", height:", height);

        if (mAdDrawView != null) {
            setNormalPhotoSize(mAdDrawView);
        }
    }

    @Override
    public void updateAdModel(CupidAD<WholeCornerAD> cupidAd) {
        if (cupidAd == null) return;

          PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, ", updateAdModel. cupidAd: ", cupidAd);

        mAdData = cupidAd;
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
        }
        mShownTime = 0;
        isMonitoringTime = false;
        isClosedByUser = false;

        if (mAdContainer != null && mWholeCornerRoot != null) {
            mAdContainer.removeAllViews();
            mAdContainer.addView(mWholeCornerRoot);
        }

        showOrHideAdView(true, false);

        String url = "";
        // Without a creative object, the url stays empty and the close bar and badge keep their
        // previous visibility.
        if (mAdData.getCreativeObject() != null) {
            url = mAdData.getCreativeObject().getCreativeUrl();
            if (mAdData.getCreativeObject().isCloseable()) {
                mCloseAdRel.setVisibility(View.VISIBLE);
            } else {
                mCloseAdRel.setVisibility(View.GONE);
            }

            if (mAdData.getCreativeObject().isNeedAdBadge()) {
                mAdFlag.setVisibility(View.VISIBLE);
            } else {
                mAdFlag.setVisibility(View.GONE);
            }
        }

        CupidDeliver.deliverAd(mAdData.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, url);

        // The listener captures mAdData when it is created, so it must be built after the new ad
        // is assigned.
        mImageLoadListener = new ImageLoadListener(url);
        mAdDrawView.setImageURI(url, mImageLoadListener);

        // 有新的角标广告更新，预加载落地页
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), mAdData);
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter mAdPresenter) {
        if (mAdPresenter != null) {
            this.mAdPresenter = mAdPresenter;
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
          PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " isPip:", isPip);
        this.mIsPip = isPip;

        setNormalPhotoSize(mAdDrawView);
    }

    private class ImageLoadListener implements AdImageLoaderListener {

        private String url;

        /**
         * Field initialiser reads the manager's ad when the listener is built, keeping it tied to
         * this load even if mAdData changes later.
         */
        private final CupidAD<WholeCornerAD> adData = mAdData;

        public ImageLoadListener(String url) {
            this.url = url;
        }

        @Override
        public void onFail(int errcode) {
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " load Fail. url: ", url, ", errcode: ", errcode, "");

            // The ad captured when this listener was created is used, so the failure is reported
            // under the id of the ad that owns this creative.
            CupidDeliver.deliverAd(adData.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, url);
        }

        @Override
        public void onSuccess(AdImageInfo imageInfo) {
            // Written to the manager's fields so setNormalPhotoSize can fall back to them when the
            // creative gives no size.
            mCurrentHeight = imageInfo.getHeight();
            mCurrentWidth = imageInfo.getWidth();
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " load image success width = ", mCurrentWidth, " ; height = ", mCurrentHeight);

            CupidDeliver.deliverAd(adData.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, url);

            mScheduledAsyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Reporting happens only when the cooperate manager accepts the bounds.
                    // Container visibility is not changed here; it was set by the show request in
                    // updateAdModel.
                    if (setNormalPhotoSize(mAdDrawView)) {
                        mShowing = true;
                        notifyWholeAdStartOrEnd(true);
                        sendShowTrackingEvent();
                        sendShowPingback();
                        mTrackingEventDone = true;

                        // 判断是否走间隔出现逻辑
                        // 如果已在计时，这里就不予执行
                        if (isIntervalShowMode()) {
                            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " ImageLoad success. showInterval(s): ", getShowInterval(), ", showDuration(s): ", getShowDuration(), ", isMonitoringTime ", isMonitoringTime);
                            // 开始计时隐藏
                            if (!isMonitoringTime) {
                                // Starts the hide countdown almost at once (1 ms) from zero.
                                mShownTime = 0;
                                mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1L);

                                isMonitoringTime = true;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * NOTE: Period to hide CornerAd.
     */
    private Runnable hideCornerAdRunnable = new Runnable() {

        @Override
        public void run() {
            // A user close or a missing ad ends the chain without rescheduling.
            if (mAdData != null && !isClosedByUser) {
                int showDuration = getShowDuration();

                // With duration 5, runs at about 0, 1, 2, 3 and 4 s raise mShownTime to 5, and the
                // run at about 5 s hides the ad, so it is visible for about five seconds.
                if (mShownTime < showDuration) {
                    mShownTime++;

                    mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1000L);
                } else {
                    PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "hideCornerAdRunnable. hide Ad. wait to next show.");
                    showOrHideAdView(false, false);
                    // Loading the interval here starts the next-show countdown from the full
                    // interval.
                    mTimeToNextShow = getShowInterval();

                    mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1L);
                }
            }
        }
    };

    /**
     * NOTE: Period to show CornerAd next time.
     */
    private Runnable nextTimeShowCornerAdRunnable = new Runnable() {

        @Override
        public void run() {
            if (mAdData != null && !isClosedByUser) {
                // With interval 30, thirty runs count down to 0 and the run at about 30 s shows
                // the ad again.
                if (mTimeToNextShow >= 1) {
                    mTimeToNextShow--;

                    mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1000L);
                } else {
                    // In audio mode nothing is shown or rescheduled.
                    boolean isAudioMode = mAdInvoker.getCurrentAudioMode() != 0;

                    if (!isAudioMode) {
                        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "Show again and wait to hide.");
                        // The cooperate manager may still refuse this show, but the hide countdown
                        // restarts either way.
                        showOrHideAdView(true, false);
                        mShownTime = 0;

                        mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1L);
                    }
                }
            }
        }
    };
}
