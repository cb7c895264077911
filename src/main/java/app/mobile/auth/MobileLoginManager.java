/*
 * Runs phone-number login through carrier helpers in two flows. startLogin resolves a login token,
 * a prefetched number or an access code as a String, and startCarrierRequest fetches one carrier
 * prefetch result as a JSONObject. Both flows start on an AsyncRunner background job and then
 * branch on simType: 1 goes to CmccAuthHelper, 2 to the UnicomPhoneHelper/CuccAuthHelper pair, 3
 * to CTCCLogin or LoginManager's prefetch, and any other value fails. Most results come back
 * through PBUtils.postToMain; the simType 1 login path reports through TokenResultCallback
 * instead. AccountInfoHolder's pending token and switches steer the fallbacks.
 */
package app.mobile.auth;

import android.content.Context;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import app.login2.AccountInfoHolder;

import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;

import passport.util.AsyncRunner;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;

class MobileLoginManager {

    /**
     * Set once in the constructor, and loginWithFallback subtracts it, so its reported durations
     * cover everything since this manager was created, not only the current call.
     */
    private final long startTime; //判断总耗时

    MobileLoginManager() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Used by both TokenResultCallback paths: success passes the parsed reply and failure passes
     * null, with elapsed time taken from the callback's own startTime.
     */
    private static void reportDuration(JSONObject json, long startTime) {
        long duration = System.currentTimeMillis() - startTime;
        MobileLoginHelper.reportPrefetchResult(json, 1, 3, false, duration, LoginManager.getInstance().getLoginSource(), "0");
    }

    /**
     * A null callback drops the result silently; a null or empty token is passed through as it is.
     */
    private void postStringResult(final String token, final Callback<String> callback) {
        if (callback != null) {
            PBUtils.postToMain(() -> callback.onSuccess(token));
        }
    }

    /**
     * Final step after a prefetch: it reads whatever access code LoginManager holds now. Only when
     * that is empty and getCuccAccessCodeSwitch() equals 1 does it try prefetchCuccAccessCode once
     * more; if that also fails, the access code is read again, so the caller gets the latest
     * value, which may still be empty.
     */
    private void resolveTokenFallback(final Callback<String> callback) {
        String token = LoginManager.getInstance().getAccessCode();
        if (PBUtils.isNullOrEmpty(token) && AccountInfoHolder.getInstance().getCuccAccessCodeSwitch() == 1) {
            MobileLoginHelper.prefetchCuccAccessCode(new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    postStringResult(data, callback);
                }

                @Override
                public void onFail(Object data) {
                    String token1 = LoginManager.getInstance().getAccessCode();
                    postStringResult(token1, callback);
                }
            });
        } else {
            postStringResult(token, callback);
        }
    }

    /**
     * Sends the start pingback before the first attempt; passing true lets requestTokenFromServer
     * make one extra attempt when the reply carries no token.
     */
    private void requestTokenWithRetry(final Context context, final Callback<String> callback) {
        LoginPingback.sendMobileTokenPingback(1, 20, "", "0", LoginManager.getInstance().getLoginSource(), "0", "0");
        //两次尝试
        requestTokenFromServer(context, true /**需要重试**/, callback);
    }

    /**
     * Prefers a cached prefetched number. clearExpiredPrefetch runs first, and its returned flag
     * gates both later branches. Example: if the flag is false and hasPhoneNumber(simType, number)
     * holds, number itself is posted. Otherwise a miss is reported and a fresh fetch starts. Only
     * simType 2 with the flag false and the access-code switch at 1 goes straight to
     * prefetchCuccAccessCode; every other case runs prefetchWithTimeout.
     */
    private void loginWithFallback(final Context context, final int simType, final String number, final Callback<String> callback) {
        final boolean isPreNumberExpire = MobileLoginHelper.clearExpiredPrefetch();
        if (!isPreNumberExpire && MobileLoginHelper.hasPhoneNumber(simType, number)) {
            long duration = System.currentTimeMillis() - startTime;
            MobileLoginHelper.reportPrefetch(simType, 3, 0, "0", duration, LoginManager.getInstance().getLoginSource());
            postStringResult(number, callback);
        } else {
            long duration = System.currentTimeMillis() - startTime;
            MobileLoginHelper.reportPrefetch(simType, 3, 1, "", duration, LoginManager.getInstance().getLoginSource());
            if (!isPreNumberExpire && simType == 2 && AccountInfoHolder.getInstance().getCuccAccessCodeSwitch() == 1) {
                MobileLoginHelper.prefetchCuccAccessCode(new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        postStringResult(data, callback);
                    }

                    @Override
                    public void onFail(Object data) {
                        // On failure, the access code LoginManager already holds is passed on,
                        // even if it is empty.
                        String token1 = LoginManager.getInstance().getAccessCode();
                        postStringResult(token1, callback);
                    }
                });
            } else {
                // The prefetch outcome itself is ignored; either way resolveTokenFallback reads
                // LoginManager's access code afterwards.
                MobileLoginHelper.prefetchWithTimeout(context, new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        resolveTokenFallback(callback);
                    }

                    @Override
                    public void onFail(Object data) {
                        resolveTokenFallback(callback);
                    }
                }, LoginManager.getInstance().getLoginSource(), true);
            }
        }
    }

    private void loginWithType3(final Context context, final String number, final Callback<String> callback) {
        loginWithFallback(context, 3, number, callback);
    }

    private void loginWithType2(final Context context, final String number, final Callback<String> callback) {
        loginWithFallback(context, 2, number, callback);
    }

    /**
     * Runs on the AsyncRunner job posted by startLogin. simType 1 wraps the callback in
     * TokenResultCallback, so the raw JSON reply becomes a token string; 2 and 3 share
     * loginWithFallback. Any other value fails on the main thread with null.
     */
    private void loginBySimType(final Context context, final int simType, final String number, final Callback<String> callback) {
        switch (simType) {
            case 1: {
                requestTokenWithRetry(context, new TokenResultCallback(callback));
                break;
            }
            case 2: {
                loginWithType2(context, number, callback);
                break;
            }
            case 3: {
                loginWithType3(context, number, callback);
                break;
            }
            default: {
                PassportLog.logInfo("PsdkMobileLogin--->", "none of useful simType");
                if (callback != null) {
                    PBUtils.postToMain(() -> callback.onFail(null));
                }
                break;
            }
        }
    }

    /**
     * Only onSuccess is overridden here, so failures are left to Callback's own onFail.
     */
    private void requestCmccResult(final Context context, final Callback<JSONObject> callback) {
        Callback<JSONObject> tokenCallback = new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.logInfo("PsdkMobileLogin--->", String.valueOf(data));
                postJsonResult(data, callback);
            }
        };
        CmccAuthHelper.startPrefetchMobile(context, tokenCallback);
    }

    private void requestCtccResult(final Context context, final Callback<JSONObject> callback) {
        CTCCLogin.getPhoneNumber(context, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.logInfo("PsdkMobileLogin--->", String.valueOf(data));
                postJsonResult(data, callback);
            }
        });
    }

    /**
     * Starts two prefetches at once, CuccAuthHelper.prefetchPhone and
     * UnicomPhoneHelper.getMobilePhone, and uses failCount, which both callbacks share, to forward
     * one outcome. A reply with resultCode "0" is forwarded and sets the count to 5, which blocks
     * later forwards, while a first failure only raises the count from 0 to 1. Example: the secure
     * path fails (count 1), then the second path answers "0", which is forwarded and sets the
     * count to 5. If both fail, the second failure is forwarded.
     */
    private void requestSecureCarrierResult(final Context context, final Callback<JSONObject> callback, final String activityTag, final String number) {
        // An array, so both anonymous callbacks can read and update the same counter.
        int[] failCount = {0};
        Callback<JSONObject> secCuccCallback = new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.logInfo("PsdkMobileLogin--->", String.valueOf(data));
                String resultCode = JsonUtils.readStringOrDefault(data, "resultCode", "");
                PassportLog.logInfo("PsdkMobileLogin--->", "onSuccess secCucc" + failCount[0]);
                if ("0".equals(resultCode) && failCount[0] < 5) {
                    failCount[0] = 5;
                    PassportLog.logInfo("PsdkMobileLogin--->", "do Success secCucc" + failCount[0]);
                    postJsonResult(data, callback);
                } else if (!"0".equals(resultCode) && failCount[0] >= 1 && failCount[0] < 5) {
                    PassportLog.logInfo("PsdkMobileLogin--->", "do fail secCucc" + failCount[0]);
                    postJsonResult(data, callback);
                } else if (!"0".equals(resultCode)) {
                    failCount[0]++;
                }
            }

            @Override
            public void onFail(Object data) {
                // A failure is forwarded only when the other path has already failed once (count 1
                // to 4); before that, or after a success has set 5, it only bumps the count.
                if (failCount[0] < 1 || failCount[0] >= 5) {
                    failCount[0]++;
                } else {
                    PassportLog.logInfo("PsdkMobileLogin--->", "do Fail secCucc" + failCount[0]);
                    postFailure(data, callback);
                }
            }
        };
        CuccAuthHelper.prefetchPhone(secCuccCallback, activityTag, number, true);
        Callback<JSONObject> secondCuccCallback = new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.logInfo("PsdkMobileLogin--->", String.valueOf(data));
                String resultCode = JsonUtils.readStringOrDefault(data, "resultCode", "");
                PassportLog.logInfo("PsdkMobileLogin--->", "onSuccess cucc" + failCount[0]);
                if ("0".equals(resultCode) && failCount[0] < 5) {
                    failCount[0] = 5;
                    PassportLog.logInfo("PsdkMobileLogin--->", "do Success cucc" + failCount[0]);
                    postJsonResult(data, callback);
                } else if ("0".equals(resultCode) && PassportPrefs.isCuccOnlineSaveDirectOpen()) {
                    PassportLog.logInfo("PsdkMobileLogin--->", "do Success cucc" + failCount[0]);
                    failCount[0] = 5;
                    postJsonResult(data, callback);
                } else if (failCount[0] >= 1 && failCount[0] < 5) {
                    PassportLog.logInfo("PsdkMobileLogin--->", "do fail cucc" + failCount[0]);
                    postJsonResult(data, callback);
                } else {
                    failCount[0]++;
                }
            }
        };
        // activityTag and number fill getMobilePhone's parameters named number and s, in that
        // order.
        UnicomPhoneHelper.getMobilePhone(context, secondCuccCallback, activityTag, number);
    }

    /**
     * When DeviceUtils2.needsDoublePrefetch or PBUtils.isCuccPrefetchDouble holds, both prefetch
     * paths race through requestSecureCarrierResult. Otherwise getCuccSecureSwitch() == 1 picks
     * CuccAuthHelper alone, and any other value picks UnicomPhoneHelper alone.
     */
    private void requestCarrierResult(final Context context, final Callback<JSONObject> callback, final String activityTag) {
        if (DeviceUtils2.needsDoublePrefetch(context) || PBUtils.isCuccPrefetchDouble()) {
            requestSecureCarrierResult(context, callback, activityTag, "0");
        } else {
            if (AccountInfoHolder.getInstance().getCuccSecureSwitch() == 1) {
                CuccAuthHelper.prefetchPhone(new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        PassportLog.logInfo("PsdkMobileLogin--->", String.valueOf(data));
                        postJsonResult(data, callback);
                    }

                    @Override
                    public void onFail(Object data) {
                        postFailure(data, callback);
                    }
                }, activityTag, "0", true);
            } else {
                // UnicomPhoneHelper reports its replies, failures included, through onSuccess, so
                // overriding onSuccess is enough to see them.
                UnicomPhoneHelper.getMobilePhone(context, new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        PassportLog.logInfo("PsdkMobileLogin--->", String.valueOf(data));
                        postJsonResult(data, callback);
                    }
                }, activityTag, "");
            }
        }
    }

    /**
     * data may be null or carry a non-"0" resultCode, so the receiver has to check it.
     */
    private void postJsonResult(final JSONObject data, final Callback<JSONObject> callback) {
        if (callback != null) {
            PBUtils.postToMain(() -> callback.onSuccess(data));
        }
    }

    private void postFailure(final Object data, final Callback<JSONObject> callback) {
        if (callback != null) {
            PBUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(data);
                }
            });
        }
    }

    /**
     * Runs on the AsyncRunner job posted by startCarrierRequest and picks one carrier helper per
     * simType; 2 has its own sub-branches in requestCarrierResult.
     */
    private void dispatchCarrierRequest(final Context context, final int simType, final Callback<JSONObject> callback, final String activityTag) {
        switch (simType) {
            case 1: {
                requestCmccResult(context, callback);
                break;
            }
            case 2: {
                requestCarrierResult(context, callback, activityTag);
                break;
            }
            case 3: {
                requestCtccResult(context, callback);
                break;
            }
            default: {
                if (callback != null) {
                    callback.onFail(null);
                }
                break;
            }
        }
    }

    /**
     * Returns at once; the callback fires later from whichever path loginBySimType chooses.
     */
    void startLogin(final Context context, final int simType, final String number, final Callback<String> callback) {
        AsyncRunner.postJobDefault(() -> loginBySimType(context, simType, number, callback));
    }

    void startCarrierRequest(final Context context, final int simType, final Callback<JSONObject> callback, final String activityTag) {
        AsyncRunner.postJobDefault(() -> dispatchCarrierRequest(context, simType, callback, activityTag));
    }

    /**
     * Asks CmccAuthHelper for a login token and hands the raw reply on as JSON text. With isRetry
     * true, a reply without a token triggers exactly one more call with isRetry false, and that
     * reply is passed on as it is. A failure is reported as onSuccess(null), which
     * TokenResultCallback treats like an empty reply.
     */
    void requestTokenFromServer(final Context context, final boolean isRetry, final Callback<String> callback) {
        CmccAuthHelper.startLoginAuth(context, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (isRetry && PBUtils.isNullOrEmpty(JsonUtils.readString(data, "token"))) {
                    requestTokenFromServer(context, false, callback);
                } else {
                    if (callback != null) {
                        // String.valueOf on a null JSONObject yields "null", which
                        // TokenResultCallback cannot parse, so it goes to onFail.
                        callback.onSuccess(String.valueOf(data));
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Turns the JSON text from requestTokenFromServer into a token string for the delegate and
     * reports timing and result. Whenever a delegate is set it always gets onSuccess, even after a
     * failure, with the token, AccountInfoHolder's pending token, or null. The delegate is called
     * on the thread that delivers the reply, not through PBUtils.postToMain.
     */
    static class TokenResultCallback extends Callback<String> {

        Callback<String> delegate;
        /**
         * Taken at construction, which in loginBySimType happens just before the token request
         * starts.
         */
        final long startTime;
        final String placeholder = "";

        TokenResultCallback(final Callback<String> delegate) {
            this.delegate = delegate;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onSuccess(String data) {
            PassportLog.debug("PsdkMobileLogin--->", data);
            // Empty data and malformed JSON both fall through to onFail(null) below; on success
            // the return inside the try skips it.
            if (!PBUtils.isNullOrEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    MobileLoginManager.reportDuration(json, startTime);
                    final String token = JsonUtils.readString(json, "token");
                    final String resultCode = JsonUtils.readString(json, "resultCode");
                    final String des = JsonUtils.readString(json, "authTypeDes");
                    LoginTrace.getInstance().recordLoginResult(resultCode, des, placeholder);
                    // Example: if the reply's token is empty but AccountInfoHolder holds a pending
                    // token, the pending token is delivered instead.
                    String callbackStr = token;
                    if (PBUtils.isNullOrEmpty(callbackStr) && !PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getPendingToken())) {
                        callbackStr = AccountInfoHolder.getInstance().getPendingToken();
                    }
                    if (delegate != null) {
                        delegate.onSuccess(callbackStr);
                    }

                    // Cleared after every parsed reply, whether or not it was used.
                    AccountInfoHolder.getInstance().setPendingToken("");
                    return;
                } catch (JSONException ex) {
                    ExceptionLogger.log(ex);
                }
            }

            onFail(null);

        }

        @Override
        public void onFail(Object data) {
            // Reports with a null reply and records a fixed error code. The delegate then gets any
            // pending token, which is cleared; with none, it gets null.
            MobileLoginManager.reportDuration(null, startTime);
            LoginTrace.getInstance().recordLoginResult("NET001", "empty_msg", placeholder);
            if (delegate != null) {
                String token = null;
                if (!PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getPendingToken())) {
                    token = AccountInfoHolder.getInstance().getPendingToken();
                    AccountInfoHolder.getInstance().setPendingToken("");
                }
                delegate.onSuccess(token);
            }
        }
    }
}
