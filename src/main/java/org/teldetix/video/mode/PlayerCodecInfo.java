/*
 * Parses a codec capability JSON and writes it into the CodecRuntimeStatus and play-core status
 * held by DLController, into the preferences store, and into the native player. parseCodeInfo is
 * the entry point. It copies the feature flags, then takes one of two paths. The kernel_rate path
 * only rebuilds the rate list. The rate path also caches descriptions, records download rates and
 * panoramic rates, and builds a decoder-config JSON that is sent to PumaPlayer. Whenever a rate
 * list is rebuilt, fillRateList orders it by a fixed key list, 2048 first and 128 last. The
 * description maps and the H.265 rate string are static, so they outlive each call.
 */
package org.teldetix.video.mode;

import com.norvabex.player.mctoplayer.PumaPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.update.CodecRuntimeStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class PlayerCodecInfo {
    /**
     * Rate key to the "desc" of that key's first entry. Filled by cacheRateDescs and never
     * cleared, so keys from earlier configs stay.
     */
    private static HashMap<Integer, String> rateDescMap = new HashMap<Integer, String>();
    private static HashMap<Integer, String> rateSimpleDescMap = new HashMap<Integer, String>();

    //local debug codecinfo
    public static final String DEBUG_CODEC_INFO_JSON = "{\"code\":0,\"rate\":{\"512\":[{\"bid\":600,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"},{\"bid\":600,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"}],\"128\":[{\"bid\":100,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"省流\",\"v_flag\":0,\"short_desc\":\"省流\"}],\"4\":[{\"bid\":200,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"流畅360P\",\"v_flag\":0,\"short_desc\":\"流畅\"}],\"16\":[{\"bid\":500,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"},{\"bid\":500,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"}],\"8\":[{\"bid\":300,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"},{\"bid\":300,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"}],\"2048\":[{\"bid\":800,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光4K\",\"v_flag\":0,\"short_desc\":\"蓝光4K\"},{\"bid\":800,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光4K\",\"v_flag\":0,\"short_desc\":\"蓝光4K\"}]},\"pano_rate\":{\"512\":[{\"bid\":600,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"}],\"128\":[{\"bid\":100,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"省流\",\"v_flag\":0,\"short_desc\":\"省流\"}],\"4\":[{\"bid\":200,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"流畅360P\",\"v_flag\":0,\"short_desc\":\"流畅\"}],\"16\":[{\"bid\":500,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"}],\"8\":[{\"bid\":300,\"codectype\":0,\"decoder\":\"avc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"}]},\"dl_res\":[128,4,8,16,512,2048],\"dolby\":1,\"live_dolby\":1,\"hdr\":1,\"audio_decoder\":[{\"aac_decoder_type\":0,\"a_flag\":0},{\"ac3_decoder_type\":1,\"a_flag\":0}],\"media_player\":1}";

    /**
     * Comma-terminated list of rate keys that had an hevc entry. It is rewritten only when a
     * "rate" object is present, and stays null until then.
     */
    private static String h265SupportedRate;

    public static HashMap<Integer, String> getRateDescMap() {
        return rateDescMap;
    }

    public static HashMap<Integer, String> getRateSimpleDescMap() {
        return rateSimpleDescMap;
    }


    /**
     * 解析一些配置信息
     */
    public static void parseCodeInfo(String codecInfo) {
        // Only the JSONObject constructor can throw inside this try. Malformed input therefore
        // leaves all status fields unchanged, because the apply methods catch their own
        // exceptions.
        try {
            JSONObject codecJson = new JSONObject(codecInfo);
            CodecRuntimeStatus runtimeStatus = DLController.getInstance().getCodecRuntimeStatus();

            // Missing flags default to 0, so each call overwrites any earlier values.
            runtimeStatus.dolbyShow = codecJson.optInt("dolby", 0);
            runtimeStatus.liveDolbyShow = codecJson.optInt("live_dolby", 0);
            runtimeStatus.hdr = codecJson.optInt("hdr", 0);
            runtimeStatus.mediaplayer = codecJson.optInt("media_player", 0);

            runtimeStatus.zoom_ai = codecJson.optInt("zoom_ai", 0);

            JSONArray dlResArray = codecJson.optJSONArray("dl_res");
            // When kernel_rate is present, rate, pano_rate, audio_decoder and dl_res are ignored.
            // No descriptions are cached, no download rate or spt_* preference is written, and no
            // decoder config reaches the player.
            if (codecJson.has("kernel_rate")) {
                // kernel_rate 列出支持的码率
                applyKernelRate(codecJson.optJSONArray("kernel_rate"));
            } else {
                JSONObject rateJsonObject = codecJson.optJSONObject("rate");
                JSONArray audioDecoder = codecJson.optJSONArray("audio_decoder");
                JSONObject panoRate = codecJson.optJSONObject("pano_rate");
                applyRateConfig(audioDecoder, rateJsonObject, panoRate, dlResArray);
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }
    }

    /**
     * An absent or empty kernel_rate array falls back to CodecRuntimeStatus.DEFAULT_RATE inside
     * parseRateMap.
     */
    private static void applyKernelRate(JSONArray array) {
        HashMap<Integer, FenleNex> maps = parseRateMap(array, CodecRuntimeStatus.DEFAULT_RATE);

        final List<FenleNex> rateList = DLController.getInstance().getCodecRuntimeStatus().mRateList;
        fillRateList(maps, rateList);

        // Set only on this path; applyRateConfig leaves the kernel type unchanged.
        DLController.getInstance().getPlayCoreStatus().mCurrentKernelType = "4";
    }

    /**
     * Rebuilds rateList from rateMap in a fixed order. For the debug JSON's rate keys 512, 128, 4,
     * 16, 8 and 2048, the result is [2048, 512, 16, 8, 4, 128]. Keys outside this list, such as 1,
     * 32 or 2, are dropped.
     */
    private static void fillRateList(HashMap<Integer, FenleNex> rateMap, final List<FenleNex> rateList) {
        // A null or empty map returns before clear, so the previous list contents are kept.
        if (rateMap == null || rateMap.size() == 0 || rateList == null) {
            return;
        }

        rateList.clear();

        if (rateMap.containsKey(2048)) {
            rateList.add(rateMap.get(2048));
        }
        if (rateMap.containsKey(1024)) {
            rateList.add(rateMap.get(1024));
        }
        if (rateMap.containsKey(542)) {
            rateList.add(rateMap.get(542));
        }
        if (rateMap.containsKey(532)) {
            rateList.add(rateMap.get(532));
        }
        if (rateMap.containsKey(522)) {
            rateList.add(rateMap.get(522));
        }
        if (rateMap.containsKey(512)) {
            rateList.add(rateMap.get(512));
        }
        //超清
        if (rateMap.containsKey(16)) {
            rateList.add(rateMap.get(16));
        }
        //高清
        if (rateMap.containsKey(8)) {
            rateList.add(rateMap.get(8));
        }
        //流畅
        if (rateMap.containsKey(4)) {
            rateList.add(rateMap.get(4));
        }
        //省流
        if (rateMap.containsKey(128)) {
            rateList.add(rateMap.get(128));
        }
    }

    /**
     * 应用码流入解码器
     */
    private static void applyRateConfig(JSONArray audioDecoder, JSONObject rates, JSONObject panoRate, JSONArray dlResArray) {
        // True only if the parsed rate keys include 512. It stays false when rates is null.
        boolean is1080Support = false;

        CodecRuntimeStatus runtimeStatus = DLController.getInstance().getCodecRuntimeStatus();

        // Runs outside the try. A non-numeric key makes Integer.valueOf throw
        // NumberFormatException, which the JSONException handler below does not catch.
        cacheRateDescs(rates);

        try {
            if (rates != null) {
                // names() holds the keys as strings such as "512"; getInt in parseRateMap reads
                // them as ints. An empty object gives null names, so DEFAULT_RATE is used and
                // is1080Support then depends on that default.
                HashMap<Integer, FenleNex> maps = parseRateMap(rates.names(), CodecRuntimeStatus.DEFAULT_RATE);
                is1080Support = maps.containsKey(512);

                fillRateList(maps, runtimeStatus.mRateList);
            }

            // Reset only when dl_res has entries; otherwise the previous mDownloadRate is kept. A
            // failing getInt leaves a partial string, and the rest of this try is skipped.
            if (dlResArray != null && dlResArray.length() > 0) {
                runtimeStatus.mDownloadRate = "";
                for (int index = 0; index < dlResArray.length(); index++) {
                    // Builds a trailing-comma list: [128, 4, 8] gives "128,4,8,".
                    runtimeStatus.mDownloadRate = runtimeStatus.mDownloadRate + dlResArray.getInt(index) + ",";
                }
            }

            if (panoRate != null) {
                fillRateList(parseRateMap(panoRate.names(), CodecRuntimeStatus.DEFAULT_RATE), runtimeStatus.mPanoRateList);
            }

            // Written even when rates is null, in which case it stores 0.
            SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, "spt_1080p", is1080Support ? 1 : 0, true);
            DLController.getInstance().getCodecRuntimeStatus().setDecoderInfo(buildDecoderInfo(rates, panoRate, audioDecoder));

            // A stored 0 selects getDecoderInfo(0). Any other value, including the default -1 when
            // nothing is stored, uses the no-argument form.
            int decoderType = SharedPreferencesFactory.get(QyContext.sAppContext, "USER_DECODE_TYPE", -1);
            String config = "";
            if (decoderType == 0) {
                config = DLController.getInstance().getCodecRuntimeStatus().getDecoderInfo(0);
            } else {
                config = DLController.getInstance().getCodecRuntimeStatus().getDecoderInfo();
            }
            JSONObject decoderConfig = new JSONObject();
            // The player receives the chosen decoder-info string wrapped as {"set_decoder_config":
            // ...}, serialized to a JSON string.
            decoderConfig.put("set_decoder_config", config);

            PumaPlayer.SetMctoPlayerState(decoderConfig.toString());

        } catch (JSONException e) {
        	e.printStackTrace();
        }
    }

    /**
     * Uses only the first entry of each key's array. Keys whose array is missing or empty, or
     * whose first element is not an object, are skipped without removing older entries.
     */
    private static void cacheRateDescs(final JSONObject rates) {
        if (rates != null) {
            Iterator<String> keys = rates.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    final JSONArray array = rates.optJSONArray(key);
                    if (array != null && array.length() >= 1) {
                        final JSONObject rateJSON0 = array.optJSONObject(0);
                        if (rateJSON0 != null) {
                            // 画质description
                            rateDescMap.put(Integer.valueOf(key), rateJSON0.optString("desc", ""));

                            // 简短的画质description
                            rateSimpleDescMap.put(Integer.valueOf(key), rateJSON0.optString("short_desc", ""));
                        }
                    }
                }
            }
        }
    }

    /**
     * 生成解码器信息
     *
     * @param rates      码流列表
     */
    private static String buildDecoderInfo(JSONObject rates, JSONObject panoRate, JSONArray audioArray) {
        // Emits one video_decoder entry for every element of every array, not just the first.
        // Entries carry pano_type 1 for "rate" and 2 for "pano_rate".
        JSONObject videoJSON = new JSONObject();
        JSONArray videoArray = new JSONArray();

        boolean isH265RateSupport = false;
        StringBuilder h265SupportedRateTemp = new StringBuilder();

        try {
            if (rates != null) {
                Iterator<String> keys = rates.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getJSONArray throws if a key's value is not an array. The catch then
                        // skips the spt_h265 write and the video_decoder put, and "{}" may be
                        // returned.
                        JSONArray array = rates.getJSONArray(key);
                        for (int index = 0; index < array.length(); index++) {
                            final JSONObject rate = array.getJSONObject(index);
                            JSONObject rateJSON = new JSONObject();
                            rateJSON.put("bid", rate.optInt("bid"));
                            rateJSON.put("decoder_type", rate.optInt("codectype"));

                            // Keys are appended once per hevc entry. In the debug JSON, keys 512,
                            // 16, 8 and 2048 each have one hevc entry, so each appears once, in
                            // key-iteration order.
                            if ("hevc".equals(rate.optString("decoder"))) {
                                if (!isH265RateSupport) {
                                    isH265RateSupport = true;
                                }
                                h265SupportedRateTemp.append(key).append(",");
                                rateJSON.put("encoder_type", 1);
                            } else {
                                rateJSON.put("encoder_type", 0);
                            }
                            // 有硬解
                            if (DLController.getInstance().isHardwareCodec(rate.optInt("codectype"))) {
                                // Only ever set to true here; a later config without any hardware
                                // codectype does not reset it.
                                DLController.getInstance().getPlayCoreStatus().isSupportHWDecodeUseNative = true;
                            }

                            rateJSON.put("v_flag", rate.optInt("v_flag"));
                            rateJSON.put("pano_type", 1);
                            videoArray.put(rateJSON);
                        }
                    }
                }

                // Records whether any rate entry used hevc. pano_rate entries never affect this
                // flag, the H.265 string, or the hardware flag.
                SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext, "spt_h265", isH265RateSupport ? 1 : 0, true);
                h265SupportedRate = h265SupportedRateTemp.toString();
            }

            if (panoRate != null) {
                Iterator<String> keys = panoRate.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        JSONArray array = panoRate.getJSONArray(keys.next());
                        for (int index = 0; index < array.length(); index++) {
                            final JSONObject rate = array.getJSONObject(index);
                            JSONObject rateJSON = new JSONObject();
                            rateJSON.put("bid", rate.optInt("bid"));
                            rateJSON.put("decoder_type", rate.optInt("codectype"));

                            if ("hevc".equals(rate.optString("decoder"))) {
                                rateJSON.put("encoder_type", 1);
                            } else {
                                rateJSON.put("encoder_type", 0);
                            }
                            rateJSON.put("v_flag", rate.optInt("v_flag"));
                            // Panoramic entries share videoArray with the normal ones and differ
                            // only in pano_type.
                            rateJSON.put("pano_type", 2);
                            videoArray.put(rateJSON);
                        }
                    }
                }
            }

            videoJSON.put("video_decoder", videoArray);

            // The audio_decoder array is passed through unchanged; when absent, the key is
            // omitted.
            if (audioArray != null) {
                videoJSON.put("audio_decoder", audioArray);
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", "buildDecoderInfo -->", videoJSON.toString());
        }
        // Returned even after a caught exception, so callers may get partial JSON.
        return videoJSON.toString();
    }

    /**
     * 解析码流为对象
     */
    private static HashMap<Integer, FenleNex> parseRateMap(JSONArray jsonArray, final int[] defaultValue) {
        // Keyed by rate value, so duplicate values in the input collapse to one FenleNex.
        HashMap<Integer, FenleNex> maps = new HashMap<Integer, FenleNex>();
        try {
            // Null or empty input switches to defaultValue, which must then be non-null.
            if (jsonArray != null && jsonArray.length() > 0) {
            	FenleNex rate;
                for (int index = 0; index < jsonArray.length(); index++) {
                    rate = new FenleNex();
                    // A non-numeric element throws; the catch returns the entries built so far,
                    // which may be none. fillRateList then keeps the old list.
                    rate.rt = jsonArray.getInt(index);
                    maps.put(rate.rt, rate);
                }
            } else {
            	FenleNex rate;
                for (int index = 0; index < defaultValue.length; index++) {
                    rate = new FenleNex();
                    rate.rt = defaultValue[index];
                    maps.put(rate.rt, rate);
                }
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        return maps;
    }

    /**
     * Reflects the last buildDecoderInfo call that had a non-null rates object.
     */
    public static String getH265SupportedRate() {
        return h265SupportedRate;
    }

}
