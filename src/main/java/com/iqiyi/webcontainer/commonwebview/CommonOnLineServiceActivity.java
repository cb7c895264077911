/*
 * Activity for the online customer service page, built on CommonWebView. onCreate picks the URL to
 * open, warms it with preloadTemplate, and then initOnlineService configures the panel and loads
 * that URL. initOnlineService can also attach a WebContainerPlugin from PluginRegistry as the
 * window delegate and installs a back listener that sends a pingback. Several base-class hooks are
 * overridden with empty bodies, so they do nothing for this page.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.webcontainer.interactive.PluginRegistry;
import com.iqiyi.webcontainer.interactive.WebContainerPlugin;
import com.velreren.video.child.utils.StringUtils;

import app.share.BoolPredicate;
import cupid.platform.IntentExtras;
import org.velreren.android.video.PingbackTool;
import app.theme6.DarkModeUtil;
import app.webview3.JsInjector;

public class CommonOnLineServiceActivity extends CommonWebView {
    /**
     * Set only in onCreate and read by initOnlineService, so onCreate must choose it before the
     * page loads.
     */
    private String onlineServiceUrl;

    /**
     * This override and the five that follow have empty bodies, which disables these base hooks
     * for this activity.
     */
    @Override
    protected void pausePopLayer() {

    }

    @Override
    public void sendPageStartPingback() {

    }

    @Override
    public void registerShareReceiver() {

    }

    @Override
    public void unregisterShareReceiver() {

    }

    @Override
    public void registerTaldeNexLayer() {

    }

    @Override
    public void parseIntentConfiguration() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays true when there is no launch intent, matching the default used for the
        // APPEND_EXTRA_PARAM extra.
        boolean append = true;
        //在线客服接入
        Intent intent = getIntent();
        if (intent != null) {
            this.onlineServiceUrl = IntentExtras.getStringExtraSafe(intent, "ONLINE_SERVICE_URL");
            boolean booleanExtraSafe = IntentExtras.getBooleanExtraSafe(intent, "APPEND_EXTRA_PARAM", true);
            // Any data URI on the intent replaces the URL from ONLINE_SERVICE_URL with the fixed
            // page without a query string, while the append flag is still taken from the extra.
            if (IntentExtras.getUri(intent) != null) {
                this.onlineServiceUrl = "https://cserver.service.example/mobile/app.html";
            }
            append = booleanExtraSafe;
        }
        // A missing URL, or one that JsInjector.isWhitelistedUrl rejects, falls back to the
        // apphelp entry page, so the page never loads an arbitrary URL.
        if (StringUtils.isEmpty(this.onlineServiceUrl)) {
            this.onlineServiceUrl = "https://cserver.service.example/mobile/app.html?entry=apphelp";
        } else if (!JsInjector.isWhitelistedUrl(this.onlineServiceUrl)) {
            this.onlineServiceUrl = "https://cserver.service.example/mobile/app.html?entry=apphelp";
        }
        preloadTemplate(this.onlineServiceUrl);
        initOnlineService(append);
        // Value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        DarkModeUtil.apply(this);
    }

    private void initOnlineService(boolean appendParam) {
        // Without a panel nothing is loaded and no plugin delegate is attached.
        if (getPanel() == null) {
            return;
        }
        addWebSocketInterface(getWebView());
        getPanel().getWebChromeClient().setIsNeedSupportUploadForKitKat(true);
        setSoftwareLayerType(false);
        applyShowOrigin(false);
        getPanel().loadUrl(this.onlineServiceUrl);
        Class<?> clazz = PluginRegistry.getInstance().getPlugin("QYWebWndClassImpleAll");
        if (clazz != null) {
            Object obj = null;
            // If instantiation throws, obj stays null, the instanceof check below fails, and the
            // delegate is left as it was.
            try {
                obj = clazz.newInstance();
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e2) {
            }
            if (obj instanceof WebContainerPlugin) {
                WebContainerPlugin plugin = (WebContainerPlugin) obj;
                this.wndDelegate = plugin;
                plugin.context = this;
                this.wndDelegate.container = this;
            }
        }
        // Any delegate present at this point, whether just created or already set, is told the
        // container is ready.
        if (this.wndDelegate != null) {
            this.wndDelegate.onContainerReady(this);
        }
        setBackListener(new BoolPredicate() {
            @Override
            public boolean accept(boolean isKeyBack) {
                // The pingback is sent only for back actions that are not the hardware back key;
                // returning false in both cases lets the normal back handling continue.
                if (!isKeyBack) {
                    PingbackTool.sendPingbackWithBlock(CommonOnLineServiceActivity.this, "20", "WD", "", "WD_feedback_back");
                }
                return false;
            }
        });
    }
}
