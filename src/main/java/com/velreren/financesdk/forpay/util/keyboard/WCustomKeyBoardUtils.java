/*
 * Manages one shared keypad popup for a password EditText and mirrors typed input into six masked
 * slots. setKeyBoradListener attaches focus and click listeners to the field, then shows or hides
 * the popup to match the field's current focus. showPopupWindow builds a new WCustomKeyBoard,
 * wraps its view in a PopupWindow anchored at the screen bottom, and disables the field. The
 * static popupWindow and keyBoard hold the single live keypad, so a show request while one is
 * visible does nothing. Callers keep their own StringBuilder and pass each keypad event to
 * processUserInput, which edits it and redraws the slots.
 */
package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import logging.DbLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 自定义键盘工具类，用来显示或者隐藏键盘布局
 */
public class WCustomKeyBoardUtils {
	static PopupWindow popupWindow;
	private static WCustomKeyBoard keyBoard;
	/**
	 * Paired by index with dividerIds: slot i shows a dot and selects divider i once at least i +
	 * 1 characters are typed.
	 */
	private static int[] pwdTextIds = { R.id.qy_pwd_t1, R.id.qy_pwd_t2,
			R.id.qy_pwd_t3, R.id.qy_pwd_t4, R.id.qy_pwd_t5, R.id.qy_pwd_t6 };
	private static int[] dividerIds = { R.id.qy_w_bottom_dividing_line1,
			R.id.qy_w_bottom_dividing_line2, R.id.qy_w_bottom_dividing_line3,
			R.id.qy_w_bottom_dividing_line4, R.id.qy_w_bottom_dividing_line5,
			R.id.qy_w_bottom_dividing_line6 };

	/**
	 * 初始化Android系统软件键盘Hook与事件监听, 自定义键盘数字键盘点击监听器
	 *
	 * @param et
	 *            输入框Field 初始化激活键盘样式
	 * @param callback
	 *            数字点击回调
	 */
	public static void setKeyBoradListener(final Context context,
			final EditText et, final boolean shouldCreatGray,
			final int currentLen, final WOnKeyClickCallBack callback) {
		setKeyBoradListener(context, et, shouldCreatGray, currentLen, callback,
				false);
	}

	/**
	 * 初始化Android系统软件键盘Hook与事件监听, 自定义键盘数字键盘点击监听器
	 *
	 * @param et
	 *            输入框Field 初始化激活键盘样式
	 * @param callback
	 *            数字点击回调
	 * @param isToast
	 *            输入密码提示
	 */
	public static void setKeyBoradListener(Context context, EditText et,
			boolean shouldCreatGray, int currentLenth,
			WOnKeyClickCallBack callback, boolean isToast) {
		// The toast is shown before any listener is attached, even when et is null.
		if (isToast) {
			String pwdTips = context
					.getString(R.string.p_w_security_pay_notice);
			PayToast.showCustomToast(context, pwdTips);
		}

		if (et != null) {
			et.setOnFocusChangeListener(new FocusChangeListener(context,
					shouldCreatGray, currentLenth, et, callback));
			et.setOnClickListener(new ShowKeyBoardClickListener(context,
					shouldCreatGray, currentLenth, et, callback));
			// A field that already has focus gets the keypad at once, since a focus listener only
			// fires on later changes; otherwise any open keypad is closed.
			if (et.hasFocus()) {
				showKeyBoard(context, shouldCreatGray, currentLenth, et,
						callback);
			} else {
				dismissKeyBoard();
			}
		}
	}

	/**
	 * 隐藏键盘
	 */
	public static boolean dismissKeyBoard() {
		// True only when a visible keypad was actually dismissed.
		return dismissPopupWindow();
	}

	/**
	 * 处理用户输入+更新用户输入的界面 <br>
	 * 0:隐藏键盘<br>
	 * -1:删除字符 other:处理传入数字
	 *
	 * @param keyLayout
	 *            键盘layout
	 * @param stringBuilder
	 *            键盘输入字符串缓存
	 * @param type
	 *            post: 消息类型
	 * @param value
	 *            post：消息值(需要为字符串数字)
	 */
	public static void processUserInput(LinearLayout keyLayout,
			StringBuilder stringBuilder, int type, Object value) {
		if (stringBuilder == null) {
			return;
		}
		// Event types match WCustomKeyBoard's callback: 0 closes the popup, a negative type
		// deletes, a positive type appends.
		if (type == 0) {
			dismissPopupWindow();
		} else if (type < 0) { // 删除按钮
			if (stringBuilder.length() > 0) {
				stringBuilder.delete(stringBuilder.length() - 1,
						stringBuilder.length());
			}
		} else if (type > 0 && stringBuilder.length() < 6) {
			stringBuilder.append(value);
		}
		// Runs for every type, including 0, so the slots always show the buffer as it stands after
		// the event.
		upDatePwdInputs(keyLayout, stringBuilder);
	}

	/**
	 * 更新用户输入样式 1.has 将输入字段添加到输入框 2.no 清空输入框
	 */
	public static void upDatePwdInputs(LinearLayout keyLayout,
			StringBuilder stringBuilder) {
		for (int i = 0; i < pwdTextIds.length; i++) {
			TextView pwdText = (TextView) keyLayout.findViewById(pwdTextIds[i]);
			View line = keyLayout.findViewById(dividerIds[i]);
			// Example: a 3-character buffer fills slots 0-2 with dots and selects their dividers,
			// and clears slots 3-5.
			if (i < stringBuilder.length()) {
				line.setSelected(true);
				pwdText.setText("●");
			} else {
				line.setSelected(false);
				pwdText.setText("");
			}
		}
	}

	/**
	 * 清空回调与popupwindow
	 */
	public static void releaseResource() {
		popupWindow = null;
		if (keyBoard != null) {
			keyBoard.releaseCallback();
		}
	}

	/**
	 * 关闭键盘，键盘未显示时释放资源
	 */
	static boolean dismissPopupWindow() {
		boolean ret = false;
		// dismiss() fires the KeyBoardDismissListener set in showPopupWindow; an exception from it
		// is logged and false is returned.
		if (popupWindow != null && popupWindow.isShowing()) {
			try {
				popupWindow.dismiss();
				ret = true;
			} catch (Exception e) {
				DbLog.e(e);
			}
		} else {
			// With no visible popup, the stale reference is dropped and the old keypad's callback
			// cleared, so it can no longer deliver events.
			releaseResource();
		}
		return ret;
	}

	/**
	 * 显示键盘布局
	 *
	 * @param context
	 *            activity 显示的Activity
	 * @param shouldCreatGray
	 *            是否点击键盘外区域关闭键盘
	 * @param currentLenth
	 *            当前长度
	 * @param et
	 *            输入框
	 * @param callback
	 *            点击键盘的回调
	 */
	static void showKeyBoard(Context context, boolean shouldCreatGray,
			int currentLenth, EditText et, WOnKeyClickCallBack callback) {
		showPopupWindow(context, shouldCreatGray, et, callback);
	}

	/**
	 * 弹出自定义键盘
	 */
	private static void showPopupWindow(Context context, boolean bShouldCreatGray, EditText et,
			WOnKeyClickCallBack callback) {
		// Prevents stacking a second popup over a visible one.
		if (popupWindow == null || !popupWindow.isShowing()) {
			try {
				// 创建键盘操作要用的对象
				keyBoard = new WCustomKeyBoard();
				//获取到内容键盘view
				View popupView = keyBoard.showKeyBoardView(context, callback);
				popupView.setFocusable(true);
				popupView.setFocusableInTouchMode(true);
				popupView.setOnKeyListener(new KeyBoardKeyListener());

				// 声明键盘PopupWindow对象
				popupWindow = new PopupWindow(popupView,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT, true);

				// 监听popwindow关闭事件
				popupWindow.setOnDismissListener(new KeyBoardDismissListener(et,
						callback));

				// When set, the empty BitmapDrawable background and the touch interceptor handle
				// touches outside the keypad.
				if (bShouldCreatGray) {
					// 设置点击键盘外面区域关闭键盘
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow
							.setTouchInterceptor(new KeyBoardTouchInterceptor());
				}
				// Overrides the true passed to the constructor, so the popup does not take input
				// focus from the window behind it.
				popupWindow.setFocusable(false);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(true);

				if (callback != null) {
					callback.onKeyBoardCreated();
				}

				// The field is disabled before the popup appears, so it ignores taps while the
				// keypad is up.
				et.setEnabled(false);

				popupWindow.showAtLocation(et, Gravity.BOTTOM, 0, 0);

			} catch (Exception e) {
				DbLog.e(e);
			}
		}
	}

	/**
	 * <br>
	 * 隐藏系统软键盘，并禁止获取焦点时弹出
	 *
	 * @param editText
	 *            be operated EditText
	 */
	static void hideSystemKeyboard(EditText editText) {
		try {
			// Without a window token the field is not attached, so there is no window to hide the
			// input method from.
			if (null == editText.getWindowToken()) {
				return;
			}
			editText.setCursorVisible(false);
			InputMethodManager imManager = (InputMethodManager) editText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imManager.hideSoftInputFromWindow(editText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Below API 11, TYPE_NULL is used directly. Later levels call
			// setSoftInputShownOnFocus(false) by reflection, then setShowSoftInputOnFocus(false)
			// if the first is missing, and fall back to TYPE_NULL only when the second is missing
			// or fails; other failures of the first call are just logged.
			if (Build.VERSION.SDK_INT < 11) {
				editText.setInputType(InputType.TYPE_NULL);
			} else {
				try {
					Method method = EditText.class.getMethod(
							"setSoftInputShownOnFocus", boolean.class);
					method.setAccessible(true);
					method.invoke(editText, false);
				} catch (NoSuchMethodException e) {
					try {
						Method method = EditText.class.getMethod(
								"setShowSoftInputOnFocus", boolean.class);
						method.setAccessible(true);
						method.invoke(editText, false);
					} catch (NoSuchMethodException e1) {
						editText.setInputType(InputType.TYPE_NULL);
					} catch (Exception e1) {
						editText.setInputType(InputType.TYPE_NULL);
					}

				} catch (IllegalAccessException e) {
					DbLog.e(e);
				} catch (IllegalArgumentException e) {
					DbLog.e(e);
				} catch (InvocationTargetException e) {
					DbLog.e(e);
				}
			}
		} catch (Exception e) {
			DbLog.e(e);
		}

	}
}
