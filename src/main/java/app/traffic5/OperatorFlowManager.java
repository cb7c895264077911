/*
 * Works out which mobile carrier the device uses by querying a remote operators endpoint and
 * storing the carrier id it returns, then starts carrier-specific user-id and order-status
 * requests through CmccFlowManager, CtccFlowManager and the Unicom managers. The three query
 * methods share one static in-progress flag, so only one operator query is outstanding at a time.
 * Two separate completion timestamps throttle the rate-limited path and the resume path. After an
 * IP-based query succeeds, checkSimState either clears every carrier's cached flow data for an
 * unusable SIM or runs a per-carrier check that SimIntervalHelper throttles per carrier. Launch
 * queries instead go on to fetch user ids unless the caller passed ONLY_GET_OPERATOR.
 */
package app.traffic5;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velreren.qytraffic.basewrapper.OperatorUtil.OPERATOR;
import com.velreren.qytraffic.net.HttpClient;

import app.unicom.NewCardManager;
import app.unicom.UnicomCardManager;
import app.unicom.UnicomCsManager;
import app.unicom.UnicomNetInfo;
import app.unicom.UnicomPackageManager;

import app.traffic3.Logger2;
import app.traffic3.NetUtils;
import app.network4.NetworkTypeUtils;
import app.traffic3.OperatorHelper;
import app.traffic3.RequestLimiter;
import app.traffic3.SimIntervalHelper;
import app.traffic3.TrafficBizReporter;

import app.traffic4.TrafficLogger;

import callback3.StringCallback;

import cmcc.flow.CmccFlowManager;
import threshold.CtccFlowManager;
import obrerix.ParamsModel;
import unicom.meal.UnicomMealFlow;

import util3.ExceptionUtils2;
import util3.UrlParams;

import appcontext.AppContextHolder;
import base.BaseConfigRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static methods. Every read and write of the four flags goes through
 * a synchronized static accessor, so all of them lock on the class object.
 */
public class OperatorFlowManager extends BaseConfigRequest {

    /**
     * Completion time (success or error) of the last requestOperatorOnIp call. While it is 0 the
     * throttle never applies, because the check requires a value above 0.
     */
    private static long lastRequestTime = 0;
    /**
     * Completion time of the last requestOperatorOnIpWithoutLimit call. checkOperatorOnResume
     * reads it to decide between querying now and scheduling a deferred query.
     */
    private static long lastDelayedRequestTime = 0;
    /**
     * Shared by all three request methods. It is set only in tryStartRequest and cleared in every
     * success and error callback.
     */
    private static boolean requestInProgress = false;
    /**
     * True while a deferred Timer query from checkOperatorOnResume is waiting, so repeated resumes
     * schedule at most one.
     */
    private static boolean delayedCheckPending = false;

    /**
     * Only asks the mobile and telecom managers to refresh their traffic percentage. It does not
     * detect the carrier.
     */
    public static void initFlowState(Context context) {
        CmccFlowManager.getInstance().requestTrafficPercent(context);
        CtccFlowManager.getInstance().requestTrafficPercent(context);
    }

    private static synchronized void setDelayedCheckPending(boolean b) {
        delayedCheckPending = b;
    }

    private static synchronized void setRequestInProgress(boolean b) {
        requestInProgress = b;
    }

    /**
     * Test-and-set under the class lock: two threads racing here cannot both get true. The loser
     * returns false without sending a request.
     */
    private static synchronized boolean tryStartRequest() {
        if (requestInProgress) {
            return false;
        }
        requestInProgress = true;
        return true;
    }

    private static synchronized void setLastRequestTime(long currentTimeMillis) {
        lastRequestTime = currentTimeMillis;
    }

    private static synchronized void setLastDelayedRequestTime(long currentTimeMillis) {
        lastDelayedRequestTime = currentTimeMillis;
    }

    /**
     * Used only for log text. Any value not listed, such as a newer SIM state, yields "unknown##".
     * The log line joins the raw int and the name with no separator, so SIM_STATE_READY (5) logs
     * as "5SIM_STATE_READY".
     */
    private static String simStateName(int simState) {
        String result = "unknown##";
        if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            result = "SIM_STATE_UNKNOWN";
        } else if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            result = "SIM_STATE_ABSENT";
        } else if (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
            result = "SIM_STATE_PIN_REQUIRED";
        } else if (simState == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
            result = "SIM_STATE_PUK_REQUIRED";
        } else if (simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
            result = "SIM_STATE_NETWORK_LOCKED";
        } else if (simState == TelephonyManager.SIM_STATE_READY) {
            result = "SIM_STATE_READY";
        }

        Logger2.logMessage("ObreRix_request", "sim state, " + simState + result);
        return result;
    }

    /**
     * If the last unthrottled query finished within getNetChangeInterval, schedules one deferred
     * query and returns. Otherwise it queries at once and reports 1. For example, with an interval
     * of 600000 ms and the last query 120000 ms ago, a timer is set for the full 600000 ms from
     * now, not for the remaining 480000 ms.
     */
    public static void checkOperatorOnResume(final Context context) {
        if (context != null && NetworkTypeUtils.isConnected(context)) {
            final long nowTime = System.currentTimeMillis();
            long requestTime = getLastDelayedRequestTime();
            // Math.abs makes a clock that moved backwards still count as "recent" rather than
            // giving a negative gap that always passes.
            if (requestTime > 0 && Math.abs(nowTime - requestTime) <= RequestLimiter.getNetChangeInterval(context)) {
                if (Logger2.isDebug()) {
                    Logger2.logMessage("ObreRix_request", "不请求判断运营商接口，上一次请求接口成功时间为", requestTime, " 现在：", nowTime);
                }

                if (!isDelayedCheckPending()) {
                    setDelayedCheckPending(true);
                    Logger2.logMessage("ObreRix_request", "设置10分钟后调用判断运营商和对应运营商订购API闹钟");
                    // Each schedule creates its own Timer, and so its own background thread. The
                    // task cancels that Timer once it has run.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            // Runs on the Timer thread. If the query is refused (offline or
                            // another query in progress), nothing is reported and nothing is
                            // retried, but the pending flag is still cleared below.
                            if (requestOperatorOnIpWithoutLimit(context)) {
                                TrafficBizReporter.reportOperatorOnIp(2);
                            }

                            Logger2.logMessage("ObreRix_request", "触发->设置10分钟后调用判断运营商和对应运营商订购API闹钟");
                            // Clearing the flag before cancelling lets the next resume inside the
                            // window schedule a new deferred query.
                            setDelayedCheckPending(false);
                            timer.cancel();
                        }

                    }, RequestLimiter.getNetChangeInterval(context));

                } else {
                    Logger2.logMessage("ObreRix_request", "已经设置10分钟后调用判断运营商和对应运营商订购API闹钟，不再调用");
                }

                return;
            }

            if (Logger2.isDebug()) {
                Logger2.logMessage("ObreRix_request", "先请求判断运营商接口，上一次请求接口成功时间为", requestTime, " 现在：", nowTime);
            }

            // Reports only when a request was actually dispatched. A false return means offline,
            // already in progress or a lost race in tryStartRequest.
            if (requestOperatorOnIpWithoutLimit(context)) {
                TrafficBizReporter.reportOperatorOnIp(1);
            }
        }
    }

    /**
     * Package-level entry the anonymous callbacks use to release the in-progress flag.
     */
    static void updateRequestInProgress(boolean requestInProgress) {
        setRequestInProgress(requestInProgress);
    }

    /**
     * Called only from success callbacks. A missing TelephonyManager leaves the state at
     * SIM_STATE_UNKNOWN, which takes the clear-cache branch.
     */
    private static void checkSimState(Context context, String from) {
        if (context == null) {
            return;
        }

        Integer state = TelephonyManager.SIM_STATE_UNKNOWN;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            state = telephonyManager.getSimState();
        }

        Logger2.logMessage("ObreRix_request", "checkSimState state:", state);
        // States not listed in this switch (for example newer SIM states) do nothing here but are
        // still logged at the end.
        switch (state) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                // Any SIM that cannot be used wipes cached flow data for all carriers, tagged with
                // the numeric state, e.g. "simInvalid#1".
                Logger2.logMessage("ObreRix_request", "sim invalid, clear all operator's flow cache.");
                clearAllOperatorFlowCache(context, "simInvalid#" + state);
                TrafficBizReporter.reportClearAllCache();
                break;

            case TelephonyManager.SIM_STATE_READY:
                Logger2.logMessage("ObreRix_request", "SIM_STATE_READY");

                // A ready SIM with no connection skips the carrier check entirely, without
                // touching the per-carrier timestamps.
                if (!NetworkTypeUtils.isConnected(context)) {
                    break;
                }

                OPERATOR operator = OperatorHelper.getOperatorType(context);
                switch (operator) {
                    case CHINA_MOBILE:
                        checkCmccSim(context, from);
                        break;

                    case CHINA_UNICOM:
                        // Unicom takes a numeric scene derived from the caller tag, while the
                        // mobile check gets the tag itself and converts it only when requesting a
                        // user id.
                        checkCuccSim(context, getSimCheckType(from));
                        break;

                    case CHINA_TELECOM:
                        checkCtccSim(context);
                        break;

                    default:
                        break;

                }
                break;
        }

        TrafficLogger.appendBuffer("checkSimState: " + simStateName(state));
    }

    /**
     * Throttled per carrier through SimIntervalHelper slot 1, where -1 means no previous check.
     * With getSimControlMinutes returning 30, the window is 30 * 60000 = 1800000 ms, so a check 20
     * minutes after the last one returns early.
     */
    private static void checkCmccSim(Context context, String from) {
        long lastTime = SimIntervalHelper.getLastTimeSim(1);
        Logger2.logMessage("ObreRix_request", "checkSimState lastCmccTime=" + lastTime + "; simInterval:" + FreeNetSwitchUtil.getSimControlMinutes(context));
        // The 60000L literal makes the multiplication long arithmetic.
        if (lastTime != -1 && Math.abs(System.currentTimeMillis() - lastTime) <= FreeNetSwitchUtil.getSimControlMinutes(context) * 60000L) {
            Logger2.logMessage("ObreRix_request", "checkSimState cmcc is in sim control time!");
            return;
        }

        // The timestamp is saved before any request goes out, so the control window starts even if
        // the later request fails or is never made.
        SimIntervalHelper.saveLastTimeSim(1);

        String phoneNumber = AppContextHolder.getMobCode();
        // With no stored mobile code, a user-id request is sent, scene 7 or 2 depending on the
        // caller tag. Otherwise order status is requested only when there is no existing order.
        if (TextUtils.isEmpty(phoneNumber)) {
            CmccFlowManager.getInstance().requestUserId(context, getSimCheckType(from));
        } else {
            boolean hasOrder = CmccFlowManager.getInstance().hasCmccOrder(context);
            if (!hasOrder) {
                Logger2.logMessage("ObreRix_request", "checkSimState,移动不免流[伪码存在]，请求订购关系");
                TrafficLogger.appendBuffer("checkSimState,移动不免流[伪码存在]，请求订购关系");
                // Passes the application context from AppContextHolder rather than the context
                // argument.
                CmccFlowManager.getInstance().requestOrderStatus(phoneNumber, AppContextHolder.getContext());
            }
        }
    }

    /**
     * Uses SimIntervalHelper slot 3 with the same time window as the mobile check. If the telecom
     * manager has an active status or a valid order status, it only refreshes traffic percent.
     */
    private static void checkCtccSim(Context context) {
        long lastTime;
        lastTime = SimIntervalHelper.getLastTimeSim(3);
        Logger2.logMessage("ObreRix_request", "checkSimState lastCtccTime=" + lastTime + "; simInterval:" + FreeNetSwitchUtil.getSimControlMinutes(context));
        if (lastTime != -1 && Math.abs(System.currentTimeMillis() - lastTime) <= FreeNetSwitchUtil.getSimControlMinutes(context) * 60000L) {
            Logger2.logMessage("ObreRix_request", "checkSimState ctcc is in sim control time!");
            return;
        }

        SimIntervalHelper.saveLastTimeSim(3);

        // Neither an active status nor a valid cached order status: order status is requested with
        // scene 2 only if the percent-requested flag is unset. Otherwise the case is just
        // reported.
        if (!CtccFlowManager.getInstance().hasActiveStatus() && !ParamsModel.isValid(CtccFlowManager.getInstance().getOrderStatus())) {
            boolean isCtccOrderRequestSuccessOnce = CtccFlowManager.getInstance().isPercentRequestedFlag();
            TrafficLogger.appendBuffer("checkSimState,电信不免流，请求订购关系 isCtccOrderRequestSuccessOnce=" + isCtccOrderRequestSuccessOnce);

            if (!isCtccOrderRequestSuccessOnce) {
                CtccFlowManager.getInstance().requestOrderStatus(context, 2);
            } else {
                TrafficBizReporter.reportCtccSuccessOnceWhenChange();
            }
        } else {
            CtccFlowManager.getInstance().requestTrafficPercent(context);
            Logger2.logMessage("ObreRix_request", "checkSimState,电信免流量订购状态已经存在，重新更新【订购状态+剩余流量】");
        }

    }

    /**
     * Uses SimIntervalHelper slot 2. The scene argument reaches only requestOrderStatus. The
     * user-id calls below always use 2.
     */
    private static void checkCuccSim(Context context, int scene) {
        boolean uniCardValid;
        long lastTime = SimIntervalHelper.getLastTimeSim(2);
        Logger2.logMessage("ObreRix_request", "checkSimState lastCuccTime=" + lastTime + "; simInterval:" + FreeNetSwitchUtil.getSimControlMinutes(context));
        if (lastTime != -1 && Math.abs(System.currentTimeMillis() - lastTime) <= FreeNetSwitchUtil.getSimControlMinutes(context) * 60000L) {
            Logger2.logMessage("ObreRix_request", "checkSimState cucc is in sim control time!");
            return;
        }

        SimIntervalHelper.saveLastTimeSim(2);

        // A valid card package or a valid Ln package ends the check. The timestamp above has
        // already been saved, so the window still applies.
        uniCardValid = UnicomMealFlow.isUnicomCardValid();
        if (uniCardValid) {
            Logger2.logMessage("ObreRix_request", "checkSimState,联通圣卡套餐有效，不请求联通包订购关系");
            return;
        }
        if (UnicomMealFlow.isUnicomLnValid()) {
            Logger2.logMessage("ObreRix_request", "checkSimState,辽宁联通套餐有效，不请求联通包订购关系");
            return;
        }

        String phone = AppContextHolder.getCuccUserId();
        if (TextUtils.isEmpty(phone)) {
            // With no stored Unicom user id, the manager decides whether to request one. If it
            // declines, a "keep" event with code "2" is reported instead.
            if (UnicomPackageManager.getInstance().shouldRequestUserId(context, 2)) {
                UnicomPackageManager.getInstance().requestUserId(context, 2);
            }else{
                TrafficBizReporter.reportCuccKeep("2");
            }

        } else {
            // With a user id present, order status is requested only when the meal flow is not
            // already valid.
            boolean isUnicomMealValid = UnicomMealFlow.isUnicomMealValid();
            if (!isUnicomMealValid) {
                Logger2.logMessage("ObreRix_request", "checkSimState,联通不免流[伪码存在]，请求订购关系");
                TrafficLogger.appendBuffer("checkSimState,联通不免流[伪码存在]，请求订购关系");
                UnicomPackageManager.getInstance().requestOrderStatus(phone, context, scene);
            }

        }
    }

    /**
     * Resets cached state in every carrier manager. NewCardManager receives an empty status and
     * null rather than a clear call. The caller tag goes to both the debug log and the file log.
     */
    private static void clearAllOperatorFlowCache(Context context, String from) {
        Logger2.logMessage("ObreRix_request", "%clear% clearAllOperatorFlowCache from " + from);
        CtccFlowManager.getInstance().clearAllCache(context, "clearAllOperatorFlowCache");
        CmccFlowManager.getInstance().clearAllCache(context, "clearAllOperatorFlowCache");
        UnicomPackageManager.getInstance().clearPackageCache(context, false, "clearAllOperatorFlowCache");
        UnicomCardManager.getInstance().clearCardCache(context, "clearAllOperatorFlowCache");
        UnicomCsManager.getInstance().clearCsCache(context, true, "clearAllOperatorFlowCache");
        UnicomNetInfo.getInstance().clearLnCache(context, "clearAllOperatorFlowCache");
        // NewCardManager is given an empty status and null in place of a separate clear call.
        NewCardManager.getInstance().saveStatusCache(context, "", null);
        TrafficLogger.appendToFile("%clear% clearAllOperatorFlowCache from " + from);
    }

    /**
     * Maps the launch caller tag to the numeric source passed to the mobile user-id request, e.g.
     * "host" gives 6. Any other tag, including null, gives 4, because equals is called on the
     * literal.
     */
    private static int getSourceType(String from) {
        if ("MainActivity".equals(from)) {
            return 5;
        } else if ("host".equals(from)) {
            return 6;
        } else if ("application".equals(from)) {
            return 1;
        } else {
            return 4;
        }
    }

    /**
     * Rate-limited query. The checks run in order: in-progress, throttle window, connectivity,
     * then tryStartRequest. A throttled call reports 4. Returns true once the request is
     * dispatched, not when it succeeds.
     */
    public static boolean requestOperatorOnIp(final Context context) {
        if (context == null) {
            return false;
        }

        if (isRequestInProgress()) {
            return false;
        }

        long nowTime = System.currentTimeMillis();
        long requestTime = getLastRequestTime();
        if (requestTime > 0 && Math.abs(nowTime - requestTime) <= RequestLimiter.getNetChangeInterval(context)) {
            TrafficBizReporter.reportOperatorOnIp(4);
            return false;
        }

        if (!NetworkTypeUtils.isConnected(context)) {
            return false;
        }

        if (!tryStartRequest()) {
            return false;
        }
        String url = "https://iface2.acme.example/carrier/1.0/operators?province=" + FreeNetSwitchUtil.getProvince();
        // UrlParams adds the shared query parameters to the province URL.
        final String requestUrl = UrlParams.appendCommonParams(new StringBuffer(url)).toString();

        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix_request", "request url(operator) : ", requestUrl);
        }

        // The timestamped prefix lets the file log pair this request line with its response or
        // error line.
        final String logPrefix = "%request% getOperatorOnIp#" + System.currentTimeMillis() + ": ";

        HttpClient.getInstance().requestBaseNet(requestUrl, new StringCallback() {

            @Override
            public void onSuccess(String response) {
                TrafficLogger.appendToFile(logPrefix + requestUrl, logPrefix + response);
                // The flag is released before parsing, so later queries are not blocked even if
                // parsing or the SIM check runs long.
                OperatorFlowManager.updateRequestInProgress(false);
                parseOperatorResponse(response, context);
                // Stamped after parsing. The SIM check uses the "getOperatorOnIp_sim" tag, which
                // maps to scene 2.
                OperatorFlowManager.setLastRequestTime(System.currentTimeMillis());

                checkSimState(context, "getOperatorOnIp_sim");
            }

            @Override
            public void onError(Throwable throwable, int errorCode, String errorMsg) {
                String result = errorCode + ";" + errorMsg;

                Logger2.logMessage("ObreRix_request", "error result of operator request : ", result);

                TrafficLogger.appendToFile(logPrefix + requestUrl, logPrefix + result);
                // Failures also stamp lastRequestTime, so an error throttles the next attempt just
                // as a success does. No SIM check follows.
                OperatorFlowManager.updateRequestInProgress(false);
                OperatorFlowManager.setLastRequestTime(System.currentTimeMillis());
            }

        });

        return true;
    }

    /**
     * Same query without the throttle check. It stamps lastDelayedRequestTime instead, which feeds
     * checkOperatorOnResume.
     */
    public static boolean requestOperatorOnIpWithoutLimit(final Context context) {
        if (context == null) {
            return false;
        }

        if (isRequestInProgress()) {
            return false;
        }

        if (!NetworkTypeUtils.isConnected(context)) {
            return false;
        }

        if (!tryStartRequest()) {
            return false;
        }
        String url = "https://iface2.acme.example/carrier/1.0/operators?province=" + FreeNetSwitchUtil.getProvince();
        final String requestUrl = UrlParams.appendCommonParams(new StringBuffer(url)).toString();

        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix_request", "request url(operator) : ", requestUrl);
        }

        final String logPrefix = "%request% getOperatorOnIp#" + System.currentTimeMillis() + ": ";

        HttpClient.getInstance().requestBaseNet(requestUrl, new StringCallback() {

            @Override
            public void onSuccess(String response) {
                TrafficLogger.appendToFile(logPrefix + requestUrl, logPrefix + response);
                OperatorFlowManager.updateRequestInProgress(false);
                parseOperatorResponse(response, context);
                OperatorFlowManager.setLastDelayedRequestTime(System.currentTimeMillis());
                // This tag makes getSimCheckType return 7, so Unicom order-status and mobile
                // user-id requests from here carry scene 7.
                checkSimState(context, "getOperatorOnIpWithoutLimit_wifiToMobile");
            }

            @Override
            public void onError(Throwable throwable, int errorCode, String errorMsg) {
                String result = errorCode + ";" + errorMsg;

                Logger2.logMessage("ObreRix_request", "error result of operator request : ", result);

                TrafficLogger.appendToFile(logPrefix + requestUrl, logPrefix + result);
                OperatorFlowManager.updateRequestInProgress(false);
                OperatorFlowManager.setLastDelayedRequestTime(System.currentTimeMillis());
            }

        });

        return true;
    }

    /**
     * Launch query with no throttle and no timestamp. Whether it succeeds or fails, it goes on to
     * getUserIdOnLaunch unless from is "ONLY_GET_OPERATOR". On error, that uses whatever carrier
     * OperatorHelper already reports.
     */
    public static boolean requestOperatorOnLaunch(final Context context, final String from) {
        if (context == null) {
            return false;
        }

        if (isRequestInProgress()) {
            return false;
        }


        Logger2.logMessage("ObreRix_request", "getOperatorOnLaunch>>>>>>");

        if (!NetworkTypeUtils.isConnected(context)) {
            return false;
        }

        if (!tryStartRequest()) {
            return false;
        }
        String url = "https://iface2.acme.example/carrier/1.0/operators?province=" + FreeNetSwitchUtil.getProvince();
        final String requestUrl = UrlParams.appendCommonParams(new StringBuffer(url)).toString();
        Logger2.logMessage("ObreRix_request", "request url(operator) : ", requestUrl);

        final String logPrefix = "%request% getOperatorOnLaunch#" + System.currentTimeMillis() + ": ";

        HttpClient.getInstance().requestBaseNet(requestUrl, new StringCallback() {

            @Override
            public void onSuccess(String response) {
                TrafficLogger.appendToFile(logPrefix + requestUrl, logPrefix + response);
                OperatorFlowManager.updateRequestInProgress(false);
                // Parsing finishes before the user-id step, so any changed carrier id is saved
                // first.
                parseLaunchOperatorResponse(response, context, from);

                TrafficBizReporter.reportGetUserIdOnLaunch("GetUserIdOnLaunch_FromSuccess");

                if (!"ONLY_GET_OPERATOR".equals(from)) {
                    getUserIdOnLaunch(context, from);
                }

            }

            @Override
            public void onError(Throwable throwable, int errorCode, String errorMsg) {
                String result = errorCode + ";" + errorMsg;

                Logger2.logMessage("ObreRix_request", "error result of operator request : ", result);

                TrafficLogger.appendToFile(logPrefix + requestUrl, logPrefix + result);
                OperatorFlowManager.updateRequestInProgress(false);

                TrafficBizReporter.reportGetUserIdOnLaunch("GetUserIdOnLaunch_FromError");

                if (!"ONLY_GET_OPERATOR".equals(from)) {
                    getUserIdOnLaunch(context, from);
                }

            }

        });

        return true;
    }

    /**
     * Only the without-limit tag yields 7. Every other tag, including the rate-limited one, yields
     * 2.
     */
    private static int getSimCheckType(String from) {
        return "getOperatorOnIpWithoutLimit_wifiToMobile".equals(from) ? 7 : 2;
    }

    private synchronized static long getLastRequestTime() {
        return lastRequestTime;
    }

    /**
     * Requests order status for the current carrier. On wifi, it also refreshes the carriers not
     * handled here. Unicom counts as handled even when a valid card or Ln package skipped its
     * request, so the wifi block does not request it either.
     */
    public static void checkStatusOnLaunch(Context context) {
        if (context != null) {
            boolean unicomRequested = false;
            boolean cmccRequested = false;
            boolean ctccRequested = false;

            OPERATOR operatorType = OperatorHelper.getOperatorType(context);
            Logger2.logMessage("ObreRix_request", "getStatusOnLaunch>>>>>> operator:" + operatorType);
            switch (operatorType) {
                case CHINA_MOBILE:
                    CmccFlowManager.getInstance().requestOrderStatus(AppContextHolder.getMobCode(), context);
                    cmccRequested = true;
                    break;

                case CHINA_UNICOM:
                    boolean uniCardValid = UnicomMealFlow.isUnicomCardValid();
                    if (uniCardValid) {
                        Logger2.logMessage("ObreRix_request", "联通圣卡套餐有效，不请求联通包订购关系[getStatusOnLaunch]");
                    } else if (UnicomMealFlow.isUnicomLnValid()) {
                        Logger2.logMessage("ObreRix_request", "辽宁联通套餐有效，不请求联通包订购关系[getStatusOnLaunch]");
                    } else {
                        UnicomPackageManager.getInstance().requestOrderStatus(AppContextHolder.getCuccUserId(), context, 1);
                    }
                    unicomRequested = true;
                    break;

                case CHINA_TELECOM:
                    // Telecom gets both an order-status request (scene 1) and a traffic-percent
                    // refresh.
                    CtccFlowManager.getInstance().requestOrderStatus(context, 1);
                    CtccFlowManager.getInstance().requestTrafficPercent(context);
                    ctccRequested = true;
                    break;

                default:
                    break;
            }


            // On wifi, also refresh every operator that was not requested above
            if (NetworkTypeUtils.isWifiNetwork(context)) {
                // The other Unicom and mobile requests need a stored user id or mobile code.
                // Telecom needs neither and only refreshes traffic percent.
                if (!unicomRequested && !TextUtils.isEmpty(AppContextHolder.getCuccUserId())) {
                    Logger2.logMessage("ObreRix_request", "requestUnicomPackageOrderStatusFromAcme in wifi");
                    UnicomPackageManager.getInstance().requestOrderStatus(AppContextHolder.getCuccUserId(), context, 1);
                }

                if (!cmccRequested && !TextUtils.isEmpty(AppContextHolder.getMobCode())) {
                    Logger2.logMessage("ObreRix_request", "requestCMCCOrderStatusFromAcme in wifi");
                    CmccFlowManager.getInstance().requestOrderStatus(AppContextHolder.getMobCode(), context);
                }

                if (!ctccRequested) {
                    CtccFlowManager.getInstance().requestTrafficPercent(context);
                }

            }
        }
    }

    private synchronized static long getLastDelayedRequestTime() {
        return lastDelayedRequestTime;
    }

    /**
     * Picks the user-id flow by carrier. Mobile passes a source number from getSourceType. Unicom
     * branches on which package is valid, and telecom repeats the order-status and percent
     * requests.
     */
    private static void getUserIdOnLaunch(final Context context, String from) {
        boolean shouldRequestUserId;
        boolean isUnicomLnValid;
        if (context == null) {
            return;
        }

        Logger2.logMessage("ObreRix_request", "getUserIdOnLaunch>>>>>>");
        if (!NetworkTypeUtils.isConnected(context)) {
            return;
        }

        OPERATOR operatorType = OperatorHelper.getOperatorType(context);
        switch (operatorType) {
            case CHINA_MOBILE:
                CmccFlowManager.getInstance().requestUserId(context, getSourceType(from));
                break;

            case CHINA_UNICOM:
                boolean uniCardValid = UnicomMealFlow.isUnicomCardValid();
                if (uniCardValid) {
                    Logger2.logMessage("ObreRix_request", "启动app，联通圣卡套餐有效，请求伪码验证订购关系");
                    // Even with a valid card package, the user-id request is gated by the package
                    // manager. It goes through UnicomCardManager, and a refusal reports keep code
                    // "1".
                    shouldRequestUserId = UnicomPackageManager.getInstance().shouldRequestUserId(context, 1);
                    if (shouldRequestUserId) {
                        UnicomCardManager.getInstance().requestCardUserId(context, 1);
                    }else{
                        TrafficBizReporter.reportCuccKeep("1");
                    }
                } else {
                    isUnicomLnValid = UnicomMealFlow.isUnicomLnValid();
                    if (isUnicomLnValid) {
                        Logger2.logMessage("ObreRix_request", "启动app，辽宁联通套餐有效，请求伪码验证订购关系");
                        // A valid Ln package asks UnicomNetInfo for order status directly, with no
                        // user-id gate.
                        UnicomNetInfo.getInstance().requestOrderStatus(context);
                    } else {
                        Logger2.logMessage("ObreRix_request", "启动app，请求联通包伪码验证订购关系");
                        shouldRequestUserId = UnicomPackageManager.getInstance().shouldRequestUserId(context, 1);
                        if (shouldRequestUserId) {
                            UnicomPackageManager.getInstance().requestUserId(context, 1);
                        }else{
                            TrafficBizReporter.reportCuccKeep("1");
                        }
                    }
                }
                break;

            case CHINA_TELECOM:
                CtccFlowManager.getInstance().requestOrderStatus(context, 1);
                CtccFlowManager.getInstance().requestTrafficPercent(context);
                break;

            default:
                break;
        }
    }

    private synchronized static boolean isDelayedCheckPending() {
        return delayedCheckPending;
    }

    private synchronized static boolean isRequestInProgress() {
        return requestInProgress;
    }

    /**
     * Expects a body of the form {"content":{"isp":{"id":N}}}. Missing objects leave the stored id
     * as it is. A missing id field becomes -1 and is saved if it differs. Empty responses and
     * dropped connections are ignored.
     */
    private static void parseOperatorResponse(String response, Context context) {
        if (!NetworkTypeUtils.isConnected(context) || TextUtils.isEmpty(response)) {
            return;
        }

        try {
            Logger2.logMessage("ObreRix_request", "result of operator request : ", response);
            JSONObject jsonObject = new JSONObject(response);
            JSONObject content = jsonObject.optJSONObject("content");
            if (content != null) {
                JSONObject isp = content.optJSONObject("isp");
                if (isp != null) {
                    int id = isp.optInt("id", -1);
                    // Writes only on change. For example, stored 1 and a response id of 3 saves 3,
                    // while a response id of 1 leaves storage untouched.
                    if (id != NetUtils.getOperatorId(context)) {
                        NetUtils.saveOperatorId(context, id);

                    }
                }
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
    }

    /**
     * Same parsing as parseOperatorResponse. When a different carrier id is saved in
     * ONLY_GET_OPERATOR mode, it also reports a carrier change.
     */
    private static void parseLaunchOperatorResponse(String response, Context context, String from) {
        if (!NetworkTypeUtils.isConnected(context)) {
            return;
        }

        if (TextUtils.isEmpty(response)) {
            Logger2.logMessage("ObreRix_request", "result of operator request==null");
            return;
        }

        try {
            Logger2.logMessage("ObreRix_request", "result of operator request : ", response);
            JSONObject jsonObject = new JSONObject(response);
            JSONObject content = jsonObject.optJSONObject("content");
            if (content != null) {
                JSONObject isp = content.optJSONObject("isp");
                if (isp != null) {
                    int id = isp.optInt("id", -1);
                    if (id != NetUtils.getOperatorId(context)) {
                        NetUtils.saveOperatorId(context, id);

                        if ("ONLY_GET_OPERATOR".equals(from)) {
                            TrafficBizReporter.reportRefreshDiffCarrier();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and any id saved earlier stays in place.
            ExceptionUtils2.logException(e);
        }
    }



}
