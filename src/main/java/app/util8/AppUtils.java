/*
 * Static Android helpers for the payment screens: view visibility toggles, URL query building and
 * encoding, dp-to-pixel conversion, screen and network queries, soft keyboard control and system
 * bar styling. No method keeps state. Several methods that get no Context fall back to the
 * activity held by AppContextHolder or to the system resources. The string checks all go through
 * isNullOrEmpty, which counts the literal text "null" as empty, so urlEncode and nullToEmpty
 * follow the same rule. The intent, screen-size and network helpers catch exceptions and return
 * null, 0 or false instead of throwing.
 */
package app.util8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import paycontext.AppContextHolder;
import pay.info.PayBaseInfoUtils;
import logging.Logger2;

public class AppUtils {

	/**
	 * 使得设置为GONE的View重新显示
	 *
	 * @param views views to show
	 */
	public static void showViews(View... views) {
		// A null array and null entries are skipped, and setVisibility is called only on views
		// that are not already VISIBLE.
		if (views != null && views.length > 0) {
			for (final View view : views) {
				if (view != null && view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Joins query onto url with the right separator: "a" gives "a?c=2", "a?b=1" gives "a?b=1&c=2",
	 * and "a?" or "a?b=1&" take the query directly. The query is not encoded, and a null url
	 * throws.
	 */
	public static String appendQuery(String url, String query) {
		String result;
		if (url.contains("?")) {
			if (url.endsWith("?") || url.endsWith("&")) {
				result = url + query;
			} else {
				result = url + "&" + query;
			}
		} else {
			result = url + "?" + query;
		}
		return result;
	}

	/**
	 * map转换为json
	 */
	public static JSONObject mapToJson(Map<String, String> map) {
		// A null map yields null rather than an empty object.
		if (map == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			try {
				// Null values are stored as empty strings. An entry whose put fails is printed and
				// skipped, so the remaining entries still convert.
				jsonObject.put(entry.getKey(), (entry.getValue() != null ? entry.getValue().toString() : ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, so 10dp at density 2.75 gives
	 * 27.5 + 0.5, which becomes 28. A null context uses the system display density.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context != null ?
				context.getResources().getDisplayMetrics().density :
				Resources.getSystem().getDisplayMetrics().density;

		return (int) (dp * scale + 0.5f);
	}

	/**
	 * A screen width in pixels at or above this value selects the HD divisor outright.
	 */
	private static final int MAX_ADAPTIVE_SCREEN_WIDTH_HD_PX = 1080;
	private static final float MAX_ADAPTIVE_DENSITY_DIVISOR_HD = 3.0f;
	private static final float MAX_ADAPTIVE_DENSITY_DIVISOR = 2.0f;
	/**
	 * Upper bound on the density used in the adaptive result.
	 */
	private static final float MAX_ADAPTIVE_DENSITY = 4.0f;

	/**
	 * 按密度自适应，将dp换算为px
	 */
	public static int dpToAdaptivePx(Context context, float dp) {
		final float scale = getDensity(context);
		final int screenWidth = getScreenWidth(context);
		float adaptiveDensityDivisor = MAX_ADAPTIVE_DENSITY_DIVISOR;
		// Narrower screens use the device density as the divisor, clamped to the range 2 to 3;
		// wider screens use 3.
		if (screenWidth < MAX_ADAPTIVE_SCREEN_WIDTH_HD_PX) {
			if (scale >= MAX_ADAPTIVE_DENSITY_DIVISOR) {
				adaptiveDensityDivisor = Math.min(scale, MAX_ADAPTIVE_DENSITY_DIVISOR_HD);
			} else {
				adaptiveDensityDivisor = MAX_ADAPTIVE_DENSITY_DIVISOR;
			}
		} else {
			adaptiveDensityDivisor = MAX_ADAPTIVE_DENSITY_DIVISOR_HD;
		}
		float adaptiveDensity = Math.min(MAX_ADAPTIVE_DENSITY, scale);
		// Worked example: width 1080 and density 3 pick divisor 3, min(3, 2) gives 2, so 10dp
		// becomes 10 * 2 / 2 * 3 + 0.5, truncated to 30. At density 4.5 the density is capped at
		// 4, which gives 40.
		return (int) (dp * 2.0f / Math.min(adaptiveDensityDivisor, MAX_ADAPTIVE_DENSITY_DIVISOR) * adaptiveDensity + 0.5f);
	}

	/**
	 * UrlEncoder
	 */
	public static String urlEncode(String string) {
		// null, "" and any casing of "null" all encode to the empty string.
		if (isNullOrEmpty(string)) {
			return "";
		}
		// The single-argument encode uses the platform default charset and turns spaces into plus
		// signs.
		return  URLEncoder.encode(string);
	}

	public static final Uri getIntentData(Intent intent) {
		Uri uri = null;
		// Any exception while reading the data, including one from a null intent, is logged and
		// yields null.
		try {
			uri = intent.getData();
		} catch (Exception e) {
			Logger2.exception(e);
		}

		return uri;
	}


	/**
	 * 获取手机屏幕高度
	 */
	public static int getScreenHeight(Context ctx) {
		int height = 0;
		// Returns 0 when the context is null or the window service lookup throws.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			height = dm.heightPixels;
		} catch (Exception e) {
			Logger2.exception(e);
		}
		return height;
	}


	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 网络类型 Null WIFI MOBILE
	 */
	public static String getNetworkTypeName() {
		String result = null;
		try {
			// Uses the activity from AppContextHolder because no Context is passed in. Any
			// exception, including one from a missing activity, is swallowed and leaves the result
			// null.
			ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getInstance().activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// Stays null when no network is active or the active one is not available.
			if (networkInfo != null && networkInfo.isAvailable()) {
				result = networkInfo.getTypeName();
			}
		} catch (Exception ex) {
		}
		return result;
	}

	public static String getVersionName() {
		return "16.3.0";
	}

	public static int getMinScreenSide(final Context context) {
		int width = getScreenWidth(context);
		// When PayBaseInfoUtils.isVip() is true, the width is returned without comparing it to the
		// height. Otherwise the shorter side is returned, for example 1080 for a 1080x2400 screen.
		if (PayBaseInfoUtils.isVip()) {
			return width;
		}
		int height = getScreenHeight(context);
		return width < height ? width : height;
	}

	/**
	 * get display's density
	 */
	public static float getDensity(Context context) {
		final float scale;
		// A null context falls back to the density of the system resources.
		if (context != null) {
			context.getResources();
			scale = context.getResources().getDisplayMetrics().density;
		} else {
			scale = Resources.getSystem().getDisplayMetrics().density;
		}
		return scale;
	}

	public static int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;

		// Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
		// found.
		int resourceID = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceID > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceID);
		}

		// Only when that lookup gives nothing does the method measure the window frame against the
		// top of the content view.
		if (statusBarHeight <= 0) {
			Rect rect = new Rect();
			Window window = activity.getWindow();
			View decorView = window.getDecorView();
			decorView.getWindowVisibleDisplayFrame(rect);
			statusBarHeight = rect.top;

			int contentTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
			statusBarHeight = contentTop - statusBarHeight;
		}
		return statusBarHeight;
	}

	public static int getScreenWidth(Context ctx) {
		int width = 0;
		// Returns 0 when the context is null or the window service lookup throws.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
		} catch (Exception e) {
			Logger2.exception(e);
		}
		return width;
	}

	public static void hideViews(View... views) {
		if (views != null && views.length > 0) {
			for (final View view : views) {
				// Null entries are skipped, and only views that are not already GONE are changed,
				// which also removes them from layout.
				if (view != null && view.getVisibility() != View.GONE) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	public static void hideSoftInput(Activity activity) {
		// The focused view supplies the window token, so with no focus there is nothing to hide.
		if (activity == null || activity.getCurrentFocus() == null)
			return;
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			// HIDE_NOT_ALWAYS leaves in place a keyboard that the user opened explicitly.
			manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void hideSoftInputForView(Activity activity, EditText focusedView) {
		if (activity == null || focusedView == null)
			return;
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			// Uses the given view's token instead of the current focus, and flags 0 do not limit
			// the hide to implicitly shown keyboards.
			manager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

	/**
	 * 使得View成为INVISIBLE
	 *
	 * @param views views to invisible
	 */
	public static void invisibleViews(View... views) {
		if (views != null && views.length > 0) {
			for (final View view : views) {
				// INVISIBLE hides the view but keeps its layout space, unlike hideViews.
				if (view != null && view.getVisibility() != View.INVISIBLE) {
					view.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public static boolean isNullOrEmpty(String str) {
		// True for null, "", "null" or "NULL". A string of spaces is not empty, because
		// TextUtils.isEmpty checks only the length.
		return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
	}

	/** The pay rows' empty check, the same as isNullOrEmpty. */
	public static boolean isEmpty(String str) {
		return isNullOrEmpty(str);
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			// A null context falls back to AppContextHolder's activity. Any exception, such as
			// that activity also being null, returns false.
			ConnectivityManager manager = (ConnectivityManager) (context == null ? AppContextHolder.getInstance().activity : context)
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	public static String nullToEmpty(String str) {
		// Also maps the text "null" in any casing to "".
		return isNullOrEmpty(str) ? "" : str;
	}


	public static void probeIntentExtra(Intent intent) {
		// Runtime exceptions from reading the extra are caught and printed, so an incoming intent
		// can be probed without crashing.
		try {
			if (intent != null) {
				// Reading an extra unparcels the bundle, so a broken one fails here
				String UNSAFE = intent.getStringExtra("");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public static void setNavigationBarColor2(Activity activity, int navBarColor) {
		if (activity != null) {
			// Drawing system bar backgrounds must be enabled for setNavigationBarColor to take
			// effect.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Replaces the decor view's whole set of system UI flags and drops any set earlier.
			// setLightStatusBar, by contrast, merges its flags.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			activity.getWindow().setNavigationBarColor(navBarColor);
		}
	}


	public static void setStatusBarColor2(Activity activity, int statusBarColor) {
		// Does nothing below Android R or when the activity is null.
		if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// A translucent status flag prevents the custom color from showing, so it is cleared
			// first.
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(statusBarColor);
		}
	}


	/**
	 * 设置或取消浅色状态栏（深色状态栏图标）
	 */
	public static void setLightStatusBar(Activity activity, boolean isLight) {
		if (activity != null) {
			View decorView = activity.getWindow().getDecorView();
			// Reads, modifies and writes back the flags, so flags set elsewhere are kept;
			// LAYOUT_STABLE is always added.
			int systemUiVisibility = decorView.getSystemUiVisibility();
			systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			// The light status bar flag exists only from Android M, so earlier versions get
			// LAYOUT_STABLE alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (isLight) {
					systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				} else {
					systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				}
			}
			decorView.setSystemUiVisibility(systemUiVisibility);
		}
	}

	public static void toggleSoftInput(Activity activity) {
		// The activity must be non-null. The focused view, if any, is force-shown first, and
		// toggleSoftInput is called whether or not a view has focus.
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null) {
			manager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
		}
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
