/*
 * Obtains and caches the carrier's user id and package order status, and decides when to ask for
 * the id again. requestUserId is the entry point. It is guarded by a static in-flight flag and a
 * request limiter, and builds its URL from the device IP. On success it stores the id in
 * AppContextHolder and a cache file, broadcasts a change, and chains into requestOrderStatus.
 * requestOrderStatus parses the order through parseOrderStatus and handleOrderResponse, falling
 * back to NewCardManager when no valid package status results. shouldRequestUserId gates new
 * requests with per-source timestamps kept in the qy_traffic_plugin_sp store, and each request
 * stage is reported through TrafficDeliver.
 */
package app.unicom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.traffic3.Logger2;
import app.traffic3.MockConfig;
import app.traffic3.NetUtils;
import app.network4.NetworkTypeUtils;
import app.traffic3.RequestLimiter;
import app.traffic3.TrafficBizReporter;
import app.traffic3.TrafficDeliver;
import app.traffic4.TrafficLogger;
import app.traffic5.FreeNetSwitchUtil;
import app.traffic5.OperatorFlowManager;
import callback3.StringCallback;
import com.velreren.qytraffic.net.HttpClient;
import obrerix.ParamsModel;
import obrerix.RequestStatistics;
import unicom.meal.UnicomMealFlow;
import util3.ExceptionUtils2;
import util3.FileUtils2;
import util3.SpUtils;
import util3.UrlParams;
import appcontext.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomFlowManager {
    /**
     * Static, so it spans every instance: true while a user-id request is in flight. It is only
     * read or written through the synchronized static helpers below, and each exit path of
     * requestUserId after a successful claim sets it back to false.
     */
    private static boolean isGettingUserId = false;
    /**
     * IP chosen by buildUnicomUserIdRequestUrl; requestUserId copies it right after building the
     * URL so the failure report can include it.
     */
    private String localIp;

    public UnicomFlowManager() {
    }

    /**
     * Traffic of Request usermobile code
     */
    private static void reportUnicomGetNumberTraffic(int httpStat, String httpErr, String requestFrom, String requestTime,
                                                     String flushCacheStat, String httpReqIP) {
        // Reports one stage of the user-id request: callers pass http_stat 0 at start, -1 on a
        // network error, 2 when no id came back and 1 on success. extinfo is added only when an IP
        // is given, and a JSON failure drops only that field while the rest is still delivered.
        Map<String, String> params = new HashMap<String, String>();
        params.put("oper", String.valueOf(1));
        params.put("bizname", "QYCUCCGetNumber");
        params.put("http_stat", String.valueOf(httpStat));
        params.put("http_err", httpErr);
        params.put("request_from", requestFrom);
        params.put("req_dur", requestTime);
        params.put("userid_status", flushCacheStat);

        try {
            if (!TextUtils.isEmpty(httpReqIP)) {
                JSONObject extObj = new JSONObject();
                extObj.put("pip", httpReqIP);
                params.put("extinfo", extObj.toString());
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.example/v5/mbd/traffic", params);
    }

    /**
     * Traffic of Request usermobile code (new card)
     */
    public static void reportUnicomCheckNewCardStatusTraffic(int httpStat, String httpErr, String requestFrom, String requestTime,
                                                             String flushCacheStat, String httpReqIP) {
        // Same parameter set and endpoint as reportUnicomGetNumberTraffic, differing only in the
        // bizname value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("oper", String.valueOf(1));
        params.put("bizname", "QYCUCCNewCardStatus");
        params.put("http_stat", String.valueOf(httpStat));
        params.put("http_err", httpErr);
        params.put("request_from", requestFrom);
        params.put("req_dur", requestTime);
        params.put("userid_status", flushCacheStat);

        try {
            if (!TextUtils.isEmpty(httpReqIP)) {
                JSONObject extObj = new JSONObject();
                extObj.put("pip", httpReqIP);
                params.put("extinfo", extObj.toString());
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://msg.example/v5/mbd/traffic", params);
    }

    /**
     * Building Unicom userid request URL
     */
    private StringBuffer buildUnicomUserIdRequestUrl() {
        // An address starting with 192.168. is reported as invalid and replaced by
        // NetUtils.getIpAddress(true). A success report follows only when the replacement is
        // non-empty and outside that range. Whatever the replacement returns is used either way.
        String localIp = NetUtils.getLocalIp();

        if (!TextUtils.isEmpty(localIp)) {
            if (localIp.startsWith("192.168.")) {
                TrafficBizReporter.reportCuccIpInvalid();
                localIp = NetUtils.getIpAddress(true);

                if (!TextUtils.isEmpty(localIp) && !localIp.startsWith("192.168.")) {
                    TrafficBizReporter.reportCuccIpReplaceSuccess();
                }
            }
        }
        // Debug-only log of all candidate addresses; it calls the NetUtils lookups again but does
        // not change the chosen IP.
        if (Logger2.isDebug()) {
            Logger2.logMessage("ObreRix_base_unicom", "all_local_ip:" + NetUtils.getLocalIpv4Addresses()
                    + "; local_ip[old]:" + NetUtils.getLocalIp() + "; local_ip[new]:" + NetUtils.getIpAddress(true));
        }
        // Kept on the instance because requestUserId reads it after this call, so the field and
        // the URL carry the same value.
        this.localIp = localIp;
        StringBuffer buffer = new StringBuffer("http://iface.example/carrier/2.0/unicom/pseudo");
        buffer.append("?pip=");
        buffer.append(localIp);
        return buffer;
    }

    /**
     * Whether the response reports resp_type 0 with resp_code 6.
     */
    private boolean isCardNotBoundToAccount(String response) {

        // Empty input or any JSON error gives false. So does a top-level code other than 0 (a
        // missing code reads as -1) or a missing data object.
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {

            JSONObject resObj = new JSONObject(response);

            int resCode = resObj.optInt("code", -1);

            if (resCode == 0) {

                JSONObject dataObj = resObj.optJSONObject("data");
                if (dataObj == null) {
                    return false;
                }

                // optInt yields 0 for a missing field, so a data object lacking resp_type counts
                // as type 0; resp_code must still be 6.
                int resType = dataObj.optInt("resp_type");

                int resCode2 = dataObj.optInt("resp_code");

                if (resType == 0 && resCode2 == 6) {
                    return true;
                }
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }

        return false;
    }

    /**
     * Synchronized on the class like the other flag helpers, so reads see the latest value.
     */
    private synchronized static boolean isCucUserIdRequest() {
        return isGettingUserId;
    }

    /**
     * Test-and-set under the class lock. Only one caller can move the flag from false to true, so
     * a concurrent second requestUserId returns early instead of sending a duplicate request.
     */
    private static synchronized boolean tryStartCucUserIdRequest() {
        if (isGettingUserId) {
            return false;
        }
        isGettingUserId = true;
        return true;
    }

    /**
     * Parse the order response, then save user id and package status
     */
    private void handleOrderResponse(Context context, String customerOrder) {
        // step1: parse status
        WOFlowStatusBean statusBean = parseOrderStatus(customerOrder);
        Logger2.logMessage("ObreRix_base_unicom", "parseCurrentUnicomMeal");
        if (statusBean == null) {
            return;
        }

        // A status of -1, which parseOrderStatus also leaves when data or status is absent,
        // triggers clearCsCacheNotUserId.
        if (statusBean.getStatus() == -1) {
            UnicomCsManager.getInstance().clearCsCacheNotUserId(context, "parseCurrentUnicomMeal");
        }

        try {
            // usermob is URL-decoded as UTF-8 before it is saved; an empty usermob leaves the
            // stored id untouched.
            String userId = statusBean.getUsermob();
            if (!TextUtils.isEmpty(userId)) {
                saveUserId(context, URLDecoder.decode(userId, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            ExceptionUtils2.logException(e);
        }

        // Runs even when no user id was saved, and receives the raw response alongside the parsed
        // bean.
        UnicomPackageManager.getInstance().savePackageStatus(context, customerOrder, statusBean);
    }

    /**
     * Unconditional set, unlike tryStartCucUserIdRequest; used to release the in-flight flag.
     */
    private static synchronized void resetCucRequestStatus(boolean value) {
        isGettingUserId = value;
    }

    /**
     * Time of Request returns no userid data
     */
    public long getNoUserIdTime(Context context, int fromType) {

        // Returns -1 for a null context, for a fromType other than 1, 2 or 4, or when nothing is
        // stored. A stored 0 means shouldRequestUserId reset the window after allowing a request.
        if (context == null) {
            return -1L;
        }
        long time = -1;
        if (fromType == 1) {
            time = SpUtils.getLongInFile(context,
                    "key_unicom_no_userid_time", -1L, "qy_traffic_plugin_sp");
        } else if (fromType == 2) {
            time = SpUtils.getLongInFile(context,
                    "key_unicom_no_userid_time_4_change", -1L, "qy_traffic_plugin_sp");
        } else if (fromType == 4) {
            time = SpUtils.getLongInFile(context,
                    "key_unicom_no_userid_time_4_other", -1L, "qy_traffic_plugin_sp");
        }
        Logger2.logMessage("ObreRix_base_unicom", "getNoUserIdTime:" + time);
        return time;
    }

    /**
     * Time of Request Success
     */
    public long getRequestUserIdSuccessTime(Context context, int fromType) {
        // 0 means no success recorded: a null context, a fromType other than 1, 2 or 4, or a
        // missing value all yield 0, which shouldRequestUserId treats as no success yet.
        if (context == null) {
            return 0L;
        }
        long time = 0;
        if (fromType == 1) {
            time = SpUtils.getLongInFile(context,
                    "key_unicom_userid_req_suc_time", 0l, "qy_traffic_plugin_sp");
        } else if (fromType == 2) {
            time = SpUtils.getLongInFile(context,
                    "key_unicom_userid_req_suc_time_4_change", 0l, "qy_traffic_plugin_sp");
        } else if (fromType == 4) {
            time = SpUtils.getLongInFile(context,
                    "key_unicom_userid_req_suc_time_4_other", 0l, "qy_traffic_plugin_sp");
        }
        Logger2.logMessage("ObreRix_base_unicom", "getRequestUserIdSuccessTime:" + time);
        return time;
    }

    public String getSavedUserId(Context context) {
        if (context == null) {
            return "";
        }
        // Reads the same cache file saveUserId writes; the result is the file content, not the
        // in-memory id in AppContextHolder.
        String userId = FileUtils2.readFileWithCharset(
                FileUtils2.getCacheFile(context, "content_cache", "file_key_wo_flow_user_id"), "");
        return userId;
    }

    public String parseMobileUserId(String response) {

        // A non-empty mock id from MockConfig wins over any response, even an empty or malformed
        // one.
        if (!TextUtils.isEmpty(MockConfig.getCuccUserId())) {
            return MockConfig.getCuccUserId();
        }

        if (TextUtils.isEmpty(response)) {
            return "";
        }

        try {
            JSONObject resObj = new JSONObject(response);

            int resCode = resObj.optInt("code", -1);

            // Only code 0 counts, and a missing code reads as -1. With code 0 but no data object
            // the result is empty, and an absent pcode also gives an empty string.
            if (resCode == 0) {

                JSONObject dataObj = resObj.optJSONObject("data");

                String pcode = dataObj == null ? "" : dataObj.optString("pcode");

                Logger2.logMessage("ObreRix_base_unicom", "userid From Net API[mobile]: ", pcode);
                return pcode;
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        return "";
    }

    public String parseUserId(String response) {
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        try {
            JSONObject resObj = new JSONObject(response);
            // Unlike parseMobileUserId, this reads userid from the top level and ignores code.
            String userId = resObj.optString("userid", "");
            Logger2.logMessage("ObreRix_base_unicom", "userid From Net API: ", userId);
            return userId;
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        return "";
    }

    /**
     * Parsing unicom package status
     */
    public WOFlowStatusBean parseOrderStatus(String response) {
        // Never returns null: empty or malformed input yields a default bean.
        WOFlowStatusBean statusBean = new WOFlowStatusBean();

        if (!TextUtils.isEmpty(response)) {
            try {
                final JSONObject orderObj = new JSONObject(response);
                // show_entry sits at the top level, not inside data; -1 when absent.
                statusBean.setShowEntry(orderObj.optInt("show_entry", -1));

                final JSONObject dataObj = orderObj.optJSONObject("data");
                if (dataObj != null) {
                    statusBean.setUsermob(dataObj.optString("usermob", ""));
                    statusBean.setCpid(dataObj.optString("cpid", ""));
                    statusBean.setSpid(dataObj.optString("spid", ""));
                    statusBean.setType(dataObj.optString("type", ""));
                    statusBean.setOrdertime(dataObj.optString("ordertime", ""));
                    statusBean.setCanceltime(dataObj.optString("canceltime", ""));
                    statusBean.setEndtime(dataObj.optString("endtime", ""));
                    statusBean.setChannelcode(dataObj.optString("channelcode", ""));
                    statusBean.setProvince(dataObj.optString("province", ""));
                    statusBean.setArea(dataObj.optString("area", ""));
                    statusBean.setOrder(dataObj.optString("order", ""));
                    statusBean.setOrdertype(dataObj.optString("ordertype", ""));
                    statusBean.setVideoid(dataObj.optString("videoid", ""));
                    statusBean.setExpire(dataObj.optInt("expire", -1));
                    statusBean.setStatus(dataObj.optInt("status", -1));
                    statusBean.setFakeId(dataObj.optString("fakeid", ""));
                }

                // Status 1 or 2 without a usermob counts as inconsistent. Everything parsed so
                // far, show_entry included, is discarded and a fresh default bean is returned
                // without params. Example: {"data":{"status":1}} gives a default bean and a
                // data-invalid report.
                if (TextUtils.isEmpty(statusBean.getUsermob()) && (statusBean.getStatus() == 1 || statusBean.getStatus() == 2)) {
                    statusBean = new WOFlowStatusBean();
                    Logger2.logError("ObreRix_base_unicom", "parseUnicomPackageStatus: data error[NO usermob]");
                    TrafficBizReporter.reportCuccOrderDataInvalid();
                    return statusBean;
                }

                // params is parsed only after the consistency check, and the model receives the
                // order status copied from data.
                final JSONObject paramsObj = orderObj.optJSONObject("params");
                if (paramsObj != null) {
                    ParamsModel paramsModel = ParamsModel.fromJson(paramsObj);
                    if (paramsModel != null) {
                        paramsModel.setStatus(statusBean.getStatus());
                    }
                    statusBean.setParamsModel(paramsModel);
                }
            } catch (JSONException e) {
                ExceptionUtils2.logException(e);
            }
        }
        return statusBean;
    }

    /**
     * Request url of unicom package
     */
    public void requestOrderStatus(final String customerOrder, final Context context, final int from) {
        // An empty id, the literal string null, or a null context skips the order query and goes
        // straight to the new-card status check, which receives the same, possibly null, context.
        if (TextUtils.isEmpty(customerOrder) || "null".equals(customerOrder) || context == null) {
            Logger2.logError("ObreRix_base_unicom", "requestUnicomPackageOrderStatusFromServer mob_code:" + customerOrder
                    + " ; context is null:" + (context == null));
            NewCardManager.getInstance().requestOrderStatus(context, from);
            return;
        }

        // When traffic requests are disallowed nothing is sent and, unlike the invalid-input case,
        // no new-card fallback runs.
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            Logger2.logError("ObreRix_base_unicom", "requestUnicomPackageOrderStatusFromServer forbid!");
            return;
        }
        Logger2.logMessage("ObreRix_base_unicom", "requestUnicomPackageOrderStatusFromServer from:" + from);
        // The id is URL-encoded, so an id of a+b becomes mob_code=a%2Bb; province comes from
        // FreeNetSwitchUtil.
        StringBuffer url = new StringBuffer("http://iface.example/carrier/2.0/unicom/package/order")
                .append("?mob_code=").append(URLEncoder.encode(customerOrder))
                .append("&province=").append(FreeNetSwitchUtil.getProvince());
        url = UrlParams.appendCommonParams(url);
        Logger2.logMessage("ObreRix_base_unicom", "WO+ Status URL: ", url.toString());

        // The timestamped prefix pairs this request's URL line and outcome line in the traffic log
        // file.
        final String prefix = "%request% requestUnicomPackageOrderStatusFromServer#" + System.currentTimeMillis() + ": ";
        final String urlString = url.toString();
        HttpClient.getInstance().requestBaseNet(urlString, new StringCallback() {
            @Override
            public void onError(Throwable error, int statusCode, String errorReason) {
                errorReason = statusCode + ";" + errorReason;
                TrafficLogger.appendToFile(prefix + urlString, prefix + errorReason);
                ExceptionUtils2.logException(error);
                // On error the new-card check runs only if the previously stored package status is
                // not valid, so a good cached status survives a failed refresh.
                if (!UnicomMealFlow.isCuccPackageStatusValid(context)) {
                    // 如果获取信息失败，则检测是否是新卡
                    NewCardManager.getInstance().requestOrderStatus(context, from);
                }
            }

            @Override
            public void onSuccess(String response) {
                Logger2.logMessage("ObreRix_base_unicom", "UnicomPackageOrder Status Response: ", response);
                TrafficLogger.appendToFile(prefix + urlString, prefix + response);

                if (TextUtils.isEmpty(response)) {
                    // 如果获取信息失败，则检测是否是新卡
                    NewCardManager.getInstance().requestOrderStatus(context, from);
                    return;
                }

                // handleOrderResponse saves the new id and package status before
                // isCuccPackageStatusValid is called below.
                handleOrderResponse(context, response);

                // 订购关系已订购，则移除新卡缓存
                if (UnicomMealFlow.isCuccPackageStatusValid(context)) {
                    // A valid package clears both the card cache and the new-card status cache;
                    // otherwise the new-card check runs, as for an empty response.
                    UnicomCardManager.getInstance().clearCardCache(context, "onResponse");
                    NewCardManager.getInstance().saveStatusCache(context, "", null);
                    Logger2.logMessage("ObreRix_base_unicom", "获取包的订购关系为已订购，清空联通卡缓存");
                } else {
                    NewCardManager.getInstance().requestOrderStatus(context, from);
                }
            }
        });
    }

    /**
     * Request unicom user id and report the request traffic
     */
    public void requestUserId(final Context context, final int from) {
        // Guards run in order: null context, traffic switch, in-flight flag, then the request
        // limiter. The limiter is consulted only after the flag is claimed, so its own rejection
        // must release the flag.
        if (context == null) {
            return;
        }
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            Logger2.logError("ObreRix_base_unicom", "requestUnicomPackageUserId forbid!");
            return;
        }
        if (!tryStartCucUserIdRequest()) {
            return;
        }
        if (RequestLimiter.isOverMaxReq(context, 2, from)) {
            resetCucRequestStatus(false);
            TrafficBizReporter.reportOverMaxRequest();
            return;
        }

        resetCucRequestStatus(true);

        StringBuffer buffer = buildUnicomUserIdRequestUrl();
        buffer = UrlParams.appendCommonParams(buffer);
        Logger2.logMessage("ObreRix_base_unicom", "Unicom UserId URL: ", buffer.toString());

        // Copied right after buildUnicomUserIdRequestUrl set the field, so the callback reports
        // this request's IP.
        final String ip = localIp;
        // userid_status is 2 when AppContextHolder held no id before the request and 1 when it
        // did.
        final String userIdStatus = TextUtils.isEmpty(AppContextHolder.getCuccUserId()) ? "2" : "1";
        // The previous request time is read before saveOperRequestTime replaces it with now, so
        // reqDuration measures the gap between consecutive requests through getRequestHours. "-1"
        // means no earlier request was recorded.
        long lastReqTime1 = RequestStatistics.getOperRequestTime(2);
        final String reqDuration = lastReqTime1 == -1 ? "-1" :
                "" + RequestStatistics.getRequestHours(Math.abs(System.currentTimeMillis() - lastReqTime1));
        RequestStatistics.saveOperRequestTime(2);
        // Start report: http_stat 0, with no error text and no IP.
        reportUnicomGetNumberTraffic(0, "", "" + from, reqDuration, userIdStatus, "");

        final String prefix = "%request% requestUnicomPackageUserId#" + System.currentTimeMillis() + ": ";
        final String urlString = buffer.toString();
        HttpClient.getInstance().requestBaseNet(urlString, new StringCallback() {
            @Override
            public void onError(Throwable error, int statusCode, String errorReason) {
                errorReason = statusCode + ";" + errorReason;
                Logger2.logMessage("ObreRix_base_unicom", "Unicom UserId Error Response: ", errorReason);
                ExceptionUtils2.logException(error);

                // Error report uses the error's message as http_err and, like the start report,
                // sends no IP.
                reportUnicomGetNumberTraffic(-1, error.getMessage(), "" + from, reqDuration, userIdStatus, "");
                resetCucRequestStatus(false);
                TrafficLogger.appendToFile(prefix + urlString, prefix + errorReason);
            }

            @Override
            public void onSuccess(String response) {
                Logger2.logMessage("ObreRix_base_unicom", "Unicom UserId Response: ", response);
                TrafficLogger.appendToFile(prefix + urlString, prefix + response);

                String userId = parseMobileUserId(response);
                // The literal string null counts as no id, matching the checks in saveUserId.
                if (TextUtils.isEmpty(userId) || userId.equals("null")) {

                    // The raw response goes into http_err, and the built IP is reported only on
                    // this path.
                    reportUnicomGetNumberTraffic(2, response, "" + from, reqDuration, userIdStatus, ip);
                    resetCucRequestStatus(false);

                    // When isCardNotBoundToAccount matches, an operator-only refresh is started
                    // and a carrier-wrong report is sent.
                    if (isCardNotBoundToAccount(response)) {
                        OperatorFlowManager.requestOperatorOnLaunch(context, "ONLY_GET_OPERATOR");
                        TrafficBizReporter.reportCuccCarrierWrong();
                    }
                    if (NetworkTypeUtils.isWifiNetwork(AppContextHolder.getContext())) {
                        TrafficBizReporter.reportGetCuccUserIdInWifi();
                    }
                    return;
                } else {

                    reportUnicomGetNumberTraffic(1, "", "" + from, reqDuration, userIdStatus, "");
                    // Success time is stored under the request source, so only sources 1, 2 and 4
                    // affect later shouldRequestUserId checks.
                    saveRequestUserIdSuccessTime(context, from);
                    // Read before saveUserId overwrites the file, so the comparison below is
                    // against the previously saved id.
                    String oldUserId = getSavedUserId(context);
                    // Set in memory first, since the order query below takes its id back from
                    // AppContextHolder.
                    AppContextHolder.setCuccUserId(userId);
                    // 获取userid成功时，再次请求联通的套餐信息接口
                    requestOrderStatus(AppContextHolder.getCuccUserId(), context, from);

                    // An unchanged id skips the file write and broadcast. A new one is saved and
                    // announced with the change action and the key_wo_flow_userid extra.
                    if (userId.equals(oldUserId)) {
                        resetCucRequestStatus(false);
                        return;
                    } else {
                        Logger2.logMessage("ObreRix_base_unicom", "Set WO Flow User ID from Net API: ", userId);
                        saveUserId(context, userId);
                        Intent intent = new Intent("action_liantong_flow_pesudocode_changed");
                        intent.putExtra("key_wo_flow_userid", userId);
                        context.sendBroadcast(intent);

                        resetCucRequestStatus(false);
                    }
                }
            }
        });
    }

    /**
     * Time of Request Fail
     */
    public void saveNoUserIdTime(Context context, int fromType, long time) {
        // Only fromType 1, 2 and 4 are stored; other values are ignored. Writing 0 marks the
        // window as reset, distinct from -1, which means never set.
        if (context == null) {
            return;
        }
        Logger2.logMessage("ObreRix_base_unicom", "saveNoUserIdTime:" + time);
        if (fromType == 1) {
            SpUtils.putLongInFile(context,
                    "key_unicom_no_userid_time",
                    time, "qy_traffic_plugin_sp");
        } else if (fromType == 2) {
            SpUtils.putLongInFile(context,
                    "key_unicom_no_userid_time_4_change",
                    time, "qy_traffic_plugin_sp");
        } else if (fromType == 4) {
            SpUtils.putLongInFile(context,
                    "key_unicom_no_userid_time_4_other",
                    time, "qy_traffic_plugin_sp");
        }
    }

    /**
     * Time of Request Success
     */
    public void saveRequestUserIdSuccessTime(Context context, int fromType) {
        if (context == null) {
            return;
        }
        // Stores the current wall-clock time, not a duration.
        long current = System.currentTimeMillis();
        Logger2.logMessage("ObreRix_base_unicom", "saveRequestUserIdSuccessTime:" + current);
        if (fromType == 1) {
            SpUtils.putLongInFile(context,
                    "key_unicom_userid_req_suc_time",
                    current, "qy_traffic_plugin_sp");
        } else if (fromType == 2) {
            SpUtils.putLongInFile(context,
                    "key_unicom_userid_req_suc_time_4_change",
                    current, "qy_traffic_plugin_sp");
        } else if (fromType == 4) {
            SpUtils.putLongInFile(context,
                    "key_unicom_userid_req_suc_time_4_other",
                    current, "qy_traffic_plugin_sp");
        }
    }

    /**
     * Save unicom package usermobile code
     */
    public void saveUserId(Context context, String userId) {
        // Rejects empty ids and the literal string null, so neither reaches memory or the cache
        // file; the in-memory id is updated before the file write.
        if (TextUtils.isEmpty(userId) || "null".equals(userId) || context == null) {
            return;
        }

        AppContextHolder.setCuccUserId(userId);
        Logger2.logMessage("ObreRix_base_unicom", "saveUnicomPackageUserId:", userId);
        FileUtils2.writeFile(userId,
                FileUtils2.getCacheFile(context, "content_cache", "file_key_wo_flow_user_id").getPath());
    }

    /**
     * Whether should request userid (fromType:from)
     */
    public boolean shouldRequestUserId(Context context, int fromType) {
        // The operator id is fetched only for the comparison; this method does not update the last
        // operator id.
        int opt = NetUtils.getOperatorId(context);
        Logger2.logMessage("ObreRix_base_unicom", "shouldRequestUserId: requestFrom=" + fromType);

        int lastOpt = AppContextHolder.getLastOperatorId();
        // An unknown last operator (-1) or a changed operator allows a request at once, without
        // reading or writing any timestamp.
        if (lastOpt == -1 || lastOpt != opt) {
            Logger2.logMessage("ObreRix_base_unicom",
                    "shouldRequestUserId:true[lastOperationId:" + lastOpt + " currentOperation:" + opt + "]");
            return true;
        }

        int interval2 = FreeNetSwitchUtil.getNoUserIdIntervalHours(context);
        // With no id held, a request is allowed once more than getNoUserIdIntervalHours hours have
        // passed since the stored no-id time. A stored -1 gives an interval equal to the current
        // epoch milliseconds, so the first call is allowed. A stored 0 restarts the window at now,
        // and that call is normally refused.
        if (TextUtils.isEmpty(AppContextHolder.getCuccUserId())) {
            long current = System.currentTimeMillis();
            long noUserIdTime = getNoUserIdTime(context, fromType);
            boolean isFirst = noUserIdTime == -1L;
            if (noUserIdTime <= 0) {
                saveNoUserIdTime(context, fromType, current);
            }
            long interval = isFirst ? Math.abs(current) : Math.abs(current - getNoUserIdTime(context, fromType));
            // Example: with 24 hours configured and a no-id time 25 hours old, 90,000,000 ms
            // exceeds 86,400,000 ms, so the result is true and the stored time is reset to 0.
            boolean result = interval2 * 3600000L < interval;

            Logger2.logMessage("ObreRix_base_unicom",
                    "shouldRequestUserId:" + result +
                            "[unicom userid is empty], interval2:" + interval2 + "; currentT:" + current + "; isFirst:" + isFirst);
            if (result) {
                saveNoUserIdTime(context, fromType, 0L);
            }
            if (!result) {
                TrafficBizReporter.reportCuccKeepNoUserId("" + fromType);
            }
            return result;
        } else {
            long lastTime = getRequestUserIdSuccessTime(context, fromType);
            // An id is held but no success time is recorded for this source, so the same no-id
            // window logic as above decides.
            if (lastTime <= 0) {
                long current = System.currentTimeMillis();
                long noUserIdTime = getNoUserIdTime(context, fromType);
                boolean isFirst = noUserIdTime == -1L;
                if (noUserIdTime <= 0) {
                    saveNoUserIdTime(context, fromType, current);
                }
                long interval = isFirst ? Math.abs(current) : Math.abs(current - getNoUserIdTime(context, fromType));
                boolean result = interval2 * 3600000L < interval;

                Logger2.logMessage("ObreRix_base_unicom",
                        "shouldRequestUserId:" + result +
                                "[lastTime is 0], interval2:" + interval2 + "; currentT:" + current);
                if (result) {
                    saveNoUserIdTime(context, fromType, 0L);
                }
                if (!result) {
                    TrafficBizReporter.reportCuccKeepNoUserId("" + fromType);
                }
                return result;
            }
            // Usual case: request again once more than getUserIdIntervalHours hours have passed
            // since the last success. Example: 12 hours configured and a success 13 hours ago
            // gives 46,800,000 > 43,200,000, so true. Math.abs makes a backwards clock jump count
            // as elapsed time.
            int interval = FreeNetSwitchUtil.getUserIdIntervalHours(context);
            long currentInterval = Math.abs(System.currentTimeMillis() - lastTime);
            Logger2.logMessage("ObreRix_base_unicom",
                    "shouldRequestUserId:"
                            + (interval * 3600000L < currentInterval)
                            + "[lastTime:" + lastTime + " interval:" + interval
                            + " currentInterval:" + currentInterval + "]");
            return interval * 3600000L < currentInterval;
        }
    }

}
