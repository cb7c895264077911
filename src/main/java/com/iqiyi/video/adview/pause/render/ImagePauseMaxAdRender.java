/*
 * Shows the image of a max pause ad in a single AdDraweView, which is the container passed to the
 * constructor. updateAdModel sets a countdown in seconds from the ad's duration and starts loading
 * the creative URL through ImageLoader with mImageListener. When the load succeeds for the
 * matching URL, the view is shown, the countdown starts, PauseMaxAdView gets the bitmap size, and
 * success and show tracking are sent. A failed load hides the max ad views and sends a failure
 * pingback. The countdown runnable is cancelled and posted again on mScheduledAsyncTask as the
 * view is hidden or shown and as the activity pauses or resumes.
 */
package com.iqiyi.video.adview.pause.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.pause.PauseMaxAdView;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

public class ImagePauseMaxAdRender extends AbsPauseMaxRender {
    private static final String TAG = "{ImagePauseMaxAdRender}";
    /**
     * Seconds left on the countdown. updateAdModel sets it and adCountRunnable lowers it; zero
     * means no tick is pending.
     */
    private int mAdCountTime = 0;
    private AdDraweView mAdImg;

    public ImagePauseMaxAdRender(Context context, View mAdContainer,
                                 IQYAdContract.IQYAdPresenter iqyAdPresenter, IAdInvoker adInvoker,
                                 IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen,
                                 PauseMaxAdView maxAdView) {
        super(context, iqyAdPresenter, adInvoker, scheduledAsyncTask, isFullScreen, maxAdView);
        // The passed container must be an AdDraweView, or this cast throws ClassCastException.
        mAdImg = (AdDraweView) mAdContainer;
    }

    protected final Runnable adCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once a second. The complete pingback is sent when the count drops to 1, so a
            // count of 5 finishes after 4 ticks. The count is then set to 0 so it is not re-posted.
            mAdCountTime -= 1;
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "adCountRunnable mAdCountTime :", mAdCountTime);
            if (mAdCountTime > 1) {
                mScheduledAsyncTask.executeInMainThread(this, 1000);
            } else {
                mAdCountTime = 0;
                deliverAdCompletePingBack();
            }
        }
    };

    /**
     * Given to ImageLoader.displayWithListener in updateAdModel.
     */
    private final AbstractImageLoader.ImageLoadListener mImageListener = new AbstractImageLoader.ImageLoadListener() {
        /**
         * 图片加载失败回调
         */
        @Override
        public void onErrorResponse(int errorModifier) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " load content img fail");
            isCreativeLoadedSuccess = false;
            if (null == mCupidPauseAd || null == mCupidPauseAd.getCreativeObject()) {
                return;
            }
            // A failed creative load hides the max ad views as a whole, not only this image.
            mMaxAdView.hideAdViews();
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR,
                    -1, mCupidPauseAd.getCreativeObject().getUrl());
        }

        /**
         * 图片加载成功回调
         */
        @Override
        public void onSuccessResponse(Bitmap bitmap, String imageUrl) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " load content img success. url:", imageUrl);
            isCreativeLoadedSuccess = true;
            if (mAdImg == null) {
                return;
            }

            if (mCupidPauseAd == null) {
                return;
            }

            if (mMaxAdView == null) {
                return;
            }

            String originUrl = mCupidPauseAd.getCreativeObject().getUrl();
            // A result for any other URL, such as a late one from an earlier ad, is ignored. The
            // show path also needs mScheduledAsyncTask, because showPauseAd posts the countdown
            // with it.
            if (StringUtils.equals(originUrl, imageUrl)) {
                if (mScheduledAsyncTask != null) {
                    showPauseAd();
                    // The bitmap's pixel size tells the max view the natural size of the creative.
                    mMaxAdView.loadFinish(bitmap.getWidth(), bitmap.getHeight());
                    CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS,
                            -1, originUrl);
                    sendShowTracking();
                }
            }
        }
    };

    /**
     * 若复用新版视频右下区title & badge,需重置布局参数.
     */
    private void resetContentMargin() {
        // Setting MATCH_PARENT gives negative layout sizes, which is why changeVideoSize falls
        // back to the measured view size.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mAdImg.getLayoutParams();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        param.topMargin = 0;
        param.leftMargin = 0;
        mAdImg.setLayoutParams(param);
    }

    private void showPauseAd() {
        ViewUtils.visibleView(mAdImg);
        // A zero count, for example from a duration under one second, shows the image with no
        // countdown.
        if (mAdCountTime > 0) {
            mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1000);
        }
    }

    @Override
    public void notifyPauseAdViewVisible() {
        super.notifyPauseAdViewVisible();
        // Posting again only while seconds remain pairs with the cancels in
        // notifyPauseAdViewInvisible and onActivityPause, so the count pauses while hidden and
        // resumes where it stopped.
        if (mScheduledAsyncTask != null && mAdCountTime > 0) {
            mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1000);
        }
    }

    @Override
    public void notifyPauseAdViewInvisible() {
        super.notifyPauseAdViewInvisible();
        if (mScheduledAsyncTask != null && mAdCountTime > 0) {
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onActivityPause() ");
        if (mScheduledAsyncTask != null && mAdCountTime > 0) {
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onActivityResume() ");
        if (mScheduledAsyncTask != null && mAdCountTime > 0) {
            mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1000);
        }
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isPotrait, int width, int height) {
        // Fits the current image size into the new width and height using the AdUiUtils ratio,
        // then scales each side by the creative's scale. Example: a 400x300 image with a ratio of
        // 2 and scales of 0.5 stays 400x300.
        ViewGroup.LayoutParams param = mAdImg.getLayoutParams();
        // The layout params may be MATCH_PARENT (negative) after resetContentMargin; the measured
        // image size is used then.
        int videoWidth = param.width > 0 ? param.width : mAdImg.getWidth();
        int videoHeight = param.height > 0 ? param.height : mAdImg.getHeight();
        double maxWidthScale = mCupidPauseAd.getCreativeObject().getWidthScale();
        double maxHeightScale = mCupidPauseAd.getCreativeObject().getHeightScale();
        double imageRatio = AdUiUtils.calculateImageRatio(videoWidth, videoHeight, width, height);
        param.width = (int) (videoWidth * imageRatio * maxWidthScale);
        param.height = (int) (videoHeight * imageRatio * maxHeightScale);
        mAdImg.setLayoutParams(param);
        // The click hotspot is laid out again to match the new image size.
        mMaxAdView.renderClickHotspot();
    }

    @Override
    public void hidePauseAd() {
        super.hidePauseAd();
        // Unlike the visibility paths, this cancel does not depend on seconds remaining, but
        // mAdCountTime keeps its value.
        mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        ViewUtils.goneView(mAdImg);
    }

    @Override
    public void updateAdModel(CupidAD<CommonPauseAD> model, int pauseAdLoadTimes) {
        super.updateAdModel(model, pauseAdLoadTimes);
        String originUrl = mCupidPauseAd.getCreativeObject().getUrl();
        // An empty URL returns before the countdown and the load, so mAdCountTime keeps the
        // previous ad's value.
        if (TextUtils.isEmpty(originUrl)) {
            return;
        }
        // Integer division turns milliseconds into whole seconds: 5500 ms gives 5, and anything
        // under 1000 gives 0, so no countdown runs.
        mAdCountTime = mCupidPauseAd.getDuration() / 1000;
        // 若复用新版视频右下区title & badge,需重置布局参数.
        if (!mCupidPauseAd.isNewMaxAd()) {
            // The view stays invisible but keeps its layout until a matching load succeeds and
            // showPauseAd makes it visible.
            ViewUtils.invisibleView(mAdImg);
            resetContentMargin();
        }
        mAdImg.setTag(originUrl);
        ImageLoader.displayWithListener(mAdImg, mImageListener, true);
    }
}
