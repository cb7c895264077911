/*
 * Asks the native player for the device's decoding capabilities and keeps the answer in static
 * fields that callers read later through the getters. parseCapability sends a
 * GET_DEVICE_CAPABILITY command and copies each numeric answer into a field. It then derives three
 * values from those fields: a JSON array of frame keys, a comma string of mapped bids, and a
 * one-letter flag. Until parseCapability has run with big-core codec support on, the getters
 * return -1 or null.
 */
package app.codec;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.player.mctoplayer.PumaPlayer;

import passport.util.ExceptionLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.RateConstants;

public class CodecCapability {
    /**
     * For every int capability field, -1 is both the starting value and what optInt yields for a
     * missing or non-numeric key, so it means not reported.
     */
    private static int fps50 = -1;
    private static int hdrConfigState = -1;
    private static String TAG = "BigCoreCodecStatus";
    private static JSONArray videoExtension;
    private static int sdr1080Frame = -1;
    private static int hdr1080Frame = -1;
    private static int av1Sdr1080Frame = -1;
    private static JSONArray h265BidArray;
    private static int dolbyAudio = -1;
    private static int hiresStatus = -1;
    private static int dtsStatus = -1;
    private static int sdr800Frame = -1;
    private static int hdr800Frame = -1;
    private static int av1800Frame = -1;
    private static int cuvaConfigState = -1;
    private static int dolbyVisionConfigState = -1;
    private static int audioVividStatus = -1;
    /**
     * Written by parseBidArray; stays null until a non-empty bid array arrives.
     */
    private static String bigCoreBidString;
    /**
     * Set by updateKf8Flag; stays "A" while no HDR state is reported.
     */
    private static String kft8Flag = "A";
    /**
     * Never reset, so it holds the largest bid seen over every parse so far.
     */
    private static int maxBigCore = -1;

    public static String getBigCoreBidString() {
        return bigCoreBidString;
    }

    public static int getSdr1080pFrame() {
        return sdr1080Frame;
    }

    /**
     * Builds an underscore-joined key of six slots. The first argument fills slots one, three and
     * four, the second fills slot two, the third fills slot six, and slot five stays empty. A
     * value below 60, such as the default -1, leaves its slot empty. For example (60, -1, 120)
     * gives "60__60_60__120".
     */
    private static String buildFrameKey(int bid1080, int bid50, int bid800) {
        StringBuilder sb = new StringBuilder();
        if (bid1080 >= 60) {
            sb.append(bid1080);
        }
        sb.append("_");
        if (bid50 >= 60) {
            sb.append(bid50);
        }
        sb.append("_");
        if (bid1080 >= 60) {
            sb.append(bid1080);
        }
        sb.append("_");
        if (bid1080 >= 60) {
            sb.append(bid1080);
        }
        sb.append("_");
        sb.append("_");
        if (bid800 >= 60) {
            sb.append(bid800);
        }
        return sb.toString();
    }

    public static int getDolbyAudio() {
        return dolbyAudio;
    }

    public static int getDtsStatus() {
        return dtsStatus;
    }

    public static void parseCapability() {
        // Without big-core codec support nothing is queried and every field keeps its value.
        if (!PlayerSwitchHelper.isSupportBigCoreCodec()) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("cmd", "GET_DEVICE_CAPABILITY");
            String raw = PumaPlayer.GetMctoPlayerInfo(root.toString());
            // Every JSONException here can arise only before the first field is written, so an
            // unparsable answer leaves all fields unchanged.
            JSONObject response = new JSONObject(raw);
            sdr1080Frame = response.optInt("fr_600_sdr", -1);
            hdr1080Frame = response.optInt("fr_600_hdr", -1);
            av1Sdr1080Frame = response.optInt("fr_600_av1_sdr", -1);
            h265BidArray = response.optJSONArray("sdr_h265_25fps_bids");
            sdr800Frame = response.optInt("fr_800_sdr", -1);
            hdr800Frame = response.optInt("fr_800_hdr", -1);
            av1800Frame = response.optInt("av1_fr_800", -1);
            fps50 = response.optInt("fr_50fps", -1);

            hdrConfigState = response.optInt("hdr_config_state", -1);
            cuvaConfigState = response.optInt("cuva_config_state", -1);
            dolbyVisionConfigState = response.optInt("dv_config_state", -1);

            dolbyAudio = response.optInt("dolby_audio", -1);
            hiresStatus = response.optInt("hires_st", -1);
            dtsStatus = response.optInt("dts_st", -1);
            audioVividStatus = response.optInt("audiovv_st", -1);

            // These read the fields assigned above, so they must run after them.
            buildVideoExtension();
            parseBidArray();
            updateKf8Flag();

            PlayerSdkLog.d("PLAY_SDK_CODEC", TAG, "parseBigCoreCodecCapability = " + raw,
                    ", sSupport1080PSdrHighFrame= " + sdr1080Frame,
                    ", sSupport1080PHdrHighFrame= " + hdr1080Frame,
                    ", sSupport1080PAv1HighFrame= " + av1Sdr1080Frame,
                    ", sSupportH265BidArray=" + h265BidArray, ", sSupport50fps= " + fps50,
                    ", sSupportHdr= " + hdrConfigState, ", sSupportCuvaHdr= " + cuvaConfigState,
                    ", sSupportDolbyVision=" + dolbyVisionConfigState, ", sSupportDolby= " + dolbyAudio,
                    ", sSupportHires= " + hiresStatus, ", sSupportDts= " + dtsStatus,
                    ", sSupportAudioVivid= " + audioVividStatus);
        } catch (JSONException ex) {
            ExceptionLogger.log(ex);
        }
    }

    private static void parseBidArray() {
        // A missing or empty array returns early and leaves the previous string in place.
        if (h265BidArray == null || h265BidArray.length() <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < h265BidArray.length(); i++) {
            int bid = h265BidArray.optInt(i);
            maxBigCore = Math.max(bid, maxBigCore);
            // Each bid goes through the big-core to construction-core table and is followed by a
            // comma, so two bids give a string with a trailing comma.
            sb.append(RateConstants.BIGCORE_TO_CONSTRUCTIONCORE.get(bid)).append(",");
        }
        bigCoreBidString = sb.toString();
    }

    private static void updateKf8Flag() {
        // With none of the three states reported, the flag keeps its value.
        if (cuvaConfigState == -1 && hdrConfigState == -1 && dolbyVisionConfigState == -1) {
            return;
        }
        // Dolby Vision together with HDR or CUVA beats either one alone; for example dv 1, hdr 0,
        // cuva 1 gives "-". States other than 1 never change the flag.
        if (dolbyVisionConfigState == 1 && (hdrConfigState == 1 || cuvaConfigState == 1)) {
            kft8Flag = "-";
        } else if (dolbyVisionConfigState == 1) {
            kft8Flag = "H";
        } else if (hdrConfigState == 1 || cuvaConfigState == 1) {
            kft8Flag = "4";
        }
        PlayerSdkLog.v(TAG, "processKft8Str kf8 = ", kft8Flag);
    }

    private static void buildVideoExtension() {
        String frame600 = buildFrameKey(sdr1080Frame, hdr1080Frame, av1Sdr1080Frame);
        String frame800 = buildFrameKey(sdr800Frame, hdr800Frame, av1800Frame);
        JSONObject key600 = new JSONObject();
        JSONObject key800 = new JSONObject();
        try {
            key600.put("fr_600", frame600);
            key800.put("fr_800", frame800);
            videoExtension = new JSONArray();
            videoExtension.put(key600);
            videoExtension.put(key800);
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d(TAG, "getVideoExtension = " + videoExtension.toString());
            }
        } catch (JSONException ex) {
            ExceptionLogger.log(ex);
        }
    }
}
