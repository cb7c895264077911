/*
 * Finds whether the device's IP maps to the Taiwan area and tells the AreaListeners held in the
 * singleton's map. requestIpArea builds the query URL with buildRequestUrl and sends it. Both
 * success and failure go to handleIpResponse, which stores the compacted response text, reads the
 * province, calls onTaiwanStateChanged and then notifyAreaListeners. notifyAreaListeners compares
 * the current Taiwan mode with the tw_ip flag in shared preferences before firing. The listener
 * map is emptied on construction and by clearCache.
 */
package app.util6;

import logging.LogHolder;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.exception.HttpException;

import app.ads.CartoonApi;
import app.globals.AppContext;
import converter.JsonConverter;
import app.utils.SharedPrefs;
import util2.PlayerInfo2;

public class IpAreaManager {
    public static final String TAG = "prn";
    private static IpAreaManager instance;
    private HashMap<String, AreaListener> cache = new HashMap<>();

    public interface AreaListener {
        void onAreaChanged(boolean isTaiwan);
    }

    /**
     * isSuccessData always returns true, so every body that JsonConverter turns into a JSONObject
     * is delivered to onResponse.
     */
    private static class IpResponseConverter implements IResponseConvert<JSONObject> {
        @Override
        public JSONObject convert(byte[] bArr, String str) {
            return JsonConverter.toJsonObject(bArr, str);
        }

        @Override
        public boolean isSuccessData(JSONObject jSONObject) {
            return true;
        }
    }

    private IpAreaManager() {
        clearCache();
    }

    /**
     * Appends a query string to CartoonApi.organizeUrl() with key, network, ua, os, version, api,
     * the fixed platform GPhone, udid and openudid (both the open UDID), uniqid, qyid, and idfv
     * (the MAC address value). Only ua is URL-encoded; the other values are appended as returned.
     */
    public static String buildRequestUrl(Context context) {
        StringBuilder sb = new StringBuilder(CartoonApi.organizeUrl());
        sb.append("?");
        return sb.append("key").append("=").append(QyContext.getAppKey()).append("&").append("network").append("=").append(NetworkUtils2.getNetworkName(context, 3000)).append("&").append("ua").append("=").append(TextHelper.urlEncode(DeviceUtils2.getDeviceModel())).append("&").append("os").append("=").append(DeviceUtils2.getOsVersion()).append("&").append("version").append("=").append(QyContext.getClientVersion(context)).append("&").append("api").append("=").append(PlayerInfo2.getPlayerVersion()).append("&").append("platform").append("=").append("GPhone").append("&").append("udid").append("=").append(QyContext.getOpenUdid(context)).append("&").append("openudid").append("=").append(QyContext.getOpenUdid(context)).append("&").append("uniqid").append("=").append(QyContext.getUniqueId(context)).append("&").append("qyid").append("=").append(DeviceUtils2.getQiyiId()).append("&").append("idfv").append("=").append(DeviceUtils2.getMacAddress()).toString();
    }

    /**
     * Created lazily on the first call; the constructor empties the listener map.
     */
    public static IpAreaManager getInstance() {
        if (instance == null) {
            instance = new IpAreaManager();
        }
        return instance;
    }

    private boolean isIpCheckDisabled() {
        return false;
    }

    private boolean isModeChanged(boolean isTaiwan) {
        return isTaiwan != LocaleInfo.isTaiwanIp();
    }

    /**
     * True only for non-empty text that contains the fixed province literal; null or empty text
     * gives false.
     */
    private boolean isTaiwanArea(String str) {
        return !TextUtils.isEmpty(str) && str.contains("台湾");
    }

    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    /**
     * k starts from the stored LocaleInfo value and is replaced only when the response has a
     * province field, so a missing field or a parse error keeps the old answer. z is the
     * checkStoredMode flag: true for any response, false when the request failed.
     */
    protected void handleIpResponse(JSONObject jSONObject) {
        boolean z = true;
        boolean z2 = false;
        boolean k = LocaleInfo.isTaiwanIp();
        if (jSONObject != null) {
            String jSONObject2 = jSONObject.toString();
            if (!TextHelper.isNullString(jSONObject2)) {
                // Every space character is removed before the compacted JSON is URL-encoded and
                // stored under PPS_IP_MESSAGE.
                if (jSONObject2.contains(" ") || jSONObject2.contains("  ")) {
                    jSONObject2 = jSONObject2.replaceAll(" ", "");
                }
                SharedPrefs.putDefaultString(AppContext.getContext(), "PPS_IP_MESSAGE", TextHelper.urlEncode(jSONObject2));
            }
            try {
                if (jSONObject.has("province")) {
                    k = isTaiwanArea(jSONObject.getString("province"));
                    z2 = k;
                }
            } catch (Exception e) {
            }
        } else {
            z = false;
        }
        logging.Logger2.print(TAG, "initIp2Area isTaiwan # " + k + " " + jSONObject);
        // Example: a response with a non-Taiwan province gives k false and z true, so listeners
        // fire only if the tw_ip flag differs from the current Taiwan mode. A failed request gives
        // z false, and listeners fire with the previous value.
        IpAreaManager.getInstance().onTaiwanStateChanged(z2);
        IpAreaManager.getInstance().notifyAreaListeners(k, z);
    }

    public boolean isTaiwanMode() {
        return LocaleInfo.isTaiwanMode();
    }

    /**
     * When checkStoredMode is true, listeners fire only if the Taiwan mode differs from the stored
     * "tw_ip" flag, which is updated first; with checkStoredMode false they always fire.
     */
    public void notifyAreaListeners(boolean isTaiwan, boolean checkStoredMode) {
        if (checkStoredMode) {
            boolean isTaiwanMode = IpAreaManager.getInstance().isTaiwanMode();
            if (SharedPrefs.getDefaultBoolean(AppContext.getContext(), "tw_ip", false) == isTaiwanMode) {
                return;
            } else {
                SharedPrefs.putDefaultBoolean(AppContext.getContext(), "tw_ip", isTaiwanMode);
            }
        }
        // isIpCheckDisabled always returns false, so this condition always holds and every
        // non-null listener in the map receives isTaiwan, in HashMap iteration order.
        if (!isIpCheckDisabled() || isModeChanged(isTaiwan)) {
            for (AreaListener areaListener : this.cache.values()) {
                if (areaListener != null) {
                    areaListener.onAreaChanged(isTaiwan);
                }
            }
        }
    }

    /**
     * The body is empty, so the province result passed from handleIpResponse has no effect here.
     */
    public void onTaiwanStateChanged(boolean z) {
    }

    /**
     * Both outcomes end in handleIpResponse. An HTTP error passes null, which notifies listeners
     * without the stored-flag check.
     */
    public void requestIpArea(Context context) {
        String buildRequestUrl = buildRequestUrl(context);
        Request<JSONObject> build = new Request.Builder<JSONObject>().url(buildRequestUrl).parser(new IpResponseConverter()).build(JSONObject.class);
        build.setModule("home");
        build.sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onErrorResponse(HttpException httpException) {
                IpAreaManager.this.handleIpResponse(null);
            }

            @Override
            public void onResponse(JSONObject jSONObject) {
                IpAreaManager.this.handleIpResponse(jSONObject);
            }
        });
    }
}
