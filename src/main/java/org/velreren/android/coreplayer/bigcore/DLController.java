/*
 * Keeps process-wide state for choosing and loading the native player core: the active kernel
 * type, the native library paths to load, and whether a player is running. init creates the
 * LibsVerManager (again when a reset is asked), rebuilds the kernel config, then posts
 * server-config tasks queued before init. initKernelConfig fills playCoreStatus.mCurrentLoadLib
 * and kernelConfigReady, which loadLib reads, and loadLib must finish before applyPlayCore will
 * act. Server configs and download requests go through LibsVerManager, and a finished download
 * re-runs config, load, path saving and broadcast on a serial job queue. Kernel types "1" and "5"
 * take the native-core paths, and "4" is what checkIsSystemCore reports.
 */
package org.velreren.android.coreplayer.bigcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.norvabex.cupid.Cupid;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.update.DLDownloadManager;
import org.velreren.android.coreplayer.bigcore.update.LibraryItem;
import org.velreren.android.coreplayer.bigcore.update.LibraryPersistenceOperator;
import org.velreren.android.coreplayer.bigcore.update.LibraryVector;
import org.velreren.android.coreplayer.bigcore.update.LibsVerManager;
import org.velreren.android.coreplayer.bigcore.update.Tools;
import org.velreren.android.coreplayer.update.CodecRuntimeStatus;
import org.velreren.basecore.io.multiprocess.ConsistencyDataUtils;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class DLController {

	public static final String TAG = "DLController";

	public static final String KEY_MOBILE_NETWORK_DOWNLOAD = "com.velreren.video.MOBILE_NETWORK_DOWNLOAD";
	public static final String MOBILE_NETWORK_DOWNLOAD_OPEN = "1";

	/**
	 * Key under which saveKernelVersion stores the player and Cupid SDK version string through
	 * ConsistencyDataUtils.
	 */
	public static final String KERNEL_AND_HCDNVERSION = "com.velreren.video.KERNEL_AND_HCDNVERSION";

	/**
	 * Preference keys that setDownloadSoPath writes into the song_download store, one per library
	 * path.
	 */
	public static final String PATH_LIBHCDNCLIENTNET = "PATH_LIBHCDNCLIENTNET";
	public static final String PATH_LIBCURL = "PATH_LIBCURL";
	public static final String PATH_LIBHCDNDOWNLOADER = "PATH_LIBHCDNDOWNLOADER";
	public static final String PATH_CUPID = "PATH_CUPID";

	/**
	 * When true, server kernel configs are skipped, and checkAndUpdateLibs reports failure at once
	 * instead of checking for libraries.
	 */
	private boolean onlyUseSimpleCore;

	public void setOnlyUseSimpleCore(boolean onlyUseSimpleCore) {
		this.onlyUseSimpleCore = onlyUseSimpleCore;
	}

	private DLController() {
	}

	/**
	 * The holder class builds the single instance on first call, with the JVM's
	 * class-initialization thread safety.
	 */
	public static DLController getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Application context set by init; null until then, and used by download callbacks, broadcasts
	 * and preference writes.
	 */
	Context appContext;

	private static class InstanceHolder {

		@SuppressLint("StaticFieldLeak")
		private static final DLController instance = new DLController();
	}

	/**
	 * Exposed through tryLockInit, lockInit and unLockInit so callers can serialize core
	 * initialization among themselves; it is separate from the monitor and syncLock that init
	 * takes. Each successful acquire needs a matching unLockInit, and ReentrantLock.unlock throws
	 * IllegalMonitorStateException for a thread that does not hold it.
	 */
	private final ReentrantLock initLock = new ReentrantLock();

	/**
	 * Waits up to the timeout and returns false if the lock was not obtained; in that case the
	 * caller must not call unLockInit.
	 */
	public boolean tryLockInit(long timeout, TimeUnit unit) throws InterruptedException {
		DebugLog.d(TAG, " tryLockInit timeout = ", String.valueOf(timeout));
		boolean lockAcquired = initLock.tryLock(timeout, unit);
		DebugLog.d(TAG, " tryLockInit timeout = ", String.valueOf(timeout), " lockAcquired = ", lockAcquired);
		return lockAcquired;
	}

	public void lockInit() {
		DebugLog.d(TAG, " lockInit ");
		initLock.lock();
	}

	public void unLockInit() {
		DebugLog.d(TAG, " unLockInit ");
		initLock.unlock();
	}

	/**
	 * Set by callers; getPlayerCoreInfo reports it only while the kernel type is the system one.
	 */
	private String reason;

	/**
	 * Gives for example core:4,reason:<reason> on the system core, or core:1,kernel:<player
	 * version> otherwise; the native version call is made for every non-system type.
	 */
	public String getPlayerCoreInfo() {
		String coreInfo = "core:" + playCoreStatus.mCurrentKernelType;
		if (this.checkIsSystemCore()) {
			coreInfo += ",reason:" + reason;
		} else {
			coreInfo += ",kernel:" + PumaPlayer.GetMctoPlayerVersion();
		}
		return coreInfo;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}


	public void removeDownloadCallback(@NonNull DLDownloadManager.IPlayCoreDownloadCallback callback) {
		libsVerManager.removeDownloadCallback(callback);
	}

	/**
	 * Returns the stored spt_h265 value, or -1 when none has been stored.
	 */
	public int isSupportH265(Context context) {
		return SharedPreferencesFactory.get(context, "spt_h265", -1);
	}

	/**
	 * Raised by onEnterPlayer and lowered by onQuitPlayer; applyPlayCore changes nothing while it
	 * is above zero.
	 */
	private final AtomicInteger playerRunningCount = new AtomicInteger();
	private final PlayerCoreRuntimeStatus playCoreStatus = new PlayerCoreRuntimeStatus();
	private final CodecRuntimeStatus codecStatus = new CodecRuntimeStatus();
	/**
	 * Created by init and null before it, so checkAndUpdateLibs, removeDownloadCallback and
	 * initKernelConfig, which use it without a check, need init to have run.
	 */
	LibsVerManager libsVerManager;

	/**
	 * Server-config tasks that arrived before init, keyed by name so a newer task with the same
	 * key replaces the older one; init posts them and empties the map.
	 */
	private final ConcurrentMap<String, Runnable> pendingTasks = new ConcurrentHashMap<>();

	private final Object syncLock = new Object();

	public boolean isCodecSupportZoomAI() {
		return playCoreStatus.mCodecType == 5
		    || playCoreStatus.mCodecType == 0;
	}

	public LibsVerManager getLibVerManager() {
		return libsVerManager;
	}
	/**
	 * Codec types 3, 4 and 5 count as hardware; the no-argument isHardwareCodec applies this to
	 * the current codec type.
	 */
	public boolean isHardwareCodec(int codecType) {
		return codecType == 4
		    || codecType == 3
		    || codecType == 5;
	}

	/**
	 * Takes both the instance monitor and syncLock. The LibsVerManager is rebuilt only on the
	 * first call or when a reset is asked, but the kernel config is read again on every call.
	 * Pending tasks are posted after syncLock is released.
	 */
	@WorkerThread
	public synchronized void init(@NonNull Context context, boolean resetVerListAndKernelInfo) {
		synchronized (syncLock) {
			if (!isInitialized() || resetVerListAndKernelInfo) {
				this.appContext = context.getApplicationContext();
				libsVerManager = new LibsVerManager(appContext, resetVerListAndKernelInfo);
				initialized = true;
			}
			initKernelConfig(context, true);
		}
		runPendingTasks();
	}

	/**
	 * Volatile so that threads calling applyServerConfig see init's write and run their task
	 * directly instead of queueing it.
	 */
	private volatile boolean initialized = false;

	private boolean isInitialized() {
		return initialized;
	}

	/**
	 * Each queued task goes to JobManagerUtils.postPriority with 500 and its key, then is removed
	 * through the iterator, which a ConcurrentHashMap entry view allows during iteration.
	 */
	private void runPendingTasks() {
		for (Iterator<Map.Entry<String, Runnable>> iterator = pendingTasks.entrySet().iterator(); iterator
		    .hasNext(); ) {
			Map.Entry<String, Runnable> next = iterator.next();
			JobManagerUtils.postPriority(next.getValue(), 500, next.getKey());
			iterator.remove();
		}
	}

	/**
	 * Result of the last initKernelConfig; loadLib falls back to the system core while it is
	 * false.
	 */
	private boolean kernelConfigReady = false;
	/**
	 * 获取播放器核心运行状态
	 *
	 * @return 播放器核心相关配置
	 */
	@NonNull
	public PlayerCoreRuntimeStatus getPlayCoreStatus() {
		return playCoreStatus;
	}

	@NonNull
	public CodecRuntimeStatus getCodecRuntimeStatus() {
		return codecStatus;
	}

	/**
	 * Cleared when loadLib starts and set when it ends; applyPlayCore acts only once it is true.
	 */
	private volatile boolean loadLibExecuted = false;

	public boolean hasloadLibExecuted() {
		return this.loadLibExecuted;
	}

	/**
	 * Also marks the Cupid library as not loaded, so applyPlayCore and setDownloadSoPath skip
	 * their native-core work afterwards.
	 */
	public void switchToSystemCore() {
		playCoreStatus.mCurrentKernelType = "4";
		playCoreStatus.mLoadCupidLibSuccess = false;
	}


	/**
	 * Parses the server JSON and applies it; in simple-core-only mode the data is only logged as
	 * skipped.
	 */
	public void updateKernelInfoFromServer(JSONObject data, boolean downloadIfNewVersionDetect, boolean checkFile) {
		if(onlyUseSimpleCore){
			DebugLog.d(TAG, "onlyUseSimpleCore = true");
		}else {
			PlayerCoreConfigFromServer configFromServer = new PlayerCoreConfigFromServer(data);
			applyServerConfig(configFromServer, downloadIfNewVersionDetect, checkFile);
		}
	}

	/**
	 * Invalid configs are only logged. A valid one runs at once after init, because
	 * BackKeyListener needs libsVerManager and appContext; before init it waits in pendingTasks
	 * under a fixed key, so only the newest early config is kept.
	 */
	private void applyServerConfig(PlayerCoreConfigFromServer configFromServer, final boolean downloadIfNewVersionDetect,
	                               final boolean checkFile) {
		if (configFromServer == null) {
			DebugLog.i(TAG, "updateKernelInfoFromServer with invalidate config is null");
		} else if (!configFromServer.isValid()) {
			DebugLog.i(TAG, "updateKernelInfoFromServer with invalidate params[kernel_id: ",
			           configFromServer.mKernelIdFromServer, ", ", "libSoList: ", configFromServer.mLibSoListFromServer, "]");
		} else {
			Runnable task = new BackKeyListener(this, configFromServer, downloadIfNewVersionDetect, checkFile);
			if (isInitialized()) {
				task.run();
			} else {
				pendingTasks.put("update_dynamic_core_config", task);
			}
		}
	}

	/**
	 * In simple-core-only mode a non-null callback gets downloadCoreFailure straight away and no
	 * check is made.
	 */
	public void checkAndUpdateLibs(RequestCallback playerRequestCallBack,
	                               DLDownloadManager.IPlayCoreDownloadCallback psptCoreDownloadCallback, boolean forceCheck) {
		if(onlyUseSimpleCore){
			if(psptCoreDownloadCallback != null) {
				psptCoreDownloadCallback.downloadCoreFailure();
			}
			DebugLog.d(TAG, "onlyUseSimpleCore = true");
		}else
		libsVerManager.checkAndUpdateLibs(appContext, playerRequestCallBack, psptCoreDownloadCallback, forceCheck);
	}

	/**
	 * Does nothing before init; otherwise a new CoreDownloadCallback is passed, so a successful
	 * download triggers the reload in CloseImgListener.
	 */
	public void tryToDownloadDLUpdate(boolean force) {
		if (libsVerManager != null) {
			CoreDownloadCallback listener = new CoreDownloadCallback(appContext);
			libsVerManager.tryToDownloadDLUpdate(appContext, listener, force);
		}
	}

	/**
	 * Only downloadCoreSuccess does anything; failure, partial success and progress are ignored.
	 * The application context is kept so CloseImgListener can reload the core with it.
	 */
	static class CoreDownloadCallback implements DLDownloadManager.IPlayCoreDownloadCallback {

		Context appContext;

		CoreDownloadCallback(Context appContext) {
			if (appContext != null)
				this.appContext = appContext.getApplicationContext();
		}

		@Override
		public void downloadCoreFailure() {

		}

		@Override
		public void downloadCoreSuccess() {
			// Posted on the serial queue named LoadBigCoreLib, so reloads after several downloads
			// run one after another.
			JobManagerUtils.postSerial(new CloseImgListener(this), "LoadBigCoreLib");
		}

		@Override
		public void onPartCoreDownloadSuccess(LibraryItem libraryItem) {

		}

		@Override
		public void onDownloadProgressChange(float progress) {

		}
	}

	/**
	 * Applies a valid kernel config from the server: its libraries become the updatable config,
	 * downloaded now when asked (not on mobile data when checkFile is set); the download reports
	 * to a CoreDownloadCallback.
	 */
	static class BackKeyListener implements Runnable {
		private final DLController controller;
		private final PlayerCoreConfigFromServer configFromServer;
		private final boolean downloadIfNewVersionDetect;
		private final boolean checkFile;

		BackKeyListener(DLController controller, PlayerCoreConfigFromServer configFromServer,
		                boolean downloadIfNewVersionDetect, boolean checkFile) {
			this.controller = controller;
			this.configFromServer = configFromServer;
			this.downloadIfNewVersionDetect = downloadIfNewVersionDetect;
			this.checkFile = checkFile;
		}

		@Override
		public void run() {
			controller.libsVerManager.replaceUpdatableKernelConfig(controller.appContext,
			        configFromServer.mKernelIdFromServer, configFromServer.mLibSoListFromServer,
			        downloadIfNewVersionDetect, new CoreDownloadCallback(controller.appContext), checkFile);
		}
	}

	/**
	 * Runs after a finished core download: while the system core is in use, the kernel config is
	 * read again, the libraries are loaded, their paths handed to the downloader and the core
	 * change announced.
	 */
	static class CloseImgListener implements Runnable {
		private final CoreDownloadCallback callback;

		CloseImgListener(CoreDownloadCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			DLController controller = DLController.getInstance();
			if (controller.checkIsSystemCore() && callback.appContext != null) {
				controller.initKernelConfig(callback.appContext, true);
				controller.loadLib();
				controller.setDownloadSoPath();
				controller.sendCoreChangeBroadcast(callback.appContext);
			}
		}
	}

	/**
	 * Falls back to the system core when the config check failed or no library paths were
	 * gathered; otherwise it loads native libraries only for kernel types 1 and 5, and other types
	 * load nothing. loadLibExecuted is set at the end even on the fallback path.
	 */
	public void loadLib() {
		DebugLog.i(TAG, "loadLib start");
		loadLibExecuted = false;
		if (!kernelConfigReady || StringUtils.isEmptyArray(playCoreStatus.mCurrentLoadLib)) {
			DebugLog.i(TAG, "loadLib fail use system_core");
			switchToSystemCore();
		} else {
			DebugLog.i(TAG, "loadLib begin");
			if ("1".equals(playCoreStatus.mCurrentKernelType)
			    || "5".equals(playCoreStatus.mCurrentKernelType)) {
				BigCoreLibLoader.loadBigCoreSo(appContext,playCoreStatus);
			}
		}
		loadLibExecuted = true;
		DebugLog.i(TAG, "loadLib end");
	}

	/**
	 * Acts only after loadLib, with no player running, the Cupid library loaded and a kernel type
	 * set. For type 1 or 5 with codec type 1 it switches to the system core, broadcasts and
	 * returns true. In the other acting cases it broadcasts the current type and returns false.
	 * The kernel version is saved on every path.
	 */
	public boolean applyPlayCore() {
		boolean useSystemCore = false;
		DebugLog.i(TAG, "applyPlayCore start");
		if (loadLibExecuted && !isPlayerRunning()
		    && playCoreStatus.mLoadCupidLibSuccess && playCoreStatus.mCurrentKernelType != null) {
			if (("1".equals(playCoreStatus.mCurrentKernelType) || "5"
			    .equals(playCoreStatus.mCurrentKernelType)) &&
			    playCoreStatus.mCodecType == 1) {
				DebugLog.i(TAG, "applyPlayCore", "coreType=SYSTEM_CORE");
				playCoreStatus.mCurrentKernelType = "4";
				useSystemCore = true;
				sendCoreChangeBroadcast(appContext);

				saveKernelVersion();

				return true;
			} else {
				DebugLog.i(TAG, "applyPlayCore", "mCurrentKernelType = ", playCoreStatus.mCurrentKernelType);
				sendCoreChangeBroadcast(appContext);
			}

		}
		DebugLog.i(TAG, "applyPlayCore", "Ignore;also use coreType = ", playCoreStatus.mCurrentKernelType);

		DebugLog.i(TAG, "applyPlayCore end");

		saveKernelVersion();

		return useSystemCore;
	}

	/**
	 * Sends action qy.player.core.type with the current kernel type in the mCurrentPlayCore extra.
	 */
	public void sendCoreChangeBroadcast(@NonNull Context context) {
		Intent intent = new Intent();
		intent.putExtra("mCurrentPlayCore", playCoreStatus.mCurrentKernelType);
		intent.setAction("qy.player.core.type");
		context.sendBroadcast(intent);
	}

	@WorkerThread
	void initKernelConfig(@NonNull Context context, boolean validateNativeLibs) {
		DebugLog.i(TAG, "initKernelConfig start");
		String lastKernelId;
		LibraryVector lastLibraryVector;
		// A LinkedHashMap keeps insertion order, so mCurrentLoadLib lists downloaded libraries in
		// vector order, with the APK names after them.
		Map<String, String[]> zipIdToNativeLibsMap = new LinkedHashMap<>(8);
		boolean configReady = true;
		Pair<String, LibraryVector> pair = libsVerManager.tryToSwitchLib(context);
		lastKernelId = pair.first;
		lastLibraryVector = pair.second;
		List<LibraryItem> itemList = new ArrayList<>(8);
		// Without a valid vector the map stays empty and the default-kernel branch below takes
		// over.
		if (lastLibraryVector != null && lastLibraryVector.isValidate()) {
			List<LibsVerManager.LibraryObjectHolder> partLibList = libsVerManager
			    .getLibraryHolderFromVector(lastLibraryVector);
			for (LibsVerManager.LibraryObjectHolder list : partLibList) {
				String baseDir = Tools.zipPath2ZipDir(list.mZipPath);
				String[] nativeLibPathArray = LibraryPersistenceOperator
				    .getLibsArrayFullPathByZipId(list.mLib.zipId, baseDir);

				zipIdToNativeLibsMap.put(list.mLib.zipId,
				                         nativeLibPathArray);

				itemList.add(list.mLib);
			}
		}

		if (StringUtils.isEmptyMap(zipIdToNativeLibsMap)) { //没有配置列表时使用默认内核id 5.
			lastKernelId = "5";
			// This marker only makes the map non-empty for the name lookup below; it is removed
			// before the paths are copied.
			zipIdToNativeLibsMap.put("_KERNEL_ID", new String[]{"5"});
		}

		DebugLog.i(TAG, " [initKernelConfig]", "当前DL库验证通过的部分lastKernelId: ", lastKernelId, ",", " ",
		           itemList);
		// Set before the checks, so the kernel type changes even when the config ends up not
		// ready.
		playCoreStatus.mCurrentKernelType = lastKernelId;

		//check So In assets
		String[] needLoadNativeLibs = LibraryPersistenceOperator.getNeedLoadNativeLibsNameListByKernelId(lastKernelId,
		                                                                                                 zipIdToNativeLibsMap);
		DebugLog.i(TAG, " [initKernelConfig]", "当前DL库的缺少的部分: ", Arrays.toString(needLoadNativeLibs));

		// An empty name list marks the config not ready only for kernel 5; any other kernel stays
		// ready.
		if (StringUtils.isEmptyArray(needLoadNativeLibs)) {
			if (TextUtils.equals(lastKernelId, "5")) {
				DebugLog.i(TAG, " [initKernelConfig]", "系统内核，且拿不到配置信息！");
				configReady = false;
			}
		} else {
			// If the APK check fails, the downloaded paths are dropped too and the config is
			// marked not ready, but the names are still added below.
			if (validateNativeLibs) {
				boolean validate = Tools.checkExistNativeLibsOfAPK(context, needLoadNativeLibs);
				DebugLog.i(TAG, " [initKernelConfig]", "Tools.checkExistNativeLibsOfAPK:", validate);
				if (!validate) {
					zipIdToNativeLibsMap.clear();
					DebugLog.i(TAG, " [initKernelConfig]", "部分库在APK中，但是验证不通过：",
					           Arrays.toString(needLoadNativeLibs));
					configReady = false;
				}
			}
			zipIdToNativeLibsMap.put("_NATIVE_LIBS", needLoadNativeLibs);
		}
		zipIdToNativeLibsMap.remove("_KERNEL_ID");
		playCoreStatus.mCurrentLoadLib.clear();
		for (String[] libs : zipIdToNativeLibsMap.values()) {
			// mCurrentLoadLib is cleared first, so repeated init calls replace its entries.
			Collections.addAll(playCoreStatus.mCurrentLoadLib, libs);
		}
		DebugLog.i(TAG, " [initKernelConfig]", "完成所有需要库的检查，并检查通过",
		           "，更新kernel type和各个库的path,lastKernelId: ", lastKernelId,
		           " mCurrentLoadLib: ", playCoreStatus.mCurrentLoadLib);

		// Set after the checks above, keeping false when any of them failed.
		kernelConfigReady = configReady;
		DebugLog.i(TAG, "initKernelConfig end");
	}

	public boolean checkIsBigCore() {
		return "1".equals(playCoreStatus.mCurrentKernelType);
	}
	public boolean checkIsSimplifiedBigCore() {
		return "5".equals(playCoreStatus.mCurrentKernelType);
	}

	public boolean checkIsSystemCore() {
		return "4".equals(playCoreStatus.mCurrentKernelType);
	}

	/**
	 * Returns the first load path that contains soName as a substring, or null if none does. An
	 * empty soName instead returns extraConfig as JSON text, or null when extraConfig is null.
	 */
	public String getLibPathBySoName(String soName) {
		if (!TextUtils.isEmpty(soName)) {
			for (String lib : playCoreStatus.mCurrentLoadLib) {
				if (!TextUtils.isEmpty(lib) && lib.contains(soName)) {
					return lib;
				}
			}
			return null;
		} else {
			String result = null;
			if (playCoreStatus.extraConfig != null) {
				result = playCoreStatus.extraConfig.toString();
			}
			return result;
		}

	}

	/**
	 * An empty name gives an empty string here rather than the extraConfig text that
	 * getLibPathBySoName would return.
	 */
	public String getSoPathFromBigCoreJson(String soName) {
		if (TextUtils.isEmpty(soName)) {
			return "";
		}
		return getLibPathBySoName(soName);
	}

	/**
	 * 获取播放内核SO库的版本和HCDN的版本。非大核或获取失败时返回null
	 */
	public String getPlayKernelAndHCDNSoVersion() {
		// The native calls can throw linkage errors when the native side is not available; these
		// are logged and null is returned.
		if (checkIsBigCore() || checkIsSimplifiedBigCore()) {
			try {
				return PumaPlayer.GetMctoPlayerVersion() + " " + Cupid.getSdkVersion();
			} catch (UnsatisfiedLinkError e) {
				DebugLog.i(TAG, "getPlayKernelAndHCDNSoVersion", e.getMessage());
			} catch (NoSuchFieldError | NoSuchMethodError e) {
				DebugLog.i(TAG, "getPlayKernelAndHCDNSoVersion", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 用于下载器设置对应so的路径
	 */
	public void setDownloadSoPath() {
		// Paths are saved only for kernel type 1 or 5 with the Cupid library loaded. A library
		// with no matching entry in mCurrentLoadLib is passed on as null.
		boolean reflect = false;
		if ((getInstance().checkIsSimplifiedBigCore() ||getInstance().checkIsBigCore()) && getInstance().getPlayCoreStatus().mLoadCupidLibSuccess) {
			reflect = true;
		}
		DebugLog.i(TAG, "setDownloadSoPath() = " ,reflect);
		if (reflect) {
			String HCDNClient = getSoPathFromBigCoreJson("libHCDNClientNet.so");
			String curl = getSoPathFromBigCoreJson("libmctocurl.so");
			String libCube = getSoPathFromBigCoreJson("libCube.so");
			String libcupid = getSoPathFromBigCoreJson("libcupid.so");

			SharedPreferencesFactory.set(appContext, PATH_LIBHCDNCLIENTNET, HCDNClient, "song_download", true);
			SharedPreferencesFactory.set(appContext, PATH_LIBCURL, curl, "song_download", true);
			SharedPreferencesFactory.set(appContext, PATH_LIBHCDNDOWNLOADER, libCube, "song_download", true);
			SharedPreferencesFactory.set(appContext, PATH_CUPID, libcupid, "song_download", true);
			DebugLog.i(TAG, "HCDNClient = ", HCDNClient);
			DebugLog.i(TAG, "curl = ", curl);
			DebugLog.i(TAG, "libCube = ", libCube);
			DebugLog.i(TAG, "libcupid = ", libcupid);
		}
	}

	public boolean isHardwareCodec() {
		return isHardwareCodec(playCoreStatus.mCodecType);
	}

	/**
	 * False on the system core, whatever the native flag says.
	 */
	public boolean isSupportHardwareCodec() {
		return !checkIsSystemCore() && playCoreStatus.isSupportHWDecodeUseNative;
	}

	public String getSupportedRates() {
		return codecStatus.mDownloadRate;
	}

	public boolean isPlayerRunning() {
		return playerRunningCount.get() > 0;
	}

	public boolean isLivepartLoadSoSuccess() {
		return playCoreStatus.livepartLoaded;
	}

	public void onEnterPlayer() {
		DebugLog.i(TAG, "onEnterPlayer");
		playerRunningCount.getAndIncrement();
	}

	/**
	 * Must pair with onEnterPlayer; the count has no lower bound, and a negative value also reads
	 * as not running.
	 */
	public void onQuitPlayer() {
		DebugLog.i(TAG, "onQuitPlayer");
		playerRunningCount.getAndDecrement();
	}

	/**
	 * 获取播放内核的log
	 */
	public String getLog() {
		// Returns an empty string, not null, when the core is not type 1 or 5 or the native call
		// fails.
		if (checkIsBigCore()|| checkIsSimplifiedBigCore()) {
			try {
				return PumaPlayer.GetMctoPlayerLog();
			} catch (UnsatisfiedLinkError e) {
				DebugLog.i(TAG, "getLog", e.getMessage());
			} catch (NoSuchFieldError | NoSuchMethodError e) {
				DebugLog.i(TAG, "getLog", e.getMessage());
			}
		}
		return "";
	}

	/**
	 * Written only through setDownloadFinish and read only through hasDownloadFinish; volatile so
	 * other threads see the latest value.
	 */
	private volatile boolean downloadFinished;

	public boolean hasDownloadFinish() {
		return downloadFinished;
	}

	public void setDownloadFinish(boolean hasFinished) {
		downloadFinished = hasFinished;
	}

	/**
	 * 保存当前的kernel版本号
	 */
	private void saveKernelVersion() {
		// Stores null when the core is not type 1 or 5 or the native version call fails.
		ConsistencyDataUtils.setValue(appContext, KERNEL_AND_HCDNVERSION, getPlayKernelAndHCDNSoVersion());
	}

}
