/*
 * Device helpers that vibrate, build a user-agent string from Build fields, and find the directory
 * holding the BaiduSpeechSDK native library. The library lookup first checks a directory chosen
 * from the app's flags and then asks the class loader. If neither finds the file, it still returns
 * the first directory.
 */
package com.baidu.duersdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

public class SystemUtil {

	/**
	 * @Description 震动
	 * @param context
	 * @param milliseconds
	 */
	public static void Vibrate(Context context, long milliseconds) {
		// Any exception, such as a missing vibrator service or permission, is printed and
		// swallowed, so the caller never sees a failure.
		try {
			Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(milliseconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 获取默认ua信息
	 */
	public static String getDefaultUserAgent() {
		StringBuilder ua = new StringBuilder();
		ua.append("Android ");
		ua.append(Build.VERSION.RELEASE);
		ua.append(" ");
		ua.append(Build.MODEL);
		ua.append(" ");
		ua.append(Build.VERSION.INCREMENTAL);
		ua.append(" ");
		// The format is "Android <release> <model> <incremental> ", including the trailing space.
		return ua.toString();
	}

	/**
	 * @Description 获取native包路径
	 */
	public static String getNativeLibraryDir(Context context) {
		ApplicationInfo ai = context.getApplicationInfo();
		String nativeLibraryDir;
		// System apps and updated system apps are looked up under /system/lib. Other apps use
		// their own native library directory from ApplicationInfo.
		if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
				|| (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			nativeLibraryDir = "/system/lib";
		} else {
			nativeLibraryDir = ai.nativeLibraryDir;
		}
		String libraryPath = String.format("%s/%s", nativeLibraryDir, "libBaiduSpeechSDK.so");
		if (new File(libraryPath).exists()) {
			return nativeLibraryDir;
		} else {
			Log.e("SystemUtil", "Not found libBaiduSpeeckSDK in context's native lib path： " + nativeLibraryDir);
		}
		try {
			// If the loader is not a BaseDexClassLoader the cast throws. The Throwable catch below
			// logs that, like any other failure, and falls through to the fallback return.
			BaseDexClassLoader pathClassLoader = (BaseDexClassLoader) context.getClassLoader();
			String path = pathClassLoader.findLibrary("BaiduSpeechSDK");
			if (!TextUtils.isEmpty(path)) {
				File fileDirectory = new File(path);
				// findLibrary gives the full path of the .so file, so its parent is the directory
				// the caller wants.
				return fileDirectory.getParent();
			} else {
				Log.e("SystemUtil", "failed to found library with context: " + context.getClass().getName());
			}
		} catch (Throwable t) {
			Log.e("SystemUtil", "exception to found library with context: " + context.getClass().getName(), t);
		}
		return nativeLibraryDir;
	}

}
