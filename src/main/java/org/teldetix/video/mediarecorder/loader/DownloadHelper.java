/*
 * Static helpers for the download code. One passes an album id, a tv id and a timestamp in seconds
 * to the download-info request. One adds a fixed query parameter to a URL when on mobile data with
 * a particular carrier. One builds the app's files directory on the current storage root.
 * DownloadTask runs every URL through addDx before it connects, and uses getVideoDownloadPath to
 * find the folder it prunes.
 */
package org.teldetix.video.mediarecorder.loader;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import logging.DebugLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.basecore.storage.StorageCheckor;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.context.utils.OperatorUtil;

public class DownloadHelper {
	public static void requestDownloadWay2(Context context, String url, String id, String tv, IDataTask.AbsOnAnyTimeCallBack callBack) {
		long cuurentTime = System.currentTimeMillis();
		// Keeps the first ten digits of the millisecond clock, which gives seconds; for example
		// 1234567890123 becomes "1234567890". This holds only while the millisecond value has 13
		// digits.
		String timeStamp = String.valueOf(cuurentTime).substring(0, 10);
		IfaceTmtsGetDownloadInfo ifaceTmtsDowload = new IfaceTmtsGetDownloadInfo();
		ifaceTmtsDowload.getMp4VideoUrl(context, id, tv, timeStamp, callBack);
	}

	/**
	 * 电信流量特殊处理逻辑
	 */
	public static String addDx(Context context, String url) {

		// 上网判断
		NetworkStatus networkStatus = CartoonNetWorkTypeUtils
				.getNetworkStatus(context);
		// On Wi-Fi or with no network, the URL is returned unchanged.
		if (networkStatus != NetworkStatus.OFF) {
			if (networkStatus != NetworkStatus.WIFI) {
				// 运营商判断
				OperatorUtil.OPERATOR operator = OperatorUtil.getOperator(context);
				// The parameter is added only when the operator check matches and the URL is
				// non-empty; a null or empty URL is returned as it came in.
				if (operator == OperatorUtil.OPERATOR.China_Telecom && !TextUtils.isEmpty(url)) {
					// If a query string is already present, the parameter is joined with "&", so
					// "a/b?x=1" becomes "a/b?x=1&qpdis-spe=0001". Otherwise it starts the query
					// with "?".
					if (url.contains("?")) {

						url += "&qpdis-spe=0001";
					} else {
						url += "?qpdis-spe=0001";
					}
				}
			} else {
				// wifi
			}
		} else {
			// 无网
		}
		return url;
	}

	/**
	 * 根据参数拼装出磁盘保存路径
	 * 
	 * @param path
	 *            子目录名称
	 * @return /storage/emulated/0/Android/data/org.XXXXXX/files/path/
	 */
	public static String getVideoDownloadPath(Context mContext,String path) {
		// Returns null when the storage root is empty. The root is joined directly to
		// "Android/data/", so it must already end with a separator. An empty sub-folder name gives
		// the files directory itself, still ending in "/".
		String videoDownloadPath = null;
		 String dir = StorageCheckor.getCurrentRootPath(mContext);
		if(!TextUtils.isEmpty(dir)){
			if(!TextUtils.isEmpty(path))
				  videoDownloadPath = dir + "Android/data/" + mContext.getPackageName() + "/files/" + path + "/";
			else
			videoDownloadPath = dir + "Android/data/" + mContext.getPackageName() + "/files/";
		}	
		DebugLog.log("getVideoDownloadPath", videoDownloadPath);
		return videoDownloadPath;
	}
}
