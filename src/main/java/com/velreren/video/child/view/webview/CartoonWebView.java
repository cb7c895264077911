/*
 * Wraps an Android WebView set up for the app's H5 pages. It configures the view, registers
 * JavaScript bridge objects under fixed global names, and routes page events back to the host
 * through IWebViewCallBackInterface and an optional Handler. The host must forward its lifecycle
 * calls (onResume, onPause, onActivityResult, onRequestPermissionsResult, onDestroy) so the
 * bridges, speech session and share results stay in step. loadUrl checks the network, records the
 * rpage and performance entry data, and sets login cookies for accepted hosts before loading. Page
 * share requests go through shareToThirdParty and a login gate before a share dialog opens. A
 * static share-result code, written by a local broadcast receiver, is passed to the page on the
 * next onResume.
 */
package com.velreren.video.child.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.globals.AppContext;
import appbase.AppInfo;
import broadcast.LocalBroadcast;
import app.player.dialog.LoginChecker;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.webview.javascriptinterface.CommonJavaScript;
import com.velreren.video.child.view.webview.javascriptinterface.PpsGameHelper;
import com.velreren.video.child.view.webview.javascriptinterface.UploadVideoHelper;

import deliver.PingbackAltMessage;
import app.dialog7.ShareDialog2;
import app.dialog7.ShareDialog3;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.widget.commonwebview.websocket.WebSocketFactory;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.pingback3.EventReporter;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.share6.ShareUtils;
import app.share2.ShareHelper;
import app.share2.ShareState;
import android.util.Base64;
import app.util6.BitmapUtil2;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;

/**
 * Not a View itself: getExploreView hands out the WebView the host must add to its layout. It
 * implements IWebviewCallback so the view client, chrome client and bridges built in the
 * constructor can call back into loading, reloading and sharing.
 */
@SuppressLint({"JavascriptInterface"})
public class CartoonWebView implements IWebviewCallback {
    // Codes for messages posted to the Handler given to setHandler. The QYQD bridge, onResume and
    // onDestroy send them; the Handler's owner decides what each one does.
    public static final int MSG_CHANGE_SCREEN_ORIENTATION = 10;
    public static final int MSG_GET_URL_FAILED = 12;
    public static final int MSG_PAUSE_PLAYER = 1;
    public static final int MSG_RELEASE = 3;
    public static final int MSG_RESUME_PLAYER = 2;
    public static final int MSG_SET_AD_PLAY_URLS = 6;
    public static final int MSG_SET_COOKIE = 7;
    public static final int MSG_SET_PLAY_URLS = 0;
    public static final int MSG_SET_REFER = 8;
    public static final int MSG_SET_Y = 4;
    private static final String PARAM_RPAGE = "rpage";
    // Values for source_type. They change the WebView settings and user agent in initWebview,
    // header handling in loadUrl, the result of cannotFinish, and whether QYQD.cb acts at all.
    public static int SOURCE_FROM_OTHER = 1;
    public static int SOURCE_FROM_SEARCH = 2;
    public static int SOURCE_FROM_VIP_WELFARE = 3;
    private static final String TAG = "CartoonWebView";
    // Starts at 1, the same as SOURCE_FROM_OTHER. The three-argument constructor sets it before
    // initWebview reads it.
    private int source_type = 1;
    private static int type;
    // Static, so one pending share result is shared by every instance. -1 means nothing is
    // pending; WXShareResultReceiver writes it and onResume hands it to the page, then resets it.
    private static int wxShareRes = -1;
    protected Activity mActivity;
    private CommonJavaScript mCommonJavaScript;
    private CommonJsBridge mCommonJsBridge;
    // Set on every shareToThirdParty call, even to null. The share dialogs read the description
    // and link from it, and postShareResult reads its share type.
    private WebViewShareData mCurrentShareItem;
    private Handler mHandler;
    // Login and VIP state taken in initView. onResume compares them with the current state to
    // notify the bridge after a login or to reload after an upgrade to VIP.
    private boolean mIsLogin;
    private boolean mIsVip;
    // The last URL accepted by loadUrl. checkUrlValid parses this field, not its argument, so
    // loadUrl stores it before it calls addAuthCookie.
    private String mLoadUrl;
    private String mLoadUrlRpage;
    protected WebView mWebview;
    private CartoonWebChromeClient mWebChromeClient;
    private CartoonWebViewClient mWebViewClient;
    protected IWebViewCallBackInterface mWebViewCallBackInterface;
    private PingbackJsBridge mPingbackJsBridge;
    private PpsGameHelper mPpsGameHelper;
    private SpeechRecognitionSession mSpeechRecognitionSession;
    private UploadVideoHelper mUploadVideoHelper;
    private WebSocketFactory mWebSocketFactory;
    // Registered in the constructor and unregistered in onDestroy, both through LocalBroadcast on
    // mActivity.
    WXShareResultReceiver wxShareResultReceiver;
    // Loaded in onResume while the user is logged in, after TextHelper.replaceSegment fills in the
    // login values, and cleared after that attempt.
    private String jumpUrl;
    private String gpsInfo = "0.000000,0.000000";
    // Set by onDestroy right after it asks the WebView for about:blank. loadUrl, goBack and
    // dispatchReportSuccess do nothing once it is true.
    private boolean isDetroyed = false;
    private Runnable reportSuccessCallback;
    // Performance timing cached by cacheH5PerfParams. A perfPageEnterTime of 0 and a null
    // perfPageUrl mean "not recorded yet"; clearH5PerfCache returns all five fields to those
    // states.
    private String perfNavigationStart;
    private String perfDomainLookupEnd;
    private String perfDoomShowTime;
    private long perfPageEnterTime;
    private String perfPageUrl;

    // Exposed to page script as "qiyi". Bridge methods run on the WebView's JavaScript thread, not
    // the UI thread, which is why share hops to the UI thread.
    class MyJavaSriptInterface {
        /**
         * Shared by both qiyiMethodForShare overloads, so a call to either blocks the other for
         * 1500 ms.
         */
        private long lastShareOnClickedTime = 0;

        MyJavaSriptInterface() {
        }

        @JavascriptInterface
        public void getHtmlDesc(String Desc) {
            Logger2.log("share", "Desc : " + Desc);
            // Writes the shared ShareState field only while it is still empty, so the first usable
            // value the page sends stays until other code clears the field.
            if (!TextHelper.isNullString(Desc) && TextUtils.isEmpty(ShareState.shareImage)) {
                ShareState.shareImage = Desc;
            }
        }

        @JavascriptInterface
        public void getHtmlImg(String img_src) {
            Logger2.log("share", "img_src : " + img_src);
            // Same first-value-wins rule as getHtmlDesc, for a different ShareState field.
            if (!TextHelper.isNullString(img_src) && TextUtils.isEmpty(ShareState.shareTitle)) {
                ShareState.shareTitle = img_src;
            }
        }

        @JavascriptInterface
        public void getHtmlTitle(String Title) {
            Logger2.log("share", "Title : " + Title);
            // Same first-value-wins rule, for another ShareState field.
            if (!TextHelper.isNullString(Title) && TextUtils.isEmpty(ShareState.shareDescription)) {
                ShareState.shareDescription = Title;
            }
        }

        @JavascriptInterface
        public void qiyiMethodForShare(String str) {

            // Returns early for input TextHelper treats as null, and for any call within 1500 ms
            // of the last accepted one. A second tap 800 ms after the first shares nothing.
            if (TextHelper.isNullString(str) || System.currentTimeMillis() - lastShareOnClickedTime < 1500) {
                return;
            }
            lastShareOnClickedTime = System.currentTimeMillis();
            String[] result = str.split("\\|\\|\\|");
            String title = null;
            String desc = null;
            String url = null;
            String imageUrl = null;

            for (String temp : result) {
                if (temp.indexOf("title=") > -1) {
                    title = temp.substring(6);
                }
                if (temp.indexOf("desc=") > -1) {
                    desc = temp.substring(5);
                }
                if (temp.indexOf("url=") > -1) {
                    url = temp.substring(4);
                }
                if (temp.indexOf("imageUrl=") > -1) {
                    imageUrl = temp.substring(9);
                }
            }

            PingbackAltMessage msg = new PingbackAltMessage();
            msg.category = "webview";
            msg.eventId = "share_click";
            // Channel type 0 plus the parsed fields, any of which can be null. The bean is handed
            // to ShareHelper with the current activity.
            ShareBean bean = new ShareBean();
            bean.setChannelType(0);
            bean.setTitle(title);
            bean.setDes(desc);
            bean.setUrl(url);
            bean.setBitmapUrl(imageUrl);
            ShareHelper.shareToWechat(mActivity, bean);

        }

        @JavascriptInterface
        public void share(final String title, final String desc, final String url, final String imageUrl) {
            // Posted to the UI thread because bridge calls arrive on the JavaScript thread. Unlike
            // qiyiMethodForShare, there is no 1500 ms throttle here, and the bean carries share
            // type 1 and rpage "webview".
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ShareBean bean = new ShareBean();
                    bean.setShareType(1);
                    bean.setTitle(title);
                    bean.setDes(desc);
                    bean.setUrl(url);
                    bean.setBitmapUrl(imageUrl);
                    bean.setRpage("webview");
                    ShareHelper.shareToWechat(mActivity, bean);
                }
            });
        }

        @JavascriptInterface
        public void qiyiMethodForShare(String title, String desc, String url, String imageUrl) {

            // Same 1500 ms window as the single-string overload, but no null check: the four
            // values go into the bean exactly as the page passed them.
            if (System.currentTimeMillis() - lastShareOnClickedTime < 1500) {
                return;
            }

            lastShareOnClickedTime = System.currentTimeMillis();

            PingbackAltMessage msg = new PingbackAltMessage();
            msg.category = "webview";
            msg.eventId = "share_click";
            ShareBean bean = new ShareBean();
            bean.setChannelType(0);
            bean.setTitle(title);
            bean.setDes(desc);
            bean.setUrl(url);
            bean.setBitmapUrl(imageUrl);
            ShareHelper.shareToWechat(mActivity, bean);
        }
    }

    // Copies the "wx_share_res" extra, or -1 when it is absent, into the static field. onResume
    // picks it up later.
    class WXShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("wx_share_res", -1);
            CartoonWebView.wxShareRes = result;
        }
    }

    // Exposed as "QYQD". It passes play and ad URLs found by a page to the Handler, and only for
    // instances created with SOURCE_FROM_SEARCH.
    private class QYQD {
        private QYQD() {
        }

        @JavascriptInterface
        public void cb(String msg) {
            Logger2.debug("qiso", "js 回调 msg = " + msg);
            // Does nothing unless the source is search, msg is non-null and non-empty, and a
            // Handler has been set.
            if (source_type == SOURCE_FROM_SEARCH && msg != null) {
                if (msg.equals("")) {
                    return;
                }
                if (mHandler != null) {
                    try {
                        // The Handler takes messages in the order they are sent, so RELEASE is
                        // handled before any URL message below. If "adv" or "vv" is missing,
                        // getJSONArray throws into the catch, and RELEASE is the only message
                        // sent.
                        JSONObject jsonObject = new JSONObject(msg);
                        mHandler.obtainMessage(MSG_RELEASE).sendToTarget();
                        JSONArray advs = jsonObject.getJSONArray("adv");
                        JSONArray vvs = jsonObject.getJSONArray("vv");
                        // An empty "vv" array sends GET_URL_FAILED instead of any URL data.
                        if (vvs.length() > 0) {
                            ArrayList<String> playUrls = new ArrayList<>(vvs.length());
                            // optInt falls back to 0 when "tp" is absent, so SET_Y always carries
                            // an Integer.
                            mHandler.obtainMessage(MSG_SET_Y, Integer.valueOf(jsonObject.optInt("tp"))).sendToTarget();
                            // Cookie and referer messages are sent only when the key exists, so
                            // the Handler keeps its earlier values otherwise.
                            if (jsonObject.has("ck")) mHandler.obtainMessage(MSG_SET_COOKIE, jsonObject.optString("ck")).sendToTarget();
                            if (jsonObject.has("rf")) mHandler.obtainMessage(MSG_SET_REFER, jsonObject.optString("rf")).sendToTarget();
                            if (advs.length() > 0) {
                                ArrayList<String> advvs = new ArrayList<>(advs.length());
                                // Ad entries are taken as optString gives them, with no
                                // empty-string filter, unlike the play URLs below.
                                for (int i = 0; i < advs.length(); i++) {
                                    advvs.add(advs.optString(i));
                                }
                                if (advvs.size() > 0) {
                                    mHandler.obtainMessage(MSG_SET_AD_PLAY_URLS, advvs).sendToTarget();
                                }
                                Logger2.log("qiso", "advv: " + advvs.size());
                            }
                            // Empty play entries are skipped: ["a","","b"] yields two URLs. If
                            // every entry is empty, no SET_PLAY_URLS is sent, and no
                            // GET_URL_FAILED either, because vv itself was non-empty.
                            for (int i = 0; i < vvs.length(); i++) {
                                String playUrl = vvs.optString(i);
                                Logger2.debug("qiso", "playUrl = " + playUrl + " index = " + i);
                                if (!TextUtils.isEmpty(playUrl)) {
                                    playUrls.add(playUrl);
                                }
                            }
                            if (playUrls.size() > 0) {
                                mHandler.obtainMessage(MSG_SET_PLAY_URLS, playUrls).sendToTarget();
                            }
                            Logger2.log("qiso", "vv: " + playUrls.size());
                        } else {
                            mHandler.obtainMessage(MSG_GET_URL_FAILED).sendToTarget();
                        }
                        // WebView methods must run on the UI thread, so this is posted. The inner
                        // null check covers onDestroy clearing mWebview between post and run.
                        if (mWebview != null) {
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mWebview != null) {
                                        mWebview.onResume();
                                        checkIfCanBack();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @JavascriptInterface
        public void d(String msg) {
        }
    }

    // Exposed as "WebviewShare". It lets a page fill the ShareState fields with JSON.
    class WebviewShareJavaScriptInterface {

        /**
         * Runs the string value through Html.fromHtml, so HTML entities such as &quot; become
         * plain characters before the text is parsed as JSON. Returns null when the key is missing
         * or is not a string.
         */
        private Object getJsonStr(JSONObject jsonObject, String name) {
            try {
                return Html.fromHtml(jsonObject.getString(name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        WebviewShareJavaScriptInterface() {
        }

        /**
         * Expects an object whose "data" holds entity-escaped JSON text and whose "share_android"
         * is a flag. Only the string "1" updates ShareState; any other value just logs the current
         * fields.
         */
        @JavascriptInterface
        public void getShareData(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                Object data = getJsonStr(obj, "data");
                Object share_android = getJsonStr(obj, "share_android");
                String dataStr = null;
                String share_androidStr = null;
                if (data != null) {
                    dataStr = data.toString();
                }
                JSONObject dataObj = new JSONObject(dataStr);
                if (share_android != null) {
                    share_androidStr = share_android.toString();
                }
                if ("1".equals(share_androidStr)) {
                    // The page URL gets the share marker parameter appended; optString gives ""
                    // for a missing "url", which becomes just the query with the marker.
                    ShareState.lastUrl = CartoonWebView.appendShareURL(dataObj.optString("url"));
                    ShareState.shareDescription = dataObj.optString("title");
                    ShareState.shareImage = dataObj.optString("text");
                    ShareState.shareTitle = dataObj.optString("pic");
                }
                Logger2.log("CartoonWebView", "title:" + ShareState.shareDescription + " desc:" + ShareState.shareImage + "pic " + ShareState.shareTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Uses SOURCE_FROM_OTHER, the same value source_type starts with.
    public CartoonWebView(Activity activity, IWebViewCallBackInterface webViewCallBackInterface) {
        this(activity, webViewCallBackInterface, SOURCE_FROM_OTHER);
    }

    // Order matters. source_type must be set before initWebview reads it. The clients need the
    // WebView to exist. initView runs last so the bridges it registers see the finished setup.
    public CartoonWebView(Activity activity, IWebViewCallBackInterface webViewCallBackInterface, int from_type) {
        source_type = from_type;
        mActivity = activity;
        mWebViewCallBackInterface = webViewCallBackInterface;
        mWebview = initWebview();
        this.mWebViewClient = new CartoonWebViewClient(mActivity, this, webViewCallBackInterface);
        mWebview.setWebViewClient(mWebViewClient);
        // Only URLs containing ".apk" go to an ACTION_VIEW intent; every other download is
        // ignored. If no activity can handle the intent, the exception is caught and printed.
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url.indexOf(".apk") > -1) {
                    try {
                        mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mWebChromeClient = new CartoonWebChromeClient(mActivity, this, webViewCallBackInterface);
        this.mWebChromeClient.setIsNeedSupportUploadForKitKat(true);
        mWebview.setWebChromeClient(mWebChromeClient);
        // A View holds one long-click listener, so this replaces the one set in initWebview with
        // the same image check. Returning true for images consumes the press; other targets fall
        // through to the default handling.
        mWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebview.getHitTestResult();
                if (result != null) {
                    int type = result.getType();
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        responseWebLongClick(v);
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs before the receiver is registered and after the clients are set.
        setWindowFlg();
        wxShareResultReceiver = new WXShareResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        // Listens for the share-result action; onDestroy must unregister it while mActivity is
        // still set, since LocalBroadcast is looked up through it.
        LocalBroadcast.getInstance(mActivity).registerReceiver(wxShareResultReceiver, intentFilter);
        Logger2.log("CartoonWebView", "CommonWebView被调用");
        initView();
    }

    // The object becomes a global named interfaceName in page script; WebView injects such objects
    // on the next page load, not into the page already shown.
    public void addJavascriptInterface(Object javascriptInterface, String interfaceName) {
        mWebview.addJavascriptInterface(javascriptInterface, interfaceName);
    }

    // Needs three things: checkUrlValid true for the stored mLoadUrl, a logged-in user, and either
    // an accepted host suffix or, in debug builds only, a host WebUtils accepts. It then sets
    // three cookies on that URL: the auth token, the user id, and a JSON profile.
    private void addAuthCookie(String url) {
        if (checkUrlValid()) {
            if (CartoonPassportUtils.isLoggedIn() && (isQiyiHost(url) || (WebUtils.isUrlHostValid(url) && Logger2.isDebug()))) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setCookie(url, "P00001=" + CartoonPassportUtils.getAuthCookie());
                Logger2.info(TAG, "P00001=", "***");
                cookieManager.setCookie(url, "P00003=" + CartoonPassportUtils.getUserId());
                JSONObject jsonObject = new JSONObject();
                try {
                    UserInfo userInfo = CartoonPassportUtils.getUserInfo();
                    UserInfo.LoginResponse response = userInfo.getLoginResponse();
                    jsonObject.put("uid", response.getUserId());
                    jsonObject.put("user_name", response.uname);
                    jsonObject.put("email", response.email);
                    jsonObject.put("nickname", response.uname);
                    jsonObject.put("pru", response.getUserId());
                    jsonObject.put("type", response.accountType);
                    jsonObject.put("pnickname", response.uname);
                } catch (JSONException e) {
                }
                // The JSON text passes through TextHelper.escapeChineseUnicode and is used as the
                // P00002 cookie value.
                String result = TextHelper.escapeChineseUnicode(jsonObject.toString());
                cookieManager.setCookie(url, "P00002=" + result);
                Logger2.debug(TAG, "cookie=" + result);
            }
        }
    }

    // Matching the suffix with a leading dot needs a subdomain, so a bare registered domain does
    // not match. URI.create throws IllegalArgumentException on bad syntax, and that yields false;
    // a URI with no host also gives false.
    private static boolean isQiyiHost(String url) {
        try {
            String host = URI.create(url).getHost();
            return host != null && (host.endsWith(".iqiyi.com") || host.endsWith(".velreren.com"));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // Registers the two bridges that need a reference back to this wrapper, and takes the login
    // and VIP state that onResume compares against later.
    private void initView() {
        this.mCommonJsBridge = new CommonJsBridge();
        this.mPingbackJsBridge = new PingbackJsBridge();
        this.mCommonJsBridge.setContext(this.mActivity);
        this.mPingbackJsBridge.setContext(this.mActivity);
        this.mCommonJsBridge.setCommonWebViewNew(this);
        this.mPingbackJsBridge.setCommonWebViewNew(this);
        this.mIsLogin = CartoonPassportUtils.isLoggedIn();
        this.mIsVip = CartoonPassportUtils.isVipUser();
        addJavascriptInterface(this.mCommonJsBridge, "IqiyiJsBridge");
        addJavascriptInterface(this.mPingbackJsBridge, "QBBJSBridge");
        checkIfCanBack();
    }

    // Adds the share marker with the right separator. "a?b=1" becomes "a?b=1&share=…", "a?" and
    // "a?b=1&" only get the parameter appended, and "a" becomes "a?share=…".
    private static String appendShareURL(String url) {
        if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                url = new StringBuilder(String.valueOf(url)).append("share=iqiyi").toString();
            } else {
                url = new StringBuilder(String.valueOf(url)).append("&share=iqiyi").toString();
            }
        } else {
            url = new StringBuilder(String.valueOf(url)).append("?share=iqiyi").toString();
        }
        return url;
    }

    // The lock workaround runs before the WebView is built. Afterwards: a long-click handler,
    // settings, the bridges, and a rewritten user agent.
    private WebView initWebview() {
        WebViewLockFailWorkaround.INSTANCE.workaround(this.mActivity);
        WebView webView = new WebView(this.mActivity);
        webView.setBackgroundColor(0);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null) {
                    int type = result.getType();
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        responseWebLongClick(v);
                        return true;
                    }
                }
                return false;
            }
        });
        // Turning on JavaScript is wrapped so a failure is only logged; the remaining settings are
        // still applied.
        try {
            // 打开远程调试
            if (Logger2.isDebug()) {
                // Remote debugging of web contents is enabled only in debug builds.
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            Logger2.log(TAG, "setJavaScriptEnabled fail," + e.getMessage());
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // 0 is SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);
        // Search pages skip the narrow-column layout and form saving. Instead, FLAG_FULLSCREEN
        // (1024) is cleared on the activity window.
        if (source_type != SOURCE_FROM_SEARCH) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setSaveFormData(true);
        } else {
            mActivity.getWindow().clearFlags(1024);
        }
        webView.requestFocus();
        // requestFocusFromTouch lets the WebView take focus even while the device is in touch
        // mode.
        webView.requestFocusFromTouch();
        // Each object below becomes a global with that name in page script. mWebSocketFactory is
        // also kept in a field so onDestroy can close it.
        webView.addJavascriptInterface(new MyJavaSriptInterface(), "qiyi");
        webView.addJavascriptInterface(new QYQD(), "QYQD");
        this.mWebSocketFactory = new WebSocketFactory(webView, null);
        webView.addJavascriptInterface(this.mWebSocketFactory, "WebSocketFactory");
        webView.addJavascriptInterface(new WebviewShareJavaScriptInterface(), "WebviewShare");
        this.mPpsGameHelper = new PpsGameHelper();
        webView.addJavascriptInterface(this.mPpsGameHelper, "AppStoreHelper");
        this.mCommonJavaScript = new CommonJavaScript();
        webView.addJavascriptInterface(this.mCommonJavaScript, "CommonJavaScript");
        this.mUploadVideoHelper = new UploadVideoHelper();
        webView.addJavascriptInterface(this.mUploadVideoHelper, "UploadVideoHelper");
        // Builds the user agent from the default. The first marker found, "Linux" or else "KHTML",
        // is replaced with the child identifier; for VIP welfare it becomes "Linux" instead.
        // String.replace changes every occurrence. An app tag is added except for VIP welfare, and
        // platform and version tags are always added.
        String userAgentStr = webView.getSettings().getUserAgentString();
        String linuxIden = "Linux";
        String KHTMLIden = "KHTML";
        String chidIden = "qiyichild";

        try {

            if (userAgentStr.contains(linuxIden)) {
                userAgentStr = userAgentStr.replace(linuxIden, source_type == SOURCE_FROM_VIP_WELFARE ? linuxIden : chidIden);

            } else if (userAgentStr.contains(KHTMLIden)) {
                userAgentStr = userAgentStr.replace(KHTMLIden, source_type == SOURCE_FROM_VIP_WELFARE ? linuxIden : chidIden);

            }

            StringBuffer sb = new StringBuffer();
            sb.append(userAgentStr);

            if(source_type != SOURCE_FROM_VIP_WELFARE) {

                sb.append(" ").append("IqiyiApp/" + "iqiyichild");
            }

            sb.append(" ").append("IqiyiPlatform/").append(AppInfo.getPlatform())
                    .append(" ").append("IqiyiVersion/").append(DeviceUtils2.getAppVersion());

            webView.getSettings().setUserAgentString(sb.toString());
            // Never allowing mixed content means an https page cannot load http subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return webView;
    }

    // Acts only when the current orientation differs from the one asked for. 6 is
    // SCREEN_ORIENTATION_SENSOR_LANDSCAPE and 1 is SCREEN_ORIENTATION_PORTRAIT.
    private void changeScreen(Activity activity, boolean toLandscape) {
        if (activity != null && isLandscapeForPhone(activity) != toLandscape) {
            if (toLandscape) {
                try {
                    activity.setRequestedOrientation(6);
                } catch (Exception e) {
                    if (Logger2.isDebug()) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            Logger2.verbose("qiyippsplay", "changeScreen :" + toLandscape);
            try {
                activity.setRequestedOrientation(1);
            } catch (IllegalStateException e) {
                Logger2.log("PlayTools", "activity.setRequestedOrientation get a IllegalStateException");
            }
        }
    }

    // Requested orientation 4 (SENSOR) gives no fixed answer, so the current configuration is
    // checked, where 2 is ORIENTATION_LANDSCAPE. 0, 6, 8 and 11 are the landscape,
    // sensor-landscape, reverse-landscape and user-landscape requests. A null activity falls back
    // to the application context's configuration.
    public static boolean isLandscapeForPhone(Activity activity) {
        if (activity != null) {
            if (4 == activity.getRequestedOrientation()) {
                return 2 == activity.getResources().getConfiguration().orientation;
            }
            return activity.getRequestedOrientation() == 0 || 6 == activity.getRequestedOrientation()
                    || 8 == activity.getRequestedOrientation() || 11 == activity.getRequestedOrientation();
        }
        Context context = AppContext.getContext();
        return context != null && 2 == context.getResources().getConfiguration().orientation;
    }

    // Saves an image only when the hit target is an inline base64 PNG data URL; ordinary image
    // URLs do nothing. The file is named after the current time in milliseconds and written to the
    // "images" storage dir, then added to the gallery.
    private void responseWebLongClick(View view) {
        if (view instanceof WebView) {
            WebView.HitTestResult result = ((WebView) view).getHitTestResult();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String extra = result.getExtra();
                    // 仅保存 base64 编码的 png 图片
                    if (extra.contains("data:image/png;base64,")) {
                        String base64 = extra.replace("data:image/png;base64,", "");
                        try {
                            String fileName = System.currentTimeMillis() + ".png";
                            File file = new File(StorageUtil.getStorageDir(AppContext.getContext(), "images")
                                    .getAbsolutePath() + "/" + fileName);
                            // Bad base64 makes decode throw IllegalArgumentException, which the
                            // outer catch turns into the failure toast.
                            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                            FileOutputStream outputStream = new FileOutputStream(file);
                            try {
                                outputStream.write(bytes);
                            } finally {
                                outputStream.close();
                            }
                            try {
                                // If the gallery insert fails, the file written above stays on
                                // disk, the failure toast shows, and the scan broadcast is
                                // skipped.
                                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                                        file.getAbsolutePath(), fileName, null);
                            } catch (Exception e) {
                                ToastUtils.showShortRes(R.string.save_image_fail);
                                return;
                            }
                            Uri uri = Uri.fromFile(file);
                            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                            ToastUtils.showShortRes(R.string.save_image_success);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortRes(R.string.save_image_fail);
                        }
                    }
                }
            }
        }
    }

    // 通过反射开启窗口硬件加速
    private void setWindowFlg() {
        // Finds the nested LayoutParams class by name, reads its FLAG_HARDWARE_ACCELERATED value
        // by reflection, and sets that flag on the activity window. Any reflection failure is
        // printed and the window is left as it was.
        try {
            for (Class<?> clazz : WindowManager.class.getDeclaredClasses()) {
                if (clazz.getName().endsWith("android.view.WindowManager$LayoutParams")) {
                    int flag = (Integer) clazz.getField("FLAG_HARDWARE_ACCELERATED").get(clazz);
                    mActivity.getWindow().setFlags(flag, flag);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // A plain substring test over the whole URL, query included.
    private boolean isToMall(String url) {
        return url.contains("cartoon_mal");
    }

    private String getOriginalUrl(String url) {
        String[] urls = url.split("\\?");
        if (urls.length > 0) {
            return urls[0];
        }
        return "";
    }

    public boolean canGoBack() {
        if (mWebview == null || !mWebview.canGoBack()) {
            return false;
        }
        return true;
    }

    // Search pages always report true. Otherwise the answer is the WebView's own back history;
    // mWebview must not be null here.
    public boolean cannotFinish() {
        if (source_type == SOURCE_FROM_SEARCH) {
            return true;
        }
        return mWebview.canGoBack();
    }

    public void checkIfCanBack() {
        if (mWebview == null) {
            return;
        }
        cannotFinish();
    }

    // The chrome client holds the pending file-chooser callback; this passes the picked URIs to
    // it.
    public void completeFileChooser(Uri[] results) {
        mWebChromeClient.completeFileChooser(results);
    }

    // Always requests portrait, whatever isScreenForce is.
    public void dismissInfoView(boolean isScreenForce) {
        changeScreen(mActivity, false);
    }

    // Does nothing once onDestroy has run or when no callback is set; onDestroy also clears the
    // callback.
    public void dispatchReportSuccess() {
        if (!isDetroyed && reportSuccessCallback != null) {
            reportSuccessCallback.run();
        }
    }

    // Posted so it can be called from bridge threads. The WebView calls resultCallback with the
    // script's result.
    public void evaluateJavascript(final String script, final ValueCallback<String> resultCallback) {
        if (this.mWebview != null) {
            this.mWebview.post(new Runnable() {
                @Override
                public void run() {
                    mWebview.evaluateJavascript(script, resultCallback);
                }
            });
        }
    }

    public View getExploreView() {
        return this.mWebview;
    }

    public String getFilePath() {
        return this.mWebChromeClient.getFilePath();
    }

    public String getLoadUrlRpage() {
        return this.mLoadUrlRpage;
    }

    // Reads a static path on CartoonWebViewClient, so the value is shared by all instances; ""
    // when no client exists.
    public String getSavedPicPath() {
        String savedPicPath = "";
        if (this.mWebViewClient != null) {
            savedPicPath = CartoonWebViewClient.mPicSavedPath;
        }
        return savedPicPath;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return this.mWebChromeClient.getUploadMessage();
    }

    public ValueCallback<Uri[]> getUploadMessages() {
        return this.mWebChromeClient.getUploadMessages();
    }

    // "" only when no WebView exists; otherwise whatever WebView.getUrl returns, which can be null
    // before any page loads.
    public String getUrl() {
        String url = "";
        if (this.mWebview != null) {
            return this.mWebview.getUrl();
        }
        return url;
    }

    // Walks back from the entry before the current one. For each entry whose query-stripped URL is
    // on the direct-return list, it calls goBack once, then ends with one more goBack. For history
    // [A, B listed, C current], that is two goBack calls aiming at A. If every earlier entry is
    // listed, the activity is finished when index 0 is reached.
    public void goBack() {
        if (this.mWebview != null && !this.isDetroyed) {
            WebBackForwardList backList = this.mWebview.copyBackForwardList();
            String originalUrl = null;
            for (int i = backList.getCurrentIndex() - 1; i >= 0; i--) {
                originalUrl = getOriginalUrl(backList.getItemAtIndex(i).getUrl());
                if (!WebBlackListParser.getInstance().isIncludedInDirectReturnList(originalUrl)) {
                    break;
                }
                this.mWebview.goBack();
                if (i == 0 && this.mActivity != null) {
                    this.mActivity.finish();
                }
            }
            try {
                this.mWebview.goBack();
            } catch (Exception e) {
                Logger2.log(TAG, "GoBack: " + e.getMessage());
            }
        }
        checkIfCanBack();
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrl(String url, String postStr) {
        // Empty URLs and destroyed instances are ignored, and so is every call made while there is
        // no network, with no message to the caller.
        if (!TextUtils.isEmpty(url) && !this.isDetroyed) {
            type = 1;
            if (loadUrlForCheckNetwork()) {
                // Stored first because addAuthCookie checks mLoadUrl through checkUrlValid, not
                // its own argument.
                this.mLoadUrl = url;
                updateLoadUrlRpage(url);
                
                // 记录进入时间和URL（如果之前没有记录过）
                if (perfPageEnterTime == 0) {
                    // Kept until clearH5PerfCache, so later loads within one cached period keep
                    // the first entry time and URL.
                    perfPageEnterTime = System.currentTimeMillis();
                    perfPageUrl = url;
                }
                
                Logger2.log(TAG, "url = " + url);
                addAuthCookie(url);
                try {
                    if (url.contains("http://")) {
                        if (!Logger2.isDebug()) {
                            EventReporter.reportWebPageEntrance(url);
                        } else {
                            ToastUtils.showShortText("use http, url:" + url);
                            Logger2.debug("NetWorkInit", "use http, url:" + url);
                        }
                    }
                    if (source_type == SOURCE_FROM_SEARCH) {
                        // Sends X-Requested-With with an empty value in place of what the WebView
                        // would normally put there.
                        HashMap<String, String> header = new HashMap<>();
                        header.put("X-Requested-With", "");
                        mWebview.loadUrl(url, header);
                    } else if (TextHelper.isNullString(postStr)) {
                        // On one device brand with a large screen, mall URLs set both minimum font
                        // sizes to 1. The setting stays on the WebView for later pages.
                        if (Build.BRAND.equalsIgnoreCase("xiaomi") && DeviceUtils2.isLargeScreen() && isToMall(url)) {
                            mWebview.getSettings().setMinimumFontSize(1);
                            mWebview.getSettings().setMinimumLogicalFontSize(1);
                        }
                        mWebview.loadUrl(url);
                    } else {
                        // The body is the URL-encoded form of postStr, turned into bytes with the
                        // platform default charset.
                        mWebview.postUrl(url, TextHelper.urlEncode(postStr).getBytes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // True whenever NetworkUtils2 reports some network info for the activity.
    public boolean loadUrlForCheckNetwork() {
        return NetworkUtils2.getNetworkInfo(this.mActivity) != null;
    }

    @Override
    public void loadUrlWithOutFilter(String url) {
        if (!TextHelper.isNullString(url)) {
            if (this.mWebview != null) {
                try {
                    if (url.contains("http://")) {
                        if (!Logger2.isDebug()) {
                            EventReporter.reportWebPageEntrance(url);
                        } else {
                            ToastUtils.showShortText("use http, url:" + url);
                            Logger2.debug("NetWorkInit", "use http, url:" + url);
                        }
                    }
                    this.mWebview.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger2.debug("CartoonWebView", "loadUrl = " + url);
            } else {
                Logger2.debug("CartoonWebView", "webView is null");
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mCommonJsBridge != null) {
            this.mCommonJsBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityStop() {
        if (this.mCommonJsBridge != null) {
            this.mCommonJsBridge.onActivityStop();
        }
    }

    // Order matters. Share and speech work stop first, the callback is cleared so
    // dispatchReportSuccess does nothing, and performance data is sent as "cancel". The receiver
    // is unregistered while mActivity is still set, and the WebView is blanked and destroyed
    // before the references are dropped. Treat the instance as finished after this call.
    public void onDestroy() {
        if (mCommonJsBridge != null) {
            mCommonJsBridge.cancelShareVideoSilent();
        }
        if (this.mSpeechRecognitionSession != null) {
            this.mSpeechRecognitionSession.onHostDestroy();
            this.mSpeechRecognitionSession = null;
        }
        // 清除回调
        setReportSuccessCallback(null);
        // 尝试发送 H5 性能数据（如果有缓存）
        Logger2.debug(TAG, "onDestroy: reportH5PerformanceIfCached start");
        reportH5PerformanceIfCached(false);
        Logger2.debug(TAG, "onDestroy: reportH5PerformanceIfCached end");
        LocalBroadcast.getInstance(mActivity).unregisterReceiver(wxShareResultReceiver);

        // Clears static client parameters on CommonJsBridge, so the clearing reaches beyond this
        // instance.
        CommonJsBridge.clearClientBaseParams();

        // The WebView is hidden and moved to about:blank before its history is cleared and it is
        // destroyed.
        if (mWebview != null) {
            try {
                this.mWebview.setVisibility(View.GONE);
                this.mWebview.loadUrl("about:blank");
                isDetroyed = true;
                this.mWebview.clearHistory();
                this.mWebview.removeAllViews();
                this.mWebview.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.mWebSocketFactory != null) {
            this.mWebSocketFactory.close();
        }
        if (this.mHandler != null) {
            // Tells the Handler's owner to release what it holds, in the same way QYQD.cb does
            // before new URLs.
            this.mHandler.obtainMessage(MSG_RELEASE).sendToTarget();
        }
        this.mWebSocketFactory = null;
        this.mWebViewCallBackInterface = null;
        this.mWebview = null;
        this.mActivity = null;
    }

    // Pauses speech first. WebView.onPause is looked up and called by reflection; a failure is
    // printed only in debug builds.
    public void onPause() {
        if (this.mSpeechRecognitionSession != null) {
            this.mSpeechRecognitionSession.onHostPause();
        }
        try {
            Method method = mWebview.getClass().getMethod("onPause", new Class[0]);
            Object[] objArr = new Object[0];
            method.invoke(mWebview, objArr);
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    // Hands the result to the chrome client, the speech session and the bridge; each one checks
    // requestCode itself.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mSpeechRecognitionSession != null) {
            mSpeechRecognitionSession.onRequestPermissionsResult(requestCode);
        }
        if (mCommonJsBridge != null) {
            mCommonJsBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        Logger2.log(TAG, "CommonWebView  onResume");
        // Codes 0, 1 and 2 reach the page's jsBridgeInterface as the 'status:share' event; any
        // other code is dropped. finally resets the field to -1 even if loading the script throws,
        // so each result is delivered at most once.
        if (-1 != wxShareRes) {
            try {
                if (wxShareRes == 0) {
                    mWebview.loadUrl("javascript:jsBridgeInterface('status:share', 0)");
                }
                if (1 == wxShareRes) {
                    mWebview.loadUrl("javascript:jsBridgeInterface('status:share', 1)");
                }
                if (2 == wxShareRes) {
                    mWebview.loadUrl("javascript:jsBridgeInterface('status:share', 2)");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                wxShareRes = -1;
            }
        }
        // jumpUrl is kept until a resume happens while logged in. Then its segment is filled from
        // the login response, it is loaded, and it is cleared.
        if (CartoonPassportUtils.isLoggedIn()) {
            UserInfo userInfo = CartoonPassportUtils.getUserInfo();
            String cookie_qencry = userInfo.getLoginResponse().cookie_qencry;
            String userId = userInfo.getLoginResponse().getUserId();
            if (!TextHelper.isNullString(jumpUrl)) {
                jumpUrl = TextHelper.replaceSegment(jumpUrl, cookie_qencry, userId);
            }
            Logger2.log("CommonWebView", "jumpUrl >>>>" + jumpUrl);
            if (!(this.mWebview == null || TextUtils.isEmpty(jumpUrl))) {
                mWebview.loadUrl(jumpUrl);
            }
            jumpUrl = null;
        }
        // Same reflective call as onPause, here for WebView.onResume.
        try {
            Method method = mWebview.getClass().getMethod("onResume", new Class[0]);
            Object[] objArr = new Object[0];
            method.invoke(mWebview, objArr);
        } catch (Exception e2) {
            if (Logger2.isDebug()) {
                e2.printStackTrace();
            }
        }
        if (this.mHandler != null) {
            this.mHandler.obtainMessage(MSG_RESUME_PLAYER).sendToTarget();
        }
        if (this.mSpeechRecognitionSession != null) {
            this.mSpeechRecognitionSession.onHostResume();
        }
        // A fresh login notifies the bridge and refreshes the VIP flag without a reload. Only a
        // user who was already logged in and then became VIP triggers reload: logged in and not
        // VIP at initView, returning as VIP, takes the second branch.
        if (CartoonPassportUtils.isLoggedIn() && !this.mIsLogin) {
            this.mIsLogin = true;
            this.mIsVip = CartoonPassportUtils.isVipUser();
            if (this.mCommonJsBridge != null) {
                this.mCommonJsBridge.onActivityResume();
            }
        } else if (CartoonPassportUtils.isVipUser() && !this.mIsVip) {
            this.mIsVip = true;
            reload();
        }
    }

    // Refreshes the VIP flag first, so onResume will not reload again for the same upgrade.
    public void refreshAfterPayment() {
        this.mIsVip = CartoonPassportUtils.isVipUser();
        reload();
    }

    @Override
    public void reload() {
        // Reloads and then passes the cached performance data to reportH5PerformanceIfCached with
        // status "reload". Any exception, such as one from a null WebView after onDestroy, is
        // printed.
        try {
            this.mWebview.reload();
            // WebView 刷新时也尝试发送 H5 性能数据
            reportH5PerformanceIfCached(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setIsLandscape(boolean isLandscape) {
        mCommonJsBridge.setIsLandscape(isLandscape);
    }

    public void setReportSuccessCallback(Runnable callback) {
        this.reportSuccessCallback = callback;
    }

    public void setWebViewTopStyle(JSONObject data) {
        if (mWebViewCallBackInterface != null) {
            mWebViewCallBackInterface.setWebTopStyle(data);
        }
    }

    // The statics carry rpage as page id and the share popup block. When offline, the no-network
    // prompt shows and the bridge hears that no panel appeared. Otherwise LoginGate decides:
    // closing the gate also reports no panel, and success opens the new dialog for showType "1" or
    // the older dialog for anything else.
    private void doShare(String result, WebViewShareData shareData, final String showType, final String rpage) {
        final BabelStatics statics = new BabelStatics().setPageId(rpage).setBlockId("dhw_sharepop");
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNoNetworkIfNeeded(mActivity, statics);
            notifySharePanelNotShown();
            return;
        }

        LockListener lockListener = new LockListener() {
            @Override
            public void doClose() {
                notifySharePanelNotShown();
            }

            @Override
            public void doSuccess() {
                if (TextUtils.equals(showType, "1")) {
                    showNewShare(result, shareData, statics);
                    return;
                }
                showShareDialog(result, shareData, statics);
            }
        };
        LoginGate.requireLoginIf(mActivity, statics, lockListener, CartoonConstants.share_fenbemex);
    }

    /**
     * 通知分享面板未展示
     */
    private void notifySharePanelNotShown() {
        if (mCommonJsBridge != null) {
            mCommonJsBridge.onSharePanelNotShown();
        }
    }

    // The video listener exists only when the share has a video URL; it passes cancel, save and
    // publish choices to the bridge. Title and image data come from shareData, while description
    // and link come from mCurrentShareItem, the same object shareToThirdParty stored.
    private void showNewShare(String result, final WebViewShareData shareData, final BabelStatics statics) {
        ShareDialog2.ShareActionListener shareResultListener = !TextHelper.isNullString(shareData.getVideoUrl()) ? new ShareDialog2.ShareActionListener() {

            @Override
            public void onCancel() {
                mCommonJsBridge.onShareVideoCancel();
            }

            @Override
            public void onSaveToAlbum() {
                mCommonJsBridge.onShareVideoSaveToAlbum();
            }

            @Override
            public void onPublishToClub() {
                mCommonJsBridge.onShareVideoPublishToClub();
            }
        } : null;

        ShareDialog2 shareDialog = ShareUtils.createShareDialog(mActivity, shareData.getTitle(), mCurrentShareItem.getDesc(), result, mCurrentShareItem.getLink(),
                shareData.getShareImgBase64Str(), shareData.getShareTypeStr(), shareData.getPanelType(), shareData.getTopicId(), new ShareDialog2.ShareTracker(statics), statics,
                true, shareData.getVideoUrl(), shareResultListener);

        // The dialog is attached to the bridge, which already has to be set because its methods
        // are called here.
        mCommonJsBridge.attachShareVideoDialog(shareDialog);
    }

    private void showShareDialog(String result, final WebViewShareData shareData, final BabelStatics statics) {
        ShareDialog3 shareDialog;
        // Returns when onDestroy has already cleared mActivity.
        if (mActivity == null) {
            return;
        }
        ShareDialog3.ShareDialogBuilder shareDialogBuilder = new ShareDialog3.ShareDialogBuilder(mActivity, "分享到");
        shareDialog = shareDialogBuilder.setShareType(shareData.getShareTypeStr())
                .setTitle(shareData.getTitle())
                .setDescription(mCurrentShareItem.getDesc())
                .setImageUrl(result)
                .setUrl(mCurrentShareItem.getLink())
                .setActionListener(new ShareDialog3.ShareActionListener() {
                    @Override
                    public void close() {
                    }

                    // Each channel tap clones the statics with its own block and sends the event;
                    // dismissing and closing do nothing.
                    @Override
                    public void sharePYQ() {
                        BabelStatics mbs = PingbackHelper.cloneWithBlock(statics, "dhw_sharepop", "WeChat_moments");
                        PingbackHelper.sendEventWithRandom(mbs);

                    }

                    @Override
                    public void shareWXHY() {
                        BabelStatics mbs = PingbackHelper.cloneWithBlock(statics, "dhw_sharepop", "WeChat_friends");
                        PingbackHelper.sendEventWithRandom(mbs);
                    }
                }).build();
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        shareDialog.show();
        // The block pingback is sent after show, so it only goes out when the dialog was built and
        // shown.
        PingbackHelper.sendBlock(statics, "dhw_sharepop");
    }

    // Works only when a share has been started; the cadId sent back is the share item's type as a
    // decimal string.
    public void postShareResult(int shareType, String result) {
        if (mCommonJsBridge != null && mCurrentShareItem != null) {
            CommonJsBridge commonJsBridge = mCommonJsBridge;
            String cadId = String.valueOf(mCurrentShareItem.getShareType());
            commonJsBridge.shareResult(shareType, cadId, result);
        }
    }

    @Override
    public void postUrl(final String url) {
        if (!TextHelper.isNullString(url)) {
            if (mWebview != null) {
                mWebview.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrlWithOutFilter(url);
                    }
                });
                return;
            }
            Logger2.debug("CartoonWebView", "webView is null");
        }
    }

    @Override
    public void shareToThirdParty(final WebViewShareData shareData, final String showType, final String rpage) {
        mCurrentShareItem = shareData;
        if (shareData != null) {
            if (!TextHelper.isNullString(shareData.getVideoUrl())) {
                doShare(mCurrentShareItem.getImgUrl(), shareData, showType, rpage);
            } else if (mCurrentShareItem.getShareType() == 3) {
                if (!TextHelper.isNullString(mCurrentShareItem.getImgUrl())) {
                    BitmapUtil2.downloadSharePic(mCurrentShareItem.getImgUrl(),new ResponseCallback<String>() {

                        @Override
                        public void onSuccess(int key,String result) {
                            // result is whatever BitmapUtil2 returns on success; it takes the
                            // place of the remote image URL.
                            doShare(result, shareData, showType, rpage);
                        }

                        @Override
                        public void onFail(int key,Object error) {
                            notifySharePanelNotShown();
                        }
                    });
                } else if (!TextHelper.isNullString(shareData.getShareImgBase64Str())) {
                    doShare(mCurrentShareItem.getImgUrl(), shareData, showType, rpage);
                } else {
                    notifySharePanelNotShown();
                }
            } else {
                doShare(mCurrentShareItem.getImgUrl(), shareData, showType, rpage);
            }
        }
    }

    // Returns false while a session is still active. The wrapper callback clears the field before
    // passing the result on, so the caller's callback can start a new session right away.
    boolean startSpeechRecognition(JSONObject jsonObject, SpeechRecognitionSession.ResultCallback callback) {
        if (this.mSpeechRecognitionSession != null) {
            if (this.mSpeechRecognitionSession.isActive()) {
                return false;
            }
        }
        this.mSpeechRecognitionSession = new SpeechRecognitionSession(this.mActivity, jsonObject, (code, message, text, extra) -> {
            this.mSpeechRecognitionSession = null;
            callback.onResult(code, message, text, extra);
        });
        this.mSpeechRecognitionSession.start();
        return true;
    }

    // Loads a javascript: URL that calls the page's uploader with data as _content in single
    // quotes and filePath as _type in double quotes.
    public void updateBase64File(String data, String filePath) {
        String str = "javascript:IqiyiUploader.onupload({\"_content\":'" + data + "',\"_type\":\"" + filePath + "\"})";
        Logger2.log(TAG, str);
        if (this.mWebview != null) {
            this.mWebview.loadUrl(str);
        }
    }

    /**
     * 检查是否需要发送 H5 性能数据
     * 当页面刷新或 onDestroy 时调用
     */
    private void reportH5PerformanceIfCached(boolean isReload) {
        // Leave time is taken now. A missing URL and an unrecorded enter time are sent as "". The
        // status tells a reload apart from a destroy.
        if (TextUtils.isEmpty(perfNavigationStart) || TextUtils.isEmpty(perfDomainLookupEnd) || TextUtils.isEmpty(perfDoomShowTime)) {
            Logger2.debug(TAG, "reportH5PerformanceIfCached: sending qos");
            // 记录离开时间
            long leaveTime = System.currentTimeMillis();
            
            // 确保 perfPageUrl 不为 null
            String pageUrl = perfPageUrl != null ? perfPageUrl : "";
            String enterTime = perfPageEnterTime > 0 ? String.valueOf(perfPageEnterTime) : "";
            String status = isReload ? "reload" : "cancel";
            
            // 发送性能数据给后台
            EventReporter.reportWebPagePerformance(
                perfNavigationStart,
                perfDomainLookupEnd,
                perfDoomShowTime,
                pageUrl,
                enterTime,
                String.valueOf(leaveTime),
                status
            );
            
            // 清除缓存的数据
            clearH5PerfCache();
            Logger2.debug(TAG, "reportH5PerformanceIfCached: sent and cleared");
        }
    }

    // The three timing values are overwritten on every call. Enter time and URL are kept if
    // already recorded, so the first value wins. A non-numeric enter time is logged and leaves the
    // field at 0.
    public void cacheH5PerfParams(String navigationStart,
                                  String domainLookupEnd,
                                  String domShowTime,
                                  String pageUrl,
                                  String pageEnterTime) {
        // 存储到实例变量
        this.perfNavigationStart = navigationStart;
        this.perfDomainLookupEnd = domainLookupEnd;
        this.perfDoomShowTime = domShowTime;
        
        // 保存进入时间（如果还没有记录）
        if (perfPageEnterTime == 0 && !TextUtils.isEmpty(pageEnterTime)) {
            try {
                perfPageEnterTime = Long.parseLong(pageEnterTime);
            } catch (NumberFormatException e) {
                Logger2.warn(TAG, "cacheH5PerfParams: invalid enterTime", e);
            }
        }
        
        // 保存 URL（如果条件满足）
        if (TextUtils.isEmpty(perfPageUrl) && !TextUtils.isEmpty(pageUrl)) {
            perfPageUrl = pageUrl;
        }
        
        Logger2.debug(TAG, "cacheH5PerfParams: cached");
    }

    /**
     * 更新 loadUrlRpage，如果 URL 是 https/http 且包含 rpage 参数，则更新新页面的值
     */
    private void updateLoadUrlRpage(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
                String rpage = uri.getQueryParameter(PARAM_RPAGE);
                if (!TextUtils.isEmpty(rpage)) {
                    mLoadUrlRpage = rpage;
                }
            }
        } catch (Exception e) {
            Logger2.info(TAG, "updateLoadUrlRpage error", e.getMessage());
        }
    }

    /**
     * 校验加载的地址是否是正规的.iqiyi.com/.qiyi.com域名
     */
    public boolean checkUrlValid() {
        // Checks mLoadUrl, not an argument. A URI with no host, such as about:blank, counts as
        // valid. Otherwise it needs an accepted suffix, or a debug build with a host WebUtils
        // accepts. A syntax error gives false.
        try {
            String host = URI.create(mLoadUrl).getHost();
            Logger2.debug("checkUrlValid:", host);
            if (TextHelper.isNullString(host)) {
                return true;
            }
            if (!host.endsWith(".iqiyi.com") && !host.endsWith(".velreren.com") && (!WebUtils.isUrlHostValid(host) || !Logger2.isDebug())) {
                Logger2.debug("checkUrlValid:", "is not iqiyi");
                return false;
            }
        } catch (IllegalArgumentException e) {
            Logger2.info("checkUrlValid:", mLoadUrl, e.getMessage());
            return false;
        }
        return true;
    }

    // Returns every performance field to its "not recorded" state: null strings and a 0 enter
    // time.
    public void clearH5PerfCache() {
        perfNavigationStart = null;
        perfDomainLookupEnd = null;
        perfDoomShowTime = null;
        perfPageEnterTime = 0;
        perfPageUrl = null;
        Logger2.debug(TAG, "clearH5PerfCache: cleared");
    }

    // "" until an enter time is recorded, matching what reportH5PerformanceIfCached sends.
    public String getPerfPageEnterTime() {
        return perfPageEnterTime > 0 ? String.valueOf(perfPageEnterTime) : "";
    }

    public String getPerfPageUrl() {
        return perfPageUrl != null ? perfPageUrl : "";
    }

    @Override
    public void openNativePage(String ablumId, String chnId) {
        // When offline, only the network dialog shows. The id "qos" opens the feedback page
        // instead of the router.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(mActivity, null, true);
            return;
        }
        if (TextUtils.equals(ablumId, "qos")) {
            CartoonRouterUtils.openFeedBackV2(mActivity, "feedback");
            return;
        }
        // chnId is appended as the raw query string: "123" and "a=1" give a path ending in
        // comic/123?a=1.
        String url = "iqiyi://router/comic/" + ablumId;
        if (!TextUtils.isEmpty(chnId)) {
            url += "?" + chnId;
        }
        CartoonRouterUtils.openSchemePage(mActivity, url);
    }
}
