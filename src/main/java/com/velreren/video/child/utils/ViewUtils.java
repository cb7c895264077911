/*
 * Static UI helpers: hiding the keyboard, API level and permission checks, opening URLs in an
 * external browser or in CommonWebViewActivity, detecting whether another app is in front, and
 * debouncing clicks. openDuiba builds a parameter map and hands it to openInsideWebView, which
 * turns each entry into a string intent extra. Two static fields are shared by every caller:
 * lastClickTime for isFastClick and the ActivityManager cached by the first
 * isApplicationBroughtToBackground call.
 */
package com.velreren.video.child.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velreren.video.child.activity.CommonWebViewActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ViewUtils {

	/**
	 * Time of the latest isFastClick call, shared by all screens; zero before the first call.
	 */
	private static long lastClickTime;
	private static ActivityManager activityManager;

	public static void dismissInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// With no view argument, isActive reports whether the input method is active for any view.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 判断当前的SDK版本是否包含入参中的内容
	 * 
	 * @param value
	 */
	public static boolean isSDKVersionAdapter(int value) {
		// True when the device API level is at or above value, e.g. value 21 on API 23.
		if (android.os.Build.VERSION.SDK_INT >= value) {
			return true;
		}
		return false;
	}

	/**
	 * 调用系统浏览器打开
	 * 
	 * @param context
	 * @param url
	 */
	public static void openOutsideBrowser(Context context, String url) {
		try {
			// An empty or null url does nothing; NEW_TASK lets a non-activity context start the
			// browser.
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				context.startActivity(intent);
			}
		} catch (ActivityNotFoundException ex) {
			// If no app handles VIEW, it falls back to the stock browser by class name; if that
			// second start also finds no activity it is ignored, and a null url reaches this
			// branch only if the first start threw.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * 在内置WebView中打开兑吧商城页面
	 * 
	 * @param context
	 */
	public static void openDuiba(Context context) {
		if (context != null) {
			// LinkedHashMap keeps the extras in insertion order; the empty title means no title
			// extra is added.
			Map<String, String> mParamsMap = new LinkedHashMap<String, String>();
			mParamsMap.put("cross","1");
			mParamsMap.put("webview_style","1");
			openInsideWebView(context, "http://www.shop.example/common/cartoon_mall/list.html", "", mParamsMap);
		}
	}

	/**
	 * The jump URL is put first and the map entries after it, so a map key "intent_jump_url"
	 * replaces it; a non-empty title is put last and overrides a map key "title".
	 */
	public static void openInsideWebView(Context context, String jumpUrl, String title, Map<String, String> map) {
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.putExtra("intent_jump_url", jumpUrl);
		if (map != null && map.size() > 0) {
			for (String key : map.keySet()) {
				intent.putExtra(key, map.get(key));
			}
		}
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("title", title);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 检测程序处于后台 <br/>
	 * 
	 * 1.权限:android.permission.GET_TASKS<br/>
	 * 2.微信是在后台运行的
	 * */
	public static boolean isApplicationBroughtToBackground(Context context) {
		// The manager comes from the first context passed and is reused for all later calls.
		if (activityManager == null) {
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}
		try {
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			if (tasks != null && !tasks.isEmpty()) {
				ComponentName topTaskContext = tasks.get(0).topActivity;
				ComponentName bottomTaskContext = tasks.get(0).baseActivity;
				tasks.clear();
				// True only when the foreground task's base activity is not from package
				// com.tencent.mm and its top activity belongs to another package; no task or any
				// exception gives false.
				if (!"com.tencent.mm".equals(bottomTaskContext.getPackageName())
						&& !topTaskContext.getPackageName().equals(context.getPackageName())) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static void sendPermiRequest(Activity activity, String permission, int wqRequestCode) {
		ActivityCompat.requestPermissions(activity, new String[] { permission }, wqRequestCode);
	}

	public static boolean noPermission(Context context, String permission) {
		// Runtime permissions start at API 23, so earlier versions report the permission as held.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
		}
		return false;
	}

	/**
	 * True when called within 1000 ms of the previous call; every call resets the timestamp, so
	 * calls at 0, 800 and 1500 ms give false, true, true.
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean result = time - lastClickTime < 1000;
		lastClickTime = time;
		return result;
	}
}
