/*
 * Adjusts an activity's status bar area: it pads a root view down by the status bar height,
 * chooses dark or light status bar icons, and sets the bar color. applyPadding leads into
 * applyDarkMode, which sets icon flags through the standard system UI visibility bits, then
 * through reflection for MIUI and Meizu windows, and finally sets the bar color. Every reflective
 * step swallows its exceptions, so a device without those hooks keeps its defaults.
 */
package elralin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils{
	public static void applyPadding(Activity activity, View parentView, boolean darkIcon, boolean append) {
		if (parentView == null || activity == null) {
			return;
		}
		// isSupported always returns true, so append alone decides between a top padding equal to
		// the status bar height and no padding; padding on the other sides is reset to zero either
		// way.
		if (isSupported() && append) {
			int viewTopPadding = 0;
			viewTopPadding += getStatusBarHeight(activity);
			parentView.setPadding(0, viewTopPadding, 0, 0);
		} else {
			parentView.setPadding(0, 0, 0, 0);
		}
		// 根据需要设置 icon 颜色
		applyDarkMode(activity, darkIcon);
	}

	public static boolean isSupported() {
		return true;
	}

	public static int getStatusBarHeight(Context context) {
		if (context == null) {
			return 0;
		}
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = 0;
		try {
			// The height's resource id is read by reflection from the platform's internal dimen
			// class and then resolved to pixels; any failure is printed and leaves the result at
			// 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}

	public static void applyDarkMode(Activity activity, boolean darkMode) {
		if (activity == null) {
			return;
		}
		int statusBarColor = 0;
		// android 6.0 以上可以修改状态栏字体颜色，所以不需要给状态栏添加额外的颜色
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 setDarkStatusBarIcon does nothing, so the bar is tinted instead: white
			// blended with 0x33 gives 0xFFCCCCCC, and black stays 0xFF000000. From API 23 on the
			// color stays 0, which is a fully transparent bar.
			int color = darkMode ? Color.WHITE : Color.BLACK;
			statusBarColor = blendColor(color, 0x33);
		}
		setDarkStatusBarIcon(activity, darkMode);
		setStatusBarColor(activity, statusBarColor);
	}

	/** The same for a page's context, when that context is an activity (a view's or dialog's). */
	public static void applyDarkMode(Context context, boolean darkMode) {
		if (context instanceof Activity) {
			applyDarkMode((Activity) context, darkMode);
		}
	}

	public static void setStatusBarColor(Activity activity, int statusBarColor) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		if (window == null) {
			return;
		}
		// 如果不等于指定颜色，就修改为指定颜色
		if (window.getStatusBarColor() != statusBarColor) {
			window.setStatusBarColor(statusBarColor);
		}
	}

	public static void setDarkStatusBarIcon(Activity activity, boolean dark) {
		// This return also skips the vendor calls below, so the MIUI and Meizu handling only runs
		// on API 23 and up.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) {
			return;
		}
		View decorView = activity.getWindow().getDecorView();
		if (decorView == null) {
			return;
		}
		if (dark) {
			// Dark icons also request a fullscreen layout, but switching back clears only the
			// light-status-bar bit and leaves the layout flag set.
			setSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} else {
			clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setMiuiDarkIcon(activity, dark);
		setMeizuDarkIcon(activity, dark);
	}

	public static void setSystemUiFlags(Activity activity, int flags) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		View decorView = window.getDecorView();
		if (decorView != null) {
			int flag = decorView.getSystemUiVisibility();
			// Writes back only when some requested bit is missing, and ORs the bits into the
			// current flags so unrelated bits are kept.
			if ((flag & flags) != flags) {
				decorView.setSystemUiVisibility(flag | flags);
			}
		}
	}

	public static void clearSystemUiFlags(Activity activity, int flags) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		View decorView = window.getDecorView();
		if (decorView != null) {
			int flag = decorView.getSystemUiVisibility();
			// Writes back only when at least one of the bits is set, and masks them out of the
			// current flags.
			if ((flag & flags) != 0) {
				decorView.setSystemUiVisibility(flag & (~flags));
			}
		}
	}

	private static final String SYSTEM_PROPERTY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String SYSTEM_PROPERTY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String SYSTEM_PROPERTY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	public static boolean isMiui() {
		// True when any of the three MIUI property names yields a value from System.getProperty.
		return System.getProperty(SYSTEM_PROPERTY_MIUI_VERSION_CODE, null) != null
				|| System.getProperty(SYSTEM_PROPERTY_MIUI_VERSION_NAME, null) != null
				|| System.getProperty(SYSTEM_PROPERTY_MIUI_INTERNAL_STORAGE, null) != null;
	}

	private static boolean setMiuiDarkIcon(Activity activity, boolean darkmode) {
		try {
			Window window = activity.getWindow();
			if (window != null && isMiui()) {
				Class<?> clazz = window.getClass();
				@android.annotation.SuppressLint("PrivateApi")
				Field field = Class.forName("android.view.MiuiWindowManager$LayoutParams")
						.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				// The flag is a static field, so the object passed to getInt is ignored.
				int darkModeFlag = field.getInt(Class
						.forName("android.view.MiuiWindowManager$LayoutParams"));
				// setExtraFlags takes a value and a mask; passing the flag or 0 as the value, with
				// the flag as the mask, sets or clears only that bit.
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				//只需要通过miui添加状态栏黑色字体的FLAG就可以了，其他的都不需要
				extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (darkmode) {
						setSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} else {
						clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					}
				}
				return true;
			}
		} catch (Throwable ignore) {
		}
		return false;
	}

	private static boolean setMeizuDarkIcon(Activity activity, boolean darkmode) {
		try {
			if (activity != null && hasSmartBar()) {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");

				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The bit constant is static, hence the null receiver. The window's flags are read
				// from its current attributes, toggled, and pushed back with setAttributes so that
				// the change takes effect.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (darkmode) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				activity.getWindow().setAttributes(lp);
				return true;
			} else {
				return false;
			}
		} catch (Throwable ignored) {
			return false;
		}
	}

	public static boolean hasSmartBar() {
		try {
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			// getMethod throws when Build has no such method, so reaching this line means the
			// lookup succeeded and the result is true.
			return method != null;
		} catch (Exception ignored) {

		}
		return false;
	}

	// Darkens each channel by alpha/255; the result is always fully opaque
	public static int blendColor(int color, int alpha) {
		// Each channel is rounded to the nearest value and the input alpha is dropped. For white
		// with alpha 0x33 the factor is 0.8, so 255 * 0.8 + 0.5 = 204.5, which truncates to 204
		// (0xCC) per channel.
		float factor = 1.0F - alpha / 255.0F;
		int r = (int) ((color >> 16 & 0xff) * factor + 0.5);
		int g = (int) ((color >> 8 & 0xff) * factor + 0.5);
		int b = (int) ((color & 0xff) * factor + 0.5);
		return 0xff000000 | r << 16 | g << 8 | b;
	}
}
