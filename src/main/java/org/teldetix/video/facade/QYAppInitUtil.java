/*
 * Static helpers that start PingBack statistics and the HTTP networking library. If PingBack fails
 * to start, the failure is logged and an empty implementation is registered with
 * StatisticsAnchorTool instead. The network setup builds an HttpManager with a cache directory and
 * a statistics callback, and sizes its thread pools by whether the caller is the main process. It
 * then initializes the environment and adds an interceptor that carries the context.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.teldetix.video.statistic.EmptyPingbackImpl;
import org.teldetix.video.statistic.StatisticsAnchorTool;
import logging.DebugLog;
import org.velreren.android.pingback.PingbackInitHelper;
import org.velreren.android.pingback.PingbackManagerWrapper;
import org.velreren.net.HttpLog;
import org.velreren.net.HttpManager;

public class QYAppInitUtil {

	public static void initPingbackManager(@NonNull Context context) {
		try {
			PingbackInitHelper.initPingbackManager(context);
			PingbackManagerWrapper.start();
		} catch (Exception e) {
			DebugLog.d("qiyippsplay", e.getMessage());
			StatisticsAnchorTool.onInitPingbackImpl(
					new EmptyPingbackImpl());
		}
	}

	public static void initNetWorkLib(String processName, String mainProcessName,
			@NonNull Context context) {
		//初始化网络库
		if (HttpLog.DEBUG && !TextUtils.isEmpty(processName)) {
			HttpLog.d("initHttpManager processName:%s", processName);
		}

		// Debug logging is turned on after the check above, so the process-name log depends only
		// on the debug state before this call.
		HttpLog.setDebug(true);
		// The cache directory name is mainProcessName followed by qiyi_http_cache, opened with
		// mode 0 (private).
		HttpManager.Builder builder = new HttpManager.Builder()
				.cacheDir(context.getDir(mainProcessName + "qiyi_http_cache",
						0))
				.statisticsCallback(new HttpStatisticsCallback());
		
		// 设置线程池的大小，主进程使用较大的线程池
		if (TextUtils.equals(mainProcessName, processName)){
        	// TextUtils.equals also treats two null names as equal. The main process gets net pool
        	// sizes (2, 9) and pingback pool sizes (2, 4); other processes get (2, 5) and (2, 3).
        	builder.netThreadPoolSize(2, 9).pingbackThreadPoolSize(2, 4);
		}else{
        	builder.netThreadPoolSize(2, 5).pingbackThreadPoolSize(2, 3);
		}
        // The interceptor is added only after the environment has been initialized.
        HttpManager.getInstance().initHttpEnvironment(context, builder);
        HttpManager.getInstance().addInterceptor(new HttpContextInterceptor(context));
    }
}
