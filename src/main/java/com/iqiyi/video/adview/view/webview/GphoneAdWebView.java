/*
 * Shows an ad page inside a web panel and reports its loading state, clicks and closing to an
 * AdWebViewListener. The constructor builds the panel from a GphoneAdWebViewConfig and starts
 * loading the URL at once. Inner H5 pages talk back through the "JSBRIDGE_AD_INTERACT" bridge,
 * whose JSON is handled by parseADCreative on the panel's thread. Outer pages are watched through
 * progress and error callbacks, and their link clicks go through shouldOverrideUrlLoading and
 * urlLoading. The fields mCanClick and mIsError are shared by these paths. Every listener call is
 * null-checked, so events that arrive before setAdWebViewListener are not delivered.
 */
package com.iqiyi.video.adview.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.model.WebEntranceCons;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GphoneAdWebView {
    private static final String TAG = "{GphonePauseOverlayAdWebView}";

    /**
     * Schemes that urlLoading loads inside the panel itself. They are matched exactly against
     * Uri.getScheme, so a URL without a scheme gives null and never matches.
     */
    private static List<String> allowList = new ArrayList<>();

    static {
        allowList.add("http");
        allowList.add("https");
        allowList.add("about"); //about:blank
        allowList.add("javascript");
    }

    public interface AdWebViewListener {
        void loadSuccess();//加载成功
        void loadFailed();//加载失败
        void closeWebView(boolean isClickCloseBtn);//关闭弹层 isClickCloseBtn 是否为点击关闭按钮
        void dealClickEvent(final String jumpAction, final String clickArea, final String url);//处理点击事件
    }

    /**
     * Gates clicks. It turns true when an outer page passes 85% progress or an inner page sends
     * ad_start_animate_finish. While it is false, shouldOverrideUrlLoading returns false and
     * ad_jump messages are ignored.
     */
    private boolean mCanClick = false;//是否可以点击
    /**
     * Set by onReceivedError and cleared only when urlLoading loads an allowed URL or outer-page
     * setup finishes. While it is set, progress updates do not report loadSuccess.
     */
    private boolean mIsError;//是否加载出错

    private Activity mActivity;
    private GphoneAdWebViewConfig mGphoneAdWebViewConfig;

    private QYWebviewCorePanel mWebView;
    private AdWebViewListener mAdWebViewListener;

    private boolean mCanClose = false;


    /**
     * The activity is cast to LifecycleOwner when the panel is built, so the activity passed in must
     * implement it or construction throws.
     */
    public GphoneAdWebView(Activity activity,  GphoneAdWebViewConfig config) {
        mActivity = activity;
        mGphoneAdWebViewConfig = config;
        initWebView();
    }

    /**
     * 外链H5需要添加点击事件监听
     */
    private void initOuterH5ClickListener() {
        mCanClose = true;
        mWebView.getWebview().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " onProgressChanged ", newProgress, "");
                // Any progress from 86 to 100 counts as loaded. Each such update calls loadSuccess
                // again unless an error was seen, so the listener can get several calls for one
                // page.
                if (newProgress > 85) {
                    mCanClick = true;
                    if (mAdWebViewListener != null && !mIsError) {
                         mAdWebViewListener.loadSuccess();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.getWebview().setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag stays set after the error, so later progress never reports success. The
                // failure sent to CupidDeliver names the configured URL, not failingUrl.
                mIsError = true;
                PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, "loading url failure, url : ",
                        failingUrl, " errcode :", errorCode);
                CupidDeliver.deliverAd(mGphoneAdWebViewConfig.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mGphoneAdWebViewConfig.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Before clicks are allowed, or once the panel is gone, returning false lets the
                // web view follow the link itself.
                if (mCanClick && mWebView != null) {
                    if (mGphoneAdWebViewConfig.isCanJumpWebUrl()) {
                        // A jump is handled at once, so a link urlLoading does not take is left to
                        // the web view.
                        return urlLoading(url);
                    }
                    // The click runs later on the panel's thread, while true is returned at once so
                    // the web view does not also navigate.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mGphoneAdWebViewConfig.isCanJumpWebUrl()) {
                                urlLoading(url);
                            } else {
                                if (mAdWebViewListener != null) {
                                    mAdWebViewListener.dealClickEvent("0", "graphic", "");
                                }
                            }
                        }
                    });

                    return true;
                }
                return false;
            }
        });
    }

    private void initWebView() {
        // Runs only once. With a null activity or config, mWebView stays null, getWebView returns
        // null and loadUrl does nothing.
        if (mWebView == null && mActivity != null && mGphoneAdWebViewConfig != null) {
            mWebView = new QYWebviewCorePanel(mActivity, (LifecycleOwner) mActivity);
            CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
                    .setPlaySource(mGphoneAdWebViewConfig.getPlaySource())
                    .setADAppName(mGphoneAdWebViewConfig.getADAppName())
                    .setADMonitorExtra(mGphoneAdWebViewConfig.getADMonitorExtra())
                    .setAdExtrasInfo(mGphoneAdWebViewConfig.getAdExtrasInfo())
                    .setLoadUrl(mGphoneAdWebViewConfig.getUrl())
                    .setIsCatchJSError(false)
                    .setServerId("webivew")
                    .setIsCommercial(1)
                    .setShowOrigin(false)
                    .setThemeTransparent(true)
                    .setHidePregessBar(true)
                    .setShowBottomBtn(false)
                    .setEntrancesClass(GphoneAdWebView.class.getName() + ",GphonePauseOverlayAdWebView")
                    .setDisableAutoAddParams(false)
                    .setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP)
                    .setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE)
                    .build();
            mWebView.setWebViewConfiguration(configuration);
            if (mWebView.getWebview() != null && mWebView.getWebview().getSettings() != null) {
                // Caching is off, so each load fetches the page again instead of showing a stored
                // copy.
                mWebView.getWebview().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            mWebView.loadUrl(mGphoneAdWebViewConfig.getUrl());

            if (mGphoneAdWebViewConfig.isInnerH5()) {
                //监听h5传递参数
                QYWebviewCoreBridgerAgent.shareIntance().register("JSBRIDGE_AD_INTERACT",
                        new QYWebviewCoreBridgerAgent.Callback() {
                            @Override
                            public void invoke(Activity activity, QYWebviewCorePanel webCore,
                                               final JSONObject arguments, QYWebviewCoreCallback callback) {
                                if (arguments != null && mWebView != null) {
                                    mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            parseADCreative(arguments);
                                        }
                                    });
                                }
                            }
                        });
            } else {
                initOuterH5ClickListener();
                // Reset after the outer-page listeners are attached, so the page starts without an
                // error.
                mIsError = false;
            }
        }
    }

    /**
     * H5 点击拨打电话
     */
    private void jump2DialPage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // The flag is set because the dial screen is started as a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = mActivity;
        // Checking resolveActivity first avoids an ActivityNotFoundException on devices with no
        // dialer. In that case the click does nothing.
        if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * 解析h5点击事件
     */
    private void parseADCreative(JSONObject object) {
        if (mWebView == null || mGphoneAdWebViewConfig == null) {
            return;
        }

        // optString returns "" for a missing key, so a message with no or an unknown ad_action
        // matches no branch and is ignored.
        String action = object.optString("ad_action");
        String closeReason = object.optString("ad_close_reason");
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", TAG, " h5 invoke native [action]:",
                action, " [reason]:", object.optString("reason"), " [close_reason]:",
                closeReason);
        if (StringUtils.isEqual("ad_load_success", action)) {//广告加载结束 可显示
            if (mAdWebViewListener != null) {
                mAdWebViewListener.loadSuccess();
            }
        } else if (StringUtils.isEqual("ad_load_failed", action)) {//广告加载失败
            if (mAdWebViewListener != null) {
                mAdWebViewListener.loadFailed();
            }
            CupidDeliver.deliverAd(mGphoneAdWebViewConfig.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mGphoneAdWebViewConfig.getUrl());
        } else if (StringUtils.isEqual("ad_start_animate_finish", action)) {//开场动画播放结束
            mCanClick = true;
        } else if (StringUtils.isEqual("ad_close", action)) {//广告收起 或 关闭
            mCanClose = true;
            if (mAdWebViewListener != null) {
                // Passes true only when ad_close_reason is exactly "close_button". Any other
                // reason, or none, passes false.
                mAdWebViewListener.closeWebView(StringUtils.isEqual(closeReason, "close_button"));
            }
        } else if (StringUtils.isEqual("ad_jump", action)) {
            // A jump before the start animation finishes is dropped. When it does go through, the
            // listener gets an empty url, because the page itself chooses the action and area.
            if (mCanClick) {
                String clickArea = object.optString("ad_click_area");
                String jumpAction = object.optString("ad_jump_action");
                if (mAdWebViewListener != null) {
                     mAdWebViewListener.dealClickEvent(jumpAction, clickArea, "");
                }
            }
        }
    }


    /**
     * 拦截网页跳转
     */
    private boolean urlLoading(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // URLs with this tracking marker are never loaded. The FV is saved, a click is reported
        // for the ad id, and the full URL is handed to the listener.
        if (url.contains("qyps=AUDXSID")) {
            CupidAdUtils.getAndSaveFV(url);
            CupidDeliver.deliverAd(mGphoneAdWebViewConfig.getAdId(), AdEvent.AD_EVENT_CLICK);
            if (mAdWebViewListener != null) {
                 mAdWebViewListener.dealClickEvent("0", "graphic", url);
            }
            return true;
        }
        Uri uri = Uri.parse(url);
        String protocol = uri.getScheme();
        if (allowList.contains(protocol)) {
            mIsError = false;
            mWebView.loadUrl(url);
            return true;
        } else if ("wtai".equals(protocol) && url.indexOf(';') > -1) {
            int i = url.indexOf(';') + 1;
            if (url.length() > i) {
                jump2DialPage(Uri.parse("tel:" + url.substring(i)));
            }
            return true;
        } else if ("tel".equals(protocol)) {
            jump2DialPage(uri);
            return true;
        }
        // Other schemes return false, so the web view decides how to handle them.
        return false;
    }

    /**
     * 获取WebView
     */
    public QYWebviewCorePanel getWebView() {
        return mWebView;
    }

    /**
     * WebView加载URL
     */
    public void loadUrl(String url) {
        // A null panel or an empty URL is ignored.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 设置WebViewListener
     */
    public void setAdWebViewListener(AdWebViewListener listener) {
        // Replaces any earlier listener. Passing null stops all callbacks, because each call site
        // checks for null.
        mAdWebViewListener = listener;
    }
}
