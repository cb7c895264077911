/*
 * Exposes one JavaScript object, IqiyiJsBridge, whose invoke method takes a JSON message with a
 * type field and dispatches it on the UI thread. Set-title and close-page messages go to the
 * UiCallback. Page init, auth cookie sync and account changes are handled only when the current
 * URL passes PWebViewActivity.isRightUrl. Replies go back through callJsMethod, which wraps a
 * result code, a message and data under a type and calls window.iqiyi.invoke in the page. The
 * switch-account and title listeners are taken from the constructing Context when it implements
 * them; uiCallback is a public field set by the caller.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import keep.KeepAnnotation;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import app.login2.LoginManager;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import passport.util.DeviceUtils2;
import passport.util.FingerPrintHelper;
import passport.util.PBUtils;
import passport.util.PassportLog;

@KeepAnnotation
public class JSSDKWebView extends EzWebView {

    public static final String TAG = "JSSDKWebView-->";

    public static final String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";
    public static final String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    public static final String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static final String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";
    public static final String JSBRIDGE_ACCOUNT_MANAGER = "JSBRIDGE_ACCOUNT_MANAGER";

    /**
     * Set by the caller; while it is null, set-title and close-page messages are dropped.
     */
    public UiCallback uiCallback;
    private SwitchAccountListener mSwitchAccountListener;

    @KeepAnnotation
    private class IqiyiJsBridge {
        @JavascriptInterface
        public void invoke(final String json) {
            //javascript 与 java 交互时线程将会在特定的子线程执行，这里切换到UI主线程执行
            post(new Runnable() {
                @Override
                public void run() {
                    invokeJson(json);
                }
            });

        }
    }

    public interface UiCallback {
        void setTitle(String title);
        void onClosePage(JSONObject request);
    }

    private WebViewCallback webviewCallback;

    public JSSDKWebView(Context context) {
        super(context);
        addJsAndListener(context);
    }

    public JSSDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJsAndListener(context);
    }

    public JSSDKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJsAndListener(context);
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJS() {
        // The page reaches invoke as IqiyiJsBridge.invoke(json).
        addJavascriptInterface(new JSSDKWebView.IqiyiJsBridge(), "IqiyiJsBridge");
    }

    /**
     * The Context is checked against both listener interfaces. If it implements neither, account
     * switches and title changes go nowhere.
     */
    private void addJsAndListener(Context context) {
        addJS();
        if (context instanceof SwitchAccountListener) {
            mSwitchAccountListener = (SwitchAccountListener) context;
        }
        if (context instanceof WebViewCallback) {
            webviewCallback = (WebViewCallback) context;
        }
    }

    /**
     * Runs on the UI thread through the bridge's post. Malformed JSON or an empty type is logged
     * and ignored, and an unknown type matches no case and does nothing.
     */
    private void invokeJson(String json) {

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            PassportLog.logAll(TAG, "json error : json = ", json);
            return;
        }

        String type = jsonObject.optString("type");
        if (PBUtils.isEmpty(type)) {
            PassportLog.log(TAG, "type is empty");
            return;
        }

        PassportLog.logAll(TAG, "json = ", json);
        // optJSONObject gives null when request is absent or is not an object. CLOSE_PAGE passes
        // that null on, and updateUserAuthCookie checks for it.
        JSONObject jsonRequest = jsonObject.optJSONObject("request");

        switch (type) {
            case JSBRIDGE_SET_TITLE: {
                // The title is read from the top level of the message, not from request; if it is
                // absent, it is "".
                String title = jsonObject.optString("title");
                if (uiCallback != null) {
                    uiCallback.setTitle(title);
                }
                return;
            }

            case JSBRIDGE_CLOSE_PAGE: {
                if (uiCallback != null) {
                    uiCallback.onClosePage(jsonRequest);
                }
                return;
            }

            case JSBRIDGE_INIT_PAGE:{
                // The user's cookie and the device ids go only to a page on the hosts this view may open.
                if (PWebViewActivity.isRightUrl(getUrl())) {
                    initPage(JSBRIDGE_INIT_PAGE);
                }
                return;
            }

            case JSBRIDGE_SYNC_USER:{
                // Only a page on the hosts this view may open may replace the user's cookie.
                if (PWebViewActivity.isRightUrl(getUrl())) {
                    updateUserAuthCookie(jsonRequest);
                }
                return;
            }

            // Passes the whole message, not just request, to the account listener, and only from
            // an allowed page.
            case JSBRIDGE_ACCOUNT_MANAGER:{
                if (PWebViewActivity.isRightUrl(getUrl())) {
                    updateAuthAndUserInfo(jsonObject);
                }
            }
        }
    }

    /**
     * Logs the message and forwards it to the SwitchAccountListener, if the Context provided one.
     */
    private void updateAuthAndUserInfo(JSONObject res) {
        PassportLog.log(TAG, String.valueOf(res));
        if (mSwitchAccountListener != null) {
            mSwitchAccountListener.onSwitchAccount(res);
        }
    }

    public interface SwitchAccountListener {
        void onSwitchAccount(JSONObject request);
    }

    /**
     * 调用页面的方法
     *
     * @param type    调用的方法名
     * @param result  结果 0--error 1--success
     * @param msg     结果message
     * @param jsonObj 数据 json
     */
    public void callJsMethod(String type, int result, String msg, JSONObject jsonObj) {
        // Builds {type, response: {result, msg, data}}. JSONObject.put with a null value drops
        // that key, so callJsMethod(JSBRIDGE_SYNC_USER, 1, null, null) sends
        // {"type":"JSBRIDGE_SYNC_USER","response":{"result":1}}.
        JSONObject jsonMain = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("result", result);
            jsonResult.put("msg", msg);
            jsonResult.put("data", jsonObj);
            jsonMain.put("type", type);
            jsonMain.put("response", jsonResult);
        } catch (JSONException e) {
            PassportLog.log(TAG, "callJsMethod error : " + e.getMessage());
            return;
        }

        // the payload is passed as a properly escaped JS string literal
        String js = "javascript:window.iqiyi.invoke(" + JSONObject.quote(jsonMain.toString()) + ")";
        PassportLog.logAll(TAG, "callJsMethod : js = ", js);
        // evaluateJavascript expects the UI thread; the calls that start in invokeJson already run
        // there.
        evaluateJavascript(js, null);
    }

    /**
     * Collects data for the page and replies with result 1 under methodName. User details and the
     * cookie are included only when a user is logged in and has a login response.
     */
    public void initPage(String methodName){
        JSONObject jsonData = new JSONObject();
        JSONObject jsonUserinfo = new JSONObject();
        try {
            if (PassportBridge.isLoggedIn()) {
                UserInfo.LoginResponse loginResponse = PassportBridge.getCurrentUser().getLoginResponse();
                if(null != loginResponse){
                    jsonUserinfo.put("uid", loginResponse.getUserId());
                    jsonUserinfo.put("user_name", loginResponse.uname);
                    jsonUserinfo.put("email", loginResponse.email);
                    jsonUserinfo.put("nickname", loginResponse.uname);
                    jsonUserinfo.put("pru", loginResponse.getUserId());
                    jsonUserinfo.put("type", loginResponse.accountType);
                    jsonUserinfo.put("pnickname", loginResponse.uname);
                    jsonUserinfo.put("env", false);
                    jsonUserinfo.put("icon", loginResponse.icon);
                    jsonUserinfo.put("gender", loginResponse.gender);
                    jsonUserinfo.put("isvip", PassportUtil.isVipCurrent());
                    if (loginResponse.vip != null) jsonUserinfo.put("viplevel", loginResponse.vip.level);
                    jsonData.put("P00001", loginResponse.cookie_qencry);
                    jsonData.put("P00002", jsonUserinfo);
                    jsonData.put("P00003", loginResponse.getUserId());
                }
            }
            // Device and app fields are added whether or not a user is logged in.
            jsonData.put("agenttype", PassportBridge.getLoginApi().getAgentType());
            jsonData.put("type", DeviceUtils2.isPpsApp(getContext())?"pps":"iqiyi");
            jsonData.put("deviceId", DeviceUtils2.getDeviceId(getContext()));
            jsonData.put("qyID", PBUtils.getQiyiId());
            jsonData.put("dfp", FingerPrintHelper.getDeviceFingerprint());
            jsonData.put("version", DeviceUtils2.getVersionName(getContext()));//版本号
            jsonData.put("deviceType", "GPhone");
        } catch (JSONException e) {
            PassportLog.log(TAG, e.getMessage());
        }
        callJsMethod(methodName, 1, null, jsonData);
    }

    /**
     * Routes the base view's title changes to the WebViewCallback taken from the Context.
     */
    @Override
    public void onTitleChanged(String title) {
        if (null != webviewCallback) webviewCallback.onTitleChange(title);
    }

    public interface WebViewCallback {
        void onTitleChange(String title);
    }

    /**
     * With no logged-in user, it returns without any reply to the page.
     */
    protected void updateUserAuthCookie(JSONObject jsonRequest) {

        PassportLog.log(TAG, "updateUserAuthCookie");

        if (!PassportBridge.isLoggedIn()) {
            return;
        }

        String cookie = null;
        if (jsonRequest != null) {
            cookie = jsonRequest.optString("authcookie");
        }

        // An absent or empty authcookie, or a null request, replies result 0 and leaves the stored
        // cookie unchanged.
        if (PBUtils.isEmpty(cookie)) {
            callJsMethod(JSBRIDGE_SYNC_USER, 0, "authcookie is null", null);
            return;
        }
        // Stores the new cookie, then refreshes VIP state, and only then acknowledges with result
        // 1.
        LoginManager.getInstance().updateAuthCookie(cookie);
        PassportUtil.refreshVipState();
        callJsMethod(JSBRIDGE_SYNC_USER, 1, null, null);
    }
}
