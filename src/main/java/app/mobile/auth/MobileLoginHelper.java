/*
 * Decides whether one-tap mobile login can be offered, prefetches the SIM's phone number from the
 * matching carrier and caches the result in LoginFlow, AccountInfoHolder and preference files.
 * Carriers are the codes 1, 2 and 3, which the log lines pair with cmcc, cucc and ctcc; each has
 * its own reply layout, expiry rule and pingbacks. startPrefetch clears old state, hands a
 * CommonPrefetchMobileCallback to MobileLoginManager and schedules a PrefetchFailRunnable on the
 * main handler, and whichever acts first decides what the caller hears. The static prefetched flag
 * and a saved timestamp let canUsePrefetch reuse a result until it expires or the carrier changes.
 */
package app.mobile.auth;

import android.content.Context;
import android.os.Bundle;

import android.util.Pair;

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.LoginMatchUtil;
import com.iqiyi.pui.util.PBUIHelper;

import java.util.List;

import account.lite.BaseSmsLoginUI;
import account.lite.LiteBaseFragment;
import account.lite.LiteMobileLoginFragment;
import account.lite.SmsFeedbackPage;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.user3.UserPrefs;
import app.utils.SharedPrefs;
import logging.Logger2;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;
import passport2.VipStatusUtil;

public class MobileLoginHelper  {

    /**
     * True only while a phone number from the last prefetch is held; always changed through
     * setPrefetched, which also stamps the time isPrefetchExpired measures from.
     */
    private static boolean prefetched;

    static void reportPrefetch(int operator, int step, int errorKind, String errorInfo, long duration, String tag) {
        PingbackSender.sendMobileLoginPingback(operator, step, errorKind, errorInfo, tag, duration);
    }

    /**
     * Picks the carrier's result field, resultCode for 1 and 2 and result for 3, empty for any
     * other code, and counts only 103000 or 0 as success. Any other value gives errorKind 8 when
     * the reply came after the timeout and 1 when it did not; e.g. a carrier 3 reply with result
     * "0" reports 0 whether late or not.
     */
    static void reportPrefetchResult(JSONObject data, int operator, int step, boolean isOverTime, long duration, String tag, String otherData) {
        String errorInfo = "";
        if ((operator == 1)) {
            errorInfo = JsonUtils.readString(data, "resultCode");
        } else if (operator == 2) {
            errorInfo = JsonUtils.readString(data, "resultCode");
        } else if (operator == 3) {
            errorInfo = JsonUtils.readString(data, "result");
        }

        int errorKind = 0;
        if (!"103000".equals(errorInfo) && !"0".equals(errorInfo)) {
            errorKind = isOverTime ? 8 : 1;
        }
        reportPrefetch(operator, step, errorKind, errorInfo, duration, tag);
        // Step 1 also goes to the prefetch pingback and step 3 to the token pingback, the latter
        // only for carrier 1; other steps send just the generic pingback above.
        if ((step == 1)) {
            LoginPingback.sendPrefetchPingback(operator, errorKind, errorInfo, "" + duration, tag, otherData);
        } else if ((step == 3) && (operator == 1)) {
            LoginPingback.sendMobileTokenPingback(1, errorKind, errorInfo, "" + duration, tag, otherData, "0");
        }
    }

    /**
     * Timeout guard posted with a delay by startPrefetch: unless a carrier reply removes it from
     * the main handler first, it fails the caller and reports error kind 19 with the timeout as
     * duration.
     */
    static class PrefetchFailRunnable implements Runnable {
        int operator;
        Callback callback;
        String tag;
        /**
         * Only a default; startPrefetch overwrites it with the timeout it actually schedules, so
         * the reported duration equals the delay used.
         */
        long timeout = 3000;

        PrefetchFailRunnable(int operator, Callback callback, String tag) {
            this.operator = operator;
            this.callback = callback;
            this.tag = tag;
        }

        @Override
        public void run() {
            MobileLoginHelper.notifyFail(callback);
            PingbackSender.sendMobileLoginPingback(operator, 1, 19, "", tag, timeout);
            PassportLog.log("MobileLoginHelper-->", "PrefetchFailRunnable callback");
        }
    }

    /**
     * Receives the carrier reply from MobileLoginManager and compares its arrival with startTime
     * plus timeout. In time, it cancels failRunnable and answers the caller; late, it still
     * records the reply but passes no caller on.
     */
    static class CommonPrefetchMobileCallback extends Callback<JSONObject> {
        long startTime;
        int operator;
        Callback<String> callback;
        PrefetchFailRunnable failRunnable;
        long timeout;
        String tag = "";

        CommonPrefetchMobileCallback(int operator, long startTime, long timeout,
                                     PrefetchFailRunnable failRunnable, Callback<String> callback) {
            this.operator = operator;
            this.failRunnable = failRunnable;
            this.startTime = startTime;
            this.callback = callback;
            this.timeout = timeout;
        }

        /**
         * Reports the result, then reads phone and access data from the carrier-specific layout
         * and stores them before notifyPhone answers. Null data ends in notifyFail and an NET001
         * trace; an operator outside 1 to 3 is handled as an empty phone and fails with empty code
         * and desc in the trace.
         */
        private void handleResult(int operator, JSONObject data, Callback<String> callback, boolean isOverTime, long duration, String tag) {
            reportPrefetchResult(data, operator, 1, isOverTime, duration, tag, "");
            // Trace key built from the carrier LoginFlow currently holds, e.g. prefetch_2.
            String callbackUrl = "prefetch_" + LoginFlow.getInstance().getSimOperator();
            if (data == null) {
                MobileLoginHelper.notifyFail(callback);
                LoginTrace.getInstance().recordLoginResult("NET001", "empty_msg", callbackUrl);
                return;
            }

            String resultCode = "";
            String desc = "";
            if (operator == 1) {
                desc = JsonUtils.readString(data, "desc");
                resultCode = JsonUtils.readString(data, "resultCode");

                // Carrier 1 keeps the phone under securityphone at the top level, unlike the
                // nested objects read for carriers 2 and 3.
                String phone = JsonUtils.readString(data, "securityphone");
                AccountInfoHolder.getInstance().setProvider(0);
                notifyPhone(phone, callback);
            } else if (operator == 2) {
                resultCode = JsonUtils.readString(data, "resultCode");
                desc = JsonUtils.readString(data, "resultMsg");

                // Provider defaults to 0 here but to 1 in prefetchCuccAccessCode; a stored
                // provider of 1 makes hasPhoneNumber also require a pToken.
                int provider = JsonUtils.readIntOrDefault(data, "provider", 0);
                JSONObject resultData = JsonUtils.readObj(data, "resultData");
                String phone = JsonUtils.readString(resultData, "mobile");
                String accessCode = JsonUtils.readString(resultData, "accessCode");
                int expires = JsonUtils.readInt(resultData, "expires");
                String pToken = JsonUtils.readString(resultData, "pToken");

                // Access data is stored before the phone is checked, so it is kept even when
                // notifyPhone then reports failure.
                saveAccessInfo(accessCode, expires, pToken, provider);
                notifyPhone(phone, callback);
            } else if (operator == 3) {
                JSONObject jsonObject = JsonUtils.readObj(data, "data");
                String phone = JsonUtils.readString(jsonObject, "number");
                String accessCode = JsonUtils.readString(jsonObject, "accessCode");
                int expiredTime = JsonUtils.readInt(jsonObject, "expiredTime");

                resultCode = JsonUtils.readString(data, "result");
                desc = JsonUtils.readString(data, "msg");

                // isPrefetchExpired reads the stored expiry back as seconds and allows 75% of that
                // span before the cached result is dropped.
                saveAccessCode(accessCode, expiredTime);
                notifyPhone(phone, callback);
            } else {
                notifyPhone("", callback);
            }

            LoginTrace.getInstance().recordLoginResult(resultCode, desc, callbackUrl);
        }

        private void saveAccessCode(String accessCode, int expiredTime) {
            LoginFlow.getInstance().setAccessCode(accessCode);
            LoginFlow.getInstance().setCtccExpires(expiredTime);
            AccountInfoHolder.getInstance().setProvider(0);
        }

        private void saveAccessInfo(String accessCode, int expires, String pToken, int provider) {
            LoginFlow.getInstance().setAccessCode(accessCode);
            AccountInfoHolder.getInstance().setPToken(pToken);
            LoginFlow.getInstance().setCuccExpires(expires);
            AccountInfoHolder.getInstance().setProvider(provider);
        }

        /**
         * A non-empty phone marks the prefetch done, stores the raw and the "+86 " display form
         * and persists the raw number; an empty one clears both forms and fails. The caller hears
         * through a post to the main thread, and not at all when callback is null, as for late
         * replies.
         */
        private void notifyPhone(String phone, Callback<String> callback) {
            if (!PBUtils.isEmpty(phone)) {
                MobileLoginHelper.setPrefetched(true);
                LoginFlow.getInstance().setSecurityPhone(phone);
                LoginFlow.getInstance().setDisplayPhone("+86 " + phone);
                SharedPrefs.putFileString(QyContext.getAppContext(), "sim_card_phone_without_area_key", phone, "com.iqiyi.passportsdk.SharedPreferences");
                MobileLoginHelper.notifySuccess(callback, phone);
            } else {
                MobileLoginHelper.setPrefetched(false);
                LoginFlow.getInstance().setDisplayPhone(null);
                LoginFlow.getInstance().setSecurityPhone(null);
                MobileLoginHelper.notifyFail(callback);
            }
        }


        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * In time and with a caller, the fail runnable is cancelled and handleResult runs with
         * null data, which reports and notifies failure. Late or without a caller, only pingbacks
         * with error kind 1 are sent and failing the caller is left to the runnable.
         */
        @Override
        public void onFail(Object t) {
            long duration = System.currentTimeMillis() - this.startTime;
            PassportLog.log("MobileLoginHelper-->", "CommonPrefetchMobileCallback onFail");
            if (!MobileLoginHelper.isTimeExpired(this.startTime, this.timeout) && this.callback != null) {
                PBUtils.mainHandler.removeCallbacks(this.failRunnable);
                handleResult(this.operator, null, this.callback, false, duration, tag);
            } else {
                LoginPingback.sendPrefetchPingback(this.operator, 1, "", "" + duration, tag, "0");
                PingbackSender.sendMobileLoginPingback(this.operator, 1, 1, "", tag, duration);
            }
        }

        @Override
        public void onSuccess(JSONObject data) {
            long duration = System.currentTimeMillis() - this.startTime;
            boolean isOverTime = MobileLoginHelper.isTimeExpired(this.startTime, this.timeout);
            PassportLog.log("MobileLoginHelper-->", "CommonPrefetchMobileCallback result received, isExpired " + isOverTime);
            if (!isOverTime && this.callback != null) {
                PBUtils.mainHandler.removeCallbacks(this.failRunnable);
                handleResult(this.operator, data, this.callback, false, duration, tag);
            } else {
                handleResult(this.operator, data, null, isOverTime, duration, tag);
            }
        }
    }

    /**
     * Wipes the cached prefetch only when expired; the returned flag lets canUsePrefetch stop
     * early.
     */
    static boolean clearExpiredPrefetch() {
        boolean expired = isPrefetchExpired();
        if (expired) {
            clearPrefetch();
        }
        Logger2.log("MobileLoginHelper-->", "access code is expires " + expired);
        return expired;
    }

    /**
     * Carrier 3 needs only a non-empty phone; carrier 2 also needs a pToken when the stored
     * provider is 1; carrier 1 and any other code give false.
     */
    static boolean hasPhoneNumber(int operator, String phone) {
        switch (operator) {
            case 3: {
                return !PBUtils.isEmpty(phone);
            }
            case 2: {
                boolean isSidecar = AccountInfoHolder.getInstance().getProvider() == 1;
                return isSidecar ? !PBUtils.isEmpty(phone) && !PBUtils.isEmpty(AccountInfoHolder.getInstance().getPToken()) : !PBUtils.isEmpty(phone);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Strictly greater, so a reply exactly timeout ms after startTime still counts as in time.
     */
    private static boolean isTimeExpired(long startTime, long timeout) {
        long interval = System.currentTimeMillis() - startTime;
        return interval > timeout;
    }

    public static void reportPrefetchDuration(long startTime) {
        PingbackSender.sendMobileLoginPingback(LoginFlow.getInstance().getSimOperator(), 2, 0, "", AccountInfoHolder.getInstance().getPingbackTag(), System.currentTimeMillis() - startTime);
    }

    /**
     * Sends the mobile login pingback; the seg gets a "_same" suffix when a saved login phone matches
     * the local or the previous login phone.
     *
     * @param tag       page tag
     * @param seg       page seg
     * @param isSamePhone whether the pingback is sent at all
     */
    public static void reportSamePhoneLogin(String tag, String seg, boolean isSamePhone) {
        if (!isSamePhone) return;

        // Stays false if any lookup below throws, so the pingback falls back to the plain seg.
        boolean isHidePhone = false;

        try {
            String localPhone = VipStatusUtil.getLocalPhone();
            String previousLoginPhone = LoginFlow.getInstance().getLastLoginPhone();
            List<PsdkLoginInfoBean> mobileLoginInfos = PsdkSwitchLoginManager.INSTANCE.loadLoginInfoList();
            // With no saved login entries the plain seg is sent and the method returns at once.
            if (PBUtils.isListEmpty(mobileLoginInfos)) {
                PingbackSender.sendPingbackWithParams("21", tag, seg, "", "", "");
                return;
            }
            for (PsdkLoginInfoBean bean : mobileLoginInfos) {
                if (bean == null) {
                    continue;
                }
                if (!PBUtils.isEmpty(bean.getUserPhoneNum())) {
                    // OR-accumulated, so one matching entry among several is enough for the
                    // "_same" suffix.
                    isHidePhone |= isSamePhone(bean.getUserPhoneNum(), localPhone, previousLoginPhone);
                }
            }
        } catch (Exception e) {
        }

        PingbackSender.sendPingbackWithParams("21", tag, isHidePhone ? seg + "_same" : seg, "", "", "");
    }

    /**
     * Matches the local phone exactly but the previous login phone only by suffix, so a previous
     * value carrying a country prefix before the bare number still counts as the same phone.
     */
    public static boolean isSamePhone(String phone, String localPhone, String previousLoginPhone) {
        if ((!PBUtils.isEmpty(localPhone)) && localPhone.equals(phone)) {
            return true;
        }

        if ((!PBUtils.isEmpty(previousLoginPhone)) && previousLoginPhone.endsWith(phone)) {
            return true;
        }
        return false;
    }

    /**
     * On success hides the keyboard and opens LiteMobileLoginFragment with from_sms_click set; on
     * failure shows the SMS login UI unless the current page is already SmsFeedbackPage. The
     * loading bar is dismissed on both paths.
     */
    private static void finishLiteLogin(boolean success, LiteAccountActivity activity, LiteBaseFragment fragment) {
        if (success) {
            PBUIHelper.hideSoftkeyboard(activity);
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_sms_click", true);
            LiteMobileLoginFragment.startWithArguments(activity, bundle);
        } else if (!(fragment instanceof SmsFeedbackPage)) {
            activity.dismissLoadingBar();
            BaseSmsLoginUI.show(activity);
        }
        activity.dismissLoadingBar();
    }

    /**
     * Only true stamps the time, committed to the passport preferences, so expiry counts from the
     * latest successful prefetch; false leaves the old stamp in place.
     */
    public static void setPrefetched(boolean prefetched) {
        MobileLoginHelper.prefetched = prefetched;
        if (prefetched) {
            UserPrefs.putLongWithCommit("IS_PREFETCH_MOBILE_PHONE_OVER", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences", true);
        }
    }

    /**
     * Posts to the main thread even when already on it, so the caller is answered after the
     * current call returns; a null callback is skipped.
     */
    private static <T> void notifySuccess(Callback<T> callback, T data) {
        if (callback == null) {
            return;
        }
        PBUtils.postToMain(() -> {
            callback.onSuccess(data);
        });
    }

    /**
     * Same posting rule as notifySuccess; onFail always receives null, never a reason.
     */
    private static void notifyFail(Callback<String> callback) {
        if (callback == null) {
            return;
        }
        PBUtils.postToMain(() -> {
            callback.onFail(null);
        });
    }

    private static boolean isValidOperator(int operator) {
        return operator == 1 || operator == 2 || operator == 3;
    }

    /**
     * Also stores operator in LoginFlow. Only the flag of the given carrier can survive, the
     * others are forced false, so the result is that carrier's remote switch and, for carrier 1,
     * also a non-empty app key and id. A switch-off pingback fires for the matched carrier when
     * its switch is off.
     */
    private static boolean isOperatorEnabled(int operator) {
        boolean isCmccLoginOpen = PassportPrefs.isPassportOpenMobileLoginCmcc();
        boolean isMobileOperator = isCmccLoginOpen;
        boolean isUnicomOperator = PassportPrefs.isPassportOpenMobileLoginCucc();
        boolean isTelecomOperator = PassportPrefs.isPassportOpenMobileLoginCtcc();
        PassportLog.log("MobileLoginHelper-->", "isCMCCLoginOpen is " + isMobileOperator + " isCUCCLoginOpen is " + isUnicomOperator + " isCTCCLoginOpen is " + isTelecomOperator);
        PassportLog.log("MobileLoginHelper-->", "simOperator is : " + operator);
        LoginFlow.getInstance().setSimOperator(operator);
        if (operator == 1) {
            PassportLog.log("MobileLoginHelper-->", "get operator from cmcc");
            Pair<String, String> appKeyAndId = VipStatusUtil.getCmccAppKeyAndId();
            if (PBUtils.isEmpty(appKeyAndId.first) || PBUtils.isEmpty(appKeyAndId.second)) {
                PassportLog.log("MobileLoginHelper-->", "cmcc enable false, appkey or appId is empty");
                isMobileOperator = false;
            }
            // the switch pingback only reflects the remote switch, not the missing app key
            if (!isCmccLoginOpen) {
                LoginPingback.sendPageShowPingback("", 27, 0, "switch-off2", 1);
            }
            isTelecomOperator = false;
            isUnicomOperator = false;
        } else if (operator == 2) {
            PassportLog.log("MobileLoginHelper-->", "get operator from cucc");
            if (!isUnicomOperator) {
                LoginPingback.sendPageShowPingback("", 27, 0, "switch-off2", 2);
            }
            isMobileOperator = false;
            isTelecomOperator = false;
        } else if (operator == 3) {
            PassportLog.log("MobileLoginHelper-->", "get operator from ctcc");
            if (!isTelecomOperator) {
                LoginPingback.sendPageShowPingback("", 27, 0, "switch-off2", 3);
            }
            isUnicomOperator = false;
            isMobileOperator = false;
        } else {
            isMobileOperator = false;
            isTelecomOperator = false;
            isUnicomOperator = false;
        }
        PassportLog.log("MobileLoginHelper-->", "isMobileOperator is " + isMobileOperator + " isUnicomOperator is " + isUnicomOperator + " isTelecomOperator is " + isTelecomOperator);
        return isMobileOperator || isUnicomOperator || isTelecomOperator;
    }

    /**
     * Reuses a cached prefetch only if it has not expired and the SIM's carrier equals the one
     * stored with it. A carrier change stores the new code and drops the cache; a stored -1 drops
     * it too.
     */
    public static boolean canUsePrefetch() {
        if (prefetched) {
            if (clearExpiredPrefetch()) {
                PassportLog.log("LoginFlow", "prefech time over");
                return false;
            }
            int operator = LoginFlow.getInstance().getSimOperator();
            int simOperator = PBUtils.getCarrierCode(PassportBridge.getContext());
            PassportLog.log("MobileLoginHelper-->", "lastSimOperator is: " + operator + "simOperator is : " + simOperator);
            if (simOperator != operator) {
                LoginFlow.getInstance().setSimOperator(simOperator);
                clearPrefetch();
            } else if (operator == -1) {
                clearPrefetch();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Carrier 1 expires after a fixed 7200000 ms, two hours; carriers 2 and 3 after 75% of their
     * stored expiry in seconds, e.g. 3600 gives 2700000 ms. Any other code counts as expired, and
     * without a stored timestamp the interval is measured from 0.
     */
    private static boolean isPrefetchExpired() {
        long prefetchTime = UserPrefs.getLong("IS_PREFETCH_MOBILE_PHONE_OVER", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long intervalTime = System.currentTimeMillis() - prefetchTime;
        int operator = LoginFlow.getInstance().getSimOperator();
        if (operator == 1) {
            return intervalTime > 7200000;
        } else if (operator == 2) {
            return ((float) intervalTime) > (LoginFlow.getInstance().getCuccExpires() * 1000 * 0.75f);
        } else if (operator == 3) {
            return ((float) intervalTime) > (LoginFlow.getInstance().getCtccExpires() * 1000 * 0.75f);
        } else {
            return true;
        }

    }

    /**
     * Resets the flag and the caches in UnicomPhoneHelper and AccountInfoHolder; the phone fields
     * in LoginFlow are left as they are.
     */
    public static void clearPrefetch() {
        setPrefetched(false);
        UnicomPhoneHelper.clearCache2();
        AccountInfoHolder.getInstance().clear();
    }

    /**
     * Checks in order: not offered while logged in with account switching enabled, then the global
     * switch, mobile data and a SIM of a known carrier, each failure sending a page-show pingback
     * naming the cause; the last step defers to isOperatorEnabled.
     */
    public static boolean isMobileLoginAvailable(Context context, String switchPage) {
        if (PassportBridge.isLoggedIn() && PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            PassportLog.log("MobileLoginHelper-->", "isMobileSdkEnable return false ,because of switch account ");
            return false;
        }

        boolean isMobileLoginOpen = PassportPrefs.isPassportOpenMobileLogin();
        PassportLog.log("MobileLoginHelper-->", "isMobileLoginOpen is " + isMobileLoginOpen);
        if (!isMobileLoginOpen) {
            LoginPingback.sendPageShowPingback("", 27, 0, "switch-off1", LoginMatchUtil.INSTANCE.getScreenDp());
            return false;
        }

        boolean isMobileNetworkAvailable = PBUtils.isMobileDataEnabled(context);
        PassportLog.log("MobileLoginHelper-->", "isMobileNetworkAvailable is " + isMobileNetworkAvailable);
        if (!isMobileNetworkAvailable) {
            LoginPingback.sendPageShowPingback("", 27, 0, "4goff", LoginMatchUtil.INSTANCE.getScreenDp());
            return false;
        }

        int simOperator = PBUtils.getCarrierCode(context);
        if (!isValidOperator(simOperator)) {
            LoginPingback.sendPageShowPingback("", 27, 0, "nosimcard", LoginMatchUtil.INSTANCE.getScreenDp());
            return false;
        }

        return isOperatorEnabled(simOperator);
    }

    /**
     * Hands the carrier and page tag already stored in LoginFlow to MobileLoginManager.startLogin,
     * with no checks and no timeout guard here.
     */
    public static void prefetchForLogin(Context context, Callback<String> callback) {
        int operator = LoginFlow.getInstance().getSimOperator();
        String tag = LoginFlow.getInstance().getPageTag();
        new MobileLoginManager().startLogin(context, operator, tag, callback);
    }

    /**
     * Skips the network when a valid prefetch is cached; otherwise shows a loading bar and runs a
     * 3000 ms prefetch whose outcome goes to finishLiteLogin, with a toast on failure.
     */
    public static void loginLite(final LiteAccountActivity activity, final LiteBaseFragment fragment) {
        if (!canUsePrefetch()) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_on_loading));
            prefetchWithTimeout(activity, new Callback<String>() {
                @Override
                public void onFail(Object data) {
                    PassportLog.log("MobileLoginHelper-->", "lite prefetch phone fail");
                    ToastUtils.showToast(activity, R.string.psdk_mobile_login_failed);
                    MobileLoginHelper.finishLiteLogin(false, activity, fragment);
                }

                @Override
                public void onSuccess(String data) {
                    MobileLoginHelper.finishLiteLogin(true, activity, fragment);
                }
            }, LoginFlow.getInstance().getPageTag(), true);
        } else {
            MobileLoginHelper.finishLiteLogin(true, activity, fragment);
        }
    }

    public static void prefetchWithTimeout(Context context, Callback<String> callback, String tag, boolean isFirstPrefetch) {
        startPrefetch(context, 3000, callback, tag, isFirstPrefetch);
    }

    /**
     * Runs only for carrier 1, only while no pre-token is held and only if
     * psdk_close_cmcc_pre_token is not "1". A reply whose JSON holds a non-empty token is stored;
     * empty or unparsable replies are ignored and the callback has no failure handling here.
     */
    public static void fetchPreToken(Context context) {
        String isCloseYDHPreToken = SharedPrefs.getFileString(context, "psdk_close_cmcc_pre_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        if ("1".equals(isCloseYDHPreToken)) {
            return;
        }

        int operator = LoginFlow.getInstance().getSimOperator();
        if (operator != 1 || !PBUtils.isEmpty(AccountInfoHolder.getInstance().getPreToken())) {
            return;
        }

        new MobileLoginManager().requestTokenFromServer(context, false, new Callback<String>() {
            @Override
            public void onSuccess(String token) {
                if (PBUtils.isEmpty(token)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(token);
                    String ptoken = JsonUtils.readString(jsonObject, "token");
                    if (!PBUtils.isEmpty(ptoken)) {
                        AccountInfoHolder.getInstance().setPreToken(ptoken);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Success here hands the caller the access code, not the phone: resultCode "0" with a
     * non-empty accessCode delivers it, any other reply goes through onFail to notifyFail. A phone
     * present in the reply still marks the prefetch done and is stored even when the access code
     * is empty.
     */
    public static void prefetchCuccAccessCode(final Callback<String> callback) {
        CuccAuthHelper.getLoginToken(new Callback<JSONObject>() {
            @Override
            public void onFail(Object data) {
                notifyFail(callback);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = JsonUtils.readString(data, "resultCode");
                if ("0".equals(code)) {
                    int provider = JsonUtils.readIntOrDefault(data, "provider", 1);
                    JSONObject resultData = JsonUtils.readObj(data, "resultData");
                    String phone = JsonUtils.readString(resultData, "mobile");
                    String accessCode = JsonUtils.readString(resultData, "accessCode");
                    int expires = JsonUtils.readInt(resultData, "expires");
                    String pToken = JsonUtils.readString(resultData, "pToken");

                    LoginFlow.getInstance().setAccessCode(accessCode);
                    AccountInfoHolder.getInstance().setPToken(pToken);
                    LoginFlow.getInstance().setCuccExpires(expires);
                    AccountInfoHolder.getInstance().setProvider(provider);

                    if (!PBUtils.isEmpty(phone)) {
                        MobileLoginHelper.setPrefetched(true);
                        LoginFlow.getInstance().setSecurityPhone(phone);
                        LoginFlow.getInstance().setDisplayPhone("+86 " + phone);
                    }
                    if (!PBUtils.isEmpty(accessCode)) {
                        MobileLoginHelper.notifySuccess(callback, accessCode);
                    } else {
                        onFail(null);
                    }
                } else {
                    onFail(null);
                }
            }
        }, "SecCuccLogin", "0", true);
    }

    public static void startPrefetch(Context context, long timeout, Callback<String> callback, String tag, boolean fromQuickLogin) {
        // Fails synchronously, before any request, when mobile data is off while the mobile-data
        // preference is set, unless the call comes from quick login.
        if (!fromQuickLogin && PassportPrefs.isMobileLoginData(context) && !PBUtils.isMobileDataEnabled(context)) {
            if (callback != null) {
                callback.onFail(null);
            }
            return;
        }
        // Reuses the carrier stored in LoginFlow and asks the SIM only when that is not 1 to 3.
        int simOperator = LoginFlow.getInstance().getSimOperator();
        if (!isValidOperator(simOperator)) {
            simOperator = PBUtils.getCarrierCode(context);
            LoginFlow.getInstance().setSimOperator(simOperator);
        }
        if (!isValidOperator(simOperator)) {
            if (callback != null) {
                callback.onFail(null);
            }
            LoginPingback.sendPageShowPingback("", 27, 0, "simtype" + simOperator, LoginMatchUtil.INSTANCE.getScreenDp());
            return;
        }
        // Drops any earlier result so a stale phone cannot answer this request.
        clearPrefetch();
        long startTime = System.currentTimeMillis();
        PingbackSender.sendMobileLoginPingback(simOperator, 1, 20, "", tag, 0);
        // Carriers 1 and 3 send an extra start pingback; carrier 2 instead gets 4000 ms, but only
        // when exactly 3000 ms was asked for, so custom timeouts pass through unchanged.
        if ((simOperator == 1) || (simOperator == 3)) {
            LoginPingback.sendPrefetchPingback(simOperator, 20, "", "", tag, "0");
        } else if (simOperator == 2 && timeout == 3000L) {
            // Unicom gets a longer default timeout
            timeout = 4000L;
        }

        PrefetchFailRunnable failTask = new PrefetchFailRunnable(simOperator, callback, tag);
        failTask.timeout = timeout;
        Callback<JSONObject> realCallback = new CommonPrefetchMobileCallback(simOperator, startTime, timeout, failTask, callback);

        MobileLoginManager loginManager = new MobileLoginManager();
        ((CommonPrefetchMobileCallback) realCallback).setTag(tag);
        loginManager.startCarrierRequest(context, simOperator, realCallback, tag);

        // Posted after the request starts; a reply that arrives in time removes this task through
        // CommonPrefetchMobileCallback before it fires.
        PBUtils.mainHandler.postDelayed(failTask, timeout);
    }


    public static void reportLoginDuration(long startTime) {
        // Step 3 with error kind 6, duration measured from the given start time.
        PingbackSender.sendMobileLoginPingback(LoginFlow.getInstance().getSimOperator(), 3, 6, "", AccountInfoHolder.getInstance().getPingbackTag(), System.currentTimeMillis() - startTime);
    }

}
