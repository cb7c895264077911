/*
 * Declares the services the web container expects from its host app: URL allow and block checks,
 * offline cache reads, numeric and string settings read through a Context, the user agent and auth
 * cookie, navigation colour, location permission and share hooks, and lifecycle calls. The shown
 * helpers reach the implementation through DelegateUtil.getInstance().delegate and check it for
 * null first, so each method is used only when a host has installed one.
 */
package com.iqiyi.webcontainer.dependent;

import app.share.ShareCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.webdownload.ThemeColors;

import com.iqiyi.webcontainer.interactive.INewBaseWebViewClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public interface QYWebDependentDelegate {
    INewBaseWebViewClient getIBaseWebViewClient();
    boolean loadNativeVedio(Activity activity, String packageName);
    boolean isConvertWebToNativeVedio();
    boolean isInAPIInvokeBlackList(String url);
    boolean isInAPIInvokeBlackList(String url, String pkgName);
    boolean isInAPIInvokeWhiteList(String url);
    boolean isInSpecialAPIInvokeHostWhiteList(String url, String pkgName);
    boolean isURLCanStartThridAPP(String url);
    boolean isURLOfflineCache(String url);
    byte[] readOfflineCacheBuffer(String packageName);
    int getNavBackgroundColor();
    int getLazyShowInterval(Context mContext);
    int getHideProgressSec(Context mContext);
    int getWebviewOptimizel(Context mContext);
    int getAddImgSuffixFlag(Context mContext);
    int getRes4gDownloadFlag(Context mContext);
    LocationPermissionCallback getLocationPermissionCallback();
    /**
     * ShareWindow calls this only when the UI delegate is absent or returns null for the same
     * panel.
     */
    ShareCallback createSharePopWindow(QYWebviewCorePanel qywebviewCorePanel);
    ThemeColors getBottomDownloadStyle();
    String initUserAgent();
    String getCloudControlLoadUrl();
    String getTauthCookie();
    String getTauthcookieSwitch(Context mContext);
    String getDownloadRemindInterval(Context mContext);
    String getNetWorkApnType(Context mContext);
    void destroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void setBottomDownloadStyle();
    void setIsImmersionTitleBar(QYWebContainer qyWebContainer);
    void setLocationPermissionCallback(LocationPermissionCallback locationPermissionCallback);
    void setNavBackgroundColor(int navBackgroundColor);
    /**
     * SaveBitmap2Album calls this after its permission check and passes the image URL unchanged,
     * so it may be a data: URI as well as a network address.
     */
    void saveBitmap2Album(String imageUrl);
    String addParams(String url);
}
