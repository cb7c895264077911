/*
 * Shows a single image ad in a corner of the player, sized and placed from scale factors carried
 * by the creative, and yields to other ads through a cooperate manager. updateAdModel resets the
 * timers, attaches the inflated layout to the container and starts the image load. When the load
 * succeeds, ImageLoadListener sizes the view on the main thread. If the cooperate manager accepts
 * the ad's rectangle, it marks the ad as showing, reports the impression and may start a timed
 * cycle. When both show duration and show interval are at least one second, two main-thread
 * runnables hand off to each other once a second, alternately showing and hiding the ad. Pause,
 * resume, picture-in-picture and cooperate callbacks hide or show the container, and they stop or
 * restart that cycle through the shared counters.
 */
package com.iqiyi.video.adview.wholecorner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Serves both as the whole-corner view contract for the presenter and as the click listener for
 * the close area and the image.
 */
public class WholeCornerAdViewManager implements IQYAdContract.IQYWholeCornerAdView, View.OnClickListener {
    /**
     * Bundle key read by handleCooperate; a true value means another business view is on screen
     * and this ad must step aside.
     */
    private static final String KEY_SHOW = "is_show";
    private static final String TAG = "{WholeCornerAdViewManager}";
    /**
     * Current ad; null until the first updateAdModel, and the runnables, duration getters and
     * setNormalPhotoSize all bail out while it is null.
     */
    private CupidAD<WholeCornerAD> mAdData;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private ImageView mAdFlag;
    private AdItem mAdItem;
    private IAdInvoker mAdInvoker;
    private RelativeLayout mAdContainer;
    private ViewGroup mAllAdContainer;
    private AdDraweView mAdDrawView;
    /**
     * Pixel width from the last successful image load; setNormalPhotoSize falls back to it when
     * the creative width is 0, and showOrHideAdView treats a value above 0 as "an image has
     * loaded".
     */
    private int mCurrentWidth;
    private ICooperateManager mAdCooperateManager;
    private RelativeLayout mCloseAdRel;
    private Context mContext;
    /**
     * Passed through to every show and click pingback.
     */
    private boolean mIsFullScreen;
    private boolean mIsPip;
    private int mPipWidth;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    private int mPipHeight;
    /**
     * Last computed rectangle of the corner layout in player pixels, written by setNormalPhotoSize
     * and read by calcuteAdPosition.
     */
    private int selfLeft;
    private int selfTop;
    private int selfRight;
    private int selfBottom;
    /**
     * Seconds still to wait, while hidden, before the ad is shown again in interval mode.
     */
    private int mTimeToNextShow;
    /**
     * Seconds the ad has been visible in the current showing period; kept across pause so resume
     * can continue the period.
     */
    private int mShownTime;
    private ImageLoadListener mImageLoadListener;
    private boolean mShowing = false;
    /**
     * Picture-in-picture video size in pixels from switchToPip; replaces the presenter's player
     * size whenever mIsPip is true.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Set once the load callback has sent the impression, so showOrHideAdView does not send it a
     * second time.
     */
    private boolean mTrackingEventDone = false;
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * True while one of the two runnable chains is scheduled; it keeps the load callback and
     * onActivityResume from starting a second chain.
     */
    private boolean isMonitoringTime = false;
    /**
     * Set by the close button; both runnables check it and stop rescheduling, and only
     * updateAdModel clears it.
     */
    private boolean isClosedByUser = false;
    private int mCurrentHeight;
    private RelativeLayout mWholeCorner;
    private View mWholeCornerRoot;
    /**
     * Last value of KEY_SHOW from handleCooperate; while true, the ad is not brought back by the
     * cooperate listener unless another ad is also showing.
     */
    private boolean mHasBusinessShow = false;
    /**
     * Visible phase of the interval cycle. It ticks once a second, and when the duration is used
     * up it hides the ad and hands off to nextTimeShowCornerAdRunnable.
     */
    private Runnable hideCornerAdRunnable = new Runnable() {

        @Override
        public void run() {
            // Returning without rescheduling ends the chain, so a close or a cleared ad stops the
            // ticking at the next tick.
            if (mAdData == null || isClosedByUser) {
                return;
            }
            int showDuration = getShowDuration();
            // With showDuration 5000 ms, getShowDuration gives 5, so the runnable reruns while
            // mShownTime goes 0 to 5 and hides on the sixth run.
            if (mShownTime < showDuration) {
                mShownTime++;
                mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1000L);
                return;
            }
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", WholeCornerAdViewManager.TAG, "hideCornerAdRunnable. hide Ad. wait to next show.");
            showOrHideAdView(false, false);
            // The countdown is loaded before the hand-off, and the 1 ms delay starts the hidden
            // phase almost at once.
            mTimeToNextShow = getShowInterval();
            mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1L);
        }
    };
    /**
     * Hidden phase of the interval cycle. It counts mTimeToNextShow down once a second and then
     * shows the ad again and restarts the visible phase.
     */
    private Runnable nextTimeShowCornerAdRunnable = new Runnable() {

        @Override
        public void run() {
            if (mAdData == null || isClosedByUser) {
                return;
            }
            // With showInterval 10000 ms the counter starts at 10 and the ad reappears after about
            // ten one-second ticks.
            if (mTimeToNextShow >= 1) {
                mTimeToNextShow--;
                mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1000L);
                return;
            }
            // The ad only comes back when the audio mode is 0; otherwise nothing is rescheduled
            // here.
            if (mAdInvoker.getCurrentAudioMode() == 0) {
                PlayerSdkLog.d("PLAY_SDK_AD_CORNER", WholeCornerAdViewManager.TAG, "Show again and wait to hide.");
                showOrHideAdView(true, false);
                // The shown time is reset before the hand-off so the new visible period runs the
                // full duration.
                mShownTime = 0;
                mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1L);
            }
        }
    };
    /**
     * Handed to the cooperate manager inside mAdItem. show always accepts and hide does nothing,
     * so visibility changes arrive only through showOrHideWholeCorner.
     */
    private CooperateListener mCooperateListener = new CooperateListener() {
        @Override
        public boolean show() {
            return true;
        }

        @Override
        public void hide() {
        }

        @Override
        public void showOrHideWholeCorner(boolean show, boolean otherAdShowing) {
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", WholeCornerAdViewManager.TAG, ", mCooperateListener showOrHideWholeCorner. show: ", Boolean.valueOf(show), ", otherAdShowing: ", Boolean.valueOf(otherAdShowing), ", mShowing ? ", Boolean.valueOf(WholeCornerAdViewManager.this.mShowing), ", mHasBusinessShow: ", Boolean.valueOf(WholeCornerAdViewManager.this.mHasBusinessShow));
            // Resumes only when not already showing and either another ad is showing or no
            // business view is up; hides only when currently showing, so repeated calls do
            // nothing.
            if (show && !WholeCornerAdViewManager.this.mShowing && (otherAdShowing || !WholeCornerAdViewManager.this.mHasBusinessShow)) {
                WholeCornerAdViewManager.this.onActivityResume();
            } else if (!show && WholeCornerAdViewManager.this.mShowing) {
                WholeCornerAdViewManager.this.onActivityPause();
            }
        }
    };

    /**
     * Receives the result of the creative image load started in updateAdModel.
     */
    private class ImageLoadListener implements AdImageLoaderListener {
        private String url;

        /**
         * Captured when the listener is created, so a callback that arrives after updateAdModel
         * has swapped mAdData still reports success against the ad that owns this creative.
         */
        private final CupidAD<WholeCornerAD> adData = mAdData;

        public ImageLoadListener(String url) {
            this.url = url;
        }

        @Override
        public void onSuccess(AdImageInfo adImageInfo) {
            // The size is stored before posting to the main thread because setNormalPhotoSize uses
            // it when the creative carries no size of its own.
            mCurrentHeight = adImageInfo.getHeight();
            mCurrentWidth = adImageInfo.getWidth();
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", WholeCornerAdViewManager.TAG, " load image success width = ", Integer.valueOf(mCurrentWidth), " ; height = ", Integer.valueOf(mCurrentHeight));
            CupidDeliver.deliverAd(adData.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, url);
            // Layout changes and the show flags must happen on the main thread, so the rest is
            // posted there.
            mScheduledAsyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing is marked showing or reported unless the cooperate manager accepted
                    // the computed rectangle.
                    if (setNormalPhotoSize(mAdDrawView)) {
                        mShowing = true;
                        notifyWholeAdStartOrEnd(true);
                        sendShowTrackingEvent();
                        sendShowPingback();
                        // Prevents showOrHideAdView from sending a second impression when the ad
                        // is shown again later.
                        mTrackingEventDone = true;
                        if (isIntervalShowMode()) {
                            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", WholeCornerAdViewManager.TAG, " ImageLoad success. showInterval(s): ", Integer.valueOf(getShowInterval()), ", showDuration(s): ", Integer.valueOf(getShowDuration()), ", isMonitoringTime ", Boolean.valueOf(isMonitoringTime));
                            // The guard stops a reload from starting a second chain while one is
                            // still running.
                            if (!isMonitoringTime) {
                                mShownTime = 0;
                                mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1L);
                                isMonitoringTime = true;
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onFail(int errorCode) {
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", WholeCornerAdViewManager.TAG, " load Fail. url: ", url, ", errcode: ", Integer.valueOf(errorCode), "");
            // The ad captured when this listener was created is used, so the failure is reported
            // under the id of the ad that owns this creative.
            CupidDeliver.deliverAd(adData.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, url);
        }
    }

    /**
     * Interval mode needs both values to be at least one whole second; for example 500 ms
     * truncates to 0, which turns the cycle off.
     */
    private boolean isIntervalShowMode() {
        if (mAdData != null) {
            int showInterval = getShowInterval();
            int showDuration = getShowDuration();
            if (showInterval != 0 && showDuration != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts milliseconds to whole seconds by integer division, for example 2500 becomes 2,
     * because the runnables tick once per second.
     */
    private int getShowDuration() {
        if (mAdData != null) {
            return mAdData.getShowDuration() / 1000;
        }
        return 0;
    }

    private int getShowInterval() {
        if (mAdData != null) {
            return mAdData.getShowInterval() / 1000;
        }
        return 0;
    }

    /**
     * The presenter must be non-null, since its cooperate manager is read here. The layout is
     * inflated without a parent and is only attached to the container by updateAdModel.
     */
    public WholeCornerAdViewManager(Context context, IQYAdContract.IQYAdPresenter adPresenter, ViewGroup allAdContainer, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen) {
        mPipWidth = 0;
        mPipHeight = 0;
        selfLeft = 0;
        selfTop = 0;
        selfRight = 0;
        selfBottom = 0;
        mContext = context;
        mAdInvoker = adInvoker;
        mAdPresenter = adPresenter;
        mAdCooperateManager = adPresenter.getAdCooperateManager();
        mScheduledAsyncTask = scheduledAsyncTask;
        mAllAdContainer = allAdContainer;
        // The container must already exist inside allAdContainer under this id, because it is used
        // without a null check in onActivityPause.
        mAdContainer = (RelativeLayout) mAllAdContainer.findViewById(R.id.player_module_whole_corner_container);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mWholeCornerRoot = layoutInflater.inflate(R.layout.qiyi_sdk_player_module_ad_whole_corner, (ViewGroup) null);
        mWholeCorner = (RelativeLayout) mWholeCornerRoot.findViewById(R.id.whole_corner_ly);
        mCloseAdRel = (RelativeLayout) mWholeCornerRoot.findViewById(R.id.close_whole_corner_layout);
        mAdDrawView = (AdDraweView) mWholeCornerRoot.findViewById(R.id.whole_corner_img);
        mAdFlag = (ImageView) mWholeCornerRoot.findViewById(R.id.whole_corner_ad_flag);
        mCloseAdRel.setOnClickListener(this);
        mAdDrawView.setOnClickListener(this);
        mIsFullScreen = isFullScreen;
        // The ad item carries the cooperate listener now and gets its coordinate later from
        // setNormalPhotoSize.
        mAdItem = new AdItem(0, null, mCooperateListener);
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
    }

    /**
     * A null ad is ignored and leaves the current ad, timers and views as they are.
     */
    @Override
    public void updateAdModel(CupidAD<WholeCornerAD> cupidAd) {
        if (cupidAd == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, ", updateAdModel. cupidAd: ", cupidAd);
        mAdData = cupidAd;
        mShownTime = 0;
        // Both chains are cancelled and the flags reset so that the previous ad's cycle cannot
        // tick against the new ad.
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
        }
        isMonitoringTime = false;
        isClosedByUser = false;
        // The root is removed before it is added, because adding a view that already has a parent
        // throws IllegalStateException.
        if (mAdContainer != null && mWholeCornerRoot != null) {
            mAdContainer.removeAllViews();
            mAdContainer.addView(mWholeCornerRoot);
        }
        showOrHideAdView(true, false);
        // With no creative object the URL stays empty, but the loading event and image request are
        // still issued.
        String realCreativeUrl = "";
        if (mAdData.getCreativeObject() != null) {
            realCreativeUrl = mAdData.getCreativeObject().getCreativeUrl();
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
        CupidDeliver.deliverAd(mAdData.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, realCreativeUrl);
        // The listener is created after mAdData is assigned so that it captures the new ad.
        mImageLoadListener = new ImageLoadListener(realCreativeUrl);
        mAdDrawView.setImageURI(realCreativeUrl, mImageLoadListener);
        // Preloads the landing page for the new ad ahead of any click.
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), mAdData);
    }

    /**
     * Only the full-screen flag is kept; width and height are logged, and the layout is recomputed
     * from the presenter's player size.
     */
    @Override
    public void changeVideoSize(boolean sizeChanged, boolean isFullScreen, int width, int height) {
        mIsFullScreen = isFullScreen;
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " toLand:", Boolean.valueOf(isFullScreen), ", width:", Integer.valueOf(width), ", height:", Integer.valueOf(height));
        if (mAdDrawView != null) {
            setNormalPhotoSize(mAdDrawView);
        }
    }

    /**
     * The given size is only logged; the relayout reads the player size from the presenter.
     */
    @Override
    public void updateAdContainerSize(int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " updateAdContainerSize width:", Integer.valueOf(width), ", height:", Integer.valueOf(height));
        if (mAdDrawView != null) {
            setNormalPhotoSize(mAdDrawView);
        }
    }

    /**
     * Public wrapper that never removes the views, unlike the close and release paths.
     */
    @Override
    public void showOrHidenAdView(boolean show) {
        if (!show) {
            showOrHideAdView(false, false);
        } else {
            showOrHideAdView(true, false);
        }
    }

    /**
     * Without a size, any earlier picture-in-picture size stays in mVideoWidth and mVideoHeight.
     */
    @Override
    public void switchToPip(boolean isPip) {
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " isPip:", Boolean.valueOf(isPip));
        mIsPip = isPip;
        setNormalPhotoSize(mAdDrawView);
    }

    @Override
    public void switchToPip(boolean isPip, int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " isPip:", Boolean.valueOf(isPip), ", width:", Integer.valueOf(width), ", height:", Integer.valueOf(height));
        mIsPip = isPip;
        // A portrait window, such as 90 by 160, keeps the pip flag but skips storing the size and
        // relaying out.
        if (isPip && height > width) {
            return;
        }
        // The incoming sizes are in dp and are converted so they match the pixel sizes the layout
        // uses.
        mVideoWidth = DeviceUtils2.dpToPx(width);
        mVideoHeight = DeviceUtils2.dpToPx(height);
        setNormalPhotoSize(mAdDrawView);
    }

    @Override
    public void hideAdView() {
    }

    @Override
    public void showOrHidenWithOtherView(int first, int second, int third, int fourth, int fifth) {
    }

    /**
     * Hides the ad and removes its views, releases the cooperate slot and stops both chains; the
     * next updateAdModel attaches the views again.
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
    public void postEvent(int eventType, int eventValue, Bundle bundle) {
    }

    /**
     * Hides the container directly, and in interval mode stops both chains. The counters are left
     * as they are, so onActivityResume continues the same period.
     */
    @Override
    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "onActivityPause. isClosedByUser ? ", Boolean.valueOf(isClosedByUser), ", isIntervalShowMode ? ", Boolean.valueOf(isIntervalShowMode()), ", mShowTime:", Integer.valueOf(mShownTime), ", mTimeToNextShow:", Integer.valueOf(mTimeToNextShow));
        if (mScheduledAsyncTask != null && isIntervalShowMode()) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
            isMonitoringTime = false;
        }
        mAdContainer.setVisibility(View.GONE);
        mShowing = false;
    }

    /**
     * Outside interval mode the ad is simply shown. In interval mode, a visible period with time
     * left is shown and continued; otherwise the hidden countdown goes on. For example, with a
     * duration of 5 and mShownTime 3 the ad shows and hides two ticks later, while with mShownTime
     * 5 it stays hidden.
     */
    @Override
    public void onActivityResume() {
        if (mAdData == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "onActivityResume. isClosedByUser ? ", Boolean.valueOf(isClosedByUser), ", isIntervalShowMode ? ", Boolean.valueOf(isIntervalShowMode()), ", isMonitoringTime ? ", Boolean.valueOf(isMonitoringTime), ", mShowTime:", Integer.valueOf(mShownTime), ", mTimeToNextShow:", Integer.valueOf(mTimeToNextShow));
        if (!isIntervalShowMode()) {
            showOrHidenAdView(true);
            return;
        }
        boolean shownNow = false;
        if (mShownTime < getShowDuration()) {
            showOrHidenAdView(true);
            shownNow = true;
        }
        // A chain is restarted only if none is running and the user has not closed the ad.
        if (mScheduledAsyncTask != null && !isClosedByUser && !isMonitoringTime) {
            if (shownNow) {
                mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1000L);
            } else {
                mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1000L);
            }
            isMonitoringTime = true;
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig config) {
    }

    @Override
    public void notifyObservers(int event) {
    }

    @Override
    public void registerVRObserver() {
    }

    @Override
    public void unregisterVRObserver() {
    }

    /**
     * A true KEY_SHOW pauses the ad if it is visible. A false value resumes it when hidden and
     * registers the item with the cooperate manager again. A null bundle changes nothing.
     */
    @Override
    public void handleCooperate(Bundle bundle) {
        if (bundle != null) {
            mHasBusinessShow = bundle.getBoolean(KEY_SHOW);
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, ", handleCooperate. mHasBusinessShow: ", Boolean.valueOf(mHasBusinessShow), ", mShowing ? ", Boolean.valueOf(mShowing));
            if (mHasBusinessShow) {
                if (mShowing) {
                    onActivityPause();
                    return;
                }
                return;
            }
            if (!mShowing) {
                onActivityResume();
                ICooperateManager cooperateManager = mAdCooperateManager;
                if (cooperateManager != null) {
                    cooperateManager.requestShowWholeCornerAdItem(mAdItem);
                }
            }
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter adPresenter) {
        if (adPresenter != null) {
            mAdPresenter = adPresenter;
        }
    }

    /**
     * The close flag is set last; the running chain sees it at its next tick and stops. Views are
     * removed, so only a new updateAdModel brings the ad back.
     */
    @Override
    public void onClick(View view) {
        if (view == mCloseAdRel) {
            showOrHideAdView(false, true);
            CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_CLOSE);
            // Click area 11 marks the close button, and 10 marks the image in
            // handleAdViewClickEvent.
            sendClickPingback(11);
            mAdPresenter.adUIEvent(10, null);
            notifyWholeAdStartOrEnd(false);
            isClosedByUser = true;
            return;
        }
        if (view == mAdDrawView) {
            handleAdViewClickEvent();
        }
    }

    /**
     * A click is actionable when there is a click-through URL, or when the type is VIP or
     * deeplink, which are accepted even without a URL.
     */
    private boolean clickUrlIsValid(CupidAD<WholeCornerAD> cupidAD) {
        String clickThroughUrl;
        int clickThroughType;
        if (cupidAD == null) {
            return false;
        }
        clickThroughUrl = cupidAD.getClickThroughUrl();
        clickThroughType = cupidAD.getClickThroughType();
        return (!StringUtils.isEmpty(clickThroughUrl)) || ((clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()) || (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()));
    }

    /**
     * Reports the click, then lets CupidClickEvent handle it. If that returns false and the params
     * ask for a half-screen view, UI event 7 is posted to the presenter on the container's message
     * queue.
     */
    private void handleAdViewClickEvent() {
        if (clickUrlIsValid(mAdData)) {
            sendClickPingback(10);
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mAdData);
            CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_CLICK, params);
            if (mAdInvoker != null) {
                final PlayerCupidAdParams playerCupidAdParams = AdPlayDataUtils.converWholeCornerAdToCupidAdParams(mAdData, mAdInvoker.getPlayerInfo());
                boolean onAdClicked = CupidClickEvent.onAdClicked(mContext, playerCupidAdParams, this.mAdInvoker);
                if (!onAdClicked && playerCupidAdParams != null && playerCupidAdParams.mIsShowHalf) {
                    this.mAllAdContainer.post(new Runnable() {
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
     * Sends the impression event with pingback parameters built from the context and the current
     * ad.
     */
    private void sendShowTrackingEvent() {
        if (this.mAdData != null) {
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(this.mContext, this.mAdData);
            CupidDeliver.deliverAd(this.mAdData.getAdId(), AdEvent.AD_EVENT_IMPRESSION, params);
        }
    }

    /**
     * The player info may be null when there is no invoker; the statistics tool receives it
     * together with the full-screen flag.
     */
    private void sendShowPingback() {
        PlayerInfo playerInfo = this.mAdInvoker != null ? this.mAdInvoker.getPlayerInfo() : null;
        if (this.mIPlayerStatisticsTool != null) {
            this.mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(this.mAdData, playerInfo), this.mIsFullScreen);
        }
    }

    private void sendClickPingback(int clickArea) {
        PlayerInfo playerInfo = this.mAdInvoker != null ? this.mAdInvoker.getPlayerInfo() : null;
        if (this.mIPlayerStatisticsTool != null) {
            this.mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(this.mAdData, playerInfo, clickArea), this.mIsFullScreen);
        }
    }

    /**
     * Scales the image to fit within the creative's maximum share of the player and centres it on
     * the creative's x and y scale points. It then reports the rectangle to the cooperate manager
     * and returns whether that manager accepted it.
     */
    private boolean setNormalPhotoSize(AdDraweView adDraweView) {
        if (this.mAdData == null || this.mAdData.getCreativeObject() == null || this.mAdPresenter == null) {
            return false;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " setNormalPhotoSize. adId:", Integer.valueOf(this.mAdData.getAdId()), "");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adDraweView.getLayoutParams();
        int playerWidth = this.mAdPresenter.getPlayerWidth(32);
        int playerHeight = this.mAdPresenter.getPlayerHeight(32);
        if (this.mIsPip) {
            playerWidth = this.mVideoWidth;
            playerHeight = this.mVideoHeight;
        }
        // For example, a 1000 by 560 player with max scales of 0.2 and 0.3 gives bounds of 200 and
        // 168 pixels.
        int maxWidthScale = (int) (((double) playerWidth) * this.mAdData.getCreativeObject().getMaxWidthScale());
        int maxHeightScale = (int) (((double) playerHeight) * this.mAdData.getCreativeObject().getMaxHeightScale());
        // A creative size of 0 falls back to the size measured from the loaded image.
        int width = this.mAdData.getCreativeObject().getWidth() != 0 ? this.mAdData.getCreativeObject().getWidth() : this.mCurrentWidth;
        int height = this.mAdData.getCreativeObject().getHeight() != 0 ? this.mAdData.getCreativeObject().getHeight() : this.mCurrentHeight;
        double imageRatio = AdUiUtils.calculateImageRatio(width, height, maxWidthScale, maxHeightScale);
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, "setNormalPhotoSize imageWidth：", Integer.valueOf(width), " imageHeight:", Integer.valueOf(height), ", maxWidth:", Integer.valueOf(maxWidthScale), ", maxHeight:", Integer.valueOf(maxHeightScale), ", parentHeight:", Integer.valueOf(playerHeight), ", parentWidth:", Integer.valueOf(playerWidth), ", imageRatio:", Double.valueOf(imageRatio));
        // Both sides use the same ratio, so the image keeps its aspect ratio.
        layoutParams.width = (int) (width * imageRatio);
        layoutParams.height = (int) (height * imageRatio);
        adDraweView.setLayoutParams(layoutParams);
        // extra height reserved above the image for the close button
        int closeSpace = 0;
        if (this.mAdData.getCreativeObject().isCloseable()) {
            closeSpace = DensityUtil.dpToPx(18.0f);
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.mWholeCorner.getLayoutParams();
        // The image is centred on the scale point; for example, with xScale 0.8 on 1000 px and an
        // image width of 200, leftMargin = 800 - 100 = 700.
        layoutParams2.leftMargin = (int) ((((double) playerWidth) * this.mAdData.getCreativeObject().getxScale()) - (layoutParams.width / 2.0d));
        // For example, with yScale 0.8 on 560 px, a height of 100 and a closeSpace of 36,
        // topMargin = 448 - 86 = 362, so the image centre lands on the point and the close area
        // sits above it.
        layoutParams2.topMargin = (int) ((((double) playerHeight) * this.mAdData.getCreativeObject().getyScale()) - (layoutParams.height / 2.0d + closeSpace));
        layoutParams2.height = closeSpace + layoutParams.height;
        this.mWholeCorner.setLayoutParams(layoutParams2);
        this.selfLeft = layoutParams2.leftMargin;
        this.selfRight = layoutParams2.leftMargin + layoutParams.width;
        this.selfTop = layoutParams2.topMargin;
        // selfBottom includes the close space, so the reported rectangle runs from the top of the
        // close area to the bottom of the image.
        this.selfBottom = layoutParams2.topMargin + closeSpace + layoutParams.height;
        AdCoordinate adCoordinate = new AdCoordinate(this.selfLeft, this.selfTop, this.selfRight, this.selfBottom);
        this.mAdItem.setCoordinate(adCoordinate);
        // The item's coordinate is set first, so the manager judges overlap on the new rectangle.
        boolean canShowWholeCornerAd = this.mAdCooperateManager.requestShowWholeCornerAdItem(this.mAdItem);
        PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " setNormalPhotoSize. canShowWholeCornerAd ? ", Boolean.valueOf(canShowWholeCornerAd), ", mHasBusinessShow ?", Boolean.valueOf(this.mHasBusinessShow));
        // A refused request hides the ad unless a business view is already showing.
        if (!canShowWholeCornerAd && !this.mHasBusinessShow) {
            showOrHideAdView(false, false);
        }
        return canShowWholeCornerAd;
    }

    /**
     * Reports to the player's ad state under type 32: state 101 with the computed position on
     * start, 102 on end.
     */
    private void notifyWholeAdStartOrEnd(boolean start) {
        if (start) {
            ArrayMap<String, Object> intIntMap = new ArrayMap<>();
            intIntMap.put("wholeAdPosition", Integer.valueOf(calcuteAdPosition()));
            CupidAdStateUtils.setPlayerCupidAdStateAndData(this.mAdInvoker, 32, 101, intIntMap);
        } else {
            CupidAdStateUtils.setPlayerCupidAdState(this.mAdInvoker, 32, 102);
        }
    }

    // 4: ad in the lower right half of the player, 3: upper right half, 0: otherwise
    private int calcuteAdPosition() {
        int width;
        int playerHeight;
        if (this.mAdPresenter == null) {
            return 0;
        }
        int playerWidth = this.mAdPresenter.getPlayerWidth(32);
        int playerHeight2 = this.mAdPresenter.getPlayerHeight(32);
        if (this.mIsPip) {
            width = this.mVideoWidth;
            playerHeight = this.mVideoHeight;
        } else {
            width = playerWidth;
            playerHeight = playerHeight2;
        }
        // For example, with a 1000 by 560 player, left 700 and top 362 are both past the halves,
        // giving 4. Position 3 needs the whole rectangle, down to selfBottom, above the middle.
        if (this.selfLeft > width / 2 && this.selfTop > playerHeight / 2) {
            return 4;
        }
        return (this.selfLeft <= width / 2 || this.selfBottom >= playerHeight / 2) ? 0 : 3;
    }

    /**
     * Showing needs the cooperate manager's approval, an audio mode of 0 and a container; if any
     * is missing, nothing changes. Hiding always releases the cooperate slot.
     */
    private void showOrHideAdView(boolean show, boolean removeViews) {
        if (show) {
            boolean notOverlappedByOtherAd = this.mAdCooperateManager.requestShowWholeCornerAdItem(this.mAdItem);
            boolean isAudioMode = this.mAdInvoker.getCurrentAudioMode() != 0;
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, ", showOrHideAdView. notOverlappedByOtherAd ? ", Boolean.valueOf(notOverlappedByOtherAd), ", isAudioMode ? ", Boolean.valueOf(isAudioMode));
            if (!isAudioMode && notOverlappedByOtherAd && this.mAdContainer != null) {
                this.mAdContainer.setVisibility(View.VISIBLE);
                mShowing = true;
                // Nothing is sent here before an image has loaded; the load callback sends the
                // impression then.
                if (!mTrackingEventDone && mCurrentWidth > 0) {
                    sendShowTrackingEvent();
                    return;
                }
                return;
            }
            return;
        }
        if (this.mAdContainer != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_CORNER", TAG, " showOrHideAdView:  hidden ");
            // Views are removed only on close and release, so an ordinary hide can be shown again
            // without reattaching.
            if (removeViews) {
                this.mAdContainer.removeAllViews();
            }
            this.mAdContainer.setVisibility(View.GONE);
            this.mShowing = false;
            this.mAdCooperateManager.requestRemoveWholeCornerAdItem();
        }
    }
}
