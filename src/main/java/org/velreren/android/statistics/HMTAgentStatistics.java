/*
 * Static wrappers around HMTAgent that first check the HMT switch in IResearchSwitchHelper and do
 * nothing when it is off. init, onFragmentTrigger and pushAllData catch any exception, log it and
 * pass it to InteractTool.randomReportException. pushAllData is throttled through a timestamp kept
 * in shared preferences.
 */
package org.velreren.android.statistics;

import android.app.Activity;
import android.content.Context;

import com.jalsavan.analytics.HMTAgent;

import logging.DebugLog;
import org.velreren.basecore.utils.InteractTool;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class HMTAgentStatistics {

	private static final String TAG = "HMT_SDK";

	/**
	 * 初始化
	 **/
	public static void init(Context context) {
		DebugLog.log(TAG, "HMTAgentStatistics init");
		if (IResearchSwitchHelper.isOpenForHMT(context)) {
			try {
				HMTAgent.Initialize(context);
				if (DebugLog.isDebug()) {
					// The network callback is installed only when DebugLog reports debug mode.
					HMTAgent.setHMTNetWorkCallback(new HMTNetWorkCallback());
				}
			} catch (Exception e) {
				DebugLog.e(TAG, "HMT init error ", e.getMessage());
				InteractTool.randomReportException(e.toString(), 15);
			}
		}

	}

	/**
	 * 页面访问监听
	 */
	public static void onFragmentTrigger(Context context) {
		if (context != null && IResearchSwitchHelper.isOpenForHMT(context)) {
			try {
				HMTAgent.onFragmentTrigger(context);
			} catch (Exception e) {
				DebugLog.e(TAG, "HMT onFragmentTrigger error ", e.getMessage());
				InteractTool.randomReportException(e.toString(), 15);
			}
		}
	}

	/**
	 * 发送数据
	 */
	public static void pushAllData(Context context) {
		if (context != null && IResearchSwitchHelper.isOpenForHMT(context)) {
			// Pushes at most once per 30 minutes (1,800,000 ms) and only when a network is
			// available. With the last push stored as 1,000,000 and the clock at 2,500,000, the
			// gap is 1,500,000 and nothing is sent; Math.abs makes a clock moved back by the same
			// amount count the same way. A missing key reads as 0, so the first call pushes.
			long lastPushTime = SharedPreferencesFactory.get(context, "HMT_PUSH_DATA_TIME", 0l);
			long intervalPushTime = Math.abs(System.currentTimeMillis() - lastPushTime);
			if (intervalPushTime > 30 * 60 * 1000 && NetWorkTypeUtils.isNetAvailable(context)) {
				// The time is saved before the push, so a push that throws still waits out the
				// next interval.
				SharedPreferencesFactory.set(context, "HMT_PUSH_DATA_TIME", System.currentTimeMillis());
				DebugLog.log(TAG, "pushAllData");
				try {
					HMTAgent.pushAllData(context);
				} catch (Exception e) {
					DebugLog.e(TAG, "HMT pushAllData error ", e.getMessage());
					InteractTool.randomReportException(e.toString(), 15);
				}
			}
		}
	}

	/**
	 * Unlike the methods above, onResume and onPause have no try block, so an exception from
	 * HMTAgent reaches the caller.
	 */
	public static void onResume(Activity activity) {
		if (activity != null && IResearchSwitchHelper.isOpenForHMT(activity)) {
			HMTAgent.onResume(activity);
		}
	}

	public static void onPause(Activity activity) {
		if (activity != null && IResearchSwitchHelper.isOpenForHMT(activity)) {
			HMTAgent.onPause(activity);
		}
	}
}
