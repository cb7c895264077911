/*
 * Static builders that turn player SDK models into the core player's structs: decoder settings,
 * passport user info, and per-movie parameters. builderSetting takes decoder JSON from the
 * download controller's player config, forces decoder type 0 for software decoding or color
 * blindness, and may append an extra decoder entry. builderMovieParams maps the key type to tvid
 * or vid, fills extend_info defaults without overriding keys the caller already set, and maps
 * bitstream codes. It then assembles vrs_param from k_from, dfp, hdcp and a k_ft5 bit field built
 * with setBit0 and setBit1, which count bit positions from 1.
 */
package com.iqiyi.video.qyplayersdk.core.data;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.data.model.MctoPlayerSettingsExtend;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.reducerate.ReduceRateWrapper;
import com.iqiyi.video.qyplayersdk.util.HDCPParaUtil;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.velreren.video.child.utils.StringUtils;

import app.player.setup.DownloadController;
import app.player.capability.PassportHelper2;

import org.teldetix.video.mode.CodeMapping;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

public class QYPlayerInfoTools {
    /**
     * These three constants build "key=value&key=value" query pairs for vrs_param.
     */
    private static final String DFP = "dfp";

    private static final String AND = "&";

    private static final String EQ = "=";

    /**
     * A color-blindness type of 0 means no filter; any positive type forces software decoding.
     */
    private static final int NOT_COLOR_BLINDNESS_TYPE = 0;

    private QYPlayerInfoTools() {}

    /**
     * 初始化播放参数.
     */
    public static MctoPlayerMovieParams builderMovieParams(QYPlayerMovie playerMovie,
                                                           boolean closeSubtitle) {
        // No control config is passed, so bit 35 of k_ft5 is never set through this overload.
        return builderMovieParams(playerMovie, null, closeSubtitle);
    }

    /**
     * 保存设置给core使用的参数.
     *
     * @param setting PlayerSetting
     * @return MctoPlayerSettingsExtend
     */
    public static MctoPlayerSettingsExtend builderSetting(PlayerSetting setting) {
        MctoPlayerSettingsExtend playerSettingsExtend = new MctoPlayerSettingsExtend();
        playerSettingsExtend.skip_titles = setting.isSkipTitles();
        playerSettingsExtend.skip_trailer = setting.isSkipTrails();
        playerSettingsExtend.subtitle_render = setting.getSubtitleRender();
        playerSettingsExtend.extend_info = setting.getExtendInfo();

        playerSettingsExtend.colorBlindnessType = setting.getColorBlindnessType();
        // For example, color-blindness type 2 gives the config's JSON for decoder type 0 and a
        // forceCodecType of 0.
        if (PlayerSwitchHelper.isForceUseSoftCodec() ||
                playerSettingsExtend.colorBlindnessType > NOT_COLOR_BLINDNESS_TYPE) {
            //color blindness mode set to software decoding mode
            PlayerSdkLog.d("PLAY_SDK_CORE",
                    " user set software decode or blindness type: ", playerSettingsExtend.colorBlindnessType);
            playerSettingsExtend.decoder_type = DownloadController.getInstance().getPlayerConfig().withDecoderType(0);
            playerSettingsExtend.forceCodecType = 0;
        } else {
            int codecType = setting.getCodecType();
            // -1 means no codec was requested, so the config's default decoder JSON is used
            // unchanged.
            if (codecType == -1) {
                playerSettingsExtend.decoder_type = DownloadController.getInstance().getPlayerConfig().getDecoderJson();
                playerSettingsExtend.forceCodecType = -1;
            } else {
                playerSettingsExtend.decoder_type = DownloadController.getInstance().getPlayerConfig().withDecoderType(codecType);
                playerSettingsExtend.forceCodecType = codecType;
            }
        }

        String extraDecoderInfo = setting.getExtraDecoderInfo();
        // The extra entry is merged only when both strings are non-empty and the decoder JSON has
        // a video_decoder array; otherwise the choice made above stands.
        if (!TextUtils.isEmpty(extraDecoderInfo) && !TextUtils.isEmpty(playerSettingsExtend.decoder_type)) {
            try {
                JSONObject decoderInfo = new JSONObject(playerSettingsExtend.decoder_type);
                JSONArray videoDecoder = decoderInfo.optJSONArray("video_decoder");
                if (videoDecoder != null) {
                    JSONObject extraDecoder = new JSONObject(extraDecoderInfo);
                    videoDecoder.put(extraDecoder);
                    decoderInfo.put("video_decoder", videoDecoder);
                    playerSettingsExtend.decoder_type = decoderInfo.toString();
                    // optInt yields 0 if the extra entry has no decoder_type.
                    playerSettingsExtend.forceCodecType = extraDecoder.optInt("decoder_type");
                }
            } catch (JSONException e) {
                if (PlayerSdkLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        return playerSettingsExtend;
    }

    /**
     * 保存用户信息给core使用
     *
     * @param iPassportAdapter iPassportAdapter
     * @return MctoPlayerUserInfo
     * @deprecated 请使用builderUserInfo
     */
    @Deprecated
    public static MctoPlayerUserInfo builderUserInfo(IPassportAdapter iPassportAdapter) {
        // The adapter is ignored; login state comes from PassportHelper2.
        return builderUserInfo();
    }

    /**
     * 获取短平台ID
     */
    public static String getPlatformCode() {
        return PlatformUtil.getClientIdentity(QyContext.getAppContext());
    }

    /**
     * 获得字幕语言类型
     *
     * @return 字幕语言类型
     */
    public static String getSubtitleLangSetting() {
        // Every field is fixed, so this always returns the same JSON string.
        String primaryLang = "0";
        String secondaryLang = "0";
        String descriptionLang = "-1";
        String lyricsLang = "0";
        String accessibleLang = "0";
        return "{\"primary_lang\":" + primaryLang + ",\"secondary_lang\":" + secondaryLang
                + ",\"description_lang\":" + descriptionLang + ",\"lyrics_lang\":" + lyricsLang + ",\"accessible_lang\":" + accessibleLang + "}";
    }

    public static boolean isSameUserInfo(MctoPlayerUserInfo elementARefer, MctoPlayerUserInfo elementBRefer) {
        // A null on either side counts as different, even when both are null.
        if (null == elementARefer || null == elementBRefer) {
            return false;
        }
        // TextUtils.equals treats two null strings as equal.
        return TextUtils.equals(elementARefer.passport_id, elementBRefer.passport_id) &&
                TextUtils.equals(elementARefer.passport_cookie, elementBRefer.passport_cookie) &&
                TextUtils.equals(elementARefer.user_type, elementBRefer.user_type);
    }

    public static MctoPlayerMovieParams builderMovieParams(QYPlayerMovie playerMovie, QYPlayerControlConfig controlConfig,
                                                           boolean closeSubtitle) {
        int bitstreamCode;

        MctoPlayerMovieParams playerMovieParams = new MctoPlayerMovieParams();
        playerMovieParams.type = playerMovie.getType();
        playerMovieParams.is_video_offline = playerMovie.isVideoOffline();
        // is_charge is only filled for offline videos; online ones keep the default.
        if (playerMovieParams.is_video_offline) {
            playerMovieParams.is_charge = playerMovie.isNeedQSVAuth();
        }

        // Key types 1 and 8 send getTvid as tvid, while type 2 sends the same value as vid. Any
        // other key type leaves both fields untouched.
        switch (playerMovie.getKeyType()) {
            case 1:
            case 8:
                playerMovieParams.tvid = playerMovie.getTvid();
                playerMovieParams.vid = "";
                break;
            case 2:
                playerMovieParams.vid = playerMovie.getTvid();
                playerMovieParams.tvid = "";
                break;
            default:
                break;
        }
        playerMovieParams.start_time = playerMovie.getStartime();
        playerMovieParams.filename = playerMovie.getAddr();
        playerMovieParams.cupid_vvid = playerMovie.getCupidVVid();

        try {
            JSONObject cachedJson;
            // The caller's extend info must be valid JSON object text; otherwise the catch skips
            // this whole block and extend_info stays unset.
            if (playerMovie.getExtendInfo() != null) {
                cachedJson = new JSONObject(playerMovie.getExtendInfo());
            } else {
                cachedJson = new JSONObject();
            }
            // Keys the caller already set win; the defaults only fill gaps.
            if (!cachedJson.has("platform_code")) {
                cachedJson.put("platform_code", PlatformUtil.getClientIdentity(QyContext.getAppContext()));
            }
            if (!cachedJson.has("business_user")) {
                cachedJson.put("business_user", "mobile_android_player");
            }
            if (!cachedJson.has("support_high_fr")) {
                cachedJson.put("support_high_fr", PlayerSwitchHelper.getSupportHighFramePolicy());
            }
            if (playerMovie.getFastMode() == 1) {
                cachedJson.put("FAST_live", playerMovie.getFastMode());
            }

            if (playerMovie.getLoopPlay()) {
                // This has its own catch so a failure here does not lose the rest of extend_info.
                // p2p_params is stored as a JSON string, replacing any caller value.
                try {
                    JSONObject p2pParamsJson = new JSONObject();
                    p2pParamsJson.put("short_video_loop", "1");
                    cachedJson.put("p2p_params", p2pParamsJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Offline playback always writes drmq_params, overwriting any caller value.
            if (playerMovieParams.is_video_offline) {
                String drmV5Cert = PlayerDownloadHelper.getDrmV5Cert();
                cachedJson.put("drmq_params", drmV5Cert);
                PlayerSdkLog.d("PLAY_SDK_CORE", " builderMovieParams. is_video_offline. drmV5Cert empty?", StringUtils.isEmpty(drmV5Cert));
            }

            playerMovieParams.extend_info = cachedJson.toString();
        } catch (JSONException e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }

        int lastPlayRate = playerMovie.getBitStream();
        // A zero or negative stored rate falls back to code 200; otherwise the rate is mapped
        // through CodeMapping.forwardCodes.
        if (lastPlayRate <= 0) {
            bitstreamCode = 200;
        } else {
            bitstreamCode = CodeMapping.forwardCodes.get(lastPlayRate);
        }

        MctoPlayerMovieSetting playerMovieSetting = new MctoPlayerMovieSetting();
        playerMovieSetting.audiotrack_lang = new MctoPlayerAudioTrackLanguage(playerMovie.getAudioLang(),
                playerMovie.getAudioType(), playerMovie.getAudioChannelType(), "");
        String bitrateExtInfo;
        try {
            // Produces {"bitrate_level":br}, or an empty string if building it fails.
            JSONObject bitrateLevel = new JSONObject();
            bitrateLevel.put("bitrate_level", playerMovie.getBr());
            bitrateExtInfo = bitrateLevel.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            bitrateExtInfo = "";
        }
        playerMovieSetting.bitstream = new MctoPlayerVideostream(bitstreamCode, playerMovie.getHdrType(),
                bitrateExtInfo);
        if (closeSubtitle) {
            // An empty string replaces the fixed subtitle JSON from getSubtitleLangSetting.
            playerMovieParams.subtitle_lang_setting = "";
        } else {
            playerMovieParams.subtitle_lang_setting = getSubtitleLangSetting();
        }

        playerMovieParams.player_movie_setting = playerMovieSetting;
        playerMovieSetting.bitstream.frame_rate = playerMovie.getFrameRate();
        if (playerMovie.getAudioType() == 1) {
            PingbackReporter.reportDolbyAutoClick();
        }

        String k_from = playerMovie.getK_from();
        String vrsParam = playerMovie.getVrsParam();
        // For example, "a=1" plus k_from "x" gives "a=1&k_from=x", and a null vrsParam gives
        // "k_from=x".
        if (!TextUtils.isEmpty(k_from)) {
            vrsParam = (!TextUtils.isEmpty(vrsParam) ? vrsParam + AND : "") + "k_from" + EQ + k_from;
        }
        if (!LocaleInfo.shouldSkipDfp()) {
            if (vrsParam == null) {
                vrsParam = "";
            }
            boolean needSetDfp = true;
            // dfp is recognised at the start or after "&", so it is never appended twice.
            if (vrsParam.startsWith(DFP + EQ) || vrsParam.contains(AND + DFP + EQ)) {
                needSetDfp = false;
            }
            if (needSetDfp) {
                // For example, "k_from=x" becomes "k_from=x&dfp=" followed by the value.
                if (!vrsParam.endsWith(AND)) {
                    vrsParam += AND;
                }
                vrsParam += DFP + EQ + PlayerCommonParameterHelper.getDfp();
            }
        }
        // No separator is added to an empty or null string, so hdcp can start the query.
        if (!TextUtils.isEmpty(vrsParam)) {
            if (!vrsParam.endsWith(AND)) {
                vrsParam += AND;
            }
        }
        // vrsParam can still be null here when dfp is skipped and neither vrs nor k_from was
        // given.
        vrsParam = (vrsParam == null ? "" : vrsParam) + "hdcp=" + HDCPParaUtil.generateHDCPVersion();

        // 9 has bit positions 1 and 4 set, counting from 1.
        long ft5 = 9L;

        // Traced for a non-sensitive case that is neither mini mode nor cloud cinema: 9 → bit 6
        // gives 41; clearing bit 5 changes nothing; bit 16 gives 32809; bit 27 gives 67141673; bit
        // 32 gives 2214625321.
        if (ReduceRateWrapper.isSensitive()) {
            ft5 = setBit0(ft5, 6);
        } else {
            ft5 = setBit1(ft5, 6);
        }
        ft5 = setBit0(ft5, 5);
        ft5 = setBit1(ft5, 16);
        if (PlayerCommonParameterHelper.isMiniMode()) {
            PlayerSdkLog.d("PLAY_SDK_CORE", " isMiniMode.");
            ft5 = setBit1(ft5, 24);
        }
        ft5 = setBit1(ft5, 27); // open ft5 bit27, request rate_trail
        PlayerSdkLog.d("PLAY_SDK_CORE", " open ft5_rate_trail");
        if (PlayerSwitchHelper.isOpenCloudCinemaNoTrail()) {
            ft5 = setBit1(ft5, 28);
            PlayerSdkLog.d("PLAY_SDK_CORE", " open ft5_cloud_cinema_no_trail ");
        }

        // type 5 starts again from 1 with only bit 7 set
        if (playerMovie.getType() == 5)
        {
            ft5 = setBit1(1L, 7);
        }

        // Position 32 is 2^31, which fits because setBit1 shifts a long. This bit is set on every
        // path, so type 5 ends as 65 + 2147483648 = 2147483713.
        ft5 = setBit1(ft5, 32);

        // Bit 35 adds 17179869184 only when a control config with player type 1 was passed.
        if (controlConfig != null && controlConfig.getPlayerType() == 1) {
            ft5 = setBit1(ft5, 35);
        }

        // The explicit "&" makes vrsParam end with "hdcp=<version>&k_ft5=<n>".
        vrsParam += "&k_ft5=" + ft5;

        playerMovieParams.vrs_param = vrsParam;

        PlayerSdkLog.e("PLAY_SDK_CORE", " builderMovieParams MctoPlayerMovieParams: tvid=", playerMovieParams.tvid,
                "; vid=" + playerMovieParams.vid, "; filename=" + playerMovieParams.filename, "; start_time= "
                + playerMovieParams.start_time, "; type= " + playerMovieParams.type, "; is_video_offline= "
                + playerMovieParams.is_video_offline, "; is_charge= " + playerMovieParams.is_charge, "; vrs_param="
                + playerMovieParams.vrs_param, "; extend_info=" + playerMovieParams.extend_info, "; bitstream="
                + (playerMovieParams.player_movie_setting != null ? playerMovieParams.player_movie_setting.bitstream : "null"),
                "; vrs_vd_data" + playerMovieParams.vrs_vd_data);
        return playerMovieParams;
    }

    public static MctoPlayerUserInfo builderUserInfo() {
        // A logged-out user gets a MctoPlayerUserInfo with every field left at its default.
        boolean isLogin = PassportHelper2.isLogin();
        MctoPlayerUserInfo userInfo = new MctoPlayerUserInfo();
        if (isLogin) {
            userInfo.passport_id = PassportHelper2.getUserId();
            userInfo.passport_cookie = PassportHelper2.getAuthCookie();
            String vipTypeInfo = PassportHelper2.getAllVipTypes();
            // VIP types arrive comma-separated and each is parsed to an int, with non-numeric
            // entries becoming 0; for example, "1,4" gives {"user_type":[1,4]}.
            if (!TextUtils.isEmpty(vipTypeInfo)) {
                JSONArray array = new JSONArray();
                String[] typeArray = vipTypeInfo.split(",");
                for (String type : typeArray) {
                    array.put(StringUtils.parseIntOrDefault(type, 0));
                }

                JSONObject data = new JSONObject();
                try {
                    data.put("user_type", array);
                    userInfo.user_type = data.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return userInfo;
    }

    /**
     * Valid positions are 1 to 64. For example, setBit0(9, 1) returns 8.
     */
    public static long setBit0(long src, int countFromLowerPosition) {
        return src & (~(1L << (countFromLowerPosition - 1)));
    }

    /**
     * For example, setBit1(9, 6) = 9 | 32 = 41.
     */
    public static long setBit1(long src, int countFromLowerPosition) {
        return src | (1L << (countFromLowerPosition - 1));
    }
}
