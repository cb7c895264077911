/*
 * Builds a signed request URL for the ticket exchange-availability endpoint and parses its JSON
 * reply. buildRequestUrl takes the content id from the first argument. getRequestUrl gathers
 * client, account and device values into a map, signs that map with the configured key, and
 * appends every entry, including sig, as a query parameter. parse turns the reply into a
 * TkCloudAvailable, or returns null when the text is empty or not valid JSON.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.device5.AppPackages;
import app.player.capability.PassportHelper2;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.util.TkCloudSignatureUtil;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.json.JSONObject;
import org.velreren.android.corejar.model.tkcloud.TkCloudAvailable;
import org.velreren.context.QyContext;

public class TKCloudAvailableTask extends NoAutoParamsRequest {
    private static final String TAG = "TKCloudAvailableTask ";
    private static final String URL = "https://tickets.example/ticketcloud/v1/trade/ticket/exchange/available";

    public TKCloudAvailableTask() {
        disableAutoAddParams();//禁止框架的自动加参逻辑
    }

    @Override
    public String buildRequestUrl(Context context, Object... args) {
        String qipuId = "";
        // With no arguments the URL is the empty string, and any arguments after the first are
        // ignored.
        if (args != null && args.length >= 1) {
            // String concatenation turns a number such as 123 into "123" and a null argument into
            // the text "null".
            qipuId = "" + args[0];
            String url = getRequestUrl(context, qipuId);
            return url;
        }

        return "";
    }


    private String getRequestUrl(Context context, String qipuId){

        Map<String, String> params = new HashMap<>();
        params.put("qipuId", qipuId);
        // requestId, ts and nonce each read the clock separately, so they can differ by a
        // millisecond.
        params.put("requestId", System.currentTimeMillis() + "");
        params.put("version", QyContext.getClientVersion(context));
        params.put("ck", PassportHelper2.getAuthCookie());
        params.put("os", "Android " + DeviceUtil.getOsRelease());
        params.put("src", AppPackages.isPadApp(context)? "gpad" : "iqiyi");
        params.put("qyid", QyContext.getQiyiId(context));
        params.put("platform", AppPackages.isPadApp(context)? "AndroidPad" : "Android");
        params.put("dfp", PlayerCommonParameterHelper.getDfp());
        params.put("appid", PlayerCommonParameterHelper.getTkCloudAppId());
        params.put("ts", System.currentTimeMillis() + "");
        params.put("nonce", System.currentTimeMillis() + "");
        // The signature covers only the entries put so far, so sig must be added after it and is
        // not part of its own input.
        String sig = TkCloudSignatureUtil.getSignature(PlayerCommonParameterHelper.getTkCloudSigKey(), params);
        params.put("sig",sig);

        Uri.Builder builder = Uri.parse(URL)
                .buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value goes out as an empty query value.
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.appendQueryParameter(entry.getKey(), value);
        }

        return builder.build().toString();
    }

    public TkCloudAvailable parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);

            TkCloudAvailable info = new TkCloudAvailable();

            // optString gives "" for a missing code or msg.
            info.code = jsonObject.optString("code");
            info.msg = jsonObject.optString("msg");

            JSONObject jsonOfData = jsonObject.optJSONObject("data");
            if (jsonOfData != null) {
                info.amount = jsonOfData.optString("amount");
                info.subscribe = jsonOfData.optString("subscribe");
            }

            return info;
        } catch (Exception e) {
        }

        // Reached when the JSON cannot be parsed.
        return null;
    }
}
