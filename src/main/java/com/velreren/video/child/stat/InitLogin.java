/*
 * Sends the app's init-login request and loads error-code text, keeping the state for both in
 * static fields. requestInitInfo reads optional positional arguments, calls the fail callback when
 * no network is available, and otherwise packs everything into an InitLoginParams. While a stored
 * upload counter is below 5 the params go to a ClubRequestCallback task; from 5 on,
 * requestInitLogin builds and sends the request at once. requestInitLogin and sendInitLoginRequest
 * build the same URL and request and differ in the callback they attach. requestErrorCodeInfo
 * queues callers' callbacks in one shared list.
 */
package com.velreren.video.child.stat;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import logging.DebugLog;
import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;
import org.velreren.basecore.concurrentInfo.ErrorCodeUtil.Callback;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import org.velreren.initlogin.InitAppNew;
import org.velreren.net.Request;

public class InitLogin {

	public final static String TAG = "InitLogin";
	/**
	 * Set only when a Boolean comes fourth; a call without one keeps the value from an earlier
	 * call.
	 */
	public static boolean AdFlag = false;

	/**
	 * Carried inside InitLoginParams to the request tasks; in this class only the fail method is
	 * called, when there is no network.
	 */
	public interface IInitAppCallBack {
		abstract public void onInitAppSuccessCallBack();

		abstract public void onInitAppFailCallBack();
	}

	/**
	 * Collects what buildInitLoginUrl reads; arid and sessionId are filled in later by the request
	 * methods, and the protected callback is visible across this package.
	 */
	static class InitLoginParams {
		public InitLoginParams(String appKey, String packageName,
				               int sourceType, String extraInfo,
							   String authCookie, String userId,
							   String deviceId, IInitAppCallBack callback,
							   String channelCode) {
			_appKey = appKey;
			_packageName = packageName;
			_sourceType = sourceType;
			_extraInfo = extraInfo;
			this.authCookie = authCookie;
			this.userId = userId;
			this.deviceId = deviceId;
			this.callback = callback;
			this.channelCode = channelCode;
		}

		private String _appKey;
		private String _packageName;
		private int _sourceType;
		private String _extraInfo;
		public String authCookie = "";
		public String userId;
		public String deviceId;
		public String arid = "";
		public String sessionId = "";
		public String channelCode;
		protected IInitAppCallBack callback;
	}

	public static boolean isGetP2PSwitch = false;

	public static boolean minitLoginOver = false;

	public static void requestInitInfo(Object... objs) {
		DebugLog.i("devuser","do initlogin...");
		requestInitInfo(null, objs);
	}

	/**
	 * Synchronized on the class, so two calls cannot read their arguments and choose a path at the
	 * same time. The one-argument overload forwards its array here with a null callback.
	 */
	synchronized public static void requestInitInfo(IInitAppCallBack callback,
			Object... objs) {
		DebugLog.d(TAG,
				"CartoonApplicationDelegate begin:requestInitInfo ",
				System.nanoTime());

		boolean netWorkEnabled = false;
		int sourceType = 0;
		// Each optional argument is used only when isEmptyArray lets its position through and,
		// except for extraInfo, its type matches; otherwise the default stays. extraInfo takes
		// toString of whatever object comes second.
		if (!StringUtils.isEmptyArray(objs, 1) && (objs[0] instanceof Integer)) {
			sourceType = (Integer)objs[0];
		}
		String extraInfo = "";
		if (!StringUtils.isEmptyArray(objs, 2) && !StringUtils.isEmpty(objs[1].toString())) {
			extraInfo = objs[1].toString();
		}
		String channelCode = "";
		if (!StringUtils.isEmptyArray(objs, 3) && (objs[2] instanceof String)) {
			channelCode = (String)objs[2];
		}

		if (!StringUtils.isEmptyArray(objs, 4) && (objs[3] instanceof Boolean)) {
			AdFlag = (Boolean)objs[3];
		}

		NetworkInfo info = NetWorkTypeUtils
				.getAvailableNetWorkInfo(CartoonGlobalContext.getAppContext());
		if (info != null) {
			netWorkEnabled = true;
		}

		// The fail callback runs on the caller's thread and no request is made; with a null
		// callback this is a silent return.
		if (!netWorkEnabled) {
			if (callback != null) {
				callback.onInitAppFailCallBack();
			}
			return;
		}

		InitLoginParams para = new InitLoginParams("",
				"",
				sourceType, extraInfo,
				"",
				"",
				"",
				callback,
				channelCode);
		int count = SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(),
				"KEY_FOR_UPLOAD_NS_COUNT", 0);
		// The counter is only read here; the task receives it as its constructor argument.
		if (count < 5) {
			AsyncTask<InitLoginParams, Void, String> http = new ClubRequestCallback(count);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The task runs on the shared AsyncTask thread pool instead of the shared serial
				// executor.
				http.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new InitLoginParams[] {para});
			} else {
				http.execute(para);
			}
		} else {
			requestInitLogin(para, true);
		}
	}

	static long lastInitTime = 0;
	/**
	 * Sends with at most one retry. para is changed in place, so afterwards its arid and sessionId
	 * hold the values this call used.
	 */
	static void requestInitLogin(InitLoginParams para, boolean refresh) {
		// The flag is stored after the first pass, so later calls skip this block and leave
		// para.arid unchanged.
		if (!SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(),
				"KEY_FOR_UPLOAD_ARID", false)) {
			try {
				para.arid = "";
			} catch (Throwable t) {
				t.printStackTrace();
			}
			SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(),
					"KEY_FOR_UPLOAD_ARID", true);
		}
		// The session id is read again on every call rather than kept from construction.
		para.sessionId = QyContext.getSid();
		InitAppNew appParser = new InitAppNew();
		appParser.setContext(CartoonGlobalContext.getAppContext());

		DebugLog.d(TAG,
				"CartoonApplicationDelegate begin:buildInitLoginUrl ",
				System.nanoTime());
		String url = InitLoginURLBuilder.buildInitLoginUrl(
				CartoonGlobalContext.getAppContext(), para._sourceType, para._packageName,
				para.userId, para.deviceId, para.arid, para.sessionId, refresh, para.channelCode);
		DebugLog.d(TAG, "CartoonApplicationDelegate end:buildInitLoginUrl ",
				System.nanoTime());

		Request<InitAppNew> req = new Request.Builder<InitAppNew>().maxRetry(1)
				.timeOut(5000, 5000, 5000)//设置超时时间
				.url(url).parser(appParser).build(InitAppNew.class);
		req.sendRequest(new InitLoginRequestCallback(para));
	}
	
	/**
	 * Unlike requestInitLogin, which requestInitInfo always calls with refresh true, this one
	 * takes refresh from its caller.
	 */
	static void sendInitLoginRequest(InitLoginParams para, boolean refresh){
		if (!SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(),
				"KEY_FOR_UPLOAD_ARID", false)) {
			try {
				para.arid = "";
			} catch (Throwable t) {
				t.printStackTrace();
			}
			SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(),
					"KEY_FOR_UPLOAD_ARID", true);
		}
		InitAppNew appParser = new InitAppNew();
		appParser.setContext(CartoonGlobalContext.getAppContext());
		para.sessionId = QyContext.getSid();
		String url = InitLoginURLBuilder.buildInitLoginUrl(
				CartoonGlobalContext.getAppContext(), para._sourceType, para._packageName,
				para.userId, para.deviceId, para.arid, para.sessionId, refresh, para.channelCode);
		Request<InitAppNew> req = new Request.Builder<InitAppNew>().maxRetry(1)
				.timeOut(5000, 5000, 5000)//设置超时时间
				.url(url).parser(appParser).build(InitAppNew.class);
		req.sendRequest(new InitLoginRetryCallback(para));
	}
	
	/**
	 * Sends an implicit broadcast that carries only an action, no extras.
	 */
	static void sendAdDownloadBroadcast(Context context){
		Intent intent=new Intent();
		intent.setAction("org.velreren.android.video.pushmessage.ACTION_AD_DOWNLOAD");
		context.sendBroadcast(intent);
	}

	/**
	 * Callbacks waiting for the error-code response; a non-empty list makes later callers queue
	 * instead of sending.
	 */
	static List<Callback<ErrorCodeInfoReturn>> errorCodeCallbacks = new ArrayList<Callback<ErrorCodeInfoReturn>>();

	static void requestErrorCodeInfo(Context context, long apkCreateTime,
			Callback<ErrorCodeInfoReturn> callback) {
		// The size check and the queueing are made under the list's lock, so only one of two
		// callers arriving together sends a request.
		synchronized (errorCodeCallbacks) {
		// A first caller with a null callback sends the request but queues nothing, so the list
		// stays empty and the next caller sends another request.
		if (errorCodeCallbacks.size() == 0) {
			if (null != callback) {
				// This lock is on the same list and is reentrant, so it adds nothing while the
				// outer one is held.
				synchronized (errorCodeCallbacks) {
					errorCodeCallbacks.add(callback);
				}
			}
			String url = URLConstants.getErrorCodeUrl();
			Request<ErrorCodeInfoReturn> req = new Request.Builder<ErrorCodeInfoReturn>()
					.addParam("app_k", AppConstants.param_mkey_phone)
					.addParam("app_v", QyContext.getClientVersion(context))
					.addParam("platform_id", "10")
					.addParam("content", "doc")
					.url(url)
					.parser(new ErrorCodeInfoReturn.ErrorCodeInfoParser())
					.build(ErrorCodeInfoReturn.class);
			// The response callback receives only the context and apkCreateTime.
			req.sendRequest(new ErrorCodeRequestCallback(context, apkCreateTime));
		} else {
			if (null != callback) {
				synchronized (errorCodeCallbacks) {
					errorCodeCallbacks.add(callback);
				}
			}
		}
		}
	}

}
