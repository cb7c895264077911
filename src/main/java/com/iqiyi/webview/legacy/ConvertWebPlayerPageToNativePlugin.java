/*
 * Intercepts page loads of player URLs and opens a native player screen in the current app
 * instead. When the plugin config enables it and the URL passes both WebViewHelper host and player
 * checks, it builds an ACTION_VIEW intent whose deep link carries the encoded page URL, restricts
 * the intent to the app's own package and reports the load as handled. Otherwise, or when no
 * activity matches, the base plugin decides.
 */
package com.iqiyi.webview.legacy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import logging.Logger2;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.velreren.video.child.utils.StringUtils;

import webview.util.WebViewHelper;

/**
 * 拦截WebView的url加载，跳转到原生播放页面。
 */
@WebViewPlugin(name = "ConvertWebPlayerPageToNative")
public class ConvertWebPlayerPageToNativePlugin extends Plugin {
    @Override
    public Boolean shouldOverrideLoad(Uri uri) {
        // A missing "enabled" key counts as off, so interception must be switched on explicitly in
        // config.
        boolean enabled = getConfig().getBoolean("enabled", false);
        String playSource = getConfig().getString("playSource");

        String url = uri.toString();
        if (enabled
            && WebViewHelper.isTrustedHttpHost(url)
            && WebViewHelper.isPlayerUrl(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String appId = getBridge().getContext().getPackageName();
            // The running app's package name selects which of the two deep-link hosts is used.
            if ("tv.pps.mobile".equals(appId)) {
                // Uri.encode escapes the whole page URL, so its own '?', '&' and '=' stay inside
                // the h5_url value.
                intent.setData(Uri.parse("videoapp://tv.example/playernew?from_sub_type=25&to=3&h5_url=" + Uri.encode(url) + "&check_rc=1"));
            } else {
                intent.setData(Uri.parse("videoapp://mobile.example/player?from_sub_type=25&to=3&h5_url=" + Uri.encode(url) + "&check_rc=1"));
            }
            // The playsource extra is added only when the config supplies a non-empty value.
            if (StringUtils.isNotEmpty(playSource)) {
                intent.putExtra("playsource", playSource);
            }
            // With the package set, Android resolves the intent only against this app's
            // activities.
            intent.setPackage(appId);
            try {
                getBridge().getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // After a failed launch the method falls through, so the base plugin decides and
                // the page can load normally.
                Logger2.error("ConvertWebPlayerPageToNativePlugin", "Player acvitity not found");
            }
        }
        return super.shouldOverrideLoad(uri);
    }
}
