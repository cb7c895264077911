/*
 * Reads a JSON array under a fixed key once, when the singleton is created, and answers whether a
 * URL, or one of two special keys, should use the new loading path. getInstance stores the given
 * context before touching SingleHolder, so the first call's context is the one loadCloudControl
 * reads; later calls replace the context but nothing reloads. Each process draws a bucket from 0
 * to 99 that gates a percentage rollout.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.io.multiprocess.ConsistencyDataUtils;

public class CommonOldWebViewHelper {

	public static final String NEWWEBLOADURLLIST = "_NC_WEB_LOAD_URL_LIST";
	public static final String TAG = "CommonWebViewHelper";

	private boolean scanEnabled = false;
	private JSONArray cloudUrlList;
	private static Context appContext;
	private boolean interceptJSSDK = false;
	private int randomBucket = 0;

	private CommonOldWebViewHelper() {
		// Drawn once per process: 0 to 99 inclusive.
		randomBucket = new Random().nextInt(100);
		DebugLog.v(TAG, randomBucket);
		loadCloudControl();
	}

	public static CommonOldWebViewHelper getInstance(Context context) {
		appContext = context;
		return SingleHolder.instance;
	}

	public static class SingleHolder {
		@SuppressLint("StaticFieldLeak")
		private static final CommonOldWebViewHelper instance = new CommonOldWebViewHelper();
	}

	private void loadCloudControl() {
		if (!TextUtils.isEmpty(ConsistencyDataUtils.getValueSync(appContext, NEWWEBLOADURLLIST, ""))) {
			try {
				JSONObject ncDataObj = new JSONObject(ConsistencyDataUtils.getValueSync(appContext, NEWWEBLOADURLLIST, ""));
				// 核心版本号
				cloudUrlList = ncDataObj.optJSONArray("v930");
				if(null != cloudUrlList){
					// Index 0 set to "true" enables scan. Index 1 set to "1" enables intercept
					// when the bucket is below the threshold at index 2, so with a threshold of
					// 30, buckets 0 to 29 get true.
					if(cloudUrlList.length() > 1 && "true".equals(cloudUrlList.opt(0))){
						scanEnabled = true;
					}
					if(cloudUrlList.length() > 2 && "1".equals(cloudUrlList.opt(1))
							&& randomBucket < getInterceptThreshold()){
						interceptJSSDK = true;
						DebugLog.v(TAG, "isInterceptJSSDK=" + interceptJSSDK);
					}
				}
				DebugLog.v(TAG, cloudUrlList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			DebugLog.v(TAG, "CloudControl value is null");
		}
	}

	private int getInterceptThreshold(){
		// Stays -1 when the array has three or fewer entries, so no bucket passes.
		int i = -1;
		if(cloudUrlList.length() > 3){
			DebugLog.v(TAG, "i=" + cloudUrlList.optInt(2, 0));
			i = cloudUrlList.optInt(2);
		}
		return i;
	}

	/**
	 * 获取是否使用新的webview加载策略
	 * @param url
	 * @return
	 */
	public boolean isUseNewWebView2Load(String url) {
		boolean result = false;
		if(null != url){
			if(url.equals("scan")){
				return scanEnabled;
			}
			if(url.equals("interceptJSSDK")){
				DebugLog.v(TAG, interceptJSSDK);
				return interceptJSSDK;
			}
			result = true;

			if (url.contains("?")) {
				url = url.substring(0, url.indexOf("?"));
			}

			if (null != cloudUrlList) {
				for (int i = 1; i < cloudUrlList.length(); i++) {
					try {
						if (url.equals(cloudUrlList.get(i))) {
							return result;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Reached for a null URL, when there is no list, or when no entry matches.
		return false;
	}

}
