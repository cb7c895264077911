/*
 * Shows a support page in the container panel. initContent takes the URL from the
 * ONLINE_SERVICE_URL extra and replaces it with a fixed support page when the intent carries any
 * data URI. It falls back to the entry page when the result is null or empty, then places the
 * panel and calls loadServicePage.
 */
package com.velreren.video.child.passport.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.util6.TextHelper;

import cupid.platform.IntentExtras;

import app.device5.UrlParams;

import app.url.UrlParamBuilder;

public class OnLineServiceActivity extends CommonWebViewBaseActivity {

    private String serviceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Common parameters are optional, but the locale parameter is appended every time, after them:
     * zh-tw in Taiwan mode and zh-cn otherwise.
     */
    private void loadServicePage(boolean appendParam) {
        if (appendParam) {
            serviceUrl = UrlParamBuilder.appendCommonParams(this, serviceUrl);
        }
        String language = org.velreren.context.mode.ModeContext.isTaiwanMode() ? "zh-tw" : "zh-cn";
        serviceUrl = UrlParams.appendParam(serviceUrl, "locale", language);
        webViewPanel.getWebChromeClient().setIsNeedSupportUploadForKitKat(true);
        webViewPanel.setHardwareAccelerationDisable(true);
        webViewPanel.setShowOrigin(false);
        webViewPanel.loadUrl(serviceUrl);
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to true, including when the intent is null or lacks APPEND_EXTRA_PARAM.
        boolean appendExtraParams = true;
        if (intent != null) {
            serviceUrl = IntentExtras.getStringExtraSafe(intent, "ONLINE_SERVICE_URL");
            appendExtraParams = IntentExtras.getBooleanExtraSafe(intent, "APPEND_EXTRA_PARAM", true);
            Uri uri = IntentExtras.getUri(intent);
            // Any data URI overrides the URL extra; the URI's contents are not read.
            if (uri != null) {
                serviceUrl = "https://support.example/mobile/app.html";
            }
        }
        if (TextHelper.isNullString(serviceUrl)) {
            serviceUrl = "https://support.example/mobile/app.html?entry=apphelp";
        }
        setContentView(webViewPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        loadServicePage(appendExtraParams);
    }
}
