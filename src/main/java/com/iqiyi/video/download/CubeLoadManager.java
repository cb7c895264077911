/*
 * Finds the native libraries a download engine needs, loads them, and brings up the Cupid library
 * and an HCDNDownloaderCreator on top of them. initCube hands an InitCubeRunnable to
 * getEffectiveLibPath, which resolves library paths on the config executor and then posts the
 * runnable to the UI thread. There the runnable fills the path fields, loads curl, qtp and Cupid,
 * initialises Cupid, loads a Cube library (remote when its files exist, otherwise the bundled
 * one), and configures and initialises the creator. On success a GlobalCubeTask starts, and a
 * broadcast receiver feeds it network, USB-power and screen state. The monalisa getters query that
 * creator and return defaults while it is null, and exitCube tears everything down.
 */
package com.iqiyi.video.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iqiyi.video.download.cable.DownloadServiceCable;
import com.iqiyi.video.download.callback.CubeCallback;
import com.iqiyi.video.download.config.QiyiDownloadConfigMgr;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.deliver.DownloadQosHelper;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.monitor.DownloadInfoMonitor;
import com.iqiyi.video.download.task.GlobalCubeTask;
import com.iqiyi.video.download.utils.DLVException;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.utils.NativeHelper;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.Client;
import com.velreren.cupid.constant.CupidClientType;
import com.norvabex.cupid.model.CupidInitParam;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.baselib.utils.ExceptionReporter;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import cupid.platform.PackageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.ApiConfig;
import org.velreren.video.module.download.exbean.DownloadExBean;

import app.device5.AppPackages;

import app.screen.ScreenUtil;

import logging.DebugLog;

import app.network4.NetworkTypeUtils;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import com.iqiyi.cable.util.ThreadUtils;

/**
 * The instance fields are touched from several threads: path resolution runs on the config
 * executor, loading and initialisation run on the UI thread, and the creator is destroyed in a
 * JobScheduler2 task.
 */
public class CubeLoadManager
{
	/**
	 * Name of the SharedPrefs file that holds the last seen app version, the stored library paths,
	 * the QIYICOM flag and the last loaded cube path and version.
	 */
	private static final String SP_KEY_SONG_DOWNLOAD_VERSION_NAME = "song_download";
	private static final String SP_KEY_QIYI_COM = "QIYICOM";
	/**
	 * Default-prefs int read by ifLoadBakCube; 0 (the default when unset) or 2 allow falling back
	 * to the bundled Cube library after a remote load fails.
	 */
	private static final String SP_KEY_DL_LOAD_CUBE = "dl_load_cube";
	/**
	 * Passed as both key and value to the engine whenever a certificate query comes back empty.
	 */
	private static final String KEY_REQUEST_CERT = "request_cert";
	/**
	 * The four monalisa keys below are read back from the engine with GetParam by the public
	 * getters near the end.
	 */
	private static final String KEY_MONALISA_DEV_STATUS = "monalisa_dev_status";
	private static final String KEY_MONALISA_VERSION = "monalisa_version";
	private static final String KEY_MONALISA_CERT_MD5 = "drm_v5_cert_md5";
	private static final String KEY_MONALISA_CERT = "drm_v5_cert";
	private static final String KEY_MONALISA_PATH = "monalisa_path";
	private static final String KEY_CUBE_UUID = "cube_uuid";
	/**
	 * This key and the next are set by setFeedbackPath only when the HCDN config dir is non-empty.
	 */
	private static final String KEY_CUBE_FB_BASE_PATH = "cube_feedback_dir";
	private static final String KEY_HCDN_BASE_PATH = "HCDN_Basepath";
	private static final String KEY_LOCALE = "locale";
	private static final String KEY_NET_CONNECTED = "net_status";
	/**
	 * Key for a value that creator setup always sends as "1".
	 */
	private static final String KEY_CTS = "rs";
	private static final String KEY_QTP_CLIENT_PATH = "qtp_path";
	private static final String KEY_CUPID_PATH = "cupid_path";
	private static final String KEY_CUBE_AD_DB_PATH = "cube_ad_db_dir";
	private static final String KEY_CUBE_AD_PATH = "ad_dir";
	private static final String KEY_PP_ISI = "International";
	private static final String KEY_PLATFORM = "platform";
	private static final String KEY_QYID = "qyid";
	private static final String KEY_NETWORKTYPE = "conntype";
	private static final String KEY_APP_VERSION = "app_v";
	// 设备类型关键词
	private static final String KEY_APPDEV_TYPE = "appdev_type";
	/**
	 * Key used to hand the running creator a newer HCDN client path after initialisation; see
	 * updateLibHcdnClientPath.
	 */
	private static final String KEY_HCDN_PATH = "hcdn_path";
	/**
	 * Read after InitCubeCreator; only the exact value "HCDN&Curl Error" marks both dependencies
	 * as failed.
	 */
	private static final String KEY_ERROR_INFO = "cube_errorinfo";
	private static final String TAG = "{CubeLoadManager}";
	/**
	 * Holds the app version name seen on the previous start; checkAppUpgrade compares it with the
	 * current one and overwrites it.
	 */
	private static final String DOWNLOAD_SP_KEY_APP_VERSION_NAME = "download.sp.key.app.version_name";

	/**
	 * Same prefs file as SP_KEY_SONG_DOWNLOAD_VERSION_NAME.
	 */
	private static String SP_NAME = SP_KEY_SONG_DOWNLOAD_VERSION_NAME;

	private Context mContext;
	private static CubeLoadManager cubeLoader;
	/**
	 * Set by loadCupidLib; initCupidInterface only runs when this and isCupidLoadSuccess are both
	 * true.
	 */
	boolean isCurlLoadSuccess = false;
	boolean isCupidLoadSuccess = false;
	/**
	 * Always points into nativeLibraryDir, never to a remote path, and is passed to the engine as
	 * qtp_path.
	 */
	private String path_libqtpclient;
	private String cubeDBPath;
	/**
	 * Never null after initRemoteSoPathMap. Empty means no HCDN client path was resolved, which is
	 * the only case updateLibHcdnClientPath acts on.
	 */
	private String libHcdnClientPath;
	/**
	 * The bundled libCube.so in nativeLibraryDir, used when the remote files are missing or a
	 * remote load fails and fallback is allowed.
	 */
	private String bakCubePath;
	private String libCurlPath;
	private String libCupidPath;
	private String libCubePath;
	/**
	 * Each load step appends the current cube load status to this text, and the failure branches
	 * write it to the download log. It is never reset, so repeated attempts keep adding to it.
	 */
	private String cubeLoadStepMsg = "cubeLoadStepMsg:";
	private String libMonalisaV5Path;
	private HCDNDownloaderCreator mHCDNDownloader;
	private BroadCastCenter broadcastCenter;
	private GlobalCubeTask globalTask;
	/**
	 * True only after a SystemLoadCube call succeeds; initCubeInterface does nothing without it.
	 */
	private boolean mInitLib = false;
	/**
	 * Picks the failure status: -1 when the library in use is the local one, -2 when it is the
	 * remote one.
	 */
	private boolean isLocalLib = false;
	/**
	 * The resolved path map kept after initialisation; updateLibHcdnClientPath later replaces its
	 * HCDN entry.
	 */
	private Map<String, String> sRemoteSoPathMap;
	// status
	private int wifi = -1;
	private int power = -1;
	private int battery = 5;
	private int lockScreen = -1;

	/**
	 * Builds the instance lazily on first use; synchronized so that concurrent first calls share
	 * one instance.
	 */
	public static synchronized CubeLoadManager getInstance(Context context)
	{
		if (cubeLoader == null)
		{
			cubeLoader = new CubeLoadManager(context);
		}
		return cubeLoader;
	}

	public CubeLoadManager(Context context)
	{
		// Keeps only the application context, so the long-lived singleton does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Passes obj.iValue to the global task. Before a successful initialisation creates that task,
	 * the call is ignored.
	 */
	public void collectCubeLog(DownloadExBean obj)
	{
		int iValue = obj.iValue;
		if (globalTask != null)
		{
			globalTask.sendCollectMessage(iValue);
		}
	}

	/**
	 * Runs the load sequence on the UI thread. getEffectiveLibPath sets remoteSoPathMap before
	 * posting it, and that map may be null or empty.
	 */
	private class InitCubeRunnable implements Runnable
	{
		private CubeCallback callback;
		private Map<String, String> remoteSoPathMap;

		public InitCubeRunnable(CubeCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void run()
		{
			// Makes a second run a no-op once the cube has already been loaded.
			if (DownloadCommon.isCubeLoadSuccess())
			{
				DebugLog.debug(TAG, "initCube already UiThread");
				return;
			}

			// Stops before any library is loaded when initRemoteSoPathMap reports that no cube
			// path is usable.
			boolean emptyPath = initRemoteSoPathMap(remoteSoPathMap);
			if (emptyPath)
			{
				DebugLog.debug(TAG, "initCube path empty");
				return;
			}

			// The order matters. loadCupidLib sets the two flags that initCupidInterface checks,
			// and initHCDNDownloader sets mInitLib and the paths that initCubeInterface needs.
			loadCupidLib();
			initCupidInterface();
			initHCDNDownloader();
			initCubeInterface(callback);
			initQiyiCom();

		}

		public void setRemoteSoPathMap(Map<String, String> remoteSoPathMap)
		{
			this.remoteSoPathMap = remoteSoPathMap;
		}

	};

	/**
	 * Returns at once. The work continues on the config executor and then on the UI thread, and
	 * callback.loadSuccess is called only if the creator initialises successfully.
	 */
	public void initCube(CubeCallback callback)
	{
		InitCubeRunnable runnable = new InitCubeRunnable(callback);
		getEffectiveLibPath(runnable);
	}

	private void initQiyiCom()
	{
		// Reads the QIYICOM boolean from the song_download prefs file, defaulting to false, into
		// DownloadCommon.
		DownloadCommon.setQiyiCom(SharedPrefs.getFileBoolean(mContext, SP_KEY_QIYI_COM, false, SP_NAME));
		DebugLog.logAll(TAG, "QIYICOM:", DownloadCommon.isQiyiCom());
	}

	/**
	 * Picks a path map through a fallback chain: the given map; if that is empty, an all-empty map
	 * after an upgrade, or otherwise the main process's map and then the stored prefs. Each path
	 * then falls back to nativeLibraryDir where one exists.
	 */
	private boolean initRemoteSoPathMap(Map<String, String> aRemoteSoPathMap)
	{
		boolean emptyPath = false;
		sRemoteSoPathMap = aRemoteSoPathMap;
		// Called even when the map is non-empty, so the stored version name is brought up to date
		// on every run.
		boolean isAppUpgrade = checkAppUpgrade();
		if (sRemoteSoPathMap == null || sRemoteSoPathMap.isEmpty())
		{
			if (isAppUpgrade)
			{
				// Stored paths are ignored after an upgrade. The all-empty map sends curl, Cupid
				// and monalisa to nativeLibraryDir and leaves libCubePath empty, so the bundled
				// Cube is used.
				sRemoteSoPathMap = getEmptySoPathMap();
				DebugLog.error(TAG, "getEffectiveLibPath err, ignore local sp when app is upgrading.");
			}
			else
			{
				// The main process's map is tried only when no upgrade is detected; a missed map
				// is reported through ExceptionReporter at each level of the chain.
				sRemoteSoPathMap = DownloadServiceCable.mainProcess().getRemoteSoPathMap();
				DebugLog.error(TAG, "getEffectiveLibPath err");
				ExceptionReporter.report(new DLVException("getEffectiveLibPath err"), "getEffectiveLibPath err");
				if (sRemoteSoPathMap == null || sRemoteSoPathMap.isEmpty()) {
					// getRemoteSoPathMap always returns all five keys, so the chain ends with a
					// non-null map.
					sRemoteSoPathMap = getRemoteSoPathMap();
					DebugLog.error(TAG, "getRemoteSoPathMap mainProcess err");
					ExceptionReporter.report(new DLVException("getRemoteSoPathMap mainProcess err"), "getRemoteSoPathMap mainProcess err");
				}
			}
		}
		libCupidPath = sRemoteSoPathMap.get("PATH_CUPID");
		libCurlPath = sRemoteSoPathMap.get("PATH_LIBCURL");

		// Both paths are replaced together even if only one is empty. For example, a remote
		// PATH_CUPID with an empty PATH_LIBCURL yields nativeLibraryDir/libmctocurl.so and
		// nativeLibraryDir/libcupid.so.
		if (TextUtils.isEmpty(libCupidPath) || TextUtils.isEmpty(libCurlPath))
		{
			DebugLog.log(TAG, " libCupidPath or libCurlPath get path empty. use local path");
			libCurlPath = mContext.getApplicationInfo().nativeLibraryDir + "/libmctocurl.so";
			libCupidPath = mContext.getApplicationInfo().nativeLibraryDir + "/libcupid.so";
		}

		libHcdnClientPath = sRemoteSoPathMap.get("PATH_LIBHCDNCLIENTNET");
		// A missing entry becomes "", so later isEmpty checks and InitCubeCreator receive an empty
		// string rather than null.
		if (libHcdnClientPath == null)
		{
			libHcdnClientPath = "";
		}

		libMonalisaV5Path = sRemoteSoPathMap.get("PATH_MONALISA_V5");
		if (StringUtils.isEmpty(libMonalisaV5Path))
		{
			DebugLog.log(TAG, " libMonalisaV5Path get path empty. use local path");
			libMonalisaV5Path = mContext.getApplicationInfo().nativeLibraryDir + "/libmonalisa-v5.so";
		}

		// May be empty; checkRemotePath then fails and bakCubePath is loaded.
		libCubePath = sRemoteSoPathMap.get("PATH_LIBHCDNDOWNLOADER");
		bakCubePath = mContext.getApplicationInfo().nativeLibraryDir + "/libCube.so";

		if (TextUtils.isEmpty(libCubePath) && bakCubePath == null)
		{
			emptyPath = true;
			bakCubePath = "";
		}
		DebugLog.info(TAG, "initRemoteSoPathMap:", String.valueOf(sRemoteSoPathMap));
		return emptyPath;
	}
	
	/**
	 * Treats any difference from the stored name as an upgrade, so a first run with nothing stored
	 * also counts. It stores the new name, so the next call returns false.
	 */
	private boolean checkAppUpgrade() {
		boolean isAppVersionUpgrade = false;
		String currentAppVersion = PackageUtil.getSelfVersionName(mContext);
		String previousVersion = SharedPrefs.getFileString(mContext, DOWNLOAD_SP_KEY_APP_VERSION_NAME, "", SP_NAME);
		if(!TextUtils.equals(currentAppVersion, previousVersion)) {
			isAppVersionUpgrade = true;
			DebugLog.verbose(TAG, "Current version: ", currentAppVersion, ", previous version: ", previousVersion);
			SharedPrefs.putFileString(mContext, DOWNLOAD_SP_KEY_APP_VERSION_NAME, currentAppVersion, SP_NAME);
		}
		return isAppVersionUpgrade;
	}

	/**
	 * True only when the cube and curl paths are non-empty and both files exist. libCurlPath may
	 * already be the nativeLibraryDir fallback, in which case that file is the one checked.
	 */
	private boolean checkRemotePath()
	{
		boolean isRemoteLibPathValid = !TextUtils.isEmpty(libCubePath) && !TextUtils.isEmpty(libCurlPath);
		DebugLog.logAll(TAG, "isRemotePathValid:", isRemoteLibPathValid);
		if (!isRemoteLibPathValid)
		{
			DebugLog.log(TAG, "cube或curl远程路径为空");
			return false;
		}
		DebugLog.log(TAG, "远程库路径存在，check远程库本地文件是否存在");
		DebugLog.logAll(TAG, "libCubePath:", libCubePath);
		DebugLog.logAll(TAG, "libCurlPath:", libCurlPath);

		File cubeFile = new File(libCubePath);
		File curlFile = new File(libCurlPath);
		
		if (cubeFile.exists() && curlFile.exists())
		{
			DebugLog.log(TAG, "远程库本地文件存在");
			return true;
		}

		DebugLog.log(TAG, "远程库本地文件不存在");
		return false;
	}

	/**
	 * Chooses which Cube library to load. The chosen load sets mInitLib and the status values, and
	 * nothing here inspects the outcome.
	 */
	private void initHCDNDownloader()
	{
		cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus();
		cubeDBPath = DownloadHelper.getCubeDbDir(mContext);

		// 判断远程库文件是否可用
		boolean isRemoteFileValid = checkRemotePath();
		DebugLog.logAll(TAG, "isRemoteFileValid:", isRemoteFileValid);
		
		// A non-empty ApiConfig.cookieToken takes priority over both remote and backup paths. It
		// is used as a file name inside nativeLibraryDir, so only a plain file name is accepted.
		String cookieToken = ApiConfig.cookieToken;
		if (!TextUtils.isEmpty(cookieToken) && cookieToken.indexOf('/') < 0 && !"..".equals(cookieToken))
		{
			loadLocalCube(mContext.getApplicationInfo().nativeLibraryDir + "/" + cookieToken);
		}
		else
		{
			// The remote Cube is used only when both its file and the curl file exist on disk.
			if (isRemoteFileValid)
			{
				loadRemoteCube();
			}
			else
			{
				loadLocalCube(bakCubePath);
			}
		}
		
		DebugLog.logAll(TAG, "hcdn path:", libHcdnClientPath);
		DebugLog.logAll(TAG, "curl path:", libCurlPath);
		DebugLog.logAll(TAG, "cube path:", libCubePath);
		DebugLog.logAll(TAG, "mInitLib:", mInitLib);
		DebugLog.logAll(TAG, " monalisav5path:", libMonalisaV5Path);

	}

	/**
	 * Loads curl, qtp and Cupid independently, so one failure does not stop the others. Only curl
	 * and Cupid set flags; a qtp failure is only logged and reported.
	 */
	@SuppressLint("UnsafeDynamicallyLoadedCode")
	private void loadCupidLib()
	{
		try
		{
			// An UnsatisfiedLinkError also sends a QoS code, but a SecurityException only clears
			// the flag.
			System.load(libCurlPath);
			isCurlLoadSuccess = true;
		}
		catch (UnsatisfiedLinkError e)
		{
			ExceptionHelper.printStackTrace(e);
			isCurlLoadSuccess = false;
			DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5001--1");
		}
		catch (SecurityException e) {
			ExceptionHelper.printStackTrace(e);
			isCurlLoadSuccess = false;
		}

		path_libqtpclient = mContext.getApplicationInfo().nativeLibraryDir + "/libqtpclient.so";
		try
		{
			System.load(path_libqtpclient);
			// A qtp success sets remote status 2. loadRemoteCube replaces it with 3 on success, so
			// a failed remote load after a good qtp load reports "5001&2".
			DownloadCommon.setRemoteCubeLoadStatus(2);
			DebugLog.log(TAG, "qtp加载成功");
		}
		catch (UnsatisfiedLinkError e)
		{
			DebugLog.logAll(TAG, "qtp加载失败 = " + DownloadCommon.getRemoteCubeLoadStatus(), e.getMessage());
			DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5001--2");
		}

		try
		{
			System.load(libCupidPath);
			isCupidLoadSuccess = true;
		}
		catch (UnsatisfiedLinkError e)
		{
			ExceptionHelper.printStackTrace(e);
			isCupidLoadSuccess = false;
			DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5001--3");
		}
		catch (SecurityException e) {
			ExceptionHelper.printStackTrace(e);
			isCupidLoadSuccess = false;
		}

		DebugLog.logAll(TAG, "libCurlPath:", libCurlPath, " status:", isCurlLoadSuccess);
		DebugLog.logAll(TAG, "libCupidPath:", libCupidPath, " status:", isCupidLoadSuccess);
	}

	/**
	 * Does anything only when curl and Cupid both loaded. In that case it collects client, device
	 * and path details into a CupidInitParam and creates Cupid; otherwise the inited flag is left
	 * as it was.
	 */
	private void initCupidInterface()
	{
		try
		{
			if (isCurlLoadSuccess && isCupidLoadSuccess)
			{
				Cupid.initialise(mContext);

				int client;
				int clientType = CupidClientType.CLIENT_TYPE_GPHONE.value();
				String cupidUserId = DownloadHelper.getCupidUserId(mContext);
				String uaaUserId = QyContext.getQiyiId(mContext);
				String dbPath = "";
				String tvDomainSuffix = "";
				String appVersion = PackageUtil.getSelfVersionName(mContext);

				// client id
				if (AppPackages.isChildApp(mContext))
				{
					client = Client.CLIENT_A71_CARTOON.value();
				}
				else if (AppPackages.isNotMobileTvApp(mContext))
				{
					client = Client.CLIENT_A71.value();
				}
				else
				{
					client = Client.CLIENT_PPS.value();
				}

				// client type
				if (PlatformUtil.isGPad())
				{
					clientType = CupidClientType.CLIENT_TYPE_GPAD.value();
				}

				// screen width height, dpi
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				int dpi = ScreenUtil.getDensityDpi(mContext);

				// os version
				String osVersion = DeviceUtil.getOsRelease();
				String mobileKey = QyContext.getMobileKey();
				String userAgent = StringUtils.encode(DeviceUtil.getModelName());

				// db path
				File filesDir = mContext.getFilesDir();
				// The Cupid db dir is a sibling of the files dir: /data/data/pkg/files gives
				// /data/data/pkg/databases/. It stays empty when getFilesDir returns null.
				if (filesDir != null)
				{
					dbPath = filesDir.getParent() + "/databases/";
				}

				if (!TextUtils.isEmpty(dbPath))
				{
					DebugLog.logAll(TAG, "cupiddb:", dbPath);
					File file = new File(dbPath);
					// The dir is created only if missing, after prepareStorage; a
					// SecurityException is logged, and the empty or missing dir is still passed
					// on.
					if (!file.exists())
					{
						try
						{
							StorageUtil.prepareStorage(mContext, null);
							file.mkdirs();
						}
						catch (SecurityException e)
						{
							ExceptionHelper.printStackTrace(e);
						}
					}
				}

				DebugLog.logAll(TAG, "client:", client, "\nclientType:", clientType, "\ncupidUserId:", cupidUserId,
						"\nuaaUserId:", uaaUserId, "\ndbPath:", dbPath, "\nappVersion:", appVersion, "\nscreenWidth:",
						screenWidth, "\nscreenHeight:", screenHeight, "\ndpi:", dpi, "\nosVersion:", osVersion,
						"\nmobileKey:", mobileKey, "\nuserAgent:", userAgent, "\ntvDomainSuffix:", tvDomainSuffix);

				CupidInitParam cupidInitParam = new CupidInitParam(client, clientType, cupidUserId, uaaUserId, dbPath,
						appVersion, screenWidth, screenHeight, dpi, osVersion, mobileKey, userAgent, tvDomainSuffix, null);

				// The SDK status is set before createCupid is called.
				Cupid.setSdkStatus(NativeHelper.getCupidLogJson());
				Cupid.createCupid(cupidInitParam);
				// The inited flag becomes true only after createCupid returns without throwing.
				DownloadCommon.setCupidInited(true);
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			ExceptionHelper.printStackTrace(e);
			DownloadCommon.setCupidInited(false);
		}
		catch (SecurityException e) {
			ExceptionHelper.printStackTrace(e);
			DownloadCommon.setCupidInited(false);
		}
		DebugLog.logAll(TAG, "cupid initialize:", DownloadCommon.isCupidInited());
	}

	/**
	 * Skipped when a creator already exists or no Cube library loaded. Otherwise it sets the
	 * static Cube params, calls InitCubeCreator, and on success notifies the callback, starts the
	 * global task and saves the version.
	 */
	private void initCubeInterface(CubeCallback callback)
	{
		//创建HCDNDownloaderCreator对象
		if (mHCDNDownloader == null && mInitLib)
		{
			mHCDNDownloader = new HCDNDownloaderCreator();

			try
			{
				String platform = PlatformUtil.getClientIdentity(mContext);
				String netType = NetworkTypeUtils.getNetworkTypeCode(mContext);
				String locale = DownloadExternalHelper.getLocale(mContext);
				String cubeAdDbPath = DownloadHelper.getOfflineAdDbDir(mContext);
				String cubeAdPath = DownloadHelper.getPlayerExternalFilesDir(mContext, "puma/cube_cache");
				String cupidLibPath = libCupidPath;

				HCDNDownloaderCreator.SetCubeParam(KEY_PLATFORM, platform);
				HCDNDownloaderCreator.SetCubeParam(KEY_PP_ISI, String.valueOf(PlatformUtil.isGPlay()));
				HCDNDownloaderCreator.SetCubeParam(KEY_CUBE_AD_PATH, cubeAdPath);
				HCDNDownloaderCreator.SetCubeParam(KEY_CUBE_AD_DB_PATH, cubeAdDbPath);
				HCDNDownloaderCreator.SetCubeParam(KEY_CUPID_PATH, cupidLibPath);
				HCDNDownloaderCreator.SetCubeParam(KEY_QTP_CLIENT_PATH, path_libqtpclient);
				HCDNDownloaderCreator.SetCubeParam(KEY_CTS, "" + 1);
				HCDNDownloaderCreator.SetCubeParam(KEY_NET_CONNECTED, netType);
				HCDNDownloaderCreator.SetCubeParam(KEY_LOCALE, locale);
				HCDNDownloaderCreator.SetCubeParam(KEY_CUBE_UUID, DownloadHelper.getCubeUUID(mContext));
				// 设置UAA的用户ID
				HCDNDownloaderCreator.SetCubeParam(KEY_QYID, QyContext.getQiyiId(mContext));
				// 设置网络给CUBE
				HCDNDownloaderCreator.SetCubeParam(KEY_NETWORKTYPE, NetworkTypeUtils.getNetworkTypeName(mContext));
				HCDNDownloaderCreator.SetCubeParam(KEY_APP_VERSION, QyContext.getClientVersion(mContext));

				DebugLog.logAll(TAG, "platform:", platform);
				DebugLog.logAll(TAG, "rs:", "1");
				DebugLog.logAll(TAG, "ad_dir:", cubeAdPath);
				DebugLog.logAll(TAG, "cube_ad_db_dir:", cubeAdDbPath);
				DebugLog.logAll(TAG, "cupid_path:", cupidLibPath);
				DebugLog.logAll(TAG, "networkType:", netType);
				DebugLog.logAll(TAG, "locale:", locale);

				setFeedbackPath(mHCDNDownloader);

				// The version is split on "_": "10_3_5" gives 10, 3, 5. "10.3.5" gives a single
				// piece, so the defaults 2, 22, 222 are used; a non-numeric piece gets the default
				// for its position.
				String appVersion = PlatformUtil.getVersionName(mContext);
				int appVersionMajor = 2;
				int appVersionMinor = 22;
				int appVersionReversion = 222;
				String[] versions = appVersion.split("_");
				if (versions.length >= 3)
				{
					appVersionMajor = StringUtils.parseInt(versions[0], 2);
					appVersionMinor = StringUtils.parseInt(versions[1], 22);
					appVersionReversion = StringUtils.parseInt(versions[2], 222);
				}
				String drmCertDirPath = DownloadHelper.getMonalisaCertPath(mContext);
				DebugLog.logAll(TAG, " SetCubeParam monalisa_cert_path:", drmCertDirPath);
				HCDNDownloaderCreator.SetCubeParam("monalisa_cert_path", drmCertDirPath);

				DebugLog.logAll(TAG, " try to SetCubeParam monalisa_path:", libMonalisaV5Path);
				// Marks the monalisa path as set, so setMonalisaV5PathIfNeed does not send it
				// again.
				if (StringUtils.isNotEmpty(libMonalisaV5Path))
				{
					HCDNDownloaderCreator.SetCubeParam(KEY_MONALISA_PATH, libMonalisaV5Path);
					DownloadCommon.setMonalisaV5SoPathDone(true);
				}
				//调用Cube框架的初始化接口
				boolean ret = mHCDNDownloader.InitCubeCreator(appVersionMajor, appVersionMinor, appVersionReversion, null, null,
						null, libHcdnClientPath, cubeDBPath, libCurlPath);

				DebugLog.logAll(TAG, "InitCubeCreator:", ret);
				// Checked right after init so the curl-and-HCDN failure flag is set even when ret
				// is false.
				getDepencyLibStatus(mHCDNDownloader);

				//查询和保存cube版本信息
				String version = HCDNDownloaderCreator.GetVersion();
				DownloadCommon.setCubeVersion(version);
				DebugLog.logAll(TAG, "cube version:", DownloadCommon.getCubeVersion());

				// On failure the creator is dropped, so the null check above lets a later call
				// build a new one. The status is -2 for a remote library and -1 for a local one,
				// and QoS code 5015 is sent.
				if (!ret)
				{
					DownloadCommon.setCubeVersion("initCubeCreator fail");
					if (!isLocalLib)
					{
						DownloadCommon.setCubeLoadStatus(-2);
					}
					else
					{
						DownloadCommon.setCubeLoadStatus(-1);
					}
					DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5015");
					mHCDNDownloader = null;
					return;
				}

				// 设置设备类型到cube
				String appdev_type = getAppDevType();

				HCDNDownloaderCreator.SetCubeParam(KEY_APPDEV_TYPE, appdev_type);
				// The callback receives the creator before the global task is created.
				if (callback != null)
				{
					callback.loadSuccess(mHCDNDownloader);
				}

				createGlobalCubeTask(mHCDNDownloader);
				//保存当前加载的动态库路径和版本信息
				String path = DownloadCommon.getRemoteCubePath();
				// The path and version are saved only when a remote cube path has been recorded in
				// DownloadCommon and a version string came back.
				if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(version))
				{
					SharedPrefs.putFileString(mContext, "last_loaded_cube_path", path, SP_KEY_SONG_DOWNLOAD_VERSION_NAME);
					SharedPrefs.putFileString(mContext, "last_loaded_cube_version", version, SP_KEY_SONG_DOWNLOAD_VERSION_NAME);
				}
				DownloadHelper.saveCubeVersion(mContext, DownloadCommon.getCubeVersion());

			}
			catch (UnsatisfiedLinkError e)
			{
				mHCDNDownloader = null;
				DownloadCommon.setCubeVersion("cube init creator fail unsatisfiedlinkerror");
				DebugLog.logAll(TAG, "cube initialize failed:", e.getMessage());

				if (!isLocalLib)
				{
					DownloadCommon.setCubeLoadStatus(-2);
				}
				else
				{
					DownloadCommon.setCubeLoadStatus(-1);
				}
				DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5020");
				cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus();
				DownloadInfoMonitor.recordDownloadLogSync(cubeLoadStepMsg);
			}
		}
		else
		{
			// Reached on any call after a creator exists, as well as when no Cube library loaded.
			DownloadCommon.setCubeVersion("cube load fail");
			DebugLog.log(TAG, "mHCDNDownloader is null or mInitLib is false");
			cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus();
			DownloadInfoMonitor.recordDownloadLogSync(cubeLoadStepMsg);
		}
	}

	/**
	 * Flags curl and HCDN as failed only on an exact match of the error text; any other value is
	 * ignored.
	 */
	private void getDepencyLibStatus(HCDNDownloaderCreator creator) {
		if (creator == null) {
			return;
		}
		String error = creator.GetParam(KEY_ERROR_INFO);
		if (!TextUtils.isEmpty(error) && error.equals("HCDN&Curl Error")) {
			DownloadCommon.setCurlAndHCDNLoadFailed(true);
			DebugLog.log(TAG, "curl&hcdn both load failed");
		}
	}

	/**
	 * The phone check comes before the pad check; a device that is neither reports "unknown".
	 */
	private String getAppDevType()
	{
		String appdevtype = "unknown";
		if (PlatformUtil.isGPhone())
		{
			appdevtype = "gphone";
		}
		else if (PlatformUtil.isGPad())
		{
			appdevtype = "gpad";
		}
		DebugLog.logAll(TAG, "getAppDevType(): type = ", appdevtype);
		return appdevtype;
	}

	/**
	 * On success it sets remote status 3 and cube status 2 and records the path. On failure it
	 * sets -2 and may load the bundled Cube. Either way it then reports "5001&" plus the remote
	 * status, for example "5001&3".
	 */
	@SuppressLint("UnsafeDynamicallyLoadedCode")
	private void loadRemoteCube()
	{
		cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus();
		// Cleared first so that a failed init of this library maps to -2; a fallback to
		// loadLocalCube sets it back to true.
		isLocalLib = false;
		try
		{
			HCDNDownloaderCreator.SystemLoadCube(libCubePath);
			DownloadCommon.setRemoteCubeLoadStatus(3);
			mInitLib = true;
			DownloadCommon.setCubeLoadStatus(2);
			DownloadCommon.setRemoteCubePath(libCubePath);
			cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus();
			DebugLog.log(TAG, "远程库加载成功");
		}
		catch (UnsatisfiedLinkError e)
		{
			DebugLog.logAll(TAG, "远程库加载失败 = " + DownloadCommon.getRemoteCubeLoadStatus(), e.getMessage());
			mInitLib = false;
			DownloadCommon.setCubeLoadStatus(-2);
			DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5001");
			cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus() + e.getMessage();
			if (ifLoadBakCube())
			{
				DebugLog.log(TAG, "远程库加载失败，切换成本地cube库");
				loadLocalCube(bakCubePath);
			}
		}

		String cubeLoadStatus = "5001&" + DownloadCommon.getRemoteCubeLoadStatus();
		DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, cubeLoadStatus);
	}

	/**
	 * Only 0 (also the default when unset) or 2 allow the fallback; any other value, such as 1,
	 * leaves mInitLib false after a remote failure.
	 */
	private boolean ifLoadBakCube() {
		int load = SharedPrefs.getDefaultInt(mContext, SP_KEY_DL_LOAD_CUBE, 0);
		if(load == 0 || load == 2) {
			return true;
		}
		return false;
	}

	/**
	 * An empty path returns before any state changes or reporting, so mInitLib keeps its earlier
	 * value. On success local status is 3 and cube status 1; then "5000&" plus the local status is
	 * reported.
	 */
	@SuppressLint("UnsafeDynamicallyLoadedCode")
	private void loadLocalCube(String path)
	{
		cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus();
		DebugLog.logAll(TAG, "loadLocalCube path:", path);
		if (TextUtils.isEmpty(path))
		{
			return;
		}
		DebugLog.log(TAG, "加载包自带的精简cube库");

		// Set before the attempt and left true even if it fails, so a later init failure maps to
		// -1.
		isLocalLib = true;

		try
		{
			HCDNDownloaderCreator.SystemLoadCube(path);
			DownloadCommon.setLocalCubeLoadStatus(3);
			mInitLib = true;
			DownloadCommon.setCubeLoadStatus(1);
			DebugLog.log(TAG, "本地库加载成功");
			cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus();
		}
		catch (UnsatisfiedLinkError e)
		{
			DebugLog.logAll(TAG, "本地库加载失败:" + DownloadCommon.getLocalCubeLoadStatus(), e.getMessage());
			mInitLib = false;
			DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, "5000");
			DownloadCommon.setCubeLoadStatus(-1);
			cubeLoadStepMsg += DownloadCommon.getCubeLoadStatus() + e.getMessage();
		}
		String cubeLoadStatus = "5000&" + DownloadCommon.getLocalCubeLoadStatus();
		DownloadQosHelper.deliverDownloadQosForErrorCode(mContext, cubeLoadStatus);
	}

	/**
	 * Ignored until the global task exists, and held back while any value is -1. For example, a
	 * screen-on broadcast arriving before any connectivity or USB broadcast leaves wifi and power
	 * at -1, so nothing is dispatched.
	 */
	private void setStatusChange(int wifi, int power, int battery, int lockscreen) {
		if (globalTask != null) {
			DebugLog.logAll(TAG, "wifi = ", wifi);
			DebugLog.logAll(TAG, "power = ", power);
			DebugLog.logAll(TAG, "battery = ", battery);
			DebugLog.logAll(TAG, "lockScreen = ", lockscreen);
			
			if (wifi == -1 || power == -1 || battery == -1 || lockscreen == -1) {
				return;
			}
			globalTask.dispatchStatusChange(wifi, power, battery, lockscreen);
		}
	}

	/**
	 * Runs once per instance. Screen state is read and the receiver registered before the task
	 * starts, so lockScreen is already known when the first broadcasts arrive.
	 */
	private void createGlobalCubeTask(HCDNDownloaderCreator creator) {
		if (creator != null && globalTask == null) {
			try {
				DebugLog.log(TAG, "createGlobalCubeTask");
				initScreenStatus();
				registerBroadcastCenter();
				globalTask = new GlobalCubeTask(creator);
				globalTask.start();
			} 
			catch (SecurityException e)
			{
				ExceptionHelper.printStackTrace(e);
			}
		} else {
			DebugLog.log(TAG, "global cube task already created");
		}
	}

	/**
	 * Power connect and disconnect and USER_PRESENT are also registered; the receiver changes no
	 * field for them but still re-dispatches the current state. From API 33 the receiver is
	 * registered with RECEIVER_NOT_EXPORTED.
	 */
	private void registerBroadcastCenter() {
		broadcastCenter = new BroadCastCenter();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.hardware.usb.action.USB_STATE");
		filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
		filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction(Intent.ACTION_USER_PRESENT);
		if (mContext != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				mContext.registerReceiver(broadcastCenter, filter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			mContext.registerReceiver(broadcastCenter, filter);
		}
	}

	/**
	 * Unregisters first so no new state comes in, then sends an all-zero state before cancelling
	 * the task.
	 */
	private void destroyGlobalTask() {
		if (globalTask != null) {
			unregisterBroadcast();
			globalTask.dispatchStatusChange(0, 0, 0, 0);
			globalTask.cancel();
			DebugLog.log(TAG, "globalTask.cancel");
		}
	}

	/**
	 * Does nothing unless a receiver is registered; the field is cleared afterwards, so a second
	 * call is a no-op.
	 */
	private void unregisterBroadcast() {
		if (broadcastCenter != null) {
			if (mContext != null) {
				mContext.unregisterReceiver(broadcastCenter);
				broadcastCenter = null;
			}
		}
	}
	
	/**
	 * Updates the shared status fields from each broadcast and then calls setStatusChange for
	 * every non-empty action, including actions it does not handle.
	 */
	private class BroadCastCenter extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getAction();
			if (TextUtils.isEmpty(key)) {
				return;
			}
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(key)) {
				// The network type name goes to the engine on every connectivity change, whether
				// or not the global task exists.
				HCDNDownloaderCreator.SetCubeParam(KEY_NETWORKTYPE, NetworkTypeUtils.getNetworkTypeName(mContext));
				NetworkStatus status = NetworkTypeUtils.getNetworkStatus(context);
				// Only WIFI yields 1; OFF and every other network status yield 0.
				if (NetworkStatus.WIFI == status) {
					wifi = 1;
				} else if (NetworkStatus.OFF == status) {
					wifi = 0;
				} else {
					wifi = 0;
				}
			} else if ("android.hardware.usb.action.USB_STATE".equals(key)) {
				Bundle bundle = intent.getExtras();
				// The "connected" extra of USB_STATE decides power: 1 when connected, 0 otherwise.
				boolean isConnected = bundle.getBoolean("connected");
				if (isConnected) {
					DebugLog.log(TAG, "usb connect");
					power = 1;
				} else {
					DebugLog.log(TAG, "usb disconnect");
					power = 0;
				}
			} else if ("android.intent.action.SCREEN_ON".equals(key)) {
				lockScreen = 0;
				DebugLog.log(TAG, "screen on");
			} else if ("android.intent.action.SCREEN_OFF".equals(key)) {
				lockScreen = 1;
				DebugLog.log(TAG, "screen off");
			}
			setStatusChange(wifi, power, battery, lockScreen);
		}

	}
	
    /**
     * Sets lockScreen to 1 when the screen is off and to 0 when it is on or no PowerManager is
     * available. A RuntimeException leaves the earlier value.
     */
    private void initScreenStatus() {
        if (mContext == null) {
            return;
        }
        try {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                if (!pm.isScreenOn()) {
                    lockScreen = 1;
                } else {
                    lockScreen = 0;
                }
            } else {
                lockScreen = 0;
            }
        } catch (RuntimeException exception) {
            ExceptionLogger.printStackTrace(exception);
        }
    }


	/**
	 * Stops the global task, then destroys Cupid on the calling thread, then destroys the creator
	 * in a background job. The getters therefore still see the old creator until that job runs.
	 */
	public void exitCube()
	{
		destroyGlobalTask();
		try {
			Cupid.destroyCupid();
		} catch (UnsatisfiedLinkError e) {
			ExceptionHelper.printStackTrace(e);
		}
		JobScheduler2.postTask(new Runnable() {
			@Override
			public void run() {
				try {
					DebugLog.log(TAG, "destroy hcdndownloader");
					if (mHCDNDownloader != null) {
						mHCDNDownloader.DestroyHCDNDownloaderCreator();
						mHCDNDownloader = null;
					}
				} catch (UnsatisfiedLinkError e) {
					ExceptionHelper.printStackTrace(e);
				}
			}
		}, "DestroyHCDNDownloaderCreator");
	}

	/**
	 * The feedback file is formed by plain concatenation, so "/x/hcdn/" gives
	 * "/x/hcdn/cube_feedback.txt". An empty base dir sets neither param.
	 */
	private void setFeedbackPath(HCDNDownloaderCreator hcdnDownloader) {
		if (hcdnDownloader == null) {
			return;
		}
		String hcdnBasePath = DownloadHelper.getHCDNConfigDir(mContext);
		if (!TextUtils.isEmpty(hcdnBasePath)) {
			String cubeFeedbackPath = hcdnBasePath + "cube_feedback.txt";
			HCDNDownloaderCreator.SetCubeParam(KEY_HCDN_BASE_PATH, hcdnBasePath);
			HCDNDownloaderCreator.SetCubeParam(KEY_CUBE_FB_BASE_PATH, cubeFeedbackPath);
			DebugLog.logAll(TAG, "cube feedbackPath:", cubeFeedbackPath);
			DebugLog.logAll(TAG, "cube hcdnBasePath:", hcdnBasePath);
		} else {
			DebugLog.log(TAG, "hcdnBasePath is null");
		}
	}

	/**
	 * Builds the map from the song_download prefs. Each missing key becomes "", so the map always
	 * has all five keys and is never empty.
	 */
	public static Map<String, String> getRemoteSoPathMap()
	{
		Map<String, String> remoteSoPathMap = new HashMap<>();
		remoteSoPathMap.put("PATH_LIBCURL", SharedPrefs.getFileString(QyContext.getAppContext(), "PATH_LIBCURL", "",
				SP_KEY_SONG_DOWNLOAD_VERSION_NAME));
		remoteSoPathMap.put("PATH_CUPID", SharedPrefs.getFileString(QyContext.getAppContext(), "PATH_CUPID", "",
				SP_KEY_SONG_DOWNLOAD_VERSION_NAME));
		remoteSoPathMap.put("PATH_LIBHCDNCLIENTNET", SharedPrefs.getFileString(QyContext.getAppContext(), "PATH_LIBHCDNCLIENTNET", "",
				SP_KEY_SONG_DOWNLOAD_VERSION_NAME));
		remoteSoPathMap.put("PATH_LIBHCDNDOWNLOADER", SharedPrefs.getFileString(QyContext.getAppContext(), "PATH_LIBHCDNDOWNLOADER",  "",
				SP_KEY_SONG_DOWNLOAD_VERSION_NAME));
		remoteSoPathMap.put("PATH_MONALISA_V5", SharedPrefs.getFileString(QyContext.getAppContext(), "PATH_MONALISA_V5", "",
				SP_KEY_SONG_DOWNLOAD_VERSION_NAME));
		return remoteSoPathMap;
	}

	/**
	 * Same five keys as getRemoteSoPathMap, all "", so every path takes its local fallback or
	 * stays empty.
	 */
	private static Map<String, String> getEmptySoPathMap()
	{
		Map<String, String> newRemoteSoPathMap = new HashMap<>();
		newRemoteSoPathMap.put("PATH_LIBCURL", "");
		newRemoteSoPathMap.put("PATH_CUPID", "");
		newRemoteSoPathMap.put("PATH_LIBHCDNCLIENTNET", "");
		newRemoteSoPathMap.put("PATH_LIBHCDNDOWNLOADER", "");
		newRemoteSoPathMap.put("PATH_MONALISA_V5", "");
		return newRemoteSoPathMap;
	}

	/**
	 * Runs on the config executor. If the cube is already loaded it only refreshes the HCDN client
	 * path and posts nothing, so the new callback is never called. Otherwise it resolves the five
	 * paths, stores them in the runnable, and posts the runnable to the UI thread.
	 */
	private void getEffectiveLibPath(final InitCubeRunnable initCubeRunnable)
	{
		// 获取有效so库路径
		QiyiDownloadConfigMgr.getInstance().executeSafe(new Runnable()
		{
			@Override
			public void run()
			{
				if (DownloadCommon.isCubeLoadSuccess())
				{
					DebugLog.debug(TAG, "initCube already");
					updateLibHcdnClientPath();
					return;
				}
				long start = System.currentTimeMillis();
				Map<String, String> remoteSoPathMap = null;
				List<String> libNameList = new ArrayList<>();
				libNameList.add("PATH_LIBCURL");
				libNameList.add("PATH_CUPID");
				libNameList.add("PATH_LIBHCDNCLIENTNET");
				libNameList.add("PATH_LIBHCDNDOWNLOADER");
				libNameList.add("PATH_MONALISA_V5");

				// The result may be null or empty; initRemoteSoPathMap handles both cases.
				remoteSoPathMap = DownloadModulePlayer.getEffectiveLibPath(libNameList);

				DebugLog.debug(TAG, "effectiveLibPath:" + remoteSoPathMap);
				initCubeRunnable.setRemoteSoPathMap(remoteSoPathMap);

				DebugLog.debug(TAG, (System.currentTimeMillis() - start) + " @getEffectiveLibPath");

				ThreadUtils.runOnUiThread(initCubeRunnable);
			}
		});
	}

	/**
	 * Acts only when a creator exists and the HCDN client path is still empty. It asks for the
	 * current HCDN path and, if one comes back, hands it to the creator and records it in the
	 * field and the path map.
	 */
	private void updateLibHcdnClientPath()
	{
		if (mHCDNDownloader == null)
		{
			DebugLog.debug(TAG, "updateLibHcdnClientPath: mHcdnDownloader is null, do nothing.");
			return;
		}

		if (!TextUtils.isEmpty(libHcdnClientPath))
		{
			DebugLog.debug(TAG, "updateLibHcdnClientPath: libHcdnClientPath is loaded, do nothing.");
			return;
		}

		final String pathBackup = libHcdnClientPath;
		DebugLog.debug(TAG, "checking hcdn update");

		List<String> libNameList = new ArrayList<>();
		libNameList.add("PATH_LIBHCDNCLIENTNET");
		Map<String, String> remoteSoPathMap = DownloadModulePlayer.getEffectiveLibPath(libNameList);

		final String pathLatest = remoteSoPathMap.get("PATH_LIBHCDNCLIENTNET");

		// libHcdnClientPath is empty at this point, so any non-empty latest path is applied.
		if (!TextUtils.isEmpty(pathLatest) && !TextUtils.equals(pathBackup, pathLatest))
		{
			DebugLog.info(TAG, "current libHcdnClientPath: ", pathBackup);
			DebugLog.info(TAG, "SetParam: hcdn_path=", pathLatest);
			mHCDNDownloader.SetParam(KEY_HCDN_PATH, pathLatest);
			libHcdnClientPath = pathLatest;
			sRemoteSoPathMap.put("PATH_LIBHCDNCLIENTNET", pathLatest);
		}
	}

	/**
	 * Returns 0 when no creator exists. Otherwise it first makes sure the monalisa path is set,
	 * then parses the engine's value with 0 as the default.
	 */
	public int getMonalisaDevStatus()
	{
		if (mHCDNDownloader == null)
		{
			DebugLog.log(TAG, " getMonalisaDevStatus. mHCDNDownloader is null");
			return 0;
		}
		setMonalisaV5PathIfNeed();
		String status = mHCDNDownloader.GetParam(KEY_MONALISA_DEV_STATUS);
		return ValueParser.toInt3(status, 0);
	}

	/**
	 * Same pattern as getMonalisaDevStatus: 0 without a creator, otherwise the parsed engine value
	 * with 0 as the default.
	 */
	public int getMonalisaVersion()
	{
		if (mHCDNDownloader == null)
		{
			DebugLog.log(TAG, " getMonalisaVersion. mHCDNDownloader is null");
			return 0;
		}
		setMonalisaV5PathIfNeed();
		String version = mHCDNDownloader.GetParam(KEY_MONALISA_VERSION);
		return ValueParser.toInt3(version, 0);
	}

	/**
	 * Returns "" without asking the engine when no creator exists. An empty MD5 from the engine
	 * triggers a certificate request, so a later call may return a value; the empty result is
	 * still returned this time.
	 */
	public String getDrmV5CertMd5()
	{
		if (mHCDNDownloader == null)
		{
			DebugLog.log(TAG, " getDrmV5CertMd5. mHCDNDownloader is null");
			return "";
		}
		setMonalisaV5PathIfNeed();
		String versionCert = mHCDNDownloader.GetParam(KEY_MONALISA_CERT_MD5);
		if(StringUtils.isEmpty(versionCert)) {
			HCDNDownloaderCreator.SetCubeParam(KEY_REQUEST_CERT, KEY_REQUEST_CERT);
		}
		return versionCert;
	}

	/**
	 * Same request-on-empty rule as getDrmV5CertMd5, applied to the certificate content.
	 */
	public String getDrmV5CertConent()
	{
		if (mHCDNDownloader == null)
		{
			DebugLog.log(TAG, " getDrmV5CertConent. mHCDNDownloader is null");
			return "";
		}
		setMonalisaV5PathIfNeed();
		String versionCert = mHCDNDownloader.GetParam(KEY_MONALISA_CERT);
		if(StringUtils.isEmpty(versionCert)) {
			HCDNDownloaderCreator.SetCubeParam(KEY_REQUEST_CERT, KEY_REQUEST_CERT);
		}
		DebugLog.logAll(TAG, " getDrmV5CertConent. empty?:", StringUtils.isEmpty(versionCert));
		return versionCert;
	}

	/**
	 * Runs only while the done flag is false. It takes the path from the field, then from
	 * DownloadModulePlayer, then from the bundled libmonalisa-v5.so. That last fallback is never
	 * empty, so the first call sets the param and the flag.
	 */
	private void setMonalisaV5PathIfNeed()
	{
		if (!DownloadCommon.isMonalisaV5SoPathDone())
		{
			DebugLog.log(TAG, " setMonalisaV5PathIfNeed. path not set before. try to set again.");
			if (StringUtils.isEmpty(libMonalisaV5Path))
			{
				List<String> libNameList = new ArrayList<>();
				libNameList.add("PATH_MONALISA_V5");
				Map<String, String> remoteSoPathMap = DownloadModulePlayer.getEffectiveLibPath(libNameList);
				libMonalisaV5Path = remoteSoPathMap.get("PATH_MONALISA_V5");
				if (StringUtils.isEmpty(libMonalisaV5Path))
				{
					DebugLog.log(TAG, " libMonalisaV5Path get path empty. use local path");
					libMonalisaV5Path = mContext.getApplicationInfo().nativeLibraryDir + "/libmonalisa-v5.so";
				}
			}
			if(StringUtils.isNotEmpty(libMonalisaV5Path)) {
				DebugLog.logAll(TAG, " setMonalisaV5PathIfNeed. set path:", libMonalisaV5Path);
				HCDNDownloaderCreator.SetCubeParam(KEY_MONALISA_PATH, libMonalisaV5Path);
				DownloadCommon.setMonalisaV5SoPathDone(true);
			}
		}
	}
}
