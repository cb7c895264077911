/*
 * Shows a pause overlay ad and, on request, a full-screen landing web page for the same ad. The
 * constructor inflates the overlay layout, adds it to the shared ad container at full size, and
 * builds a GphonePauseOverlayAdView that handles display. showWebViewInLand rebuilds a
 * GphoneAdLandWebView from the ad's creative, loads the URL from getAttachShowCloseUrl, hides the
 * overlay and sets mIsLandWebViewShowing. That flag is cleared by the page's close callback, by
 * leaving full screen, or by release. canShowWebViewInLand combines full-screen state, play-screen
 * mode and the ad's landing-page settings into a single check.
 */
package com.iqiyi.video.adview.pause.overlay;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.pause.render.AbsPauseRender;
import com.iqiyi.video.adview.view.webview.GphoneAdLandWebView;
import com.iqiyi.video.adview.view.webview.GphoneAdLandWebViewConfig;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.CupidClickThroughType;

public class GphonePauseOverlayAdManager {
    private static final String TAG = "{GphonePauseFollowAdManager}";
    private FragmentActivity mActivity;
    private ViewGroup mAllAdContainer;
    private GphonePauseOverlayAdView mGphonePauseOverlayAdView;
    /**
     * Updated by changeVideoSize and updateFullScreenStatus and read by canShowWebViewInLand.
     */
    protected boolean mIsFullScreen;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private int mPlayScreenMode;
    /**
     * True from a successful showWebViewInLand until the page closes, full screen is left, or
     * release runs.
     */
    private boolean mIsLandWebViewShowing;
    private IAdInvoker mIAdInvoker;
    private CupidAD<CommonPauseAD> mCupidAD;
    private GphoneAdLandWebView mGphoneAdLandWebView;

    public GphonePauseOverlayAdManager(FragmentActivity activity, ViewGroup allAdContainer, IQYAdContract.IQYAdPresenter adController,
        IScheduledAsyncTask scheduledAsyncTask, AbsPauseRender pauseRender, boolean isFullScreen,
        int playScreenMode, IAdInvoker adInvoker, CupidAD<CommonPauseAD> cupidAD) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", GphonePauseFollowAdManager: ");

        mActivity = activity;
        mAllAdContainer = allAdContainer;
        mAdPresenter = adController;
        mIsFullScreen = isFullScreen;
        mPlayScreenMode = playScreenMode;
        mIAdInvoker = adInvoker;
        mCupidAD = cupidAD;

        RelativeLayout pauseOverlayContainer = (RelativeLayout) LayoutInflater.from(activity)
                                                   .inflate(R.layout.qiyi_sdk_player_module_ad_pause_overlay, null);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewParams.addRule(RelativeLayout.END_OF);

        // The container is attached before the overlay view is built, so GphonePauseOverlayAdView
        // receives a container already in the hierarchy.
        allAdContainer.addView(pauseOverlayContainer, viewParams);
        mGphonePauseOverlayAdView = new GphonePauseOverlayAdView(activity, allAdContainer, pauseOverlayContainer,
            adController, scheduledAsyncTask, pauseRender, isFullScreen, adInvoker, cupidAD);
    }

    /**
     * Returns null when the ad has no creative. For direct-download click-through, the award
     * detail page is used only when download and webview are both enabled and the order charge
     * type is 2; otherwise the detail page is used. Any other click-through type uses the
     * click-through URL. A query parameter set to 1 is then appended only when lpShowArea equals
     * 2.
     */
    private String getAttachShowCloseUrl(CupidAD<CommonPauseAD> cupidAD) {
        if(cupidAD.getCreativeObject() == null)
            return null;

        String finalUrl = null;
        if (cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            if (cupidAD.isEnableDownloadForDownloadTypeAd() && cupidAD.isEnableWebviewForDownloadTypeAd() && cupidAD.getOrderChargeType() == 2) {
                finalUrl = cupidAD.getCreativeObject().getAwardDetailPage();
            } else {
                finalUrl = cupidAD.getCreativeObject().getDetailPage();
            }
        } else {
            finalUrl = cupidAD.getClickThroughUrl();
        }

        if (cupidAD.getCreativeObject().getLpShowArea() != 2) {
            return finalUrl;
        }
        return AdPlayDataUtils.attachParamInUrl(finalUrl, "iqiyi_showclose", "1");
    }

    private void initLandWebviewIfNeed() {
        // Any earlier web view is released first, so each call starts with a fresh instance.
        if (mGphoneAdLandWebView != null) {
            mGphoneAdLandWebView.release();
            mGphoneAdLandWebView = null;
        }

        // Returning here leaves mGphoneAdLandWebView null, which makes showWebViewInLand do
        // nothing.
        if (mActivity == null || mAllAdContainer == null || mCupidAD == null) {
            return;
        }
        CommonPauseAD commonPauseAD = mCupidAD.getCreativeObject();
        if (commonPauseAD == null) {
            return;
        }
        // 横屏落地页参数
        GphoneAdLandWebViewConfig config = new GphoneAdLandWebViewConfig.Builder()
                                               .setPlaySource(commonPauseAD.getPlaySource())
                                               .setPackageName(commonPauseAD.getPackageName())
                                               .setLpShowArea(commonPauseAD.getLpShowArea())
                                               .setInnerH5(commonPauseAD.isInnerH5())
                                               .setAppName(commonPauseAD.getAppName())
                                               .builder();
        // Passing mDetailWebViewListener means that closing the page calls back to reset the
        // overlay.
        mGphoneAdLandWebView = new GphoneAdLandWebView(mActivity, mAllAdContainer, config, mDetailWebViewListener);
        mGphoneAdLandWebView.initWebView();
        mGphoneAdLandWebView.setmAdInvoker(mIAdInvoker);
    }

    public boolean canShowWebViewInLand() {
        // Expects mCupidAD and its creative object to be non-null, since both are dereferenced
        // without checks.
        return mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode) &&
                AdPlayDataUtils.needShowAdWebviewInLand(mCupidAD.getClickThroughType(), mCupidAD.getCreativeObject().getLpShowArea(),
                        mCupidAD.isEnableWebviewForDownloadTypeAd());
    }

    public void changeVideoSize(boolean isFullScreen, int width, int height) {
        mIsFullScreen = isFullScreen;
        if (mGphonePauseOverlayAdView != null) {
            mGphonePauseOverlayAdView.changeVideoSize(isFullScreen, width, height);
        }
        // Leaving full screen while the page is shown releases the page. The reference stays set
        // until initLandWebviewIfNeed or release replaces it.
        if (mIsLandWebViewShowing && !isFullScreen) {
            if (mGphoneAdLandWebView != null) {
                mGphoneAdLandWebView.release();
                mIsLandWebViewShowing = false;
            }
        }
    }

    public boolean isNeedReset() {
        if (this.mGphonePauseOverlayAdView != null) {
            return this.mGphonePauseOverlayAdView.isNeedReset();
        }
        return false;
    }

    public boolean isOverlayShowing() {
        if (this.mGphonePauseOverlayAdView != null) {
            return this.mGphonePauseOverlayAdView.isOverlayShowing();
        }
        return false;
    }

    public void notifyPauseOverlayAdInvisible() {
        if (this.mGphonePauseOverlayAdView != null) {
            this.mGphonePauseOverlayAdView.notifyPauseOverlayAdInvisible();
        }
    }

    public void notifyPauseOverlayAdVisible() {
        if (this.mGphonePauseOverlayAdView != null) {
            this.mGphonePauseOverlayAdView.notifyPauseOverlayAdVisible();
        }
    }

    public void release() {
        if (this.mGphonePauseOverlayAdView != null) {
            this.mGphonePauseOverlayAdView.release();
        }
        if (mGphoneAdLandWebView != null) {
            mGphoneAdLandWebView.release();
            mGphoneAdLandWebView = null;
        }
        // Cleared whether or not a web view existed.
        mIsLandWebViewShowing = false;
    }

    public void setPlayScreenMode(int screenMode) {
        // Read by canShowWebViewInLand through AdPlayDataUtils.isCommonMode.
        mPlayScreenMode = screenMode;
    }

    public void showPauseFollowAd() {
        if (this.mGphonePauseOverlayAdView != null) {
            this.mGphonePauseOverlayAdView.showOverlayAd();
        }
    }

    public void showWebViewInLand() {
        initLandWebviewIfNeed();

        // Null when initialization bailed out; in that case the overlay stays visible, no event is
        // sent and the flag stays false.
        if (mGphoneAdLandWebView != null) {
            mGphoneAdLandWebView.loadUrl(mCupidAD, getAttachShowCloseUrl(mCupidAD));
            if (this.mGphonePauseOverlayAdView != null) {
                mGphonePauseOverlayAdView.hideOverlayAd();
            }
            if (this.mAdPresenter != null) {
                // The presenter is notified with UI event 12 only after the page has started
                // loading and the overlay is hidden.
                this.mAdPresenter.adUIEvent(12, null);
            }
            mIsLandWebViewShowing = true;
        }
    }

    public void updateFullScreenStatus(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    /**
     * The field initializer runs before the constructor body, so the listener exists before any
     * web view is created.
     */
    private final GphoneAdLandWebView.DetailWebViewListener mDetailWebViewListener = new GphoneAdLandWebView.DetailWebViewListener() {
        @Override
        public void onAdDetailWebViewClosed() {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onAdDetailWebViewClosed()");
            if (mGphonePauseOverlayAdView != null) {
                // The flag is cleared only when the overlay view exists.
                mGphonePauseOverlayAdView.resetOverlayAd();
                mIsLandWebViewShowing = false;
            }
        }
    };
}
