/*
 * Loads the native player core and the ad SDK, configures both, and records the outcome in the
 * passed PlayerCoreRuntimeStatus. loadBigCoreSo drives everything. initBigCoreJson fills the
 * status object's extraConfig with entries that map library names to paths, and loadAndInitCup
 * reads the curl and cupid paths back from that same JSON. Only if the ad SDK comes up is
 * BigCoreModuleManager asked to initialise the player core and then its live controller.
 * Afterwards cache paths and device parameters go through PumaPlayer.SetMctoPlayerState, and for
 * kernel type "1" NetDoctorManager is started from the libnetdoc.so entry. The directory helpers
 * resolve folders under internal storage, fall back to internal data folders, and return paths
 * that end with a separator.
 */
package org.velreren.android.coreplayer.bigcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velreren.cupid.Cupid;
import com.norvabex.cupid.constant.Client;
import com.velreren.cupid.constant.CupidClientType;
import com.velreren.cupid.model.CupidInitParam;
import com.velreren.cupid.model.CupidMemberParam;
import com.norvabex.player.livecontroller.MctoLiveControllerParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ui.ScreenTool;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import util2.ErrorReporter;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.codecInfo.MediaCodecInfoCollection;
import org.velreren.android.coreplayer.update.VideoCodecInfoCtl;
import org.velreren.android.coreplayer.utils.CupidAdTool;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.InteractTool;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

public class BigCoreLibLoader {
    /**
     * Public and mutable; whatever value it holds when loadBigCoreSo runs is copied into
     * MctoPlayerParams.business_user.
     */
    public static String business_user = "mobile_android_player";

    /**
     * Guarded by isInitializeIQiyiPlayer: when that flag is already true, the whole parameter and
     * ad setup is skipped and only the net doctor step and the debug log run. On return,
     * mLoadCupidLibSuccess is true only if the ad SDK loaded, member status was set and the player
     * core initialised.
     */
    public static void loadBigCoreSo(@NonNull Context context, @NonNull PlayerCoreRuntimeStatus playerCoreRuntimeStatus) {
        //不适配 4.0 以下版本
        if (Build.VERSION.SDK_INT < 15) {
            DebugLog.i("BigCoreLibLoader", "loadBigCoreSo", "SDK_INT<15 use system_core");
            // Below API 15 no native library is touched; the status reports the ad SDK as not
            // loaded and sets mCodecType to 1 before returning.
            playerCoreRuntimeStatus.mLoadCupidLibSuccess = false;
            playerCoreRuntimeStatus.mCodecType = 1;
            return;
        }

        // Stays false unless loadAndInitCup succeeds and the player core initialises; every catch
        // path resets it, and its final value is copied to the status at the end.
        boolean isLoadCupidLibSuccess = false;
        try {
            MctoPlayerParams mctoPlayerParams = new MctoPlayerParams();
            if (!playerCoreRuntimeStatus.isInitializeIQiyiPlayer) {
                //初始化彗星参数
                mctoPlayerParams.module_path_json = initBigCoreJson(context, playerCoreRuntimeStatus);
                DebugLog.i("BigCoreLibLoader", "loadBigCoreSo  sopath:" + mctoPlayerParams.module_path_json);

                // For kernel type "5" the strategy map is merged into extraConfig and that larger
                // JSON replaces module_path_json; if the map is null or empty, or the merge fails,
                // the string from initBigCoreJson is kept.
                if ("5".equals(playerCoreRuntimeStatus.mCurrentKernelType)) {
                    String livenetInfo = appendStrategyParams(playerCoreRuntimeStatus.extraConfig);
                    if (!StringUtils.isEmpty(livenetInfo)) {
                        mctoPlayerParams.module_path_json = livenetInfo;
                    }
                }
                // Uses the same "GPad" test as getP1Id, so a GPad platform gets platform 7 and
                // p1_id 212, and anything else gets 6 and 222.
                mctoPlayerParams.platform          = "GPad".equals(Utility.getPlatFormType()) ? 7 : 6;
                mctoPlayerParams.business_user     = business_user;
                mctoPlayerParams.platform_code     = Utility.getPlatformCode(context);
                // Only records the area mode ordinal in the status; the params receive area and
                // language through buildExtendInfo instead.
                playerCoreRuntimeStatus.mCurrentCoreAreaMode = Utility.getAreaMode().ordinal();
                mctoPlayerParams.print_in_console  = true;
                mctoPlayerParams.device_id         = QyContext.getQiyiId(context);
                mctoPlayerParams.app_version       = QyContext.getClientVersion(context);
                mctoPlayerParams.extend_info       = buildExtendInfo();


                // getPlayerPath returns a path ending in a separator, so file names are appended
                // directly, e.g. ".../app/player/puma/" + "puma.log".
                String pumaPlayerPath = getPlayerPath(context, "puma");

                mctoPlayerParams.log_path_file = pumaPlayerPath + "puma.log";

                // Config and data both live in the same puma player directory.
                String configRootDir      = pumaPlayerPath;
                String dataRootDir        = pumaPlayerPath;
                mctoPlayerParams.config_root_directory = configRootDir;
                mctoPlayerParams.data_root_directory   = dataRootDir;

                mctoPlayerParams.p1_id             = getP1Id();
                mctoPlayerParams.p2_id             = getP2pId();

                //加载并初始化cupid
                isLoadCupidLibSuccess = loadAndInitCup(context, playerCoreRuntimeStatus.extraConfig);

                // Both cache paths end with a separator; the ad path gets "ad_cache/" appended,
                // giving for example ".../puma/cube_cache/ad_cache/".
                String pumaCache = getPumaPath(context, "cupid_cache");//set_cupid_cache_path cupid cache 路径
                String pumaAd = getPumaPath(context, "cube_cache") + "ad_cache" + "/";//cube广告cache路径

                if (isLoadCupidLibSuccess) {
                    //初始化彗星内核
                    playerCoreRuntimeStatus.isInitializeIQiyiPlayer = BigCoreModuleManager.getInstance().initializeIQiyiPlayer(mctoPlayerParams, context);
                    DebugLog.i("BigCoreLibLoader", "initializeIQiyiPlayer init result = ", playerCoreRuntimeStatus.isInitializeIQiyiPlayer);

                    if (playerCoreRuntimeStatus.isInitializeIQiyiPlayer) {
                        //获取本地存储的编码信息
                        playerCoreRuntimeStatus.mCodecType = SharedPreferencesFactory.get(context, "KEY_V_CODEC_TYPE", 0);
                        DebugLog.i("BigCoreLibLoader", " application init codec type local cache = " + playerCoreRuntimeStatus.mCodecType);

                        //初始化彗星直播内核
                        BigCoreModuleManager.getInstance().initPumaSuccess(toLiveControllerParams(mctoPlayerParams), context);
                    } else {
                        // On failure the reason is reported, the kernel type is switched to "4"
                        // and the load is marked unsuccessful, though the ad paths below are still
                        // set.
                        reportBigCoreFailure("BigCore Failure: isInitializeIQiyiPlayer=false");

                        //初始化失败，切换内核类型
                        playerCoreRuntimeStatus.mCurrentKernelType = "4";
                        isLoadCupidLibSuccess = false;
                    }

                    //设置cupid cube路径
                    CupidAdTool.setAdPath(pumaPlayerPath, pumaCache, pumaAd);
                }


                //获取编码信息
                new VideoCodecInfoCtl().getVideoCodecInfo();

                // The cache paths and the phone type go in one state call and the OS version in a
                // second; a JSONObject keeps one value per key, so two set_p2p_params entries
                // cannot share one object.
                JSONObject cacheObject = new JSONObject();
                cacheObject.put("set_cube_cache_path", pumaAd);
                cacheObject.put("set_cupid_cache_path", pumaCache);

                cacheObject.put("set_p2p_params", buildPhoneTypeParam());
                PumaPlayer.SetMctoPlayerState(cacheObject.toString());

                JSONObject phone_os = new JSONObject();
                phone_os.put("set_p2p_params", buildPhoneOsParam());
                PumaPlayer.SetMctoPlayerState(phone_os.toString());

                // buildPhoneTypeParam and buildPhoneOsParam are called again here only to produce
                // log text; they read the same Build fields, so the values match what was sent.
                DebugLog.i("BigCoreLibLoader", "loadBigCoreSo SetMctoPlayerState-set_cube_cache_path = ", pumaPlayerPath,
                        " set_p2p_params =", buildPhoneTypeParam().toString(), "; ", buildPhoneOsParam());


                // Codec info collection is gated on the core flag rather than on the ad SDK
                // result.
                if (playerCoreRuntimeStatus.isInitializeIQiyiPlayer) {
                    collectMediaCodecInfoOnce(context);
                }
                // Sends set_cube_cache_path once more, this time alone in its own state call.
                setMctoAdPath(context, pumaAd);

            }

            //加载 netDoctor so
            String netDoctorPath = StringUtils.readString(playerCoreRuntimeStatus.extraConfig, "libnetdoc.so");
            initNetDoctorIfNeeded(context, netDoctorPath, playerCoreRuntimeStatus);


            // Builds the long string only when DebugLog reports debug mode; after a skipped
            // initialisation, the fields printed are those of a freshly constructed
            // MctoPlayerParams.
            if (DebugLog.isDebug()) {
                DebugLog.i("BigCoreLibLoader", "MctoPlayerParams{" +
                        "platform=" + mctoPlayerParams.platform +
                        ", platform_code='" + mctoPlayerParams.platform_code + '\'' +
                        ", print_in_console=" + mctoPlayerParams.print_in_console +
                        ", log_path_file='" + mctoPlayerParams.log_path_file + '\'' +
                        ", config_root_directory='" + mctoPlayerParams.config_root_directory + '\'' +
                        ", data_root_directory='" + mctoPlayerParams.data_root_directory + '\'' +
                        ", module_path_json='" + mctoPlayerParams.module_path_json + '\'' +
                        ", global_domain='" + mctoPlayerParams.global_domain + '\'' +
                        ", max_memory_size=" + mctoPlayerParams.max_memory_size +
                        ", app_version='" + mctoPlayerParams.app_version + '\'' +
                        ", device_id='" + mctoPlayerParams.device_id + '\'' +
                        ", p1_id=" + mctoPlayerParams.p1_id +
                        ", p2_id=" + mctoPlayerParams.p2_id +
                        ", extend_info='" + mctoPlayerParams.extend_info + '\'' +
                        '}');
            }

        } catch (UnsatisfiedLinkError | Exception e) {
            // A failed native link or any exception marks the core uninitialised; Errors other
            // than the four listed are not caught and reach the caller.
            playerCoreRuntimeStatus.isInitializeIQiyiPlayer = false;
            DebugLog.i("BigCoreLibLoader", "loadBigCoreSo" + e.getMessage());
            isLoadCupidLibSuccess = false;
        } catch (NoSuchFieldError | NoSuchMethodError e) {
            playerCoreRuntimeStatus.isInitializeIQiyiPlayer = false;
            DebugLog.i("BigCoreLibLoader", "loadBigCoreSo " + e.getMessage());
            isLoadCupidLibSuccess = false;
        }

        // Written on every path except the early return above, which sets the flag itself.
        playerCoreRuntimeStatus.mLoadCupidLibSuccess = isLoadCupidLibSuccess;
    }

    /**
     * Turns mCurrentLoadLib into extraConfig entries keyed by library file name and returns the
     * whole object as JSON text. For kernel type "1", a bare name such as "mctocurl" becomes key
     * "libmctocurl.so" pointing at nativeLibraryDir + "/libmctocurl.so", while an entry containing
     * ".so", like "/x/y/libcupid.so", is keyed "libcupid.so" with the full entry as its value. For
     * kernel types other than "1" and "5", nothing is added and the existing extraConfig is
     * returned as text.
     */
    public static String initBigCoreJson(@NonNull Context context, @NonNull PlayerCoreRuntimeStatus playerCoreRuntimeStatus) {
        try {
            if ("1".equals(playerCoreRuntimeStatus.mCurrentKernelType)) {    //遍历 mCurrentLoadLib
                for (String lib : playerCoreRuntimeStatus.mCurrentLoadLib) {
                    DebugLog.i("BigCoreLibLoader", "initBigCoreJson:" + lib);
                    if (!lib.contains(".so")) {
                        String soName = "lib" + lib + ".so";
                        playerCoreRuntimeStatus.extraConfig.put(soName, context.getApplicationInfo().nativeLibraryDir + "/" + soName);
                    } else {
                        // With no "/" in the entry, lastIndexOf gives -1, so the whole entry
                        // becomes the key.
                        String soName = lib.substring(lib.lastIndexOf("/") + 1);
                        playerCoreRuntimeStatus.extraConfig.put(soName, lib);
                    }
                }
            } else if ("5".equals(playerCoreRuntimeStatus.mCurrentKernelType)) {  //遍历 mCurrentLoadLib 仅添加本地部分
                // Kernel type "5" adds only bare names here; entries already containing ".so" are
                // skipped.
                for (String lib : playerCoreRuntimeStatus.mCurrentLoadLib) {
                    DebugLog.i("BigCoreLibLoader", "initBigCoreJson:" + lib);
                    if (!lib.contains(".so")) {
                        String soName = "lib" + lib + ".so";
                        playerCoreRuntimeStatus.extraConfig.put(soName, context.getApplicationInfo().nativeLibraryDir + "/" + soName);
                    }
                }
                //liblivenet6的路径从插件中心获取，取不到时用本地路径
                String lives = getLiveNet6PathFromPluginCenter();
                if (TextUtils.isEmpty(lives)) {
                    DebugLog.d("BigCoreLibLoader", "getLiveNet6PathFromPluginCenter empty");
                    lives = context.getApplicationInfo().nativeLibraryDir + "/liblivenet6.so";
                }
                // Put after the loop, so this value replaces any liblivenet6.so entry the loop
                // added.
                playerCoreRuntimeStatus.extraConfig.put("liblivenet6.so", lives);   //liblivenet6.so
            }
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
            // Callers get null here, not the partly filled JSON, while extraConfig keeps the
            // entries put before the failure.
            return null;
        }
        return playerCoreRuntimeStatus.extraConfig.toString();
    }
    /**
     * Asks the plugin center, through the host process module, for the liblivenet6.so path of the
     * live base package; any reply that is not a String, including null, yields "".
     */
    private static String getLiveNet6PathFromPluginCenter() {
        ICommunication iCommunication = ModuleManager.getInstance().getPluginCenterModule();
        PluginCenterExBean exbean = PluginCenterExBean.obtain(120);
        exbean.packageName = "com.velreren.live.base";
        exbean.sValue1 = "liblivenet6.so";
        Object obj = iCommunication.getDataFromHostProcessModule(exbean);
        if (obj instanceof String) {
            return (String) obj;
        }
        return "";
    }

    /**
     * Produces {"key":"phone_type","value":"phone_<brand>_<model>"}; with BRAND "Acme" and MODEL
     * "X1" the value is "phone_Acme_X1".
     */
    private static JSONObject buildPhoneTypeParam() throws JSONException {
        JSONObject phone_type = new JSONObject();

        String brand = android.os.Build.BRAND;
        String module = android.os.Build.MODEL;
        StringBuilder value = new StringBuilder();
        value.append("phone_").append(brand).append("_").append(module);

        phone_type.put("key", "phone_type");
        phone_type.put("value", value.toString());
        return phone_type;
    }

    /**
     * Produces {"key":"phone_os","value":<Build.VERSION.RELEASE>}, e.g. the value "9".
     */
    private static JSONObject buildPhoneOsParam() throws JSONException {
        JSONObject phone_os = new JSONObject();
        phone_os.put("key", "phone_os");
        phone_os.put("value", Build.VERSION.RELEASE);
        return phone_os;
    }

    /**
     * Only kernel type "1" with a non-empty path starts the net doctor; link errors and
     * missing-member errors are logged and swallowed, so loading carries on.
     */
    private static void initNetDoctorIfNeeded(@NonNull Context context, @NonNull String netDoctorPath, @NonNull PlayerCoreRuntimeStatus playerCoreRuntimeStatus) {
        if ("1".equals(playerCoreRuntimeStatus.mCurrentKernelType) && !StringUtils.isEmpty(netDoctorPath)) {
            try {
                NetDoctorManager.getInstance().initNetDoctor(netDoctorPath, context);
            } catch (UnsatisfiedLinkError e) {
                DebugLog.i("BigCoreLibLoader", "initNetDoctor ", e.getMessage());
            } catch (NoSuchFieldError | NoSuchMethodError e) {
                DebugLog.i("BigCoreLibLoader", "initNetDoctor ", e.getMessage());
            }
        }
    }

    //cupid&cube start-------------------------------
    /**
     * 加载Crul库，Cupid库，并初始化客户端
     */
    public static boolean loadAndInitCup(@NonNull Context context, @NonNull JSONObject extraConfig) {
        // Becomes true only when both libraries load, the client is created and member status is
        // accepted; any failure before that leaves it false.
        boolean isSetMemberStateSuccess = false;
        try {
            String curl = StringUtils.readString(extraConfig, "libmctocurl.so");
            DebugLog.i("BigCoreLibLoader", "loadAndInitCup", "libmctocurl.so path:" + curl);
            // Curl is loaded first; both loads are attempted even when the first fails, and both
            // results are checked together below.
            boolean isLoadCurlSuccess = Cupid.loadLibCurl(curl);        //setCurlPath
            DebugLog.i("BigCoreLibLoader", "loadAndInitCup", "isLoadCurlSuccess: " + isLoadCurlSuccess);
            String cupidSo = StringUtils.readString(extraConfig, "libcupid.so");
            DebugLog.i("BigCoreLibLoader", "loadAndInitCup", "libcupid.so path " + cupidSo);
            boolean isLoadCupidSuccess = Cupid.loadLibCupid(cupidSo);        //setCupidSoPath
            DebugLog.i("BigCoreLibLoader", "loadAndInitCup", "isLoadCupidSuccess:" + isLoadCupidSuccess);

            if (isLoadCupidSuccess && isLoadCurlSuccess) {
                DebugLog.i("BigCoreLibLoader", "loadAndInitCup", " Start");
                // Creates the client from device, screen and user data before member status is
                // sent.
                initCupidClient2(context.getApplicationContext()); //初始化cupid客户端
                DebugLog.i("BigCoreLibLoader", "loadAndInitCup", " End");

                isSetMemberStateSuccess = setCupidMemberStatus();
                if (!isSetMemberStateSuccess) {
                    //设置用户状态失败后，上报异常
                    reportBigCoreFailure("BigCore Failure:Cupid:isSetMemberStatus= " + false);
                } else {
                    //设置cupid屏幕状态
                    DebugLog.i("BigCoreLibLoader", "setCupidSdkStatus", " start");
                    // The screen state is read from ScreenTool once, at load time.
                    CupidAdTool.setCupidSdkStatus(ScreenTool.isLandScape(context) ? 2 : 0); //0:竖屏， 2:横屏
                    DebugLog.i("BigCoreLibLoader", "setCupidSdkStatus", " end");
                }
            } else {
                //加载cupid so失败
                reportBigCoreFailure("BigCore Failure: load cupid so:isLoadCupidSuccess=" + isLoadCupidSuccess + " isLoadCurlSuccess=" + isLoadCurlSuccess + " isLoadCupidSuccess=" + isLoadCupidSuccess);
            }
        } catch (UnsatisfiedLinkError e) {
            String error = e.getMessage();
            // Only UnsatisfiedLinkError is reported, through randomReportException. The other
            // caught errors are only logged.
            // Sampled at 15 in 100, as the statistics agent samples its reports.
            InteractTool.randomReportException(error, 15);
            DebugLog.i("BigCoreLibLoader", "loadAndInitCup:", e.getMessage());
        } catch (NoSuchFieldError e) {
            DebugLog.i("BigCoreLibLoader", "loadAndInitCup:", e.getMessage());
        } catch (NoSuchMethodError e) {
            DebugLog.i("BigCoreLibLoader", "loadAndInitCup:", e.getMessage());
        } catch (Exception e) {
            // Any other exception is only logged, leaving the result false.
            DebugLog.i("BigCoreLibLoader", "loadAndInitCup:", e.getMessage());
        }
        return isSetMemberStateSuccess;
    }

    @SuppressLint("SdCardPath")
    private static void initCupidClient2(@NonNull Context context) {
        // Cupid.initialise runs before createCupid, and the init parameters are gathered in
        // between.
        Cupid.initialise(context);
        int client = getCupidClient(context);
        DebugLog.i("BigCoreLibLoader", "initCupidClient() ### getClient ", client);
        int clientType = getCupidClientType(context);
        DebugLog.i("BigCoreLibLoader", "initCupidClient() ### getClientType ", clientType);
        String cupidUserId = getCupidUserId(context);
        DebugLog.i("BigCoreLibLoader", "initCupidClient() ### getCupidUserId ", cupidUserId);
        String uaaUserId = QyContext.getQiyiId(context);
        DebugLog.i("BigCoreLibLoader", "initCupidClient() ### QYVideoLib.getQiyiId ", uaaUserId);
        // The hard-coded path is kept only if asking the context for its files directory throws;
        // normally the databases folder sits next to files, e.g. "/data/user/0/pkg/files" gives
        // "/data/user/0/pkg/databases/".
        String dir = "/data/data/com.velreren.video/databases/";
        try {
            dir = context.getFilesDir().getParent() + "/databases/";
        } catch (Exception e) {

        }
        DebugLog.i("BigCoreLibLoader", "dbPath: ", dir);

        String appVersion   = QyContext.getClientVersion(context);
        int    screenHeight = ScreenTool.getHeight(context);
        int    screenWidth  = ScreenTool.getWidth(context);
        int    dpi          = ScreenTool.getScreenDpi(context);
        String osVersion    = DeviceUtil.getOSVersionInfo();
        String mobileKey    = AppConstants.param_mkey_phone;
        String userAgent    = DeviceUtil.getMobileModel();

        DebugLog.i("BigCoreLibLoader", "AdsCupidClient{" +
                "appVersion='" + appVersion + '\'' +
                ", client=" + client +
                ", clientType=" + clientType +
                ", cupidUserId='" + cupidUserId + '\'' +
                ", dbPath='" + dir + '\'' +
                ", dpi=" + dpi +
                ", mobileKey='" + mobileKey + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", screenHeight=" + screenHeight +
                ", screenWidth=" + screenWidth +
                ", uaaUserId='" + uaaUserId + '\'' +
                ", userAgent='" + userAgent + '\'' +
                '}');
        // The last two constructor arguments are passed as null.
        Cupid.createCupid(new CupidInitParam(client,
                clientType,
                cupidUserId,
                uaaUserId,
                dir,
                appVersion,
                screenWidth,
                screenHeight,
                dpi,
                osVersion,
                mobileKey,
                userAgent,
                null,
                null));
    }


    //cube参数设置
    public static void setMctoAdPath(@NonNull Context context, String cubeCacheDir) {
        // If the put fails, an empty JSON object is still sent to the player.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("set_cube_cache_path", cubeCacheDir);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.i("BigCoreLibLoader", "SetMctoPlayerState{", "set_cube_cache_path=", cubeCacheDir);
        PumaPlayer.SetMctoPlayerState(jsonObject.toString());
    }


    /**
     * An empty id or cookie becomes null, and an id is only sent together with a cookie. For
     * example, id "123" with an empty cookie sends a null id and a null cookie, while the VIP
     * level is sent in every case.
     */
    private static boolean setCupidMemberStatus() {
        short vipLvl    = getMemberVipLevel();   //用户vip等级
        String ppId     = PlayerPassportUtils.getUserId();
        ppId            = TextUtils.isEmpty(ppId) ? null : ppId;
        String cdnToken = PlayerPassportUtils.getAuthCookie();
        cdnToken = TextUtils.isEmpty(cdnToken) ? null : cdnToken;
        ppId = cdnToken == null ? null : ppId;      //过滤无效的cookie
        DebugLog.d("BigCoreLibLoader", "setMemberStatus() ###  vip =", vipLvl + " passport id = ", ppId, " passport cookie =", cdnToken);
        return Cupid.setMemberStatus(new CupidMemberParam(vipLvl, ppId, cdnToken));
    }

    //cupid&cube end----------------------------------
    //liveNet start-----------------------------------
    private static String appendStrategyParams(JSONObject extraConfig) {
        // Returns null, leaving extraConfig untouched, when there is no strategy map, the map is
        // empty, or there is no config object.
        if (PlayerStrategy.getInstance().mHasMap == null || PlayerStrategy.getInstance().mHasMap.size() <= 0 || extraConfig == null) {
            return null;
        }

        try {
            // Copies every strategy entry into extraConfig itself, so the status object's JSON
            // keeps them afterwards; a key already present, such as a library path, is overwritten
            // by the strategy value.
            for (String key : PlayerStrategy.getInstance().mHasMap.keySet()) {
                extraConfig.put(key, PlayerStrategy.getInstance().mHasMap.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put returns null, though keys copied before the failure stay in
            // extraConfig.
            return null;
        }
        return extraConfig.toString();
    }

    /**
     * 大内核MctoPlayerParams数据转换成直播内核的大内核数据
     * @param mctoPlayerParams 大内核数据
     */
    private static MctoLiveControllerParams toLiveControllerParams(MctoPlayerParams mctoPlayerParams) {
        // Copies the shared identity and platform fields and sets os to "Android"; the path, log
        // and directory fields of the main params are not carried over.
        MctoLiveControllerParams liveControllerParams = new MctoLiveControllerParams();
        liveControllerParams.app_version   = mctoPlayerParams.app_version;
        liveControllerParams.device_id     = mctoPlayerParams.device_id;
        liveControllerParams.extend_info   = mctoPlayerParams.extend_info;
        liveControllerParams.global_domain = mctoPlayerParams.global_domain;
        liveControllerParams.p1_id         = mctoPlayerParams.p1_id;
        liveControllerParams.p2_id         = mctoPlayerParams.p2_id;
        liveControllerParams.platform      = mctoPlayerParams.platform;
        liveControllerParams.platform_code = mctoPlayerParams.platform_code;
        liveControllerParams.os            = "Android";
        return liveControllerParams;
    }

    //liveNet end-----------------------------------

    /**
     * 获取Member等级，并转换成cupid，或者其他统计使用的vip等级, vip等级
     * 1: 白银会员
     * 2: 黄金会员
     * 其它: 普通用户
     *
     * @return 用户当前Cupid识别的Vip等级
     */
    private static short getMemberVipLevel()//判断用户vip等级
    {
        // isVip is tested first, so a user for whom both checks hold gets 2, not 1.
        if (PlayerPassportUtils.isVip()) {//黄金会员
            return 2;
        } else if (PlayerPassportUtils.isSilverVip()) {//白银会员
            return 1;
        } else {//普通会员
            return 0;
        }
    }

    /**
     * 获取cupid用户id，依次取imei、android id，都为空时取mac地址
     */
    private static String getCupidUserId(@NonNull Context context) {
        // Returns the first non-empty value of IMEI and Android ID; if both are empty, the MAC
        // address is returned as is, even if empty. Example: an empty IMEI and Android ID "abc"
        // give "abc".
        if (!TextUtils.isEmpty(QyContext.getIMEI(context))) {   //imei
            return QyContext.getIMEI(context);
        } else if (!TextUtils.isEmpty(QyContext.getAndroidId(context))) { //androidId
            return QyContext.getAndroidId(context);
        } else {    //mac
            return QyContext.getMacAddress(context);
        }
    }

    private static int getCupidClientType(@NonNull Context context) {
        // Defaults to the phone type; only the four codes in the second list switch to the pad
        // type, and the first list just restates the default.
        int client = CupidClientType.CLIENT_TYPE_GPHONE.value();
        String platformCode = Utility.getPlatformCode(context);
        if (platformCode.equals("02022001010000000000") || platformCode.equals("02022001010010000000") || platformCode.equals("02022001020000000000") || platformCode.equals("02022001020010000000")) {
            client = CupidClientType.CLIENT_TYPE_GPHONE.value();
        } else if (platformCode.equals("03022001010000000000") || platformCode.equals("03022001010010000000") || platformCode.equals("03022001020000000000") || platformCode.equals("03022001020010000000")) {
            client = CupidClientType.CLIENT_TYPE_GPAD.value();
        }
        return client;
    }

    private static int getCupidClient(Context context) {
        // Starts from the PPS value; the first code list selects A71, the second restates PPS, and
        // any other code keeps PPS.
        int client = Client.CLIENT_PPS.value();
        String platformCode = Utility.getPlatformCode(context);
        if (platformCode.equals("02022001010000000000") || platformCode.equals("02022001010010000000") || platformCode.equals("03022001010000000000") || platformCode.equals("03022001010010000000")) {
            client = Client.CLIENT_A71.value();
        } else if (platformCode.equals("02022001020000000000") || platformCode.equals("02022001020010000000") || platformCode.equals("03022001020000000000") || platformCode.equals("03022001020010000000")) {
            client = Client.CLIENT_PPS.value();
        }

        // The client type from PlayerStrategy then overrides the platform-based choice for the six
        // listed types; any other type keeps it.
        IQIYIClientType iqiyiClientType = PlayerStrategy.getInstance().getIQIYIClientType();
        switch (iqiyiClientType) {
            case CLIENT_TOUTIAO:
                client = Client.CLIENT_A71_HEADLINES.value();
                break;
            case CLIENT_DONGHUAWU:
                client = Client.CLIENT_A71_CARTOON.value();
                break;
            case CLIENT_A71_TVGUO:
                client = Client.CLIENT_A71_TVGUO.value();//tvguo 设置cupid端值
                break;
            case ANIME:
                client = Client.CLIENT_A71_COMIC.value();
                break;
            case PAOPAO:
                client = Client.CLIENT_A71_PAOPAO.value();//泡泡 设置cupid端值
                break;
            case MOVIE_TICKET_APP:
                client = Client.CLIENT_A71_MOVIE_TICKET.value();
                break;
            default:
                break;
        }
        return client;
    }

    private static String buildExtendInfo() {
        // Emits {"longyuan_mod": mode + lang}: "tw_" for TW area mode or else "cn_", then "s" for
        // CN language or else "t". So TW mode with CN language gives "tw_s", and any other mode
        // with a non-CN language gives "cn_t". On any exception the empty string is returned.
        String target = "longyuan_mod";
        String targetValue;

        try {
            JSONObject extendInfo = new JSONObject();
            String modeKey = Utility.getAreaMode().ordinal() == AreaMode.Mode.TW.ordinal() ? "tw_" : "cn_";
            String langKey = Utility.getAreaLang().ordinal() == AreaMode.Lang.CN.ordinal() ? "s" : "t";
            targetValue    = modeKey + langKey;
            extendInfo.put(target, targetValue);

            return extendInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * p2p的id
     */
    private static int getP2pId() {
        // Constant value sent as p2_id for every platform.
        return 3000;
    }

    /**
     * p1的id
     */
    private static int getP1Id() {
        // Same platform test as the one that sets the platform field in loadBigCoreSo.
        if ("GPad".equals(Utility.getPlatFormType())) {
            return 212;
        } else {
            return 222;
        }
    }

    /**
     * 彗星初始化失败时上报失败的原因
     */
    private static void reportBigCoreFailure(String reason) {
        // The reason is stored in DLController and also sent through ErrorReporter.
        DLController.getInstance().setReason(reason);
        ErrorReporter.report(0, "2", reason);
    }

    /**
     * 彗星初始化成功后，主动收集系统编码信息，已收集过则跳过
     * @param context
     */
    private static void collectMediaCodecInfoOnce(Context context) {
        // Collection is skipped only when the stored flag equals exactly 4; a missing flag (read
        // as 0) or any other value triggers it again.
        int isCollected = SharedPreferencesFactory.get(context, "collected_media_codec_info_update", 0);
        DebugLog.i("BigCoreLibLoader", "Collected media codec info = ", isCollected);
        if (isCollected != 4) {
            MediaCodecInfoCollection mediaCodecInfoCollection = new MediaCodecInfoCollection();
            mediaCodecInfoCollection.collectMediaCodecInfo(context);
        }
    }

    /**
     * 获取 puma 模块的文件目录
     *
     * @param context context
     * @param module  模块名，可为空
     * @return 返回路径
     */
    private static String getPumaPath(Context context, String module) {
        // Internal storage "app/player/puma/<module>/" is tried first; when StorageCheckor returns
        // null, the data folder "app/download/puma/<module>/" from getCacheFilesDir is used. E.g.
        // module "cupid_cache" normally yields ".../app/player/puma/cupid_cache/".
        File file;
        if (!TextUtils.isEmpty(module)) {
            file = StorageCheckor.getInternalStorageFilesDir(context, "app/player/puma/" + module + "/");
        } else {
            file = StorageCheckor.getInternalStorageFilesDir(context, "app/player/puma/");
        }
        return file != null ? file.getAbsolutePath() + File.separator : getCacheFilesDir(context, module);
    }

    /**
     * 获取 puma 模块的cache目录
     *
     * @param context context
     * @param module  模块名，可为空
     * @return 返回路径
     */
    public static String getCacheFilesDir(Context context, String module) {
        // An empty or null module selects the puma download root itself; the returned path ends
        // with a separator.
        File file;
        if (!TextUtils.isEmpty(module)) {
            file = StorageCheckor.getInternalDataFilesDir(context, "app/download/puma/" + module + "/");
        } else {
            file = StorageCheckor.getInternalDataFilesDir(context, "app/download/puma/");
        }
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * 获取player core 模块的文件目录
     *
     * @param context context
     * @param module  模块名，可为空
     * @return 返回路径
     */
    private static String getPlayerPath(Context context, String module) {
        // Same lookup as getPumaPath one level up: "app/player/<module>/" first, then
        // getFilesDir's "app/download/<module>/".
        File file;
        if (!TextUtils.isEmpty(module)) {
            file = StorageCheckor.getInternalStorageFilesDir(context, "app/player/" + module + "/");
        } else {
            file = StorageCheckor.getInternalStorageFilesDir(context, "app/player/");
        }
        return file != null ? file.getAbsolutePath() + File.separator : getFilesDir(context, module);
    }

    /**
     * 获取 core 模块的cache目录
     *
     * @param context context
     * @param module  模块名，可为空
     * @return 返回路径
     */
    public static String getFilesDir(Context context, String module) {
        // Same as getCacheFilesDir without the puma level; callers append file names straight
        // after the trailing separator.
        File file;

        if (!TextUtils.isEmpty(module)) {
            file = StorageCheckor.getInternalDataFilesDir(context, "app/download/" + module + "/");
        } else {
            file = StorageCheckor.getInternalDataFilesDir(context, "app/download/");
        }
        return file.getAbsolutePath() + File.separator;
    }
}
