/*
 * Hosts an in-app web page, checking the URL against a domain whitelist before anything is shown,
 * and reports results back to the caller. The static start helpers and openWebviewPageForResult
 * pack URL, type and title into Intent extras, which onCreate reads to pick theme, layout and
 * whether auth parameters are appended to the URL. The page talks back through the JSSDKWebView
 * callbacks: title changes, page close with a result, and account switches. Account switches run
 * through ChangeAccountCallback, which reloads the page and logs out the previous account on
 * success.
 */
package org.velreren.android.video.ui.account.inspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.StringUtils;

import app.passport.finger.SimpleCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PTB;

import passport.util.PBUtils;
import passport.util.ExceptionLogger;
import passport.util.PassportLog;
import passport.util.PassportPrefs;

import app.passport2.PassportUtil;
import app.passport2.PassportBridge;

import http3.HttpRequest2;

import passport.http.CommonParams;

import app.pingback6.LoginPingback;

import app.login3.AuthLoginRequest;

import account.dialog.PassportDialogs;

import theme.ThemeManager;
import theme.ThemeConfig;

/**
 * Implements the web view's switch-account and title callbacks, so jssdkWebview must be assigned
 * in onCreate before any of them can reach this activity.
 */
public class PWebViewActivity extends PBActivity implements JSSDKWebView.SwitchAccountListener, JSSDKWebView.WebViewCallback {
    public static final String H5TYPE = "H5TYPE";
    public static final String H5URL = "H5URL";
    public static final String H5TITLE = "H5TITLE";
    public static final String MIQIYI = ".video-main.example";
    public static final String WIQIYI = ".video-web.example";
    public static final String MCMCC = ".cmpassport.com";
    public static final String MCUCC = ".wostore.cn";
    public static final String MCTCC = ".189.cn";
    public static final String IDENTITY = "cdnrefresh.ctdidcii.cn";
    public static final int H5TYPE_NORMAL = 0;
    public static final int H5TYPE_SLIDE = 1;
    public static final int H5TYPE_SLIDE_LITE = 2;
    public static final int H5TYPE_VC_SLIDE = 3;
    public static final int H5TYPE_WITHOUT_ADD_PARAMS = 4;
    public static final int H5TYPE_SLIDE_LITE_LANDSCAPE = 5;
    public static final int MAX_TITLE_LENGTH = 15;
    private static final String TAG = "PWebViewActivity--->";
    private static final String KEY_AUTHCOOKIE = "authcookie";
    private static final String KEY_IS_TOKEN = "is_token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REQUEST = "request";
    //SportMerge
    public final static int SPORT_MERGE_TYPE = 6;
    /**
     * Selects theme, layout and URL handling in onCreate, and whether lifecycle hooks are undone
     * in onDestroy; 0 (normal) when the extra is absent.
     */
    private int mH5Type;
    private TextView phoneTitle;
    private JSSDKWebView jssdkWebview;
    private boolean isLitePage;

    /**
     * Holds the activity and web view through soft references so a slow login request does not
     * keep a finished page alive; each callback checks the reference before use.
     */
    private static class ChangeAccountCallback implements SimpleCallback {
        private final String oldAuthCookie;
        SoftReference<PWebViewActivity> activityRef;
        SoftReference<JSSDKWebView> jsRef;

        /**
         * The cookie passed in is the one active before the switch, so onSuccess can log that
         * account out afterwards.
         */
        ChangeAccountCallback(PWebViewActivity pwebviewActivity, JSSDKWebView jSSDKWebView, String cookie) {
            activityRef = new SoftReference<>(pwebviewActivity);
            jsRef = new SoftReference<>(jSSDKWebView);
            oldAuthCookie = cookie;
        }

        @Override
        public void onFailed(String str, String msg) {
            PassportLog.logInfo(TAG, "changeAuthAndRefreshInfo faid");
            final PWebViewActivity pwebviewActivity = activityRef.get();
            // A dialog needs a live window, so failure on a finished or garbage-collected activity
            // is only logged.
            if (PBUtils.isActivityAlive(pwebviewActivity)) {
                pwebviewActivity.dismissLoadingBar();
                PassportDialogs.showSignInFailedDialog(pwebviewActivity, msg, null);
            }
        }

        @Override
        public void onSuccess() {
            PassportLog.logInfo(TAG, "changeAuthAndRefreshInfo success");
            if (jsRef.get() != null) {
                // Reinitialises the page under the bridge name so it shows the newly active
                // account.
                jsRef.get().initPage("JSBRIDGE_ACCOUNT_MANAGER");
            }
            if (activityRef.get() != null) {
                activityRef.get().dismissLoadingBar();
            }
            // log out the account that was active before the switch
            if (!PBUtils.isNullOrEmpty(this.oldAuthCookie)) {
                // Only runs when a previous account existed; the logout request is sent and its
                // result is not checked.
                final HttpRequest2<JSONObject> logoutRequest = PassportBridge.getHttpApi().logout(oldAuthCookie, "4", 3);
                PassportBridge.getDataApi().request(logoutRequest);
            }
        }

        @Override
        public void onNetworkError() {
            PassportLog.logInfo(TAG, "onNetworkError");
            if (activityRef.get() != null) {
                activityRef.get().dismissLoadingBar();
            }
            // Uses the bridge's context rather than the activity, so the toast still shows after
            // the page is gone.
            ToastUtils.showToast(PassportBridge.getContext(), R.string.psdk_net_err);
        }

    }

    /**
     * Captures the current cookie before sending the request, because a successful switch replaces
     * it and the old value is needed for the logout in ChangeAccountCallback.
     */
    private void changeAuthAndRefreshInfo(String authCookie) {
        showLoginLoadingBar("");
        final String oldAuthCookie = PassportUtil.getCookieQencry();
        PassportBridge.sendRequest(authCookie, new ChangeAccountCallback(this, jssdkWebview, oldAuthCookie));
    }

    /**
     * Token-based counterpart of changeAuthAndRefreshInfo; both share ChangeAccountCallback, so
     * success, failure and logout behave the same.
     */
    private void doOptLogin(String token) {
        showLoginLoadingBar("");
        final String oldAuthCookie = PassportUtil.getCookieQencry();
        AuthLoginRequest.optLoginWithCallback(true, token, "", new ChangeAccountCallback(this, jssdkWebview, oldAuthCookie));
    }

    /**
     * Sets no H5TYPE extra, so onCreate treats the page as normal type 0. The request type is
     * echoed back in the result by onClosePage. Starting from an attached fragment routes the
     * result to that fragment's onActivityResult instead of the activity's.
     */
    public static void openWebviewPageForResult(final PBActivity activity, final Fragment fragment, final String url, int requestCode, int requestType) {
        Intent intent = new Intent(activity, PWebViewActivity.class);
        intent.putExtra(H5URL, url);
        intent.putExtra("inspect_request_type", requestType);
        intent.putExtra(H5TITLE, activity.getString(R.string.psdk_sport_merge));
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Context context, String url) {
        start(context, url, H5TYPE_NORMAL, null);
    }

    public static void start(Context context, String url, String title) {
        start(context, url, H5TYPE_NORMAL, title);
    }

    public static void start(Context context, String url, int mH5Type, String title) {
        Intent intent = new Intent();
        intent.setClass(context, PWebViewActivity.class);
        intent.putExtra(H5TYPE, mH5Type);
        intent.putExtra(H5URL, url);
        intent.putExtra(H5TITLE, title);
        // Android requires a new task when starting an activity from a non-activity context such
        // as the application or a service.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PBUtils.setWebViewDataSuffix(getApplicationContext());
        mH5Type = PBUtils.getIntExtraSafe(getIntent(), H5TYPE, 0);
        String url = PBUtils.getStringExtraSafe(getIntent(), H5URL);
        String title = PBUtils.getStringExtraSafe(getIntent(), H5TITLE);
        ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
        // Rejected URLs close the page before any layout is inflated or anything is loaded.
        if (!isRightUrl(url)) {
            PassportLog.logInfo(TAG, "url is error");
            finish();
            return;
        }
        if (mH5Type == H5TYPE_SLIDE_LITE_LANDSCAPE) {
            // The theme is set before setContentView because it only applies to views inflated
            // afterwards.
            setTheme(R.style.psdk_lite_fullscreen);
            PBUtils.openSixthPage(this);
        } else {
            PBUtils.openFirstPage(this);
        }
        try {
            // Only the portrait lite type registers status bar and lifecycle hooks; onDestroy
            // undoes them for the same type alone, keeping the two calls paired.
            if (mH5Type == H5TYPE_SLIDE_LITE) {
                onH5TypeCreate(this);
                setContentView(R.layout.psdk_pwebview_lite);
                isLitePage = true;
            } else if (mH5Type == H5TYPE_SLIDE_LITE_LANDSCAPE) {
                setContentView(R.layout.psdk_pwebview_lite_landscape);
            } else {
                isLitePage = false;
                setContentView(R.layout.psdk_pwebview);
                findViewById(R.id.indexLayout).setBackgroundColor(PBUtils.parseColor(themeConfig.pageBackgroundColor));
            }
            jssdkWebview = (JSSDKWebView) findViewById(R.id.jssdkWebview);
        } catch (RuntimeException e) {
            ExceptionLogger.log(e);
            PassportLog.logInfo(TAG, "web view exception");
            finish();
            return;
        }
        PTB ptb = (PTB) findViewById(R.id.phoneTitleLayout);
        phoneTitle = ptb.getCenterTv();
        ptb.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPingback.sendLoginCancelPingback("pwebviewOnClickCancel");
                PassportLog.logInfo(TAG, "webview cancel");
                finish();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            phoneTitle.setText(title);
        }

        jssdkWebview.uiCallback = new JSSDKWebView.UiCallback() {
            @Override
            public void setTitle(String title) {
                phoneTitle.setText(title);
            }

            @Override
            public void onClosePage(JSONObject obj) {
                PassportLog.logInfo(TAG, "closePage request is : " + obj);
                // Only an explicit "RESULT_OK" sets a result; any other close finishes without
                // one, so the caller sees Android's default cancelled result.
                String resultCode = JsonUtils.readString(obj, "result");
                if ("RESULT_OK".equals(resultCode)) {
                    String token = JsonUtils.readString(obj, "token");
                    String authCode = JsonUtils.readString(obj, "authCode");
                    int serviceId = JsonUtils.readInt(obj, "serviceId");
                    String cellPhone = JsonUtils.readString(obj, "cellphoneNumber");
                    String areaCode = JsonUtils.readString(obj, "area_code");
                    Intent intent = new Intent();
                    intent.putExtra("phoneNumber", cellPhone);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("token", token);
                    intent.putExtra("authCode", authCode);
                    intent.putExtra("serviceId", serviceId);
                    intent.putExtra("inspect_request_type", PBUtils.getIntExtraSafe(getIntent(), "inspect_request_type", 0));
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        };

        // Type 4 loads the URL as given; every other type passes it through buildTauthcookieUrl
        // first.
        String realUrl = mH5Type != H5TYPE_WITHOUT_ADD_PARAMS ? CommonParams.buildTauthcookieUrl(url) : url;

        PassportLog.logInfo(TAG, "load url is " + realUrl);
        jssdkWebview.setBackgroundColor(PBUtils.parseColor(isLitePage ? themeConfig.liteBackgroundColor : themeConfig.pageBackgroundColor));
        jssdkWebview.loadUrl(realUrl);
    }

    @Override
    protected void onDestroy() {
        if (mH5Type == H5TYPE_SLIDE_LITE) {
            onH5TypeDestroy(this);
        }
        super.onDestroy();
    }

    private void onH5TypeCreate(PWebViewActivity pwebviewActivity) {
        StatusBarHelper.attach(pwebviewActivity);
        PassportBridge.getConfigApi().getLifecycleListener().onActivityCreate(pwebviewActivity);
    }

    private void onH5TypeDestroy(PWebViewActivity pwebviewActivity) {
        StatusBarHelper.detach(pwebviewActivity);
        PassportBridge.getConfigApi().getLifecycleListener().onActivityDestroy(pwebviewActivity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key a cancel pingback is sent, then default handling closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoginPingback.sendLoginCancelPingback("pwebivewOnKeyDown");
            PassportLog.logInfo(TAG, "webview cancel by key back");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSwitchAccount(JSONObject t) {
        JSONObject bodyObj = JsonUtils.readJSONObject(t, KEY_REQUEST);
        boolean is_token = JsonUtils.readBoolean(bodyObj, KEY_IS_TOKEN, false);
        if (is_token) {
            String authCookie = JsonUtils.readString(bodyObj, KEY_TOKEN);
            if (PBUtils.isNullOrEmpty(authCookie)) {
                PassportLog.logInfo(TAG, "onSwitchAccount token is null ,so return");
                return;
            }
            doOptLogin(authCookie);
        } else {
            String authCookie = JsonUtils.readString(bodyObj, KEY_AUTHCOOKIE);
            if (PBUtils.isNullOrEmpty(authCookie)) {
                PassportLog.logInfo(TAG, "onSwitchAccount authCookie is null ,so return");
                return;
            }
            changeAuthAndRefreshInfo(authCookie);
        }
    }

    @Override
    public void onTitleChange(String title) {
        // Only fills an empty title bar, so an Intent title or an earlier setTitle call is never
        // overwritten; for example "Help" is shown when the bar is empty, but a 16-character title
        // is ignored.
        if (!PBUtils.isNullOrEmpty(title) && title.length() <= 15 && phoneTitle != null && PBUtils.isNullOrEmpty(String.valueOf(phoneTitle.getText()))) {
            phoneTitle.setText(title);
        }
    }

    // Only http(s) urls whose host matches the built-in or configured whitelist are accepted
    public static boolean isRightUrl(String url) {
        if (!PBUtils.isNullOrEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"))) {
            String domain = StringUtils.getHost(url);
            if (PBUtils.isNullOrEmpty(domain)) {
                return false;
            }
            List<String> urlList = new ArrayList<>();
            urlList.add(MIQIYI);
            urlList.add(WIQIYI);
            urlList.add(MCMCC);
            urlList.add(MCTCC);
            urlList.add(MCUCC);
            urlList.add(IDENTITY);
            String whiteList = PassportPrefs.getWebViewUrlListWhite();
            if (!PBUtils.isNullOrEmpty(whiteList)) {
                String[] array = whiteList.split(",");
                for (String url1 : array) {
                    if (!PBUtils.isNullOrEmpty(url1) && (url1.startsWith("https://") || url1.startsWith("http://") || url1.startsWith("."))) {
                        urlList.add(url1);
                    }
                }
            }
            for (String tmp : urlList) {
                // Entries with a scheme only match the whole URL exactly, while "."-prefixed
                // entries match any host ending with them.
                if (!PBUtils.isNullOrEmpty(tmp) && (url.equals(tmp) || domain.endsWith(tmp))) {
                    return true;
                }
            }
        }
        return false;
    }
}
