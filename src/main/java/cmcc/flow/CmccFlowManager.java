/*
 * Keeps one process's carrier free-data state in one place. That state is an order record read
 * from a local cache file or fetched from the server, a legacy cached status body that is
 * consulted only when no order record is loaded, and the remaining-data percentage, held in static
 * fields and persisted in a shared-preferences file. The usual chain starts with requestUserId,
 * which signs a request, stores the returned pcId and then calls requestOrderStatus. A successful
 * order response becomes orderInfo and, when it has a balance, triggers
 * retrieveTrafficLeftFromServer, which either fetches the percentage at once or defers one fetch
 * by the refresh interval. loadCachedOrderInfo should run before the legacy-cache getters, which
 * return nothing until it fills oldCacheContent.
 */
package cmcc.flow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import appcontext.AppContextHolder;
import base.BaseConfigRequest;
import app.crypto.DsaSigner;
import app.traffic.TrafficLeftData;
import app.traffic3.Logger2;
import app.network4.NetworkTypeUtils;
import app.traffic3.OperatorHelper;
import app.traffic3.RequestLimiter;
import app.traffic3.TrafficBizReporter;
import app.traffic3.TrafficDeliver;
import app.traffic4.CmccFlowStore;
import app.traffic4.TrafficLogger;
import app.traffic5.FreeNetSwitchUtil;
import app.traffic5.ObreRix;
import callback3.StringCallback;
import com.velreren.qytraffic.basewrapper.OperatorUtil;
import com.velreren.qytraffic.net.HttpClient;
import obrerix.ParamsModel;
import obrerix.RequestStatistics;
import util3.ExceptionUtils2;
import util3.FileUtils2;
import util3.SpUtils;
import util3.UrlParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so instances come only from getInstance. The percentage, in-flight
 * flag and timing values are static and therefore shared by every caller.
 */
public class CmccFlowManager extends BaseConfigRequest {
    /**
     * Created lazily inside getInstance under the class lock. That is the same monitor the static
     * synchronized accessors below use.
     */
    private static CmccFlowManager instance = null;

    /**
     * Order record parsed from the newest order-status response. It is replaced only when
     * ParamsModel.isValid accepts the parsed value, and it is cleared by clearAllCache. While it
     * is non-null, every legacy-cache lookup returns null or -1.
     */
    private ParamsModel orderInfo;
    /**
     * Raw text of the legacy status cache file. It is read only when loadCachedOrderInfo found no
     * valid order. It is expected to be JSON whose "data" object holds "status" and "productId".
     */
    private String oldCacheContent;

    /**
     * -1 means unknown. Any other value is the "threshold" last received from the server, or the
     * value loaded from preferences by initFromSettings.
     */
    private static int trafficLeftPercent = -1;

    /**
     * True while a deferred fetch is scheduled on a Timer, so repeated calls within the interval
     * schedule at most one.
     */
    private static boolean requesting = false;
    /**
     * Milliseconds. The default is 3 minutes (180000); initFromSettings may replace it with a
     * configured value given in minutes.
     */
    private static long refreshInterval = 3 * 60 * 1000;
    /**
     * Wall-clock time of the last percentage request, or -1 before any. With the default interval,
     * currentTimeMillis minus -1 easily exceeds it, so the first call fetches at once.
     */
    private static long lastRequestTime = -1;
    /**
     * Stops overlapping requestUserId calls. It is set just before signing and cleared on signing
     * failure and in both network callbacks.
     */
    private static boolean userIdRequesting = false;

    private CmccFlowManager() {

    }

    public static CmccFlowManager getInstance() {
        synchronized (CmccFlowManager.class) {
            if (instance == null) {
                instance = new CmccFlowManager();
            }
            return instance;
        }
    }

    public static synchronized int getTrafficLeftPercent() {
        return trafficLeftPercent;
    }

    /**
     * Stores the value, then notifies listeners. With isUseSp true (the value came from
     * preferences or a clear), a null bundle is sent, and only when the app-wide traffic data
     * belongs to "cmcc". Otherwise a bundle carries the operator, a plugin source and isLeft =
     * trafficLeft > 0, so 35 gives true while 0 or -1 give false.
     */
    public static synchronized void setTrafficLeftPercent(int trafficLeft, boolean isUseSp) {
        CmccFlowManager.trafficLeftPercent = trafficLeft;

        if (isUseSp) {
            TrafficLeftData data = AppContextHolder.getTrafficLeft();
            if (data != null && "cmcc".equals(data.getOperator())) {
                ObreRix.notifyTrafficLeft(null);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("operator", "cmcc");
            bundle.putString("from", "plugin");
            bundle.putBoolean("isLeft", trafficLeft > 0);
            ObreRix.notifyTrafficLeft(bundle);
        }
    }

    private static synchronized boolean isRequesting() {
        return requesting;
    }

    private static synchronized void setRequesting(boolean requesting) {
        CmccFlowManager.requesting = requesting;
    }

    private static synchronized long getLastRequestTime() {
        return lastRequestTime;
    }

    private static synchronized void setLastRequestTime(long lastRequestTime) {
        CmccFlowManager.lastRequestTime = lastRequestTime;
    }

    public static synchronized long getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Takes milliseconds; initFromSettings converts its configured minutes before calling this.
     */
    public static synchronized void setRefreshInterval(long refreshInterval) {
        CmccFlowManager.refreshInterval = refreshInterval;
    }

    private static synchronized boolean isUserIdRequesting() {
        return userIdRequesting;
    }

    private static synchronized void setUserIdRequesting(boolean userIdRequesting) {
        CmccFlowManager.userIdRequesting = userIdRequesting;
    }

    /**
     * True only when no order record is loaded and the legacy cache holds one of the accepted
     * product ids with status 1 or 2.
     */
    public boolean hasValidProductId(Context context) {
        return !TextUtils.isEmpty(getProductIdFromOldCache(context));
    }

    /**
     * Returns null when the context is null, when an order record is already loaded (the newer
     * source wins), when the legacy text is empty, or when parsing fails.
     */
    private String getProductIdFromOldCache(Context context) {
        if (context == null) {
            return null;
        }
        if (orderInfo != null) {
            return null;
        }
        Logger2.logMessage("ObreRix_cmcc", "getCmccProductIdFromOldCache# content:" + oldCacheContent);
        try {
            if (!TextUtils.isEmpty(oldCacheContent)) {
                // getJSONObject throws when "data" is missing, which lands in the catch and yields
                // null.
                JSONObject data = new JSONObject(oldCacheContent).getJSONObject("data");
                int status = data.optInt("status", -1);
                String productId = data.optString("productId", "");
                // Only these nine ids are accepted, and only with status 1 or 2. For example, id
                // "100000000060" with status 3 returns null.
                if (("100000000060".equals(productId) || "100000000291".equals(productId) || "100000000316".equals(productId) || "100000000315".equals(productId) || "100000000015".equals(productId) || "100000000021".equals(productId) || "100000000095".equals(productId) || "100000000096".equals(productId) || "100000000314".equals(productId)) && (status == 1 || status == 2)) {
                    Logger2.logMessage("ObreRix_cmcc", "getCmccProductIdFromOldCache: " + productId);
                    return productId;
                }
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        return null;
    }

    /**
     * Uses the same gating as getProductIdFromOldCache but does not restrict the status value. It
     * returns -1 for a null context, a loaded order, empty text, a missing "status" or a parse
     * failure.
     */
    private int getStatusFromOldCache(Context context) {
        if (context == null) {
            return -1;
        }
        if (orderInfo != null) {
            return -1;
        }
        try {
            if (!TextUtils.isEmpty(oldCacheContent)) {
                JSONObject data = new JSONObject(oldCacheContent).getJSONObject("data");
                return data.optInt("status", -1);
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        return -1;
    }

    /**
     * Rebuilds orderInfo from the newer order cache at startup, using the same parsing as
     * handleOrderStatusResponse. The legacy file is read into oldCacheContent only as a fallback.
     * When an order is loaded, oldCacheContent keeps whatever it already held.
     */
    public void loadCachedOrderInfo(Context context) {
        if (context != null) {
            try {
                File file = FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow_new_order_status");
                String content = FileUtils2.readFileWithCharset(file, null);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonResponse = new JSONObject(content);
                    JSONObject data = jsonResponse.optJSONObject("data");
                    int status = -1;
                    if (data != null) {
                        status = data.optInt("status", -1);
                    }
                    // The "params" object carries the order fields, while the status lives
                    // separately under "data". A missing "data" leaves status at -1.
                    ParamsModel tempUserInfo = ParamsModel.fromJson(jsonResponse.optJSONObject("params"));
                    if (tempUserInfo != null) {
                        // The status is copied in before the validity check, so isValid sees the
                        // same status the response carried.
                        tempUserInfo.setStatus(status);
                    }
                    if (ParamsModel.isValid(tempUserInfo)) {
                        orderInfo = tempUserInfo;
                    }
                }
            } catch (JSONException e) {
                ExceptionUtils2.logException(e);
            }
            if (orderInfo == null) {
                oldCacheContent = FileUtils2.readFileWithCharset(FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow_status"), null);
            }
        }
    }

    /**
     * Needs a non-empty mobile code, a context and the global traffic switch. The URL carries
     * mob_code and province plus the common parameters. Errors are only logged and leave orderInfo
     * unchanged.
     */
    public void requestOrderStatus(String mobileCode, final Context context) {
        if (TextUtils.isEmpty(mobileCode) || context == null) {
            return;
        }
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            Logger2.logError("ObreRix_cmcc", "requestCMCCOrderStatusFromIqiyi forbid!");
            return;
        } else {
            Logger2.logMessage("ObreRix_cmcc", "requestCMCCOrderStatusFromIqiyi>>>>>>>>>>");
        }

        String url = new StringBuffer("https://carrier-api.example/carrier/2.0/cmcc/package/order").append("?mob_code=")
                .append(mobileCode).append("&province=").append(FreeNetSwitchUtil.getProvince()).toString();

        final String requestUrl = UrlParams.appendCommonParams(new StringBuffer(url)).toString();

        Logger2.logMessage("ObreRix_cmcc", "CMCC Flow Status url: ", requestUrl);
        // Prefix for this request's URL and response lines in the traffic log. The timestamp keeps
        // entries from separate requests apart.
        final String requestId = "%request% requestCMCCOrderStatusFromIqiyi#" + System.currentTimeMillis() + ": ";
        HttpClient.getInstance().requestBaseNet(requestUrl, new StringCallback() {
            @Override
            public void onError(Throwable e, int code, String msg) {
                String responseStr = code + ";" + msg;
                Logger2.logMessage("ObreRix_cmcc", "CMCC Flow Status Error Response: ", responseStr);
                TrafficLogger.appendToFile(new String[]{requestId + requestUrl, requestId + responseStr});
                ExceptionUtils2.logException(e);
            }

            @Override
            public void onSuccess(String content) {
                Logger2.logMessage("ObreRix_cmcc", "CMCC Flow Status Response: ", content);
                TrafficLogger.appendToFile(requestId + requestUrl, requestId + content);
                // The body is handled first and then stored raw in CmccFlowStore. The raw copy is
                // kept even when its code is not 0 or it fails to parse.
                handleOrderStatusResponse(context, content);
                CmccFlowStore.getInstance().saveLastResponse(context, content);
            }
        });
    }

    /**
     * Acts only on responses whose "code" is 0. It writes the whole body to the new order cache so
     * loadCachedOrderInfo can rebuild it next start. It replaces orderInfo only with a valid
     * record, so invalid params leave the previous one. When the record has a balance, it starts a
     * percentage fetch.
     */
    private void handleOrderStatusResponse(Context context, String content) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(content);
            if (obj.optInt("code", -1) == 0) {
                FileUtils2.writeFile(content, FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow_new_order_status").getPath());
                JSONObject dataObj = obj.optJSONObject("data");
                int status = -1;
                if (dataObj != null) {
                    status = dataObj.optInt("status", -1);
                }
                ParamsModel tempUserInfo = ParamsModel.fromJson(obj.optJSONObject("params"));
                if (tempUserInfo != null) {
                    tempUserInfo.setStatus(status);
                }
                if (ParamsModel.isValid(tempUserInfo)) {
                    orderInfo = tempUserInfo;
                    if (ParamsModel.hasBalance(tempUserInfo)) {
                        // getInstance returns this same singleton, so the fetch runs on the
                        // current object.
                        CmccFlowManager.getInstance().retrieveTrafficLeftFromServer(context);
                    }
                }
                // The legacy file is blanked after any code-0 response, even when the params were
                // invalid, so a later start does not fall back to it. Only the file is emptied;
                // oldCacheContent in memory keeps its text until clearAllCache.
                File oldCache = FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow_status");
                if (!TextUtils.isEmpty(FileUtils2.readFile(oldCache))) {
                    FileUtils2.writeFile("", oldCache.getPath());
                }
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
            Logger2.logMessage("ObreRix_cmcc", "CMCC Flow Status Response Exception: ", e.getMessage());
        }
    }

    /**
     * Checks run in this order: context, in-flight flag, traffic switch, then the request limiter
     * (limit 3 per type), which reports and stops when exceeded. After that it signs, reports the
     * attempt and sends a GET. On resultcode "0" the body is cached, and a present pcId is stored
     * and followed by requestOrderStatus.
     */
    public void requestUserId(final Context context, final int type) {
        if (context == null) {
            return;
        }
        if (isUserIdRequesting()) {
            return;
        }
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            Logger2.logError("ObreRix_cmcc", "requestCMCCUserId forbid!");
            return;
        }
        if (RequestLimiter.isOverMaxReq(context, 3, type)) {
            TrafficBizReporter.reportOverMaxRequest();
            return;
        }

        Logger2.logMessage("ObreRix_cmcc", "requestCMCCUserId>>>>>>>>>>>");
        setUserIdRequesting(true);

        String channelId = "YOUR_CHANNEL_ID";
        String msgId = UUID.randomUUID().toString();

        // TreeMap iterates in sorted key order, so the signer receives the entries in the same
        // order every time. The query string below repeats these six values.
        Map<String, Object> map = new TreeMap<>();
        map.put("channelId", channelId);
        map.put("msgId", msgId);
        map.put("openType", "1");
        map.put("expandParams", "");
        map.put("userId", "");
        map.put("message", "");

        String signature;
        try {
            signature = DsaSigner.sign("YOUR_DSA_PRIVATE_KEY", map);
            // Verifying against the embedded public key only feeds a log line; its result does not
            // change what is sent.
            Logger2.logMessage("ObreRix_cmcc", "CMCC Flow 验证数字签名结果: ",
                    DsaSigner.verify(signature,
                            "MIIBtzCCASwGByqGSM44BAEwggEfAoGBAJibY4oqK086IGkXuAsQQPMtMUPtnXHmYrySsaFszGpl7uMKULmBj61ADf0p3nm/RcaoMrE6phUjoDvz1CVy5ry5xrcCCS4oeqJHfVps+nX0F5N4NxwD45GiGh86R9d8oEbdA8v4JrKFIRWjCOVzs5n0Wh7CCYXEMBT2GjBwSrldAhUAyKeXh9eQmNFsOmcovMb0ThA0LwECgYEAh5YsEmYOBxtvf0kjdtgCSMpmc84D0nuWCk5K6wIzRQZkUoUo0S7EoVbK6M+XJq4Sn2QWs21rlm/psXkjCX/a+EKmEdPflhf9o6bbmuR2YatEcf3vWeB1FZOKw2c/W1IwOZPdA/dgA1qDSfZJAvEMDMcT4ucZ8XLOJVM9xqEdcY8DgYQAAoGAaEELBciPK4RKyudkTuYx3SBXJDKc2TuEZ6XGowIwU7/MtzOpf1YtDthI6DDuABNIriVLi3g3elUCaTqIy3sdlmfxdHH776OjrgoZgFZvuaIcdMIlNtgpFLrVTr2LM76dECHui2duu+dQJ0udhqi7LnSV8tVA/ajB8oiAIv+ykdM=",
                            map));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | SignatureException e) {
            // A signing failure ends the attempt and releases the in-flight flag before anything
            // is reported or sent.
            ExceptionUtils2.logException(e);
            setUserIdRequesting(false);
            return;
        }
        TrafficBizReporter.reportCmccRequest(type);
        // "2" when no mobile code is stored yet, "1" otherwise. It is reported as userid_status.
        String needModuleByte = TextUtils.isEmpty(AppContextHolder.getMobCode()) ? "2" : "1";
        // -1 when no earlier request time is recorded for slot 1; otherwise the elapsed
        // milliseconds are converted by getRequestHours. Math.abs keeps the elapsed value positive
        // if the clock moved backwards. The current time is then saved, so the next report
        // measures from this attempt.
        long startTime = RequestStatistics.getOperRequestTime(1);
        String requestHours = startTime == -1 ? "-1" : RequestStatistics.getRequestHours(Math.abs(System.currentTimeMillis() - startTime)) + "";
        RequestStatistics.saveOperRequestTime(1);
        // Status 0 marks the start of an attempt. Later reports use 1 for a pcId received, 2 for
        // success without a pcId (body attached) and -1 for failures.
        reportUserIdStatus(0, "", type + "", requestHours, needModuleByte);
        String url = "";
        // UTF-8 is supported on every Java platform, so the empty-string fallback is not reached
        // in practice.
        try {
            url = URLEncoder.encode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionUtils2.logException(e);
        }

        // Repeats the signed values in the query: channelId, msgId, openType 1, and empty userId,
        // message and expandParams.
        final String urlRequest = "http://wap.cmpassport.com/openapi/" + "wabpGetUseInfo"
                + "?channelId=" + channelId + "&msgId=" + msgId + "&userId=&openType=1&message=&expandParams="
                + "&sign=" + url;
        Logger2.logMessage("ObreRix_cmcc", "CMCC Flow url: ", urlRequest);

        final String edgeLabel = "%request% requestCMCCUserId#" + System.currentTimeMillis() + ": ";
        final String fNeedModuleByte = needModuleByte;
        final String fRequestHours = requestHours;
        HttpClient.getInstance().requestBaseNet(urlRequest, new StringCallback() {
            @Override
            public void onError(Throwable e, int code, String msg) {
                String responseStr = code + ";" + msg;
                Logger2.logMessage("ObreRix_cmcc", "CMCC UserId Error Response: ", responseStr);
                ExceptionUtils2.logException(e);
                setUserIdRequesting(false);
                String httpErr = "";
                if (e != null) {
                    httpErr = "onErrorResponse with e: " + e.getMessage();
                } else {
                    httpErr = "onErrorResponse without e";
                }
                reportUserIdStatus(-1, httpErr, type + "", fRequestHours, fNeedModuleByte);
                TrafficLogger.appendToFile(new String[]{edgeLabel + urlRequest, edgeLabel + responseStr});
            }

            @Override
            public void onSuccess(String content) {
                Logger2.logMessage("ObreRix_cmcc", "CMCC UserId Response: ", content);
                TrafficLogger.appendToFile(edgeLabel + urlRequest, edgeLabel + content);
                // Every branch below, including a JSON failure (the catch does not return),
                // reports once and then clears the in-flight flag at the end.
                try {
                    JSONObject obj = new JSONObject(content);
                    String resultCode = obj.optString("resultcode", "-1");
                    if ("0".equals(resultCode)) {
                        // The body is cached even when pcId is absent; getUserIdFromLocal reads
                        // pcId from this file later.
                        FileUtils2.writeFile(content, FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow").getPath());
                        String pcId = obj.optString("pcId", "");
                        if (!TextUtils.isEmpty(pcId)) {
                            AppContextHolder.setPcId(pcId);
                            // Chains the order lookup using the stored mobile code;
                            // requestOrderStatus returns at once if that code is empty.
                            CmccFlowManager.this.requestOrderStatus(AppContextHolder.getMobCode(), context);
                            reportUserIdStatus(1, "", type + "", fRequestHours, fNeedModuleByte);
                        } else {
                            reportUserIdStatus(2, content, type + "", fRequestHours, fNeedModuleByte);
                        }
                    } else {
                        reportUserIdStatus(-1, "resultcode invalid:" + resultCode, type + "", fRequestHours, fNeedModuleByte);
                    }
                } catch (JSONException e) {
                    ExceptionUtils2.logException(e);
                    reportUserIdStatus(-1, "JSONException:" + e.getMessage(), type + "", fRequestHours, fNeedModuleByte);
                }
                setUserIdRequesting(false);
            }
        });
    }

    /**
     * Sends one flat statistics record through TrafficDeliver using the app-wide context, not the
     * caller's. "oper" and "bizname" are fixed, and the rest comes from the caller.
     */
    private static void reportUserIdStatus(int status, String httpErr, String requestFrom, String reqDuration, String needModuleByte) {
        HashMap<String, String> map = new HashMap<>();
        map.put("oper", String.valueOf(2));
        map.put("bizname", "getUserId");
        map.put("http_stat", String.valueOf(status));
        map.put("http_err", httpErr);
        map.put("request_from", requestFrom);
        map.put("req_dur", reqDuration);
        map.put("userid_status", needModuleByte);
        TrafficDeliver.deliver(AppContextHolder.getContext(), "http://stats.example/v5/mbd/traffic", map);
    }

    /**
     * The call is gated on context, the traffic switch, a mobile network and the operator type, in
     * that order. Then it throttles. Example: interval 180000, last request at t=0, call at
     * t=60000. Elapsed time 60000 is below 180000, so a Timer fires at t=240000, a full interval
     * from now. Calls made meanwhile do nothing because requesting is true.
     */
    public void retrieveTrafficLeftFromServer(final Context context) {
        if (context == null) {
            return;
        }
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            Logger2.logError("ObreRix_cmcc", "retrieveCMCCTrafficLeftInPercentageFromServer forbid!");
            return;
        }
        if (!NetworkTypeUtils.isMobileNetwork(AppContextHolder.getContext())) {
            Logger2.logError("ObreRix_cmcc", "retrieveCMCCTrafficLeftInPercentageFromServer NOT Mobile!");
            return;
        }
        if (OperatorHelper.getOperatorType(context) != OperatorUtil.OPERATOR.CHINA_MOBILE) {
            Logger2.logError("ObreRix_cmcc", "retrieveCMCCTrafficLeftInPercentageFromServer NOT ChinaMobile!");
            return;
        } else {
            Logger2.logMessage("ObreRix_cmcc", "retrieveCMCCTrafficLeftInPercentageFromServer>>>>>>");
        }

        if (System.currentTimeMillis() - getLastRequestTime() >= getRefreshInterval()) {
            requestTrafficLeftPercent(context);
        } else {
            Logger2.logMessage("ObreRix_cmcc", "移动免流量剩余流量百分比请求，3分钟以内请求过");
            if (!isRequesting()) {
                setRequesting(true);
                Logger2.logMessage("ObreRix_cmcc", "设置3分钟后调用获取移动任我行剩余流量网络请求闹钟");
                // Each deferral creates its own Timer; the requesting flag keeps at most one
                // pending at a time.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The flag is cleared before fetching, so later calls can schedule again.
                        // The fetch itself updates lastRequestTime.
                        CmccFlowManager.resetRequesting(false);
                        CmccFlowManager.this.requestTrafficLeftPercent(context);
                        Logger2.logMessage("ObreRix_cmcc", "触发->调用获取移动任我行剩余流量网络请求闹钟");
                    }
                }, getRefreshInterval());
            }
        }
    }

    /**
     * Package-visible wrapper that the timer task uses to clear the in-flight flag.
     */
    static void resetRequesting(boolean isRequesting) {
        CmccFlowManager.setRequesting(isRequesting);
    }

    /**
     * Records the request time before sending, so the throttle counts from sending even when the
     * request fails. Success needs a "code" other than -1 and a "threshold" other than -1. The
     * threshold becomes the current percent (notified with a bundle) and is persisted if it
     * changed. The product id, product and tip are also saved. Errors are only logged.
     */
    private void requestTrafficLeftPercent(Context context) {
        if (context != null) {
            setLastRequestTime(System.currentTimeMillis());
            String url = new StringBuffer("https://carrier-api.example/carrier/1.0/cmcc/leftquota").append("?mob_code=").append(AppContextHolder.getMobCode()).toString();

            final String requestId = "%request% retrieveCMCCTrafficLeftInPercentageImp#" + System.currentTimeMillis() + ": ";
            Logger2.logMessage("ObreRix_cmcc", "移动免流量剩余流量百分比接口URL: ", url);

            // 带公共参数的地址只用于日志记录，请求本身使用原地址
            final String urlRequest = UrlParams.appendCommonParams(new StringBuffer(url)).toString();

            HttpClient.getInstance().requestBaseNet(url, new StringCallback() {
                @Override
                public void onError(Throwable e, int code, String msg) {
                    String responseStr = code + ";" + msg;
                    Logger2.logMessage("ObreRix_cmcc", "移动免流量剩余流量百分比接口异常: ", responseStr);
                    TrafficLogger.appendToFile(new String[]{requestId + urlRequest, requestId + responseStr});
                }

                @Override
                public void onSuccess(String content) {
                    Logger2.logMessage("ObreRix_cmcc", "移动免流量剩余流量百分比接口数据: ", content);
                    TrafficLogger.appendToFile(requestId + urlRequest, requestId + content);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject obj = new JSONObject(content);
                            int code = obj.optInt("code", -1);
                            if (code != -1) {
                                int threshold = obj.optInt("threshold", -1);
                                if (threshold != -1) {
                                    CmccFlowManager.setTrafficLeftPercent(threshold, false);
                                    CmccFlowManager.this.saveTrafficLeftPercent(context, threshold);
                                    String productId = obj.optString("productId", "");
                                    String product = obj.optString("product", "");
                                    String tip = obj.optString("left_value", "");
                                    // Example: {"code":0,"threshold":35,"productId":"null"} saves
                                    // threshold 35 and id "100000000015", the same default that
                                    // getProductId returns.
                                    if (TextUtils.isEmpty(productId) || "null".equals(productId)) {
                                        productId = "100000000015";
                                    }
                                    CmccFlowManager.this.saveProductId(context, productId);
                                    CmccFlowManager.this.saveProduct(context, product);
                                    CmccFlowManager.this.saveTip(context, tip);
                                }
                            }
                        } catch (JSONException e) {
                            ExceptionUtils2.logException(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化读取剩余流量百分比，同时初始化剩余流量刷新间隔时长
     */
    public void initFromSettings(Context context) {
        // A stored -1 (unset) passes through with isUseSp true, so listeners receive the
        // null-bundle notice only when the app-wide data belongs to "cmcc".
        CmccFlowManager.setTrafficLeftPercent(SpUtils.getIntInFile(context, "key_cmcc_traffic_left_in_percentage", -1, "qy_traffic_plugin_sp"), true);
        String cmccInterval = FreeNetSwitchUtil.getConfigValue(context, "key_traffic_switch_flow_cmcc_leftquota_interval");
        try {
            // The config value is in minutes, so "5" gives 300000 ms. A missing or non-numeric
            // value makes parseInt throw, and the current interval stays as it is.
            CmccFlowManager.setRefreshInterval(Integer.parseInt(cmccInterval) * 60 * 1000);
        } catch (NumberFormatException e) {
            ExceptionUtils2.logException(e);
        }
    }

    /**
     * Writes synchronously, and only when the value differs from the stored one.
     */
    public void saveTrafficLeftPercent(Context context, int percent) {
        if (context == null) {
            return;
        }
        int origin = getSavedTrafficLeftPercent(context);
        if (percent != origin) {
            SpUtils.putIntInFileSync(context, "key_cmcc_traffic_left_in_percentage", percent, "qy_traffic_plugin_sp", true);
        }
    }

    /**
     * The tip comes from the server's "left_value" field and is overwritten on every successful
     * percentage response.
     */
    public void saveTip(Context context, String tip) {
        if (context == null) {
            return;
        }
        SpUtils.putStringInFile(context, "key_cmcc_traffic_left_in_percentage_tip", tip, "qy_traffic_plugin_sp");
    }

    public String getTip(Context context) {
        return context == null ? "" : SpUtils.getStringInFile(context, "key_cmcc_traffic_left_in_percentage_tip", "", "qy_traffic_plugin_sp");
    }

    public void saveProduct(Context context, String product) {
        if (context == null) {
            return;
        }
        SpUtils.putStringInFile(context, "key_cmcc_traffic_left_in_percentage_product", product, "qy_traffic_plugin_sp");
    }

    /**
     * requestTrafficLeftPercent never passes an empty id here because it substitutes the default
     * first.
     */
    public void saveProductId(Context context, String productId) {
        if (context == null) {
            return;
        }
        SpUtils.putStringInFile(context, "key_cmcc_traffic_left_in_percentage_product_id", productId, "qy_traffic_plugin_sp");
    }

    public String getProduct(Context context) {
        return context == null ? "" : SpUtils.getStringInFile(context, "key_cmcc_traffic_left_in_percentage_product", "", "qy_traffic_plugin_sp");
    }

    /**
     * Uses the same default id as the fallback in requestTrafficLeftPercent, so an unset value
     * reads the same as a missing one.
     */
    public String getProductId(Context context) {
        return context == null ? "100000000015" : SpUtils.getStringInFile(context, "key_cmcc_traffic_left_in_percentage_product_id", "100000000015", "qy_traffic_plugin_sp");
    }

    public int getSavedTrafficLeftPercent(Context context) {
        return context == null ? -1 : SpUtils.getIntInFile(context, "key_cmcc_traffic_left_in_percentage", -1, "qy_traffic_plugin_sp");
    }

    /**
     * Empties both order caches and their in-memory copies, then the percentage and user-id
     * caches. Afterwards hasCmccOrder is false until a new order response arrives or a reload
     * finds data.
     */
    public void clearAllCache(Context context, String from) {
        if (context == null) {
            return;
        }
        FileUtils2.writeFile("", FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow_status").getPath());
        FileUtils2.writeFile("", FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow_new_order_status").getPath());
        orderInfo = null;
        oldCacheContent = null;
        clearTrafficLeftCache(context, from);
        clearUserIdCache(context, "clearCMCCAllCache");
        TrafficLogger.appendToFile(new String[]{"%clear% clearCMCCAllCache from " + from});
    }

    /**
     * Clears the pcId held app-wide and empties the file that getUserIdFromLocal reads, so the
     * next lookup returns "".
     */
    public void clearUserIdCache(Context context, String from) {
        if (context == null) {
            return;
        }
        AppContextHolder.setPcId("");
        File usedInfoFile = FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow");
        FileUtils2.writeFile("", usedInfoFile.getPath());
        TrafficLogger.appendToFile(new String[]{"%clear% clearCMCCUserId from " + from});
    }

    /**
     * Resets both the stored and the in-memory percentage to -1. Because isUseSp is true,
     * listeners get only the null-bundle notice.
     */
    public void clearTrafficLeftCache(Context context, String from) {
        Logger2.logMessage("ObreRix_cmcc", "%clear% clearTrafficLeftInPercentage from " + from);
        TrafficLogger.appendToFile(new String[]{"%clear% clearTrafficLeftInPercentage from " + from});
        SpUtils.putIntInFile(context, "key_cmcc_traffic_left_in_percentage", -1, "qy_traffic_plugin_sp");
        setTrafficLeftPercent(-1, true);
    }

    public ParamsModel getOrderInfo() {
        return orderInfo;
    }

    /**
     * True for 0 through 10 inclusive; the unknown value -1 does not count as low. For example, 10
     * gives true and 11 gives false.
     */
    public boolean isLeftPercentLow() {
        int leftPercent = getLeftPercent();
        return leftPercent >= 0 && leftPercent <= 10;
    }

    /**
     * Returns "" for a null context, an empty file, a missing "pcId" or a parse failure.
     */
    public String getUserIdFromLocal(Context context) {
        if (context == null) {
            return "";
        }
        Logger2.logMessage("ObreRix_cmcc", "getCMCCUserIdFromLocal");
        File file = FileUtils2.getCacheFile(context, "content_cache", "cmcc_flow");
        String content = FileUtils2.readFileWithCharset(file, null);
        String userId = "";
        try {
            if (!TextUtils.isEmpty(content)) {
                userId = new JSONObject(content).optString("pcId", "");
                Logger2.logMessage("ObreRix_cmcc", "getCMCCUserIdFromLocal:", userId);
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        return userId;
    }

    /**
     * Reads only the legacy cache, so it returns 0 whenever an order record is loaded. The four
     * listed ids map to 401 through 404, other accepted ids to 400, and no id to 0. For example,
     * "100000000021" with status 1 gives 400.
     */
    public int getProductCategory(Context context) {
        String productId = getProductIdFromOldCache(context);
        if (!TextUtils.isEmpty(productId)) {
            if ("100000000060".equals(productId)) {
                return 401;
            } else if ("100000000291".equals(productId)) {
                return 402;
            } else if ("100000000316".equals(productId)) {
                return 403;
            } else if ("100000000315".equals(productId)) {
                return 404;
            } else {
                return 400;
            }
        }
        return 0;
    }

    /**
     * Same source and gating as getProductCategory, but the results are 41 through 44, 4 for other
     * accepted ids, and 0 for none.
     */
    public int getProductType(Context context) {
        String productId = getProductIdFromOldCache(context);
        if (!TextUtils.isEmpty(productId)) {
            if ("100000000060".equals(productId)) {
                return 41;
            } else if ("100000000291".equals(productId)) {
                return 42;
            } else if ("100000000316".equals(productId)) {
                return 43;
            } else if ("100000000315".equals(productId)) {
                return 44;
            } else {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Prefers the loaded order's product name with status "1". If that name is empty, it falls
     * back to mapping the legacy id to a label, using the legacy status. Because the legacy
     * helpers return nothing while an order is loaded, a valid order with an empty product name
     * yields null.
     */
    public HashMap<String, String> getMealInfo(Context context) {
        if (context == null) {
            return null;
        }
        String mealName = "";
        String mealStatus = "";
        ParamsModel paramsModel = CmccFlowManager.getInstance().getOrderInfo();
        if (ParamsModel.isValid(paramsModel)) {
            mealName = paramsModel.getProduct();
            mealStatus = "1";
        }
        if (TextUtils.isEmpty(mealName)) {
            String productId = getProductIdFromOldCache(context);
            if (!TextUtils.isEmpty(productId)) {
                if ("100000000315".equals(productId)) {
                    mealName = "cmccPI";
                } else if ("100000000060".equals(productId)) {
                    mealName = "cmccPR_vip";
                } else if ("100000000291".equals(productId)) {
                    mealName = "cmccCB";
                } else if ("100000000316".equals(productId)) {
                    mealName = "cmccPE";
                } else {
                    mealName = "cmccPackage";
                }
            }
            if (!TextUtils.isEmpty(mealName)) {
                // The status here is always 1 or 2, since the id was accepted from the same cached
                // text only with those statuses.
                mealStatus = getStatusFromOldCache(context) + "";
            }
        }
        if (!TextUtils.isEmpty(mealName) && !TextUtils.isEmpty(mealStatus)) {
            HashMap<String, String> mealInfo = new HashMap<>();
            mealInfo.put("KEY_CMCC_MEAL_NAME", mealName);
            mealInfo.put("KEY_CMCC_MEAL_STATUS", mealStatus);
            return mealInfo;
        }
        return null;
    }

    /**
     * Uses the in-memory value unless it is -1, then the stored preference, which may itself be
     * -1.
     */
    public int getCurrentTrafficLeftPercent(Context context) {
        return getTrafficLeftPercent() != -1 ? getTrafficLeftPercent() : getSavedTrafficLeftPercent(context);
    }

    /**
     * True when either a valid order record is loaded or the legacy cache holds an accepted id.
     */
    public boolean hasCmccOrder(Context context) {
        return ParamsModel.isValid(CmccFlowManager.getInstance().getOrderInfo()) || CmccFlowManager.getInstance().hasValidProductId(context);
    }

    public int getLeftPercent() {
        Logger2.logMessage("ObreRix_cmcc", "getLeftPercent:", getTrafficLeftPercent());
        return getTrafficLeftPercent();
    }

    /**
     * True only when the operator code is 1 and the percent is exactly 0; the unknown value -1
     * gives false.
     */
    public boolean isLeftPercentZero(Context context) {
        int cmccLeftPercent = getLeftPercent();
        boolean cmccLeftPercentZero = OperatorHelper.getOperatorCode(context) == 1 && cmccLeftPercent == 0;
        Logger2.logMessage("ObreRix_cmcc", "isCMCCLeftPercentZero:", cmccLeftPercentZero);
        return cmccLeftPercentZero;
    }

    /**
     * Fetches only when some order information exists and ParamsModel.hasBalance accepts the
     * loaded order record. The fetch then passes through the gating and throttling of
     * retrieveTrafficLeftFromServer.
     */
    public void requestTrafficPercent(Context context) {
        if (ParamsModel.isValid(orderInfo) || hasValidProductId(context)) {
            Logger2.logMessage("ObreRix_cmcc", "request cmcc traffic percent");
            if (ParamsModel.hasBalance(orderInfo))
                CmccFlowManager.getInstance().retrieveTrafficLeftFromServer(context);
        } else {
            Logger2.logMessage("ObreRix_cmcc", "request cmcc traffic percent while cmcc invalid");
        }
    }
}
