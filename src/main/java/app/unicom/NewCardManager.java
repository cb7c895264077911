/*
 * Queries the flow_query endpoint to learn whether the current mobile user qualifies for the
 * new-card free-traffic offer, keeping a hit both in memory and in a cache file.
 * requestOrderStatus checks several gates in order: a null context, the global traffic switch, a
 * mobile network, a server-set interval measured from a last-request time in shared preferences,
 * and a static running flag. The async callback then parses the reply with parseStatusBean. On a
 * hit it clears the older card and package caches, and saveStatusCache stores the raw reply.
 * loadCache rebuilds the in-memory status from that file, so getStatus gives either the last hit
 * or an empty bean.
 */
package app.unicom;

import android.content.Context;
import android.text.TextUtils;

import app.traffic3.NetUtils;
import app.network4.NetworkTypeUtils;
import logging.Logger;
import app.traffic3.TrafficBizReporter;
import app.traffic4.TrafficLogger;
import app.traffic5.FreeNetSwitchUtil;
import util3.ExceptionUtils2;
import util3.FileUtils2;
import util3.SpUtils;
import util3.UrlParams;
import appcontext.AppContextHolder;
import obrerix.ParamsModel;
import callback3.StringCallback;
import com.velreren.qytraffic.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 联通 转一卡通（新用户免流）
 */

public class NewCardManager {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static NewCardManager instance;
    // 请求是否正在进行
    private static boolean running;

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private NewCardManager() {
    }

    /**
     * Package-visible wrapper around the synchronized setter; the request callback uses it to
     * release the running flag after a reply.
     */
    static void setRunning(boolean requestRunning) {
        setRunningState(requestRunning);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static NewCardManager getInstance() {
        if (instance == null) {
            synchronized (NewCardManager.class) {
                if (instance == null) {
                    instance = new NewCardManager();
                }
            }
        }
        return instance;
    }

    private StringBuffer buildFlowQueryUrl() {
        // 取到内网地址时，改用另一种方式重新获取IP
        String ip = NetUtils.getLocalIp();
        if (!TextUtils.isEmpty(ip) && ip.startsWith("192.168.")) {
            TrafficBizReporter.reportCuccIpInvalid();
            ip = NetUtils.getIpAddress(true);
            if (!TextUtils.isEmpty(ip) && !ip.startsWith("192.168.")) {
                TrafficBizReporter.reportCuccIpReplaceSuccess();
            }
        }
        // In debug builds the log line runs all three IP lookups again, so debug runs do extra
        // lookups.
        if (Logger.isDebug()) {
            Logger.logMessage("ObreRix_unicom_new_card", "requestNewCardOrderStatus"
                    + " all_local_ip:" + NetUtils.getLocalIpv4Addresses()
                    + "; local_ip[old]:" + NetUtils.getLocalIp()
                    + "; local_ip[new]:" + NetUtils.getIpAddress(true));
        }
        // Side effect that requestOrderStatus depends on: it reads localIp right after this call
        // to report failures.
        localIp = ip;

        // Returned as a StringBuffer so UrlParams.appendCommonParams can append the shared query
        // parameters.
        return new StringBuffer("http://iface2.example/carrier/2.0/unicom/flow_query")
                .append("?pip=").append(ip);
    }


    /**
     * Success means a JSON body whose code field is 0. A missing code defaults to -1, and empty or
     * unparseable text also gives false.
     */
    private boolean isSuccessResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code", -1);
            return code == 0;
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        return false;
    }

    /**
     * Shares the class lock with setRunningState, so each read sees the latest write.
     */
    private static synchronized boolean isRunning() {
        return running;
    }

    /**
     * Returns a bean whose ParamsModel is set only when the reply has a params object that
     * ParamsModel.fromJson accepts and data.status is 1. Every other case, including empty text or
     * bad JSON, gives an empty bean. For example, data.status 0 returns an empty bean even though
     * params is valid.
     */
    private NewCardStatusBean parseStatusBean(String response) {
        NewCardStatusBean bean = new NewCardStatusBean();
        if (TextUtils.isEmpty(response)) {
            return bean;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject jsonParams = json.optJSONObject("params");
            if (jsonParams == null) {
                return bean;
            }
            ParamsModel paramsModel = ParamsModel.fromJson(jsonParams);
            if (paramsModel == null) {
                return bean;
            }
            // Defaults to 0, so a reply without a data object counts as a miss.
            int status = 0;
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData != null) {
                status = jsonData.optInt("status");
            }
            // 判断是否命中，不命中不写缓存直接进入之前流程
            if (status != 1) {
                return bean;
            }
            // Copies the hit status into the model so the callback can test getStatus() == 1.
            paramsModel.setStatus(status);
            bean.setParamsModel(paramsModel);
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
        return bean;
    }

    private static synchronized void setRunningState(boolean requestRunning) {
        NewCardManager.running = requestRunning;
    }

    /**
     * Last IP chosen by buildFlowQueryUrl; read only when a request is issued.
     */
    private String localIp;
    // 联通 新用户免流 状态对象
    private NewCardStatusBean status;

    /**
     * Lazily creates an empty bean, so callers never receive null.
     */
    public NewCardStatusBean getStatus() {
        if (status == null) {
            status = new NewCardStatusBean();
        }
        return status;
    }

    /**
     * Returns 0 when there is no context or nothing is stored, so the first request passes the
     * interval check.
     */
    public long getLastRequestTime(Context context) {
        if (context == null) {
            return 0;
        }
        return SpUtils.getLongInFile(context, "SP_UNICOM_NEW_CARD_LAST_TIME", 0L, "qy_traffic_plugin_sp");
    }

    /**
     * The read text goes through parseStatusBean, so a file that isn't a stored hit yields an
     * empty status bean.
     */
    public void loadCache(Context context) {
        File file = FileUtils2.getCacheFile(context, "content_cache", "unicom_new_card_status");
        String cacheString = FileUtils2.readFile(file);
        status = parseStatusBean(cacheString);
    }

    /**
     * 转一卡通（新用户免流）：申请获取新用户免流订购状态
     *
     * @param context 上下文
     * @param from    请求来源
     */
    public void requestOrderStatus(final Context context, final int from) {
        if (context == null) {
            Logger.logError("ObreRix_unicom_new_card", "requestNewCardOrderStatus context NULL");
            return;
        }
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            Logger.logError("ObreRix_unicom_new_card", "requestNewCardOrderStatus forbid!");
            return;
        }

        // 非移动网络时不请求
        if (!NetworkTypeUtils.isMobileNetwork(context)) {
            Logger.logWarning("ObreRix_unicom_new_card", "requestNewCardOrderStatus, NOT MobileNetwork");
            TrafficLogger.appendBuffer("requestNewCardOrderStatus, NOT MobileNetwork");
            return;
        }

        // 间隔时间
        long lastRequestTime = getLastRequestTime(context);
        // abs makes a clock set backwards count as elapsed time instead of a negative gap.
        long interval = Math.abs(System.currentTimeMillis() - lastRequestTime);
        int serverInterval = FreeNetSwitchUtil.getNewCardRequestInterval(context);
        // The server interval is in minutes, and the long literal keeps the product from
        // overflowing int. For example, 30 gives 1,800,000 ms, so a request 20 minutes after the
        // last one returns without querying.
        long diff = serverInterval * 60000L;
        if (interval > diff) {
            // The running flag is checked only after the interval passes; an interval miss returns
            // without touching it.
            if (isRunning()) {
                Logger.logWarning("ObreRix_unicom_new_card", "requestNewCardOrderStatus isRunning");
                return;
            }
            setRunningState(true);
        } else {
            Logger.logError("ObreRix_unicom_new_card", "requestNewCardOrderStatus# interval NOT match");
            return;
        }

        if (Logger.isDebug()) {
            Logger.logMessage("ObreRix_unicom_new_card", "requestNewCardOrderStatus from: ", from);
        }
        // "1" when a user id is already held, "2" otherwise; it is copied to a final so the
        // callbacks can report it.
        String operatorNetType = TextUtils.isEmpty(AppContextHolder.getCuccUserId()) ? "2" : "1";
        final String cuccNet = operatorNetType;
        // 记录 每次请求 被触发的来源
        UnicomFlowManager.reportUnicomCheckNewCardStatusTraffic(0, "", "" + from,
                "-1", operatorNetType, "");

        // Must run before localIp is read on the next line, because buildFlowQueryUrl sets it.
        String url = UrlParams.appendCommonParams(buildFlowQueryUrl()).toString();
        final String requestUrl = url;
        // Snapshot taken for the callback, so a later request that overwrites localIp can't change
        // what this reply reports.
        final String cuccIp = localIp;
        // The timestamp tags the request and reply log lines so they can be paired in the traffic
        // log.
        final String logFlag = "%request% requestNewCardOrderStatus#" + System.currentTimeMillis() + ": ";

        HttpClient.getInstance().requestBaseNet(url, new StringCallback() {
            @Override
            public void onSuccess(String o) {
                Logger.logInfo("ObreRix_unicom_new_card", "requestNewCardOrderStatus onSuccess:" + o);
                TrafficLogger.appendToFile(
                        logFlag + requestUrl,
                        logFlag + o
                );

                // Only a hit (valid model with status 1) replaces the old caches; a miss leaves
                // them and the stored status untouched.
                NewCardStatusBean bean = parseStatusBean(o);
                Logger.logInfo("ObreRix_unicom_new_card", "requestNewCardOrderStatus NewCardStatusBean:" + bean);
                ParamsModel paramsModel = bean.getParamsModel();
                if (ParamsModel.isValid(paramsModel) && paramsModel.getStatus() == 1) {
                    // 清理 原来的老的旧包逻辑感知逻辑
                    UnicomCardManager.getInstance().clearCardCache(context, "requestNewCardOrderStatus");
                    UnicomNetInfo.getInstance().clearLnCache(context, "requestNewCardOrderStatus");
                    // An empty text and a null bean wipe the package cache file and the in-memory
                    // package status.
                    UnicomPackageManager.getInstance().savePackageStatus(context, "", null);
                    // 保存新流程的逻辑
                    saveStatusCache(context, o, bean);
                }

                // 上报结果
                if (NewCardManager.this.isSuccessResponse(o)) {
                    // Result 1 is reported without an IP, while result 2 on the next branch
                    // includes cuccIp for diagnosing a failed match.
                    UnicomFlowManager.reportUnicomCheckNewCardStatusTraffic(1, o, "" + from,
                            "-1", cuccNet, "");
                } else {
                    UnicomFlowManager.reportUnicomCheckNewCardStatusTraffic(2, o, "" + from,
                            "-1", cuccNet, cuccIp);
                }
                // 保存本次触发的时间
                saveLastRequestTime(context, System.currentTimeMillis());
                // 请求的状态
                setRunning(false);
            }

            // The error path does not save the last-request time, so a failed request can be
            // retried without waiting for the interval.
            @Override
            public void onError(Throwable throwable, int code, String response) {
                TrafficLogger.appendToFile(
                        logFlag + requestUrl,
                        logFlag + (code + ";" + response)
                );
                // Logs the throwable, then reports result -1 with its message and releases the
                // running flag.
                ExceptionUtils2.logException(throwable);
                // 上报结果
                UnicomFlowManager.reportUnicomCheckNewCardStatusTraffic(-1,
                        throwable.getMessage(), "" + from,
                        "-1", cuccNet, "");
                // 请求的状态
                setRunning(false);
            }
        });

    }

    /**
     * Stores the epoch milliseconds that the interval check in requestOrderStatus compares
     * against.
     */
    public void saveLastRequestTime(Context context, long time) {
        if (context == null) {
            return;
        }
        SpUtils.putLongInFile(context, "SP_UNICOM_NEW_CARD_LAST_TIME", time, "qy_traffic_plugin_sp");
    }

    /**
     * Writes the raw reply text rather than the bean, so loadCache re-parses it with the same
     * rules; the given bean becomes the in-memory status directly.
     */
    public void saveStatusCache(Context context, String content, NewCardStatusBean bean) {
        if (context == null) {
            return;
        }
        File file = FileUtils2.getCacheFile(context, "content_cache", "unicom_new_card_status");
        String absolutePath = file.getPath();
        FileUtils2.writeFile(content, absolutePath);
        this.status = bean;
    }
}
