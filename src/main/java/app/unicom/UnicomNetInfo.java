/*
 * Holds one process-wide record of an order lookup by phone number. The order status and phone
 * number are mirrored under CUCC_LN_* keys in the qy_traffic_plugin_sp store, and a ParamsModel is
 * rebuilt from the stored raw response. restoreFromCache or savePhoneNumber must run before
 * requestOrderStatus, which reads the in-memory phone number and sends nothing while it is empty.
 * A successful request saves the raw response, rebuilds the cached order, and stores data.status
 * through handleStatusResponse; clearLnCache resets all of it.
 */
package app.unicom;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.traffic3.Logger2;
import app.traffic4.TrafficLogger;
import app.traffic5.FreeNetSwitchUtil;
import callback3.StringCallback;
import com.velreren.qytraffic.net.HttpClient;
import obrerix.ParamsModel;
import util3.ExceptionUtils2;
import util3.SpUtils;
import util3.UrlParams;
import base.BaseConfigRequest;

public class UnicomNetInfo extends BaseConfigRequest {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UnicomNetInfo sInstance;

    /**
     * Replaced only by a model that ParamsModel.isValid accepts, so an invalid parse keeps the
     * previous value. It is cleared by an empty stored or fetched response, or by clearLnCache.
     */
    private ParamsModel cachedOrder;
    /**
     * -1 means no status; in-memory copy of CUCC_LN_STATUS, kept in step by saveStatus.
     */
    private int status = -1;
    private String phoneNumber = "";

    private UnicomNetInfo() {
    }

    public static UnicomNetInfo getInstance() {
        if (sInstance == null) {
            synchronized (UnicomNetInfo.class) {
                if (sInstance == null) {
                    sInstance = new UnicomNetInfo();
                }
            }
        }
        return sInstance;
    }

    public void clearLnCache(Context context, String from) {
        // Writes -1 and empty strings rather than removing keys, matching the defaults that loads
        // return for unset keys.
        final String log = "%clear% clear unicom ln from " + from;
        Logger2.logMessage("ObreRix_liaoning", log);
        saveStatus(context, -1);
        savePhoneNumber(context, "");
        saveResponse(context, "");
        TrafficLogger.appendToFile(log);
        cachedOrder = null;
    }

    public int loadStatus(Context context) {
        if (context == null) {
            return -1;
        }
        return SpUtils.getIntInFile(context, "CUCC_LN_STATUS", -1, "qy_traffic_plugin_sp");
    }

    /**
     * In-memory only; empty until restoreFromCache or savePhoneNumber has run.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String loadResponse(Context context) {
        if (context == null) {
            return "";
        }
        return SpUtils.getStringInFile(context, "CUCC_LN_RESPONSE", "", "qy_traffic_plugin_sp");
    }

    public int getStatus() {
        return status;
    }

    public ParamsModel getCachedOrder() {
        return cachedOrder;
    }

    public String loadPhoneNumber(Context context) {
        if (context == null) {
            return "";
        }
        return SpUtils.getStringInFile(context, "CUCC_LN_PHONE_NUMBER", "", "qy_traffic_plugin_sp");
    }

    public void restoreFromCache(Context context) {
        // Status and phone number are always overwritten from storage, defaults included.
        // cachedOrder is only replaced by a valid model, or cleared when no response is stored.
        status = loadStatus(context);
        phoneNumber = loadPhoneNumber(context);

        String customerOrder = loadResponse(context);

        try {
            if (!TextUtils.isEmpty(customerOrder)) {
                JSONObject orderObj = new JSONObject(customerOrder);

                JSONObject dataObj = orderObj.optJSONObject("data");
                int orderStatus = -1;
                if (dataObj != null) {
                    orderStatus = dataObj.optInt("status", -1);
                }

                // params may be absent; the model gets the order status from data, or -1 when data
                // or status is missing.
                ParamsModel paramsModel = ParamsModel.fromJson(orderObj.optJSONObject("params"));
                if (paramsModel != null) {
                    paramsModel.setStatus(orderStatus);
                }
                if (ParamsModel.isValid(paramsModel)) {
                    cachedOrder = paramsModel;
                }
            } else {
                cachedOrder = null;
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
    }

    public void handleStatusResponse(Context context, String customerOrder) {
        if (TextUtils.isEmpty(customerOrder)) {
            return;
        }

        try {
            final JSONObject orderObj = new JSONObject(customerOrder);

            final JSONObject dataObj = orderObj.optJSONObject("data");
            if (dataObj != null) {
                // Only a present data object updates the status; without one, the stored status is
                // left as is.
                saveStatus(context, dataObj.optInt("status", -1));
            }
        } catch (JSONException e) {
            ExceptionUtils2.logException(e);
        }
    }

    public void requestOrderStatus(final Context context) {
        final String phoneNumber = getPhoneNumber();
        // Uses the in-memory number, not storage, and the literal string null counts as empty.
        if (TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber) || context == null) {
            Logger2.logError("ObreRix_liaoning", "requestUnicomLnOrderStatusFromServer phoneNumber:" + phoneNumber);
            return;
        }
        if (!FreeNetSwitchUtil.isTrafficRequestAllowed()) {
            Logger2.logError("ObreRix_liaoning", "requestUnicomLnOrderStatusFromServer forbid!");
            return;
        }
        Logger2.logMessage("ObreRix_liaoning", "requestUnicomLnOrderStatusFromServer");

        StringBuffer url1 = new StringBuffer("http://iface.example/carrier/2.0/unicom/mobile/order")
                .append("?mobile=")
                .append(phoneNumber)
                .append("&province=")
                .append(FreeNetSwitchUtil.getProvince());

        final StringBuffer url2 = UrlParams.appendCommonParams(url1);

        Logger2.logMessage("ObreRix_liaoning", "ln order request url:", url2.toString());

        final String prefix = "%request% requestUnicomLn#" + System.currentTimeMillis() + ": ";
        final String urlString = url2.toString();

        HttpClient.getInstance().requestBaseNet(urlString, new StringCallback() {
            @Override
            public void onError(Throwable error, int statusCode, String errorReason) {
                errorReason = statusCode + ";" + errorReason;
                Logger2.logMessage("ObreRix_liaoning", "unicom ln response exception:", statusCode);
                ExceptionUtils2.logException(error);
                TrafficLogger.appendToFile(prefix + urlString, prefix + errorReason);
            }

            @Override
            public void onSuccess(String response) {
                Logger2.logMessage("ObreRix_liaoning", "unicom ln response:", response);
                TrafficLogger.appendToFile(prefix + urlString, prefix + response);

                // The raw response is stored before parsing, even when empty, so restoreFromCache
                // later rebuilds from exactly what arrived.
                saveResponse(context, response);

                try {
                    if (TextUtils.isEmpty(response)) {
                        cachedOrder = null;
                    } else {
                        JSONObject orderObj = new JSONObject(response);

                        JSONObject dataObj = orderObj.optJSONObject("data");
                        int orderStatus = -1;
                        if (dataObj != null) {
                            orderStatus = dataObj.optInt("status", -1);
                        }

                        ParamsModel paramsModel = ParamsModel.fromJson(orderObj.optJSONObject("params"));
                        if (paramsModel != null) {
                            paramsModel.setStatus(orderStatus);
                        }
                        if (ParamsModel.isValid(paramsModel)) {
                            cachedOrder = paramsModel;
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtils2.logException(e);
                }

                // An empty response stops here, leaving the stored status unchanged.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                Logger2.logMessage("ObreRix_liaoning", "unicom ln response:", response);
                handleStatusResponse(context, response);
            }
        });
    }

    public void saveStatus(Context context, int status) {
        // A null context leaves both the in-memory value and storage unchanged.
        if (context == null) {
            return;
        }
        setStatus(status);
        SpUtils.putIntInFile(context, "CUCC_LN_STATUS", status, "qy_traffic_plugin_sp");
    }

    public void saveResponse(Context context, String response) {
        if (context == null) {
            return;
        }
        SpUtils.putStringInFile(context, "CUCC_LN_RESPONSE", response, "qy_traffic_plugin_sp");
    }

    public void savePhoneNumber(Context context, String phoneNumber) {
        if (context == null) {
            return;
        }
        setPhoneNumber(phoneNumber);
        SpUtils.putStringInFile(context, "CUCC_LN_PHONE_NUMBER", phoneNumber, "qy_traffic_plugin_sp");
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
