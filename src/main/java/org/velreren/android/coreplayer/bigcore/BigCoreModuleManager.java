/*
 * Drives the native player core through its life cycle: start-up, tear-down, library reloads, and
 * pushing configuration into the running core. Most settings are built as a JSONObject and sent
 * through PumaPlayer.SetMctoPlayerState. Shared state is held by the DLController singleton, which
 * holds load, download and play-core status flags. Several setters return at once unless the
 * isInitializeIQiyiPlayer flag is already true, so the core must be initialized before they do
 * anything. After unInitializeIQiyiPlayer clears that flag, they stay no-ops until it is set
 * again.
 */
package org.velreren.android.coreplayer.bigcore;

import android.content.Context;
import android.text.TextUtils;

import com.norvabex.player.livecontroller.LiveController;
import com.norvabex.player.livecontroller.MctoLiveControllerParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.util.FingerPrintUtils;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.update.PlayKernelLibrarysMapping;
import org.velreren.android.coreplayer.update.CodecRuntimeStatus;
import org.velreren.android.coreplayer.utils.CupidAdTool;
import org.velreren.android.coreplayer.utils.MobileQosUtils;
import org.velreren.android.coreplayer.utils.PlayerTrafficeTool;
import org.velreren.android.coreplayer.utils.TraceUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

/**
 * This class to manage the initialization and uninitialization of BigCore module
 *
 */
public class BigCoreModuleManager {
    /**
     * Kept private so the only instance is the one created by SingletonHolder and handed out by
     * getInstance.
     */
    private BigCoreModuleManager(){
    }

    /**
     * Lazy-loaded singleton pattern to ensure thread safe
     */
    private static class SingletonHolder {
        /**
         * The JVM runs this initializer once, the first time the holder class is touched, so the
         * instance is built lazily and only once even when threads race.
         */
        private static final BigCoreModuleManager instance = new BigCoreModuleManager();
    }

    public static BigCoreModuleManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Starts the native player with the given parameters and returns true only when the native
     * call returns 0; any other code counts as failure and is only logged in debug builds.
     */
    public boolean initializeIQiyiPlayer(MctoPlayerParams playerParams, Context context) {
        boolean isOK = false;

        int result = PumaPlayer.InitializeMctoPlayer(playerParams, context);
        isOK = result == 0 ? true : false;
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "InitializeMctoPlayer = " , result);
        }

        return isOK;
    }

    /**
     * init living set params
     */
    public void initPumaSuccess(MctoLiveControllerParams mLiveControllerParams, Context context) {
        // The live controller is initialized first, then the P2P and live modules, and the global
        // state comes last. intPlayerState returns at once unless the play-core status flag
        // isInitializeIQiyiPlayer is already true.
        LiveController.InitializeLiveController(mLiveControllerParams);
        // 使用big core的p2p模块
        initializeP2PModule(context);
        // 使用big core的直播模块
        initializeLiveModule(context);
        // 设置一些播放引擎的常量
        intPlayerState(context);
    }

    public void unInitializeIQiyiPlayer()
    {
        // Tears down in reverse: the P2P module (passed -1), then the player, then the live
        // controller. Clearing the flag afterwards turns intPlayerState, setFlowNetworkState and
        // setModulePaths into no-ops.
        PumaPlayer.UninitializeMctoP2PModule(-1);
        PumaPlayer.UnInitializeMctoPlayer();
        LiveController.UninitializeLiveController();
        DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer = false;
    }

    /**
     * Records that the download finished, then acts only for the simplified core. When nothing is
     * playing it fully unloads, re-inits in the main process, loads and applies the libraries.
     * During playback it only adds the extra modules through loadExtraSo, so the running player is
     * not torn down.
     */
    public void reLoadSoForPlugin(Context context) {
        DLController.getInstance().setDownloadFinish(true);
        if (DLController.getInstance().checkIsSimplifiedBigCore()) {
            if (!DLController.getInstance().isPlayerRunning()) {
                unInitializeIQiyiPlayer();
                DLController.getInstance().init(context, true);
                // 新下载成功之后不论多进程还是单进程都是要在主进程加载
                DLController.getInstance().loadLib();
                DLController.getInstance().applyPlayCore();
            } else {
                loadExtraSo(context);
            }
        }
    }

    public void reloadSo(Context context) {
        // First branch: the libraries were never loaded and the system core is selected, so it
        // does a plain first load in the process chosen by PlayerStrategy. Second branch: a
        // finished download for the simplified core triggers the same reload-or-extend choice as
        // reLoadSoForPlugin, but it refreshes only the kernel config instead of calling init.
        if (!DLController.getInstance().hasloadLibExecuted() && DLController.getInstance().checkIsSystemCore()) {
            DLController.getInstance().init(context, PlayerStrategy.getInstance().isOtherProcessPlay());
            DLController.getInstance().loadLib();
        } else if (DLController.getInstance().hasDownloadFinish() && DLController.getInstance().checkIsSimplifiedBigCore()) {
            // 正在播放的话不要卸载，新下载成功之后让简化内核重新load
            if (!DLController.getInstance().isPlayerRunning()) {
                unInitializeIQiyiPlayer();
                DLController.getInstance().initKernelConfig(context, true);
                // 新下载成功之后不论多进程还是单进程都是要在主进程加载
                DLController.getInstance().loadLib();
                DLController.getInstance().applyPlayCore();
            } else {
                loadExtraSo(context);
            }
        }
    }
    /**
     * The kernel config is refreshed before module paths are sent, so setModulePaths reads the new
     * library list. setModulePaths does nothing unless the player is marked initialized, while the
     * P2P and live modules are initialized either way.
     */
    public void loadExtraSo(Context context) {
        DLController.getInstance().initKernelConfig(context, true);
        setModulePaths(context);
        initializeP2PModule(context);
        initializeLiveModule(context);
    }

    public void reloadSoExceptSimpleCore(Context context) {
        // Skips the reload entirely for the simplified core, so only the system-core path of
        // reloadSo can run here.
        if (!DLController.getInstance().checkIsSimplifiedBigCore()) {
            reloadSo(context);
        }
    }

    /**
     * initial IQiyiP2PModule nativ Module
     *
     * @param IQiyiContext
     *            initial parameter context
     */
    private void initializeP2PModule(Context IQiyiContext) {
        TraceUtils.beginSection("NativePlayer.initializeP2P");
        boolean isSuccess = false;
        // Type 0 selects this P2P module, whereas initializeLiveModule sends the same structure
        // with type 3 through the same native entry point.
        MctoPlayerP2PParams p2pParams = new MctoPlayerP2PParams();
        p2pParams.max_cache_size = 0;
        p2pParams.type = 0;
        boolean isPadPlatform = "GPad".equals(Utility.getPlatFormType());
        // Platform is 7 when Utility reports the "GPad" platform type and 6 otherwise.
        p2pParams.platform = isPadPlatform ? 7 : 6;
        p2pParams.platform_code = Utility.getPlatformCode(IQiyiContext);
        p2pParams.device_id = QyContext.getQiyiId(IQiyiContext);
        // A missing native library throws UnsatisfiedLinkError here; it is caught, so isSuccess
        // stays false and only a failure log results.
        try{
            isSuccess = PumaPlayer.InitializeMctoP2PModule(p2pParams, IQiyiContext);
        }catch(UnsatisfiedLinkError ex){
            ex.printStackTrace();
        }
        if (!isSuccess) {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "hcdn InitilizeP2PModule Failed!");
        } else {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "hcdn InitilizeP2PModule success!");
        }
        TraceUtils.endSection();
    }

    /**
     * 初始化直播模块
     *
     * @param IQiyiContext
     */
    private void initializeLiveModule(Context IQiyiContext) {
        TraceUtils.beginSection("NativePlayer.initializeLive");
        boolean isSuccess = false;
        // Same parameters as the P2P module except type 3. Both calls go through
        // PumaPlayer.InitializeMctoP2PModule.
        MctoPlayerP2PParams p2pParams = new MctoPlayerP2PParams();
        p2pParams.max_cache_size = 0;
        p2pParams.type = 3;
        boolean isPadPlatform = "GPad".equals(Utility.getPlatFormType());
        p2pParams.platform = isPadPlatform ? 7 : 6;
        p2pParams.platform_code = Utility.getPlatformCode(IQiyiContext);
        p2pParams.device_id = QyContext.getQiyiId(IQiyiContext);
        // 初始化直播模块
        try{
            isSuccess = PumaPlayer.InitializeMctoP2PModule(p2pParams, IQiyiContext);
        }catch(UnsatisfiedLinkError ex){
            ex.printStackTrace();
        }
        if (!isSuccess) {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "living InitilizeP2PModule Failed!");
        } else {
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "living InitilizeP2PModule success!");
        }
        TraceUtils.endSection();

    }

    // 设置播放核心一些静态常量 json格式
    public void intPlayerState(Context context) {
        // Without an initialized player the whole config is skipped, not queued.
        if (!DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer) return;

        // set_boss_request_param: 请求剧集信息的接口
        // set_boss_live_param: 直播状态接口
        // set_user_select_bitstream_flag: 用户是否选择过码流
        // set_ca_path_file: ca路径
        // set_support_hard_watermark: 硬水印支持标识
        JSONObject jsonObj = new JSONObject();
        try {
            // The same fingerprint-bearing query string is sent for both the request and the
            // live-status parameters.
            String dfp = FingerPrintUtils.getDfp();
            jsonObj.put("set_boss_request_param", "version=9.0&dfp=" + dfp);
            jsonObj.put("set_boss_live_param", "version=9.0&dfp=" + dfp);
            // Native log output, both out and to console, follows the Java debug switch: "1" in
            // debug builds, "0" otherwise.
            String openPumaLogStr = DebugLog.isDebug() ? "1" : "0";
            jsonObj.put("open_puma_log_out", openPumaLogStr);
            jsonObj.put("open_puma_log_to_console", openPumaLogStr);
            ICommunication module = ModuleManager.getInstance().getTrafficModule();
            boolean isWoFlowRuning = false;
            if (module != null) {
                // Asks the traffic module with query code 1001. A missing module or a null answer
                // both count as false.
                Boolean flag = (Boolean) module.getDataFromModule(new TrafficExBean(1001));
                isWoFlowRuning = flag == null ? false : flag.booleanValue();
            }
            NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext);
            int value = -1;
            // On a mobile network without that traffic flag, the mobile bitrate preference is
            // read; otherwise the Wi-Fi one. A stored -1 (the default) means no choice was made,
            // giving "0"; any other value gives "1".
            if(NetWorkTypeUtils.isMobileNetwork(status) && !isWoFlowRuning){
                value = SharedPreferencesFactory.get(context, "USER_CURRENT_RATE_TYPE", -1);
            }else{
                value = SharedPreferencesFactory.get(context, "USER_WIFI_CURRENT_RATE_TYPE", -1);
            }
            jsonObj.put("set_user_select_bitstream_flag", value != -1 ? "1" : "0");
            // An mPassCopyright of exactly 1 sends "0"; every other value sends "1".
            if (UrlAppendCommonParamTool.mPassCopyright == 1) {
                jsonObj.put("open_for_oversea_limit", "0");
            } else {
                jsonObj.put("open_for_oversea_limit", "1");
            }
            String fullpath = DLController.getInstance().getSoPathFromBigCoreJson("libWasabiJni.so");
            if (!StringUtils.isEmpty(fullpath)) {
                // The CA bundle is placed next to the DRM library. For example
                // "/data/app/libs/libWasabiJni.so" gives the prefix "/data/app/libs/" and the file
                // "/data/app/libs/ca-bundle.crt", which also goes to CupidAdTool. An empty path,
                // or one without the library name, sends no CA key.
                int index = fullpath.indexOf("libWasabiJni.so");
                if (index > -1) {
                    String prefix = fullpath.substring(0, index);
                    DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "download so path = ", prefix, " ; crt file = ", fullpath);

                    jsonObj.put("set_ca_path_file", prefix + "ca-bundle.crt");
                    CupidAdTool.setCaPath(prefix + "ca-bundle.crt");
                }
            }

            jsonObj.put("set_dolby_end_time", 1);
            //设置支持乒乓包打开
            jsonObj.put("set_support_tennis_vip", 1);
            //设置支持体育包打开
            jsonObj.put("set_support_sports_vip", 1);
            //设置支持用户解锁
            jsonObj.put("set_support_user_unlock", 1);
            //直播hevc标识
            jsonObj.put("hevc_flag_live", 1);
            //设置支持硬水印
            jsonObj.put("set_support_hard_watermark", 1);
            jsonObj.put("set_support_live_filler", 1);
            //设置AdCache的缓存大小
            int adCacheSizeInfo = SharedPreferencesFactory.get(context, "ad_cache_size", -1);
            // The stored ad cache size is capped at 200. For example, 350 sends 200 and 120 sends
            // 120. A value of 0 or the default -1 leaves the key out.
            if (adCacheSizeInfo > 0) {
                int adCache = adCacheSizeInfo > 200 ? 200 : adCacheSizeInfo;
                jsonObj.put("set_puma_adcache_size", adCache);
            }
            //添加移动网络情况下采集pingback参数
            if (NetWorkTypeUtils.isMobileNetwork(NetWorkTypeUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext))) {
                jsonObj.put("set_pingback_params", MobileQosUtils.builderMobileQosParams());
            }
            String jsonConfig = jsonObj.toString();
            DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "NativePlayer:open_puma_log_out-->", jsonConfig);

            // Everything goes to the core in one call. JSON errors and native link errors anywhere
            // above are caught and only printed, so no partial config is sent.
            PumaPlayer.SetMctoPlayerState(jsonConfig);
        } catch (Exception | UnsatisfiedLinkError ex) {
            ex.printStackTrace();
        }

    }

    public void setHdrState(){
        JSONObject jsonObj = new JSONObject();
        // When no codec status is available, the object stays empty and "{}" is still sent to the
        // core.
        CodecRuntimeStatus status = DLController.getInstance().getCodecRuntimeStatus();
        if(status != null){
            try {
                jsonObj.put("set_support_hdr10", status.hdr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String jsonStr = jsonObj.toString();
        DebugLog.d("PLAY_SDK_GLOBAL_SETTING", "set bigcore hdr state = ",jsonStr);
        PumaPlayer.SetMctoPlayerState(jsonStr);
    }

    public void setNetworkState(NetworkStatus status) {
        // Only runs after the libraries have been loaded; before that the network change is
        // dropped.
        if (DLController.getInstance().hasloadLibExecuted()) {
            String netTypeStr = "NT_UNKNOWN";
            String netType = "-1";
            JSONObject json = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                // Mapping: WIFI gives "NT_WIFI2_4G"/"1" and adds p2p net_mode only when close_p2p
                // is 0. The three mobile types give "NT_4G"/"NT_3G"/"NT_2G" with "2" and an empty
                // net_mode. OFF gives "NT_NONE"/"-1" with no p2p params. Anything else gives
                // "NT_UNKNOWN"/"1".
                switch (status) {
                case WIFI:
                    netTypeStr = "NT_WIFI2_4G";
                    netType = "1";
                    if (PlayerGlobalStatus.close_p2p == 0) {
                        jsonObject.put("key", "net_mode");
                        jsonObject.put("value", "p2p");
                        json.put("set_p2p_params", jsonObject);
                    }
                    break;
                case MOBILE_4G:
                case MOBILE_3G:
                case MOBILE_2G:

                    if (status == NetworkStatus.MOBILE_4G) {
                        netTypeStr = "NT_4G";
                    } else if (status == NetworkStatus.MOBILE_3G) {
                        netTypeStr = "NT_3G";
                    } else if (status == NetworkStatus.MOBILE_2G) {
                        netTypeStr = "NT_2G";
                    }
                    netType = "2";
                    jsonObject.put("key", "net_mode");
                    jsonObject.put("value", "");
                    json.put("set_p2p_params", jsonObject);
                    break;
                case OFF:
                    netTypeStr = "NT_NONE";
                    netType = "-1";
                    break;
                default:
                    netTypeStr = "NT_UNKNOWN";
                    netType = "1";
                    break;
                }
                // Both type fields are always sent, together with the optional set_p2p_params
                // object, in a single state call.
                json.put("set_mcto_network_type", netTypeStr);
                json.put("set_network_type", netType);
                String stateStr = "set_network_type";
                String jsonConfig = json.toString();
                DebugLog.i("PLAY_SDK_GLOBAL_SETTING", stateStr, jsonConfig);
                PumaPlayer.SetMctoPlayerState(jsonConfig);
            } catch (Exception | UnsatisfiedLinkError ex) {
                ex.printStackTrace();
            }
        }
    }

    /* 
     * 设置流量相关的静态常量 
     */
    public void setFlowNetworkState(boolean checkVipInfo) {
        // Does nothing unless the player is initialized, like intPlayerState.
        if (!DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer) return;

        JSONObject json = new JSONObject();
        String tag = "telecom_param";
        String flowKey = "-1";
        try {
            String flowInfo = "-1";
            NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext);
            // The traffic value is looked up only when checkVipInfo is false and the network is
            // mobile. Otherwise "-1" is sent for both flowInfo and the statistics key.
            if(!checkVipInfo && NetWorkTypeUtils.isMobileNetwork(status)){
                flowInfo = "";
                String curProcessName = QyContext.getCurrentProcessName(PlayerGlobalStatus.playerGlobalContext);
                boolean isPlugin = QyContext.isPluginProcess(PlayerGlobalStatus.playerGlobalContext);
                // In a plugin process the value comes from the host process through the plugin
                // traffic module; in the main process it comes from the local traffic module.
                // flowKey records which path ran: "-3" means no plugin module, "-2" means no
                // baseline module.
                if (isPlugin) {//播放模块在插件进程中
                    DebugLog.i("PLAY_SDK_GLOBAL_SETTING", tag, "request  from  plugin  module");
                    ICommunication pluginModule = ModuleManager.getInstance().getTrafficForPluginModule();
                    if (pluginModule != null) {
                        Object isVipAreaEntrance = pluginModule.getDataFromHostProcessModule(new TrafficExBean(2022));
                        // Only a String answer is accepted; anything else leaves flowInfo empty,
                        // which becomes "-1" below.
                        if (isVipAreaEntrance != null && isVipAreaEntrance instanceof String) {
                            flowInfo = (String) isVipAreaEntrance;
                        }
                        flowKey = flowInfo;
                    } else {
                        flowKey = "-3";
                        flowInfo = "";
                    }
                } else {
                    DebugLog.i("PLAY_SDK_GLOBAL_SETTING", tag, "request  from  baseline  module");
                    ICommunication module = ModuleManager.getInstance().getTrafficModule();
                    if (module != null) {
                        flowInfo = (String) module.getDataFromModule(new TrafficExBean(2022));
                        flowKey = flowInfo;
                    } else {
                        flowKey = "-2";
                    }
                }
                // An empty or null answer is normalized to "-1", so the core never gets an empty
                // telecom_param.
                if (TextUtils.isEmpty(flowInfo)) {
                    flowInfo = "-1";
                }
            }
            json.put(tag, flowInfo);

            String userId = "";
            String jsonConfig = json.toString();
            // Reports the outcome to traffic statistics with an empty user id and the diagnostic
            // flowKey, not the sent value.
            PlayerTrafficeTool.deliverJniActionTrafficeStatistics(userId, "set_flow_state:" + flowKey);
            DebugLog.i("PLAY_SDK_GLOBAL_SETTING", tag, jsonConfig);
            PumaPlayer.SetMctoPlayerState(jsonConfig);
            // Marked as set only when a real value, anything but "-1", was sent.
            DLController.getInstance().getPlayCoreStatus().isSetWoFlowParams = !"-1".equals(flowInfo);
        } catch (Exception | UnsatisfiedLinkError ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 设置模块so的路径
     */
    private void setModulePaths(Context context) {
        if (!DLController.getInstance().getPlayCoreStatus().isInitializeIQiyiPlayer) return;

        // Fetches the partial library paths for kernel id "610". With no paths, nothing is sent
        // and hasSetModulePath stays unchanged.
        List<String> listLibPaths = DLController.getInstance().getLibVerManager().getPartialLibPath(context, PlayKernelLibrarysMapping.getZipIdArrayByKernelId("610"));
        if (listLibPaths == null || listLibPaths.size() == 0) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            JSONObject child = new JSONObject();
            for (int i = 0; i < listLibPaths.size(); i++) {
                String libPath = listLibPaths.get(i);
                if (!TextUtils.isEmpty(libPath)) {
                    // Takes the file name after the last '/'. For example "/x/libs/libfoo.so"
                    // gives "libfoo.so", and a path without '/' is used whole because -1 + 1 is 0.
                    String sub = libPath.substring(libPath.lastIndexOf("/") + 1);
                    // The DRM library gets its own top-level key; every other library is keyed by
                    // its file name, and a repeated name overwrites the earlier path.
                    if (sub.equals("libWasabiJni.so")) {
                        root.put("module_path_drm",libPath);
                    } else {
                        child.put(sub, libPath);
                    }

                }
                // Re-put on each pass of the loop, so the final JSON carries the complete child
                // map.
                root.put("module_path_json",child);
            }
            String jsonConfig = root.toString();
            DebugLog.log("PLAY_SDK_GLOBAL_SETTING", "partialoadBigCore:", jsonConfig);
            PumaPlayer.SetMctoPlayerState(jsonConfig);
            // The flag is set only after the paths reach the core; a JSONException skips it.
            DLController.getInstance().getPlayCoreStatus().hasSetModulePath = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
