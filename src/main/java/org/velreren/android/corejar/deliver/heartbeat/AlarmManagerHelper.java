/*
 * Schedules two kinds of wake-up broadcasts: daily repeating alarms that fire ALARM_ACTION at each
 * time of day in the stored strategy, and a one-shot alarm that fires ALARM_GETSTRATEGY_ACTION
 * after the strategy's fresh interval. Heartbeat alarms are keyed by their index in the strategy's
 * calendar list. Cancelling them rebuilds the same intents from whatever strategy HeartConfig
 * holds at that moment. For that reason old alarms are removed before a new strategy is stored.
 */
package org.velreren.android.corejar.deliver.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import logging.DebugLog;

/**
 * 通过简单封装，设置心跳投递alarm 和更新投递策略的alarm
 */
public class AlarmManagerHelper{
	
	/**
	 * alarm心跳投放时候发出广播时候action
	 */
	public static final String ALARM_ACTION = "com.velreren.heartbeat.alarm.action";
	/**
	 * 获取投放策略的alarm的广播action
	 */
	public static final String ALARM_GETSTRATEGY_ACTION = "com.velreren.heartbeat.getstrategy.action";
	
	private static final String TAG = "heart";
	
	/**
	 * Request code of the strategy alarm; heartbeat alarms use codes 0 to n-1, so the two stay
	 * apart while a strategy has fewer than 1000 times.
	 */
	public static final int GETSTRATEGY_CODE = 1000;
	
	private static AlarmManagerHelper _instance = null;
	
	private AlarmManager mAlarmManager;
	
	/**
	 * 上下文环境
	 */
	private Context mContext;
	
	/**
	 * 获取实例
	 * @param ctx 上下文
	 */
	public static AlarmManagerHelper getInstance(Context ctx) {
		// Lazily created; the context from the first call is kept for the life of the instance.
		if (_instance == null) {
			_instance = new AlarmManagerHelper(ctx);
		}
		return _instance;
	}
	
	private AlarmManagerHelper(Context context) {
		this.mContext = context;
		mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * 设置投放策略 获取最新的投放策略
	 * @param strategy 投放策略
	 */
	public synchronized void setStrategy(Strategy strategy) {
		// Removal runs before the swap because removeAlarm counts request codes from the stored
		// strategy; done afterwards it would cancel by the new list's length. A null strategy
		// changes nothing.
		if (strategy != null) {
			//移除心跳投送的alarm
			removeAlarm();
			//设置新的投放策略
			HeartConfig.getInstance(mContext).setStrategy(strategy);
		}
	}
	
	/**
	 * 设置投放闹钟
	 */
	public void setAlarm() {
		//移除老状态的alarm
		removeAlarm();
		ArrayList<Calendar> mCalendars = HeartConfig.getInstance(mContext).getStrategy().mCalendars;
		Intent intent = new Intent(ALARM_ACTION);
		// Calendar i gets request code i, so the six default times use codes 0 to 5; each then
		// refires every INTERVAL_DAY from its first trigger time.
		for (int i=0;i<mCalendars.size();i++) {
			DebugLog.log(TAG, "设置闹钟->" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mCalendars.get(i).getTime()));
			//注意看getBroadcast方法的第二个参数，传递给 PendingIntent.getBroadcast(Context,int requestcode,Intent,int )
			//的requestcode不同，是不同的pendingintet ,这样才会唯一一个闹铃对应唯一一个pedingintent 取消的时候才能取消该闹铃
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			//采用setRepeating，每天重复触发，不用每天设置一次
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mCalendars.get(i).getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}
	
	/**
	 * 移除投放闹钟
	 */
	public void removeAlarm() {
		
		// The list is read only for its size: codes 0 to size-1 with an equal intent rebuild the
		// PendingIntents setAlarm registered.
		ArrayList<Calendar> mCalendars = HeartConfig.getInstance(mContext).getStrategy().mCalendars;
		Intent removeIntent = new Intent(ALARM_ACTION);
		//按顺序依次移除响铃
		for (int i = 0; i < mCalendars.size(); i++) {
			
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), i, removeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.cancel(pendingIntent);
		}
	}
	
	/**
	 * 设置获取策略的时间
	 */
	public void setStrategyAlarm() {
		//移除老状态
		removeStrategyAlarm();
		Calendar c = Calendar.getInstance();
		// fresh is in seconds; the default 604800 becomes 604800000 ms, so the next fetch is seven
		// days from now.
		long fresh_time = HeartConfig.getInstance(mContext).getStrategy().fresh;
		DebugLog.log(TAG, "fresh_time-->" + fresh_time);
		c.setTimeInMillis(c.getTimeInMillis() + fresh_time*1000);
		DebugLog.log(TAG, "下次获取投递策略时间为：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
		Intent intent = new Intent(ALARM_GETSTRATEGY_ACTION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(),GETSTRATEGY_CODE , intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// A one-shot alarm, not repeating; parseStrateInfo arms it again after a fetch that finds
		// this client's entry.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
	}
	
	/**
	 * 移除获取策略的alarm
	 */
	public void removeStrategyAlarm() {
		Intent intent = new Intent(ALARM_GETSTRATEGY_ACTION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), GETSTRATEGY_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mAlarmManager.cancel(pendingIntent);
	}
}
