package org.velreren.android.video.controllerlayer.utils;

import android.content.Context;
import android.util.Log;

import com.media.ffmpeg.FFMpegPlayer;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.AmountTextWatcher;
import org.velreren.android.corejar.utils.AppChecker;
import org.velreren.android.corejar.utils.EmailDialogOkListener;
import org.velreren.basecore.utils.StringUtils2;

import tv.pps.jnimodule.localserver.EmsVodInterface;

public class P2PTools {
	/** sdcard 剩余空间 设置为700M **/
	public static final long P2P_LOWEST_MEMORY_SIZE = 734003200L;
	public static final String ROOT_FILE_PATH = "/";
	private static final int mTimeOut = 10;
	public static final String P2P_CACHE_FILE_PATH = "AppVideoP2P";
	public static final String P2P_FIRST_START = "P2P_FIRST_START";

	private static boolean mIsOpen;
	private static int mPort;
	private static String mP2PFilePath = "";
	private static String mP2PFilePathSdCard = "";
	private static String mP2PFilePathInternal = "";
	private static String mQiyiAppTag = "Gphone";
	private static final String LOCALHOST = "127.0.0.1";

	private static final int MODE_302 = 1;
	private static final int MODE_HTTP = 2;
	private static final int MODE_P2P = 3;
	private static final int MODE_HTTP_AND_P2P = 4;
	private static boolean sLoaded = false;

	/**
	 * Once sLoaded is true, later calls return at once; the System.loadLibrary branch runs only
	 * while sLoaded is still false, and someFail then decides the final value.
	 */
	private static boolean loadLibs() {
		if (sLoaded) {
			return true;
		}
		try {
			DebugLog.log("P2PTools", "p2p libs File");
			sLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			Log.d("FFMpeg", "Couldn't load lib File: " + e.getMessage());
		}

		boolean someFail = false;
		if (!sLoaded) {
			try {
				DebugLog.log("P2PTools", "p2p libs System");
				System.loadLibrary("ffmpeg");
				System.loadLibrary("kernel");
				someFail = false;
			} catch (UnsatisfiedLinkError e) {
				someFail = true;
				Log.d("FFMpeg", "Couldn't load lib System: " + e.getMessage());
			}
		}

		if (!someFail) {
			sLoaded = true;
		}


		return sLoaded;
	}

	/**
	 * Returns early when already open or when mCPUKH is not above 1000000: 1200000 passes, 1000000
	 * does not. mP2PFilePath starts as the internal path here, and checkMemory may later switch it
	 * to the sdcard path.
	 */
	public static void initP2P(Context context, int mCPUKH){

		if (mIsOpen)//如果开启了P2P不会二次调用
			return;

		boolean P2P_enable = mCPUKH > 1000000;

		if (!P2P_enable) {
			DebugLog.log("P2PTools", "p2p not supported due to cpu clock is lower than 1.0GHz");
			return;

		}

		try { // 初始化调用内核接口
			File externalCacheDir = context.getExternalCacheDir();
			// getExternalCacheDir can return null when external storage is unavailable; the sdcard
			// path then stays empty, which checkP2PFileDir treats as failure.
			mP2PFilePathSdCard = externalCacheDir != null ? externalCacheDir.getAbsolutePath() + "/" + P2P_CACHE_FILE_PATH : "";
			mP2PFilePathInternal = context.getFilesDir().getAbsolutePath() + "/" + P2P_CACHE_FILE_PATH;
			mP2PFilePath = mP2PFilePathInternal;

			mQiyiAppTag = "Gphone" + "-" + QYVideoLib.getClientVersion(context) + "-" + AppChecker.getAppTagInfo(context);
			try {
				// The last kernel_start argument is 1 only while the stored P2P_FIRST_START value
				// is still 0; the preference is then set to 1, so every later start passes 0.
				if (SharedPreferencesFactory.get(context, P2P_FIRST_START, 0) == 0) {
					FFMpegPlayer.kernel_start(mP2PFilePath, mTimeOut, mQiyiAppTag, 1);
					SharedPreferencesFactory.set(context, P2P_FIRST_START, 1);
				} else {
					FFMpegPlayer.kernel_start(mP2PFilePath, mTimeOut, mQiyiAppTag, 0);
				}
				FFMpegPlayer.kernel_setmode(MODE_HTTP_AND_P2P);// 设置播放优先级
				mPort = EmsVodInterface.getInstance().getEmsListeningPort();
				// mIsOpen becomes true only if the kernel reports P2P support; an
				// UnsatisfiedLinkError from any of these native calls leaves it false, so the
				// guarded methods do nothing.
				mIsOpen = FFMpegPlayer.kernel_p2pSupported();
				DebugLog.log("P2PTools", "doinit:::" + mPort + "::" + mP2PFilePath + "::");

			} catch(UnsatisfiedLinkError e) {
				mIsOpen = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getLocalPlayAddr(String tvId){
		if (mIsOpen && mPort != -1 && tvId.indexOf("meta.video.vendor.example") > -1) {
			return tvId.replace("meta.video.vendor.example", LOCALHOST + ":" + mPort);
		}
		return tvId;
	}
	/**
	 * Replaces hosts[0] (the URL's host) with the local server, re-reading the port on each call,
	 * then appends the playback values as query parameters. It starts with & when the URL already
	 * has a ?, and with ? otherwise.
	 */
	public static String getLocalPlayAddr(String tvId, long savedTime, long bt, long et, long ht, boolean isVip, String oid, String purl,int bodyltype, String tvid,
			String vid,String p2pArgs,String taskPreloadOffset) {

		if (mIsOpen) {
			String[] hosts = getHostName(tvId);
			 if (!StringUtils2.isEmptyArray(hosts)) {
				 	mPort = EmsVodInterface.getInstance().getEmsListeningPort();
					if(mPort != -1){
						// An empty taskPreloadOffset gives 3, and 3 is also passed as the default
						// for the int conversion.
						FFMpegPlayer.kernel_settaskpreloadoffset(StringUtils2.isEmpty(taskPreloadOffset)? 3 : StringUtils2.toInt((Object) taskPreloadOffset, 3));
						String playUrl = tvId.replace(hosts[0], LOCALHOST + ":" + mPort);
						if(isVip)
							setVipInfoP2P(hosts);
						StringBuilder p2pinfo = new StringBuilder();
						if (playUrl.indexOf("?") > -1) {
							p2pinfo.append("&");
						} else {
							p2pinfo.append("?");
						}
						p2pinfo.append("host=").append(hosts[0])
																.append("&at=").append(savedTime) //播放时间
																.append("&bt=").append(bt) //缓冲时间
																.append("&et=").append(et) //播放时长
																.append("&ht=").append(ht) //缓冲时长
																.append("&vip=").append(isVip ? 1 : 0) //是否为vip用户
																.append("&fid=").append(oid)
																.append("&ps=").append(purl)
																.append("&useppsp2p=").append(bodyltype)
																.append("&tvid=").append(tvid) //tvId
																.append("&vid=").append(vid)
																.append("&p2plog=").append(DebugLog.isDebug() ? 1 : 0)
																.append("&p2pargs=").append(p2pArgs);
						String localAddr = playUrl + p2pinfo.toString();
						DebugLog.log("P2P getLocalPlayAddr", localAddr);
						return localAddr;
					}
			}
		}
		return tvId;
	}

	public static void pauseP2P() {
		if (mIsOpen) {
			FFMpegPlayer.kernel_pause();
		}
	}



	private static String[] getHostName(String tvId) {
		if (StringUtils2.isEmpty(tvId)) {
			return null;
		} else if(tvId.indexOf("://") > -1){
			tvId = tvId.substring(tvId.indexOf("://") + 3, tvId.lastIndexOf("."));
		}


		return tvId.split("/");
	}

	/**
	 * Tries the sdcard path first when its free space reaches P2P_LOWEST_MEMORY_SIZE and the
	 * directory can be made, then falls back to the internal path under the same threshold.
	 * mP2PFilePath is left at the last path tried. With no device status it returns false without
	 * checking internal storage.
	 */
	public static boolean checkMemory(Context context) {
		EmailDialogOkListener iDeviceStatus = AmountTextWatcher.getSdCardStatus();
		if (iDeviceStatus != null) {
			long sdCardMemorySize = iDeviceStatus.getAvailableSize();
			DebugLog.log("P2PTools", "sdCard memory size:" + (sdCardMemorySize / 1024 / 1024) + "MB");
			if (sdCardMemorySize >= P2P_LOWEST_MEMORY_SIZE) {
				mP2PFilePath = mP2PFilePathSdCard;
				if (checkP2PFileDir()) {
					return true;
				}
			}
			long internalSize = AmountTextWatcher.getInternalAvailableSize();

			DebugLog.log("P2PTools", "internal memory size:" + (internalSize / 1024 / 1024) + "MB");
			if (internalSize >= P2P_LOWEST_MEMORY_SIZE) {
				if (context != null) {
					mP2PFilePath = mP2PFilePathInternal;
					return checkP2PFileDir();
				}
			}
		}
		return false;
	}

	/**
	 * Creates the directory if missing and accepts an existing directory; a plain file with that
	 * name is deleted and replaced by a directory. An empty path returns false.
	 */
	private static boolean checkP2PFileDir() {
		if (!StringUtils2.isEmpty(mP2PFilePath)) {
			File file = new File(mP2PFilePath);
			if (!file.exists()) {
				return file.mkdirs();
			} else if (file.isDirectory()) {
				return true;
			} else if (file.delete()) {
				return file.mkdirs();
			}
		}
		return false;
	}

	/**
	 * @param context
	 * @return true,内存足够.
	 */
	public static boolean ifMemoryEnoughForP2P(Context context) {
		if(context == null){
			return false;
		}else if (!checkMemory(context)) {
			clearCacheP2P();
			return checkMemory(context);
		}
		return true;
	}

	/**
	 * True only when P2P is open and, even after one cache clear, no storage location has enough
	 * space.
	 */
	public static boolean ifShowCleanMemoryToast(Context context) {
		if(context == null){
			return false;
		}else if(mIsOpen && !ifMemoryEnoughForP2P(context)){
			return true;
		}
		return false;
	}
	
	public static void pauseOfflineTask(String taskId) {
		if (mIsOpen) {
			FFMpegPlayer.kernel_pauseOfflineTask(taskId);
		}
	}

	public static void resumeOfflineTask(String taskId) {
		if (mIsOpen) {
			FFMpegPlayer.kernel_resumeOfflineTask(taskId);
		}
	}

	/**
	 * 保存离线下载状态
	 * @return ret -1 && mIsOpen is false!
	 */
	public  static int saveOfflineTask() {
		if(!mIsOpen)
			return -1;
		return FFMpegPlayer.kernel_keepOfflineTaskProgress();
	}

	public static int getOfflinePort() {
		if(!mIsOpen){
			DebugLog.log("b364", "----> P2PTools  getOffLinePort() failed !!! because mIsOpen is : " + mIsOpen + "<----");
			// When the kernel is not open, a fixed port is returned instead of asking
			// EmsVodInterface.
			return 7766;
		}
		return EmsVodInterface.getInstance().getEmsListeningPort();
	}

	/**
	 * Passes vid, cid, t and QY00001 taken from the split host path to the kernel.
	 * 
	 * @param hostName
	 */
	private static void setVipInfoP2P(final String[] hostName){
		// Needs at least 8 segments, so that index 7 exists; segment 6 is not sent.
		if(!mIsOpen || hostName.length <= 7)
			return;

		final String StringBuilder = "&vid=" + hostName[3] + "&cid=" + hostName[4] + "&t=" + hostName[5] + "&QY00001=" + hostName[7];
		DebugLog.log("P2PTools setVipInfoP2P",StringBuilder);
		FFMpegPlayer.kernel_setVIPInfo(StringBuilder);
	}

	/**
	 * 清空缓存
	 */
	public static long clearCacheP2P() {
		// Clears the kernel cache, then deletes whichever cache directory is not in use: the
		// internal one when mP2PFilePath is the sdcard path, the sdcard one otherwise. The summed
		// size is divided by 8, and the result is 0 when P2P is closed.
		long clearSize = 0;
		if (mIsOpen) {
			FFMpegPlayer.kernel_clearCache();
			String sdCardP2PFilePath = mP2PFilePathSdCard;
			String tempFilePath = sdCardP2PFilePath.equals(mP2PFilePath) ? mP2PFilePathInternal : sdCardP2PFilePath;


			File file = new File(tempFilePath);
			if(file.exists() && file.isDirectory()) {
				file.delete();
				if(!file.exists()){
					clearSize += file.length();
				}
			}
		}
		clearSize /= 8;
		return clearSize;
	}

	/**删除离线下载缓存文件
	 */
	public static int removeOfflineP2P(final String taskid) {
		if(mIsOpen)
			return FFMpegPlayer.kernel_removeOffline(taskid);
		else
			return 0;
	}

	/**下载下一分片
	 */
	public static void preloadNextTVP2P(final String tvid,final int vid, final int filesize,final int playtime,final int playrate,final int playduration) {
		if(mIsOpen)
			FFMpegPlayer.kernel_preload(tvid, vid, filesize, playtime, playrate, playduration);
	}
	public static void stopP2P() {
		DebugLog.log("p2p", "stopp2p");
		if (mIsOpen) {
			// mIsOpen is cleared before kernel_stop, so the guarded methods stop calling the
			// kernel and initP2P can run again.
			mIsOpen = false;
			FFMpegPlayer.kernel_stop();
		}
	}

	public static void stopPlayP2P(String tvid){
		DebugLog.log("p2p", "stopPlayP2P");
		// An empty tvid is ignored.
		if(mIsOpen && !StringUtils2.isEmpty(tvid)){
			FFMpegPlayer.kernel_stopPlay(tvid);
		}
	}
	public static boolean isOpen() {
		return mIsOpen;
	}
}
