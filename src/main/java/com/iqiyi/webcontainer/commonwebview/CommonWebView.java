package com.iqiyi.webcontainer.commonwebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.utils.WebTaldeNexLayerEventListener;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.qos.PageTypeEnum;

import app.share.ShareCallback;
import app.taldenex.TaldeNexLayerManager;
import app.theme6.DarkModeUtil;
import broadcast.LocalBroadcast;
import cupid.platform.IntentExtras;
import org.velreren.basecore.widget.commonwebview.websocket.WebSocketFactory;
import webview.qos.report.QosHelper;
import webview.qos.report.QosSession;
import webview.util.PermissionHost;

/**
 * The common web screen: a QYWebContainer that reads its configuration from the intent, keeps the
 * page's QoS session from before the first load, forwards share results to the page's share
 * callback and lets the page take over the back key.
 */
public class CommonWebView extends QYWebContainer implements PermissionHost {
    private static final String ACTION_SHARE_RESULT = "com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT";

    public CommonWebViewConfiguration configuration;
    private QosSession preloadEntry;
    private boolean finishOnBack;
    private JSCallback backCallback;
    private BroadcastReceiver shareReceiver;
    private WebSocketFactory webSocketFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The configuration and the QoS session must stand before the panel loads its first URL.
        parseIntentConfiguration();
        super.onCreate(savedInstanceState);
        sendPageStartPingback();
        registerShareReceiver();
        registerTaldeNexLayer();
    }

    @Override
    protected void onPause() {
        pausePopLayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterShareReceiver();
        if (this.webSocketFactory != null) {
            this.webSocketFactory.close();
            this.webSocketFactory = null;
        }
        super.onDestroy();
    }

    public void parseIntentConfiguration() {
        Object conf = IntentExtras.getParcelableExtraSafe(getIntent(), "_$$_navigation");
        if (conf instanceof CommonWebViewConfiguration) {
            this.configuration = (CommonWebViewConfiguration) conf;
            setConf(this.configuration);
            preloadTemplate(this.configuration.mUrl);
        }
    }

    /**
     * Opens the QoS session for the page that is about to load; the panel reports on it.
     */
    public void preloadTemplate(String url) {
        this.preloadEntry = new QosSession(url, PageTypeEnum.VIEW);
    }

    public QosSession getPreloadEntry() {
        return this.preloadEntry;
    }

    public void sendPageStartPingback() {
        QosHelper.reportCurrent(this.preloadEntry);
    }

    public void registerShareReceiver() {
        if (this.shareReceiver != null) {
            return;
        }
        this.shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int result = intent.getIntExtra("wx_share_res", -1);
                if (result == -1 || getPanel() == null) {
                    return;
                }
                ShareCallback callback = getPanel().getSharePopWindow();
                if (callback != null) {
                    callback.onResult(getPanel().getWebViewShareItem(), String.valueOf(result));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHARE_RESULT);
        LocalBroadcast.getInstance(this).registerReceiver(this.shareReceiver, filter);
    }

    public void unregisterShareReceiver() {
        if (this.shareReceiver != null) {
            LocalBroadcast.getInstance(this).unregisterReceiver(this.shareReceiver);
            this.shareReceiver = null;
        }
    }

    public void registerTaldeNexLayer() {
        TaldeNexLayerManager.getInstance().setListener(new WebTaldeNexLayerEventListener(this));
    }

    protected void pausePopLayer() {
        TaldeNexLayerManager.getInstance().dismissIfAllowed(false);
    }

    public void addWebSocketInterface(QYWebviewCore webView) {
        if (webView == null) {
            return;
        }
        this.webSocketFactory = new WebSocketFactory(webView, null);
        webView.addJavascriptInterface(this.webSocketFactory, "WebSocketFactory");
    }

    /**
     * Sets the status bar font again for the current theme, after the title bar changed.
     */
    public void refreshLayoutState() {
        applyImmersion(this, 16, !DarkModeUtil.isDarkMode(this), 0.0f);
    }

    public void setFinishOnBack(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }

    public void setBackCallback(JSCallback backCallback) {
        this.backCallback = backCallback;
    }

    /**
     * With a page back callback set, the page is told first; unless it handles the press, the
     * normal back runs only when the page asked to finish on back.
     */
    @Override
    public void handleBackPress(Boolean close) {
        if (this.backCallback != null && (this.backCallback.handle(null, close) || !this.finishOnBack)) {
            return;
        }
        super.handleBackPress(close);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
