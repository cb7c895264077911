/*
 * Loads the native download libraries and sets up the Cupid and HCDNDownloaderCreator interfaces
 * from them. initCube reads the online config and, if cube download is enabled,
 * getEffectiveLibPath resolves library paths on SingleThread and then posts InitCubeRunnable to
 * the UI thread. That runnable fills the path fields, loads curl, qtpclient and cupid, initializes
 * Cupid, and then loads either the remote or the packaged cube library before building the
 * creator. The steps pass results through shared instance fields (the paths, mInitLib, isLocalLib,
 * mHCDNDownloader) and through status values held by CubeModel. exitCube tears down both
 * interfaces.
 */
package com.iqiyi.video.download.filedownload.cube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iqiyi.video.download.filedownload.DownloadCoreManager;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.Client;
import com.velreren.cupid.constant.CupidClientType;
import com.norvabex.cupid.model.CupidInitParam;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import cupid.platform.PackageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network4.NetworkTypeUtils;
import app.device5.AppPackages;
import app.screen.ScreenUtil;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.ApiConfig;

import app.utils.SharedPrefs;

import threads.ThreadPools;

import logging.Logger2;

/**
 * cube接口与cube对接的中间层
 */

public class CubeManager {
    private static final String TAG = "CubeModel";

    /**
     * These four keys name entries in every path map used here, and they are also the SharedPrefs
     * keys that getRemoteSoPathMap reads.
     */
    public static final String PATH_LIBCURL = "PATH_LIBCURL";
    public static final String PATH_CUPID = "PATH_CUPID";
    public static final String PATH_LIBHCDNCLIENTNET = "PATH_LIBHCDNCLIENTNET";
    public static final String PATH_LIBHCDNDOWNLOADER = "PATH_LIBHCDNDOWNLOADER";
    /**
     * Holds the app version name seen on the last check, which checkAppUpgrade compares against
     * the current one.
     */
    private static final String DOWNLOAD_SP_KEY_APP_VERSION_NAME = "download.sp.key.app.version_name";
    /**
     * SharedPrefs file that holds the stored library paths and the version name.
     */
    private static String SP_NAME = "song_download";
    private static CubeManager sInstance;
    /**
     * Set to true only after SystemLoadCube succeeds; without it initCubeInterface refuses to
     * build a creator unless forced.
     */
    private boolean mInitLib = false;
    private Context mContext;
    private HCDNDownloaderCreator mHCDNDownloader;
    private String cubeDBPath;
    private String libCurlPath;
    /**
     * Points at the packaged libCube.so whenever no remote downloader path is known.
     */
    private String bakCubePath;
    private String libCupidPath;
    private String libHcdnClientPath;
    private String libCubePath;
    /**
     * Set in loadCupidLib and later passed to the creator as qtp_path.
     */
    private String path_libqtpclient;
    /**
     * Chooses the failure status in initCubeInterface: -1 for the packaged library, -2 for the
     * remote one.
     */
    private boolean isLocalLib = false;
    private Map<String, String> sRemoteSoPathMap;
    /**
     * Both flags must be true before initCupidInterface does any work.
     */
    boolean isCurlLoadSuccess = false;
    boolean isCupidLoadSuccess = false;

    /**
     * 单例模式
     */
    public static CubeManager getInstance() {
        // The lock is taken only while the instance is still null, so later calls return without
        // synchronizing.
        if (sInstance == null) {
            synchronized (CubeManager.class) {
                if (sInstance == null) {
                    sInstance = new CubeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every key maps to "", so later lookups give empty strings instead of null, and
     * initRemoteSoPathMap falls back to nativeLibraryDir for curl and cupid.
     */
    private static Map<String, String> getEmptySoPathMap() {
        Map<String, String> map = new HashMap<>();
        map.put(PATH_LIBCURL, "");
        map.put(PATH_CUPID, "");
        map.put(PATH_LIBHCDNCLIENTNET, "");
        map.put(PATH_LIBHCDNDOWNLOADER, "");
        return map;
    }

    /**
     * Reads the stored paths from SharedPrefs; a key that was never saved comes back as "".
     */
    public static Map<String, String> getRemoteSoPathMap() {
        Map<String, String> map = new HashMap<>();
        map.put(PATH_LIBCURL, SharedPrefs.getFileString(QyContext.getAppContext(), PATH_LIBCURL, "", SP_NAME));
        map.put(PATH_CUPID, SharedPrefs.getFileString(QyContext.getAppContext(), PATH_CUPID, "", SP_NAME));
        map.put(PATH_LIBHCDNCLIENTNET, SharedPrefs.getFileString(QyContext.getAppContext(), PATH_LIBHCDNCLIENTNET, "", SP_NAME));
        map.put(PATH_LIBHCDNDOWNLOADER, SharedPrefs.getFileString(QyContext.getAppContext(), PATH_LIBHCDNDOWNLOADER, "", SP_NAME));
        return map;
    }

    /**
     * 退出cube库
     */
    public void exitCube() {
        // UnsatisfiedLinkError is caught so that teardown still goes on to the downloader when the
        // cupid library was never loaded.
        try {
            Cupid.destroyCupid();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        // The downloader is destroyed on a background job, and the field is cleared so a later
        // initCubeInterface can build a fresh creator.
        JobScheduler2.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.log(TAG, "destroy hcdndownloader");
                    if (mHCDNDownloader != null) {
                        mHCDNDownloader.DestroyHCDNDownloaderCreator();
                        mHCDNDownloader = null;
                    }
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        }, "DestroyHCDNDownloaderCreator");
    }

    /**
     * 初始化cube库
     *
     * @param context
     */
    public void initCube(Context context, LoadCallback callback) {
        // Keeps the application context, because the passed context is used again later from
        // posted runnables.
        mContext = context.getApplicationContext();
        // Sets up the download config that isCubeDownload then checks.
        CubeModel.initCubeDownloadConfig();

        if (CubeModel.isCubeDownload()) {
            // Loading continues asynchronously, so the callback fires later on the UI thread; when
            // the config disables cube download it never fires.
            getEffectiveLibPath(new InitCubeRunnable(callback));
            Logger2.log(TAG, "online config enable cube download");
        } else {
            Logger2.log(TAG, "online config not allow cube download");
        }
    }

    /**
     * 加载cube库并创建接口实例
     *
     * @param callback 回调
     */
    private void initCubeLibrary(LoadCallback callback) {
        // The database directory is needed later as an argument to InitCubeCreator.
        cubeDBPath = CubeModel.getCubeDbDir(mContext);

        boolean isRemoteFileValid = checkRemotePath();
        Logger2.logValues(TAG, "isRemoteFileValid:", isRemoteFileValid);
        // A non-empty cookieToken forces the packaged library even when the remote files exist;
        // otherwise the remote library is used only if checkRemotePath succeeded.
        if (!TextUtils.isEmpty(ApiConfig.cookieToken)) {
            loadLocalCube(callback);
        } else {
            if (isRemoteFileValid) {
                loadRemoteCube(callback);
            } else {
                loadLocalCube(callback);
            }
        }

        Logger2.logValues(TAG, "hcdn path:", libHcdnClientPath);
        Logger2.logValues(TAG, "curl path:", libCurlPath);
        Logger2.logValues(TAG, "cube path:", libCubePath);
        Logger2.logValues(TAG, "mInitLib:", mInitLib);
    }

    /**
     * 检查路劲是否有效
     *
     * @return 返回true代表有效地
     */
    private boolean checkRemotePath() {
        //检查动态库路径是否为空
        boolean isRemotePathValid = !TextUtils.isEmpty(libCubePath) && !TextUtils.isEmpty(libCurlPath);
        // Both the downloader path and the curl path must be non-empty and exist on disk; an empty
        // hcdn client path does not block the remote branch. For example, an empty libCubePath
        // gives false right away.
        Logger2.logValues(TAG, "isRemotePathValid:", isRemotePathValid);
        if (isRemotePathValid) {
            Logger2.log(TAG, "远程库路径存在，check远程库本地文件是否存在");
            Logger2.logValues(TAG, "libCubePath:", libCubePath);
            Logger2.logValues(TAG, "libCurlPath:", libCurlPath);
            File cubeFile = new File(libCubePath);
            File fileCurl = new File(libCurlPath);
            if (cubeFile.exists() && fileCurl.exists()) {
                Logger2.log(TAG, "远程库本地文件存在");
                return true;
            } else {
                Logger2.log(TAG, "远程库本地文件不存在");
                return false;
            }
        } else {
            Logger2.log(TAG, "cube或curl远程路径为空");
            return false;
        }

    }

    /**
     * 检查应用版本是否变化，变化时记录当前版本
     *
     * @return 版本变化返回true
     */
    private boolean checkAppUpgrade() {
        // On the first run the stored value is "", so any non-empty version name counts as an
        // upgrade and is saved.
        String currentVersion = PackageUtil.getSelfVersionName(mContext);
        String lastVersion = SharedPrefs.getFileString(mContext, DOWNLOAD_SP_KEY_APP_VERSION_NAME, "", SP_NAME);
        boolean isUpgrade = false;
        if (!TextUtils.equals(currentVersion, lastVersion)) {
            isUpgrade = true;
            Logger2.logArray(TAG, new Object[]{"Current version: ", currentVersion, ", previous version: ", lastVersion});
            // Saving the current name means only the first call after a version change returns
            // true.
            SharedPrefs.saveFileString(mContext, DOWNLOAD_SP_KEY_APP_VERSION_NAME, currentVersion, SP_NAME);
        }
        return isUpgrade;
    }

    /**
     * 初始化远程动态库so所在路径
     *
     * @param remoteSoPathMap 远程路径
     * @return 如果为true，表示cube库路径不可用
     */
    private boolean initRemoteSoPathMap(Map<String, String> remoteSoPathMap) {
        //远程路径赋值
        sRemoteSoPathMap = remoteSoPathMap;

        // This runs on every call, even when the resolver returned paths, so the stored version
        // name is always brought up to date.
        boolean isAppUpgrade = checkAppUpgrade();

        // Stored or empty paths replace the resolver's map only when it returned null or nothing;
        // after an upgrade the stored paths are skipped in favour of empty ones.
        if (sRemoteSoPathMap == null || sRemoteSoPathMap.isEmpty()) {
            if (isAppUpgrade) {
                // ignore values in sp when app is upgrading
                sRemoteSoPathMap = getEmptySoPathMap();
                Logger2.error(TAG, "getEffectiveLibPath err, ignore local sp when app is upgrading.");
            } else {
                Logger2.error(TAG, "getEffectiveLibPath err");
                if (sRemoteSoPathMap == null || sRemoteSoPathMap.isEmpty()) {
                    sRemoteSoPathMap = getRemoteSoPathMap();
                    Logger2.error(TAG, "getRemoteSoPathMap mainProcess err");
                }
            }
        }

        libCupidPath = sRemoteSoPathMap.get(PATH_CUPID);
        libCurlPath = sRemoteSoPathMap.get(PATH_LIBCURL);

        // If either path is empty, both curl and cupid fall back to the packaged copies, so the
        // two always come from the same place. For example, a remote curl path with cupid "" loads
        // both from nativeLibraryDir.
        if (TextUtils.isEmpty(libCupidPath) || TextUtils.isEmpty(libCurlPath)) {
            libCurlPath = mContext.getApplicationInfo().nativeLibraryDir + "/libmctocurl.so";
            libCupidPath = mContext.getApplicationInfo().nativeLibraryDir + "/libcupid.so";
        }

        libHcdnClientPath = sRemoteSoPathMap.get(PATH_LIBHCDNCLIENTNET);

        // A missing value becomes "", so InitCubeCreator gets a string and updateLibHcdnClientPath
        // sees the path as not yet loaded.
        if (libHcdnClientPath == null) {
            libHcdnClientPath = "";
        }

        libCubePath = sRemoteSoPathMap.get(PATH_LIBHCDNDOWNLOADER);
        boolean isPathEmpty = TextUtils.isEmpty(libCubePath);
        // With no downloader path stored, bakCubePath points at the packaged libCube.so and the
        // method returns false, so the caller goes on. checkRemotePath then sees the empty
        // libCubePath and initCubeLibrary loads the packaged library.
        if (isPathEmpty) {
            bakCubePath = mContext.getApplicationInfo().nativeLibraryDir + "/libCube.so";
            if (bakCubePath == null) {
                bakCubePath = "";
                isPathEmpty = true;
            } else {
                isPathEmpty = false;
            }
        }
        Logger2.i(TAG, "initRemoteSoPathMap:", String.valueOf(sRemoteSoPathMap));
        return isPathEmpty;
    }

    /**
     * Loads curl, then qtpclient from nativeLibraryDir, then cupid, each in its own try block, so
     * one failure does not stop the others. Only the curl and cupid results are kept as flags.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private void loadCupidLib() {
        try {
            System.load(libCurlPath);
            isCurlLoadSuccess = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            isCurlLoadSuccess = false;
        } catch (SecurityException e) {
            isCurlLoadSuccess = false;
        }

        path_libqtpclient = mContext.getApplicationInfo().nativeLibraryDir + "/libqtpclient.so";
        try {
            System.load(path_libqtpclient);
            CubeModel.setRemoteCubeLoadStatus(2);
            Logger2.log(TAG, "qtp加载成功");
        } catch (UnsatisfiedLinkError e) {
            // A qtpclient failure is only logged; path_libqtpclient is still passed to the creator
            // as qtp_path.
            Logger2.logValues(TAG, "qtp加载失败 = " + CubeModel.getRemoteCubeLoadStatus(), e.getMessage());
        }

        try {
            System.load(libCupidPath);
            isCupidLoadSuccess = true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            isCupidLoadSuccess = false;
        }
        Logger2.logValues(TAG, "libCurlPath:", libCurlPath, " status:", isCurlLoadSuccess);
        Logger2.logValues(TAG, "libCupidPath:", libCupidPath, " status:", isCupidLoadSuccess);
    }

    /**
     * Always loads nativeLibraryDir/libCube.so and ignores libCubePath. On failure it reports 7001
     * and still calls initCubeInterface with force set, so creating a creator is attempted without
     * the library.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private void loadLocalCube(LoadCallback callback) {
        String localCubePath = mContext.getApplicationInfo().nativeLibraryDir + "/libCube.so";
        Logger2.logValues(TAG, "loadLocalCube path:", localCubePath);
        Logger2.log(TAG, "加载包自带的精简cube库");
        isLocalLib = true;
        try {
            HCDNDownloaderCreator.SystemLoadCube(localCubePath);
            CubeModel.setLocalCubeLoadStatus(3);
            mInitLib = true;
            CubeModel.setCubeLoadStatus(1);
            initCubeInterface(callback, false);
            Logger2.log(TAG, "本地库加载成功");
        } catch (UnsatisfiedLinkError e) {
            Logger2.logValues(TAG, "本地库加载失败:", e.getMessage());
            mInitLib = false;
            CubeModel.setCubeLoadStatus(-1);
            FileDownloadHelper.deliverException(mContext, "7001", e.getMessage());
            initCubeInterface(callback, true);
        }
    }

    /**
     * On success the remote path is recorded for initCubeInterface to persist. On failure the
     * method falls back to loadLocalCube, which replaces the -2 status with 1 or -1.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private void loadRemoteCube(LoadCallback callback) {
        isLocalLib = false;
        try {
            HCDNDownloaderCreator.SystemLoadCube(libCubePath);
            CubeModel.setRemoteCubeLoadStatus(3);
            mInitLib = true;
            CubeModel.setCubeLoadStatus(2);
            CubeModel.setRemoteCubePath(libCubePath);
            initCubeInterface(callback, false);
            Logger2.log(TAG, "远程库加载成功");
        } catch (UnsatisfiedLinkError e) {
            Logger2.logValues(TAG, "远程库加载失败 = " , e.getMessage());
            FileDownloadHelper.deliverException(mContext, "7001", e.getMessage());
            mInitLib = false;
            bakCubePath = mContext.getApplicationInfo().nativeLibraryDir + "/libCube.so";
            CubeModel.setCubeLoadStatus(-2);
            //fallback local cube so
            loadLocalCube(callback);
        }
    }

    /**
     * 创建到cube的接口实例
     *
     * @param callback 回调
     * @param forceDownloadCube 是否在库未加载成功时也强制创建接口实例
     */
    private void initCubeInterface(LoadCallback callback, boolean forceDownloadCube) {
        Logger2.logValues(TAG, "initCubeInterface force:", forceDownloadCube);
        // Returns early when a creator already exists, so a second one is never created, or when
        // the library isn't loaded and the call isn't forced. In both cases the version text is
        // set to a failure note.
        if (mHCDNDownloader != null || (!forceDownloadCube && !mInitLib)) {
            CubeModel.setCubeVersion("cube load fail");
            Logger2.log(TAG, "mHCDNDownloader is null or mInitLib is false");
            return ;
        }

        // Assigned before setup; every failure path below sets it back to null and passes null to
        // DownloadCoreManager.
        mHCDNDownloader = new HCDNDownloaderCreator();
        String platform;
        String connType;
        String locale;
        String adFilePath;
        String ad_db_dir;
        boolean initCube;
        try {
            platform = PlatformUtil.getPlatformCode(mContext);
            connType = NetworkTypeUtils.getNetworkTypeName(mContext);
            locale = CubeModel.getLocale(mContext);
            adFilePath = CubeModel.getPlayerExternalFilesDir(mContext, "puma/cube_cache");
            ad_db_dir = CubeModel.getOfflineAdDbDir(mContext);
            String gdId = libCupidPath;
            String qtp_path = path_libqtpclient;
            // All SetCubeParam values are set before InitCubeCreator is called; appdev_type is the
            // only one added after a successful init.
            HCDNDownloaderCreator.SetCubeParam("platform", platform);
            HCDNDownloaderCreator.SetCubeParam("International", PlatformUtil.isInternational() + "");
            HCDNDownloaderCreator.SetCubeParam("ad_dir", adFilePath);
            HCDNDownloaderCreator.SetCubeParam("cube_ad_db_dir", ad_db_dir);
            HCDNDownloaderCreator.SetCubeParam("cupid_path", gdId);
            HCDNDownloaderCreator.SetCubeParam("qtp_path", qtp_path);
            HCDNDownloaderCreator.SetCubeParam("rs", "1");
            HCDNDownloaderCreator.SetCubeParam("net_status", NetworkTypeUtils.getNetworkTypeCode(mContext));
            HCDNDownloaderCreator.SetCubeParam("locale", locale);
            HCDNDownloaderCreator.SetCubeParam("cube_uuid", CubeModel.getCubeUUID(mContext));
            HCDNDownloaderCreator.SetCubeParam("qyid", QyContext.getQiyiId(mContext));
            HCDNDownloaderCreator.SetCubeParam("conntype", connType);

            // The app version is split on "_": "12_3_4" gives 12, 3, 4. A string with fewer than
            // three parts, such as "12.3.4", uses 2, 22 and 222 for all three.
            String[] parts = PlatformUtil.getAppVersion(mContext).split("_");
            int mainVer;
            int minorVer;
            int patchVer;
            if (parts.length >= 3) {
                mainVer = StringUtils.toInt(parts[0], 2);
                minorVer = StringUtils.toInt(parts[1], 22);
                patchVer = StringUtils.toInt(parts[2], 222);
            } else {
                mainVer = 2;
                minorVer = 22;
                patchVer = 222;
            }
            initCube = mHCDNDownloader.InitCubeCreator(mainVer, minorVer, patchVer, null, null, null, libHcdnClientPath, cubeDBPath, libCurlPath);

            Logger2.logValues(TAG, "InitCubeCreator:", initCube);
            String cubeVersion = HCDNDownloaderCreator.GetVersion();
            CubeModel.setCubeVersion(cubeVersion);
            Logger2.logValues(TAG, "cube version:", CubeModel.getCubeVersion());

            // On a failed init the status comes from isLocalLib, and the creator is dropped and
            // cleared in DownloadCoreManager.
            if (!initCube) {
                CubeModel.setCubeVersion("initCubeCreator fail");
                //初始化cube失败，设置加载状态
                if (!isLocalLib) {
                    CubeModel.setCubeLoadStatus(-2);
                } else {
                    CubeModel.setCubeLoadStatus(-1);
                }

                mHCDNDownloader = null;
                DownloadCoreManager.getInstance(mContext).setHCDNDownloadCreator(mHCDNDownloader);
            } else {
                String appdev_type = CubeModel.getAppDevType();
                HCDNDownloaderCreator.SetCubeParam("appdev_type", appdev_type);
                // The callback receives the creator only when InitCubeCreator returned true.
                if (callback != null) {
                    callback.loadSuccess(mHCDNDownloader);
                }
                String remoteCubePath = CubeModel.getRemoteCubePath();
                // The path and version are persisted only when a remote library path was recorded
                // and the native version string is non-empty.
                if (!TextUtils.isEmpty(remoteCubePath) && !TextUtils.isEmpty(cubeVersion)) {
                    SharedPrefs.saveFileString(mContext, "last_loaded_cube_path", remoteCubePath, "song_download");
                    SharedPrefs.saveFileString(mContext, "last_loaded_cube_version", cubeVersion, "song_download");
                }
            }

            //强制创建且无需重新加载cube时重置接口实例
            if (forceDownloadCube && !CubeModel.isReloadCube()) {
                // When forced after a failed library load and no reload is pending, even a
                // successfully built creator is discarded and DownloadCoreManager gets null,
                // although the callback may already have received it.
                Logger2.log(TAG, "force reload cube,reset hcdndownloader");
                mHCDNDownloader = null;
                DownloadCoreManager.getInstance(mContext).setHCDNDownloadCreator(mHCDNDownloader);
            }

        } catch (UnsatisfiedLinkError e) {
            // Catches a link failure from any native call above; the creator is cleared, 7002 is
            // reported, and the failure status follows isLocalLib.
            mHCDNDownloader = null;
            DownloadCoreManager.getInstance(mContext).setHCDNDownloadCreator(mHCDNDownloader);
            CubeModel.setCubeVersion("cube initialize failed:" + e.getMessage());
            Logger2.logValues(TAG, "cube initialize failed:", e.getMessage());
            FileDownloadHelper.deliverException(mContext, "7002", e.getMessage());
            if (!isLocalLib) {
                CubeModel.setCubeLoadStatus(-2);
            } else {
                CubeModel.setCubeLoadStatus(-1);
            }
            return;
        }
    }

    /**
     * Does nothing unless both curl and cupid loaded. Any Throwable is caught, so a Cupid failure
     * only marks Cupid as not initialized and initCubeLibrary still runs afterwards.
     */
    private void initCupidInterface() {
        try {
            if (isCurlLoadSuccess && isCupidLoadSuccess) {
                Cupid.initialise(mContext);
                int clientType = CupidClientType.CLIENT_TYPE_GPHONE.value();
                String userId = CubeModel.getCupidUserId(mContext);
                String qyId = QyContext.getQiyiId(mContext);
                int clientId;
                // The client id depends on the package check; on a pad the client type is switched
                // to GPAD as well.
                if (AppPackages.isNotMobileTvApp(mContext)) {
                    clientId = Client.CLIENT_A71.value();
                } else {
                    clientId = Client.CLIENT_PPS.value();
                }

                if (PlatformUtil.isPad()) {
                    clientType = CupidClientType.CLIENT_TYPE_GPAD.value();
                }

                String appVersion = PackageUtil.getSelfVersionName(mContext);
                String exChannelId = "";
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                int scWidth = displayMetrics.widthPixels;
                int scHeight = displayMetrics.heightPixels;
                int scDpi = ScreenUtil.getDensityDpi(mContext);
                String sysVersion = DeviceUtil.getOsVersion();
                String appVerLabelVer = QyContext.getClientVersion();
                String deviceId = StringUtils.encode(DeviceUtil.getDeviceId());
                // Stays "" when getFilesDir is null; otherwise it is the databases folder next to
                // files, for example /data/user/0/pkg/files becomes /data/user/0/pkg/databases/.
                String databasePath = "";
                File filesDir = mContext.getFilesDir();
                if (filesDir != null) {
                    String fileParent = filesDir.getParent();
                    databasePath = fileParent + "/databases/";
                }

                CupidInitParam initParam = new CupidInitParam(
                        clientId,
                        clientType,
                        userId,
                        qyId,
                        databasePath,
                        appVersion,
                        scWidth,
                        scHeight,
                        scDpi,
                        sysVersion,
                        appVerLabelVer,
                        deviceId,
                        exChannelId,
                        null);
                // The SDK status is set before createCupid so it is in place at creation time.
                Cupid.setSdkStatus(CubeModel.getCupidLogJson());
                Cupid.createCupid(initParam);
                CubeModel.setCupidInited(true);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            CubeModel.setCupidInited(false);
        }catch (Throwable e) {
            e.printStackTrace();
            CubeModel.setCupidInited(false);
        }
        Logger2.logValues(TAG, "cupid initialize:", CubeModel.isCupidInited());
    }

    /**
     * 获取可用的动态库路径
     */
    private void getEffectiveLibPath(final InitCubeRunnable initCubeRunnable) {
        // Path resolution runs on SingleThread, and the loading itself is handed to the UI thread.
        // If the cube library is already loaded, only the hcdn client path is refreshed.
        SingleThread.post(new Runnable() {
            @Override
            public void run() {
                if (CubeModel.isCubeLoadSuccess()) {
                    Logger2.debug(TAG, "initCube already");
                    try {
                        updateLibHcdnClientPath();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return;
                }

                long start = System.currentTimeMillis();
                List<String> keys = new ArrayList<>();
                keys.add(PATH_LIBCURL);
                keys.add(PATH_CUPID);
                keys.add(PATH_LIBHCDNCLIENTNET);
                keys.add(PATH_LIBHCDNDOWNLOADER);
                Map<String, String> effectiveLibPath = CubeModel.getEffectiveLibPath(keys);
                Logger2.debug(TAG, "effectiveLibPath:"+effectiveLibPath);
                // The resolved map must be stored on the runnable before it is posted, because
                // run() reads it.
                initCubeRunnable.setRemoteSoPathMap(effectiveLibPath);
                Logger2.debug(TAG, System.currentTimeMillis() - start + " @getEffectiveLibPath");
                ThreadPools.postToUiThread(initCubeRunnable);
            }
        });
    }

    /**
     * Acts only when a creator exists and no hcdn client path is set. A newly resolved path is
     * passed to the live creator through SetParam instead of rebuilding it, and the field and map
     * are updated so the next call does nothing.
     */
    private void updateLibHcdnClientPath() {
        if (mHCDNDownloader == null) {
            Logger2.debug(TAG, "updateLibHcdnClientPath: mHcdnDownloader is null, do nothing.");
            return;
        }

        if (!TextUtils.isEmpty(libHcdnClientPath)) {
            Logger2.debug(TAG, "updateLibHcdnClientPath: libHcdnClientPath is loaded, do nothing.");
            return;
        }

        String currLibHcdnClientPath = libHcdnClientPath;
        Logger2.debug(TAG, "checking hcdn update");
        List<String> keys = new ArrayList<>();
        keys.add(PATH_LIBHCDNCLIENTNET);
        Map<String, String> effectiveLibPath = CubeModel.getEffectiveLibPath(keys);
        String hcdnPath = effectiveLibPath.get(PATH_LIBHCDNCLIENTNET);
        if (!TextUtils.isEmpty(hcdnPath) && !TextUtils.equals(currLibHcdnClientPath, hcdnPath)) {
            Logger2.i(TAG, "current libHcdnClientPath: ", currLibHcdnClientPath);
            Logger2.i(TAG, "SetParam: hcdn_path=", hcdnPath);
            mHCDNDownloader.SetParam("hcdn_path", hcdnPath);
            libHcdnClientPath = hcdnPath;
            sRemoteSoPathMap.put(PATH_LIBHCDNCLIENTNET, hcdnPath);
        }
    }

    /**
     * Carries the callback and resolved path map from the worker thread to the UI thread, where
     * all the library loading takes place.
     */
    private class InitCubeRunnable implements Runnable {
        private LoadCallback callback;
        private Map<String, String> remoteSoPathMap;

        public InitCubeRunnable(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Checked again on the UI thread, because another initialization may have finished
            // after this one was posted.
            if (CubeModel.isCubeLoadSuccess()) {
                Logger2.debug(TAG, "initCube already UiThread");
                return;
            }

            // Must come first, because the loading steps below read the path fields it sets.
            final boolean isRemotePathEmpty = initRemoteSoPathMap(remoteSoPathMap);
            // 路径不可用时直接返回
            if (isRemotePathEmpty) {
                Logger2.debug(TAG, "initCube path empty");
                return;
            }

            // 加载Cupid & Curl动态库
            loadCupidLib();
            // Cupid is set up before the cube library, whose creator is then given libCupidPath as
            // cupid_path.
            initCupidInterface();
            initCubeLibrary(callback);
        }

        public void setRemoteSoPathMap(Map<String, String> remoteSoPathMap) {
            this.remoteSoPathMap = remoteSoPathMap;
        }
    }
}
