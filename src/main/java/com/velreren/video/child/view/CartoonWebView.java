/*
 * Builds and drives a configured WebView for in-app web pages. The constructor creates the view,
 * attaches custom view and chrome clients, download and long-click listeners, a broadcast receiver
 * for share results and a set of JavaScript interface objects including a bridge. loadUrl checks
 * the network, writes login cookies for matching hosts and then loads or posts the page. The
 * lifecycle methods onResume, onPause and onDestroy pass the host activity's state to the WebView
 * and to an optional Handler. Share results reach the page on the next onResume through a static
 * field, and onDestroy releases the view and nulls the fields the other methods depend on. The
 * static sourceFrom and channelType are shared by every instance.
 */
package com.velreren.video.child.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.iqiyi.sdk.common.encrypt.Base64;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.utils.app.AppInfoUtils;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.listener.IWebPageListener;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.share.ShareUtils;
import com.velreren.video.child.utils.ImageDownloadUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.PageJumpUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.jshelper.AppStoreHelper;
import com.velreren.video.child.view.jshelper.CommonJavaScript;
import com.velreren.video.child.view.jshelper.UploadVideoHelper;
import com.velreren.video.child.view.webview.CartoonWebChromeClient;
import com.velreren.video.child.view.webview.CartoonWebViewClient;
import com.velreren.video.child.view.webview.CommonJsBridge;
import com.velreren.video.child.view.webview.IWebViewCallBackInterface;
import com.velreren.video.child.view.webview.IWebviewCallback;
import com.velreren.video.child.view.webview.WebViewShareData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import logging.Logger2;
import org.velreren.android.location.listener.LocationUpdateListener;
import org.velreren.basecore.storage.StorageUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.commonwebview.websocket.WebSocketFactory;
import org.velreren.context.DeviceUtils;

/**
 * QY webView
 */
@SuppressLint("JavascriptInterface")
public class CartoonWebView implements IWebPageListener, IWebviewCallback, LocationUpdateListener {
    /**
     * Created in the constructor and set to null in onDestroy; methods without a null check must
     * not run after destruction.
     */
    protected WebView webView;
    protected IWebViewCallBackInterface callback;
    private WebViewShareData shareData;
    private String url;
    private String jumpUrl;
    /**
     * A value of -1 means no share result is pending. The receiver sets it, and onResume consumes
     * it and resets it. Because it is static, any instance's onResume can deliver a result
     * received for another instance.
     */
    private static int wxShareResult = -1;
    /**
     * Login state captured in initJsBridge; onResume compares it with the current state to notify
     * the bridge once when the user logs in.
     */
    private boolean loggedIn;

    /**
     * Message codes for the Handler passed to setHandler; within this class only MSG_RESUME_PLAYER
     * and MSG_RELEASE are actually sent.
     */
    public static final int MSG_SET_PLAY_URLS = 0;
    public static final int MSG_PAUSE_PLAYER = 1;
    public static final int MSG_RESUME_PLAYER = 2;
    public static final int MSG_RELEASE = 3;
    public static final int MSG_SET_Y = 4;
    public static final int MSG_SET_AD_PLAY_URLS = 6;
    public static final int MSG_SET_COOKIE = 7;
    public static final int MSG_SET_REFER = 8;
    public static final int MSG_CHANGE_SCREEN_ORIENTATION = 10;
    public static final int MSG_GET_URL_FAILED = 12;
    private CartoonWebViewClient webViewClient;
    private CartoonWebChromeClient chromeClient;
    /**
     * Last known location; onLocationUpdated compares new values with it to skip duplicates.
     */
    private String location = "0.000000,0.000000";
    /**
     * Set by onDestroy; loadUrl and goBack check it so they do nothing on a torn-down view.
     */
    private boolean destroyed = false;
    public static int SOURCE_FROM_OTHER = 1;
    public static int SOURCE_FROM_SEARCH = 2;
    /**
     * Static, and overwritten by every constructor, so the most recently created instance decides
     * the search-versus-other behaviour of cannotFinish and loadUrl for all instances.
     */
    private static int sourceFrom = CartoonWebView.SOURCE_FROM_OTHER;
    protected Activity activity;
    /**
     * Static share channel copied into each ShareBean; loadUrl sets it to 1.
     */
    private static int channelType = 0;
    private UploadVideoHelper uploadHelper;
    private CommonJavaScript commonJsHelper;
    private WebSocketFactory webSocket;
    private AppStoreHelper appStoreHelper;
    private Handler handler;
    private CommonJsBridge jsBridge;

    public CartoonWebView(Activity activity, IWebViewCallBackInterface callback) {
        this(activity, callback, SOURCE_FROM_OTHER);
    }

    /**
     * sourceFrom must be assigned before createWebView, because that method reads it to choose
     * layout settings and the fullscreen flag. The clients receive both this instance and the
     * callback.
     */
    public CartoonWebView(Activity activity, IWebViewCallBackInterface callback, int fromSource) {
        sourceFrom = fromSource;
        this.activity = activity;
        this.callback = callback;
        this.webView = createWebView();
        webViewClient = new CartoonWebViewClient(this.activity, this, callback);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new WebDownloadListener(this));

        chromeClient = new CartoonWebChromeClient(this.activity, this, callback);
        chromeClient.setIsNeedSupportUploadForKitKat(true);
        webView.setWebChromeClient(chromeClient);

        // A View holds only one long-click listener, so this replaces the ReceiverCallback2
        // installed inside createWebView.
        webView.setOnLongClickListener(new ReceiverCallback(this));
        enableHardwareAccelerated();
        //截取webview微信分享结果
        wxShareReceiver = new WxShareResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        // Registered on the local broadcast manager of the activity passed in; onDestroy
        // unregisters it from the same manager.
        LocalBroadcastManager.getInstance(activity).registerReceiver(wxShareReceiver, intentFilter);
        Logger2.log("CartoonWebView", (Object) "CommonWebView被调用");
        // This must come after createWebView, because the bridge is added to the already-created
        // WebView.
        initJsBridge();
    }

    /**
     * Saves a long-pressed base64 png image to storage and the media gallery.
     */
    private void saveImage(View view) {
        // Only image hits are handled; for any other view or hit type nothing happens.
        if (view instanceof WebView) {
            WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String extra = hitTestResult.getExtra();
                    // Only PNG data URIs are saved. For example, an extra of
                    // "data:image/png;base64,AAAA" has the prefix stripped, leaving "AAAA", which
                    // is decoded to bytes.
                    if (extra.contains("data:image/png;base64,")) {
                        String base64 = extra.replace("data:image/png;base64,", "");
                        try {
                            // The file name is the current millisecond timestamp plus ".png",
                            // placed in the "images" storage directory.
                            String fileName = System.currentTimeMillis() + ".png";
                            File file = new File(StorageUtils.getStorageDir(AppContext.getContext(),
                                    "images").getAbsolutePath() + "/" + fileName);
                            byte[] bytes = Base64.decode(base64);
                            FileOutputStream stream = new FileOutputStream(file);
                            try {
                                stream.write(bytes);
                            } finally {
                                stream.close();
                            }
                            // A gallery insert failure is caught separately, so the written file
                            // is kept and the media-scan broadcast below still runs.
                            try {
                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(),
                                        fileName, null);
                            } catch (Exception e) {
                                ToastUtils.showToast(AppContext.getContext(), R.string.image_save_fail);
                            }
                            Uri uri = Uri.fromFile(file);
                            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                            ToastUtils.showToast(AppContext.getContext(), R.string.image_save_success);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(AppContext.getContext(), R.string.image_save_fail);
                        }
                    }
                }
            }
        }
    }

    private void initOptions() {

    }

    /**
     * The bridge gets both the activity and this wrapper and is exposed to page script as
     * IqiyiJsBridge. The login state is captured here so onResume can detect a later login.
     */
    private void initJsBridge() {
        jsBridge = new CommonJsBridge();
        jsBridge.setContext(this.activity);
        jsBridge.setCommonWebViewNew(this);
        loggedIn = UserManager.isLogin();
        addJavascriptInterface(jsBridge, "IqiyiJsBridge");
        initOptions();
        checkIfCanBack();
    }

    //检测网络，设置图片加载
    public boolean loadUrlForCheckNetwork() {
        // A null network status means no connection. showNoNetworkView is protected and empty
        // here, so a subclass supplies any offline view.
        if (null == NetworkUtils.getNetworkStatus(this.activity)) {
            showNoNetworkView(true);
            return false;
        }
        return true;
    }


    protected void showNoNetworkView(boolean noNetWork) {
    }

    @Override
    public void reload() {
        try {
            webView.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postUrl(final String url) {
        // An empty URL is ignored. The work is posted to the view's queue, so the network check
        // and cookie sync happen when the runnable runs, not at call time.
        if (StringUtils.isEmpty(url)) return;
        if (null != webView) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.getNetworkStatus(CartoonWebView.this.activity) == null) {
                        // When offline, the callback's error layout is shown instead of loading.
                        callback.showErrorLayout(true, false);
                        return;
                    }
                    syncCookies(url);
                    try {
                        webView.postUrl(url, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger2.logInfo("CartoonWebView", "webView is null");
        }
    }

    @Override
    public void loadUrlWithOutFilter(final String url) {
        if (StringUtils.isEmpty(url)) return;
        if (null != webView) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.logInfo("CartoonWebView", "loadUrl = " + url);
        } else {
            Logger2.logInfo("CartoonWebView", "webView is null");
        }
    }

    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {
        if (null != jsBridge) {
            jsBridge.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void shareToThirdParty(WebViewShareData shareData) {
        // The argument is stored even when it is null, so a null share clears the previous data
        // and postShareResult then does nothing.
        this.shareData = shareData;
        if (this.shareData == null) {
            return;
        }
        ShareBean shareBean = new ShareBean();
        shareBean.setChannelType(channelType);
        shareBean.setShareType(this.shareData.getShareType());
        shareBean.setTitle(this.shareData.getTitle());
        shareBean.setDes(this.shareData.getDesc());
        shareBean.setUrl(this.shareData.getLink());
        // For share type 3 the image is downloaded first and the share continues in
        // AvatarDownloadCallback; every other type shares with the image URL as is.
        if (this.shareData.getShareType() == 3) {
            ImageDownloadUtils.downloadImage(shareData.getImgUrl(), new AvatarDownloadCallback(this, shareBean));
        } else {
            shareBean.setBitmapUrl(this.shareData.getImgUrl());
            ShareUtils.share(activity, shareBean);
        }
    }

    public void postShareResult(int errcode, String errmsg) {
        // A result is forwarded only after shareToThirdParty has stored share data, whose type is
        // reported as a string.
        if (null != jsBridge && null != shareData) {
            jsBridge.shareResult(errcode, String.valueOf(shareData.getShareType()), errmsg);
        }
    }

    @Override
    public void openNativePage(String nativePage, String parameter) {
        // "qos" opens the feedback page. Any other name becomes a router URI: name "detail" with
        // parameter "id=5" gives the router prefix followed by "detail?id=5"; an empty parameter
        // adds no "?".
        if (TextUtils.equals(nativePage, "qos")) {
            PageJumpUtils.openPage(activity, "feedback");
            return;
        }
        String uri = "iqiyi://router/comic/" + nativePage;
        if (!TextUtils.isEmpty(parameter)) {
            uri += "?" + parameter;
        }
        PageJumpUtils.openUri(activity, uri);
    }

    @Override
    public void dismissInfoView(boolean dismiss) {
        // The argument is ignored; this always asks for portrait.
        changeScreenOrientation(activity, false);
    }

    private void changeScreenOrientation(Activity activity, boolean isLandscape) {
        if (activity == null) {
            return;
        }
        // Nothing is done when the current orientation already matches the request.
        if (isLandscapeForPhone(activity) == isLandscape) {
            return;
        }
        if (isLandscape) {
            try {
                // Sensor landscape, which allows both landscape directions, is used from API 9;
                // older versions get fixed landscape.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } catch (Exception e) {
                if (Logger2.isDebug()) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger2.log("qiyippsplay", "changeScreen :" + isLandscape);
            try {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException e) {
                Logger2.log("PlayTools", (Object) "activity.setRequestedOrientation get a IllegalStateException");
            }
        }
    }

    /**
     * 判断屏幕方向是否为横向(没有360横屏)
     */
    public static boolean isLandscapeForPhone(Activity activity) {
        if (activity != null) {
            // When the requested orientation follows the sensor, the actual configuration decides;
            // otherwise the requested orientation constant is compared with the landscape values.
            if (ActivityInfo.SCREEN_ORIENTATION_SENSOR == activity.getRequestedOrientation()) {
                return Configuration.ORIENTATION_LANDSCAPE == activity
                        .getResources().getConfiguration().orientation;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == activity.getRequestedOrientation()
                            || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == activity.getRequestedOrientation()
                            || ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == activity.getRequestedOrientation()
                            || 11 == activity.getRequestedOrientation();
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == activity.getRequestedOrientation();
                }
            }
        } else {
            // Without an activity, the application context's current configuration decides, and
            // false is returned when that context is also null.
            Context c = AppContext.getContext();
            if (c != null) {
                return Configuration.ORIENTATION_LANDSCAPE == c.getResources().getConfiguration().orientation;
            } else {
                return false;
            }
        }
    }

    public void addJavascriptInterface(Object object,
                                       String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void checkIfCanBack() {
        if (webView == null) {
            return;
        }
        // The result of cannotFinish is discarded here; the call has no other effect.
        cannotFinish();
    }

    public boolean cannotFinish() {
        // Pages opened from search always report that they cannot finish; otherwise the answer is
        // whether the WebView has history to go back to.
        if (sourceFrom == SOURCE_FROM_SEARCH) {
            return true;
        }
        return webView.canGoBack();
    }

    /**
     * 创建新的webview
     */
    private WebView createWebView() {
        // The WebView is created from the activity, so it is tied to that activity's context.
        WebView webView = new WebView(activity);
        webView.setOnLongClickListener(new ReceiverCallback2(this));
        try {
            // A failure to enable JavaScript is only logged, and configuration continues.
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            Logger2.log("CartoonWebView", (Object) ("setJavaScriptEnabled fail," +
                    e.getMessage()));
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 启用插件支持，比如flash等
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Non-search pages get narrow-column layout and form-data saving; search pages instead
        // clear the window's fullscreen flag.
        if (sourceFrom != SOURCE_FROM_SEARCH) {
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setSaveFormData(true);
        } else {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Below API 19, the activity is forced to portrait while the view is created.
        if (Build.VERSION.SDK_INT < 19) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // Each object added here is visible to page script under the given name, for example
        // window.QYQD.
        webView.addJavascriptInterface(new QiyiJsInterface(), "qiyi");
        webView.addJavascriptInterface(new QyqdJsInterface(), "QYQD");

        // Kept in a field so onDestroy can close it.
        webSocket = new WebSocketFactory(webView, null);
        webView.addJavascriptInterface(webSocket, "WebSocketFactory");
        webView.addJavascriptInterface(new WebviewShareJsInterface(), "WebviewShare");//share js
        appStoreHelper = new AppStoreHelper();
        webView.addJavascriptInterface(appStoreHelper, "AppStoreHelper");
        commonJsHelper = new CommonJavaScript();
        webView.addJavascriptInterface(commonJsHelper, "CommonJavaScript");//通用的js
        uploadHelper = new UploadVideoHelper();
        webView.addJavascriptInterface(uploadHelper, "UploadVideoHelper");

        // The user agent is rewritten and extended. For example, "Mozilla/5.0 (Linux; Android 9)
        // AppleWebKit (KHTML, like Gecko)" has every "Linux" replaced by "qiyichild", and "KHTML"
        // is replaced only when "Linux" is absent. The app name, version and device id are then
        // appended, separated by spaces.
        String ua = webView.getSettings().getUserAgentString();
        try {
            if (ua.contains("Linux")) {
                ua = ua.replace("Linux", "qiyichild");
            } else if (ua.contains("KHTML")) {
                ua = ua.replace("KHTML", "qiyichild");
            }
            StringBuffer sb = new StringBuffer();
            sb.append(ua)
                    .append(" ")
                    .append("IqiyiApp/iqiyichild")
                    .append(" ")
                    .append("IqiyiVersion/" + AppInfoUtils.getVersionName(webView.getContext()))
                    .append(" ")
                    .append("device_id=" + DeviceUtils.getDeviceId(AppContext.getContext()));
            webView.getSettings().setUserAgentString(sb.toString());
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return webView;
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * The checks run in this order: an empty URL, then a destroyed view, cause a silent return.
     * channelType and url are recorded before the network check, so they change even when the load
     * is abandoned offline.
     */
    public void loadUrl(final String url, String postData) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (destroyed) return;
        channelType = 1;
        this.url = url;
        if (!loadUrlForCheckNetwork())
            return;
        Logger2.log("CartoonWebView", (Object) ("url = " + url));
        // Cookies are written before the load so the first request already carries them.
        syncCookies(url);
        try {
            if (sourceFrom == SOURCE_FROM_SEARCH) {
                // Search loads send an X-Requested-With header with an empty value and ignore
                // postData.
                HashMap<String, String> headers = new HashMap();
                headers.put("X-Requested-With", "");
                webView.loadUrl(url, headers);
            } else {
                if (StringUtils.isEmpty(postData)) {
                    webView.loadUrl(url);
                } else {
                    // Non-empty post data is turned into bytes by EncodingUtils with the charset
                    // name given and sent as a POST body.
                    webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncCookies(String url) {
        String host = Uri.parse(url).getHost();
        // Cookies are written only when logged in and the host ends with one of the two dotted
        // suffixes. A subdomain host matches, but the bare domain without a leading label does
        // not.
        if (UserManager.isLogin() && host != null && (host.endsWith(".iqiyi.com")
                || host.endsWith(".velreren.com"))) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, "P00001=" + UserManager.getCookieP00001());
            // Only a masked placeholder is logged, not the token.
            Logger2.logValues("CartoonWebView", new Object[]{"P00001=", "***"});
            cookieManager.setCookie(url, "P00003=" + UserManager.getCookieP00003());
            JSONObject p00002 = new JSONObject();
            try {
                // A JSONException stops filling the object partway, and whatever fields were set
                // are still written as the P00002 cookie below.
                UserInfo.LoginResponse loginResponse = UserManager.getUserInfo().getLoginResponse();
                p00002.put("uid", loginResponse.getUserId());
                p00002.put("user_name", loginResponse.uname);
                p00002.put("email", loginResponse.email);
                p00002.put("nickname", loginResponse.uname);
                p00002.put("pru", loginResponse.getUserId());
                p00002.put("type", loginResponse.accountType);
                p00002.put("pnickname", loginResponse.uname);
            } catch (JSONException e) {
            }
            cookieManager.setCookie(url, "P00002=" + p00002.toString());
        }
    }

    private void enableHardwareAccelerated() {
        // Android 3.0及以上支持硬件加速
        if (Build.VERSION.SDK_INT > 10) {
            try {
                final Class classes[] = Class.forName(
                        "android.view.WindowManager").getDeclaredClasses();
                for (Class clazz : classes) {
                    if (clazz.getName().endsWith(
                            "android.view.WindowManager$LayoutParams")) {
                        final int value = (Integer) clazz.getField(
                                "FLAG_HARDWARE_ACCELERATED").get(clazz);
                        activity.getWindow().setFlags(value, value);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered in the constructor and unregistered in onDestroy.
     */
    WxShareResultReceiver wxShareReceiver;

    /**
     * 接收微信分享结果的Receiver.
     */
    class WxShareResultReceiver
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result code is stored in the static field, or -1 when the extra is missing,
            // which leaves nothing pending.
            wxShareResult = intent.getIntExtra("wx_share_res", -1);
        }
    }

    public void onResume() {
        Logger2.log("CartoonWebView", (Object) "CommonWebView  onResume");
        // Only results 0, 1 and 2 are passed to the page's jsBridgeInterface; other values are
        // dropped. The finally block resets the field so each result is delivered at most once,
        // even if the load throws.
        if (-1 != wxShareResult) {
            try {
                if (0 == wxShareResult) {
                    webView.loadUrl("javascript:jsBridgeInterface('status:share', 0)");
                }
                if (1 == wxShareResult) {
                    webView.loadUrl("javascript:jsBridgeInterface('status:share', 1)");
                }
                if (2 == wxShareResult) {
                    webView.loadUrl("javascript:jsBridgeInterface('status:share', 2)");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                wxShareResult = -1;
            }
        }
        if (UserManager.isLogin()) {
            UserInfo user = UserManager.getUserInfo();
            String qencry = user.getLoginResponse().cookie_qencry;
            String uid = user.getLoginResponse().getUserId();
            // When logged in, a pending jumpUrl gets the user's encrypted cookie and uid appended,
            // is loaded once and is then cleared.
            if (!StringUtils.isEmpty(jumpUrl)) {
                jumpUrl = StringUtils.appendUserParams(jumpUrl, qencry, uid);
            }
            Logger2.log("CommonWebView", (Object) ("jumpUrl >>>>" + jumpUrl));
            if (null != webView && !TextUtils.isEmpty(jumpUrl)) {
                webView.loadUrl(jumpUrl);
            }
            jumpUrl = null;
        }


        try {
            // Reflection calls the WebView's own onResume, and any failure is printed only in
            // debug builds.
            webView.getClass().getMethod("onResume").invoke(webView,
                    (Object[]) null);
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            // The optional handler is told to resume its player.
            handler.obtainMessage(MSG_RESUME_PLAYER).sendToTarget();
        }
        // The bridge is notified only on the transition from logged out to logged in since the
        // last check.
        if (UserManager.isLogin() && !loggedIn) {
            loggedIn = true;
            if (null != jsBridge) {
                jsBridge.onActivityResume();
            }
        }
    }

    public View getExploreView() {
        return webView;
    }

    public boolean canGoBack() {
        // Returns false after onDestroy has nulled the view.
        return webView == null ? false : webView.canGoBack();
    }


    public void goBack() {
        // goBack is skipped on a destroyed view, but checkIfCanBack still runs.
        if (null != webView && !destroyed) {
            try {
                webView.goBack();
            } catch (Exception e) {
                Logger2.log("CartoonWebView", (Object) ("GoBack: " + e.getMessage()));
            }
        }
        checkIfCanBack();
    }

    public void onPause() {
        try {
            // Mirrors onResume, calling the WebView's onPause by reflection.
            webView.getClass().getMethod("onPause").invoke(webView,
                    (Object[]) null);
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy() {
        // The receiver is unregistered first. The view is then hidden, blanked, marked destroyed,
        // cleared and destroyed, and any exception during teardown is only printed.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(wxShareReceiver);
        try {
            if (null != webView) {
                webView.setVisibility(View.GONE);
                webView.loadUrl("about:blank");
                destroyed = true;
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != webSocket) {
            webSocket.close();
        }
        if (handler != null) {
            // The handler is told to release its player before the fields are nulled.
            handler.obtainMessage(MSG_RELEASE).sendToTarget();
        }
        webSocket = null;
        callback = null;
        webView = null;
        activity = null;
    }

    /**
     * 接收地理位置更新回调
     */
    @Override
    public void onLocationUpdated(String location, boolean refer) {
        // Duplicate and empty locations are ignored. A new value is stored even when refer is
        // false, but it is pushed to the page only when refer is true, for example as
        // onLocationUpdated('31.2,121.4').
        if (this.location.equals(location)) {
            return;
        }

        if (StringUtils.isEmpty(location)) {
            return;
        }

        this.location = location;
        if (refer) {
            webView.loadUrl("javascript:onLocationUpdated('" + location + "')");
        }
    }

    public void openInOtherBrowser() {

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @SuppressLint("JavascriptInterface")
    class QiyiJsInterface {
        private long lastTime = 0;
    }


    private class QyqdJsInterface {

    }

    /**
     * 通知web获取到文件上传
     */
    public void updateBase64File(String result, String type) {
        // Builds a script call for the page's uploader: result "abc" with type "image" becomes
        // IqiyiUploader.onupload({"_content":'abc',"_type":"image"}).
        String value = "javascript:IqiyiUploader.onupload({\"_content\":'" + result + "',\"_type\":\"" + type + "\"})";
        Logger2.log("CartoonWebView", (Object) value);
        if (null != webView) {
            webView.loadUrl(value);
        }
    }


    public String getFilePath() {
        // File-chooser state lives in the chrome client; these getters only forward to it.
        return chromeClient.getFilePath();
    }

    public ValueCallback<Uri[]> getUploadMessages() {
        return chromeClient.getUploadMessages();
    }

    public ValueCallback<Uri> getUploadMessage() {
        return chromeClient.getUploadMessage();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded so the chrome client can continue a pending request.
        if (null != chromeClient) {
            chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @SuppressLint("JavascriptInterface")
    class WebviewShareJsInterface {


    }
}
