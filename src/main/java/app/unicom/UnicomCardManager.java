/*
 * Runs the card flow. requestCardUserId signs a request with an MD5 of id, timestamp and secret to
 * fetch a user id, then compares it with the one held by AppContextHolder. Depending on the
 * result, it starts a package order query, clears the card cache and re-requests the id, or
 * queries the card order by the stored phone number. Card state lives in shared preferences (phone
 * number, order status, switch key, raw replies) and in cardParams, which loadCardOrder rebuilds
 * from the saved order reply and requestCardOrderStatus refreshes from the server. A static
 * running flag stops overlapping user-id requests and is released on each callback path.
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
import util3.SpUtils;
import util3.UrlParams;
import appcontext.AppContextHolder;
import base.BaseConfigRequest;
import obrerix.ParamsModel;
import callback3.StringCallback;
import com.velreren.qytraffic.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圣卡逻辑处理,包括：
 * 1，是否是免流卡用户（保存和读取）
 * 2，订购状态查询
 */

public class UnicomCardManager extends BaseConfigRequest {
    /**
     * Created on first use by getInstance.
     */
    private static UnicomCardManager instance;
    // 圣卡订购状态配置
    private ParamsModel cardParams;

    /**
     * The whole check-and-create runs under the class lock, so each call pays for the lock but no
     * second instance can appear.
     */
    public static UnicomCardManager getInstance() {
        synchronized (UnicomCardManager.class) {
            if (instance == null) {
                instance = new UnicomCardManager();
            }
            return instance;
        }
    }

    private UnicomCardManager() {
    }

    /**
     * Guards requestCardUserId only; requestCardOrderStatus does not check it.
     */
    private static boolean running;

    private static synchronized boolean isRequestRunning() {
        return running;
    }

    private static synchronized void setRequestRunning(boolean requestRunning) {
        UnicomCardManager.running = requestRunning;
    }

    /**
     * Resets the stored phone number to "", the order status to -1, the phone held in
     * AppContextHolder, the switch status to -1, and cardParams. The saved order reply and switch
     * key are kept, so a later loadCardOrder can rebuild cardParams from that reply.
     */
    public void clearCardCache(Context context, String from) {
        if (context == null) {
            return;
        }
        String message = "%clear% clearUnicomCardCache from " + from;
        Logger.logMessage("ObreRix", message);
        SpUtils.putStringInFile(context, "key_wo_flow_sheng_phone_number", "", "qy_traffic_plugin_sp");
        SpUtils.putIntInFile(context, "key_wo_flow_sheng_order_status", -1, "qy_traffic_plugin_sp");
        AppContextHolder.setCuccCardPhone("");
        FreeNetSwitchUtil.setUnicomCardStatus(context, -1);
        TrafficLogger.appendToFile(message);
        cardParams = null;
    }

    public ParamsModel getCardParams() {
        return cardParams;
    }

    /**
     * Returns the raw order reply saved by saveCardOrderResponse, or "" when there is no context
     * or nothing is stored.
     */
    public String getCardOrderResponse(Context context) {
        if (context == null) {
            return "";
        }
        String cache = SpUtils.getStringInFile(context, "key_wo_flow_card_order_response", "", "qy_traffic_plugin_sp");
        return cache;
    }

    /**
     * -1 both when there is no context and when no status was ever saved.
     */
    public int getShengOrderStatus(Context context) {
        if (context == null) {
            return -1;
        }
        int shengOrderStatus = SpUtils.getIntInFile(context, "key_wo_flow_sheng_order_status", -1, "qy_traffic_plugin_sp");
        return shengOrderStatus;
    }

    public String getShengPhoneNumber(Context context) {
        if (context == null) {
            return "";
        }
        String shengPhoneNumber = SpUtils.getStringInFile(context, "key_wo_flow_sheng_phone_number", "", "qy_traffic_plugin_sp");
        return shengPhoneNumber;
    }

    /**
     * Falls back to "cuccSCard" both without a context and when no key is stored.
     */
    public String getCardSwitchKey(Context context) {
        if (context == null) {
            return "cuccSCard";
        }
        String cardSwitchKey = SpUtils.getStringInFile(context, "key_wo_flow_card_switchkey", "cuccSCard", "qy_traffic_plugin_sp");
        return cardSwitchKey;
    }

    public String getCardUserIdResponse(Context context) {
        if (context == null) {
            return "";
        }
        String cardUserIdResponse = SpUtils.getStringInFile(context, "KEY_CARD_USERID_RESPONSE", "", "qy_traffic_plugin_sp");
        return cardUserIdResponse;
    }

    /**
     * Package-visible route to the synchronized setter for the running flag.
     */
    static void setRunningState(boolean running) {
        setRequestRunning(running);
    }

    public void saveShengOrderStatus(int status, Context context) {
        if (context == null) {
            return;
        }
        SpUtils.putIntInFile(context, "key_wo_flow_sheng_order_status", status, "qy_traffic_plugin_sp");
    }

    public void saveCardSwitchKey(Context context, String switchKey) {
        if (context == null) {
            return;
        }
        SpUtils.putStringInFile(context, "key_wo_flow_card_switchkey", switchKey, "qy_traffic_plugin_sp");
    }

    /**
     * Rebuilds cardParams from the saved order reply. data.status, defaulting to -1, is copied
     * into the model, and cardParams is replaced only when ParamsModel.isValid accepts it. An
     * invalid model or bad JSON leaves the previous value, while an empty cache sets it to null.
     */
    public void loadCardOrder(Context context) {
        String cache = getCardOrderResponse(context);
        try {
            if (!TextUtils.isEmpty(cache)) {
                JSONObject jsonResponse = new JSONObject(cache);
                JSONObject jsonOrderData = jsonResponse.optJSONObject("data");
                int status = -1;
                if (jsonOrderData != null) {
                    status = jsonOrderData.optInt("status", -1);
                }
                JSONObject jsonOrderParams = jsonResponse.optJSONObject("params");
                ParamsModel paramsModel = ParamsModel.fromJson(jsonOrderParams);
                if (paramsModel != null) {
                    paramsModel.setStatus(status);
                }
                if (ParamsModel.isValid(paramsModel)) {
                    cardParams = paramsModel;
                }
            } else {
                cardParams = null;
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
    }

    /**
     * Needs a stored phone number. Both an empty value and the literal text "null" count as
     * missing and stop the request before the traffic switch is checked.
     */
    public void requestCardOrderStatus(final Context context) {
        if (context == null) {
            return;
        }
        final String phoneNumber = getShengPhoneNumber(context);
        if (TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber)) {
            Logger.logError("ObreRix", "requestUnicomCardOrderStatusFromServer phoneNumber:" + phoneNumber);
            return;
        }
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            Logger.logError("ObreRix", "requestUnicomCardOrderStatusFromServer forbid!");
            return;
        }
        Logger.logMessage("ObreRix", "requestUnicomCardOrderStatusFromServer");
        // The query carries the stored phone number and the province from FreeNetSwitchUtil, then
        // the common parameters.
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append("http://iface2.example/carrier/2.0/unicom/mobile/order")
                .append("?mobile=").append(phoneNumber)
                .append("&province=").append(FreeNetSwitchUtil.getProvince());
        String unicomCardUrl = UrlParams.appendCommonParams(sbUrl).toString();
        final String requestUrl = unicomCardUrl;
        Logger.logMessage("ObreRix", "Unicom Card order request url:", unicomCardUrl);
        final String logFlag = "%request% requestUnicomCard#" + System.currentTimeMillis() + ": ";
        // On error the reply is only logged, so cardParams and the saved reply keep their earlier
        // values.
        HttpClient.getInstance().requestBaseNet(unicomCardUrl, new StringCallback() {
            @Override
            public void onError(Throwable throwable, int code, String response) {
                Logger.logMessage("ObreRix", "unicom card response exception:", code + ";" + response);
                ExceptionUtils2.logException(throwable);
                TrafficLogger.appendToFile(
                        logFlag + requestUrl,
                        logFlag + (code + ";" + response)
                );
            }

            @Override
            public void onSuccess(String o) {
                Logger.logMessage("ObreRix", "unicom card response:", o);
                TrafficLogger.appendToFile(
                        logFlag + requestUrl,
                        logFlag + o
                );
                // The raw reply is saved before parsing, even when empty or invalid, so
                // loadCardOrder at next start sees exactly this text.
                saveCardOrderResponse(context, o);
                try {
                    // An empty reply clears cardParams, whereas an invalid one below leaves it
                    // unchanged.
                    if (TextUtils.isEmpty(o)) {
                        cardParams = null;
                        return;
                    }
                    JSONObject jsonResponse = new JSONObject(o);
                    JSONObject jsonOrderData = jsonResponse.optJSONObject("data");
                    int status = -1;
                    if (jsonOrderData != null) {
                        status = jsonOrderData.optInt("status", -1);
                    }
                    JSONObject jsonOrderParams = jsonResponse.optJSONObject("params");
                    ParamsModel paramsModel = ParamsModel.fromJson(jsonOrderParams);
                    if (paramsModel != null) {
                        paramsModel.setStatus(status);
                    }
                    // Same acceptance rule as loadCardOrder, keeping the live and cached paths
                    // consistent.
                    if (ParamsModel.isValid(paramsModel)) {
                        cardParams = paramsModel;
                    }
                } catch (JSONException e) {
                    ExceptionUtils2.logException(e);
                }

            }
        });
    }

    /**
     * Gates are checked in order: traffic switch, context, mobile network, then the running flag,
     * which is set before the request and cleared in every callback branch.
     */
    public void requestCardUserId(final Context context, final int from) {
        Logger.logMessage("ObreRix", "requestUnicomCardUserId");
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!NetworkTypeUtils.isMobileNetwork(context)) {
            return;
        }
        if (isRequestRunning()) {
            return;
        }
        setRequestRunning(true);
        final String pid = "YOUR_CP_ID";
        final String appSecret = "YOUR_APP_SECRET";
        // 签名与请求参数使用同一时间戳
        long currentTimeMillis = System.currentTimeMillis();
        // The signature is NetUtils.md5 of the id, timestamp and secret joined with no separator.
        // The same timestamp goes into the URL so the two agree.
        String responseParam = NetUtils.md5(pid + currentTimeMillis + appSecret);
        final String unicomCardUid = "http://net.wo186.tv:8092/videoif/netNumber.do" + "?cpid=" + pid + "&timestamp=" + currentTimeMillis + "&response=" + responseParam + "&apptype=2";
        Logger.logMessage("ObreRix", "联通圣卡请求伪码: ", unicomCardUid);
        // This second clock read only tags the log lines and is independent of the signed
        // timestamp.
        final String logFlag = "%request% requestUnicomCardUserId#" + System.currentTimeMillis() + ": ";
        HttpClient.getInstance().requestBaseNet(unicomCardUid, new StringCallback() {
            @Override
            public void onSuccess(String o) {
                Logger.logMessage("ObreRix", "联通圣卡请求伪码Response:", o);
                TrafficLogger.appendToFile(
                        logFlag + unicomCardUid,
                        logFlag + o
                );
                // Stores the reply together with the request URL before parsing, so a failed parse
                // still leaves a record.
                saveCardUserIdResponse(context,
                        "res:" + o + " ; url:" + unicomCardUid);
                final String userId = UnicomPackageManager.getInstance().parseUserId(o);
                // An empty or literal "null" id ends the attempt; only the running flag changes.
                if (TextUtils.isEmpty(userId) || userId.equals("null")) {
                    Logger.logMessage("ObreRix", "联通圣卡请求伪码失败");
                    setRequestRunning(false);
                    return;
                }
                // The success time is recorded once a usable id is parsed, before the id is
                // compared with the held one.
                UnicomPackageManager.getInstance().saveRequestUserIdSuccessTime(context, from);
                // When no id is held yet, the new one is adopted and a package order query starts
                // with it.
                if (TextUtils.isEmpty(AppContextHolder.getCuccUserId()) || "null".equals(AppContextHolder.getCuccUserId())) {
                    AppContextHolder.setCuccUserId(userId);
                    // 获取到伪码后再去请求订单信息
                    UnicomPackageManager.getInstance().requestOrderStatus(AppContextHolder.getCuccUserId(), context, from);
                } else {
                    // A changed id clears the card cache, then either requests the id again when
                    // shouldRequestUserId allows it, or reports keeping the current state.
                    if (!AppContextHolder.getCuccUserId().equals(userId)) {
                        UnicomCardManager.this.clearCardCache(context, "userIdNotEqual");
                        Logger.logMessage("ObreRix", "联通圣卡请求获取的伪码和缓存伪码不一致，清空联通圣卡缓存，重新获取联通包订购关系");
                        if (UnicomPackageManager.getInstance().shouldRequestUserId(context, from)) {
                            UnicomPackageManager.getInstance().requestUserId(context, from);
                        } else {
                            TrafficBizReporter.reportCuccKeep(from + "");
                        }
                    } else {
                        // A matching id goes straight to the card order query by phone number.
                        Logger.logMessage("ObreRix", "联通圣卡请求获取的伪码和缓存伪码一致");
                        UnicomCardManager.getInstance().requestCardOrderStatus(context);
                    }
                    // Reached only when an id was already held, for both the changed and matching
                    // cases; the first-id branch above doesn't call saveUserId.
                    UnicomPackageManager.getInstance().saveUserId(context, userId);
                }
                setRequestRunning(false);
            }

            @Override
            public void onError(Throwable throwable, int code, String response) {
                Logger.logMessage("ObreRix", "联通圣卡请求伪码Response: ", code + ";" + response);
                ExceptionUtils2.logException(throwable);
                setRequestRunning(false);
                TrafficLogger.appendToFile(
                        logFlag + unicomCardUid,
                        logFlag + (code + ";" + response)
                );
            }
        });
    }

    public void saveCardOrderResponse(Context context, String response) {
        if (context == null) {
            return;
        }
        SpUtils.putStringInFile(context, "key_wo_flow_card_order_response", response, "qy_traffic_plugin_sp");
    }

    /**
     * Updates both the in-memory phone in AppContextHolder and the stored preference, which
     * clearCardCache later resets together.
     */
    public void saveShengPhoneNumber(String shengPhoneNumber, Context context) {
        if (context == null) {
            return;
        }
        AppContextHolder.setCuccCardPhone(shengPhoneNumber);
        SpUtils.putStringInFile(context, "key_wo_flow_sheng_phone_number", shengPhoneNumber, "qy_traffic_plugin_sp");
    }

    public void saveCardUserIdResponse(Context context, String response) {
        if (context == null) {
            return;
        }
        SpUtils.putStringInFile(context, "KEY_CARD_USERID_RESPONSE", response, "qy_traffic_plugin_sp");
    }
}
