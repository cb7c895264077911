/*
 * Builds a signed request URL for the ticket-cloud action-info endpoint and turns its JSON reply
 * into a GarriTorRecord. The URL is built the same way as the availability request, from a content
 * id in the first argument, and adds a fixed dvsrc value; the map is signed before sig is added.
 * The static parse returns a record only when the reply's code is "A00000", and null otherwise.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.device5.AppPackages;
import app.player.capability.PassportHelper2;
import garritor.GarriTorRecord;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.util.TkCloudSignatureUtil;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.json.JSONObject;
import org.velreren.context.QyContext;

/**
 * 云票动作信息请求接口
 */
public class TkCloudActionInfoTask extends NoAutoParamsRequest {

    private final static String URL = "https://tickets.example/ticketcloud/v1/trade/view/act/getActionInfo";
    private static final String TAG = "TkCloudActionInfoTask";

    public TkCloudActionInfoTask() {
        disableAutoAddParams();//禁止框架的自动加参逻辑
    }

    @Override
    public String buildRequestUrl(Context context, Object... args) {
        String qipuId = "";
        // With no arguments the URL is empty; only args[0] is used, and a null first argument
        // becomes the text "null".
        if (args != null && args.length > 0) {
            qipuId = "" + args[0];
            String url = getRequestUrl(context, qipuId);
            return url;
        }

        return "";
    }

    private String getRequestUrl(Context context, String qipuId) {

        Map<String, String> params = new HashMap<>();
        params.put("qipuId", qipuId);
        params.put("requestId", System.currentTimeMillis() + "");
        params.put("version", QyContext.getClientVersion(context));
        params.put("ck", PassportHelper2.getAuthCookie());
        params.put("os", "Android " + DeviceUtil.getOsRelease());
        params.put("src", AppPackages.isPadApp(context)? "gpad" : "iqiyi");
        // Sent on this request but not on the availability or product-float requests.
        params.put("dvsrc", "android");
        params.put("qyid", QyContext.getQiyiId(context));
        params.put("platform", AppPackages.isPadApp(context)? "AndroidPad" : "Android");
        params.put("dfp", PlayerCommonParameterHelper.getDfp());
        params.put("appid", PlayerCommonParameterHelper.getTkCloudAppId());
        params.put("ts", System.currentTimeMillis() + "");
        params.put("nonce", System.currentTimeMillis() + "");
        // Signing happens after every other entry is in the map, so a parameter added later would
        // go out unsigned.
        String sig = TkCloudSignatureUtil.getSignature(PlayerCommonParameterHelper.getTkCloudSigKey(), params);
        params.put("sig",sig);

        Uri.Builder builder = Uri.parse(URL)
                .buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.appendQueryParameter(entry.getKey(), value);
        }

        return builder.build().toString();
    }


    public static GarriTorRecord parse(String data) {
        // Empty or null data returns null before any parsing.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.optString("code");
            // Any other code, including a missing one, drops the whole reply.
            if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "A00000")) {
                GarriTorRecord info = new GarriTorRecord();
                // The record's fields are reused: code goes into title, msg into subtitle and
                // timestamp into text.
                info.title = code;
                info.subtitle = jsonObject.optString("msg");
                info.text = jsonObject.optString("timestamp");

                JSONObject jsonOfData = jsonObject.optJSONObject("data");
                if (jsonOfData != null) {
                    JSONObject jsonOfAction = jsonOfData.optJSONObject("action");
                    if (jsonOfAction != null) {
                        // optInt gives 0 when type is missing or not numeric; addr is kept in
                        // hint.
                        info.type = jsonOfAction.optInt("type");
                        info.hint = jsonOfAction.optString("addr");
                    }
                }

                return info;
            }
        } catch (Exception e) {
        }

        // Reached for a non-success code or a JSON parse error.
        return null;
    }
}
