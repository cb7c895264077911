/*
 * Loads and shows an image pause ad inside the pause container. onPauseAdFetched resets the
 * one-shot flag hasExcute and starts loading the creative URL into mPauseAdImage with
 * mImageListener. Only the first matching result of that load is acted on. On success,
 * showImageWithImageInfo posts the sizing work to the main looper; setCommonAdSize fits the image
 * within the player, and showImagePauseAd makes it visible, starts the countdown and sends
 * tracking. For a super-show ad the image is held back until the pre-GIF finishes, and
 * onPreGifShowFinished then shows the stored image info. On failure the container is hidden, or
 * the last shown ad is put back, and changeVideoSize refits a shown ad when the player resizes.
 */
package com.iqiyi.video.adview.pause.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.pause.GPhonePauseAdView;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

/**
 * 展示图片暂停广告
 */
public class ImagePauseAdRender extends AbsPauseRender {
    private static final String TAG = "{ImagePauseAdRender}";
    /**
     * Pixel size of the last image passed to showImageWithImageInfo, kept so changeVideoSize can
     * refit the view without reloading.
     */
    private int mAdImageWidth, mAdImageHeigth;
    /**
     * One-shot guard for a load: the first handled success or failure sets it, and
     * onPauseAdFetched clears it, so duplicate or late callbacks for the same ad do nothing.
     */
    private boolean hasExcute = false;

    /**
     * The latest loaded image whose URL matched the current ad; onPreGifShowFinished shows it once
     * a super-show ad's pre-GIF is done.
     */
    private AdImageInfo mCurrentLoadSucceedInfo;

    public ImagePauseAdRender(Context context, ViewGroup adContainer, RelativeLayout landscapeBottomContainer,
                              IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen,
                              GPhonePauseAdView gPhonePauseAdView) {

        super(context, adContainer, landscapeBottomContainer, adInvoker, scheduledAsyncTask, isFullScreen, gPhonePauseAdView);
    }

    /**
     * Passed to setImageURI in onPauseAdFetched; view changes inside the callbacks are posted to
     * the main looper rather than made directly.
     */
    private final AdImageLoaderListener mImageListener = new AdImageLoaderListener() {
        /**
         * 图片加载失败回调
         */
        @Override
        public void onFail(int errorModifier) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "mImageListener onFail");
            // Recorded before the null checks, so a failed load still counts as failed after the
            // ad has been cleared by hidePauseAd.
            isCreativeLoadedSuccess = false;
            if (null == mCupidPauseAd || null == mCupidPauseAd.getCreativeObject()) {
                return;
            }
            if (hasExcute) {
                return;
            }
            onPauseResourceLoadResult(false);

            hasExcute = true;
            // If no image has been shown yet, the empty container is hidden; otherwise the last
            // shown ad and its duration are restored and its URL is set again without a listener,
            // so the earlier creative stays on screen.
            if (!isPauseAdImageshowed) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdContainer != null) {
                            mAdContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } else {
                mCupidPauseAd = mLastPauseCupidAd;
                mAdCountTime = mCupidPauseAd.getDuration();
                mPauseAdImage.setImageURI(mCupidPauseAd.getCreativeObject().getUrl());
            }
            // This runs after the swap above, so in the restore case the failure pingback carries
            // the previous ad's id and URL.
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR,
                    -1, mCupidPauseAd.getCreativeObject().getUrl());
        }

        /**
         * 图片加载成功回调
         */
        @Override
        public void onSuccess(AdImageInfo adImageInfo) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "mImageListener onSuccess");
            // A result that arrives after playback resumed is dropped without marking success or
            // using up hasExcute.
            if (isVideoOnPlaying()) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "mImageListener onSuccess because video is playing so return");
                return;
            }
            isCreativeLoadedSuccess = true;
            if (mAdContainer == null) {
                return;
            }
            if (mCupidPauseAd == null) {
                return;
            }
            if (hasExcute) {
                return;
            }
            String originUrl = mCupidPauseAd.getCreativeObject().getUrl();
            // Only a result for the current creative URL is accepted; a late result for an earlier
            // ad's URL leaves hasExcute unset, so the real result can still be handled.
            if (StringUtils.equals(originUrl, adImageInfo.getUrl())) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " ImageLoad Success. url:", adImageInfo.getUrl(), ", mPreGifResourceLoadStatus:", mPreGifResourceLoadStatus);
                mCurrentLoadSucceedInfo = adImageInfo;
                hasExcute = true;
                CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS,
                        -1, originUrl);

                // 超级展示广告：前置gif未失败时先不显示图片
                if (isSuperShowAd()) {
                    // While the pre-GIF has not failed, the image stays gone and success is only
                    // reported; onPreGifShowFinished later shows mCurrentLoadSucceedInfo.
                    mPauseResourceLoadStatus = ResourceLoadStatus.SUCCEED;
                    if (mPreGifResourceLoadStatus != ResourceLoadStatus.FAILED) {
                        mPauseAdImage.setVisibility(View.GONE);
                        onPauseResourceLoadResult(true);
                    } else {
                        // 前置gif加载失败，直接用图片显示暂停广告。
                        showImageWithImageInfo(adImageInfo);
                    }
                    return;
                } else {
                    showImageWithImageInfo(adImageInfo);
                }
            }
        }

    };

    /**
     * Sizes the image to fit within a share of the player and gives the same params to both touch
     * layers; it returns whether caculateCoordinate found room to show the ad. In vertical full
     * screen, the portrait player size and the vertical scales are used, and a vertical scale of
     * zero or below falls back to the general scale. Example: a 1920x1080 player with scales 0.5
     * and 0.5 gives bounds of 960x540.
     */
    private boolean setCommonAdSize(AdDraweView imageView, int width, int height) {
        if (imageView == null || mAdPresenter == null) {
            return false;
        }
        int playerWidth = mAdPresenter.getPlayerWidth();
        int playerHeight = mAdPresenter.getPlayerHeight();
        double maxWidthScale = mCupidPauseAd.getCreativeObject().getWidthScale();
        double maxHeightScale = mCupidPauseAd.getCreativeObject().getHeightScale();

        if (isVerticalFull()) {
            playerWidth = (int) mAdPresenter.getPortraitPlayerWidth();
            playerHeight = (int) mAdPresenter.getPortraitPlayerHeight();
            maxWidthScale = mCupidPauseAd.getCreativeObject().getVerWScale();
            if (maxWidthScale <= 0d) {
                maxWidthScale = mCupidPauseAd.getCreativeObject().getWidthScale();
            }
            maxHeightScale = mCupidPauseAd.getCreativeObject().getVerHScale();
            if (maxHeightScale <= 0d) {
                maxHeightScale = mCupidPauseAd.getCreativeObject().getHeightScale();
            }
        }

        int maxWidth = (int) (playerWidth * maxWidthScale);
        int maxHeight = (int) (playerHeight * maxHeightScale);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The same ratio multiplies both sides, so the image keeps its aspect ratio while it is
        // fitted to maxWidth by maxHeight.
        double imageRatio = AdUiUtils.calculateImageRatio(width, height, maxWidth, maxHeight);
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", setCommonAdSize. mIsFullScreen ? ", mIsFullScreen, ", width: ", width, ", height: ", height, ", maxWidth: ", maxWidth, ", maxHeight: ", maxHeight, ", imageRatio: ", imageRatio);
        param.width = (int) (width * imageRatio);
        param.height = (int) (height * imageRatio);
        //沉浸式全屏,调整一下底部button等容器尺寸
        adjustImmersive();
        // The coordinates are worked out from the final width and height before the params are set
        // on the views.
        boolean canShowAd = caculateCoordinate(playerWidth, playerHeight, param.width, param.height);
        imageView.setLayoutParams(param);
        imageView.requestLayout();

        //regist touch
        mDrawTouchFrameLayout.setLayoutParams(param);
        mDrawTouchRelativeLayout.setLayoutParams(param);
        return canShowAd;
    }

    /**
     * Starts the countdown one second later only when mAdCountTime is positive. mIsShowPauseAd is
     * set only when the container exists, and changeVideoSize needs that flag before it will
     * resize.
     */
    private void showImagePauseAd() {
        if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " showImagePauseAd. mIsPip ? ", mIsPip,
                ", mAdCountTime: ", mAdCountTime);

        if (mAdContainer != null) {
            if (mAdCountTime > 0) {
                mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1000);
            }
            mAdContainer.setVisibility(View.VISIBLE);
            mPauseAdImage.setVisibility(View.VISIBLE);

            showAdBadgeAndCloseIfNeed();

            showDspLogoIfNeed();
            showBottomAreaIfNeed();
            showLiveBannerAreaIfNeed();
            showFeedbackIconIfNeed();

            sendShowTrackingAndPingback();

            showTwistGuideIfNeed();

            registerViewForInteractionIfNeed();

            mIsShowPauseAd = true;
        }
    }

    /**
     * Only template type 22 is sized; for any other template canShowAd stays false and nothing is
     * shown. isPauseAdImageshowed and mLastPauseCupidAd are set at once, before the posted task
     * runs, so a later failed load can fall back to this ad.
     */
    private void showImageWithImageInfo(final AdImageInfo adImageInfo) {
        if (adImageInfo == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The ad may have been hidden before this task runs; hidePauseAd clears
                // mCupidPauseAd, and the task then stops here.
                if (null == mPauseAdImage) {
                    return;
                }
                if (null == mCupidPauseAd) {
                    return;
                }
                mAdImageWidth = adImageInfo.getWidth();
                mAdImageHeigth = adImageInfo.getHeight();
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", showImageWithImageInfo. mAdImageWidth:", mAdImageWidth, ", mAdImageHeigth:", mAdImageHeigth, ", url:", adImageInfo.getUrl());
                boolean canShowAd = false;
                if (mCupidPauseAd.getTemplateType() == 22) {
                    canShowAd = setCommonAdSize(mPauseAdImage, mAdImageWidth, mAdImageHeigth);
                }
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", ImageLoaderListener onSuccess. canShowAd ? ", canShowAd, "");
                if (canShowAd) {
                    showImagePauseAd();
                }
            }
        });
        isPauseAdImageshowed = true;
        mLastPauseCupidAd = mCupidPauseAd;
    }

    @Override
    protected boolean withinValidTimePeriod() {
        // Image pause ads have no time window here, so this check always passes.
        return true;
    }

    @Override
    protected void onPauseAdFetched(CupidAD<CommonPauseAD> cupidPauseAD) {
        super.onPauseAdFetched(cupidPauseAD);
        String adImageUrl = cupidPauseAD.getCreativeObject().getUrl();
        // An empty creative URL stops here, so hasExcute and the views keep their state from the
        // previous ad.
        if (TextUtils.isEmpty(adImageUrl)) {
            return;
        }
        // Cleared before the load starts, so the first callback of the new load is handled.
        hasExcute = false;

        mAdContainer.setVisibility(View.VISIBLE);
        mPauseAdImage.setVisibility(View.VISIBLE);
        mPauseAdImage.setImageURI(adImageUrl, mImageListener);

        showAwardTitleIfNeed();
        // 广告UI策略为2时图片不响应点击，否则设置图片及底部按钮的点击
        if (mAdInvoker.getAdUIStrategy() == 2) {
            mPauseAdImage.setOnClickListener(null);
            return;
        }
        mPauseAdImage.setOnClickListener(graphicOnClickListener);
        mBottomBannerDetailBtn.setOnClickListener(btnOnClickListener);
        mBottomBannerDownloadBtn.setOnClickListener(btnOnClickListener);
    }

    @Override
    protected void onPreGifShowFinished() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onPreGifShowFinished");
        // If no matching image has loaded yet, the stored info is null and showImageWithImageInfo
        // returns without showing anything.
        showImageWithImageInfo(mCurrentLoadSucceedInfo);
    }

    @Override
    public void changeVideoSize(final boolean isFullScreen, boolean isPortrait, int width, int height) {
        super.changeVideoSize(isFullScreen, isPortrait, width, height);
        // When the config hides the half-screen ad, landscape hides the container and returns
        // before any resize. Portrait either starts the delayed load once, clearing the flag, or
        // shows the container again.
        if (needHideHalfPauseAdByConfig()) {
            if (!isPortrait) {
                //按配置隐藏广告容器
                mAdContainer.setVisibility(View.GONE);
                notifyPauseAdViewInvisible();
                return;
            } else {
                //需要延迟初始化时在此加载广告，否则只恢复容器显示
                if (mNeedDelayInitToLand) {
                    onPauseAdFetched(mCupidPauseAd);
                    mNeedDelayInitToLand = false;
                } else {
                    mAdContainer.setVisibility(View.VISIBLE);
                }
            }

        }

        // A resize applies only after showImagePauseAd has run, and it reuses the stored image
        // size.
        if (!mIsShowPauseAd) {
            return;
        }
        if (mCupidPauseAd.getTemplateType() == 22) {
            setCommonAdSize(mPauseAdImage, mAdImageWidth, mAdImageHeigth);
        }
        setCloseAreaSize();
    }

    @Override
    public void closeAd() {
        super.closeAd();
    }

    @Override
    public void hidePauseAd() {
        super.hidePauseAd();
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "hidePauseAd()");
        mPauseAdImage.setVisibility(View.GONE);
        // Clearing the ad makes any pending load callback or posted show task return early.
        mCupidPauseAd = null;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void updateAdModel(CupidAD<CommonPauseAD> cupidPauseAD, int pauseAdLoadTimes) {
        super.updateAdModel(cupidPauseAD, pauseAdLoadTimes);
    }
}
