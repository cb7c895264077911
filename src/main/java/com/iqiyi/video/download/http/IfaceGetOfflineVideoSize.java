/*
 * Fetches and reads download sizes for offline videos from the metadata API.
 * constructDownloadKeyList turns download objects into matching comma lists of tv ids and download
 * keys. getUrl builds the request URL from the tv id list plus app, platform, locale and device
 * values. parse reads the JSON reply into a map from download key to size for one rate. parse
 * pairs tv ids with keys by position, so both lists must come from the same
 * constructDownloadKeyList call or keep the same order.
 */
package com.iqiyi.video.download.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.ApiConfig;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.device5.UrlParams;

import logging.Logger2;

public class IfaceGetOfflineVideoSize {
    /**
     * The lengthType value that makes parse add the dolby_len size to each entry; any other value
     * adds nothing.
     */
    public static final int LENGTH_TYPE_DUBI = 1;
    private static final String TAG = "IfaceGetOfflineVideoSize";

    /**
     * @return 第一项为逗号分隔的tvId，第二项为逗号分隔的下载key
     */
    public static String[] constructDownloadKeyList(List<DownloadObject> list) {
        // Example: tv ids 11 and 22 with keys a and b give ["11,22", "a,b"], with tv ids first and
        // keys second.
        StringBuilder keyBuilder = new StringBuilder();
        StringBuilder tvIdBuilder = new StringBuilder();
        for (DownloadObject object : list) {
            keyBuilder.append(object.DOWNLOAD_KEY + ",");
            tvIdBuilder.append(object.tvId + ",");
        }
        // Removes the comma that follows the last item. The list must not be empty: with no
        // elements the builder is empty and deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        keyBuilder.deleteCharAt(keyBuilder.length() - 1);
        tvIdBuilder.deleteCharAt(tvIdBuilder.length() - 1);
        return new String[]{tvIdBuilder.toString(), keyBuilder.toString()};
    }

    public static String getSecureP(){
        return DownloadHelper.getSecureP();
    }

    /**
     * Returns null when args holds no tv id list; otherwise args[0] is the comma-separated tv id
     * list, and toStringOr turns null into an empty string. The URL is logged before
     * UrlParams.appendCommonParams adds the shared parameters, so the log line lacks them.
     */
    public static String getUrl(Context context, Object... args) {
        if (StringUtils.isArgMissing(args, 1)) {
            return null;
        }

        String tvIds = StringUtils.toStringOr(args[0], "");

        String appK = QyContext.getAppKey();
        String appV = QyContext.getClientVersion(context);
        String secureP = getSecureP();
        String appPlatform = PlatformUtil.getPlatformSubId(context);
        String appT = PlatformUtil.getChannelId(context);
        String lang = LocaleInfo.getLanguage();
        String appLM = LocaleInfo.getLanguageMode();
        String d_os = DeviceUtil.getOsRelease();

        //开始拼接URL
        StringBuilder stringBuilder = new StringBuilder(ApiConfig.metaApiUrl);
        String params = stringBuilder.append("?" ).append("tv_id" ).append("=" ).append(tvIds)
                .append("&" ).append("app_k" ).append("=" ).append(appK)
                .append("&" ).append("app_v" ).append("=" ).append(appV)
                .append("&" ).append("secure_p" ).append("=" ).append(secureP)
                .append("&" ).append("platform_id" ).append("=" ).append(appPlatform)
                .append("&" ).append("app_t" ).append("=" ).append(appT)
                .append("&" ).append("lang" ).append("=" ).append(lang)
                .append("&" ).append("app_lm" ).append("=" ).append(appLM)
                .append("&" ).append("dev_os" ).append("=" ).append(d_os).toString();
        Logger2.log(TAG, "IfaceGetOfflineVideoSize:", params);
        return UrlParams.appendCommonParams(params, context, 3);
    }

    /**
     * Extra size added to each entry: dolby_len for LENGTH_TYPE_DUBI, otherwise 0. A null object
     * or a missing field also gives 0, because optLong defaults to 0.
     */
    private static long otherLength(JSONObject obj, int lengthType) {
        long otherLength = 0;
        if (obj != null) {
            if (lengthType == LENGTH_TYPE_DUBI) {
                otherLength = obj.optLong("dolby_len");
            }
        }
        return otherLength;
    }

    /**
     *
     * @param tvIds    电影id
     * @param downloadKeyString   下载key
     * @param currentRate 下载码率
     */
    public static HashMap<String, Long> parse(final String tvIds, final String downloadKeyString, final int currentRate, final int lengthType, final String jsonString) {
        // Maps each download key to its total size for currentRate. An empty map is returned for
        // empty tvIds or JSON, a code other than "0", or no all_res object; on a JSONException the
        // error is logged and the entries stored so far are returned. Example: tvIds "11,22", keys
        // "a,b", rate 4, lengthType 1 and all_res {"11":{"4":{"len":100,"dolby_len":20}}} without
        // H.265 support give {a=120}, and 22 is left out.
        HashMap<String, Long> hashMap = new HashMap<String, Long>();

        if (TextUtils.isEmpty(tvIds) || TextUtils.isEmpty(jsonString)) {
            return hashMap;
        }

        try {
            JSONObject root = new JSONObject(jsonString);
            String code = root.optString("code", "");

            if (!code.equals("0")) {
                return hashMap;
            }

            JSONObject audioResList = root.optJSONObject("all_res");
            if (audioResList == null) {
                return hashMap;
            }
            String[] tvIdArray = tvIds.split(",");
            // Keys are taken by the same index as tv ids, so there must be at least as many keys
            // as tv ids.
            String[] keyArray = downloadKeyString.split(",");
            // videoSize is declared outside the loop and reset for each tvId, so a tvId with no
            // entry for this rate gets 0.
            long videoSize = 0;

            if (tvIdArray == null || tvIdArray.length == 0) {
                return hashMap;
            }

            for (int index = 0; index < tvIdArray.length; index++) {
                videoSize = 0;
                // A response without all_res returns early above, so audioResList is not null
                // here.
                JSONObject singleTvJson = audioResList.optJSONObject(tvIdArray[index]);
                if (singleTvJson != null) {
                    JSONObject videoJson = singleTvJson.optJSONObject(String.valueOf(currentRate));

                    if (videoJson != null) {

                        // When the player reports H.265 support for this rate, h265_len is
                        // preferred, and len is used when h265_len is missing or 0.
                        if(DownloadModulePlayer.isRateSupportH265(currentRate)) {
                            //查询265 容量
                            long h265Len = videoJson.optLong("h265_len");

                            if(h265Len == 0) {
                                //h265_len 不存在，则取len字段
                                videoSize = videoJson.optLong("len");

                            } else {
                                videoSize = h265Len;
                            }

                        } else {
                            videoSize = videoJson.optLong("len");
                        }
                    }

                    // This also runs when videoJson is null; both parts are then 0 and nothing is
                    // stored.
                    long totalDownloadSize = otherLength(videoJson, lengthType) + videoSize;

                    // Only positive totals are stored, so a key absent from the map means no
                    // usable size was found for it.
                    if (totalDownloadSize > 0) {
                        hashMap.put(keyArray[index], totalDownloadSize);
                    }
                }
            }
        } catch (JSONException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return hashMap;
    }

    /**
     * Maps res_type values to rates; values not listed give -1. For example, 128 gives 96 and 3
     * gives -1.
     */
    public static int restypeToVrsRate(int res_type) {
        switch (res_type) {
            case 4:
                return 1;
            case 8:
                return 2;
            case 16:
                return 4;
            case 128:
                return 96;
            case 512:
                return 5;
            default:
                return -1;
        }
    }
}
