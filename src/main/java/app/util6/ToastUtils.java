/*
 * Shows toasts through one shared Toast built from a custom layout, with a two-second filter
 * against repeating the same text. Most entry points funnel into showToastInternal:
 * isDuplicateMessage checks the text, buildToast fills a fresh view and records the text and time,
 * hookToast wraps the toast's internal handler on API 24 and 25 so exceptions during the system's
 * dispatch are logged rather than thrown, and then the toast is shown. showCenteredText and
 * showNear make one-off toasts that bypass both the filter and the shared instance.
 */
package app.util6;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import app.globals.AppContext;
import logging.DebugLog;

public class ToastUtils {

	/**
	 * The single toast reused by showToastInternal, created lazily on the application context;
	 * cancel acts only on this one.
	 */
	private static Toast toast;

	/**
	 * Text and time of the last toast built by buildToast, which isDuplicateMessage compares
	 * against.
	 */
	private static long lastShowTime = 0L;
	private static String lastMessage = null;

	/**
	 * Reflection fields are cached after the first successful lookup. hookInstalled stays false if
	 * a lookup throws, so the next call retries it.
	 */
	private static Field mHandlerField;
	private static boolean hookInstalled;
	private static Field mTNField;

	/**
	 * Hack Toast，捕获系统 Toast 分发消息时的异常（仅 API 24/25）
	 * 
	 * @param paramToast
	 */
	public static void hookToast(Toast paramToast) {
		// Other API levels return at once, and their toasts get no wrapper.
		if (!isHookSupported())
			return;
		Object tn = null;
		try {
			if (!hookInstalled) {
				// Reads the framework Toast's private mTN object and its mHandler field. Any
				// reflection failure is logged, and the toast is then shown unwrapped.
				mTNField = Toast.class.getDeclaredField("mTN");
				mTNField.setAccessible(true);
				mHandlerField = mTNField.getType().getDeclaredField("mHandler");
				mHandlerField.setAccessible(true);
				hookInstalled = true;
			}
			tn = mTNField.get(paramToast);
			Handler preHandler = (Handler) mHandlerField.get(tn);
			// A handler that is already wrapped is left alone, so reusing the shared toast never
			// stacks wrappers.
			if (preHandler instanceof ToastHandler)
				return;
			Handler handler = new ToastHandler(preHandler);
			mHandlerField.set(tn, handler);
		} catch (Exception e) {
			DebugLog.logError("ToastUtils", "Hook toast exception=" + e);
		}
	}

	private static boolean isHookSupported() {
		return (Build.VERSION.SDK_INT == 25) || (Build.VERSION.SDK_INT == 24);
	}

	private static class ToastHandler extends Handler {
		private Handler wrappedHandler;

		public ToastHandler(Handler wrappedHandler) {
			this.wrappedHandler = wrappedHandler;
		}

		/**
		 * Exceptions thrown while dispatching, including those from handleMessage below, are
		 * logged and swallowed instead of reaching the looper.
		 */
		public void dispatchMessage(Message msg) {
			try {
				super.dispatchMessage(msg);
			} catch (Exception e) {
				DebugLog.logError("ToastUtils", "Catch system toast exception:" + e);
			}
		}

		/**
		 * Messages without a Runnable are forwarded to the original handler's handleMessage. If
		 * the original handler is null, they are dropped.
		 */
		public void handleMessage(Message msg) {
			Handler localHandler = this.wrappedHandler;
			if (localHandler != null)
				localHandler.handleMessage(msg);
		}
	}

	public static boolean isDuplicateMessage(String message) {
		// Text that TextHelper.isNullString rejects counts as a duplicate, so it is never shown.
		// For example, "Saved" built at t=1000 ms is suppressed again at t=2500 (1500 < 2000) but
		// shown at t=3100 (2100).
		if (TextHelper.isNullString(message))
			return true;
		long curTime = System.currentTimeMillis();
		boolean isDuplicated;
		if (TextHelper.contentEquals(message, lastMessage) && ((curTime - lastShowTime) < 2000)) {
			isDuplicated = true;
		} else {
			isDuplicated = false;
		}
		return isDuplicated;
	}

	/**
	 * Builds a fresh centered toast on every call, with no duplicate filter and no hook.
	 * textSizeResId is a dimension resource applied in pixels.
	 */
	public static void showCenteredText(Context context, CharSequence message, int textSizeResId) {
		Context ctx = context;
		View view = LayoutInflater.from(ctx).inflate(R.layout.centeredToastLayout, null);

		TextView textView = (TextView) view.findViewById(R.id.toastText);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimensionPixelSize(textSizeResId));
		textView.setText(message);

		Toast localToast = new Toast(ctx);
		localToast.setGravity(Gravity.CENTER, 0, 0);
		localToast.setDuration(Toast.LENGTH_SHORT);
		localToast.setView(view);
		localToast.show();
	}

	private static void buildToast(String message, int duration, int xOffset, int yOffset, int textSize,
			String textColor, int iconResId) {
		LayoutInflater li = LayoutInflater.from(AppContext.get());
		View view = li.inflate(R.layout.toastLayout, null);
		TextView textView = (TextView) view.findViewById(R.id.toastText);
		textView.setText(message);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// A textSize of zero or below, such as the -1 that most callers pass, keeps the layout's
		// own size.
		if (textSize > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		// Color.parseColor takes strings such as "#FF0000" and throws IllegalArgumentException for
		// one it can't parse.
		if (textColor != null) {
			textView.setTextColor(Color.parseColor(textColor));
		}

		// 处理 icon
		ImageView imgHead = (ImageView) view.findViewById(R.id.toastIcon);
		if (null != imgHead) {
			// 是否显示 toast 图标
			if (0 != iconResId) {
				imgHead.setImageResource(iconResId);
				imgHead.setVisibility(View.VISIBLE);
			} else {
				imgHead.setImageDrawable(null);
				imgHead.setVisibility(View.GONE);
			}			
		}
		
		if (toast == null) {
			toast = new Toast(AppContext.get());
		}
		// Gravity is reset to centre with no offset on every build, so offsets from an earlier
		// call don't linger on the shared toast. Non-zero offsets then replace it.
		toast.setGravity(Gravity.CENTER, 0, 0); 
		if (xOffset != 0 || yOffset != 0) {
			toast.setGravity(Gravity.CENTER, xOffset, yOffset);
		}
		toast.setDuration(duration);
		toast.setView(view);

		// These are recorded before show, so even a show that fails blocks the same text for two
		// seconds.
		lastMessage = message;
		lastShowTime = System.currentTimeMillis();
	}

	@Deprecated
	public static void showLongResDeprecated(Context context, int resID) {
		showLongRes(resID);
	}

	public static void showLongOffset(String message, int xOffset, int yOffset, int textSize) {
		showMessageWithOffset(message, Toast.LENGTH_LONG, xOffset, yOffset, textSize);
	}

	/**
	 * Resource text here comes from ResourceUtils rather than the null-safe text helper further
	 * down, so it goes only through the duplicate filter.
	 */
	public static void showLongRes(int resID) {
		showMessage(ResourceUtils.getString(resID), Toast.LENGTH_LONG);
	}

	public static void showLongText(String message) {
		showMessage(message, Toast.LENGTH_LONG);
	}

	@Deprecated
	public static void showShortResDeprecated(Context context, int resID) {
		showShortRes(resID);
	}

	public static void showShortOffset(String message, int xOffset, int yOffset, int textSize, String textColor) {
		showMessageWithIcon(message, Toast.LENGTH_SHORT, xOffset, yOffset, textSize, textColor);
	}

	@Deprecated
	public static void showShortTextDeprecated(Context context, String message) {
		showShortText(message);
	}

	public static void showShortRes(int resID) {
		showMessage(ResourceUtils.getString(resID), Toast.LENGTH_SHORT);
	}

	/**
	 * 显示带图标（带文字）Toast
	 */
	public static void showToastText(String message, int iconResId) {
		// Short, centered, with the layout's default size and colour plus the given icon.
		showToastInternal(message, Toast.LENGTH_SHORT, 0, 0, -1, null, iconResId);
	}

	public static void showShortText(String message) {
		showMessage(message, Toast.LENGTH_SHORT);
	}

	private static void showMessage(String message, int duration) {
		showMessageWithOffset(message, duration, 0, 0, -1);
	}

	private static void showMessageWithOffset(String message, int duration, int xOffset, int yOffset, int textSize) {
		showToastInternal(message, duration, xOffset, yOffset, textSize, null, 0);
	}

	private static void showMessageWithIcon(String message, int duration, int xOffset, int yOffset, int textSize,
			String textColor) {
		showToastInternal(message, duration, xOffset, yOffset, textSize, textColor, 0);
	}

	/*
	 * iconResId 为 0 时不显示图标
	 */
	private static void showToastInternal(String message, int duration, int xOffset, int yOffset, int textSize,
			String textColor, int iconResId) {
		if (isDuplicateMessage(message)) {
			return;
		}
		buildToast(message, duration, xOffset, yOffset, textSize, textColor, iconResId);
		// The hook is reapplied on each show; on supported APIs a handler already wrapped on a
		// reused toast is left as it is.
		hookToast(toast);
		// A NullPointerException from show is printed and otherwise ignored.
		if (null != toast) {
			try {
				toast.show();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Ignores its argument and shows nothing.
	 */
	public static void showEmpty(String string) {

	}


	// ---- Members called under the ToastUtils names of passport, pay, share and the app's
	// utils packages, which all point here. A text of null or "" shows nothing; a resource id
	// is read from the given context, or from the application when it is null.

	private static String text(Context context, int resId) {
		// getString throws Resources.NotFoundException for an unknown id, and nothing here catches
		// it.
		Context ctx = context != null ? context : AppContext.get();
		return ctx == null ? null : ctx.getString(resId);
	}

	private static void showText(CharSequence message, int duration) {
		// A CharSequence is converted with toString, so any styling spans are dropped before the
		// shared toast shows it.
		if (message == null || message.length() == 0) {
			return;
		}
		showMessage(message.toString(), duration);
	}

	/**
	 * In these overloads the context is used only to look up a resource id; the text variants
	 * ignore it entirely.
	 */
	public static void show(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showText(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showText(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showRes(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showRes(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showTextRes(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showTextRes(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showTextToast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showTextToast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showToastById(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showToastById(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showToastMessage(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showToastMessage(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showToastMsg(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showToastMsg(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showToastRes(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showToastRes(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showWithContext(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showWithContext(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void toastRes(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void toastRes(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void toastText(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void toastText(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showAppToast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showAppToast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showById(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showById(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showContextToast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showContextToast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void defaultToast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void defaultToast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showErrorToast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showErrorToast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showSuccessToast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showSuccessToast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, CharSequence message) {
		showText(message, Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, int resId) {
		showText(text(context, resId), Toast.LENGTH_LONG);
	}

	/**
	 * The context-free variants resolve resource ids through the application context.
	 */
	public static void show(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void show(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void showToast(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void showMessage(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showMessage(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void showText(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showText(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void showRes(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showRes(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void showResToast(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showResToast(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void defaultToast(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void defaultToast(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void showShortToast(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showShortToast(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void showToastShort(CharSequence message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showToastShort(int resId) {
		showText(text(null, resId), Toast.LENGTH_SHORT);
	}

	public static void showToastText(String message) {
		showText(message, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(CharSequence message) {
		showText(message, Toast.LENGTH_LONG);
	}

	public static void showLongToast(int resId) {
		showText(text(null, resId), Toast.LENGTH_LONG);
	}

	/**
	 * The caller's duration is passed straight through to setDuration without checking.
	 */
	public static void showToast(Context context, CharSequence message, int duration) {
		showText(message, duration);
	}

	public static void showToast(Context context, int resId, int duration) {
		showText(text(context, resId), duration);
	}

	/** Shown only while debug logging is on. */
	public static void showDebugToast(String message) {
		if (DebugLog.isDebug()) {
			showText(message, Toast.LENGTH_SHORT);
		}
	}

	/** Keeps a shown-once flag of a tip, under its key string's text, in the app's preferences. */
	public static void saveFlag(Context context, int keyResId, boolean value) {
		// Flags live in the preference file "toast_flags". apply writes to disk asynchronously,
		// but later reads through the same preferences see the new value at once.
		context.getSharedPreferences("toast_flags", Context.MODE_PRIVATE).edit()
				.putBoolean(context.getString(keyResId), value).apply();
	}

	/** Cancels the toast on screen, if any. */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * Shows the text just above the anchor view (the protocol check box callers pass), horizontally
	 * at its left edge.
	 */
	private static void showNear(Context context, View anchor, CharSequence message) {
		if (message == null || message.length() == 0) {
			return;
		}
		Context ctx = context != null ? context : AppContext.get();
		// Without an anchor or a context, the text falls back to the shared centered toast and its
		// duplicate filter.
		if (anchor == null || ctx == null) {
			showText(message, Toast.LENGTH_SHORT);
			return;
		}
		// Example: an anchor at screen (40, 900) that is 60 high gives x 40 and y 900 − 2×60 = 780
		// from the top. An anchor closer to the top than twice its height clamps y to 0. These
		// toasts use the platform layout, skip the duplicate filter and leave the shared toast
		// untouched, but they are still hooked.
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Toast localToast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
		localToast.setGravity(Gravity.TOP | Gravity.START, location[0],
				Math.max(0, location[1] - anchor.getHeight() * 2));
		hookToast(localToast);
		localToast.show();
	}

	/**
	 * Every anchored variant from here on does the same thing: it resolves the text and passes it
	 * to showNear.
	 */
	public static void showAnchorTip(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showAnchorToast(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showAnchoredTip(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showAnchoredToast(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showCheckBoxTip(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showCheckBoxTips(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showNearView(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showProtocolTip(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showProtocolToast(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showTipOnView(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showToastAt(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showToastAtView(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showViewTip(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}

	public static void showWithCheckBox(Context context, View anchor, int resId) {
		showNear(context, anchor, text(context, resId));
	}
}
