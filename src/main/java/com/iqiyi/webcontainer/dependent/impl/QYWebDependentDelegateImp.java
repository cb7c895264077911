/*
 * Serves as the web container's delegate for host-app services. Most getters read switches from
 * AppConfig, and the JS-API permission checks parse whitelist and blacklist JSON from config on
 * every call, matching by host or by regex and then by API name through matchApis.
 * createSharePopWindow returns a callback that turns each page share request into a ShareBean,
 * registers any per-platform share data, optionally caches a GIF on a background job, and then
 * hands the bean to the share API together with a pingback. saveBitmap2Album writes GIFs through
 * GifSaver and writes other images into the MediaStore. The only mutable state is the navigation
 * color, the location callback and the bottom download style, each changed only through its
 * setter.
 */
package com.iqiyi.webcontainer.dependent.impl;

import app.share.ShareCallback;
import app.share.ShareItem2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.dependent.LocationPermissionCallback;
import com.iqiyi.webcontainer.dependent.QYWebDependentDelegate;
import com.iqiyi.webcontainer.interactive.INewBaseWebViewClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebCustomNav;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.video.child.utils.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import webview.util.ApiModules;
import webview.util.GifSaver;
import webview.util.PassportUtils;
import org.velreren.android.corejar.utils.UrlAppendCommonParamTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareAdapterUtil;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.android.video.PingbackTool;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.api.IShareApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;

import share4.ShareDataManager;

import app.webdownload.ThemeColors;

import passport.util.ExceptionLogger;

import app.pingback5.PingbackFactory;

import deliver.PingbackAltMessage;

import app.webbridge2.WebBridgeCallbackImp;

import app.webview3.JsInjector;

import app.network4.NetworkTypeUtils;

import logging.Logger2;

import web.switches.AppConfig;

/**
 * One instance answers every delegate query; apart from the three fields below it keeps no state
 * between calls.
 */
public class QYWebDependentDelegateImp implements QYWebDependentDelegate {

    public static final String TAG = "QYWebDependentDelegateImp";

    /**
     * Stays 0 until setNavBackgroundColor is called; the getter returns it unchanged.
     */
    private int navBackgroundColor;
    /**
     * Null until a caller sets it through setLocationPermissionCallback.
     */
    private LocationPermissionCallback locationPermissionCallback;
    /**
     * Null until setBottomDownloadStyle runs; getBottomDownloadStyle returns whatever is here.
     */
    public ThemeColors bottomStyle = null;

    @Override
    public void destroy() {
        // Releases the shared bridge callback obtained through getInstance, the same object that
        // onActivityResult forwards results to.
        WebBridgeCallbackImp.getInstance().release();
    }

    @Override
    public boolean isInAPIInvokeWhiteList(String url) {
        return JsInjector.isWhitelistedUrl(url);
    }

    @Override
    public boolean isInSpecialAPIInvokeHostWhiteList(String url, String apiName) {
        // Returns false for an empty url or apiName, or when no whitelist entries apply to the
        // url's host. Otherwise it returns true on the first entry that is "*" or that matchApis
        // accepts. For example, with entries ["share"] and apiName "share.open", matchApis cuts
        // the name to "share" and the method returns true.
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(apiName)) {
            // The whitelist is re-read and re-parsed from config on each call; null means the
            // config is empty or is not valid JSON.
            List<String> hostWhiteList = this.getHostWhiteList(url);
            if (hostWhiteList != null && hostWhiteList.size() > 0) {
                Iterator iterator = hostWhiteList.iterator();

                String whiteAPI;
                // The loop ends with false when the entries run out, and falls through to true as
                // soon as one entry matches.
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }
                    whiteAPI = (String) iterator.next();
                } while (!"*".equals(whiteAPI) && !this.matchApis(whiteAPI, apiName));

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isInAPIInvokeBlackList(String url, String apiName) {
        // loadBlackList returns null for empty or malformed config, and the helper treats null as
        // not blocked.
        return this.isBlockedForHostAndApi(url, apiName, loadBlackList());
    }

    @Override
    public boolean isInAPIInvokeBlackList(String url) {
        // This url-only variant blocks only when a matching key lists "*"; named APIs in the list
        // have no effect here.
        return this.isBlockedForUrl(url, loadBlackList());
    }

    @Override
    public INewBaseWebViewClient getIBaseWebViewClient() {
        // Creates a fresh client on every call; no client is cached.
        return new INewBaseWebViewClient();
    }

    @Override
    public int getRes4gDownloadFlag(Context context) {
        return AppConfig.getQiyiWebRes4gDownload();
    }

    @Override
    public int getAddImgSuffixFlag(Context context) {
        return AppConfig.getAddImgSuffix();
    }

    @Override
    public String getDownloadRemindInterval(Context context) {
        return AppConfig.getAdDownloadTimes();
    }

    @Override
    public String getNetWorkApnType(Context context) {
        return NetworkTypeUtils.getExtraNetworkName(context);
    }

    @Override
    public String getCloudControlLoadUrl() {
        return AppConfig.getLoadUrlList();
    }

    @Override
    public String getTauthCookie() {
        // Queries the passport module for host-process data using the request code shown, and
        // casts the result to String.
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(102));
    }

    @Override
    public String getTauthcookieSwitch(Context context) {
        return AppConfig.getWebViewTauthCookie();
    }

    @Override
    public LocationPermissionCallback getLocationPermissionCallback() {
        return this.locationPermissionCallback;
    }

    @Override
    public void setLocationPermissionCallback(LocationPermissionCallback callback) {
        this.locationPermissionCallback = callback;
    }

    @Override
    public int getNavBackgroundColor() {
        return this.navBackgroundColor;
    }

    @Override
    public void setNavBackgroundColor(int navBackgroundColor) {
        this.navBackgroundColor = navBackgroundColor;
    }

    @Override
    public int getHideProgressSec(Context context) {
        return AppConfig.getHideProgressSec();
    }

    @Override
    public int getWebviewOptimizel(Context context) {
        return AppConfig.getPreCacheOnDemand();
    }

    @Override
    public int getLazyShowInterval(Context context) {
        return AppConfig.getLazyShow();
    }

    @Override
    public String addParams(String url) {
        if (url.contains("")) {
            return url;
        } else {
            Context context = QyContext.getAppContext();
            url = UrlAppendCommonParamTool.appendCommonParamsToUrl(context, url);
            return url;
        }
    }

    @Override
    public ShareCallback createSharePopWindow(final QYWebviewCorePanel panel) {
        // The callback keeps a reference to panel. Each onResult builds a new ShareBean, so
        // separate share requests share no bean state.
        return new ShareCallback() {
            @Override
            public void onResult(final ShareItem2 shareItem, String location) {
                final ShareBean bean = new ShareBean();
                bean.setIgnoreMiniAppSwitch(true);
                bean.setTitle(shareItem.getTitle());
                bean.setUrl(shareItem.getLink());
                bean.setLinkText(shareItem.getLinkText());
                // rpage starts as the link. It may be cleared below for title-bar shares or an
                // empty value, and it is replaced with "lightapp" when a sandbox game id is
                // present.
                bean.setRpage(shareItem.getLink());
                bean.setDes(shareItem.getDesc());
                // Weibo title precedence: an explicit Weibo title first, then the description when
                // showWbDesc is set; otherwise it is left unset.
                if (StringUtils.isNotEmpty(shareItem.getWeiboTitle())) {
                    bean.setWbTitle(shareItem.getWeiboTitle());
                } else if (shareItem.showWbDesc()) {
                    bean.setWbTitle(shareItem.getDesc());
                }

                bean.setDialogTitle(shareItem.getDialogTitle());
                // A single last-used platform wins. With none or with several, the item's own
                // platform is used, and the whole array still becomes the customized items below.
                if (shareItem.getLastSharePlatforms() != null && shareItem.getLastSharePlatforms().length == 1) {
                    bean.setPlatform(shareItem.getLastSharePlatforms()[0]);
                } else {
                    bean.setPlatform(shareItem.getPlatform());
                }

                bean.setShareType(shareItem.getShareType());
                // May set a timestamp request id. The poster branch further down overwrites that
                // id when a sandbox game id exists, so this call must stay before it.
                QYWebDependentDelegateImp.this.prepareShareData(shareItem, bean);
                // The Weibo common title is suppressed only when hiding is requested and the
                // description is not being shown as the Weibo title.
                if (shareItem.isHideWeiboTitle() && !shareItem.showWbDesc()) {
                    bean.setAddWeiboCommonTitle(false);
                }

                bean.setMiniAppBundle(shareItem.getMPBundle());
                if (shareItem.getLastSharePlatforms() != null) {
                    bean.setCustomizedSharedItems(shareItem.getLastSharePlatforms());
                }

                if (!StringUtils.isEmpty(shareItem.getImgUrl())) {
                    bean.setBitmapUrl(shareItem.getImgUrl());
                }

                if (shareItem.getShareImgData() != null) {
                    bean.setImageDatas(shareItem.getShareImgData());
                }

                if (shareItem.getShareBundle() != null) {
                    bean.setShareBundle(shareItem.getShareBundle());
                }

                if (StringUtils.isNotEmpty(shareItem.getShortCutName())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shortcut_name", shareItem.getShortCutName());
                    bundle.putString("shortcut_img_url", shareItem.getShortCutImgUrl());
                    bundle.putString("shortcut_intent_data", shareItem.getShortCutDeepLink());
                    bean.setShowShortcut(true);
                    bean.setShortcutBundle(bundle);
                }

                if ("titlebar".equals(location) || StringUtils.isEmpty(bean.getRpage())) {
                    bean.setRpage("");
                }

                // Commercial pages that carry negative-feedback data switch to mode 1. Mode 2, set
                // later for customized items, overrides this.
                if (panel.getWebViewConfiguration().mIsCommercial == 1 && !StringUtils.isEmpty(panel.getWebViewConfiguration().mNegativeFeedBackData)) {
                    bean.setMode(1);
                    bean.setNegativeFeedbackParams(panel.getWebViewConfiguration().mNegativeFeedBackData, panel.getWebViewConfiguration().mADMonitorExtra, panel.getH5FeedbackInfo());
                }

                bean.context = panel.mHostActivity;
                // A game id is taken only for title-bar shares. A non-empty id turns the share
                // into a poster share and rewrites the pingback fields to the lightapp values, and
                // dispatchShare then picks its pingback path from that category.
                String tvId = "titlebar".equals(location) ? panel.getSandboxGameId() : "";
                final PingbackAltMessage pingbackMessage = new PingbackAltMessage();
                pingbackMessage.category = "";
                pingbackMessage.eventId = "share_click";
                pingbackMessage.sourceId = location;
                if (!StringUtils.isEmpty(tvId)) {
                    bean.setShowPoster(true);
                    bean.setShareType(0);
                    // The request id from initShareDataV2 replaces any id that prepareShareData
                    // assigned.
                    bean.setShareDataRequestId(ApiModules.getShareApi().initShareDataV2(tvId, 0, "lightapp", location));
                    bean.setRpage("lightapp");
                    bean.setTvid(tvId);
                    pingbackMessage.category = "lightapp";
                    pingbackMessage.sourceId = "share";
                    pingbackMessage.eventId = "1";
                }

                if (!StringUtils.isEmpty(shareItem.getMcnt())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("", shareItem.getMcnt());
                    bean.setStatisticsBundle(bundle);
                }

                // Set after the commercial check, so a non-empty customized list always leaves the
                // bean in mode 2.
                if (shareItem.getCustomizedSharedItemList() != null && !shareItem.getCustomizedSharedItemList().isEmpty()) {
                    bean.setMode(2);
                    bean.setSecondRowCustomizedShareItems(shareItem.getCustomizedSharedItemList());
                    bean.setCustomizedShareItemClickListener(shareItem.getCustomizedShareItemClickListener());
                }

                // For title-bar shares inside a QYWebContainer, the container's navigation can add
                // its own buttons to the bean before the share is dispatched.
                if ("titlebar".equals(location)) {
                    Activity hostActivity = panel.mHostActivity;
                    if (hostActivity instanceof QYWebContainer) {
                        QYWebCustomNav customizeNav = ((QYWebContainer) hostActivity).getNavigation();
                        if (customizeNav != null) {
                            customizeNav.appendQycShareButtons(bean);
                        }
                    }
                }

                // When a GIF URL is present, the GIF is saved first on a background job and the
                // share is dispatched from that job once the cache path is set. Otherwise the
                // share is dispatched at once on the calling thread.
                if (StringUtils.isNotEmpty(shareItem.getGifImgUrl())) {
                    JobScheduler2.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            String gifPath = GifSaver.saveGifToCache(bean.context, shareItem.getGifImgUrl());
                            bean.setGifImgPath(gifPath);
                            QYWebDependentDelegateImp.this.dispatchShare(bean, pingbackMessage, shareItem.getIonShareResultListener());
                        }
                    }, "saveTempGif");
                } else {
                    QYWebDependentDelegateImp.this.dispatchShare(bean, pingbackMessage, shareItem.getIonShareResultListener());
                }

            }
        };
    }

    /**
     * Runs only when the item carries a non-empty platform data list. The same millisecond-based
     * id goes both into the bean and into the ShareModuleData stored in ShareDataManager, which
     * links the two.
     */
    private void prepareShareData(ShareItem2 shareItem, ShareBean bean) {
        if (shareItem != null && bean != null && shareItem.getSharePlatformDataList() != null && !shareItem.getSharePlatformDataList().isEmpty()) {
            String shareDataRequestId = System.currentTimeMillis() + "";
            bean.setShareDataRequestId(shareDataRequestId);
            ShareModuleData data = new ShareModuleData();
            data.setRequestId(shareDataRequestId);
            data.setInitTime(System.currentTimeMillis());
            data.setPlatformDataList(shareItem.getSharePlatformDataList());
            ShareDataManager.getInstance().setModuleData(data);
            // The anonymous-share switch is offered only to logged-in users.
            bean.setShowAnonymousSwitch(PassportUtils.isLogin());
        }

    }

    /**
     * Converts the page's result listener into a share-module Callback. Lightapp shares send a
     * position pingback carrying the tvid before sharing. All other shares deliver the bean
     * pingback after shareWithResult has been called.
     */
    private void dispatchShare(ShareBean bean, PingbackAltMessage pingbackMessage, ShareBean.IonShareResultListener listener) {
        IShareApi shareApi = ApiModules.getShareApi();
        Callback<String> callback = ShareAdapterUtil.resultListenerToCallback(listener);
        boolean isLightApp = "lightapp".equals(pingbackMessage.category);
        if (isLightApp) {
            Map<String, String> pingbackParams = new HashMap();
            pingbackParams.put("", bean.getTvid());
            PingbackFactory.createWithPosition("20", pingbackMessage.category, pingbackMessage.sourceId, pingbackMessage.eventId, pingbackParams).send();
        }

        shareApi.shareWithResult(bean, callback);
        if (!isLightApp) {
            PingbackTool.deliverPingbackBean(bean.context, pingbackMessage);
        }

    }

    /**
     * Always false, so this delegate never hands a URL to native video playback.
     */
    @Override
    public boolean loadNativeVedio(Activity activity, String url) {
        return false;
    }

    /**
     * Always false, so no URL is served from an offline cache here, and readOfflineCacheBuffer
     * below is always null.
     */
    @Override
    public boolean isURLOfflineCache(String url) {
        return false;
    }

    @Override
    public byte[] readOfflineCacheBuffer(String url) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards activity results to the same shared bridge callback that destroy releases.
        WebBridgeCallbackImp.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void setIsImmersionTitleBar(QYWebContainer webContainer) {
        // Only CommonWebView containers refresh their layout; any other container type is ignored.
        if (webContainer instanceof CommonWebView) {
            ((CommonWebView) webContainer).refreshLayoutState();
        }
    }

    /**
     * The config is expected to be a JSON object that maps URL regex keys to arrays of API names.
     * An empty config gives null, and malformed JSON is printed and also gives null.
     */
    private JSONObject loadBlackList() {
        JSONObject jsonObject = null;
        try {
            String config = AppConfig.getNativeApiBlackList();
            if (!StringUtils.isEmpty(config)) {
                jsonObject = new JSONObject(config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private boolean isBlockedForUrl(String url, JSONObject jsonObject) {
        if (jsonObject != null && StringUtils.isNotEmpty(url)) {
            Iterator<String> keys = jsonObject.keys();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (Pattern.compile(key).matcher(url).find()) {
                        JSONArray jsonArray = jsonObject.optJSONArray(key);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String api = jsonArray.optString(i);
                                if ("*".equals(api)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.printStackTrace(e);
                return false;
            }
        }
        return false;
    }

    /**
     * Works like isBlockedForUrl, but a matching key also blocks when one of its entries passes
     * matchApis. For example, the entries ["pay"] with apiName "pay.start" return true.
     */
    private boolean isBlockedForHostAndApi(String url, String apiName, JSONObject jsonObject) {
        if (jsonObject != null && StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(apiName)) {
            Iterator<String> keys = jsonObject.keys();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (Pattern.compile(key).matcher(url).find()) {
                        JSONArray jsonArray = jsonObject.optJSONArray(key);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String api = jsonArray.optString(i);
                                if ("*".equals(api) || matchApis(api, apiName)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.printStackTrace(e);
                return false;
            }
        }
        return false;
    }

    /**
     * The config maps host keys to arrays of API names. Keys starting with "." match by suffix and
     * all others need an exact host match. Empty keys are skipped. Entries from every matching key
     * are collected, followed by the "*" key's entries. Empty config or a JSONException yields
     * null.
     */
    private List<String> getHostWhiteList(String url) {
        String config = AppConfig.getNativeApiWhiteList();
        if (StringUtils.isEmpty(config)) {
            return null;
        } else {
            try {
                List<String> res = new ArrayList();
                JSONObject jsonObject = new JSONObject(config);
                Iterator<String> keys = jsonObject.keys();
                Uri uri = Uri.parse(url);
                String host = uri.getHost();

                while (true) {
                    while (true) {
                        String key;
                        do {
                            if (!keys.hasNext()) {
                                // Entries under "*" are appended after all host-specific entries,
                                // so they apply to every host.
                                JSONArray jsonArray = jsonObject.optJSONArray("*");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); ++i) {
                                        res.add(jsonArray.optString(i));
                                    }
                                }

                                return res;
                            }

                            key = keys.next();
                        }
                        while (StringUtils.isEmpty(key));

                        // a key starting with "." matches the domain and its subdomains
                        if (key.startsWith(".")) {
                            // Because this is a plain endsWith, host "a.b.com" matches key
                            // ".b.com", but host "b.com" itself does not, since it lacks the
                            // leading dot.
                            if (!host.endsWith(key)) {
                                continue;
                            }
                        } else if (!host.equals(key)) {
                            continue;
                        }

                        JSONArray jsonArray = jsonObject.optJSONArray(key);
                        if (jsonArray != null) {

                            for (int i = 0; i < jsonArray.length(); ++i) {
                                res.add(jsonArray.optString(i));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Worked examples: ("share", "share.open") compares "share" with "share" and returns true,
     * while ("share.open", "share.close") compares the whole strings and returns false. A "*"
     * entry is not handled here; the callers check for it first.
     */
    public boolean matchApis(String whiteAPI, String foundAPI) {
        // without a "." in the white list entry, only the part of foundAPI before the first "." is compared
        if (foundAPI.contains(".") && !whiteAPI.contains(".")) {
            foundAPI = foundAPI.substring(0, foundAPI.indexOf("."));
        }

        return whiteAPI.equals(foundAPI);
    }

    @Override
    public String initUserAgent() {
        String pName = QyContext.getAppContext().getPackageName();
        Object pSign;
        if ("".equals(pName)) {
            pSign = "";
        } else if ("".equals(pName)) {
            pSign = "gpad";
        } else {
            pSign = "";
        }

        StringBuffer sb = new StringBuffer();

        try {
            // The package version name comes from PackageManager for the app's own package, and a
            // second version name from PlatformUtil is appended after the platform token.
            PackageInfo pinfo = QyContext.getAppContext().getPackageManager().getPackageInfo(QyContext.getAppContext().getPackageName(), 0);
            String version = pinfo.versionName;
            String versionId = PlatformUtil.getVersionName(QyContext.getAppContext());
            sb.append(" ");
            sb.append("");
            sb.append((String) pSign);
            sb.append(" ");
            sb.append("");
            sb.append(version);
            sb.append(" ");
            sb.append("IqiyiPlatform/");
            sb.append(versionId);
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is thrown before anything is appended, so in this case the method
            // returns an empty string.
            Logger2.logException(TAG, e);
        }

        return sb.toString();
    }

    @Override
    public boolean isConvertWebToNativeVedio() {
        Logger2.log(TAG, "value", AppConfig.getConvertNativeVideo() + "");
        // TextUtils.equals is null-safe, so a missing config value gives false. Only the exact
        // value "1" enables conversion.
        return TextUtils.equals("1", AppConfig.getConvertNativeVideo());
    }

    @Override
    public ThemeColors getBottomDownloadStyle() {
        return bottomStyle;
    }

    @Override
    public void setBottomDownloadStyle() {
        // Each call replaces the previous style object; only the corner radius is set here to a
        // non-string value, 8.
        bottomStyle = new ThemeColors();
        bottomStyle.backgroundColor = "";
        bottomStyle.buttonColor = "";
        bottomStyle.textColor = "";
        bottomStyle.buttonTextColor = "";
        bottomStyle.cornerRadius = 8;
    }

    @Override
    public boolean isURLCanStartThridAPP(String url) {
        Logger2.log(TAG, "value", AppConfig.getWebWakeWhiteList() + "");
        return AppConfig.getWebWakeWhiteList().contains(url);
    }

    @Override
    public void saveBitmap2Album(final String url) {
        // A null url is ignored, and nothing is saved.
        if (url == null) {
            return;
        }


        // The GIF decision looks only at a case-sensitive ".gif" suffix. GIFs are saved on a
        // background job through GifSaver, while every other URL is decoded through ImageLoader
        // and written in the callback.
        if (url.endsWith(".gif")) {
            JobScheduler2.postRunnable(new Runnable() {
                @Override
                public void run() {
                    GifSaver.saveGifToPictures(QyContext.getAppContext(), url);
                }
            }, "saveGif");
        } else {
            ImageLoader.loadUrlWithFlag(QyContext.getAppContext(), url, new AbstractImageLoader.ImageLoadListener() {

                @Override
                public void onSuccessResponse(Bitmap bm, String url) {
                    String suffix;
                    // Alpha decides the encoding below: PNG when the bitmap has alpha, JPEG
                    // otherwise, at quality 100.
                    if (bm.hasAlpha()) {
                        suffix = "";
                    } else {
                        suffix = "";
                    }

                    ContentValues values = new ContentValues();
                    SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
                    String fileName = format.format(new Date(System.currentTimeMillis())) + "." + suffix;
                    values.put("_display_name", fileName);
                    values.put("mime_type", "image/" + suffix);
                    ContentResolver resolver = QyContext.getAppContext().getContentResolver();
                    // The MediaStore row is inserted first to obtain a URI for writing. If the
                    // insert returns null, nothing is written.
                    Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (insertUri != null) {
                        OutputStream os = null;

                        try {
                            // The stream is closed in finally whether or not compress succeeds.
                            // Open failures and close failures are only logged.
                            os = resolver.openOutputStream(insertUri);
                            bm.compress(bm.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
                        } catch (FileNotFoundException e) {
                            Logger2.error(TAG, "fail to save image ", e);
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    Logger2.error(TAG, "fail to close image stream ", e);
                                }
                            }

                        }

                    }
                }

                @Override
                public void onErrorResponse(int errorCode) {
                    // Load failures are only logged with their error code, and nothing is retried.
                    Logger2.error(TAG, errorCode + "");
                }
            }, true);
        }
    }
}
