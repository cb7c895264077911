/*
 * Drives QR-code login through the passport API. Two fetch methods request a login token and
 * return a JSON string with a QR url and the token. startLoginWithPingback and startLoginRequest
 * then poll isQrTokenLogin, reposting themselves on the static retryHandler after the given delay
 * when the failure code is not terminal. Success stops polling and refreshes user info with the
 * returned cookie before reporting success; terminal codes and errors stop polling and clear the
 * rpage, block and rseat pingback fields. Because retryHandler is static, one poll loop is tracked
 * at a time, and resetLogin ends it.
 */
package app.login.qrcode;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import app.login2.AccountInfoHolder;
import app.login2.LoginManager;
import app.passport.finger.ResultCallback;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;

import com.iqiyi.passportsdk.utils.JsonUtils;

import http3.Callback2;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import passport.util.PBUtils;

import passport2.PassportApi;
import passport2.VipStatusUtil;

public class QrLoginHelper {
    /**
     * Set only by startLoginRequest and nulled by resetLogin; while it is null, retryRequestLogin
     * schedules nothing.
     */
    private static Handler retryHandler;

    private static void requestLoginToken(final String cookie,final  long delay,final  ResultCallback<String> checkRequestCallback) {
        PassportApi.isQrTokenLogin(cookie, new ResultCallback<String>() {
            @Override
            public void onSuccess(String fbc) {
                // Polling stops here, but false keeps the pingback fields while user info is
                // refreshed.
                QrLoginHelper.resetLogin(false);
                submitLogin(fbc, checkRequestCallback);
            }

            @Override
            public void onError(Throwable e) {
                QrLoginHelper.clearLoginState();
                if (checkRequestCallback != null) {
                    checkRequestCallback.onError(e );
                }
            }

            @Override
            public void onFailed(String errorCode,  String errorDescription) {
                // P01006 is reported to the callback here and, not being in the list below, also
                // reaches the retry branch.
                if ("P01006".equals(errorCode) && checkRequestCallback != null) {
                    checkRequestCallback.onFailed(errorCode, errorDescription);

                }
                // These four codes end polling and clear the pingback fields; every other code
                // schedules another check after delay milliseconds.
                if ("P00100".equals(errorCode) || "A00102".equals(errorCode) || "P01005".equals(errorCode) || "P01007".equals(errorCode)) {
                    QrLoginHelper.clearLoginState();
                    if (checkRequestCallback != null) {
                        checkRequestCallback.onFailed(errorCode, errorDescription);
                    }
                } else {
                    retryRequestLogin(cookie, delay,  checkRequestCallback);
                    return;
                }
            }
        });
    }

    private static void clearPingbackParams( boolean pingback) {
        if (! pingback) {
            return;
        }
        AccountInfoHolder.getInstance().setRpage("");
        AccountInfoHolder.getInstance().setBlock("");
        AccountInfoHolder.getInstance().setRseat("");
    }

    public static void fetchQrCodeUrl(int width, Callback<String> callback) {
        // Widths outside 220..500 fall back to 220: 600 and 100 both give 220, while 300 is kept.
        final int qrWidth = (width > 500 || width < 220) ? 220 : width;
        PassportApi.genQrLoginTokenCompat("0", "", "", new Callback2<String>() {
            @Override
            public void onSuccess(String token) {
                if (callback == null) {
                    return;
                }
                // A null or empty token and a null uri are both reported as failures, so onSuccess
                // only ever receives a JSON object holding url and token.
                if (PBUtils.isNullOrEmpty(token)) {
                    callback.onFail("服务器异常");
                } else {

                    Uri uri = VipStatusUtil.buildQrLoginUriNoScan("" + qrWidth, token, 0);
                    if (uri == null) {
                        callback.onFail("网络异常");
                    } else {
                        JSONObject object = new JSONObject();
                        JsonUtils.putString(object, "url", uri.toString());
                        JsonUtils.putString(object, "token", token);
                        callback.onSuccess(object.toString());
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback == null) {
                    return;
                }
                String msg = "网络异常";
                // A String error is passed on unchanged; any other error type becomes the fixed
                // network message.
                if (error instanceof String) {
                    callback.onFail(error);
                } else {
                    callback.onFail(msg);
                }
            }
        });
    }

    public static void fetchLoginQrUrl(Callback<String> callback) {
        // The callback is checked before the request here, so no token is requested without one.
        if (callback == null) {
            return;
        }
        PassportApi.genQrLoginTokenCompat("0", "", "", new Callback2<String>() {
            @Override
            public void onSuccess(String token) {
                if (PBUtils.isNullOrEmpty(token)) {
                    callback.onFail("服务器异常");
                } else {
                     // The url is built directly from a fixed token-login address with the agent
                     // type, code type 0 and the token appended as query parameters.
                     StringBuilder url= (new StringBuilder("https://passport.iqiyi.com/apis/qrcode/token_login.action")).append("?agenttype=").append(PassportBridge.getLoginApi().getAgentType()).append("&Code_type=0").append("&token=").append(token);
                        JSONObject object = new JSONObject();
                        JsonUtils.putString(object, "url",  url.toString());
                        JsonUtils.putString(object, "token", token);
                        callback.onSuccess(object.toString());

                }
            }

            @Override
            public void onFailed(Object error) {
                String msg = "网络异常";
                if (error instanceof String) {
                    callback.onFail(error);
                } else {
                    callback.onFail(msg);
                }
            }
        });
    }

    private static void retryRequestLogin(final String cookie, final long delay,final  ResultCallback<String> resultCallback) {
        // Once resetLogin has cleared the handler, a failure reply that arrives later is not
        // retried.
        if (retryHandler != null) {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLoginToken(cookie, delay, resultCallback);
                }
            }, delay);
        }
    }

    private static void submitLogin(final String cookie, final  ResultCallback<String> resultCallback) {
        // Success passes the cookie back, a network error becomes onError(null), and a failure
        // passes code and message through.
        LoginManager.getInstance().refreshUserInfoWithCookie(cookie, new SimpleCallback() {

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess(cookie);
                }
            }

            @Override
            public void onNetworkError() {
                if (resultCallback != null) {
                    resultCallback.onError(null);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                if (resultCallback != null) {
                    resultCallback.onFailed(code, message);
                }
            }
        });
    }
    public static void startLoginRequest(final  String cookie,final  long delay, final  ResultCallback<String> callback) {
        // The handler must be set before the first request, because a non-terminal failure on that
        // request already needs it to post the retry.
        retryHandler = PBUtils.mainHandler;
        requestLoginToken(cookie, delay, callback);
    }

    public static void startLoginWithPingback(String token, ResultCallback<String> callback, Bundle bundle) {
        // Only non-empty rpage, block and rseat values overwrite the stored fields; missing keys
        // leave earlier values in place.
        if (bundle != null) {
            String rpage = PBUtils.getStringSafe(bundle, "rpage");
            if (!PBUtils.isNullOrEmpty(rpage)) {
                AccountInfoHolder.getInstance().setRpage(rpage);
            }
            String block = PBUtils.getStringSafe( bundle, "block");
            if (!PBUtils.isNullOrEmpty(block)) {
                AccountInfoHolder.getInstance().setBlock(block);
            }
            String rseat = PBUtils.getStringSafe( bundle, "rseat");
            if (!PBUtils.isNullOrEmpty(rseat)) {
                AccountInfoHolder.getInstance().setRseat(rseat);
            }
        }

        // Polling runs with a fixed 2000 ms gap between checks.
        startLoginRequest(token, 2000, callback);


        }

    public static void clearLoginState(){
        // Unlike the success path, this both stops polling and clears the pingback fields.
        QrLoginHelper.resetLogin(true);
    }
    public static void resetLogin(    boolean needClear) {
        if (retryHandler != null) {
            // Every callback and message pending on this handler is removed, not only the retry
            // runnable, before the reference is dropped.
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }
        clearPingbackParams(  needClear);
    }
}
