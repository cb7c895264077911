/*
 * Hosts a WebView-based third-party login. It loads a login start page, intercepts every
 * navigation, and refetches any known callback URL through PassportBridge's HTTP stack using the
 * WebView's cookies. login(type, isQrScan) is the entry point: it records the type in mLoginType,
 * bindType and bType, clears LoginManager's login state, and loads either the nlogin.action page
 * or the mobile or Facebook login page. Callback responses are parsed and passed to
 * ThirdPartyLoginHelper.dispatchLoginResult, which reports through a ThirdPartyLoginCallback that
 * must be set beforehand. A separate binding callback URL only sends pingbacks.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.NetworkUtils2;
import passport.util.PassportLog;

import app.passport2.PassportBridge;
import http3.Callback2;
import http3.HttpRequest2;
import http3.Parser;
import renvano.SnsBindRequest;
import renvano.SnsLoginParser;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import logging.DebugLog;
import passport.util.DeviceUtils2;
import passport.util.FingerPrintHelper;
import passport.util.NetworkErrorLogger;
import passport.util.PBUtils;
import passport.http.CommonParams;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyWebView extends EzWebView {

    private static final String TAG = "ThirdPartyWebView--->";

    /**
     * Login type of the current flow. It is used when dispatching results and when P01119 restarts
     * the login.
     */
    private int mLoginType;

    /**
     * Defaults to true and only selects the logging path; both values end in h5NormalLogin.
     */
    private boolean isQrScanMode = true;

    /**
     * Must be set before a callback URL is reached, because getThirdpartyLoginCallback throws
     * otherwise.
     */
    private ThirdPartyLoginCallback thirdpartyLoginCallback;

    /**
     * Callback targets are host plus path without a scheme. containsUrl splits each at its first
     * slash and matches http or https URLs by host and by path prefix.
     */
    public static final String WECHAT_CALLBACK = "account.videoportal.example/apis/thirdparty/wxcallback.action";
    public static final String XIAO_CALLBACK = "account.videoportal.example/apis/thirdparty/callback.action";
    public static final String OLD_PPS_CALLBACK = "account.legacyportal.example/apis/thirdparty/pps_oauth_callback.action";
    public static final String FACKBOOK_CALLBACK = "account.videoportal.example/apis/thirdparty/facebook_callback.action";
    public static final String CLOSE_PAGE_CALLBACK = "account.videoportal.example/oauth/closepage.php";
    public static final String CALLBACK = "account.videoportal.example/oauth/callback.php";
    public static final String IQIYI_AUTH_CALLBCK = "oauth.legacyportal.example/oauth/iqiyi_oauth_callback.php";

    public boolean isQrScanMode() {
        return isQrScanMode;
    }

    public void setQrScanMode(boolean qrScanMode) {
        isQrScanMode = qrScanMode;
    }

    /**
     * Every constructor ends in initial(), so navigation interception is installed however the
     * view is created.
     */
    public ThirdPartyWebView(Context context) {
        super(context);
        initial();
    }

    public ThirdPartyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public ThirdPartyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public void setThirdpartyLoginCallback(ThirdPartyLoginCallback thirdpartyLoginCallback) {
        this.thirdpartyLoginCallback = thirdpartyLoginCallback;
    }

    public ThirdPartyLoginCallback getThirdpartyLoginCallback() {
        if (thirdpartyLoginCallback == null) {
            // Throws with a setup message instead of returning null, so a missing setter call
            // fails at the first callback URL.
            throw new NullPointerException("must call thirdpartyWebView.setThirdpartyLoginCallback");
        }
        return thirdpartyLoginCallback;
    }

    private boolean containsUrl(String url, String part) {
        if (url == null) {
            return false;
        }
        // matches an http(s) url whose host is the host of part and whose path starts with the path of part
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        // A part without a slash is treated as a bare host with an empty path, which
        // prefix-matches any path.
        int slash = part.indexOf('/');
        String host = slash >= 0 ? part.substring(0, slash) : part;
        String path = slash >= 0 ? part.substring(slash) : "";
        String uriPath = uri.getPath();
        return host.equalsIgnoreCase(uri.getHost()) && uriPath != null && uriPath.startsWith(path);
    }

    private void initial() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. h5NormalLogin
                // always returns true and loads ordinary pages through view.loadUrl.
                if (isQrScanMode()) {
                    return h5QrScanTypeLogin(view, url);
                } else {
                    return h5NormalLogin(view, url);
                }
            }
        });
    }

    public boolean h5QrScanTypeLogin(WebView view, String url) {
        PassportLog.debug(TAG, "h5QrScanTypeLogin url is : " + url);
        return h5NormalLogin(view, url);
    }

    /**
     * Login-source tag pushed to LoginManager on every navigation; it stays null until login or
     * loginWithScan sets it. bindType is the login type passed to the binding request.
     */
    private String bType;
    private int bindType;

    public boolean h5NormalLogin(WebView view, String url) {
        // This runs for every navigation, so LoginManager's tag is re-asserted even for ordinary
        // pages.
        LoginManager.getInstance().setBType(bType);
        PassportLog.debug(TAG, "h5NormalLogin url is : " + url);
        if (containsUrl(url, WECHAT_CALLBACK) || containsUrl(url, XIAO_CALLBACK)
                || containsUrl(url, OLD_PPS_CALLBACK)
                || containsUrl(url, FACKBOOK_CALLBACK) || containsUrl(url, CALLBACK)
                || containsUrl(url, IQIYI_AUTH_CALLBCK) || containsUrl(url, CLOSE_PAGE_CALLBACK)) {
            getThirdpartyLoginCallback().beforeLogin();
            HashMap<String, String> headers = new HashMap<String, String>();
            // The callback URL is refetched with the WebView's own cookies for that URL. A missing
            // cookie is sent as an empty header, and the app version is appended to the URL.
            String cookie = CookieManager.getInstance().getCookie(url);
            cookie = NetworkUtils2.nullToDefault(cookie, "");
            headers.put("Cookie", cookie);
            HttpRequest2 request = HttpRequest2.create(String.class)
                    .setUrl(CommonParams.appendAppVersion(url))
                    .setHeaders(headers)
                    .setParser(new JsonStringParser())
                    .setRetryCount(1)
                    .disableCache()
                    .setCallback(new Callback2<String>() {

                        @Override
                        public void onFailed(Object error) {
                            getThirdpartyLoginCallback().onFailed("", "");
                            NetworkErrorLogger.reportNetworkError("ThirdpartyWebView", error, url);
                        }

                        @Override
                        public void onSuccess(String result) {
                            //解析json,取登录code 信息。
                            UserInfo.LoginResponse response;
                            response = new SnsLoginParser().parseLoginResponse(result);

                            LoginTrace.getInstance().recordLoginResult(response.code, response.msg, url);
                            // P01119 restarts the non-scan login for the same type, loading the
                            // mobile or Facebook login page again, and leaves the QR-scan flag as
                            // it was. Every other code goes to the shared dispatcher.
                            if ("P01119".equals(response.code)) {
                                login(mLoginType);
                            } else {
                                ThirdPartyLoginHelper.dispatchLoginResult(mLoginType, response.code, response.msg, getThirdpartyLoginCallback());
                            }
                        }

                    });
            PassportBridge.getDataApi().request(request);
        } else if (containsUrl(url, "account.videoportal.example/sns/oauthcallback.php")) {//加载绑定回调界面

            // The binding callback is refetched the same way but without the app version and
            // without beforeLogin. Failures are only logged, and no ThirdPartyLoginCallback method
            // is called.
            Hashtable<String, String> headers = new Hashtable<>();
            String cookie = CookieManager.getInstance().getCookie(url);
            cookie = NetworkUtils2.nullToDefault(cookie, "");
            headers.put("Cookie", cookie);

            HttpRequest2 request = HttpRequest2.create(String.class)
                    .setUrl(url)
                    .setHeaders(headers)
                    .setParser(new JsonStringParser())
                    .setRetryCount(1)
                    .disableCache()
                    .setCallback(new Callback2<String>() {
                        @Override
                        public void onFailed(Object error) {
                            NetworkErrorLogger.reportNetworkError("ThirdpartyWebView", error, url);
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Binding uses bindType, which is set to the login type chosen by
                            // the last login or loginWithScan call.
                            String code = new SnsBindRequest().bindSnsAccount(bindType, result);
                            LoginTrace.getInstance().recordLoginResult(code, "", url);
                            // Binding only produces a success or failure pingback; nothing is
                            // reported to the UI.
                            if ("A00000".equals(code)) {
                                LoginPingback.sendVerifySuccessPingback("");
                            } else {
                                LoginPingback.sendLoginFailPingback("ThirdpartyWebView");
                            }
                        }
                    });
            PassportBridge.getDataApi().request(request);
        } else if (view != null) {
            // Any other URL is loaded in the given view. A null view leaves the navigation
            // unloaded while the method still returns true.
            view.loadUrl(url);
        }
        return true;
    }

    private void loginWithScan(int loginType) {
        // The type is recorded in all three fields, so later callbacks dispatch, bind and tag with
        // it.
        mLoginType = loginType;
        bindType = loginType;
        bType = NetworkUtils2.getBType(mLoginType);
        LoginManager.getInstance().clearLoginState();

        StringBuilder params = new StringBuilder();
        params.append("isapp=1");
        params.append("&ppage=qiyi");
        params.append("&type=").append(loginType);
        params.append("&app_version=").append(DeviceUtils2.getVersionName(PassportBridge.getContext()));
        // The blank fingerprint is URL-encoded because it is placed in the query as a value.
        params.append("&envinfo=").append(PBUtils.urlEncode(FingerPrintHelper.getBlankFingerprint()));
        String url = "https://account.videoportal.example/apis/thirdparty/nlogin.action?";
        // Common parameters are appended to the query; loadUrlWithParams then pulls any qd_sf
        // value out of it.
        url = PBUtils.appendQueryParam(url, CommonParams.appendCommonParams(params.toString()));

        loadUrlWithParams(url);
    }

    private void loadUrlWithParams(String url) {
        // move the qd_sf signature from the url into the pass-sign header
        Uri uri = Uri.parse(url);
        // For "...nlogin.action?isapp=1&qd_sf=abc", the page loads "...nlogin.action?isapp=1" with
        // the header pass-sign: abc. The cut is at the last "&qd_sf=", so anything after the
        // signature is dropped too. A missing or empty qd_sf leaves the URL and headers unchanged.
        String sign = uri.getQueryParameter("qd_sf");

        Map<String, String> additionalHttpHeaders = new HashMap<>(1);
        if (!PBUtils.isNullOrEmpty(sign)) {
            additionalHttpHeaders.put("pass-sign", sign);
            int index = url.lastIndexOf("&qd_sf=");
            url = url.substring(0, index);
        }

        loadUrl(url, additionalHttpHeaders);
    }

    public void login(int mLogintype, boolean isQrScan) {
        DebugLog.log(TAG, "loginType is : " + mLogintype);
        // The mode flag is set first; then either the scan start page or the normal login page for
        // the type is loaded.
        setQrScanMode(isQrScan);
        if (isQrScan) {
            loginWithScan(mLogintype);
        } else {
            login(mLogintype);
        }
    }

    /**
     * Turns the parsed JSON body back into a string so the callbacks can pass it to SnsLoginParser
     * or SnsBindRequest.
     */
    private class JsonStringParser implements Parser<String> {

        @Override
        public String parse(JSONObject object) {
            return object.toString();
        }
    }

    private void login(int loginType) {

        mLoginType = loginType;
        bindType = loginType;
        bType = NetworkUtils2.getBType(mLoginType);
        LoginManager.getInstance().clearLoginState();

        String url = "https://account.videoportal.example/apis/thirdparty/mobile_login.action";
        StringBuilder params = new StringBuilder();
        // Type 28 uses the Facebook endpoint without the isapp and type parameters, and every
        // other type goes to mobile_login.action with them. Both add verifyPhone=1.
        if (loginType == 28) {// 28Facebook
            params.append("app_version=").append(DeviceUtils2.getVersionName(PassportBridge.getContext()));
            params.append("&envinfo=").append(PBUtils.urlEncode(FingerPrintHelper.getBlankFingerprint()));
            params.append("&verifyPhone=1");
            url = "https://account.videoportal.example/apis/thirdparty/facebook_login.action";
        } else {
            params.append("isapp=1");
            params.append("&type=").append(loginType);
            params.append("&app_version=").append(DeviceUtils2.getVersionName(PassportBridge.getContext()));
            params.append("&envinfo=").append(PBUtils.urlEncode(FingerPrintHelper.getBlankFingerprint()));
            params.append("&verifyPhone=1");
        }
        url = PBUtils.appendQueryParam(url, CommonParams.appendCommonParams(params.toString()));
        loadUrlWithParams(url);
    }

}
