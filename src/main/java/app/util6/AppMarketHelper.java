package app.util6;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.CartoonApi;
import logging.DebugLog;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

public class AppMarketHelper {

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * True when the build brand equals the literal, ignoring case, so any capitalisation of that
	 * brand name matches.
	 */
	public static boolean isOppoDevice() {
		return "oppo".equalsIgnoreCase(getBrand());
	}

	public static void openMarket(Context context, final FailCallback callback) {
		queryAndOpenMarket(context, callback);
	}

	private static void queryAndOpenMarket(final Context context, final FailCallback callback) {

		RequestParams params = new RequestParams<>();
		StringBuffer url = new StringBuffer(CartoonApi.oppoVersionUrl());
		UrlParamBuilder.appendDefaultParams(url);
		params.setUrl(url.toString());
		// The request id is the URL's hash code. The context passed in must be an Activity,
		// because the success path casts it before opening the store page.
		CartoonRequestManager.getInstance().send(url.hashCode(), params, new ResponseCallback<String>() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject object = new JSONObject(content);
					String resultCode = object.optString("resultCode");
					// For a result other than A00000, or unparsable JSON, callback fires instead of
					// opening the market.
					if (resultCode.equals("A00000")) {
						// optString gives "" for a missing key, so an absent field still opens the
						// market with an empty id or v_code rather than failing.
						String fullVersion = object.optString("fullVersionCode");
						String packageName = object.optString("pkg");
						openMarketDetail((Activity) context, fullVersion, packageName, callback);
					} else {
						callback.onFail();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFail();
				}

			}

			@Override
			public void onFail(int statusCode, Object error) {
				callback.onFail();
			}
		});

	}

	/**
	 * 跳转到OPPO应用商店详情页
	 * @param act            调起的当前页面对象
	 * 
	 * @param versionCode    版本号
	 * @param pkg            应用包名
	 * @param callback       处理失败回调
	 */
	public static void openMarketDetail(Activity act, String versionCode, String pkg, final FailCallback callback) {
		if (act == null) {
			return;
		}
		String params = "market://details?id=" + pkg + "&v_code=" + versionCode + "&atd=true" ;
		DebugLog.trace("www", params);
		Uri uri = Uri.parse(params);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager pm = act.getPackageManager();
		// The first store package is preferred, and a lookup that throws, such as when it is not
		// installed, falls through to the second. A package that is found but disabled leaves the
		// intent unpinned, so the system may resolve it to any handler of market URIs.
		try {
			PackageInfo packageInfo = pm.getPackageInfo("com.oppo.market", 0);
			if (packageInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				if (appInfo != null && appInfo.enabled) {
					intent.setPackage("com.oppo.market");
				}
			}
		} catch (Throwable e) {
			try {
				PackageInfo packageInfo = pm.getPackageInfo("com.heytap.market", 0);
				if (packageInfo != null) {
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					if (appInfo != null && appInfo.enabled) {
						intent.setPackage("com.heytap.market");
					}
				}
			} catch (Throwable e1) {
				// When both lookups throw, the callback is called and nothing launched.
				callback.onFail();
				return;
			}
		}
		// The result comes back to the activity's onActivityResult under request code 111.
		try {
			act.startActivityForResult(intent, 111);
		} catch (ActivityNotFoundException e) {
			callback.onFail();
		}
	}

	/**
	 * The single failure signal of these helpers; it carries no reason or status code.
	 */
	public interface FailCallback {
		public void onFail();
	}
}
