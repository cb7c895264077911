/*
 * Shared plumbing for the game page plugins: account and device values normalized to non-null
 * strings, a login gate, and JSON GET and POST over the app's request manager. ensureLogin lets
 * only one login flow run at a time through the shared LOGIN_IN_FLIGHT flag and tells other
 * requesters they are busy. getJson and postJson both go through send, which parses the body into
 * a JSONObject. Send delivers results on the main thread through runOnUi, so plugin callbacks can
 * resolve calls and touch UI directly.
 */
package com.velreren.video.child.view.webview;

import logging.LogHolder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.passport.LoginModuleCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import app.globals.AppContext;
import com.velreren.video.child.config.APPConfiguration;
import core.AppInfo;
import org.velreren.context.QyContext;

import org.json.JSONException;
import org.json.JSONObject;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;

import app.account2.LoginGate;

import lanmetra.RequestParams;

final class InteractiveGameNativeHelper {

    static final String TAG = "InteractiveGameNativeHelper";
    static final String RPAGE = "ai_web_app";
    static final String QDSF_SRC = "02032001010000000000";

    /**
     * Created on the main looper, so runnables posted here run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * True while a login screen launched by ensureLogin is pending; both login callbacks clear it.
     */
    private static final AtomicBoolean LOGIN_IN_FLIGHT = new AtomicBoolean(false);

    private InteractiveGameNativeHelper() {
    }

    /**
     * Reports how an ensureLogin request ended: success, cancel (no usable activity, login
     * failure, or still logged out afterwards), or busy when another login is already pending.
     */
    interface LoginCallback {
        void onSuccess();
        void onCancel();
        void onBusy();
    }

    interface JsonCallback {
        void onSuccess(JSONObject root);
        void onFail(String msg);
    }

    static String gameId(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            return emptyIfNull(activity.getIntent().getStringExtra("game_id"));
        }
        return "";
    }

    /**
     * A logged-out user yields an empty string rather than whatever the account layer returns.
     */
    static String userId() {
        return CartoonPassportUtils.isLoggedIn()
                ? emptyIfNull(CartoonPassportUtils.getUserId())
                : "";
    }

    static String authCookie() {
        return CartoonPassportUtils.isLoggedIn()
                ? emptyIfNull(CartoonPassportUtils.getAuthCookie())
                : "";
    }

    static String platformId() {
        return emptyIfNull(AppInfo.getPlatformId());
    }

    static String qiyiId() {
        return emptyIfNull(DeviceUtils2.getQiyiId());
    }

    static String appKey() {
        return emptyIfNull(QyContext.getAppKey());
    }

    static String dfp() {
        return emptyIfNull(DeviceUtils2.getFingerPrintData());
    }

    static String appVersion() {
        return emptyIfNull(DeviceUtils2.getAppVersion());
    }

    static String deviceModel() {
        return emptyIfNull(DeviceUtils2.getDeviceModel());
    }

    static String osVersion() {
        return emptyIfNull(DeviceUtils2.getOsVersion());
    }

    static String pingbackP1() {
        return emptyIfNull(APPConfiguration.getPingbackP1());
    }

    /**
     * Checks run in order. A null callback returns silently. A missing or finishing activity
     * cancels. An existing login succeeds at once on the caller's thread. Otherwise the flag is
     * claimed with compareAndSet, so a second concurrent request gets onBusy instead of opening
     * another login screen.
     */
    static void ensureLogin(Activity activity, LoginCallback loginCallback) {
        if (loginCallback == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            loginCallback.onCancel();
            return;
        }
        if (CartoonPassportUtils.isLoggedIn()) {
            loginCallback.onSuccess();
            return;
        }
        if (!LOGIN_IN_FLIGHT.compareAndSet(false, true)) {
            loginCallback.onBusy();
            return;
        }
        LoginGate.launchLoginWithCallback(activity, new BabelStatics().setPageId(RPAGE), new LoginModuleCallback() {
            @Override
            public void onSuccess(Object response) {
                // The flag is cleared first. Login state is then re-checked instead of trusting
                // this callback, so a reported success with no session present still ends in
                // onCancel.
                LOGIN_IN_FLIGHT.set(false);
                runOnUi(() -> {
                    if (CartoonPassportUtils.isLoggedIn()) {
                        loginCallback.onSuccess();
                    } else {
                        loginCallback.onCancel();
                    }
                });
            }

            @Override
            public void onFail(Object response) {
                LOGIN_IN_FLIGHT.set(false);
                runOnUi(loginCallback::onCancel);
            }
        });
    }

    static void getJson(Context context, String url, JsonCallback jsonCallback) {
        send(context, url, 1, null, jsonCallback);
    }

    static void postJson(Context context, String url, String payload, JsonCallback jsonCallback) {
        send(context, url, 2, payload, jsonCallback);
    }

    /**
     * Runs inline when already on the main thread, keeping order with the caller; otherwise it is
     * queued on MAIN.
     */
    static void runOnUi(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Null or empty input returns empty. Every plus sign in the encoded text is rewritten as %20,
     * so an encoder that writes spaces as plus still sends them as %20.
     */
    static String encodeValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return TextHelper.urlEncode(value).replace("+", "%20");
    }

    // method 1 is GET, method 2 is POST with a JSON body
    private static void send(Context context, String url, int method, String payload, JsonCallback jsonCallback) {
        // A null context falls back to the application context. If none is available, the url is
        // empty, or there is no callback, the request is dropped and a non-null callback gets
        // NETWORK_ERROR.
        Context requestContext = context;
        if (requestContext == null) {
            requestContext = AppContext.getContext();
        }
        if (requestContext == null || TextUtils.isEmpty(url) || jsonCallback == null) {
            if (jsonCallback != null) {
                runOnUi(() -> jsonCallback.onFail("NETWORK_ERROR"));
            }
            return;
        }
        RequestParams params = new RequestParams<String>();
        params.setMethod(method);
        params.setUrl(url);
        params.disableAutoAddParams();
        params.setResponseClass(String.class);
        if (method == 2) {
            params.setContentType("application/json");
            // A POST with an empty or null payload sends an empty JSON object as its body.
            params.setBody(TextUtils.isEmpty(payload) ? "{}" : payload);
        }
        CartoonRequestManager.getInstance().sendWithContext(requestContext, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                JSONObject root;
                try {
                    // The HTTP code is not checked here, so any body that parses reaches
                    // onSuccess. A body that does not parse is reported as INVALID_RESPONSE.
                    root = new JSONObject(response);
                } catch (JSONException e) {
                    logging.Logger2.error(TAG, "json parse fail: " + e.getMessage());
                    runOnUi(() -> jsonCallback.onFail("INVALID_RESPONSE"));
                    return;
                }
                runOnUi(() -> jsonCallback.onSuccess(root));
            }

            @Override
            public void onFail(int code, Object response) {
                logging.Logger2.error(TAG, "request fail code=" + code);
                // Every transport failure collapses to NETWORK_ERROR; the code is only logged.
                runOnUi(() -> jsonCallback.onFail("NETWORK_ERROR"));
            }
        });
    }
}
