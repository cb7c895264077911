/*
 * Holds a heartbeat schedule: a version stamp tm, a semicolon list of HH:mm times, the wl, bl and
 * switch strings, and a fetch interval in seconds. init stores these and turns the times into
 * mCalendars, the next moment for each time not earlier than construction. toString and the String
 * constructor round-trip through six &-separated fields, falling back to defaults on a wrong field
 * count or a bad number.
 */
package org.velreren.android.corejar.deliver.heartbeat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;

import logging.DebugLog;

/**
 * 心跳投放策略
 */
public class Strategy {
	private static final String TAG = "heart";
	private static final String DEFAULT_TIMES = "00:05;10:00;14:00;18:00;20:00;23:59";
	private static final String DEFAULT_SWITCH = "1";
	/**
	 * In seconds: 604800 s is seven days between strategy fetches.
	 */
	private static final long DEFAULT_FRESH = 604800;
	
	/**
	 * 将投放策略里面的投放时间，解析成为一个calendar 数组，获取到一天中的多个投放时机
	 */
	public ArrayList<Calendar> mCalendars = null;
	/**
	 * 投放策略的时间戳
	 */
	public long tm = 0;
	public String wl;
	public String bl = null;
	public String times;
	public String heart_switch;
	/**
	 * 频率
	 */
	public long fresh;

	/**
	 * tm 0, so any server strategy with a positive tm replaces it in parseStrateInfo.
	 */
	public Strategy() {
		//调用一下带参数的构造函数
		this(0, DEFAULT_TIMES,null,null,DEFAULT_SWITCH, DEFAULT_FRESH);
	}

	public Strategy(String strategyString) {
		if (strategyString != null) {
			try {
				//格式：tm&times&wl&bl&heart_switch&fresh
				String[] contentArray = strategyString.split("&");
				// split drops trailing empty strings, so a string ending in an empty field yields
				// fewer than six parts and falls back to defaults.
				if (contentArray.length == 6) {
					init(	Long.parseLong(contentArray[0]),
							contentArray[1],contentArray[2],
							contentArray[3],contentArray[4],
							Long.parseLong(contentArray[5]));
				} else {
					init( 0, DEFAULT_TIMES, null,null,
							DEFAULT_SWITCH, DEFAULT_FRESH);
				}
			} catch (NumberFormatException e) {
				// Also catches a bad time entry, since init parses times into calendars and
				// Integer.parseInt throws NumberFormatException too.
				init(0, DEFAULT_TIMES, null,null,
						DEFAULT_SWITCH, DEFAULT_FRESH);
			}
		}
		
	}

	public Strategy(long tm,String times, String wl,String bl,String heart_switch, long fresh) {
		init(tm, times,wl,bl, heart_switch, fresh);
	}

	private void init(long tm, String times, String wl, String bl,String heart_switch, long fresh) {
		if (TextUtils.isEmpty(times)) {
			times = DEFAULT_TIMES;
		}
		this.times = times;
		this.tm = tm;
		this.wl = wl;
		this.bl = bl;
		this.heart_switch = heart_switch;
		this.fresh = fresh;
		
		String[] times_array = times.split(";");
		ArrayList<String> time = new ArrayList<String>();
		for (String t : times_array) {
			time.add(t);
		}
		initCalendars(time);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// A null wl or bl is written as the text null and reads back as the string "null".
		builder.append(tm).append("&").append(times).append("&").append(wl).append("&").append(bl).append("&").append(heart_switch).append("&").append(fresh);
		DebugLog.log("heart", "Strategy-->" + builder.toString());
		return builder.toString();
	}
	

	private void initCalendars(ArrayList<String> timeArray) {
		if (mCalendars != null) {
			mCalendars.clear();
			mCalendars = null;
		}
		mCalendars = new ArrayList<Calendar>();

		if (timeArray == null) {
			return;
		}

		Calendar nowCalendar = Calendar.getInstance();

		for (String t : timeArray) {
			String[] time_array = t.split(":");
			// Entries without exactly one colon, such as an empty piece or "10", are skipped.
			if (time_array.length != 2) {
				continue;
			}

			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time_array[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(time_array[1]));
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			// Example: built at 15:00, 14:00 moves to tomorrow 14:00 while 18:00 stays today; a
			// time equal to now stays today.
			if (calendar.compareTo(nowCalendar) == -1) {
				// 今天的时间已过，设置第二天投递
				calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 3600 * 1000);
			}

			// List order follows the times string and fixes each alarm's request code in
			// AlarmManagerHelper.
			mCalendars.add(calendar);
		}
	}
}
