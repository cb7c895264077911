/*
 * Turns server JSON responses and player-core video stream records into lists of FenleNex rate
 * entries, then searches, compares and labels those entries for playback and downloads. On the
 * unlive path, retrieveAllUnLiveBitRates parses program.video, may swap in the entry that matches
 * a downloaded copy, and then sorts. On the live path, retrieveAllLiveBitRates merges the free
 * data.streams entries with the vip entries under ctl, then sorts. Many finders walk a list
 * through a fixed order of (rate, bitrate level, hdr type, frame rate) tuples and return the first
 * hit, so the order of the calls sets the preference. Descriptions come first from a locale-keyed
 * JSON switch config and fall back to string resources; the other inputs are
 * PlayerGlobals.appContext, the switch helpers, the download cache and SharedPrefs.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import org.velreren.basecard.common.utils.CollectionUtils;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import app.player.setup.DownloadController;
import app.codec.CodecCapability;
import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.CodeMapping;
import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * utils class for handling FenleNex.
 */
public class FenleNexUtils {
    private final static String TAG = "{FenleNexUtils}";
    /**
     * Used both as a key inside ctl.formatconfigs and as the value an upper-cased stream
     * formatType is compared against.
     */
    private static final String DOLBY_5_1 = "DOLBY_5.1";

    /**
     * Every member is static, so the class is never instantiated.
     */
    private FenleNexUtils() {
    }

    /**
     * Tests bid values, not rate values; rateCanPlayOnSysCore runs the same kind of check on rate
     * values 128, 4, 8 and 16.
     */
    public static boolean bidCanPlayOnSysCore(int bid) {
        return bid == 100 || bid == 200 || bid == 300 || bid == 500;
    }

    /**
     * Bid 600 entries with hdr type 1, 2 or 100 are kept out of the main list. checkIfNeedAddRate
     * can still restore one of them, and retrieveFenleNex relies on this same test to fall back
     * to a match that ignores hdr type.
     */
    private static boolean canAddRate(final FenleNex rate) {
        if (rate.getBid() == 600) {
            return rate.getHdrType() != 1 && rate.getHdrType() != 2 && rate.getHdrType() != 100;
        }
        return true;
    }

    /**
     * For each of the bids 600, 500 and 300, appends the first collected entry with that bid, but
     * only when rates holds no entry with that bid at all. The bid lists are filled from every
     * parsed entry, including ones canAddRate kept out. So a bid-600 entry with hdr type 1 is
     * restored when it is the only bid-600 stream. Appended entries go at the end of the list;
     * retrieveAllUnLiveBitRates sorts afterwards.
     */
    private static void checkIfNeedAddRate(final List<FenleNex> rates, final List<FenleNex> bid600Rates, final List<FenleNex> bid500Rates, final List<FenleNex> bid300Rates) {
        int position600 = -1;
        int position500 = -1;
        int position300 = -1;
        // Only the last index per bid is recorded, and all that is used below is whether it stayed
        // -1.
        for (int i = 0; i < rates.size(); i++) {
            FenleNex rate = rates.get(i);
            if (rate.getBid() == 600) {
                position600 = i;
            } else if (rate.getBid() == 500){
                position500 = i;
            } else if (rate.getBid() == 300) {
                position300 = i;
            }
        }
        if (position600 == -1 && bid600Rates.size() > 0) {
            rates.add(bid600Rates.get(0));
        }
        if (position500 == -1 && bid500Rates.size() > 0) {
            rates.add(bid500Rates.get(0));
        }
        if (position300 == -1 && bid300Rates.size() > 0) {
            rates.add(bid300Rates.get(0));
        }
    }

    /**
     * Returns the downloaded copy's res_type, which the other download methods compare with rate
     * values. Returns -1 when the cache holds no DownloadObject for this album and tv pair.
     */
    public static int checkRateHasInDownload(String albumId, String tvId) {
        DownloadObject obj = getDownloadObject(albumId, tvId);
        if (obj != null) {
            return obj.res_type;
        }
        return -1;
    }

    /**
     * Returns the first entry whose rate equals rate, whatever its bitrate level, hdr type or
     * frame rate; a null or empty list gives null.
     */
    public static FenleNex checkRateHasSomeRate(List<FenleNex> rates, int rate) {
        if (!CollectionUtils.isNullOrEmpty(rates)) {
            for (FenleNex playRate : rates) {
                if (playRate.getRate() == rate) {
                    return playRate;
                }
            }
        }
        return null;
    }

    /**
     * The stream's bitstream becomes the bid and is mapped back to a rate through
     * CodeMapping.reverseCodes. The description and the short description are set last because
     * both read the rate and frame rate set above. A null stream yields null.
     */
    public static FenleNex convert(MctoPlayerVideostream sysFenleNex) {
        if (sysFenleNex == null) {
            return null;
        }
        int rate = CodeMapping.reverseCodes.get(sysFenleNex.bitstream);
        FenleNex fenleNex = new FenleNex(rate);
        fenleNex.setFrameRate(sysFenleNex.frame_rate);
        fenleNex.setBid(sysFenleNex.bitstream);
        fenleNex.setExtendInfo(sysFenleNex.extend_info);
        try {
            if (!TextUtils.isEmpty(sysFenleNex.extend_info)) {
                JSONObject extend_info = new JSONObject(sysFenleNex.extend_info);
                // A bitrate level of 100 is assumed when extend_info lacks it. When extend_info is
                // empty or invalid, the FenleNex keeps its own default.
                int bitrate_level = extend_info.optInt("bitrate_level", 100);
                fenleNex.setBitrateLevel(bitrate_level);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fenleNex.setHdrType(sysFenleNex.hdr_type);
        fenleNex.setDescription(getDefaultFenleNexDescription(fenleNex));
        fenleNex.setSimpleDesc(getFenleNexSimpleDescription(fenleNex));
        return fenleNex;
    }

    /**
     * Converts each core stream in order and drops any entry equal to one already kept, so the
     * first occurrence wins. A null input gives an empty, mutable list.
     */
    private static List<FenleNex> convertToFenleNex(List<MctoPlayerVideostream> sysPlayerRates) {
        if (sysPlayerRates == null) {
            return new ArrayList<>();
        }
        List<FenleNex> playerRates = new ArrayList<>(sysPlayerRates.size());
        for (int i = 0, count = sysPlayerRates.size(); i < count; i++) {
            FenleNex fenleNex = convert(sysPlayerRates.get(i));
            // Duplicates are detected with FenleNex.equals.
            if (!(playerRates.contains(fenleNex))) {
                playerRates.add(fenleNex);
            }
        }
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, " convertToFenleNex free rate: ", playerRates);
        return playerRates;
    }

    /**
     * Builds a one-entry BitRateInfo for local playback. A rate-0 FenleNex labelled with
     * player_rate_bd is passed both as the first argument and as the only list element.
     */
    public static BitRateInfo createLocalBitRateInfo(Context context) {
        FenleNex fenleNex = new FenleNex(0);
        fenleNex.setDescription(context.getString(R.string.player_rate_bd));
        List<FenleNex> rates = new ArrayList<>();
        rates.add(fenleNex);
        return new BitRateInfo(fenleNex, rates);
    }

    /**
     * find cuva dynamic range rate
     */
    public static FenleNex findCuvaRate(List<FenleNex> rates, int rate, int bitRateLevel, int dynamicRange, int frameRate) {
        if (rates == null) {
            return null;
        }
        for (FenleNex fenleNex : rates) {
            // All five conditions must hold. An entry with the right numbers but a tsi hdr type
            // other than "cuva" is skipped.
            if (fenleNex.getRate() == rate
                    && fenleNex.getBitrateLevel() == bitRateLevel
                    && fenleNex.getHdrType() == dynamicRange
                    && fenleNex.getFrameRate() == frameRate
                    && TextUtils.equals("cuva", fenleNex.getTsiHdrType())) {
                return fenleNex;
            }
        }
        return null;
    }

    /**
     * Matches rate, bitrate level and frame rate exactly and accepts any hdr type of 0 or below,
     * so entries with -1 and with 0 both count as non-HDR. Returns the first match in list order,
     * or null.
     */
    private static FenleNex findNonHdrRate(List<FenleNex> rates, int rate, int bitRateLevel, int frameRate) {
        if (rates == null) {
            return null;
        }
        for (FenleNex fenleNex : rates) {
            if (fenleNex.getRate() == rate
                    && fenleNex.getBitrateLevel() == bitRateLevel
                    && fenleNex.getFrameRate() == frameRate
                    && fenleNex.getHdrType() <= 0) {
                return fenleNex;
            }
        }
        return null;
    }

    /**
     * Matches on rate, bitrate level and hdr type only, so any frame rate is accepted and the
     * first entry in list order wins. The five-argument overload near the end of the class also
     * checks frame rate.
     */
    @Deprecated
    public static FenleNex findRate(List<FenleNex> rates, int rate, int bitRateLevel, int hdrType) {
        if (rates == null) {
            return null;
        }
        for (FenleNex fenleNex : rates) {
            if (fenleNex.getRate() == rate
                    && fenleNex.getBitrateLevel() == bitRateLevel
                    && fenleNex.getHdrType() == hdrType) {
                return fenleNex;
            }
        }
        return null;
    }

    /**
     * Works like the five-argument findRate but also requires the zqyh flag, so a plain entry with
     * the same numbers is never returned.
     */
    public static FenleNex findZqyhRate(List<FenleNex> rates, int rate, int bitRateLevel, int hdrType, int frameRate) {
        if (rates == null) {
            return null;
        }
        for (FenleNex fenleNex : rates) {
            if (fenleNex.getIsZQYH()
                    && fenleNex.getRate() == rate
                    && fenleNex.getBitrateLevel() == bitRateLevel
                    && fenleNex.getHdrType() == hdrType
                    && fenleNex.getFrameRate() == frameRate) {
                return fenleNex;
            }
        }
        return null;
    }

    /**
     * Prefers rate 512 at bitrate level 300 with hdr type 101 and 60 fps, then a non-HDR rate-512
     * entry at level 100 and 60 fps; otherwise null.
     */
    @Deprecated
    public static FenleNex get1080pHighFpsRate(List<FenleNex> rates) {
        if (rates == null) {
            return null;
        }
        FenleNex rate = findRate(rates, 512, 300, 101, 60);
        if (rate == null) {
            rate = findNonHdrRate(rates, 512, 100, 60);
        }
        return rate;
    }

    /**
     * Searches rate-512 entries along a preference chain chosen by the two flags, and each step
     * runs only while nothing has been found. An entry with hdr type 7 at level 100 and 25 fps
     * beats everything and is returned at once. Whichever branch ran, the chain ends with the 25
     * fps candidates at level 100: hdr 7, then hdr 101, then non-HDR. Example: with only high fps
     * supported and a list holding a non-HDR 60 fps entry and a 25 fps hdr-101 entry, the 60 fps
     * entry is returned.
     */
    public static FenleNex get1080pQualityRate(List<FenleNex> rates, boolean isSupportHighFps, boolean isSupport1080PHdr) {
        if (rates == null) {
            return null;
        }
        FenleNex rate = findRate(rates, 512, 100, 7, 25);
        if (rate != null) {
            return rate;
        }
        // With both abilities, the order is level 300 and 60 fps first, then level 100 at 60 fps,
        // then non-HDR at 50 fps, then the 25 fps HDR forms.
        if (isSupportHighFps && isSupport1080PHdr) {
            rate = findRate(rates, 512, 300, 101, 60);
            if (rate == null) {
                rate = findRate(rates, 512, 100, 101, 60);
            }
            if (rate == null) {
                rate = findNonHdrRate(rates, 512, 100, 60);
            }
            if (rate == null) {
                rate = findNonHdrRate(rates, 512, 100, 50);
            }
            if (rate == null) {
                rate = findRate(rates, 512, 100, 7, 25);
            }
            if (rate == null) {
                rate = findRate(rates, 512, 300, 101, 25);
            }
            if (rate == null) {
                rate = findNonHdrRate(rates, 512, 300, 25);
            }
        } else if (isSupportHighFps) {
            // With high frame rate only, the order is 60 fps with hdr 101, then non-HDR at 60 fps,
            // then 50 fps with hdr 101.
            rate = findRate(rates, 512, 100, 101, 60);
            if (rate == null) {
                rate = findNonHdrRate(rates, 512, 100, 60);
            }
            if (rate == null) {
                rate = findRate(rates, 512, 100, 101, 50);
            }
        } else if (isSupport1080PHdr) {
            // With HDR only, the 25 fps candidates are tried, including level-300 ones that the
            // shared fallback below never tries.
            rate = findRate(rates, 512, 100, 7, 25);
            if (rate == null) {
                rate = findRate(rates, 512, 300, 101, 25);
            }
            if (rate == null) {
                rate = findNonHdrRate(rates, 512, 300, 25);
            }
        }

        // The shared fallback runs when the chosen branch found nothing, and it is the whole
        // search when neither flag is set.
        if (rate == null) {
            rate = findRate(rates, 512, 100, 7, 25);
        }
        if (rate == null) {
            rate = findRate(rates, 512, 100, 101, 25);
        }
        if (rate == null) {
            rate = findNonHdrRate(rates, 512, 100, 25);
        }
        return rate;
    }

    /**
     * Considers only 25 fps rate-512 entries, in this order: hdr 7 at level 100, hdr 101 at level
     * 300, non-HDR at level 300, non-HDR at level 100.
     */
    public static FenleNex get1080pRate(List<FenleNex> rates) {
        if (rates == null) {
            return null;
        }
        FenleNex rate = findRate(rates, 512, 100, 7, 25);
        if (rate == null) {
            rate = findRate(rates, 512, 300, 101, 25);
        }
        if (rate == null) {
            rate = findNonHdrRate(rates, 512, 300, 25);
        }
        if (rate == null) {
            rate = findNonHdrRate(rates, 512, 100, 25);
        }
        return rate;
    }

    public static FenleNex get1080pRateFromShowRates(List<FenleNex> rates) {
        if (rates == null) {
            return null;
        }
        for (FenleNex fenleNex : rates) {
            if (fenleNex != null && fenleNex.getRate() == 512) {
                return fenleNex;
            }
        }
        return null;
    }

    /**
     * Looks up the "full" text in the switch config. When that text is empty, it falls back to the
     * string resource from getRateResId, read through the original context, so an unlisted rate
     * gets player_rate_js.
     */
    public static String getDefaultFenleNexDescription(FenleNex fenleNex) {
        String rateDescription = getSwitchedFenleNexDescription(fenleNex, "full");
        if (TextUtils.isEmpty(rateDescription)) {
            return PlayerCommonParameterHelper.getOriginalContext(PlayerGlobals.appContext).getString(getRateResId(fenleNex.getRate()));
        }
        return rateDescription;
    }

    /**
     * Reads data.ctl.formatconfigs[formatType].s from the whole live response. A missing ctl,
     * formatconfigs, format entry or s gives -1. A missing data object throws inside
     * getJSONObject, is logged, and also ends at -1.
     */
    private static int getDolbyRateSForLive(JSONObject json, String formatType) {
        try {
            JSONObject data = json.getJSONObject("data");
            JSONObject ctl = data.optJSONObject("ctl");
            if (ctl != null) {
                int s = -1;
                JSONObject formatconfigs = ctl.optJSONObject("formatconfigs");
                if (formatconfigs != null) {
                    JSONObject level = formatconfigs.optJSONObject(formatType);
                    if (level != null) {
                        s = level.optInt("s", -1);
                    }
                }
                return s;
            }
        } catch (JSONException e) {
            ExceptionLogger.e(TAG, e);
        }
        return -1;
    }

    /**
     * Applies only when the downloaded copy has res_type 512. Its hdr type, bitrate level and
     * frame rate come from kvMap with defaults -1, 100 and 25, and a stored dr of 0 is read as -1.
     * Example: kvMap {dr: 0, br: 300} looks for rate 512, hdr -1, level 300 and 25 fps. The first
     * exact match in list order is returned.
     */
    public static FenleNex getDownload1080pRate(List<FenleNex> rates, DownloadObject downloadObject) {
        if (downloadObject != null && rates != null && downloadObject.res_type == 512) {
            int dr = -1;
            int br = 100;
            int fr = 25;
            if (downloadObject.kvMap != null) {
                if (downloadObject.kvMap.containsKey("dr")) {
                    int dr1 = (int) downloadObject.kvMap.get("dr");
                    if (dr1 != 0) {
                        dr = dr1;
                    }
                }
                if (downloadObject.kvMap.containsKey("br")) {
                    br = (int) downloadObject.kvMap.get("br");
                }
                if (downloadObject.kvMap.containsKey("fr")) {
                    fr = (int) downloadObject.kvMap.get("fr");
                }
            }
            for (FenleNex rate : rates) {
                if (rate.getRate() == downloadObject.res_type
                        && rate.getHdrType() == dr
                        && rate.getBitrateLevel() == br
                        && rate.getFrameRate() == fr) {
                    return rate;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same kvMap reading and exact match as getDownload1080pRate, but for the rate the
     * caller passes. It returns null unless the downloaded res_type equals that rate.
     */
    public static FenleNex getDownloadNormalRate(int rate, List<FenleNex> rates, DownloadObject downloadObject) {
        if (downloadObject != null && rates != null && downloadObject.res_type == rate) {
            int dr = -1;
            int br = 100;
            int fr = 25;
            if (downloadObject.kvMap != null) {
                if (downloadObject.kvMap.containsKey("dr")) {
                    int dr1 = (int) downloadObject.kvMap.get("dr");
                    if (dr1 != 0) {
                        dr = dr1;
                    }
                }
                if (downloadObject.kvMap.containsKey("br")) {
                    br = (int) downloadObject.kvMap.get("br");
                }
                if (downloadObject.kvMap.containsKey("fr")) {
                    fr = (int) downloadObject.kvMap.get("fr");
                }
            }
            for (FenleNex fenleNex : rates) {
                if (fenleNex.getRate() == downloadObject.res_type
                        && fenleNex.getHdrType() == dr
                        && fenleNex.getBitrateLevel() == br
                        && fenleNex.getFrameRate() == fr) {
                    return fenleNex;
                }
            }
        }
        return null;
    }

    /**
     * Builds the cache key as albumId~tvId, or as albumId~albumId when tvId is empty or "0".
     * Example: album "a1" with tv "0" looks up "a1~a1". Anything in the "DOWNLOAD" cache that is
     * not a DownloadObject is treated as absent.
     */
    private static DownloadObject getDownloadObject(String albumId, String tvId) {
        String key = !TextUtils.isEmpty(tvId) && !tvId.equals("0") ? albumId + "~" + tvId : albumId + "~" + albumId;
        Object obj = PlayerDownloadHelper.getObjectFromCache("DOWNLOAD", key);
        if (obj instanceof DownloadObject) {
            return  (DownloadObject) obj;
        }
        return null;
    }

    /**
     * Needs a non-null kvMap, unlike getDownloadNormalRate, which falls back to defaults without
     * one. The entry must have the requested rate, and that rate must also equal the download's
     * res_type. Hdr type, bitrate level and frame rate are read from kvMap as elsewhere, with a dr
     * of 0 read as -1.
     */
    public static FenleNex getDownloadedFenleNex(int rate, List<FenleNex> muxerRates, DownloadObject downloadObject) {
        if (downloadObject == null || downloadObject.kvMap == null) {
            return null;
        }
        int dr = -1;
        int br = 100;
        int fr = 25;
        if (downloadObject.kvMap != null) {
            if (downloadObject.kvMap.containsKey("dr")) {
                int dr1 = (int) downloadObject.kvMap.get("dr");
                if (dr1 != 0) {
                    dr = dr1;
                }
            }
            if (downloadObject.kvMap.containsKey("br")) {
                br = (int) downloadObject.kvMap.get("br");
            }
            if (downloadObject.kvMap.containsKey("fr")) {
                fr = (int) downloadObject.kvMap.get("fr");
            }
        }
        for (FenleNex fenleNex : muxerRates) {
            if (fenleNex.getRate() == rate
                    && fenleNex.getRate() == downloadObject.res_type
                    && fenleNex.getBitrateLevel() == br
                    && fenleNex.getHdrType() == dr
                    && fenleNex.getFrameRate() == fr) {
                return fenleNex;
            }
        }
        return null;
    }

    /**
     * Matches the same way as getDownloadedFenleNex, but instead of a given rate it accepts any
     * rate-2048 entry, with or without the zqyh flag, whose rate equals the download's res_type.
     */
    public static FenleNex getDownloadedZqyhFenleNex(List<FenleNex> muxerRates, DownloadObject downloadObject) {
        if (downloadObject == null || downloadObject.kvMap == null) {
            return null;
        }
        int dr = -1;
        int br = 100;
        int fr = 25;
        if (downloadObject.kvMap != null) {
            if (downloadObject.kvMap.containsKey("dr")) {
                int dr1 = (int) downloadObject.kvMap.get("dr");
                if (dr1 != 0) {
                    dr = dr1;
                }
            }
            if (downloadObject.kvMap.containsKey("br")) {
                br = (int) downloadObject.kvMap.get("br");
            }
            if (downloadObject.kvMap.containsKey("fr")) {
                fr = (int) downloadObject.kvMap.get("fr");
            }
        }
        for (FenleNex fenleNex : muxerRates) {
            if ((isZqyhRate(fenleNex) || is4KRate(fenleNex))
                    && fenleNex.getRate() == downloadObject.res_type
                    && fenleNex.getBitrateLevel() == br
                    && fenleNex.getHdrType() == dr
                    && fenleNex.getFrameRate() == fr) {
                return fenleNex;
            }
        }
        return null;
    }

    /**
     * Tries rate-2048 entries at level 100 in a fixed order. First comes hdr 1 at 25 fps, then
     * cuva hdr 2, hdr 102 and hdr 4 at 60 fps, then cuva hdr 2 and hdr 102 at 50 fps. The zqyh
     * flag is not checked, and a null list gives null through the finders.
     */
    public static FenleNex getHighFpsZqyhFenleNex(List<FenleNex> rates) {
        FenleNex rate = findRate(rates, 2048, 100, 1, 25);
        if (rate == null) {
            rate = findCuvaRate(rates, 2048, 100, 2, 60);
        }
        if (rate == null) {
            rate = findRate(rates, 2048, 100, 102, 60);
        }
        if (rate == null) {
            rate = findRate(rates, 2048, 100, 4, 60);
        }
        if (rate == null) {
            rate = findCuvaRate(rates, 2048, 100, 2, 50);
        }
        if (rate == null) {
            rate = findRate(rates, 2048, 100, 102, 50);
        }
        return rate;
    }

    /**
     * Looks at 25 fps rate-2048 entries at level 100: hdr 7 first, then hdr 101, then any hdr type
     * of 0 or below.
     */
    public static FenleNex getNormal4KFenleNex(List<FenleNex> rates) {
        FenleNex fenleNex = findRate(rates, 2048, 100, 7, 25);
        if (fenleNex == null) {
            fenleNex = findRate(rates, 2048, 100, 101, 25);
        }
        if (fenleNex == null) {
            fenleNex = findNonHdrRate(rates, 2048, 100, 25);
        }
        return fenleNex;
    }

    /**
     * Searches in two steps at level 100 and 25 fps: hdr 101 first, then non-HDR. The
     * three-argument overload adds 60 and 50 fps steps in front of these.
     */
    public static FenleNex getNormalRate(int rate, List<FenleNex> rates) {
        if (rates == null) {
            return null;
        }
        FenleNex fenleNex = findRate(rates, rate, 100, 101, 25);
        if (fenleNex == null) {
            fenleNex = findNonHdrRate(rates, rate, 100, 25);
        }
        return fenleNex;
    }

    /**
     * Looks at 25 fps rate-2048 entries at level 100 with hdr types 1, 2, 102 and 4, in that
     * order. Unlike the high-fps chain, hdr 2 does not need the cuva tsi type here.
     */
    public static FenleNex getNormalZqyhFenleNex(List<FenleNex> rates) {
        FenleNex rate = findRate(rates, 2048, 100, 1, 25);
        if (rate == null) {
            rate = findRate(rates, 2048, 100, 2, 25);
        }
        if (rate == null) {
            rate = findRate(rates, 2048, 100, 102, 25);
        }
        if (rate == null) {
            rate = findRate(rates, 2048, 100, 4, 25);
        }
        return rate;
    }

    /**
     * Returns an empty string when there is no app context or no entry. The switch config's
     * "short" text wins when present; otherwise the rate selects a resource. A rate outside the
     * switch, such as 0, returns the switched text as it stands instead of a resource, unlike
     * getRateResId.
     */
    public static String getFenleNexSimpleDescription(FenleNex fenleNex) {
        Context context = PlayerGlobals.appContext;
        if (context == null || fenleNex == null) {
            return "";
        }
        String simpleRateString = getSwitchedFenleNexDescription(fenleNex, "short");
        if (!TextUtils.isEmpty(simpleRateString)) {
            return simpleRateString;
        }
        switch (fenleNex.getRate()) {
            case 1:
            case 4:
            case 32:
            case 128:
                return context.getString(R.string.player_rate_simple_js);
            case 2:
            case 8:
                return context.getString(R.string.player_rate_simple_gq);
            case 16:
                return context.getString(R.string.player_rate_simple_cq);
            case 17:
            case 552:
            case 1034:
                return context.getString(R.string.player_rate_orig);
            case 512:
                return context.getString(R.string.player_rate_simple_1080);
            case 522:
                return context.getString(R.string.player_rate_simple_1080_60);
            case 524:
                return context.getString(R.string.player_rate_simple_1080_90);
            case 526:
                return context.getString(R.string.player_rate_simple_1080_120);
            case 532:
                return context.getString(R.string.player_rate_simple_1080_6M);
            case 542:
                return context.getString(R.string.player_rate_simple_1080_8M);
            case 1024:
                return context.getString(R.string.player_rate_simple_2k);
            case 2048:
                return context.getString(R.string.player_rate_simple_4k);
        }
        return simpleRateString;
    }

    /**
     * Reads br from the cached download's kvMap, or returns 100 when the download, the kvMap or
     * the key is missing.
     */
    public static int getRateBrInDownload(String albumId, String tvId) {
        DownloadObject obj = getDownloadObject(albumId, tvId);
        if (obj != null && obj.kvMap != null && obj.kvMap.containsKey("br")) {
            return (int) obj.kvMap.get("br");
        }
        return 100;
    }

    /**
     * Reads fr the same way, with 25 when anything is missing.
     */
    public static int getRateFrInDownload(String albumId, String tvId) {
        DownloadObject obj = getDownloadObject(albumId, tvId);
        if (obj != null && obj.kvMap != null && obj.kvMap.containsKey("fr")) {
            return (int) obj.kvMap.get("fr");
        }
        return 25;
    }

    /**
     * Returns dr exactly as stored, so a stored 0 comes back as 0 here, whereas the matching
     * methods read 0 as -1. Returns -1 when it is missing.
     */
    public static int getRateHdrTypeInDownload(String albumId, String tvId) {
        DownloadObject obj = getDownloadObject(albumId, tvId);
        if (obj != null && obj.kvMap != null && obj.kvMap.containsKey("dr")) {
            return (int) obj.kvMap.get("dr");
        }
        return -1;
    }

    /**
     * Several rate values share one resource: 1, 4, 32 and 128 all map to player_rate_js, and 512,
     * 522, 524 and 526 all map to player_rate_1080. Any rate not listed also falls back to
     * player_rate_js.
     */
    public static int getRateResId(int rate) {
        switch (rate) {
            case 0:
                return R.string.player_rate_bd;
            case 1:
            case 4:
            case 32:
            case 128:
                return R.string.player_rate_js;
            case 2:
            case 8:
                return R.string.player_rate_gq;
            case 16:
                return R.string.player_rate_cq;
            case 17:
            case 552:
            case 1034:
                return R.string.player_rate_orig;
            case 512:
            case 522:
            case 524:
            case 526:
                return R.string.player_rate_1080;
            case 532:
                return R.string.player_rate_1080_6M;
            case 542:
                return R.string.player_rate_1080_8M;
            case 1024:
                return R.string.player_rate_2k;
            case 2048:
                return R.string.player_rate_4k;
        }
        return R.string.player_rate_js;
    }

    /**
     * zqyh is stored in kvMap as a String and parsed with ValueParser; the method returns -1 when
     * the key is absent.
     */
    public static int getRateZqyhInDownload(String albumId, String tvId) {
        DownloadObject obj = getDownloadObject(albumId, tvId);
        if (obj != null && obj.kvMap != null && obj.kvMap.containsKey("zqyh")) {
            return ValueParser.parseInt((String) obj.kvMap.get("zqyh"));
        }
        return -1;
    }

    /**
     * Picks the CN block for simplified Chinese or the TC block for traditional Chinese; any other
     * locale gets an empty string. The rate is mapped to its big-core value. Entries above 25 fps
     * use the key bigCore_frameRate unless the big-core value is 800. Example: if the mapping gave
     * 600 for a 60 fps entry, the key is "600_60", while at 25 fps it is "600". type selects
     * "full" or "short", and parse errors give an empty string.
     */
    private static String getSwitchedFenleNexDescription(final FenleNex fenleNex, String type) {
        String switchApp = PlayerSwitchHelper.getFenleNexDescription();
        if (!TextUtils.isEmpty(switchApp)) {
            try {
                JSONObject switchRate = new JSONObject(switchApp);
                JSONObject localeSwitchConfig = null;
                if (LocaleInfo.isSimplifiedChinese()) {
                    localeSwitchConfig = switchRate.optJSONObject("CN");
                } else if (LocaleInfo.isTraditionalChinese()) {
                    localeSwitchConfig = switchRate.optJSONObject("TC");
                }
                if (localeSwitchConfig != null) {
                    int bigCoreRate = RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(fenleNex.getRate());
                    int frameRate = fenleNex.getFrameRate();
                    JSONObject object = null;
                    if (frameRate > 25 && bigCoreRate != 800) {
                        object = localeSwitchConfig.optJSONObject(bigCoreRate + "_" + frameRate);
                    } else {
                        object = localeSwitchConfig.optJSONObject(String.valueOf(bigCoreRate));
                    }

                    if (object != null) {
                        return object.optString(type);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * Never returns null. With no info, no entries, or no entry of this rate, it returns a fresh
     * FenleNex(rate) that holds only the rate. Otherwise the first entry with that rate wins,
     * whatever its other fields.
     */
    public static FenleNex getTargetFenleNex(BitRateInfo bitRateInfo, int rate) {
        if (bitRateInfo == null) {
            return new FenleNex(rate);
        }
        List<FenleNex> allBitRates = bitRateInfo.getAllBitRates();
        if (allBitRates == null || allBitRates.size() == 0) {
            return new FenleNex(rate);
        }
        for (FenleNex fenleNex : allBitRates) {
            if (fenleNex.getRate() == rate) {
                return fenleNex;
            }
        }
        return new FenleNex(rate);
    }

    /**
     * Returns the smallest positive solve-via time among entries whose s is 2, or 0 when there are
     * none. Example: entries with s 2 and times 30, 0 and 20 give 20. The 0 is skipped, and an
     * entry with s 1 and time 5 is ignored.
     */
    public static int getSolveViaTime(List<FenleNex> playerRates) {
        int time = 0;
        if (playerRates == null) {
            return time;
        }
        for (int i = 0; i < playerRates.size(); i++) {
            FenleNex fenleNex = playerRates.get(i);
            if (fenleNex != null && fenleNex.getS() == 2) {
                if (fenleNex.getSolveViaTime() > 0) {
                    // A time of 0 means nothing has been found yet, so the first positive value is
                    // taken directly instead of through min with 0.
                    if (time == 0) {
                        time = fenleNex.getSolveViaTime();
                    } else {
                        time = Math.min(time, fenleNex.getSolveViaTime());
                    }
                }
            }
        }
        return time;
    }

    /**
     * A data object holding liveType is read as live, from program.vipTypes; otherwise it is read
     * as unlive, from content.vipTypes. A null json, a missing data object or a missing vipTypes
     * gives null, and non-integer items become -1.
     */
    public static int[] getVipTypes(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject object = json.optJSONObject("data");
        if (object != null) {
            if (object.has("liveType")) {
                return parseVipTypesFromLive(object);
            } else {
                return parseVipTypesFromUnLive(object);
            }
        }
        return null;
    }

    /**
     * Tries the high-fps chain only when PlayerSwitchHelper reports high-fps support, then falls
     * back to the 25 fps chain. A device without that support therefore never gets a 50 or 60 fps
     * entry from this method.
     */
    public static FenleNex getZqyhFenleNex(List<FenleNex> rates) {
        FenleNex fenleNex = null;
        boolean isSupportHighFps = PlayerSwitchHelper.isSupportHighFpsPlay();
        if (isSupportHighFps) {
            fenleNex = getHighFpsZqyhFenleNex(rates);
        }
        if (fenleNex == null) {
            fenleNex = getNormalZqyhFenleNex(rates);
        }
        return fenleNex;
    }

    /**
     * True when any entry is rate 2048 with the zqyh flag set; isSupportHdrMax gives the same
     * answer.
     */
    public static boolean hasHDRMaxRate(List<FenleNex> rates) {
        if (rates != null) {
            for (FenleNex fenleNex : rates) {
                if (isHDRMaxRate(fenleNex)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any non-null entry whose s differs from -1 counts, including an s of 0.
     */
    public static boolean hasPayRate(List<FenleNex> rates) {
        if (rates == null) {
            return false;
        }
        for (int i = 0; i < rates.size(); i++) {
            FenleNex fenleNex = rates.get(i);
            if (fenleNex != null && fenleNex.getS() != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same test as hasZqyhRate: rate 2048 with the zqyh flag.
     */
    @Deprecated
    public static boolean hasZqyhBasicRate(List<FenleNex> playerRates) {
        if (playerRates != null) {
            for (FenleNex fenleNex : playerRates) {
                if (isZqyhBasicRate(fenleNex)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some entry is rate 2048 with the zqyh flag and hdr type 1, 2 or 100.
     */
    @Deprecated
    public static boolean hasZqyhMaxRate(List<FenleNex> playerRates) {
        if (playerRates != null) {
            for (FenleNex fenleNex : playerRates) {
                if (isZqyhMaxRate(fenleNex)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasZqyhRate(List<FenleNex> playerRates) {
        if (playerRates != null) {
            for (FenleNex fenleNex : playerRates) {
                if (isZqyhRate(fenleNex)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get intersect of rates1 and rates2:
     * removes from rates1 every rate whose rate value does not appear in rates2.
     */
    private static List<FenleNex> intersect(List<FenleNex> rates1, List<FenleNex> rates2) {
        Iterator<FenleNex> iterator = rates1.iterator();
        label:
        while (iterator.hasNext()) {
            FenleNex next = iterator.next();
            for (FenleNex fenleNex : rates2) {
                if (fenleNex.getRate() == next.getRate()) {
                    // The label lets a match in the inner loop skip straight to the next rates1
                    // element. Only elements that never match reach iterator.remove, which edits
                    // rates1 in place.
                    continue label;
                }
            }
            iterator.remove();
        }

        return rates1;
    }

    /**
     * Any positive hdr type on rate 512 counts; -1 and 0 do not.
     */
    public static boolean is1080HdrOrDvRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 512 && fenleNex.getHdrType() > 0;
    }

    public static boolean is4K50fpsRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 2048 && fenleNex.getFrameRate() == 50;
    }

    public static boolean is4KRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 2048;
    }

    /**
     * Compares type, language and channel type first. Then it compares the only_play_audio and
     * application_type values inside each extend_info JSON, both defaulting to 0. If either
     * extend_info fails to parse, the JSON checks are abandoned and the tracks count as the same.
     */
    public static boolean isDifferentAudioTrack(MctoPlayerMovieSetting player, MctoPlayerMovieSetting current) {
        if (player.audiotrack_lang.type != current.audiotrack_lang.type) {
            return true;
        }
        if (player.audiotrack_lang.lang != current.audiotrack_lang.lang) {
            return true;
        }
        if (player.audiotrack_lang.channel_type != current.audiotrack_lang.channel_type) {
            return true;
        }
        try {
            JSONObject basicParams = new JSONObject(player.audiotrack_lang.extend_info);
            JSONObject localParams = new JSONObject(current.audiotrack_lang.extend_info);
            if (basicParams.optInt("only_play_audio", 0) != localParams.optInt("only_play_audio", 0)) {
                return true;
            }
            if (basicParams.optInt("application_type", 0) != localParams.optInt("application_type", 0)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only hdr type 1 counts here, while canAddRate and isZqyhMaxRate group 2 and 100 with it.
     */
    public static boolean isDolbyVisionRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getHdrType() == 1;
    }

    /**
     * The basic form needs a bitrate level of exactly 100 and the plus form a level above 100;
     * isHDRMaxRate accepts both.
     */
    public static boolean isHDRMaxBasicRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 2048 && fenleNex.getIsZQYH()
                && fenleNex.getBitrateLevel() == 100;
    }

    public static boolean isHDRMaxPlusRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 2048 && fenleNex.getIsZQYH()
                && fenleNex.getBitrateLevel() > 100;
    }

    public static boolean isHDRMaxRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 2048 && fenleNex.getIsZQYH();
    }

    @Deprecated
    public static boolean isHDRRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 2048 && fenleNex.getBitrateLevel() == 100 && fenleNex.getIsZQYH();
    }

    /**
     * Returns false whenever the local zqyh switch is off. Otherwise a rate-2048 entry qualifies
     * if it has the zqyh flag or an hdr type of -1, so a plain non-HDR 2048 entry is included too.
     */
    private static boolean isLocalOpenZqyhRate(final FenleNex rate) {
        if (!PlayerSwitchHelper.isSupportOpenLocalZqyh()) {
            return false;
        }
        if (rate == null) {
            return false;
        }
        int hdrType = rate.getHdrType();
        return rate.getRate() == 2048 && (hdrType == -1 || rate.getIsZQYH());
    }

    /**
     * 本地设置的zqyh基础码率
     */
    public static boolean isLocalZqyhBasicRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        // The zqyh from type read here is the value updateOpenZqyhType writes from its argument.
        return fenleNex.getRate() == 2048
                && fenleNex.getZqyhFromType() == 2
                && fenleNex.getIsZQYH();
    }

    public static boolean isNormal4KRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 2048 && !fenleNex.getIsZQYH();
    }

    /**
     * Rate, hdr type and bitrate level must be equal, and frame rates must be equal too unless
     * both are 25 or below. Example: 24 and 25 fps match, while 50 and 60 do not, and neither do
     * 25 and 50. Two nulls are the same; a single null is not.
     */
    public static boolean isSameFenleNex(FenleNex fenleNex1, FenleNex fenleNex2) {
        if (fenleNex1 == fenleNex2) {
            return true;
        }
        if (fenleNex1 == null) {
            return false;
        }
        if (fenleNex2 == null) {
            return false;
        }
        return fenleNex1.getRate() == fenleNex2.getRate()
                && (fenleNex1.getFrameRate() == fenleNex2.getFrameRate() || (fenleNex1.getFrameRate() <= 25 && fenleNex2.getFrameRate() <= 25))
                && fenleNex1.getHdrType() == fenleNex2.getHdrType()
                && fenleNex1.getBitrateLevel() == fenleNex2.getBitrateLevel();
    }

    public static boolean isSameFenleNexExcludeHdrType(final FenleNex fenleNex1, final FenleNex fenleNex2) {
        if (fenleNex1 == fenleNex2) {
            return true;
        }
        if (fenleNex1 == null) {
            return false;
        }
        if (fenleNex2 == null) {
            return false;
        }
        // Like isSameFenleNex but ignoring hdr type. retrieveFenleNex uses it as a fallback.
        return fenleNex1.getRate() == fenleNex2.getRate()
                && (fenleNex1.getFrameRate() == fenleNex2.getFrameRate() || (fenleNex1.getFrameRate() <= 25 && fenleNex2.getFrameRate() <= 25))
                && fenleNex1.getBitrateLevel() == fenleNex2.getBitrateLevel();
    }

    /**
     * 是否支持1080P高帧率。
     */
    public static boolean isSupport1080PHighFrameRate() {
        // Codec capability is parsed on each call before the SDR 1080p frame limit is read, and a
        // limit of 60 or more answers true at once.
        CodecCapability.parseCapability();
        int sdr1080pFrame = CodecCapability.getSdr1080pFrame();
        if (sdr1080pFrame >= 60) {
            return true;
        }

        // 解码能力不足60fps时，再根据配置中的fr_600判断，结果会被缓存。
        JSONArray googleDiversionDownload = DownloadController.getInstance().getPlayerConfig().decoderArray;
        if (googleDiversionDownload == null) {
            // Without a decoder array, the answer is the flag an earlier call stored after finding
            // a high rate in fr_600, or false if nothing was ever stored.
            return SharedPrefs.getDefaultBoolean(QyContext.j(), "support_1080_highfps", false);
        }
        for (int i = 0; i < googleDiversionDownload.length(); i++) {
            JSONObject obj = googleDiversionDownload.optJSONObject(i);
            if (obj != null) {
                if (obj.has("fr_600")) {
                    String strFr = obj.optString("fr_600");
                    if (!TextUtils.isEmpty(strFr)) {
                        // fr_600 holds frame rates joined by underscores. Example: "25_60" gives
                        // 25, then 60; 60 is above 25, so true is stored and returned. A value of
                        // "25" does not qualify, and if no other entry does, the method returns
                        // false without clearing a flag stored earlier.
                        String[] arr = strFr.split("_");
                        if (arr != null) {
                            for (String s : arr) {
                                int fr = ValueParser.parseInt(s);
                                if (fr > 25) {
                                    SharedPrefs.putDefaultBooleanCommit(QyContext.j(), "support_1080_highfps", true, true);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Parses the raw text and defers to the JSONObject overload; unparsable text is logged and
     * gives false.
     */
    public static boolean isSupportDolbyForLive(String livingData) {
        JSONObject json = null;
        try {
            json = new JSONObject(livingData);
            return isSupportDolbyForLive(json);
        } catch (JSONException e) {
            ExceptionLogger.e(TAG, e);
            return false;
        }
    }


    /**
     * True when any non-null entry reports Dolby Vision support through FenleNex's own check.
     */
    @Deprecated
    public static boolean isSupportDolbyVision(List<FenleNex> rates) {
        int i = 0;
        if (rates != null) {
            int size = rates.size();
            while (i < size) {
                FenleNex rate = rates.get(i);
                if (rate != null && rate.isSupportDolbyVision()) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    /**
     * True when any non-null entry reports EDR support through FenleNex's own check.
     */
    @Deprecated
    public static boolean isSupportEdr(List<FenleNex> rates) {
        int i = 0;
        if (rates != null) {
            int size = rates.size();
            while (i < size) {
                FenleNex rate = rates.get(i);
                if (rate != null && rate.isSupportEdr()) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }


    /**
     * True when any non-null entry reports HDR support through FenleNex's own check.
     */
    @Deprecated
    public static boolean isSupportHdr(List<FenleNex> rates) {
        int i = 0;
        if (rates != null) {
            int size = rates.size();
            while (i < size) {
                FenleNex rate = rates.get(i);
                if (rate != null && rate.isSupportHdr()) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    public static boolean isSupportHdrMax(List<FenleNex> playerRates) {
        if (playerRates == null) {
            return false;
        }
        for (int i = 0; i < playerRates.size(); i++) {
            FenleNex fenleNex = playerRates.get(i);
            if (isHDRMaxRate(fenleNex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any entry has s equal to 2, which are the same entries getSolveViaTime reads.
     */
    public static boolean isSupportRateSolveVia(List<FenleNex> playerRates) {
        if (playerRates == null) {
            return false;
        }
        for (int i = 0; i < playerRates.size(); i++) {
            FenleNex fenleNex = playerRates.get(i);
            if (fenleNex != null && fenleNex.getS() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the config's player rate list and reports whether it holds any rate-2048 entry.
     */
    public static boolean isVCodecSupport4K() {
        List<FenleNex> objects = new ArrayList<FenleNex>();
        objects.addAll(DownloadController.getInstance().getPlayerConfig().playerRates);
        if (objects.size() > 0) {
            for (FenleNex rate : objects) {
                if (rate.getRate() == 2048) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 基础码率
     */
    public static boolean isZqyhBasicRate(FenleNex rate) {
        // Applies the same test as isZqyhRate but without the null check, so the argument must not
        // be null.
        return rate.getRate() == 2048 && rate.getIsZQYH();
    }

    public static boolean isZqyhHighFpsRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getRate() == 2048 && fenleNex.getIsZQYH() && fenleNex.getFrameRate() > 25;
    }

    /**
     * 最大码率
     */
    @Deprecated
    public static boolean isZqyhMaxRate(FenleNex fenleNex) {
        if (fenleNex == null) {
            return false;
        }
        if (fenleNex.getRate() != 2048) {
            return false;
        }
        if (!fenleNex.getIsZQYH()) {
            return false;
        }
        // Hdr types 1, 2 and 100 are the same set that canAddRate keeps out for bid 600.
        int hdrType = fenleNex.getHdrType();
        return hdrType == 1 || hdrType == 2 || hdrType == 100;
    }

    /**
     * zqyh的4k码率，不包括普通4k。
     */
    public static boolean isZqyhRate(FenleNex rate) {
        if (rate == null) {
            return false;
        }
        return rate.getRate() == 2048
                && rate.getIsZQYH();
    }


    /**
     * Unparsable text is logged and gives an empty, mutable list.
     */
    public static List<FenleNex> parseDolbyRatesFromLive(String livingData) {
        JSONObject json = null;
        try {
            json = new JSONObject(livingData);
        } catch (JSONException e) {
            ExceptionLogger.e(TAG, e);
            return new ArrayList<>();
        }

        return parseDolbyRatesFromLive(json);
    }

    /**
     * Free streams are read from data.streams, and a missing json or data object gives an empty
     * list.
     */
    private static List<FenleNex> parseFreeBitRates(JSONObject json) {
        if (json == null) {
            return new ArrayList<>();
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            return parseFreeBitRatesFromLive(data);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Each stream's bid is mapped to a rate. fr, dynamicRange and br default to 25, -1 and 100, s
     * and ctype default to -1, and ext.hdr_type becomes the tsi hdr type. Entries equal to one
     * already kept are dropped. Unlike the vip entries, these carry no ut or vut arrays.
     */
    private static List<FenleNex> parseFreeBitRatesFromLive(JSONObject data) {
        List<FenleNex> playerRates = new ArrayList<>();
        JSONArray jsonArray = data.optJSONArray("streams");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                int bid = object.optInt("bid");
                int fr = object.optInt("fr", 25);
                int dr = object.optInt("dynamicRange", -1);
                int br = object.optInt("br", 100);
                int zqyh = object.optInt("zqyh", 0);
                String hdr_type = "";
                JSONObject ext = object.optJSONObject("ext");
                if (ext != null) {
                    hdr_type = ext.optString("hdr_type");
                }

                int rate = CodeMapping.reverseCodes.get(bid);
                FenleNex fenleNex = new FenleNex(rate);
                fenleNex.setBid(bid);
                fenleNex.setFrameRate(fr);
                fenleNex.setHdrType(dr);
                fenleNex.setBitrateLevel(br);
                fenleNex.setIsZQYH(zqyh == 1);
                fenleNex.setS(object.optInt("s", -1));
                fenleNex.setCtype(object.optInt("ctype", -1));
                fenleNex.setTsiHdrType(hdr_type);
                fenleNex.setDescription(getDefaultFenleNexDescription(fenleNex));
                fenleNex.setSimpleDesc(getFenleNexSimpleDescription(fenleNex));
                if (!playerRates.contains(fenleNex)) {
                    playerRates.add(fenleNex);
                }
            }
        }

        return playerRates;
    }

    /**
     * Reads ctl.ut into an int array. A single-element [0] is treated like an absent array and
     * returns null, as do a missing ctl and an empty array.
     */
    public static int[] parseRateUt4Live(JSONObject jsonData) {
        JSONObject ctl = jsonData.optJSONObject("ctl");
        if (ctl == null) {
            return null;
        }

        JSONArray ut = ctl.optJSONArray("ut");
        int[] utValue = null;
        if (ut != null && ut.length() > 0) {
            utValue = new int[ut.length()];
            for (int i = 0; i < ut.length(); i++) {
                utValue[i] = ut.optInt(i);
            }
        }
        if (utValue != null && utValue.length == 1 && utValue[0] == 0) {
            utValue = null;
        }
        return utValue;
    }

    /**
     * Unlike ut, a lone 0 is kept here.
     */
    public static int[] parseRateVut4Live(JSONObject jsonData) {
        JSONObject ctl = jsonData.optJSONObject("ctl");
        if (ctl == null) {
            return null;
        }

        JSONArray vut = ctl.optJSONArray("vut");
        int[] vutValue = null;
        if (vut != null && vut.length() > 0) {
            vutValue = new int[vut.length()];
            for (int i = 0; i < vut.length(); i++) {
                vutValue[i] = vut.optInt(i);
            }
        }
        return vutValue;
    }

    private static List<FenleNex> parseRestrictedBitRates(JSONObject json) {
        if (json == null) {
            return new ArrayList<>();
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            return parseRestrictedBitRatesBitRatesFromUnLive(data);
        } else {
            return new ArrayList<>();
        }
    }

    private static List<FenleNex> parseRestrictedBitRatesBitRatesFromUnLive(JSONObject data) {
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; parseRestrictedBitRatesBitRatesFromUnLive: ", data);
        if (data == null) {
            return new ArrayList<>();
        }
        JSONObject ctl = data.optJSONObject("ctl");
        if (ctl == null) {
            return new ArrayList<>();
        }

        List<FenleNex> restrictedRates = new ArrayList<>();
        JSONObject df = ctl.optJSONObject("df");
        if (df != null) {
            String copyRightName = df.optString("n", "");
            JSONArray r = df.optJSONArray("r");
            if (r != null && r.length() > 0) {
                for (int i = 0; i < r.length(); i++) {
                    JSONObject object = r.optJSONObject(i);
                    int bid = object.optInt("bid");
                    // dr and fr have no fallback here, so missing values read as 0, while br still
                    // defaults to 100.
                    FenleNex restrictedRate = new FenleNex(CodeMapping.reverseCodes.get(bid), 1);
                    restrictedRate.setHdrType(object.optInt("dr"));
                    restrictedRate.setBitrateLevel(object.optInt("br", 100));
                    restrictedRate.setFrameRate(object.optInt("fr"));
                    restrictedRate.setBid(bid);
                    restrictedRate.setIsZQYH(object.optInt("zqyh", 0) == 1);
                    restrictedRate.setRestricted(true);
                    restrictedRate.setCopyRightName(copyRightName);

                    if (!restrictedRates.contains(restrictedRate)) {
                        restrictedRates.add(restrictedRate);
                    }
                }
            }
        }

        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; parse restricted rate from unlive: ", restrictedRates);
        return restrictedRates;
    }

    /**
     * Chooses the live or unlive parser by whether data holds liveType, as getVipTypes does. Only
     * the unlive parser adds to vids; the live parser is never given the list.
     */
    private static List<FenleNex> parseVipBitRates(JSONObject json, List<String> vids) {
        if (json == null) {
            return new ArrayList<>();
        }
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            if (data.has("liveType")) {
                return parseVipBitRatesFromLive(data);
            } else {
                return parseVipBitRatesFromUnLive(data, vids);
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * ctl.vip.types names keys inside ctl. Each such object maps bid strings to either one stream
     * object or an array of them, and each stream becomes a FenleNex. The same ut and vut arrays
     * are set on every entry, and a cuva value of 1 sets the tsi hdr type to "cuva". A JSON error
     * inside one vip type drops the rest of that type, but later types are still read.
     */
    private static List<FenleNex> parseVipBitRatesFromLive(JSONObject data) {
        if (data == null) {
            return new ArrayList<>();
        }
        JSONObject ctl = data.optJSONObject("ctl");
        if (ctl == null) {
            return new ArrayList<>();
        }

        JSONArray vut = ctl.optJSONArray("vut");
        int[] vutValue = null;
        if (vut != null && vut.length() > 0) {
            vutValue = new int[vut.length()];
            for (int i = 0; i < vut.length(); i++) {
                vutValue[i] = vut.optInt(i);
            }
        }
        JSONArray ut = ctl.optJSONArray("ut");
        int[] utValue = null;
        if (ut != null && ut.length() > 0) {
            utValue = new int[ut.length()];
            for (int i = 0; i < ut.length(); i++) {
                utValue[i] = ut.optInt(i);
            }
        }
        // A lone 0 in ut is turned into null, as in parseRateUt4Live.
        if (utValue != null && utValue.length == 1 && utValue[0] == 0) {
            utValue = null;
        }
        JSONObject vip = ctl.optJSONObject("vip");
        List<FenleNex> playerRates = new ArrayList<>();
        if (vip != null) {
            JSONArray vipJson = vip.optJSONArray("types");
            if (vipJson != null) {
                int vipSize = vipJson.length();
                for (int i = 0; i < vipSize; i++) {
                    String vipType = vipJson.optString(i);
                    if (ctl.has(vipType)) {
                        try {
                            JSONObject object = ctl.getJSONObject(vipType);
                            Iterator<String> keys = object.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject object1 = object.optJSONObject(key);
                                JSONArray object2 = object.optJSONArray(key);
                                // Each key is parsed as an integer bid and mapped to a rate, and
                                // the same key is parsed again for setBid.
                                int rate = CodeMapping.reverseCodes.get(Integer.parseInt(key));

                                FenleNex fenleNex = null;
                                if (object1 != null) {
                                    fenleNex = new FenleNex(rate);
                                    fenleNex.setBid(Integer.parseInt(key));
                                    fenleNex.setVut(vutValue);
                                    fenleNex.setUt(utValue);
                                    fenleNex.setHdrType(object1.optInt("dr"));
                                    fenleNex.setBitrateLevel(object1.optInt("br", 100));
                                    fenleNex.setFrameRate(object1.optInt("fr", 25));
                                    fenleNex.setIsZQYH(object1.optInt("zqyh", 0) == 1);
                                    fenleNex.setS(object1.optInt("s", -1));
                                    fenleNex.setCtype(object1.optInt("ctype", -1));
                                    int cuva = object1.optInt("cuva", 0);
                                    fenleNex.setTsiHdrType(cuva == 1 ? "cuva" : "");
                                    fenleNex.setDescription(getDefaultFenleNexDescription(fenleNex));
                                    fenleNex.setSimpleDesc(getFenleNexSimpleDescription(fenleNex));
                                    if (!playerRates.contains(fenleNex)) {
                                        playerRates.add(fenleNex);
                                    }
                                } else if (object2 != null && object2.length() > 0) {
                                    for (int k = 0; k < object2.length(); k++) {
                                        fenleNex = new FenleNex(rate);
                                        fenleNex.setBid(Integer.parseInt(key));
                                        fenleNex.setVut(vutValue);
                                        fenleNex.setUt(utValue);
                                        JSONObject objectTemp = object2.getJSONObject(k);
                                        fenleNex.setS(objectTemp.optInt("s", -1));
                                        fenleNex.setCtype(objectTemp.optInt("ctype", -1));
                                        fenleNex.setHdrType(objectTemp.optInt("dr"));
                                        int br = objectTemp.optInt("br", 100);
                                        fenleNex.setFrameRate(objectTemp.optInt("fr", 25));
                                        fenleNex.setIsZQYH(objectTemp.optInt("zqyh", 0) == 1);
                                        fenleNex.setBitrateLevel(br);
                                        int cuva = objectTemp.optInt("cuva", 0);
                                        fenleNex.setTsiHdrType(cuva == 1 ? "cuva" : "");
                                        fenleNex.setDescription(getDefaultFenleNexDescription(fenleNex));
                                        fenleNex.setSimpleDesc(getFenleNexSimpleDescription(fenleNex));
                                        if (!playerRates.contains(fenleNex)) {
                                            playerRates.add(fenleNex);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            ExceptionLogger.e(TAG, e);
                        }
                    }
                }
            }
        }
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; parse vip rate from live: ", playerRates);
        return playerRates;

    }

    /**
     * Reads data.program.video, where each element is one stream, and needs both program and ctl.
     * Entries without a readable bid are skipped, as are entries whose later fields throw. A kept
     * entry joins the result only if no equal entry is there and canAddRate allows it. Either way
     * it is recorded by bid, so checkIfNeedAddRate can restore a missing bid. Example: a bid-600
     * entry with dr 1 and no other bid-600 entry is first kept out, then appended.
     */
    private static List<FenleNex> parseVipBitRatesFromUnLive(JSONObject data, List<String> vids) {
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; parseVipBitRatesFromUnLive: ", data);
        if (data == null) {
            return new ArrayList<>();
        }
        JSONObject program = data.optJSONObject("program");
        if (program == null) {
            return new ArrayList<>();
        }
        int cid = data.optInt("cid");
        JSONObject ctl = data.optJSONObject("ctl");
        if (ctl == null) {
            return new ArrayList<>();
        }

        JSONArray ut = ctl.optJSONArray("ut");
        int[] utInt = null;
        if (ut != null && ut.length() > 0) {
            utInt = new int[ut.length()];
            for (int i = 0; i < ut.length(); i++) {
                utInt[i] = ut.optInt(i);
            }
        }
        if (utInt != null && utInt.length == 1 && utInt[0] == 0) {
            utInt = null;
        }
        // The ism flag from ctl is set on every entry after the add check.
        boolean isIsm = ctl.optInt("ism", 0) == 1;

        List<FenleNex> playerRates = new ArrayList<>();
        List<FenleNex> bid600Rates = new ArrayList<>();
        List<FenleNex> bid500Rates = new ArrayList<>();
        List<FenleNex> bid300Rates = new ArrayList<>();
        JSONArray videoUnlist = program.optJSONArray("video");
        if (videoUnlist != null && videoUnlist.length() > 0) {
            int listSize = videoUnlist.length();
            // hdrType and vutInt are declared outside the loop and reset at the start of each
            // iteration, so an entry without tsi or vut gets empty values.
            String hdrType = "";
            int[] vutInt = null;
            for (int i = 0; i < listSize; i++) {
                hdrType = "";
                vutInt = null;
                FenleNex fenleNex = null;
                JSONObject object = null;
                try {
                    object = videoUnlist.getJSONObject(i);
                    // An item that is not an object throws from getJSONObject and is skipped, just
                    // like an object without a bid.
                    if (!(object.has("bid"))) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }

                int bid = 0;
                try {
                    bid = object.getInt("bid");
                } catch (Exception e) {
                    continue;
                }

                int s = -1;
                try {
                    s = object.optInt("s", -1);
                } catch (Exception e) {
                    continue;
                }

                int hdrTypeInt = -1;
                try {
                    hdrTypeInt = object.optInt("dr", -1);
                } catch (Exception e) {
                    continue;
                }

                int br = 100;
                int frameRate = 25;
                int zqyh = 0;
                long vsize = 0;
                int ctype = -1;
                int solveViaTime = 0;
                String vid;
                try {
                    br = object.optInt("br", 100);
                    frameRate = object.optInt("fr", 25);
                    zqyh = object.optInt("zqyh", 0);
                    solveViaTime = object.optInt("t", 0);
                    vid = object.optString("vid");
                    // Each distinct non-empty vid goes into the caller's list, including vids of
                    // entries that a later catch block or canAddRate leaves out.
                    if (!TextUtils.isEmpty(vid) && vids != null && (!vids.contains(vid))) {
                        vids.add(vid);
                    }
                    // When mv is positive, mvsize is used as the size, falling back to vsize when
                    // mvsize is 0 or missing.
                    if (object.optInt("mv") > 0) {
                        vsize = object.optLong("mvsize");
                        if (vsize == 0) {
                            vsize = object.optLong("vsize");
                        }
                    } else {
                        vsize = object.optLong("vsize");
                    }
                    // A dr of 3 is stored as 1, so it is matched and filtered exactly like hdr
                    // type 1.
                    if (hdrTypeInt == 3) {
                        hdrTypeInt = 1;
                    }
                } catch (Exception e) {
                    continue;
                }

                try {
                    ctype = object.optInt("ctype", -1);
                    if (object.has("vut")) {
                        JSONArray vut = object.getJSONArray("vut");
                        vutInt = new int[vut.length()];
                        for (int j = 0; j < vut.length(); j++) {
                            // Each vut item is cast to Integer; any other JSON type throws, and
                            // the whole entry is skipped.
                            vutInt[j] = (Integer) vut.get(j);
                        }
                    }
                    // A tsi object may override dr: edr_type "cuva" sets 102, otherwise sdr_type
                    // "cuva" sets 101. An entry with dr 7 keeps its value and skips tsi entirely,
                    // which also leaves hdrType empty.
                    if (hdrTypeInt != 7) {
                        // parse tsi
                        JSONObject tsi = object.optJSONObject("tsi");
                        if (tsi != null) {
                            hdrType = tsi.optString("hdr_type", "");
                            String edr_type = tsi.optString("edr_type");
                            if (edr_type.equals("cuva")) {
                                hdrTypeInt = 102;
                            } else {
                                String sdr_type = tsi.optString("sdr_type");
                                if (sdr_type.equals("cuva")) {
                                    hdrTypeInt = 101;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    continue;
                }

                int rate = CodeMapping.reverseCodes.get(bid);
                fenleNex = new FenleNex(rate);
                fenleNex.setBid(bid);
                fenleNex.setVut(vutInt);
                fenleNex.setUt(utInt);
                fenleNex.setFrameRate(frameRate);
                fenleNex.setS(s);
                fenleNex.setBitrateLevel(br);
                fenleNex.setHdrType(hdrTypeInt);
                fenleNex.setIsZQYH(zqyh == 1);
                fenleNex.setTsiHdrType(hdrType);
                fenleNex.setVideoSize(vsize);
                fenleNex.setCtype(ctype);
                fenleNex.setSolveViaTime(solveViaTime);
                fenleNex.setCid(cid);
                fenleNex.setDescription(getDefaultFenleNexDescription(fenleNex));
                fenleNex.setSimpleDesc(getFenleNexSimpleDescription(fenleNex));
                // contains relies on FenleNex.equals, so of two equal entries only the first is
                // listed, while both still go into the bid lists below.
                if (!playerRates.contains(fenleNex) && canAddRate(fenleNex)) {
                    playerRates.add(fenleNex);
                }
                // The list holds this same object, so an entry already added also gets the ism
                // flag.
                fenleNex.setIsIsm(isIsm);
                if (fenleNex.getBid() == 600) {
                    bid600Rates.add(fenleNex);
                } else if (fenleNex.getBid() == 500) {
                    bid500Rates.add(fenleNex);
                } else if (fenleNex.getBid() == 300) {
                    bid300Rates.add(fenleNex);
                }
            }
        }
        // Runs after every entry is read, so it can tell whether a bid is missing from the whole
        // result.
        checkIfNeedAddRate(playerRates, bid600Rates, bid500Rates, bid300Rates);
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; parse vip rate from unlive: ", playerRates);
        return playerRates;
    }

    /**
     * Returns null unless data.program.vipTypes exists, and items that are not integers become -1.
     */
    private static int[] parseVipTypesFromLive(JSONObject object) {
        try {
            if (object.has("program")) {
                JSONObject program = object.getJSONObject("program");
                if (program != null && program.has("vipTypes")) {
                    JSONArray vipTypes = program.getJSONArray("vipTypes");
                    if (vipTypes != null) {
                        int[] vipTypeInt = new int[vipTypes.length()];
                        for (int i = 0; i < vipTypes.length(); i++) {
                            vipTypeInt[i] = vipTypes.optInt(i, -1);
                        }
                        return vipTypeInt;
                    }
                }
            }
        } catch (JSONException e) {
            ExceptionLogger.e(TAG, e);
        }
        return null;
    }

    /**
     * Returns null unless data.content.vipTypes exists, and items that are not integers become -1.
     */
    private static int[] parseVipTypesFromUnLive(JSONObject data) {
        try {
            if (data.has("content")) {
                JSONObject content = data.getJSONObject("content");
                if (content.has("vipTypes")) {
                    JSONArray vipTypes = content.getJSONArray("vipTypes");
                    if (vipTypes != null) {
                        int[] vipTypeInt = new int[vipTypes.length()];
                        for (int i = 0; i < vipTypes.length(); i++) {
                            vipTypeInt[i] = vipTypes.optInt(i, -1);
                        }
                        return vipTypeInt;
                    }
                }
            }
        } catch (JSONException e) {
            ExceptionLogger.e(TAG, e);
        }
        return null;
    }

    /**
     * Reparses the cache response, which also adds its vids, and looks up the downloaded copy for
     * this album and tv id. It finds the online entry that matches the copy through the
     * DownloadObject form of isSameFenleNex and puts the matching cache entry in its place.
     * onlineRates is changed in place. Nothing changes when the cache yields no rates or no cache
     * entry matches the download.
     */
    private static void processDownloadRates(final List<FenleNex> onlineRates, final JSONObject onlineJson, final PlayerInfo playerInfo, List<String> vids) {
        List<FenleNex> rates = parseVipBitRates(onlineJson, vids);
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveUnLiveAllBitRates [downloadRates]=" + onlineRates);
        if (rates == null || rates.size() <= 0) {
            return;
        }
        FenleNex downloadRate = null;

        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        DownloadObject downloadObject = PlayerDownloadHelper.retrieveDownloadData(albumId, tvId);

        int downloadRatePosition = 0;
        // position holds the list size in the loop header, and the loop stops at the first online
        // entry that matches the download.
        for (int position = onlineRates.size(), i = 0; i < position; i++) {
            if (isSameFenleNex(onlineRates.get(i), downloadObject)) {
                downloadRatePosition = i;
                break;
            }
        }
        for (int position = rates.size(), i = 0; i < position; i++) {
            FenleNex playRate = rates.get(i);
            if (isSameFenleNex(playRate, downloadObject)) {
                downloadRate = rates.get(i);
                break;
            }
        }
        // set keeps the list size; the online entry at that index is replaced by the cache entry.
        if (downloadRate != null && onlineRates.size() > 0) {
            onlineRates.set(downloadRatePosition, downloadRate);
        }
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveUnLiveAllBitRates [afterCheckDownloadRates]=" + onlineRates);
    }

    /**
     * Tests rate values, while bidCanPlayOnSysCore tests bid values.
     */
    public static boolean rateCanPlayOnSysCore(FenleNex rate) {
        if (rate == null) {
            return false;
        }
        int rateInt = rate.getRate();
        return rateInt == 128
                || rateInt == 4
                || rateInt == 8
                || rateInt == 16;
    }

    /**
     * The free list is the base and the vip list overrides it, and the union is sorted by
     * FenleNex's natural order. In debug builds with a doctor key, all three lists are also handed
     * to PlayerDoctor.
     */
    public static List<FenleNex> retrieveAllLiveBitRates(final JSONObject json, final String playerDocKey) {
        List<FenleNex> freeRates = parseFreeBitRates(json);
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveAllLiveBitRates [freeRates]=" + freeRates);
        List<FenleNex> vipRates = parseVipBitRates(json, null);
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveAllLiveBitRates [vipRates]=" + vipRates);
        // When a free and a vip rate match by isSameFenleNex, the vip entry is the one kept.
        List<FenleNex> unionRates = union(freeRates, vipRates);
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveAllLiveBitRates [unionRates]=" + unionRates);
        Collections.sort(unionRates);
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveAllLiveBitRates [resultRates]=" + unionRates);

        if (PlayerSdkLog.isDebug() && !StringUtils.isEmpty(playerDocKey)) {
            PlayerDoctor doctor = PlayerDoctor.getInstance(playerDocKey);
            doctor.setFreeRates(freeRates);
            doctor.setVipRates(vipRates);
            doctor.setFinalAllRates(unionRates);
        }
        return unionRates;
    }

    /**
     * Only the online response supplies entries; the cache response can only swap in the entry
     * that matches the downloaded copy. vids collects vids from both responses.
     */
    public static List<FenleNex> retrieveAllUnLiveBitRates(JSONObject onlineJson, JSONObject cacheJson, PlayerInfo playerInfo, String playerDocKey, List<String> vids) {
        List<FenleNex> onlineRates = parseVipBitRates(onlineJson, vids);
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveUnLiveAllBitRates [onlineRates]=" + onlineRates);
        if (cacheJson != null && onlineRates != null) {
            processDownloadRates(onlineRates, cacheJson, playerInfo, vids);
        }
        // Sorting comes after the swap, so a swapped entry lands where its own values place it.
        // onlineRates is not null here, because parseVipBitRates returns a list on every path.
        Collections.sort(onlineRates);
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveUnLiveAllBitRates [resultRates]=" + onlineRates);

        if (PlayerSdkLog.isDebug() && !StringUtils.isEmpty(playerDocKey)) {
            PlayerDoctor.getInstance(playerDocKey).setFinalAllRates(onlineRates);
        }
        return onlineRates;
    }

    /**
     * Finds the list entry that isSameFenleNex matches. The loop has no break, so with several
     * matches the last one wins. A non-empty make version on the request is copied onto the found
     * entry, which changes the list element. When nothing matches, the request itself is returned;
     * only a null or empty list gives null.
     */
    public static FenleNex retrieveFenleNex(FenleNex fenleNex, List<FenleNex> rates) {
        if (rates == null || rates.isEmpty()) {
            PlayerSdkLog.w("PLAY_SDK_CORE", TAG, "; retrieveFenleNex, rates = ", rates);
            return null;
        }
        FenleNex targetRate = null;
        for (int i = 0, n = rates.size(); i < n; i++) {
            FenleNex rate = rates.get(i);
            if (isSameFenleNex(fenleNex, rate)) {
                targetRate = rate;
            }
        }

        // The hdr-ignoring pass runs only for requests that canAddRate keeps out. Example: a
        // bid-600 request with hdr 1 and no hdr-1 entry in the list matches an entry of the same
        // rate, frame rate and level whatever its hdr type.
        if (targetRate == null && !canAddRate(fenleNex)) {
            for (int i = 0, n = rates.size(); i < n; i++) {
                FenleNex rate = rates.get(i);
                if (isSameFenleNexExcludeHdrType(fenleNex, rate)) {
                    targetRate = rate;
                }
            }
        }

        if (targetRate != null) {
            if (!TextUtils.isEmpty(fenleNex.getMakeVersion())) {
                targetRate.setMakeVersion(fenleNex.getMakeVersion());
            }
            PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; retrieveFenleNex, targetRate =", targetRate);
            return targetRate;
        }
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, "; retrieveFenleNex, rateValue isn't in rates, rateValue=", fenleNex, ",rates=", rates);
        return fenleNex;
    }

    /**
     * Parses the restricted entries, sorts them, and hands them to PlayerDoctor in debug builds
     * with a doctor key.
     */
    public static List<FenleNex> retrieveRestrictedBitRates(JSONObject json, String playerDocKey) {
        List<FenleNex> onlineRates = parseRestrictedBitRates(json);
        Collections.sort(onlineRates);
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " retrieveRestrictedBitRates [resultRates]=" + onlineRates);

        if (PlayerSdkLog.isDebug() && !StringUtils.isEmpty(playerDocKey)) {
            PlayerDoctor.getInstance(playerDocKey).setFinalAllRates(onlineRates);
        }
        return onlineRates;
    }

    /**
     * get union of rates1 and rates2:
     * all of rates2, plus every non-null rate of rates1 that no rate of rates2 matches by isSameFenleNex.
     *
     * @param rates1 baseRates
     */
    private static List<FenleNex> union(List<FenleNex> rates1, List<FenleNex> rates2) {
        List<FenleNex> rates = new ArrayList<>();
        // rates2 is copied first, so its entries stay ahead of any rates1 entries added after
        // them.
        rates.addAll(rates2);
        for (int i = 0, count = rates1.size(); i < count; i++) {
            FenleNex rate1 = rates1.get(i);
            if (rate1 == null) {
                continue;
            }
            boolean isContains = false;
            for (FenleNex fenleNex : rates2) {
                if (isSameFenleNex(fenleNex, rate1)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                rates.add(rate1);
            }
        }
        return rates;
    }

    /**
     * Sets the zqyh from type on every entry isLocalOpenZqyhRate accepts, so with the local switch
     * off no entry changes. A concurrent change to the list is rethrown in debug builds and
     * swallowed otherwise, which leaves the earlier entries updated.
     */
    public static void updateOpenZqyhType(List<FenleNex> playerRates, int zqyhFromType) {
        if (playerRates == null || playerRates.isEmpty()) {
            PlayerSdkLog.w("PLAY_SDK_CORE", TAG, "; can not updateOpenZqyhType, becase rates is empty.");
            return;
        }
        try {
            for (FenleNex rate : playerRates) {
                if (isLocalOpenZqyhRate(rate)) {
                    rate.setZqyhFromType(zqyhFromType);
                }
            }
        } catch (ConcurrentModificationException e) {
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException("updateOpenZqyhType error!");
            }
        }

        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; after updateOpenZqyhType; rates=", playerRates);
    }

    /**
     * Stores the size computed by PlayerInfoUtils for each entry. A concurrent change to the list
     * is handled the same way as in updateOpenZqyhType.
     */
    public static void updateVideoDataSize2PlayRate(PlayerInfo playerInfo, List<FenleNex> playerRates) {
        if (playerRates == null || playerRates.isEmpty()) {
            PlayerSdkLog.w("PLAY_SDK_CORE", TAG, "; can not update video data size to PlayRate, becase rates is empty.");
            return;
        }
        try {
            for (FenleNex fenleNex : playerRates) {
                fenleNex.setLength(PlayerInfoUtils.calculateVideoDataSize(playerInfo, fenleNex));
            }
        } catch (ConcurrentModificationException e) {
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException("updateVideoDataSize2PlayRate error!");
            }
        }
        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; after update video size; rates=", playerRates);
    }

    /**
     * With high fps, level-100 hdr-101 entries at 60 and then 50 fps come first. Then come the
     * same two 25 fps steps as the two-argument overload.
     */
    public static FenleNex getNormalRate(int rate, List<FenleNex> rates, boolean isSupportHighFps) {
        if (rates == null) {
            return null;
        }
        FenleNex fenleNex = null;
        if (isSupportHighFps) {
            // check rate with high frame rate > 25
            fenleNex = findRate(rates, rate, 100, 101, 60);
            if (fenleNex == null) {
                fenleNex = findRate(rates, rate, 100, 101, 50);
            }
        }
        if (fenleNex == null) {
            // check rate with frame rate 25
            fenleNex = findRate(rates, rate, 100, 101, 25);
        }
        if (fenleNex == null) {
            fenleNex = findNonHdrRate(rates, rate, 100, 25);
        }
        return fenleNex;
    }

    /**
     * True when data.ctl.formatconfigs holds an object under DOLBY_5.1 or DOLBY_ATMOS;
     * getDolbyRateSForLive reads the s values in those objects separately. A missing data object
     * is logged and gives false.
     */
    public static boolean isSupportDolbyForLive(JSONObject obj) {
        if (obj == null) {
            return false;
        }
        try {
            JSONObject data = obj.getJSONObject("data");
            JSONObject ctl = data.optJSONObject("ctl");
            if (ctl != null) {
                JSONObject formatconfigs = ctl.optJSONObject("formatconfigs");
                if (formatconfigs != null) {
                    if (formatconfigs.optJSONObject(DOLBY_5_1) != null) {
                        return true;
                    }
                    if (formatconfigs.optJSONObject("DOLBY_ATMOS") != null) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            ExceptionLogger.e(TAG, e);
        }

        return false;
    }

    /**
     * Requires an exact match on all four values and returns the first hit in list order; the
     * chains above rank candidates through the order of their calls.
     */
    public static FenleNex findRate(List<FenleNex> rates, int rate, int bitRateLevel,
                                      int hdrType, int frameRate) {
        if (rates == null) {
            return null;
        }
        for (FenleNex fenleNex : rates) {
            if (fenleNex.getRate() == rate
                    && fenleNex.getBitrateLevel() == bitRateLevel
                    && fenleNex.getHdrType() == hdrType
                    && fenleNex.getFrameRate() == frameRate) {
                return fenleNex;
            }
        }
        return null;
    }

    /**
     * The download's hdr type, bitrate level and frame rate come from kvMap with defaults -1, 100
     * and 25. A stored dr of 0 counts as -1. Frame rates are compared exactly here, unlike in the
     * FenleNex overload.
     */
    public static boolean isSameFenleNex(FenleNex fenleNex1, DownloadObject fenleNex2) {
        if (fenleNex1 != null && fenleNex2 != null && fenleNex1.getRate() == fenleNex2.res_type) {
            int dr = -1;
            int br2 = 100;
            int fr = 25;
            if (fenleNex2.kvMap != null) {
                if (fenleNex2.kvMap.containsKey("dr")) {
                    int dynamicRange = (int) fenleNex2.kvMap.get("dr");
                    if (dynamicRange != 0) {
                        dr = dynamicRange;
                    }
                }

                if (fenleNex2.kvMap.containsKey("br")) {
                    br2 = (int) fenleNex2.kvMap.get("br");
                }
                if (fenleNex2.kvMap.containsKey("fr")) {
                    fr = (int) fenleNex2.kvMap.get("fr");
                }
            }
            // Example: res_type 512 with kvMap {dr: 0, fr: 60} matches only an entry of rate 512,
            // hdr -1, level 100 and 60 fps.
            if (fenleNex1.getHdrType() == dr &&
                    br2 == fenleNex1.getBitrateLevel() &&
                    fr == fenleNex1.getFrameRate())
                return true;
        }
        return false;
    }

    /**
     * Takes the whole response, reads data.streams, and keeps only streams whose upper-cased
     * formatType is DOLBY_5.1 or DOLBY_ATMOS, so "dolby_atmos" counts. Each kept stream gets the
     * shared ut and vut arrays and an s from the matching formatconfigs entry; 5.1 sets audio
     * track type 2 and Atmos sets 4. Unlike the other parsers, this one does not drop duplicates
     * and sets no descriptions.
     */
    public static List<FenleNex> parseDolbyRatesFromLive(JSONObject data) {
        List<FenleNex> fenleNex = new ArrayList<>();
        if (data == null) {
            return fenleNex;
        }
        JSONObject object = data.optJSONObject("data");
        if (object == null) {
            return fenleNex;
        }
        JSONArray jsonArray = object.optJSONArray("streams");
        int[] ut = parseRateUt4Live(object);
        int[] vut = parseRateVut4Live(object);
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject rateJSON = jsonArray.optJSONObject(i);
                if (rateJSON == null) {
                    continue;
                }
                String formatType = rateJSON.optString("formatType");
                if (TextUtils.isEmpty(formatType)) {
                    continue;
                }
                formatType = formatType.toUpperCase();
                if (TextUtils.equals(DOLBY_5_1, formatType)
                        || TextUtils.equals("DOLBY_ATMOS", formatType)) {
                    int bid = rateJSON.optInt("bid");
                    int rate = CodeMapping.reverseCodes.get(bid);
                    // fr and dynamicRange default to 0 here, not to 25 and -1 as in
                    // parseFreeBitRatesFromLive.
                    int frameRate = rateJSON.optInt("fr");
                    int hdr = rateJSON.optInt("dynamicRange");
                    int zqyh = rateJSON.optInt("zqyh", 0);
                    FenleNex dolbyRate = new FenleNex(rate, 1);
                    dolbyRate.setBid(bid);
                    dolbyRate.setUt(ut);
                    dolbyRate.setVut(vut);
                    dolbyRate.setFrameRate(frameRate);
                    dolbyRate.setHdrType(hdr);
                    dolbyRate.setIsZQYH(zqyh == 1);

                    if (TextUtils.equals(DOLBY_5_1, formatType)) {
                        // The whole response is passed because getDolbyRateSForLive reads data
                        // itself.
                        dolbyRate.setS(getDolbyRateSForLive(data, DOLBY_5_1));
                    }

                    if (TextUtils.equals("DOLBY_ATMOS", formatType)) {
                        dolbyRate.setS(getDolbyRateSForLive(data, "DOLBY_ATMOS"));
                    }
                    dolbyRate.setAudioTrackType(TextUtils.equals(DOLBY_5_1, formatType)
                            ? 2
                            : 4);
                    fenleNex.add(dolbyRate);
                }
            }
        }

        PlayerSdkLog.i("PLAY_SDK_CORE", TAG, "; parse dolby rate from live: ", fenleNex);
        return fenleNex;
    }

    /**
     * Converts the core stream first, so the request carries the stream's bid, frame rate, hdr
     * type and bitrate level, then matches as the FenleNex overload does. A stream with no match
     * returns the converted copy.
     */
    public static FenleNex retrieveFenleNex(MctoPlayerVideostream bigCoreBitRate, List<FenleNex> rates) {
        if (bigCoreBitRate == null) {
            PlayerSdkLog.w("PLAY_SDK_CORE", TAG,
                    "; retrieveFenleNex from BigCoreBitRate, but bigCoreBitRate == null.");
            return null;
        }
        return retrieveFenleNex(convert(bigCoreBitRate), rates);
    }
}
