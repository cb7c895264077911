/*
 * Writes debug messages and throwables to logcat under the tag "Mini" only while the configured
 * debug password equals the debug key from DebugConfig; empty messages and null throwables are
 * dropped.
 */
package com.mob.privacy;

import android.text.TextUtils;
import android.util.Log;

import com.mob.commons.config.DebugConfig;
import com.mob.config.ConfigValues;

public class DebugLog2 {
	public static void logMessage(String s){
		//允许debug情况输出debuglog
		if (isDebugEnabled() && !TextUtils.isEmpty(s)) {
			Log.d("Mini", s);
		}
	}

	public static void logThrowable(Throwable t){
		//允许debug情况输出debuglog
		if (isDebugEnabled() && t != null){
			Log.d("Mini",t.getMessage(),t);
		}
	}

	private static boolean isDebugEnabled(){
		String debugPassword = ConfigValues.get(50);
		String debugKey = DebugConfig.getDebugKey();
		return TextUtils.equals(debugPassword, debugKey);
	}
}
