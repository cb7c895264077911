package org.velreren.pluginlibrary.webview;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

import org.velreren.video.module.plugincenter.exbean.PluginLogger;

public class PluginWebviewClient extends WebViewClient {
    private Context context;

    public PluginWebviewClient() {
        super();
    }

    public PluginWebviewClient(Context context) {
        super();
        this.context = context;
    }

    /**
     * Must run before context is used, because the no-argument constructor leaves it null and
     * asset interception reads its assets.
     */
    private void ensureContext(WebView webView) {
        if (context == null) {
            context = webView.getContext();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        ensureContext(webView);
        PluginLogger.logFormatted("PluginWebviewClient", "shouldOverrideUrlLoading: %s", s);

        return super.shouldOverrideUrlLoading(webView, s);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        ensureContext(webView);
        PluginLogger.logFormatted("PluginWebviewClient", "shouldInterceptRequest: %s", s);

        final String assetPrefix = "file:///android_asset/";
        if (!TextUtils.isEmpty(s) && s.startsWith(assetPrefix)) {
            AssetManager assetManager = context.getAssets();

            String assetUri = s.substring(assetPrefix.length());
            String mimeType = getMimeType(assetUri);

            try {
                InputStream inputStream = assetManager.open(assetUri);
                return new WebResourceResponse(mimeType, "utf-8", inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.shouldInterceptRequest(webView, s);
    }

    private String getMimeType(String assetUri) {
        String mimeType = "text/html";

        final int dotIndex = assetUri.lastIndexOf('.');
        // Needs a dot that is neither first nor last: "app.JS" looks up "js", while ".htaccess" or
        // "file." keep text/html.
        if (dotIndex > 0 && dotIndex < (assetUri.length() - 1)) {
            final String postfix = assetUri.substring(dotIndex + 1).toLowerCase();
            String tempMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(postfix);
            if (!TextUtils.isEmpty(tempMimeType)) {
                return tempMimeType;
            }
        }

        return mimeType;
    }
}
