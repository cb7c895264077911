/*
 * Starts a pay activity inside the calling app. toQiDouPay builds a Uri through PayUriBuilder from
 * the chapter, book, price and source details, with the fixed type code 10007. doQDPayByAction
 * then aims an explicit intent at the activity class named in QD_PAY_ACTIVITY within the caller's
 * own package and launches it for a result with request code 1000. A null activity returns at
 * once, and an empty chapter id shows a toast instead of launching.
 */
package org.velreren.android.corejar.pay.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class IQYQDPayController {
	public static final int QD_FROM_TYPE_MY_MAIN = 7000;
	public static final int QD_FROM_TYPE_YUEDU = 7001;
	public static final int QD_FROM_TYPE_OTHERS = 7002;
	
	/**
	 * This class name is resolved against the caller's package name, so the activity must be
	 * declared in the same app.
	 */
	private final static String QD_PAY_ACTIVITY = "org.velreren.android.video.ui.phone.pay.QDPayActivity";
	
	public static void toQiDouPay(
			Activity activity, 
			String chapterid,
			String bookid,
			int price,
			String errorCode,
			String pageFrom,
			String from_source,
			String from_event,
			String from_ext
			){
		
		if(null == activity){
			
			return;
			
		}
		
		if (!TextUtils.isEmpty(chapterid)) {
			

			Uri _uri = PayUriBuilder.build(chapterid, bookid, 10007, price, errorCode, pageFrom,from_source,from_event,from_ext);
			doQDPayByAction(activity, _uri);
			
		}else {
			String toastString = "";
			Toast.makeText(activity, toastString, Toast.LENGTH_SHORT).show();
		}
		
	}

	private static void doQDPayByAction(Activity activity, Uri uri){

		Intent intent = new Intent();

		intent.setComponent(new ComponentName(activity.getPackageName(), QD_PAY_ACTIVITY));
		intent.setData(uri);
		if (activity instanceof Activity) {
			((Activity) activity).startActivityForResult(intent, 1000);
		}else{
			activity.startActivity(intent);
		}
	
	}
	
}
