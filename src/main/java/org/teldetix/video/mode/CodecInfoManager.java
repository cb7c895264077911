/*
 * Builds the player's codec setup from a capability JSON and stores it in the shared DecoderConfig
 * that DownloadController returns. loadCodecConfig reads four stored vendor flags and parses
 * either the given string or a built-in configuration. parseCodecInfoJson copies feature values
 * and, unless a "kernel_rate" key is present, calls applyCodecConfig. That method orders the rate
 * lists, writes preferences, builds the decoder JSON and sends it to PumaPlayer and Cupid. The
 * static h265BitStreams is rewritten while that JSON is built and read straight afterwards, so the
 * two steps must stay in that order.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.Cupid;
import com.norvabex.player.mctoplayer.PumaPlayer;

import app.codec.CodecCapability;
import app.codec.DecoderConfig;
import app.player.setup.DownloadController;
import app.events.NumberedCoreEvent;
import app.utils.SharedPrefs;
import player.support.H265Support;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class CodecInfoManager {
    /**
     * Comma-terminated list of rate keys, e.g. "4,8,512,". addHevcDecoderEntries rebuilds it on
     * each call, getH265BitStreams can replace it with a non-empty capability string, and it is
     * null until one of them runs.
     */
    private static String h265BitStreams;
    /**
     * Keyed by numeric rate and filled from the first entry of each rate group; entries are added
     * or overwritten but never removed, so keys from an earlier load stay.
     */
    private static HashMap<Integer, String> descriptions = new HashMap();
    private static HashMap<Integer, String> shortDescriptions = new HashMap();
    /**
     * Accepted values for the stored vendor flags: hdr and the second HDR flag match 1, Dolby
     * Vision matches 1, 2 or 3, and Widevine matches 1 or 2.
     */
    private static int hdrFlagValue = 1;
    private static int iqiyiHdrFlagValue = 1;
    private static int dolbyVisionFlagValue = 1;
    private static int dolbyVisionAltFlagValue = 2;
    private static int hdrAltFlagValue = 3;
    private static int widevineFlagValue = 1;
    private static int widevineAltFlagValue = 2;

    public CodecInfoManager() {
    }

    /**
     * Produces {"video_decoder":[...]} plus "video_extension" and "audio_decoder" when given.
     * Entries from rate get pano_type 1 and entries from panoRate get pano_type 2. A JSONException
     * is only printed, so whatever was added before it is still serialized.
     */
    private static String buildDecoderInfo(JSONObject rate, JSONObject panoRate, JSONArray audioDecoder, JSONArray videoExtension) {
        JSONObject json = new JSONObject();
        JSONArray videoDecoderArray = new JSONArray();

        try {
            if (rate != null) {
                // Besides adding entries, this rewrites h265BitStreams and the "spt_h265"
                // preference, which applyCodecConfig relies on right after this method returns.
                addHevcDecoderEntries(rate, videoDecoderArray);
            }

            if (panoRate != null) {
                addDecoderEntries(panoRate, videoDecoderArray);
            }

            // Skipped if building entries threw, so the result can lack "video_decoder"; when both
            // rate objects are null an empty array is stored.
            json.put("video_decoder", videoDecoderArray);
            if (videoExtension != null) {
                json.put("video_extension", videoExtension);
            }

            if (audioDecoder != null) {
                json.put("audio_decoder", audioDecoder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = json.toString();
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK", "buildDecoderInfo -->", result);
        }

        return result;
    }

    /**
     * Parses the capability first so the big-core string is current. An empty string leaves the
     * previous value, which may be null or whatever addHevcDecoderEntries last built.
     */
    public static String getH265BitStreams() {
        CodecCapability.parseCapability();
        String bigCoreBidString = CodecCapability.getBigCoreBidString();
        if (!TextUtils.isEmpty(bigCoreBidString)) {
            h265BitStreams = bigCoreBidString;
        }

        return h265BitStreams;
    }

    /**
     * Keys each FenleNex by its rt, so a repeated rate keeps only the last one. The defaults are
     * used only when the array is null or empty. A non-integer element ends the loop early and
     * returns a partial map.
     */
    private static HashMap<Integer, FenleNex> buildRateMap(JSONArray rateArray, int[] defaultRates) {
        HashMap<Integer, FenleNex> rateMap = new HashMap();

        try {
            int i;
            FenleNex fenleNex;
            // When called with rate.names(), the elements are key strings such as "512"; getInt
            // converts numeric strings, so they become integer keys.
            if (rateArray != null && rateArray.length() > 0) {
                for(i = 0; i < rateArray.length(); ++i) {
                    fenleNex = new FenleNex();
                    fenleNex.rt = rateArray.getInt(i);
                    rateMap.put(fenleNex.rt, fenleNex);
                }
            } else {
                for(i = 0; i < defaultRates.length; ++i) {
                    fenleNex = new FenleNex();
                    fenleNex.rt = defaultRates[i];
                    rateMap.put(fenleNex.rt, fenleNex);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rateMap;
    }

    /**
     * Runs the full setup: caches descriptions, fills the ordered rate lists, rebuilds the
     * download type list, stores the 1080p flag, builds and caches the decoder JSON, and then
     * pushes it to the native player and the SDK status. A JSONException stops every later step.
     */
    private static void applyCodecConfig(JSONArray audioDecoder, JSONObject rate, JSONObject panoRate, JSONArray dlRes, JSONArray videoExtension) {
        DecoderConfig decoderConfig = DownloadController.getInstance().getPlayerConfig();
        // Runs before the rate maps are built; a null rate caches nothing and keeps earlier
        // descriptions.
        cacheRateDescriptions(rate);

        try {
            HashMap<Integer, FenleNex> playerRates;
            if (rate != null) {
                // names() gives the group keys, or null for an empty object, which buildRateMap
                // then treats like a missing array and replaces with DECODER_TYPES.
                playerRates = buildRateMap(rate.names(), DecoderConfig.DECODER_TYPES);
            } else {
                playerRates = buildRateMap(null, DecoderConfig.DECODER_TYPES);
            }

            // Checked on the map after the default fallback, so a missing rate object yields true
            // only if DECODER_TYPES holds 512.
            boolean spt1080p = playerRates.containsKey(512);
            fillRateList(playerRates, decoderConfig.fenleNexList);
            if (dlRes != null && dlRes.length() > 0) {
                // Rebuilt only when dl_res has elements, e.g. [128,4,8] gives "128,4,8," with a
                // trailing comma; otherwise the previous value is kept.
                decoderConfig.decoderTypeList = "";

                for(int i = 0; i < dlRes.length(); ++i) {
                    decoderConfig.decoderTypeList = decoderConfig.decoderTypeList + String.valueOf(dlRes.getInt(i)) + ",";
                }
            }

            // Without pano_rate, playerRates keeps whatever an earlier load put there.
            if (panoRate != null) {
                HashMap<Integer, FenleNex> panoPlayerRates = buildRateMap(panoRate.names(), DecoderConfig.DECODER_TYPES);
                fillRateList(panoPlayerRates, decoderConfig.playerRates);
            }

            SharedPrefs.putDefaultIntCommit(PlayerGlobals.appContext, "spt_1080p", spt1080p ? 1 : 0, true);
            // Must run before h265BitStreams is read further down, because building the hevc
            // entries refreshes that field.
            DownloadController.getInstance().getPlayerConfig().setJsonCache(buildDecoderInfo(rate, panoRate, audioDecoder, videoExtension));
            String decoderJson = DownloadController.getInstance().getPlayerConfig().getDecoderJson();
            JSONObject decoderRootObject = new JSONObject();
            // The decoder JSON is read back from the config and wrapped as a string value, giving
            // {"set_decoder_config":"..."}.
            decoderRootObject.put("set_decoder_config", decoderJson);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{PlayerCodecInfo}", " PumaPlayer.SetMctoPlayerState:", decoderRootObject.toString());
            PumaPlayer.SetMctoPlayerState(decoderRootObject.toString());
            JSONObject sdkStatusObject = new JSONObject();
            // If h265BitStreams is null, org.json stores no mapping and the status sent is "{}".
            sdkStatusObject.put("h265BitStreams", h265BitStreams);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{PlayerCodecInfo}", " setSdkStatus:", sdkStatusObject.toString());
            Cupid.setSdkStatus(sdkStatusObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used when "kernel_rate" is present: only fenleNexList and the kernel type change. No decoder
     * JSON, preference or native state is written. A null or empty array falls back to
     * DECODER_TYPES.
     */
    private static void useSystemCore(JSONArray dlRes) {
        HashMap<Integer, FenleNex> playerRates = buildRateMap(dlRes, DecoderConfig.DECODER_TYPES);
        fillRateList(playerRates, DownloadController.getInstance().getPlayerConfig().fenleNexList);
        DownloadController.getInstance().getKernelState().kernelType = "4";
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{PlayerCodecInfo}", " use system core by v_ctrl_codec ");
    }

    /**
     * Each flag defaults to 0 when unset. The given string is used only if none of the four flags
     * holds an accepted value; otherwise the built-in configuration is parsed and the flags are
     * passed on. For example, a stored Widevine value of 2 selects the built-in JSON and later
     * sets maxRate to 2.
     */
    public static void loadCodecConfig(String codecInfo) {
        int hdr = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "vendor_hdr", 0);
        int iqiyiHdr = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "vendor_iqiyi_hdr", 0);
        int dolbyVision = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "vendor_dolby_vision", 0);
        int widevine = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "vendor_wide_vine", 0);
        if (hdr != hdrFlagValue && iqiyiHdr != iqiyiHdrFlagValue && dolbyVision != dolbyVisionAltFlagValue && dolbyVision != dolbyVisionFlagValue && dolbyVision != hdrAltFlagValue && widevine != widevineFlagValue && widevine != widevineAltFlagValue) {
            // Zeros match no accepted value, so parseCodecInfoJson keeps every value read from
            // codecInfo.
            parseCodecInfoJson(codecInfo, 0, 0, 0, 0);
        } else {
            // Vendor flags set: ignore the given info and use the built-in full configuration
            String defaultConfig = "{\"code\":0,\"rate\":{\"4\":[{\"bid\":200,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"流畅360P\",\"v_flag\":0,\"short_desc\":\"流畅\"},{\"bid\":200,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"流畅360P\",\"v_flag\":0,\"short_desc\":\"流畅\"}],\"8\":[{\"bid\":300,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"},{\"bid\":300,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"}],\"16\":[{\"bid\":500,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"},{\"bid\":500,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"}],\"17\":[{\"bid\":590,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"720P原画\",\"v_flag\":0,\"short_desc\":\"720P原画\"},{\"bid\":590,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"720P原画\",\"v_flag\":0,\"short_desc\":\"720P原画\"}],\"128\":[{\"bid\":100,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"省流\",\"v_flag\":0,\"short_desc\":\"省流\"}],\"512\":[{\"bid\":600,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"},{\"bid\":600,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"}],\"522\":[{\"bid\":610,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光1080P 60帧\",\"v_flag\":0,\"short_desc\":\"蓝光\"},{\"bid\":610,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光1080P 60帧\",\"v_flag\":0,\"short_desc\":\"蓝光\"}],\"532\":[{\"bid\":660,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光6M\",\"v_flag\":0,\"short_desc\":\"蓝光6M\"},{\"bid\":660,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光6M\",\"v_flag\":0,\"short_desc\":\"蓝光6M\"}],\"542\":[{\"bid\":670,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光8M\",\"v_flag\":0,\"short_desc\":\"蓝光8M\"},{\"bid\":670,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光8M\",\"v_flag\":0,\"short_desc\":\"蓝光8M\"}],\"552\":[{\"bid\":690,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"1080P原画\",\"v_flag\":0,\"short_desc\":\"1080P原画\"},{\"bid\":690,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"1080P原画\",\"v_flag\":0,\"short_desc\":\"1080P原画\"}],\"1034\":[{\"bid\":790,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"2K原画\",\"v_flag\":0,\"short_desc\":\"2K原画\"},{\"bid\":790,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"2K原画\",\"v_flag\":0,\"short_desc\":\"2K原画\"}],\"2048\":[{\"bid\":800,\"codectype\":4,\"decoder\":\"avc\",\"desc\":\"蓝光4K\",\"v_flag\":0,\"short_desc\":\"蓝光4K\"},{\"bid\":800,\"codectype\":4,\"decoder\":\"hevc\",\"desc\":\"蓝光4K\",\"v_flag\":0,\"short_desc\":\"蓝光4K\"}]},\"pano_rate\":{\"4\":[{\"bid\":200,\"codectype\":5,\"decoder\":\"avc\",\"desc\":\"流畅360P\",\"v_flag\":0,\"short_desc\":\"流畅\"},{\"bid\":200,\"codectype\":5,\"decoder\":\"hevc\",\"desc\":\"流畅360P\",\"v_flag\":0,\"short_desc\":\"流畅\"}],\"8\":[{\"bid\":300,\"codectype\":5,\"decoder\":\"avc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"},{\"bid\":300,\"codectype\":5,\"decoder\":\"hevc\",\"desc\":\"高清480P\",\"v_flag\":0,\"short_desc\":\"高清\"}],\"16\":[{\"bid\":500,\"codectype\":5,\"decoder\":\"avc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"},{\"bid\":500,\"codectype\":5,\"decoder\":\"hevc\",\"desc\":\"超清720P\",\"v_flag\":0,\"short_desc\":\"超清\"}],\"128\":[{\"bid\":100,\"codectype\":5,\"decoder\":\"avc\",\"desc\":\"省流\",\"v_flag\":0,\"short_desc\":\"省流\"}],\"512\":[{\"bid\":600,\"codectype\":5,\"decoder\":\"avc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"},{\"bid\":600,\"codectype\":5,\"decoder\":\"hevc\",\"desc\":\"蓝光1080P\",\"v_flag\":0,\"short_desc\":\"蓝光\"}]},\"dl_res\":[128,4,8,16,512],\"dolby\":1,\"live_dolby\":1,\"hdr\":1,\"dolby_vision\":2,\"drm\":0,\"widevine\":1,\"supt_multi_bitrate\":1,\"audio_decoder\":[{\"aac_decoder_type\":0,\"a_flag\":0},{\"ac3_decoder_type\":1,\"a_flag\":0}],\"media_player\":1,\"zoom_ai\":0,\"autoBidName\":\"智能\",\"iqiyi_hdr\":1,\"k_ft8\":\"-\",\"chinadrm_hdr10\":1,\"chinadrm_dolby_vision\":1,\"video_extension\":[{\"fr_600\":\"90_90_90_90_90_90\"},{\"fr_800\":\"90_90_90_90_90_90\"}]}";
            // The built-in JSON has no "kernel_rate" key, so this always takes the
            // applyCodecConfig path. The passed flags override its values, e.g. a Dolby Vision
            // flag of 3 replaces the "dolby_vision" value 2.
            parseCodecInfoJson(defaultConfig, hdr, iqiyiHdr, dolbyVision, widevine);
        }

    }

    /**
     * Malformed JSON throws in the constructor and is only printed, leaving the config unchanged.
     * Absent keys read as 0, except "media_player", which reads as 1.
     */
    private static void parseCodecInfoJson(String codecInfoJsonStr, int hdrFlag, int iqiyiHdrFlag, int dolbyVisionFlag, int widevineFlag) {
        try {
            JSONObject codecInfo = new JSONObject(codecInfoJsonStr);
            DecoderConfig decoderConfig = DownloadController.getInstance().getPlayerConfig();
            decoderConfig.av1Rate = codecInfo.optInt("hdr", 0);
            decoderConfig.h265Rate = codecInfo.optInt("iqiyi_hdr", 0);
            decoderConfig.dolbyRate = codecInfo.optInt("dolby_vision", 0);
            decoderConfig.maxRate = codecInfo.optInt("widevine", 0);
            decoderConfig.rate = codecInfo.optInt("dolby", 0);
            decoderConfig.sdrRate = codecInfo.optInt("live_dolby", 0);
            decoderConfig.decoderMode = codecInfo.optInt("media_player", 1);
            decoderConfig.dtsFlag = codecInfo.optInt("imax_dts", 0);
            decoderConfig.audioRate = codecInfo.optInt("widevine_hdr10", 0);
            decoderConfig.hiresRate = codecInfo.optInt("intertrust_hdr10", 0);
            decoderConfig.dtsRate = codecInfo.optInt("chinadrm_hdr10", 0);
            decoderConfig.vividRate = codecInfo.optInt("widevine_dolby_vision", 0);
            decoderConfig.cuvaRate = codecInfo.optInt("intertrust_dolby_vision", 0);
            decoderConfig.kft8Rate = codecInfo.optInt("chinadrm_dolby_vision", 0);
            decoderConfig.dolbyFlag = codecInfo.optInt("zoom_ai", 0);
            decoderConfig.hdrRate = codecInfo.optInt("speed_3", 0);
            decoderConfig.hiresFlag = codecInfo.optInt("supt_multi_bitrate", 0);
            // The hdr flag wins when both HDR flags are set and zeroes the other two values.
            // dolbyRate can still be restored below, e.g. hdrFlag 1 and dolbyVisionFlag 2 give
            // av1Rate 1, h265Rate 0 and dolbyRate 2.
            if (hdrFlag == hdrFlagValue) {
                decoderConfig.av1Rate = hdrFlag;
                decoderConfig.h265Rate = 0;
                decoderConfig.dolbyRate = 0;
            } else if (iqiyiHdrFlag == iqiyiHdrFlagValue) {
                decoderConfig.h265Rate = iqiyiHdrFlag;
                decoderConfig.av1Rate = 0;
                decoderConfig.dolbyRate = 0;
            }

            if (dolbyVisionFlag == dolbyVisionAltFlagValue || dolbyVisionFlag == dolbyVisionFlagValue || dolbyVisionFlag == hdrAltFlagValue) {
                decoderConfig.dolbyRate = dolbyVisionFlag;
            }

            if (widevineFlag == widevineFlagValue || widevineFlag == widevineAltFlagValue) {
                decoderConfig.maxRate = widevineFlag;
            }

            JSONArray dlRes = codecInfo.optJSONArray("dl_res");
            // Only the key's presence counts, so even an empty "kernel_rate" selects the system
            // core path.
            if (!codecInfo.has("kernel_rate")) {
                JSONObject rate = codecInfo.optJSONObject("rate");
                // The assignment stores video_extension, or null when it is absent, in the config
                // and passes the same array on. This happens only on this branch.
                applyCodecConfig(codecInfo.optJSONArray("audio_decoder"), rate, codecInfo.optJSONObject("pano_rate"), dlRes, decoderConfig.decoderArray = codecInfo.optJSONArray("video_extension"));
            } else {
                // The event is posted only in the main process and before the rate list is
                // changed.
                if (QyContext.isMainProcess(QyContext.getAppContext())) {
                    (new NumberedCoreEvent("4", 5)).post();
                }

                useSystemCore(codecInfo.optJSONArray("kernel_rate"));
                // Set only here; the other branch does not reset it.
                decoderConfig.vividFlag = 4;
            }

            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{PlayerCodecInfo}", " parseCodecInfoJson, codecRuntimeStatus.mVideoExtension = ", decoderConfig.decoderArray, "hdr=", decoderConfig.av1Rate, "; mIqiyiHdr=", decoderConfig.h265Rate, "; mDolbyVision=", decoderConfig.dolbyRate, "; widevine=", decoderConfig.maxRate, "; widevineHdr10=", decoderConfig.audioRate, "; intertrustHdr10=", decoderConfig.hiresRate, "; chinadrmHdr10=", decoderConfig.dtsRate, "; widevineDolbyVision=", decoderConfig.vividRate, "; intertrustDolbyVision=", decoderConfig.cuvaRate, "; chinadrmDolbyVision=", decoderConfig.kft8Rate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The template is a serialized entry, so the copy keeps its bid, decoder_type, v_flag and
     * pano_type; only encoder_type is overwritten with 1.
     */
    private static void addH265Config(JSONArray videoDecoders, String h265ConfigString) throws JSONException {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{PlayerCodecInfo}", " processH265Configuration", h265ConfigString);
        JSONObject h265Config = new JSONObject(h265ConfigString);
        h265Config.put("encoder_type", 1);
        videoDecoders.put(h265Config);
    }

    /**
     * Used for pano_rate. It maps "hevc" to encoder_type 1, "av1" to 101 and anything else to 0. A
     * key whose value is not an array throws and ends the whole build.
     */
    private static void addDecoderEntries(JSONObject rateGroups, JSONArray videoDecoders) throws JSONException {
        Iterator<String> rateKeys = rateGroups.keys();
        if (rateKeys != null) {
            while(rateKeys.hasNext()) {
                String rateKey = rateKeys.next();
                JSONArray rateArray = rateGroups.getJSONArray(rateKey);

                for(int i = 0; i < rateArray.length(); ++i) {
                    JSONObject rateObject = rateArray.getJSONObject(i);
                    JSONObject element = new JSONObject();
                    element.put("bid", rateObject.optInt("bid"));
                    element.put("decoder_type", rateObject.optInt("codectype"));
                    if ("hevc".equals(rateObject.optString("decoder"))) {
                        element.put("encoder_type", 1);
                    } else if ("av1".equals(rateObject.optString("decoder"))) {
                        element.put("encoder_type", 101);
                    } else {
                        element.put("encoder_type", 0);
                    }

                    element.put("v_flag", rateObject.optInt("v_flag"));
                    element.put("pano_type", 2);
                    videoDecoders.put(element);
                }
            }
        }

    }

    /**
     * Converts each rate group into decoder entries with pano_type 1 and collects the keys that
     * have H.265 or AV1 streams. spt_h265 turns true on any hevc entry or derived entry, but not
     * on an AV1 entry. As a trace with H.265 enabled, a "512" group holding only avc gets its avc
     * entry plus a derived hevc copy, and "512," is recorded. A "2048" group holding only avc gets
     * nothing extra.
     */
    private static void addHevcDecoderEntries(JSONObject rateGroups, JSONArray videoDecoders) throws JSONException {
        boolean enableH265 = H265Support.isH265Enabled();
        boolean spt_h265 = false;
        StringBuilder h265Bids = new StringBuilder();
        Iterator<String> rateKeys = rateGroups.keys();
        if (rateKeys != null) {
            while(rateKeys.hasNext()) {
                String rateKey = rateKeys.next();
                JSONArray rateArray = rateGroups.getJSONArray(rateKey);
                boolean spt_h265_singleRate = false;
                String h265Config = null;

                for(int i = 0; i < rateArray.length(); ++i) {
                    JSONObject rateObject = rateArray.getJSONObject(i);
                    JSONObject element = new JSONObject();
                    element.put("bid", rateObject.optInt("bid"));
                    element.put("decoder_type", rateObject.optInt("codectype"));
                    if ("hevc".equals(rateObject.optString("decoder"))) {
                        if (!spt_h265) {
                            spt_h265 = true;
                        }

                        h265Bids.append(rateKey).append(",");
                        spt_h265_singleRate = true;
                        element.put("encoder_type", 1);
                    } else if ("av1".equals(rateObject.optString("decoder"))) {
                        // AV1 entries record the key but leave spt_h265 unchanged; a group with
                        // both hevc and av1 records its key twice.
                        h265Bids.append(rateKey).append(",");
                        element.put("encoder_type", 101);
                    } else {
                        element.put("encoder_type", 0);
                    }

                    // Only ever set to true here, so an earlier true value is never cleared.
                    if (DownloadController.getInstance().isSupportedCoreType(rateObject.optInt("codectype"))) {
                        DownloadController.getInstance().getKernelState().supportedCodecFound = true;
                    }

                    element.put("v_flag", rateObject.optInt("v_flag"));
                    element.put("pano_type", 1);
                    videoDecoders.put(element);
                    // Only entries seen before this group's first hevc entry are saved as the
                    // template, so a group without hevc uses its last entry.
                    if (!spt_h265_singleRate) {
                        h265Config = element.toString();
                    }
                }

                // Rates up to 1080P without a hevc entry get one derived from the last entry when H.265 is enabled
                if (Integer.valueOf(rateKey) <= 512 && enableH265 && !spt_h265_singleRate) {
                    if (!spt_h265) {
                        spt_h265 = true;
                    }

                    h265Bids.append(rateKey).append(",");
                    // An empty group leaves no template, so its key is still recorded in h265Bids
                    // but no entry is added.
                    if (!TextUtils.isEmpty(h265Config)) {
                        addH265Config(videoDecoders, h265Config);
                    }
                }
            }
        }

        // Both the preference and h265BitStreams are written even when the object has no keys,
        // which leaves false and "".
        SharedPrefs.putDefaultIntCommit(PlayerGlobals.appContext, "spt_h265", spt_h265 ? 1 : 0, true);
        h265BitStreams = h265Bids.toString();
    }

    // Fills the list from highest to lowest rate, with 128 last
    private static void fillRateList(HashMap<Integer, FenleNex> rateMap, List<FenleNex> targetList) {
        // A null or empty map leaves the target list untouched. Keys outside the fixed set are
        // dropped, e.g. {4, 16, 128, 999} gives [16, 4, 128].
        if (rateMap != null && rateMap.size() != 0 && targetList != null) {
            targetList.clear();
            if (rateMap.containsKey(2048)) {
                targetList.add(rateMap.get(2048));
            }

            if (rateMap.containsKey(1034)) {
                targetList.add(rateMap.get(1034));
            }

            if (rateMap.containsKey(1024)) {
                targetList.add(rateMap.get(1024));
            }

            if (rateMap.containsKey(552)) {
                targetList.add(rateMap.get(552));
            }

            if (rateMap.containsKey(542)) {
                targetList.add(rateMap.get(542));
            }

            if (rateMap.containsKey(532)) {
                targetList.add(rateMap.get(532));
            }

            if (rateMap.containsKey(522)) {
                targetList.add(rateMap.get(522));
            }

            if (rateMap.containsKey(512)) {
                targetList.add(rateMap.get(512));
            }

            if (rateMap.containsKey(17)) {
                targetList.add(rateMap.get(17));
            }

            if (rateMap.containsKey(16)) {
                targetList.add(rateMap.get(16));
            }

            if (rateMap.containsKey(8)) {
                targetList.add(rateMap.get(8));
            }

            if (rateMap.containsKey(4)) {
                targetList.add(rateMap.get(4));
            }

            if (rateMap.containsKey(128)) {
                targetList.add(rateMap.get(128));
            }
        }

    }

    /**
     * Only the first entry of each group is read, and a missing "desc" or "short_desc" is stored
     * as "". Groups that are not arrays, or are empty, are skipped.
     */
    private static void cacheRateDescriptions(JSONObject rateGroups) {
        if (rateGroups != null) {
            Iterator<String> rateKeys = rateGroups.keys();
            if (rateKeys != null) {
                while(rateKeys.hasNext()) {
                    String rateKey = rateKeys.next();
                    JSONArray rateArray = rateGroups.optJSONArray(rateKey);
                    if (rateArray != null && rateArray.length() >= 1) {
                        JSONObject rateObject = rateArray.optJSONObject(0);
                        if (rateObject != null) {
                            String description = rateObject.optString("desc", "");
                            descriptions.put(Integer.valueOf(rateKey), description);
                            String shortDescription = rateObject.optString("short_desc", "");
                            shortDescriptions.put(Integer.valueOf(rateKey), shortDescription);
                        }
                    }
                }
            }
        }

    }
}
