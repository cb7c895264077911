/*
 * Launches payment screens from one shared instance that holds the most recent Context passed to
 * getInstance. Each public to... method checks its preconditions, such as a non-null context,
 * often a target class and non-empty arguments, and for some a logged-in state asked from the
 * passport module. It then builds a pay Uri through PayLogger.buildPayUri with a type code such as
 * 10000, 10001, 10004 or 10005 and hands it to a dopay helper. dopay starts an explicit class in a
 * new task, while the dopayByAction variants target PAY_ACTIVITY in the context's own package and
 * start it for a result when the context is an Activity. Static helpers compare VIP expiry dates
 * written as yyyy-MM-dd.
 */
package org.velreren.android.video.controllerlayer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.iqiyi.passportsdk.model.PassportExBean;

import java.text.SimpleDateFormat;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.icommunication.ModuleManager;

public class PayController {
	/**
	 * Created lazily without synchronization, and every caller shares it, so a later getInstance
	 * call replaces the context seen by earlier holders.
	 */
	private static PayController _instance = null;
	@Nullable
	private Context mContext;
	public static final int FROM_TYPE_SKIPAD = 1000;
	public static final int FROM_TYPE_VIPFILM = 1001;
	public static final int FROM_TYPE_ADBEFOREPLAY = 1002;
	public static final int FROM_TYPE_PLAYER = 50000;
	public static final int FROM_TYPE_PUSH = 50001;
	public static final int FROM_TYPE_TRIPS = 50002;
	public static final int FROM_TYPE_BANNER = 50003;
	public static final int FROM_TYPE_PHONECARD = 50004;
	public static final int FROM_TYPE_PLAYERCARD = 50005;
	public static final int FROM_TYPE_MY = 50006;
	public static final int FROM_TYPE_H5WEB = 50007;
	public static final int FROM_TYPE_H5WEB_ONLINE_RETTAILER = 50008;
	public static final int FROM_TYPE_PHONE_NATIVE_TICKETS = 50009;
	public static final int FROM_DOWONLOAD_TIPS = 50010;
	public static final int FROM_TYPE_VIP_SKIN = 50011;
	public static final int FROM_TYPE_ORDER_CENTER = 50012;
	public static final int FROM_TYPE_EXTERAL_SCHEME = 50013;
	public static final int TK_DIALOG_FLAG_DISMISS = 60001;
	public static final int TK_DIALOG_FLAG_SHOWN = 60000;
	public static final String FROM_TYPE = "FROM_TYPE";
	private static final String PAY_ACTIVITY = "org.velreren.android.cartoon.ui.CartoonPayActivity";
	
	/**
	 * Always overwrites the stored context, even with null, so call it immediately before the
	 * to... method that should use that context.
	 */
	public static PayController getInstance(@Nullable Context context){
		if(_instance == null){
			_instance = new PayController();
		}
		_instance.setContext(context);
		return _instance;
	}

	private PayController() {
		mContext = null;
	}
	
	private void setContext(@Nullable Context context){
		mContext = context;
	}

	
	/**
	 * Unlike the overload that takes a Class, this one goes through dopayByAction, so the activity
	 * named in PAY_ACTIVITY is opened; a null or empty couponId is passed on as empty.
	 */
	public void toGoldVipPayViewWithCoupon(String argument, String focus, String couponId, int partnerId, String pageFrom, String section, String eventId, int source) {
		if (mContext != null) {
			Uri _uri = PayLogger.buildPayUri("", focus, "", "", 10001, StringUtils.isEmpty(couponId) ? "" : couponId, pageFrom, section, partnerId, -1, eventId);
			dopayByAction(_uri);
		}
	}
	
	/**
	 * Uses type code 10000 and starts the caller-supplied class in a new task; nothing happens
	 * when either the context or the class is null.
	 */
	public void toDefaultVipPayView(String argument, String focus, String couponId, int partnerId, String pageFrom, String section,Class<?> cls) {
		if ((mContext != null) && (cls != null)) {
			Uri _uri = PayLogger.buildPayUri("", focus, "", "", 10000, StringUtils.isEmpty(couponId) ? "" : couponId, pageFrom, section, partnerId, -1,"");
			dopay(_uri, cls);
		}
	}
	
	public void toGoldVipPayView(String argument, String focus, String couponId, int partnerId, String pageFrom, String section,Class<?> cls) {
		if ((mContext != null)  && (cls != null)) {
			Uri _uri = PayLogger.buildPayUri("", focus, "", "", 10001, StringUtils.isEmpty(couponId) ? "" : couponId, pageFrom, section,partnerId, -1,"");
			dopay(_uri, cls);
		}
	}
	
	public void toGoldVipPayViewWithCoupon(String argument, String focus, String couponId, int partnerId, String pageFrom, String section, String eventId, int source, Class<?> cls) {
		if ((mContext != null) && (cls != null)) {
			Uri _uri = PayLogger.buildPayUri("", focus, "", "", 10001, StringUtils.isEmpty(couponId) ? "" : couponId, pageFrom, section, partnerId, -1, eventId);
			dopay(_uri, cls);
		}
	}
	
	public void toSilverVipPayView(String argument, String focus, String couponId, int partnerId, String pageFrom, String section,Class<?> cls) {
		if ((mContext != null)  && (cls != null)) {
			Uri _uri = PayLogger.buildPayUri("", focus, "", "", 10001, StringUtils.isEmpty(couponId) ? "" : couponId, pageFrom, section,partnerId, -1,"");
			dopay(_uri, cls);
		}
	}
	/**
	 * The login flag is unboxed from the passport module's answer by a cast, so a null or
	 * non-Boolean answer throws before any other check runs.
	 */
	public void toOnlineRetailserPayView(String argument, String focus, String couponId, int partnerId, String pageFrom, String section,Class<?> cls){		
		boolean isLogin = (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
		
		String pre_order_id = "";
		if(isLogin && mContext != null && cls != null){
			if(StringUtils.isEmpty(argument) || StringUtils.isEmpty(focus) || !"".equals(focus)){
				return;
			}
			Uri _uri = PayLogger.buildPayUri(argument, focus, "", pre_order_id, 10006,couponId, pageFrom, section, partnerId,-1,"");
			dopay(_uri, cls);
		}
	}

	public void toTKPayView(String argument, String focus, String couponId, String eventId, int partnerId, String pageFrom, String section, int source){
		if ((mContext != null) && (!StringUtils.isEmpty(argument)) && (!StringUtils.isEmpty(focus)) 
				&& (!StringUtils.isEmpty(couponId)) && "".equals(focus)) {
		    org.velreren.android.corejar.plugin.data.PluginDataManager.getInstance().setPluginData("org.velreren.android.tickets", couponId, "");
			Uri _uri = PayLogger.buildPayUri(argument, focus,"", couponId, 10003, "", pageFrom, section, partnerId, source,eventId);
			dopayByAction(_uri,false);
		}
	}
	
	public void toEduPackagesPayView(String argument, String focus, String couponId, int partnerId, String pageFrom, String section, String eventId){
		boolean isLogin = (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
		
		if (isLogin && (mContext != null) && (!StringUtils.isEmpty(argument)) && (!StringUtils.isEmpty(focus)) && "".equals(focus)) {
			Uri _uri = PayLogger.buildPayUri(argument, focus,"", "", 10008,couponId, pageFrom, section, partnerId,-1,eventId);
			dopayByAction(_uri);
		}
	
	}
	
	/**
	 * Here argument goes into the sixth buildPayUri position, where the other methods pass
	 * couponId, with type code 10000 and empty focus and page values.
	 */
	public void toPayView(boolean flag, String argument, int partnerId, String section,Class<?> cls){
		if ((mContext != null) &&  (cls != null) && (!StringUtils.isEmpty(argument))) {
			Uri _uri = PayLogger.buildPayUri("", "", "", "", 10000, argument, "", section, partnerId,-1,"");
			dopay(_uri, cls);
		}
	}
	
	/**
	 * Builds the same Uri as toPayView and launches it the same way.
	 */
	public void adBeforePlay2PayView(boolean flag, String argument, int partnerId, String section,String albumId,Class<?> cls){
		if ((mContext != null) &&  (cls != null) && (!StringUtils.isEmpty(argument))) {
			Uri _uri = PayLogger.buildPayUri("", "", "", "", 10000, argument, "", section, partnerId,-1,"");
			dopay(_uri, cls);
		}
	}

	
	/**
	 * Requires login, a context, a class and a non-empty argument and couponId, then sends type
	 * code 10004.
	 */
	public void toDemandPayView(String argument, String focus, String couponId, int partnerId, String pageFrom, String section,Class<?> cls){
		boolean isLogin = (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
		
		if (isLogin && (mContext != null) &&  (cls != null) && (!StringUtils.isEmpty(argument)) && (!StringUtils.isEmpty(couponId))) {
			Uri _uri = PayLogger.buildPayUri(argument, focus, "", "", 10004, couponId, pageFrom, section, partnerId,-1,"");
			dopay(_uri, cls);
		}
	}
	
	/**
	 * Same checks and launch as toDemandPayView; only the type code differs, 10005.
	 */
	public void toLivePayView(String argument, String focus, String couponId, int partnerId, String pageFrom, String section,Class<?> cls){
		boolean isLogin = (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
		
		if (isLogin && (mContext != null) &&  (cls != null) && (!StringUtils.isEmpty(argument)) && (!StringUtils.isEmpty(couponId))) {
			Uri _uri = PayLogger.buildPayUri(argument, focus, "", "", 10005, couponId, pageFrom, section, partnerId,-1,"");
			dopay(_uri, cls);
		}
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
	 * the screen, and no result comes back to the caller.
	 */
	private void dopay(Uri uri, Class<?> cls){
		if (mContext != null) {
			Intent intent = new Intent();
			intent.setData(uri);
			intent.setClass(mContext, cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	/**
	 * An Activity context gets startActivityForResult with code 1000 and no new-task flag, so the
	 * result can return to it; other contexts need NEW_TASK to start an activity at all.
	 */
	private void dopayByAction(Uri uri){
		
		if (mContext != null) {
			Intent intent = new Intent();
			
			intent.setComponent(new ComponentName(mContext.getPackageName(), PAY_ACTIVITY));
			intent.setData(uri);
			if (mContext instanceof Activity) {
				((Activity) mContext).startActivityForResult(intent, 1000);
			}else{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}
	/**
	 * The flag chooses between a result launch and a plain launch only for Activity contexts;
	 * other contexts always start in a new task.
	 */
	private void dopayByAction(Uri uri,boolean flag){
		
		if (mContext != null) {
			Intent intent = new Intent();
			
			intent.setComponent(new ComponentName(mContext.getPackageName(),
					PAY_ACTIVITY));
			intent.setData(uri);
			if (mContext instanceof Activity) {
				if (flag) {
					((Activity) mContext).startActivityForResult(intent, 1000);
				}else{
					mContext.startActivity(intent);
				}
			}else{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);	
			}
		}

	}
	private void dopayForResult(Uri uri, Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(mContext, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		if (mContext instanceof Activity) {
			((Activity) mContext).startActivityForResult(intent, 1000);
		}else{
			mContext.startActivity(intent);
		}
	}
	/**
	 * Parses a yyyy-MM-dd string into epoch milliseconds in the default time zone. Empty input or
	 * any parse failure yields 0, so callers cannot tell a bad date from an absent one.
	 */
	public static long VipDeadLint2Long(String sVipDeadLint){
		long lDeadLint =0;
		if (!StringUtils.isEmpty(sVipDeadLint)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				lDeadLint = sdf.parse(sVipDeadLint).getTime();

			}catch(Exception e){
				
			}
		}
		return lDeadLint;
	}
	
	
	/**
	 * True only when latest parses to a strictly later time than now. If latest fails to parse it
	 * becomes 0 and the result is false, while an unparsable now becomes 0 and makes any valid
	 * latest count as success.
	 */
	public static boolean isVipUpdataSuccess(String now, String latest){
		boolean isSuccess = false;
		if (VipDeadLint2Long(latest)>VipDeadLint2Long(now)) {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * After launching, the stored context is set to null, so any further to... call does nothing
	 * until getInstance supplies a context again.
	 */
	public void toDefaultVipPayViewForResult(int requestCode, String argu,
			String ticketId, int partnerId, String pageFrom, String section,
			Class<?> cls) {
		if ((mContext != null) &&  (cls != null)) {

			Uri _uri = PayLogger.buildPayUri("", argu, "", "", 10000, StringUtils.isEmpty(ticketId) ? "" : ticketId, pageFrom, section, partnerId,-1,"");
			dopayByAction(_uri,requestCode);
			mContext = null;
			
		}
		
	}
	/**
	 * Has no null check of its own and relies on the caller having checked mContext. The request
	 * code goes both into the request_code extra and into startActivityForResult, so the pay
	 * screen can read it and the result arrives under the same code.
	 */
	private void dopayByAction(Uri uri, int requestCode) {
	
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(mContext.getPackageName(),
					PAY_ACTIVITY));
			intent.putExtra("request_code", requestCode);
			intent.setData(uri);
			if (mContext instanceof Activity) {
				
				((Activity) mContext).startActivityForResult(intent, requestCode);
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		
		
	}

}
