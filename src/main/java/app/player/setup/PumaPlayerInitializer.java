/*
 * Drives the native player kernel's startup and later reconfiguration. It initializes the P2P
 * modules: a type 0 module for HCDN and a type 3 module for live. It then pushes settings to the
 * kernel as JSON strings through PumaPlayer.SetMctoPlayerState. Most settings are gathered by the
 * put* helpers into one object in pushPlayerState, while per-key P2P parameters go out as separate
 * single-pair calls from setHcdnParams. The kernel flags held by DownloadController
 * (playerInitialized, networkInitialized, flowActive) gate and record this work: applyPlayerState,
 * setFlowState and loadPartialBigCore do nothing until playerInitialized is true, and
 * uninitializePlayer clears it. Subtitle font setup is handed to SubtitleTtfSetup as a
 * JobScheduler2 job, which reports back through fontPathSet.
 */
package app.player.setup;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.ISubTitleTTFDownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.player.livecontroller.LiveController;
import com.norvabex.player.livecontroller.MctoLiveControllerParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.codec.CodecCapability;
import app.codec.DecoderConfig;
import config.PlayerConfigProvider;
import app.network5.NetworkUtils2;
import org.velreren.context.mode.LocaleInfo;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import playerhelper.TraceHelper;
import playerhelper.TrafficPingback;
import player.kernel.LibConfig;

import org.teldetix.video.mode.PlayerGlobals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

// 播放内核初始化：P2P/HCDN 模块、播放器状态参数与字幕字体
public class PumaPlayerInitializer {
    /**
     * Result of the last HCDN P2P init attempt, written only by initHcdnModule and read by
     * initHcdnIfNeeded so a module that is already up is not initialized again. It is volatile so
     * a value written on one thread is seen on others.
     */
    private volatile boolean hcdnInitialized;
    /**
     * Downloader that SubtitleTtfSetup uses for the font zip. While it is null, a needed download
     * is skipped without any event, so no font path gets set.
     */
    ISubTitleTTFDownloadAdapter subtitleDownloadAdapter;
    /**
     * Becomes true once SubtitleTtfSetup.setFontPath has handed a font path to the kernel, and
     * nothing in these classes resets it. TtfDownloadListener skips unzipping when it is set, and
     * TtfUnzipTask then keeps the font file instead of deleting it after a failure.
     */
    public volatile boolean fontPathSet = false;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization guarantees it is created once even when several threads race.
     */
    private static class SingletonHolder {
        private static final PumaPlayerInitializer instance = new PumaPlayerInitializer();
    }

    private PumaPlayerInitializer() {
    }

    public static PumaPlayerInitializer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builds the P2P parameters for the HCDN module (type 0, cache size 0) and initializes it
     * natively. Only on success does it broadcast P2P readiness through DownloadController. With
     * the preference unset and simple startup off, extend_info becomes
     * {"hcdn_key_value_params":[{"max_disk_use_space":"101"},{"simplify_startup":"0"}]}.
     */
    private void initHcdnModule(Context context) {
        MctoPlayerP2PParams params = new MctoPlayerP2PParams();
        params.max_cache_size = 0;
        params.type = 0;
        params.platform = PlatformUtil.isGPad() ? 7 : 6;
        params.platform_code = PlatformUtil.getClientIdentity(context);
        params.mctoid = QyContext.getQiyiId(context);

        // If building the JSON fails, extend_info is left unset and the module is still
        // initialized with the base parameters.
        try {
            // The stored cache size is passed on as the string read from preferences, not parsed,
            // so whatever text the preference holds reaches the kernel unchanged.
            String cacheSize = SharedPrefs.getDefaultString(QyContext.getAppContext(), "hcdn_cache_size", "101");
            JSONObject extendInfo = new JSONObject();
            JSONArray keyValueParams = new JSONArray();
            JSONObject param = new JSONObject();
            param.put("max_disk_use_space", cacheSize);
            keyValueParams.put(param);
            param = new JSONObject();
            if (PlayerConfigProvider.getInstance().isSimpleStartup()) {
                param.put("simplify_startup", "1");
            } else {
                param.put("simplify_startup", "0");
            }

            keyValueParams.put(param);
            extendInfo.put("hcdn_key_value_params", keyValueParams);
            params.extend_info = extendInfo.toString();
            PlayerSdkLog.d("PLAY_SDK_GLOBAL_SETTING", "MctoPlayerP2PParams.extend_info:", extendInfo.toString());
        } catch (JSONException e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }

        // A missing native library surfaces as UnsatisfiedLinkError. It is recorded, and
        // hcdnInitialized keeps its earlier value, so initHcdnIfNeeded can try again later.
        try {
            hcdnInitialized = PumaPlayer.InitializeMctoP2PModule(params, context);
        } catch (UnsatisfiedLinkError e) {
            ExceptionLogger.record(e);
        }

        if (!hcdnInitialized) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " hcdn InitilizeP2PModule Failed!");
        } else {
            DownloadController.getInstance().sendP2pInitBroadcast();
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " hcdn InitilizeP2PModule success!");
        }
    }

    /**
     * Initializes the live P2P module (type 3) with the same platform identity as HCDN but no
     * extend_info. The result is only logged, not stored, so nothing else in this class can tell
     * whether it succeeded. The trace section opened here is also closed after a caught link
     * error.
     */
    private void initLiveModule(Context context) {
        TraceHelper.beginSection("NativePlayer.initializeLive");
        MctoPlayerP2PParams params = new MctoPlayerP2PParams();
        params.max_cache_size = 0;
        params.type = 3;
        params.platform = PlatformUtil.isGPad() ? 7 : 6;
        params.platform_code = PlatformUtil.getClientIdentity(context);
        params.mctoid = QyContext.getQiyiId(context);
        boolean initialized = false;

        try {
            initialized = PumaPlayer.InitializeMctoP2PModule(params, context);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        if (!initialized) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " living InitilizeP2PModule Failed!");
        } else {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " living InitilizeP2PModule success!");
        }

        TraceHelper.endSection();
    }

    /**
     * Tells the kernel where the partial big-core libraries of group "200" live, as a
     * module_path_json map from file name to full path. Paths containing any name from
     * LibConfig.kernelLibsMain, or libCube.so, are dropped first, and the zoom engine path is
     * added. When HCDN is enabled, the first libmonalisa.so or libmonalisa-v5.so found by a second
     * getPartialLibPaths call is added as well. Nothing happens until the player kernel is
     * initialized.
     */
    private void loadPartialBigCore(Context context) {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " partialoadBigCore start ");
        if (!DownloadController.getInstance().getKernelState().playerInitialized) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " partialoadBigCore !isInitializeIQiyiPlayer ");
        } else {
            List pathArray = DownloadController.getInstance().getDownloader().getPartialLibPaths(context, LibConfig.getGroupLibs("200"));
            if (pathArray != null && !pathArray.isEmpty()) {
                // kernelLibsMain is a comma-separated list, and each entry is matched as a
                // substring of the path, so a name also matches any longer path that contains it.
                String[] excludedLibs = LibConfig.kernelLibsMain.split(",");
                Iterator iterator = pathArray.iterator();

                // Iterator.remove lets entries be dropped while walking the list. The inner loop
                // stops at the first matching name, so each path is removed at most once.
                while (iterator.hasNext()) {
                    String path = (String) iterator.next();
                    String[] libs = excludedLibs;
                    int count = excludedLibs.length;
                    int index = 0;

                    while (true) {
                        if (index >= count) {
                            break;
                        }

                        String lib = libs[index];
                        if (path.contains(lib) || path.contains("libCube.so")) {
                            iterator.remove();
                            break;
                        }

                        ++index;
                    }
                }
            }

            // This is checked again because the filter above can empty the list. In that case
            // nothing is sent, not even the zoom engine path.
            if (pathArray != null && pathArray.size() != 0) {
                try {
                    JSONObject state = new JSONObject();
                    JSONObject modulePaths = new JSONObject();

                    for (int i = 0; i < pathArray.size(); ++i) {
                        String path = (String) pathArray.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            // Keys are the text after the last slash: /data/lib/libfoo.so becomes
                            // libfoo.so. A later path with the same file name replaces the earlier
                            // one in the map.
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            modulePaths.put(fileName, path);
                        }

                        // Putting the same map again on each pass just keeps module_path_json
                        // pointing at the growing object, and the last put wins.
                        state.put("module_path_json", modulePaths);
                    }

                    String zoomImageEnginePath = PlayerCommonParameterHelper.getZoomImageEnginePath();
                    if (!TextUtils.isEmpty(zoomImageEnginePath)) {
                        modulePaths.put("libzoom_image_engine.so", zoomImageEnginePath);
                        state.put("module_path_json", modulePaths);
                    }

                    // When HCDN is enabled, the monalisa library is taken from an unfiltered group
                    // list, so it is sent even if the filter above removed it.
                    boolean excludeChinaDrm = DownloadController.getInstance().isHcdnEnabled();
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", " excludeChinaDrm = ", excludeChinaDrm);
                    String stateJson;
                    if (excludeChinaDrm) {
                        List simpleCorePathArray = DownloadController.getInstance().getDownloader().getPartialLibPaths(context, LibConfig.getGroupLibs("200"));
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " simpleCorePathArray = ", simpleCorePathArray);
                        if (!StringUtils.isEmpty(simpleCorePathArray)) {
                            for (int i = 0; i < simpleCorePathArray.size(); ++i) {
                                String path = (String) simpleCorePathArray.get(i);
                                if (!TextUtils.isEmpty(path)) {
                                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                                    // Only the first of libmonalisa.so and libmonalisa-v5.so met
                                    // in the list is added, because each match breaks out of the
                                    // loop. The two are therefore never sent together.
                                    if (TextUtils.equals(fileName, "libmonalisa.so")) {
                                        modulePaths.put("libmonalisa.so", path);
                                        state.put("module_path_json", modulePaths);
                                        break;
                                    }

                                    if (TextUtils.equals(fileName, "libmonalisa-v5.so")) {
                                        modulePaths.put("libmonalisa-v5.so", path);
                                        state.put("module_path_json", modulePaths);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    stateJson = state.toString();
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", " partialoadBigCore:", stateJson);
                    PumaPlayer.SetMctoPlayerState(stateJson);
                } catch (JSONException e) {
                    ExceptionLogger.logException(e);
                }

            } else {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", " partialoadBigCore pathArray is empty ");
            }
        }
    }

    /**
     * Reads the kernel version string, parses it as JSON and forwards its hcdn_version field to
     * DownloadController.notifyDownloadStatus. It is skipped unless the play core is active. An
     * empty string, text that is not JSON, or a missing or empty hcdn_version forwards nothing.
     */
    private void saveHcdnVersion(Context context) {
        if (DownloadController.getInstance().isPlayCoreActive()) {
            String playerVersion = PumaPlayer.GetMctoPlayerVersion();
            if (!TextUtils.isEmpty(playerVersion)) {
                JSONObject versionJson = null;

                try {
                    versionJson = new JSONObject(playerVersion);
                } catch (JSONException e) {
                    ExceptionLogger.logException(e);
                }

                if (versionJson != null) {
                    String hcdnVersion = versionJson.optString("hcdn_version");
                    if (!TextUtils.isEmpty(hcdnVersion)) {
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " saveHcdnVersion = ", hcdnVersion);
                        DownloadController.getInstance().notifyDownloadStatus(context, hcdnVersion);
                    }

                }
            }
        }
    }

    /**
     * Sets set_user_select_bitstream_flag to "1" when the user has a stored bit-rate choice. When
     * isNetworkConnected is true and flow is not available, USER_CURRENT_RATE_TYPE is read;
     * otherwise USER_WIFI_CURRENT_RATE_TYPE is read. A stored 3 gives "1", while an absent value
     * reads as -1 and gives "0".
     */
    private void putTrafficState(Context context, JSONObject state) {
        try {
            boolean flowAvailable = PlayerTrafficHelper.isFlowAvailable();
            state.put("set_user_select_bitstream_flag", SharedPrefs.getDefaultInt(context, NetworkUtils2.isNetworkConnected(context) && !flowAvailable ? "USER_CURRENT_RATE_TYPE" : "USER_WIFI_CURRENT_RATE_TYPE", -1) != -1 ? "1" : "0");
            // The kernel limit flag is "0" only in the overseas mode.
            if (LocaleInfo.isOverseas()) {
                state.put("open_for_oversea_limit", "0");
            } else {
                state.put("open_for_oversea_limit", "1");
            }

            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setTrafficState success");
        } catch (JSONException e) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setTrafficState failed");
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException(e);
            } else {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Writes set_puma_adcache_size only when ad_cache_size is positive. Low-end devices get
     * ad_cache_size_low instead, which falls back to 20 when unset or not positive. Example:
     * ad_cache_size 50 with no low value sends 20 on a low-end device and 50 otherwise, and an
     * unset ad_cache_size (-1) sends nothing.
     */
    private void putAdCacheState(Context context, JSONObject state) {
        try {
            int adCacheSize = SharedPrefs.getDefaultInt(context, "ad_cache_size", -1);
            int adCacheSizeLow = SharedPrefs.getDefaultInt(context, "ad_cache_size_low", -1);
            if (adCacheSizeLow <= 0) {
                adCacheSizeLow = 20;
            }

            if (adCacheSize > 0) {
                state.put("set_puma_adcache_size", DeviceUtil.isLowEndDevice(QyContext.getAppContext()) ? adCacheSizeLow : adCacheSize);
            }

            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setAdPathState success");
        } catch (JSONException e) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setAdPathState failed");
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException(e);
            } else {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Advertises a fixed list of kernel features, each as the integer 1. None of them depend on
     * the device or settings, so changing support means editing this list.
     */
    private void putPumaFeatures(JSONObject state) {
        try {
            // 杜比
            state.put("set_dolby_end_time", 1);
            state.put("set_support_dolby", 1);
            state.put("set_support_tennis_vip", 1);
            state.put("set_support_sports_vip", 1);
            state.put("set_support_user_unlock", 1);
            state.put("hevc_flag_live", 1);
            state.put("support_mild_concurrency", 1);
            state.put("set_support_hard_watermark", 1);
            state.put("set_support_live_filler", 1);

            state.put("set_open_audio_pattern_trial_listen", 1);
            state.put("set_hires_audio_support", 1);
            state.put("set_mc_render_subtitle_mode", 1);
            state.put("set_support_primary_secondary_subtitle", 1);

            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setPumaPlayerFeature success");
        } catch (JSONException e) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setPumaPlayerFeature failed");
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException(e);
            } else {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Builds the two request-parameter strings from the value returned by getDfp. Concatenating
     * the double 11.0 yields "11.0", so with dfp "X" the values are "version=9.0&dfp=X&b_ft1=31"
     * and "version=11.0&dfp=X". A null dfp is concatenated as the text "null".
     */
    private void putBossAndPumaState(JSONObject state) {
        try {
            String dfp = PlayerCommonParameterHelper.getDfp();
            state.put("set_boss_request_param", "version=9.0&dfp=" + dfp + "&b_ft1=" + 31);
            state.put("set_boss_live_param", "version=" + 11.0 + "&dfp=" + dfp);
            // Kernel log output, both general and console, is "1" when either debug mode is on and
            // "0" only when both are off.
            state.put("open_puma_log_out", !PlayerSdkLog.isDebug() && !PlayerSdkLog.isDebugForQosAnalysis() ? "0" : "1");
            state.put("open_puma_log_to_console", !PlayerSdkLog.isDebug() && !PlayerSdkLog.isDebugForQosAnalysis() ? "0" : "1");
            state.put("set_support_qsv_auth", 1);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setBossAndPumaState success");
        } catch (JSONException e) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setBossAndPumaState failed");
            if (PlayerSdkLog.isDebug()) {
                throw new RuntimeException(e);
            } else {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Copies the common global parameter map into a nested JSON object under
     * set_global_pingback_info, and leaves the key out when the map is null. Unlike the other put*
     * helpers, a put failure here is only logged, even in debug mode.
     */
    private void putGlobalPingbackInfo(JSONObject state) {
        Map globalParams = PlayerCommonParameterHelper.getCommonGlobalParamsInternal();
        if (globalParams != null) {
            JSONObject pingbackInfo = new JSONObject(globalParams);

            try {
                state.put("set_global_pingback_info", pingbackInfo);
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
            }

            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setGlobalPingbackInfo-->", globalParams.toString());
        }
    }

    /**
     * Font setup checks files, hashes them and may start a download, so it is queued as a
     * JobScheduler2 job tagged setSubTitleTtfPath instead of running inline in pushPlayerState.
     */
    private void scheduleSubTitleTtf(Context context) {
        JobScheduler2.execute(new SubtitleTtfSetup(this, context), "setSubTitleTtfPath");
    }


    /**
     * Adds codec, DRM, audio, bit-rate, view and subtitle support flags to the given state object.
     * The values come from the decoder config, stored preferences, PlayerSwitchHelper switches and
     * CodecCapability. It is called from both pushPlayerState and setStreamTypeState. Codec
     * capabilities are parsed before the null check, so a null config still triggers parsing but
     * adds no keys.
     */
    public void putStreamTypeSupport(JSONObject state) {
        DecoderConfig config = DownloadController.getInstance().getPlayerConfig();
        CodecCapability.parseCapability();
        if (config != null) {
            try {
                state.put("set_support_hdr_live", 1);
                int hdrRate = config.hdrRate;
                int defaultValue = 0;
                int widevineDrm;
                // DRM support follows hdrRate: 1 turns it on, and any other value turns it off and
                // forces the two DRM sub-flags further down to 0.
                if (hdrRate == 1) {
                    widevineDrm = 1;
                } else {
                    widevineDrm = 0;
                }

                state.put("set_support_widevine_drm", widevineDrm);
                int value = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "support_av1", 0);
                state.put("set_support_av1", value);
                value = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "set_support_earphone_audio", 0);
                state.put("set_support_earphone_audio", value);
                // The stored set_support_edr value is inverted: an unset or 0 preference sends 1
                // for both EDR keys, and any other value sends 0.
                value = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "set_support_edr", 0);
                state.put("set_support_edr", value == 0 ? 1 : 0);
                state.put("set_support_live_edr", value == 0 ? 1 : 0);
                state.put("set_open_ta_version_2", PlayerSwitchHelper.taVersion2() ? 1 : 0);
                state.put("set_skip_title_tail_scheme", PlayerSwitchHelper.skipTitleTailPolicy());
                boolean supportAndroidSpatial = PlayerSwitchHelper.isSupportAndroidSpatial();
                value = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "set_support_multi_speakers", 0);
                int spatialAudio = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "support_spatial_audio", 0);
                int padDts;
                if (PlatformUtil.isGPad() && CodecCapability.getDtsStatus() == 1) {
                    padDts = 1;
                } else {
                    padDts = 0;
                }

                // Multi-speaker support is 1 if any one of four sources allows it: the spatial
                // switch, support_spatial_audio equal to 1, set_support_multi_speakers equal to 1,
                // or a pad whose DTS status is 1. Only when all four are off is 0 sent.
                if (!supportAndroidSpatial && spatialAudio != 1 && value != 1 && padDts == 0) {
                    state.put("set_support_multi_speakers", 0);
                } else {
                    state.put("set_support_multi_speakers", 1);
                }

                // The 5.1 flag is 1 when the spatial switch is on or the stored value is 1. Any
                // other stored value becomes 0.
                value = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "set_support_yueyin_5_1", 0);
                if (supportAndroidSpatial || value == 1) {
                    value = 1;
                } else {
                    value = 0;
                }

                String key = "set_support_yueyin_5_1";
                state.put(key, value);
                key = "set_support_audio_vivid";
                if (PlayerSwitchHelper.isSupportAudioVivid()) {
                    value = 1;
                } else {
                    value = 0;
                }

                state.put(key, value);
                key = "set_support_audiomode_ad";
                if (PlayerSwitchHelper.isSupportAudioModeAd()) {
                    value = 1;
                } else {
                    value = 0;
                }

                state.put(key, value);
                key = "set_support_widevine_drm_hdr10";
                int drmValue;
                // With DRM on, the two DRM sub-flags take config.audioRate and config.vividRate
                // exactly as stored. With DRM off, both are 0.
                if (widevineDrm == 1) {
                    drmValue = config.audioRate;
                } else {
                    drmValue = 0;
                }

                state.put(key, drmValue);
                key = "set_support_widevine_drm_dolby_vision";
                drmValue = defaultValue;
                if (widevineDrm == 1) {
                    drmValue = config.vividRate;
                }

                state.put(key, drmValue);
                // One multi-rate value feeds both bit-rate keys, so those two keys always match.
                value = PlayerSwitchHelper.getSupportMultiRateValue();
                state.put("set_support_inter_and_high_bitrate", value);
                state.put("set_support_multi_bitrate", value);
                state.put("set_support_zhenqi_abs", 1);
                state.put("set_support_high_fr", 1);
                state.put("set_support_whole_cuva_hdr_abs", PlayerSwitchHelper.getSupportHdrAbsValue());
                // The 4K high-frame-rate and 50fps flags are only added when supported. Otherwise
                // the keys are absent rather than 0.
                if (PlayerSwitchHelper.isSupport4kEdr60fps()) {
                    state.put("set_support_4k_edr_60fps", 1);
                    state.put("set_support_4k_hdr_60fps", 1);
                    state.put("set_support_50fps", 1);
                }

                if (PlayerSwitchHelper.isSupportOpenLocalZqyh()) {
                    state.put("set_open_local_zqyh", 1);
                }

                state.put("set_support_multi_view", PlayerCommonParameterHelper.getSupportMultiView(QyContext.getAppContext()));
                state.put("set_support_multi_picture", PlayerCommonParameterHelper.getSupportMultiScreen(QyContext.getAppContext()));
                state.put("set_support_bullet_time", PlayerCommonParameterHelper.getSupportBulletTime(QyContext.getAppContext()));
                state.put("set_support_ivg_with_h265", 1);
                state.put("set_support_unlock_vertical_video", 1);
                state.put("set_support_multi_view_live", PlayerCommonParameterHelper.getSupportMultiViewLive(QyContext.getAppContext()));

                // DTS status is sent only on pads, so on other devices the key is absent.
                if (PlatformUtil.isGPad()) {
                    state.put("set_support_dts_audio", CodecCapability.getDtsStatus());
                }

                // The AV1 switch sets five entries of the needed-bitstream map at once, and the
                // other five entries are always 1. The map is sent as a JSON string, not as a
                // nested object.
                int supportAv1CuvaSdr = PlayerSwitchHelper.isSupportAv1CuvaSdr() ? 1 : 0;

                JSONObject needBitstream = new JSONObject();
                needBitstream.put("hdr10", 1);
                needBitstream.put("cuva_hdr", 1);
                needBitstream.put("cuva_sdr", 1);
                needBitstream.put("sdr_10bit", 1);
                needBitstream.put("dolbyvision", 1);
                needBitstream.put("av1_cuva_sdr", supportAv1CuvaSdr);
                needBitstream.put("1080p_av1_60fps", supportAv1CuvaSdr);
                needBitstream.put("4k_av1_60fps", supportAv1CuvaSdr);
                needBitstream.put("portrait_1080p_60fps", supportAv1CuvaSdr);
                needBitstream.put("av1_sdr_10bit", supportAv1CuvaSdr);
                state.put("set_app_need_bitstream", needBitstream.toString());
                String ralleNo = PlayerSwitchHelper.getRalleNo();
                if (!TextUtils.isEmpty(ralleNo)) {
                    state.put("set_abs_preference", ralleNo);
                }

                state.put("set_subtitle_rate", PlayerCommonParameterHelper.getSubTitleRate());
                // The background color is one of two fixed numbers chosen by the subtitle
                // background setting, and 0 is sent when it is off.
                long backgroundColor = PlayerCommonParameterHelper.getSubTitleBackground() ? 3003121664L : 0L;
                JSONObject fontBackground = new JSONObject();
                fontBackground.put("color", backgroundColor);
                state.put("set_font_background_params", fontBackground);
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setSupportStreamTypeState success");
            } catch (JSONException e) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:setSupportStreamTypeState1 failed");
                if (PlayerSdkLog.isDebug()) {
                    throw new RuntimeException(e);
                }

                ExceptionLogger.logException(e);
            }

        }
    }

    /**
     * Sends the device class as its own P2P parameter: "gphone", "gpad", or "unknown" when neither
     * check matches, with GPhone tested first. The state is sent only if building it succeeds, and
     * any exception, including one from the native call, is printed and swallowed.
     */
    private void putAppDevTypeParam() {
        JSONObject state = new JSONObject();
        JSONObject param = new JSONObject();

        try {
            param.put("key", "appdev_type");
            String devType = "unknown";
            if (PlatformUtil.isGPhone()) {
                devType = "gphone";
            } else if (PlatformUtil.isGPad()) {
                devType = "gpad";
            }

            param.put("value", devType);
            state.put("set_p2p_params", param);
            PumaPlayer.SetMctoPlayerState(state.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the Android release string as the phone_os P2P parameter. Here the key/value pair is
     * stored inside set_p2p_params as a JSON string rather than a nested object. The kernel call
     * happens even if building failed, in which case "{}" is sent.
     */
    private void putPhoneOsParam() {
        JSONObject state = new JSONObject();

        try {
            JSONObject param = new JSONObject();
            param.put("key", "phone_os");
            param.put("value", Build.VERSION.RELEASE);
            state.put("set_p2p_params", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PumaPlayer.SetMctoPlayerState(state.toString());
    }

    /**
     * Uses the same shape as putPhoneOsParam, with the value "phone_<brand>_<model>"; for example,
     * brand A and model B give "phone_A_B".
     */
    private void putPhoneTypeParam() {
        JSONObject state = new JSONObject();

        try {
            JSONObject param = new JSONObject();
            String brand = Build.BRAND;
            String model = DeviceUtil.getModelName();
            param.put("key", "phone_type");
            param.put("value", "phone_" + brand + "_" + model);
            state.put("set_p2p_params", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PumaPlayer.SetMctoPlayerState(state.toString());
    }

    /**
     * Hands both cache directories to the kernel in one state call, which is sent even if building
     * the JSON failed.
     */
    public void setCachePaths(String cubeCachePath, String cupidCachePath) {
        JSONObject state = new JSONObject();

        try {
            state.put("set_cube_cache_path", cubeCachePath);
            state.put("set_cupid_cache_path", cupidCachePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " setMctoAdAndCachePath ", cubeCachePath, ", ", cupidCachePath);
        PumaPlayer.SetMctoPlayerState(state.toString());
    }

    /**
     * Maps the network status to the two kernel keys. WIFI gives "1" with NT_WIFI2_4G, each mobile
     * generation gives "2" with NT_5G, NT_4G, NT_3G or NT_2G, and OFF gives "-1" with NT_NONE. Any
     * other status falls back to "2" with NT_4G when a connection is detected, and otherwise to
     * "1" with NT_UNKNOWN. The call is ignored until the libraries have loaded. A null status
     * throws NullPointerException from the switch, which is not caught here.
     */
    public void setNetworkType(NetworkStatus networkStatus) {

        if (!DownloadController.getInstance().isLoadLibFinished()) {
            return;
        } else {
            JSONObject state = new JSONObject();

            try {
                String networkType;
                switch (networkStatus) {
                    case WIFI:
                        state.put("set_network_type", "1");
                        state.put("set_mcto_network_type", "NT_WIFI2_4G");
                        break;
                    case MOBILE_5G:
                    case MOBILE_4G:
                    case MOBILE_3G:
                    case MOBILE_2G:
                        networkType = "";
                        if (networkStatus == NetworkStatus.MOBILE_4G) {
                            networkType = "NT_4G";
                        } else if (networkStatus == NetworkStatus.MOBILE_3G) {
                            networkType = "NT_3G";
                        } else if (networkStatus == NetworkStatus.MOBILE_5G) {
                            networkType = "NT_5G";
                        } else if (networkStatus == NetworkStatus.MOBILE_2G) {
                            networkType = "NT_2G";
                        }
                        state.put("set_mcto_network_type", networkType);
                        state.put("set_network_type", "2");
                        break;
                    case OFF:
                        state.put("set_mcto_network_type", "NT_NONE");
                        state.put("set_network_type", "-1");
                        break;
                    default:
                        if (NetworkUtils2.isNetworkConnected(PlayerGlobals.appContext)) {
                            state.put("set_network_type", "2");
                            state.put("set_mcto_network_type", "NT_4G");
                            break;
                        } else {
                            state.put("set_mcto_network_type", "NT_UNKNOWN");
                            state.put("set_network_type", "1");
                            break;
                        }
                }

                String stateJson = state.toString();
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", " set_network_type = ", stateJson);
                PumaPlayer.SetMctoPlayerState(stateJson);
            } catch (JSONException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends only the stream-type support flags, as a state call of their own. With no decoder
     * config, no keys would be added, so no call is made.
     */
    public void setStreamTypeState() {
        DecoderConfig config = DownloadController.getInstance().getPlayerConfig();
        JSONObject state = new JSONObject();
        if (config != null) {
            putStreamTypeSupport(state);
            String stateJson = state.toString();
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " setSupportStreamTypeState = ", stateJson);
            PumaPlayer.SetMctoPlayerState(stateJson);
        }
    }

    /**
     * Late HCDN setup. It runs only when HCDN is not yet initialized, the play core is active and
     * shouldExcludeHcdn is true, which is exactly the case in which initPlayer skips
     * initHcdnModule. Parameters follow init, the same order that initPlayer and reinitPlayer use.
     */
    public void initHcdnIfNeeded(Context context) {
        if (!hcdnInitialized && DownloadController.getInstance().isPlayCoreActive() && DownloadController.getInstance().shouldExcludeHcdn()) {
            initHcdnModule(context);
            setHcdnParams(context);
        }
    }

    /**
     * Tears down the P2P module (argument -1), the player and the live controller, then clears
     * both kernel flags. After that, applyPlayerState, setFlowState and loadPartialBigCore return
     * early until the flags are set again.
     */
    public void uninitializePlayer() {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " unInitializeIQiyiPlayer ");
        PumaPlayer.UninitializeMctoP2PModule(-1);
        PumaPlayer.UnInitializeMctoPlayer();
        LiveController.UninitializeLiveController();
        DownloadController.getInstance().getKernelState().playerInitialized = false;
        DownloadController.getInstance().getKernelState().networkInitialized = false;
    }

    /**
     * Pushes the traffic status and telecom parameter to the kernel, and records in flowActive
     * whether a real parameter was sent. The tf-status pair always goes to the P2P keys, and also
     * to the live-net keys once networkInitialized is set. An empty tf-status becomes "-1".
     */
    public void setFlowState(boolean networkStatus) {
        if (!DownloadController.getInstance().getKernelState().playerInitialized) {
            return;
        }

        JSONObject state = new JSONObject();
        String telecomParam;
        if (networkStatus) {
            telecomParam = "-10";
        } else {
            telecomParam = "-1";
        }

        JSONObject param = new JSONObject();

        try {
            String tfStatus = PlayerTrafficHelper.getTfStatus();
            if (TextUtils.isEmpty(tfStatus)) {
                PlayerSdkLog.e("PLAY_SDK_LOADLIB", "PlayerTrafficHelper.getTfStatus is empty");
                tfStatus = "-1";
            }

            param.put("key", "tf-status");
            param.put("value", tfStatus);
            state.put("set_p2p_params", param);
            if (DownloadController.getInstance().getKernelState().networkInitialized) {
                state.put("set_livenet_params", param);
            }

            // 仅在取到有效的流量参数时下发，否则下发 "-1"
            String loggedParam;
            // A telecom parameter is fetched only when networkStatus is false and either network
            // check passes. The main process asks for its variant with true, and other processes
            // with false. Results that are empty or one of "-1" to "-4" are not sent. Example: a
            // fetched "abc" is sent and sets flowActive to true.
            if (!networkStatus
                    && (NetworkUtils2.isNetworkConnected(PlayerGlobals.appContext) || NetworkUtils2.isNetworkUnavailable(PlayerGlobals.appContext))
                    && !TextUtils.isEmpty(telecomParam = QyContext.isMainProcessName(QyContext.getCurrentProcessName(PlayerGlobals.appContext),
                    PlayerGlobals.appContext.getPackageName()) ? PlayerTrafficHelper.getTrafficParamsForPlayer(true)
                    : PlayerTrafficHelper.getTrafficParamsForPlayer(false))
                    && !TextUtils.equals(telecomParam, "-1") && !TextUtils.equals(telecomParam, "-2")
                    && !TextUtils.equals(telecomParam, "-3") && !TextUtils.equals(telecomParam, "-4")) {
                loggedParam = telecomParam;
            } else {
                // loggedParam keeps the value before replacement. For example, networkStatus true
                // makes the flux notice record "-10", while the kernel gets "-1" and flowActive
                // becomes false.
                loggedParam = telecomParam;
                telecomParam = "-1";
            }

            state.put("telecom_param", telecomParam);
            String stateJson = state.toString();
            TrafficPingback.sendFluxNotice("", "set_flow_state:" + loggedParam);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " telecom_param", stateJson);
            PumaPlayer.SetMctoPlayerState(stateJson);
            DownloadController.getInstance().getKernelState().flowActive = !"-1".equals(telecomParam);
        } catch (JSONException | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

    }

    /**
     * Full startup sequence: HCDN init, then the full player state push, then HCDN parameters.
     * Both HCDN steps are skipped together when shouldExcludeHcdn is true. In the main process,
     * each step is bracketed by a pair of TraceLog.mark calls with the same label.
     */
    public void initPlayer(Context context) {
        boolean isDiyEnable = QyContext.isMainProcess(context);
        if (isDiyEnable) {
            //打点功能
            TraceLog.mark("diy_init_hcdn");
        }
        boolean excludeHcdn = DownloadController.getInstance().shouldExcludeHcdn();
        if (!excludeHcdn) {
            initHcdnModule(context);
        }
        if (isDiyEnable) {
            TraceLog.mark("diy_init_hcdn");
            TraceLog.mark("diy_init_ply_str");
        }
        applyPlayerState(context);
        if (isDiyEnable) {
            TraceLog.mark("diy_init_ply_str");
            TraceLog.mark("diy_init_hcdn_str");
        }
        if (!excludeHcdn) {
            setHcdnParams(context);
        }
        if (isDiyEnable) {
            TraceLog.mark("diy_init_hcdn_str");
        }
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " initPumaSuccess mctoPlayerVersion = ", PumaPlayer.GetMctoPlayerVersion());
        }

    }

    /**
     * Returns true only when the native init returns 0; any other code is logged and reported as
     * failure.
     */
    public boolean initPumaPlayer(MctoPlayerParams params, Context context) {
        int initializeMctoPlayer;
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{BigCoreModuleManager}", " call PumaPlayer.InitializeMctoPlayer");
        initializeMctoPlayer = PumaPlayer.InitializeMctoPlayer(params, context);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{BigCoreModuleManager}", " InitializeMctoPlayer = " + initializeMctoPlayer);
        return initializeMctoPlayer == 0;
    }

    /**
     * The live controller is initialized before its P2P module.
     */
    public void initLiveController(Context context, MctoLiveControllerParams params) {
        LiveController.InitializeLiveController(params);
        initLiveModule(context);
    }

    /**
     * Does nothing until the kernel is initialized. After the push, codec capabilities are parsed
     * once more.
     */
    public void applyPlayerState(Context context) {
        if (!DownloadController.getInstance().getKernelState().playerInitialized) {
            return;
        }

        boolean mainProcess = QyContext.isMainProcess(context);
        this.pushPlayerState(context, mainProcess);
        CodecCapability.parseCapability();
    }

    /**
     * Fills one JSON object from all six state helpers and sends it in a single call, so a key set
     * by two helpers would keep the later value. In release mode, a helper that hits a JSON error
     * just leaves its keys out. The subtitle font job is scheduled only in the main process and
     * only while its switch is on.
     */
    void pushPlayerState(Context context, boolean mainProcess) {
        JSONObject state = new JSONObject();
        this.putBossAndPumaState(state);
        this.putTrafficState(context, state);
        this.putAdCacheState(context, state);
        this.putPumaFeatures(state);
        this.putGlobalPingbackInfo(state);
        this.putStreamTypeSupport(state);
        String stateJson = state.toString();
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " intPlayerState:finally-->", stateJson);
        PumaPlayer.SetMctoPlayerState(stateJson);
        if (mainProcess && PlayerSwitchHelper.isSubTitleTTFSwitchOpen()) {
            this.scheduleSubTitleTtf(context);
        }
    }

    public boolean getFontPathSet() {
        return fontPathSet;
    }

    /**
     * Reloads the kernel libraries in two situations. If the libraries were never loaded and the
     * system core is in use, the controller is initialized and the libraries are loaded. If a
     * download is in progress while the system kernel is active, the player is torn down and fully
     * reloaded when no requests are active; otherwise only the partial core and HCDN are
     * reinitialized through reinitPlayer. Any other state does nothing, and so does a null
     * context.
     */
    public void reloadSo(Context context) {
        if (context == null) {
            return;
        }

        if (!DownloadController.getInstance().isLoadLibFinished() && DownloadController.getInstance().isSystemCore()) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{BigCoreModuleManager}", " reloadSo. hasloadLibExecuted false. current is systemcore.");
            DownloadController.getInstance().init(context, PlayerConfigProvider.getInstance().isSpeedUpInit(), false);
            DownloadController.getInstance().loadLib(null);
        } else if (DownloadController.getInstance().isDownloadInProgress() && DownloadController.getInstance().isSystemKernelActive()) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "{BigCoreModuleManager}", " reloadSo. download finished. current is SimplifiedBigCore.");
            if (!DownloadController.getInstance().hasActiveRequests()) {
                uninitializePlayer();
                DownloadController.getInstance().initKernelConfig(context, true);
                DownloadController.getInstance().loadLib(null);
                DownloadController.getInstance().applyPlayCore();
            } else {
                reinitPlayer(context);
            }
        }

    }

    /**
     * Sends the P2P identity parameters in separate state calls: qyid, the business user when
     * non-empty, the HCDN version report, and then the device class, OS and phone type. Each call
     * carries a single set_p2p_params pair, because a JSON object holds only one value per key.
     */
    public void setHcdnParams(Context context) {
        JSONObject state = new JSONObject();
        JSONObject param = new JSONObject();

        try {
            param.put("key", "qyid");
            param.put("value", QyContext.getQiyiId(context));
            state.put("set_p2p_params", param);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " setHcdnParams", state.toString());
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }

        PumaPlayer.SetMctoPlayerState(state.toString());
        if (!TextUtils.isEmpty(BigCoreLibLoader.businessUser)) {
            JSONObject userState = new JSONObject();
            JSONObject userParam = new JSONObject();

            try {
                userParam.put("key", "bussiness_user");
                userParam.put("value", BigCoreLibLoader.businessUser);
                userState.put("set_p2p_params", userParam);
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", " setHcdnParams", userState.toString());
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
            }

            PumaPlayer.SetMctoPlayerState(userState.toString());
        }

        this.saveHcdnVersion(context);
        this.putAppDevTypeParam();
        this.putPhoneOsParam();
        this.putPhoneTypeParam();
    }

    /**
     * Attempts a reload only while the system kernel is not active. Through this entry only the
     * first branch of reloadSo can run, because its second branch requires an active system
     * kernel.
     */
    public void reloadSoIfNeeded(Context context) {
        if (!DownloadController.getInstance().isSystemKernelActive()) {
            reloadSo(context);
        }
    }

    /**
     * Rebuilds the kernel config, resends the partial library paths, then re-runs HCDN init and
     * its parameters without tearing the player down. loadPartialBigCore still needs
     * playerInitialized to be true; otherwise it only logs.
     */
    public void reinitPlayer(Context context) {
        DownloadController.getInstance().initKernelConfig(context, true);
        this.loadPartialBigCore(context);
        this.initHcdnModule(context);
        this.setHcdnParams(context);
    }

    /**
     * Returns the font directory under the app's files directory, falling back to
     * /data/data/<package>/files when getFilesDir returns null. It returns "" for a null context,
     * which SubtitleTtfSetup.run treats as nothing to do.
     */
    final String getTtfFileDir(Context context) {
        if (context == null) {
            return "";
        } else {
            File filesDic = context.getApplicationContext().getFilesDir();
            String ttfFileDic;
            if (filesDic == null) {
                ttfFileDic = "/data/data/" + context.getPackageName() + "/files";
            } else {
                ttfFileDic = filesDic.getAbsolutePath();
            }

            return ttfFileDic + File.separator + "app/player/" + "IQIYI_Regular";
        }
    }

    /**
     * Extracts the font zip into destDirectory. It returns false for an empty path or a missing
     * file, and otherwise returns true once every entry has been read, even if none was written.
     * Every non-directory entry whose name does not contain MACOSX is written to the same fixed
     * .ttf name, so with several such entries the last one remains. Read and write errors
     * propagate as IOException.
     */
    final boolean unzipFontFile(String zipFilePath, String destDirectory) throws IOException {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", " setSubTitleTtfPath unzip zipFilePath = ", zipFilePath, " destDirectory = ", destDirectory);
        if (TextUtils.isEmpty(zipFilePath)) {
            return false;
        } else if (!new File(zipFilePath).exists()) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", " setSubTitleTtfPath unzip zipFilePath = ", zipFilePath, " not exists ");
            return false;
        } else {
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFilePath))) {
                for (ZipEntry zipEntry = zipInputStream.getNextEntry(); zipEntry != null; zipEntry = zipInputStream.getNextEntry()) {
                    if (!zipEntry.getName().contains("MACOSX") && !zipEntry.isDirectory()) {
                        String filePath = destDirectory + "/IQIYI_Regular.ttf";
                        copyStreamToFile(zipInputStream, filePath);
                    }
                    // closeEntry skips any unread data of the current entry before the next
                    // getNextEntry.
                    zipInputStream.closeEntry();
                }
            }
            return true;
        }
    }

    /**
     * Copies only the current zip entry, because ZipInputStream.read returns -1 at the end of each
     * entry, not at the end of the archive. The output file is created or truncated and then
     * closed by try-with-resources, while the input stream is left open for the caller.
     */
    private void copyStreamToFile(ZipInputStream inputStream, String destFilePath) throws IOException {
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(destFilePath))) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
    }
}
