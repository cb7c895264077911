/*
 * Shows CommonTipsDialog prompts with a fixed display time and an orientation value, and passes
 * the caller's listener to the dialog's dismiss event.
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.content.DialogInterface;

import app.util6.EventBusUtils;

import com.velreren.video.child.user.CommonTipsDialog;

public class TipsDialogUtil {
	
	/**
	 * The builder takes the type as its orientation and the time in milliseconds; the listener is
	 * attached before show().
	 */
	private static void showTips(Context context, int time, int type, DialogInterface.OnDismissListener listener){
		CommonTipsDialog dialog = new CommonTipsDialog.Builder(context).setOrientation(type).setDurationMs(time).create();
		dialog.setOnDismissListener(listener);
		dialog.show();
	}
	
	public static void showNormalTips(Context context, DialogInterface.OnDismissListener listener){
		showTips(context, 2000, 0
				, listener);
	}
	
	public static void showH2VTips(Context context, DialogInterface.OnDismissListener listener){
		// An event message with data 0 and ID 4112 goes out before the dialog is built and shown.
		EventBusUtils.post(new EventMessage<Object>()
				.setData(0)
				.setEventID(4112));
		showTips(context, 4000, 1
				, listener);
	}
	
	public static void showV2HTips(Context context, DialogInterface.OnDismissListener listener){
		showTips(context, 3000, 2
				, listener);
	}
}
