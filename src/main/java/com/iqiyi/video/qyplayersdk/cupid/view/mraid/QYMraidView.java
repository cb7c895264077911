/*
 * Bridges an MRAID web view to the player's ad view by acting as its own listener. loadMraidAd
 * records the ad id and url before loading, and each callback reports that pair to the ad view:
 * load success or failure, user touches from open, showVideo, expand and a click send, and close
 * requests. Callbacks that arrive before loadMraidAd report id 0 and a null url. Listener methods
 * with empty bodies ignore those MRAID requests.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid;

import android.content.Context;
import android.util.Log;

import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.cupid.view.mraid.view.MraidView;
import com.iqiyi.video.qyplayersdk.cupid.view.mraid.view.MraidView.MraidListener;

import java.util.Map;

import org.velreren.android.corejar.debug.RestartCallback;

public class QYMraidView extends MraidView implements MraidListener {
    private static final String TAG = "QYMraidView";
    private final IMraidAdView mIMraidAdView;
    private int mMraidAdId;
    private String mMraidAdUrl;

    public QYMraidView(Context context, IMraidAdView adView) {
        super(context);
        // Registering itself means every MRAID callback from the base view lands in the overrides
        // below.
        super.setMraidListener(this);

        mIMraidAdView = adView;
    }
    public void loadMraidAd(int adId, String url) {
        mMraidAdId = adId;
        // The id and url are stored before loadUrl so that the load callbacks report this ad.
        mMraidAdUrl = url;
        loadUrl(url);
    }
    @Override
    public void onReady(MraidView mraidview) {
        RestartCallback.log(TAG, " onReady ");
        mIMraidAdView.onMraidAdLoadCompletion(mMraidAdId, mMraidAdUrl);
    }

    @Override
    public void onFailure(MraidView mraidview) {
        RestartCallback.log(TAG, " onFailure ");
        mIMraidAdView.onMraidAdLoadFailed(mMraidAdId, mMraidAdUrl);
    }

    @Override
    public void open(String url) {
        RestartCallback.log(TAG, " open ");
        mIMraidAdView.onTouchMraidAd(mMraidAdId, mMraidAdUrl);
        // The touch is reported with the loaded ad's url, while the web view opens the url the
        // creative asked for.
        mIMraidAdView.showWebView(url, mMraidAdId);
    }

    @Override
    public void showVideo(String url) {
        RestartCallback.log(TAG, " showVideo ");
        mIMraidAdView.onTouchMraidAd(mMraidAdId, mMraidAdUrl);
    }

    @Override
    public void showUserDownloadImageAlert(String url) {
    }

    @Override
    public void expand(String url, int width, int height, boolean isCustomClose, boolean lockOrientation) {
        RestartCallback.log(TAG, " expand ");
        mIMraidAdView.onTouchMraidAd(mMraidAdId, mMraidAdUrl);
    }

    @Override
    public void useCustomClose(boolean isCustomClose) {
    }

    @Override
    public void close() {
        mIMraidAdView.closeMraidAd(mMraidAdId);
    }

    @Override
    public void createCalendarEvent(Map<String, String> eventParams) {
    }

    @Override
    public void getCurrentPosition() {
    }

    @Override
    public void getDefaultPosition() {
    }

    @Override
    public void getMaxSize() {
    }

    @Override
    public void getScreenSize() {
    }

    @Override
    public void send(String path) {
        RestartCallback.log(TAG, " send ", path);
        // Only the exact path click counts as a touch; other paths are only logged.
        if (path.equals("click")) {
            mIMraidAdView.onTouchMraidAd(mMraidAdId, mMraidAdUrl);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * 覆盖父类方法，忽略 WebView 缺失或无法加载时抛出的异常，其他异常继续抛出
     * @param overScrollMode
     */
    @Override
    public void setOverScrollMode(int overScrollMode) {
        try {
            super.setOverScrollMode(overScrollMode);
        } catch (Throwable e) {
            String cause = Log.getStackTraceString(e);
            // Matches against the full stack trace text, which includes chained causes, so a
            // wrapped WebView loading error is still swallowed.
            if (cause.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || cause.contains("java.lang.RuntimeException: Cannot load WebView")
                    || cause.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
    }

}
