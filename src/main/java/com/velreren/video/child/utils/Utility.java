/*
 * Static helpers for hashing, device identification, query-string to JSON conversion and activity
 * navigation. The navigation helpers work together: backActivityWithLanchMain checks the top task
 * with isActivityOnFont and the global activity counter, then calls launchWelcomeActivity. That
 * method, like backToActivityForClassName, finishes the calling activity in its finally block
 * whether or not the start succeeded. Device and preference lookups go through the application
 * context from CartoonGlobalContext, so that context must be available before they run.
 */
package com.velreren.video.child.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.security.MessageDigest;
import java.util.List;

import org.json.JSONObject;

public class Utility {
	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters; on any exception,
	 * including a null argument, the input is returned unchanged.
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();

			byte[] byteArray = str.getBytes("UTF-8");
			byte[] md5Bytes = digest.digest(byteArray);
			StringBuilder hexValue = new StringBuilder();
			for (int i = 0; i < md5Bytes.length; i++) {
				// Single-digit bytes get a leading zero, so 0x0A becomes "0a" and every byte adds
				// exactly two characters.
				if (Integer.toHexString(0xFF & md5Bytes[i]).length() == 1) {
					hexValue.append("0").append(Integer.toHexString(0xFF & md5Bytes[i]));
				} else {
					hexValue.append(Integer.toHexString(0xFF & md5Bytes[i]));
				}
			}
			str = hexValue.toString();
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Falls back to the secure ANDROID_ID when the model is null or the literal "unknown".
	 */
	public static String getPhoneUA() {
		String mUA = android.os.Build.MODEL;
		if (null == mUA || "unknown".equals(mUA)) {
			mUA = Settings.Secure.getString(CartoonGlobalContext.getAppContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return mUA;
	}

	public static String getOSVersionInfo() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Turns "k=v&k2=v2" into a JSON string and always adds an "age" entry, overriding any age key
	 * in str; "a=1&b=2" with age "3" gives {"a":"1","b":"2","age":"3"}. Returns "" for empty
	 * input, for input without '&' (so a lone pair is dropped), and when a non-empty segment has
	 * no '=', since that substring throws and the catch falls through.
	 */
	public static String stringToJsonStr(String str, String age) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		if (str.indexOf("&") > -1) {
			String[] sArr = str.split("&");
			JSONObject jsonObject = new JSONObject();
			try {
				for (String s : sArr) {
					if (TextUtils.isEmpty(s)) {
						continue;
					}
					// The value is everything after the first '=', so "u=a=b" stores "a=b"; "=x"
					// has an empty key and is skipped; a repeated key keeps its last value.
					String key = s.substring(0, s.indexOf("="));
					if (!TextUtils.isEmpty(key)) {
						jsonObject.put(key, s.substring(key.length() + 1));
					}
				}
				// An empty age or the string "null" falls back to the stored age_section_params
				// preference, default "".
				if (!TextUtils.isEmpty(age) && !TextUtils.equals(age, "null")) {
					jsonObject.put("age", age);
				} else {
					jsonObject.put("age", SPUtils.get(CartoonGlobalContext.getAppContext(), "age_section_params", ""));
				}
				return jsonObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 跳转到指定的Activity的顶级Activity
	 * 
	 * @param activity
	 * @param activityClass
	 */
	public static void backToActivityForClassName(Activity activity, String activityClass) {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and removes
		// the activities above it; an unknown class name starts nothing, yet the caller is still
		// finished.
		try {
			Intent intent = new Intent(activity, Class.forName(activityClass));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} catch (ClassNotFoundException ex) {
		} finally {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 从一个界面返回时，若首页不在顶部、只剩当前一个页面且首页未启动过，则启动欢迎页
	 * 
	 * @param activity
	 * @return 是否启动了欢迎页
	 */
	public static boolean backActivityWithLanchMain(Activity activity) {
		// All three conditions must hold; launchWelcomeActivity then also finishes the given
		// activity.
		if (!isActivityOnFont(activity, "com.velreren.video.child.MainActivity")
				&& CartoonGlobalContext.getActivityCounter() == 1 && !CartoonGlobalContext.isMainLaunch()) {
			Utility.launchWelcomeActivity(activity, null);
			return true;
		}
		return false;
	}

	/**
	 * 判断某个activty是否处于任务栈顶部
	 * 
	 * @param context
	 * @param activityClassName
	 *            activity类名
	 * @return
	 */
	public static boolean isActivityOnFont(Context context, String activityClassName) {
		if (context == null || TextUtils.isEmpty(activityClassName)) {
			return false;
		}
		// getRunningTasks(1) returns at most the foreground task; only the class name of its top
		// activity is compared, not the package.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
		if (taskInfo != null && taskInfo.size() > 0) {
			ComponentName componentName = taskInfo.get(0).topActivity;
			return activityClassName.equals(componentName.getClassName());
		}
		return false;
	}

	/**
	 * 启动欢迎页并结束当前页面
	 * 
	 * @param activity
	 * @param data
	 */
	public static void launchWelcomeActivity(Activity activity, Uri data) {
		try {
			// A null data argument leaves the intent without a data URI.
			Intent intent = new Intent(activity, Class.forName("com.velreren.video.child.WelcomeActivity"));
			intent.setData(data);
			activity.startActivity(intent);
		} catch (ClassNotFoundException ex) {
		} finally {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 判断activity是否已不可用
	 * 
	 * @param activity
	 * @return true:已销毁
	 */
	public static boolean isActivityNotExist(Activity activity) {
		boolean isExist = false;
		// isDestroyed exists only from API 17, so older devices check just null and finishing.
		if (Build.VERSION.SDK_INT < 17) {
			isExist = (null == activity || activity.isFinishing());
		} else {
			isExist = (null == activity || activity.isFinishing() || activity.isDestroyed());
		}
		return isExist;
	}
}
