/*
 * Keeps heartbeat settings in a private SharedPreferences file: the serialized strategy, the last
 * fetch time and the last delivery flag. getStrategy parses a new Strategy from the stored string
 * on each call, so its calendars are recomputed against the current time; the in-memory default is
 * returned only while nothing is stored.
 */
package org.velreren.android.corejar.deliver.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import logging.DebugLog;

/**
 * 心跳投放以及投放策略的配置类
 */
public class HeartConfig {
	
	private static final String TAG = "heart";
	/**
	 * 各种配置存放配置文件名称
	 */
	private static final String PREFERENCE_NAME = "heart_beat_preference";
	/**
	 * 投放策略
	 */
	public static final String STRATEGY = "STRATEGY";
	/**
	 * 最后更新投放策略的时间
	 */
	public static final String STRATEGY_UPDATE_TIME = "STRATEGY_UPDATE_TIME";
	/**
	 * 心跳投放时候的日期和客户端版本的组合
	 */
	public static final String HEART_BEAT_DELIVER = "HEART_BEAT_DELIVER";
	private Context mContext;
	private Editor editor;
	private SharedPreferences sp;
	private static HeartConfig _instance = null;
	/**
	 * 投递心跳策略数据
	 */
	private Strategy mStrategy;
	
	/**
	 * Lazy singleton holding the first context it is given.
	 */
	public static HeartConfig getInstance(Context context) {
		if (_instance == null) {
			_instance = new HeartConfig(context);
		}
		return _instance;
	}
	
	private HeartConfig(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
		//先设置默认的投放策略
		mStrategy = new Strategy();
	}
	
	/**
	 * 设置投放策略
	 * @param strategy 投放策略
	 */
	public void setStrategy(Strategy strategy) {
		mStrategy = strategy;
		// Stored in the form tm&times&wl&bl&heart_switch&fresh, which is the form Strategy(String)
		// parses back.
		putStringValue(STRATEGY, strategy.toString());
		DebugLog.log("heart","setStrategy-->" + strategy.toString());
	}
	
	/**
	 * 获取投放策略
	 */
	public Strategy getStrategy() {
		// Each call returns its own parsed copy, so changing its fields does not alter what is
		// stored.
		String strategyString = getStringValue(STRATEGY);
		if (!TextUtils.isEmpty(strategyString)) {
			return new Strategy(strategyString);
		}
		return mStrategy;
	}

	/**
	 * Null or empty keys return null, as does an absent key, since null is the default passed to
	 * getString.
	 */
	public String getStringValue(String key) {
		if (key != null && !key.equals(""))
			return sp.getString(key, null);
		else
			return null;
	}
	
	public void putStringValue(String key, String value) {
		if (key != null && !key.equals("")) {
			// A new editor per write; commit writes synchronously before returning.
			editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
}
