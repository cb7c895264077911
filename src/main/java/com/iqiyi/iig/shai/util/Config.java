/*
 * Loads SlamManager by reflection through the context's class loader and invokes initEvvivoSo with
 * the JSON, returning that call's integer. Any other type returns 0, and any failure in loading,
 * lookup or invocation returns 1.
 */
package com.iqiyi.iig.shai.util;

import android.content.Context;
import android.util.Log;

import com.iqiyi.iig.shai.util.bean.ConfigType;

import java.lang.reflect.Method;

public class Config {
	public static String HUMAN_VERSION = "13.5.5.5";

	public static int initConfig(int type, String json, Context context) {
		Log.e("qyar", "init conifg = " + type + " : " + json);
		try {
			if (type == ConfigType.QYAR_SLAM_SO.id()) {
				Class slamClass = Class.forName("com.iqiyi.iig.shai.slam.SlamManager",
						true, context.getClassLoader());
				Method method = slamClass.getDeclaredMethod("initEvvivoSo", String.class);
				return (Integer) method.invoke(slamClass, json);
			} else {
				Log.e("qyar", "dont support config " + type + " json = " + json);
				return 0;
			}
		} catch (Exception e) {
			Log.e("qyar", "dont support config " + type + " json = " + json);
			return 1;
		}
	}
}
