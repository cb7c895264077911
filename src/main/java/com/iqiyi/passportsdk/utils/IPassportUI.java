/*
 * Lets the host app show a dialog with given text, notifying a listener once it is dismissed.
 */
package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.content.DialogInterface;

public interface IPassportUI {

	// 展示对话框，关闭时回调dismissListener
	void showDialog(Activity activity, String value, DialogInterface.OnDismissListener dismissListener);
}
