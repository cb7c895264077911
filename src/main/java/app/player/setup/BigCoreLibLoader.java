/*
 * Loads the native player core and its ad library (Cupid), then initialises both. loadBigCoreSo
 * drives the whole path: buildModulePathJson fills coreParams.modulePaths with a
 * library-name-to-path map, the player parameters are filled in, loadAndInitCupid loads and
 * creates Cupid (inline, on a background thread, or not at all when Cupid is loaded lazily), and
 * then the player core is initialised and given its state. If loading fails, coreParams is
 * switched to kernel type "4" and the controller's coreType to 5. The static cupidLoadThread and
 * setMemberStatusFailedRunnable link asynchronous Cupid creation to waitCupidInit, which callers
 * must invoke to join that thread and run any failure handler it left behind.
 */
package app.player.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.DeviceInfoHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.NativeSoProvider;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.Client;
import com.velreren.cupid.constant.CupidClientType;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidMemberParam;
import com.norvabex.player.livecontroller.MctoLiveControllerParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.baselib.utils.ErrorCollector;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import config.PlayerConfigProvider;
import app.events.NumberedCoreEvent;
import util2.ErrorReporter;
import playerhelper.CupidDataTools;
import player.nativeso.NativeSoVersions;
import player.kernel.LibsVerManager;
import app.player.capability.PassportHelper2;
import app.codec.CodecInfoController;
import app.screen.ScreenUtil;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.android.coreplayer.bigcore.NetDoctorManager;
import errorinfo.ErrorInfo;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.mode.LocaleInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

public class BigCoreLibLoader {
    /**
     * Public and not final, so a caller can change it before loadBigCoreSo copies it into
     * params.business_user.
     */
    public static String businessUser = "mobile_android_player";
    /**
     * Set only when loadAndInitCupid creates Cupid asynchronously. waitCupidInit clears it after
     * joining, so it is null whenever no creation is pending or waited on.
     */
    private static Thread cupidLoadThread;
    /**
     * Written by the "async_load_cupid" thread when createCupidInner fails, and run on the waiting
     * thread by waitCupidInit. The failure handler therefore runs on the caller's thread, not
     * inside the background thread.
     */
    private static Runnable setMemberStatusFailedRunnable;

    /**
     * Reruns the Cupid step with the same root and cache directories that loadBigCoreSo computes,
     * so the reloaded client uses the same files. It always creates Cupid synchronously, so the
     * result reflects the real outcome. coreParams.modulePaths must already have been filled by
     * buildModulePathJson, or the library paths read from it are missing.
     */
    static boolean reloadCupid(Context context, CoreLoadParams coreParams) {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY", " tryReloadCupid ");
        String rootPath = getPumaRootPath(context);
        String cupidCachePath = getPumaCachePath(context, "cupid_cache");
        // getPumaCachePath always ends with a separator, so appending gives a nested directory,
        // for example ".../puma/cube_cache/" + "ad_cache/" becomes
        // ".../puma/cube_cache/ad_cache/".
        String adCachePath = getPumaCachePath(context, "cube_cache") + "ad_cache/";
        return loadAndInitCupid(context, coreParams.modulePaths, rootPath, cupidCachePath, adCachePath, false);
    }

    /**
     * Does nothing unless an asynchronous Cupid creation was started. The join waits at most 5000
     * ms. If the thread has not finished by then, no failure handler has been set yet, and one set
     * later is not run by this call, because the thread reference is cleared at the end whether or
     * not the join completed or was interrupted.
     */
    public static void waitCupidInit() {
        if (cupidLoadThread != null) {
            try {
                PlayerSdkLog.i("PLAY_SDK_LOADLIB", " waitCupidInit start sSetMemberStatusFailedRunnable = ", setMemberStatusFailedRunnable);
                cupidLoadThread.join(5000);
                PlayerSdkLog.i("PLAY_SDK_LOADLIB", " waitCupidInit end sSetMemberStatusFailedRunnable = ", setMemberStatusFailedRunnable);
                // The handler is read into a local, run once, then cleared, so repeated calls
                // cannot report the same member-status failure twice.
                Runnable runnable = setMemberStatusFailedRunnable;
                if (runnable != null) {
                    runnable.run();
                    setMemberStatusFailedRunnable = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            cupidLoadThread = null;
        }
    }

    /**
     * Builds the JSON string passed as extend_info to both the player core and the live
     * controller. Any exception yields an empty string, never null, so callers always get a string
     * to assign.
     */
    private static String buildExtendInfo(String agentType, boolean fastModeForLiveCtrl) {
        try {
            JSONObject extendJson = new JSONObject();
            extendJson.put("longyuan_mod", LocaleInfo.getLongyuanMod());
            // A non-empty agentType from the caller is used as given. Otherwise the value is
            // fetched from PassportHelper2, and the log lines around that call show how long it
            // takes.
            if (!TextUtils.isEmpty(agentType)) {
                extendJson.put("agent_type", agentType);
            } else {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " buildExtendInfo getAgentType start ");
                String tempAgentType = PassportHelper2.getAgentType();
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " buildExtendInfo getAgentType end ");
                extendJson.put("agent_type", tempAgentType);
            }
            // dfp is included when the optDfp switch is off, and always for the live controller.
            // initLiveController passes fastModeForLiveCtrl true, while loadBigCoreSo passes
            // false, so only the player core can go without it.
            if (!PlayerSwitchHelper.optDfp() || fastModeForLiveCtrl) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " buildExtendInfo getDfp start ");
                String dfp = DeviceInfoHelper.getDeviceInfoAdapter().getDfp(PlayerGlobals.appContext);
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " buildExtendInfo getDfp end ");
                extendJson.put("dfp", dfp);
            }
            extendJson.put("platform_p1", PlatformUtil.getVersionName(PlayerGlobals.appContext));
            // spldcd is set under exactly the condition (simple startup plus lazy Cupid) in which
            // loadBigCoreSo skips loading Cupid, so the flag matches what was actually done.
            if (PlayerConfigProvider.getInstance().isSimpleStartup()) {
                extendJson.put("simple_startup", 1);
                if (DownloadController.getInstance().isLazyLoadCupid()) {
                    extendJson.put("spldcd", 1);
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY", " coldStartPlay set SPLDCD 1 ");
                }
            }
            if (PlayerConfigProvider.getInstance().isDisableSopathCheck()) {
                extendJson.put("disable_sopath_check", 1);
            }
            return extendJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decides whether the previously downloaded HCDN library may replace the bundled one. An empty
     * stored version or path returns false. Otherwise the stored version must compare at or above
     * the version this build supports, as reported by NativeSoVersions.
     */
    static boolean isLastHcdnUsable(Context context, String lastHcdnPath) {
        String lastHcdnVersion = DownloadController.getInstance().getLibDir(context);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " lastHcdnVersion =", lastHcdnVersion, " lastHcdnPath = ", lastHcdnPath);
        if (StringUtils.isEmpty(lastHcdnVersion) || StringUtils.isEmpty(lastHcdnPath)) {
            return false;
        }
        String hcdnSupportVersion = NativeSoVersions.getVersion(NativeSoProvider.NativeSoProvider_HCDN);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " hcdnSupportVersion =", hcdnSupportVersion);
        return LibsVerManager.compareVersion(lastHcdnVersion, hcdnSupportVersion) >= 0;
    }

    /**
     * Creates the Cupid client first and then sets member status. If member status fails, the
     * failure is recorded and false is returned before the SDK status and cache paths are set, so
     * callers treat Cupid as not ready.
     */
    private static boolean createCupidInner(Context context, String rootPath, String cupidCachePath, String adCachePath) {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " createCupidInner", " Start");
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initCupidClient", " Start");
        initCupidClient2(context.getApplicationContext());
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initCupidClient", " End");
        if (!setMemberStatus2(context)) {
            recordFailure("BigCore Failure:Cupid:isSetMemberStatus= false");
            return false;
        }
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " setCupidSdkStatus", " start");
        // The status sent is 2 when the screen is landscape and 0 otherwise.
        int status = 0;
        if (ScreenUtil.isLandscape(context)) {
            status = 2;
        }
        CupidDataTools.setFullSdkStatus(status);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " setCupidSdkStatus", " end");
        CupidDataTools.setCachePathStatus(rootPath, cupidCachePath, adCachePath);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " createCupidInner", " End");
        return true;
    }

    /**
     * Prefers a directory "app/player/puma/<subPath>/" created through StorageUtil.getOrCreateDir.
     * An empty subPath uses the bare puma directory. If that returns null, the matching
     * download-area path is used instead. Either way the result ends with a separator, for example
     * ".../app/player/puma/cupid_cache/".
     */
    private static String getPumaCachePath(Context context, String subPath) {
        File pumaDir;
        if (!TextUtils.isEmpty(subPath)) {
            pumaDir = StorageUtil.getOrCreateDir(context, "app/player/puma/" + subPath + "/");
        } else {
            pumaDir = StorageUtil.getOrCreateDir(context, "app/player/puma/");
        }
        if (pumaDir != null) {
            return pumaDir.getAbsolutePath() + File.separator;
        }
        return getDownloadPumaPath(context, subPath);
    }

    /**
     * Download-area counterpart of getPumaCachePath, rooted at "app/download/puma/". An empty
     * subPath gives the bare puma directory, and the result always ends with a separator.
     */
    public static String getDownloadPumaPath(Context context, String subPath) {
        File pumaDir;
        if (!TextUtils.isEmpty(subPath)) {
            pumaDir = StorageUtil.getDownloadDir(context, "app/download/puma/" + subPath + "/");
        } else {
            pumaDir = StorageUtil.getDownloadDir(context, "app/download/puma/");
        }
        return pumaDir.getAbsolutePath() + File.separator;
    }

    /**
     * A non-zero client id from PlayerConfigProvider is returned unchanged. Otherwise a default is
     * chosen from the client identity string and then overridden by the configured client-type
     * enum. Only the default branch of the switch keeps the identity-based value. The second
     * identity group assigns the same value as the initial default, so only the first group
     * changes it.
     */
    private static int getCupidClient(Context context) {
        int client = PlayerConfigProvider.getInstance().getClientId();
        if (client != 0) {
            return client;
        }
        int client2 = Client.CLIENT_PPS.value();
        String platFormOld = PlatformUtil.getClientIdentity(context);
        if (platFormOld.equals("02022001010000000000") || platFormOld.equals("02022001010010000000") || platFormOld.equals("03022001010000000000") || platFormOld.equals("03022001010010000000")) {
            client2 = Client.CLIENT_A71.value();
        } else if (platFormOld.equals("02022001020000000000") || platFormOld.equals("02022001020010000000")) {
            client2 = Client.CLIENT_PPS.value();
        }
        switch (PlayerConfigProvider.getInstance().getIqiyiClientType()) {
            case CLIENT_TOUTIAO:
                return Client.CLIENT_A71_HEADLINES.value();
            case CLIENT_DONGHUAWU:
                return Client.CLIENT_A71_CARTOON.value();
            case CLIENT_A71_TVGUO:
                return Client.CLIENT_A71_TVGUO.value();
            case ANIME:
                return Client.CLIENT_A71_COMIC.value();
            case PAOPAO:
                return Client.CLIENT_A71_PAOPAO.value();
            case MOVIE_TICKET_APP:
                return Client.CLIENT_A71_MOVIE_TICKET.value();
            case CLIENT_QYKNOWLEDGE:
                return Client.CLIENT_A71_KNOWLEDGE_PAY.value();
            case CLIENT_GPLAY:
                return Client.CLIENT_A71_INTERNATIONAL.value();
            case CLIENT_PPS:
                return Client.CLIENT_PPS.value();
            default:
                return client2;
        }
    }

    /**
     * A positive configured type wins. Otherwise pads get the GPAD type and every other device
     * gets GPHONE, so zero and negative configured values are treated as unset.
     */
    private static int getCupidClientType(Context context) {
        int type = PlayerConfigProvider.getInstance().getClientType();
        if (type > 0) {
            return type;
        }
        int type2 = CupidClientType.CLIENT_TYPE_GPHONE.value();
        if (PlatformUtil.isGPad()) {
            return CupidClientType.CLIENT_TYPE_GPAD.value();
        }
        return type2;
    }

    /**
     * Picks the first non-empty identifier in this order: phone id, then device id, then the
     * default user id as the final fallback. Each non-empty getter is called twice, once to test
     * and once to return.
     */
    private static String getCupidUserId(Context context) {
        if (!TextUtils.isEmpty(DeviceUtil.getPhoneId(context))) {
            return DeviceUtil.getPhoneId(context);
        }
        if (!TextUtils.isEmpty(QyContext.getDeviceId(context))) {
            return QyContext.getDeviceId(context);
        }
        return QyContext.getDefaultUserId(context);
    }

    /**
     * Same layout as getDownloadPumaPath but rooted at "app/download/", and the result ends with a
     * separator.
     */
    public static String getDownloadPath(Context context, String subPath) {
        File downloadDir;
        if (!TextUtils.isEmpty(subPath)) {
            downloadDir = StorageUtil.getDownloadDir(context, "app/download/" + subPath + "/");
        } else {
            downloadDir = StorageUtil.getDownloadDir(context, "app/download/");
        }
        return downloadDir.getAbsolutePath() + File.separator;
    }

    /**
     * The player params and the live controller both use this, so both report the same id for a
     * given device type.
     */
    private static int getP1Id() {
        if (PlatformUtil.isGPad()) {
            return 212;
        }
        return 222;
    }

    private static int getP2Id() {
        return 3000;
    }

    /**
     * Builds a directory per process so that processes do not share puma logs or config. ':' and
     * ';' in the process name become '_', for example "app:remote" gives "app_remote/puma". If the
     * directory cannot be created, a path of the same name in the download area is returned.
     */
    private static String getPumaRootPath(Context context) {
        String processDir = QyContext.getCurrentProcessName(context).replaceAll(":", "_").replaceAll(";", "_");
        String separator = File.separator;
        File pumaDir = StorageUtil.getOrCreateDir(context, processDir + separator + "puma");
        if (pumaDir != null) {
            return pumaDir.getAbsolutePath() + separator;
        }
        return getDownloadPath(context, processDir + separator + "puma");
    }

    /**
     * Fills coreParams.modulePaths in place and returns its JSON text, or null on a JSONException.
     * Kernel type "1" maps every listed library. Kernel type "5" maps bundled libraries and may
     * swap in downloaded HCDN and ffmpeg builds. For any other type, only libc++_shared and
     * fastdns are added.
     */
    public static String buildModulePathJson(Context context, CoreLoadParams coreParams) {
        try {
            if ("1".equals(coreParams.kernelType)) {
                for (String libName : coreParams.libList) {
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initBigCoreJson:" + libName);
                    // A name without ".so" is a bare library name resolved inside the APK's native
                    // library directory, for example "mctoffmpeg" maps "libmctoffmpeg.so" to
                    // nativeLibraryDir + "/libmctoffmpeg.so". ffmpeg is skipped when the
                    // controller says not to load it.
                    if (!libName.contains(".so")) {
                        if (TextUtils.equals("mctoffmpeg", libName) && !DownloadController.getInstance().shouldLoadFfmpeg()) {
                            continue;
                        }
                        String soName = "lib" + libName + ".so";
                        coreParams.modulePaths.put(soName, context.getApplicationInfo().nativeLibraryDir + "/" + soName);
                        continue;
                    }
                    // A name containing ".so" is taken as a full path and keyed by its file name,
                    // for example "/x/y/libfoo.so" is keyed "libfoo.so". libprotect.so is never
                    // added to the map.
                    String soName = libName.substring(libName.lastIndexOf("/") + 1);
                    if ("libprotect.so".equals(soName)) {
                        continue;
                    }
                    coreParams.modulePaths.put(soName, libName);
                }
                // The zoom engine entry is added only when a path is supplied, so a missing path
                // leaves no key rather than an empty one.
                String zoomImageEnginePath = PlayerCommonParameterHelper.getZoomImageEnginePath();
                if (!TextUtils.isEmpty(zoomImageEnginePath)) {
                    coreParams.modulePaths.put("libzoom_image_engine.so", zoomImageEnginePath);
                }
            } else if ("5".equals(coreParams.kernelType)) {
                // simplified core: bundled libs plus optional hcdn/ffmpeg replacements
                for (String libName : coreParams.libList) {
                    // In this kernel type, entries already containing ".so" are not added at all.
                    // Only bare names are mapped to the native library directory.
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initBigCoreJson:" + libName);
                    if (!libName.contains(".so")) {
                        String soName = "lib" + libName + ".so";
                        coreParams.modulePaths.put(soName, context.getApplicationInfo().nativeLibraryDir + "/" + soName);
                    }
                }
                // Replaces the bundled HCDN entry only when a downloaded path exists and
                // isLastHcdnUsable accepts its version. Otherwise the bundled mapping from the
                // loop stays.
                String lastHcdnPath = DownloadController.getInstance().getDownloadPath(context);
                if (!TextUtils.isEmpty(lastHcdnPath) && isLastHcdnUsable(context, lastHcdnPath)) {
                    coreParams.modulePaths.put("libHCDNClientNet.so", lastHcdnPath);
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " simple core use last hcdn version ");
                }
                // With no plugin-center ffmpeg, a download QoS error code is reported and the
                // bundled ffmpeg entry is kept. With one, it replaces that entry and
                // usingFullFfmpeg is set to true.
                String ffmpegPathFromPluginCenter = PlayerCommonParameterHelper.getFfmpegPathFromPluginCenter();
                if (TextUtils.isEmpty(ffmpegPathFromPluginCenter)) {
                    PlayerCommonParameterHelper.deliverDownloadQosForErrorCode("ply_ffmpeg");
                } else {
                    coreParams.modulePaths.put("libmctoffmpeg.so", ffmpegPathFromPluginCenter);
                    coreParams.usingFullFfmpeg = true;
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " use plugin center ffmpeg lib , mIsUsingFullFfmpeg = ", Boolean.TRUE);
                }
                // Overrides replace only library names already in modulePaths. An override for a
                // name not in the map is ignored, so it cannot add new libraries.
                Map<String, String> overrides = coreParams.getLibPathOverrides();
                if (overrides != null && !overrides.isEmpty()) {
                    Iterator<String> iterator = coreParams.modulePaths.keys();
                    while (iterator.hasNext()) {
                        String soName = iterator.next();
                        if (overrides.containsKey(soName)) {
                            coreParams.modulePaths.put(soName, overrides.get(soName));
                        }
                    }
                }
            }
            // Added after either branch, so these two entries apply to every kernel type and
            // replace any earlier value under the same key.
            coreParams.modulePaths.put("libc++_shared.so", context.getApplicationInfo().nativeLibraryDir + "/libc++_shared.so");
            String fastDnsLibPath = DownloadController.getInstance().getFastDnsLibPath();
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "_fastDnsLibPath_", " getFastDnsLibPath  fastDnsLibPath = ", fastDnsLibPath);
            if (!StringUtils.isEmpty(fastDnsLibPath)) {
                coreParams.modulePaths.put("libfastdns.so", fastDnsLibPath);
            }
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
            return null;
        }
        return coreParams.modulePaths.toString();
    }

    /**
     * Cupid.initialise runs before any client parameters are read, and createCupid comes last. The
     * lint suppression covers the fixed "/data/data/<package>/databases/" fallback, used only when
     * reading the files directory throws.
     */
    @SuppressLint("SdCardPath")
    private static void initCupidClient2(Context context) {
        Cupid.initialise(context);
        int client = getCupidClient(context);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initCupidClient() ### getClient ", Integer.valueOf(client));
        int clientType = getCupidClientType(context);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initCupidClient() ### getClientType ", Integer.valueOf(clientType));
        String cupidUserId = getCupidUserId(context);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initCupidClient() ### getCupidUserId ", cupidUserId);
        String qiyiId = QyContext.getQiyiId(context);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initCupidClient() ### QYVideoLib.getQiyiId ", qiyiId);
        String dbPath;
        try {
            dbPath = context.getFilesDir().getParent() + "/databases/";
        } catch (Exception e) {
            dbPath = "/data/data/" + PlayerGlobals.appContext.getPackageName() + "/databases/";
        }
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " dbPath: ", dbPath);
        String appVersion = QyContext.getClientVersion(context);
        int screenHeight = ScreenUtil.getDisplayHeight(context);
        int screenWidth = ScreenUtil.getDisplayWidth(context);
        int dpi = ScreenUtil.getDensityDpi(context);
        String osVersion = DeviceUtil.getOsRelease();
        String mobileKey = QyContext.getMobileKey();
        String userAgent = DeviceUtil.getModelName();
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " AdsCupidClient{appVersion='" + appVersion + "', client=" + client + ", clientType=" + clientType + ", cupidUserId='" + cupidUserId + "', dbPath='" + dbPath + "', dpi=" + dpi + ", mobileKey='" + mobileKey + "', osVersion='" + osVersion + "', screenHeight=" + screenHeight + ", screenWidth=" + screenWidth + ", uaaUserId='" + qiyiId + "', userAgent='" + userAgent + "'}");
        CupidInitParam initParam = new CupidInitParam(client, clientType, cupidUserId, qiyiId, dbPath, appVersion, screenWidth, screenHeight, dpi, osVersion, mobileKey, userAgent, null, null);
        // Under simple startup, the common parameter becomes {"coldStartMode":"1"}. A JSON error
        // is only printed, and Cupid is still created without it.
        if (PlayerConfigProvider.getInstance().isSimpleStartup()) {
            try {
                JSONObject json = new JSONObject();
                json.put("coldStartMode", "1");
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " createCupid coldStartMode = 1 ");
                initParam.setCommonParam(json.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        Cupid.createCupid(initParam);
    }

    /**
     * A null context leaves the version, id and platform code unset. A null coreParams leaves
     * extend_info unset. The platform value is 7 on pads and 6 otherwise, matching loadBigCoreSo.
     */
    static void initLiveController(Context context, CoreLoadParams coreParams) {
        MctoLiveControllerParams liveControllerParams = new MctoLiveControllerParams();
        if (context != null) {
            liveControllerParams.app_version = QyContext.getClientVersion(context);
            liveControllerParams.mctoid = QyContext.getQiyiId(context);
            liveControllerParams.platform_code = PlatformUtil.getClientIdentity(context);
        }
        if (coreParams != null) {
            liveControllerParams.extend_info = buildExtendInfo(coreParams.agentType, true);
        }
        liveControllerParams.p1_id = getP1Id();
        liveControllerParams.p2_id = getP2Id();
        liveControllerParams.platform = PlatformUtil.isGPad() ? 7 : 6;
        liveControllerParams.os = "Android";
        PumaPlayerInitializer.getInstance().initLiveController(context, liveControllerParams);
    }

    /**
     * Runs only for kernel type "1" with a non-empty library path. After a failed load,
     * loadBigCoreSo has already changed the type to "4", so the net doctor is skipped. Link and
     * missing-member errors are logged and swallowed so the background job ends normally.
     */
    private static void initNetDoctor(final Context pCtx, String pSoFullName, CoreLoadParams coreParams) {
        if ("1".equals(coreParams.kernelType) && !StringUtils.isEmpty(pSoFullName)) {
            try {
                NetDoctorManager.getInstance().initNetDoctor(pSoFullName, pCtx);
            } catch (UnsatisfiedLinkError e) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initNetDoctor ", e.getMessage());
            } catch (NoSuchFieldError | NoSuchMethodError e2) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initNetDoctor ", e2.getMessage());
            }
        }
    }

    static boolean isLastHcdnUsableUnused() {
        return false;
    }

    /**
     * The three dependency libraries are loaded before libcupid.so, and the && means libcupid is
     * not loaded if any dependency fails. notifyCupidHasInit fires once loading succeeds, before
     * the client is created. Statistics events use code 4 for a failed load and code 2 for a
     * thrown error.
     */
    public static boolean loadAndInitCupid(final Context context, JSONObject modulePaths, final String rootPath, final String cupidCachePath, final String adCachePath, boolean asyncCreateCupid) {
        boolean statEnabled = QyContext.isLoadStatEnabled(context);
        try {
            String curlPath = StringUtils.readJsonString(modulePaths, "libmctocurl.so");
            String qtpPath = StringUtils.readJsonString(modulePaths, "libqtpclient.so");
            String cppPath = StringUtils.readJsonString(modulePaths, "libc++_shared.so");
            String cupidPath = StringUtils.readJsonString(modulePaths, "libcupid.so");
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " loadAndInitCup ", "libmctocurl.so path:" + curlPath, " qtpPath = ", qtpPath, " cppPath = ", cppPath, " cupidPath = ", cupidPath, " asyncCreateCupid = ", Boolean.valueOf(asyncCreateCupid));
            HashMap<String, String> libPaths = new HashMap<>();
            libPaths.put("libmctocurl.so", curlPath);
            libPaths.put("libqtpclient.so", qtpPath);
            libPaths.put("libc++_shared.so", cppPath);
            boolean loadSuccess = Cupid.loadAllLibCupid(libPaths) && Cupid.loadLibCupid(cupidPath);
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " loadAndInitCup", "loadAllLibCupid:" + loadSuccess);
            if (loadSuccess) {
                PlayerCommonParameterHelper.notifyCupidHasInit();
            } else if (statEnabled) {
                new NumberedCoreEvent("4", 4).post();
            }
            if (!loadSuccess) {
                recordFailure("BigCore Failure: load cupid so: loadSuccess = false");
                return false;
            }
            // In async mode the method returns true as soon as the thread starts, whatever
            // creation later does. A creation failure surfaces only when waitCupidInit runs the
            // stored handler.
            if (asyncCreateCupid) {
                cupidLoadThread = new Thread("async_load_cupid") {
                    @Override
                    public void run() {
                        if (!createCupidInner(context, rootPath, cupidCachePath, adCachePath)) {
                            // reported later from waitCupidInit
                            setMemberStatusFailedRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    DownloadController.getInstance().onSetMemberStatusFailed();
                                }
                            };
                        }
                    }
                };
                cupidLoadThread.start();
                return true;
            }
            return createCupidInner(context, rootPath, cupidCachePath, adCachePath);
        } catch (UnsatisfiedLinkError e) {
            if (statEnabled) {
                new NumberedCoreEvent("4", 2).post();
            }
            final String message = e.getMessage();
            ErrorCollector.collect(new ErrorInfo.MessageSource() {
                @Override
                public String getMessage() {
                    return message;
                }
            });
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " error loadAndInitCup:", e.getMessage());
            return false;
        } catch (NoSuchFieldError e) {
            if (statEnabled) {
                new NumberedCoreEvent("4", 2).post();
            }
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " error loadAndInitCup:", e.getMessage());
            return false;
        } catch (NoSuchMethodError e) {
            if (statEnabled) {
                new NumberedCoreEvent("4", 2).post();
            }
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " error loadAndInitCup:", e.getMessage());
            return false;
        } catch (Throwable e) {
            if (statEnabled) {
                new NumberedCoreEvent("4", 2).post();
            }
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " error loadAndInitCup:", e.getMessage());
            return false;
        }
    }

    /**
     * If coreParams.playerInitialized is already true, the setup block is skipped and loaded stays
     * false. Otherwise Cupid is loaded or deferred first, and the player core is initialised only
     * when that step reports success.
     */
    public static void loadBigCoreSo(final Context context, final CoreLoadParams coreParams, LoadCallback callback) {
        boolean statEnabled = QyContext.isLoadStatEnabled(context);
        boolean loaded;
        try {
            MctoPlayerParams params = new MctoPlayerParams();
            if (coreParams.playerInitialized) {
                loaded = false;
            } else {
                params.module_path_json = buildModulePathJson(context, coreParams);
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " loadBigCoreSo  sopath:" + params.module_path_json);
                // For kernel type "5", config extras are written into coreParams.modulePaths
                // itself, so they also reach later lookups such as the libnetdoc.so path. The
                // extended JSON replaces the built one only when non-empty.
                if ("5".equals(coreParams.kernelType)) {
                    String extendedPathJson = appendConfigExtras(coreParams.modulePaths);
                    if (!StringUtils.isEmpty(extendedPathJson)) {
                        params.module_path_json = extendedPathJson;
                    }
                }
                params.platform = PlatformUtil.isGPad() ? 7 : 6;
                params.business_user = businessUser;
                params.platform_code = PlatformUtil.getClientIdentity(context);
                // Side effect on coreParams, not passed to the player params.
                coreParams.mode = LocaleInfo.getMode();
                params.print_in_console = true;
                params.mctoid = QyContext.getQiyiId(context);
                params.app_version = QyContext.getClientVersion(context);
                params.extend_info = buildExtendInfo(coreParams.agentType, false);
                // The same per-process root holds the log file, config and data. It matches the
                // root that reloadCupid computes.
                String rootPath = getPumaRootPath(context);
                params.log_path_file = rootPath + "puma.log";
                params.config_root_directory = rootPath;
                params.data_root_directory = rootPath;
                params.p1_id = getP1Id();
                params.p2_id = getP2Id();
                String cupidCachePath = getPumaCachePath(context, "cupid_cache");
                String adCachePath = getPumaCachePath(context, "cube_cache") + "ad_cache/";
                if (statEnabled) {
                    TraceLog.mark("diy_cupid");
                }
                boolean simpleStartup = PlayerConfigProvider.getInstance().isSimpleStartup();
                // In lazy mode Cupid is not loaded here, and loaded is forced true so player
                // initialisation continues without it.
                if (simpleStartup && DownloadController.getInstance().isLazyLoadCupid()) {
                    // cupid is loaded later, on demand
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY", " coldStartPlay lazy load cupid ");
                    loaded = true;
                } else {
                    // Asynchronous creation needs both simple startup and the player switch.
                    // Otherwise loadAndInitCupid creates Cupid on this thread.
                    boolean asyncCreateCupid = simpleStartup && PlayerSwitchHelper.isSupportAsyncCreateCupid();
                    loaded = loadAndInitCupid(context, coreParams.modulePaths, rootPath, cupidCachePath, adCachePath, asyncCreateCupid);
                }
                if (statEnabled) {
                    TraceLog.mark("diy_cupid");
                }
                if (loaded) {
                    if (statEnabled) {
                        TraceLog.mark("diy_init_core");
                    }
                    // The callback fires before initPlayer, and only when core initialisation
                    // succeeds. A failed initialisation posts statistics event code 3 instead.
                    coreParams.playerInitialized = PumaPlayerInitializer.getInstance().initPumaPlayer(params, context);
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " initializeIQiyiPlayer init result = ", coreParams.playerInitialized);
                    if (coreParams.playerInitialized) {
                        if (callback != null) {
                            callback.onLoaded();
                        }
                        PumaPlayerInitializer.getInstance().initPlayer(context);
                        // Debug-only check that asks the core whether Cupid is valid after a lazy
                        // cold start, and only logs the answer.
                        if (PlayerSdkLog.isDebug() && statEnabled && simpleStartup && DownloadController.getInstance().isLazyLoadCupid()) {
                            JSONObject cmdJson = new JSONObject();
                            cmdJson.put("cmd", "GET_CUPID_VALID");
                            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY", " initializeIQiyiPlayer GET_CUPID_VALID = ", PumaPlayer.GetMctoPlayerInfo(cmdJson.toString()));
                        }
                    } else if (statEnabled) {
                        new NumberedCoreEvent("4", 3).post();
                    }
                    if (statEnabled) {
                        TraceLog.mark("diy_init_core");
                    }
                }
                DownloadController controller = DownloadController.getInstance();
                // Fallback for a failed Cupid load or failed core initialisation: both flags are
                // cleared, the reason is recorded, and the system kernel is selected. The early
                // return skips the post-load state steps, the bigCoreLoaded assignment and the net
                // doctor job below.
                if (!loaded || !coreParams.playerInitialized) {
                    coreParams.playerInitialized = false;
                    coreParams.bigCoreLoaded = false;
                    recordFailure("BigCore Failure: isInitializeIQiyiPlayer=false");
                    coreParams.kernelType = "4";
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " use system core by load big core fail ");
                    controller.getKernelState().coreType = 5;
                    return;
                }
                if (statEnabled) {
                    TraceLog.mark("diy_set_state");
                }
                // Runs only after a successful initialisation. Codec work is posted to a
                // background job, and the saved player state is applied only when non-empty.
                PumaPlayerInitializer.getInstance().setCachePaths(adCachePath, cupidCachePath);
                requestVideoCodecCtl();
                if (!TextUtils.isEmpty(coreParams.playerState)) {
                    PumaPlayer.SetMctoPlayerState(coreParams.playerState);
                }
                setOemQoeState();
                if (statEnabled) {
                    TraceLog.mark("diy_set_state");
                }
            }
            // Also logs when the setup block was skipped, in which case most params fields are
            // still at their defaults.
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " MctoPlayerParams{platform=" + params.platform + ", platform_code='" + params.platform_code + "', print_in_console=" + params.print_in_console + ", log_path_file='" + params.log_path_file + "', config_root_directory='" + params.config_root_directory + "', data_root_directory='" + params.data_root_directory + "', module_path_json='" + params.module_path_json + "', global_domain='" + params.global_domain + "', max_memory_size=" + params.max_memory_size + ", app_version='" + params.app_version + "', device_id='" + params.mctoid + "', p1_id=" + params.p1_id + ", p2_id=" + params.p2_id + ", extend_info='" + params.extend_info + "'}");
            }
        } catch (UnsatisfiedLinkError | Exception e) {
            if (statEnabled) {
                new NumberedCoreEvent("4", 1).post();
            }
            coreParams.playerInitialized = false;
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " loadBigCoreSo error " + e.getMessage());
            loaded = false;
        } catch (NoSuchFieldError | NoSuchMethodError e) {
            if (statEnabled) {
                new NumberedCoreEvent("4", 1).post();
            }
            coreParams.playerInitialized = false;
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " loadBigCoreSo error " + e.getMessage());
            loaded = false;
        }
        // Reached after success, after an already-initialised skip, and after a caught exception.
        // The net doctor job then reads its library path from modulePaths on a background thread.
        coreParams.bigCoreLoaded = loaded;
        JobScheduler2.postJob(new Runnable() {
            @Override
            public void run() {
                initNetDoctor(context, StringUtils.readJsonString(coreParams.modulePaths, "libnetdoc.so"), coreParams);
            }
        }, "initNetDoctor");
    }

    /**
     * Stores the reason on the download controller and reports it with fixed codes, so the cause
     * of switching away from the big core can be read back later.
     */
    private static void recordFailure(String reason) {
        DownloadController.getInstance().setSwitchReason(reason);
        ErrorReporter.report(0, "2", reason);
    }

    /**
     * The controller is created on the calling thread. The posted job refreshes the codec flag
     * before requesting codec info and collecting play capability.
     */
    private static void requestVideoCodecCtl() {
        final CodecInfoController controller = new CodecInfoController();
        JobScheduler2.postJob(new Runnable() {
            @Override
            public void run() {
                DownloadController.getInstance().refreshCodecFlag();
                controller.requestCodecInfo();
                controller.collectPlayCapability();
            }
        }, "requestVideoCodecCtl");
    }

    /**
     * Empty strings become null, and the user id is dropped whenever the auth cookie is missing,
     * so an id is never sent without a cookie. For example, pid "123" with an empty cookie sends
     * both as null. vipStatus is 2 when any VIP types exist and 0 otherwise.
     */
    private static boolean setMemberStatus2(Context context) {
        int vipStatus;
        String pid = PassportHelper2.getUserId();
        if (TextUtils.isEmpty(pid)) {
            pid = null;
        }
        String passportAuthCookie = PassportHelper2.getAuthCookie();
        if (TextUtils.isEmpty(passportAuthCookie)) {
            passportAuthCookie = null;
        }
        if (passportAuthCookie == null) {
            pid = null;
        }
        String vipTypes = PassportHelper2.getAllVipTypes();
        JSONObject json = new JSONObject();
        try {
            json.put("vipTypes", vipTypes);
        } catch (JSONException e) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " setUserProperty error");
        }
        if (!StringUtils.isEmpty(vipTypes)) {
            vipStatus = 2;
        } else {
            vipStatus = 0;
        }
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "BigCoreLibLoader", " setMemberStatus() ###  vip =", vipStatus + " passport id = ", pid, " passport cookie =", passportAuthCookie);
        return Cupid.setMemberStatus(new CupidMemberParam((short) vipStatus, pid, passportAuthCookie, json.toString()));
    }

    /**
     * Acts only when the switch returns exactly 1. It sends {"set_pingback_params":"&oqfe=1"},
     * with the key and value URL-encoded in UTF-8, as a player state. Encoding or JSON errors are
     * printed and nothing is sent.
     */
    private static void setOemQoeState() {
        if (PlayerSwitchHelper.getOemQoeFeatureEnableStatus() == 1) {
            StringBuilder set_pingback_params = new StringBuilder();
            try {
                set_pingback_params.append("&").append(URLEncoder.encode("oqfe", "UTF-8")).append("=").append(URLEncoder.encode("1", "UTF-8"));
                JSONObject set_oem_qoe_feature_enable = new JSONObject();
                set_oem_qoe_feature_enable.put("set_pingback_params", set_pingback_params.toString());
                PlayerSdkLog.i("PLAY_SDK_LOADLIB", "SetMctoPlayerState oem_qoe_feature_enable:", "1");
                PumaPlayer.SetMctoPlayerState(set_oem_qoe_feature_enable.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Writes every configured extra into loadJson in place and returns its text. It returns null
     * when there are no extras or loadJson is null. It also returns null on the first JSON error,
     * leaving earlier keys already written.
     */
    private static String appendConfigExtras(JSONObject loadJson) {
        if (PlayerConfigProvider.getInstance().extraParams != null && PlayerConfigProvider.getInstance().extraParams.size() > 0 && loadJson != null) {
            for (String key : PlayerConfigProvider.getInstance().extraParams.keySet()) {
                try {
                    loadJson.put(key, PlayerConfigProvider.getInstance().extraParams.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return loadJson.toString();
        }
        return null;
    }
}
