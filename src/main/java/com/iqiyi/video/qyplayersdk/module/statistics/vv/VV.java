/*
 * Collects one playback's statistics in several concurrent maps and turns them into report
 * payloads. An integer-keyed table, mVVDatas, is seeded by init and initCommonValue and changed
 * through update, append and mergeJsonStr. It is the source for the tab-separated string from
 * generateParam and for the string-keyed maps built by generateVV2Map, generateVVNewMap,
 * generatePlayerCommonMap, generateYunBaoChangMap and generatePlayErrorMap. Extra values set
 * through updateBizVV2Data, updateVV2BizNewData and updateQosData are merged after the computed
 * fields, so their non-empty entries win. Most generated maps are fields, so each call changes and
 * returns the same instance that earlier callers still hold.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.DeviceInfoHelper;
import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.refermonitor.PlayCoreReferenceMonitor;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;
import com.velreren.baselib.utils.device.DeviceUtil;

import media.util.DateUtils2;

import app.player.setup.DownloadController;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import app.player.capability.PassportHelper2;

import org.teldetix.video.mode.PlayData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.pingback4.PingbackSessionHelper;

import app.player.util.DeviceUtils2;

import passport.util.ExceptionLogger;

import app.network5.NetworkUtils2;

import logging.Logger2;

/**
 * 播放数据统计
 */
class VV {
    /**
     * Compared with table key 22 in updatePartVVDataBeforeGenerate; when they match, key 25 is
     * reset to "0".
     */
    private static final String ERRCODE_NO_ERROR = "0";
    /**
     * Column separator for the string built by generateParam.
     */
    private static final char TAB = '\t';
    private String mAudioTrackId;
    private String mBstp;
    private String mCpu;
    /**
     * Integer-keyed columns for generateParam and the source for every generated map; init and
     * initCommonValue fill most keys before any generator reads them.
     */
    private final ConcurrentHashMap<Integer, String> mVVDatas = new ConcurrentHashMap<>(90);
    /**
     * Extra entries that mergeBizVV2Map copies into the common and VV2 maps;
     * generateYunBaoChangMap also reads "vvauto" here first.
     */
    private final ConcurrentHashMap<String, String> mVBizVV2Map = new ConcurrentHashMap<>();
    /**
     * Extra entries that mergeBizVV2NewMap copies into mVV2NewMap at the end of generateVVNewMap.
     */
    private final ConcurrentHashMap<String, String> mVV2BizNewMap = new ConcurrentHashMap<>();
    /**
     * Kept for the object's lifetime: generateVV2Map rewrites most keys on each call, but keys it
     * does not compute (such as those set by update2Data) stay.
     */
    private final ConcurrentHashMap<String, String> mVV2Map = new ConcurrentHashMap<>(100);
    /**
     * Filled from a snapshot of the common map on the first updatePlayerStuckMap call; later calls
     * change only "stime" and "tm".
     */
    private final ConcurrentHashMap<String, String> mPlayerStuckMap = new ConcurrentHashMap<>(90);
    private final ConcurrentHashMap<String, String> mPlayerCommonMap = new ConcurrentHashMap<>(90);
    private final ConcurrentHashMap<String, String> mYunBaoChangMap = new ConcurrentHashMap<>(20);
    private final ConcurrentHashMap<String, String> mVV2NewMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> mAudioTrackMap = new ConcurrentHashMap<>();
    /**
     * Created lazily by updateQosData; while it is null, mergeQosMap adds nothing.
     */
    private ConcurrentHashMap<String, String> mQosDataMap = null;
    private long mCreateTime = System.currentTimeMillis();
    /**
     * Cleared after the first updatePlayerStuckMap call, so the common-map snapshot is taken only
     * once.
     */
    private boolean mIsFirstTimePlayStuck = true;
    /**
     * Store s2/s3/s4 found in the album ext JSON so that parseCardInfo does not replace them with
     * values from card info.
     */
    private String mS2 = "";
    private String mS3 = "";
    private String mS4 = "";
    private String mVVId;
    private String mVV2Id;
    private String mQosId;

    /**
     * Order matters: init seeds the table before the ids, and initVV2 seeds mVV2Map (including the
     * timezone). Each id joins hashCode() with the current millis under a different prefix: none
     * for VV, "v2_", "qos_" and "audio_".
     */
    VV() {
        init();
        mVVId = generateVVId();
        initVV2();
        mVV2Id = generateVV2Id();
        mQosId = generateQosId();
        initVV2New();
        initAudioTrackMap();
    }

    /**
     * Produces {"playerType":"-1"} as the starting value of key 61, so parseAlbumExtInfo writes
     * "plyert" = "-1" until mergeJsonStr or update replaces key 61.
     */
    private String generateDefaultAlbumExtInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("playerType", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // 公共上报参数map
    private ConcurrentHashMap<String, String> generatePlayerCommonMap() {
        // Copies a table column into the common map only when the key exists, so missing keys
        // leave any earlier value in place. Key 59 feeds both "duby" and "dolbyh".
        if (this.mVVDatas.containsKey(13)) {
            mPlayerCommonMap.put("v", this.mVVDatas.get(13));
        }
        if (this.mVVDatas.containsKey(63)) {
            mPlayerCommonMap.put("de", this.mVVDatas.get(63));
        }
        if (this.mVVDatas.containsKey(17)) {
            mPlayerCommonMap.put("c1", this.mVVDatas.get(17));
        }
        if (this.mVVDatas.containsKey(14)) {
            mPlayerCommonMap.put("r", this.mVVDatas.get(14));
        }
        if (this.mVV2Map.containsKey("ve")) {
            mPlayerCommonMap.put("ve", this.mVV2Map.get("ve"));
        }
        // An empty VIP type list is reported as "-1".
        String vipType = PassportHelper2.getAllVipTypes();
        if (TextUtils.isEmpty(vipType)) {
            mPlayerCommonMap.put("hu", "-1");
        } else {
            mPlayerCommonMap.put("hu", vipType);
        }
        if (this.mVVDatas.containsKey(57)) {
            mPlayerCommonMap.put("isdm", this.mVVDatas.get(57));
        }
        if (this.mVVDatas.containsKey(59)) {
            mPlayerCommonMap.put("duby", this.mVVDatas.get(59));
        }
        if (this.mVVDatas.containsKey(26)) {
            mPlayerCommonMap.put("ra", this.mVVDatas.get(26));
        }
        if (this.mVVDatas.containsKey(58)) {
            mPlayerCommonMap.put("ispre", this.mVVDatas.get(58));
        }
        if (this.mVVDatas.containsKey(81)) {
            mPlayerCommonMap.put("isdcdu", this.mVVDatas.get(81));
        }
        if (this.mVVDatas.containsKey(70)) {
            mPlayerCommonMap.put("fan", this.mVVDatas.get(70));
        }
        if (this.mVVDatas.containsKey(62)) {
            mPlayerCommonMap.put("grayv", this.mVVDatas.get(62));
        }
        if (this.mVVDatas.containsKey(3)) {
            mPlayerCommonMap.put("play_t", this.mVVDatas.get(3));
        }
        if (this.mVVDatas.containsKey(85)) {
            mPlayerCommonMap.put("adcrid", this.mVVDatas.get(85));
        }
        if (this.mVVDatas.containsKey(82)) {
            mPlayerCommonMap.put("stauto", this.mVVDatas.get(82));
        }
        if (this.mVVDatas.containsKey(59)) {
            mPlayerCommonMap.put("dolbyh", this.mVVDatas.get(59));
        }
        // parseAlbumExtInfo must run before parseCardInfo, because it sets mS2/mS3/mS4, which
        // decide whether card info may fill s2/s3/s4.
        parseClt(mPlayerCommonMap);
        parseAlbumExtInfo(mPlayerCommonMap);
        parseCardInfo(mPlayerCommonMap);
        updateResolution(mPlayerCommonMap);
        if (this.mVVDatas.containsKey(84)) {
            mPlayerCommonMap.put("adplt", this.mVVDatas.get(84));
        }
        if (this.mVVDatas.containsKey(33)) {
            mPlayerCommonMap.put("fatherid", this.mVVDatas.get(33));
        }
        if (this.mVVDatas.containsKey(78)) {
            mPlayerCommonMap.put("isot", this.mVVDatas.get(78));
        }
        if (this.mVVDatas.containsKey(71)) {
            mPlayerCommonMap.put("upid", this.mVVDatas.get(71));
        }
        if (this.mVVDatas.containsKey(10)) {
            mPlayerCommonMap.put("ntwk", this.mVVDatas.get(10));
        }
        // Runs last, so non-empty entries from updateBizVV2Data override any computed key. The
        // returned map is the shared field, not a copy.
        mergeBizVV2Map(mPlayerCommonMap);
        return mPlayerCommonMap;
    }

    /**
     * Example: with hashCode 12345 at millis 987, the result is "qos_12345_987".
     */
    private String generateQosId() {
        return "qos_" + hashCode() + "_" + System.currentTimeMillis();
    }

    /**
     * Builds the default JSON stored at key 83, which parseStatExt and parseStatExt2 read back.
     * "hwt" is "2" on an HD device and "1" otherwise.
     */
    private String generateStatExt() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isswin", "0");
            jsonObject.put("iszoomai", "0");
            jsonObject.put("svit", "0");
            jsonObject.put("citime", String.valueOf(PingbackSessionHelper.getSessionTime()));
            jsonObject.put("r_switch", "0");
            jsonObject.put("hwt", PlatformUtil.isHdDevice(QyContext.getAppContext()) ? "2" : "1");
            String fakeNum = PlayerTrafficHelper.getFakeIdPingbackValue();
            String pnoper = PlayerTrafficHelper.getOperatorPingbackValue();
            jsonObject.put("fakenum", TextUtils.isEmpty(fakeNum) ? "" : fakeNum);
            // A missing fake id becomes "" and a missing operator becomes the text "null".
            // parseStatExt copies only non-empty values, so the "null" text is passed on but an
            // empty fakenum is not.
            jsonObject.put("pnoper", TextUtils.isEmpty(pnoper) ? "null" : pnoper);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String generateVV2Id() {
        return "v2_" + hashCode() + "_" + System.currentTimeMillis();
    }

    private String generateVVId() {
        return hashCode() + "_" + System.currentTimeMillis();
    }

    /**
     * Returns "" unless the native core is ready or loaded. An UnsatisfiedLinkError from the
     * native call is logged and also gives "". Because generatePlayErrorMap caches only a
     * non-empty result, an empty result is looked up again on the next call.
     */
    private String getCpuPlatform() {
        if (!DownloadController.getInstance().isNativeCoreReady()) {
            if (!DownloadController.getInstance().isNativeCoreLoaded()) {
                return "";
            }
        }
        try {
            return CpuInfos.GetPlatform();
        } catch (UnsatisfiedLinkError e) {
            ExceptionLogger.log(e);
            return "";
        }
    }

    // 获取isrs信息
    private String getIsrsInfo() {
        // Gives "1" only when mBstp passes the numeric and non-empty checks and parses to 3, and
        // key 70 is exactly "1". Example: bstp "3" with key 70 "1" gives "1"; bstp "2" or key 70
        // "" gives "0".
        String subTitleStatus = mVVDatas.get(70);

        boolean isPlayStuck = StringUtils.isNumeric(mBstp) && !StringUtils.isEmpty(mBstp)
                && StringUtils.parseInt(mBstp, 0) == 3;

        if (isPlayStuck && "1".equals(subTitleStatus)) {
            return "1";
        }

        return "0";
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Seeds the table with defaults so generateParam has values for these columns before any
        // playback data arrives. Key 4 gets the time text from DateUtils2.now().
        String downloadTime = DateUtils2.now();
        mVVDatas.put(0, "");
        mVVDatas.put(1, "");
        mVVDatas.put(2, "");
        mVVDatas.put(3, "0");
        mVVDatas.put(4, downloadTime);
        mVVDatas.put(14, "");
        mVVDatas.put(15, "");
        mVVDatas.put(16, "");
        mVVDatas.put(17, "");
        mVVDatas.put(18, "");
        mVVDatas.put(19, "0");
        mVVDatas.put(20, "0");
        mVVDatas.put(21, "1");
        mVVDatas.put(22, "0");
        mVVDatas.put(23, "0");
        mVVDatas.put(24, "0");
        mVVDatas.put(25, "0");
        mVVDatas.put(26, "");
        mVVDatas.put(27, "");
        mVVDatas.put(28, "0");
        mVVDatas.put(29, "");
        mVVDatas.put(30, "");
        mVVDatas.put(32, "");
        mVVDatas.put(33, "");
        mVVDatas.put(35, ""); // player
        mVVDatas.put(36, "");
        mVVDatas.put(39, "");
        mVVDatas.put(42, "");
        mVVDatas.put(43, "0");
        mVVDatas.put(44, "0");
        mVVDatas.put(47, "");
        mVVDatas.put(48, "");
        mVVDatas.put(49, "0"); // errorcode
        mVVDatas.put(50, "");
        mVVDatas.put(51, "");
        mVVDatas.put(53, "");
        mVVDatas.put(54, ""); // skldtm
        mVVDatas.put(55, ""); // nldtms
        mVVDatas.put(56, "0");
        mVVDatas.put(57, "0"); // isdm
        mVVDatas.put(58, "0"); // ispre
        mVVDatas.put(59, "0"); // duby
        mVVDatas.put(60, "");
        mVVDatas.put(61, generateDefaultAlbumExtInfo());
        mVVDatas.put(68, "");
        mVVDatas.put(69, "");
        mVVDatas.put(70, ""); // fan
        mVVDatas.put(71, "");
        mVVDatas.put(73, ""); // eptm
        mVVDatas.put(74, "0");
        mVVDatas.put(75, ""); // isrs
        mVVDatas.put(76, "0"); // vrtm
        mVVDatas.put(78, "0"); // isot
        mVVDatas.put(79, "0");
        mVVDatas.put(80, "");
        mVVDatas.put(81, ""); // isdcdu
        mVVDatas.put(82, "0"); // stauto
        mVVDatas.put(83, generateStatExt()); // statExt
        mVVDatas.put(84, "");
        mVVDatas.put(85, ""); // adcrid

        // These run after the seed list, so the login value replaces the "" seeded at key 81. Key
        // 34 is set only here.
        int vvStat = PlayerTrafficHelper.getPlayerVVStat();
        mVVDatas.put(34, vvStat + ""); // vvstat
        int status = PlayerTrafficHelper.getInitLoginPingbackValue();
        mVVDatas.put(81, status + ""); // isdcdu
    }

    /**
     * All four flags start at "0"; updateAudioTrackMap only ever sets them to "1".
     */
    private void initAudioTrackMap() {
        // 音轨切换打点id
        mAudioTrackId = "audio_" + hashCode() + "_" + System.currentTimeMillis();
        mAudioTrackMap.put("useDolby", "0");
        mAudioTrackMap.put("useHiRes", "0");
        mAudioTrackMap.put("useIqhimero", "0");
        mAudioTrackMap.put("useYueyin", "0");
    }

    /**
     * Returns the configured client type, or "1" when it is empty.
     */
    private String initClientType(Context context) {
        if (!TextUtils.isEmpty(PlayerCommonParameterHelper.getClientType())) {
            return String.valueOf(PlayerCommonParameterHelper.getClientType());
        } else {
            return "1";
        }
    }

    /**
     * An empty network type is reported as "0".
     */
    private String initNetWork(Context context) {
        String networkType = NetworkUtils2.getNetworkType(context);
        if (StringUtils.isEmpty(networkType)) {
            networkType = "0";
        }
        return networkType;
    }

    private void initVV2() {
        // setStimestamp
        long sTimestamp = System.currentTimeMillis();
        // "stime" holds the construction time; updatePlayerStuckMap uses the same key name for
        // stuck data only in its own map.
        mVV2Map.put("stime", String.valueOf(sTimestamp));
        // duby
        mVV2Map.put("duby", "0");
        // dolbyh
        mVV2Map.put("dolbyh", "0");
        // 是否是历史缓存
        mVV2Map.put("ishis", "0");
        // 预加载duby
        mVV2Map.put("premduby", "0");
        mVV2Map.put("isloop", "0");

        // Computed once at construction, so a later timezone change is not seen in mVV2Map.
        String timeZone = getTimeTimeZone();
        mVV2Map.put("timezone", timeZone);
        // 初始化类型
        int initType = QyContext.getInitType();
        // Both init types are written again by generateVVNewMap on each call, but here only once.
        mVV2Map.put("inittype", initType + "");
        String initsType = QyContext.getInitStartType();
        if (!TextUtils.isEmpty(initsType)) {
            mVV2Map.put("inistype", initsType);
        } else {
            mVV2Map.put("inistype", "");
        }
    }

    /**
     * Default flags for mVV2NewMap. Because updateVV2NewData skips empty values, these defaults
     * stay unless a non-empty value replaces them.
     */
    private void initVV2New() {
        // duby
        mVV2NewMap.put("duby", "0");
        // dolbyh
        mVV2NewMap.put("dolbyh", "0");
        // 是否是历史缓存
        mVV2NewMap.put("ishis", "0");
        // 预加载duby
        mVV2NewMap.put("premduby", "0");
        // replay
        mVV2NewMap.put("replay", "0");
    }

    /**
     * Copies only pairs whose key and value are both non-empty. An empty value stored through
     * updateBizVV2Data therefore never clears a computed field.
     */
    private void mergeBizVV2Map(ConcurrentHashMap<String, String> commonMap) {
        if (mVBizVV2Map != null) {
            for (Map.Entry<String, String> entry : mVBizVV2Map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    commonMap.put(key, value);
                }
            }
        }
    }

    /**
     * Same filtering as mergeBizVV2Map, applied to the new-map extras.
     */
    private void mergeBizVV2NewMap(ConcurrentHashMap<String, String> commonMap) {
        if (!mVV2BizNewMap.isEmpty()) {
            for (Map.Entry<String, String> entry : mVV2BizNewMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    commonMap.put(key, value);
                }
            }
        }
    }


    // VV首次秒起
    private void mergeFastData(ConcurrentHashMap<String, String> sourceMap) {
        // Acts only when initCommonValue marked fast mode by setting key 89 to "1". It then
        // overrides "r" with key 90 and adds "second_cate" (key 91) and "ctt" (key 92) when they
        // are non-empty. It runs after "r" is set from key 14, so the fast value wins.
        if (mVVDatas != null) {
            if ("1".equals(mVVDatas.get(89))) {
                if (!TextUtils.isEmpty(mVVDatas.get(90))) {
                    sourceMap.put("r", mVVDatas.get(90));
                }
                if (!TextUtils.isEmpty(mVVDatas.get(91))) {
                    sourceMap.put("second_cate", mVVDatas.get(91));
                }
                if (!TextUtils.isEmpty(mVVDatas.get(92))) {
                    sourceMap.put("ctt", mVVDatas.get(92));
                }
            }
        }
    }

    /**
     * Copies non-empty pairs only; a null map (no updateQosData call yet) adds nothing.
     */
    private void mergeQosMap(ConcurrentHashMap<String, String> sourceMap) {
        if (mQosDataMap != null) {
            for (Map.Entry<String, String> entry : mQosDataMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    sourceMap.put(key, value);
                }
            }
        }
    }

    /**
     * Reads the JSON at key 61. optString returns "" for absent fields, so unconditional puts such
     * as "stype", "preview" and "u2" become "" when the field is missing. Invalid JSON is logged
     * and the target is left as it was.
     */
    private void parseAlbumExtInfo(ConcurrentHashMap<String, String> sourceMap) {
        String albumExtInfo = mVVDatas.get(61);
        if (!TextUtils.isEmpty(albumExtInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(albumExtInfo);
                String isShortV = jsonObject.optString("isshortv");
                String preview = jsonObject.optString("preview");
                String isCahe = jsonObject.optString("iscache");
                String ps2 = jsonObject.optString("ps2");
                String ps3 = jsonObject.optString("ps3");
                String ps4 = jsonObject.optString("ps4");

                String s2 = jsonObject.optString("s2");
                String s3 = jsonObject.optString("s3");
                String s4 = jsonObject.optString("s4");

                String u2 = jsonObject.optString("u2");
                String pu2 = jsonObject.optString("pu2");
                String smu = jsonObject.optString("smu");
                String iqid2 = jsonObject.optString("iqid2");
                String biqid2 = jsonObject.optString("biqid2");
                String unionId2 = jsonObject.optString("unionid2");
                String replay = jsonObject.optString("replay");
                String endTp = jsonObject.optString("endtp");
                String replyType = jsonObject.optString("reltyp");
                String playerType = jsonObject.optString("playerType");
                // "vvauto" defaults to "2" when the JSON lacks it.
                String vvAuto = jsonObject.optString("vvauto", "2");
                String e = jsonObject.optString("e");
                String rOriginl = jsonObject.optString("r_originl");
                String rType = jsonObject.optString("rtype");
                String bkt = jsonObject.optString("r_bkt");
                // The JSON field "rtype" is reported as "stype".
                sourceMap.put("stype", rType);
                // "isshortv" is filled only if the target has no non-empty value yet, so an
                // earlier value is kept.
                if (TextUtils.isEmpty(sourceMap.get("isshortv"))) {
                    sourceMap.put("isshortv", isShortV);
                }
                sourceMap.put("preview", preview);
                // The JSON field "iscache" is written under the key "iscahe".
                sourceMap.put("iscahe", isCahe);
                if (!TextUtils.isEmpty(ps2)) {
                    sourceMap.put("ps2", ps2);
                }
                if (!TextUtils.isEmpty(ps3)) {
                    sourceMap.put("ps3", ps3);
                }
                if (!TextUtils.isEmpty(ps4)) {
                    sourceMap.put("ps4", ps4);
                }
                // Remembering s2/s3/s4 here stops parseCardInfo from writing its own values for
                // these keys later.
                if (!TextUtils.isEmpty(s2)) {
                    sourceMap.put("s2", s2);
                    mS2 = s2;
                }
                if (!TextUtils.isEmpty(s3)) {
                    sourceMap.put("s3", s3);
                    mS3 = s3;
                }
                if (!TextUtils.isEmpty(s4)) {
                    sourceMap.put("s4", s4);
                    mS4 = s4;
                }
                sourceMap.put("u2", u2);
                // These guards check mVV2Map, even when the target is mPlayerCommonMap. A value
                // already present there (for example from update2Data or an earlier
                // generateVV2Map) blocks the JSON value.
                if (TextUtils.isEmpty(mVV2Map.get("pu2"))) {
                    sourceMap.put("pu2", pu2);
                }
                sourceMap.put("smu", smu);
                sourceMap.put("iqid2", iqid2);
                sourceMap.put("biqid2", biqid2);
                sourceMap.put("unionid2", unionId2);
                if (TextUtils.isEmpty(mVV2Map.get("replay"))) {
                    sourceMap.put("replay", replay);
                }
                // Written only when non-empty, so the "endtp" = "1" set in initCommonValue stays
                // otherwise.
                if (!TextUtils.isEmpty(endTp)) {
                    sourceMap.put("endtp", endTp);
                }
                sourceMap.put("reltyp", replyType);
                sourceMap.put("plyert", playerType);
                if (TextUtils.isEmpty(mVV2Map.get("vvauto"))) {
                    sourceMap.put("vvauto", vvAuto);
                }
                if (TextUtils.isEmpty(mVV2Map.get("e"))) {
                    sourceMap.put("e", e);
                }
                sourceMap.put("r_originl", rOriginl);
                // The JSON field "r_bkt" is reported as "bkt".
                if (TextUtils.isEmpty(mVV2Map.get("bkt"))) {
                    sourceMap.put("bkt", bkt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Smaller variant for mVV2NewMap: copies only ps2–ps4 (when non-empty), "vvauto" (default "2")
     * and "plyert". It neither caches s-values nor checks mVV2Map.
     */
    private void parseAlbumExtInfo2(ConcurrentHashMap<String, String> sourceMap) {
        String albumExtInfo = mVVDatas.get(61);
        if (!TextUtils.isEmpty(albumExtInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(albumExtInfo);
                String ps2 = jsonObject.optString("ps2");
                String ps3 = jsonObject.optString("ps3");
                String ps4 = jsonObject.optString("ps4");
                String playerType = jsonObject.optString("playerType");
                String vvAuto = jsonObject.optString("vvauto", "2");
                if (!TextUtils.isEmpty(ps2)) {
                    sourceMap.put("ps2", ps2);
                }
                if (!TextUtils.isEmpty(ps3)) {
                    sourceMap.put("ps3", ps3);
                }
                if (!TextUtils.isEmpty(ps4)) {
                    sourceMap.put("ps4", ps4);
                }
                sourceMap.put("vvauto", vvAuto);
                sourceMap.put("plyert", playerType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits key 53 as "first,second:third". Example: "A,B:C" gives s2/ps2 = A, s3/ps3 = B, s4/ps4
     * = C, and spos/pspos = C. With "A,B:C:D", the last colon splits it, giving s3 = "B:C" and s4
     * = "D". With "A,B" (no colon), only the first part is used.
     */
    private void parseCardInfo(ConcurrentHashMap<String, String> sourceMap) {
        String sinfo = mVVDatas.get(53);
        if (!TextUtils.isEmpty(sinfo)) {
            String[] arrParams = sinfo.split(",");
            if (arrParams.length > 0 && !TextUtils.isEmpty(arrParams[0])) {
                // s2 is written only when the album ext JSON supplied none. ps2 is written only
                // when mVV2Map has none, even if the target is a different map.
                if (TextUtils.isEmpty(mS2)) {
                    sourceMap.put("s2", arrParams[0]);
                }
                if (TextUtils.isEmpty(mVV2Map.get("ps2"))) {
                    sourceMap.put("ps2", arrParams[0]);
                }
            }
            if (arrParams.length >= 2 && !TextUtils.isEmpty(arrParams[1])) {
                int lastIndex = arrParams[1].lastIndexOf(":");
                if (lastIndex != -1) {
                    String value = arrParams[1].substring(0, lastIndex);
                    if (!TextUtils.isEmpty(value)) {
                        if (TextUtils.isEmpty(mS3)) {
                            sourceMap.put("s3", value);
                        }
                        if (TextUtils.isEmpty(mVV2Map.get("ps3"))) {
                            sourceMap.put("ps3", value);
                        }
                    }
                    // Skips s4/ps4 when the colon is the last character. For example, "A,B:"
                    // yields only s3 = B.
                    if (lastIndex + 1 < arrParams[1].length()) {
                        value = arrParams[1].substring(lastIndex + 1);
                        if (!TextUtils.isEmpty(value)) {
                            if (TextUtils.isEmpty(mS4)) {
                                sourceMap.put("s4", value);
                            }
                            if (TextUtils.isEmpty(mVV2Map.get("ps4"))) {
                                sourceMap.put("ps4", value);
                            }
                        }
                    }
                    // Taken again without the s4 guards, so spos and pspos are set whenever text
                    // follows the last colon, even when s4/ps4 were kept from another source.
                    value = arrParams[1].substring(lastIndex + 1);
                    if (!TextUtils.isEmpty(value)) {
                        sourceMap.put("spos", value);
                        sourceMap.put("pspos", value);
                    }
                }
            }
        }
    }

    /**
     * Variant for mVV2NewMap: each ps key is filled only when the target itself has no value for
     * it. There are no s2/s3/s4 and no pspos.
     */
    private void parseCardInfo2(ConcurrentHashMap<String, String> sourceMap) {
        String sinfo = mVVDatas.get(53);
        if (!TextUtils.isEmpty(sinfo)) {
            String[] arrParams = sinfo.split(",");
            if (arrParams.length > 0 && !TextUtils.isEmpty(arrParams[0])) {
                if (TextUtils.isEmpty(sourceMap.get("ps2"))) {
                    sourceMap.put("ps2", arrParams[0]);
                }
            }
            if (arrParams.length >= 2 && !TextUtils.isEmpty(arrParams[1])) {
                int lastIndex = arrParams[1].lastIndexOf(":");
                if (lastIndex != -1) {
                    String value = arrParams[1].substring(0, lastIndex);
                    if (!TextUtils.isEmpty(value)) {
                        if (TextUtils.isEmpty(sourceMap.get("ps3"))) {
                            sourceMap.put("ps3", value);
                        }
                    }
                    if (lastIndex + 1 < arrParams[1].length()) {
                        value = arrParams[1].substring(lastIndex + 1);
                        if (!TextUtils.isEmpty(value)) {
                            if (TextUtils.isEmpty(sourceMap.get("ps4"))) {
                                sourceMap.put("ps4", value);
                            }
                        }
                    }
                    value = arrParams[1].substring(lastIndex + 1);
                    if (!TextUtils.isEmpty(value)) {
                        sourceMap.put("spos", value);
                    }
                }
            }
        }
    }

    /**
     * "clt" is copied from key 16 only when key 15 is exactly "27"; otherwise it is "". init seeds
     * key 15 with "".
     */
    private void parseClt(ConcurrentHashMap<String, String> sourceMap) {
        if (mVVDatas.get(15).equals("27")) {
            sourceMap.put("clt", mVVDatas.get(16));
        } else {
            sourceMap.put("clt", "");
        }
    }

    /**
     * Reads the stat-ext JSON at key 83 and renames "iszoomai" to "zoomai" and "isswin" to "wint".
     * Unconditional puts write "" for absent fields; "svit" defaults to "0". The four fields at
     * the end are copied only when non-empty. Invalid JSON is logged and nothing is written.
     */
    private void parseStatExt(ConcurrentHashMap<String, String> sourceMap) {
        String statExtInfo = mVVDatas.get(83);
        if (!TextUtils.isEmpty(statExtInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(statExtInfo);
                String zoomai = jsonObject.optString("iszoomai");
                String wint = jsonObject.optString("isswin");
                String thmid = jsonObject.optString("thmid");
                String abtest = jsonObject.optString("abtest");
                String grpid = jsonObject.optString("grpid");
                String prtype = jsonObject.optString("prtype");
                String citime = jsonObject.optString("citime");
                String svit = jsonObject.optString("svit", "0");
                String side = jsonObject.optString("r_switch");
                String plypaget = jsonObject.optString("plypaget");
                String clipid = jsonObject.optString("clipid");
                String cmadcnt = jsonObject.optString("cmadcnt");
                String cmadtm = jsonObject.optString("cmadtm");
                String hwt = jsonObject.optString("hwt");
                String codecfm = jsonObject.optString("codecfm");
                String sptno = jsonObject.optString("sptno");
                String pnOper = jsonObject.optString("pnoper");
                String fakeNum = jsonObject.optString("fakenum");
                String biz = jsonObject.optString("biz");
                String intactExt = jsonObject.optString("intact_ext", "");
                String rArea = jsonObject.optString("r_area");

                sourceMap.put("zoomai", zoomai);
                sourceMap.put("wint", wint);
                sourceMap.put("thmid", thmid);
                sourceMap.put("abtest", abtest);
                sourceMap.put("grpid", grpid);
                sourceMap.put("prtype", prtype);
                sourceMap.put("citime", citime);
                sourceMap.put("svit", svit);
                sourceMap.put("r_switch", side);
                sourceMap.put("clipid", clipid);
                sourceMap.put("hwt", hwt);
                sourceMap.put("cmadcnt", cmadcnt);
                sourceMap.put("cmadtm", cmadtm);
                sourceMap.put("codecfm", codecfm);
                sourceMap.put("sptno", sptno);
                sourceMap.put("biz", biz);
                sourceMap.put("intact_ext", intactExt);

                if (!TextUtils.isEmpty(plypaget)) {
                    sourceMap.put("plypaget", plypaget);
                }
                if (!TextUtils.isEmpty(pnOper)) {
                    sourceMap.put("pnoper", pnOper);
                }
                if (!TextUtils.isEmpty(fakeNum)) {
                    sourceMap.put("fakenum", fakeNum);
                }
                if (!TextUtils.isEmpty(rArea)) {
                    sourceMap.put("r_area", rArea);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subset of parseStatExt for mVV2NewMap. It keeps the same "zoomai" rename and the same
     * non-empty checks for "pnoper" and "fakenum".
     */
    private void parseStatExt2(ConcurrentHashMap<String, String> sourceMap) {
        String statExtInfo = mVVDatas.get(83);
        if (!TextUtils.isEmpty(statExtInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(statExtInfo);
                String zoomai = jsonObject.optString("iszoomai");
                String grpid = jsonObject.optString("grpid");
                String prtype = jsonObject.optString("prtype");
                String clipid = jsonObject.optString("clipid");

                String codecfm = jsonObject.optString("codecfm");
                String pnOper = jsonObject.optString("pnoper");
                String fakeNum = jsonObject.optString("fakenum");
                String svit = jsonObject.optString("svit", "0");

                sourceMap.put("zoomai", zoomai);
                sourceMap.put("grpid", grpid);
                sourceMap.put("prtype", prtype);
                sourceMap.put("clipid", clipid);
                sourceMap.put("codecfm", codecfm);
                sourceMap.put("svit", svit);
                if (!TextUtils.isEmpty(pnOper)) {
                    sourceMap.put("pnoper", pnOper);
                }
                if (!TextUtils.isEmpty(fakeNum)) {
                    sourceMap.put("fakenum", fakeNum);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dumps the whole table at error level under the tag PLAY_SDK_VV, in the map's iteration
     * order, which the class does not guarantee to follow key order. Only generateParam calls it,
     * and only in debug.
     */
    private void printVVParam(String source) {
        StringBuilder sb = new StringBuilder();
        sb.append("print VV param, source= ").append(source).append(". ");
        for (Map.Entry<Integer, String> entry : mVVDatas.entrySet()) {
            sb.append(entry.getKey())
                    .append(": ")
                    .append(entry.getValue())
                    .append("; ");
        }
        PlayerSdkLog.e("PLAY_SDK_VV", sb.toString());
    }

    // 部分VV上报数据需要在生成播放字符串前做更新
    private void updatePartVVDataBeforeGenerate() {
        // Recomputes isrs at key 75 from the latest mBstp and key 70, so generateParam reports the
        // current value.
        String isrs = getIsrsInfo();
        mVVDatas.put(75, isrs);
        String isVideo2 = mVVDatas.get(22);
        // When key 22 is "0", key 25 is forced to "0". Key 25 is also the source of "pt", so later
        // generateVV2Map and generateVVNewMap calls report pt = 0.
        if (TextUtils.equals(ERRCODE_NO_ERROR, isVideo2)) {
            mVVDatas.put(25, "0");
        }
    }

    private void updateResolution(ConcurrentHashMap<String, String> sourceMap) {
        // Key 8 has the form "resolution,other", where either part may be the text "null".
        // Example: "1080x1920,null" sets "re" = "1080x1920" and leaves "vre" as it was. An empty
        // or absent key 8 sets both to "".
        String resolution = mVVDatas.get(8);
        if (TextUtils.isEmpty(resolution)) {
            sourceMap.put("vre", "");
            sourceMap.put("re", "");
            return;
        }
        String[] arrResolution = resolution.split(",");
        if (!arrResolution[0].equals("null")) {
            sourceMap.put("re", arrResolution[0]);
        }
        if (!arrResolution[1].equals("null")) {
            sourceMap.put("vre", arrResolution[1]);
        }
    }

    /**
     * Adds value to the number stored at key. An empty or absent entry counts as 0, and text that
     * does not parse uses the default 0. Example: "120" plus 30 stores "150". The lock is shared
     * only with the other append; update and mergeJsonStr do not take it.
     */
    synchronized void append(int key, long value) {
        String prevDownload = mVVDatas.get(key);
        long valueDownload = 0;
        if (!TextUtils.isEmpty(prevDownload)) {
            valueDownload = StringUtils.parseLong(prevDownload, 0);
        }
        valueDownload += value;
        mVVDatas.put(key, valueDownload + "");
    }

    /**
     * 生成VV播放参数
     *
     * @return 播放参数
     */
    String generateParam(String source) {
        // Must run first, so the isrs column and the key 25 reset appear in this string.
        updatePartVVDataBeforeGenerate();
        StringBuilder pb = new StringBuilder();
        // 从索引3开始拼接
        int i = 3;
        // Stops at key 85 (adcrid), the highest key seeded by init. Keys 0..85 are seeded, with
        // gaps (5-13 and 37-46 are filled by initCommonValue, but 31, 77, 86-87 never are). Keys
        // 88-92 hold the total duration and fast-start data and are not part of this string.
        // Missing keys are skipped, so the output has no empty column for them.
        while (i <= 85) {
            // An entry that exists with value "" still produces an empty column between tabs.
            String value = mVVDatas.get(i);
            if (value != null) {
                pb.append(mVVDatas.get(i)).append(TAB);
            }
            i++;
        }
        // 除去最后一个分隔tab
        if(pb.length()>0){
            // Removes only the trailing separator. With no values at all, the result is "".
            pb.deleteCharAt(pb.length() - 1);
        }
        if (PlayerSdkLog.isDebug()) {
            printVVParam(source);
        }
        return pb.toString();
    }

    /**
     * Unlike the other generators, this builds a fresh map on each call. ConcurrentHashMap rejects
     * null values, so "ve" and key 63 (set only by initCommonValue) must exist first.
     */
    public ConcurrentHashMap<String, String> generatePlayErrorMap(String key) {
        ConcurrentHashMap<String, String> errorParams = new ConcurrentHashMap<>();
        errorParams.put("ve", mVV2Map.get("ve"));
        errorParams.put("de", mVVDatas.get(63));
        errorParams.put("player", mVVDatas.get(35));
        errorParams.put("ec", mVVDatas.get(49));
        errorParams.put("loadtm", mVVDatas.get(23));
        errorParams.put("adreqtm", mVVDatas.get(20));
        errorParams.put("skldtm", mVVDatas.get(54));
        errorParams.put("nldtms", mVVDatas.get(55));
        // s and ps values are copied from mVV2Map only when non-empty, so they reflect the last
        // generateVV2Map, parse or update2Data result.
        String s2 = mVV2Map.get("s2");
        if (StringUtils.isNotEmpty(s2)) {
            errorParams.put("s2", s2);
        }
        String s3 = mVV2Map.get("s3");
        if (StringUtils.isNotEmpty(s3)) {
            errorParams.put("s3", s3);
        }
        String s4 = mVV2Map.get("s4");
        if (StringUtils.isNotEmpty(s4)) {
            errorParams.put("s4", s4);
        }
        String ps2 = mVV2Map.get("ps2");
        if (StringUtils.isNotEmpty(ps2)) {
            errorParams.put("ps2", ps2);
        }
        String ps3 = mVV2Map.get("ps3");
        if (StringUtils.isNotEmpty(ps3)) {
            errorParams.put("ps3", ps3);
        }
        String ps4 = mVV2Map.get("ps4");
        if (StringUtils.isNotEmpty(ps4)) {
            errorParams.put("ps4", ps4);
        }
        // The CPU platform is looked up until a non-empty value is found, then reused from mCpu.
        if (TextUtils.isEmpty(mCpu)) {
            mCpu = getCpuPlatform();
        }
        if (!TextUtils.isEmpty(mCpu)) {
            errorParams.put("cpu", mCpu);
        }
        errorParams.put("core_num", PlayCoreReferenceMonitor.getBigCoreNum() + "");
        // 是否属于低端机 (0 其他，1 低端机，2 更低端机)
        errorParams.put("v_lowdev", DeviceUtil.isLowEndDevice(QyContext.getAppContext(), DeviceUtil.LEVEL.BAD) ? "2" : (DeviceUtil.isLowEndDevice(QyContext.getAppContext(), DeviceUtil.LEVEL.LOW) ? "1" : "0"));
        // 处于限流时候标记字段
        errorParams.put("is_net_sens", PlayerTrafficHelper.isTrafficSensitive() ? "1" : "0");
        // "adtl" comes from the "adtm" field of the stat-ext JSON and is "" when the field is
        // absent; invalid JSON is logged and "adtl" is left out.
        String statExtInfo = mVVDatas.get(83);
        if (!TextUtils.isEmpty(statExtInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(statExtInfo);
                errorParams.put("adtl", jsonObject.optString("adtm", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        errorParams.put("full_core_logic", "V2");

        // Runs last, so QoS entries override any key above, including "full_core_logic".
        mergeQosMap(errorParams);

        if (PlayerSdkLog.isDebug()) {
            printNewPingbackParam("print play error param, source= ", key, errorParams);
        }
        return errorParams;
    }

    /**
     * Rewrites the shared mVV2Map and returns it. Values read from the table must be non-null,
     * because ConcurrentHashMap rejects nulls; initCommonValue fills keys such as 13, 41, 63 and
     * 67 that init does not.
     */
    ConcurrentHashMap<String, String> generateVV2Map(String source) {
        mVV2Map.put("oaid", QyContext.getOaid(QyContext.getAppContext()));
        mVV2Map.put("c1", mVVDatas.get(17));
        mVV2Map.put("r", mVVDatas.get(14));
        mVV2Map.put("de", mVVDatas.get(63));
        // "sid" is key 63 with the session sequence appended by PingbackSessionHelper, while "de"
        // keeps the raw key 63.
        String sid = mVVDatas.get(63);
        sid = PingbackSessionHelper.appendSessionSeq(sid);
        mVV2Map.put("sid", sid);
        boolean isMiniMode = PlayerCommonParameterHelper.isMiniMode();
        String minimode = isMiniMode ? "1" : "0";
        /**
         *  tagemode	global	1: 未成年 ;2: 长辈,
         *  缺省或0: 青春模式外
         */
        boolean isEldMode = PlayerSwitchHelper.isTalriTia();
        // The elder mode is checked first and wins: "2" for elder, otherwise "1" for teen,
        // otherwise "0".
        String ldmode = isEldMode ? "2" : "0";
        if (!isEldMode) {
            boolean isTeenMode = TeenModeAdapterUtils.isTeenMode();
            ldmode = isTeenMode ? "1" : "0";
        }
        mVV2Map.put("tagemode", ldmode);
        mVV2Map.put("minimode", minimode);
        mVV2Map.put("v", mVVDatas.get(13));
        String strPT = mVVDatas.get(25);
        long pt = 0;
        if (!TextUtils.isEmpty(strPT)) {
            // "pt" is key 25 parsed as a long, and 0 when it is empty.
            pt = Long.parseLong(strPT);
        }
        mVV2Map.put("pt", String.valueOf(pt));
        String vipType = PassportHelper2.getAllVipTypes();
        if (TextUtils.isEmpty(vipType)) {
            mVV2Map.put("hu", "-1");
        } else {
            mVV2Map.put("hu", vipType);
        }
        mVV2Map.put("isdm", mVVDatas.get(57));
        parseClt(mVV2Map);
        // Same order as generatePlayerCommonMap: parseAlbumExtInfo caches s-values before
        // parseCardInfo checks them.
        parseAlbumExtInfo(mVV2Map);
        parseCardInfo(mVV2Map);
        // With the switch on, "tm" becomes pt only when key 43 is more than twice key 88;
        // otherwise "tm" keeps its earlier value. Example: key 43 = 500 and key 88 = 200 gives 500
        // > 400, so tm = pt; key 43 = 300 leaves tm unchanged. With the switch off, tm is key 43.
        if (PlayerSwitchHelper.isSupportCorrectVV()) {
            if (ValueParser.toLong2(mVVDatas.get(43), 0) > ValueParser.toLong2(mVVDatas.get(88), 0) * 2) {
                mVV2Map.put("tm", String.valueOf(pt));
            }
        } else {
            mVV2Map.put("tm", mVVDatas.get(43));
        }
        mVV2Map.put("ispre", mVVDatas.get(58));
        mVV2Map.put("utype", mVVDatas.get(41));
        mVV2Map.put("fan", mVVDatas.get(70));
        mVV2Map.put("grayv", mVVDatas.get(62));
        mVV2Map.put("play_t", mVVDatas.get(3));
        mVV2Map.put("dolbyh", mVVDatas.get(59));
        updateResolution(mVV2Map);
        mVV2Map.put("fatherid", mVVDatas.get(33));
        mVV2Map.put("stauto", mVVDatas.get(82));
        parseStatExt(mVV2Map);
        mVV2Map.put("adplt", mVVDatas.get(84));
        mVV2Map.put("isot", mVVDatas.get(78));
        mVV2Map.put("upid", mVVDatas.get(71));
        mVV2Map.put("isdcdu", mVVDatas.get(81));
        mVV2Map.put("isvideo2", mVVDatas.get(22));
        mVV2Map.put("adcrid", mVVDatas.get(85));
        // "eptm" and "epstat" both take key 73, which initCommonValue fills with the headset flag.
        mVV2Map.put("eptm", mVVDatas.get(73));
        mVV2Map.put("epstat", mVVDatas.get(73));
        mVV2Map.put("vrtm", mVVDatas.get(76));
        mVV2Map.put("qyidv2", mVVDatas.get(67));
        mVV2Map.put("ntwk", mVVDatas.get(10));
        mVV2Map.put("ol_stauth", PlayerSPUtility.getOlStAuth());
        // The extras merge runs before mergeFastData, so a fast-mode "r" overrides an extra "r".
        mergeBizVV2Map(mVV2Map);
        mergeFastData(mVV2Map);

        // This log runs on every call, not only in debug.
        printNewPingbackParam("print VV2 param, source= ", source, mVV2Map);
        return mVV2Map;
    }

    /**
     * Changes and returns the shared mVV2NewMap. Most fields go through updateVV2NewData, which
     * skips empty values, so an empty table entry leaves the earlier map value in place instead of
     * blanking it.
     */
    public ConcurrentHashMap<String, String> generateVVNewMap(String source) {
        String strPT = mVVDatas.get(25);
        long pt = 0;
        if (!TextUtils.isEmpty(strPT)) {
            pt = Long.parseLong(strPT);
        }
        // "pt" uses the same rule as generateVV2Map: key 25 as a long, 0 when empty.
        mVV2NewMap.put("pt", String.valueOf(pt));
        boolean isEldMode = PlayerSwitchHelper.isTalriTia();
        String ldmode = isEldMode ? "2" : "0";
        if (!isEldMode) {
            boolean isTeenMode = TeenModeAdapterUtils.isTeenMode();
            ldmode = isTeenMode ? "1" : "0";
        }
        updateVV2NewData("tagemode", ldmode);
        updateVV2NewData("isdm", mVVDatas.get(57));
        // parseAlbumExtInfo2 must run before parseCardInfo2, because the card step fills ps keys
        // only where the target has none.
        parseAlbumExtInfo2(mVV2NewMap);
        parseCardInfo2(mVV2NewMap);
        updateVV2NewData("ispre", mVVDatas.get(58));
        updateVV2NewData("utype", mVVDatas.get(41));
        updateVV2NewData("play_t", mVVDatas.get(3));
        updateVV2NewData("dolbyh", mVVDatas.get(59));
        updateVV2NewData("stauto", mVVDatas.get(82));
        updateResolution(mVV2NewMap);
        parseStatExt2(mVV2NewMap);
        updateVV2NewData("isot", mVVDatas.get(78));
        updateVV2NewData("isdcdu", mVVDatas.get(81));
        updateVV2NewData("isvideo2", mVVDatas.get(22));
        updateVV2NewData("eptm", mVVDatas.get(73));
        updateVV2NewData("epstat", mVVDatas.get(73));
        updateVV2NewData("vrtm", mVVDatas.get(76));
        updateVV2NewData("ol_stauth", PlayerSPUtility.getOlStAuth());

        // Both init types are put directly and refreshed on each call, so an empty start type is
        // stored as "".
        String initsType = QyContext.getInitStartType();
        if (!TextUtils.isEmpty(initsType)) {
            mVV2NewMap.put("inistype", initsType);
        } else {
            mVV2NewMap.put("inistype", "");
        }
        int initType = QyContext.getInitType();
        mVV2NewMap.put("inittype", initType + "");

        mergeFastData(mVV2NewMap);
        // Runs last, so non-empty new-map extras override everything above, including the
        // fast-mode values.
        mergeBizVV2NewMap(mVV2NewMap);

        if (PlayerSdkLog.isDebug()) {
            printNewPingbackParam("BeatTimeController print VVNew param ", source, mVV2NewMap);
        }
        return mVV2NewMap;
    }

    ConcurrentHashMap<String, String> generateYunBaoChangMap(String source) {
        // "vvauto" is taken from the extras first, then from mVV2Map (set by the last
        // generateVV2Map or update2Data). It is left out when both are empty.
        String vvautoStr = mVBizVV2Map.get("vvauto");
        if (TextUtils.isEmpty(vvautoStr)) {
            vvautoStr = mVV2Map.get("vvauto");
        }
        if (!TextUtils.isEmpty(vvautoStr)) {
            mYunBaoChangMap.put("vvauto", vvautoStr);
        }
        // Key 14 is seeded by init, so "r" has a value even before playback data arrives; "ve" was
        // placed here by initCommonValue.
        mYunBaoChangMap.put("r", mVVDatas.get(14));
        if (mVVDatas.containsKey(17)) {
            mYunBaoChangMap.put("c1", mVVDatas.get(17));
        }
        if (mVVDatas.containsKey(59)) {
            mYunBaoChangMap.put("duby", mVVDatas.get(59));
        }
        return mYunBaoChangMap;
    }

    public String getAudioTrackId() {
        return mAudioTrackId;
    }

    /**
     * Returns the live map; updateAudioTrackMap changes the same instance.
     */
    public ConcurrentHashMap<String, String> getAudioTrackMap() {
        return mAudioTrackMap;
    }

    /**
     * The time at which the object was created, in epoch millis.
     */
    public long getCreateTime() {
        return mCreateTime;
    }

    public String getQosId() {
        return mQosId;
    }

    public String getTimeTimeZone() {
        String result;
        TimeZone tz = TimeZone.getDefault();
        //获取当前时间多少毫秒
        Calendar rightNow = Calendar.getInstance(tz);
        //获取当前时区与对应0时区之间的相差，毫秒
        int time = tz.getOffset(rightNow.getTimeInMillis());
        //换算成分钟
        int h = time / 1000 / 60;
        // The offset is taken at the current instant, so daylight saving is included. Example:
        // +5:30 is 19800000 ms, which is 330 minutes, giving hour 5 and minute 30 and the result
        // "GMT+5:30". For -3:30, h is -210, giving hour 3 and minute 30 and "GMT-3:30". A
        // whole-hour +8 gives "GMT+8".
        int hour = Math.abs(h / 60);
        int minute = Math.abs(h % 60);
        String minuteStr;
        if (minute == 0) {
            minuteStr = String.valueOf(hour);
        } else {
            minuteStr = hour + ":" + minute;
        }
        if (time >= 0) {
            result = "GMT+" + minuteStr;
        } else {
            result = "GMT-" + minuteStr;
        }
        return result;
    }

    public String getVV2Id() {
        return mVV2Id;

    }

    public ConcurrentHashMap<String, String> getVV2Map() {
        return mVV2Map;

    }

    public ConcurrentHashMap<String, String> getVV2NewMap() {
        return mVV2NewMap;
    }

    /**
     * 获取VV数据
     */
    ConcurrentHashMap<Integer, String> getVVDatas() {
        // Returns the live table. Writes through it skip the empty-value check that update
        // applies.
        return mVVDatas;
    }

    public String getVVId() {
        return mVVId;

    }

    /**
     * Fills the device, user and client columns and the fast-start keys, and stores source and
     * speed in the string maps. It should run before the generators, which read these keys. A null
     * deviceInfo falls back to DeviceInfoHelper. A null passport gives uid "", utype "0" and
     * vipstatus "0". playData must be non-null, and source and speed must be non-null because
     * ConcurrentHashMap rejects null values.
     */
    void initCommonValue(Context context, IDeviceInfoAdapter deviceInfo, IPassportAdapter passport,
                         String source, String speed, PlayData playData) {
        if (deviceInfo == null) {
            deviceInfo = DeviceInfoHelper.getDeviceInfoAdapter();
        }
        // 设备ID
        String cupid = deviceInfo.getDeviceId(context);
        // 平台
        String langcode = deviceInfo.getPlatform(context);
        // 操作系统版本
        String os = DeviceUtil.getOsRelease();
        // 设备分辨率
        String res = deviceInfo.getResolution(context);
        // 设备型号
        String net = DeviceUtil.getModelName();
        // 网络连接方式
        String ntwk = initNetWork(context);
        // 用户ID
        String uid = "";
        if (passport != null) {
            uid = passport.getUserId();
        }
        String pk = deviceInfo.getMkey();
        String ver = deviceInfo.getApkVersion(context);
        String dfp = deviceInfo.getDfp(context);
        String grayV = deviceInfo.getGrayVersion();
        String mod = deviceInfo.getMod();
        String de = deviceInfo.getSid();
        // utype 用户登录状态
        String utype = "0";
        if (passport != null) {
            utype = passport.getLoginType() + "";
        }
        // 是否有效会员
        String vipstatus = "0";
        if (passport != null && passport.isValidVip()) {
            vipstatus = "1";
        }

        // clt 客户端类型
        String clt = initClientType(context);
        // 是否为蓝牙耳机状态  0外放，1耳机
        String shbs = DeviceUtils2.isBluetoothHeadsetConnected() ? "1" : "0";
        // Keys 5-13 and 37-73 are filled here, not in init. Until this runs, these keys are
        // missing, and generateParam emits fewer columns.
        mVVDatas.put(5, cupid == null ? "" : cupid);
        // Null values are stored as "", so generateParam keeps a column for these keys.
        mVVDatas.put(6, langcode == null ? "" : langcode);
        mVVDatas.put(7, os == null ? "" : os);
        // Stored in the "resolution,other" form that updateResolution splits. Example: "1080x1920"
        // becomes "1080x1920,null", and an empty value becomes "null,null".
        mVVDatas.put(8, TextUtils.isEmpty(res) ? "null,null" : res + ",null");
        mVVDatas.put(9, net == null ? "" : net);
        mVVDatas.put(10, ntwk == null ? "" : ntwk);
        // A null user id is stored as "0", while a missing passport object gives "".
        mVVDatas.put(11, uid == null ? "0" : uid);
        mVVDatas.put(12, pk == null ? "" : pk);
        mVVDatas.put(13, ver == null ? "" : ver);
        mVVDatas.put(37, "");
        mVVDatas.put(38, "");
        mVVDatas.put(40, vipstatus);
        mVVDatas.put(41, utype == null ? "" : utype);
        mVVDatas.put(45, clt == null ? "" : clt);
        mVVDatas.put(46, "");
        mVVDatas.put(52, "");
        mVVDatas.put(62, grayV == null ? "" : grayV);
        mVVDatas.put(63, de == null ? "" : de);
        mVVDatas.put(64, "");
        mVVDatas.put(65, mod == null ? "" : mod); // mod
        mVVDatas.put(66, "");
        mVVDatas.put(67, ""); // qyidv2
        mVVDatas.put(72, dfp == null ? "" : dfp);
        mVVDatas.put(73, shbs);  // 蓝牙状态

        // Key 89 = "1" enables mergeFastData. Key 90 prefers the fast id and falls back to the tv
        // id; key 91 is always the tv id when present.
        if (1 == playData.getFastMode()) {
            mVVDatas.put(89, "1");
            if (!TextUtils.isEmpty(playData.getFastQipuId())) {
                mVVDatas.put(90, playData.getFastQipuId());
            } else if (!TextUtils.isEmpty(playData.getTvId())) {
                mVVDatas.put(90, playData.getTvId());
            }
            if (!TextUtils.isEmpty(playData.getTvId())) {
                mVVDatas.put(91, playData.getTvId());
            }
            if (!TextUtils.isEmpty(playData.getFastCtt())) {
                mVVDatas.put(92, playData.getFastCtt());
            }
        }
        mVV2Map.put("ve", source);
        mVV2NewMap.put("ve", source);
        mYunBaoChangMap.put("ve", source);
        // A default "endtp" that parseAlbumExtInfo replaces only with a non-empty JSON value.
        mVV2Map.put("endtp", "1");
        mVV2Map.put("speed", speed);
        mVV2NewMap.put("speed", speed);
    }

    /**
     * Merges the top-level fields of item into the JSON stored at index; fields from item replace
     * fields with the same name. Values become text by string concatenation, so {"a":"1"} plus
     * {"b":2} gives {"a":"1","b":"2"}, and a JSON null becomes "null". An empty item is ignored.
     * Invalid JSON in either value leaves the entry unchanged and is printed only in debug.
     */
    void mergeJsonStr(int index, String item) {
        try {
            if (!TextUtils.isEmpty(item)) {
                String reload = mVVDatas.get(index);
                JSONObject jsonObjectItem = new JSONObject(item);
                Iterator<String> it = jsonObjectItem.keys();
                if (it != null) {
                    JSONObject jsonObjectReload = null;
                    if (TextUtils.isEmpty(reload)) {
                        jsonObjectReload = new JSONObject();
                    } else {
                        jsonObjectReload = new JSONObject(reload);
                    }
                    while (it.hasNext()) {
                        String key = it.next();
                        jsonObjectReload.put(key, jsonObjectItem.opt(key) + "");
                    }
                    String loadFinal = jsonObjectReload.toString();
                    mVVDatas.put(index, loadFinal);
                }
            }
        } catch (JSONException e) {
            if(PlayerSdkLog.isDebug()){e.printStackTrace();}
        }
    }

    /**
     * Writes flag, source and each map entry on one line at error level under the tag PLAY_SDK_VV.
     */
    public void printNewPingbackParam(String flag, String source, ConcurrentHashMap<String, String> sourceMap) {
        StringBuilder sb = new StringBuilder();
        sb.append(flag).append(source).append(". ");
        for (Map.Entry<String, String> entry : sourceMap.entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("; ");
        }
        PlayerSdkLog.e("PLAY_SDK_VV", sb.toString());
    }

    /**
     * Clears only the integer table. The string maps, ids and cached values stay, and afterwards
     * retrieve returns "" for every index.
     */
    void release() {
        mVVDatas.clear();
    }

    /**
     * Returns "" instead of null for an absent index.
     */
    String retrieve(int index) {
        String data = mVVDatas.get(index);
        if (data == null) {
            data = "";
        }
        return data;
    }

    String retrieve2(String key) {
        String data = mVV2Map.get(key);
        if (data == null) {
            data = "";
        }
        return data;
    }

    /**
     * Returns "" for an empty key. Otherwise it returns the map's value as is, which is null when
     * the key is absent.
     */
    public String retrieve2BizNew(String key) {
        String result = "";
        if (mVV2BizNewMap != null && !TextUtils.isEmpty(key)) {
            result = mVV2BizNewMap.get(key);
        }
        return result;
    }

    /**
     * Same lookup rule as retrieve2BizNew, applied to mVV2NewMap.
     */
    public String retrieve2New(String key) {
        String result = "";
        if (mVV2NewMap != null && !TextUtils.isEmpty(key)) {
            result = mVV2NewMap.get(key);
        }
        return result;
    }

    /**
     * Returns "" for an absent key, like retrieve and retrieve2.
     */
    String retrieveBiz2(String key) {
        String data = mVBizVV2Map.get(key);
        if (data == null) {
            data = "";
        }
        return data;
    }

    /**
     * Read by getIsrsInfo when generateParam next runs.
     */
    void setBstp(String bstp) {
        mBstp = bstp;
    }

    @Override
    public String toString() {
        // The hash is shown in hex here but in decimal inside the generated ids.
        return "VV{@" + Integer.toHexString(hashCode()) + "}";
    }

    /**
     * Null or empty values are ignored, so this cannot clear a key to "".
     */
    void update(int index, String v) {
        if (!TextUtils.isEmpty(v)) {
            mVVDatas.put(index, v);
        }
    }

    /**
     * Writes to both mVV2Map and mPlayerCommonMap; "" is allowed but null is not. A key that
     * generateVV2Map recomputes is overwritten on its next call. A ps2/pu2/replay/vvauto/e/bkt
     * value set here blocks the album and card fallbacks.
     */
    public void update2Data(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            mVV2Map.put(key, value);
            mPlayerCommonMap.put(key, value);
        }
    }

    public void updateAudioTrackMap(int type) {
        // Only types 1, 2, 4 and 5 set a flag; other values are ignored, and flags are never reset
        // to "0".
        if (type == 1) {
            mAudioTrackMap.put("useDolby", "1");
        } else if (type == 2) {
            mAudioTrackMap.put("useIqhimero", "1");
        } else if (type == 4) {
            mAudioTrackMap.put("useHiRes", "1");
        } else if (type == 5) {
            mAudioTrackMap.put("useYueyin", "1");
        }
    }

    public void updateBizVV2Data(String key, String value) {
        // Empty values are stored but skipped by mergeBizVV2Map. An empty "vvauto" also makes
        // generateYunBaoChangMap fall back to mVV2Map.
        if (!TextUtils.isEmpty(key) && value != null) {
            mVBizVV2Map.put(key, value);
        }
    }

    ConcurrentHashMap<String, String> updatePlayerStuckMap(String source, long stuckTime, long stuckTimes) {
        // Only the first call builds the common map and copies it into the stuck map. Later calls
        // reuse that snapshot and refresh only the two counters below.
        if (mIsFirstTimePlayStuck) {
            ConcurrentHashMap<String, String> commonMap = generatePlayerCommonMap();
            if (commonMap != null) {
                for (Map.Entry<String, String> entry : commonMap.entrySet()) {
                    mPlayerStuckMap.put(entry.getKey(), entry.getValue());
                }
            }
            mIsFirstTimePlayStuck = false;
        }
        mPlayerStuckMap.put("stime", String.valueOf(stuckTime));
        mPlayerStuckMap.put("tm", String.valueOf(stuckTimes));
        if (PlayerSdkLog.isDebug()) {
            printNewPingbackParam("print playerstuck param, source= ", source, mPlayerStuckMap);
        }
        return mPlayerStuckMap;
    }

    /**
     * Qos通用打点更新函数
     */
    public void updateQosData(String key, String value) {
        // Key and value must both be non-empty. The map is created on first use with capacity 6,
        // and later writes replace values key by key.
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
            if (mQosDataMap == null) {
                mQosDataMap = new ConcurrentHashMap<>(6);
            }
            mQosDataMap.put(key, value);
        }
    }

    public void updateVV2BizNewData(String key, String value) {
        // Empty values are stored but skipped by mergeBizVV2NewMap.
        if (!TextUtils.isEmpty(key) && value != null) {
            mVV2BizNewMap.put(key, value);
        }
    }

    public void updateVV2NewData(String key, String value) {
        // Skips empty values, so generateVVNewMap cannot blank an existing entry. It logs the old
        // and new values.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Logger2.i("PLAY_SDK_VV", "updateVV2NewData key: ", key, " from ",
                    mVV2NewMap.get(key), " to ", value);
            mVV2NewMap.put(key, value);
        }
    }

    public void updateVV2NewPreTimeData(String key, String value) {
        // Unlike updateVV2NewData, this accepts "" and can clear an entry; it rejects only null.
        if (!TextUtils.isEmpty(key) && value != null) {
            Logger2.i("PLAY_SDK_VV", "updateVV2NewData key: ", key, " from ",
                    mVV2NewMap.get(key), " to ", value);
            mVV2NewMap.put(key, value);
        }
    }

    /**
     * Adds text to the end of the stored value. If the key is absent, Java string concatenation
     * gives "null" followed by v, and a null v appends "null".
     */
    synchronized void append(int index, String v) {
        String reload = mVVDatas.get(index);
        reload = reload + v;
        mVVDatas.put(index, reload);
    }

}
