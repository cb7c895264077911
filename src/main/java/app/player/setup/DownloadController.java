/*
 * Chooses, verifies, loads and updates the native player core through a single instance whose
 * shared state lives in one CoreLoadParams object (kernelState). init builds the KernelLibsManager
 * and runs initKernelConfig, which merges the verified downloaded libraries with the libraries
 * still needed from the APK into the ordered kernelState.currentLoadLibs list. loadLib then hands
 * that list to BigCoreLibLoader, or falls back through switchToSystemCore. applyPlayCore later
 * broadcasts the chosen core and fetches server kernel config, whose JSON goes through
 * updateKernelInfo to the downloader. Work requested before init waits in pendingTasks until init
 * posts it, and initLock with its two conditions coordinates other threads with initialisation and
 * loading.
 */
package app.player.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.Cupid;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.baselib.utils.device.Prop2;

import broadcast.LocalBroadcast;
import app.codec.DecoderConfig;
import config.PlayerConfigProvider;
import download.events.DownloadSuccessEvent;
import app.events.BigCoreEventBase;
import player.kernel.DownloadManager.DownloadListener2;
import player.kernel.KernelLibsManager;
import player.kernel.KernelUrlBuilder;
import player.kernel.LibraryItem;
import player.kernel.LibraryPaths;
import player.kernel.LibsStatus;
import player.kernel.LibsVerManager;
import app.util6.NetworkUtils2;
import cupid.platform.PackageUtil;
import player.init.PlayerState2;
import app.playernetwork.facade.RequestFacade;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;

/**
 * InstanceHolder creates the only instance on first getInstance. The private constructor does no
 * work, so nothing here is usable until init has run.
 */
public class DownloadController {

    /**
     * Counts callers between beginUse and endUse, and applyPlayCore skips the core-type broadcast
     * while it is above zero. Each beginUse needs a matching endUse, or the count never returns to
     * zero.
     */
    private final AtomicInteger activeRequests = new AtomicInteger();

    /**
     * Holds the kernel type, the load list and the load flags shared by every method here and by
     * BigCoreLibLoader. It is mutated in place and never replaced.
     */
    private final CoreLoadParams kernelState = new CoreLoadParams();

    private final DecoderConfig playerConfig = new DecoderConfig();

    private Context appContext;

    /**
     * Sticky: once refreshCodecFlag reads true from the callback, the callback is never queried
     * for it again.
     */
    private volatile boolean codecFlag;

    /**
     * Holds tasks from requestCoreDownload and updateKernelInfo that arrived before init;
     * flushPendingTasks drains it.
     */
    private final ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();

    private volatile boolean downloadInProgress;

    /**
     * Sticky like codecFlag: refreshHcdnFlag stops asking the callback once this is true.
     */
    private volatile boolean hcdnFlag;

    /**
     * Local override of the configured only-simple-core switch. Either one being true blocks core
     * downloads and server config updates.
     */
    private boolean onlyUseSimpleCore;

    /**
     * Held by init so that a re-init (diff true) and a first init cannot interleave their writes
     * to appContext and downloader.
     */
    private final Object initSyncObj = new Object();

    /**
     * Serialises tryReloadCupid and onSetMemberStatusFailed, so a reload and a reset of the Cupid
     * flags cannot interleave.
     */
    private final Object cupidLock = new Object();

    /**
     * Whether Cupid loading is deferred to tryReloadCupid. init sets it for cold-start play in the
     * main process, and onSetMemberStatusFailed forces it back on.
     */
    private volatile boolean lazyLoadCupid;

    private volatile boolean lazyCupidLoaded;

    /**
     * Read only by getCoreDescription, and only when kernel type "4" is in use.
     */
    private String switchReason;

    /**
     * Created in init and null before it. initKernelConfig, setDownloadListener and getLibDir
     * dereference it without a check, so they need init first.
     */
    private KernelLibsManager downloader;

    private String sessionKey;

    private PlayerState2 callback;

    /**
     * Result of the last initKernelConfig run; loadLib falls back to switchToSystemCore while it
     * is false.
     */
    private boolean initConfigSuccess = false;

    /**
     * Set inside init before initKernelConfig runs. requestCoreDownload and updateKernelInfo queue
     * their work until it is true.
     */
    private volatile boolean initialized = false;

    /**
     * False while loadLib runs and true once it returns normally, including after a fallback.
     * applyPlayCore broadcasts only when it is true.
     */
    private volatile boolean loadFinished;

    /**
     * Taken by lockInit or tryLockInit and released by unlockInit. awaitInit, markLoadFinished and
     * wakeInitWaiters use its conditions, which need the caller to hold it.
     */
    private final ReentrantLock initLock = new ReentrantLock();

    private final Condition initReadyCondition = initLock.newCondition();

    private final Condition loadFinishedCondition = initLock.newCondition();

    /**
     * initKernelConfig sets it from a switch combined with cold-start play. When true, the APK
     * library check is skipped, and for kernel "1" curlex is dropped and ffmpeg is loaded by bare
     * name.
     */
    private boolean speedUpInit;

    /**
     * Posts each queued task to the scheduler instead of running it on the calling thread. poll
     * can return null if another thread drained the queue between isEmpty and poll, hence the null
     * check.
     */
    private void flushPendingTasks() {
        while (!pendingTasks.isEmpty()) {
            Runnable pendingTask = pendingTasks.poll();
            if (pendingTask != null) {
                JobScheduler2.postGroupTask(pendingTask, 500, 0L,
                    "GROUP_ID_DL_CONTROLLER", "GROUP_ID_DL_CONTROLLER");
            }
        }
    }

    /**
     * Fetches kernel config from the server and passes the JSON to updateKernelInfo with flag
     * true. A body that is not valid JSON is logged and dropped, and onFail does nothing, so a
     * failed request leaves the current setup as it was.
     */
    private void requestKernelConfig() {
        KernelUrlBuilder urlBuilder = new KernelUrlBuilder();

        RequestFacade.sendRequestAsyncNoAdapter(appContext, urlBuilder, new RequestCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String receivedData) {
                try {
                    JSONObject resObj = new JSONObject(receivedData);

                    // 流量敏感
                    boolean trafficSensitive = ((!PlayerSwitchHelper.ignoreTrafficSensitiveForDownloadCore() && PlayerTrafficHelper.isTrafficSensitive()));
                    // True only when mobile downloads are disallowed and Wi-Fi is not connected;
                    // isBigCoreAllowed then replaces it, and it is forced back to true when that
                    // says no and traffic is sensitive. Trace: no Wi-Fi, mobile disallowed,
                    // isBigCoreAllowed false and trafficSensitive true gives true. The same with
                    // trafficSensitive false gives false. On Wi-Fi it is false whatever the rest
                    // says.
                    boolean onlyWifiAllow = !(PlayerConfigProvider.getInstance().allowMobileDownload()
                            || NetworkUtils2.isWifiConnected(QyContext.j()));
                    if (onlyWifiAllow) {
                        onlyWifiAllow = LibsVerManager.isBigCoreAllowed(QyContext.j());
                        if (!onlyWifiAllow && trafficSensitive) { // Wi-Fi优先，不下载时
                            onlyWifiAllow = true; // 此时则需要等WIFI
                        }
                    }
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                        " tryToDownloadDLUpdate onlyWifiAllow = ", onlyWifiAllow,
                        " trafficSensitive = ", trafficSensitive);
                    int abiFilter = PlayerConfigProvider.getInstance().getAbiFilter(PlayerGlobals.appContext);
                    updateKernelInfo(resObj, true, onlyWifiAllow, abiFilter);
                } catch (JSONException e) {
                    ExceptionLogger.log(e);
                }
            }

            @Override
            public void onFail(int i, Object o) {
            }
        });
    }

    /**
     * Stores the player-and-Cupid version string under a default preference key. The value is null
     * when neither the play core nor kernel "5" is active, or when the native calls cannot be
     * linked.
     */
    private void reportKernelVersion() {
        SharedPrefs.putDefaultString(appContext, "com.velreren.video.KERNEL_AND_HCDNVERSION",
            getKernelAndHcdnVersion());
    }

    /**
     * Persists the resolved paths of five libraries, plus the app version next to the protect
     * path. Each path comes from the current load list, so a library missing from it is stored as
     * null. The first four go to one preference file and the protect pair to another.
     */
    private void saveLibPaths() {
        String libHCDNPath = getSoPath("libHCDNClientNet.so");
        String libCurlPath = getSoPath("libmctocurl.so");
        String curPath = getSoPath("libCube.so");
        String cupidPath = getSoPath("libcupid.so");
        String mProtectPath = getSoPath("libprotect.so");

        SharedPrefs.putFileStringCommit(appContext, "PATH_LIBHCDNCLIENTNET", libHCDNPath,
            "song_download", true);
        SharedPrefs.putFileStringCommit(appContext, "PATH_LIBCURL", libCurlPath,
            "song_download", true);
        SharedPrefs.putFileStringCommit(appContext, "PATH_LIBHCDNDOWNLOADER", curPath,
            "song_download", true);
        SharedPrefs.putFileStringCommit(appContext, "PATH_CUPID", cupidPath,
            "song_download", true);
        SharedPrefs.putFileStringCommit(appContext, "PATH_PROTECT", mProtectPath,
            "launch_sharePreference", true);
        SharedPrefs.putFileStringCommit(appContext, "PATH_PROTECT_APPVERSION",
            PackageUtil.getSelfVersionName(appContext),
            "launch_sharePreference", true);

        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " HCDNClient = ", libHCDNPath);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " curl = ", libCurlPath);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " libCube = ", curPath);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " libcupid = ", cupidPath);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " libprotect = ", mProtectPath);
    }

    public static DownloadController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns "" for an empty name, so unlike findSoPathInList it never returns the big core JSON.
     * Otherwise it returns the first load-list path containing the name, or null.
     */
    public String getSoPath(String soName) {
        if (TextUtils.isEmpty(soName)) {
            return "";
        }
        String result = findSoPathInList(soName);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB",
            " getSoPathFromBigCoreJson soName = ", soName,
            " result = ", result, " currentKernelType = ", kernelState.kernelType);
        return result;
    }

    public String getConfigVersion() {
        return playerConfig.configVersion;
    }

    public boolean isDownloadInProgress() {
        return downloadInProgress;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLoadLibFinished() {
        return loadFinished;
    }

    /** True once the big core's native libraries are loaded and its player initialised. */
    public boolean isNativeCoreReady() {
        return kernelState.bigCoreLoaded && kernelState.playerInitialized;
    }

    /** True once the big core's native libraries are loaded. */
    public boolean isNativeCoreLoaded() {
        return kernelState.bigCoreLoaded;
    }

    /**
     * Synchronized on the instance and on initSyncObj. The KernelLibsManager is rebuilt only on
     * the first call or when diff is true, but initKernelConfig runs on every call and recomputes
     * the load list. Queued tasks are flushed after initSyncObj is released, when initialized is
     * already true.
     */
    public synchronized void init(Context context, boolean diff, boolean diyInit) {
        synchronized (initSyncObj) {
            boolean isMainProcess = QyContext.K(context);

            if (!isInitialized() || diff) {
                appContext = context.getApplicationContext();
                if (isMainProcess && diyInit) {
                    TraceLog.mark("diy_init_lvm");
                }
                downloader = new KernelLibsManager(appContext, diff);
                if (isMainProcess && diyInit) {
                    TraceLog.mark("diy_init_lvm");
                }
                initialized = true;

                // Outside cold-start play in the main process, lazyLoadCupid keeps whatever value
                // it already had.
                if (isMainProcess && PlayerConfigProvider.getInstance().isColdStartPlay()) {
                    lazyLoadCupid = PlayerSwitchHelper.isLazyLoadCupidOnColdStartPlay();
                }
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                    " init end. mIsLazyLoadCupidOnColdStartPlay = ", lazyLoadCupid,
                    "; isMainProcess:", isMainProcess);
            }

            initKernelConfig(context, true);
        }
        flushPendingTasks();
    }

    /**
     * Builds kernelState.currentLoadLibs and sets initConfigSuccess. Verified downloaded libraries
     * come first, keyed by zip id, then the libraries still needed from the APK under
     * _NATIVE_LIBS, and the LinkedHashMap carries that order into the load list. It returns early
     * with initConfigSuccess false, leaving the previous load list untouched, when nothing
     * resolves for kernel "5" or an APK library fails the existence check.
     */
    void initKernelConfig(Context context, boolean isNeedVerifyAPK) {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " initKernelConfig start");
        final Map<String, String[]> libs = new LinkedHashMap<>(8);

        // 验证dl下载的库文件
        final Pair<String, LibsStatus> verifyResult = downloader.switchToUpdatableLib(context);
        // The kernel id comes from the downloader even when its status fails; in that case it is
        // used with an empty map.
        String lastKernelId = verifyResult.first;
        LibsStatus libsStatus = verifyResult.second;
        List<LibraryItem> libraryItems = new ArrayList<>(8);
        if (libsStatus != null && libsStatus.isPassed()) {
            List<KernelLibsManager.LibraryHolder> libs2 = downloader.toLibHolders(libsStatus);
            for (KernelLibsManager.LibraryHolder holder : libs2) {
                String libDir = LibsVerManager.getDirFromZipPath(holder.path);
                libs.put(holder.item.zipId, LibraryPaths.prefixPaths(holder.item.zipId, libDir));
                libraryItems.add(holder.item);
            }
        }

        // With nothing verified, kernel id "5" is used together with a placeholder entry, and the
        // placeholder is removed again before the load list is built.
        if (CollectionUtils2.isMapEmpty(libs)) {
            // 系统KernelId为5
            libs.put("_KERNEL_ID", new String[] {"5"});
            lastKernelId = "5";
        }
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " [initKernelConfig]",
                "当前DL库验证通过的部分lastKernelId: ", lastKernelId, ",",
                " ", libraryItems);

        // Set before any early return, so kernelType reflects this run even when initConfigSuccess
        // ends up false.
        kernelState.kernelType = lastKernelId;

        // allLibs names the libraries for this kernel that the downloaded entries do not supply;
        // they are expected in the APK.
        final String[] allLibs = LibraryPaths.getResolvedUrls(lastKernelId, libs);

        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " [initKernelConfig]",
                "当前DL库的缺少的部分: ", Arrays.toString(allLibs));

        boolean coldStartPlay = PlayerConfigProvider.getInstance().isColdStartPlay();
        speedUpInit = PlayerSwitchHelper.isPlayerCoreInitSpeedUp() && coldStartPlay;

        // An empty result fails the run only for kernel "5". For other ids the downloaded entries
        // alone form the load list.
        if (CollectionUtils2.isArrayEmpty(allLibs)) {
            if (TextUtils.equals(lastKernelId, "5")) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " [initKernelConfig]",
                        "系统内核，且拿不到配置信息！");
                initConfigSuccess = false;
                return;
            }
        } else {
            // Libraries that kernelState reports as covered by its live, HCDN, IQAE or cyber
            // settings are removed first. If any of the remaining ones is missing from the APK,
            // libs is cleared and the run fails.
            if (isNeedVerifyAPK && !speedUpInit) {
                List<String> unVerifyLibs = new ArrayList<>(Arrays.asList(allLibs));

                if (kernelState.isLiveEnabled()) {
                    unVerifyLibs.remove("rtmp");
                    unVerifyLibs.remove("livenet6");
                }

                if (kernelState.isHcdnEnabled()) {
                    unVerifyLibs.remove("monalisa");
                }

                if (kernelState.isIqaeEnabled()) {
                    unVerifyLibs.remove("IQAE");
                }

                Map<String, String> cyberLibs = kernelState.getCyberLibs();
                if (!CollectionUtils2.isMapNullOrEmpty(cyberLibs)) {
                    for (Map.Entry<String, String> cyberLib : cyberLibs.entrySet()) {
                        unVerifyLibs.remove(LibsVerManager.getLibName(cyberLib.getKey()));
                    }
                }

                boolean existInternal =
                    LibsVerManager.checkNativeLibsExist(context, unVerifyLibs.toArray(
                        new String[unVerifyLibs.size()]));
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " [initKernelConfig]",
                        "Tools.checkExistNativeLibsOfAPK:", existInternal);
                if (!existInternal) {
                    libs.clear();
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " [initKernelConfig]",
                            "部分库在APK中，但是验证不通过：",
                            Arrays.toString(allLibs));
                    initConfigSuccess = false;
                    return;
                }
            }
            libs.put("_NATIVE_LIBS", allLibs);
        }
        // Keeps the placeholder out of the load list; removing it does nothing when it was never
        // added.
        libs.remove("_KERNEL_ID");
        // Rebuilt from scratch on each run that gets this far.
        kernelState.currentLoadLibs.clear();

        for (Map.Entry<String, String[]> innerLibs : libs.entrySet()) {
            String[] innerLibrary = innerLibs.getValue();
            // For kernel "1", a native library is dropped when an existing file under the "200"
            // entry contains its name plus ".so". Example: a native list [mctoffmpeg, cupid] with
            // "200" holding an existing .../libmctoffmpeg.so leaves [cupid]. The "200" lookup does
            // not depend on iteration order, because libs is fully built by now.
            if (TextUtils.equals(lastKernelId, "1")
                    && TextUtils.equals("_NATIVE_LIBS", innerLibs.getKey())) {
                // 判断一下如果当前的200 mark存在且是本地的so，native_libs需要删除该成员
                List<String> validVersion = Arrays.asList(innerLibrary);
                ArrayList<String> NATIVE_LIBS = new ArrayList<>(validVersion);
                String[] sessionLoadedLibs = libs.get("200");
                if (sessionLoadedLibs != null && sessionLoadedLibs.length > 0) {
                    ArrayList<String> loadedSoList = new ArrayList<>(
                            Arrays.asList(sessionLoadedLibs));
                    Iterator<String> iterator = NATIVE_LIBS.iterator();
                    while (iterator.hasNext()) {
                        String validSo = iterator.next();
                        for (String sessionLib : loadedSoList) {
                            if (sessionLib.contains(validSo + ".so")
                                    && new File(sessionLib).exists()) {
                                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", sessionLib,
                                        " exists delete ", validSo);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }

                Collections.addAll(kernelState.currentLoadLibs,
                    NATIVE_LIBS.toArray(new String[0]));
            } else {
                Collections.addAll(kernelState.currentLoadLibs, innerLibrary);
            }
        }

        // Second pass for kernel "1": any entry containing ".so" whose file is missing is removed,
        // while bare names are kept without a check.
        if (TextUtils.equals(lastKernelId, "1")) {
            Iterator<String> it = kernelState.currentLoadLibs.iterator();
            while (it.hasNext()) {
                String nativeLib = it.next();
                if (nativeLib.contains(".so")) {
                    if (!new File(nativeLib).exists()) {
                        kernelState.currentLoadLibs.remove(nativeLib);
                        continue;
                    }
                    // Under speedUpInit the curlex path is removed and the ffmpeg path is replaced
                    // by the bare name "mctoffmpeg".
                    if (speedUpInit) {
                        if (nativeLib.contains("libmctocurlex.so")) {
                            kernelState.currentLoadLibs.remove(nativeLib); // 去掉curlex
                        } else if (nativeLib.contains("libmctoffmpeg.so")) {
                            kernelState.currentLoadLibs.remove(nativeLib);
                            kernelState.currentLoadLibs.add("mctoffmpeg");
                        }
                    }
                }
            }
        }

        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " [initKernelConfig]",
                "完成所有需要库的检查，并检查通过", "，更新kernel type和各个库的path,lastKernelId: ",
                lastKernelId, " mCurrentLoadLib: ", kernelState.currentLoadLibs);
        initConfigSuccess = true;
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                " initKernelConfig end");
    }

    public boolean isHcdnEnabled() {
        return kernelState.isHcdnEnabled();
    }

    public boolean isSpecialKernelType() {
        return isSupportedCoreType(kernelState.coreType);
    }

    /**
     * True for core types 3, 4 and 5; isSpecialKernelType applies it to kernelState.coreType.
     */
    public boolean isSupportedCoreType(int i) {
        return (i == 4 || i == 3 || i == 5);
    }

    public boolean isLazyLoadCupid() {
        return lazyLoadCupid;
    }

    public boolean isLazyCupidLoaded() {
        return lazyCupidLoaded;
    }

    public boolean hasActiveRequests() {
        return activeRequests.get() > 0;
    }

    public boolean isCoreInitSpeedUp() {
        return speedUpInit;
    }

    /**
     * False whenever kernelType is "4", even if big-core libraries were loaded earlier.
     */
    public boolean isCoreUsable() {
        return !isSystemCore() && kernelState.bigCoreLoaded;
    }

    /**
     * Falls back to switchToSystemCore when initKernelConfig failed or left an empty load list.
     * Only kernel types "1" and "5" load anything; other types finish without loading.
     */
    public void loadLib(LoadCallback callback) {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " loadLib start. isInitKernelConfigSuccess:", initConfigSuccess);

        loadFinished = false;
        if (!initConfigSuccess || CollectionUtils2.isCollectionEmpty(kernelState.currentLoadLibs)) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                " loadLib fail use system_core");
            switchToSystemCore();
        } else {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                " loadLib begin");
            if ("1".equals(kernelState.kernelType) || "5".equals(kernelState.kernelType)) {
                try {
                    BigCoreLibLoader.loadBigCoreSo(appContext, kernelState, callback);
                } catch (Error e) {
                    // A VerifyError, thrown directly or as the cause, falls back to kernel "4".
                    // Any other Error is rethrown, and loadFinished then stays false.
                    if (!(e instanceof VerifyError || e.getCause() instanceof VerifyError)) {
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                            " loadLib catch error. might crash");
                        throw e;
                    }
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                        " loadLib catch VerifyError use system_core");
                    switchToSystemCore();
                }
            }
        }
        loadFinished = true;
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " loadLib end");
    }

    /**
     * Blocks until initLock is held; pair it with unlockInit on the same thread.
     */
    public void lockInit() {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " lockInit ");
        initLock.lock();
    }

    public void beginUse() {
        activeRequests.getAndIncrement();
    }

    public void endUse() {
        activeRequests.getAndDecrement();
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        downloader.addDownloadCallback(downloadListener);
    }

    /**
     * Does nothing before init.
     */
    public void notifyDownloadStatus(Context context, String path) {
        if (downloader != null) {
            downloader.saveHcdnVersion(context, path);
        }
    }

    /**
     * setPackage limits the broadcast to this app's own package.
     */
    public void broadcastCoreType(Context context) {
        Intent intent = new Intent();
        intent.putExtra("mCurrentPlayCore", kernelState.kernelType);
        intent.setAction("qy.player.core.type");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendP2pInitBroadcast() {
        LocalBroadcast.getInstance(appContext).sendBroadcast(
            new Intent("IPlayerAction.BroadCast.P2P_INIT_SUCCESS"));
    }

    public void setDownloadInProgress(boolean flag) {
        downloadInProgress = flag;
    }

    /**
     * Saves library paths only when the play core or kernel "5" is active and the big core is in
     * use. Under speedUpInit the save runs as a background task, so the preferences may not be
     * written yet when this returns.
     */
    public void setDownloadSoPath2() {
        boolean currentIsPlayCore = (getInstance().isSystemKernelActive() || getInstance().isPlayCoreActive())
            && getInstance().getKernelState().useBigCore;
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " setDownloadSoPath() = ", currentIsPlayCore);
        if (currentIsPlayCore) {
            if (speedUpInit) {
                JobScheduler2.postTask(new Runnable() {
                    @Override
                    public void run() {
                        saveLibPaths();
                    }
                }, "doSetDownloadSoPath");
            } else {
                saveLibPaths();
            }
        }
    }

    public void setCallback(PlayerState2 playerState) {
        callback = playerState;
    }

    public void setOnlyUseSimpleCore(boolean flag) {
        onlyUseSimpleCore = flag;
    }

    public void setSwitchReason(String reason) {
        switchReason = reason;
    }

    /**
     * Broadcasts the core type only once loading has finished, nobody holds beginUse, the big core
     * is in use and a kernel type is set. The version is stored every time, and the codec flag
     * refresh and server config request run as one background task.
     */
    public void applyPlayCore() {
        if (loadFinished && !hasActiveRequests() && kernelState.useBigCore) {
            if (kernelState.kernelType != null) {
                broadcastCoreType(appContext);
            }
        }
        reportKernelVersion();
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " applyPlayCore",
            "mCurrentKernelType = ", kernelState.kernelType);
        JobScheduler2.postTask(new Runnable() {
            @Override
            public void run() {
                refreshCodecFlag();
                requestKernelConfig();
            }
        }, "requestVideoCodecCtl");
    }

    /**
     * Sets loadFinished and wakes threads blocked in awaitInit; the caller must hold initLock for
     * signalAll.
     */
    public void markLoadFinished() {
        loadFinished = true;
        loadFinishedCondition.signalAll();
    }

    /**
     * Does nothing before setCallback, and reads the callback only until it first reports true.
     */
    public void refreshCodecFlag() {
        if (!codecFlag && callback != null) {
            codecFlag = callback.isClosed();
        }
    }

    /**
     * Without initLock held, signalAll throws IllegalMonitorStateException, which is logged and
     * swallowed here.
     */
    public void wakeInitWaiters() {
        try {
            initReadyCondition.signalAll();
        } catch (IllegalMonitorStateException e1) {
            ExceptionLogger.log(e1);
        }
    }

    public void refreshHcdnFlag() {
        if (!hcdnFlag && callback != null) {
            hcdnFlag = callback.isReady();
        }
    }

    /**
     * Sets kernel type "4", turns off big-core and HCDN use, and sets playerType 5 on the shared
     * DecoderConfig. Libraries already loaded and currentLoadLibs are left as they were.
     */
    public void switchToSystemCore() {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " --switchToSystemCore--");
        kernelState.kernelType = "4";
        kernelState.useBigCore = false;
        kernelState.useHcdn = false;
        getInstance().getPlayerConfig().playerType = 5;
    }

    /**
     * When either only-simple-core switch is on, no request is made and the listener, if given,
     * gets downloadCoreFailure at once.
     */
    public void downloadCore(RequestCallback requestCallback,
            DownloadListener2 callback, boolean withDefaultPKey) {
        if (!onlyUseSimpleCore && !PlayerConfigProvider.getInstance().isOnlyUseSimpleCore()) {
            downloader.requestKernelConfig(appContext, requestCallback, callback, withDefaultPKey);
        } else {
            if (callback != null) {
                callback.downloadCoreFailure();
            }
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                " onlyUseSimpleCore = true");
        }
    }

    /**
     * The networkInitialized flag ensures the live controller is set up only once. After that
     * setup, the current network status is passed to the player initializer and its flow state is
     * set to false.
     */
    public void initNetworkAndCupid() {
        if (!kernelState.networkInitialized) {
            BigCoreLibLoader.initLiveController(appContext, kernelState);
            kernelState.networkInitialized = true;

            NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(appContext);
            PumaPlayerInitializer.getInstance().setNetworkType(networkStatus);
            PumaPlayerInitializer.getInstance().setFlowState(false);
        }
    }

    /**
     * Under only-simple-core any kernel type other than "4" counts as active; otherwise only "1"
     * does.
     */
    public boolean isPlayCoreActive() {
        if (PlayerConfigProvider.getInstance().isOnlyUseSimpleCore()) {
            return !isSystemCore();
        }
        return "1".equals(kernelState.kernelType);
    }

    /**
     * Returns false on timeout; only a true result must be paired with unlockInit.
     */
    public boolean tryLockInit(long timeout, TimeUnit unit) throws InterruptedException {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " tryLockInit timeout = ", String.valueOf(timeout));
        boolean lockAcquired = initLock.tryLock(timeout, unit);
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
            " tryLockInit timeout = ", String.valueOf(timeout),
            " lockAcquired = ", lockAcquired);
        return lockAcquired;
    }

    /**
     * Always false under only-simple-core; otherwise true only for kernel "5".
     */
    public boolean isSystemKernelActive() {
        if (PlayerConfigProvider.getInstance().isOnlyUseSimpleCore()) {
            return false;
        }
        return "5".equals(kernelState.kernelType);
    }

    /**
     * Return codes: 0 means Cupid loaded and was reported valid. 1 means the load or validation
     * failed or threw, and the core was switched to "4". 2 means Cupid was already loaded. 3 means
     * nothing was attempted, because this is not cold-start play, loading is not lazy, or the core
     * is already "4".
     */
    public int tryReloadCupid(Context context) {
        boolean isSessionMode = PlayerConfigProvider.getInstance().isColdStartPlay();
        boolean isSystemCore = isSystemCore();
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
            " tryReloadCupid coldStartPlay = ", isSessionMode,
            " isSystemCore = ", isSystemCore,
            " mIsLazyLoadCupidOnColdStartPlay = ", lazyLoadCupid,
            " mLazyLoadCupidSuccess = ", lazyCupidLoaded);

        if (isSessionMode && lazyLoadCupid && !isSystemCore) {
            synchronized (cupidLock) {
                // Checked under cupidLock, so a caller arriving after a successful reload gets 2
                // instead of loading again.
                if (!lazyCupidLoaded) {
                    boolean loadSuccess = BigCoreLibLoader.reloadCupid(context, kernelState);
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                        " tryReloadCupid loadSuccess = ", loadSuccess);
                    // After the reload, the player is told Cupid is loaded and then asked whether
                    // Cupid is valid; only the exact string "1" counts as valid.
                    if (loadSuccess) {
                        JSONObject config = new JSONObject();
                        try {
                            config.put("load_cupid", 1);
                            PumaPlayer.SetMctoPlayerState(config.toString());
                            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                                " tryReloadCupid SetMctoPlayerState load_cupid 1 ");

                            JSONObject queryInfo = new JSONObject();
                            queryInfo.put("cmd", "GET_CUPID_VALID");
                            String cupidValid = PumaPlayer.GetMctoPlayerInfo(queryInfo.toString());
                            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                                " tryReloadCupid GET_CUPID_VALID = ", cupidValid);

                            if (PlayerSdkLog.isDebug()) {
                                String mctoPlayerVersion = PumaPlayer.GetMctoPlayerVersion();
                                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                                    " tryReloadCupid GetMctoPlayerVersion = ", mctoPlayerVersion);
                            }

                            if (!TextUtils.equals(cupidValid, "1")) {
                                lazyCupidLoaded = false;
                                switchToSystemCore();
                                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                                        " tryReloadCupid failed switchToSystemCore ");
                                return 1;
                            } else {
                                lazyCupidLoaded = true;
                                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                                        " tryReloadCupid success return true ");
                                PlayerConfigProvider.getInstance().onCupidLoaded();
                                return 0;
                            }
                        } catch (Throwable t) {
                            // Anything thrown by the player calls falls through to the same
                            // failure path as an invalid result.
                            t.printStackTrace();

                        }
                        lazyCupidLoaded = false;
                        switchToSystemCore();
                        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                                " tryReloadCupid failed switchToSystemCore ");
                        return 1;
                    }
                    // Reached when reloadCupid itself returned false.
                    lazyCupidLoaded = false;
                    switchToSystemCore(); // 此时 mLazyLoadCupidSuccess 一定为失败
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                            " tryReloadCupid failed switchToSystemCore ");
                    return 1;
                } else {
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "PLAY_SDK_LOADLIB_COLD_START_PLAY",
                            " tryReloadCupid mLazyLoadCupidSuccess return ");
                    return 2;
                }
            }
        }
        return 3;
    }

    public boolean isSystemCore() {
        return "4".equals(kernelState.kernelType);
    }

    /**
     * Kernel type "1" is the full big core, "5" its simplified build and "4" the system core.
     */
    public boolean isFullCore() {
        return "1".equals(kernelState.kernelType);
    }

    public boolean isSimplifiedCore() {
        return "5".equals(kernelState.kernelType);
    }

    /**
     * Resumes the download at once after init, and queues the task before it. The second
     * isInitialized check covers init finishing between the first check and offer, which would
     * otherwise leave the task queued until a later init.
     */
    public void requestCoreDownload(final boolean prefetch) {
        Runnable task = new Runnable() {
            public void run() {
                if (downloader != null) {
                    CoreDownloadListener listener = new CoreDownloadListener(
                            appContext);
                    downloader.resumeDownload(appContext, listener, prefetch);
                }
            }
        };

        if (isInitialized()) {
            task.run();
        } else {
            pendingTasks.offer(task);
            if (isInitialized()) {
                flushPendingTasks();
            }
        }
    }

    /**
     * Waits at most five seconds for markLoadFinished, releasing initLock while waiting, so the
     * caller must hold it. A timeout returns normally, so callers cannot tell it apart from a
     * signal.
     */
    public void awaitInit() throws InterruptedException {
        loadFinishedCondition.await(5, TimeUnit.SECONDS);
    }

    /**
     * Logs instead of throwing when the current thread does not hold initLock.
     */
    public void unlockInit() {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " unLockInit ");
        try {
            initLock.unlock();
        } catch (IllegalMonitorStateException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Ignores a null response and queues its work like requestCoreDownload when called before
     * init. The downloader config is replaced only when the response is valid, neither
     * only-simple-core switch is on, and the response's ABI filter matches this device's value.
     * That value is 1 for an ARMv7 device whose config prefers ARMv7, else 2. Example: an ARMv7
     * device preferring ARMv7 ignores a response carrying filter 2.
     */
    public void updateKernelInfo(final JSONObject resObj, final boolean flag,
            final boolean onlyWifiAllow, final int abiFilter) {
        if (resObj == null) {
            return;
        }

        final Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                if (onlyUseSimpleCore || PlayerConfigProvider.getInstance().isOnlyUseSimpleCore()) {
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                        " onlyUseSimpleCore = true");
                    return;
                }

                ServerKernelInfo kernelInfo = new ServerKernelInfo(resObj);
                if (!kernelInfo.isValid()) {
                    PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                        " updateKernelInfoFromServer with invalidate params[kernel_id: ",
                        kernelInfo.kernelId, ", ", "libSoList: ", kernelInfo.libSoList, "]");
                    return;
                }

                int localAbiFilter = Prop2.isArmV7() && PlayerConfigProvider.getInstance().preferArmV7() ?
                        1 : 2;
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                        " updateKernelInfoFromServer resObj = ", resObj.toString(),
                        " abiFilter =  ", abiFilter,
                        " localAbiFilter = ", localAbiFilter);
                if (localAbiFilter == kernelInfo.abiFilter) {
                    downloader.replaceUpdatableConfig(appContext,
                            kernelInfo.kernelId, kernelInfo.libSoList, flag,
                            new CoreDownloadListener(appContext), onlyWifiAllow,
                            kernelInfo.timestamp);
                }
            }
        };

        if (isInitialized()) {
            updateTask.run();
        } else {
            pendingTasks.offer(updateTask);
            if (isInitialized()) {
                flushPendingTasks();
            }
        }
    }

    /**
     * True only when the exclude switch is on and this is cold-start play.
     */
    public boolean shouldExcludeHcdn() {
        return (PlayerSwitchHelper.excludeHcdnOnColdStartPlay()) && PlayerConfigProvider.getInstance().isColdStartPlay();
    }

    /**
     * Whether the player decodes in the default mode: decoder mode 1, which the codec info's
     * "media_player" value gives when it names no other mode.
     */
    public boolean isDefaultDecodeEnabled() {
        return playerConfig.decoderMode == 1;
    }

    public DecoderConfig getPlayerConfig() {
        return playerConfig;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Returns "" before init.
     */
    public String getDownloadPath(Context context) {
        if (downloader != null) {
            return downloader.getLastHcdnPath(context);
        }
        return "";
    }

    public String getLibDir(Context context) {
        return downloader.getLastHcdnVersion(context);
    }

    /**
     * An empty name returns the big core JSON as a string, or null when there is none. Otherwise
     * it returns the first load-list entry, in load order, that contains the name as a substring,
     * or null.
     */
    public String findSoPathInList(String soName) {
        String result = null;
        if (TextUtils.isEmpty(soName)) {
            if (kernelState.bigCoreJson != null) {
                result = kernelState.bigCoreJson.toString();
            }
        } else {
            for (String libPath : kernelState.currentLoadLibs) {
                if (!TextUtils.isEmpty(libPath) && libPath.contains(soName)) {
                    result = libPath;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The bundled ffmpeg is mapped into the module paths only while the full ffmpeg from the
     * plugin center is not in use.
     */
    public boolean shouldLoadFfmpeg() {
        return !kernelState.usingFullFfmpeg;
    }

    /** Path of the fast DNS library among the libraries to load; null when there is none. */
    public String getFastDnsLibPath() {
        return findSoPathInList("libfastdns.so");
    }

    /**
     * Creating Cupid on its background thread failed: Cupid is marked not loaded and lazy, so the
     * next cold-start play loads it again (tryReloadCupid).
     */
    public void onSetMemberStatusFailed() {
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController", " onSetMemberStatusFailed, cupid will be reloaded");
        synchronized (cupidLock) {
            lazyCupidLoaded = false;
            lazyLoadCupid = true;
        }
    }

    public KernelLibsManager getDownloader() {
        return downloader;
    }

    /**
     * Returns "" when neither the play core nor kernel "5" is active, or when the native method or
     * field cannot be linked.
     */
    public String getPlayerLog() {
        if (isPlayCoreActive() || isSystemKernelActive()) {
            try {
                return PumaPlayer.GetMctoPlayerLog();
            } catch (UnsatisfiedLinkError e) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                    " getLog", e.getMessage());
                return "";
            } catch (NoSuchFieldError | NoSuchMethodError e1) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                    " getLog", e1.getMessage());
                return "";
            }
        }
        return "";
    }

    public CoreLoadParams getKernelState() {
        return kernelState;
    }

    /**
     * Joins the player version and the Cupid SDK version with a space. It returns null under the
     * same conditions in which getPlayerLog returns "".
     */
    public String getKernelAndHcdnVersion() {
        if (isPlayCoreActive() || isSystemKernelActive()) {
            try {
                return PumaPlayer.GetMctoPlayerVersion() + " " + Cupid.getSdkVersion();
            } catch (UnsatisfiedLinkError e) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                    " getPlayKernelAndHCDNSoVersion", e.getMessage());
                return null;
            } catch (NoSuchFieldError | NoSuchMethodError e1) {
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "DLController",
                    " getPlayKernelAndHCDNSoVersion", e1.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Example: kernel "4" with switchReason "x" gives "core:4,reason:x". For any other type the
     * player version is appended after ",kernel:".
     */
    public String getCoreDescription() {
        String description = "core:" + kernelState.kernelType;
        if (isSystemCore()) {
            return description + ",reason:" + switchReason;
        }
        return description + ",kernel:" + PumaPlayer.GetMctoPlayerVersion();
    }

    private DownloadController() {
    }

    /**
     * The nested class's static initializer creates INSTANCE once, on first getInstance. The lint
     * suppression covers the Context the instance holds in appContext.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final DownloadController INSTANCE = new DownloadController();
    }

    /**
     * Listener handed to the downloader for resumed and server-updated downloads. It keeps only
     * the application context, or null when given null.
     */
    private static class CoreDownloadListener implements DownloadListener2 {
        Context appContext;

        CoreDownloadListener(Context context) {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }

        @Override
        public void onDownloadProgressChange(float progress) {
        }

        /**
         * Runs as a scheduler task. In the main process a success event is posted first. If kernel
         * "5" is then active, the player is reinitialised, library paths are saved, the download
         * module is notified and the core type is broadcast. In the main process a
         * BigCoreEventBase carrying the kernel type is posted last.
         */
        @Override
        public void downloadCoreSuccess() {
            JobScheduler2.runTask(new Runnable() {
                @Override
                public void run() {
                    boolean isMainProcess = QyContext.K(appContext);

                    if (isMainProcess) {
                        new DownloadSuccessEvent().post();
                    }

                    DownloadController downloadController = DownloadController.getInstance();
                    if (downloadController.isSystemKernelActive()) {
                        PumaPlayerInitializer.getInstance().reinitPlayer(appContext);

                        downloadController.setDownloadSoPath2();
                        PlayerCommonParameterHelper.noticeDownloadModule();
                        downloadController.broadcastCoreType(appContext);

                        if (isMainProcess) {
                            new BigCoreEventBase(DownloadController.getInstance()
                                .getKernelState().kernelType).post();
                        }
                    }
                }
            }, "LoadBigCoreLib");
        }

        @Override
        public void downloadCoreFailure() {
        }

        @Override
        public void onPartCoreDownloadSuccess(LibraryItem libraryItem) {
        }
    }
}
