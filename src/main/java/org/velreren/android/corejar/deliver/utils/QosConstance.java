/*
 * Holds one shared, static set of timestamps for a single load (request, parse and display) and
 * turns them into a QoS statistics record. Callers fill startRequestTime and the other time fields
 * and advance status as each stage completes, then call ppsDeliverQosStatistics. That method picks
 * the durations by status, sends them through MessageDelivery when a network is connected, and
 * then clears all fields so the next measurement starts from zero. The LAUNCHER key pairs follow
 * the key plus "_SAVED" pattern that TimeRecorder.onTaskEnd uses for stored durations.
 */
package org.velreren.android.corejar.deliver.utils;

import android.content.Context;

import java.util.Stack;

import logging.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.deliver.bean.DeliverQosStatistics;
import org.velreren.android.corejar.deliver.check.DeliverCheck;

public class QosConstance {

	public static final String TAG = "QosConstance";

	// 保存启动数据
	public static final String LAUNCHER_SDK_TIME = "LAUNCHER_SDK_TIME";
	public static final String LAUNCHER_SDK_TIME_DURATION = "LAUNCHER_SDK_TIME_SAVED";
	public static final String LAUNCHER_TIME = "LAUNCHER_TIME";
	public static final String LAUNCHER_TIME_DURATION = "LAUNCHER_TIME_SAVED";
	public static final String LAUNCHER_USER_WELCOME_TIME = "LAUNCHER_USER_WELCOME_TIME";
	public static final String LAUNCHER_USER_WELCOME_TIME_DURATION = "LAUNCHER_USER_WELCOME_TIME_SAVED";

	public static final String _SAVED = "_SAVED";

	/**
	 * Every field here is static, so two loads measured at the same time would overwrite each
	 * other's timestamps.
	 */
	public static Stack<String> stack = new Stack<String>();

	public static long startRequestTime = 0,endRequestTime = 0, 
	startParseTime = 0, endParseTime = 0, showUiTime = 0;
	/**
	 * Starts at REQUEST_FAILURE, so a record sent before any stage reports success is counted as a
	 * failed request.
	 */
	public static Status status = Status.REQUEST_FAILURE;
	public static boolean isRequestLocal = false;
	
	public enum  Status{
		REQUEST_FAILURE, REQUEST_SUCCESS, PARSE_SUCCESS, SHOWUI_SUCCESS
	}
	
	/**
	 * Sets every timing field back to 0 and the status back to REQUEST_FAILURE, which matches the
	 * values the fields start with.
	 */
	public static void resetData(){
		DebugLog.log(TAG, "投递数据被重置");
		startRequestTime = 0;
		endRequestTime = 0;
		startParseTime = 0;
		endParseTime = 0;
		showUiTime = 0;
		status = Status.REQUEST_FAILURE;
		isRequestLocal = false;
	}

	/**
	 * For example, in PARSE_SUCCESS with request 1000→1300, parse 1300→1400 and showUiTime 1600,
	 * this sends requestTime 300, parseTime 100 and totalTime 600.
	 */
	public static void ppsDeliverQosStatistics(String feature,
			String subFeature, Context ctx) {
		boolean hasNetwork = DeliverCheck.isNetworkConnected(ctx); 
		if (hasNetwork) {
			DeliverQosStatistics deliverStatistics = null;
			long requestTime = 0;
			long parseTime = 0;
			long totalTime = 0;
			// Status decides where totalTime ends: at endRequestTime on failure, at endParseTime
			// after a request succeeds, and at showUiTime once parsing succeeds (at endParseTime
			// while the page has not been shown yet).
			switch (status) {
			case REQUEST_FAILURE:
				// 请求失败
				requestTime = endRequestTime - startRequestTime;
				parseTime = 0;
				totalTime = requestTime;
				break;
			case REQUEST_SUCCESS:
				// 请求成功不代表数据可用，解析数据失败。
				requestTime = endRequestTime - startRequestTime;
				parseTime = endParseTime - startParseTime;
				totalTime = endParseTime - startRequestTime;
				break;
			case PARSE_SUCCESS:
				// 虽然解析成功，但是页面可能没有显示
				requestTime = endRequestTime - startRequestTime;
				parseTime = endParseTime - startParseTime;
				totalTime = (showUiTime > 0 ? showUiTime : endParseTime) - startRequestTime;
				break;
			case SHOWUI_SUCCESS:
				// 页面成功显示
				requestTime = endRequestTime - startRequestTime;
				parseTime = endParseTime - startParseTime;
				totalTime = showUiTime - startRequestTime;
				break;
			}
			// The code sent is the enum position (REQUEST_FAILURE "0" to SHOWUI_SUCCESS "3"), so
			// reordering Status changes the values reported.
			String statusCode = String.valueOf(status.ordinal());
			
			DebugLog.log(
					TAG,
					"投递值状态：" + statusCode + ",requestTime:" + requestTime
							+ ",startParseTime:" + startParseTime
							+ ",endParseTime:" + endParseTime + ",parseTime:"
							+ parseTime + ",totalTime:" + totalTime
							+ ",isRequestLocal:" + isRequestLocal);
			deliverStatistics = new DeliverQosStatistics(feature, subFeature,
					requestTime, parseTime, totalTime, statusCode);
			MessageDelivery.getInstance().deliver(ctx, deliverStatistics);
		}
		// Runs even when there is no network, so timings taken while offline are discarded rather
		// than kept for a later send.
		resetData();
	}

}
