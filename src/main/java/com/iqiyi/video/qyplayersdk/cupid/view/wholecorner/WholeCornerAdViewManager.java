/*
 * Places and times a single image ad inside the player's corner container. updateAdModel attaches
 * the inflated view, starts the image load and, in interval mode, starts the timer chain; the load
 * listener then sizes the view and signals the ad start. setNormalPhotoSize turns the creative's
 * scales into margins and stores the resulting bounds, which showOrHideAdView and
 * showOrHidenWithOtherView use to avoid other overlays. The package-private fields are state
 * shared with the two timer runnables and the image listener, and isMonitoringTime marks a
 * scheduled chain so that pause, resume and overlap handling can stop and restart it.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.wholecorner;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.collection.ArrayMap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import org.teldetix.video.player.CommonStatus;

import java.util.Collection;
import java.util.List;

import app.screen.DensityUtil;
import org.teldetix.video.image.view.PlayerDraweView;
import org.velreren.android.corejar.debug.RestartCallback;

public class WholeCornerAdViewManager implements View.OnClickListener, IQYAdContract.IQYWholeCornerAdView {

    private static final String TAG = "WholeCornerAdViewManager";

    private Context mContext;
    private ViewGroup mAllAdContainer;
    private RelativeLayout mAdContainer;
    /**
     * Read by the next-show runnable for the audio mode; it also supplies the watermark info and
     * the player info, and receives UI events.
     */
    IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    /**
     * Main-thread scheduler that runs both timer runnables and the image listener's layout step.
     */
    IScheduledAsyncTask mScheduledAsyncTask;

    private View mWholeCornerRoot;
    private RelativeLayout mWholeCorner;
    PlayerDraweView mAdDrawView;
    private ImageView mAdFlag;
    private ImageView mCloseAd;
    /**
     * Current ad, null until the first updateAdModel; both runnables stop ticking while it is
     * null.
     */
    CupidAD<WholeCornerAD> mAdData;

    private boolean mIsland = false;
    private boolean mIsPip = false;
    private int mPipWidth = 0;
    private int mPipHeight = 0;

    private WholeCornerImageLoadListener mImageLoadListener;

    /**
     * Bounds of the corner view in container pixels, written only by setNormalPhotoSize and all 0
     * until the first layout.
     */
    private int selfLeft = 0;
    private int selfTop = 0;
    private int selfRight = 0;
    private int selfBottom = 0;

    /**
     * Whole seconds the ad has been visible in the current round, advanced by the hide runnable.
     */
    int mShownTime;
    /**
     * Whole seconds left in the hidden phase, counted down by the next-show runnable.
     */
    int mTimeToNextShow;

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Pixel size of the loaded image, set by the image listener and used only when the creative
     * gives no size.
     */
    int mCurrentWidth;
    int mCurrentHeight;

    /**
     * True while one of the two runnables is scheduled; resume and overlap handling check it so
     * they do not start a second chain.
     */
    private boolean isMonitoringTime = false;
    /**
     * Set by the close button and cleared only by updateAdModel; both runnables stop when it is
     * set.
     */
    boolean isClosedByUser = false;

    /**
     * The runnables reschedule these same instances, which is what lets cancelInMainThread stop a
     * running chain.
     */
    Runnable hideCornerAdRunnable = new HideCornerAdRunnable(this);

    Runnable nextTimeShowCornerAdRunnable = new NextTimeShowCornerAdRunnable(this);

    public WholeCornerAdViewManager(@NonNull Context context, @NonNull ViewGroup root,
                                    @NonNull IAdInvoker adInvoker, @NonNull IScheduledAsyncTask asyncTask, boolean isLand) {
        mContext = context;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = asyncTask;

        mAllAdContainer = root;
        mAdContainer = (RelativeLayout) mAllAdContainer.findViewById(R.id.player_module_whole_corner_container);

        // Inflated without a parent; updateAdModel attaches it to mAdContainer.
        mWholeCornerRoot = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_whole_corner, null);
        mWholeCorner = (RelativeLayout) mWholeCornerRoot.findViewById(R.id.whole_corner_ly);
        mCloseAd = (ImageView) mWholeCornerRoot.findViewById(R.id.close_whole_corner);
        mAdDrawView = (PlayerDraweView) mWholeCornerRoot.findViewById(R.id.whole_corner_img);
        mAdFlag = (ImageView) mWholeCornerRoot.findViewById(R.id.whole_corner_ad_flag);

        mCloseAd.setOnClickListener(this);

        mAdDrawView.setOnClickListener(this);

        mIsland = isLand;
    }

    /**
     * Only the orientation is kept; visible, width and height are logged, while the layout reads
     * screen sizes from CommonStatus.
     */
    @Override
    public void changeVideoSize(boolean visible, boolean isLand, int width, int height) {
        mIsland = isLand;

        RestartCallback.logWithModule("PLAY_SDK_AD", "WholeCornerAdViewManager", " isToLandscape = ", isLand,
                " ; width = ", width, " ; height = ", height);

        if (mAdDrawView != null) {
            setNormalPhotoSize(mAdDrawView);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        // A null presenter leaves the earlier one in place.
        if (presenter != null) {
            mAdPresenter = presenter;
        }
    }

    @Override
    public void hideAdView() {

    }

    @Override
    public void onActivityPause() {
        RestartCallback.log(TAG, "onActivityPause. isClosedByUser ? ", isClosedByUser,
                ", isIntervalShowMode ? ", isIntervalShowMode(),
                ", mShowTime: ", mShownTime, ", mTimeToNextShow: ", mTimeToNextShow);

        // Only interval mode has timers to cancel; mShownTime and mTimeToNextShow are kept so
        // resume continues the same round.
        if (mScheduledAsyncTask != null && isIntervalShowMode()) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
            isMonitoringTime = false;
        }
    }

    @Override
    public void onActivityResume() {
        if (mAdData != null) {
            RestartCallback.log(TAG, "onActivityResume. isClosedByUser ? ", isClosedByUser,
                    ", isIntervalShowMode ? ", isIntervalShowMode(), ", isMonitoringTime ? ", isMonitoringTime,
                    ", mShowTime: ", mShownTime, ", mTimeToNextShow: ", mTimeToNextShow);

            if (!isIntervalShowMode()) {
                showOrHidenAdView(true);
                return;
            }

            int showDuration = getShowDuration();
            // Example: duration 5 and mShownTime 3 means the show phase, so the ad is shown and
            // the hide runnable resumes with about 2 seconds left; mShownTime 5 means the hidden
            // phase, so only the countdown restarts.
            boolean isShowAd = mShownTime < showDuration;

            if (isShowAd) {
                showOrHidenAdView(true);
            }

            // No chain is restarted after a user close, or while one is already scheduled.
            if (null != mScheduledAsyncTask && !isClosedByUser && !isMonitoringTime) {
                if (isShowAd) {
                    mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1000);
                } else {
                    mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1000);
                }

                isMonitoringTime = true;
            }
        }
    }

    @Override
    public void notifyObservers(int state) {

    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void updateAdModel(CupidAD<WholeCornerAD> adModel) {
        // A null model is ignored and the current ad stays.
        if (adModel != null) {
            mAdData = adModel;

            mShownTime = 0;
            // Stops any chain from the previous ad before the counters are reused.
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
                mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);
            }
            isMonitoringTime = false;
            isClosedByUser = false;

            // Re-adding the root undoes the removeAllViews done by release or the close button;
            // removing first matters because addView throws for a view that already has a parent.
            if (null != mAdContainer && mWholeCornerRoot != null) {
                mAdContainer.removeAllViews();
                mAdContainer.addView(mWholeCornerRoot);
            }

            // Shown before the image loads; the view gets its size later, when the listener calls
            // setNormalPhotoSize.
            showOrHideAdView(true, false);

            String url = "";

            if (mAdData.getCreativeObject() != null) {
                url = mAdData.getCreativeObject().getCreativeUrl();

                if (adModel.getCreativeObject().isCloseable()) {
                    mCloseAd.setVisibility(View.VISIBLE);
                } else {
                    mCloseAd.setVisibility(View.GONE);
                }

                if (adModel.getCreativeObject().isNeedAdBadge()) {
                    mAdFlag.setVisibility(View.VISIBLE);
                } else {
                    mAdFlag.setVisibility(View.GONE);
                }
            }

            CupidDeliver.deliverAd(mAdData.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, url);

            // The listener captures the current mAdData when it is built.
            mImageLoadListener = new WholeCornerImageLoadListener(this, url);
            mAdDrawView.loadImage(url, mImageLoadListener);

            if (mScheduledAsyncTask != null) {
                RestartCallback.log(TAG, "updateAdModel. showInterval(s): ", getShowInterval(),
                        ", showDuration(s): ", getShowDuration());

                // The hide runnable runs after 1 ms with mShownTime 0, so the show-phase count
                // starts at once.
                if (isIntervalShowMode()) {
                    mShownTime = 0;
                    mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1);
                    isMonitoringTime = true;
                }
            }
        }
    }

    private boolean isIntervalShowMode() {
        // 同层间隔展示广告
        // showInterval 广告展示间隔时长，showDuration 每轮广告展示时间，
        // 两字段均不为0时采用间隔展示逻辑，否则采用常规展示逻辑
        if (mAdData != null) {
            // Both values are whole seconds, so a value below 1000 ms becomes 0 and the ad falls
            // back to the normal always-shown mode.
            int showInterval = getShowInterval();
            int showDuration = getShowDuration();

            return !(0 == showInterval || 0 == showDuration);
        }

        return false;
    }

    /**
     * Converts milliseconds to whole seconds by integer division, so 4500 gives 4; without ad data
     * it gives 0.
     */
    final int getShowDuration() {
        return null != mAdData ? mAdData.getShowDuration() / 1000 : 0;
    }

    final int getShowInterval() {
        return null != mAdData ? mAdData.getShowInterval() / 1000 : 0;
    }

    /**
     * Uses the bounds from the last setNormalPhotoSize, so the result depends on a prior layout.
     * Example: a portrait width of 1080 gives a player 607 pixels high, so selfLeft 700 and
     * selfTop 400 give 4.
     */
    private int calcuteAdPosition() {
        // 4:右下区域，3:右上区域，0:未命中
        int position = 0;
        int playerWidth;
        int playerHeight;

        if (mIsPip) {
            playerWidth = mVideoWidth;
            // The picture-in-picture height is derived from mVideoWidth at 16:9.
            playerHeight = (int) (Double.valueOf(mVideoWidth) * 9.0 / 16.0);
        } else if (mIsland) {
            playerHeight = CommonStatus.getInstance().getLandHeight();
            playerWidth = CommonStatus.getInstance().getLandWidth();
        } else {
            playerHeight = (int) (Double.valueOf(CommonStatus.getInstance().getPortWidth()) * 9.0 / 16.0);
            playerWidth = CommonStatus.getInstance().getPortWidth();
        }

        // A view whose left edge is not past the centre, or one that straddles the horizontal
        // middle, gives 0.
        if (selfLeft > playerWidth / 2 && selfTop > playerHeight / 2) {
            //右下区域
            position = 4;
        } else if (selfLeft > playerWidth / 2 && selfBottom < playerHeight / 2) {
            //右上区域
            position = 3;
        }

        return position;
    }

    @Override
    public void showOrHidenWithOtherView(int otherAdType, int left, int top, int right, int bottom) {
        RestartCallback.logWithModule("PLAY_SDK_AD", "WholeCornerAdViewManager", " cooperation with other ads adType = ", otherAdType,
                " left = ", left, ", Top = ", top, ", right = ", right, ", Bottom = ", bottom);

        boolean isOverLap = false;

        // The edge test is inclusive, so rectangles that only touch still count as overlapping: a
        // self right of 200 and another view's left of 200 overlap.
        if (selfLeft <= right && selfTop <= bottom
                && selfRight >= left && selfBottom >= top) {
            isOverLap = true;
        }

        RestartCallback.logWithModule("PLAY_SDK_AD", "WholeCornerAdViewManager", " whole corner self ad isOverLap = ",
                isOverLap, " ; selfLeft = ", selfLeft, " selfTop = ", selfTop, " selfRight = ", selfRight,
                " selfBottom = ", selfBottom);

        if (isOverLap) {
            handleOverLapCondition();
        } else {
            handleNotOverLapCondition();
        }
    }

    /**
     * Hides the ad and pauses interval counting; the counters stay as they are, so
     * handleNotOverLapCondition resumes the same round.
     */
    private void handleOverLapCondition() {
        showOrHideAdView(false, false);
        RestartCallback.log(TAG, "showOrHidenWithOtherView isOverLap ",
                " isMonitoringTime ? ", isMonitoringTime,
                ", isIntervalShowMode ? ", isIntervalShowMode(),
                ", mShowTime: ", mShownTime, ", mTimeToNextShow: ", mTimeToNextShow);

        if (isMonitoringTime && isIntervalShowMode() && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);

            isMonitoringTime = false;
        }
    }

    /**
     * Mirrors onActivityResume: in normal mode the ad is shown; otherwise it is shown only in the
     * show phase, and the matching runnable restarts after one second.
     */
    private void handleNotOverLapCondition() {
        RestartCallback.log(TAG, "showOrHidenWithOtherView is not OverLap ",
                " isMonitoringTime ? ", isMonitoringTime,
                ", isIntervalShowMode ? ", isIntervalShowMode(),
                ", mShowTime: ", mShownTime, ", mTimeToNextShow: ", mTimeToNextShow);

        if (!isIntervalShowMode()) {
            showOrHideAdView(true, false);
            return;
        }

        int showDuration = getShowDuration();
        boolean isShowAd = mShownTime < showDuration;

        if (isShowAd) {
            showOrHideAdView(true, false);
        }

        // A chain started after a user close ends at its first tick, since both runnables check
        // isClosedByUser.
        if (!isMonitoringTime && mScheduledAsyncTask != null) {
            if (isShowAd) {
                mScheduledAsyncTask.executeInMainThread(hideCornerAdRunnable, 1000);
            } else {
                mScheduledAsyncTask.executeInMainThread(nextTimeShowCornerAdRunnable, 1000);
            }

            isMonitoringTime = true;
        }
    }

    @Override
    public void updateAdContainerSize(int width, int height) {
        if (mAdDrawView != null) {
            setNormalPhotoSize(mAdDrawView);
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
        // In pip mode the layout uses the 16:9 box from mVideoWidth, which only the three-argument
        // switchToPip sets.
        mIsPip = isPip;
        if (mAdDrawView != null) {
            setNormalPhotoSize(mAdDrawView);
        }
    }

    /** Another business view showing ("is_show") hides this ad; when it goes, the ad may show again. */
    @Override
    public void handleCooperate(Bundle bundle) {
        // When is_show is true the ad is hidden even without ad data; when it is false the ad is
        // shown only if an ad exists.
        if (bundle != null && (bundle.getBoolean("is_show") || mAdData != null)) {
            showOrHidenAdView(!bundle.getBoolean("is_show"));
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {
    }

    @Override
    public void postEvent(int event, int arg, Bundle bundle) {
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {
        // Calls showOrHideAdView without removing the root view, so a later show can make the ad
        // visible again.
        if (!isShow) {
            showOrHideAdView(false, false);
        } else {
            showOrHideAdView(true, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing removes the root view, reports the close, sends the end state and sets
        // isClosedByUser, so pending timer ticks stop.
        if (v == mCloseAd) {
            showOrHideAdView(false, true);

            CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_CLOSE);

            mAdInvoker.adUIEvent(10, null);

            notifyWholeAdStartOrEnd(false);

            isClosedByUser = true;
        } else if (v == mAdDrawView) {
            handleAdViewClickEvent();
        }
    }

    public void release() {
        // Removes the root view, which a later updateAdModel re-adds; mAdData is left as it is.
        showOrHideAdView(false, true);

        if (null != mScheduledAsyncTask) {
            mScheduledAsyncTask.cancelInMainThread(nextTimeShowCornerAdRunnable);
            mScheduledAsyncTask.cancelInMainThread(hideCornerAdRunnable);

            isMonitoringTime = false;
        }
    }

    @Override
    public void switchToPip(boolean isInPipMode, int width, int height) {
        RestartCallback.logWithModule("PLAY_SDK_AD", "WholeCornerAdViewManager", " isPip = ", isInPipMode,
                " ; width = ", width, " ; height = ", height);
        mIsPip = isInPipMode;

        // Sizes arrive in dp and are stored in pixels; a portrait pip window, with height above
        // width, keeps the previous size and layout.
        if (!isInPipMode || height <= width) {
            mVideoWidth = DensityUtil.dpToPx(width);
            mVideoHeight = DensityUtil.dpToPx(height);
            setNormalPhotoSize(mAdDrawView);
        }
    }

    /**
     * Does nothing until an ad with a creative is set. The layout box is the pip 16:9 box, the
     * landscape screen, or a 16:9 box built from the portrait width.
     */
    final void setNormalPhotoSize(PlayerDraweView player) {
        if (mAdData != null && mAdData.getCreativeObject() != null) {
            RestartCallback.log(TAG, "setNormalPhotoSize. AdInfo: ", mAdData.getCreativeObject(), "");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
            int screenHeight;
            int screenWidth;

            if (mIsPip) {
                screenWidth = mVideoWidth;
                screenHeight = (int) (Double.valueOf(mVideoWidth) * 9.0 / 16.0);
            } else if (mIsland) {
                screenHeight = CommonStatus.getInstance().getLandHeight();
                screenWidth = CommonStatus.getInstance().getLandWidth();
            } else {
                // 竖屏时用宽度来计算高度
                screenHeight = (int) (Double.valueOf(CommonStatus.getInstance().getPortWidth()) * 9.0 / 16.0);
                screenWidth = CommonStatus.getInstance().getPortWidth();
            }

            // The maximum image size is a share of the box, given by the creative's scales.
            int maxWidth = (int) (screenWidth * mAdData.getCreativeObject().getMaxWidthScale());
            int maxHeight = (int) (screenHeight * mAdData.getCreativeObject().getMaxHeightScale());

            // Falls back to the loaded image size. Before the image loads these fallbacks are 0,
            // and the listener runs this method again on success.
            int imageRealWidth = mAdData.getCreativeObject().getWidth() != 0 ?
                    mAdData.getCreativeObject().getWidth() : mCurrentWidth;
            int imageRealHeight = mAdData.getCreativeObject().getHeight() != 0 ?
                    mAdData.getCreativeObject().getHeight() : mCurrentHeight;

            // Both sides are multiplied by the same ratio, so the image keeps its aspect.
            double imageRatio = AdUiUtils.calculateImageRatio(
                    imageRealWidth, imageRealHeight, maxWidth, maxHeight);

            RestartCallback.logWithModule("PLAY_SDK_AD", "WholeCornerAdViewManager", "whole corner imageWidth = ",
                    imageRealWidth, " imageHeight = ", imageRealHeight, " maxWidth = ", maxWidth,
                    " maxHeight = ", maxHeight, " screenHeight = ", screenHeight, " screenWidth = ",
                    screenWidth, " imageRatio = ", imageRatio);

            layoutParams.width = (int) (imageRealWidth * imageRatio);
            layoutParams.height = (int) (imageRealHeight * imageRatio);

            player.setLayoutParams(layoutParams);

            int fixedPadding = 0;

            // A closeable ad reserves an 18 dp strip above the image, which raises the top margin
            // and adds to the corner height.
            if (mAdData.getCreativeObject().isCloseable()) {
                fixedPadding = DensityUtil.dpToPx(18.0F);
            }

            RelativeLayout.LayoutParams cornerLayoutParams =
                    (RelativeLayout.LayoutParams) mWholeCorner.getLayoutParams();
            // Centres the image on the creative's x and y scale points. Example: a 1920x1080 box,
            // xScale 0.9, yScale 0.5, a 200x100 image and no close button give leftMargin 1728 -
            // 100 = 1628 and topMargin 540 - 50 = 490.
            cornerLayoutParams.leftMargin = (int) (screenWidth * mAdData.getCreativeObject().getxScale()
                    - (layoutParams.width / 2.0));
            cornerLayoutParams.topMargin = (int) (screenHeight * mAdData.getCreativeObject().getyScale()
                    - (layoutParams.height / 2.0 + fixedPadding));
            cornerLayoutParams.height = layoutParams.height + fixedPadding;

            mWholeCorner.setLayoutParams(cornerLayoutParams);

            selfLeft = cornerLayoutParams.leftMargin;
            // The stored bounds run from the top of the close button strip to the bottom of the
            // image.
            selfRight = cornerLayoutParams.leftMargin + layoutParams.width;
            selfTop = cornerLayoutParams.topMargin;
            selfBottom = cornerLayoutParams.topMargin + fixedPadding + layoutParams.height;
        }
    }

    final void showOrHideAdView(boolean show, boolean updateRootView) {
        // The presenter is asked with the stored bounds even when hiding; without a presenter
        // there is no overlap.
        boolean isOverLap = (null != mAdPresenter
                && mAdPresenter.overlapWithCommonOverlayAd(
                32, selfLeft, selfTop, selfRight, selfBottom));

        if (show) {
            // Any of these conditions blocks a show and leaves the container's visibility as it
            // was.
            if (videoWaterMarkExist() || mAdInvoker.getCurrentAudioMode() != 0 || isOverLap) {
                return;
            }

            if (mAdContainer != null) {
                mAdContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAdContainer != null) {
                RestartCallback.logMessage(TAG, " showOrHideAdView:  hidden ");

                // Only close and release remove the root view; other hides keep it so the ad can
                // be shown again.
                if (updateRootView) {
                    mAdContainer.removeAllViews();
                }

                mAdContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when the invoker's logo hidden list is non-empty and contains "2"; a
     * missing invoker or missing info gives false.
     */
    private boolean videoWaterMarkExist() {
        boolean result = false;

        if (mAdInvoker != null) {
            VideoWaterMarkInfo waterMarkInfo = mAdInvoker.getVideoWaterMarkInfo();

            if (waterMarkInfo != null && !StringUtils.isEmpty((Collection<?>) waterMarkInfo.getLogoHiddenList())) {
                List<String> endRedHiddenList = waterMarkInfo.getLogoHiddenList();
                RestartCallback.log(TAG, "videoWaterMarkExist ? getLogoHiddenList: [ ", endRedHiddenList, " ]");
                result = endRedHiddenList.contains("2");
            }
        }

        return result;
    }

    /**
     * The click is reported first. The params go to adUIEvent only when CupidClickEvent does not
     * consume the click and the creative asks for half-screen display; null params forward
     * nothing.
     */
    private void handleAdViewClickEvent() {
        CupidDeliver.deliverAd(mAdData.getAdId(), AdEvent.AD_EVENT_CLICK);
        PlayerCupidAdParams params = generateParams();

        boolean isConsumed = CupidClickEvent.onAdClicked(mContext, params);

        if (!isConsumed && mAdInvoker != null) {
            if (params != null && params.mIsShowHalf) {
                mAdInvoker.adUIEvent(7, params);
            }
        }
    }

    /**
     * Returns null without a creative. The click-through type falls back to 0 when the ad has
     * none, and the download url is filled only for a direct-download click-through.
     */
    private PlayerCupidAdParams generateParams() {
        if (mAdData == null || mAdData.getCreativeObject() == null) {
            return null;
        }

        PlayerCupidAdParams params = new PlayerCupidAdParams();

        params.mAdId = mAdData.getAdId();
        params.mCupidClickThroughType = mAdData.getAdClickType() != null ? mAdData.getAdClickType().value() : 0;
        params.mCupidClickThroughUrl = mAdData.getClickThroughUrl();

        if (mAdData.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            params.mApkDownloadUrl = mAdData.getClickThroughUrl();
        }

        params.mCupidType = 4110;
        params.mCupidTunnel = mAdData.getTunnel();
        params.mGamaCenterAdType = "ad_pasue";
        params.mQiXiuAdType = "xiu_ad_subscript";

        params.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        params.mAppIcon = mAdData.getCreativeObject().getAppIcon();
        params.mAppName = mAdData.getCreativeObject().getAppName();
        params.mIsShowHalf = mAdData.getCreativeObject().isShowHalf();

        params.mQipuId = mAdData.getClickThroughUrl();
        params.mDeeplink = mAdData.getCreativeObject().getDeeplink();
        params.mOrderItemType = mAdData.getOrderItemType();

        return params;
    }

    /**
     * The start state carries the position from calcuteAdPosition; the end state is sent alone.
     * Start is sent after each successful image load, and end when the user closes the ad.
     */
    final void notifyWholeAdStartOrEnd(boolean isStart) {
        if (isStart) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("wholeAdPosition", calcuteAdPosition());
            CupidAdStateUtils.setPlayerCupidAdStateAndData(mAdInvoker, 32, 101, map);
        } else {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 32, 102);
        }
    }
}
