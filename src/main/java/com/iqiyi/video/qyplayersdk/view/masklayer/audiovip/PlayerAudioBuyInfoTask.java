/*
 * Builds the request URL for multi-track audio purchase info and maps the JSON reply onto
 * PlayerAudioBuyInfoData with Gson. buildRequestUrl takes no values from its params argument;
 * every query value comes from the login, context, locale and device helpers. The nested parser is
 * the response side, and both parse overloads end in the same Gson mapping.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.audiovip;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.player.capability.PassportHelper2;
import app.player.util.DeviceUtils2;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

import logging.Logger2;

/**
 * 提供多音轨购买信息
 */
public class PlayerAudioBuyInfoTask extends NoAutoParamsRequest {

    private final static String URL = "https://act.vip.example/interact/api/v2/show";

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        // Uri.Builder encodes each value it appends. An empty cookie is sent as an empty parameter
        // rather than dropped, and "app_lm" is always the fixed "cn".
        String url = Uri.parse(URL).buildUpon()
                .appendQueryParameter("P00001", StringUtils.isEmpty(PassportHelper2.getAuthCookie()) ? "" : PassportHelper2.getAuthCookie())
                .appendQueryParameter("interfaceCode", "YOUR_INTERFACE_CODE")
                .appendQueryParameter("platform", PlatformUtil.getAppKey(context))
                .appendQueryParameter("qyid", QyContext.getQiyiId(context))
                .appendQueryParameter("version", QyContext.getClientVersion(context))
                .appendQueryParameter("lang", LocaleInfo.getLanguage())
                .appendQueryParameter("app_lm", "cn")
                .appendQueryParameter("cellphoneModel", StringUtils.toSafeString(DeviceUtil.getModelName()))
                .appendQueryParameter("phoneOperator", DeviceUtils2.getOperatorCode()).build().toString();
        // the full url carries the auth cookie, so only the base address is logged
        Logger2.i("PlayerAudioBuyInfoPresenter", " url = ", URL);
        // The returned URL is the full one, including the cookie value that the log line above
        // leaves out.
        return url;
    }

    /**
     * Turns the response body into PlayerAudioBuyInfoData, with the string and JSONObject paths
     * producing the same result.
     */
    public static class PlayerAudioBuyInfoDataParser extends ResponseAdapter<PlayerAudioBuyInfoData> {

        @Override
        public PlayerAudioBuyInfoData convert(byte[] data, String extraCacheKeyFactor) {
            return null;
        }

        @Override
        public boolean isSuccessData(PlayerAudioBuyInfoData responseData) {
            return true;
        }

        @Override
        public PlayerAudioBuyInfoData parse(String response) {
            Logger2.i("PlayerAudioBuyInfoPresenter", " parse content = ", response);
            // A new Gson instance maps JSON keys to same-named fields of PlayerAudioBuyInfoData;
            // malformed text makes Gson throw a JsonSyntaxException.
            return new Gson().fromJson(response, PlayerAudioBuyInfoData.class);
        }

        @Override
        public PlayerAudioBuyInfoData parse(JSONObject object) {
            Logger2.i("PlayerAudioBuyInfoPresenter", " parse json = ", object);
            // The object is written back to a string so this path uses exactly the same Gson
            // mapping as the string overload.
            return new Gson().fromJson(object.toString(), PlayerAudioBuyInfoData.class);
        }

    }

}
