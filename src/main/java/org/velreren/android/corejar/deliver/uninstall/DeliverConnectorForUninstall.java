/*
 * Sends an HTTP GET to a caller-supplied URL, tagged " uninstall" in its User-Agent, and retries
 * it up to three times. sendMessageWithHttpUrlConnection logs the outcome of sendMessageWithRetry,
 * which calls sendMessageByHttpUrlConnection in a loop with a random pause between failed
 * attempts. Each request builds its User-Agent from the app version, OS version and device maker
 * and model, read through the shared global context.
 */
package org.velreren.android.corejar.deliver.uninstall;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.utils.AppChecker;

public class DeliverConnectorForUninstall {
	public static final String TAG = "DeliverConnector";
	
	public static boolean sendMessageWithHttpUrlConnection(String sendurl) {
		boolean flag;
		flag = sendMessageWithRetry(sendurl);
		if (!flag) {
			DebugLog.log(TAG, "结果投递失败");
		} else {
			DebugLog.log(TAG, "结果投递成功" + sendurl);
		}
		return flag;
	}

	/**
	 * Makes one GET request with 20-second connect and read timeouts. It returns true whenever a
	 * response arrives, whatever the status, 4xx and 5xx included. A failure reaches the caller
	 * only as a thrown exception, for example an IOException from getResponseCode.
	 */
	public static boolean sendMessageByHttpUrlConnection(String strUrl)
			throws IOException {
		boolean flag;
		flag = true;
		HttpURLConnection httpUrlConnection = null;
		try {
			URL url = new URL(strUrl);
			httpUrlConnection = (HttpURLConnection) url
					.openConnection();
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setRequestMethod("GET");
			httpUrlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			httpUrlConnection.setRequestProperty("Charset", "UTF-8");
			httpUrlConnection.setConnectTimeout(20000);
			httpUrlConnection.setReadTimeout(20000);
			httpUrlConnection
					.setRequestProperty(
							"User-Agent",
							getUserAgentInfoForVideoDownload(QYVideoLib.s_globalContext));
			int code = httpUrlConnection.getResponseCode();
			DebugLog.log(TAG, "sendMessageByHttpUrlConnection>>>"
					+ httpUrlConnection.getResponseCode());
			if ((code < 200 || code >= 300)
					&& httpUrlConnection.getErrorStream() != null) {
				// drain the error body
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(
								httpUrlConnection.getErrorStream(), "UTF-8"));
				StringBuffer buffer = new StringBuffer();
				String s;
				while ((s = reader.readLine()) != null) {
					buffer.append(s);
				}
			}
		} finally {
		        // disconnect runs even when getResponseCode throws, and any exception it raises is
		        // swallowed. The caller therefore sees the original exception, or the true result.
		        if(httpUrlConnection != null)
	            try {
	            	httpUrlConnection.disconnect();
	            }catch(Exception exception) { }
		}		
		return flag;
	}

	/**
	 * Example output: "QIYIVideo/<version> (Gphone;com.velreren.video;Android <os>;<maker>-<model>)
	 * uninstall".
	 */
	public static String getUserAgentInfoForVideoDownload(Context context) {
		String agentInfo = "";
		StringBuilder sb = new StringBuilder();
		sb.append("QIYIVideo")
				.append("/")
				.append(AppChecker.getVersionName(context))
				.append(" ")
				.append("(Gphone;com.velreren.video;Android ")
				.append(AppChecker.getOsVersion()).append(";")
				.append(getDeviceName()).append(")");
		sb.append(" uninstall");

		agentInfo = sb.toString();
		DebugLog.log(TAG, "agentInfo = " + agentInfo);
		return agentInfo;
	}

	/**
	 * Joins maker and model with a hyphen, so maker M and model X1 give "M-X1".
	 */
	public static String getDeviceName() {
		return Build.MANUFACTURER + "-" + Build.MODEL;
	}

	/**
	 * Makes at most three attempts. Because the single-attempt method returns true whenever it
	 * doesn't throw, the loop ends after the first attempt that completes. After an exception on
	 * attempt 1 or 2 it sleeps 0 to 4999 ms. After a third exception it skips the sleep and
	 * returns false.
	 */
	public static boolean sendMessageWithRetry(String url) {
		int maxRetry = 3;
		int counts = 0;
		boolean flag = false;
		while (counts < maxRetry) {
			counts++;
			try {
				Log.d(TAG, "第" + counts + "次投递开始");
				flag = sendMessageByHttpUrlConnection(url);
			} catch (Exception e) {
				Log.e(TAG,
						"sendMessageWithRetry()网络错误,错误代码 = " + e.getMessage());
				if (counts < maxRetry) {
					try {
						Random random = new Random();
						int time = random.nextInt(5000);
						Log.d(TAG, "第" + counts + "次投递失败," + time
								+ "ms后重新开始投递");
						Thread.sleep(time);
					} catch (InterruptedException ie) {

					}
				} else {
					Log.d(TAG, "重传投递全部失败");
				}
			}

			if (flag) {
				break;
			}
		}

		return flag;
	}
}
