/*
 * Keeps the offset between server and local clocks in preferences through HCPrefUtils.
 * syncTimeDiff runs sync on the SDK executor to refresh the offset, and getStandardTime adds the
 * stored offset to the local time.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.http.HCHttpActions;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class StandardTimeUtils {
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

	/**
	 * 获取标准时间，系统时间与服务器时间的误差作为矫正
	 */
	public static long getStandardTime() {
		return HCPrefUtils.getTimeDiff(HCSDK.getInstance().getSDKContext()) + System.currentTimeMillis();
	}

	public static void sync(Context activity) {
		try {
			long serverTime = HCHttpActions.getStandardTime();
			// A result of 0 counts as a failed fetch and keeps the old offset. A server clock 1500
			// ms ahead gives diff 1500, which getStandardTime then adds.
			if (serverTime != 0) {
				long diff = serverTime - System.currentTimeMillis();
				L.d("StandardTimeUtils sync, diff: " + diff);
				HCPrefUtils.setTimeDiff(activity, diff);
			}
		} catch (Throwable e) {
			L.e("StandardTimeUtils sync", e);
		}
	}

	/**
	 * 同步服务器时间
	 * 
	 * @param activity
	 */
	public static void syncTimeDiff(final Context activity) {
		HCSDK.INSTANCE.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				sync(activity);
			}
		});
	}
}
