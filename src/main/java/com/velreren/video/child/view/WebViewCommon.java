/*
 * Builds a WebView by inflating the webview layout and applies a fixed set of settings to it
 * during construction. The context is kept next to the view.
 */
package com.velreren.video.child.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velreren.video.child.R;

public class WebViewCommon {
    private Context context;
    private WebView webView;
    

    public WebViewCommon(Context context){
        this.context = context;
        initWebView(context);
    }
    
    private void initWebView(Context context){
        // With a null root the inflated tree has no parent, and the layout attributes of its root
        // take effect only once it is added to one.
        View view = LayoutInflater.from(context).inflate(R.layout.webview, null, false);
        webView = (WebView)(view.findViewById(R.id.webview_common));
        applySettings();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void applySettings() {
        // JavaScript is enabled, pages decode as UTF-8 unless they declare otherwise, passwords
        // and form data are not stored, and every load bypasses the cache.
        webView.getSettings().setJavaScriptEnabled(true);   
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

}
