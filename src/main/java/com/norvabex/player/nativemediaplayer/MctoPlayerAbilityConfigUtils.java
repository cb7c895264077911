/*
 * Works out which bitrate tiers ("bids"), frame rates, HDR modes and audio features the player may
 * use on this device, and reports them as one JSON string. DetectVideoPlayAbility probes codec
 * support once into the shared va_FormatList. DetectAndCheckWhiteList turns the probe results and
 * a chip-name list into capped maxima, published in MaxBidStreamInfo_all under
 * MaxBidStreamInfoAll_lock. GetSupporttedMaxBids copies those maxima (or a detector file, or
 * chip-list defaults) into the cached playerBidEncoderType. GetMctoPlayerPlayConfigInfo reads
 * matrix_config.json under a data path, prefers its cloud lists and falls back to the local
 * maxima. InitPumaMatrixConfig sets the portrait-format and 4K-detect flags that detection reads,
 * so it has to run before detection.
 */
package com.norvabex.player.nativemediaplayer;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec3.CodecCapabilityChecker;
import app.codec3.VideoFormat;

public class MctoPlayerAbilityConfigUtils {
    /**
     * Path relative to the data_path handed to ReadLocalConfig. It is read fresh on every call of
     * GetMctoPlayerPlayConfigInfo and InitPumaMatrixConfig, with nothing cached between calls.
     */
    private static final String MATRIX_CONFIG_FILE = "puma_config/matrix_config.json";
    /**
     * JSON file with keys such as h264_bid and v_h265_bid, parsed by ParseLocalfileBiddector.
     * GetSupporttedMaxBids reads it only while no in-memory detection result has been published.
     */
    private static final String BitStreamdetector_FILE = "puma_config/BitstreamDtector";
    /**
     * Bid tiers compared numerically throughout (>=, Math.min, Math.max), so a higher value always
     * means a higher tier. BS_R8K is also the upper bound accepted when bids are parsed from JSON.
     */
    private static int BS_R8K = 1020;
    private static int BS_6K = 900;
    private static int BS_4K = 800;
    private static int BS_2K = 700;
    private static final int BS_1080P = 600;
    private static final int BS_720P = 500;
    private static final int BS_HIGH = 300;
    private static final int BS_LIUCHANG = 200;
    private static final int BS_JISHU = 100;
    /**
     * When this value appears in a portrait blacklist array, IsHitPortraitBlacklist treats every
     * bid of that codec as blocked.
     */
    private static int PUMA_CONFIG_WILDCARD_INT = -255;
    /**
     * Upper bound passed to GetIntValue for the plyslu solution, so any non-negative solution code
     * is accepted.
     */
    private static int PUMA_CONFIG_INT_MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Guards MaxBidStreamInfo_all. DetectAndCheckWhiteList writes the landscape and portrait
     * maxima under it, and GetSupporttedMaxBids reads the landscape H.264 value under it.
     */
    public static Object MaxBidStreamInfoAll_lock = new Object();

    /**
     * HDR type codes. DoCheckAV1SupportHDR branches only on MctoHdrType_CUVA_HDR10 and
     * MctoHdrType_Hdr10; any other code makes it return false at once.
     */
    private static class MctoHdrType {
        public static int MctoHdrType_Normal = -1;
        public static int MctoHdrType_DolbyVision = 1;
        public static int MctoHdrType_Hdr10 = 2;
        public static int MctoHdrType_EDR = 4;
        public static int MctoHdrType_SDR_10BIT = 7;
        public static int MctoHdrType_SDR_CUVA = 101;
        public static int MctoHdrType_CUVA_HDR10 = 100;
        public static int MctoHdrType_EDR_CUVA = 102;
        public static int MctoHdrType_DolbyVision_8 = 200;
    }

    /**
     * Play-solution codes compared with the cloud plyslu value and the sln of QT_Cuvavodply inside
     * DoCheckAV1SupportHDR.
     */
    private static class HdrSolutionTypeForParser {
        public static int HDR_Solution_Type_Unknown = -1;
        public static int HDR_Solution_Type_Sdr = 0;
        public static int HDR_Solution_Type_DV_System = 1;
        public static int HDR_Solution_Type_DV_Soft = 2;
        public static int HDR_Solution_Type_HDR10_Own_Dev = 3;
        public static int HDR_Solution_Type_HDR10_System = 4;
        public static int HDR_Solution_Type_CUVA_HDR10 = 5;
        public static int HDR_Solution_Type_CUVA_HDR10_System = 6;
        public static int HDR_Solution_Type_SDR_EDR_CUVA_Own_Dev = 7;
        public static int HDR_Solution_Type_SDR_EDR_CUVA_System = 8;
        public static int HDR_Solution_Type_DV_AV_Player = 100;
    }

    /**
     * AV1 settings read from the adapter section; -1 means not configured. ParseAV1AbilityCfg
     * fills sdr_25fps_max_bid and cuva_25fps_play_solution.
     */
    private static class AV1AbilityCfg {
        public int sdr_25fps_decode_type = -1;
        public int sdr_25fps_max_bid = -1;

        public int hdr10_25fps_decode_type = -1;
        public int hdr10_25fps_play_solution = -1;

        public int cuva_25fps_decode_type = -1;
        public int cuva_25fps_play_solution = -1;
    }

    /**
     * Per-codec maximum bids for one orientation, where -1 means no supported tier. The
     * constructor takes H.264, H.265, AV1, H.266 in that order, not in field order. The outer
     * class also writes the fields directly, for example when DetectAndCheckWhiteList caps them.
     */
    public static class MaxBidStreamInfo {
        private int h264_bid_;
        private int h265_bid_;
        private int h266_bid_;
        private int av1_bid_;

        public MaxBidStreamInfo(int h264_bid_, int h265_bid_, int av1_bid_, int h266_bid_) {
            this.h264_bid_ = h264_bid_;
            this.h265_bid_ = h265_bid_;
            this.av1_bid_ = av1_bid_;
            this.h266_bid_ = h266_bid_;
        }

        public int GetH264Bid() {
            return this.h264_bid_;
        }

        public int GetH265Bid() {
            return this.h265_bid_;
        }

        public int GetH266Bid() {
            return this.h266_bid_;}

        public int GetAV1Bid() {
            return this.av1_bid_;
        }
    }

    /**
     * Output JSON flags are written as 1/0 integers instead of JSON booleans.
     */
    private static int BoolToInt(boolean val) {
        if (val)
            return 1;
        else
            return 0;
    }

    /**
     * Mutable holder used as an out-parameter by GetIntValue, GetBoolValue and GetStringValue, and
     * as the static flag cells in PumaMatrixConfig.
     */
    static private class GenericValue<T> {
        private T data;
        public GenericValue(T data) {
            this.data = data;
        }

        public T get() {
            return this.data;
        }

        public void set(T data) {
            this.data = data;
        }
    }

    /**
     * Bid lists for each stream kind. They are filled either from the keys of cloud config objects
     * or from GetSupportedBidListByAscent. A list may be replaced by a new ArrayList rather than
     * cleared, so hold no references to it across GetMctoPlayerPlayConfigInfo steps.
     */
    private static class PumaPlayAbilityCfgData {
        public ArrayList<Integer> hvc_sdr_25fps_bid_dectype_list;
        public ArrayList<Integer>  avc_sdr_25fps_bid_dectype_list;
        public ArrayList<Integer>  av1_sdr_25fps_bid_dectype_list;

        public ArrayList<Integer>  pano_hvc_sdr_25fps_bid_dectype_list;
        public ArrayList<Integer>  pano_avc_sdr_25fps_bid_dectype_list;

        public ArrayList<Integer>  portrait_av1_sdr_25fps_bid_dectype_list;

        public AV1AbilityCfg av1_ability_cfg = new AV1AbilityCfg();
        
        /**
         * Set only by ParseSDRPlayAbilityCfg, and only when the H.265 or H.264 list came out
         * non-empty. While false, GetMctoPlayerPlayConfigInfo falls back to locally detected
         * maxima.
         */
        public boolean valid = false;

        public PumaPlayAbilityCfgData() {
            hvc_sdr_25fps_bid_dectype_list = new ArrayList<>();
            avc_sdr_25fps_bid_dectype_list = new ArrayList<>();
            av1_sdr_25fps_bid_dectype_list = new ArrayList<>();

            pano_hvc_sdr_25fps_bid_dectype_list = new ArrayList<>();
            pano_avc_sdr_25fps_bid_dectype_list = new ArrayList<>();

            portrait_av1_sdr_25fps_bid_dectype_list = new ArrayList<>();
        }

        /**
         * Returns -1 for an empty list, so "no config" compares below every tier. For example,
         * [100, 300, 600] gives 600, and [] gives -1, which is less than BS_720P.
         */
        public int GetH264SDRMaxBid() {
            if (this.avc_sdr_25fps_bid_dectype_list.size() == 0)
                return -1;
            return Collections.max(this.avc_sdr_25fps_bid_dectype_list);
        }

        public int GetH265SDRMaxBid() {
            if (this.hvc_sdr_25fps_bid_dectype_list.size() == 0)
                return -1;
            return Collections.max(this.hvc_sdr_25fps_bid_dectype_list);
        }

        /**
         * Larger of the two SDR maxima. For example, an empty H.265 list (-1) and H.264 [100, 500]
         * give 500; it is -1 only when both lists are empty.
         */
        public int GetMaxBitstream() {
            return Math.max(GetH265SDRMaxBid(), GetH264SDRMaxBid());
        }

        /**
         * Same rule as the other maxima: -1 when the portrait AV1 list is empty.
         */
        public int GetPortraitAV1SDRMaxBid() {
            if (this.portrait_av1_sdr_25fps_bid_dectype_list.size() == 0)
                return -1;
            return Collections.max(this.portrait_av1_sdr_25fps_bid_dectype_list);
        }
    }

    /**
     * Reads an int given either as a JSON integer or as a decimal string. A value of any other
     * JSON type counts as 0 before the range check. The default is stored first, so out_value
     * holds it whenever the key is missing or parsing throws. Bounds are inclusive. For example,
     * "QT_Fr1080":"60" with range [-1, 120] gives 60, while 150 gives the default -1.
     */
    private static void GetIntValue(JSONObject json, String key, int min, int max, int default_val, GenericValue<Integer> out_value) {
        out_value.set(default_val);
        try {
            if (json.has(key)) {
                int value = 0;
                Object jsonObject = json.get(key);
                if (jsonObject instanceof String) {
                    value = Integer.parseInt(json.getString(key)) ;
                } else if (jsonObject instanceof Integer) {
                    value = json.getInt(key);
                }
                if (value > max || value < min)
                    value = default_val;
                out_value.set(value);
            }
        } catch (Exception e) {
            Log.i("CLog", "GetBoolValue:" + e.getMessage());
        }
    }

    /**
     * Accepts 0 or 1 as a JSON integer or a string; any other number falls back to the default.
     * The default is written first, so a missing key or an unparsable string such as "yes" leaves
     * out_value at the default. For example, "FUN_Opndts":"1" gives true and 2 gives the default.
     */
    private static void GetBoolValue(JSONObject json, String key, Boolean defatut_val, GenericValue<Boolean> out_value) {
        out_value.set(defatut_val);
        try {
            if (json.has(key)) {
                int value = 0;
                Object jsonObject = json.get(key);
                if (jsonObject instanceof Integer) {
                    value = json.getInt(key);
                } else if (jsonObject instanceof String) {
                    value = Integer.parseInt(json.getString(key)) ;
                }
                if (value > 1 || value < 0) {
                    out_value.set(defatut_val);
                    return;
                }
                if (value == 1)
                    out_value.set(true);
                else
                    out_value.set(false);
            }
        } catch (Exception e) {
            Log.i("CLog", "GetBoolValue:" + e.getMessage());
        }
    }

    /**
     * Leaves out_value untouched when the key is missing. Callers therefore preset it to "{}", so
     * the following new JSONObject call yields an empty object rather than throwing.
     */
    private static void GetStringValue(JSONObject json, String key, GenericValue<String> out_value) {
        try {
            if (json.has(key)) {
                out_value.set(json.getString(key));
            }
        } catch (Exception e) {
            Log.i("CLog", "GetStringValue:" + e.getMessage());
        }
    }

    /**
     * Returns "" for a missing file (File.length is 0), an empty file, a short read or any
     * exception. Callers then feed "" to new JSONObject, which throws JSONException, so "" acts as
     * "no config". The whole file goes into one buffer sized from its length, and is decoded with
     * the platform default charset.
     */
    private static String ReadLocalConfig(String data_path, String file_path) {
        try {
            File file = new File(data_path, file_path);
            long file_len = file.length();
            if (0 == file_len) {
                Log.i("CLog", "ReadLocalConfig: The file is empty.");
                return "";
            }
            FileInputStream inputStream = new FileInputStream(file);
            byte[] file_data = new byte[(int) file_len];
            int read_len;
            try {
                read_len = inputStream.read(file_data, 0, (int) file_len);
            } finally {
                inputStream.close();
            }
            // A single read call may return fewer bytes than requested. In that case nothing is
            // returned instead of a truncated JSON text.
            if (file_len != read_len)
                return "";
            return new String(file_data);
        } catch (Exception e) {
            Log.i("CLog", "ReadLocalConfig, Exception:" + e.toString());
            return "";
        }
    }

    /**
     * Calls the hidden static android.os.SystemProperties.get(key, default) through reflection,
     * with "" as the default. Any reflection failure also yields "". The class object passed as
     * receiver is ignored because the method is static.
     */
    private static String GetSystemProperty(String propertyName) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            @SuppressLint("DiscouragedPrivateApi")
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            return (String) getMethod.invoke(systemPropertiesClass, propertyName, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Takes the text after the colon on the first /proc/cpuinfo line that contains "Hardware". It
     * stops at that line even when its value cannot be split into exactly two parts. When nothing
     * usable was found, it falls back to the ro.hardware system property.
     */
    private static String GetCPUInfo(){
        String ret = "";
        try {
            File cpuInfoFile = new File("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(new FileReader(cpuInfoFile));
            String line = null;
            while((line = reader.readLine()) != null){
                if(line.contains("Hardware")){
                    String[] tokens = line.split(":");
                    if(tokens.length == 2){
                        ret = tokens[1].trim();
                    }
                    break;
                }
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(ret =="")
            ret = GetSystemProperty("ro.hardware");
        return ret;
    }

    /**
     * The ro.soc.model property, or "" when it cannot be read. CheckIn4KWhiteList matches it
     * alongside GetCPUInfo.
     */
    private static String GetSocModel() {
        return GetSystemProperty("ro.soc.model");
    }

    /**
     * Probe tables handed to CodecCapabilityChecker.checkCodecSupport by DetectVideoPlayAbility.
     * Afterwards each entry's priority is read by GetSupportedSDRMaxBitstream and by the debug
     * logs. One shared instance, va_FormatList, is used for the whole process.
     */
    public static class MctoVAFormatList {
        /**
         * Chooses which portrait table GetVerticalVideoFormatList returns. InitPumaMatrixConfig
         * sets it from FUN_Usnwpotrdetfmt.
         */
        private boolean use_new_vertical_videoformat_list = false;
        /**
         * Detection state: -1 not yet run, 1 checker returned true, 0 checker returned false, -2
         * checker threw. DetectVideoPlayAbility probes only while it is -1, so a failed probe is
         * not retried.
         */
        public int vast = -1;

        /**
         * Landscape probe table, grouped by the tier headers. The 8K, 4K and 2K groups hold a 60
         * fps and a 25 fps entry per MIME variant. The 720P group has only 25 fps entries, and avc
         * entries appear only from 2K down.
         */
        public VideoFormat[] video_Format_list = {
                /*-----------------------------8K-----------------------------------*/
                new VideoFormat(7, 1, 2, 7680, 4320, 60.0f, "video/hevc", 1, 4194304),
                new VideoFormat(7, 1, 1, 7680, 4320, 25.0f, "video/hevc", 1, 2097152),
                new VideoFormat(7, 2, 2, 7680, 4320, 60.0f, "video/hevc", 2, 4194304),
                new VideoFormat(7, 2, 1, 7680, 4320, 25.0f, "video/hevc", 2, 2097152),
                new VideoFormat(7, 11, 2, 7680, 4320, 60.0f, "video/av01", 1, 131072),
                new VideoFormat(7, 11, 1, 7680, 4320, 25.0f, "video/av01", 1, 65536),
                new VideoFormat(7, 12, 2, 7680, 4320, 60.0f, "video/av01", 2, 131072),
                new VideoFormat(7, 12, 1, 7680, 4320, 25.0f, "video/av01", 2, 65536),
                new VideoFormat(7, 21, 2, 7680, 4320, 60.0f, "video/x-vnd.on2.vp9", 1, 4096),
                new VideoFormat(7, 21, 1, 7680, 4320, 25.0f, "video/x-vnd.on2.vp9", 1, 2048),
                new VideoFormat(7, 22, 2, 7680, 4320, 60.0f, "video/x-vnd.on2.vp9", 4, 4096),
                new VideoFormat(7, 22, 1, 7680, 4320, 25.0f, "video/x-vnd.on2.vp9", 4, 2048),
                new VideoFormat(7, 31, 2, 7680, 4320, 60.0f, "video/h266", 1, 4194304),
                new VideoFormat(7, 31, 1, 7680, 4320, 25.0f, "video/h266", 1, 2097152),
                new VideoFormat(7, 32, 2, 7680, 4320, 60.0f, "video/h266", 2, 4194304),
                new VideoFormat(7, 32, 1, 7680, 4320, 25.0f, "video/h266", 2, 2097152),
                /*-----------------------------4K-----------------------------------*/
                new VideoFormat(6, 1, 2, 3840, 2160, 60.0f, "video/hevc", 1, 65536),
                new VideoFormat(6, 1, 1, 3840, 2160, 25.0f, "video/hevc", 1, 32768),
                new VideoFormat(6, 2, 2, 3840, 2160, 60.0f, "video/hevc", 2, 65536),
                new VideoFormat(6, 2, 1, 3840, 2160, 25.0f, "video/hevc", 2, 32768),
                new VideoFormat(6, 11, 2, 3840, 2160, 60.0f, "video/av01", 1, 8192),
                new VideoFormat(6, 11, 1, 3840, 2160, 25.0f, "video/av01", 1, 4096),
                new VideoFormat(6, 12, 2, 3840, 2160, 60.0f, "video/av01", 2, 8192),
                new VideoFormat(6, 12, 1, 3840, 2160, 25.0f, "video/av01", 2, 4096),
                new VideoFormat(6, 21, 2, 3840, 2160, 60.0f, "video/x-vnd.on2.vp9", 1, 512),
                new VideoFormat(6, 21, 1, 3840, 2160, 25.0f, "video/x-vnd.on2.vp9", 1, 256),
                new VideoFormat(6, 22, 2, 3840, 2160, 60.0f, "video/x-vnd.on2.vp9", 4, 512),
                new VideoFormat(6, 22, 1, 3840, 2160, 25.0f, "video/x-vnd.on2.vp9", 4, 256),
                new VideoFormat(6, 31, 2, 3840, 2160, 60.0f, "video/h266", 1, 65536),
                new VideoFormat(6, 31, 1, 3840, 2160, 25.0f, "video/h266", 1, 32768),
                new VideoFormat(6, 32, 2, 3840, 2160, 60.0f, "video/h266", 2, 65536),
                new VideoFormat(6, 32, 1, 3840, 2160, 25.0f, "video/h266", 2, 32768),
                /*-----------------------------2K-----------------------------------*/
                new VideoFormat(4, 1, 2, 1920, 1080, 60.0f, "video/hevc", 1, 4096),
                new VideoFormat(4, 1, 1, 1920, 1080, 25.0f, "video/hevc", 1, 2048),
                new VideoFormat(4, 2, 2, 1920, 1080, 60.0f, "video/hevc", 2, 4096),
                new VideoFormat(4, 2, 1, 1920, 1080, 25.0f, "video/hevc", 2, 2048),
                new VideoFormat(4, 11, 2, 1920, 1080, 60.0f, "video/av01", 1, 512),
                new VideoFormat(4, 11, 1, 1920, 1080, 25.0f, "video/av01", 1, 256),
                new VideoFormat(4, 12, 2, 1920, 1080, 60.0f, "video/av01", 2, 512),
                new VideoFormat(4, 12, 1, 1920, 1080, 25.0f, "video/av01", 2, 256),
                new VideoFormat(4, 21, 2, 1920, 1080, 60.0f, "video/x-vnd.on2.vp9", 1, 128),
                new VideoFormat(4, 21, 1, 1920, 1080, 25.0f, "video/x-vnd.on2.vp9", 1, 64),
                new VideoFormat(4, 22, 2, 1920, 1080, 60.0f, "video/x-vnd.on2.vp9", 4, 128),
                new VideoFormat(4, 22, 1, 1920, 1080, 25.0f, "video/x-vnd.on2.vp9", 4, 64),
                new VideoFormat(4, 0, 2, 1920, 1080, 60.0f, "video/avc", 8, 4096),
                new VideoFormat(4, 0, 1, 1920, 1080, 25.0f, "video/avc", 8, 2048),
                new VideoFormat(4, 31, 2, 1920, 1080, 60.0f, "video/h266", 1, 4096),
                new VideoFormat(4, 31, 1, 1920, 1080, 25.0f, "video/h266", 1, 2048),
                new VideoFormat(4, 32, 2, 1920, 1080, 60.0f, "video/h266", 2, 4096),
                new VideoFormat(4, 32, 1, 1920, 1080, 25.0f, "video/h266", 2, 2048),
                /*-----------------------------720P-----------------------------------*/
                new VideoFormat(3, 1, 1, 1280, 720, 25.0f, "video/hevc", 1, 128),
                new VideoFormat(3, 11, 1, 1280, 720, 25.0f, "video/av01", 1, 16),
                new VideoFormat(3, 21, 1, 1280, 720, 25.0f, "video/x-vnd.on2.vp9", 1, 32),
                new VideoFormat(3, 0, 1, 1280, 720, 25.0f, "video/avc", 8, 512),
                new VideoFormat(3, 31, 1, 1280, 720, 25.0f, "video/h266", 1, 128),
        };


        /**
         * Audio formats reuse VideoFormat with every numeric field at -1; only the MIME type is
         * meaningful. DetectVideoPlayAbility logs each one by getMimeType with its resulting
         * priority.
         */
        public VideoFormat[] audio_Format_list = {
                /*----------------------AC3------------------------*/
                new VideoFormat(0, -1, -1, -1, -1, -1.0f, "audio/ac3", -1, -1),
                new VideoFormat(1, -1, -1, -1, -1, -1.0f, "audio/ac4", -1, -1),
                new VideoFormat(2, -1, -1, -1, -1, -1.0f, "audio/eac3", -1, -1),
                new VideoFormat(3, -1, -1, -1, -1, -1.0f, "audio/eac3-joc", -1, -1),
        };

        /**
         * Portrait table, used when use_new_vertical_videoformat_list is false. It repeats the
         * landscape entries but gives both dimension arguments the larger side, for example 3840
         * and 3840.
         */
        private VideoFormat[] vertical_video_Format_list = {
                /*-----------------------------8K-----------------------------------*/
                new VideoFormat(7, 1, 2, 7680, 7680, 60.0f, "video/hevc", 1, 4194304),
                new VideoFormat(7, 1, 1, 7680, 7680, 25.0f, "video/hevc", 1, 2097152),
                new VideoFormat(7, 2, 2, 7680, 7680, 60.0f, "video/hevc", 2, 4194304),
                new VideoFormat(7, 2, 1, 7680, 7680, 25.0f, "video/hevc", 2, 2097152),
                new VideoFormat(7, 11, 2, 7680, 7680, 60.0f, "video/av01", 1, 131072),
                new VideoFormat(7, 11, 1, 7680, 7680, 25.0f, "video/av01", 1, 65536),
                new VideoFormat(7, 12, 2, 7680, 7680, 60.0f, "video/av01", 2, 131072),
                new VideoFormat(7, 12, 1, 7680, 7680, 25.0f, "video/av01", 2, 65536),
                new VideoFormat(7, 21, 2, 7680, 7680, 60.0f, "video/x-vnd.on2.vp9", 1, 4096),
                new VideoFormat(7, 21, 1, 7680, 7680, 25.0f, "video/x-vnd.on2.vp9", 1, 2048),
                new VideoFormat(7, 22, 2, 7680, 7680, 60.0f, "video/x-vnd.on2.vp9", 4, 4096),
                new VideoFormat(7, 22, 1, 7680, 7680, 25.0f, "video/x-vnd.on2.vp9", 4, 2048),
                new VideoFormat(7, 31, 2, 7680, 7680, 60.0f, "video/h266", 1, 4194304),
                new VideoFormat(7, 31, 1, 7680, 7680, 25.0f, "video/h266", 1, 2097152),
                new VideoFormat(7, 32, 2, 7680, 7680, 60.0f, "video/h266", 2, 4194304),
                new VideoFormat(7, 32, 1, 7680, 7680, 25.0f, "video/h266", 2, 2097152),
                /*-----------------------------4K-----------------------------------*/
                new VideoFormat(6, 1, 2, 3840, 3840, 60.0f, "video/hevc", 1, 65536),
                new VideoFormat(6, 1, 1, 3840, 3840, 25.0f, "video/hevc", 1, 32768),
                new VideoFormat(6, 2, 2, 3840, 3840, 60.0f, "video/hevc", 2, 65536),
                new VideoFormat(6, 2, 1, 3840, 3840, 25.0f, "video/hevc", 2, 32768),
                new VideoFormat(6, 11, 2, 3840, 3840, 60.0f, "video/av01", 1, 8192),
                new VideoFormat(6, 11, 1, 3840, 3840, 25.0f, "video/av01", 1, 4096),
                new VideoFormat(6, 12, 2, 3840, 3840, 60.0f, "video/av01", 2, 8192),
                new VideoFormat(6, 12, 1, 3840, 3840, 25.0f, "video/av01", 2, 4096),
                new VideoFormat(6, 21, 2, 3840, 3840, 60.0f, "video/x-vnd.on2.vp9", 1, 512),
                new VideoFormat(6, 21, 1, 3840, 3840, 25.0f, "video/x-vnd.on2.vp9", 1, 256),
                new VideoFormat(6, 22, 2, 3840, 3840, 60.0f, "video/x-vnd.on2.vp9", 4, 512),
                new VideoFormat(6, 22, 1, 3840, 3840, 25.0f, "video/x-vnd.on2.vp9", 4, 256),
                new VideoFormat(6, 31, 2, 3840, 3840, 60.0f, "video/h266", 1, 65536),
                new VideoFormat(6, 31, 1, 3840, 3840, 25.0f, "video/h266", 1, 32768),
                new VideoFormat(6, 32, 2, 3840, 3840, 60.0f, "video/h266", 2, 65536),
                new VideoFormat(6, 32, 1, 3840, 3840, 25.0f, "video/h266", 2, 32768),
                /*-----------------------------2K-----------------------------------*/
                new VideoFormat(4, 1, 2, 1920, 1920, 60.0f, "video/hevc", 1, 4096),
                new VideoFormat(4, 1, 1, 1920, 1920, 25.0f, "video/hevc", 1, 2048),
                new VideoFormat(4, 2, 2, 1920, 1920, 60.0f, "video/hevc", 2, 4096),
                new VideoFormat(4, 2, 1, 1920, 1920, 25.0f, "video/hevc", 2, 2048),
                new VideoFormat(4, 11, 2, 1920, 1920, 60.0f, "video/av01", 1, 512),
                new VideoFormat(4, 11, 1, 1920, 1920, 25.0f, "video/av01", 1, 256),
                new VideoFormat(4, 12, 2, 1920, 1920, 60.0f, "video/av01", 2, 512),
                new VideoFormat(4, 12, 1, 1920, 1920, 25.0f, "video/av01", 2, 256),
                new VideoFormat(4, 21, 2, 1920, 1920, 60.0f, "video/x-vnd.on2.vp9", 1, 128),
                new VideoFormat(4, 21, 1, 1920, 1920, 25.0f, "video/x-vnd.on2.vp9", 1, 64),
                new VideoFormat(4, 22, 2, 1920, 1920, 60.0f, "video/x-vnd.on2.vp9", 4, 128),
                new VideoFormat(4, 22, 1, 1920, 1920, 25.0f, "video/x-vnd.on2.vp9", 4, 64),
                new VideoFormat(4, 0, 2, 1920, 1920, 60.0f, "video/avc", 8, 4096),
                new VideoFormat(4, 0, 1, 1920, 1920, 25.0f, "video/avc", 8, 2048),
                new VideoFormat(4, 31, 2, 1920, 1920, 60.0f, "video/h266", 1, 4096),
                new VideoFormat(4, 31, 1, 1920, 1920, 25.0f, "video/h266", 1, 2048),
                new VideoFormat(4, 32, 2, 1920, 1920, 60.0f, "video/h266", 2, 4096),
                new VideoFormat(4, 32, 1, 1920, 1920, 25.0f, "video/h266", 2, 2048),
                /*-----------------------------720P-----------------------------------*/
                new VideoFormat(3, 1, 1, 1280, 1280, 25.0f, "video/hevc", 1, 128),
                new VideoFormat(3, 11, 1, 1280, 1280, 25.0f, "video/av01", 1, 16),
                new VideoFormat(3, 21, 1, 1280, 1280, 25.0f, "video/x-vnd.on2.vp9", 1, 32),
                new VideoFormat(3, 0, 1, 1280, 1280, 25.0f, "video/avc", 8, 512),
                new VideoFormat(3, 31, 1, 1280, 1280, 25.0f, "video/h266", 1, 128),
        };

        /**
         * Portrait table, used when use_new_vertical_videoformat_list is true. It repeats the
         * landscape entries with the two dimension arguments swapped, for example 2160 then 3840.
         */
        private VideoFormat[] vertical_video_Format_list_2 = {
                /*-----------------------------8K-----------------------------------*/
                new VideoFormat(7, 1, 2, 4320, 7680, 60.0f, "video/hevc", 1, 4194304),
                new VideoFormat(7, 1, 1, 4320, 7680, 25.0f, "video/hevc", 1, 2097152),
                new VideoFormat(7, 2, 2, 4320, 7680, 60.0f, "video/hevc", 2, 4194304),
                new VideoFormat(7, 2, 1, 4320, 7680, 25.0f, "video/hevc", 2, 2097152),
                new VideoFormat(7, 11, 2, 4320, 7680, 60.0f, "video/av01", 1, 131072),
                new VideoFormat(7, 11, 1, 4320, 7680, 25.0f, "video/av01", 1, 65536),
                new VideoFormat(7, 12, 2, 4320, 7680, 60.0f, "video/av01", 2, 131072),
                new VideoFormat(7, 12, 1, 4320, 7680, 25.0f, "video/av01", 2, 65536),
                new VideoFormat(7, 21, 2, 4320, 7680, 60.0f, "video/x-vnd.on2.vp9", 1, 4096),
                new VideoFormat(7, 21, 1, 4320, 7680, 25.0f, "video/x-vnd.on2.vp9", 1, 2048),
                new VideoFormat(7, 22, 2, 4320, 7680, 60.0f, "video/x-vnd.on2.vp9", 4, 4096),
                new VideoFormat(7, 22, 1, 4320, 7680, 25.0f, "video/x-vnd.on2.vp9", 4, 2048),
                new VideoFormat(7, 31, 2, 4320, 7680, 60.0f, "video/h266", 1, 4194304),
                new VideoFormat(7, 31, 1, 4320, 7680, 25.0f, "video/h266", 1, 2097152),
                new VideoFormat(7, 32, 2, 4320, 7680, 60.0f, "video/h266", 2, 4194304),
                new VideoFormat(7, 32, 1, 4320, 7680, 25.0f, "video/h266", 2, 2097152),
                /*-----------------------------4K-----------------------------------*/
                new VideoFormat(6, 1, 2, 2160, 3840, 60.0f, "video/hevc", 1, 65536),
                new VideoFormat(6, 1, 1, 2160, 3840, 25.0f, "video/hevc", 1, 32768),
                new VideoFormat(6, 2, 2, 2160, 3840, 60.0f, "video/hevc", 2, 65536),
                new VideoFormat(6, 2, 1, 2160, 3840, 25.0f, "video/hevc", 2, 32768),
                new VideoFormat(6, 11, 2, 2160, 3840, 60.0f, "video/av01", 1, 8192),
                new VideoFormat(6, 11, 1, 2160, 3840, 25.0f, "video/av01", 1, 4096),
                new VideoFormat(6, 12, 2, 2160, 3840, 60.0f, "video/av01", 2, 8192),
                new VideoFormat(6, 12, 1, 2160, 3840, 25.0f, "video/av01", 2, 4096),
                new VideoFormat(6, 21, 2, 2160, 3840, 60.0f, "video/x-vnd.on2.vp9", 1, 512),
                new VideoFormat(6, 21, 1, 2160, 3840, 25.0f, "video/x-vnd.on2.vp9", 1, 256),
                new VideoFormat(6, 22, 2, 2160, 3840, 60.0f, "video/x-vnd.on2.vp9", 4, 512),
                new VideoFormat(6, 22, 1, 2160, 3840, 25.0f, "video/x-vnd.on2.vp9", 4, 256),
                new VideoFormat(6, 31, 2, 2160, 3840, 60.0f, "video/h266", 1, 65536),
                new VideoFormat(6, 31, 1, 2160, 3840, 25.0f, "video/h266", 1, 32768),
                new VideoFormat(6, 32, 2, 2160, 3840, 60.0f, "video/h266", 2, 65536),
                new VideoFormat(6, 32, 1, 2160, 3840, 25.0f, "video/h266", 2, 32768),
                /*-----------------------------2K-----------------------------------*/
                new VideoFormat(4, 1, 2, 1080, 1920, 60.0f, "video/hevc", 1, 4096),
                new VideoFormat(4, 1, 1, 1080, 1920, 25.0f, "video/hevc", 1, 2048),
                new VideoFormat(4, 2, 2, 1080, 1920, 60.0f, "video/hevc", 2, 4096),
                new VideoFormat(4, 2, 1, 1080, 1920, 25.0f, "video/hevc", 2, 2048),
                new VideoFormat(4, 11, 2, 1080, 1920, 60.0f, "video/av01", 1, 512),
                new VideoFormat(4, 11, 1, 1080, 1920, 25.0f, "video/av01", 1, 256),
                new VideoFormat(4, 12, 2, 1080, 1920, 60.0f, "video/av01", 2, 512),
                new VideoFormat(4, 12, 1, 1080, 1920, 25.0f, "video/av01", 2, 256),
                new VideoFormat(4, 21, 2, 1080, 1920, 60.0f, "video/x-vnd.on2.vp9", 1, 128),
                new VideoFormat(4, 21, 1, 1080, 1920, 25.0f, "video/x-vnd.on2.vp9", 1, 64),
                new VideoFormat(4, 22, 2, 1080, 1920, 60.0f, "video/x-vnd.on2.vp9", 4, 128),
                new VideoFormat(4, 22, 1, 1080, 1920, 25.0f, "video/x-vnd.on2.vp9", 4, 64),
                new VideoFormat(4, 0, 2, 1080, 1920, 60.0f, "video/avc", 8, 4096),
                new VideoFormat(4, 0, 1, 1080, 1920, 25.0f, "video/avc", 8, 2048),
                new VideoFormat(4, 31, 2, 1080, 1920, 60.0f, "video/h266", 1, 4096),
                new VideoFormat(4, 31, 1, 1080, 1920, 25.0f, "video/h266", 1, 2048),
                new VideoFormat(4, 32, 2, 1080, 1920, 60.0f, "video/h266", 2, 4096),
                new VideoFormat(4, 32, 1, 1080, 1920, 25.0f, "video/h266", 2, 2048),
                /*-----------------------------720P-----------------------------------*/
                new VideoFormat(3, 1, 1, 720, 1280, 25.0f, "video/hevc", 1, 128),
                new VideoFormat(3, 11, 1, 720, 1280, 25.0f, "video/av01", 1, 16),
                new VideoFormat(3, 21, 1, 720, 1280, 25.0f, "video/x-vnd.on2.vp9", 1, 32),
                new VideoFormat(3, 0, 1, 720, 1280, 25.0f, "video/avc", 8, 512),
                new VideoFormat(3, 31, 1, 720, 1280, 25.0f, "video/h266", 1, 128),
        };

        /**
         * Returns the array field itself, so the checker and later readers see the same entries.
         * If the flag changes after detection has run, the other table is returned, but it is not
         * probed, because vast is no longer -1.
         */
        public VideoFormat[] GetVerticalVideoFormatList() {
            Log.d("CLog", "use_new_vertical_videoformat:" + this.use_new_vertical_videoformat_list);
            if (this.use_new_vertical_videoformat_list) {
                return this.vertical_video_Format_list_2;
            }
            else {
                return this.vertical_video_Format_list;
            }
        }

        public void SetUseNewVerticalVideoFormatList(boolean use_new_vertical_videoformat_list) {
            this.use_new_vertical_videoformat_list = use_new_vertical_videoformat_list;
        }

        /**
         * Filled by CodecCapabilityChecker.checkCodecSupport during DetectVideoPlayAbility.
         */
        public CodecCapabilityChecker.CodecLog mediaCodecInfoSummary = new CodecCapabilityChecker.CodecLog();
        public CodecCapabilityChecker.CodecLog audio_Summary = new CodecCapabilityChecker.CodecLog();
    }

    /**
     * Landscape and portrait maxima, where -1 means unknown. The constructor writes into the two
     * preallocated MaxBidStreamInfo objects. DetectAndCheckWhiteList later replaces those objects
     * wholesale.
     */
    public static class MaxBidStreamInfoAll {
        public MaxBidStreamInfo normal_max_bid_stream_info = new MaxBidStreamInfo(-1,-1,-1,-1);
        public MaxBidStreamInfo portrait_max_bid_stream_info = new MaxBidStreamInfo(-1,-1,-1,-1);

        public MaxBidStreamInfoAll(int h264_bid_normal_, int h265_bid_normal_, int av1_bid_normal_,int h266_bid_normal_,
                            int h264_bid_v_, int h265_bid_v_, int av1_bid_v_,int h266_bid_v_) {
            this.normal_max_bid_stream_info.h264_bid_ = h264_bid_normal_;
            this.normal_max_bid_stream_info.h265_bid_ = h265_bid_normal_;
            this.normal_max_bid_stream_info.av1_bid_ = av1_bid_normal_;
            this.normal_max_bid_stream_info.h266_bid_= h266_bid_normal_;


            this.portrait_max_bid_stream_info.h264_bid_ = h264_bid_v_;
            this.portrait_max_bid_stream_info.h265_bid_ = h265_bid_v_;
            this.portrait_max_bid_stream_info.av1_bid_ = av1_bid_v_;
            this.portrait_max_bid_stream_info.h266_bid_= h266_bid_v_;
        }

        @Override
        public String toString() {
            // Hand-built JSON used for log output, with the portrait values under v_-prefixed
            // keys.
            String all_string = "{\"set_video_ability_max_bid\":" +
                    "{\"h265\":" +  this.normal_max_bid_stream_info.GetH265Bid() + "," +
                    "\"h264\":" +  this.normal_max_bid_stream_info.GetH264Bid() + "," +
                    "\"av1\":" +  this.normal_max_bid_stream_info.GetAV1Bid() + "," +
                    "\"h266\":" +  this.normal_max_bid_stream_info.GetH266Bid() + "," +
                    "\"v_h265\":" +  this.portrait_max_bid_stream_info.GetH265Bid() + "," +
                    "\"v_h264\":" +  this.portrait_max_bid_stream_info.GetH264Bid() + "," +
                    "\"v_av1\":" +  this.portrait_max_bid_stream_info.GetAV1Bid() + "," +
                    "\"v_h266\":" +  this.normal_max_bid_stream_info.GetH266Bid() +"}}";
            return all_string;
        }
    }

    /**
     * Process-wide probe state. DetectVideoPlayAbility fills it once, and GetMctoVAFormatList
     * hands it out.
     */
    private static MctoVAFormatList va_FormatList = new MctoVAFormatList();

    /**
     * Stays all -1 until DetectAndCheckWhiteList publishes results. GetSupporttedMaxBids takes a
     * landscape H.264 value of -1 to mean detection has not run.
     */
    private static MaxBidStreamInfoAll MaxBidStreamInfo_all = new MaxBidStreamInfoAll(-1, -1, -1, -1, -1, -1, -1, -1);

    /**
     * Cached bid and decoder table. GetSupporttedMaxBids rebuilds it while data_valid is -1 and
     * otherwise returns it as is.
     */
    private static PlayerBidEncoderType playerBidEncoderType = new PlayerBidEncoderType();

    /**
     * A solution object counts as usable when its integer sln is zero or more.
     */
    private static boolean CheckIsValidSln(JSONObject json) {
        return GetSln(json) >= 0;
    }

    /**
     * Accepts only a JSON integer. A string such as "3", or a missing key, gives -1.
     */
    private static int GetSln(JSONObject json) {
        try {
            if (json.has("sln") && json.get("sln") instanceof Integer) {
                return json.getInt("sln");
            }
        } catch (Exception e) {
            Log.i("CLog", "GetSln:" + e.getMessage());
        }
        return -1;
    }

    /**
     * AT_AudiovvCfg holds a JSON object encoded as a string. Only a qsv of exactly 1 yields true;
     * a missing key, bad JSON or any other value yields false. For example, "{\"qsv\":1}" gives
     * true.
     */
    private static Boolean IsCloudSupportAudioVivid(JSONObject jsonObj) {
        try {
            GenericValue<String> load_json_str = new GenericValue<>("{}");
            GetStringValue(jsonObj, "AT_AudiovvCfg", load_json_str);
            JSONObject obj = new JSONObject(load_json_str.get());
            if (obj.has("qsv")) {
                GenericValue<Integer> support_access = new GenericValue<>(0);
                GetIntValue(obj, "qsv", 0, 1, 0, support_access);
                if (1 == support_access.get())
                    return true;
            }
        } catch (Exception e) {
            Log.i("CLog", "IsCloudSupportAudioVivid:" + e.getMessage());
        }
        return false;
    }

    /**
     * Unlike the other audio switches, Dolby audio defaults to supported when FUN_Sptdolby is
     * missing or out of range; only 0 turns it off.
     */
    private static Boolean IsCloudSupportDolbyAudio(JSONObject jsonObj) {
        GenericValue<Boolean> supportDS = new GenericValue<>(false);
        GetBoolValue(jsonObj, "FUN_Sptdolby", true, supportDS);
        return supportDS.get();
    }

    /**
     * Checks the H.265 or H.264 blacklist for either the wildcard or the exact bid. For example,
     * an avc list of [600] blocks 600 but not 500, and [-255] blocks both.
     */
    private static boolean IsHitPortraitBlacklist(int bid, boolean is_for_h265, VerticalBsBlackListConfig config) {
        if (is_for_h265) {
            if (config.h265_bids.contains(PUMA_CONFIG_WILDCARD_INT)) {
                return true;
            }
            if (config.h265_bids.contains(bid)) {
                return true;
            }
        }
        else {
            if (config.h264_bids.contains(PUMA_CONFIG_WILDCARD_INT)) {
                return true;
            }
            if (config.h264_bids.contains(bid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A portrait H.265 tier needs both the landscape SDR maximum and the portrait maximum to reach
     * it, and must not be blacklisted. For example, with bid 800, a landscape maximum of 800 and a
     * portrait maximum of 600 it returns false; with bid 600 it returns true unless 600 is listed.
     */
    public static boolean IsSupportH265VerticalBid(int bid, int hevc_sdr_bid, int hevc_sdr_vertical_bid, VerticalBsBlackListConfig config) {
        return hevc_sdr_bid >= bid && hevc_sdr_vertical_bid >= bid && !IsHitPortraitBlacklist(bid, true, config);
    }

    /**
     * Portrait blacklist taken from AT_Closvrtbs. The raw string is kept alongside the parsed
     * H.265 and H.264 bid arrays.
     */
    private static class VerticalBsBlackListConfig {
        public String origin_portrait_blacklist = "";
        public ArrayList<Integer> h265_bids = new ArrayList<>();
        public ArrayList<Integer> h264_bids = new ArrayList<>();
    }

    /**
     * AT_Closvrtbs is a string that holds a JSON object with optional "hvc" and "avc" integer
     * arrays. A non-integer element throws and stops parsing, but bids added before it stay. The
     * lists are appended to, not cleared, so each call needs a fresh config object.
     */
    private static void ParseVerticalBsBlackListConfig(JSONObject jsonObj, VerticalBsBlackListConfig config) {
        try {
            GenericValue<String> load_json_str = new GenericValue<>("{}");
            GetStringValue(jsonObj, "AT_Closvrtbs", load_json_str);
            config.origin_portrait_blacklist = load_json_str.get();
            JSONObject obj = new JSONObject(load_json_str.get());
            if (obj.has("hvc")) {
                JSONArray array = obj.getJSONArray("hvc");
                for (int i = 0; i < array. length(); ++i) {
                    config.h265_bids.add(array.getInt(i));
                }
            }
            if (obj.has("avc")) {
                JSONArray array = obj.getJSONArray("avc");
                for (int i = 0; i < array. length(); ++i) {
                    config.h264_bids.add(array.getInt(i));
                }
            }
        } catch (Exception e) {
            Log.i("CLog", "ParseAV1AbilityCfg:" + e.getMessage());
        }
    }

    /**
     * Uses the keys of each quality object as bids and ignores their values; for example,
     * {"600":…, "800":…} adds 600 and 800 in key order. A key that is not an integer throws, which
     * skips the remaining objects and leaves valid false. Only the H.265 and H.264 lists are
     * cleared first; the pano lists keep whatever they held.
     */
    private static void ParseSDRPlayAbilityCfg(JSONObject jsonObj, PumaPlayAbilityCfgData puma_play_ability_cfg) {
        try {
            puma_play_ability_cfg.valid = false;
            puma_play_ability_cfg.hvc_sdr_25fps_bid_dectype_list.clear();
            puma_play_ability_cfg.avc_sdr_25fps_bid_dectype_list.clear();
            if (jsonObj.has("QT_Hvcsdrcfg")) {
                JSONObject obj = jsonObj.getJSONObject("QT_Hvcsdrcfg");
                Iterator<String> keys = obj.keys();
                while(keys.hasNext())
                {
                    int key = Integer.parseInt(keys.next());
                    puma_play_ability_cfg.hvc_sdr_25fps_bid_dectype_list.add(key);
                }
            }

            if (jsonObj.has("QT_Avcsdrcfg")) {
                JSONObject obj = jsonObj.getJSONObject("QT_Avcsdrcfg");
                Iterator<String> keys = obj.keys();
                while(keys.hasNext())
                {
                    int key = Integer.parseInt(keys.next());
                    puma_play_ability_cfg.avc_sdr_25fps_bid_dectype_list.add(key);
                }
            }

            if (jsonObj.has("QT_Panohvcsdrcfg")) {
                JSONObject obj = jsonObj.getJSONObject("QT_Panohvcsdrcfg");
                Iterator<String> keys = obj.keys();
                while(keys.hasNext())
                {
                    int key = Integer.parseInt(keys.next());
                    puma_play_ability_cfg.pano_hvc_sdr_25fps_bid_dectype_list.add(key);
                }
            }

            if (jsonObj.has("QT_Panoavcsdrcfg")) {
                JSONObject obj = jsonObj.getJSONObject("QT_Panoavcsdrcfg");
                Iterator<String> keys = obj.keys();
                while(keys.hasNext())
                {
                    int key = Integer.parseInt(keys.next());
                    puma_play_ability_cfg.pano_avc_sdr_25fps_bid_dectype_list.add(key);
                }
            }

            // The pano lists do not count here, so a config with only pano bids still leads to the
            // local-detect fallback for H.265 and H.264.
            if (puma_play_ability_cfg.hvc_sdr_25fps_bid_dectype_list.size() > 0 || puma_play_ability_cfg.avc_sdr_25fps_bid_dectype_list.size() > 0) {
                puma_play_ability_cfg.valid = true;
            }
        } catch (Exception e) {
            Log.i("CLog", "ParseSDRPlayAbilityCfg:" + e.getMessage());
        }
    }

    /**
     * Same key-as-bid parsing for portrait AV1. The list is cleared first, so a missing key leaves
     * it empty for the later local fallback.
     */
    private static void ParsePortraitSDRPlayAbilityCfg(JSONObject jsonObj, PumaPlayAbilityCfgData puma_play_ability_cfg) {
        try {
            puma_play_ability_cfg.portrait_av1_sdr_25fps_bid_dectype_list.clear();
            if (jsonObj.has("QT_Av1prtrasdrcfg")) {
                JSONObject obj = jsonObj.getJSONObject("QT_Av1prtrasdrcfg");
                Iterator<String> keys = obj.keys();
                while(keys.hasNext())
                {
                    int key = Integer.parseInt(keys.next());
                    puma_play_ability_cfg.portrait_av1_sdr_25fps_bid_dectype_list.add(key);
                }
            }
        } catch (Exception e) {
            Log.i("CLog", "ParseSDRPlayAbilityCfg:" + e.getMessage());
        }
    }

    /**
     * AT_Av1sdrcfg_B and AT_Av1cuvacfg are strings that each hold a JSON object. A malformed first
     * string throws before the CUVA solution is read.
     */
    private static void ParseAV1AbilityCfg(JSONObject jsonObj, PumaPlayAbilityCfgData puma_play_ability_cfg) {
        try {
            GenericValue<String> av1AriCfg = new GenericValue<>("{}");
            GetStringValue(jsonObj, "AT_Av1sdrcfg_B", av1AriCfg);
            JSONObject obj = new JSONObject(av1AriCfg.get());
            if (obj.has("max_bid")) {
                GenericValue<Integer> max_bid = new GenericValue<>(0);
                // Range [0, BS_R8K] with default 0. A max_bid of 0 produces an empty ladder, and a
                // value below 1 later lets the local AV1 maximum take over when FUN_Uselcbidav1A
                // is on. For example, 600 gives [100, 200, 300, 500, 600].
                GetIntValue(obj, "max_bid", 0,BS_R8K, 0, max_bid);
                puma_play_ability_cfg.av1_ability_cfg.sdr_25fps_max_bid = max_bid.get();
                puma_play_ability_cfg.av1_sdr_25fps_bid_dectype_list =
                        GetSupportedBidListByAscent(puma_play_ability_cfg.av1_ability_cfg.sdr_25fps_max_bid);
            }

            GenericValue<String> av1CuvaCfg = new GenericValue<>("{}");
            GetStringValue(jsonObj, "AT_Av1cuvacfg", av1CuvaCfg);
            obj = new JSONObject(av1CuvaCfg.get());
            // The CUVA play solution is compared by DoCheckAV1SupportHDR against the system
            // solution codes 6 and 4.
            if (obj.has("plyslu")) {
                GenericValue<Integer> cuva_solution = new GenericValue<>(-1);
                GetIntValue(obj, "plyslu", -1,PUMA_CONFIG_INT_MAX_VALUE, -1, cuva_solution);
                puma_play_ability_cfg.av1_ability_cfg.cuva_25fps_play_solution = cuva_solution.get();
            }
        } catch (Exception e) {
            Log.i("CLog", "ParseAV1AbilityCfg:" + e.getMessage());
        }
    }

    /**
     * Builds the playback capability JSON. It reads the module, adapter and quality sections of
     * matrix_config.json, fills gaps from GetSupporttedMaxBids, applies floors and defaults, then
     * serialises everything. It returns "{}" only if serialisation throws. A missing or unparsable
     * config file still yields a full result built from local detection.
     */
    public static String GetMctoPlayerPlayConfigInfo(String data_path) {
        PumaPlayAbilityCfgData puma_play_ability_cfg = new PumaPlayAbilityCfgData();
        GenericValue<Integer> cuva_solution = new GenericValue<>(-1);
        GenericValue<Boolean> dolby_audio = new GenericValue<>(false);
        GenericValue<Boolean> hires_st = new GenericValue<>(false);
        GenericValue<Boolean> dts_st = new GenericValue<>(false);
        GenericValue<Boolean> audiovv_st = new GenericValue<>(false);
        
        // Cloud "config state" flags start false and become true only when the quality section
        // supplies a valid solution for a feature whose local switch is on.
        GenericValue<Boolean> DVCloudActive = new GenericValue<>(false);
        GenericValue<Boolean> HdrCloudActive = new GenericValue<>(false);
        GenericValue<Boolean> CuvaCloudActive = new GenericValue<>(false);
        GenericValue<Boolean> SdrCuvaCloudActive = new GenericValue<>(false);
        GenericValue<Boolean> Sdr10bCloudActive = new GenericValue<>(false);
        GenericValue<Boolean> Av1CuvaHdr = new GenericValue<>(false);
        GenericValue<Boolean> Av1Sdr10bit = new GenericValue<>(false);

        // Local switches from the module section start true, so a missing key leaves the feature
        // allowed. The cloud flags above still gate the output.
        GenericValue<Boolean> DVActive = new GenericValue<>(true);
        GenericValue<Boolean> HdrActive = new GenericValue<>(true);
        GenericValue<Boolean> CuvaActive = new GenericValue<>(true);
        GenericValue<Boolean> SdrCuvaActive = new GenericValue<>(true);
        GenericValue<Boolean> Sdr10bActive = new GenericValue<>(true);

        GenericValue<Boolean> ChinaDrmV5Active = new GenericValue<>(true);
        GenericValue<Boolean> Av1CuvaActive = new GenericValue<>(true);
        GenericValue<Boolean> Av1Sdr10bActive = new GenericValue<>(true);
        
        // Frame-rate overrides, where -1 means unset. Values read from config are limited to [-1,
        // 120].
        GenericValue<Integer> sdr_fps_800 = new GenericValue<>(-1);
        GenericValue<Integer> cuva_fps_800 = new GenericValue<>(-1);
        GenericValue<Integer> av1_fps_800 = new GenericValue<>(-1);
        GenericValue<Integer> sdr_fps_1020 = new GenericValue<>(-1);
        GenericValue<Integer> cuva_fps_1020 = new GenericValue<>(-1);
        GenericValue<Integer> sdr_rps_600 = new GenericValue<>(-1);
        GenericValue<Integer> cuva_rps_600 = new GenericValue<>(-1);
        GenericValue<Integer> av1_rps_600 = new GenericValue<>(-1);

        GenericValue<Boolean> use_new_av1_ability= new GenericValue<>(false);
        GenericValue<Boolean> use_new_portrait_av1_ability= new GenericValue<>(false);
        GenericValue<Boolean> av1_fr_600_close= new GenericValue<>(false);
        GenericValue<Boolean> portrait_fr_600_close= new GenericValue<>(false);


        GenericValue<Integer> fr_portrait_sdr_q_enabel = new GenericValue<>(-1);
        GenericValue<Integer> fr_portrait_hdr_q_enabel = new GenericValue<>(-1);
        GenericValue<Integer> fr_portrait_av1_q_enabel = new GenericValue<>(-1);

        GenericValue<Boolean> Av1HdrVividActive = new GenericValue<>(false);

        VerticalBsBlackListConfig portrait_bs_blacklist_config = new VerticalBsBlackListConfig();

        // An empty string here, from a missing file, makes new JSONObject throw. The catch below
        // then skips all config parsing, and everything keeps its default.
        String json_str = ReadLocalConfig(data_path, MATRIX_CONFIG_FILE);
        try {
            JSONObject matrix_config_json = new JSONObject(json_str);
            if (matrix_config_json.has("module")) {
                JSONObject module_json = matrix_config_json.getJSONObject("module");
                dolby_audio.set(IsCloudSupportDolbyAudio(module_json));
                GetBoolValue(module_json, "FUN_Opndvply", true, DVActive);
                GetBoolValue(module_json, "FUN_Opnhrtnraply", true, HdrActive);
                GetBoolValue(module_json, "FUN_Sptcuvahdrply", true, CuvaActive);
                GetBoolValue(module_json, "FUN_Opnsdrcvaaply", true, SdrCuvaActive);
                GetBoolValue(module_json, "FUN_Sptsdr10b", true, Sdr10bActive);
                GetBoolValue(module_json, "FUN_Opnhires", false, hires_st);
                GetBoolValue(module_json, "FUN_Opndts", false, dts_st);
                GetBoolValue(module_json, "FUN_Opnchndmv5_A", true, ChinaDrmV5Active);
                GetBoolValue(module_json, "FUN_Uselcbidav1A", false, use_new_av1_ability);
                GetBoolValue(module_json, "FUN_Useprtralcbidav1", false, use_new_portrait_av1_ability);
                GetBoolValue(module_json, "FUN_Sptav1cuva", true, Av1CuvaActive);
                GetBoolValue(module_json, "FUN_Sptav1sdr10", true, Av1Sdr10bActive);
                GetBoolValue(module_json, "FUN_opnav1hdrviv", false, Av1HdrVividActive);
            }
            if (matrix_config_json.has("adapter")) {
                JSONObject adapter_json = matrix_config_json.getJSONObject("adapter");
                // The 4K SDR rate is raised to the 4K HDR rate when that is higher. For example,
                // AT_Fr4k_A=30 with AT_Fr4kHDR=60 outputs fr_800_sdr=60; the same applies to the
                // 8K pair.
                GetIntValue(adapter_json, "AT_Fr4k_A", -1,120, -1, sdr_fps_800);
                GetIntValue(adapter_json, "AT_Fr4kHDR", -1,120, -1, cuva_fps_800);
                sdr_fps_800.set(Math.max(sdr_fps_800.get(), cuva_fps_800.get()));
                GetIntValue(adapter_json, "AT_Fr8k_A", -1,120, -1, sdr_fps_1020);
                GetIntValue(adapter_json, "AT_Fr8kHDR", -1,120, -1, cuva_fps_1020);
                sdr_fps_1020.set(Math.max(sdr_fps_1020.get(), cuva_fps_1020.get()));
                audiovv_st.set(IsCloudSupportAudioVivid(adapter_json));

                // The blacklist and the AV1 settings come from the adapter section, but are used
                // only after the quality section has been parsed.
                ParseVerticalBsBlackListConfig(adapter_json, portrait_bs_blacklist_config);
                ParseAV1AbilityCfg(adapter_json,  puma_play_ability_cfg);
            }
            if (matrix_config_json.has("quality")) {
                JSONObject quality_json = matrix_config_json.getJSONObject("quality");
                // Resets the H.265 and H.264 lists and re-derives valid from the quality section.
                ParseSDRPlayAbilityCfg(quality_json, puma_play_ability_cfg);
                ParsePortraitSDRPlayAbilityCfg(quality_json, puma_play_ability_cfg);
                // getJSONObject throws when the value is not an object. The outer catch then skips
                // every later step in this try, including the 10-bit flag.
                if (HdrActive.get() && quality_json.has("QT_Hdr10vodply")) {
                    HdrCloudActive.set(CheckIsValidSln(quality_json.getJSONObject("QT_Hdr10vodply")));
                }
                if (CuvaActive.get() && quality_json.has("QT_Cuvavodply")) {
                    // The CUVA solution number is kept for DoCheckAV1SupportHDR as well as turned
                    // into the CUVA flag.
                    cuva_solution.set(GetSln(quality_json.getJSONObject("QT_Cuvavodply")));
                    CuvaCloudActive.set(cuva_solution.get() >= 0);
                }
                if (SdrCuvaActive.get() && quality_json.has("QT_SdrCuvavodply")) {
                    SdrCuvaCloudActive.set(CheckIsValidSln(quality_json.getJSONObject("QT_SdrCuvavodply")));
                }
                if (DVActive.get() && quality_json.has("QT_Dvvodply")) {
                    DVCloudActive.set(CheckIsValidSln(quality_json.getJSONObject("QT_Dvvodply")));
                }
                GetIntValue(quality_json, "QT_Fr1080", -1,120, -1, sdr_rps_600);
                GetIntValue(quality_json, "QT_Fr1080av1", -1,120, -1, av1_rps_600);

                GetIntValue(quality_json, "QT_Fr1080prtraav1", -1,120, -1, fr_portrait_av1_q_enabel);
                GetIntValue(quality_json, "QT_Fr4kav1", -1,120,-1, av1_fps_800);
                GetBoolValue(quality_json, "QT_Clsav11080p60f", false, av1_fr_600_close);
                GetBoolValue(quality_json, "QT_Clsprtra1080p60f", false, portrait_fr_600_close);
            }
            // SDR 10-bit needs the local switch, SDR CUVA and CUVA all active. For example,
            // Sdr10bActive true and SdrCuvaCloudActive true but no QT_Cuvavodply gives false.
            Sdr10bCloudActive.set(Sdr10bActive.get() && SdrCuvaCloudActive.get() && CuvaCloudActive.get());
        }
        catch (JSONException e) {
            Log.i("CLog", "GetMctoPlayerPlayConfigInfo Exception:" + e.getMessage());
        }

        // Called even when config parsing failed. It returns the shared cached table, which
        // provides the local maxima used as fallbacks below.
        PlayerBidEncoderType bid_max = GetSupporttedMaxBids(data_path);
        String src_from =  "";
            // Without a valid cloud SDR list, both lists come from local maxima. For example, a
            // local H.265 maximum of 800 gives [100, 200, 300, 500, 600, 800].
            if (!puma_play_ability_cfg.valid) {
                puma_play_ability_cfg.hvc_sdr_25fps_bid_dectype_list = GetSupportedBidListByAscent(bid_max.normal_h265.max_bid);
                puma_play_ability_cfg.avc_sdr_25fps_bid_dectype_list = GetSupportedBidListByAscent(bid_max.normal_h264.max_bid);
                src_from += "local detect";
            }
            else {
                src_from += "matrix cache";
            }

        Log.i("CLog", "GetMctoPlayerPlayConfigInfo, src from " + src_from);

        // The floor: if H.264 cannot reach 720P, including an empty list (-1), the AV1, H.265 and
        // portrait AV1 lists are dropped and H.264 becomes [100, 200, 300, 500]. The pano lists
        // are left as they are.
        if (puma_play_ability_cfg.GetH264SDRMaxBid() < BS_720P) {
            puma_play_ability_cfg.av1_sdr_25fps_bid_dectype_list.clear();
            puma_play_ability_cfg.hvc_sdr_25fps_bid_dectype_list.clear();
            puma_play_ability_cfg.portrait_av1_sdr_25fps_bid_dectype_list.clear();
            puma_play_ability_cfg.avc_sdr_25fps_bid_dectype_list = GetSupportedBidListByAscent(BS_720P);
        }
        else {
            // Only a missing or zero cloud AV1 maximum, together with FUN_Uselcbidav1A on,
            // switches AV1 to the locally detected maximum.
            if (puma_play_ability_cfg.av1_ability_cfg.sdr_25fps_max_bid < 1) {
                if(use_new_av1_ability.get()){
                    puma_play_ability_cfg.av1_ability_cfg.sdr_25fps_max_bid = bid_max.normal_av1.max_bid;
                    puma_play_ability_cfg.av1_sdr_25fps_bid_dectype_list =
                            GetSupportedBidListByAscent(puma_play_ability_cfg.av1_ability_cfg.sdr_25fps_max_bid);
                }
            }
        }

        // Portrait AV1 uses the local portrait maximum only when the cloud gave none and
        // FUN_Useprtralcbidav1 is on.
        if (puma_play_ability_cfg.portrait_av1_sdr_25fps_bid_dectype_list.isEmpty()){
            if(use_new_portrait_av1_ability.get()){
                puma_play_ability_cfg.portrait_av1_sdr_25fps_bid_dectype_list = GetSupportedBidListByAscent(bid_max.vertial_av1.max_bid);
            }
        }

        // Pano ladders fall back to the pano maxima that GeneratePanoBitreamAndDecoder derived
        // from the landscape maxima.
        if(puma_play_ability_cfg.pano_hvc_sdr_25fps_bid_dectype_list.isEmpty()){
            puma_play_ability_cfg.pano_hvc_sdr_25fps_bid_dectype_list = GetSupportedBidListByAscent(bid_max.pano_h265.max_bid);
        }

        if(puma_play_ability_cfg.pano_avc_sdr_25fps_bid_dectype_list.isEmpty()){
            puma_play_ability_cfg.pano_avc_sdr_25fps_bid_dectype_list = GetSupportedBidListByAscent(bid_max.pano_h264.max_bid);
        }

        // default 1080p frame rate when the device reaches 4K on H.265
        if (sdr_rps_600.get() <= 0) {
            // Any H.265 maximum of BS_4K or more counts, including 900 and 1020 from a cloud list.
            // An explicit 0 from config is also replaced, because the test is <= 0.
            if (puma_play_ability_cfg.GetH265SDRMaxBid() >= BS_4K)
                sdr_rps_600.set(60);
        }

        // The H.265 maximum here reflects the cloud list or the fallback ladder, after the 720P
        // floor, which may have emptied it to -1.
        int h265_sdr_max_bid = puma_play_ability_cfg.GetH265SDRMaxBid();
        int h265_sdr_v_max_bid = bid_max.vertial_h265.max_bid;
        ArrayList<Integer> h265_sdr_portrait_bid_dectype_list = new ArrayList<>();
        // Portrait H.265 tiers are added from highest to lowest, and include BS_R8K, BS_6K and
        // BS_2K, which the ascending ladder helper never produces. For example, landscape 800,
        // portrait 600 and no blacklist give [600, 500].
        if (IsSupportH265VerticalBid(BS_R8K, h265_sdr_max_bid, h265_sdr_v_max_bid, portrait_bs_blacklist_config))
            h265_sdr_portrait_bid_dectype_list.add(BS_R8K);
        if (IsSupportH265VerticalBid(BS_6K, h265_sdr_max_bid, h265_sdr_v_max_bid,  portrait_bs_blacklist_config))
            h265_sdr_portrait_bid_dectype_list.add(BS_6K);
        if (IsSupportH265VerticalBid(BS_4K, h265_sdr_max_bid, h265_sdr_v_max_bid, portrait_bs_blacklist_config))
            h265_sdr_portrait_bid_dectype_list.add(BS_4K);
        if (IsSupportH265VerticalBid(BS_2K, h265_sdr_max_bid, h265_sdr_v_max_bid,portrait_bs_blacklist_config))
            h265_sdr_portrait_bid_dectype_list.add(BS_2K);
        if (IsSupportH265VerticalBid(BS_1080P, h265_sdr_max_bid,h265_sdr_v_max_bid, portrait_bs_blacklist_config))
            h265_sdr_portrait_bid_dectype_list.add(BS_1080P);
        if (IsSupportH265VerticalBid(BS_720P, h265_sdr_max_bid,  h265_sdr_v_max_bid, portrait_bs_blacklist_config))
            h265_sdr_portrait_bid_dectype_list.add(BS_720P);

        // AV1 1080p defaults to 60 only when unset (-1) and not closed by QT_Clsav11080p60f; an
        // explicit 0 is kept.
        if (av1_rps_600.get() < 0) {
            if (!av1_fr_600_close.get() && puma_play_ability_cfg.av1_ability_cfg.sdr_25fps_max_bid >= BS_4K) {
                av1_rps_600.set(60);
            }
        }

        JSONObject obj = new JSONObject();
        String ret = "{}";
        try {
            obj.put("dv_config_state", BoolToInt(DVCloudActive.get()));
            obj.put("hdr_config_state", BoolToInt(HdrCloudActive.get()));
            obj.put("cuva_config_state", BoolToInt(CuvaCloudActive.get()));
            obj.put("sdr_10bit", BoolToInt(Sdr10bCloudActive.get()));

            // AV1 CUVA HDR needs the local switch, some AV1 SDR tier and the CUVA cloud flag
            // before DoCheckAV1SupportHDR is consulted.
            if (Av1CuvaActive.get()) {
                if (puma_play_ability_cfg.av1_ability_cfg.sdr_25fps_max_bid > 0 && CuvaCloudActive.get()) {
                    Av1CuvaHdr.set(DoCheckAV1SupportHDR(MctoHdrType.MctoHdrType_CUVA_HDR10, puma_play_ability_cfg.av1_ability_cfg,
                            cuva_solution.get(), Av1HdrVividActive.get()));
                }
            }

            // AV1 SDR 10-bit additionally needs AV1 CUVA HDR to have been granted just above.
            Av1Sdr10bit.set(Av1Sdr10bActive.get() && SdrCuvaCloudActive.get() && Av1CuvaHdr.get());

            obj.put("av1_cuvahdr", BoolToInt(Av1CuvaHdr.get()));
            obj.put("av1_sdr_10bit", BoolToInt(Av1Sdr10bit.get()));

            // Lists are serialised in their stored order, which is cloud key order or ascending
            // ladder order.
            JSONArray livingBidList = new JSONArray();
            for (int bid : puma_play_ability_cfg.hvc_sdr_25fps_bid_dectype_list) {
                livingBidList.put(bid);
            }
            obj.put("sdr_h265_25fps_bids", livingBidList);

            JSONArray avcBidList = new JSONArray();
            for (int bid : puma_play_ability_cfg.avc_sdr_25fps_bid_dectype_list) {
                avcBidList.put(bid);
            }
            obj.put("sdr_h264_25fps_bids", avcBidList);

            JSONArray av10BidList = new JSONArray();
            for (int bid : puma_play_ability_cfg.av1_sdr_25fps_bid_dectype_list) {
                av10BidList.put(bid);
            }
            obj.put("sdr_av1_25fps_bids", av10BidList);

            // Portrait H.264 tiers are limited to 720P and 1080P, in ascending order. They are
            // gated by the larger of the H.265 and H.264 SDR maxima. For example, maxima of 800
            // and 500 give [500, 600] unless blacklisted.
            ArrayList<Integer> portrait_bid_dectype_list = new ArrayList<>();
            int max_sdr_bid = puma_play_ability_cfg.GetMaxBitstream();
            if (max_sdr_bid >= BS_720P && !IsHitPortraitBlacklist(BS_720P, false, portrait_bs_blacklist_config)) {
                portrait_bid_dectype_list.add(BS_720P);
            }
            if (max_sdr_bid >= BS_1080P && !IsHitPortraitBlacklist(BS_1080P, false, portrait_bs_blacklist_config)) {
                portrait_bid_dectype_list.add(BS_1080P);
            }
            JSONArray vBidList = new JSONArray();
            for (int bid : portrait_bid_dectype_list) {
                vBidList.put(bid);
            }
            obj.put("sdr_portrait_h264_25fps_bids", vBidList);

            JSONArray vBidHEVCList = new JSONArray();
            for (int bid : h265_sdr_portrait_bid_dectype_list) {
                vBidHEVCList.put(bid);
            }
            obj.put("sdr_portrait_h265_25fps_bids", vBidHEVCList);

            JSONArray vav1BidList = new JSONArray();
            for (int bid : puma_play_ability_cfg.portrait_av1_sdr_25fps_bid_dectype_list) {
                vav1BidList.put(bid);
            }
            obj.put("sdr_portrait_av1_25fps_bids", vav1BidList);

            JSONArray pavcList = new JSONArray();
            for (int bid : puma_play_ability_cfg.pano_avc_sdr_25fps_bid_dectype_list) {
                pavcList.put(bid);
            }
            obj.put("sdr_pano_h264_25fps_bids", pavcList);

            JSONArray phvcList = new JSONArray();
            for (int bid : puma_play_ability_cfg.pano_hvc_sdr_25fps_bid_dectype_list) {
                phvcList.put(bid);
            }
            obj.put("sdr_pano_h265_25fps_bids", phvcList);

            // Unless QT_Clsprtra1080p60f closes it, the portrait 1080p SDR and HDR rates mirror
            // the landscape values, overwriting their -1 start.
            if (!portrait_fr_600_close.get())
            {
                fr_portrait_sdr_q_enabel.set(sdr_rps_600.get());
                fr_portrait_hdr_q_enabel.set(cuva_rps_600.get());
            }

            obj.put("fr_800_sdr", sdr_fps_800.get());
            obj.put("fr_800_hdr", cuva_fps_800.get());
            obj.put("av1_fr_800", av1_fps_800.get());
            obj.put("fr_1020_sdr", sdr_fps_1020.get());
            obj.put("fr_1020_hdr", cuva_fps_1020.get());
            obj.put("fr_600_sdr", sdr_rps_600.get());
            obj.put("fr_600_hdr", cuva_rps_600.get());
            obj.put("fr_600_av1_sdr", av1_rps_600.get());
            obj.put("portrait_fr_600_sdr", fr_portrait_sdr_q_enabel.get());
            obj.put("portrait_fr_600_hdr", fr_portrait_hdr_q_enabel.get());
            obj.put("portrait_fr_600_av1", fr_portrait_av1_q_enabel.get());

            obj.put("dolby_audio", BoolToInt(dolby_audio.get()));
            obj.put("hires_st", BoolToInt(hires_st.get()));
            obj.put("dts_st", BoolToInt(dts_st.get()));
            obj.put("audiovv_st", BoolToInt(audiovv_st.get()));
            obj.put("chinadrm_v5", BoolToInt(ChinaDrmV5Active.get()));
            // If any put throws, ret keeps "{}" and the partly filled object is discarded.
            ret = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("CLog", "GetMctoPlayerPlayConfigInfo ret:" + ret);
        return ret;
    }

    /**
     * Maps the probe resolution IDs 6, 4 and 3 to BS_4K, BS_1080P and BS_720P. Any other ID,
     * including the -1 "none seen", maps to -1.
     */
    private static int ResolutionIDToBid(int resoult) {
        switch (resoult) {
            case 6:
                return BS_4K;
            case 4:
                return BS_1080P;
            case 3:
                return BS_720P;
            default:
                return -1;
        }
    }

    /**
     * Ladder of the standard tiers up to the given maximum, in ascending order. For example, 600
     * gives [100, 200, 300, 500, 600], 1020 gives all six including 800, and -1 gives an empty
     * list. Tiers 700, 900 and 1020 are never included.
     */
    private static ArrayList<Integer> GetSupportedBidListByAscent (int support_bid_by_api){
        ArrayList<Integer> decode_ascentlist = new ArrayList<>();
        int[] playlist_bit = new int[] {BS_JISHU, BS_LIUCHANG, BS_HIGH, BS_720P, BS_1080P, BS_4K};
        for (int i = 0 ;i < playlist_bit.length;  i ++) {
            if (playlist_bit[i] <= support_bid_by_api){
                decode_ascentlist.add(playlist_bit[i]);
            }
        }
        return  decode_ascentlist;
    }

    /**
     * Considers only entries whose priority is 1 after probing. Each entry's codecType is treated
     * as a resolution ID and its resolutionType picks the codec: 1 for H.265, 0 for H.264, 11 for
     * AV1. The highest ID per codec is then mapped by ResolutionIDToBid. H.266 is never raised
     * here, so it always comes out -1.
     */
    public static MaxBidStreamInfo GetSupportedSDRMaxBitstream(VideoFormat[] video_Format_list_) {
        int h264_max_bid = -1;
        int h265_max_bid = -1;
        int h266_max_bid = -1;
        int av1_max_bid = -1;

        for (VideoFormat objInfo :  video_Format_list_) {
            int Priority = objInfo.priority;
            if (1 == Priority) {
                int codec_class = objInfo.codecType;
                // only 25fps formats up to 4K are taken into account
                if (codec_class <= 6 && objInfo.fpsType == 1) {
                    // For example, H.265 entries with priority 1 at IDs 4 and 6 and fpsType 1
                    // leave h265_max_bid at 6, which maps to BS_4K (800).
                    int codec_type = objInfo.resolutionType;
                    if (codec_type == 1) {
                        if (h265_max_bid < codec_class)
                            h265_max_bid = codec_class;
                    }
                    else if (codec_type == 0) {
                        if (h264_max_bid < codec_class)
                            h264_max_bid = codec_class;
                    }
                    else if (codec_type == 11) {
                        if (av1_max_bid < codec_class)
                            av1_max_bid = codec_class;
                    }
                }
            }
        }

        h264_max_bid = ResolutionIDToBid(h264_max_bid);
        h265_max_bid = ResolutionIDToBid(h265_max_bid);
        h266_max_bid = ResolutionIDToBid(h266_max_bid);
        av1_max_bid = ResolutionIDToBid(av1_max_bid);
        return new MaxBidStreamInfo(h264_max_bid, h265_max_bid, av1_max_bid,h266_max_bid);
    }

    /**
     * Reads the portrait-format and 4K-detect switches into PumaMatrixConfig. The chosen portrait
     * table is then applied to va_FormatList; detection uses that table only if this runs before
     * DetectVideoPlayAbility.
     */
    public static void InitPumaMatrixConfig(String data_path) {
        String json_str = ReadLocalConfig(data_path, MATRIX_CONFIG_FILE);
        try {
            JSONObject matrix_config_json = new JSONObject(json_str);
            if (matrix_config_json.has("module")) {
                JSONObject module_json = matrix_config_json.getJSONObject("module");
                // GetBoolValue writes the default false first, so a module section without these
                // keys turns both flags off. A config with no module section keeps the earlier
                // values.
                GetBoolValue(module_json, "FUN_Usnwpotrdetfmt", false, PumaMatrixConfig.is_use_new_portrait_detect_format);
                GetBoolValue(module_json, "FUN_Uspotr4kdet", false, PumaMatrixConfig.is_use_4k_detect);
                Log.i("CLog", "InitPumaMatrixConfig:" + "FUN_Usnwpotrdetfmt:" + PumaMatrixConfig.is_use_new_portrait_detect_format.get() + ","
                        + "FUN_Uspotr4kdet:" + PumaMatrixConfig.is_use_4k_detect.get());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        va_FormatList.SetUseNewVerticalVideoFormatList(PumaMatrixConfig.is_use_new_portrait_detect_format.get());
    }

    /**
     * Static flag cells shared by InitPumaMatrixConfig, which writes them, and by
     * DetectAndCheckWhiteList, which reads is_use_4k_detect.
     */
    private static class PumaMatrixConfig
    {
        public static GenericValue<Boolean> is_use_new_portrait_detect_format = new GenericValue<>(false);
        public static GenericValue<Boolean> is_use_4k_detect = new GenericValue<>(false);
    }

    /**
     * Fills the cached playerBidEncoderType while data_valid is -1. It prefers maxima already
     * published by DetectAndCheckWhiteList, then the detector file, then chip-list defaults, and
     * derives the pano entries in every case. Only the in-memory branch sets data_valid to 1; the
     * other branches leave it as it was.
     */
    public static PlayerBidEncoderType GetSupporttedMaxBids(String data_path) {
        String from = "cached detect";
        if (playerBidEncoderType.data_valid == -1) {
            int has_bidvalue = 0;
            String local_config = "";
            int normal_h264_bid;
            synchronized (MaxBidStreamInfoAll_lock) {
                // DetectAndCheckWhiteList always leaves landscape H.264 at BS_720P or above, so -1
                // here means it has not run yet.
                normal_h264_bid = MaxBidStreamInfo_all.normal_max_bid_stream_info.h264_bid_;
                if (normal_h264_bid == -1) {
                    // The detector file is read inside the lock but parsed after it is released.
                    local_config = ReadLocalConfig(data_path, BitStreamdetector_FILE);
                    if (!local_config.isEmpty())
                        has_bidvalue = 1;
                }
                else {
                    Convert2BidEncodertype(MaxBidStreamInfo_all);
                    playerBidEncoderType.data_valid = 1;
                    from = "local memory detect";
                }
            }
            if (has_bidvalue ==1) {
                //parse data from local_file.
                MaxBidStreamInfoAll detector_file_info = ParseLocalfileBiddector(local_config);
                Convert2BidEncodertype(detector_file_info);
                from = "local file detect";
            }
            else if (normal_h264_bid == -1) {
                // With no detection result and no file, the chip list decides. Listed chips get
                // landscape H.264 and H.265 of BS_4K and portrait BS_HIGH. Others get landscape
                // H.264 BS_720P and portrait H.264 BS_HIGH only.
                int h265_bit = CheckIn4KWhiteList(GetCPUInfo(), GetSocModel())?BS_4K:BS_720P;
                MaxBidStreamInfoAll default_detect_info = null;
                if (h265_bit == BS_4K) {
                    default_detect_info = new MaxBidStreamInfoAll(h265_bit, h265_bit, -1, -1,
                            BS_HIGH, BS_HIGH, -1, -1);
                    from = "white list detect";
                }
                else {
                    default_detect_info = new MaxBidStreamInfoAll(BS_720P, -1, -1, -1,
                            BS_HIGH, -1, -1, -1);
                    from = "default config detect";
                }
                Convert2BidEncodertype(default_detect_info);
            }
            // Pano entries are rebuilt from whatever landscape maxima the cache now holds, with 4
            // stored as their decoder.
            GeneratePanoBitreamAndDecoder(4);
        }

        Log.i("CLog", "GetSupporttedMaxBids " + from + ", " +playerBidEncoderType.toString());
        return (playerBidEncoderType);
    }

    /**
     * For each codec with a positive landscape maximum, the pano maximum becomes BS_720P when the
     * landscape reaches BS_4K, else BS_HIGH. For example, landscape H.265 600 gives pano 300.
     * Codecs without a positive maximum keep their earlier pano entry.
     */
    private static void GeneratePanoBitreamAndDecoder(int encoder_type)
    {
        if (playerBidEncoderType.normal_h264.max_bid > 0) {
            if (playerBidEncoderType.normal_h264.max_bid >= BS_4K) {
                playerBidEncoderType.pano_h264.max_bid = BS_720P;
            }else {
                playerBidEncoderType.pano_h264.max_bid = BS_HIGH;
            }
            playerBidEncoderType.pano_h264.decoder = encoder_type;
        }

        if (playerBidEncoderType.normal_h265.max_bid > 0) {
            if (playerBidEncoderType.normal_h265.max_bid >= BS_4K) {
                playerBidEncoderType.pano_h265.max_bid = BS_720P;
            }else {
                playerBidEncoderType.pano_h265.max_bid = BS_HIGH;
            }
            playerBidEncoderType.pano_h265.decoder = encoder_type;
        }

        if (playerBidEncoderType.normal_av1.max_bid > 0) {
            if (playerBidEncoderType.normal_av1.max_bid >= BS_4K) {
                playerBidEncoderType.pano_av1.max_bid = BS_720P;
            }else {
                playerBidEncoderType.pano_av1.max_bid = BS_HIGH;
            }
            playerBidEncoderType.pano_av1.decoder = encoder_type;
        }

    }

    /**
     * Copies only positive maxima into the cache, so -1 and -2 sentinels never overwrite existing
     * values. H.266 is not copied.
     */
    private static void Convert2BidEncodertype(MaxBidStreamInfoAll from){
        if (from.normal_max_bid_stream_info.h264_bid_ > 0)
            playerBidEncoderType.normal_h264.max_bid = from.normal_max_bid_stream_info.h264_bid_;
        if (from.normal_max_bid_stream_info.h265_bid_ > 0)
            playerBidEncoderType.normal_h265.max_bid = from.normal_max_bid_stream_info.h265_bid_;
        if (from.normal_max_bid_stream_info.av1_bid_ > 0)
            playerBidEncoderType.normal_av1.max_bid = from.normal_max_bid_stream_info.av1_bid_;
        if (from.portrait_max_bid_stream_info.h264_bid_ > 0)
            playerBidEncoderType.vertial_h264.max_bid = from.portrait_max_bid_stream_info.h264_bid_;
        if (from.portrait_max_bid_stream_info.h265_bid_ > 0)
            playerBidEncoderType.vertial_h265.max_bid = from.portrait_max_bid_stream_info.h265_bid_;
        if (from.portrait_max_bid_stream_info.av1_bid_ > 0)
            playerBidEncoderType.vertial_av1.max_bid = from.portrait_max_bid_stream_info.av1_bid_;
    }

    /**
     * Every bid must lie in [0, BS_R8K] or it becomes -2; H.266 is always -1. For example,
     * {"h264_bid":600,"h265_bid":"800"} gives 600 and 800 with the rest -2. Unparsable text gives
     * all -2.
     */
    private static MaxBidStreamInfoAll ParseLocalfileBiddector(String jsonconfig){
        GenericValue<Integer> h264_bid_ = new GenericValue<>(-2);
        GenericValue<Integer> h265_bid_ = new GenericValue<>(-2);
        GenericValue<Integer> av1_bid_ = new GenericValue<>(-2);
        GenericValue<Integer> vh264_bid_ = new GenericValue<>(-2);
        GenericValue<Integer> vh265_bid_ = new GenericValue<>(-2);
        GenericValue<Integer> vav1_bid_ = new GenericValue<>(-2);
        try {
            JSONObject obj = new JSONObject(jsonconfig);
            GetIntValue(obj, "h264_bid", 0,BS_R8K, -2, h264_bid_);
            GetIntValue(obj, "h265_bid", 0,BS_R8K, -2, h265_bid_);
            GetIntValue(obj, "av1_bid", 0,BS_R8K, -2, av1_bid_);
            GetIntValue(obj, "v_h264_bid", 0,BS_R8K, -2, vh264_bid_);
            GetIntValue(obj, "v_h265_bid", 0,BS_R8K, -2, vh265_bid_);
            GetIntValue(obj, "v_av1_bid", 0,BS_R8K, -2, vav1_bid_);
        } catch (JSONException e) {
            Log.i("CLog", "ParseLocalfileBiddector:" + e.getMessage());
        }
        return new MctoPlayerAbilityConfigUtils.MaxBidStreamInfoAll(
                h264_bid_.get(), h265_bid_.get(), av1_bid_.get(),-1,
                vh264_bid_.get(), vh265_bid_.get(), vav1_bid_.get(),-1);
    }

    /**
     * Probes codecs, caps the landscape maxima by chip list and the 4K-detect flag, and publishes
     * them with the portrait maxima under the lock. Portrait values are clamped so they never
     * exceed landscape. It returns the shared MaxBidStreamInfo_all itself, not a copy.
     */
    public static MaxBidStreamInfoAll DetectAndCheckWhiteList(){
        MctoPlayerAbilityConfigUtils.MctoVAFormatList vafmt_list = DetectVideoPlayAbility();

        MctoPlayerAbilityConfigUtils.MaxBidStreamInfo local_detect_max_bid = GetSupportedSDRMaxBitstream(vafmt_list.video_Format_list);
        String cpu_info= GetCPUInfo();
        String model = GetSocModel();
        boolean is_in_whitelist = CheckIn4KWhiteList(cpu_info, model);
        String from = "";
        // AV1 is capped at 1080P on every chip unless FUN_Uspotr4kdet enabled 4K detection.
        if (!PumaMatrixConfig.is_use_4k_detect.get() && local_detect_max_bid.av1_bid_ > BS_1080P) {
            local_detect_max_bid.av1_bid_ = BS_1080P;
        }
        if (!is_in_whitelist) {
            // For chips not listed, H.264 is capped at 1080P and then floored at 720P. For
            // example, a detected 800 becomes 600, and a detected -1 becomes 500. H.265 is capped
            // too, unless 4K detection is on, and a -1 stays -1.
            local_detect_max_bid.h264_bid_ = Math.min(local_detect_max_bid.h264_bid_, BS_1080P);
            if (!PumaMatrixConfig.is_use_4k_detect.get()){
                local_detect_max_bid.h265_bid_ = Math.min(local_detect_max_bid.h265_bid_, BS_1080P);
            }
            if (local_detect_max_bid.h264_bid_ < MctoPlayerAbilityConfigUtils.BS_720P)
                local_detect_max_bid.h264_bid_ = MctoPlayerAbilityConfigUtils.BS_720P;
            if (local_detect_max_bid.h264_bid_ < 0 && local_detect_max_bid.h265_bid_ < 0)
                local_detect_max_bid.h264_bid_ = MctoPlayerAbilityConfigUtils.BS_720P;
            from = "media codec dectect";
            synchronized (MaxBidStreamInfoAll_lock) {
                // The detected object itself is published, so the capped values above are what
                // GetSupporttedMaxBids later reads.
                MaxBidStreamInfo_all.normal_max_bid_stream_info = local_detect_max_bid;
            }
        } else {
            // Listed chips get BS_4K for both H.264 and H.265 regardless of the probe, while AV1
            // keeps the (possibly capped) detected value.
            int h265_bit = BS_4K;
            MaxBidStreamInfo five_check_detect_info = new MaxBidStreamInfo(h265_bit, h265_bit, local_detect_max_bid.av1_bid_,-1);
            from = "white list";
            synchronized (MaxBidStreamInfoAll_lock) {
                MaxBidStreamInfo_all.normal_max_bid_stream_info = five_check_detect_info;
            }
        }

        // The portrait maxima come from whichever portrait table is selected at this moment.
        MaxBidStreamInfo portrait_max_bid = GetSupportedSDRMaxBitstream(vafmt_list.GetVerticalVideoFormatList());
        synchronized (MaxBidStreamInfoAll_lock) {
            MaxBidStreamInfo_all.portrait_max_bid_stream_info = portrait_max_bid;
            // Clamping each portrait codec to its landscape value: for example, portrait H.265 800
            // with landscape 600 becomes 600.
            if (MaxBidStreamInfo_all.portrait_max_bid_stream_info.h264_bid_ >
                    MaxBidStreamInfo_all.normal_max_bid_stream_info.h264_bid_) {
                MaxBidStreamInfo_all.portrait_max_bid_stream_info.h264_bid_ =
                        MaxBidStreamInfo_all.normal_max_bid_stream_info.h264_bid_;
            }
            if (MaxBidStreamInfo_all.portrait_max_bid_stream_info.h265_bid_ >
                    MaxBidStreamInfo_all.normal_max_bid_stream_info.h265_bid_) {
                MaxBidStreamInfo_all.portrait_max_bid_stream_info.h265_bid_ =
                        MaxBidStreamInfo_all.normal_max_bid_stream_info.h265_bid_;
            }
            if (MaxBidStreamInfo_all.portrait_max_bid_stream_info.av1_bid_ >
                    MaxBidStreamInfo_all.normal_max_bid_stream_info.av1_bid_) {
                MaxBidStreamInfo_all.portrait_max_bid_stream_info.av1_bid_ =
                        MaxBidStreamInfo_all.normal_max_bid_stream_info.av1_bid_;
            }

        }

        String maxbid = from + ", cpu_info:" + cpu_info + ",cpu_model:" + model;
        Log.i("CLog", "DetectAndCheckWhiteList " + maxbid + ", " + MaxBidStreamInfo_all.toString());
        return MaxBidStreamInfo_all;
    }

    /**
     * True when either string contains any listed entry as a case-sensitive substring. Matches in
     * the first list return at once, and the second list is scanned only afterwards. For example,
     * a model string containing one entry inside a longer name still matches.
     */
    public static Boolean CheckIn4KWhiteList(String cpu_info, String model) {
        boolean is_in_whitlist = false;
        String black_ref_chip_list[] = {
                "SM7325","SM8250", "kirin990", "SM8475", "kirin9000", "Kirin980",
                "SM8350", "MT6853", "MT6877", "SM7250","SM8550","kirin985", "mt6895", "MT6893",
                "MT6891", "Kirin820", "Kirin810", "SM8450", "SM7450",
                "Exynos 9815", "SDM710", "MT6985", "SM8150", "SDM660", "MT6889", "MT6873","EXYNOS980",
                "Kirin970", "SDM670", "MT6875", "MT6983", "mt6983", "Kirin990", "SM6150",
                "E1080","SM7475","SDM845", "SDM712", "Kirin985", "SDM730", "kirin970","MT6989",
                "MT6895","MT6885","SDM765G", "MT6886", "SM7225", "MT8797", "SM7350", "MT6896", "kirin710",
                "mt8798", "SM8650", "SM7150", "SM7435", "MT8795", "kirin980", "SM7550",
                "MSM8996","Kirin9000","MSM8998", "hi3660", "SDM750", "MT8791" , "SDM778", "SDM636", "SDA660",
                "SM6450", "MT6897", "SDM765", "SM6350", "SDM768G", "kirin810",
                "hi3650", "SM8325", "exynos9820", "Exynos980", "exynos9825",
                "SD865", "Kirin8000", "MT6785", "SDM855", "exynos9611", "samsungexynos9810",
                "exynos2100", "Kirin 950", "exynos990","RK3588", "samsungexynos8895",
                "T7510", "P30", "mt8195", "mt6989", "Snapdragon888",
                "mt6885", "mt6891", "s5e9815", "mt6853", "SM7125","mt6985","Dimensity 1200", "Kirin830",
                "mt6873", "mt6877", "SM6125", "mt6893", "EXYNOS880","PD2049","SM8250","MT8395","s5e9925","SM7675","sm6150","Kirin 9006","SA8155","骁龙888","MSM8976", 
                "SDM710", "SDM845", "exynos980", "Kirin710", "hi6250"};

        String black_qcm_chip_list[] = {
                "Qualcomm Technologies, Inc TRINKET",
                "Qualcomm Technologies, Inc KONA",
                "Qualcomm Technologies, Inc LAGOON",
                "Qualcomm Technologies, Inc ATOLL-AB",
                "Qualcomm Technologies, Inc SDMMAGPIE",
                "Qualcomm Technologies, Inc SDMMAGPIEP",
                "Qualcomm Technologies, Inc LITO",
                "Qualcomm Technologies, Inc SDMNOBELIUM",
                "Qualcomm Technologies, Inc TRINKET-IOT",
                "Qualcomm Technologies, Inc TRINKETTRINKET",
        };

        for (String chip_item :  black_ref_chip_list) {
            if (cpu_info.indexOf(chip_item) != -1 || model.indexOf(chip_item) != -1) {
                is_in_whitlist = true;
                return is_in_whitlist;
            }
        }
        if (!is_in_whitlist) {
            for (String chip_qcm :  black_qcm_chip_list) {
                if (cpu_info.indexOf(chip_qcm) != -1 || model.indexOf(chip_qcm) != -1) {
                    is_in_whitlist = true;
                    break;
                }
            }
        }
        return  is_in_whitlist;
    }

    /**
     * Returns the shared probe tables without triggering detection. Before DetectVideoPlayAbility
     * has run, the priorities have not been filled by the checker.
     */
    public static MctoVAFormatList GetMctoVAFormatList() {
        return (va_FormatList);
    }

    /**
     * Runs the codec check once, only while vast is -1, recording success, false or exception in
     * vast. It then logs each entry's priority for the landscape, selected portrait and audio
     * tables. It always returns the shared va_FormatList, whatever the outcome.
     */
    public static MctoVAFormatList DetectVideoPlayAbility() {
        if (va_FormatList.vast == -1) {
            try {
                boolean ret = CodecCapabilityChecker.checkCodecSupport(MctoPlayerAbilityConfigUtils.va_FormatList.video_Format_list, MctoPlayerAbilityConfigUtils.va_FormatList.GetVerticalVideoFormatList(),
                        MctoPlayerAbilityConfigUtils.va_FormatList.mediaCodecInfoSummary, MctoPlayerAbilityConfigUtils.va_FormatList.audio_Format_list,
                        MctoPlayerAbilityConfigUtils.va_FormatList.audio_Summary);
                if (ret) {
                    va_FormatList.vast = 1;
                    String log = "";
                    for (VideoFormat objInfo :  MctoPlayerAbilityConfigUtils.va_FormatList.video_Format_list) {
                        log += objInfo.getSummaryKey() + "=" + objInfo.priority + "\n";
                    }
                    Log.d("CLog", "VideoPlayAbilityChecker:" + log);
                    log = "";
                    for (VideoFormat objInfo :  MctoPlayerAbilityConfigUtils.va_FormatList.GetVerticalVideoFormatList()) {
                        log += objInfo.getSummaryKey() + "=" + objInfo.priority + "\n";
                    }

                    Log.d("CLog", "VideoPlayAbilityChecker: vertical " + log);

                    log = "";
                    for (VideoFormat objInfo :  MctoPlayerAbilityConfigUtils.va_FormatList.audio_Format_list) {
                        log += objInfo.getMimeType() + "=" + objInfo.priority + "\n";
                    }
                    Log.d("CLog", "AudioPlayAbilityChecker:" + log);

                } else {
                    va_FormatList.vast = 0;
                    Log.d("CLog", "DetectVideoPlayAbility, False");
                }
            }
            catch (Exception e) {
                va_FormatList.vast = -2;
                Log.d("CLog", "DetectVideoPlayAbility, Exception：" + e.getMessage());
            }
        }
        Log.d("CLog", "DetectVideoPlayAbility, exit");
        return va_FormatList;
    }

    /**
     * For CUVA_HDR10 it is true when the AV1 CUVA solution is 6 or 4, else when the cloud solution
     * is 5, else when use_av1cuva is set and the cloud solution is 6. HDR10 follows the same
     * pattern with codes 4, 3 and 4. For example, CUVA with AV1 solution -1, cloud 6 and
     * use_av1cuva false gives false.
     */
    public static boolean DoCheckAV1SupportHDR(int hdr_type, AV1AbilityCfg av1_cfg, int playhdrsolution, Boolean use_av1cuva)
    {
        if (hdr_type == MctoHdrType.MctoHdrType_CUVA_HDR10)
        {
            if (av1_cfg.cuva_25fps_play_solution == HdrSolutionTypeForParser.HDR_Solution_Type_CUVA_HDR10_System ||
                    av1_cfg.cuva_25fps_play_solution == HdrSolutionTypeForParser.HDR_Solution_Type_HDR10_System)
            {
                return true;
            }
        }
        else if(hdr_type == MctoHdrType.MctoHdrType_Hdr10)
        {
            if (av1_cfg.hdr10_25fps_play_solution == HdrSolutionTypeForParser.HDR_Solution_Type_HDR10_System)
            {
                return true;
            }
        }
        else {
            // Any HDR type other than CUVA_HDR10 and Hdr10 is rejected before the solution checks.
            return false;
        }

        if (hdr_type == MctoHdrType.MctoHdrType_CUVA_HDR10)
        {
            if (playhdrsolution == HdrSolutionTypeForParser.HDR_Solution_Type_CUVA_HDR10)
            {
                return true;
            }
        }
        else if (hdr_type == MctoHdrType.MctoHdrType_Hdr10)
        {
            if (playhdrsolution == HdrSolutionTypeForParser.HDR_Solution_Type_HDR10_Own_Dev)
            {
                return true;
            }
        }

        // The third check applies only when FUN_opnav1hdrviv turned use_av1cuva on.
        if (use_av1cuva) {
            if (hdr_type == MctoHdrType.MctoHdrType_CUVA_HDR10) {
                if (playhdrsolution == HdrSolutionTypeForParser.HDR_Solution_Type_CUVA_HDR10_System) {
                    return true;
                }
            } else if (hdr_type == MctoHdrType.MctoHdrType_Hdr10) {
                if (playhdrsolution == HdrSolutionTypeForParser.HDR_Solution_Type_HDR10_System) {
                    return true;
                }
            }
        }
        return false;
    }
}
