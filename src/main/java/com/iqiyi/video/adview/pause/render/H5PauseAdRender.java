package com.iqiyi.video.adview.pause.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.pause.GPhonePauseAdView;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.CreativeEvent;

/**
 * Pause ad whose material is an H5 page (render type 4): the page is loaded into the pause layout's
 * web area by PauseAdWebView, which reports back load success or failure, clicks, close and the
 * feedback icon. The web area is sized like the video pause ad (creative size within the player
 * scaled by the creative's width and height scales).
 */
public class H5PauseAdRender extends AbsPauseRender {
    private static final String TAG = "{H5PauseAdRender}";
    /** Guards the load callbacks so only the first result per fetched ad is acted on. */
    private boolean mLoadHandled;

    public H5PauseAdRender(Context context, ViewGroup adContainer, RelativeLayout landscapeBottomContainer,
                           IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen,
                           GPhonePauseAdView gPhonePauseAdView) {
        super(context, adContainer, landscapeBottomContainer, adInvoker, scheduledAsyncTask, isFullScreen, gPhonePauseAdView);
    }

    @Override
    protected void onPauseAdFetched(CupidAD<CommonPauseAD> cupidPauseAD) {
        super.onPauseAdFetched(cupidPauseAD);
        if (cupidPauseAD == null || cupidPauseAD.getCreativeObject() == null
                || mWebViewContainer == null) {
            return;
        }
        mLoadHandled = false;
        if (mWebView == null) {
            Activity activity = mAdInvoker.getActivity();
            if (!(activity instanceof FragmentActivity)) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " no FragmentActivity for the H5 pause ad");
                return;
            }
            mWebView = new PauseAdWebView((FragmentActivity) activity, mWebViewContainer, mWebProgressBar,
                    cupidPauseAD, this);
        }
        mAdContainer.setVisibility(View.VISIBLE);
        mWebViewContainer.setVisibility(View.VISIBLE);
        mWebView.loadCupidAd(cupidPauseAD);
    }

    /** The page reported it loaded (or passed 85% progress): the ad is shown. */
    public void onH5LoadSucceed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onH5LoadSucceed");
        if (mLoadHandled || mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null) {
            return;
        }
        if (isVideoOnPlaying()) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onH5LoadSucceed because video is playing so return");
            return;
        }
        mLoadHandled = true;
        isCreativeLoadedSuccess = true;
        CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1,
                mCupidPauseAd.getCreativeObject().getUrl());
        if (isSuperShowAd() && mPreGifResourceLoadStatus != ResourceLoadStatus.FAILED) {
            // the leading gif plays first; its end (onPreGifShowFinished) shows the page
            onPauseResourceLoadResult(true);
            return;
        }
        showH5PauseAd();
    }

    /** The page failed to load: the ad stays hidden. */
    public void onH5LoadFailed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onH5LoadFailed");
        isCreativeLoadedSuccess = false;
        if (mLoadHandled) {
            return;
        }
        mLoadHandled = true;
        onPauseResourceLoadResult(false);
        if (mWebView != null) {
            mWebView.setWebviewPanelVisibility(false);
        }
        if (mAdContainer != null && !mIsShowPauseAd) {
            mAdContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPreGifShowFinished() {
        showH5PauseAd();
    }

    private void showH5PauseAd() {
        if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null || mAdContainer == null) {
            return;
        }
        mAdContainer.setVisibility(View.VISIBLE);
        mWebViewContainer.setVisibility(View.VISIBLE);
        if (mWebView != null) {
            mWebView.setWebviewPanelVisibility(true);
        }
        if (!setWebAreaSize()) {
            return;
        }
        if (mAdCountTime > 0) {
            mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1000);
        }
        showAdBadgeAndCloseIfNeed();
        showDspLogoIfNeed();
        showBottomAreaIfNeed();
        showLiveBannerAreaIfNeed();
        showFeedbackIconIfNeed();
        sendShowTrackingAndPingback();
        registerViewForInteractionIfNeed();
        mLastPauseCupidAd = mCupidPauseAd;
    }

    /**
     * Sizes the web area to the creative within the player box scaled by the creative's scales
     * (vertical scales in vertical full screen, falling back to the landscape ones), as the video
     * pause ad does; returns whether the ad fits where it goes.
     */
    private boolean setWebAreaSize() {
        if (mAdPresenter == null || mWebViewContainer == null) {
            return false;
        }
        CommonPauseAD creative = mCupidPauseAd.getCreativeObject();
        int playerWidth = mAdPresenter.getPlayerWidth();
        int playerHeight = mAdPresenter.getPlayerHeight();
        double widthScale = creative.getWidthScale();
        double heightScale = creative.getHeightScale();
        if (isVerticalFull()) {
            playerWidth = (int) mAdPresenter.getPortraitPlayerWidth();
            playerHeight = (int) mAdPresenter.getPortraitPlayerHeight();
            if (creative.getVerWScale() > 0) {
                widthScale = creative.getVerWScale();
            }
            if (creative.getVerHScale() > 0) {
                heightScale = creative.getVerHScale();
            }
        }
        int expectWidth = (int) (playerWidth * widthScale);
        int expectHeight = (int) (playerHeight * heightScale);
        int creativeWidth = creative.getWidth() != 0 ? creative.getWidth() : expectWidth;
        int creativeHeight = creative.getHeight() != 0 ? creative.getHeight() : expectHeight;
        double ratio = AdUiUtils.calculateImageRatio(creativeWidth, creativeHeight, expectWidth, expectHeight);
        ViewGroup.LayoutParams lp = mWebViewContainer.getLayoutParams();
        lp.width = (int) (creativeWidth * ratio);
        lp.height = (int) (creativeHeight * ratio);
        mWebViewContainer.setLayoutParams(lp);
        adjustImmersive();
        mIsShowPauseAd = true;
        boolean canShow = caculateCoordinate(playerWidth, playerHeight, lp.width, lp.height);
        if (mDrawTouchFrameLayout != null) {
            mDrawTouchFrameLayout.setLayoutParams(lp);
        }
        if (mDrawTouchRelativeLayout != null) {
            mDrawTouchRelativeLayout.setLayoutParams(lp);
        }
        setCloseAreaSize();
        return canShow;
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isPortrait, int width, int height) {
        super.changeVideoSize(isFullScreen, isPortrait, width, height);
        if (mIsShowPauseAd && mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null) {
            setWebAreaSize();
        }
    }

    @Override
    public void hidePauseAd() {
        super.hidePauseAd();
        if (mWebView != null) {
            // an empty page stops the ad page's scripts and media
            mWebView.loadEmptyPage();
            mWebView.setWebviewPanelVisibility(false);
        }
        mCupidPauseAd = null;
    }

    @Override
    public void release() {
        super.release();
        if (mWebView != null) {
            mWebView.release();
            mWebView = null;
        }
    }
}
