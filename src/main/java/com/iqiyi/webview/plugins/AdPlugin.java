/*
 * Exposes ad-related bridge methods to the page and keeps ad data on the hosting panel's WebView
 * configuration. Handlers either notify process-wide click singletons, write page-supplied
 * tracking fields into the configuration (setTrackData), or read stored extras back out
 * (getAdExtrasInfo). All panel access goes through the panel handed over at construction. That
 * panel may be null, in which case the methods that need it reject the call and the helpers return
 * empty strings.
 */
package com.iqiyi.webview.plugins;

import android.net.Uri;
import android.text.TextUtils;

import logging.Logger2;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import webview.util.ButtonClickNotifier;
import webview.util.ButtonClickObserver;
import webview.util.ClickCallbackRegistry;

import org.json.JSONObject;

@WebViewPlugin(name = "Ad")
public class AdPlugin extends Plugin {
    private static final String TAG = "AdPlugin";
    /**
     * Supplied by the creator and possibly null; every use in this class checks it first.
     */
    private final QYWebviewCorePanel mQYWebviewCorePanel;


    public AdPlugin(QYWebviewCorePanel webviewCorePanel) {
        mQYWebviewCorePanel = webviewCorePanel;
    }


    /**
     * Reads the fromSourceType query parameter of the panel's configured URL; for example
     * "…/page?fromSourceType=7" gives "7", while no panel, no URL, no parameter or a parse failure
     * gives "".
     */
    private String getFromSourceType() {
        if (mQYWebviewCorePanel == null) {
            return "";
        }
        String url = mQYWebviewCorePanel.getWebViewConfigurationUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        final String fromSourceType;
        try {
            // getQueryParameter throws for opaque URIs such as "mailto:x", which the catch turns
            // into "".
            fromSourceType = Uri.parse(url).getQueryParameter("fromSourceType");
        } catch (Exception e) {
            return "";
        }
        return fromSourceType != null ? fromSourceType : "";
    }

    private String getSandboxGameId() {
        if (mQYWebviewCorePanel == null) {
            return "";
        }
        // The panel's value is returned as is, with no null-to-empty conversion, unlike the early
        // returns above.
        return mQYWebviewCorePanel.getSandboxGameId();
    }

    /**
     * 预加载激励视频广告
     */
    @PluginMethod
    public void preloadRewardVideoAd(PluginCall call) {
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
    }

    /**
     * 展示激励广告
     */
    @PluginMethod
    public void showRewardVideoAd(PluginCall call) {
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
    }


    /**
     * 展示小游戏激励视频广告
     */
    @PluginMethod
    public void showRewardAdByH5Game(PluginCall call) {
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
    }

    /**
     * 移动端广告对接富媒体上屏回调
     */
    @PluginMethod
    public void onAdnfcCommit(PluginCall call) {
        // Notifies the shared click notifier in MODE_NONE mode, then resolves the page's call with
        // no data.
        ButtonClickNotifier.getInstance().notifyClick(ButtonClickObserver.MODE_NONE);
        call.resolve();
    }

    @PluginMethod
    public void performAdClick(PluginCall call) {
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
        call.resolve();
    }

    /**
     * H5点击按钮 通知原生
     */
    @PluginMethod
    public void onClickNotification(PluginCall call) {
        // Informs the callbacks held by the shared registry that the page's button was clicked;
        // the page gets an empty resolve.
        ClickCallbackRegistry.getInstance().notifyClick();
        call.resolve();
    }


    /**
     * 网页给客户端手动上报的监测点击链接
     */
    @PluginMethod
    public void setTrackData(PluginCall call) {
        JSONObject jsonObject = call.getData();
        // Both the payload and the panel are required because the fields are written into the
        // panel's configuration.
        if (jsonObject == null || mQYWebviewCorePanel == null) {
            call.reject("参数不合法");
            return;
        }
        // optString returns "" for missing keys, so any absent field overwrites the previously
        // stored value with an empty string.
        String tunnelData = jsonObject.optString("tunnelData");
        String appName = jsonObject.optString("appName");
        String appImageUrl = jsonObject.optString("appImageUrl");
        String appPackageName = jsonObject.optString("appPackageName");
        CommonWebViewConfiguration webViewConfiguration = mQYWebviewCorePanel.getWebViewConfiguration();
        // These writes change the panel's shared configuration object, so later readers of that
        // configuration see the page-supplied values.
        webViewConfiguration.mADMonitorExtra = tunnelData;
        webViewConfiguration.mADAppName = appName;
        webViewConfiguration.mADAppIconUrl = appImageUrl;
        webViewConfiguration.mPackageName = appPackageName;
        Logger2.info(TAG, "H5 SET_TRACK_DATA，tunnelData = " + tunnelData, ",appName = " + appName + ",appImageUrl= " + appImageUrl,
                "appPackageName= ", appPackageName);
        call.resolve();
    }


    @PluginMethod
    public void removeSplashCountDown(PluginCall call) {
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
        call.resolve();
    }

    @PluginMethod
    public void getAdExtrasInfo(PluginCall call) {
        JSObject data = new JSObject();
        if (mQYWebviewCorePanel == null || mQYWebviewCorePanel.getWebViewConfiguration() == null) {
            // Rejects with code "0" when there is no panel or no configuration to read from.
            call.reject("容器未创建", "0");
            return;
        }
        // A null ad extras value becomes "", so the page always receives a string for this key;
        // h5FeedbackInfo is passed on exactly as the panel returns it.
        String adExtrasInfo = mQYWebviewCorePanel.getWebViewConfiguration().mAdExtrasInfo == null ? "" : mQYWebviewCorePanel.getWebViewConfiguration().mAdExtrasInfo;
        String h5FeedbackInfo = mQYWebviewCorePanel.getH5FeedbackInfo();

        data.put("adExtrasInfo", adExtrasInfo);
        data.put("h5FeedbackInfo", h5FeedbackInfo);
        call.resolve(data);
    }

}
