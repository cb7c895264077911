/*
 * Loads the native player libraries listed by SoInfoStore and initializes the player core and the
 * Cupid library once per process. initDynamicLoad checks the app version, which may refresh the
 * library store, then reads the so list and kernel id. For kernel "1" or "5" it builds a JSON map
 * from library file names to paths, loads the Cupid libraries from that map and passes the
 * parameters to PlayerCoreInitializer. One singleton holds the shared state: kernelId, soNames,
 * moduleJson and the initialized, cupidInitialized and inPlayer flags. The static loadEnabled flag
 * is cleared by linking errors and by the whitelist callback, and applyCoreType publishes the
 * chosen core type only while no video is playing.
 */
package org.velreren.android.coreplayer.update;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.iqiyi.player.livecontroller.QYLiveControllerParams;
import com.iqiyi.player.nativemediaplayer.WhiteList;
import com.iqiyi.player.qyplayer.PumaPlayer;
import com.iqiyi.player.qyplayer.QYPlayerParams;
import com.iqiyi.player.qyplayer.QYPlayerUtils;
import com.velreren.cupid.Cupid;
import com.velreren.cupid.constant.Client;
import com.velreren.cupid.constant.CupidClientType;
import com.velreren.cupid.model.CupidInitParam;
import com.velreren.cupid.model.CupidMemberParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import logging.Logger2;
import org.velreren.android.corejar.strategy.StrategyManager;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.android.coreplayer.utils.UserUtils;
import com.velreren.video.child.utils.ScreenUtils;
import org.velreren.basecore.utils.SharedPreferencesUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.TaskExecutor;

/**
 * A single instance reached through getInstance holds the so list, the module map and the init
 * flags that initDynamicLoad, initPlayerCore and applyCoreType read and write in turn.
 */
public class DynamicLoadManager {
    /**
     * Created lazily on the first getInstance call and never replaced after that.
     */
    private static DynamicLoadManager instance;
    private static final Object instanceLock = new Object();

    /**
     * Versions listed here skip the library refresh in checkAppVersion for kernel type "1". While
     * the array is empty, the length check there skips the loop, so every version increase calls
     * updateLibs.
     */
    private final int[] historicVersions = {};
    /**
     * onEnterPlayer and onExitPlayer toggle this flag. While it is true, applyCoreType changes
     * nothing, so a core switch waits until the player exits.
     */
    private boolean inPlayer = false; // 是否正在观看视频
    /**
     * notifyCallback reads this flag to choose between onLoaded and onFailed. It changes only
     * through setLoaded.
     */
    boolean loaded = false; // so库新下载数据有更新
    /**
     * initDynamicLoad clears this at its start and sets it at its end, even when loading failed.
     * applyCoreType does nothing until it is true.
     */
    private boolean initialized = false; // 是否已经初始化
    /**
     * Guards the one-time native initialization in initPlayerCore. The catch blocks there reset it
     * to false, so a later call tries the whole sequence again.
     */
    private boolean cupidInitialized = false; //Cupid是否被初始化
    /**
     * Read from the "_KERNEL_ID" entry of the so map in loadSoList. Only "1" and "5" lead to
     * player core initialization. It keeps its old value when the map is null.
     */
    private String kernelId = null;

    /**
     * Written only on the kernel "1" initialization path, as the ordinal of
     * QYVideoLib.getAreaMode(). Otherwise it stays -1.
     */
    public static int areaMode = -1; // 地域模式


    /**
     * Maps library file names to absolute paths. buildModuleJson replaces it, buildStrategyJson
     * adds to it and getModulePath reads it, so lookups reflect the most recent build.
     */
    private JSONObject moduleJson = new JSONObject();

    /**
     * loadSoList replaces this with a fresh CopyOnWriteArrayList each time. buildModuleJson
     * iterates it, so it must have been loaded first.
     */
    private List<String> soNames;
    private List<String> pendingSoList = new ArrayList<>();
    /**
     * Set at most once per process by resolveSoPath, for kernel "1" and module key "6".
     */
    private String pluginPath6;
    /**
     * Same rule as pluginPath6, for module key "5".
     */
    private String pluginPath5;
    /**
     * Holds the listener from the most recent startLoadInThread call. It is replaced even when
     * that call returns early, and notifyCallback reports to it.
     */
    private LoadListener loadListener;
    CallbackHelper callbackHelper = null;

    /**
     * The CallbackHelper gets a back-reference to this manager when the manager is created.
     */
    private DynamicLoadManager() {
        callbackHelper = new CallbackHelper(this);
    }

    /**
     * The method is synchronized on the class and also locks instanceLock. Either way, only one
     * DynamicLoadManager is ever built.
     */
    public synchronized static DynamicLoadManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null)
                    instance = new DynamicLoadManager();
            }
        }
        return instance;
    }

    /**
     * 是否允许加载
     */
    public static boolean loadEnabled = true;

    /**
     * Same as startLoadInThread with the network allowed and no listener, which also clears any
     * earlier listener.
     */
    public void startLoad(Context context) {
        startLoadInThread(true, null, context);
    }

    /**
     * Starts at most one background load. It returns without starting a thread when SoInfoStore
     * reports a download in progress or when StrategyManager says this is another process. The
     * listener is stored before these checks run.
     */
    public void startLoadInThread(boolean useNetwork, LoadListener loadListener, final Context context) {
        this.loadListener = loadListener;
        if (SoInfoStore.getInstance(context).isDownloading()) {
            Logger2.warn("qiyippsplay", "别的线程正在下载库1");
            return;
        }

        if (StrategyManager.getInstance().isOtherProcess()) {
            Logger2.info("qiyippsplay", "updatelib", "from other process, should ignore !");
            return;
        }

        // LoadTask runs on its own unpooled thread and receives this manager, the context and the
        // network flag.
        new Thread(new LoadTask(this, context, useNetwork)).start();
    }


    /**
     * Rebuilds moduleJson from soNames according to kernelId. Example for kernel "1": the entry
     * "qycurl" becomes "libqycurl.so" and is stored under the key "libcurl.so" with the value
     * nativeLibraryDir + "/libqycurl.so". The entry "/x/libfoo.so" is stored as "libfoo.so" →
     * "/x/libfoo.so". Kernel "5" keeps only bare names, and any other kernel yields "{}". Returns
     * null on JSONException.
     */
    public String buildModuleJson(Context context) {
        // Starting from an empty object drops any strategy entries that buildStrategyJson merged
        // in earlier.
        moduleJson = new JSONObject();
        try {
            if ("1".equals(kernelId)) {
                for (String path : soNames) {
                    Logger2.warn("qiyippsplay", "开始动态加载 ： " + path);
                    // An entry without ".so" is a bare module name. It is resolved against the
                    // app's native library directory.
                    if (path.indexOf(".so") == -1) {
                        path = "lib" + path + ".so";
                        // The curl library is stored under the key "libcurl.so", because
                        // loadNativeLibs looks it up by that key.
                        if (path.equals("libqycurl.so")) {
                            moduleJson.put("libcurl.so", context.getApplicationInfo().nativeLibraryDir + "/" + path);
                        } else {
                            moduleJson.put(path, context.getApplicationInfo().nativeLibraryDir + "/" + path);
                        }
                    } else {
                        // With no slash in the path, lastIndexOf returns -1, so the substring
                        // starts at 0 and the whole entry becomes the key.
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        if (fileName.equals("libqycurl.so")) {
                            moduleJson.put("libcurl.so",  path);
                        } else {
                            moduleJson.put(fileName,  path);
                        }
                    }
                }
            } else if ("5".equals(kernelId)) {
                // For kernel "5", entries that already contain ".so" are ignored and never reach
                // the module map.
                for (String path : soNames) {
                    Logger2.warn("qiyippsplay", "开始动态加载 ： " + path);
                    if (path.indexOf(".so") == -1) {
                        path = "lib" + path + ".so";
                        if (path.equals("libqycurl.so")) {
                            moduleJson.put("libcurl.so", context.getApplicationInfo().nativeLibraryDir + "/" + path);
                        } else {
                            moduleJson.put(path, context.getApplicationInfo().nativeLibraryDir + "/" + path);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return moduleJson.toString();
    }


    /**
     * Looks the name up in the current moduleJson. The result therefore depends on which
     * buildModuleJson or buildStrategyJson ran last.
     */
    public String getModulePath(String name) {
        return StringUtils.getString(moduleJson, name);
    }

    /**
     * Copies the shared identity fields from the player parameters into the live controller
     * parameters, with the OS fixed to "Android".
     */
    private QYLiveControllerParams buildPumaLiveParams(QYPlayerParams params) {
        QYLiveControllerParams pumaParams = new QYLiveControllerParams();
        pumaParams.app_version = params.app_version;
        pumaParams.device_id = params.device_id;
        pumaParams.extend_info = params.extend_info;
        pumaParams.global_domain = params.global_domain;
        pumaParams.p1_id = params.p1_id;
        pumaParams.p2_id = params.p2_id;
        pumaParams.platform = params.platform;
        pumaParams.platform_code = params.platform_code;
        pumaParams.os = "Android";
        return pumaParams;
    }

    /**
     * Loads and initializes the native player core for kernel "1" or "5". On API levels below 15
     * it disables loading instead. buildModuleJson must run before loadNativeLibs, because
     * loadNativeLibs reads library paths through getModulePath. The module JSON and the native
     * initialization happen only while cupidInitialized is false, but the whitelist request and,
     * for kernel "1", the netdoc library load are attempted on every call.
     */
    public void initPlayerCore(Context context) {

        Logger2.info("qiyippsplay", "动态加载", "大播放内核");
        // Below API 15 no native library is touched. The codec type is forced to 1 and loadEnabled
        // is cleared, so applyCoreType never selects this kernel.
        if (Build.VERSION.SDK_INT < 15) {
            Logger2.info("qiyippsplay", "动态加载", "大播放内核 低端机，不加载库，默认使用系统内核播放");
            WhiteList.codec_type = 1;//低端机代替白名单接口默认返回codec_type=1
            loadEnabled = false;
        } else {
            Logger2.info("qiyippsplay", "动态加载", "大播放内核 非低端机，库加载");
            try {
                //调用jni方法初始化播放器库
                QYPlayerParams params = new QYPlayerParams();
                if ("1".equals(kernelId)) {
                    // Skipped once initialization has succeeded, which keeps the native init calls
                    // to a single run.
                    if (!cupidInitialized) {
                        params.module_path_json = buildModuleJson(context);
                        Logger2.info("qiyippsplay", "加载播放库的JSON为： " + params.module_path_json);
                        params.log_path_file = Environment.getExternalStorageDirectory() + "/iqiyi_p2p/puma/puma.log";
                        params.platform = "GPad".equals(Utility.getPlatformType()) ? 7 : 6;//平板代码为7
                        params.platform_code = Utility.getPlatformCode(context);
                        DynamicLoadManager.areaMode = QYVideoLib.getAreaMode().ordinal();//地域模式
                        params.print_in_console = true;
                        params.device_id = QYVideoLib.getQiyiId();
                        params.app_version = QYVideoLib.getClientVersion(context);
                        String ROOT_DIR = "";
                        try {
                            // getExternalCacheDir can return null when external storage is
                            // missing. The resulting exception falls back to the fixed internal
                            // cache path.
                            ROOT_DIR = context.getExternalCacheDir().getAbsolutePath();
                        } catch (Exception e) {
                            Logger2.error("DynamicLoadManager", e.getMessage());
                            ROOT_DIR = "/data/data/com.velreren.video/cache";
                        }
                        params.config_root_directory = ROOT_DIR;
                        params.data_root_directory = ROOT_DIR;
                        params.p1_id = getP1Id();
                        params.p2_id = getP2Id();
                        //加载cupid相关库并初始化
                        loadNativeLibs(context);
                        // The boolean from loadNativeLibs is not checked here. A library failure
                        // shows up only as a cleared loadEnabled, and initPlayer still runs.
                        PlayerCoreInitializer.getInstance().initPlayer(params, context);//放到loadNativeLIbs后面
                        PlayerCoreInitializer.getInstance().initLive(buildPumaLiveParams(params));

                        // This line runs only when the calls above return without one of the
                        // caught errors. If they throw one, the catch blocks keep the flag false.
                        cupidInitialized = true;
                    }
                    // The whitelist is requested only while WhiteList.return_code is -1.
                    // WhitelistCallBack receives the result. On this path the whitelist library
                    // path comes from moduleJson.
                    if (WhiteList.return_code == -1) {
                        WhiteList.Get_Whitelist(getModulePath("libiqiyi_media_player_whitelist.so"), "http://iface2.video.example/video/3.0/v_codec", HelpFunction.getDeviceInfo(context), new WhitelistCallBack(context));
                    }

                    // loadNativeSo skips the call when getModulePath gives an empty path, so a
                    // missing netdoc entry fails quietly.
                    loadNativeSo(getModulePath("libnetdoc.so"), context);
                } else if ("5".equals(kernelId)) {
                    if (!cupidInitialized) {
                        params.module_path_json = buildModuleJson(context);
                        // The strategy JSON adds StrategyManager entries to the moduleJson just
                        // built. When it is non-empty it replaces the plain module JSON as a
                        // superset of it.
                        String json = buildStrategyJson();
                        if (!StringUtils.isEmpty(json))
                            params.module_path_json = json;
                        Logger2.info("qiyippsplay", "加载播放库的JSON为： " + params.module_path_json);
                        params.log_path_file = Environment.getExternalStorageDirectory() + "/iqiyi_p2p/puma/puma.log";
                        params.platform = Utility.getPlatformType() == "GPad" ? 7 : 6;//平板代码为7
                        params.platform_code = Utility.getPlatformCode(context);
                        params.print_in_console = true;
                        params.device_id = QYVideoLib.getQiyiId();
                        params.app_version = QYVideoLib.getClientVersion(context);
                        // The default is set first and replaced only when a context and external
                        // cache directory exist. The null check avoids the exception path used for
                        // kernel "1".
                        String ROOT_DIR = "/data/data/com.velreren.video/cache";//默认值
                        try {
                            if (context != null && context.getExternalCacheDir() != null) {
                                ROOT_DIR = context.getExternalCacheDir().getAbsolutePath();
                            }
                        } catch (Exception e) {
                            Logger2.warn("DynamicLoadManager", e.getMessage());
                        }
                        params.config_root_directory = ROOT_DIR;
                        params.data_root_directory = ROOT_DIR;
                        params.p1_id = getP1Id();
                        params.p2_id = getP2Id();

                        //加载cupid相关库并初始化
                        loadNativeLibs(context);
                        PlayerCoreInitializer.getInstance().initPlayer(params, context);//放到loadNativeLIbs后面
                        PlayerCoreInitializer.getInstance().initLive(buildPumaLiveParams(params));

                        cupidInitialized = true;
                    }
                    if (WhiteList.return_code == -1) {
                        // Unlike kernel "1", kernel "5" takes the whitelist library path straight
                        // from nativeLibraryDir rather than from moduleJson.
                        WhiteList.Get_Whitelist(context.getApplicationInfo().nativeLibraryDir + "/libiqiyi_media_player_whitelist.so", "http://iface2.video.example/video/3.0/v_codec", HelpFunction.getDeviceInfo(context), new WhitelistCallBack(context));
                    }
                }
                // In debug builds, every parameter handed to the native core is logged in one
                // line.
                if (Logger2.isDebugEnabled()) {
                    final StringBuilder sb = new StringBuilder("QYPlayerParams{");
                    sb.append("platform=").append(params.platform);
                    sb.append(", platform_code='").append(params.platform_code).append('\'');
                    sb.append(", print_in_console=").append(params.print_in_console);
                    sb.append(", log_path_file='").append(params.log_path_file).append('\'');
                    sb.append(", config_root_directory='").append(params.config_root_directory).append('\'');
                    sb.append(", data_root_directory='").append(params.data_root_directory).append('\'');
                    sb.append(", module_path_json='").append(params.module_path_json).append('\'');
                    sb.append(", global_domain='").append(params.global_domain).append('\'');
                    sb.append(", max_memory_size=").append(params.max_memory_size);
                    sb.append(", app_version='").append(params.app_version).append('\'');
                    sb.append(", device_id='").append(params.device_id).append('\'');
                    sb.append(", p1_id=").append(params.p1_id);
                    sb.append(", p2_id=").append(params.p2_id);
                    sb.append(", extend_info='").append(params.extend_info).append('\'');
                    sb.append('}');
                    Logger2.warn("DynamicLoadManager", sb.toString());
                }
            } catch (UnsatisfiedLinkError e) {
                loadEnabled = false;
                cupidInitialized = false;
                Logger2.warn("qiyippsplay", "动态加载", "异常 " + e.getMessage());
            } catch (NoSuchFieldError e) {
                loadEnabled = false;
                cupidInitialized = false;
                Logger2.warn("qiyippsplay", "动态加载", "异常 " + e.getMessage());
            } catch (NoSuchMethodError e) {
                loadEnabled = false;
                cupidInitialized = false;
                Logger2.warn("qiyippsplay", "动态加载", "异常 " + e.getMessage());
            }
        }
    }

    /**
     * A fixed value passed as p2_id to the native core parameters.
     */
    private static int getP2Id() {
        return 3000;
    }

    /**
     * Returns 212 on the "GPad" platform type and 222 otherwise. initPlayerCore passes this as
     * p1_id.
     */
    private static int getP1Id() {
        return "GPad".equals(Utility.getPlatformType()) ? 212 : 222;
    }

    /**
     * Returns true only when SoLoader.loadSo returns without one of the three caught linkage
     * errors. An empty path returns false without any load attempt.
     */
    private boolean loadNativeSo(String path, Context context) {
        boolean loadSuccess = false;
        if (!StringUtils.isEmpty(path)) {
            try {
                SoLoader.getInstance().loadSo(path, context);
                loadSuccess = true;
            } catch (UnsatisfiedLinkError e) {
                Logger2.info("qiyippsplay", "动态加载", "异常 " + e.getMessage());
            } catch (NoSuchFieldError e) {
                Logger2.warn("qiyippsplay", "动态加载", "异常 " + e.getMessage());
            } catch (NoSuchMethodError e) {
                Logger2.warn("qiyippsplay", "动态加载", "异常 " + e.getMessage());
            }
        }
        return loadSuccess;
    }

    /**
     * Runs the full startup sequence. It checks the app version, reads the so list, and
     * initializes the player core for kernel "1" or "5".
     */
    public void initDynamicLoad(Context context) {
        // Clearing this first keeps applyCoreType from acting on a half-rebuilt state while the
        // steps below run.
        initialized = false;
        // Runs before loadSoList, so any library refresh that checkAppVersion triggers happens
        // before the so map is read.
        checkAppVersion(context);
        loadSoList(context);

        // A null or empty list, including the case where SoInfoStore had no map, means the system
        // kernel is used and dynamic loading stays off.
        if (!StringUtils.isNullOrEmpty((Object) soNames)) {
            Logger2.info("qiyippsplay", "动态加载", "开始动态加载");
            //进入这里面支持多种内核，这是区分点
            if ("1".equals(kernelId)||"5".equals(kernelId)) {//大播放内核 id=1
                initPlayerCore(context);
            }
        } else {
            Logger2.info("qiyippsplay", "动态加载", "没有获取到so列表，默认使用系统内核");
            DynamicLoadManager.loadEnabled = false;
        }
        initialized = true;
    }

    /**
     * Builds soNames by flattening every path of every module entry, in the map's insertion order.
     * It also reads kernelId from the reserved "_KERNEL_ID" entry.
     */
    private void loadSoList(Context context) {
        soNames = new CopyOnWriteArrayList<>();
        LinkedHashMap<String, String[]> soMap = SoInfoStore.getInstance(context).getSoMap();
        // With a null map, soNames stays empty and kernelId keeps whatever value it had before.
        if (soMap == null) {
            Logger2.warn("qiyippsplay", "动态库加载信息为空  走默认模式 0");
        } else {
            // The kernel id is the first element of the reserved entry. Removing the entry keeps
            // it out of the module loop below.
            kernelId = soMap.get("_KERNEL_ID")[0];
            soMap.remove("_KERNEL_ID");

            for (Map.Entry<String, String[]> entry : soMap.entrySet()) {
                String key = entry.getKey();//模块名称;
                String[] value = entry.getValue();//多个so路径
                resolveSoPath(context, kernelId, key, value);
                Logger2.info("qiyippsplay", "初始化 zip ：", "key: " + key + ",value:" + joinStrings(value));
                // Paths are added in LinkedHashMap order. If two entries map to the same file
                // name, the later one overwrites the earlier one in buildModuleJson.
                for (String string : value) {
                    soNames.add(string);
                    Logger2.info("qiyippsplay", "初始化 zip中的so ：", "so : "+string);
                }
            }
            Logger2.warn("qiyippsplay", "初始化完毕");
        }
    }

    /**
     * Joins the values with a trailing comma, for example {"a","b"} gives "a,b,". Used only for
     * logging.
     */
    private String joinStrings(String[] value) {
        StringBuilder builder = new StringBuilder();
        for (String string : value) {
            builder.append(string).append(",");
        }
        return builder.toString();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * notifyCallback reads this value, so it should be set before the listener is notified.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * 记录插件文件夹路径
     */
    private void resolveSoPath(Context context, String kernelId2, String key, String[] value) {
        // Acts only for kernel "1" with a non-empty path array. Only module keys "6" and "5" are
        // recorded, each from its first path and only while the stored path is still empty, so the
        // first resolution stays in place.
        if ("1".equals(kernelId2) && !StringUtils.isEmptyArray(value)) {
            //如果这两个值不存在的时候，需要记录文件夹路径
            if ("6".equals(key) && StringUtils.isEmpty(pluginPath6))
                pluginPath6 = SoPathUtil.resolvePath(context, value[0], key);
            if ("5".equals(key) && StringUtils.isEmpty(pluginPath5))
                pluginPath5 = SoPathUtil.resolvePath(context, value[0], key);
        }
    }


    /**
     * Synchronized on the manager, so concurrent callers run the store refresh one at a time.
     * Returns whatever SoInfoStore.refresh(true) reports.
     */
    public synchronized boolean updateLibs(final Context context) {
        return SoInfoStore.getInstance(context).refresh(true);
    }

    /**
     * Compares the stored version code with the installed one. Example: a stored 0 and a current
     * 120 calls updateLibs and then stores 120. A stored 130 and a current 120 skips the refresh
     * but still rewrites the stored value to 120.
     */
    public void checkAppVersion(Context context) {
        int version = SharedPreferencesUtils.getInt(context, "APP_VERION_FOR_DYNAMOCSO", 0);
        int currentVersion = Utility.getVersionCode(context);
        if (version < currentVersion) {
            boolean needUpdate = true;
            String coreCategory = SoPathUtil.getKernelType(context);
            // The historic version exemption applies only when the kernel type is "1".
            if (!StringUtils.isEmpty(coreCategory) && "1".equals(coreCategory) && historicVersions.length > 0) {
                for (int versionCode : historicVersions) {
                    if (versionCode == version) {
                        needUpdate = false;
                        break;
                    }
                }
            }
            if (needUpdate) {
                updateLibs(context);
            }
        }
        // Writing only on change avoids a preferences write on every start with the same version.
        if (version != currentVersion) {
            SharedPreferencesUtils.putInt(context, "APP_VERION_FOR_DYNAMOCSO", currentVersion);
        }

    }

    /**
     * Publishes the kernel as PlayerCoreConfig.coreType and broadcasts it. This happens only after
     * initialization, outside the player, while loading is enabled and a kernel id exists. Returns
     * true only when coreType was actually set and broadcast.
     */
    public boolean applyCoreType(Context ctx) {
        boolean coreTypeApplyed = false;
        if (initialized && !inPlayer && loadEnabled && kernelId != null) {
            // 低端机处理
            if (("1".equals(kernelId) || "5".equals(kernelId)) && WhiteList.codec_type == 1) {
                Logger2.info("qiyippsplay", "动态加载", "大播放内核低端机时不需要判定库加载是否生效，使用系统内核");
                PlayerCoreConfig.coreType = "4";
                broadcastCoreType(ctx);
                coreTypeApplyed = true;
            } else if (!kernelId.equals(PlayerCoreConfig.coreType)) {
                Logger2.info("qiyippsplay", "动态加载", "播放器库加载生效: coreType = " + kernelId);
                PlayerCoreConfig.coreType = kernelId;
                broadcastCoreType(ctx);
                coreTypeApplyed = true;
            }
        }
        if (!coreTypeApplyed) {
            Logger2.info("qiyippsplay", "动态加载", "播放器库加载不生效; coreType = " + PlayerCoreConfig.coreType);
        }
        return coreTypeApplyed;
    }

    /**
     * Sends the current PlayerCoreConfig.coreType under the extra "current_play_core" to any
     * receiver of the "qy.player.core.type" action.
     */
    public void broadcastCoreType(Context context) {
        Intent intent = new Intent();
        intent.putExtra("current_play_core", PlayerCoreConfig.coreType);
        intent.setAction("qy.player.core.type");
        context.sendBroadcast(intent);
    }

    //通知播放器core数据下载完成
    public void broadcastDownloadFinish(Context context) {
        // Uses the same extra as broadcastCoreType, so receivers also learn the core type in
        // effect when the download finished.
        Intent intent = new Intent();
        intent.putExtra("current_play_core", PlayerCoreConfig.coreType);
        intent.setAction("qy.player.core.dwonload.finish");
        context.sendBroadcast(intent);
    }

    public void onEnterPlayer() {
        Logger2.info("qiyippsplay", "动态加载", "进入播放器");
        inPlayer = true;
    }

    /**
     * Leaving the player clears the guard and then applies any core type change that was deferred
     * during playback.
     */
    public void onExitPlayer(Context ctx) {
        Logger2.info("qiyippsplay", "动态加载", "退出播放器");
        inPlayer = false;
        applyCoreType(ctx);
    }

    /**
     * Does nothing when no listener is registered. Otherwise it reports the current value of
     * loaded, so setLoaded must run first.
     */
    final void notifyCallback() {
        if (loadListener != null) {
            if (this.loaded) {
                loadListener.onLoaded();
            } else {
                loadListener.onFailed();
            }
        }
    }


    /**
     * 忽略JSON所包含的未知字段
     */
    public static void parseResJson(String jsonResponse, Context ctx) {
        // Reads "play_res" into PlayerCoreConfig.supportedRates in a fixed order: 512, 16, 8, 4,
        // 128. Other values are dropped, and duplicates collapse through the map. Example:
        // [4,512,16] with a supported codec gives 512,16,4, and 512 is the only value that sets
        // support1080p. "dl_res" [1,2] becomes "1,2,". The two preferences are written even for a
        // null response.
        boolean support1080p = false;
        try {
            if (jsonResponse != null) {
                HashMap<Integer, FenleNex> map = new HashMap<Integer, FenleNex>();
                JSONObject responseObj = new JSONObject(jsonResponse);
                //提取play_res字段
                if (responseObj.has("play_res")) {
                    JSONArray array = responseObj.getJSONArray("play_res");
                    if (array != null && array.length() > 0) {
                        // The old list is cleared only when the new array is non-empty, so an
                        // empty "play_res" keeps the previous rates.
                        PlayerCoreConfig.supportedRates.clear();
                        for (int i = 0; i < array.length(); i++) {
                            FenleNex fenleNex = new FenleNex();
                            // A non-integer element throws JSONException here, after the clear and
                            // before any add. supportedRates is then left empty and neither
                            // preference is written.
                            fenleNex.rate = array.getInt(i);
                            map.put(fenleNex.rate, fenleNex);

                        }
                        // 512 is kept only when the current codec type is supported by
                        // PlayerCoreConfig.
                        if (map.containsKey(512)
                                && PlayerCoreConfig.isCodecSupported(PlayerCoreConfig.getCodecType())) {
                            PlayerCoreConfig.supportedRates.add(map.get(512));
                            support1080p = true;
                        }
                        if (map.containsKey(16)) {
                            PlayerCoreConfig.supportedRates.add(map.get(16));
                        }
                        if (map.containsKey(8)) {
                            PlayerCoreConfig.supportedRates.add(map.get(8));
                        }
                        if (map.containsKey(4)) {
                            PlayerCoreConfig.supportedRates.add(map.get(4));
                        }
                        if (map.containsKey(128)) {
                            PlayerCoreConfig.supportedRates.add(map.get(128));
                        }
                    }
                }

                //提取dl_res字段
                if (responseObj.has("dl_res")) {
                    JSONArray array = responseObj.getJSONArray("dl_res");
                    if (array != null && array.length() > 0) {
                        // Rebuilt from scratch only for a non-empty array. Every value, including
                        // the last, is followed by a comma.
                        PlayerCoreConfig.downloadRates = "";
                        for (int i = 0; i < array.length(); i++) {
                            int dl_res = array.getInt(i);
                            PlayerCoreConfig.downloadRates = PlayerCoreConfig.downloadRates + dl_res + ",";
                        }
                    }
                }
            }

            SharedPreferencesUtils.putInt(ctx, "spt_1080p", support1080p ? 1 : 0, true);
            // h265 is stored as 1 only when MediaCodec reports HEVC support and the whitelist set
            // hevc to 1.
            SharedPreferencesUtils.putInt(ctx, "spt_h265", QYPlayerUtils.IsMediacodecHEVCSupported() && WhiteList.hevc == 1 ? 1 : 0, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns "" when neither native mode is enabled or when a linkage error occurs, never null.
     */
    public static String getPlayerLog() {
        String playerLog = "";
        if (PlayerCoreConfig.isPumaEnabled() || PlayerCoreConfig.isHcdnEnabled()) {
            try {
                playerLog = PumaPlayer.GetIQiyiPlayerLog();
            } catch (UnsatisfiedLinkError e) {
                Logger2.info("qiyippsplay", "获取大播放内核错误日志", "异常 " + e.getMessage());
            } catch (NoSuchFieldError e) {
                Logger2.warn("qiyippsplay", "获取大播放内核错误日志", "异常 " + e.getMessage());
            } catch (NoSuchMethodError e) {
                Logger2.warn("qiyippsplay", "获取大播放内核错误日志", "异常 " + e.getMessage());
            }
        }
        return playerLog;
    }

    /**
     * Returns the player version and the Cupid SDK version joined by one space. Returns null when
     * neither mode is enabled or the native call fails to link.
     */
    public String getPlayerVersion() {
        if (PlayerCoreConfig.isPumaEnabled() || PlayerCoreConfig.isHcdnEnabled()) {
            try {
                return PumaPlayer.GetIQiyiPlayerVersion() + " " + Cupid.getSdkVersion();
            } catch (UnsatisfiedLinkError e) {
                Logger2.info("qiyippsplay", "获取大播放内核和HCDN库版本", "异常 " + e.getMessage());
            } catch (NoSuchFieldError e) {
                Logger2.warn("qiyippsplay", "获取大播放内核和HCDN库版本", "异常 " + e.getMessage());
            } catch (NoSuchMethodError e) {
                Logger2.warn("qiyippsplay", "获取大播放内核和HCDN库版本", "异常 " + e.getMessage());
            }
        }
        return null;
    }



    /**
     * 将策略配置 写入json 添加到 modelJson中
     */
    private String buildStrategyJson() {
        // Adds every StrategyManager.strategyMap entry to moduleJson in place, so getModulePath
        // also sees them. Returns null when the map is null or empty. A JSONException returns null
        // but keeps the entries already added.
        String json = null;
        if (StrategyManager.getInstance().strategyMap == null || StrategyManager.getInstance().strategyMap.size() <= 0 || moduleJson == null) {
            return null;
        }
        Set<String> keys = StrategyManager.getInstance().strategyMap.keySet();
        for (String key : keys) {
            try {
                moduleJson.put(key, StrategyManager.getInstance().strategyMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
                return json;
            }
        }
        json = moduleJson.toString();
        return json;
    }

    public boolean isCupidInitialized() {
        return cupidInitialized;
    }

    /**
     * Setting this to false lets the next initPlayerCore call repeat the native initialization.
     */
    public void setCupidInitialized(boolean cupidInitialized) {
        this.cupidInitialized = cupidInitialized;
    }

    /**
     * Tries to load the curl, mbedtls and Cupid libraries in that order, evaluating every call
     * even after an earlier one fails. Only when all three succeed does it create the Cupid client
     * and sync member status. Returns true only if that sync also succeeds. Every failure path
     * clears loadEnabled.
     */
    public boolean loadNativeLibs(Context context) {
        boolean result = false;
        try {
            Logger2.info("qiyippsplay", "动态加载", "libqycurl.so 路径 " + getModulePath("libcurl.so"));
            boolean qyCurlRusult = Cupid.loadLibCurl(getModulePath("libcurl.so"));
            Logger2.info("qiyippsplay", "动态加载", "libqycurl.so 成功 " + qyCurlRusult);

            Logger2.info("qiyippsplay", "动态加载", "libmbedtls.so 路径 " + getModulePath("libmbedtls.so"));
            boolean mbedtlsResult = Cupid.loadOpenssl(getModulePath("libmbedtls.so"));
            Logger2.info("qiyippsplay", "动态加载", "libmbedtls.so 成功 " + mbedtlsResult);

            Logger2.info("qiyippsplay", "动态加载", "libcupid.so 路径 " + getModulePath("libcupid.so"));
            boolean cupidResult = Cupid.loadLibCupid(getModulePath("libcupid.so"));
            Logger2.info("qiyippsplay", "动态加载", "libcupid.so 成功 " + cupidResult);

            // Cupid client setup needs all three libraries. If any one of them failed, the client
            // is never created.
            if (cupidResult && qyCurlRusult && mbedtlsResult) {
                Logger2.info("qiyippsplay", "加载Cupid", " Start");
                // The application context is passed so the Cupid client does not hold the caller's
                // context.
                initCupidClient2(context.getApplicationContext());
                Logger2.warn("qiyippsplay", "加载Cupid", " End");
                boolean syncSuccess = syncMemberStatus();
                Logger2.warn("qiyippsplay", " setMemberStatus()", "" + syncSuccess);
                if (!syncSuccess) {
                    loadEnabled = false;
                } else {
                    result = true;
                }
            } else {
                loadEnabled = false;
                Logger2.warn("qiyippsplay", "动态加载", "异常 ");
            }
        } catch (UnsatisfiedLinkError e) {
            String message = e.getMessage();
            loadEnabled = false;
            // The link error message is handed to LinkErrorTask on TaskExecutor, off the current
            // thread.
            TaskExecutor.execute(new LinkErrorTask(this, message));
            Logger2.warn("qiyippsplay", "动态加载", "异常 " + e.getMessage());
        } catch (NoSuchFieldError e) {
            loadEnabled = false;
            Logger2.warn("qiyippsplay", "动态加载", "异常 " + e.getMessage());
        } catch (NoSuchMethodError e) {
            loadEnabled = false;
            Logger2.warn("qiyippsplay", "动态加载", "异常 " + e.getMessage());
        }
        return result;
    }


    /**
     * Calls Cupid.initialise first, then collects client, device and user details and passes them
     * to Cupid.createCupid, which must come last. The last two CupidInitParam arguments are null.
     */
    private void initCupidClient2(Context context) {
        Cupid.initialise(context);
        int client = getCupidClient(context);
        Logger2.debug("DynamicLoadManager", (Object) ("initCupidClient() ### getClient " + client));
        int clientType = getCupidClientType(context);
        Logger2.debug("DynamicLoadManager", (Object) ("initCupidClient() ### getClientType " + clientType));
        String cupidUserId = getCupidUserId(context);
        Logger2.debug("DynamicLoadManager", (Object) ("initCupidClient() ### getCupidUserId " + cupidUserId));
        String qyVideoLibUaaUserId = QYVideoLib.getQiyiId();
        Logger2.debug("DynamicLoadManager", (Object) ("initCupidClient() ### QYVideoLib.getQiyiId " + qyVideoLibUaaUserId));
        String dbPath = "/data/data/com.velreren.video/databases/";
        try {
            // If getFilesDir throws, the empty catch keeps the fixed default databases path.
            dbPath = context.getFilesDir().getParent() + "/databases/";
        } catch (Exception e) {
        }
        Logger2.debug("DynamicLoadManager", (Object) ("dbPath: " + dbPath));
        String appVersion = QYVideoLib.getClientVersion(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int dpi = Utility.getScreenDpi();
        String osVersion = Utility.getOsVersion();
        String mobileKey = QYVideoLib.param_mkey_phone;

        String userAgent = Utility.getUserAgent();
        Logger2.info("DynamicLoadManager", "AdsCupidClient{" + "appVersion='" + appVersion + '\'' +
                ", client=" + client + ", clientType=" + clientType + ", cupidUserId='" + cupidUserId + '\'' + ", dbPath='" + dbPath + '\'' + ", dpi=" + dpi +
                ", mobileKey='" + mobileKey + '\'' + ", osVersion='" + osVersion + '\'' + ", screenHeight=" + screenHeight + ", screenWidth=" + screenWidth +
                ", uaaUserId='" + qyVideoLibUaaUserId + '\'' + ", userAgent='" + userAgent + '\'' + '}');
        CupidInitParam initParam = new CupidInitParam(client, clientType, cupidUserId, qyVideoLibUaaUserId, dbPath, appVersion, screenWidth,
                screenHeight, dpi, osVersion, mobileKey, userAgent, null, null);
        Cupid.createCupid(initParam);
        Logger2.info("DynamicLoadManager", "initCupidClient():");
    }

    /**
     * Sends the VIP level, user id and auth cookie to Cupid and returns its result. Empty strings
     * become null. The uid is dropped whenever the cookie is missing, so "u1" with no cookie is
     * sent as null and null.
     */
    private boolean syncMemberStatus() {
        short vipValue = getVipLevel();
        String uid = UserUtils.getUserId();
        if (android.text.TextUtils.isEmpty(uid)) {
            uid = null;
        }

        String authcookie = UserUtils.getAuthCookie();
        if (android.text.TextUtils.isEmpty(authcookie)) {
            authcookie = null;
        }
        if (authcookie == null) {
            uid = null;
        }
        // 不输出cookie内容，只标明是否存在
        Logger2.info("DynamicLoadManager", "setMemberStatus() ###  vip =" + vipValue + " passport id = " + uid + " passport cookie =" + (authcookie != null ? "***" : null));
        CupidMemberParam cupidMemberParam = new CupidMemberParam(vipValue, uid, authcookie);
        return Cupid.setMemberStatus(cupidMemberParam);
    }


    /**
     * Starts at 1 and picks the client from the platform code group. A matching client name from
     * StrategyManager then overrides that choice.
     */
    private int getCupidClient(Context context) {
        int client = 1;
        String pcode = Utility.getPlatformCode(context);
        if (pcode.equals(Utility.PCODE_IQYID) || pcode.equals(Utility.PCODE_IQYIE) || pcode.equals(Utility.PCODE_GPAD_IQIYI) || pcode.equals(Utility.PCODE_GPAD_IQIYIE)) {
            client = Client.CLIENT_IQIYI.value();
        } else if (pcode.equals(Utility.PCODE_PIQYID) || pcode.equals(Utility.PCODE_PIQYIE) || pcode.equals(Utility.PCODE_PPAD_PPS) || pcode.equals(Utility.PCODE_PPAD_PPSE)) {
            client = Client.CLIENT_PPS.value();
        }
        if ("Gphone_client_toutiao".equals(StrategyManager.getInstance().getClientName())) {
            client = Client.CLIENT_IQIYI_HEADLINES.value();
        }
        if ("GPhone_client_cartoon".equals(StrategyManager.getInstance().getClientName())) {
            client = Client.CLIENT_IQIYI_CARTOON.value();
        }

        return client;
    }

    /**
     * Starts at 3. Phone platform codes map to the GPHONE type and tablet codes to the GPAD type.
     */
    private int getCupidClientType(Context context) {
        int clientType = 3;
        String pcode = Utility.getPlatformCode(context);
        if (pcode.equals(Utility.PCODE_IQYID) || pcode.equals(Utility.PCODE_IQYIE) || pcode.equals(Utility.PCODE_PIQYID) || pcode.equals(Utility.PCODE_PIQYIE)) {
            clientType = CupidClientType.CLIENT_TYPE_GPHONE.value();
        } else if (pcode.equals(Utility.PCODE_GPAD_IQIYI) || pcode.equals(Utility.PCODE_GPAD_IQIYIE) || pcode.equals(Utility.PCODE_PPAD_PPS) || pcode.equals(Utility.PCODE_PPAD_PPSE)) {
            clientType = CupidClientType.CLIENT_TYPE_GPAD.value();
        }
        return clientType;
    }

    /**
     * Returns the first non-null of the qiyi id, the auth cookie and the user id. Each non-null
     * getter is called twice.
     */
    private String getCupidUserId(Context context) {
        return Utility.getQiyiId(context) != null ? Utility.getQiyiId(context)
                : Utility.getAuthCookie(context) != null ? Utility.getAuthCookie(context) : Utility.getUserId(context);
    }

    /**
     * Returns 2 for a member with valid VIP and 1 for an expired one. Otherwise it returns 0,
     * which includes a member whose VIP is invalid but not marked expired.
     */
    private short getVipLevel() {
        if (UserUtils.isVipMember() && UserUtils.isVipValid()) {
            return (short) 2;
        } else if (UserUtils.isVipExpired()) {
            return (short) 1;
        } else {
            return (short) 0;
        }
    }

    /**
     * Returns -1 until parseResJson has stored a value.
     */
    public int getSpt1080p(Context context) {
        return SharedPreferencesUtils.getInt(context, "spt_1080p", -1);
    }

    /**
     * Returns -1 until parseResJson has stored a value.
     */
    public int getSptH265(Context context) {
        return SharedPreferencesUtils.getInt(context, "spt_h265", -1);
    }

    /**
     * Handles the native whitelist result. On success it stores the codec type, and in every case
     * it may switch to the system core and parses the resolution info. It keeps only the
     * application context.
     */
    public static class WhitelistCallBack implements WhiteList.Callback {
        private final Context appContext;

        public WhitelistCallBack(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void finished(boolean success) {
            // The codec type is read once here and compared with both the stored preference and
            // PlayerCoreConfig.
            int newV_codec = WhiteList.codec_type;
            Logger2.info("qiyippsplay", "WhitelistCallBack", "大播放内核白名单接口回调");
            Logger2.info("qiyippsplay", "WhiteList.return_code : ", "" + WhiteList.return_code);
            Logger2.info("qiyippsplay", "WhiteList.codec_type : ", "" + WhiteList.codec_type);
            Logger2.info("qiyippsplay", "WhiteList.res_info : ", "" + WhiteList.res_info);
            Logger2.info("qiyippsplay", "WhiteList.support_dolby : ", "" + WhiteList.support_dolby);
            // Only a successful result persists the codec type and updates PlayerCoreConfig. The
            // steps after this block run even on failure.
            if (success) {
                if (SharedPreferencesUtils.getInt(appContext, "KEY_V_CODEC_TYPE", 0) != newV_codec) {
                    SharedPreferencesUtils.putInt(appContext, "KEY_V_CODEC_TYPE", newV_codec, true);
                    Logger2.warn("qiyippsplay", "codec_type SharedPreference updated new value = " + newV_codec);
                }
                if (PlayerCoreConfig.getCodecType() != newV_codec) {
                    PlayerCoreConfig.setCodecType(newV_codec);
                }
            }

            // codec_type 1 switches to the system core "4" and disables loading, so applyCoreType
            // will not select the native kernel afterwards.
            if (DynamicLoadManager.loadEnabled && WhiteList.codec_type == 1) {
                //codec_type为1时改用系统内核
                PlayerCoreConfig.coreType = "4";
                DynamicLoadManager.loadEnabled = false;
            }

            // res_info may be null. parseResJson then skips parsing but still writes both support
            // preferences.
            DynamicLoadManager.parseResJson(WhiteList.res_info, appContext);

            // These flags are only ever set to true here, never cleared.
            if (PlayerCoreConfig.isCodecSupported(WhiteList.codec_type)) {
                PlayerCoreConfig.codecReady = true;
            }
            if (WhiteList.support_dolby == 1) {
                PlayerCoreConfig.dolbySupported = true;
            }
        }
    }
}
