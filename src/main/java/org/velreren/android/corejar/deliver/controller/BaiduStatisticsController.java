/*
 * Wraps the Baidu mobstat StatService so the app reports page durations and events from one place.
 * init picks the app key by app type and turns SDK debug output on when DebugLog is in debug mode.
 * The lifecycle, page and event methods forward to StatService only when StrategyConfig reports
 * Baidu statistics as enabled. Each method returns silently on a null argument, and onPageStart
 * and onPageEnd are meant to be called in pairs with the same page string.
 */
package org.velreren.android.corejar.deliver.controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

import logging.DebugLog;
import org.velreren.android.corejar.strategy.StrategyConfig;
import org.velreren.android.corejar.utils.AppChecker;

public class BaiduStatisticsController {

	private static final String TAG = "BaiduStatisticsController";
	private static final String QIYI_KEY = "YOUR_QIYI_BAIDU_APP_KEY";
	private static final String PPS_KEY = "YOUR_PPS_BAIDU_APP_KEY";

	/**
	 * Runs regardless of the strategy switch, so the key and debug flag are set even when
	 * reporting is disabled; call it before the reporting methods so their data goes under the
	 * chosen key.
	 */
	public static void init(Context context) {
		if (null == context) {
			return;
		}
		StatService.setDebugOn(DebugLog.isDebug());
		// Any app that AppChecker does not identify as qiyi falls back to the pps key.
		if (AppChecker.isQiyiApp(context)) {
			StatService.setAppKey(QIYI_KEY);
			DebugLog.log(TAG, "qiyi key = " + QIYI_KEY);
		} else {
			StatService.setAppKey(PPS_KEY);
			DebugLog.log(TAG, "pps key = " + PPS_KEY);
		}
	}

	public static void onResume(Context context) {
		if (null == context) {
			return;
		}
		if (StrategyConfig.getInstance().isBaiduStatEnabled()) {
			DebugLog.log(TAG, "onResume");
			StatService.onResume(context);
		}
	}

	public static void onPause(Context context) {
		if (null == context) {
			return;
		}
		if (StrategyConfig.getInstance().isBaiduStatEnabled()) {
			DebugLog.log(TAG, "onPause");
			StatService.onPause(context);
		}
	}

	/**
	 * Not gated by isBaiduStatEnabled, unlike the reporting methods; a null channel is simply
	 * ignored.
	 */
	public static void setChannel(Context context, String ch) {
		if (context == null || ch == null) {
			return;
		}
		DebugLog.log(TAG, "setChannel ch:" + ch);
		StatService.setAppChannel(context, ch, true);
	}

	public static void onEvent(Context context, String eventid, String lable) {
		// An event is dropped unless all three arguments are non-null, and dropped again if the
		// strategy switch is off.
		if (context == null || eventid == null || lable == null) {
			return;
		}
		if (StrategyConfig.getInstance().isBaiduStatEnabled()) {
			DebugLog.log(TAG, "eventid " + eventid);
			DebugLog.log(TAG, "lable " + lable);
			StatService.onEvent(context, eventid, lable);
		}
	}

	/**
	 * 管理Fragment的生命周期时，调此方法记录页面展示时长
	 * 示例代码： StatService.onResume(this);
	 */
	public static void onResume(Fragment fragment) {
		// The Fragment variants log nothing, unlike the Context variants.
		if (null == fragment) {
			return;
		}
		if (StrategyConfig.getInstance().isBaiduStatEnabled()) {
			StatService.onResume(fragment);
		}
	}

	/**
	 * 管理Fragment的生命周期时，调此方法记录页面展示时长
	 * 示例代码： StatService.onPause(this);
	 */
	public static void onPause(Fragment fragment) {
		if (null == fragment) {
			return;
		}
		if (StrategyConfig.getInstance().isBaiduStatEnabled()) {
			StatService.onPause(fragment);
		}
	}

	/**
	 * 若需要获取到监测数据，请使用此方法记录页面展示时长。结合下面的onPageEnd使用 示例代码：
	 * StatService.onPageStart(this, page);
	 */
	public static void onPageStart(Context context, String page) {
		if (null == context) {
			return;
		}
		if (null == page) {
			return;
		}
		if (StrategyConfig.getInstance().isBaiduStatEnabled()) {
			DebugLog.log(TAG, "onPageStart + " + page);
			StatService.onPageStart(context, page);
		}
	}

	/**
	 * 若需要获取到监测数据，请使用此方法记录页面展示时长。结合上面的onPageStart使用 示例代码：
	 * StatService.onPageEnd(this, page);
	 */
	public static void onPageEnd(Context context, String page) {
		if (null == context) {
			return;
		}
		if (null == page) {
			return;
		}
		if (StrategyConfig.getInstance().isBaiduStatEnabled()) {
			DebugLog.log(TAG, "onPageEnd + " + page);
			StatService.onPageEnd(context, page);
		}
	}

}
