/*
 * Extends MraidView and registers itself as its own MraidListener. Each MRAID callback is turned
 * into a call on the IMraidAdView given at construction, tagged with the ad id and URL that
 * loadMraidAd last stored. loadMraidAd should run before any callback fires; until then, callbacks
 * report id 0 and a null URL. open, showVideo, expand and the "click" action all count as a touch
 * on the ad. Position, size, calendar, download-alert and custom-close callbacks are left empty.
 */
package com.iqiyi.video.adview.mraid;

import android.content.Context;
import android.util.Log;

import com.iqiyi.video.qyplayersdk.cupid.view.mraid.view.MraidView;
import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Map;

public class QYMraidView extends MraidView implements MraidView.MraidListener {
    private static final String TAG = "{QYMraidView}";
    private final IMraidAdView mIMraidAdView;
    private int mMraidAdId;
    private String mMraidAdUrl;

    public QYMraidView(Context context, IMraidAdView mraidAdView) {
        super(context);
        // The listener is set in the constructor so that callbacks from the very first load arrive
        // here.
        super.setMraidListener(this);
        mIMraidAdView = mraidAdView;
    }

    public void loadMraidAd(int adId, String url) {
        // The id and URL are stored before loadUrl so that the onReady or onFailure triggered by
        // this load reports them. A second load overwrites them.
        mMraidAdId = adId;
        mMraidAdUrl = url;
        loadUrl(url);
    }

    /**
     * SDK请求监听回调
     *
     * @param mraidView
     */
    @Override
    public void onReady(MraidView mraidView) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " onReady");
        mIMraidAdView.onMraidAdLoadCompletion(mMraidAdId, mMraidAdUrl);
    }

    /**
     * SDK请求失败回调
     *
     * @param mraidView
     */
    @Override
    public void onFailure(MraidView mraidView) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " onFailure");
        mIMraidAdView.onMraidAdLoadFailed(mMraidAdId, mMraidAdUrl);
    }

    /**
     * open一个H5页面
     */
    @Override
    public void open(String s) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " open");
        mIMraidAdView.onTouchMraidAd(mMraidAdId, mMraidAdUrl);
        // The touch is reported first, then the page given by the MRAID creative is shown in a web
        // view under this ad's id.
        mIMraidAdView.showWebView(s, mMraidAdId);
    }

    /**
     * 点击回调第一参数为具体的行为
     *
     * @param action
     */
    @Override
    public void send(String action) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " send ", action);
        // A null action is ignored, and so is any string other than the three handled below.
        if (action != null) {
            // click（点击）, replay（重播）, end（播放结束）
            if (action.equals("click")) { //点击回调
                mIMraidAdView.onTouchMraidAd(mMraidAdId, mMraidAdUrl);
            } else if (action.equals("replay")) {
                mIMraidAdView.onUserPlayMraidVideo();
            } else if (action.equals("end")) {
                mIMraidAdView.onMraidVideoEnd();
            }
        }
    }

    /**
     * 没有内置webview的机型会抛出以下异常，此时忽略，其他异常照常抛出。
     */
    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable is caught and its stack trace text is searched for three messages about a
        // missing or unloadable WebView. Matches are printed and swallowed, and everything else is
        // rethrown. The rethrow compiles without a throws clause because the try body can only
        // throw unchecked exceptions.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            String stack = Log.getStackTraceString(e);
            if (stack.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || stack.contains("java.lang.RuntimeException: Cannot load WebView")
                    || stack.contains(
                    "android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
    }

    @Override
    public void showVideo(String s) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " showVideo");
        mIMraidAdView.onTouchMraidAd(mMraidAdId, mMraidAdUrl);
    }

    @Override
    public void useCustomClose(boolean b) {

    }

    @Override
    public void close() {
        // Close is reported by ad id alone, without the URL.
        mIMraidAdView.closeMraidAd(mMraidAdId);
    }

    @Override
    public void getDefaultPosition() {

    }

    @Override
    public void getCurrentPosition() {

    }

    @Override
    public void getMaxSize() {

    }

    @Override
    public void getScreenSize() {

    }

    @Override
    public void createCalendarEvent(Map<String, String> eventJSON) {

    }

    @Override
    public void showUserDownloadImageAlert(String url) {
    }

    @Override
    public void expand(String url, int width, int height, boolean useCustomClose, boolean lockOrientation) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " expand");
        mIMraidAdView.onTouchMraidAd(mMraidAdId, mMraidAdUrl);
    }

    @Override
    public void destroy() {
        // Delegates straight to MraidView; the stored id and URL are left as they are.
        super.destroy();
    }
}
